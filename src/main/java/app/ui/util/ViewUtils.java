/*
 * Groups small view helpers: a shared date format, eight drawable state sets, clamping, theme
 * overlay lookup and a tap haptic. Three version checks return a constant true.
 */
package app.ui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ViewUtils {

  public static final  DateFormat  dateFormat = new SimpleDateFormat("MM/dd/yyyy");
  /**
   * Indexed as a bit mask where 1 adds enabled, 2 adds activated and 4 adds pressed. Index 5 holds
   * enabled and pressed, and index 0 holds none of them.
   */
  public static final  int[][]     stateSets  = new int[8][];

  static {
    stateSets[0] = new int[] { 0 };
    stateSets[1] = new int[] { android.R.attr.state_enabled };
    stateSets[2] = new int[] { android.R.attr.state_activated };
    stateSets[3] = new int[] { android.R.attr.state_enabled, android.R.attr.state_activated };
    stateSets[4] = new int[] { android.R.attr.state_pressed };
    stateSets[5] = new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed };
    stateSets[6] = new int[] { android.R.attr.state_activated, android.R.attr.state_pressed };
    stateSets[7] = new int[] { android.R.attr.state_enabled, android.R.attr.state_activated, android.R.attr.state_pressed };
  }

  /**
   * min is tested first, so clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0. With min above
   * max, clamp(5, 8, 2) gives 8.
   */
  public static int clamp(final int i, final int min, final int max) {
    if (i < min) {
      return min;
    }
    return i > max ? max : i;
  }

  public static ContextThemeWrapper resolveThemedContext(Context context,
      int overlayThemeResId, int defaultOverlayThemeResId,
      int themeOverlayAttr, int defaultOverlayAttr) {
    // The first argument is read as an attribute of the context's theme. It yields a theme id, and
    // the second lookup reads themeOverlayAttr from that theme.
    TypedArray overlayThemeAttr =
        context.obtainStyledAttributes(new int[] { overlayThemeResId });

    // Get the overlay theme from the current theme, or fall back to the default
    int overlayThemeId = overlayThemeAttr.getResourceId(0, defaultOverlayThemeResId);
    overlayThemeAttr.recycle();

    TypedArray overlayAttr =
        context.obtainStyledAttributes(overlayThemeId, new int[]{ themeOverlayAttr });

    // Get the resource id from the overlay theme
    int overlayResId = overlayAttr.getResourceId(0, defaultOverlayAttr);
    overlayAttr.recycle();

    return new ContextThemeWrapper(context, overlayResId);
  }

  public static boolean canAnnounceForAccessibility() {
    return true;
  }

  public static boolean isStateSupported() {
    return true;
  }

  public static boolean isApi21OrLater() {
    return true;
  }

  public static int[] getStateSet(int index) {
    // Indexes outside 0 to 7 throw ArrayIndexOutOfBoundsException; the shared array itself is
    // returned.
    return stateSets[index];
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static void performTapHaptic(View view) {
    // isApi21OrLater always returns true, so CLOCK_TICK is used.
    view.performHapticFeedback(isApi21OrLater() ? HapticFeedbackConstants.CLOCK_TICK : HapticFeedbackConstants.VIRTUAL_KEY);
  }
}
