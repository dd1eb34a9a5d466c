/*
 * Lists the connected providers held in the app-global profile and lets each one be disconnected.
 * onAttach keeps the context and, when the host implements RemoveFragmentStack, the navigation
 * hook. onViewCreated inflates a recycler layout, wires the back button, builds a
 * ProviderPresenter from the shared DataRepository and the global user name and device token, and
 * then feeds the cached profile's providers to it. The presenter answers through ProviderView:
 * showProviders builds the RecyclerView, showProfile stores a refreshed profile globally and
 * showContent pops this screen. Adapter rows report disconnect taps by position, and that position
 * indexes the list last passed to showProviders.
 */
package mp.wallypark.ui.dashboard.viewInfo.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.UiHelper;
import app.ui.decor.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MProvider;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.WallyParkFragment;

import provider.DisconnectListener;
import provider.ProviderAdapter;
import provider.ProviderListPresenter;
import provider.ProviderPresenter;
import provider.ProviderView;

public class Providers extends WallyParkFragment implements View.OnClickListener, ProviderView,
        DisconnectListener {
    /**
     * Returned by the getContext override, so every getContext call in this class yields the
     * context stored at attach time, and null before attach.
     */
    public Context context2;
    public ViewStub errorStub, recyclerStub;
    /**
     * Replaced by showProviders; onDisconnectClick indexes into it, so it has to be the same list
     * the adapter was built from.
     */
    public List<MProvider> providers;
    public ProviderPresenter presenter;
    public ProviderAdapter adapter;
    /**
     * Assigned only when the host context implements RemoveFragmentStack; back clicks and
     * showContent both go through it.
     */
    public RemoveFragmentStack fragmentStack;

    public Providers() {
    }

    @Override
    public void setProgressBar(boolean state) {
        super.showLoader(state);
    }

    @Override
    public void showToast(String msg) {
        UiHelper.showToast(context2, msg);
    }

    @Override
    public Context getContext() {
        return context2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hb_img_back:
                fragmentStack.removeFragmentFromStack();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context2 = context;
        if (context instanceof RemoveFragmentStack)
            fragmentStack = (RemoveFragmentStack) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_providers, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) UiHelper.findViewIn(view, R.id.hb_tv_title)).setText(R.string
                .expense_provider_title);
        // The stub is swapped for the generic recyclerview layout and inflated before the two stub
        // lookups below, so views from that layout are in the tree when they are searched.
        ViewStub stub = UiHelper.findViewIn(view, R.id.provider_recycle);
        stub.setLayoutResource(R.layout.recyclerview);
        stub.inflate();
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        // Five percent of the screen width becomes the back icon's left padding; on a 1080 px wide
        // screen that is 54 px.
        final int fiveDp = UiHelper.getFivePercentWidth(getContext());
        ImageView hbBack = UiHelper.findViewIn(view, R.id.hb_img_back);
        hbBack.setPadding(fiveDp, 0, 0, 0);
        hbBack.setOnClickListener(this);
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(),
                PreferenceStore.getInstance(context2));
        presenter = new ProviderPresenter(this, repository, getAppGlobal().getUserName(),
                getAppGlobal().getDeviceToken());
        // Starts empty so the field is not null before the presenter delivers the real list.
        providers = new ArrayList<>();
        loadProviders();
    }

    @Override
    public void showProviders(List<MProvider> providers) {
        this.providers = providers;
        // A ViewStub can be inflated only once, so this method expects one call per created view.
        RecyclerView recyclerView = (RecyclerView) recyclerStub.inflate();
        recyclerView.setLayoutManager(
                new LinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearDividerDecoration(context2, R.dimen
                .sc_recyclierview_divider_big, R.color.primary_white));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // ProviderListPresenter wraps the same list stored above, and this fragment is passed as
        // the DisconnectListener for row taps.
        adapter = new ProviderAdapter(new ProviderListPresenter(providers), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showContent() {
        fragmentStack.removeFragmentFromStack();
    }

    @Override
    public void showProfile(MProfile profile) {
        getAppGlobal().setProfile(profile);
    }

    @Override
    public void onPause() {
        // The presenter is told the view is going inactive before the fragment itself pauses.
        presenter.onViewInActive();
        super.onPause();
    }

    @Override
    public void onDisconnectClick(int position) {
        // The adapter position maps straight into the providers list from showProviders.
        presenter.disconnect(providers.get(position));
    }

    /**
     * Reads the profile already cached in the app global, so a profile must have been set before
     * this screen opens; the presenter decides what to show from its providers.
     */
    public final void loadProviders() {
        MProfile profile = getAppGlobal().getProfile();
        presenter.onProvidersLoaded(profile.getProviders());
    }
}
