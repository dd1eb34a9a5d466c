/*
 * Shows a frameless dialog whose underlined text link asks a SubscriptionPresenter to subscribe
 * the profile held in AppGlobal. The presenter answers through the SubscriptionView callbacks
 * implemented here. Those callbacks flip the ViewSwitcher and the link label, toggle a loader
 * dialog, store a returned status as the auth token, or report to the target fragment through
 * onActivityResult with a boolean "bunData" extra. The context is captured in onAttach, and the
 * presenter is built in onViewCreated. That presenter is also handed to a nested EmailPromo
 * fragment, which onDestroyView removes again.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.parking.emailpromo_opt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.span.SpanBuilder;
import app.subscription.SubscriptionPresenter;
import app.subscription.SubscriptionView;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.emailPromo.EmailPromo;
import mp.wallypark.utility.span.CustomTypefaceSpan;

public class PromOpt extends AppCompatDialogFragment implements View.OnClickListener, SubscriptionView {

    public TextView                 acceptRejectText;
    public SubscriptionPresenter    presenter;
    public ViewSwitcher             viewSwitcher;
    /**
     * Set in onAttach and used by every helper call and by getAppGlobal, so none of them work
     * before attachment.
     */
    public Context                  context;

    private void setAcceptRejectText(@StringRes int textRes) {
        // Wraps the resource text in an underline span and a semi-bold typeface span so the label
        // reads as a tappable link.
        SpanBuilder text = new SpanBuilder(UiHelper.getStringRes(context, textRes), new UnderlineSpan(),
                new CustomTypefaceSpan(UiHelper.loadTypeface(context, R.string.font_os_semiBold)));
        acceptRejectText.setText(text);
    }

    private AppGlobal getAppGlobal() {
        // AppGlobal is the application object that holds the profile, the auth and device tokens
        // and the user name used below.
        return ((AppGlobal) context.getApplicationContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the nested EmailPromo that received the presenter in onViewCreated;
        // commitAllowingStateLoss lets this run even after the host has saved its state.
        EmailPromo fragment = (EmailPromo) getChildFragmentManager().findFragmentById(R.id.rep_frag_emailPromo);
        if(fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public Context getContext() {
        // Returns the context captured in onAttach, so it is null before attachment.
        return context;
    }

    @Override
    public void onClick(View v) {
        // Only the accept/reject label registers this listener, so other ids fall through without
        // effect.
        switch (v.getId()) {
            case R.id.rep_tv_acceptReject:
                // Results of the request come back asynchronously through setSubscribed,
                // setPending, showInvalidState, showStatus and close.
                presenter.subscribe(getAppGlobal().getProfile());
                break;
        }
    }

    @Override
    public void close() {
        // Allows the dialog to close even when the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_parking_promo, container, false);
    }

    @Override
    public void setPending(boolean subscribing) {
        Intent intent = new Intent();
        intent.putExtra("bunData", subscribing);
        // Requires a target fragment set before the dialog is shown, otherwise getTargetFragment
        // returns null; the flag travels under "bunData" with RESULT_OK.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void showInvalidState() {
        Intent intent = new Intent();
        intent.putExtra("bunData", true);
        // Uses the same "bunData" key but RESULT_CANCELED, so the target tells this case apart by
        // result code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
    }

    @Override
    public void showStatus(String status) {
        // Overwrites the stored auth token, so presenters built later from getAuthToken use this
        // value.
        getAppGlobal().setAuthToken(status);
    }

    /**
     * @param subscribing rejecting if false.
     * */
    @Override
    public void setSubscribed(boolean subscribing) {
        // true shows epd_accept and moves to the next switcher child, false shows epd_reject and
        // moves back; the switcher's current child must match the previous state for this to land
        // on the intended view.
        setAcceptRejectText(subscribing ? R.string.epd_accept : R.string.epd_reject);
        if(subscribing)
            viewSwitcher.showNext();
        else viewSwitcher.showPrevious();
    }

    /**
     * @param loading - set to true when bar is active.
     */
    @Override
    public void setProgressBar(boolean loading) {
        LoaderFragment fragment = new LoaderFragment();
        if(loading)
            FragmentNavigator.showDialog(context, fragment);
        else FragmentNavigator.dismissDialog(context, fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewSwitcher = UiHelper.findViewIn(view, R.id.rep_lay_vSwitcher);
        // With measure-all-children off, the switcher is sized by the visible child only, so the
        // dialog does not reserve space for the hidden one.
        viewSwitcher.setMeasureAllChildren(false);

        acceptRejectText = UiHelper.findViewIn(view, R.id.rep_tv_acceptReject);
        acceptRejectText.setOnClickListener(this);

        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        // The presenter gets the current auth token and then the device token and user name as
        // consumer ids before any click can reach it.
        presenter = new SubscriptionPresenter(this, repository, getAppGlobal().getAuthToken());
        presenter.setConsumerIds(getAppGlobal().getDeviceToken(), getAppGlobal().getUserName());
        // The nested EmailPromo is declared in the layout; forwarding the presenter lets its
        // events go through the same subscription flow.
        EmailPromo emailPromo = (EmailPromo) getChildFragmentManager().findFragmentById(R.id.rep_frag_emailPromo);
        if(emailPromo != null) {
            emailPromo.forwardPromoEvent(presenter);
        }
        // The dialog opens in the reject state, matching the switcher's first child.
        setAcceptRejectText(R.string.epd_reject);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a transparent theme leaves only the inflated layout visible.
        setStyle(STYLE_NO_FRAME, R.style.TransparentProgressDialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Allows back press or an outside tap to dismiss the dialog.
        setCancelable(true);
    }
}
