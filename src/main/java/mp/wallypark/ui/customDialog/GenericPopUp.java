/*
 * Shows a dialog whose message is built from spans: plain body text, a bold highlighted phrase,
 * more body text, and a clickable span laid over the phrase that navigates using a string
 * resource. The continue button dismisses the dialog. After the first layout pass, a one-time
 * layout listener measures the button container and moves it up by half its height so it straddles
 * the bottom edge of the message container. The context saved in onAttach is used by every later
 * step, and the fragment lifecycle calls onAttach before onViewCreated.
 */
package mp.wallypark.ui.customDialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

import app.span.SpanBuilder;
import app.span.TextLinkSpan;

/**
 * Dialog showing a text with a highlighted, clickable part and a continue button.
 */

public class GenericPopUp extends BaseTransLuscentDialogFragment implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set in onAttach and used for strings, colors and navigation, so it stays null until the
     * fragment is attached.
     */
    private Context mContext;
    /**
     * Looked up in onViewCreated and read only in onGlobalLayout, which runs after layout.
     */
    private LinearLayout mContainer, mBtContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //Setting the xml layout
        return inflater.inflate(R.layout.fragment_dialog_generic_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same phrase is appended as styled text, and applyLinkSpan loads it again by the same
        // resource id to find where to put the link.
        final String COVID = UiHelper.getStringRes(mContext, R.string.generic_dialog_covid);

        final SpanBuilder sb = new SpanBuilder();
        // Normal text
        sb.appendSpan(
                UiHelper.getStringRes(mContext, R.string.generic_dialog_body_first),
                new ForegroundColorSpan(UiHelper.getColor(mContext, R.color.generic_dialog_body))
        );

        // Creating the style for link
        SpannableString lStyle = new SpannableString(COVID);
        // The bold style covers the whole phrase, from 0 to its length.
        lStyle.setSpan(new StyleSpan(Typeface.BOLD), 0, lStyle.length(), 0);

        // Bold, highlighted link text
        sb.appendSpan(lStyle, new ForegroundColorSpan(
                UiHelper.getColor(mContext, R.color.generic_highlight)

        ));

        // Normal text
        sb.appendSpan(
                UiHelper.getStringRes(mContext, R.string.generic_dialog_body_second),
                new ForegroundColorSpan(UiHelper.getColor(mContext, R.color.generic_dialog_body))
        );

        // Adding the link and its navigation
        final ClickableSpan covidLink = new TextLinkSpan( COVID ) {

            @Override
            public void onLinkClick() {
                FragmentNavigator.navigateTo(mContext,
                        R.string.generic_dialog_covid_link);
            }

        };
        // This has to run after every append, because it searches the finished text. The link span
        // is layered on top of the color spans that are already there.
        applyLinkSpan(sb, covidLink, R.string.generic_dialog_covid);

        //Setting the text to textview
        final TextView tv = UiHelper.findViewIn(view, R.id.generic_dialog_message);
        tv.setText(sb);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        //Setting the onClick listener
        final Button button = UiHelper.findViewIn(view, R.id.generic_dialog_bt_continue);
        button.setOnClickListener(this);

        mContainer = UiHelper.findViewIn(view, R.id.generic_dialog_lay_continer);
        mBtContainer = UiHelper.findViewIn(view, R.id.generic_dialog_lay_btContainer);

        // Measured heights are still zero at this point, so the button adjustment waits until
        // layout has run.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Applies the span over the first occurrence of the given string resource's text
     * @param sb - span builder to linkify
     * @param span - input span
     * @param vid - text id
     */
    private void applyLinkSpan(final SpanBuilder sb, final ClickableSpan span, int vid) {
        // The span goes over the first occurrence of the phrase. For example, in "ab X cd" with
        // data "X", it covers positions 3 to 4. If the body text contains the phrase earlier, the
        // link lands there. The method relies on the phrase being present in the text.
        final String str = sb.toString();
        final String data = UiHelper.getStringRes(mContext, vid);
        sb.setSpan(span, str.indexOf(data), 
                str.indexOf(data) + data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // The continue button is the only view given this listener.
        switch (v.getId()) {
            case R.id.generic_dialog_bt_continue:
                dismiss();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that it runs once. Without this, setLayoutParams below
        // would cause another layout and call it again.
        mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int sidePadding = UiHelper.getDimensionPixels(this, R.dimen.generic_dialog_padding_leftRight);
        int btContainerHeight = mBtContainer.getMeasuredHeight();
        // For example, an 80 px button container gets a top margin of -40 and a bottom margin of
        // 40, which pulls it up so half of it overlaps the message container.
        int btHeightDiv = btContainerHeight /2;

        // Adj button position
        RelativeLayout.LayoutParams adjLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adjLp.setMargins(0,-btHeightDiv,0,btHeightDiv);
        adjLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW positions the button relative to mContainer's id. That only works because the
        // parent is a RelativeLayout, as these params assume.
        adjLp.addRule(RelativeLayout.BELOW,mContainer.getId());
        mBtContainer.setLayoutParams(adjLp);
        mBtContainer.setPadding(sidePadding, 0,sidePadding,0);

        // The bottom padding equals the full button height, which keeps the message text clear of
        // the overlapping half.
        mContainer.setPadding(sidePadding,0,sidePadding, btContainerHeight);
    }

    @Override
    public void onAttach (Context context){
        super.onAttach(context);
        mContext = context;
    }
}
