/*
 * Hosts the reservation screen: a toolbar with a back icon and a ViewPager with two tabs, upcoming
 * and history, each run by its own child fragment. Page changes, back taps and child callbacks are
 * passed to a ReservationPresenter. The presenter's answers come back as view calls that show or
 * hide the back icon, leave the screen through the host's RemoveFragmentStack, or reload the
 * record passed in the "bunData" argument. While attached to MainActivity, the fragment registers
 * itself as that activity's currentPage and clears this on detach.
 */
package mp.wallypark.ui.dashboard.manageReservation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fragments.TabPagerAdapter;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.reservation.ReservationPresenter;
import app.reservation.ReservationView;
import app.ui.contracts.ErrorView;

import com.google.android.material.tabs.TabLayout;

import reservation.ItemPositionListener;
import reservation.RefreshListener;
import reservation.ReservationSelectListener;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.manageReservation.editUpcoming.EditUpcoming;
import mp.wallypark.ui.dashboard.manageReservation.viewHistory.ViewHistory;

public class ManageReservation extends Fragment implements View.OnClickListener, ErrorView, ViewPager.OnPageChangeListener, ReservationView, ItemPositionListener, RefreshListener {
    public Context context;
    /**
     * Null when the host does not implement RemoveFragmentStack. navigateToReservation and
     * showInvalidReservation both call it.
     */
    public RemoveFragmentStack fragmentStack;
    public ReservationPresenter presenter;
    public ImageView backButton;
    public ReservationSelectListener recordPresenter;

    /**
     * The position is not used; the presenter decides what to show.
     */
    @Override
    public void onPositionSelected(int position) {
        presenter.showSelectedReservation();
    }

    @Override
    public void showNoReservation() {
        UiHelper.hideView(backButton);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Mirrors onAttach, so MainActivity stops pointing at a detached page.
        if (context instanceof MainActivity)
            ((MainActivity) context).currentPage = null;
        // Drops the presenter created in onViewCreated.
        presenter = null;
    }

    @Override
    public void navigateToReservation(String reservationType) {
        // The reservation type is passed to the host as the identifier of the child fragment to
        // remove.
        fragmentStack.removeChildFragment(reservationType);
    }

    @Override
    public void showReservationLoading() {
        UiHelper.showView(backButton);
    }

    @Override
    public void showRetry() {
        // Retry resubmits the reservation through the presenter instead of reloading the screen.
        presenter.submitReservation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ReservationPresenter(this);
        backButton = UiHelper.findViewIn(view, R.id.toolbar_img_back);
        // Draws the back icon above overlapping toolbar views so it stays visible and receives
        // taps.
        backButton.bringToFront();
        backButton.setOnClickListener(this);
        int padding = UiHelper.getWidthTenPercent(context);
        backButton.setPadding(padding, 0, padding, 0);
        TextView titleToolbar = UiHelper.findViewIn(view, R.id.toolbar_title);
        titleToolbar.setText(R.string.mr_title);
        // Tab order matters. Index 0 is EditUpcoming and index 1 is ViewHistory. The titles in
        // mr_tabArray and the mode sent by onPageSelected follow the same indexes.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new EditUpcoming());
        fragments.add(new ViewHistory());
        ViewPager viewPager = UiHelper.findViewIn(view, R.id.fms_viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, UiHelper.getStringArray2(getContext(), R.array.mr_tabArray)));
        // A limit equal to the page count keeps both child fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        TabLayout tabLayout = UiHelper.findViewIn(view, R.id.fms_tabLayout);
        // Builds the tabs from the adapter's page titles and keeps tab selection and paging in
        // sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_managereservation, container, false);
    }

    @Override
    public void onRefreshRequested() {
        // Arguments exist only when the screen was opened with a bundle, such as the "bunData"
        // record from HomePage.openReservation.
        if (!ValidationUtils.isNull(getArguments())) {
            recordPresenter.onReservationSelected((MReservationRecord) getArguments().getParcelable("bunData"));
        }
    }

    @Override
    public void onReservationTypeSelected(String reservationType) {
        presenter.setReservation(reservationType);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The page index, 0 or 1, becomes the presenter's mode.
        presenter.setMode(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void showInvalidReservation() {
        // An invalid reservation sends the user back through the host's default back handling.
        fragmentStack.onBackPressedDefault();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showError(String errorMessage) {
        // The message goes to the presenter, which clears the reservation; this fragment does not
        // display it.
        presenter.clearReservation(errorMessage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_img_back) {
            // -1 is not a page index. onPositionSelected ignores its argument, so a back tap has
            // the same effect as any selection.
            onPositionSelected(-1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast is guarded, so hosts without RemoveFragmentStack leave fragmentStack null.
        if (context instanceof RemoveFragmentStack)
            fragmentStack = (RemoveFragmentStack) context;
        if (context instanceof MainActivity)
            ((MainActivity) context).currentPage = this;
    }
}
