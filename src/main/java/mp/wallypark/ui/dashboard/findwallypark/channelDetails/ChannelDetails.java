/*
 * Displays the channels for one location passed in the "bunData" argument, acting as the view side
 * of a ChannelListPresenter. onViewCreated builds the presenter and starts the load, and the
 * presenter answers through the show*, notify* and setProgressBar callbacks. The error, empty and
 * list layouts come from ViewStubs inflated on first use, while the loading view is inflated up
 * front and only toggled. Row taps from ChannelDetailsAdapter come back through the
 * ChannelActionListener methods and go to the presenter with a row index. A child MapChannel
 * registers itself as mapListener to receive coordinates, and navigation requests pick a map app
 * that is either launched directly or chosen from a bottom dialog.
 */
package mp.wallypark.ui.dashboard.findwallypark.channelDetails;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.holders.ChannelActionListener;
import app.api.DataRepository;
import app.channel.ChannelListPresenter;
import app.channel.ChannelListView;
import app.data.net.PreferenceStore;
import app.helpers.AnalyticsHelper;
import app.helpers.DialogHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.share.AppChooserAdapter;
import app.ui.contracts.ReservationView;
import app.ui.decor.LinearDividerDecoration;

import adapter.ChannelDetailsAdapter;

import java.util.List;
import java.util.Locale;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;

import util.listeners.PointListener;

public class ChannelDetails extends Fragment implements ChannelListView, View.OnClickListener, ChannelActionListener {

    /**
     * The stubs are looked up in onViewCreated. Once a stub is inflated its parent becomes null,
     * which is how showEmptyState and showNoChannels tell first use from later use.
     */
    public ViewStub errorStub;
    public ViewStub emptyStub;
    public ViewStub recyclerStub;

    public ReservationView reservationListener;
    public Context context;
    public ChannelDetailsAdapter adapter;
    public LinearLayout loadingView;
    public LinearLayout errorView;
    /**
     * Id of the location taken from the arguments; it is used both for loading and for
     * reservations.
     */
    public int channelId;
    public RemoveFragmentStack removeFragmentCallback;
    public ChannelListPresenter presenter;
    /**
     * Set by the child MapChannel in its own onAttach, not by this class, and read by
     * showMapLocation.
     */
    public PointListener mapListener;

    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the presenter, created in onViewCreated, that this view is gone.
        presenter.onViewInActive();
    }

    @Override
    public void showEmptyState() {
        // The first call inflates the error layout and wires its retry button to onClick; later
        // calls only re-show the same view, which the retry path hides again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            errorView = (LinearLayout) errorStub.inflate();
            errorView.setBackgroundColor(UiHelper.getColor(context, R.color.fw_bg));
            Button retryBtn = UiHelper.findViewIn(errorView, R.id.retry_button);
            retryBtn.setOnClickListener(this);
        } else {
            UiHelper.showGroup(errorView);
        }
    }

    @Override
    public void notifyItemsChanged(int from, int length) {
        // For example, from 2 and length 3 rebinds rows 2, 3 and 4.
        adapter.notifyItemRangeChanged(from, length);
    }

    @Override
    public void onReservationClick(int timeIndex) {
        // Pairs the row's time index with this location's channelId; the presenter's result
        // arrives through openCreateReservation.
        presenter.onReserveClicked(timeIndex, channelId);
    }

    @Override
    public void showChannels(List<MChannelList> data) {
        // Inflating consumes the stub, so this expects one call per created view. The adapter
        // reports row actions back to this fragment as its ChannelActionListener.
        RecyclerView listView = (RecyclerView) recyclerStub.inflate();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setBackgroundColor(UiHelper.getColor(getContext(), R.color.fwc_bg));
        listView.setPadding(0, 0, 0, 0);
        RecyclerView.ItemDecoration itemDecoration =
                new LinearDividerDecoration(context, R.dimen.sc_recyclierview_divider, R.color.fwc_divider, true, true);
        listView.addItemDecoration(itemDecoration);
        listView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChannelDetailsAdapter(data, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void showMapLocation(double lat, double lng) {
        // mapListener stays null until a MapChannel child attaches.
        mapListener.onPoint(lat, lng);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A five-percent-of-width inset, applied to both sides of the toolbar and to the title's
        // left side.
        int left = UiHelper.getFivePercentWidth(context);
        Toolbar toolbar = UiHelper.findViewIn(view, R.id.hb_toolbar);
        toolbar.setPadding(left, 0, left, 0);
        // The arguments must hold an MFindWallyPark under "bunData"; its id drives the load and
        // its description becomes the title.
        MFindWallyPark data = (MFindWallyPark) getArguments().getParcelable("bunData");
        channelId = data.getId();
        TextView titleTv = UiHelper.findViewIn(view, R.id.hb_tv_title);
        titleTv.setText(data.getDescription());
        titleTv.setTextColor(UiHelper.getColor(this, R.color.fw_title));
        titleTv.setPadding(left, 0, 0, 0);
        ImageView backImg = UiHelper.findViewIn(view, R.id.hb_img_back);
        backImg.setOnClickListener(this);
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // Only the loading stub is inflated eagerly, so setProgressBar can toggle it at any time;
        // the other stubs wait until their state is needed.
        loadingView = (LinearLayout) loadingStub.inflate();
        loadingView.setBackgroundColor(UiHelper.getColor(this, R.color.fwc_bg));
        DataRepository connector = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        int channelTypeId = getAppGlobalFromContext().getChannelTypeId();
        String empName = getAppGlobalFromContext().getProfile().getEmployerName();
        // The presenter takes the user name, device token, channel type and employer name from the
        // application object, and it must exist before loadChannels runs.
        presenter = new ChannelListPresenter(this, connector, getAppGlobalFromContext().getUserName(), getAppGlobalFromContext()
                .getDeviceToken(), channelTypeId, empName);
        loadChannels();
    }

    public final AppGlobal getAppGlobalFromContext() {
        return (AppGlobal) context.getApplicationContext();
    }

    public final void loadChannels() {
        presenter.loadChannels(channelId);
    }

    @Override
    public void showNavigationLocation(double lat, double lng, String address) {
        if (address != null) {
            // Collapses whitespace runs, percent-encodes the text, then turns encoded spaces into
            // plus signs. For example, "12  Main St" becomes "12 Main St", then "12%20Main%20St",
            // then "12+Main+St".
            address = Uri.encode(address.replaceAll("\\s+", " ")).replace("%20", "+");
        } else {
            address = "";
        }
        // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals, giving
        // for example geo:40.500000,-73.250000?q=12+Main+St&z=15.
        Uri mapUri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f?q=%s&z=15", lat, lng, address));
        final Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        String[] names = new String[]{"waze", "maps"};
        String[] packageNames = new String[]{"com.any.package", "net.other.package"};
        // Passes the intent to the presenter with two index-aligned arrays, where label i goes
        // with package i.
        presenter.resolveShareTargets(intent, packageNames, names);
    }

    @Override
    public void onDirectionClick(int index) {
        presenter.onChannelClicked(index);
    }

    @Override
    public void notifyItemChanged(int index) {
        adapter.notifyItemChanged(index);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showNoChannels() {
        // Inflates the empty message only the first time; once the stub is used, later calls
        // change nothing.
        if (!ValidationUtils.isNull(emptyStub.getParent())) {
            View view = emptyStub.inflate();
            view.setBackgroundColor(UiHelper.getColor(context, R.color.fw_bg));
            TextView tvEmpty = UiHelper.findViewIn(view, R.id.empty_text);
            tvEmpty.setText(UiHelper.getStringRes(this, R.string.cs_no_parking_info));
        }
    }

    @Override
    public void onRecordClick(int index) {
        presenter.toggleChannelExpanded(index);
    }

    @Override
    public void showEmptyRates() {
        // Logs a different analytics event for corporate and non-corporate profiles, then shows
        // the same message dialog in both cases.
        if (getAppGlobal().getProfile().isCorporate())
            AnalyticsHelper.logEvent(context, R.string.ae_corp_no_result);
        else
            AnalyticsHelper.logEvent(context, R.string.ae_non_corp_account_no_result);
        DialogHelper.showMessageDialog(this, UiHelper.getStringRes(context, R.string.non_channel_for_location_message));

    }

    @Override
    public void showShareTargets(List<ResolveInfo> resInfo, final Intent mapIntent) {

        // The dialog is built before the count is checked so that both branches can hand it to
        // launchResolvedActivity. In the single-match case it is dismissed without ever being
        // shown.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = android.view.Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.find_wally_park_chooser);
        dialog.setCancelable(true);

        ListView listView = (ListView) dialog.findViewById(R.id.listView1);

        PackageManager pm = getActivity().getPackageManager();
        // A single matching app is launched directly; otherwise let the user choose
        if (resInfo != null && resInfo.size() == 1) {
            launchResolvedActivity(dialog, mapIntent, resInfo.get(0));
        } else {
            // Any other count, including null or empty, fills the list and shows the dialog at the
            // bottom of the screen; tapping a row launches that app.
            final AppChooserAdapter adapter = new AppChooserAdapter(getContext(), pm, resInfo);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    launchResolvedActivity(dialog, mapIntent, (ResolveInfo) adapter.getItem(position));
                }
            });
            dialog.show();
        }
    }

    /**
     * Turns the implicit map intent into an explicit one for the resolved activity and starts it
     * in a new task. The caller's intent object is modified in place, and the dialog is dismissed
     * before the activity starts.
     */
    public final void launchResolvedActivity(final Dialog dialog, Intent mapIntent, ResolveInfo resolveInfo) {
        ActivityInfo activity = resolveInfo.activityInfo;
        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
        mapIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mapIntent.setComponent(name);
        dialog.dismiss();
        startActivity(mapIntent);
    }

    @Override
    public void onRetry(int index) {
        presenter.retryChannelRates(index);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back asks the host to pop this fragment; removeFragmentCallback is only set when the
        // host implements RemoveFragmentStack.
        if (id == R.id.hb_img_back) {
            removeFragmentCallback.removeFragmentFromStack();
        } else if (id == R.id.retry_button) {
            // Hides the error view before reloading, so that a repeated failure shows it again
            // through showEmptyState.
            UiHelper.hideGroup(errorView);
            loadChannels();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Each host callback is stored only when the attaching context implements it; otherwise
        // the field stays null.
        if (context instanceof RemoveFragmentStack)
            removeFragmentCallback = (RemoveFragmentStack) context;
        if (context instanceof ReservationView)
            reservationListener = (ReservationView) context;
    }

    @Override
    public void setProgressBar(boolean isShow) {
        if (isShow) {
            UiHelper.showGroup(loadingView);
        } else {
            UiHelper.hideGroup(loadingView);
        }
    }

    @Override
    public void showToast(String msg) {
        UiHelper.showToast(context, msg);
    }

    @Override
    public void openCreateReservation(MCreateReservation createReservation) {
        // Hands the built reservation to the host activity stored in onAttach.
        reservationListener.showCreateReservation(createReservation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_findwallypark_detailed, container, false);
    }
}
