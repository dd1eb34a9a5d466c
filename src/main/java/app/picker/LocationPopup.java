/*
 * Builds a popup window holding a vertical list of locations, places it over an anchor view, and
 * reports the chosen row to a PopupItemListener. The constructor inflates the content, prepares
 * the RecyclerView and installs a LocationAdapter with the popup itself as its listener, so a tap
 * flows from the adapter to onItemSelected and on to the external listener tagged with pickerId.
 * Tapping the title closes the popup without a pick.
 */
package app.picker;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.FontRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decor.LinearDividerDecoration;
import app.helpers.UiHelper;

import java.util.List;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.rel.R;

public class LocationPopup extends PopupWindow implements View.OnClickListener, ItemSelectListener<CommonSpinnerItem> {
	/**
	 * Echoed back with every pick so one listener can tell several pickers apart.
	 */
	public final int pickerId;
	public final PopupItemListener listener;

	public LocationPopup(Context context, int pickerId, List<MFindWallyPark> windows, PopupItemListener listener) {
		super(context);
		this.listener = listener;
		this.pickerId = pickerId;

		View contentView = createContentView(context);

		RecyclerView recyclerView = setupRecyclerView(context, contentView, true);
		recyclerView.setAdapter(new LocationAdapter(windows, this));
	}

	@Override
	public void onItemSelected(int position, CommonSpinnerItem item) {
		// The popup is dismissed first, so it is already gone when the listener's code runs.
		dismiss();
		listener.onPopupItemPicked(pickerId, position, item);
	}

	public final RecyclerView setupRecyclerView(final Context context, View contentView, boolean addDividerDecoration) {
		RecyclerView recyclerView = UiHelper.findViewIn(contentView, R.id.common_recyclerView);
		recyclerView.setPadding(0, 0, 0, 0);
		recyclerView.setBackgroundColor(UiHelper.getColor(context, R.color.vlr_bg));
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		recyclerView.setHasFixedSize(true);

		if (addDividerDecoration) {
			recyclerView.addItemDecoration(new LinearDividerDecoration(context, true, R.dimen.vld_height_divider, R.color.vlr_divider));
		}
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		return recyclerView;
	}

	public void showTitle(final String title, Context context, @ColorRes int titleTextColor) {
		// Uses -1 as the font id, so the typeface is changed only if UiHelper.hasResourceName
		// accepts -1.
		showTitleWithStyle(title, context, -1, titleTextColor, false);
	}

	public void showTitleWithStyle(final String title, Context context, @FontRes int titleFont, @ColorRes int titleTextColor, boolean hasImageDrawables) {
		TextView titleView = UiHelper.findViewIn(getContentView(), R.id.lpw_tv_title);
		titleView.setOnClickListener(this);
		titleView.setText(title);
		titleView.setTextColor(UiHelper.getColor(context, titleTextColor));

		if (UiHelper.hasResourceName(context, titleFont)) {
			titleView.setTypeface(UiHelper.loadTypeface(context, titleFont));
		}

		// When set, every compound drawable on the title is removed.
		if (hasImageDrawables) {
			titleView.setCompoundDrawables(null, null, null, null);
		}
	}

	public final View createContentView(Context context) {
		// Inflated without a parent, so the layout root's own layout params are not applied; the
		// popup's size comes from the update calls in showAtView and showAtViewGroup.
		setContentView(LayoutInflater.from(context).inflate(R.layout.listpopup_window, null, false));
		View contentView = getContentView();
		setBackgroundDrawable(new ColorDrawable(UiHelper.getColor(context, R.color.primary_white_dialog)));
		return contentView;
	}

	public void showAtView(View view) {
		Rect pos = UiHelper.getScreenRect(view);
		showAtLocation(view, Gravity.START | Gravity.TOP, pos.left, pos.top);

		// The anchor's layout params must be MarginLayoutParams, otherwise this cast throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		int endOffset = p.getMarginEnd();
		// Width is the anchor's right screen edge minus its end margin and height is the anchor's
		// own height; anchor right 1000, margin 16 and height 120 give 984 by 120.
		update(pos.right - endOffset, pos.height());
	}

	public void showAtViewGroup(ViewGroup view, ViewGroup root) {
		Rect pos = UiHelper.getScreenRect(view);
		Rect screenRect = UiHelper.getScreenRect(root);
		showAtLocation(view, Gravity.START | Gravity.TOP, pos.left, pos.top);
		// Height runs from the anchor's top down to the root's bottom edge, so root bottom 1800
		// and anchor top 300 give 1500; width is the anchor's right edge minus the root's end
		// padding.
		update(pos.right - root.getPaddingEnd(), screenRect.bottom - pos.top);
	}

	@Override
	public void onClick(View v) {
		if (R.id.lpw_tv_title == v.getId()) {
			dismiss();
		}
	}
}
