/*
 * Places a TriangleTipsView popup next to an anchor view. computePositionImpl measures the tip at
 * its natural size, reads the anchor's window location and picks a side from the tip's triangle
 * gravity. It centers the popup on the anchor along the other axis, clamps it to the screen and
 * passes the overflow to the tip as an offset. TooltipBuilder holds the tip, anchor and dismiss
 * listener and creates the PopupWindow. show posts the positioning to the anchor so it runs once
 * the anchor is laid out, then shows the popup at the computed top-left.
 */
package app.tooltip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import mp.wallypark.ui.customview.tooltip.TriangleTipsView;

/**
 * <p>
 * Collaborator responsible for positioning and displaying a tooltip popup anchored to a view.
 */
public class TooltipPositioner {


    /**
     * Entry point used by TooltipBuilder.show; gives the same result as computePositionImpl.
     */
    public static int[] computePosition(View anchorView, TriangleTipsView triangleTipsView) {
        return computePositionImpl(anchorView, triangleTipsView);
    }

    /**
     * Compute the position for the tooltip and set the triangle offset on the tooltip view.
     *
     * @param anchorView      The view to which the tooltip is anchored.
     * @param triangleTipView The tooltip content view (measured here).
     * @return int[] where [0] left/x and [1] top/y.
     */
    public static int[] computePositionImpl(View anchorView, TriangleTipsView triangleTipView) {
        int[] location = new int[2];
        // If the gravity matches none of the four cases, both stay 0 and no offset is passed to
        // the tip.
        int x = 0, y = 0;
        anchorView.getLocationInWindow(location);

        // Ensure we have valid measurements
        triangleTipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The UNSPECIFIED specs let the tip report its natural size, which is read before the
        // popup is ever shown.
        int tooltipWidth = triangleTipView.getMeasuredWidth();
        int tooltipHeight = triangleTipView.getMeasuredHeight();

        // For an anchor at (100, 400) sized 200 x 80, the center is (200, 440).
        int anchorCenterX = location[0] + anchorView.getWidth() / 2;
        int anchorCenterY = location[1] + anchorView.getHeight() / 2;

        // Determine direction
        int direction = triangleTipView.getTriangleGravity();
        switch (direction) {
            // Left of the anchor, centered vertically: center y 440 and tip height 120 give a top
            // of 380. offsetY is the negative overflow when that top is above the screen, the
            // positive overflow when the bottom passes the screen height, and 0 otherwise.
            case 3:
                // Tooltip to the left of the anchor
                x = location[0] - tooltipWidth;
                int halfHeight = tooltipHeight / 2;
                int topOffset = anchorCenterY - halfHeight;
                int offsetY;
                // For center y 40 and height 120, topOffset is -20, so offsetY is -20 and y clamps
                // to 0.
                if (topOffset < 0) {
                    offsetY = topOffset;
                } else {
                    int bottom = anchorCenterY + halfHeight;
                    // For screen height 1920, center 1900 and height 120, bottom is 1960, so
                    // offsetY is 40 and y = min(1800, 1840) = 1800.
                    offsetY = bottom > Resources.getSystem().getDisplayMetrics().heightPixels ?
                            (bottom - Resources.getSystem().getDisplayMetrics().heightPixels) : 0;
                }
                triangleTipView.setOffSetY(offsetY);
                // Keeps the top within 0 to screen height minus tip height; a tip taller than the
                // screen gets 0 from the max.
                y = Math.max(0, Math.min(Resources.getSystem().getDisplayMetrics().heightPixels - tooltipHeight, topOffset));
                break;
            case 1:
                // Tooltip to the right of the anchor
                x = location[0] + anchorView.getWidth();
                int halfHeightRight = tooltipHeight / 2;
                int topOffsetRight = anchorCenterY - halfHeightRight;
                int offsetYRight;
                if (topOffsetRight < 0) {
                    offsetYRight = topOffsetRight;
                } else {
                    int bottom = anchorCenterY + halfHeightRight;
                    offsetYRight = bottom > Resources.getSystem().getDisplayMetrics().heightPixels ?
                            (bottom - Resources.getSystem().getDisplayMetrics().heightPixels) : 0;
                }
                triangleTipView.setOffSetY(offsetYRight);
                y = Math.max(0, Math.min(Resources.getSystem().getDisplayMetrics().heightPixels - tooltipHeight, topOffsetRight));
                break;
            case 4:
                // Tooltip above the anchor
                y = location[1] - tooltipHeight;
                int halfWidth = tooltipWidth / 2;
                int startX = anchorCenterX - halfWidth;
                int offsetX;
                if (startX < 0) {
                    offsetX = startX;
                } else {
                    int right = anchorCenterX + halfWidth;
                    offsetX = right > Resources.getSystem().getDisplayMetrics().widthPixels ? (right - Resources.getSystem().getDisplayMetrics().widthPixels) : 0;
                }
                triangleTipView.setOffSetX(offsetX);
                x = Math.max(0, Math.min(Resources.getSystem().getDisplayMetrics().widthPixels - tooltipWidth, startX));
                break;
            case 2:
                // Tooltip below the anchor
                y = location[1] + anchorView.getHeight();
                int halfWidthBottom = tooltipWidth / 2;
                int startXBottom = anchorCenterX - halfWidthBottom;
                int offsetXBottom;
                if (startXBottom < 0) {
                    offsetXBottom = startXBottom;
                } else {
                    int right = anchorCenterX + halfWidthBottom;
                    offsetXBottom = right > Resources.getSystem().getDisplayMetrics().widthPixels ? (right - Resources.getSystem().getDisplayMetrics().widthPixels) : 0;
                }
                triangleTipView.setOffSetX(offsetXBottom);
                x = Math.max(0, Math.min(Resources.getSystem().getDisplayMetrics().widthPixels - tooltipWidth, startXBottom));
                break;
        }
        // Only the centered axis is clamped, so y above or below the anchor, and x left or right
        // of it, can fall off the screen.
        return new int[]{x, y};
    }

    /**
     * show needs setAnchorView and setTriangleTipsView called first, because it reads both fields.
     */
    public static class TooltipBuilder {

        public final Context context;
        public TriangleTipsView triangleTipsView;
        public PopupWindow.OnDismissListener onDismissListener;
        public View anchorView;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        /**
         * Builds the PopupWindow based on current configuration.
         *
         * @return configured PopupWindow instance.
         */
        public PopupWindow build() {
            // The popup wraps its content, matching the size the tip measured in
            // computePositionImpl.
            PopupWindow popupWindow = new PopupWindow(triangleTipsView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // The empty bitmap background, together with the focusable and outside-touchable
            // settings, lets a touch outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(onDismissListener);
            return popupWindow;
        }

        public TooltipBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public TooltipBuilder setTriangleTipsView(TriangleTipsView triangleTipsView) {
            this.triangleTipsView = triangleTipsView;
            return this;
        }

        public TooltipBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Builds the tooltip and displays it anchored to the provided view once the view is laid out.
         */
        public PopupWindow show() {
            // The popup is returned before it is visible; it appears only when the posted runnable
            // runs.
            PopupWindow popupWindow = build();
            // Posting defers measuring and positioning until the anchor is attached and laid out,
            // so its size and location are real.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    int[] position = computePosition(anchorView, triangleTipsView);
                    // TOP | LEFT gravity makes the computed x and y the popup's top-left corner.
                    popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, position[0], position[1]);
                }
            });
            return popupWindow;
        }
    }
}
