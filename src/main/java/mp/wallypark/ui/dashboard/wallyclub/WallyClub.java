/*
 * Shows a rewards dashboard with a summary panel and three list sections: earnings, adjustments
 * and redeem. Each section is built from view stubs for its error, empty, list and loading states.
 * onAttach stores the context that onViewCreated needs for views, the presenter and the AppGlobal
 * lookups. onViewCreated wires the views, builds a RewardsPresenter over the shared DataRepository
 * and starts the initial requests through loadAll. The presenter answers through the
 * ReservationView callbacks below, most of which fill one summary value or reveal one stub, and
 * retry buttons route back into the matching request.
 */
package mp.wallypark.ui.dashboard.wallyclub;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import app.api.DataRepository;

import app.data.net.PreferenceStore;

import app.reservation4.ReservationView;
import app.reservation4.RewardsPresenter;

import app.span.SpanBuilder;
import app.span.TextLinkSpan;

import app.ui.contracts.HomeView;
import app.ui.contracts.NoticeView;

import adapters.AdjustmentListAdapter;
import adapters.ReservationListAdapter;

import app.ui.decor.ItemDividerDecoration;

import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MAdjustments;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;

public class WallyClub extends Fragment implements ReservationView , View.OnClickListener {

    /**
     * Set in onViewCreated by casting the attached context to MainActivity, so the hosting
     * activity must be a MainActivity; only the redeem-now button uses it.
     */
    public HomeView mainNavigator ;
    public Context context ;
    /**
     * Error stub of the summary panel; mainErrorLayout stays null until clearReservations first
     * inflates the stub, and later calls only show that layout again.
     */
    public ViewStub mainErrorStub;
    public LinearLayout mainErrorLayout;

    /**
     * Each list section keeps an error, empty and recycler stub, plus the error layout its error
     * stub produces; each layout field is null until its stub is inflated.
     */
    public ViewStub earningErrorStub ;
    public LinearLayout earningErrorLayout ;
    public ViewStub earningEmptyStub;
    public ViewStub earningRecyclerStub ;
    public ViewStub adjustmentErrorStub ;
    public LinearLayout adjustmentErrorLayout ;
    public ViewStub adjustmentEmptyStub ;
    public ViewStub adjustmentRecyclerStub ;

    public ViewStub redeemErrorStub ;
    public LinearLayout redeemErrorLayout ;
    public ViewStub redeemEmptyStub ;
    public ViewStub redeemRecyclerStub ;

    /**
     * The loading overlays are inflated in onViewCreated, so they exist from the start and are
     * only shown or hidden; containerLoading covers the summary panel.
     */
    public ConstraintLayout infoContainer ;
    public LinearLayout containerLoading ;
    public LinearLayout redeemLoading ;
    public LinearLayout earningLoading ;
    public LinearLayout adjustmentLoading;
    public ProgressBar progressBar ;
    public LinearLayout qrLayout ;
    public TextView driveUpMessage ;
    public ImageView qrImage ;
    /**
     * Null unless the attached context implements NoticeView; the link in the drive-up message
     * calls it.
     */
    public NoticeView host ;
    public RewardsPresenter presenter ;

    @Override
    public void navigateBack() {
        requestEmployer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_wallyclub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context was stored by onAttach, which runs before this method, so this cast and every
        // later use of context depend on that order.
        mainNavigator = (MainActivity) context;
        ((TextView) UiHelper.findViewIn(view, R.id.toolbar_description)).setText(UiHelper.getStringRes
                    (context, R.string.lp_title));

        // The summary panel's error stub is kept for later, while its loading stub is inflated now
        // and given a white background so it covers the panel content.
        infoContainer = UiHelper.findViewIn(view, R.id.wclub_lay_container_info) ;
        mainErrorStub = UiHelper.findViewIn(infoContainer, R.id.common_vs_error) ;
        ViewStub viewStub = UiHelper.findViewIn(infoContainer, R.id.common_vs_loading) ;
        containerLoading = (LinearLayout) viewStub.inflate() ;
        containerLoading.setBackgroundColor(UiHelper.getColor(context, R.color.primary_white));

        // Every section reuses the same common stub ids, so each stub is looked up inside its own
        // section layout rather than in the whole view.
        LinearLayout linearLayout = UiHelper.findViewIn(view, R.id.wclub_lin_earning) ;
        earningErrorStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_error) ;
        earningEmptyStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_empty) ;
        earningRecyclerStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_recycler) ;
        ViewStub vs = UiHelper.findViewIn(linearLayout, R.id.common_vs_loading) ;
        earningLoading = (LinearLayout) vs.inflate() ;

        linearLayout = UiHelper.findViewIn(view, R.id.wclub_lin_adjustment) ;
        adjustmentErrorStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_error) ;
        adjustmentEmptyStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_empty) ;
        adjustmentRecyclerStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_recycler) ;
        vs = UiHelper.findViewIn(linearLayout, R.id.common_vs_loading) ;
        adjustmentLoading = (LinearLayout) vs.inflate() ;

        linearLayout = UiHelper.findViewIn(view, R.id.wclub_lin_redeem) ;
        redeemErrorStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_error) ;
        redeemEmptyStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_empty) ;
        redeemRecyclerStub = UiHelper.findViewIn(linearLayout, R.id.common_vs_recycler) ;

        progressBar = UiHelper.findViewIn(view, R.id.progressBar_cyclic);
        qrLayout = UiHelper.findViewIn(view, R.id.qr_layout) ;
        qrImage = UiHelper.findViewIn(view, R.id.image_qr);
        Button btRedeemNow = UiHelper.findViewIn(view, R.id.wc_bt_redeemNow);
        btRedeemNow.setOnClickListener(this);
        // The QR block starts hidden; showMessage reveals it only when a non-null image source
        // arrives.
        UiHelper.hideView(qrLayout);
        driveUpMessage = UiHelper.findViewIn(view, R.id.textViewDriveUpMsg) ;

        // linearLayout still points at the redeem section here, so this is the redeem section's
        // loading stub.
        vs = UiHelper.findViewIn(linearLayout, R.id.common_vs_loading) ;
        redeemLoading = (LinearLayout) vs.inflate() ;

        RemoteDataSource remoteDataSource = RemoteDataSource.getInstance() ;
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context) ;

        DataRepository dataRepository = DataRepository.getInstance(remoteDataSource, preferenceStore) ;
        presenter = new RewardsPresenter(this, dataRepository) ;
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext() ;
        // The presenter gets the user name and device token before loadAll issues any request.
        presenter.setIdentifiers(appGlobal.getUserName(), appGlobal.getDeviceToken());

        // Runs last because every request method needs presenter, and the membership and points
        // requests also read AppGlobal.
        loadAll();
    }

    @Override
    public void setEditable(boolean isEditable) {
        if(isEditable) UiHelper.showGroup(adjustmentLoading) ;
        else UiHelper.hideView(adjustmentLoading) ;
    }

    @Override
    public void setProgressBar(boolean isInProgress) {
        if(isInProgress) UiHelper.showGroup(containerLoading);
        else UiHelper.hideView(containerLoading) ;
    }

    @Override
    public void onAttach(Context aContext) {
        super.onAttach(aContext);
        context = aContext ;
        if(aContext instanceof NoticeView) host = (NoticeView) aContext ;
    }

    @Override
    public void showNoInternet() {
        if (!ValidationUtils.isNull(adjustmentEmptyStub.getParent())) {
            View errorView = adjustmentEmptyStub.inflate() ;
            TextView textView = UiHelper.findViewIn(errorView, R.id.empty_text) ;
            textView.setText(R.string.lp_empty_adjustments) ;
        }
    }

    @Override
    public void showProfile(MProfile profile) {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        appGlobal.setProfile(profile);
    }

    @Override
    public void setBadgeCount(int count) {
        TextView textView = UiHelper.findViewIn(infoContainer, R.id.wclub_earnedPoints_value) ;
        textView.setText(String.valueOf(count));
    }

    @Override
    public void setRecordCount(int count) {
        TextView textView = UiHelper.findViewIn(infoContainer, R.id.wclub_pointsRedeembed_value) ;
        textView.setText(String.valueOf(count));

    }

    @Override
    public void setTabPosition(int position) {
        TextView textView = UiHelper.findViewIn(infoContainer, R.id.wclub_pointsBalance_value ) ;
        textView.setText(String.valueOf(position));
    }

    @Override
    public void setSelectedTab(int position) {
        TextView textView = UiHelper.findViewIn(infoContainer, R.id.wclub_pointsAdjustment_value) ;
        textView.setText(String.valueOf(position));
    }

    @Override
    public Context getContext() {
        return context ;
    }

    @Override
    public void showMessage(String message) {
        UiHelper.hideView(progressBar);
        if(message == null) {
            UiHelper.hideView(qrLayout);
        }else {
            UiHelper.showGroup(qrLayout) ;
            setupLinkText(driveUpMessage);
            Glide.with(this).load(message).into(qrImage);
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before super tears down the view.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void showTitle(String title) {
        TextView textView = UiHelper.findViewIn(infoContainer, R.id.wclub_value) ;
        textView.setText(title);
    }

    @Override
    public void showError() {
        if (!ValidationUtils.isNull(adjustmentErrorStub.getParent())) {
            View errorView = adjustmentErrorStub.inflate() ;
            Button retry = UiHelper.findViewIn(errorView, R.id.retry_button) ;
            retry.setOnClickListener(this) ;
            adjustmentErrorLayout = (LinearLayout) errorView ;
        }else {
            UiHelper.showGroup(adjustmentErrorLayout);
        }
    }

    @Override
    public void clearReservations() {
        if (!ValidationUtils.isNull(mainErrorStub.getParent())) {
            View errorView = mainErrorStub.inflate() ;
            Button retry = UiHelper.findViewIn(errorView, R.id.retry_button) ;
            retry.setOnClickListener(this) ;
            mainErrorLayout = (LinearLayout) errorView ;
        }else {
            UiHelper.showGroup(mainErrorLayout);
        }

    }

    @Override
    public void showAdjustments(List<MAdjustments> adjustments) {
        RecyclerView recyclerView = (RecyclerView) adjustmentRecyclerStub.inflate() ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) ;
        recyclerView.setLayoutManager(linearLayoutManager);
        // Padding is cleared, leaving the spacing between rows to the divider decoration.
        recyclerView.setPadding(0, 0, 0, 0) ;
        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(context,
                R.dimen.sc_recyclierview_divider_big, R.color.wclub_divider) ;
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new AdjustmentListAdapter(adjustments));
    }

    @Override
    public void showReservations(List<MReservationRecord> upcomingReservations) {
        RecyclerView recyclerView = (RecyclerView) earningRecyclerStub.inflate() ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) ;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPadding(0, 0, 0, 0) ;
        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(context,
                R.dimen.sc_recyclierview_divider_big, R.color.wclub_divider) ;
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new ReservationListAdapter(upcomingReservations, false ));
    }

    @Override
    public void showUpcomingReservations(List<MReservationRecord> upcomingReservations) {
        // Redeem list, built the same way from the redeem recycler stub.
        RecyclerView recyclerView = (RecyclerView) redeemRecyclerStub.inflate() ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) ;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPadding(0, 0, 0, 0) ;
        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(context,
                R.dimen.sc_recyclierview_divider_big, R.color.wclub_divider) ;
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new ReservationListAdapter(upcomingReservations, true ));
    }

    @Override
    public void showEmptyState() {
        if (!ValidationUtils.isNull(earningErrorStub.getParent())) {
            View errorView = earningErrorStub.inflate() ;
            Button retry = UiHelper.findViewIn(errorView, R.id.retry_button) ;
            retry.setOnClickListener(this) ;
            earningErrorLayout = (LinearLayout) errorView ;
        }else {
            UiHelper.showGroup(earningErrorLayout);
        }
        if (!ValidationUtils.isNull(redeemErrorStub.getParent())) {
            View errorView = redeemErrorStub.inflate() ;
            Button retry = UiHelper.findViewIn(errorView, R.id.retry_button) ;
            retry.setOnClickListener(this) ;
            redeemErrorLayout = (LinearLayout) errorView ;
        }else {
            UiHelper.showGroup(redeemErrorLayout);
        }
    }

    @Override
    public void hideLoading() {

        if (!ValidationUtils.isNull(earningEmptyStub.getParent())) {
            View errorView = earningEmptyStub.inflate() ;
            TextView textView = UiHelper.findViewIn(errorView, R.id.empty_text) ;
            textView.setText(R.string.lp_empty) ;
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if(refreshing) {
            UiHelper.showGroup(earningLoading);
            UiHelper.showGroup(redeemLoading);
        } else{
            UiHelper.hideView(earningLoading);
            UiHelper.hideView(redeemLoading);
        }

    }

    @Override
    public void navigateToLogin() {
        if (!ValidationUtils.isNull(redeemEmptyStub.getParent())) {
            View errorView = redeemEmptyStub.inflate() ;
            TextView textView = UiHelper.findViewIn(errorView, R.id.empty_text) ;
            textView.setText(R.string.lp_empty) ;
        }
    }

    /**
     * Spans only the first occurrence of term, from its index to that index plus its length; for
     * example, a 27-character term starting at index 10 gets the range 10 to 37.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link. The term must
     * occur in the text, or indexOf returns -1 as the start.
     */
    public final void applyClickableSpan(SpanBuilder spanBuilder, ClickableSpan clickSpan, String term) {
        String str = spanBuilder.toString() ;
        spanBuilder.setSpan(clickSpan, str.indexOf(term),
                str.indexOf(term) + term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void setupLinkText(TextView textView) {
        // Appends the message in red, then makes clickTerm inside it clickable, so that phrase
        // must appear in the string resource.
        String noDataText = UiHelper.getStringRes(context, R.string.re_no_data_cop_reservation);
        SpanBuilder spanBuilder = new SpanBuilder() ;
        spanBuilder.appendSpan(noDataText,  new ForegroundColorSpan(
                UiHelper.getColor(context, R.color.rep_np_red)));

        // 27 characters long; it is searched for as-is in the resource text.
        String clickTerm  = "QR code on your reservation";
        ClickableSpan clickableSpan = new TextLinkSpan(clickTerm, true) {
            @Override
            public void onLinkClick() {
                // host is null when the activity does not implement NoticeView, and this click
                // dereferences it.
                host.showNotice() ;
            }
        };
        applyClickableSpan(spanBuilder, clickableSpan,clickTerm );
        textView.setText(spanBuilder);
        // LinkMovementMethod lets touches reach the ClickableSpan; without it the link text is not
        // clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext() ;
    }

    private void loadAll() {
        // Sends the summary, earnings, membership and rewards requests in that order. The points
        // request follows only when AppGlobal reports both hasEmployer and
        // isHomeLocationSupported, or reports isSpecialLocation.
        requestSummary() ;
        requestEarnings() ;
        requestMembership();
        requestRewards();
        if((getAppGlobal().hasEmployer() && getAppGlobal().isHomeLocationSupported()) ||
                getAppGlobal().isSpecialLocation()) requestPoints() ;
    }

    public final void requestSummary() {
        presenter.fetchProfile();
    }

    public final void requestEmployer() {
        // Needs a profile in AppGlobal; it reads that profile's employer id.
        presenter.loadCorporateDomains(getAppGlobal().getProfile().getEmployerId());
    }

    public final void requestEarnings() {
        presenter.fetchReservations();
    }

    public final void requestMembership() {
        // Needs an AppGlobal profile whose memberships list is not empty, since get(0) on an empty
        // list throws IndexOutOfBoundsException; only the first membership's code is sent.
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext() ;
        MProfile profile = appGlobal.getProfile();
        MProfile.Membership membership = profile.getMemberships().get(0) ;
        presenter.fetchAdjustments(membership.getMembershipCode());
    }

    public final void requestPoints() {
        // Sends the home location code held in AppGlobal.
        presenter.fetchNonBurnable(getAppGlobal().getHomeLocationCode());
    }

    public final void requestRewards() {
        presenter.fetchRedeemPoints();
    }
    @Override
    public void onClick(View view) {

        if(R.id.retry_button == view.getId()) {
            // A section's retry button sits three levels below its section layout
            if(view.getParent().getParent().getParent() instanceof LinearLayout) {
                switch (((LinearLayout)view.getParent().getParent().getParent()).getId()) {
                    // A retry in either the earnings or the redeem section hides both error
                    // layouts, since showEmptyState shows them together, and reloads through
                    // requestEarnings alone.
                    case R.id.wclub_lin_earning :
                    case R.id.wclub_lin_redeem :
                        UiHelper.hideView(earningErrorLayout);
                        UiHelper.hideView(redeemErrorLayout);
                        requestEarnings();
                        break;
                    // A retry in the adjustment section hides its error layout and runs the
                    // membership request again.
                    case R.id.wclub_lin_adjustment :
                        UiHelper.hideView(adjustmentErrorLayout);
                        requestMembership();
                        break;
                }

            }else {
                // Any retry whose ancestor three levels up is not a LinearLayout counts as the
                // summary panel's: its error is hidden and the profile is requested again.
                UiHelper.hideView(mainErrorLayout);
                requestSummary();
            }
        } else if(R.id.wc_bt_redeemNow == view.getId()) {
            // The redeem-now button hands off to the activity through HomeView.
            mainNavigator.showCardTypesLoading();
        }
    }
}
