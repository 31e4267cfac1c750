/*
 * Boots once with IOF: No and drives the shared menu by key codes and taps, reading each screen
 * through Host's paint capture. Before every test the menu is brought to the front, any open text
 * screen is closed and the highlight is moved to the top, so each test starts from the first item.
 * The tests cover the splash's key gating, choosing items by key and tap, wrapping and scrolling
 * of the text panel, the '!' line break in TextScroller, and the About screen's links.
 */
package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    private final MenuCanvas menu = CalenderMidlet.menuCanvas;

    @BeforeClass
    public static void boot() throws Exception {
        Host.boot("No");
    }

    @Before
    public void onTheFirstMenuItem() throws Exception {
        CalenderMidlet.midlet.callMainCanvas();
        Host.await(() -> CalenderMidlet.display.getCurrent() == CalenderMidlet.menuCanvas);
        // This press closes any text screen an earlier test left open; five presses up then reach
        // the first of the five items from any of them.
        menu.keyPressed(-7);
        for (int i = 0; i < 5; i++) {
            menu.keyPressed(-1);
        }
    }

    /** The strings on the screen once the full-screen ad step has passed. */
    private List<String> shown() throws InterruptedException {
        Host.await(() -> !Host.texts(menu::paint).isEmpty());
        return Host.texts(menu::paint);
    }

    @Test
    public void splashTakesKeysFromTheTenthFrameOn() throws Exception {
        // startMainApp shows the splash again over the already booted menu.
        CalenderMidlet.midlet.startMainApp();
        Host.await(() -> CalenderMidlet.display.getCurrent() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) CalenderMidlet.display.getCurrent();
        // A key before the prompt appears is ignored: 300 ms later the splash is still current.
        splash.keyPressed(-5);
        Thread.sleep(300);
        assertTrue(CalenderMidlet.display.getCurrent() == splash);
        List<String> prompt = List.of();
        // The loop stops as soon as a paint draws any text, and eleven paints are enough for the
        // prompt that appears from the tenth frame.
        for (int frame = 0; frame < 11 && prompt.isEmpty(); frame++) {
            prompt = Host.texts(splash::paint);
        }
        assertEquals(List.of("Press any key/Touch screen"), prompt);
        splash.keyPressed(-5);
        Host.await(() -> CalenderMidlet.display.getCurrent() == menu);
    }

    @Test
    public void keysAndTapsChooseMenuItems() throws Exception {
        // One press down then select opens the second item, which shows appDescription.
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertTrue(AppStrings.appDescription.trim().startsWith(shown().get(0)));
        menu.keyPressed(-7);
        assertEquals(List.of(), Host.texts(menu::paint));

        for (int i = 0; i < 6; i++) {
            menu.keyPressed(-2); // stops on Exit
        }
        // One up from Exit is Help, which shows noteDescription.
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        assertTrue(AppStrings.noteDescription.trim().startsWith(shown().get(0)));
        menu.keyPressed(-7);

        for (int i = 0; i < 6; i++) {
            menu.keyPressed(-1); // stops on Play
        }
        menu.keyPressed(-5);
        Host.await(() -> CalenderMidlet.display.getCurrent() == CalenderMidlet.notesCanvas);
        CalenderMidlet.midlet.callMainCanvas();

        // Rows sit itemHeight plus 5 pixels apart from firstItemY, so this y is the middle of the
        // second row, and tapping it opens the same text as choosing that item by key.
        int row = (Integer) Host.field(menu, "itemHeight") + 5;
        int disclaimerY = (Integer) Host.field(menu, "firstItemY") + row + row / 2;
        menu.pointerPressed(menu.getWidth() / 2, disclaimerY);
        assertTrue(AppStrings.appDescription.trim().startsWith(shown().get(0)));
    }

    @Test
    public void textScreensWrapToThePanelScrollAndGoBack() throws Exception {
        // The test measures each wrapped line in the small proportional font and requires it to
        // fit left of scrollBarX.
        TextScroller panel = (TextScroller) Host.field(menu, "textPanel");
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        List<String> texts = shown();
        List<Host.Drawn> lines = Host.drawn(menu::paint);
        // Joining the lines with single spaces gives back the trimmed text, so each break falls
        // where a single space was and no word is lost.
        assertEquals(AppStrings.appDescription.trim(), String.join(" ", texts));
        texts.forEach(line -> assertTrue(line, font.stringWidth(line) <= panel.scrollBarX));

        int top = lines.get(0).y();
        // One press down scrolls the text up 25 pixels; four drags of 10 pixels, 40 in all, scroll
        // it 25 more.
        menu.keyPressed(-2);
        assertEquals(top - 25, Host.drawn(menu::paint).get(0).y());
        menu.pointerPressed(50, 100);
        for (int i = 1; i <= 4; i++) {
            menu.pointerDragged(50, 100 + 10 * i);
        }
        assertEquals(top - 50, Host.drawn(menu::paint).get(0).y());
        // Thirty more presses run past the end; the last line must still lie below the first
        // line's old top and fit within viewHeight, so scrolling stops at the bottom.
        for (int i = 0; i < 30; i++) {
            menu.keyPressed(-2);
        }
        List<Host.Drawn> end = Host.drawn(menu::paint);
        int last = end.get(end.size() - 1).y() - top;
        assertTrue(last > 0 && last + font.getHeight() <= panel.viewHeight);
        menu.keyPressed(-7);
        assertEquals(List.of(), Host.texts(menu::paint));

        // The highlight is still on the second item, so two presses down reach Help.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        texts = shown();
        assertEquals(AppStrings.noteDescription.trim(), String.join(" ", texts));
        texts.forEach(line -> assertTrue(line, font.stringWidth(line) <= panel.scrollBarX));
        menu.pointerPressed(menu.getWidth() - 1, menu.getHeight() - 1); // the back arrow
        assertEquals(List.of(), Host.texts(menu::paint));
    }

    @Test
    public void bangEndsAWrappedLine() {
        // With scrollBarX at 1000 width never forces a break, so each break here comes from a '!',
        // and the space before it is dropped.
        TextScroller panel = new TextScroller();
        panel.scrollBarX = 1000;
        panel.setText("Write it down !Keep it safe !Now");
        assertEquals(List.of("Write it down", "Keep it safe", "Now"), Host.texts(panel::paint));
        panel.setText("one !two ab");
        assertEquals(List.of("one", "two ab"), Host.texts(panel::paint));
    }

    @Test
    public void aboutShowsTheJadValuesAndOpensThePrivacyPolicy() throws Exception {
        // Two presses down open the third item, About, which lists the JAD's name, version and
        // vendor.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals(List.of("Quick Notes", "Version 1.0.0", "Developed By", "Example Publisher"), shown());
        // Inside About, down then select asks the device to open the privacy policy; tapping just
        // below privacyLinkY makes a further request.
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        Host.await(() -> Host.opened.contains(AppStrings.privacyPolicyUrl));
        menu.pointerPressed(menu.getWidth() / 2, (Integer) Host.field(menu, "privacyLinkY") + 5);
        Host.await(() -> Host.opened.contains("http://appmaker.example/privacypolicy.html"));

        // With an empty string, iOpenUrl opens the vendor's store page, built from the JAD vendor
        // name with its space encoded as %20.
        CalenderMidlet.midlet.iOpenUrl("");
        Host.await(() -> Host.opened.contains("http://store.ovi.com/publisher/Example%20Publisher"));
    }
}
