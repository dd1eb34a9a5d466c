/*
 * Lists promotions for the MainActivity's pending reservation and accepts a typed discount code,
 * with a PromoPresenter driving the screen through the PromoView callbacks. The list, error and
 * empty views are ViewStubs inflated on first use, and the loading layout is inflated up front. A
 * bottom bar holding the Done button is shaped after the first layout pass and stays hidden until
 * the list exists. Item taps toggle a selection, Done applies it, Apply sends the typed code, and
 * success or the header's close icon pops the fragment through the RemoveFragmentStack host.
 * Rotation keeps the selected index and, when the list was shown, the promos and scroll position.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.promotion;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.promo.PromoAdapter;
import app.promo.PromoPresenter;
import app.promo.PromoView;
import app.ui.decor.LinearDividerDecoration;

import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;

/**
 * A simple {@link Fragment} subclass.
 */
public class Promotion extends Fragment implements View.OnTouchListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ItemClickListener<Integer>, PromoView {

    public EditText                      promoInput;
    public Button                        applyButton;
    public TextView                      headerText, errorText;
    public PromoAdapter                  adapter;
    public Context                       context;
    public RelativeLayout                shadowLayout;
    public RecyclerView                  recycler;
    /**
     * A ViewStub loses its parent once inflated, and the code uses a null parent as the sign that
     * a stub has already been inflated.
     */
    public ViewStub                      recyclerStub, errorStub, emptyStub;
    public LinearLayout                  loadingLayout, errorLayout, emptyLayout;
    public PromoPresenter                presenter;
    /**
     * Set only when the host implements RemoveFragmentStack, yet onPromoApplied and the header
     * close tap call it directly.
     */
    public RemoveFragmentStack           fragmentStack;

    @Override
    public void showInvalidCodeError() {
        UiHelper.showView(errorText);
        // The message stays until the next edit of the promo input hides it.
        errorText.setText(R.string.pr_invalid);
    }

    /**
     * Inflates the empty view if it has not been inflated yet.
     */
    @Override
    public void showNoPromos() {
        // A non-null parent means the stub is not inflated yet, so a repeated call keeps the
        // existing emptyLayout instead of inflating twice.
        if(!ValidationUtils.isNull(emptyStub.getParent())) {
            emptyLayout = (LinearLayout) emptyStub.inflate();
        }
    }

    @Override
    public void showPromoCleared() {
        // Grey text on a white background marks that there is no selection to apply; refreshList
        // switches it to the red style.
        styleDoneButton(R.color.secondry_grey, R.drawable.button_white_background_cornerradisu);
    }

    @Override
    public void showPromoEmptyState() {
        // setEmptyText looks inside emptyLayout, so showNoPromos must have inflated it first.
        setEmptyText(UiHelper.getStringRes(context, R.string.pr_pending));
    }

    /**
     * @param errorMessage shown below the promo input.
     */
    @Override
    public void showErrorMessage(String errorMessage) {
        UiHelper.showView(errorText);
        errorText.setText(errorMessage);
    }

    /**
     * @param active enables or disables the apply button.
     */
    @Override
    public void setInteractionEnabled(boolean active) {
        applyButton.setEnabled(active);
    }

    @Override
    public void hideProgress() {
        // Restores the hint that reloadPromos replaced with the please-wait text.
        promoInput.setHint(R.string.pr_hint);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The promo list and its scroll state are saved only when there are promos and their list
        // is shown (not while the e-mail is pending). The selected index is always saved.
        if(!ValidationUtils.isEmpty(presenter.getPromosCopy()) && !ValidationUtils.isNull(recycler)) {
            outState.putParcelableArrayList("savedData", presenter.getPromosCopy());
            // The layout manager's own saved state carries the scroll position of the list.
            outState.putParcelable("savedFragData", recycler.getLayoutManager().onSaveInstanceState());
        }
        outState.putInt("savedID", presenter.getSelectedIndex());
    }

    @Override
    public void showNoPromoSelected() {
        // Joins two string resources into one toast, field_selectOnly followed by prow_error.
        showToast(UiHelper.formatJoinedResources(context,
                R.string.field_selectOnly,
                R.string.prow_error));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shadowLayout = UiHelper.findViewIn(view, R.id.fp_lay_shadow);
        // The Done button has no height until layout, so sizing the bar waits for the first global
        // layout pass.
        shadowLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        headerText = UiHelper.findViewIn(view, R.id.fp_tv_header);
        // Touches on the header are checked against its right compound drawable, which acts as a
        // close button.
        headerText.setOnTouchListener(this);

        errorText = UiHelper.findViewIn(view, R.id.fp_tv_promoError);

        promoInput = UiHelper.findViewIn(view, R.id.fp_ti_promo);
        promoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the code hides a previous error message.
                UiHelper.hideView(getErrorText(Promotion.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do nothing
            }
        });
        // Blocks whitespace so the typed code never contains spaces.
        addWhitespaceFilter(promoInput);

        applyButton = UiHelper.findViewIn(view, R.id.fp_bt_apply);
        applyButton.setOnClickListener(this);

        ((Button) UiHelper.findViewIn(view, R.id.fp_bt_done)).setOnClickListener(this);

        // One screen-width based value is used as left and right padding for the apply row, the
        // header and the available label, so they line up.
        int padding_15Percent =  UiHelper.getWidthTenPercent(context);
        int padding_TB = UiHelper.getDimensionPixels(this, R.dimen.pr_padding_topBottom);
        int tvPadding   = UiHelper.getDimensionPixels(this, R.dimen.pr_discount_header);

        UiHelper.findViewIn(view, R.id.fp_lay_promoApply).setPadding(padding_15Percent, padding_TB,
                padding_15Percent, padding_TB);

        headerText.setPadding(padding_15Percent, 0, padding_15Percent,
                0);
        UiHelper.findViewIn(view, R.id.fp_tv_avaiable)
                .setPadding(padding_15Percent, tvPadding,
                        padding_15Percent, tvPadding);



        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        // Only the loading stub is inflated up front, so loadingLayout always exists for
        // setProgressBar.
        loadingLayout = ((LinearLayout) ((ViewStub) UiHelper.findViewIn(view, R.id.common_vs_loading)).inflate());

        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new PromoPresenter(this, repository, getReservation());
        // Request parameters come from AppGlobal and the reservation's rate result, and must be
        // set before loadPromos or onPromosReloaded runs.
        presenter.setRequestParams(getAppGlobal().getUserName(), getAppGlobal().getDeviceToken(), getReservation().getRateResult().getChannelId());
        presenter.setStatus(getAppGlobal().getAuthToken());

        // The restore path returns without calling reloadPromos only when the saved state held
        // promos; otherwise the list is fetched again.
        if(!ValidationUtils.isNull(savedInstanceState)) {
            // Restore the selection and, if present, the loaded promos with the list position.
            presenter.setSelectedIndex(savedInstanceState.getInt("savedID"));
            // Promos are present only if onSaveInstanceState found a shown list; the work e-mail
            // address from the profile goes along with them.
            if(savedInstanceState.containsKey("savedData")) {
                presenter.onPromosReloaded(savedInstanceState.getParcelableArrayList("savedData"),
                        getAppGlobal().getProfile().getWorkEmailAddress());
                Parcelable fragmentState = savedInstanceState.getParcelable("savedFragData");
                // Uses the recycler created when the presenter shows the restored list, so
                // onPromosReloaded must call showPromos before this line.
                recycler.getLayoutManager().onRestoreInstanceState(fragmentState);
                return;
            }
        }

        reloadPromos();
    }

    public final void styleDoneButton(@ColorRes int textColor, @DrawableRes int bgDrawable) {
        Button doneTV = UiHelper.findViewIn(shadowLayout, R.id.fp_bt_done);
        doneTV.setBackground(UiHelper.getDrawable(Promotion.this, bgDrawable));
        doneTV.setTextColor(UiHelper.getColor(Promotion.this, textColor));
    }

    /**
     * emptyLayout must already be inflated by showNoPromos.
     */
    public final void setEmptyText(String emptyText) {
        ((TextView)UiHelper.findViewIn(emptyLayout, R.id.empty_text)).setText(emptyText);
    }

    public final void reloadPromos() {
        // Apply stays disabled and the hint reads please wait until the presenter re-enables input
        // and calls hideProgress.
        setInteractionEnabled(false);
        promoInput.setHint(R.string.cs_please_wait);
        // Passes the reservation's current promo along with the load request.
        presenter.loadPromos(getReservation().getPromo());
    }

    private AppGlobal getAppGlobal() {
        return ((AppGlobal) context.getApplicationContext());
    }

    public static TextView getErrorText(Promotion promotion) {
        // Lets the anonymous TextWatcher reach the field through an explicit outer-instance
        // reference.
        return promotion.errorText;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told to stop first so late callbacks do not touch views being
        // destroyed.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Hosts without RemoveFragmentStack leave fragmentStack null.
        if(context instanceof RemoveFragmentStack) {
            this.fragmentStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_promotions, container, false);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(getContext(), message);
    }

    @Override
    public void refreshPromoItem(int position) {
        // The adapter exists only after showPromos has run.
        this.adapter.notifyItemChanged(position);
    }

    /**
     * @param loading - set to true when bar is active.
     */
    @Override
    public void setProgressBar(boolean loading) {
        if(loading) {
            UiHelper.showGroup(loadingLayout);
        } else {
            UiHelper.hideGroup(loadingLayout);
        }
    }

    @Override
    public void showPromos(List<MPromo> promos) {
        UiHelper.showGroup(shadowLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // ViewStub.inflate throws IllegalStateException on a second call, so showPromos can run
        // only once per view.
        recycler = (RecyclerView)recyclerStub.inflate();
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new LinearDividerDecoration(context, R.dimen.scd_recyclierview_divider, R.color.pr_divider));
        adapter = new PromoAdapter(promos, this);
        recycler.setAdapter(adapter);
    }

    /**
     * Triggered when the user taps a promotion.
     */
    @Override
    public void itemClickListener(Integer position) {
        // The adapter position goes straight to the presenter, which owns the selection state.
        presenter.togglePromo(position);
    }

    /**
     * Shows the loader dialog; hidden again by {@link #hideDiscountProgress()}.
     */
    @Override
    public void showLoading() {
        FragmentNavigator.showDialog(this, new LoaderFragment());
    }

    /**
     * Hides the animation added in {@link #showLoading()}
     */
    @Override
    public void hideDiscountProgress() {
        FragmentNavigator.dismissDialog(this, new LoaderFragment());
    }

    @Override
    public void hideDiscountLoading() {
        // A null parent means the error view was inflated earlier, so it is shown again rather
        // than inflated a second time.
        if(ValidationUtils.isNull(errorStub.getParent())) {
            UiHelper.showGroup(errorLayout);
            return;
        }

        errorLayout = (LinearLayout)errorStub.inflate();
        ((Button)UiHelper.findViewIn(errorLayout, R.id.retry_button)).setOnClickListener(this);
    }

    /**
     * Closes the current fragment.
     */
    @Override
    public void onPromoApplied() {
        // Requires a host that implements RemoveFragmentStack, otherwise fragmentStack is null
        // here.
        fragmentStack.removeFragmentFromStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp_bt_done:
                UiHelper.hideKeyboard(context);
                // Done applies the promo selected in the list, while Apply below sends the typed
                // code, already stripped of whitespace by the input filter.
                presenter.applySelectedPromo();
                break;
            case R.id.fp_bt_apply:
                UiHelper.hideKeyboard(context);
                presenter.applyDiscountCode(UiHelper.getEditTextString(promoInput));
                break;
            case R.id.retry_button:
                // Hides the error view before reloading so only the loading state is visible.
                UiHelper.hideGroup(errorLayout);
                reloadPromos();
                break;
        }
    }

    @Override
    public void refreshList() {
        // White text on red marks that a selection is ready to apply, reversing showPromoCleared.
        styleDoneButton(R.color.primary_white, R.drawable.button_red_bg_cornerradius);
    }

    @Override
    public void showNoPromosMessage() {
        setEmptyText(UiHelper.getStringRes(context, R.string.cs_empty));
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps the layout-param changes below from triggering this
        // method again.
        shadowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // get the height of fp_bt_done
        Button myButton = UiHelper.findViewIn(shadowLayout, R.id.fp_bt_done);
        TextView shadowView = UiHelper.findViewIn(shadowLayout, R.id.fp_tv_shadow);

        int buttonHeight = myButton.getHeight();
        // With a 96 px button the margin is 48, giving a 144 px bar, a 48 px shadow strip at its
        // top, and the button pulled up 48 px so its upper half overlaps the strip.
        int margin = buttonHeight / 2;

        RelativeLayout.LayoutParams myLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight + margin);
        myLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shadowLayout.setLayoutParams(myLayoutParams);

        RelativeLayout.LayoutParams tvLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margin);
        tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        shadowView.setLayoutParams(tvLayoutParams);

        RelativeLayout.LayoutParams doneButtonLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        doneButtonLayoutParams.setMargins(0, -margin, 0, 0);
        doneButtonLayoutParams.addRule(RelativeLayout.BELOW, shadowView.getId());
        doneButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        myButton.setLayoutParams(doneButtonLayoutParams);
        // When no list has been inflated by the first layout pass, the bar stays hidden until
        // showPromos shows it.
        if(ValidationUtils.isNull(recycler)) {
            UiHelper.hideGroup(shadowLayout);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
        // drawable, which must be set on the header.
        final int DRAWABLE_RIGHT = 2;
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // With right 1080, padding 30, drawable padding 10 and a 48 px icon, a release at raw
            // x 992 or more counts as a close tap.
            if(event.getRawX() >= (headerText.getRight() -
                    (headerText.getPaddingRight() + headerText.getCompoundDrawablePadding() +
                            headerText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))) {
                UiHelper.hideKeyboard(context);
                fragmentStack.removeFragmentFromStack();
                return true;
            }
            return false;
        }
        // Consuming ACTION_DOWN keeps the gesture coming to this listener so ACTION_UP arrives;
        // other actions are not consumed.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public final void addWhitespaceFilter(EditText editText) {
        editText.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // If any inserted character is whitespace, the whole inserted chunk is dropped, so
                // pasting "AB C" inserts nothing.
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }
                // Returning null accepts the input unchanged.
                return null;
            }
        }});
    }

    private MCreateReservation getReservation() {
        // Casts the stored context, so the host must be MainActivity.
        return ((MainActivity) context).pendingReservation;
    }
}
