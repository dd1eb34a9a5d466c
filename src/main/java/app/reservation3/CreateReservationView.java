/*
 * Screen callbacks for CreateReservationPresenter: time text, calendar range and minimum date, and
 * the result of saving a picked arrival.
 */
package app.reservation3;

import java.util.Date;

import mp.calendar.CalendarDay;
import mp.wallypark.utility.mvp.MvpView;

public interface CreateReservationView extends MvpView
{
	void showDateTime(String dateTime);

	void onReservationUpdated();

	void showInvalidTimeError();

	void showDateRange(CalendarDay min, CalendarDay max);

	void showMinimumDate(Date date);
}
