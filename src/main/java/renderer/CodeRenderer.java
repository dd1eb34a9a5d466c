/*
 * Converts a ZXing BitMatrix into an ARGB_8888 bitmap of the same size, one pixel per module.
 */
package renderer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

/**
 * Draws an encoded code as a bitmap: black for each set module, white elsewhere.
 */
public class CodeRenderer {

    public Bitmap render(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: in a matrix 3 wide, module (2, 1) lands at 1 * 3 + 2 = 5. This
                // matches the stride of width passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
