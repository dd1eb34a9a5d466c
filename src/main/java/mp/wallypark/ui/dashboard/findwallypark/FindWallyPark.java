/*
 * Lists park locations and opens a detail page for the one tapped. onViewCreated finds the empty
 * and list stubs, creates a ParksPresenter and passes it the park list held by AppGlobal.
 * showParks and showEmptyStub are the ParksView callbacks that fill the screen. A tapped item
 * returns through itemClickListener, which bundles it for a new ChannelDetails in the dashboard's
 * main container. onDestroyView tells the presenter the view is going away.
 */
package mp.wallypark.ui.dashboard.findwallypark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import parks.ParkListAdapter;
import parks.ParksPresenter;
import parks.ParksView;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.List;

import app.ui.decor.LinearDividerDecoration;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.findwallypark.channelDetails.ChannelDetails;

/**
 * Handle the park locations list fragment
 */

public class FindWallyPark extends Fragment implements ParksView, ItemClickListener<MFindWallyPark> {

    /**
     * Set in onAttach. loadParks, the list setup and getContext all read it.
     */
    public Context context;
    /**
     * Each stub can be inflated only once. showEmptyStub checks getParent so that repeat calls do
     * nothing.
     */
    public ViewStub emptyStub, recyclerStub;
    /**
     * Created in onViewCreated. onDestroyView calls it without a null check, so it relies on
     * onViewCreated having run.
     */
    public ParksPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_find_wallypark, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Called before super.onDestroyView, so the presenter is told while the views still exist.
        presenter.onViewInActive();
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1. initialize references
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);

        // 2. setup the presenter
        presenter = new ParksPresenter(this);

        // 3. load the parks
        loadParks();
    }

    public final void loadParks() {
        // The parks come from the application object, not from a fetch here. The Application must
        // be an AppGlobal for the cast to hold.
        presenter.fetchParks(((AppGlobal) context.getApplicationContext()).getParks());
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showParks(List<MFindWallyPark> parks) {
        // 1. inflate the recycler view
        RecyclerView rv = (RecyclerView) recyclerStub.inflate();
        // Padding is cleared in code, overriding whatever the shared recycler stub layout sets.
        rv.setPadding(0, 0, 0, 0);

        // 2. setup the recycler view
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(mLinearLayoutManager);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new LinearDividerDecoration(context,
                R.dimen.sc_recyclierview_divider_big,
                R.color.wlr_divier));
        rv.setItemAnimator(new DefaultItemAnimator());

        // 3. set the adapter
        ParkListAdapter rsa = new ParkListAdapter(parks, this);
        rv.setAdapter(rsa);
    }

    @Override
    public void showEmptyStub() {
        // The empty message, built from cs_empty and rr_title_location, is inflated on the first
        // call only.
        if (!ValidationUtils.isNull(emptyStub.getParent())) {
            View emptyLayout = emptyStub.inflate();
            TextView error = UiHelper.findViewIn(emptyLayout, R.id.empty_text);
            error.setText(UiHelper.formatJoinedResources(this, R.string.cs_empty, R.string.rr_title_location));
        }
    }

    @Override
    public void itemClickListener(MFindWallyPark mFindWallyPark) {
        Bundle bunData = new Bundle();
        // The whole item travels as a Parcelable under the key "bunData". Whatever reads these
        // arguments must use the same key.
        bunData.putParcelable("bunData", mFindWallyPark);
        // This fragment only builds the arguments. FragmentNavigator opens ChannelDetails in
        // dash_main_container with them.
        FragmentNavigator.openInContainer(context, R.id.dash_main_container, new ChannelDetails(), bunData);
    }
}
