/*
 * Placeholder row that shows a fixed "No Item" message only while its MChannelList is expanded,
 * and hides the text otherwise.
 */
package app.adapter.holders;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.UiHelper;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.rel.R;

public class EmptyViewHolder extends BaseViewHolder {

	public final TextView emptyText;

	public EmptyViewHolder(View view) {
		super(view);
		emptyText = (TextView) UiHelper.findViewIn(view, R.id.empty_text);
		LinearLayout emptyRoot = (LinearLayout) UiHelper.findViewIn(view, R.id.empty_root);
		// Replaces the root's layout params with full width and content height, overriding any
		// size set in the layout XML.
		emptyRoot.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
	}

	@Override
	public void bind(AdapterTypes adapterType) {
		emptyText.setText("No Item");
		MChannelList mChannelList = (MChannelList) adapterType;
		// Only the text is hidden; the root stays in place.
		if (mChannelList.isExpanded()) {
			UiHelper.showView(emptyText);
		} else {
			UiHelper.hideView(emptyText);
		}
	}
}
