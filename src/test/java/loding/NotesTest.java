/*
 * Boots once with IOF: No, and before each test deletes the Nokia1 record store and shows a fresh
 * NotesCanvas, so every test starts with no notes. The helpers pair each user action with a wait
 * for the screen to change: add opens the new-note box, fills it and saves; open reads the
 * highlighted note and goes back; labels reads the list drawn after the Add and Back labels;
 * stored reloads ScoreStore to see what reached the record store. The tests check list order, the
 * five-row window, editing and deleting.
 */
package loding;

import static org.junit.Assert.assertEquals;

import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ScoreStore;

public class NotesTest {
    private NotesCanvas notes;

    @BeforeClass
    public static void boot() throws Exception {
        Host.boot("No");
    }

    @Before
    public void emptyNotesScreen() throws Exception {
        // A missing store is the usual first case, so its exception is ignored.
        try {
            RecordStore.deleteRecordStore("Nokia1");
        } catch (RecordStoreNotFoundException e) {
        }
        notes = new NotesCanvas(CalenderMidlet.midlet);
        CalenderMidlet.notesCanvas = notes;
        CalenderMidlet.midlet.callNotesCanvas();
        Host.await(() -> CalenderMidlet.display.getCurrent() == notes);
    }

    /** Runs a user action and returns the screen it shows. */
    private Displayable next(Runnable action) throws InterruptedException {
        Displayable before = CalenderMidlet.display.getCurrent();
        action.run();
        // Waits for the display to change so the next step acts on the screen the action opened;
        // await fails the test after about 5 seconds (100 polls of 50 ms).
        Host.await(() -> CalenderMidlet.display.getCurrent() != before);
        return CalenderMidlet.display.getCurrent();
    }

    private void fire(Displayable screen, String label) {
        // Commands on the TextBoxes also go to notes.commandAction, with the box as the source.
        notes.commandAction(Host.command(screen, label), screen);
    }

    private void add(String text) throws InterruptedException {
        TextBox box = (TextBox) next(() -> notes.keyPressed(-6));
        box.setString(text);
        next(() -> fire(box, "Save"));
    }

    /** Opens the highlighted note, reads it and goes back. */
    private String open() throws InterruptedException {
        TextBox box = (TextBox) next(() -> notes.keyPressed(-5));
        next(() -> fire(box, "Back"));
        return box.getString();
    }

    private List<String> labels() {
        List<String> texts = Host.texts(notes::paint);
        // The first two strings drawn are the soft-key labels; the note labels follow, newest
        // first.
        assertEquals(List.of("Add", "Back"), texts.subList(0, 2));
        return texts.subList(2, texts.size());
    }

    private static List<Object> stored() {
        // loadAll refills the static entries, copied here in storage order, oldest first.
        new ScoreStore().loadAll();
        return List.of(ScoreStore.entries.toArray());
    }

    @Test
    public void addListsTheNoteAndCancelStoresNothing() throws Exception {
        assertEquals(List.of("[No Note]"), labels());
        notes.keyPressed(-5); // nothing to open
        assertEquals(notes, CalenderMidlet.display.getCurrent());
        add("Shopping list: milk");
        add("Call Bob");
        // Labels are cut to ten characters, so "Shopping list: milk" shows as "Shopping l".
        assertEquals(List.of("Call Bob", "Shopping l"), labels());

        // A tap 10 pixels in and 2 above the bottom opens a new-note box, like the add key;
        // cancelling it stores nothing.
        TextBox box = (TextBox) next(() -> notes.pointerPressed(10, notes.getHeight() - 2));
        box.setString("never saved");
        next(() -> fire(box, "cancel"));
        assertEquals(List.of("Shopping list: milk", "Call Bob"), stored());
        // This key leaves notes for the menu canvas.
        assertEquals(CalenderMidlet.menuCanvas, next(() -> notes.keyPressed(-7)));
    }

    @Test
    public void downAndUpMoveTheHighlightAndTheWindowPastFiveNotes() throws Exception {
        // Six notes are one more than the five rows shown, so the list shows note 6 down to note
        // 2.
        for (int i = 1; i <= 6; i++) {
            add("note " + i);
        }
        List<String> newest = List.of("note 6", "note 5", "note 4", "note 3", "note 2");
        assertEquals(newest, labels());
        // Four presses down move only the highlight, to note 2 on the last row; the next press
        // scrolls the window by one to bring in note 1.
        for (int i = 0; i < 4; i++) {
            notes.keyPressed(-2);
        }
        assertEquals(newest, labels());
        assertEquals("note 2", open());
        notes.keyPressed(-2);
        assertEquals(List.of("note 5", "note 4", "note 3", "note 2", "note 1"), labels());
        assertEquals("note 1", open());
        // Five presses up take the highlight back to the top, and the window follows it to show
        // the newest five again.
        for (int i = 0; i < 5; i++) {
            notes.keyPressed(-1);
        }
        assertEquals(newest, labels());
        assertEquals("note 6", open());
    }

    @Test
    public void openEditAndDeleteTheHighlightedNote() throws Exception {
        add("alpha");
        add("beta");
        add("gamma");
        // With gamma newest on top, one press down highlights beta.
        notes.keyPressed(-2);
        TextBox box = (TextBox) next(() -> notes.keyPressed(-5));
        assertEquals("beta", box.getString());
        TextBox edit = (TextBox) next(() -> fire(box, "Edit"));
        edit.setString("beta two");
        next(() -> fire(edit, "DONE"));
        // The edited note moves to the top, ahead of gamma.
        assertEquals(List.of("beta two", "gamma", "alpha"), labels());

        // Two presses down reach alpha on the bottom row.
        notes.keyPressed(-2);
        notes.keyPressed(-2);
        TextBox alpha = (TextBox) next(() -> notes.keyPressed(-5));
        assertEquals("alpha", alpha.getString());
        next(() -> fire(alpha, "Delete"));
        assertEquals(List.of("beta two", "gamma"), labels());

        // The highlight moved up to gamma; its record goes while the note is open.
        TextBox gamma = (TextBox) next(() -> notes.keyPressed(-5));
        assertEquals("gamma", gamma.getString());
        // Deleting gamma's record behind the open box makes findId return -1; Delete on the box
        // must still return to the list and leave only beta two stored.
        ScoreStore store = new ScoreStore();
        store.deleteRecord(store.findId("gamma"));
        assertEquals(-1, store.findId("gamma"));
        next(() -> fire(gamma, "Delete"));
        assertEquals(List.of("beta two"), stored());
    }
}
