/*
 * Runs the departure-date screen of reservation booking through the app.reservation3
 * CreateReservationPresenter and its CreateReservationView callbacks. Setup has the presenter
 * apply a minimum date, refresh display text and update the range, then draws a one-day range at
 * the reservation's parsed departureDate. Picking a day stores its millis, extends the drawn range
 * from that departureDate to the picked day and opens the time picker. Time text from the picker
 * goes to presenter.setSelectedTime. The presenter then either calls onReservationUpdated, which
 * moves on to the Parking screen, or showInvalidTimeError. Date and month listeners are attached
 * only inside showMinimumDate, and the reservation is read from MainActivity on every access.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.departure;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import calendarsupport.OnDateChangedListener;
import calendarsupport.OnMonthChangedListener;
import calendarsupport.DateRange;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.reservation3.CreateReservationPresenter;
import app.reservation3.CreateReservationView;

import app.listener.MessageListener;

import mp.calendar.CalendarDay;
import mp.calendar.CalendarView2;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.timepicker.TimePickerDialogFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.parking.Parking;

public class SelectDepartureDateFragment extends Fragment implements View.OnClickListener,
        OnDateChangedListener,
        OnMonthChangedListener,
        MessageListener, CreateReservationView {

    public TextView titleText, monthYearText;
    public CalendarView2 calendarView;
    public ImageView prevMonthButton;
    public CreateReservationPresenter presenter;
    /**
     * Set in onAttach only when the host implements RemoveFragmentStack; otherwise it stays null.
     */
    public RemoveFragmentStack fragmentStack;
    /**
     * Set in onAttach and returned by getContext. getReservation casts it to MainActivity.
     */
    public Context context;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsHelper.logScreen(context, R.string.aes_departure);
        // Every view is found before the presenter is built, because the presenter's first calls
        // update the title, month text and calendar.
        this.titleText = UiHelper.findViewIn(view, R.id.frsa_tv_title);
        TextView descText = UiHelper.findViewIn(view, R.id.frsa_tv_desc);
        descText.setText(UiHelper.getStringRes(this, R.string.dep_departure));
        descText.setOnClickListener(this);
        ImageView img = UiHelper.findViewIn(view, R.id.toolbar_img_back);
        UiHelper.showView(img);
        img.setOnClickListener(this);
        ImageView nextMonth = UiHelper.findViewIn(view, R.id.frsa_img_nextMonth);
        nextMonth.setOnClickListener(this);
        updateArrowTint(nextMonth, true);
        monthYearText = UiHelper.findViewIn(view, R.id.frsa_tv_monthYear);
        monthYearText.setOnClickListener(this);
        prevMonthButton = UiHelper.findViewIn(view, R.id.frsa_img_prevMonth);
        prevMonthButton.setOnClickListener(this);
        calendarView = UiHelper.findViewIn(view, R.id.frsa_datePicker_arrival);
        calendarView.setTopbarVisible(false);
        // updateMinimumDate runs before updateDateRange, so the calendar's minimum date is set
        // before a range is drawn.
        presenter = new CreateReservationPresenter(this, getReservation());
        presenter.updateMinimumDate();
        presenter.refreshDisplayText();
        presenter.updateDateRange();
        // Passing the same parsed departureDate as both start and end draws a range covering a
        // single day.
        showDateRange(CalendarDay.from(presenter.parseDateTime(getReservation().getDepartureDate())), CalendarDay.from(presenter.parseDateTime(
                getReservation().getDepartureDate()
        )));

    }

    /**
     * Gives the arrow the enabled or disabled colour, drawn with SRC_ATOP so the image keeps its
     * transparency.
     */
    private void updateArrowTint(ImageView img, boolean status) {
        img.setColorFilter(UiHelper.getColor(context,
                status ? R.color.rsa_img_enabled : R.color.rsa_img_disabled),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onMessage(String msg) {
        // Forwards the text from the time picker as the chosen time; the presenter decides whether
        // it is valid.
        presenter.setSelectedTime(msg);
    }

    @Override
    public void setDateText(String dateText, boolean isPrev) {
        monthYearText.setText(dateText);
        // isPrev sets only the previous arrow's tint; its click still moves back a month.
        updateArrowTint(prevMonthButton, isPrev);
    }

    @Override
    public void showDateTime(String dateTime) {
        // Formats the heading as the arrival label, a colon, then dateTime, for example "<label>:
        // <dateTime>", using the default locale.
        titleText.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.arr_arrival), dateTime));
    }

    @Override
    public void onReservationUpdated() {
        // Logs the booking event with the departure suffix, then swaps the main container to the
        // Parking screen.
        AnalyticsHelper.logEventWithSuffix(context, R.string.aeh_book, R.string.aes_departure);
        FragmentNavigator.replaceFragmentInContainer(context, R.id.dash_main_container, new Parking());
    }

    @Override
    public void showInvalidTimeError() {
        // Fills the field_selectOnly format string with the departure_time resource and shows the
        // result as a toast.
        UiHelper.showFormattedToast(context, R.string.field_selectOnly, R.string.departure_time);
    }

    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onDateSelected(CalendarView2 calendarView, CalendarDay calendarDay, boolean b) {
        // The millis are stored first, so the presenter has the day before the range is redrawn
        // and the time picker opens.
        presenter.setSelectedMillis(calendarDay.getCalendar().getTimeInMillis());
        // The range starts at the reservation's parsed departureDate and ends at the picked day.
        CalendarDay startDate = CalendarDay.from(presenter.parseDateTime(getReservation().getDepartureDate()));
        showDateRange(startDate,calendarDay);
        FragmentNavigator.addFragment(this,new TimePickerDialogFragment());
    }

    @Override
    public void showDateRange(CalendarDay startDate, CalendarDay endDate) {
        // Mode 0 is set while the single range is applied, then mode 1 is restored. This leaves
        // the calendar in mode 1 after every call.
        calendarView.setSelectionMode(0);
        List<DateRange> dateRangeList = new ArrayList<>();
        dateRangeList.add(DateRange.of(startDate,endDate));
        calendarView.selectRanges(dateRangeList);
        calendarView.setSelectionMode(1);

    }

    @Override
    public void showMinimumDate(Date date) {
        // Commits the new minimum date before the listeners are set, so committing it fires no
        // callbacks into this fragment.
        calendarView.state()
                .edit()
                .setMinimumDate(date)
                .commit();
        // These are the only places the date and month listeners are attached, so picks do nothing
        // until this method has run.
        calendarView.setOnDateChangedListener(SelectDepartureDateFragment.this);
        calendarView.setOnMonthChangedListener(SelectDepartureDateFragment.this);

    }

    @Override
    public void onClick(View view) {
        // Back removes this screen through fragmentStack. The description text and previous arrow
        // go back a month; the month-year text and next arrow go forward.
        switch (view.getId()){
            case R.id.toolbar_img_back:
                fragmentStack.removeFragmentFromStack();
                break;
            case R.id.frsa_tv_desc:
            case R.id.frsa_img_prevMonth:
                calendarView.goToPrevious();
                break;
            case R.id.frsa_tv_monthYear:
            case R.id.frsa_img_nextMonth:
                calendarView.goToNext();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The instanceof check leaves fragmentStack null for hosts that do not implement
        // RemoveFragmentStack, instead of failing on a cast.
        if (context instanceof RemoveFragmentStack) {
            this.fragmentStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the same layout as the arrival screen, so both share view ids such as
        // frsa_datePicker_arrival.
        return inflater.inflate(R.layout.reservation_date_selection, container, false);
    }

    @Override
    public void setProgressBar(boolean isShow) {
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public final MCreateReservation getReservation(){
        // Reads the activity's field on every call, so it always returns the current
        // pendingReservation. A host that is not a MainActivity throws ClassCastException.
        return ((MainActivity) context).pendingReservation ;
    }

}
