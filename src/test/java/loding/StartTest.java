/*
 * Starts a local ads controller that answers No, routes the MIDlet's HTTP to it and boots with the
 * shipped JAD, then checks start and exit in name order. The start reads the JAD values into
 * AppConfig, shows the splash with both screens built, leaves CheckADD empty and creates no ads
 * session; exit then destroys the MIDlet directly.
 */
package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import ads.AdsController;

/** A first start with the shipped JAD, where the ads controller answers No. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void boot() throws Exception {
        // The shipped JAD's IOF is Yes, so the start posts to this controller, and its No reply
        // keeps ads off.
        Host.proxyTo(AdsController.start(0, "No").getAddress().getPort());
        Host.boot(null);
    }

    @Test
    public void start_readsTheJadAsksForAdsAndShowsTheSplashWithAdsOff() throws Exception {
        assertEquals("Quick Notes", AppConfig.appName);
        assertEquals("Version 1.0.0", AppConfig.version);
        assertEquals("Example Publisher", AppConfig.vendor);
        assertEquals(1001, AppConfig.smIdValue);
        assertEquals("Yes", AppConfig.iof);
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas && CalenderMidlet.notesCanvas != null);
        assertNotNull(CalenderMidlet.menuCanvas);
        // A No reply leaves CheckADD empty, while a Yes reply stores Yes, as AdsEnabledTest shows.
        assertEquals("", RecordStoreHelper.getValue("CheckADD"));
        assertNull(Host.field(CalenderMidlet.midlet, "appsHelper"));
    }

    @Test
    public void stop_exitWithoutTheAdsSessionDestroysTheMidlet() throws Exception {
        CalenderMidlet.midlet.callMainCanvas();
        // Four presses down then select is Exit; with no ads session, the MIDlet is destroyed at
        // once.
        for (int i = 0; i < 4; i++) {
            CalenderMidlet.menuCanvas.keyPressed(-2);
        }
        CalenderMidlet.menuCanvas.keyPressed(-5);
        assertTrue(Host.destroyed());
    }
}
