/*
 * Stand-in for the Umeng analytics SDK's uploader, not served here: it posts one envelope file to
 * the analytics address, which the system property "analytics.upload.url" can point at this
 * machine; unset, the upload fails as offline.
 */
package lib.analytics.core.transport;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import lib.analytics.core.errors.ExceptionReporter;

public class EnvelopeUploader {
    public final Context context;

    public EnvelopeUploader(Context context) {
        this.context = context;
    }

    /**
     * True when the server accepted the file.
     */
    public boolean upload(File file) {
        try {
            URL url = new URL(System.getProperty("analytics.upload.url", "https://analytics.example/unify_logs"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(Files.readAllBytes(file.toPath()));
            out.close();
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            ExceptionReporter.reportException(context, e);
            return false;
        }
    }
}
