/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.telemetry.envelope;

import android.content.Context;

import java.io.File;

/**
 * The folder of envelope files waiting for upload, oldest first.
 */
public class EnvelopeFiles {

    public static String getDirectory(Context context) {
        File folder = new File(context.getFilesDir(), "envelopes");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static File[] list(Context context) {
        File[] files = new File(getDirectory(context)).listFiles();
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }

    public static int countFiles(Context context) {
        return list(context).length;
    }

    public static void deleteOldest(Context context) {
        File[] files = list(context);
        if (files.length > 0) {
            files[0].delete();
        }
    }

    public static File nextFile(Context context) {
        File[] files = list(context);
        return files.length > 0 ? files[0] : null;
    }

    public static boolean discard(File file) {
        return file.delete();
    }
}
