/*
 * Boots once with IOF: No and runs its tests in name order, so start_ checks the stored flag, the
 * created ads session and the splash before stop_ leaves through the menu and destroys the MIDlet.
 */
package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A start with IOF: No, which skips the fetch and takes the ads-session path. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsSessionTest {

    @BeforeClass
    public static void boot() throws Exception {
        Host.boot("No");
    }

    @Test
    public void start_storesTheFlagStartsTheSessionAndShowsTheSplash() throws Exception {
        assertEquals("No", AppConfig.iof);
        assertEquals("Yes", RecordStoreHelper.getValue("CheckADD"));
        assertNotNull(Host.field(CalenderMidlet.midlet, "appsHelper"));
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas);
    }

    @Test
    public void stop_exitEndsTheSessionAndDestroysTheMidlet() throws Exception {
        CalenderMidlet.midlet.callMainCanvas();
        // Four presses down reach Exit, the fifth item; the check before selecting shows that
        // moving alone does not end the MIDlet.
        for (int i = 0; i < 4; i++) {
            CalenderMidlet.menuCanvas.keyPressed(-2);
        }
        assertFalse(Host.destroyed());
        // Selecting Exit ends the ads session, and only then is the MIDlet found destroyed.
        CalenderMidlet.menuCanvas.keyPressed(-5);
        assertTrue(Host.destroyed());
    }
}
