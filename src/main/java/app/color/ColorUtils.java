package app.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class ColorUtils {
    /*
     * Approximate brightness in the range 0..1, weighting green highest and blue lowest.
     */
    public static float luminance(int color) {
        // Weights are 2:3:1 over six. The sum is an int, so "/ 6" truncates before the float
        // divide. For example, white gives 1530 / 6 = 255, then 255 / 255f = 1.0.
        return (Color.red(color) +
                Color.red(color) +
                Color.green(color) +
                Color.green(color) +
                Color.green(color) +
                Color.blue(color)) / 6 / 255f;
    }

    public static int resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Returns 0 when the attribute is not in the theme. Otherwise data is returned whatever
        // the attribute's type.
        boolean found = context.getTheme().resolveAttribute(attr, typedValue, true);
        return found ? typedValue.data : 0;
    }

    /**
     * Blends a foreground color with a background using the alpha channel of the foreground.
     * @param foreground The color to draw with (e.g. 50% transparent red -> 0x7FFF0000)
     * @param background The color to draw onto (e.g. opaque white -> 0xFFFFFFFF)
     * @return The mixed color
     */
    public static int blendColors(int foreground, int background) {
        // Extract RGBA components
        final int fg_r = Color.red(foreground);
        final int fg_g = Color.green(foreground);
        final int fg_b = Color.blue(foreground);
        final int fg_a = Color.alpha(foreground);

        final int bg_r = Color.red(background);
        final int bg_g = Color.green(background);
        final int bg_b = Color.blue(background);
        final int bg_a = Color.alpha(background);

        // Linear interpolation for RGB channels based on foreground alpha
        final int r = (fg_r * fg_a / 255) + (bg_r * bg_a * (255 - fg_a) / 65025);
        final int g = (fg_g * fg_a / 255) + (bg_g * bg_a * (255 - fg_a) / 65025);
        final int b = (fg_b * fg_a / 255) + (bg_b * bg_a * (255 - fg_a) / 65025);

        // The resulting alpha: 255 - ((255-fa) * (255-ba) / 255)
        final int a = fg_a + (bg_a * (255 - fg_a) / 255);

        return Color.argb(a, r, g, b);
    }
}
