/*
 * Wraps the map view in a FrameLayout and reports each touch down and touch up to one listener
 * before normal dispatch, so the listener sees every gesture's start and end. The listener must be
 * set before the first touch reaches the wrapper.
 */
package mp.wallypark.utility.mapWork;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * TouchableWrapper is used to capture the event in which user has touched the map.
 */
public class TouchableWrapper extends FrameLayout {
    /**
     * Only one listener is kept; a later setTouchListener replaces it.
     */
    public TouchListener touchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Moves and cancels are not reported and pass straight through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onTouchDown();
                break;

            case MotionEvent.ACTION_UP:
                touchListener.onTouchUp();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouchDown();
        void onTouchUp();
    }
}
