/*
 * Shows saved notes as a list of up to five rows below the top ad, with a bottom bar whose left
 * half adds a note and whose right half returns to the menu. Notes are loaded from ScoreStore into
 * full texts and ten-character labels, drawn in reverse store order. highlightY, scrollCount,
 * selectedIndex and firstVisibleIndex together track the highlighted row, its offset from the top
 * row, the note it shows and the note on the top row; every key, delete and edit must move them in
 * step. Notes are added, viewed and edited in TextBoxes whose commands come back through
 * commandAction, which updates the store and reloads the list. statusBarHeight is read from
 * MenuCanvas.adManager, so MenuCanvas must be built first.
 */
package loding;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import smapps.AdListener;
import unnamed.ImageUtil;
import unnamed.ScoreStore;

public final class NotesCanvas extends Canvas implements CommandListener,
        AdListener {

    private int screenHeight;
    private int screenWidth;
    private int listOffset;
    private int statusBarHeight;
    private int bottomBarHeight;
    /**
     * Height of the list area; each row is listHeight / 5 pixels high.
     */
    private int listHeight;
    private int noteCount;
    /**
     * Top y of the highlight bar; it moves one row height at a time, between the top row and the
     * fifth row.
     */
    private int highlightY;
    /**
     * Index into noteTexts of the highlighted note; it is negative when the list is empty.
     */
    private int selectedIndex;
    private int topImageHeight;
    private Image rowImage;
    private Image topImage;
    private Image quickNotesImage;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private TextBox addTextBox;
    private TextBox viewTextBox;
    private ScoreStore noteStore;
    private Vector notes;
    private Command saveCommand;
    private Command cancelCommand;
    private Command deleteCommand;
    private Command backCommand;
    private String[] noteTexts;
    private String[] noteLabels;
    /**
     * How many rows the highlight sits below the top row, from 0 to 4.
     */
    private int scrollCount = 0;
    /**
     * Index of the note on the top row once there are six or more notes; paint draws this note and
     * the four below it.
     */
    private int firstVisibleIndex;
    private int lastIndex;
    private Command backAsha501Command;
    private Command editCommand;
    private TextBox editTextBox;
    private Command doneCommand;
    private Command backEditCommand;
    private int pointerY = 0;
    private int dragCount = 0;

    NotesCanvas(CalenderMidlet midlet) {
        setFullScreenMode(true);
        this.screenHeight = getHeight();
        this.screenWidth = getWidth();
        noteStore = new ScoreStore();
        this.listOffset = 0;
        statusBarHeight = MenuCanvas.adManager.getTopHeight();
        bottomBarHeight = ImageUtil.percent(screenHeight, 12);
        // The bar is 12% of the screen height, fixed at 50 pixels on screens taller than 400.
        if (this.screenHeight > 400) {
            bottomBarHeight = 50;
        }
        try {
            Image.createImage("/res/defaultAdd/bottamad.png");
            topImage = Image.createImage("/res/game/top.png");
            topImage = ImageUtil.resize(topImage, screenWidth, bottomBarHeight);

            topImageHeight = topImage.getHeight();
            // Rows share what is left after the top ad, two 5-pixel gaps, the bottom bar and the
            // top image. For a 320-pixel screen with a 50-pixel ad, a 38-pixel bar and a 38-pixel
            // top image, listHeight is 320 - 136 = 184 and each row is 36.
            listHeight = screenHeight - (statusBarHeight + 5 + 5 + bottomBarHeight + topImageHeight);

            rowImage = Image.createImage("/res/game/note.png");
            rowImage = ImageUtil.resize(rowImage, screenWidth, listHeight / 5);


            quickNotesImage = Image.createImage("/res/game/Quick_Notes.png");
            quickNotesImage = ImageUtil.resize(quickNotesImage, ImageUtil.percent(screenWidth, 65),
                    ImageUtil.percent(screenHeight, 8));
            // notes
            RecordStore.openRecordStore("Note", true).closeRecordStore();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }

        // Computed again outside the try so it has a value even when an image fails to load and
        // the first computation is skipped; the highlight starts on the top row.
        listHeight = screenHeight - (statusBarHeight + 5 + 5 + bottomBarHeight + topImageHeight);
        highlightY = statusBarHeight + 5 + topImageHeight;
        // commandAction matches Save, cancel, Back and Delete by their label text, so these labels
        // must stay exactly as written; Edit is matched by identity.
        editCommand = new Command("Edit", Command.CANCEL, 2);
        saveCommand = new Command("Save", Command.CANCEL, 2);
        cancelCommand = new Command("cancel", Command.CANCEL, 2);
        deleteCommand = new Command("Delete", Command.CANCEL, 2);
        if (!CalenderMidlet.isNokiaAsha501()) {
            backCommand = new Command("Back", Command.CANCEL, 2);
        }
        reloadNotes();
        // Here the system BACK command takes the place of the Back half of the bar.
        if (CalenderMidlet.isNokiaAsha501()) {
            backAsha501Command = new Command("BACK", Command.BACK, 1);
            this.addCommand(backAsha501Command);
            this.setCommandListener(this);
        }
    }

    /**
     * Draws the ad and the bottom bar. When there are notes it also draws the header, row images,
     * highlight and labels; with no notes it shows only the placeholder and skips the header.
     */
    protected final void paint(Graphics g) {
        g.setColor(0xc0c0c0);
        g.fillRect(0, 0, getWidth(), getHeight());
        MenuCanvas.adManager.setAtBottom(false);
        MenuCanvas.adManager.drawAd(g, 0, 0);
        g.setColor(0xff00ff);
        g.fillRect(0, screenHeight - bottomBarHeight, screenWidth, bottomBarHeight);
        g.getFont();
        g.setColor(0xFFFFFF);

        g.drawLine(screenWidth / 2, screenHeight - bottomBarHeight, screenWidth / 2, screenHeight);

        g.drawString("Add", screenWidth / 4, screenHeight - bottomBarHeight + (bottomBarHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        if (!CalenderMidlet.isNokiaAsha501()) {
            g.drawString("Back", screenWidth - screenWidth / 4, screenHeight - bottomBarHeight + (bottomBarHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (noteCount == 0) {
            g.setColor(0xFFFFFF);
            g.drawString("[No Note]", screenWidth / 2, statusBarHeight + 5 + listHeight / 2, Graphics.TOP | Graphics.HCENTER);
            return;
        } else if (noteCount > 0) {

            g.drawImage(topImage, 0, statusBarHeight + 5, Graphics.TOP | Graphics.LEFT);
            g.drawImage(quickNotesImage, screenWidth / 2, statusBarHeight + 3, Graphics.TOP | Graphics.HCENTER);
            // s starts at the bottom of the first row. Each row image is anchored by its bottom
            // edge at s, and the loop stops after five rows.
            int s = statusBarHeight + 5 + topImageHeight + listHeight / 5;
            g.setColor(0);
            for (int i = 0; i < notes.size(); i++) {
                g.drawImage(rowImage, 0, s, Graphics.BOTTOM | Graphics.LEFT);
                g.setColor(0);
                g.drawLine(0, s, screenWidth, s);

                s += listHeight / 5;
                if (i == 4) {
                    break;
                }
            }
            int q = statusBarHeight + 5 + topImageHeight + listHeight / 5;
            for (int i = 0; i < notes.size(); i++) {
                g.setColor(0);
                g.drawLine(0, q, screenWidth, q);

                q += listHeight / 5;
                if (i == 4) {
                    break;
                }
            }
            g.setColor(0x808080);
            // The highlight is inset 2 pixels and ends just short of the next row line.
            g.fillRect(2, highlightY + 2, screenWidth - 4, (listHeight / 5) - 5);

            g.setColor(0);
            int y = statusBarHeight + 5 + topImageHeight;
            // Up to five notes are drawn from the last index down to 0. With six or more, five
            // labels run down from firstVisibleIndex; for example, 8 notes with firstVisibleIndex
            // 6 show indexes 6 to 2.
            if (noteCount < 6) {
                for (int i = notes.size() - 1; i >= 0; i--) {

                    g.drawString(noteLabels[i], 5, y + ((listHeight / 5) - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

                    y += (listHeight / 5);
                }
            } else if (noteCount >= 6) {
                for (int i = firstVisibleIndex; i > (firstVisibleIndex - 5); i--) {
                    g.drawString(noteLabels[i], 5, y + ((listHeight / 5) - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);

                    y += (listHeight / 5);
                }
            }

            return;
        }

    }

    /**
     * Reloads every note from the store and rebuilds the text and label arrays, keeping the first
     * 10 characters as the label. The window is reset to the last index but scrollCount is kept,
     * so the highlight stays on the same row: 8 notes with scrollCount 2 select index 5.
     */
    private void reloadNotes() {
        noteStore.loadAll();
        // notes refers to the same Vector held in ScoreStore's static entries field, which loadAll
        // fills.
        notes = ScoreStore.entries;
        System.out.println("vector.size" + notes.size());
        int total = notes.size();
        System.out.println("vector.size" + notes.size());
        noteTexts = new String[total];
        noteLabels = new String[total];
        for (int i = 0; i < total; i++) {
            String item = (String) notes.elementAt(i);
            System.out.print(" corwin" + item);
            noteTexts[i] = item;
            if (item.length() > 10) {
                noteLabels[i] = noteTexts[i].substring(0, 10);

            } else {
                noteLabels[i] = noteTexts[i];
            }

            System.out.print("listArray[i]" + noteTexts[i]);
            System.out.println("Corwin " + item);
        }
        // The scroll window starts at the newest note, the one shown on the top row, and the
        // selection is the note on the highlighted row.
        selectedIndex = notes.size() - 1 - scrollCount;
        noteCount = notes.size();
        firstVisibleIndex = notes.size() - 1;
        lastIndex = notes.size() - 1;
    }

    /**
     * Every key goes to the ad manager first. -7 returns to the menu, -6 opens an empty box for a
     * new note, -5 opens the highlighted note, and -2 and -1 move the highlight down and up.
     */
    protected final void keyPressed(int i) {
        MenuCanvas.adManager.handleKey(i);
        switch (i) {
            case -7: {
                CalenderMidlet.display.setCurrent(CalenderMidlet.menuCanvas);
                break;
            }
            case -6: {
                addTextBox = new TextBox("Note", "", 250, TextField.ANY);
                addTextBox.addCommand(cancelCommand);
                addTextBox.addCommand(saveCommand);
                addTextBox.setCommandListener(this);
                CalenderMidlet.display.setCurrent(addTextBox);
                break;
            }
            case -5: {
                // no note to open
                if (selectedIndex < 0) {
                    break;
                }
                // The view box is read-only; Edit in commandAction builds a separate editable box
                // from this text.
                viewTextBox = new TextBox("Note", noteTexts[selectedIndex], 250, TextField.ANY);
                viewTextBox.setConstraints(TextField.UNEDITABLE);
                viewTextBox.addCommand(deleteCommand);
                viewTextBox.addCommand(editCommand);
                if (!CalenderMidlet.isNokiaAsha501()) {
                    viewTextBox.addCommand(backCommand);
                }
                viewTextBox.setCommandListener(this);
                CalenderMidlet.display.setCurrent(viewTextBox);
                return;
            }
            case -2: {
                MenuCanvas.adManager.setFocus(false, false);

                // highlight on the last visible row: scroll the list
                if (highlightY == (statusBarHeight + 5 + topImageHeight + ((listHeight / 5) << 2))) {
                    // Scrolling stops once the top row shows index 4, so the five labels reach
                    // index 0 and never go below it; with 8 notes the window moves from 7..3 down
                    // to 4..0.
                    if (firstVisibleIndex >= 5) {
                        firstVisibleIndex--;
                    }

                }
                // The highlight moves down at most four rows, or only as far as the last note when
                // there are four or fewer. Once it is on the fifth row it stays there and the
                // window scrolls instead.
                if (notes.size() > 4) {
                    if (scrollCount < 4) {
                        highlightY += (listHeight / 5);
                        scrollCount++;
                    }
                } else if (notes.size() <= 4) {
                    if (scrollCount < notes.size() - 1) {
                        highlightY += (listHeight / 5);
                        scrollCount++;
                    }
                }
                // Labels run in reverse store order, so moving down lowers the index, stopping at
                // 0.
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
                repaint();
                break;
            }
            case -1: {
                // On the top row the up key also gives focus to the top ad and, unless the window
                // already starts at the last index, scrolls it back by one.
                if (highlightY == statusBarHeight + 5 + topImageHeight) {
                    MenuCanvas.adManager.setFocus(true, false);

                }
                if (highlightY == statusBarHeight + 5 + topImageHeight) {
                    if (firstVisibleIndex < notes.size() - 1) {
                        firstVisibleIndex++;
                    }
                }
                if (scrollCount > 0) {
                    highlightY -= (listHeight / 5);
                    scrollCount--;
                }

                // Moving up raises the index, capped at the last note.
                if (selectedIndex < notes.size() - 1) {
                    selectedIndex++;
                }
                repaint();
                break;
            }
        }

    }

    /**
     * Taps go to the ad manager first, and the left half of the bottom bar adds a note. The Back
     * half and row taps are checked only when isNokiaAsha501 is false. Only a tap inside the
     * highlighted row opens a note; taps on other rows don't move the highlight.
     */
    protected final void pointerPressed(int x, int y) {
        MenuCanvas.adManager.handlePointer(x, y);
        pointerY = y;
        dragCount = 0;
        if ((x > 0) && (x < screenWidth / 2)) {
            if ((y > (screenHeight - bottomBarHeight)) && (y < screenHeight)) {
                keyPressed(-6);
            }
        }
        if (!CalenderMidlet.isNokiaAsha501()) {
            if ((x > (screenWidth / 2)) && (x < screenWidth)) {
                if ((y > (screenHeight - bottomBarHeight)) && (y < screenHeight)) {
                    keyPressed(-7);
                }
            }

            if ((x > 0) && (x < screenWidth)) {
                if ((y > highlightY) && (y < (highlightY + (listHeight / 5)))) {
                    MenuCanvas.adManager.setFocus(false, false);
                    keyPressed(-5);
                    System.out.println("value of savenotenoppppppppppppp" + selectedIndex);
                }
            }
        }
    }

    /**
     * Every fourth drag event becomes one arrow key: an upward move from the press point sends up,
     * anything else sends down. lastIndex records the selection after each step.
     */
    protected final void pointerDragged(int x, int y) {
        dragCount++;
        if (dragCount % 4 == 0) {
            if (pointerY > y) {
                keyPressed(-1);
                lastIndex = selectedIndex;
                System.out.println("s==" + lastIndex);
            } else {
                keyPressed(-2);
                lastIndex = selectedIndex;
                System.out.println("s==" + lastIndex);
            }
        }
    }

    /**
     * Both AdListener callbacks are empty, so ad events that reach them do not redraw this canvas.
     */
    public final void advertisementsCallBack() {
    }

    public final void repaintCallBack() {
    }

    /**
     * Handles the commands of this canvas and of its three TextBoxes, and returns to this canvas
     * after each.
     */
    public final void commandAction(Command c, Displayable d) {
        // The BACK command acts as the back key; its label matches none of the checks below, so
        // nothing else runs.
        if (c == backAsha501Command) {
            keyPressed(-7);
        }
        // Label checks come before the identity checks, so any command labelled Save, cancel, Back
        // or Delete is caught here first.
        String label = c.getLabel();
        if (label.equals("cancel")) {
            CalenderMidlet.display.setCurrent(this);

        } else if (label.equals("Save")) {
            System.out.println("value of savenote no-----" + selectedIndex);
            String str = addTextBox.getString();
            // Saves the new text and reloads the arrays from the store.
            noteStore.saveLogged(str);
            reloadNotes();
            noteCount++;

            CalenderMidlet.display.setCurrent(this);

        } else if (label.equals("Back")) {
            CalenderMidlet.display.setCurrent(this);
        } else if (label.equals("Delete")) {
            System.out.println("value of savenote no================" + selectedIndex);
            // The record is found by its text, not by its position; -1 means no match, and nothing
            // is deleted.
            int id = this.noteStore.findId(this.noteTexts[selectedIndex]);
            System.out.println("id to be deleted " + id);
            if (id != -1) {
                this.noteStore.deleteRecord(id);
            }
            // When the highlight is below the top row, it moves up one row so it stays inside the
            // shorter list; reloadNotes then picks the selection from the new scrollCount.
            if (highlightY > statusBarHeight + 5 + topImageHeight) {
                System.out.println("filrectH==" + highlightY);
                System.out.println("f ==" + (statusBarHeight + 5) + ((listHeight / 5) << 1));
                highlightY -= (listHeight / 5);
                scrollCount--;
            }
            reloadNotes();
            CalenderMidlet.display.setCurrent(this);
        } else if (c == doneCommand) {
            // replace the edited note: delete the old record, then save the new text
            int id = this.noteStore.findId(this.noteTexts[selectedIndex]);
            if (id != -1) {
                this.noteStore.deleteRecord(id);
            }
            reloadNotes();
            // Same highlight adjustment as Delete, because the edit removes the old record before
            // adding the new one.
            if (highlightY > statusBarHeight + 5 + topImageHeight) {
                System.out.println("filrectH==" + highlightY);
                System.out.println("f ==" + (statusBarHeight + 5) + ((listHeight / 5) << 1));
                highlightY -= (listHeight / 5);
                scrollCount--;

            }
            // The edited text is stored with save rather than saveLogged, and the list is reloaded
            // again to include it.
            String editedString = this.editTextBox.getString();
            noteStore.save(editedString);
            reloadNotes();
            System.out.println("66666666666666666" + editTextBox.toString());
            CalenderMidlet.display.setCurrent(this);
        } else if (c == backEditCommand) {
            CalenderMidlet.display.setCurrent(this);
        } else if (c == editCommand) {
            // The edit box allows 1000 characters, against 250 for new notes. DONE and BACK are
            // created anew for each edit and are matched by identity above.
            String noteString = viewTextBox.getString();
            editTextBox = new TextBox("-sms-", noteString, 1000, TextField.ANY);
            doneCommand = new Command("DONE", Command.OK, 1);
            backEditCommand = new Command("BACK", Command.CANCEL, 0);
            editTextBox.addCommand(doneCommand);
            editTextBox.addCommand(backEditCommand);
            editTextBox.setCommandListener(this);
            CalenderMidlet.display.setCurrent(editTextBox);
        }
    }
}
