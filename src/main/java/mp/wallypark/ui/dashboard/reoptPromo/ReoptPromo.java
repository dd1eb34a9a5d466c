/*
 * Shows a title-less, non-cancelable dialog whose single underlined link sends an e-mail opt-in
 * request. A click reads the profile, user name and device token from the AppGlobal application
 * object and hands them to sendReoptEmail, which shows a LoaderFragment, builds the request map
 * and calls DataRepository.getEmailStatus. Each of the three callbacks first dismisses the loader.
 * Success with a non-null token stores it on AppGlobal, reports RESULT_OK to any target fragment
 * and closes the dialog, while both failure paths show a toast and keep the dialog open. The
 * context field set in onAttach is what showToast, onViewCreated, onClick and the callbacks read.
 */
package mp.wallypark.ui.dashboard.reoptPromo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.api.ApiService;
import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.span.SpanBuilder;

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.utility.span.CustomTypefaceSpan;

/**
 * Dialog asking the user to opt in to promotional e-mails again.
 * @see #sendReoptEmail
 */
public class ReoptPromo extends BaseTransLuscentDialogFragment implements View.OnClickListener {


    // ============================================================================================
    // CONTEXT
    public Context context;


    /**
     * Stores the attaching context in the public field, which the string, typeface, toast and
     * AppGlobal lookups in the other methods all read.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Routes every dismissal to onCancel instead of the superclass onDismiss, so the cancel
     * handling also runs when the dialog is closed by dismissAllowingStateLoss on success.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        onCancel(dialog);
    }


    // ============================================================================================
    // LIFECYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches can't close the dialog; the success path's
        // dismissAllowingStateLoss is the only dismiss call in this class.
        setCancelable(false);
        // initialize dialog theme
        int style = DialogFragment.STYLE_NO_TITLE;
        // setStyle must run in onCreate, before the dialog is built, for the no-title style and
        // transparent theme to take effect.
        int theme = R.style.TransparentProgressDialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dialog_reopt_emailpromo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onClick tests for this same id, so the layout id and the check must stay in step.
        TextView accept = UiHelper.findViewIn(view, R.id.rdep_tv_reject);
        accept.setOnClickListener(ReoptPromo.this);

        // configure email accept link with custom font style
        SpanBuilder acceptSpan = new SpanBuilder(UiHelper.getStringRes(context, R.string.epd_accept),
                new UnderlineSpan(), new CustomTypefaceSpan(UiHelper.loadTypeface(
                        context, R.string.font_os_semiBold)
                ));

        // The span applies both the underline and the semi-bold typeface to the accept string, so
        // the text reads as a link.
        accept.setText(acceptSpan);
    }


    // ============================================================================================
    // TOAST SHOW

    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }


    // ============================================================================================
    // DATA SHARE EVENT LISTENER

    @Override
    public void onClick(View view) {
        // The id check limits the request to the link view, even if this listener is later set on
        // other views.
        if (R.id.rdep_tv_reject == view.getId()) {
            AppGlobal appGlobal = ((AppGlobal) context.getApplicationContext());
            MProfile profile = appGlobal.getProfile();
            String username = appGlobal.getUserName();
            String deviceToken = appGlobal.getDeviceToken();
            // execute email signing
            sendReoptEmail(profile, username, deviceToken);
        }
    }


     // ============================================================================================
    // CONFIRM EMAIL PROMOTION

    /**
     * sends the e-mail opt-in request for the given profile
     * @param profile supplies the e-mail address and the home location id
     * @param userName passed to the request
     * @param deviceToken sent as the consumer id
     */
    public final void sendReoptEmail(MProfile profile, String userName, String deviceToken) {
        // The loader goes up before the request; every callback dismisses a LoaderFragment first,
        // so each outcome takes it down.
        FragmentNavigator.showDialog(context, new LoaderFragment());
        Map<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("consumerId", deviceToken);
        // The numeric home location id is sent as text; for example, an id of 12 goes out as "12".
        keyValueMap.put("airportID", String.valueOf(profile.getHomeLocationId()));
        keyValueMap.put("emailaddress", profile.getEmail());
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));
        dataRepository.getEmailStatus(userName, keyValueMap, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String token) {
                FragmentNavigator.dismissDialog(context, new LoaderFragment());
                // A null token stores nothing, sends no result and leaves this dialog open.
                if (!ValidationUtils.isNull(token)) {
                    AppGlobal appGlobal = ((AppGlobal) context.getApplicationContext());
                    // save new non burnable to application global
                    appGlobal.setNonBurnableToken(token);
                    // notify the target fragment of the result
                    if (!ValidationUtils.isNull(getTargetFragment())) {
                        // A result is sent only when getTargetFragment() returns non-null; otherwise only dismissAllowingStateLoss()
                        // runs.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(MError error) {
                FragmentNavigator.dismissDialog(context, new LoaderFragment());
                // The server message is shown and the dialog stays open, so the user can tap the
                // link again.
                showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int error) {
                FragmentNavigator.dismissDialog(context, new LoaderFragment());
                // The int from the network failure is used as a string resource id, and getString
                // turns it into the message text.
                String message = getString(error);
                showToast(message);
            }
        });
    }
}
