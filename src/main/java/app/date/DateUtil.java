/*
 * Formats and parses dates through a lazily created shared instance, building a new
 * SimpleDateFormat in the default locale on each call. Parsing goes through parseDateStrict, which
 * gives null on failure. The zone-shifting methods parse first and then add the zone's raw offset,
 * plus its DST savings when the parsed date is in daylight time.
 */
package app.date;

import android.text.format.DateUtils;

import app.helpers.ValidationUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateUtil {
    public static DateUtil instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DateUtil getInstance() {
        if (ValidationUtils.isNull(instance)) {
            instance = new DateUtil();
        }
        return instance;
    }

    public String formatMillis(long millis, String pattern) {
        return formatWithDefaultLocale(new Date(millis), pattern);
    }

    public String formatParsed(String strDate, String pattern, String newPattern) {
        return formatWithDefaultLocale(parseDate(strDate, pattern), newPattern);
    }

    /**
     * Example: a zone with a one-hour raw offset (3,600,000 ms) and one hour of DST savings shifts
     * a summer date by 7,200,000 ms before it is formatted. An unknown tzID resolves to GMT, which
     * adds nothing.
     */
    public String formatInTimeZone(String strDate, String pattern, String newPattern, String tzID) {
        Date d;
        d = parseDate(strDate, pattern);
        TimeZone tz = TimeZone.getTimeZone(tzID);
        int hFactor = tz.getRawOffset();
        // Daylight time is decided for the parsed date.
        if (tz.inDaylightTime(d)) {
            hFactor += tz.getDSTSavings();
        }
        return formatWithDefaultLocale(new Date(d.getTime() + hFactor), newPattern);
    }

    public String formatDate(Date date, String pattern) {
        return formatWithDefaultLocale(date, pattern);
    }

    // Calendar ops
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /**
     * TimeUnit.convert truncates toward zero, so 36 hours gives 1 day, and a result is negative
     * when to is before from.
     */
    public long daysBetween(Date from, Date to) {
        return TimeUnit.DAYS.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }

    public long hoursBetween(Date from, Date to) {
        return TimeUnit.HOURS.convert(from.getTime() - to.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Works on a fresh default-zone Calendar, so the field reflects the default time zone.
     */
    public int getCalendarField(Date d, int field) {
        Calendar cal = getCalendar();
        cal.setTime(d);
        return cal.get(field);
    }

    public final SimpleDateFormat createFormat(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * formats the date with the default locale
     */
    public final String formatWithDefaultLocale(Date date, String pattern) {
        // A null date yields an empty string instead of an exception, so the parse-then-format
        // callers return that when parsing fails.
        return date == null ? "" : createFormat(pattern, Locale.getDefault()).format(date);
    }



    // Android stuff
    public boolean isToday(long when) {
        return DateUtils.isToday(when);
    }

    // parsing and formats

    /**
     * parses strDate according to pattern
     */
    public Date parseDate(String strDate, String pattern) {
        return parseDateStrict(strDate, pattern);
    }

    /**
     * parses strDate according to pattern with the default locale
     *
     * @return the date or <code>null</code> if it cannot be parsed
     */
    public final Date parseDateStrict(String strDate, String pattern) {
        // DateFormat.parse(String) throws ParseException on failure; it is caught here so callers
        // only see null.
        final DateFormat format = createFormat(pattern, Locale.getDefault());
        try {
            return format.parse(strDate);
        } catch (final ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * parses strDate, a time in UTC, according to pattern
     *
     * @return the date or <code>null</code> if it cannot be parsed
     */
    public Date parseUtcDate(String strDate, String pattern) {
        // Parsing with a ParsePosition returns null on failure instead of throwing, so no catch is
        // needed.
        final DateFormat format = createFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(strDate, new ParsePosition(0));
    }

    /**
     * Same shift as formatInTimeZone, but it returns the shifted Date. A null or empty tzID keeps
     * the offset at zero, so the parsed date comes back unchanged.
     */
    public Date parseDateInZone(String strDate, String pattern, String tzID) {
        Date d;
        d = parseDate(strDate, pattern);
        if (d == null) {
            return null;
        }
        int hFactor = 0;
        if (tzID != null && !tzID.equals("")) {
            TimeZone timeZone = TimeZone.getTimeZone(tzID);
            hFactor = timeZone.getRawOffset();
            if (timeZone.inDaylightTime(d)) {
                hFactor += timeZone.getDSTSavings();
            }
        }
        // Returns null above when strDate could not be parsed.
        d = new Date(d.getTime() + hFactor);
        return d;
    }
}
