/*
 * Adds a one-hour event for a confirmed reservation to the device calendar through the Android
 * calendar provider. addEvent builds the title, start and end times and the location from the
 * reservation model, then asks getCalendarId for a target calendar before inserting a row into the
 * events table. getCalendarId looks for a visible primary calendar first and then for any visible
 * calendar, returning the lowest _ID or null.
 */
package app.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.date.DateUtil;
import mp.wallypark.data.modal.MReservationConfirm;

public class CalendarEvents {

    public static void addEvent(Context context, MReservationConfirm confirmModal) {

        // The title joins the channel name and the product description, so channel "A" with
        // product "B" gives "Skylot A - B".
        String title = "Skylot " + confirmModal.getChannelName() + " - " + confirmModal.getProductDescription();

        // The start string is in UTC, so the result is a fixed instant that does not depend on the
        // device zone.
        Date startDate = DateUtil.getInstance().parseUtcDate(confirmModal.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss");

        // The event lasts one hour from the reservation start.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // Calendar.add rolls over into the next day or month as needed, so a 23:30 start ends at
        // 00:30 the following day.
        calendar.add(Calendar.HOUR_OF_DAY, 1);

        Date endDate = new Date(calendar.getTimeInMillis());
        TimeZone timeZone = TimeZone.getTimeZone(confirmModal.getTimezone());

        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();

        // When no visible calendar exists, getCalendarId returns null and no event is written.
        Long calendarId = getCalendarId(context);
        if (calendarId == null) {
            return;
        }
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, "");

        // DTSTART and DTEND are stored as epoch milliseconds taken from the two Date instants.
        values.put(CalendarContract.Events.DTSTART, startDate.getTime());
        values.put(CalendarContract.Events.DTEND, endDate.getTime());
        // The provider requires EVENT_TIMEZONE for events that are not all-day; this code uses the
        // device's default zone ID.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.EVENT_LOCATION, confirmModal.getFullAddress());

        Uri uri = Uri.parse("content://com.android.calendar/events");
        // insert returns the Uri of the new event row, which is only logged below.
        Uri eventInsert = cr.insert(CalendarContract.Events.CONTENT_URI, values);

        Log.e("EventTest", String.valueOf(eventInsert));

    }

    public static Long getCalendarId(Context ctx) {
        String[] mProjection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,};

        // Prefer the visible primary calendar, otherwise fall back to any visible one.
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        // The query keeps only visible primary calendars, sorted by ascending _ID.
        Cursor cursor = ctx.getContentResolver().query(uri, mProjection, CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.IS_PRIMARY + "=1", null, CalendarContract.Calendars._ID + " ASC");

        // The fallback runs only when the first cursor is non-null and empty. That cursor is
        // closed before the variable is replaced so it is not leaked.
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            cursor = ctx.getContentResolver().query(uri, mProjection, CalendarContract.Calendars.VISIBLE + " = 1", null, CalendarContract.Calendars._ID + " ASC");
        }

        // moveToFirst picks the row with the lowest _ID because of the ascending sort.
        if (cursor != null && cursor.moveToFirst()) {
            String calName;
            String calId;
            int nameColumn = cursor.getColumnIndex(mProjection[1]);
            int idColumn = cursor.getColumnIndex(mProjection[0]);

            calName = cursor.getString(nameColumn);
            calId = cursor.getString(idColumn);

            cursor.close();
            // The id is read as a string and parsed into a Long. The cursor is closed first, since
            // the value has already been copied out of it.
            return Long.parseLong(calId);
        }
        // This also closes a cursor that has no rows, so every path that holds a cursor releases
        // it.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
