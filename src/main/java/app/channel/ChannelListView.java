/*
 * Screen operations the channel presenter calls: list states, single-row or range redraws, map or
 * navigation locations, filtered share targets and opening a new reservation.
 */
package app.channel;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.MvpView;

public interface ChannelListView extends MvpView {

  void showEmptyState();

  /**
   * The presenter passes a header position with a count of 2, so the header and its rates row
   * redraw together.
   */
  void notifyItemsChanged(int positionStart, int itemCount);

  void showChannels(List<MChannelList> channels);

  void showMapLocation(double latitude, double longitude);

  void showNavigationLocation(double latitude, double longitude, String address);

  void notifyItemChanged(int position);

  void showNoChannels();

  void showEmptyRates();

  void showShareTargets(List<ResolveInfo> targets, Intent share);

  void openCreateReservation(MCreateReservation createReservation);
}
