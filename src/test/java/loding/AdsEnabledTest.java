package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AdsEnabledTest {

    @Test
    public void firstStartShowsTheSplashWhileAskingThenStoresTheFlagAndStartsTheAdsSessionWhenTheControllerSaysYes() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer controller = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        controller.createContext("/vAppAdsController", exchange -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            exchange.getResponseHeaders().set("VservAppAdsEnabled", "yES");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        controller.start();
        Host.proxyTo(controller.getAddress().getPort());
        Host.boot(null);
        // The start returned before the controller answered.
        assertNull(CalenderMidlet.menuCanvas);
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas);
        answer.countDown();
        Host.await(() -> Host.field(CalenderMidlet.midlet, "appsHelper") != null);
        assertEquals("Yes", RecordStoreHelper.getValue("CheckADD"));
        assertEquals("Yes", CalenderMidlet.adsFlag);
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas && CalenderMidlet.notesCanvas != null);
    }
}
