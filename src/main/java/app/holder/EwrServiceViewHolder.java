/*
 * Holds a static information row whose text is built once, in the constructor. Three string
 * resources are joined through SpanBuilder, and the middle one is passed with a bold typeface span
 * and a dark color span. The result is set on a single TextView.
 */
package app.holder;

import android.app.Activity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.span.SpanBuilder;
import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.rel.R;
import mp.wallypark.utility.span.CustomTypefaceSpan;

public class EwrServiceViewHolder extends ItemViewHolder {

    public EwrServiceViewHolder(View itemView) {
        super(itemView);

        Activity activity = UiHelper.getActivityFromView(itemView);
        SpanBuilder spanBuilder = new SpanBuilder(UiHelper.getStringRes(activity, R.string.par_ewr_service));
        SpanBuilder ewrSpan = spanBuilder.appendSpans(UiHelper.getStringRes(activity, R.string.par_ewr_service1),
                new CustomTypefaceSpan(UiHelper.loadTypeface(activity, R.string.font_os_bold)),
                new ForegroundColorSpan(UiHelper.getColor(activity, R.color.black_dark)))
                .append(UiHelper.getStringRes(activity, R.string.par_ewr_service2));

        TextView ewrText = UiHelper.findViewIn(itemView, R.id.ewr_text);
        ewrText.setText(ewrSpan);
    }

    @Override
    public void bind(AdapterTypes item) {

    }
}
