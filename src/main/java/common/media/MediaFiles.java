package common.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.File;
import java.util.Locale;

import app.ads.util.DateFormatter;
import app.profile.VideoResolution;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseApplication;

/**
 * The app's shared helpers: toasts, preferences, file sizes, output paths, target sizes and the
 * media store.
 */
public class MediaFiles {
    /**
     * Set once the ad SDK has been initialised in this process.
     */
    public static boolean initialized;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The type of the default decides how the value is read: Boolean, Integer, Long, Float or
     * String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = getPreferences(context);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The file's size in B, KB, MB or GB for type 1 to 4.
     */
    public static double getMediaValue(String path, int type) {
        double size = new File(path).length();
        for (int i = 1; i < type; i++) {
            size /= 1024;
        }
        return size;
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024 / 1024);
    }

    /**
     * Size and last change of a file, e.g. "2.50MB  2026-12-18".
     */
    public static String formatInfo(String path) {
        File file = new File(path);
        return formatSize(file.length()) + "  " + DateFormatter.format(file.lastModified());
    }

    /**
     * Every output is written here, and the task store lists it on start.
     */
    public static File getOutputFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoConverter");
        folder.mkdirs();
        return folder;
    }

    /**
     * An MP4 in the output folder named after the input, e.g. prefix "vcompress_" and input
     * /sdcard/DCIM/trip.mov give .../VideoConverter/vcompress_trip.mp4.
     */
    public static String buildOutputPath(String path, String prefix) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(getOutputFolder(), prefix + name + ".mp4").getAbsolutePath();
    }

    /**
     * The place a file of this name takes in the output folder.
     */
    public static String resolvePath(String path) {
        return new File(getOutputFolder(), new File(path).getName()).getAbsolutePath();
    }

    /**
     * {width, height, bitrate} for a video scaled so its shorter side is the profile, keeping its
     * aspect ratio with even sides; 1920x1080 at 720 gives {1280, 720, 720's bitrate}.
     */
    public static int[] computeSize(int width, int height, VideoResolution resolution) {
        int shorter = Math.min(width, height);
        int longer = Math.max(width, height);
        int scaledLonger = shorter == 0 ? 0 : (int) ((long) longer * resolution.profile / shorter) / 2 * 2;
        if (width >= height) {
            return new int[]{scaledLonger, resolution.profile, resolution.bitrate};
        }
        return new int[]{resolution.profile, scaledLonger, resolution.bitrate};
    }

    /**
     * {bitRate, codecRate, audioRate}: the profile's video bit rate, 30 frames per second and a
     * 128 kbit/s audio track; null when the video's shorter side is below the profile.
     */
    public static int[] getCompressParams(int width, int height, VideoResolution format) {
        if (format == null || Math.min(width, height) < format.profile) {
            return null;
        }
        return new int[]{format.bitrate, 30, 128000};
    }

    /**
     * Has the media scanner add the file to the media store under its MIME type.
     */
    public static void insertMedia(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }

    /**
     * Stamps the store's record of the file with the time it was finished and its duration.
     */
    public static void saveMediaRecord(Context context, String path, long finishedAt, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, finishedAt / 1000);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        context.getContentResolver().update(MediaStore.Files.getContentUri("external"), values,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * The media store id of the file at this path, or -1 when it has none.
     */
    public static long queryMediaId(String path) {
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = BaseApplication.getContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the file; the media scanner then drops it from the media store.
     */
    public static void deleteFile(Context context, File file) {
        file.delete();
        scanFile(context, file);
    }

    /**
     * Removes the source of a compressed video, as the "delete source" switch asks.
     */
    public static void handleSourceFile(Context context, File file) {
        deleteFile(context, file);
    }
}
