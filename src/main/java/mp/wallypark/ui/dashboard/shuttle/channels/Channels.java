/*
 * Shows a dialog that lists channels from the "bunData" argument vertically and passes the id from
 * "selectedText" to the adapter. The header gets drawables on both sides and a touch listener; the
 * "bunDataId" flag, kept in rightIconOnly, picks whether only the right drawable or only the left
 * one responds. Picking a channel returns it as the "bunData" extra with RESULT_OK to the target
 * fragment and dismisses. The left drawable dismisses and then reports RESULT_CANCELED, while the
 * right drawable dismisses without a result.
 */
package mp.wallypark.ui.dashboard.shuttle.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.ui.decor.LinearDividerDecoration;
import ui.channels.ChannelAdapter;

import java.util.ArrayList;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

public class Channels extends AppCompatDialogFragment implements View.OnTouchListener, ItemClickListener<MSAirports.Channel> {


    // ============================================================================================
    // CONTEXT

    public Context context;
    /**
     * Assigned in onViewCreated and read by onTouch, which measures the compound drawables on this
     * header.
     */
    public TextView titleView;
    /**
     * Overwritten from the arguments in onViewCreated; true lets only the right drawable close the
     * dialog, false lets only the left one.
     */
    public boolean rightIconOnly = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    // ============================================================================================
    // LIFECYCLE

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the airport dialog layout, but without setCancelable(false), so the dialog keeps
        // its default cancelable setting.
        return inflater.inflate(R.layout.fragment_dialog_airports, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // whether only the right icon of the header handles touches
        rightIconOnly = getArguments().getBoolean("bunDataId");

        // eval header
        titleView = UiHelper.findViewIn(view, R.id.vl_tv_header);
        titleView.setText(R.string.vlc_select_channel);

        // get channels and selected channel from the arguments
        final ArrayList<MSAirports.Channel> channels = getArguments().getParcelableArrayList("bunData");
        String channelId = getArguments().getString("selectedText");

        Drawable drawableLeft = UiHelper.getDrawable(Channels.this, 2131231125);
        Drawable drawableEnd = UiHelper.getDrawable(Channels.this, 2131231128);

        // With intrinsic bounds each drawable's bounds match its own size, which onTouch then
        // reads as the width and height of the hit zones.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableEnd, null);
        titleView.setOnTouchListener(Channels.this);

        RecyclerView recyclerView = UiHelper.findViewIn(view, R.id.common_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that adapter changes won't alter its own size, so it can
        // skip full relayouts.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearDividerDecoration(context, R.dimen.vlc_height_divider, R.color.vlc_divider));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the selected id and this fragment as its click listener, so taps reach
        // itemClickListener.
        ChannelAdapter adapter = new ChannelAdapter(channels, channelId, Channels.this);
        recyclerView.setAdapter(adapter);
    }



    // ============================================================================================
    // ITEM CLICK LISTENER

    @Override
    public void itemClickListener(MSAirports.Channel channel) {
        Intent intent = new Intent();
        intent.putExtra("bunData", channel);
        // The chosen channel reaches the target before dismiss(), so the caller must have set a
        // target fragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }


    // ============================================================================================
    // COMPOUND DRAWABLE TOUCH LISTENER

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only ACTION_DOWN is checked; every other action falls through to return false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Drawable drawableRight = titleView.getCompoundDrawables()[2];

            int rightXPosStart = titleView.getRight() - titleView.getPaddingRight();
            // For example, right 400, right padding 16 and a 24 px wide drawable give 384 and 360
            // as the bounds of the right zone.
            int rightXPosEnd = rightXPosStart - drawableRight.getBounds().width();
            int yPositionTop = titleView.getPaddingTop();
            float y = motionEvent.getY();
            // The bounds height is already in pixels; for example, a height of 48 gives a bottom
            // edge 48 px below the top padding.
            int drawableHeightPx = drawableRight.getBounds().height();
            int yPositionBottom = yPositionTop + drawableHeightPx;

            // Touches above the top padding are ignored for both sides.
            if (y < yPositionTop) return false;


            // In this mode y must also be no lower than the right drawable's bottom edge; a hit
            // closes the dialog with no result sent.
            if (rightIconOnly) {

                float x = motionEvent.getX();
                if (x <= rightXPosStart && x >= rightXPosEnd && y <= yPositionBottom) {
                    dismissAllowingStateLoss();
                    return true;
                }

            } else {

                Drawable drawableLeft = titleView.getCompoundDrawables()[0];
                // The left zone starts at the view's left edge plus its padding and extends by the
                // drawable width; for example, left 0, padding 16 and width 24 give x from 16 to
                // 40.
                int leftXPosStart = titleView.getLeft() + titleView.getPaddingLeft();
                int leftXPosEnd = leftXPosStart + drawableLeft.getBounds().width();
                // Bottom edge of the left zone: the left drawable's height added to the top
                // padding.
                int xPositionYBottom = drawableLeft.getBounds().height() + yPositionTop;
                
                float x = motionEvent.getX();
                if (x <= leftXPosEnd && x >= leftXPosStart && y <= xPositionYBottom) {
                    dismissAllowingStateLoss();
                    // dismissAllowingStateLoss() runs first and then RESULT_CANCELED is sent; the right icon path sends
                    // no result at all.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
                    return true;
                }
            }
        }
        // Misses and other actions return false, so the TextView keeps its default touch handling.
        return false;
    }
    
    
}
