package loding;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScroller {
	/**
	 * The amount of pixels to scroll when using scrollUp() or scrollDown(). *
	 */
	private static final int SCROLL_DELTA = 25;
	/**
	 * Width of the scrollbar thumb, in pixels. *
	 */
	public int scrollBarWidth = 4;
	/* Details of the 'thumb' (the marker on the scrollbar). */
	/**
	 * Height of the 'thumb' (the marker on the scrollbar). *
	 */
	private int thumbHeight = 0;
	/**
	 * Y position of the 'thumb' (the marker on the scrollbar). *
	 */
	private int thumbY = 0;
	/**
	 * Colour of the 'thumb'. *
	 */
	private int thumbColor = 0XFF;
	/**
	 * Padding around the text, in pixels. *
	 */
	public int padding = 1;
	/**
	 * Font used to display the text. *
	 */
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private int reserved = 0;
	/**
	 * Inset of the text, added to the padding. *
	 */
	int inset = 1;
	/**
	 * Spacing between lines of text. *
	 */
	private int lineSpacing = 2;
	/**
	 * Height of the scroll bar track, in pixels. *
	 */
	int trackHeight = 0;
	/**
	 * X coordinate of the scroll bar, also used as the wrapping width of the
	 * text. *
	 */
	int scrollBarX = 0;
	/**
	 * Height of the visible text area, in pixels. *
	 */
	int viewHeight = 0;
	/**
	 * Current scroll position in the text, in pixels. *
	 */
	private int scrollOffset = 0;
	/**
	 * Total height of the text, in pixels. *
	 */
	private int totalHeight = 0;
	/**
	 * The text after being broken up into lines. *
	 */
	private String[] lines = null;
	private int x;
	private int y;

	/**
	 * Sets the location of this component.
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public final void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Paints the text and the scrollbar on the specified Graphics object.
	 * 
	 * @param g
	 *            The screen's <code>Graphics</code> object.
	 */
	public final void paint(final Graphics g) {
		int i;
		/* Setup the drawing area. */
		g.translate(x, y);
		/* Draw the text. */
		g.setColor(0x000000);
		g.setFont(this.font);
		g.translate(padding + inset, padding + inset);

		if (this.lines != null) {
			for (i = 0; i < this.lines.length; i++) {
				g.drawString(lines[i], 0, i
						* (font.getHeight() + this.lineSpacing)
						- this.scrollOffset, Graphics.LEFT | Graphics.TOP);
			}
		}
		/* Draw the scrollbar. */
		if ((this.thumbHeight) < (trackHeight - 15)) {

			g.setColor(thumbColor);

			g.fillRect(scrollBarX, this.thumbY, scrollBarWidth, this.thumbHeight);

		}

		// -----------------
		// Restore the original drawing area.
		g.translate(-(padding + inset), -(padding + inset));
		g.translate(-x, -y);
		// -----------------
	}

	/**
	 * Scrolls the text down by <code>SCROLL_DELTA</code> pixels. The scrolling
	 * will not continue beyond the end of the text.
	 */
	public final void scrollDown() {
		scrollBy(SCROLL_DELTA);
	}

	/**
	 * Scrolls the text up by <code>SCROLL_DELTA</code> pixels. The scrolling
	 * will not continue past the start of the text.
	 */
	public final void scrollUp() {
		scrollBy(-SCROLL_DELTA);
	}

	/**
	 * Internal method for scrolling the text up or down.
	 * 
	 * @param offset
	 *            the amount to scroll, in pixels.
	 */
	private void scrollBy(final int offset) {
		/* Apply the scroll. */
		this.scrollOffset += offset;
		/* Don't allow scrolling to go too far off the end limits. */
		if (this.scrollOffset < 0) {
			this.scrollOffset = 0;
		} else if (this.scrollOffset > (this.totalHeight - this.viewHeight)) {
			this.scrollOffset = Math.max(0, this.totalHeight - this.viewHeight);
		}
		/* Move the scroll bar to show the new scroll offset. */
		this.thumbY = (this.viewHeight * this.scrollOffset)
				/ this.totalHeight;
	}

	/**
	 * Sets the text for this TextScroller
	 * 
	 * @param textIn
	 *            String The text to set to the TextScroller.
	 */
	public final void setText(final String textIn) {

		System.out.println("setText " + textIn);
		// Wrapping uses scrollBarX as the width, so scrollBarX must be set before calling setText.
		this.lines = wrapText(textIn.trim(), this.font, this.scrollBarX);
		/* Work out the total height of the lines of text. */
		this.totalHeight = this.lines.length
				* (this.lineSpacing + this.font.getHeight());
		/* Work out the proportion of the view's height shown. */
		this.thumbHeight = Math.min(this.viewHeight, (this.viewHeight * this.viewHeight)
				/ this.totalHeight);
		/* Start the scroll bar at the top. */
		this.thumbY = 0;
		this.scrollOffset = 0;
	}

	/**
	 * Takes as input a String, a Font and the width where it has to be drawn.
	 * It returns an array of String, each element of the array is a single
	 * line of the text. This method takes care of word wrapping; a space
	 * followed by '!' also ends the current line.
	 * 
	 * @param text
	 *            String
	 * @param font
	 *            Font
	 * @param width
	 *            int
	 * @return String[]
	 */
	private static String[] wrapText(final String text,
			final Font font, final int width) {

		String ch = "";
		String ch1 = "!";

		final Vector result = new Vector();
		final StringBuffer line = new StringBuffer();
		int iPosStart = 0;
		int iPos;
		// Find the end of the first word
		if ((iPos = text.indexOf(' ')) == -1) {
			iPos = text.length();
		}
		int width_of_space;
		int width_till_now = 0;
		String word;
		width_of_space = font.stringWidth(" ");
		while (iPos != -1) {
			word = text.substring(iPosStart, iPos);
			// ch is the character after the space; within the last three characters it is empty.
			ch = "";
			if (iPos < text.length() - 3) {
				ch = text.substring(iPos + 1, iPos + 2);
			}
			ch.trim();
			final int width_of_word = font.stringWidth(word);
			// If the new word cannot fit into the current line
			width_till_now += width_of_word;
			if (line.length() > 0) {
				width_till_now += width_of_space;
			}
			// A word wider than the whole width still goes on its own line, because a break needs
			// a non-empty line.
			if (line.length() > 0 && width_till_now > width) {
				// Add the current line to the result
				result.addElement(line.toString());
				line.setLength(0);
				line.append(word);
				width_till_now = width_of_word;
			} else { // The new word fits into the current line..so append it to
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}
			// " !" after the word ends the line
			if (ch1.equalsIgnoreCase(ch)) {
				result.addElement(line.toString());
				line.setLength(0);
				width_till_now = 0;
			}
			if (iPos == text.length()) {
				break;
			}

			if (ch1.equalsIgnoreCase(ch)) {
				// Skips the space and the "!" together.
				iPosStart = iPos + 2;
			} else {
				iPosStart = iPos + 1;
			}
			if ((iPos = text.indexOf(' ', iPosStart)) == -1) {
				iPos = text.length();
			}
		}
		// Is there some thing left over which we didn't draw
		// inside the loop above...put it in the result array
		if (line.length() > 0) {
			result.addElement(line.toString());
		}
		// the temporary counter array is used to create a
		// new array which will be returned as the final
		// result.
		final String counter[] = new String[result.size()];
		result.copyInto(counter);
		return counter;
	}

}
