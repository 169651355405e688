/*
 * Checks that the app fetches a remote config over HTTPS on its own and turns ads on, with one
 * local MockWebServer acting as both the HTTPS proxy and the config host. The class setup makes a
 * throwaway certificate, points the JVM trust store at it, queues a tunnel reply and then a JSON
 * body, and routes HTTPS through the server with proxy properties. The class teardown undoes every
 * property, stops the server and resets the static ads flag. The test itself sends no request: it
 * waits for the flag, then checks both requests in order and the main screen.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemoteConfigTest {
    static MockWebServer server;

    /**
     * Answers https://config.example on this machine: the server is the JVM's HTTPS proxy, opens
     * the tunnel and then serves the config with a certificate the JVM's trust store holds.
     */
    @BeforeClass
    public static void serveConfig() throws Exception {
        // The subject alternative name lets hostname checks for config.example pass against this
        // certificate.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("config.example").build();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Loading with null stream and password creates an empty keystore, which must happen
        // before entries can be added.
        trusted.load(null, null);
        trusted.setCertificateEntry("config", certificate.certificate());
        // The trust store property takes a file path, so the keystore is written to a temporary
        // file; its password must match the one set below.
        File trustStore = File.createTempFile("trusted", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "secret".toCharArray());
        }
        // These properties are read when the JVM's default SSL context is first built, so they
        // have to be in place before any HTTPS call.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        server = new MockWebServer();
        // The true flag makes the server expect a plain CONNECT first and only then speak TLS, as
        // a tunnelling proxy does.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        // Answers the CONNECT; UPGRADE_TO_SSL_AT_END switches the socket to TLS after this reply,
        // and clearHeaders drops the body headers a tunnel reply must not carry.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        // Served for the GET that arrives inside the tunnel.
        server.enqueue(new MockResponse().setBody("{\"oppo\":-1,\"vivo\":0}"));
        server.start();
        // Set after start() because the port is only known once the server is listening.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServing() throws Exception {
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(key);
        }
        server.shutdown();
        // The flag is static, so it is reset to keep later test classes from starting with ads on.
        BaseApplication.showAd = false;
    }

    @Test
    public void startFetchesTheConfigAndTurnsAdsOn() throws Exception {
        // Polls for at most 100 × 50 ms = 5 s and stops early once the background fetch has set
        // the flag.
        for (int i = 0; i < 100 && !BaseApplication.showAd; i++) {
            Thread.sleep(50);
        }
        // Requests come back in arrival order: a CONNECT to port 443 proves the proxy was used,
        // then the GET path is read through the tunnel.
        assertEquals("CONNECT config.example:443 HTTP/1.1", server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        assertEquals("GET /temp/wf/videoconvert.txt HTTP/1.1", server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
        assertTrue(BaseApplication.showAd);
        // Built only after the flag is set, so the activity sees ads on and shows view dk.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dk).getVisibility());
    }
}
