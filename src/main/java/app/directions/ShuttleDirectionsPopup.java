/*
 * A draggable popup that lists shuttle pickup directions, showing them in a vertical RecyclerView
 * with dividers through DirectionsAdapter. showNear places it under a given button and sizes it to
 * that button. A touch listener on the content view moves the popup as the finger drags it.
 * Tapping the close view sets loading on the LoadingView callback and dismisses the popup.
 */
package app.directions;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.pickup.LoadingView;
import app.ui.decor.LinearDividerDecoration;

import java.util.List;

import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

public class ShuttleDirectionsPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Position of the last ACTION_DOWN within the content view; each move places the popup so the
     * finger stays at this point of it.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    /**
     * Told to start loading when the close view is tapped.
     */
    public final LoadingView callback;

    public ShuttleDirectionsPopup(Context context, List<MSAirports.PickUpDirection> directions, LoadingView callback) {
        super(context);
        this.callback = callback;

        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_shuttle_directions, null, false);
        setContentView(rootView);

        View mainView = getContentView();
        // A background drawable is set on the popup window.
        ColorDrawable cd = new ColorDrawable(UiHelper.getColor(context, R.color.primary_white_dialog));
        setBackgroundDrawable(cd);

        ((TextView) UiHelper.findViewIn(mainView, R.id.vlr_tv_close)).setOnClickListener(this);

        RecyclerView rv = (RecyclerView) UiHelper.findViewIn(mainView, R.id.common_recyclerView);
        // Padding is cleared on the list inside the popup.
        rv.setPadding(0, 0, 0, 0);
        rv.setBackgroundColor(UiHelper.getColor(context, R.color.vlr_bg));

        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);

        //If the content of the RecyclerView doesn't change, you might want to improve performance by setting this to true.
         rv.setHasFixedSize(true);

        //Add dividers
        rv.addItemDecoration(new LinearDividerDecoration(context, true, R.dimen.vld_height_divider, R.color.vlr_divider));

        //set animator
        rv.setItemAnimator(new DefaultItemAnimator());

        DirectionsAdapter directionsAdapter = new DirectionsAdapter(directions);
        rv.setAdapter(directionsAdapter);

        // Lets the user drag the popup around
        mainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Only down and move are handled; any other action leaves the popup where it is.
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffsetX = (int) event.getX();
                        touchOffsetY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: a raw touch at (500, 800) with a stored offset of (40, 30)
                        // moves the popup to (460, 770). The -1 arguments keep its current width
                        // and height.
                        int newX = (int) event.getRawX();
                        int newY = (int) event.getRawY();
                        newX = newX - touchOffsetX;
                        newY = newY - touchOffsetY;
                        update(newX, newY, -1, -1);
                        break;
                }
                // Returning true consumes the gesture, so move events keep arriving after the
                // down.
                return true;
            }

        });
    }

    public void showNear(final TextView btnView) {
        Rect windowRect = UiHelper.getScreenRect(btnView);

        // The popup's top-left is placed at the button's left edge and just below its bottom, in
        // screen coordinates.
        showAtLocation(btnView, Gravity.TOP | Gravity.START, windowRect.left, windowRect.bottom);

        int width = btnView.getWidth();
        int height = btnView.getMaxHeight();

        // Resizing happens after showing, making the popup as wide as the button and as tall as
        // the button's max height.
        update(width, height);
    }

    @Override
    public void onClick(View v) {
        // Only the close view reacts; the callback is told to load before the popup is dismissed.
        int id = R.id.vlr_tv_close;
        if (id == v.getId()){
            callback.setLoading(true);
            ShuttleDirectionsPopup.this.dismiss();
        }
    }
}
