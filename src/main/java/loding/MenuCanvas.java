/*
 * Draws the app's full-screen main menu and the screens it leads to, and turns keys, taps and
 * drags into moves between them. screenState decides what paint draws and how keyPressed reacts.
 * Choosing Disclaimer, About or Help first shows a full-screen ad, and advertisementsCallBack then
 * moves on to the text panel or the info screen. Drags and most taps are turned into the same key
 * codes and sent through keyPressed, so keyboard and touch share one path. NotesCanvas reads the
 * static adManager created here, so this canvas must be built first.
 */
package loding;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;
import unnamed.ImageUtil;

public final class MenuCanvas extends Canvas implements CommandListener,
        AdListener {

    private CalenderMidlet midlet;
    private Image selectedItemImage;
    private Image normalItemImage;
    private Image backgroundImage;
    private Image blankImage;
    private Image backArrowImage;
    private Image privacyImage;
    private Image privacySelectedImage;
    /**
     * Label images drawn on top of the item plates. When isNokiaAsha501 is true, layoutItems swaps
     * in a four-slot array without Exit, so the array length is the item count everywhere.
     */
    private Image menuItemImages[] = new Image[5];
    private int canvasHeight;
    private int canvasWidth;
    private String aboutText;
    private TextScroller textPanel; // shows the about and disclaimer texts
    private int selectedIndex = 0;
    private static int topMargin; // top ad height
    private static int bottomMargin; // bottom ad height
    private static int itemHeight; // height of the selected/unselected item image
    private int firstItemY = 0;
    private int screenState = 1;
    private int mode = 1;
    public static AdManager adManager;
    private int textScreenState = 4;
    /**
     * Top edge of the privacy image as last painted; pointerPressed hit-tests against it, so it
     * stays 0 until the info screen has been drawn once.
     */
    private int privacyLinkY = 0;
    /**
     * True while the arrow keys have the privacy link highlighted; fire then opens the policy URL.
     */
    private boolean privacyChecked = false;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private int itemGap = 5; // gap between two menu items
    private Command backCommand;
    private int pointerY = 0;
    private int dragCount = 0;

    public MenuCanvas(CalenderMidlet midlet) {

        setFullScreenMode(true);
        this.canvasHeight = getHeight();
        this.canvasWidth = getWidth();
        this.midlet = midlet;

        this.aboutText = new String("If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also.");
        adManager = AdManager.getInstance(this.midlet, this.canvasWidth, this.canvasHeight, this, this, CalenderMidlet.adsFlag);
        this.textPanel = new TextScroller();

        // layoutItems reads adManager's top and bottom heights and writes into textPanel, so both
        // must be created above first.
        layoutItems();
        // Here the system BACK command takes the place of the on-screen back arrow, and
        // commandAction handles it.
        if (CalenderMidlet.isNokiaAsha501()) {
            this.backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }

    }

    /**
     * Loads and scales every image, then places the menu and the text panel using the ad heights.
     * Item plates are fitted within 80% of the width and 10% of the height, and labels within 65%
     * and 9%, so each label sits inside its plate. An IOException stops loading at the failing
     * image, but the layout below still runs with whatever itemHeight holds.
     */
    private void layoutItems() {
        int selectedItemMaxHeight;
        int itemMaxHeight;

        selectedItemMaxHeight = ImageUtil.percent(canvasHeight, 10);

        itemMaxHeight = ImageUtil.percent(canvasHeight, 9);
        try {
            if (CalenderMidlet.isNokiaAsha501()) {
                menuItemImages = new Image[4];
            }
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacySelectedImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            selectedItemImage = Image.createImage("/res/menu/slct.png");
            selectedItemImage = ImageUtil.resize(selectedItemImage, ImageUtil.percent(canvasWidth, 80), selectedItemMaxHeight);
            itemHeight = selectedItemImage.getHeight();
            normalItemImage = Image.createImage("/res/menu/unslct.png");
            normalItemImage = ImageUtil.resize(normalItemImage, ImageUtil.percent(canvasWidth, 80), selectedItemMaxHeight);
            topMargin = this.adManager.getTopHeight();

            bottomMargin = this.adManager.getBottomHeight();
            backArrowImage = Image.createImage("/res/game/back.png");
            backArrowImage = ImageUtil.resize(backArrowImage, ImageUtil.percent(canvasWidth, 30), ImageUtil.percent(canvasWidth, 15));
            this.backgroundImage = Image.createImage("/res/splash/backgraund.png");
            this.backgroundImage = ImageUtil.resize(this.backgroundImage, this.canvasWidth, getHeight());
            menuItemImages[0] = Image.createImage("/res/menu/play.png");
            menuItemImages[1] = Image.createImage("/res/menu/Disclamer.png");
            menuItemImages[2] = Image.createImage("/res/menu/About.png");
            menuItemImages[3] = Image.createImage("/res/menu/Help.png");
            // Slot 4 exists only in the five-slot array.
            if (!CalenderMidlet.isNokiaAsha501()) {
                menuItemImages[4] = Image.createImage("/res/menu/Exit.png");
            }

            // translucent full-screen image
            int pixels[] = new int[canvasWidth * canvasHeight]; // screen width * screen height
            // Fills every pixel with one ARGB value; createRGBImage with processAlpha true keeps
            // the 0x55 alpha byte, so the image is partly transparent.
            int i1 = pixels.length;
            while (i1-- != 0) {
                pixels[i1] = 0x550000FF;
            }

            this.blankImage = Image.createRGBImage(pixels, canvasWidth,
                    canvasHeight, true);
            this.blankImage = ImageUtil.resize(this.blankImage, this.canvasWidth, getHeight());
            for (int i = 0; i < menuItemImages.length; i++) {   // scale the images to the screen size
                menuItemImages[i] = ImageUtil.resize(menuItemImages[i], ImageUtil.percent(canvasWidth, 65), itemMaxHeight);
            }


        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // For example, a 320-pixel screen with 50-pixel ads and an itemHeight of 32 leaves 220
        // free and needs 5*32 + 5*5 = 185, so the first item starts at 50 + 17 = 67. The gap term
        // always counts five gaps. When the items don't fit, they start right under the top ad and
        // may run over the bottom one.
        int itemsAllocatedHeight = (canvasHeight - (topMargin + bottomMargin)); // height left after the ads
        int itemsTotalHeight = ((itemHeight * menuItemImages.length) + (this.itemGap * 5));
        if (itemsAllocatedHeight > itemsTotalHeight) {                               // center the menu vertically
            this.firstItemY = (itemsAllocatedHeight - itemsTotalHeight) / 2;
            this.firstItemY = topMargin + firstItemY;
        } else {
            this.firstItemY = topMargin;
        }
        // The panel sits at 20% of the width, just under the top ad. Its track height and view
        // height both come from canvasWidth minus 10, and the scroll bar x is 70% of the width
        // minus padding, inset and bar width.
        int panelWidth = ImageUtil.percent(canvasWidth, 70);
        int innerWidth = canvasWidth - 10;
        textPanel.trackHeight = innerWidth;
        textPanel.scrollBarX = panelWidth - (2 * textPanel.padding) - (2 * textPanel.inset) - textPanel.scrollBarWidth;
        textPanel.viewHeight = innerWidth - (2 * textPanel.padding) - (2 * textPanel.inset);
        this.textPanel.setPosition(ImageUtil.percent(this.canvasWidth, 20), topMargin + 6);
    }

    protected final void paint(Graphics g) {
        // Every paint registers this canvas with the ad manager and sets callBackState to 1, which
        // lets advertisementsCallBack switch screens.
        this.adManager.setCurrentCanvas(this);
        CalenderMidlet.callBackState = 1;
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (screenState == 1) {
            int y = firstItemY;
            for (int i = 0; i < menuItemImages.length; i++) {
                if (i == selectedIndex) {
                    g.drawImage(selectedItemImage, canvasWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(normalItemImage, canvasWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                }
                g.drawImage(menuItemImages[i], canvasWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                y += (MenuCanvas.itemHeight + itemGap);
            }
        }

        if (screenState == 2) {
            textPanel.paint(g);
        } else if (screenState == 3) {
            adManager.setFullScreen(true);
            // When the full-screen ad reports that it drew nothing, the callback runs at once, so
            // the screen moves on without waiting for an ad event.
            boolean done = adManager.drawFullScreen(g);
            if (!done) {
                advertisementsCallBack();
            }
        }
        if (screenState != 3) {
            // The clip is reset to the whole canvas so the bottom ad is not limited by any clip
            // set while drawing the screen above it.
            g.setClip(0, 0, canvasWidth, canvasHeight);
            adManager.setFullScreen(false);
            adManager.setAtBottom(true);
            adManager.drawAd(g, 0, canvasHeight);
        }
        // && binds tighter than ||, so the arrow always shows on the text panel, shows on the info
        // screen only after a touch, and never shows when isNokiaAsha501 is true.
        if (((screenState == 2) || (screenState == textScreenState) && (SplashCanvas.pointerTouched)) && (!CalenderMidlet.isNokiaAsha501())) {
            g.drawImage(backArrowImage, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }

        if (screenState == textScreenState) { // info screen with the privacy policy link

            if (privacyImage != null) {
                int y_co;
                // Five rows spaced font height + 5 apart start above the centre by two font
                // heights plus the image height. For a 320-pixel screen, 14-pixel font and
                // 30-pixel image, y_co = 160 - 28 - 30 = 102, and the privacy image lands at 102 +
                // 4 * 19 = 178.
                y_co = canvasHeight / 2 - (font.getHeight() << 1) - privacyImage.getHeight();
                if (!privacyChecked) {
                    g.drawImage(privacyImage, canvasWidth / 2, y_co + 4 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(privacySelectedImage, canvasWidth / 2, y_co + 4 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                }
                g.setColor(0x00000000);
                g.drawString(AppConfig.appName, canvasWidth / 2, y_co, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppConfig.version, canvasWidth / 2, y_co + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", canvasWidth / 2, y_co + 2 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppConfig.vendor, canvasWidth / 2, y_co + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                privacyLinkY = y_co + (4 * (font.getHeight() + 5));
            } else {
                int y_co = canvasHeight / 2 - (font.getHeight() << 1); // no privacy image
                g.drawString(AppConfig.appName, canvasWidth / 2, y_co, Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppConfig.version, canvasWidth / 2, y_co + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Developed By", canvasWidth / 2, y_co + 2 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                g.drawString(AppConfig.vendor, canvasWidth / 2, y_co + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    /**
     * Handles raw key codes: -7 goes back, -5 selects, -2 moves to the next item or scrolls down,
     * and -1 moves to the previous item or scrolls up. Every key is then passed to the ad manager
     * and the canvas is repainted. The touch handlers call this method with the same codes.
     */
    public final void keyPressed(int key) {

        if (key == -7) {//back
            if (mode == 1) {
                // In mode 2, going back from the text or info screen also returns to the notes
                // canvas.
                if ((screenState == 2) || (screenState == textScreenState)) {
                    screenState = 1;
                }
            } else if (mode == 2) {
                if ((screenState == 2) || (screenState == textScreenState)) {
                    screenState = 1;
                    this.midlet.callNotesCanvas();
                }
            }
        }
        if (key == -5) {

            if (screenState == 1) {
                // Item 0 leaves for the notes list. Items 1 to 3 load the panel text and enter the
                // full-screen ad state, and item 4 stops the MIDlet.
                if (selectedIndex == 0) {
                    CalenderMidlet.display.setCurrent(CalenderMidlet.notesCanvas);
                } else {
                    if (selectedIndex == 1) {
                        screenState = 3;
                        textPanel.setText(AppStrings.appDescription);

                    } else if (selectedIndex == 2) {
                        screenState = 3;
                        textPanel.setText(aboutText);
                    } else if (selectedIndex == 3) {
                        screenState = 3;
                        textPanel.setText(AppStrings.noteDescription);
                    } else if (selectedIndex == 4) {
                        screenState = 3;
                        this.midlet.midpStop();
                    }
                }

            }
            // This check runs after the menu branch, which has already moved any menu selection to
            // state 3, so it only acts when fire is pressed on the info screen with the link
            // highlighted.
            if ((screenState == textScreenState) && (privacyChecked)) {
                CalenderMidlet.midlet.iOpenUrl(AppStrings.privacyPolicyUrl);
            }
        }
        if (key == -2) {
            // Moves the selection down unless it is on the last menu item. On the last item, and
            // on every other screen, the else branch calls setFocus(false, true) before the
            // screen-specific handling below.
            if (selectedIndex < (menuItemImages.length) - 1 && screenState == 1) {
                selectedIndex++;
                this.adManager.setFocus(false, false);
            } else {
                this.adManager.setFocus(false, true);
            }
            if (screenState == 2) {
                this.adManager.setFocus(true, false);
                this.adManager.setFocus(false, true);
                textPanel.scrollDown();
            } else if (screenState == textScreenState) {
                // With only one link, both arrow keys just toggle its highlight, and each toggle
                // also shifts the ad focus.
                if (privacyChecked) {
                    privacyChecked = false;
                    this.adManager.setFocus(false, true);
                } else {
                    privacyChecked = true;
                    this.adManager.setFocus(false, false);
                }
            }
        }
        if (key == -1) {
            // Mirrors the down key: the else branch runs on the first item and on every non-menu
            // screen.
            if (selectedIndex > 0 && screenState == 1) {
                selectedIndex--;
                this.adManager.setFocus(false, false);
            } else {
                this.adManager.setFocus(true, false);
            }
            if (screenState == 2) {
                textPanel.scrollUp();
                this.adManager.setFocus(false, true);
                this.adManager.setFocus(true, false);
            } else if (screenState == textScreenState) {
                if (privacyChecked) {
                    privacyChecked = false;
                    this.adManager.setFocus(true, false);
                } else {
                    privacyChecked = true;
                    this.adManager.setFocus(false, false);
                }
            }
        }
        adManager.handleKey(key);
        repaint();
    }

    /**
     * Hit-tests a tap against the privacy image, the back arrow and the menu rows, then passes it
     * to the ad manager; the press position and a zeroed counter start a new drag.
     */
    protected final void pointerPressed(int x_cod, int y_cod) {
        pointerY = y_cod;
        dragCount = 0;
        if (screenState == textScreenState) { // tap on the privacy policy image
            if (privacyImage != null) {
                // All bounds are strict, and privacyLinkY comes from the last paint of the info
                // screen.
                if ((x_cod > (canvasWidth / 2 - (privacyImage.getWidth() / 2))) && (x_cod < (canvasWidth / 2 + (privacyImage.getWidth() / 2)))) {
                    if ((y_cod > privacyLinkY) && (y_cod < (privacyLinkY + privacyImage.getHeight()))) {
                        try {
                            this.midlet.platformRequest("http://appmaker.example/privacypolicy.html");
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        // The back arrow fills the bottom-right corner. A tap there on the text or info screen
        // acts as the back key and returns before the ad manager sees the tap.
        if ((!CalenderMidlet.isNokiaAsha501()) && ((x_cod > (canvasWidth - backArrowImage.getWidth())) && (y_cod > (canvasHeight - backArrowImage.getHeight())))) { //backArrow
            if ((screenState == 2) || (screenState == textScreenState)) {
                keyPressed(-7);
                return;
            }
        }
        try { //menu option
            itemGap = 5;
            // Rows are walked with the same step paint uses, because itemHeight is the height of
            // the selected plate.
            int u = firstItemY;

            for (int i = 0; i < menuItemImages.length; i++) {
                if ((x_cod > (canvasWidth / 2 - (selectedItemImage.getWidth() / 2)))
                        && (x_cod < (canvasWidth / 2 + (selectedItemImage.getWidth() / 2)))) {
                    if ((y_cod > u) && (y_cod < (u + selectedItemImage.getHeight()))) {
                        // A hit only counts on the menu screen. It selects the row and sends fire,
                        // which may switch to state 3, so later rows no longer match.
                        if (screenState == 1) {
                            selectedIndex = i;
                            MenuCanvas.adManager.setFocus(false, false);
                            keyPressed(-5);
                        }
                    }
                }
                u += itemGap + selectedItemImage.getHeight();
            }
        } catch (Exception e) {
        }
        this.adManager.handlePointer(x_cod, y_cod);
        repaint();
    }

    /**
     * Turns every fourth drag event into one arrow key, so a long drag scrolls step by step.
     * Direction is measured from the press point, because pointerY is not updated here. Only on
     * the text panel does an upward drag send the up key; every other case, including any drag on
     * the menu, sends the down key.
     */
    protected final void pointerDragged(int x, int y) {
        dragCount++;
        if (dragCount % 4 == 0) {
            if (pointerY > y && screenState == 2) {
                keyPressed(-1);
                MenuCanvas.adManager.setFocus(false, false);
            } else {
                keyPressed(-2);
                MenuCanvas.adManager.setFocus(false, false);

            }
        }
    }

    public final void advertisementsCallBack() {
        System.out.println("advertisementsCallBack in menucanvas");
        if (CalenderMidlet.callBackState == 2) {
            return;
        }
        // States: 1 is the menu, 2 is the text panel, 3 is the full-screen ad, and textScreenState
        // is the info screen. When the ad ends or is not drawn, the About item goes to the info
        // screen and the other items go to the text panel. When callBackState is 2, the switch is
        // suppressed.
        if (selectedIndex != 2) {
            screenState = 2;

        } else {
            screenState = textScreenState;
        }
        repaint();
    }

    /**
     * AdListener hook through which the ad manager asks for a redraw.
     */
    public final void repaintCallBack() {
        this.repaint();
    }

    /**
     * Only the isNokiaAsha501 BACK command is registered. On the menu it stops the MIDlet; on any
     * other screen it acts as the back key.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            if (screenState == 1) {
                CalenderMidlet.midlet.midpStop();
                return;
            } else {
                this.keyPressed(-7);
            }
        }
    }
}
