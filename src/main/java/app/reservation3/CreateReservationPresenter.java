/*
 * Lets the user pick an arrival date and time for a reservation and stores it only if it is later
 * than the reservation's departure. Dates travel as text in the pattern dd/MM/yy hh:mm a. The
 * picked day is kept as epoch millis and the picked time as text, and combineDateTime joins them
 * into that pattern. setSelectedMillis must come before setSelectedTime, because setting the time
 * runs validateAndSave at once.
 */
package app.reservation3;

import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.Date;
import java.util.Locale;

import mp.calendar.CalendarDay;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CreateReservationPresenter
		extends BasePresenter<CreateReservationView>
		implements ViewLifecycleAware
{
	public final MCreateReservation reservation;
	public long selectedMillis = 0;
	public String selectedTime = null;

	public CreateReservationPresenter(CreateReservationView view, MCreateReservation reservation)
	{
		this.view = view;
		this.reservation = reservation;
	}

	private String combineDateTime()
	{
		String date = DateUtil.getInstance().formatMillis(
				selectedMillis,
				"dd/MM/yy");

		// The day and time are joined with one space, so selectedTime must already be in hh:mm a
		// form for the result to parse back. A null time becomes the text null.
		return String.format(Locale.getDefault(), "%s %s", date, selectedTime);
	}

	public void refreshDisplayText()
	{
		if (ValidationUtils.isNull(reservation))
		{
			return;
		}

		String departure = reservation.getDepartureDate();

		// Only the time of day is kept, then lowercased for display, so "10:30 AM" shows as "10:30
		// am".
		String formatted = DateUtil.getInstance().formatParsed(
				departure,
				"dd/MM/yy hh:mm a",
				"hh:mm a"
		);

		view.showDateTime(formatted.toLowerCase());
	}

	public Date parseDateTime(String value)
	{
		return DateUtil.getInstance().parseDate(
				value,
				"dd/MM/yy hh:mm a"
		);
	}

	public final void validateAndSave()
	{
		long departureMillis = DateUtil.getInstance().parseDate(
				reservation.getDepartureDate(),
				"dd/MM/yy hh:mm a"
		).getTime();

		long arrivalMillis = DateUtil.getInstance().parseDate(
				combineDateTime(),
				"dd/MM/yy hh:mm a"
		).getTime();

		// The comparison is strict, so an arrival equal to the departure is rejected.
		if (arrivalMillis > departureMillis)
		{
			reservation.setArrivalTime(combineDateTime());
			// Storing a new arrival clears the promo and the discounted flag.
			reservation.setPromo(null);
			reservation.setDiscounted(false);
			view.onReservationUpdated();
		}
		else
		{
			view.showInvalidTimeError();
		}
	}

	public void updateDateRange()
	{
		if (ValidationUtils.isNull(reservation))
		{
			return;
		}

		// Only an existing arrival seeds the picked day and time. The calendar range then runs
		// from the departure day to the arrival day.
		if (!ValidationUtils.isNull(reservation.getArrivalTime()))
		{
			Date selectedDate =
					DateUtil.getInstance()
							.parseDate(
									reservation.getArrivalTime(),
									"dd/MM/yy hh:mm a"
							);

			selectedMillis = selectedDate.getTime();

			view.showDateRange(
					CalendarDay.from(
							DateUtil.getInstance()
									.parseDate(
											reservation.getDepartureDate(),
											"dd/MM/yy hh:mm a"
									)
					),
					CalendarDay.from(selectedDate)
			);

			selectedTime = DateUtil
					.getInstance()
					.formatParsed(
							reservation.getArrivalTime(),
							"dd/MM/yy hh:mm a",
							"hh:mm a"
					);
		}
	}

	public void updateMinimumDate()
	{
		if (ValidationUtils.isNull(reservation))
		{
			return;
		}

		// The departure date is the earliest day the picker allows.
		view.showMinimumDate(parseDateTime(reservation.getDepartureDate()));
	}

	public void setSelectedMillis(long selectedMillis)
	{
		this.selectedMillis = selectedMillis;
	}

	public void setSelectedTime(String selectedTime)
	{
		this.selectedTime = selectedTime;
		validateAndSave();
	}
}
