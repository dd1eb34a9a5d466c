/*
 * Shows the park list cached on the application object in a two-column grid and stores the tapped
 * park as the user's home location. onAttach keeps the context and, if the host implements
 * ShuttleView, a callback. onViewCreated builds the presenter and the grid, with this fragment as
 * the item click listener. A tap sends the park id, user name and profile to the presenter. When
 * the presenter reports success through onHomeLocationSet, the new id is written into the shared
 * profile, the host is asked to refresh, and the screen dismisses itself. The presenter is
 * detached in onDestroyView.
 */
package mp.wallypark.ui.dashboard.home.defaultLocation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.location.HomeLocationPresenter;
import app.location.HomeLocationView;
import app.location.LocationListAdapter;
import app.location.ShuttleView;
import app.ui.decor.GridSpacingDecoration;

import java.util.ArrayList;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MCommonLocation;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;

public class DefaultLocationSelection extends AppCompatDialogFragment implements ItemClickListener<MCommonLocation>, HomeLocationView {
    /**
     * Set in onAttach and returned by getContext, so every later callback uses the host context
     * captured at attach time.
     */
    public Context context;
    /**
     * Stays null when the attached host does not implement ShuttleView, and onHomeLocationSet
     * calls it directly.
     */
    public ShuttleView callback;
    public HomeLocationPresenter presenter;

    @Override
    public void onDestroyView() {
        // Detaches this view from the presenter before the base class tears down the view
        // hierarchy.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository is built from the remote source and preference store singletons, and the
        // preference store takes the host context.
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new HomeLocationPresenter(this, dataRepository);
        RecyclerView recyclerView = UiHelper.findViewIn(view, R.id.dl_rec);
        // The same list instance backs both the span lookup and the adapter, so both read the same
        // size.
        ArrayList<MFindWallyPark> locations = ((AppGlobal) context.getApplicationContext()).getParks();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The size is read on each call. With 5 parks, positions 0 to 3 take one column and
        // position 4 takes both, filling the last row alone. With 4 parks, every item takes one
        // column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd count, the last item spans both columns
                return locations.size() % 2 == 1 ? position == locations.size() - 1 ? 2 : 1 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        // The column count given to the spacing decoration must match the grid's span count of 2,
        // or the gaps will not line up with the columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.vl_height_divider), 2));
        // Passing this makes item taps arrive in itemClickListener.
        recyclerView.setAdapter(new LocationListAdapter(true, locations, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With showsDialog off, the view is placed in the container like a normal fragment, so the
        // window styling below only runs when a dialog exists.
        setShowsDialog(false);
        View rootView = inflater.inflate(R.layout.dialog_default_location, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_deflocation);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void itemClickListener(MCommonLocation commonLocation) {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        // The cast holds because the adapter is built only from the MFindWallyPark list.
        MFindWallyPark selection = (MFindWallyPark) commonLocation;
        // The outcome returns through onHomeLocationSet on success, or through showToast and
        // setProgressBar.
        presenter.setHomeLocation(selection.getId(), appGlobal.getUserName(), appGlobal.getProfile());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof ShuttleView) {
            callback = (ShuttleView) context;
        }
    }

    @Override
    public void setProgressBar(boolean enable) {
        LoaderFragment loaderFragment = new LoaderFragment();
        if (enable)
            FragmentNavigator.showFragment(context, loaderFragment);
        else
            FragmentNavigator.hideFragment(context, loaderFragment);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void onHomeLocationSet(int id) {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        MProfile profile = appGlobal.getProfile();
        // Changes the profile object held by AppGlobal in place, so other screens that read
        // getProfile see the new id without a reload.
        profile.setHomeLocationId(id);
        // The host refreshes first, then this screen closes.
        callback.refreshList();
        dismiss();
    }
}
