/*
 * Builds a popup holding a two-column grid of parking type rows and reports the content's natural
 * height as soon as it is constructed. The same divider dimension serves as both the list padding
 * and the gap between cells. showAnchoredTo then places the popup below an anchor view, at the
 * anchor's width.
 */
package app.ui.parkingtype;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import app.ui.decor.GridSpacingDecoration;

import java.util.List;

import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.rel.R;

public class ParkingTypePopup extends PopupWindow {

  public final HeightListener adapter;


  public ParkingTypePopup(Context context, List<MSAirports.PhoneDetail> phoneDetails, ItemClickListener<Integer> itemClickListener, HeightListener adapter) {
    super(context);
    this.adapter = adapter;
    setContentView(LayoutInflater.from(context).inflate(R.layout.common_recyclerview, null, false));
    View contentView = getContentView();
    setBackgroundDrawable(new ColorDrawable(UiHelper.getColor(context, R.color.primary_white)));

    RecyclerView recyclerView     = (RecyclerView) UiHelper.findViewIn(contentView, R.id.common_recyclerView);
    int          paddingDimension = context.getResources().getDimensionPixelSize(R.dimen.vl_height_divider);

    recyclerView.setPadding(paddingDimension, paddingDimension, paddingDimension, paddingDimension);
    recyclerView.setBackgroundColor(UiHelper.getColor(context, R.color.primary_white));
    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    recyclerView.addItemDecoration(new GridSpacingDecoration(paddingDimension, 2));

    ParkingTypeAdapter groupAdapter = new ParkingTypeAdapter(phoneDetails,itemClickListener);
    recyclerView.setAdapter(groupAdapter);

    // UNSPECIFIED specs measure without a size limit. The adapter is set beforehand so that the
    // height includes the rows.
    contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    // The listener is called from inside the constructor, before the popup has been shown.
    adapter.onHeightMeasured(contentView.getMeasuredHeight());
  }
  public void showAnchoredTo(TextView anchor) {
    Rect rect = UiHelper.getScreenRect(anchor);

    // TOP | START with the anchor's left and bottom puts the popup's top-left corner at the
    // anchor's bottom-left corner.
    showAtLocation(anchor, Gravity.TOP | Gravity.START, rect.left, rect.bottom);
    // This runs after showAtLocation because PopupWindow.update has no effect while the popup is
    // not showing; the height used is the anchor's max height.
    update(anchor.getWidth(), anchor.getMaxHeight());
  }

  public interface HeightListener {
    void onHeightMeasured(int height);
  }
}
