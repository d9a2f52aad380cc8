/*
 * Builds query strings for the logbook report, route and timeline endpoints and sends them through
 * the shared Request singleton, and stores the unit and permission settings from server data in
 * StoreHelper. The unit getters below read back the same keys that saveUnits writes. The remaining
 * helpers format values for display: UTC day comparison, hour:minute durations, multi-segment
 * localized time intervals whose string resources are found by name, and address lines.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.Report;
import cz.talsazo.myjablotron.model.RouteData;
import cz.dalmenia.core.comm.api.Request;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LogbookUtils {

    private static final String TAG = "LogbookUtils";

    /**
     * Requests month-granularity report data grouped as given. Dates are sent only when positive
     * and without conversion, unlike the timeline, which divides by 1000. A serviceId of -1 leaves
     * out the service filter, and a null checksum is sent as an empty value. Failures are only
     * logged.
     */
    public static void getReports(Report.GroupBy groupBy, String checksum, long serviceId, long dateTo, long dateFrom,
                                  Response.Listener<JSONObject> listener) {
        String paramsMonth = "granularity=month" + "&group_by=" + Report.GroupBy.getGroupByString(groupBy);
        paramsMonth += "&checksum=" + (checksum == null ? "" : checksum);
        if (dateTo > 0) {
            paramsMonth += "&date_to=" + dateTo;
        }
        if (dateFrom > 0) {
            paramsMonth += "&date_from=" + dateFrom;
        }
        if (serviceId != -1) {
            paramsMonth += "&serviceId=" + serviceId;
        }
        // The include_hidden flag comes from the stored preference, so changing that setting
        // affects every later report request.
        if (StoreHelper.INSTANCE.getBoolean("includeHidden")) {
            paramsMonth += "&include_hidden=true";
        }
        Request.INSTANCE.makeRequest("getLogbookReport.json", paramsMonth, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(null, error.getLocalizedMessage());
            }
        });
    }

    /**
     * Same scheme as getReports but without granularity or grouping, and with routeId and count
     * also using -1 to mean leave out. The string always starts with '&checksum=', so the first
     * parameter carries a leading ampersand.
     */
    public static void getRoutes(String checksum, long serviceId, int routeId, int count, long dateTo, long dateFrom,
                                 Response.Listener<JSONObject> listener) {
        String params = "";
        params += "&checksum=" + (checksum == null ? "" : checksum);

        if (dateTo > 0) {
            params += "&date_to=" + dateTo;

        }
        if (dateFrom > 0) {
            params += "&date_from=" + dateFrom;
        }

        if (serviceId != -1) {
            params += "&serviceId=" + serviceId;
        }

        if (routeId != -1) {
            params += "&routeId=" + routeId;
        }
        if (count != -1) {
            params += "&count=" + count;
        }

        Request.INSTANCE.makeRequest("getLogbookRoute.json", params, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(null, error.getLocalizedMessage());
            }
        });
    }

    /**
     * All five values are read before any is stored, so a missing key throws JSONException before
     * the first save and the stored units stay as they were; the error is only logged.
     */
    public static void saveUnits(JSONObject data) {
        try {
            String consumption = data.getString("Consumption");
            String speed = data.getString("Speed");
            String currency = data.getString("Currency");
            String volume = data.getString("Volume");
            String distance = data.getString("Distance");

            StoreHelper.INSTANCE.saveString("Consumption", consumption);
            StoreHelper.INSTANCE.saveString("Speed", speed);
            StoreHelper.INSTANCE.saveString("Currency", currency);
            StoreHelper.INSTANCE.saveString("Volume", volume);
            StoreHelper.INSTANCE.saveString("Distance", distance);
        } catch (JSONException e) {
            Log.e(TAG, "saveUnits", e);
        }
    }

    /**
     * As in saveUnits, every flag is read first, so a missing key leaves all four stored
     * permissions unchanged.
     */
    public static void savePermissions(JSONObject data) {
        try {
            boolean ModifySettings = data.getBoolean("ModifySettings");
            boolean ReadLocationHistory = data.getBoolean("ReadLocationHistory");
            boolean CurrentLocation = data.getBoolean("CurrentLocation");
            boolean ModifyLocationHistory = data.getBoolean("ModifyLocationHistory");

            StoreHelper.INSTANCE.saveBoolean("ModifySettings", ModifySettings);
            StoreHelper.INSTANCE.saveBoolean("ReadLocationHistory", ReadLocationHistory);
            StoreHelper.INSTANCE.saveBoolean("CurrentLocation", CurrentLocation);
            StoreHelper.INSTANCE.saveBoolean("ModifyLocationHistory", ModifyLocationHistory);
        } catch (JSONException e) {
            Log.e(TAG, "savePermissions", e);
        }
    }

    /**
     * Variant where the caller handles failures; both overloads build their parameters with
     * prepareTimelineBody, so their request strings are identical.
     */
    public static void getTimeline(long dateFrom, long dateTo, String checksum, int count, EventItem.EventGroup[] eventGroups,
                                   int serviceId, String routesChecksum, String lifetimeChecksum, String expenseChecksum,
                                   Response.Listener<JSONObject> responseListener, com.android.volley.Response.ErrorListener errorListener) {
        String params = prepareTimelineBody(dateFrom, dateTo, checksum, count, eventGroups, serviceId, routesChecksum, lifetimeChecksum, expenseChecksum);
        Request.INSTANCE.makeRequest("getLogbookTimeline.json", params, responseListener, errorListener);
    }

    public static void getTimeline(long dateFrom, long dateTo, String checksum, int count, EventItem.EventGroup[] eventGroups,
                                   int serviceId, String routesChecksum, String lifetimeChecksum, String expenseChecksum,
                                   Response.Listener<JSONObject> responseListener) {
        String params = prepareTimelineBody(dateFrom, dateTo, checksum, count, eventGroups, serviceId, routesChecksum, lifetimeChecksum, expenseChecksum);
        Request.INSTANCE.makeRequest("getLogbookTimeline.json", params, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Checks for a null error or message before logging.
                if (error != null && error.getLocalizedMessage() != null) {
                    Log.e(null, error.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Dates are taken in milliseconds and sent in seconds, e.g. 1500000000000 becomes
     * date_from=1500000000. A value of -1 leaves out a date, count or serviceId, and null leaves
     * out each checksum. Every parameter is prefixed with '&', so a non-empty result begins with
     * one.
     */
    private static String prepareTimelineBody(long dateFrom, long dateTo, String checksum, int count, EventItem.EventGroup[] eventGroups,
                                              int serviceId, String routesChecksum, String lifetimeChecksum, String expenseChecksum) {
        String params = "";
        if (dateFrom != -1) {
            params = "&date_from=" + dateFrom / 1000;
        }
        if (dateTo != -1) {
            params += "&date_to=" + dateTo / 1000;
        }

        if (checksum != null) {
            params += "&checksum=" + checksum;
        }

        if (count != -1) {
            params += "&count=" + count;
        }

        // A non-null array always adds record_type, even when empty; groups are joined by commas
        // using their toString, so two groups give record_type=first,second.
        if(eventGroups != null) {
            params += "&record_type=";
            for (int i = 0; i < eventGroups.length; i++) {
                if (i > 0) {
                    params += ",";
                }
                params = String.format("%s%s", params, eventGroups[i].toString());
            }
        }

        if (serviceId != -1) {
            params += "&serviceId=" + serviceId;
        }

        if (routesChecksum != null) {
            params += "&routes_checksum=" + routesChecksum;
        }
        if (lifetimeChecksum != null) {
            params += "&lifetime_checksum=" + lifetimeChecksum;
        }
        if (expenseChecksum != null) {
            params += "&expense_checksum=" + expenseChecksum;
        }

        return params;
    }

    /**
     * Both calendars are pinned to UTC, so the day boundary is UTC midnight whatever the device
     * zone: 23:30 UTC and 00:30 UTC of the next day are different days.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar1 = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar1.setTimeInMillis(timestamp1);

        Calendar calendar2 = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar2.setTimeInMillis(timestamp2);

        return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static String getCurrency() {
        return StoreHelper.INSTANCE.getString("Currency");
    }

    public static String getDistanceUnit() {
        return StoreHelper.INSTANCE.getString("Distance");
    }

    public static String getSpeedUnit() {
        return StoreHelper.INSTANCE.getString("Speed");
    }

    public static String getFuelUnit() {
        return StoreHelper.INSTANCE.getString("Volume");
    }

    /**
     * Constructs per unit string.
     */
    public static String getPricePerUnit(Context context) {
        // Fills the format resource with the stored currency first and the volume unit second.
        return context.getString(R.string.app_value_unit_price_per_unit_volume_format, getCurrency(), getFuelUnit());
    }

    public static String getConsumption() {
        return StoreHelper.INSTANCE.getString("Consumption");
    }

    /**
     * @param timeIntervalSeconds time period to format
     * @param maxSegments         number of segments to include (ex. 2 => days and hours, 3 => days, hours and minutes, and so on)
     */
    public static String formatTimeInterval(long timeIntervalSeconds, int maxSegments, Context context) {
        // A non-positive segment count gives an empty string rather than the less-than-a-minute
        // text.
        if (maxSegments <= 0) {
            return "";
        }

        // All four arrays are indexed 0 seconds, 1 minutes, 2 hours, 3 days. thresholds hold the
        // largest value a unit may show before carrying into the next; unitRoundThresholds hold
        // the value at which a lower unit rounds the next one up (45 s, 45 min, 20 h).
        int[] units = {0, 0, 0, 0};
        int[] thresholds = {59, 59, 23, Integer.MAX_VALUE};
        int[] unitRoundThresholds = {45, 45, 20, Integer.MAX_VALUE};
        int[] nonRoundedUnits = new int[4];

        //get units
        int second = (int) timeIntervalSeconds % 60;
        // Worked example: 93784 s splits into 4 s, 3 min, 2 h and 1 day.
        timeIntervalSeconds = timeIntervalSeconds - second;
        int minute = (int) timeIntervalSeconds % 3600 / 60;
        timeIntervalSeconds = timeIntervalSeconds - minute;
        int hour = (int) timeIntervalSeconds % 86400 / 3600;
        timeIntervalSeconds = timeIntervalSeconds - hour;
        int days = (int) timeIntervalSeconds / 86400;

        nonRoundedUnits[0] = second;
        nonRoundedUnits[1] = minute;
        nonRoundedUnits[2] = hour;
        nonRoundedUnits[3] = days;

        int[] roundedUnits = new int[4];

        //round units
        roundedUnits[0] = second;
        // Each step rounds the next unit up when the lower unit, itself possibly already rounded
        // up, reaches its threshold. For 3 min 50 s: 50 >= 45 so minutes round to 4, and 4 < 45
        // keeps hours at 0.
        for (int i = 0; i < 3; i++) {
            if (roundedUnits[i] < unitRoundThresholds[i]) {
                //round down
                roundedUnits[i + 1] = nonRoundedUnits[i + 1];
            } else {
                //round up
                roundedUnits[i + 1] = nonRoundedUnits[i + 1] + 1;
            }
        }

        int units_count = 0;
        int lowestKept = 0;
        // Walks from days downward, counting positions from the first non-zero unit with zeros in
        // between included, and copies only non-zero values. It stops once maxSegments positions
        // are counted and records that index in lowestKept. With maxSegments 2, 1 day 0 h 5 min
        // keeps only the day, because the zero hour uses the second slot.
        for (int i = units.length - 1; i >= 0; i--) {
            if (nonRoundedUnits[i] > 0) {
                units[i] = nonRoundedUnits[i];
                units_count++;
            } else {
                if (units_count > 0) {
                    units_count++;
                }
            }

            if (units_count >= maxSegments) {
                lowestKept = i;
                break;
            }
        }

        if (units[1] >= 15) {
            units[0] = 0; //drop seconds if there are 15 or more minutes
        }

        //replace dropped lower units by rounding up the next unit
        for (int i = 0; i < 3; i++) {
            // Walks upward through dropped zero units and gives the next unit its rounded value
            // when rounding changed it, stopping at the first kept non-zero unit. Continuing 3 min
            // 50 s with maxSegments 1: the seconds were dropped, so minutes become 4.
            if (units[i] == 0 && i + 1 >= lowestKept && nonRoundedUnits[i + 1] != roundedUnits[i + 1]) {
                units[i + 1] = roundedUnits[i + 1];
            } else {
                if (units[i] > 0) {
                    break;
                }
            }
        }

        //fit units to thresholds
        for (int i = 0; i < 3; i++) {
            // Carries rounding overflow into the next unit: 59 min 50 s with one segment rounds to
            // 60 min, which becomes 0 min and 1 h.
            if (units[i] > thresholds[i]) {
                units[i] = 0;
                units[i + 1]++;
            }
        }

        //construct time interval string
        String result = "";
        int units_count_final = 0;

        // Builds the text from days down, again stopping after maxSegments positions counted from
        // the first non-zero unit. Values 1 to 9 pick a resource suffixed with the number and
        // larger values the _plural resource. Each piece is prefixed with ', ', and the leading
        // separator is cut off at the end.
        for (int i = units.length - 1; i >= 0; i--) {
            if (units[i] > 0) {
                String resource_name = "";
                switch (i) {
                    case 0:
                        resource_name = "app_time_period_seconds";
                        break;
                    case 1:
                        resource_name = "app_time_period_minutes";
                        break;
                    case 2:
                        resource_name = "app_time_period_hours";
                        break;
                    case 3:
                        resource_name = "app_time_period_days";
                        break;
                }
                if (units[i] > 9) {
                    resource_name += "_plural";
                } else {
                    resource_name += "_" + units[i];
                }

                result = String.format("%s, %s", result,
                        String.format(context.getString(getResourceId(R.string.class, resource_name)), units[i]));
                units_count_final++;
            } else {
                if (units_count_final > 0) {
                    units_count_final++;
                }
            }
            if (units_count_final >= maxSegments) {
                break;
            }
        }

        // When every unit is zero, as for an input of 0 seconds, the less-than-a-minute text is
        // returned.
        return result.length() > 0 ? result.substring(2) : context.getString(getResourceId(R.string.class, "app_time_period_less_than_a_minute"));
    }

    /**
     * Reads the static int field with the given name from the R class by reflection; getInt
     * ignores its argument for a static field. Any lookup failure is logged and -1 is returned.
     */
    private static int getResourceId(Class cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            return field.getInt(field);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return -1;
    }

    /**
     * Returns string with time interval given in seconds converted to hours and minutes.
     */
    public static String getDurationString(long durationSeconds) {
        // For example, 3725 s gives 1 hour and 62 total minutes, shown as 62 % 60 = 2 and padded
        // to '1:02'. Below one hour the total minutes are used directly, so 300 s gives '0:05'.
        long durationHours = TimeUnit.HOURS.convert(durationSeconds, TimeUnit.SECONDS);
        long durationMinutes = TimeUnit.MINUTES.convert(durationSeconds, TimeUnit.SECONDS);
        String minutes = String.valueOf(durationHours > 0 ? durationMinutes % 60 : durationMinutes);

        // add padding 0 to the minutes string if resulting minutes string only has single character
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }

        return String.valueOf(durationHours) + ":" + minutes;
    }

    public static String createAddressString(RouteData data) {
        StringBuilder sb = new StringBuilder();
        // Empty fields are skipped. A newline follows the street, and ', ' always comes before the
        // zip code, so street A, city B and zip C give A, a newline, then 'B, C'.
        if (!"".equals(data.street)) {
            sb.append(data.street);
            sb.append("\n");
        }
        if (!"".equals(data.city)) {
            sb.append(data.city);
        }
        if (!"".equals(data.zipCode)) {
            sb.append(", ");
            sb.append(data.zipCode);
        }
        return sb.toString();
    }
}
