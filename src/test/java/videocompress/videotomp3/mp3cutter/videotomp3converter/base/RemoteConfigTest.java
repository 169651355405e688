package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import org.robolectric.Robolectric;

import app.LocalServer;
import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    static LocalServer server;

    @BeforeClass
    public static void serveConfig() throws Exception {
        server = new LocalServer();
        server.answer = "{\"oppo\":-1,\"vivo\":0}";
        System.setProperty("http.override.config.example", server.base());
    }

    @AfterClass
    public static void stopServing() {
        System.clearProperty("http.override.config.example");
        server.stop();
        BaseApplication.showAd = false;
    }

    @Test
    public void startFetchesTheConfigAndTurnsAdsOn() throws Exception {
        for (int i = 0; i < 100 && !BaseApplication.showAd; i++) {
            Thread.sleep(50);
        }
        assertEquals("GET /temp/wf/videoconvert.txt", server.requests.get(0));
        assertTrue(BaseApplication.showAd);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dk).getVisibility());
    }
}
