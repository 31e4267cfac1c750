package loding;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Boots the MIDlet in MicroEmulator as the host does, and reads what its screens draw and open. */
public final class Host {
    /** The URLs the MIDlet asked the device to open with platformRequest. */
    public static final List<String> opened = new Vector<>();

    /** A string drawn by a paint call, at the place it lands on the screen. */
    public record Drawn(String text, int x, int y) {
    }

    /** Boots with the shipped JAD; a non-null iof replaces its IOF value. */
    public static void boot(String iof) throws Exception {
        Path jad = Paths.get("src/main/jad/QuickNotes.jad");
        if (iof != null) {
            Path copy = Files.createTempFile("QuickNotes", ".jad");
            // Replaces only the exact text "IOF: Yes"; if the shipped JAD spells it otherwise, the
            // override does nothing.
            Files.writeString(copy, Files.readString(jad).replace("IOF: Yes", "IOF: " + iof));
            jad = copy;
        }
        String prefix = "MIDlet requests that the device handle the following URL: ";
        // Each boot adds one more listener and none is removed here, so opened collects URLs
        // across all boots in one JVM.
        Message.addListener((level, title, text, e) -> {
            if (text.startsWith(prefix)) {
                opened.add(text.substring(prefix.length()));
            }
        });
        // --usesystemclassloader loads the MIDlet with the test's class loader, so the test reads
        // the same static fields the MIDlet sets.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.toString(), "loding.CalenderMidlet"});
    }

    /** Points the MIDlet's HTTP connections at a stand-in on this machine. */
    public static void proxyTo(int port) {
        // Must run before boot for the MIDlet's HTTP connections to use it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, then asserts once more.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static boolean destroyed() {
        // The context is gone once the MIDlet is destroyed.
        return MIDletBridge.getMIDletContext(CalenderMidlet.midlet) == null;
    }

    public static Object field(Object owner, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The command with this label on a screen, as its soft keys offer it. */
    public static Command command(Displayable screen, String label) {
        try {
            // getCommands is not public on Displayable, so it is reached by reflection.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            for (Object c : (Vector<?>) m.invoke(screen)) {
                // Labels must match exactly, case included ("BACK" and "Back" differ).
                if (((Command) c).getLabel().equals(label)) {
                    return (Command) c;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no command " + label);
    }

    /** The strings that one paint call draws. */
    public static List<Drawn> drawn(Consumer<Graphics> paint) {
        List<Drawn> drawn = new ArrayList<>();
        paint.accept(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                // Adds the translation so positions are screen coordinates and can be compared
                // across scrolling.
                drawn.add(new Drawn(s, x + getTranslateX(), y + getTranslateY()));
            }

            public void drawImage(Image i, int x, int y, int anchor) {
            }

            public void drawLine(int x1, int y1, int x2, int y2) {
            }

            public void fillRect(int x, int y, int w, int h) {
            }

            public void setColor(int rgb) {
            }

            public void setClip(int x, int y, int w, int h) {
            }

            public void setFont(Font font) {
            }

            // Paint code that measures text needs a font; all other drawing is dropped.
            public Font getFont() {
                return Font.getDefaultFont();
            }
        });
        return drawn;
    }

    public static List<String> texts(Consumer<Graphics> paint) {
        List<String> texts = new ArrayList<>();
        drawn(paint).forEach(d -> texts.add(d.text()));
        return texts;
    }
}
