/*
 * Runs the arrival-date screen of reservation booking. A calendar limited to dates from now onward
 * passes each picked day's millis to a CreateReservationPresenter built over MainActivity's
 * pendingReservation. The presenter calls back through ReservationView: setDateText updates the
 * month heading and arrow tint, showDate marks a day, and notifyTimeChanged opens the time picker.
 * Time text from the picker comes back through onMessage. showTimeError logs a booking event,
 * shows a loader and, 200 ms later, swaps the main container to the departure screen. The host
 * must be a MainActivity, because context is cast to it.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.arrival;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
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

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.AnalyticsHelper;

import java.util.Calendar;
import java.util.Date;

import app.reservation.create.CreateReservationPresenter;
import app.reservation.create.ReservationView;

import app.listener.MessageListener;

import mp.calendar.CalendarDay;
import mp.calendar.CalendarView2;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.departure.SelectDepartureDateFragment;
import mp.wallypark.ui.dashboard.home.create_reservation.bookingDateTime.timepicker.TimePickerDialogFragment;

public class SelectArrivalDateFragment extends Fragment implements OnDateChangedListener,
        OnMonthChangedListener , MessageListener, ReservationView, View.OnClickListener {

    /**
     * The views are found in onViewCreated and stay null before it runs, so presenter callbacks
     * that touch them must not arrive earlier.
     */
    public CalendarView2 calendarView;
    public TextView descText,monthYearText;
    public ImageView prevMonthButton;
    public CreateReservationPresenter presenter ;
    /**
     * Set in onAttach and returned by the overridden getContext. It is later cast to MainActivity
     * to reach pendingReservation.
     */
    public Context context ;

    /**
     * Marks the presenter inactive before the view is torn down. presenter is created in
     * onViewCreated, so this relies on that having run.
     */
    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void notifyTimeChanged() {
        // Adds the time picker on top of this fragment rather than replacing it, so this screen
        // stays underneath.
        FragmentNavigator.addFragment(this,new TimePickerDialogFragment());
    }

    /**
     * Colours the arrow with the enabled or disabled tint. SRC_ATOP paints the colour over the
     * image while keeping its transparency.
     */
    public final void updateArrowTint(ImageView img, boolean status) {
        img.setColorFilter(UiHelper.getColor(context,
                status ? R.color.rsa_img_enabled : R.color.rsa_img_disabled),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setDateText(String dateText, boolean isPrev) {
        monthYearText.setText(dateText);
        // isPrev changes only the tint. The previous-month arrow keeps its click listener either
        // way.
        updateArrowTint(prevMonthButton,isPrev);
    }

    @Override
    public void showDate(Date calendar) {
        // Switches the calendar to selection mode 1 before marking the date, so the mark is drawn
        // under that mode.
        calendarView.setSelectionMode(1);
        calendarView.setDateSelected(calendar, true);
    }

    @Override
    public void onDateSelected(CalendarView2 calendarView, CalendarDay calendarDay, boolean b) {
        // Passes the epoch millis of the day's Calendar. The selected flag is ignored, so a
        // deselect event forwards the day too.
        presenter.setSelectedMillis(calendarDay.getCalendar().getTimeInMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the presenter the activity's current pendingReservation on every resume, not only
        // the one captured when the presenter was built.
        presenter.setReservation(((MainActivity) context).pendingReservation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the shared date-selection layout without attaching it; the fragment manager
        // adds it to container.
        return inflater.inflate(R.layout.reservation_date_selection,container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context ;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before any listener below can fire. It is bound to the
        // activity's pendingReservation at this moment.
        presenter = new CreateReservationPresenter(this,((MainActivity) context).pendingReservation);
        AnalyticsHelper.logScreen(context, R.string.aes_arrival);
        ImageView nextMonth = UiHelper.findViewIn(view,R.id.frsa_img_nextMonth);
        nextMonth.setOnClickListener(this);
        updateArrowTint(nextMonth,true);
        descText = UiHelper.findViewIn(view,R.id.frsa_tv_desc);
        descText.setOnClickListener(this);
        monthYearText = UiHelper.findViewIn(view,R.id.frsa_tv_monthYear);
        monthYearText.setOnClickListener(this);
        prevMonthButton = UiHelper.findViewIn(view,R.id.frsa_img_prevMonth);
        prevMonthButton.setOnClickListener(this);
        calendarView = UiHelper.findViewIn(view, R.id.frsa_datePicker_arrival);
        calendarView.setTopbarVisible(false);
        // The current instant becomes the minimum date, so days before today cannot be chosen.
        calendarView.state()
                .edit()
                .setMinimumDate(Calendar.getInstance().getTime())
                .commit();
        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnDateChangedListener(this);
        // Called last because the presenter may call back into showDate or setDateText, which need
        // calendarView and monthYearText already found.
        presenter.loadReservationTime();

    }

    @Override
    public void showTimeError() {
        AnalyticsHelper.logEventWithSuffix(context,R.string.aeh_book,R.string.aes_arrival);
        FragmentNavigator.addFragment(this,new LoaderFragment());
        // After the 200 ms delay, the runnable replaces this fragment with a loader and puts the
        // departure screen into the main container.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentNavigator.replaceFragment(SelectArrivalDateFragment.this,new LoaderFragment());
                FragmentNavigator.replaceFragmentInContainer(SelectArrivalDateFragment.this.getContext(), R.id.dash_main_container,new SelectDepartureDateFragment());
            }
        },200);
    }

    @Override
    public void onMessage(String msg) {
        // Hands the text received from a message sender, such as the time picker, to the
        // presenter.
        presenter.setSelectedTimeText(msg);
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

    @Override
    public void onClick(View view) {
        // The description text and the previous arrow both move back one month. The month-year
        // text and the next arrow both move forward.
        switch (view.getId()){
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
}
