/*
 * Turns timestamps, given as epoch millis or as date strings, into localized display text. The
 * text can be a relative label such as minutes ago, today, yesterday or tomorrow, a clock time
 * that follows the device's 12/24-hour setting, or a short or medium date. Most paths read UTC
 * calendars and format with UTC set, so a zone shift is applied by adding an offset in millis to
 * the value before formatting. Label text comes from string resources through Application, and the
 * clock pattern depends on the application context, so both must be ready before a call. It also
 * shrinks and recolours the AM/PM suffix of a time with spans, and picks count strings for hours
 * and minutes.
 */
package cz.talsazo.myjablotron.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class TextHelper {

    private static final String TAG = "TextHelper";

    /**
     * Format given time
     *
     * @param time in millisecond
     * @return format of time "H:mm:ss"
     */
    public static String formatTimeWithSeconds(long time) {
        // A zero or negative value yields an empty string, so an unset epoch shows nothing.
        if (time <= 0) {
            return "";
        }

        // A UTC calendar reads the millis with no zone shift, so 3 725 000 ms gives 1:02:05; hours
        // are not padded and wrap at 24.
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gc.setTimeInMillis(time);

        int hours = gc.get(Calendar.HOUR_OF_DAY);
        String min = "" + gc.get(Calendar.MINUTE);
        String sec = "" + gc.get(Calendar.SECOND);

        // Minutes and seconds are padded to two digits, while hours keep one or two.
        return hours + ":" + (min.length() == 1 ? "0" + min : min) + ":" + (sec.length() == 1 ? "0" + sec : sec);

    }

    /**
     * Reads the trailing zone offset of a date string as signed millis. Colons are removed first,
     * so "+01:00" and "+0100" parse alike. Empty input, a missing offset or a malformed offset all
     * give 0.
     */
    private static int getOffsetInMillis(String text) {
        if (text == null || text.trim().isEmpty()) {
            Log.e(TAG, "getOffsetInMillis: Error parsing time offset (value null or empty)");
            return 0;
        }

        text = text.replace(":", "");

        String[] splitText = text.split("-");
        // With a negative offset, splitting on "-" gives year, month, day-with-time and offset:
        // "2020-05-01T10:00:00-05:30" becomes "2020-05-01T100000-0530", its last part "0530" gives
        // -(5*3 600 000 + 30*60 000) = -19 800 000.
        if (splitText.length == 4 && splitText[3].length() == 4) {
            try {
                String offsetHours = splitText[3].substring(0, 2);
                String offsetMin = splitText[3].substring(2);

                return -(Integer.parseInt(offsetHours) * 60 * 60 * 1000 + Integer.parseInt(offsetMin) * 60 * 1000);
            } catch (Exception e) {
                Log.e(TAG, "Error parsing time offset");
                return 0;
            }
        } else {
            // For a positive offset, "+0130" gives 3 600 000 + 30*60 000 = 5 400 000. A string
            // with no "+" splits into one part and falls to the 0 below.
            String[] splitFromUtc = text.split("\\+");

            // Any other shape, such as "+1" or two plus signs, yields 0 without logging.
            if (splitFromUtc.length != 2 || !(splitFromUtc[1].length() == 4)) {
                return 0;
            }

            try {
                String offsetHours = splitFromUtc[1].substring(0, 2);
                String offsetMin = splitFromUtc[1].substring(2);

                return (Integer.parseInt(offsetHours) * 60 * 60 * 1000 + Integer.parseInt(offsetMin) * 60 * 1000);
            } catch (Exception e) {
                Log.e(TAG, "Error parsing time offset");
                return 0;
            }
        }
    }

    /**
     * Format given time
     *
     * @param timeValue in format yyyy-MM-dd'T'HH:mm:ss
     * @return format of time is current local format la 15:20 a 3:20 PM in US
     */
    public static String formatTime(String timeValue) {
        try {
            // The string's own offset is added to the parsed instant, and getTimeString formats in
            // UTC, so the clock shown follows the string's zone. A parse failure gives "".
            return getTimeString(Constants.formatIn.parse(timeValue).getTime() + getOffsetInMillis(timeValue));
        } catch (ParseException e) {
            Log.e(TAG, "", e);
        }

        return "";
    }

    /**
     * Format given time
     *
     * @param timeValueMilis is in millis
     * @param offset is in millis
     * @return format of time is current local format la 15:20 a 3:20 PM in US
     */
    public static String formatTime(long timeValueMilis, long offset) {
        // The offset shifts the time and the current time alike, so the relative labels count the
        // true age while the day and the clock are the offset's.
        return formatShiftedTime(timeValueMilis + offset, offset);
    }

    /**
     * Format given time
     *
     * @param timeValueMilis is in millis
     * @return format of time is current local format la 15:20 a 3:20 PM in US
     */
    public static String formatTime(long timeValueMilis) {
        return formatShiftedTime(timeValueMilis, 0);
    }

    /**
     * Expects the event and the current time to be shifted by the same offset, so that diff is the
     * true age. It then picks the first label that fits: seconds, one minute, minutes, today,
     * yesterday, or else full date and time.
     */
    private static String formatShiftedTime(long timeValueMilis, long offset) {
        if (timeValueMilis <= 0) {
            return "";
        }

        GregorianCalendar currentTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar eventTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        // Shifting now by the offset makes its year and day fields comparable with the already
        // shifted event.
        currentTime.setTimeInMillis(currentTime.getTimeInMillis() + offset);
        eventTime.setTimeInMillis(timeValueMilis);
        long diff = currentTime.getTimeInMillis() - timeValueMilis;

        // A future event gives a negative diff, which also lands in this branch.
        if (diff < DateUtils.MINUTE_IN_MILLIS) { // Under minute
            return Application.getStringData(R.string.app_time_seconds_ago);
        } else if (diff < 2 * DateUtils.MINUTE_IN_MILLIS) { // one minute ago
            return Application.getStringData(R.string.app_time_minute_ago);
        } else if (diff < 60 * DateUtils.MINUTE_IN_MILLIS) { // 2 to 59 minute ago
            // Integer division truncates, so an age of 5 min 59 s shows 5.
            return String.format(Application.getStringData(R.string.app_time_minutes_ago), diff / DateUtils.MINUTE_IN_MILLIS);
        } else if (currentTime.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR) && currentTime.get(Calendar.DAY_OF_YEAR) == (eventTime.get(Calendar.DAY_OF_YEAR))) { // This day
            return String.format(Application.getStringData(R.string.app_time_today_at), getTimeString(eventTime.getTimeInMillis()));
        } else if (currentTime.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR) && currentTime.get(Calendar.DAY_OF_YEAR) - 1 == eventTime.get(Calendar.DAY_OF_YEAR)) { // exactly one day ago
            return String.format(Application.getStringData(R.string.app_time_yesterday_at), getTimeString(eventTime.getTimeInMillis()));
        } else { // All other cases
            return getDateAndTimeString(eventTime.getTimeInMillis());
        }
    }

    /**
     * The Z letter accepts offsets such as "+0100". On a parse failure this returns null rather
     * than a calendar, and callers must check for that.
     */
    public static Calendar getISO8601Calendar(String date) {

        Calendar result = GregorianCalendar.getInstance();

        try {
            SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            result.setTime(parse.parse(date));
        } catch (ParseException ex) {
            Log.e(TAG, "getISO8601Offset: ", ex);
            result = null;
        }

        return result;
    }

    /**
     * getRawOffset ignores the calendar's time and excludes daylight saving, so this returns the
     * default zone's standard offset whatever date is passed.
     */
    public static long getISO8601Offset(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(date));
        TimeZone time = cal.getTimeZone();

        return time.getRawOffset();
    }

    /**
     * Format given time
     *
     * @param timeValueMilis is in millis
     * @param offset in millis
     * @return date format is today or tomorrow and time, otherwise date and time
     */
    public static String formatTimeFromNow(long timeValueMilis, long offset) {
        if (timeValueMilis <= 0) {
            return "";
        }

        // The offset shifts only the event; the current time below is plain UTC now.
        timeValueMilis += offset;

        GregorianCalendar currentTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar eventTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        eventTime.setTimeInMillis(timeValueMilis);
        if (currentTime.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR) && currentTime.get(Calendar.DAY_OF_YEAR) == (eventTime.get(Calendar.DAY_OF_YEAR))) { // This day
            return String.format(Application.getStringData(R.string.app_time_today_at), getTimeString(timeValueMilis));
        } else if (currentTime.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR) && currentTime.get(Calendar.DAY_OF_YEAR) + 1 == eventTime.get(Calendar.DAY_OF_YEAR)) { // tomorrow
            return String.format(Application.getStringData(R.string.app_time_tomorrow) + ", %1$s", getTimeString(timeValueMilis));
        } else { // All other cases
            return getDateAndTimeString(timeValueMilis);
        }
    }

    /**
     * Takes a value that is already shifted and compares it with UTC now. The year is compared
     * first, so the day-of-year checks below only ever compare days within one year.
     */
    public static String formatDayAndTime(long timeValueMilis) {
        if (timeValueMilis <= 0) {
            return "";
        }

        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar cal2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal2.setTimeInMillis(timeValueMilis);

        if (cal.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
            return String.format(Application.getStringData(R.string.app_time_date_at),getDateString(timeValueMilis), getTimeString(timeValueMilis));
        } else if (cal.get(Calendar.DAY_OF_YEAR) == (cal2.get(Calendar.DAY_OF_YEAR))) { // This day
            return String.format(Application.getStringData(R.string.app_time_today_at), getTimeString(timeValueMilis));
        } else if (cal.get(Calendar.DAY_OF_YEAR) - 1 == cal2.get(Calendar.DAY_OF_YEAR)) { // exactly one day ago
            return String.format(Application.getStringData(R.string.app_time_yesterday_at), getTimeString(timeValueMilis));
        } else { // All other cases
            return getDateAndTimeString(timeValueMilis);
        }
    }

    public static Long getDateMiliseconds(String date) {
        // getISO8601Calendar returns null for an unparsable string, and then this call throws a
        // NullPointerException.
        return getISO8601Calendar(date).getTimeInMillis();
    }

    public static String formatDayAndTime(long timeValueMilis, long offset) {
        if (timeValueMilis <= 0) {
            return "";
        }

        // Only the event is shifted; the current time inside the delegate stays plain UTC now.
        return (formatDayAndTime(timeValueMilis + offset));
    }

    /**
     * @param timeValue is in format yyyy-MM-dd'T'HH:mm:ss
     * @param offset the time offset in millis
     */
    public static String formatDayAndTime(String timeValue, long offset) {
        try {

            // A parsed value at or before the epoch gives "".
            Date parseIn = Constants.formatNoTimezone.parse(timeValue);
            if (parseIn.getTime() <= 0) {
                return "";

            }

            GregorianCalendar currentTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // The event calendar takes the device's default zone, while the current time is read
            // in UTC shifted by offset; the day and year fields of the two are compared as they
            // stand.
            GregorianCalendar eventTime = new GregorianCalendar();
            currentTime.setTimeInMillis(currentTime.getTimeInMillis() + offset);
            eventTime.setTimeInMillis(parseIn.getTime());

            SimpleDateFormat timeFormat = null;

            // The formatter has no zone set, so the clock is shown in the device zone, unlike
            // getTimeString, which formats in UTC.
            if (android.text.format.DateFormat.is24HourFormat(Application.getContext())) {
                timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            } else {
                timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            }

            // The SHORT date uses the default locale and the device zone.
            java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);

            if (currentTime.get(Calendar.YEAR) != (eventTime.get(Calendar.YEAR))) {
                return String.format(Application.getStringData(R.string.app_time_date_at), df.format(parseIn.getTime()), timeFormat.format(parseIn.getTime()));
            } else if (currentTime.get(Calendar.DAY_OF_YEAR) == (eventTime.get(Calendar.DAY_OF_YEAR))) { // This day
                return String.format(Application.getStringData(R.string.app_time_today_at), timeFormat.format(parseIn.getTime()));
            } else if (currentTime.get(Calendar.DAY_OF_YEAR) - 1 == eventTime.get(Calendar.DAY_OF_YEAR)) { // exactly one day ago
                return String.format(Application.getStringData(R.string.app_time_yesterday_at), timeFormat.format(parseIn.getTime()));
            } else { // All other cases
                // The result takes the same form as the different-year branch.
                return String.format(Application.getStringData(R.string.app_time_date_at), df.format(parseIn.getTime()), timeFormat.format(parseIn.getTime()));
            }

        } catch (ParseException e) {
            Log.e(TAG, "", e);
        }

        return "";
    }

    /**
     * Format given time
     *
     * @param timeValue in format yyyy-MM-dd'T'HH:mm:ss
     * @return date format is today or yesterday and time, otherwise date and time
     */
    public static String formatDayAndTime(String timeValue) {
        try {
            // No offset is applied here, unlike formatTime(String), which adds the offset read
            // from the string.
            return formatDayAndTime(Constants.formatIn.parse(timeValue).getTime());
        } catch (ParseException e) {
            Log.e(TAG, "", e);
        }

        return "";
    }

    /**
     * Format given date to current local format
     *
     * @param date in Date type
     * @return date format is current local format number 3/31/15 in US
     */
    public static String formatDate(Date date) {
        // Formats in the device zone and default locale.
        java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT); // Date
        return format.format(date);
    }

    /**
     * Format given date to current locale format
     *
     * @param year as integer
     * @param month as integer
     * @param day as integer
     * @return date format is current local format
     */
    public static String formatDate(int year, int month, int day) {
        // getInstance keeps the current time of day, and MONTH is zero-based, so formatDate(2015,
        // 2, 31) formats 31 March 2015 in the user's chosen date format.
        Calendar cal = Calendar.getInstance();
        cal.set(GregorianCalendar.YEAR, year);
        cal.set(GregorianCalendar.MONTH, month);
        cal.set(GregorianCalendar.DAY_OF_MONTH, day);
        return DateFormat.getDateFormat(Application.getApplication()).format(cal.getTime());
    }

    public static String formatHistoryTime(long timeValueMilis) {
        if (timeValueMilis <= 0) {
            return "";
        }

        // Gives day labels with no clock time: today, yesterday, or else a MEDIUM date read in
        // UTC.
        GregorianCalendar nowCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar eventTime = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        eventTime.setTimeInMillis(timeValueMilis);

        java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (nowCal.get(Calendar.YEAR) != eventTime.get(Calendar.YEAR)) {
            return df.format(new Date(timeValueMilis));
        } else if (nowCal.get(Calendar.DAY_OF_YEAR) == (eventTime.get(Calendar.DAY_OF_YEAR))) { // This day
            return Application.getStringData(R.string.app_time_today);
        } else if (nowCal.get(Calendar.DAY_OF_YEAR) - 1 == eventTime.get(Calendar.DAY_OF_YEAR)) { // exactly one day ago
            return Application.getStringData(R.string.app_time_yesterday);
        }

        return df.format(new Date(timeValueMilis));
    }

    /**
     * Shrinks whatever follows the last digit of a formatted time, such as an AM/PM suffix, and
     * greys it unless isRed is set.
     */
    public static CharSequence formatTimeCharsequence(String formattedTime, boolean isRed) {
        int lastIndex = -1;

        char[] characters = formattedTime.toCharArray();

        for (int i = 0; i < characters.length; i++) {
            if (Character.isDigit(characters[i])) {
                lastIndex = i;
            }
        }

        // For "3:20 PM" the last digit is at index 3, so the text becomes "3:20## PM##". For
        // "15:20" it becomes "15:20####", which leaves an empty span once the tokens are removed.
        // A lastIndex of 0 or less, meaning no digit or only a leading one, returns the text
        // unchanged.
        if (lastIndex > 0) {
            String ampm = formattedTime.substring(lastIndex + 1, formattedTime.length());
            formattedTime = formattedTime.substring(0, lastIndex + 1) + "##" + ampm + "##";

            // When isRed is true the suffix is only shrunk; otherwise it also gets the fixed
            // colour.
            return isRed ? setSpanBetweenTokens(formattedTime, "##", new RelativeSizeSpan(0.7f)) : setSpanBetweenTokens(formattedTime, "##", new ForegroundColorSpan(Color.parseColor("#999999")), new RelativeSizeSpan(0.7f));
        } else {
            return formattedTime;
        }
    }

    /**
     * Applies every given style to the text between the first and second occurrence of the token,
     * then removes both tokens. Text with fewer than two tokens is returned as it came.
     */
    public static CharSequence setSpanBetweenTokens(CharSequence text, String token, CharacterStyle... cs) {

        int tokenLen = token.length();
        // When the token is absent, indexOf gives -1 and start becomes tokenLen - 1. For "##" in
        // "abc" this gives start 1 and end -1, so the check below fails and the text is kept.
        int start = text.toString().indexOf(token) + tokenLen;
        int end = text.toString().indexOf(token, start);

        if (start > -1 && end > -1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            for (CharacterStyle c : cs) {
                ssb.setSpan(c, start, end, 0);
            }

            // The closing token is deleted first, so start still points to the right place when
            // the opening token is removed next.
            ssb.delete(end, end + tokenLen);
            ssb.delete(start - tokenLen, start);
            text = ssb;
        }
        return text;
    }

    /**
     * Gives the standalone month name (pattern LLLL) in the default locale, read in UTC.
     */
    public static String getMonth(long time) {
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gc.setTimeInMillis(time);

        int month = gc.get(Calendar.MONTH);

        SimpleDateFormat sdf = new SimpleDateFormat("LLLL", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = gc.getTime();
        return sdf.format(date);
    }

    public static int getYear(long time) {
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gc.setTimeInMillis(time);
        // The year is read in UTC, to match the other UTC-based helpers.
        return gc.get(Calendar.YEAR);
    }

    /**
     * A literal "null" in any letter case counts as empty, as do null and blank strings.
     */
    public static boolean isEmpty(String val) {
        if (val == null) {
            return true;
        } else if (val.equalsIgnoreCase("null")) {
            return true;
        } else {
            return val.trim().isEmpty();
        }

    }

    /**
     * Uses the same pattern choice as getTimeString but sets no zone, so the time is in the device
     * zone. The 12-hour "hh" pads, giving "03:20 PM".
     */
    public static String getNewTimeString(long date) {
        Date d = new Date(date);

        SimpleDateFormat timeFormat = null;

        if (android.text.format.DateFormat.is24HourFormat(Application.getContext())) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }

        return timeFormat.format(d);
    }

    /**
     * Return time in format according system locale settings for this device.
     */
    public static String getTimeString(long date) {

        Date d = new Date(date);

        SimpleDateFormat timeFormat = null;

        if (android.text.format.DateFormat.is24HourFormat(Application.getContext())) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }

        // Formatting in UTC shows a value that callers have already shifted by an offset as-is.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return timeFormat.format(d);

    }

    /**
     * Return time in format according system locale settings for this device.
     */
    public static String getTimeString(Date date) {
        return getTimeString(date.getTime());
    }

    /**
     * Return date in format according system locale settings for this device.
     */
    public static String getDateString(long date) {
        if(date<=0) return "";
        Date d  = new Date(date);
        java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(d);
    }

    /**
     * Return date&time in format according system locale settings for this device.
     */
    public static String getDateAndTimeString(long date) {
        if(date<=0) return "";
        // The resource takes two arguments: first the date, then the time.
        return String.format(Application.getStringData(R.string.app_time_date_at), getDateString(date), getTimeString(date));
    }

    /**
     * Return date&time&seconds in format according system locale settings for this device.
     */
    public static String getDateAndTimeWithSecondsString(long date) {
        if(date<=0) return "";
        // The seconds part comes from formatTimeWithSeconds, which is always H:mm:ss whatever the
        // 12/24-hour setting.
        return String.format(Application.getStringData(R.string.app_time_date_at), getDateString(date), formatTimeWithSeconds(date));
    }

    public static String getNewDateAndTimeString(long date) {
        if (date <= 0) return "";
        // Combines a UTC date from getDateString with a device-zone time from getNewTimeString.
        return String.format(Application.getStringData(R.string.app_time_date_at), getDateString(date), getNewTimeString(date));
    }

    public static String getRemainingTime(String refresh) {

        try {
            Date refreshDate = Constants.formatIn.parse(refresh);
            Date currentDate = new Date();

            // A refresh time already in the past gives "".
            if(currentDate.after(refreshDate)) {
                return "";
            }

            Date diff = new Date(refreshDate.getTime() - currentDate.getTime());
            // toHours truncates, so 1 h 59 min gives 1. Anything under an hour gives 0, which
            // takes the plural string.
            int hours = (int) TimeUnit.MILLISECONDS.toHours(diff.getTime());

            return getHoursShortString(hours);

        } catch (ParseException e) {
            // This toast appears only in local debug mode.
            ToastLocalDebug.showLong("getRemainingTime parse exception");
            Log.e(TAG, "getRemainingTime: ", e);
        }
        return "";
    }

    /**
     * Counts 1 to 9 each have their own resource; 0, 10 and above, and negative counts use the
     * plural one.
     */
    private static String getHoursShortString(int hours) {
        switch (hours) {
            case 1:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_1), hours);
            case 2:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_2), hours);
            case 3:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_3), hours);
            case 4:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_4), hours);
            case 5:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_5), hours);
            case 6:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_6), hours);
            case 7:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_7), hours);
            case 8:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_8), hours);
            case 9:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_9), hours);
            default:
                return String.format(Application.getStringData(R.string.app_time_period_hours_short_plural), hours);
        }
    }

    /**
     * Follows the same rule as getHoursShortString, but for minutes.
     */
    public static String getMinutesShortString(int minutes) {
        switch (minutes) {
            case 1:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_1), minutes);
            case 2:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_2), minutes);
            case 3:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_3), minutes);
            case 4:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_4), minutes);
            case 5:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_5), minutes);
            case 6:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_6), minutes);
            case 7:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_7), minutes);
            case 8:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_8), minutes);
            case 9:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_9), minutes);
            default:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_short_plural), minutes);
        }
    }
}
