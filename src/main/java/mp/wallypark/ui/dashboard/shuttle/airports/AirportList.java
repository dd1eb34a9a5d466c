/*
 * Shows a full-width, non-cancelable dialog that lists locations from the fragment arguments in a
 * two-column grid. The "bunData" argument holds the list, and the "bunDataId" flag decides whether
 * a touch on the header's right drawable can close the dialog. Tapping an item casts it to
 * MSAirports, returns it as the "bunData" extra with RESULT_OK to the target fragment, then
 * dismisses; the header close sends no result. The caller must supply both arguments and a target
 * fragment.
 */
package mp.wallypark.ui.dashboard.shuttle.airports;

import android.app.Activity;
import android.app.Dialog;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.location.LocationListAdapter;
import app.ui.decor.GridSpacingDecoration;

import java.util.List;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MCommonLocation;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

public class AirportList extends AppCompatDialogFragment implements View.OnTouchListener, ItemClickListener<MCommonLocation> {



    // ============================================================================================
    // CONTEXT

    public Context context;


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
        // With the dialog non-cancelable, an item tap and, when enabled, the header's right icon
        // are the ways to close it.
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_dialog_airports, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() may return null, so the layout is set only when there is a dialog. The dialog then
        // fills the width and wraps its content in height.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // eval header data
        TextView header = UiHelper.findViewIn(view, R.id.vl_tv_header);
        // When the flag is false, no touch listener is set, so the header gives no way to close
        // the dialog.
        boolean isOriginLocation = getArguments().getBoolean("bunDataId");
        if (isOriginLocation) {
            header.setOnTouchListener(AirportList.this);
        }

        // list of locations passed in the arguments
        final List<? extends MCommonLocation> locations = getArguments().getParcelableArrayList("bunData");

        // setup recycler grid view with 2 columns
        RecyclerView recyclerView = UiHelper.findViewIn(view, R.id.common_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // with an odd count the last item spans both columns
                if (locations.size() % 2 == 1) {
                    // For example, with 5 locations positions 0 to 3 take one column each and
                    // position 4 takes both, so the last row is not half-filled.
                    return (position != locations.size() - 1) ? 1 : 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
            // setup item offset
        int gridSpacing = getResources().getDimensionPixelSize(R.dimen.vl_height_divider);
            // add offset to item in recyclerview
        recyclerView.addItemDecoration(new GridSpacingDecoration(gridSpacing, 2));
        // The adapter gets this fragment as its ItemClickListener, so taps arrive in
        // itemClickListener.
        LocationListAdapter locationListAdapter = new LocationListAdapter(locations, AirportList.this);
        recyclerView.setAdapter(locationListAdapter);
    }




    /**
     * Scales by the display density and rounds; for example, 24 dp at density 2.0 gives 48 px.
     */
    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches on any view other than the header return false, leaving them unconsumed.
        if (R.id.vl_tv_header != view.getId()) {
            return false;
        }
        TextView textView = (TextView) view;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Index 2 of getCompoundDrawables is the right drawable; the header must have one,
            // since its bounds are read next.
            Drawable drawableRight = textView.getCompoundDrawables()[2];
            int rightXPosStart = textView.getRight() - textView.getPaddingRight();
            // The hit zone runs leftward from the inner right edge by the drawable width; for
            // example, right 400, right padding 16 and width 24 give 384 and 360, and x must lie
            // between them.
            int rightXPosEnd = rightXPosStart - drawableRight.getBounds().width();
            int yPositionTop = textView.getPaddingTop();
            float y = motionEvent.getY();
            int drawableHeightPx = dpToPx(drawableRight.getBounds().height());
            float x = motionEvent.getX();
            if (x <= rightXPosStart && x >= rightXPosEnd) {
                // A hit closes the dialog without sending a result to the target and returns true
                // to consume the touch.
                dismissAllowingStateLoss();
                return true;
            }
        } return false;
    }


    // ============================================================================================
    // ITEM CLICK LISTENER
    @Override
    public void itemClickListener(MCommonLocation location) {
        // The cast requires every item in the "bunData" list to be an MSAirports.
        MSAirports airport = (MSAirports) location;
        Intent intent = new Intent();
        intent.putExtra("bunData", airport);
        // The selection reaches the target through onActivityResult before dismiss(), so the
        // caller must have set a target fragment.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }



}
