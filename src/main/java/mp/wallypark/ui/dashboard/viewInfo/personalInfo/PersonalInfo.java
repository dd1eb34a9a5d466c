/*
 * Shows the signed-in user's profile and sends its buttons to the edit-profile, provider,
 * change-password and refresh actions. onAttach stores the context. onViewCreated wires the
 * buttons and the call-out text, builds a ProfilePresenter with the user name and device token
 * from the application object, fills it from the cached profile and passes it the screen width.
 * The presenter answers through the ProfileView setters, which look up their fields in getView()
 * on each call. showProfile caches a reloaded profile in the application object and then refills
 * the screen. The call-out popup lives in a field so it can be reused, and onDestroyView dismisses
 * it.
 */
package mp.wallypark.ui.dashboard.viewInfo.personalInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.ClassNameHelper;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.profile.ProfilePresenter;
import app.profile.ProfileView;
import app.span.SpanBuilder;
import app.span.TextLinkSpan;
import app.tooltip.TooltipPositioner;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.customview.pattereneditext.PatternedEditText;
import mp.wallypark.ui.customview.tooltip.TriangleTipsView;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.changepassword.ChangePassword;
import mp.wallypark.ui.dashboard.viewInfo.personalInfo.editProfile.EditProfile;
import mp.wallypark.ui.dashboard.viewInfo.provider.Providers;
import mp.wallypark.ui.dashboard.viewInfo.provider.addProvider.AddProvider;

public class PersonalInfo extends Fragment implements View.OnClickListener, ProfileView {

    /**
     * Set in onAttach and returned by the getContext override; every navigation call here goes
     * through it.
     */
    public Context context;
    /**
     * Created on the first tap of the call-out text and reused afterwards; null until then.
     */
    public PopupWindow callOutPopup;

    public ProfilePresenter presenter;

    /**
     * Static accessor that lets the anonymous link span reach the fragment's stored context.
     */
    public static Context contextOf(PersonalInfo info) {
        return info.context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button editProfile = UiHelper.findViewIn(view, R.id.fpi_bt_edit);
        editProfile.setOnClickListener(this);
        Button editAirportProfile = UiHelper.findViewIn(view, R.id.fpi_bt_editAirport);
        editAirportProfile.setOnClickListener(this);
        Button addCorporate = UiHelper.findViewIn(view, R.id.fpi_bt_addCorporate);
        addCorporate.setOnClickListener(this);
        Button addEditProvider = UiHelper.findViewIn(view, R.id.fpi_bt_addEditProvider);
        addEditProvider.setOnClickListener(this);
        Button refreshProfile = UiHelper.findViewIn(view, R.id.fpi_bt_refreshProfile);
        refreshProfile.setOnClickListener(this);
        Button changePassword = UiHelper.findViewIn(view, R.id.fpi_bt_changePassword);
        changePassword.setOnClickListener(this);
        TextView callOut = UiHelper.findViewIn(view, R.id.fpi_tv_callOut);
        callOut.setOnClickListener(this);
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        // getAppGlobal casts the stored context's application, so onAttach must have run before
        // this line.
        presenter = new ProfilePresenter(this, repository, getAppGlobal().getUserName(), getAppGlobal().getDeviceToken());
        presenter.fillProfile(getProfile());
        // Passes the screen's x size; setProgress is the view method that applies the resulting
        // width as side padding.
        presenter.updateProgress(UiHelper.getScreenSize(this).x);

    }


    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    /**
     * Goes through getContext(), which this class overrides to return the same stored context, so
     * both helpers yield the same application object.
     */
    private AppGlobal getAppGlobalFromContext() {
        return (AppGlobal) getContext().getApplicationContext();
    }

    private MProfile getProfile() {
        return getAppGlobalFromContext().getProfile();
    }


    @Override
    public void setEmployerName(String name) {
        View view = getView();
        // Filling in the employer turns the add button into a change button; hideEmployer sets the
        // add label back but leaves the field text as it is.
        MaterialEditText corporateName = UiHelper.findViewIn(view, R.id.fpi_tl_corporate);
        UiHelper.setEditText(corporateName, name);
        Button addCorporate = UiHelper.findViewIn(view, R.id.fpi_bt_addCorporate);
        addCorporate.setText(R.string.pi_change);

    }

    @Override
    public void onDestroyView() {
        // Stops presenter callbacks and closes the tooltip before the views go away, since the
        // popup is anchored to a view in this hierarchy.
        presenter.onViewInActive();
        dismissPopup(callOutPopup);
        super.onDestroyView();
    }

    @Override
    public void setProgress(int progressWidth) {
        View view = getView();
        LinearLayout reload = UiHelper.findViewIn(view, R.id.fpi_lay_info);
        // The same width pads both sides of the info block and the promo banner; the banner also
        // gets fixed top and bottom padding from a dimension resource.
        reload.setPadding(progressWidth, 0, progressWidth, 0);
        RelativeLayout promo = UiHelper.findViewIn(view, R.id.fpi_frag_emailPromo);
        promo.setBackgroundColor(UiHelper.getColor(this, R.color.primary_white_lightDark));
        int padding = UiHelper.getDimensionPixels(this, R.dimen.pi_padding_promo_topBottom);
        promo.setPadding(progressWidth, padding, progressWidth, padding);
        // Asks for the home-location label only after the layout padding is set; showParkLabelText
        // is the view method that fills that field.
        presenter.showParkLabel(getProfile().getHomeLocationId(), getAppGlobalFromContext().getParks());
    }


    @Override
    public void setEmail(String email) {
        TextView emailText = UiHelper.findViewIn(getView(), R.id.fpi_tv_email);
        emailText.setText(email);
    }


    @Override
    public void setAddress(String address) {
        TextView addressText = UiHelper.findViewIn(getView(), R.id.fpi_tv_address);
        addressText.setText(address);
    }

    @Override
    public void setHomePhone(String number) {
        PatternedEditText homeNumber = UiHelper.findViewIn(getView(), R.id.fpi_tv_phone);
        homeNumber.setText(number);

    }

    @Override
    public void showExpensifyUnconfirmed() {
        View view = getView();
        MaterialEditText materialEditText = UiHelper.findViewIn(view, R.id.fpi_txt_provider);
        // For an unconfirmed provider, the field shows a single space and the button offers only
        // adding.
        UiHelper.setEditText(materialEditText, " ");
        Button addEditProvider = UiHelper.findViewIn(view, R.id.fpi_bt_addEditProvider);
        addEditProvider.setText(R.string.pi_provider_add);
    }

    @Override
    public void hideEmployer() {
        View view = getView();
        Button addCorporate = UiHelper.findViewIn(view, R.id.fpi_bt_addCorporate);
        addCorporate.setText(R.string.pi_add);

    }

    /**
     * Opens the add-provider screen when the profile has no provider email and the provider list
     * otherwise; both receive "bunData" set to true.
     */
    public final void openProviders() {
        ExtrasBundle.ExtrasBuilder bundle = new ExtrasBundle.ExtrasBuilder().putBoolean("bunData", true);
        if (ValidationUtils.isEmpty(getProfile().getExpensifyEmail())) {
            FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new AddProvider(), bundle.build().bundle);
        } else {
            FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new Providers(), bundle.build().bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fpi_bt_edit: {
                openEditProfile(false);
                break;
            }
            case R.id.fpi_bt_editAirport: {
                openEditProfile(true);
                break;
            }
            case R.id.fpi_bt_addCorporate: {
                ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder().putBoolean("bunDataEmail", true).build();
                // Tagged with EditProfile's simple class name, like openEditProfile, but flagged
                // under "bunDataEmail" instead of "bunData".
                FragmentNavigator.openFragmentWithTag(context, R.id.dash_main_container, new EditProfile(), bundle.bundle, ClassNameHelper.getClassSimpleName(EditProfile.class));
                break;
            }
            case R.id.fpi_bt_addEditProvider: {

                openProviders();
                break;
            }
            case R.id.fpi_bt_changePassword: {
                ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder().putBoolean("bunData", true).build();
                FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new ChangePassword(), bundle.bundle);
                break;
            }
            case R.id.fpi_bt_refreshProfile: {
                presenter.loadProfile();
                break;
            }
            case R.id.fpi_tv_callOut: {
                // Closes the popup if it is showing. A tap while it is open hides it and then,
                // because the field is non-null, shows it again at the anchor.
                dismissPopup(callOutPopup);
                if (ValidationUtils.isNull(callOutPopup)) {
                    TriangleTipsView view = (TriangleTipsView) LayoutInflater.from(context).inflate(R.layout.popup_militarycall, null);
                    view.setTriangleGravity(2);
                    setCallOutText(UiHelper.findViewIn(view, R.id.mc_tv));
                    // The builder shows the popup and returns it, so the field is set after the
                    // first tap and later taps take the showAsDropDown branch.
                    callOutPopup = new TooltipPositioner.TooltipBuilder(context).setAnchorView(v).setTriangleTipsView(view).setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    }).show();
                } else {
                    callOutPopup.showAsDropDown(v);
                }
                break;
            }

        }

    }

    public void openEditProfile(boolean isEmail) {
        // isEmail is true from the airport button and false from the edit button; EditProfile
        // receives it under "bunData".
        ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder().putBoolean("bunData", isEmail).build();
        FragmentNavigator.openFragmentWithTag(context, R.id.dash_main_container, new EditProfile(), bundle.bundle, ClassNameHelper.getClassSimpleName(EditProfile.class));

    }

    private boolean isPopupShowing(PopupWindow popup) {
        // Null-safe: a popup that was never created counts as not showing.
        return !ValidationUtils.isNull(popup) && popup.isShowing();
    }

    private void dismissPopup(PopupWindow popupWindow) {
        if (isPopupShowing(popupWindow)) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showParkLabelText(String label) {
        View view = getView();
        MaterialEditText homeLocation = UiHelper.findViewIn(view, R.id.fpi_tl_airport);
        UiHelper.setEditText(homeLocation, label);

    }

    public final void setCallOutText(TextView textView) {
        // The link text is a separate resource so its position can be found inside the joined
        // string.
        String customerSupport = UiHelper.getStringRes(context, R.string.mc_text1);
        TextLinkSpan textLinkSpan = new TextLinkSpan(customerSupport, true) {
            @Override
            public void onLinkClick() {
                FragmentNavigator.openSection(contextOf(PersonalInfo.this), R.string.sm_contact_us);
            }
        };
        SpanBuilder spanBuilder = new SpanBuilder(UiHelper.getStringRes(context, R.string.mc_text));
        spanBuilder.append(customerSupport);
        spanBuilder.append(UiHelper.getStringRes(context, R.string.mc_text2));
        String createdString = spanBuilder.toString();
        // The span bounds come from the first indexOf of the link text in the joined string; for
        // example, a 5-character lead and a 7-character link give a span from 5 to 12.
        spanBuilder.setSpan(textLinkSpan, createdString.indexOf(customerSupport), createdString.indexOf(customerSupport) + customerSupport.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanBuilder);
        // LinkMovementMethod is needed for taps on the clickable span to reach onLinkClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setName(String name) {
        TextView userName = UiHelper.findViewIn(getView(), R.id.fpi_tv_name);
        userName.setText(name);

    }

    @Override
    public Context getContext() {

        return context;
    }

    @Override
    public void showProfile(MProfile mProfile) {
        // Caches the reloaded profile application-wide first, so later getProfile() calls on this
        // screen read the new data, then refills the fields.
        getAppGlobal().setProfile(mProfile);
        presenter.fillProfile(mProfile);
    }

    @Override
    public void setProgressBar(boolean status) {
        // As in the card list, a new LoaderFragment is passed on each call and FragmentNavigator
        // handles showing and hiding.
        LoaderFragment fragment = new LoaderFragment();
        if (status) {
            FragmentNavigator.showLoader(context, fragment);
        } else {
            FragmentNavigator.hideLoader(context, fragment);
        }

    }

    @Override
    public void showExpensifyConfirmed() {
        View view = getView();
        MaterialEditText materialEditText = UiHelper.findViewIn(view, R.id.fpi_txt_provider);
        // For a confirmed provider, the field shows the provider name from resources and the
        // button switches to add/edit.
        UiHelper.setEditText(materialEditText, UiHelper.getStringRes(context, R.string.pi_provider_expensify));
        Button addEditProvider = UiHelper.findViewIn(view, R.id.fpi_bt_addEditProvider);
        addEditProvider.setText(R.string.pi_provider_add_edit);
    }

    @Override
    public void showToast(String reason) {
        UiHelper.showToast(context, reason);
    }
}
