/*
 * Watches an Activity's content layout and tells a listener whether the soft keyboard looks shown,
 * judged by how much of the window the visible frame leaves uncovered. attach builds a detector
 * that registers itself as a global layout listener on the first child of the content view, and
 * stores it in a static map keyed by the callback. detach unregisters that detector and drops its
 * map entry. On each layout pass visibility is worked out again; the listener hears the first
 * result and after that only changes.
 */
package app.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * Null until the first report, so the first layout pass always notifies.
     */
    public Boolean lastKeyboardVisible = null;
    public KeyboardVisibilityListener callback;
    public final View contentView;

    /**
     * Holds each detector, and through it the content view, until detach is called for its
     * callback.
     */
    public static final HashMap<KeyboardVisibilityListener, KeyboardVisibilityDetector>
            listeners = new HashMap<>();

    public static void attach(Activity activity, KeyboardVisibilityListener callback) {
        // Removing any earlier detector for the same callback first leaves one layout listener per
        // callback.
        detach(callback);
        listeners.put(callback, new KeyboardVisibilityDetector(activity, callback));
    }

    public static void detach(KeyboardVisibilityListener callback) {
        if (listeners.containsKey(callback)) {
            listeners.get(callback).unregister();
            listeners.remove(callback);
        }
    }

    public KeyboardVisibilityDetector(Activity activity, KeyboardVisibilityListener callback) {
        this.callback = callback;

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content container must already hold a child view, so attach belongs after the layout
        // is set.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * This initializer runs before the constructor body, so the density assigned there is the one
     * kept.
     */
    public float density = 1;

    public final void unregister() {
        // Clearing the callback also silences any layout pass that is already queued.
        callback = null;
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int contentViewTop =
                contentView.getRootView().getHeight();

        // With a 1920 px root view, a visible frame 1100 px tall and density 2.625, heightDiff is
        // 820 px, about 312 dp, so the keyboard counts as shown.
        int heightDiff = contentViewTop - (rect.bottom - rect.top);

        // the keyboard counts as shown when more than 200dp of the window is covered
        boolean isVisible = heightDiff / density > 200.0F;
        if (callback != null && (lastKeyboardVisible == null || isVisible != lastKeyboardVisible)) {
            lastKeyboardVisible = isVisible;
            callback.onKeyboardVisibilityChanged(isVisible);
        }
    }
}
