/*
 * Screen for adding an expense provider by email. onViewCreated wires the back and submit buttons,
 * pads the email block using the screen width and a drawable's width, and builds a
 * ProfilePresenter from the shared repository and the global user credentials. Submit opens
 * AddProviderDialog with this fragment as target; when it reports RESULT_OK under
 * TARGET_FRAGMENT_ADD_PROVIDER, onActivityResult reads the email field and passes it to
 * presenter.checkAndSubmitEmail. The presenter then answers through ProfileView:
 * showValidationError marks the field, showProfile stores the new profile globally and
 * onProfileReady pops this screen.
 */
package mp.wallypark.ui.dashboard.viewInfo.provider.addProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.profile2.ProfilePresenter;
import app.profile2.ProfileView;

import mp.materialviews.MaterialEditText;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.WallyParkFragment;

public class AddProvider extends WallyParkFragment implements View.OnClickListener, ProfileView {

    /**
     * Assigned only when the host context implements RemoveFragmentStack; both the back button and
     * onProfileReady use it.
     */
    public RemoveFragmentStack fragmentStack;
    public ProfilePresenter presenter;

    public AddProvider() {
    }


    @Override
    public void setProgressBar(boolean state) {
        super.showLoader(state);
    }

    @Override
    public void showToast(String msg) {
        // Messages are not shown on this screen.
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RemoveFragmentStack)
            fragmentStack = (RemoveFragmentStack) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_add_provider, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) UiHelper.findViewIn(view, R.id.hb_tv_title)).setText(R.string
                .expense_provider_title);
        Button button = UiHelper.findViewIn(view, R.id.provider_bt_submit);
        button.setOnClickListener(this);
        // Five percent of the screen width, e.g. 54 px on a 1080 px wide screen, used as the back
        // icon padding and as part of both margins below.
        final int dimenWidth = UiHelper.getFivePercentWidth(getContext());
        ImageView hbBack = UiHelper.findViewIn(view, R.id.hb_img_back);
        hbBack.setPadding(dimenWidth, 0, 0, 0);
        hbBack.setOnClickListener(this);
        // The drawable's intrinsic width plus the five-percent width; with a 48 px drawable and 54
        // px that gives 102 px.
        final int rightMargin = UiHelper.getDrawable(context, 2131230949).getIntrinsicWidth()
                + dimenWidth;
        // The tb_margin_left dimension is added on top of the right margin, so with 16 px and 102
        // px the left padding is 118 px.
        final int leftMargin = UiHelper.getDimensionPixels(context, R.dimen
                .tb_margin_left) + rightMargin;

        LinearLayout emailLayout = UiHelper.findViewIn(view, R.id.provider_layout_info);
        emailLayout.setPadding(leftMargin, 0, rightMargin, 0);
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context));
        presenter = new ProfilePresenter(this, dataRepository, getAppGlobal().getUserName(),
                getAppGlobal().getDeviceToken());
    }

    @Override
    public void onProfileReady() {
        fragmentStack.removeFragmentFromStack();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click before the view id is checked.
        UiHelper.hideKeyboard(context);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.hb_img_back:
                fragmentStack.removeFragmentFromStack();
                break;
            case R.id.provider_bt_submit:
                showAddProviderDialog();
                break;
        }
    }

    public final void showAddProviderDialog() {
        // This fragment is the target and the request code is the one onActivityResult matches.
        FragmentNavigator.showDialogForResult(this, new AddProviderDialog(), NumericEnums.TARGET_FRAGMENT_ADD_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; AddProviderDialog sends no other code.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case NumericEnums.TARGET_FRAGMENT_ADD_PROVIDER:
                // The email is read from the field still on this screen at result time, since the
                // dialog returns no data.
                MaterialEditText email = UiHelper.findViewIn(getView(), R.id.provider_txt_email);
                String dataString = UiHelper.getEditTextString(email);
                presenter.checkAndSubmitEmail(dataString);
                break;
        }
        // The base class sees every OK result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showValidationError(int reasonId) {
        // Every reason except 253 marks the email field.
        if (reasonId != NumericEnums.ValidationError.VALIDATION_SUCCESS) {
            MaterialEditText email = UiHelper.findViewIn(getView(), R.id
                    .provider_txt_email);
            // The reason and the field's label resource go to the inherited showFieldError, which
            // marks this field.
            showFieldError(email, reasonId, R.string.provider_email);
        }
    }

    @Override
    public void showProfile(MProfile profile) {
        // Stored in the app global, where Providers.loadProviders later reads the profile and its
        // providers.
        getAppGlobal().setProfile(profile);
    }
}
