/*
 * Serves loopback HTTP on a port the system picks, with one handler for every path that reads the
 * whole request body, records the method with the URI and the body, and answers with the current
 * status and answer as JSON. A test sets status and answer, calls the address from base, then
 * reads requests and bodies and calls stop.
 */
package app;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server on this machine standing in for one of the app's servers: it answers every request
 * with the set status and body and keeps what it was sent.
 */
public class LocalServer {
    public final HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence the copy-on-write
     * lists and volatile fields.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<byte[]> bodies = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String answer = "";

    public LocalServer() throws Exception {
        // Port 0 lets the system choose a free port; base reads the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            bodies.add(body.toByteArray());
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // An empty answer passes 0, which HttpServer takes as a chunked body; closing the
            // stream ends it with no bytes.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
    }
}
