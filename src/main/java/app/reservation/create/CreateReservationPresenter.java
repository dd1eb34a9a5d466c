/*
 * Keeps the chosen departure day and time for a reservation form and checks them against a minimum
 * set five minutes after DateUtil's calendar. The day arrives as millis through setSelectedMillis
 * and the time as "hh:mm a" text through setSelectedTimeText. The time setter runs
 * validateSelectedTime, which joins both values into one "dd/MM/yy hh:mm a" string.
 * loadReservationTime fills both fields from an existing departure date without notifying the view
 * or validating.
 */
package app.reservation.create;

import app.helpers.ValidationUtils;
import app.date.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CreateReservationPresenter extends BasePresenter<ReservationView>
    implements ViewLifecycleAware {

  public MCreateReservation     reservation;
  /**
   * Zero until set; only its dd/MM/yy day part is used when the selected text is built.
   */
  public long selectedMillis = 0;
  public String selectedTimeText = null;

  public CreateReservationPresenter(ReservationView pView, MCreateReservation reserve) {
    this.view        = pView;
    this.reservation = reserve;
  }

  public final long getMinReservationMillis() {
    Calendar calendar = DateUtil.getInstance().getCalendar();
    calendar.add(Calendar.MINUTE, 5);

    return calendar.getTimeInMillis();
  }

  public final void validateSelectedTime() {
    String selectedDateTime = buildSelectedDateTime();
    // Formatting and reparsing the minimum drops its seconds, so a minimum of 10:30:45 compares as
    // 10:30: a selection of 10:30 that day fails the strict check, and 10:31 enters the branch.
    String currentDateTime = DateUtil.getInstance()
        .formatMillis(getMinReservationMillis(), "dd/MM/yy hh:mm a");

    Date minimumFullDate = DateUtil.getInstance().parseDate(currentDateTime, "dd/MM/yy hh:mm a");
    Date selectedFullDate = DateUtil.getInstance().parseDate(selectedDateTime, "dd/MM/yy hh:mm a");

    if (selectedFullDate.getTime() > minimumFullDate.getTime()) {
      reservation.setDepartureDate(buildSelectedDateTime());
      view.showTimeError();
    }
  }

  public final String buildSelectedDateTime() {
    return String.format(Locale.getDefault(), "%s %s",
        DateUtil.getInstance().formatMillis(selectedMillis, "dd/MM/yy"), selectedTimeText);
  }

  public void loadReservationTime() {
    if (ValidationUtils.isNullOrEmpty(reservation)) {
      return;
    }

    if (!ValidationUtils.isNullOrEmpty(reservation.getDepartureDate())) {
      Date date = DateUtil.getInstance().parseDate(reservation.getDepartureDate(), "dd/MM/yy hh:mm a");

      selectedMillis = date.getTime();
      view.showDate(date);
      selectedTimeText =
          DateUtil.getInstance().formatParsed(reservation.getDepartureDate(), "dd/MM/yy hh:mm a", "hh:mm a");
    }
  }

  public void setSelectedMillis(long selectedMillis) {
    this.selectedMillis = selectedMillis;
    view.notifyTimeChanged();
  }

  /**
   * Set the day first, because this setter validates at once with whatever selectedMillis holds.
   */
  public void setSelectedTimeText(String selectedTimeText) {
    this.selectedTimeText = selectedTimeText;
    validateSelectedTime();
  }

  public void setReservation(MCreateReservation reservation) {
    this.reservation = reservation;
  }
}
