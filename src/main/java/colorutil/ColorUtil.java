/*
 * Color helpers on packed ARGB ints. lighten moves each RGB channel toward 255 as c·(1−f)+255·f,
 * so red 100 at f 0.5 gives 177 after truncation; applyAlphaFactor scales only alpha with
 * rounding, so 255 at 0.5 gives 128.
 */
package colorutil;

import android.graphics.Color;

public class ColorUtil {

  // Blends the color toward white by the given fraction, keeping its alpha
  public static int lighten(int color, float fraction) {
    float red = Color.red(color);
    float remaining = 1.0f - fraction;
    int green = (int) ((Color.green(color) * remaining / 255.0f + fraction) * 255.0f);
    int blue = (int) ((Color.blue(color) * remaining / 255.0f + fraction) * 255.0f);
    return Color.argb(Color.alpha(color), (int) ((red * remaining / 255.0f + fraction) * 255.0f), green, blue);
  }

  public static int applyAlphaFactor(int color, float factor)
  {
      return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
  }
}
