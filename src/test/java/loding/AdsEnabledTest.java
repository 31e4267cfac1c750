package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ads.AdsController;

public class AdsEnabledTest {

    @Test
    public void firstStartStoresTheFlagAndStartsTheAdsSessionWhenTheControllerSaysYes() throws Exception {
        Host.proxyTo(AdsController.start(0, "yES").getAddress().getPort());
        Host.boot(null);
        assertEquals("Yes", RecordStoreHelper.getValue("CheckADD"));
        assertEquals("Yes", CalenderMidlet.isRFWP);
        assertNotNull(Host.field(CalenderMidlet.midlet, "appsHelper"));
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas);
    }
}
