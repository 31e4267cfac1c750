package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Scaling helpers for the screens' images.
 */
public final class ImageUtil {

    /**
     * Returns the given percentage of a value, e.g. percent(240, 80) is 192.
     */
    public static int percent(int value, int percent) {
        // Multiplies before dividing so small percentages keep their precision; the result is
        // truncated toward zero, e.g. percent(10, 33) is 3.
        return value * percent / 100;
    }

    /**
     * Scales an image to the given size by nearest neighbour, keeping its alpha.
     */
    public static Image resize(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Source row for output row y, e.g. 100 source rows scaled to 50 take every second
            // row; divided before multiplying by sourceWidth so it is a whole row.
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
            }
        }
        // true keeps the alpha byte of each ARGB pixel.
        return Image.createRGBImage(pixels, width, height, true);
    }
}
