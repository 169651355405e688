/*
 * Stand-in for the HTTP client library (http, stream.BufferedSource), not served here: it hands
 * each call to the JDK's HttpURLConnection on a background thread. A system property
 * "http.override.<host>" (e.g. -Dhttp.override.config.example=http://127.0.0.1:8080) sends calls
 * for that host to another base address, so a run can answer them on this machine.
 */
package stream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class BufferedSource implements Closeable {
    public final BufferedInputStream in;

    public BufferedSource(InputStream in) {
        this.in = new BufferedInputStream(in);
    }

    public byte[] peek(int count) throws IOException {
        in.mark(count);
        byte[] bytes = new byte[count];
        int read = 0;
        int n;
        while (read < count && (n = in.read(bytes, read, count - read)) > 0) {
            read += n;
        }
        in.reset();
        byte[] result = new byte[read];
        System.arraycopy(bytes, 0, result, 0, read);
        return result;
    }

    public void skip(long count) throws IOException {
        in.skip(count);
    }

    public String readString(Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), charset);
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
