/*
 * Confirmation dialog shown at sign-up before a corporate e-mail is submitted, with a note holding
 * a contact-us link and an accept button. The answer goes to the fragment that opened it, through
 * that fragment's onActivityResult with the target request code. The accepted flag is shared by
 * onClick and onDismiss, so that an accepted dialog does not also report a cancel when it closes.
 */
package mp.wallypark.ui.corporateAccount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.span.SpanBuilder;
import app.span.TextLinkSpan;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;
import mp.wallypark.utility.span.CustomTypefaceSpan;

/**
 * Confirmation dialog. Accept reports RESULT_OK through onActivityResult, and any other dismissal
 * reports RESULT_CANCELED the same way.
 */
public class CorporatePopup extends BaseTransLuscentDialogFragment implements View.OnClickListener {
    public Context context;
    /**
     * Set only by the accept click and read by onDismiss.
     */
    private boolean accepted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TransparentProgressDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_signup_corporate, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog's cancel and dismiss events come back to this fragment's own onCancel and
        // onDismiss.
        getDialog().setOnCancelListener(this);
        getDialog().setOnDismissListener(this);

        TextView noteTextView = UiHelper.findViewIn(view, R.id.fdsc_tv_note);
        // The note is clickable too, but onClick acts only on the accept id, so a tap on the note
        // outside its link does nothing here.
        noteTextView.setOnClickListener(this);
        setNoteText(noteTextView);

        TextView acceptTextView = UiHelper.findViewIn(view, R.id.fdsc_tv_accept);
        acceptTextView.setOnClickListener(this);
        // The accept label is underlined and set in the semi-bold font.
        acceptTextView.setText(new SpanBuilder(UiHelper.getStringRes(context, R.string.epd_accept), new UnderlineSpan(), new CustomTypefaceSpan(UiHelper.loadTypeface(context, R.string.font_os_semiBold))));
    }


    public final void setNoteText(TextView view) {
        String contactUs = UiHelper.getStringRes(context, R.string.sm_corporate_note_highlight);

        TextLinkSpan linkSpan = new TextLinkSpan(contactUs, true) {

            @Override
            public void onLinkClick() {
                // The link shows a message from a string resource instead of opening a screen.
                FragmentNavigator.showMessageById(CorporatePopup.this.context, R.string.sm_contact_us);
            }
        };

        SpanBuilder spanBuilder = new SpanBuilder(UiHelper.getStringRes(context, R.string.sm_corporate_note));
        spanBuilder.appendSpans(contactUs, new UnderlineSpan(), new ForegroundColorSpan(UiHelper.getColor(context, R.color.rev_termsCondition_highlight)), new CustomTypefaceSpan(UiHelper.loadTypeface(context, R.string.font_os_regular)));
        String sValue = spanBuilder.toString();
        // The link spans the first match of the highlight in the full text; a 40-character note
        // followed by a 10-character highlight gives 40 to 50.
        spanBuilder.setSpan(linkSpan, sValue.indexOf(contactUs), sValue.indexOf(contactUs) + contactUs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spanBuilder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (R.id.fdsc_tv_accept == v.getId()) {
            // RESULT_OK is sent before dismissAllowingStateLoss runs.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            // accepted is set before the dialog is dismissed, so the onDismiss that follows sends
            // no RESULT_CANCELED.
            accepted = true;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // RESULT_CANCELED is sent on every dismissal unless accept has already sent
        // RESULT_OK. onCancel then runs, so dismissals also take the cancel path.
        if (!accepted) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
        onCancel(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for strings, colors, fonts and the link's message; null until attached.
        this.context = context;
    }
}
