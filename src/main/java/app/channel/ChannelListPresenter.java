/*
 * Drives a channel list screen. It loads channels for one group and type and turns them into a
 * flat list in which each channel header at an even index is followed by a rates row at the next
 * odd index. Separate requests then fill each header with its record and each rates row with its
 * rates. Callbacks find their row by channel id and redraw only that position. Clicks, retries and
 * expand toggles all depend on this header and rates pairing, so they need a successful
 * loadChannels first.
 */
package app.channel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRates;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ChannelListPresenter extends BasePresenter<ChannelListView> implements ViewLifecycleAware {

  private final DataRepository dataRepository;
  private final String token;
  private final String locationId;
  private final int channelGroupId;
  private final String channelType;
  /**
   * Null until loadChannels gets a non-empty response. After that it holds headers at even indices
   * and blank rates rows at odd indices, e.g. three channels A, B, C become [A, rates A, B, rates
   * B, C, rates C].
   */
  private List<MChannelList> channels;

  public ChannelListPresenter(
      ChannelListView view,
      DataRepository dataRepository,
      String token,
      String locationId,
      int channelGroupId,
      String channelType) {
    this.view = view;
    this.dataRepository = dataRepository;
    this.token = token;
    this.locationId = locationId;
    this.channelGroupId = channelGroupId;
    this.channelType = channelType;
  }

  /**
   * Builds a reservation seeded with a location that holds only the given id and hands it to the
   * view to open.
   */
  public void onReserveClicked(int position, int wallyParkId) {
    MCreateReservation createReservation = new MCreateReservation();
    MFindWallyPark findWallyPark = new MFindWallyPark();
    findWallyPark.setId(wallyParkId);
    createReservation.setFindWallyPark(findWallyPark);
    view.openCreateReservation(createReservation);
  }

  /**
   * Takes the entry one before position, so a click on the rates row at index 3 reads the header
   * at index 2. If that header's record has been loaded, navigation to its first address opens.
   */
  public void onChannelClicked(int position) {
    MChannelList channel = channels.get(position - 1);
    MChannelRecord record = channel.getmChannelRecord();
    showLocation(record, true);
  }

  /**
   * Lists activities that handle the share action and MIME type. It skips entries without activity
   * info or from excluded packages and keeps only those whose lowercased label appears in
   * channelAllowed, so a label "Messages" matches only an allowed entry "messages". When nothing
   * resolves, the view receives an empty list along with the original intent.
   */
  public void resolveShareTargets(
      Intent share, String[] excludePackages, String[] channelAllowed) {
    List<ResolveInfo> resolvedTargets;
    resolvedTargets = Collections.emptyList();
    PackageManager packageManager = view.getContext().getPackageManager();
    // The query uses a fresh intent carrying only the action and type, so data or extras on the
    // share intent do not narrow the match.
    Intent shareIntent = new Intent(share.getAction());
    shareIntent.setType(share.getType());
    List<ResolveInfo> candidates = packageManager.queryIntentActivities(shareIntent, 0);
    if (!candidates.isEmpty()) {
      resolvedTargets = new ArrayList<>();
      for (ResolveInfo candidate : candidates) {
        if (candidate.activityInfo == null) {
          continue;
        }
        if (Arrays.asList(excludePackages).contains(candidate.activityInfo.packageName)) {
          continue;
        }
        String apkName = String.valueOf(candidate.activityInfo.loadLabel(packageManager));
        if (Arrays.asList(channelAllowed).contains(apkName.toLowerCase())) {
          resolvedTargets.add(candidate);
        }
      }
    }
    view.showShareTargets(resolvedTargets, share);
  }

  /**
   * Requests rates for one channel. On success it updates the rates row right after the channel's
   * header. On failure it toasts and flags that row through markRatesError. Nothing is requested
   * while the view is detached.
   */
  public void loadChannelRates(int channelId) {
    if (ValidationUtils.isNull(view)) {
      return;
    }
    dataRepository.getChannelRates(
        token,
        locationId,
        channelId,
        new ApiService.Callback<ArrayList<MChannelRates>>() {
          @Override
          public void onSuccess(ArrayList<MChannelRates> response) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            int index = indexOfChannel(channelId);
            if (-1 < index) {
              // The rates row sits one past its header, e.g. a header at index 2 has its rates at
              // index 3. Loading is cleared, and the row is marked empty or given the rates.
              int position = index + 1;
              MChannelList channelList = channels.get(position);
              channelList.setLoading(false);
              if (ValidationUtils.isEmpty(response)) {
                channelList.setEmpty(true);
              } else {
                channelList.setmChannelRates(response);
              }

              view.notifyItemChanged(position);
            }
          }

          @Override
          public void onFailure(MError e) {
            if (view != null) {
              view.showToast(e.getMessage());
              markRatesError(channelId);
            }
          }

          @Override
          public void onNetworkFailure(int error) {
            if (view != null) {
              view.showToast(view.getContext().getString(error));
              markRatesError(channelId);
            }
          }
        });
  }

  /**
   * Shows progress and fetches the channel list. On success it builds the header and rates pairing
   * and starts one record request and one rates request per channel. An empty result, before or
   * after filtering, shows the no-channels and empty-rates states. Failures hide progress, toast
   * the message and show the empty state.
   */
  public void loadChannels(int channelId) {
    if (ValidationUtils.isNull(view)) {
      return;
    }

    view.setProgressBar(true);
    dataRepository.getChannelList(
        token,
        channelGroupId,
        channelId,
        channelType,
        new ApiService.Callback<List<MChannelList>>() {
          @Override
          public void onSuccess(List<MChannelList> response) {
            if (ValidationUtils.isNull(view)) {
              return;
            }

            view.setProgressBar(false);

            if (ValidationUtils.isEmpty(response)) {
              view.showNoChannels();
              view.showEmptyRates();
            } else {
              channels = response;
              // Drops every channel whose name contains "Email" (case-sensitive). Removal goes
              // through the iterator so the list can shrink while it is walked.
              Iterator<MChannelList> iterator = channels.iterator();
              while (iterator.hasNext()) {
                if (iterator.next().getChannelName().contains("Email")) {
                  iterator.remove();
                }
              }

              if (channels.isEmpty()) {
                view.showNoChannels();
                view.showEmptyRates();
                return;
              }

              int count = channels.size();
              // count is the size before any inserts. Each insert shifts later headers up by one,
              // so the next header is at position + 2, e.g. [A, B] becomes [A, a, B] and then [A,
              // a, B, b].
              for (int i = 0, position = 0; i < count; i++, position += 2) {
                MChannelList channelList = channels.get(position);
                channelList.setLoading(false);
                channelList.setHeader(true);
                // Both requests are fired while the list is still being built. Their callbacks
                // look the channel up by id, not by this position.
                loadChannelRecord(channelList.getChannelId());
                loadChannelRates(channelList.getChannelId());

                MChannelList childChannel = new MChannelList();
                channels.add(position + 1, childChannel);
              }

              // A single channel gives a size of 2, so it is expanded up front. The redraw is
              // skipped because showChannels follows and draws the whole list.
              if (2 == channels.size()) {
                setChannelExpanded(0, true);
              }

              view.showChannels(channels);
            }
          }

          @Override
          public void onFailure(MError e) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.setProgressBar(false);
            view.showToast(e.getMessage());
            view.showEmptyState();
          }

          @Override
          public void onNetworkFailure(int error) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.setProgressBar(false);
            view.showToast(view.getContext().getString(error));
            view.showEmptyState();
          }
        });
  }

  /**
   * Fetches a channel's full record and stores it on that channel's header row. Each success also
   * calls showLocation without launching, so the view gets one showMapLocation call per record
   * with coordinates, in the order responses arrive. Failures only toast.
   */
  public void loadChannelRecord(int channelId) {
    if (ValidationUtils.isNull(view)) {
      return;
    }
    dataRepository.getChannelRecord(
        token,
        channelId,
        new ApiService.Callback<MChannelRecord>() {
          @Override
          public void onSuccess(MChannelRecord record) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            int position = indexOfChannel(channelId);
            if (position >= 0) {
              MChannelList channelList = channels.get(position);
              channelList.setmChannelRecord(record);
              channels.set(position, channelList);
              view.notifyItemChanged(position);
              showLocation(record, false);
            }
          }

          @Override
          public void onFailure(MError e) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.showToast(e.getMessage());
          }

          @Override
          public void onNetworkFailure(int error) {
            if (ValidationUtils.isNull(view)) {
              return;
            }
            view.showToast(view.getContext().getString(error));
          }
        });
  }

  /**
   * Finds a header by list equality against a fresh entry that holds only the channel id, so the
   * match depends on how MChannelList defines equals. It returns -1 when there is no match.
   */
  private int indexOfChannel(int channelId) {
    MChannelList needle = new MChannelList();
    needle.setChannelId(channelId);
    return channels.indexOf(needle);
  }

  /**
   * Uses only the first address. It does nothing when the record is null, has no addresses, or
   * lacks a latitude or longitude. launchMap chooses navigation with the first address line over a
   * plain map pin.
   */
  private void showLocation(MChannelRecord record, boolean launchMap) {
    if (ValidationUtils.isNull(record)) {
      return;
    }
    if (record.getAddresses().isEmpty()) {
      return;
    }

    boolean hasLatitude =
        ValidationUtils.isNotEmpty(record.getAddresses().get(0).getLatitude());
    boolean hasLongitude =
        ValidationUtils.isNotEmpty(record.getAddresses().get(0).getLongitude());
    if (!hasLatitude || !hasLongitude) {
      return;
    }

    // Double.valueOf throws NumberFormatException if a coordinate string is non-empty but not
    // numeric.
    double latitude = Double.valueOf(record.getAddresses().get(0).getLatitude());
    double longitude = Double.valueOf(record.getAddresses().get(0).getLongitude());
    String address = record.getAddresses().get(0).getAddress1();
    if (launchMap) {
      view.showNavigationLocation(latitude, longitude, address);
    } else {
      view.showMapLocation(latitude, longitude);
    }
  }

  /**
   * Expects the position of a rates row. It resets that row to loading, redraws it, then requests
   * rates again using the channel id of the header at position - 1.
   */
  public void retryChannelRates(int position) {
    MChannelList channelList = channels.get(position);
    channelList.setError(false);
    channelList.setLoading(true);

    view.notifyItemChanged(position);
    position--;
    loadChannelRates(channels.get(position).getChannelId());
  }

  /**
   * Marks the rates row after the channel's header as errored and not loading, then redraws it.
   * retryChannelRates clears the flag again.
   */
  private void markRatesError(int channelId) {
    int index = indexOfChannel(channelId);
    if (-1 < index) {
      int position = index + 1;
      MChannelList channelList = channels.get(position);
      channelList.setError(true);
      channelList.setLoading(false);
      channels.set(position, channelList);
      view.notifyItemChanged(position);
    }
  }

  /**
   * Expects a header position. It flips the header and its rates row and redraws both.
   */
  public void toggleChannelExpanded(int position) {
    setChannelExpanded(position, false);
  }

  /**
   * Header and rates row are flipped together so their expanded states stay in step. omitNotify
   * suppresses the two-row redraw when the whole list is about to be shown.
   */
  private void setChannelExpanded(int position, boolean omitNotify) {
    MChannelList channelList = channels.get(position);
    channelList.setExpanded(!channelList.isExpanded());
    channels.set(position, channelList);
    MChannelList channelRates = channels.get(position + 1);
    channelRates.setExpanded(!channelRates.isExpanded());
    channels.set(position + 1, channelRates);

    if (!omitNotify) {
      view.notifyItemsChanged(position, 2);
    }
  }
}
