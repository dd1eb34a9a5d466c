/*
 * Shows the email promotion as a dialog that cannot be cancelled, with a transparent style, and
 * connects it to a SubscriptionPresenter. onViewCreated builds the presenter from a DataRepository
 * and gives it the device token and user name. It then passes the presenter to the embedded
 * EmailPromo child fragment and starts the underlined status label on the reject text. Tapping the
 * label submits the user's profile. The presenter answers by switching the label between accept
 * and reject, showing a loader, opening ReoptPromo, or closing the dialog through hideProgress.
 */
package mp.wallypark.ui.dashboard.home.dashboardEmailPromo;

import android.content.Context;
import android.os.Bundle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.span.SpanBuilder;
import app.subscription2.SubscriptionPresenter;
import app.subscription2.SubscriptionView;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.emailPromo.EmailPromo;
import mp.wallypark.ui.dashboard.reoptPromo.ReoptPromo;
import mp.wallypark.utility.span.CustomTypefaceSpan;

public class EmailPromoDashBoardDilalog extends BaseTransLuscentDialogFragment implements View.OnClickListener,
        SubscriptionView {
    public TextView statusText;
    public Context context;
    public SubscriptionPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog; hideProgress is the path
        // that closes it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.TransparentProgressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_email_promo, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusText = UiHelper.findViewIn(view, R.id.fdep_tv_acceptReject);
        statusText.setOnClickListener(this);

        DataRepository repository = DataRepository.getInstance(
                RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));

        presenter = new SubscriptionPresenter(this, repository);
        // Consumer info is set before the child fragment gets the presenter, so any event it
        // forwards already carries these credentials.
        presenter.setConsumerInfo(getAppGlobal().getDeviceToken(),
                getAppGlobal().getUserName());

        // The promo fragment is looked up by its id in the child manager; if it is not found, no
        // presenter is forwarded.
        EmailPromo promoFragment = (EmailPromo) getChildFragmentManager().
                findFragmentById( R.id.fdep_frag_emailPromo);
        if (promoFragment != null) {
            promoFragment.forwardPromoEvent(presenter);
        }
        // The label reads as reject until the presenter calls setSubscribed.
        setStatusText(R.string.epd_reject);
    }

    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    /**
     * Builds the label from the string resource with an underline and a semi-bold typeface span.
     */
    private void setStatusText(int toAppend) {
        SpanBuilder builder = new SpanBuilder(UiHelper.getStringRes(context, toAppend),
                new UnderlineSpan(),
                new CustomTypefaceSpan(UiHelper.loadTypeface(context, R.string.font_os_semiBold)));
        statusText.setText(builder);
    }

    @Override
    public void setSubscribed(boolean status) {
        // A true status shows the accept text and a false status shows the reject text.
        int resourceId = status ? R.string.epd_accept : R.string.epd_reject;
        setStatusText(resourceId);
    }

    @Override
    public void showMessage(String message) {
        getAppGlobal().setAuthToken(message);
    }

    @Override
    public void setProgressBar(boolean show) {
        LoaderFragment loaderFragment = new LoaderFragment();
        if (show) {
            FragmentNavigator.showDialog(context, loaderFragment);
        } else {
            FragmentNavigator.dismissDialog(context, loaderFragment);
        }
    }

    @Override
    public void onSubscriptionUpdated() {
        // Opens ReoptPromo as a further dialog once the subscription is updated.
        FragmentNavigator.showDialog(context, new ReoptPromo());
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void onClick(View v) {
        if (R.id.fdep_tv_acceptReject == v.getId()) {
            // Sends the stored profile from the application object as the subscription request.
            presenter.submitSubscription(getAppGlobal().getProfile());
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses even after the host state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
