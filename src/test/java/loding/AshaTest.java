/*
 * Boots with IOF: No, then reports an Asha 501 platform and rebuilds the menu and notes screens,
 * which read the platform when made. On that layout the menu has four items ending with Help, text
 * screens have no back arrow, and BACK soft-key commands close a text screen, leave notes and exit
 * the MIDlet.
 */
package loding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AshaTest {

    @Test
    public void asha501HasFourItemsAndABackCommandInsteadOfTheBackArrowAndLabel() throws Exception {
        Host.boot("No");
        // The platform the device reports; the screens read it when they are made, as at start.
        System.setProperty("microedition.platform", "Nokia Asha 501");
        MenuCanvas menu = CalenderMidlet.menuCanvas = new MenuCanvas(CalenderMidlet.midlet);
        NotesCanvas notes = CalenderMidlet.notesCanvas = new NotesCanvas(CalenderMidlet.midlet);
        CalenderMidlet.midlet.callMainCanvas();

        for (int i = 0; i < 6; i++) {
            menu.keyPressed(-2); // stops on Help, the last of four
        }
        menu.keyPressed(-5);
        Host.await(() -> !Host.texts(menu::paint).isEmpty());
        assertTrue(AppStrings.noteDescription.trim().startsWith(Host.texts(menu::paint).get(0)));
        menu.pointerPressed(menu.getWidth() - 1, menu.getHeight() - 1); // no back arrow here
        assertFalse(Host.texts(menu::paint).isEmpty());
        menu.commandAction(Host.command(menu, "BACK"), menu);
        assertEquals(List.of(), Host.texts(menu::paint));

        // Rows sit itemHeight plus 5 pixels apart from firstItemY, so this taps the middle of a
        // fifth row, where other devices show Exit.
        int row = (Integer) Host.field(menu, "itemHeight") + 5;
        menu.pointerPressed(menu.getWidth() / 2, (Integer) Host.field(menu, "firstItemY") + 4 * row + row / 2);
        assertFalse(Host.destroyed()); // no fifth row to tap

        // Three presses up from Help reach the first item, which opens the notes screen.
        for (int i = 0; i < 3; i++) {
            menu.keyPressed(-1);
        }
        menu.keyPressed(-5);
        Host.await(() -> CalenderMidlet.display.getCurrent() == notes);
        assertEquals(List.of("Add", "[No Note]"), Host.texts(notes::paint));
        notes.commandAction(Host.command(notes, "BACK"), notes);
        Host.await(() -> CalenderMidlet.display.getCurrent() == menu);

        // With no text screen open, the menu's BACK command exits the MIDlet.
        menu.commandAction(Host.command(menu, "BACK"), menu);
        assertTrue(Host.destroyed());
    }
}
