/*
 * Sends spoken feedback for a view to accessibility services, and does nothing for a null view.
 */
package app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityEventCompat;

public class AccessibilityUtils {

  /**
   * Makes an announcement for accessibility purposes.
   */
  public static void announce(View view, CharSequence announcement) {
    if (view == null) {
      return;
    }

    // ViewUtils.canAnnounceForAccessibility returns true, so View.announceForAccessibility handles
    // the announcement.
    if (ViewUtils.canAnnounceForAccessibility()) {

      view.announceForAccessibility(announcement);

    } else {

      AccessibilityManager accessibilityManager =
          (AccessibilityManager) view.getContext().getSystemService(
              Context.ACCESSIBILITY_SERVICE);

      // Skips sending when no accessibility service is enabled.
      if (!accessibilityManager.isEnabled()) {
        return;
      }

      // The hand-built event copies the view's class, package and enabled state and carries the
      // text, so services can attribute it to the view.
      AccessibilityEvent event = AccessibilityEvent.obtain(
          AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
      AccessibilityEventCompat.asRecord(event).setSource(view);
      event.setClassName(view.getClass().getName());
      event.setPackageName(view.getContext().getPackageName());
      event.setEnabled(view.isEnabled());
      event.getText().add(announcement);
      accessibilityManager.sendAccessibilityEvent(event);
    }
  }
}
