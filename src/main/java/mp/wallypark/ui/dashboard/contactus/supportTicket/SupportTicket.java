package mp.wallypark.ui.dashboard.contactus.supportTicket;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.contact.ContactPresenter;
import app.contact.ContactView;

import app.helpers.AnalyticsHelper;
import app.helpers.UiHelper;

import mp.wallypark.rel.R;

/**
 * Handle the "submit form" button to place a request
 */

public class SupportTicket extends Fragment implements ContactView, View.OnClickListener {

    public ContactPresenter cp;
    public Button submitButton;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_support_ticket, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before super.onDestroyView(). cp is only set in onViewCreated, so this
        // assumes the view was created.
        cp.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1. init
        submitButton = UiHelper.findViewIn(view, R.id.fcu_bt_submit);
        submitButton.setOnClickListener(this);

        // 2. setup the presenter
        cp = new ContactPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fcu_bt_submit:
                // Only the submit button is handled; any other id is ignored.
                cp.onContactUsClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void openContactUrl(String url) {
        // Opens the URL in whichever app handles ACTION_VIEW for it.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app on the device handles this intent; nothing to open.
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void hideContactMenu() {
        // Only records the contact form analytics event; no view is changed here.
        AnalyticsHelper.logEvent(
                this.getContext(), R.string.aeh_contactus_form
        );
    }
}
