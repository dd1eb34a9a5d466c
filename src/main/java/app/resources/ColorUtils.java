package app.resources;

import android.graphics.Color;

public class ColorUtils {

    // Perceived brightness of the color; above the threshold counts as light
    public static boolean isLightColor(int color) {
        // The weights sum to 1 (0.241 + 0.691 + 0.068), so the result stays within 0..255.
        return (Math.sqrt(Color.red(color) * Color.red(color) * .241 +
                Color.green(color) * Color.green(color) * .691 +
                Color.blue(color) * Color.blue(color) * .068) > 130);
    }
}
