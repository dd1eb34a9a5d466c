/*
 * Loading footer whose text and progress bar show while the bound MChannelList is expanded and
 * hide otherwise; it takes no listener.
 */
package app.adapter.holders;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.helpers.UiHelper;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.rel.R;

public class FooterViewHolder extends BaseViewHolder{

	public final TextView footerText;
	public final ProgressBar progressBar;

	public FooterViewHolder(View view) {
		super(view);

		LinearLayout footerParent = (LinearLayout) UiHelper.findViewIn(view, R.id.footer_parent);
		// Both children are looked up inside footerParent, not in the whole item view, so both
		// must be its descendants.
		footerText = (TextView) UiHelper.findViewIn(footerParent, R.id.footer_tvFooter);
		progressBar = (ProgressBar) UiHelper.findViewIn(footerParent, R.id.footer_progressBar);
		// Root params become full width and content height, overriding the XML size.
		footerParent.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
	}

	@Override
	public void bind(AdapterTypes adapterType) {
		MChannelList mChannelList = (MChannelList) adapterType;
		if (mChannelList.isExpanded()) {
			UiHelper.showView(footerText);
			UiHelper.showView(progressBar);
		} else {
			UiHelper.hideView(footerText);
			UiHelper.hideView(progressBar);
		}
	}
}
