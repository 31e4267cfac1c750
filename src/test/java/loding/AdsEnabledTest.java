/*
 * Holds the ads controller's reply on a latch so the first start can be seen showing the splash
 * before any answer arrives, then releases it and checks that the mixed-case yES reply ends up
 * stored as Yes and opens the ads session.
 */
package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import ads.AdsController;

public class AdsEnabledTest {

    @Test
    public void firstStartShowsTheSplashWhileAskingThenStoresTheFlagAndStartsTheAdsSessionWhenTheControllerSaysYes() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, and proxyTo sends the MIDlet's HTTP there; the
        // server holds each reply until answer is counted down.
        Host.proxyTo(AdsController.start(0, "yES", answer).getAddress().getPort());
        // A null iof keeps the shipped JAD, whose IOF value makes the start ask the controller.
        Host.boot(null);
        // The start returned before the controller answered.
        assertNull(CalenderMidlet.menuCanvas);
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas);
        answer.countDown();
        // Waiting for appsHelper to be set covers the time the released reply takes to reach the
        // MIDlet.
        Host.await(() -> Host.field(CalenderMidlet.midlet, "appsHelper") != null);
        assertEquals("Yes", RecordStoreHelper.getValue("CheckADD"));
        assertEquals("Yes", CalenderMidlet.adsFlag);
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas && CalenderMidlet.notesCanvas != null);
    }
}
