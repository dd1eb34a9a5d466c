/*
 * Callbacks the reservation presenter drives for date, time and errors.
 */
package app.reservation.create;

import java.util.Date;

import mp.wallypark.utility.mvp.MvpView;

public interface ReservationView extends MvpView {
  void notifyTimeChanged();
  void showDate(Date date);
  void showTimeError();
}
