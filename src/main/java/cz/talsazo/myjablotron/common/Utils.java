/*
 * Gathers static helpers used across the app's Android UI: launching maps, store pages, the
 * dialer, messaging and email; showing toasts and dialogs; running fragment transactions; sizing
 * list views and spinning indicator views; formatting and rounding numbers and dates; logging with
 * the calling method's name; and supplying client header values. Shared state is limited to the
 * compiled patterns and three contact-action labels loaded when the class initializes, and
 * displayDialog both lists and matches those labels. Helpers that touch views, toasts or dialogs
 * need the main thread. checkIfUrlExists blocks on the network, while DownLoadImageTask fetches in
 * the background and applies its bitmap on the UI thread.
 */
package cz.talsazo.myjablotron.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;
import com.google.zxing.integration.android.IntentIntegrator;

import cz.talsazo.myjablotron.animation.EaseInOutInterpolator;
import cz.talsazo.myjablotron.fragments.logbook.GeocodingProcessed;
import cz.talsazo.myjablotron.model.CurrencyDecimalPlaces;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.notifications.NotificationOld;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.provider.DatabaseProvider;
import cz.dalmenia.core.comm.api.TalsazoRequest;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.ApiInvoker;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. The only shared state is the compiled patterns and the three
 * contact-action labels, each read once when the class first loads.
 */
public class Utils {

    private static final String TAG = "Utils";
    /**
     * Accepts a leading plus followed by nine or more digits and nothing else: "+123456789"
     * passes, while "123456789" (no plus) and "+12 345 6789" (spaces) fail.
     */
    private static final Pattern phonePattern = Pattern.compile("^\\+[0-9]{9,}$");
    private static final Pattern patternEmail = Patterns.EMAIL_ADDRESS;
    /**
     * The three labels are fetched from resources once, at class initialization. Application must
     * therefore already serve strings when Utils is first touched, and displayDialog both adds and
     * compares these same values.
     */
    private static final String CALL_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_call);
    private static final String TEXT_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_text);
    private static final String EMAIL_STRING_RESOURCE = Application.getStringData(R.string.app_contact_action_email);

    /**
     * Builds a geo URI centred on the point, with a labelled query and zoom level 10. For latitude
     * 50.1, longitude 14.4 and caption "Home", the raw query is "50.1,14.4(Home)", which
     * Uri.encode percent-escapes before it follows "?q=".
     */
    public static void showMap(double latitude, double longitude, String valueCaption, Context context) {
        String loc = "geo:" + latitude + "," + longitude;
        String query = latitude + "," + longitude + "(" + valueCaption + ")";
        Uri gmmIntentUri = Uri.parse(loc + "?q=" + Uri.encode(query) + "&z=" + 10);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // startActivity throws ActivityNotFoundException when no installed app handles geo URIs.
        // Any exception here ends in the maps-missing dialog instead of a crash.
        try {
            context.startActivity(mapIntent);
        } catch (Exception e) {
            showErrorDialog(context);
        }
    }

    private static void showErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.app_dependency_maps_not_installed));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Waiting indicator spins clockwise at 1.5 s per turn with ease-in-out. The two one-argument
     * variants below both give a linear 1 s clockwise spin.
     */
    public static Animation attachWaitingIndicatorRotateAnimation(View view) {
        return attachRotateAnimation(view, true, 1500, new EaseInOutInterpolator());
    }

    public static Animation attachSpinnerRotateAnimation(View indicatorImageView) {
        return attachRotateAnimation(indicatorImageView, true, 1000, null);
    }

    public static Animation attachRotateAnimation(View indicatorImageView) {
        return attachRotateAnimation(indicatorImageView, true, 1000, null);
    }

    public static Animation attachRotateAnimation(View indicatorImageView, boolean clockwise, int duration) {
        return attachRotateAnimation(indicatorImageView, clockwise, duration, null);
    }

    /**
     * A null view returns null and starts nothing. The rotation pivots on the view's centre (0.5
     * of its own size) and repeats forever with fillAfter set, so it keeps running until the
     * caller clears or cancels the returned animation. A null interpolator falls back to linear,
     * giving constant speed.
     */
    public static Animation attachRotateAnimation(View indicatorImageView, boolean clockwise, int duration, Interpolator interpolator) {
        if(indicatorImageView == null) return null;

        RotateAnimation rotate;
        if (clockwise) {
            rotate = new RotateAnimation(0, 359,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotate = new RotateAnimation(359, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        rotate.setInterpolator(interpolator != null ? interpolator : new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        indicatorImageView.startAnimation(rotate);

        return rotate;
    }

    /**
     * Shifts epoch milliseconds by the default zone's raw offset, plus its DST saving while
     * daylight time is active. With a one-hour raw offset and DST in effect, 3,600,000 + 3,600,000
     * = 7,200,000 ms are added, so the result reads as local wall-clock time when interpreted as
     * UTC.
     */
    public static long getCurrentTime() {
        long currentTimeMillis;

        if (TimeZone.getDefault().inDaylightTime(new Date(System.currentTimeMillis()))) {
            currentTimeMillis = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings();
        } else {
            currentTimeMillis = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        }

        return currentTimeMillis;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * drops every non-ASCII char. For example, "čaj" becomes "caj", while symbols with no ASCII
     * base such as "€" vanish entirely. A null input throws from Normalizer.
     */
    public static String getASCIIString(String input) {
        String nfdNormalizedString = Normalizer.normalize(input, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

    /**
     * Requires DatabaseProvider to live in this process, because getLocalContentProvider is cast
     * directly. The client is released after the reset, and GeocodingProcessed is cleared
     * afterwards.
     */
    public static void clearDatabase(boolean clearPerms) {
        ContentProviderClient client = Application.getResolver().acquireContentProviderClient(DatabaseProvider.AUTHORITY);
        ((DatabaseProvider) client.getLocalContentProvider()).resetDatabase(clearPerms);
        client.release();
        GeocodingProcessed.clear();
    }

    /**
     * Writes an empty string under each of the nine checksum keys, so later comparisons against
     * them see no stored value.
     */
    public static void clearChecksums() {
        StoreHelper.INSTANCE.saveString("GLOBAL_PICTURE_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("LIST_DATA_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("PERIPHERY_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("PERIPHERY_DATA_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("WIDGETS_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("TIMELINE_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("LOGBOOK_SERVICES_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("LOGBOOK_PEOPLE_CHECKSUM", "");
        StoreHelper.INSTANCE.saveString("HU_GET_DEVICE_CHECKSUM", "");
    }

    /**
     * Both instants are read in UTC, so the day boundary is UTC midnight whatever the device zone.
     * For example, 23:30 and 00:30 UTC of the next day give false even if they share a local date.
     */
    public static boolean isSameDate(long timeMillis1, long timeMillis2) {
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar1.setTimeInMillis(timeMillis1);
        calendar2.setTimeInMillis(timeMillis2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Uses the default time zone and locale. field is a Calendar constant such as Calendar.MONTH,
     * which is zero-based.
     */
    public static int getDatePart(Date date, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(field);
    }

    /**
     * Returns true only for a non-null activity that is not finishing and, on API 17 and newer
     * where isDestroyed exists, not destroyed.
     */
    public static boolean activityIsNotFinishingAndDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) return false;
        } else {
            if (activity == null || activity.isFinishing()) return false;
        }

        return true;
    }

    /**
     * Sizes the list to show every row without scrolling. Each row is inflated fresh from the
     * adapter and measured no wider than the list, with unconstrained height, so the list should
     * already be laid out for getWidth to matter. Row tags must be a String or null, since the tag
     * is cast for the log line.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            String id = (String) listItem.getTag();
            if (id == null) id = "";
            Log.e("ListViewHeight", "id: " + id + ", height: " + listItem.getMeasuredHeight());
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Adds one divider per row, count dividers rather than count minus one. For 3 rows of 100
        // px and 2 px dividers, the height is 300 + 6 = 306.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * Unlike the method above, rows are not measured: each counts as childHeightDp converted by
     * Application.getDpInt. The loop stops right after the total first exceeds 500, so one row
     * past that limit is still included. With 120 per row, the totals run 120, 240, 360, 480, 600
     * and stop at 600.
     */
    public static void setDialogListViewHeightBasedOnChildren(ListView listView, int childHeightDp) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            totalHeight += Application.getDpInt(childHeightDp);

            if(totalHeight > 500) break;
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Dividers are counted for every adapter row minus one, even when the loop above stopped
        // early.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * Checks run in a fixed order and the first failure decides. A non-electrometer segment
     * without actions, then status unknown, disabled or none, all toast the segment's
     * clickMessage. busy and isLoading return false silently, and a segment not marked
     * controllable toasts again. Electrometer segments skip the actions check, and null returns
     * false with no toast.
     */
    public static boolean isControlable(Segment segmentData) {
        if(segmentData == null) return false;

        if((segmentData.type != Segment.SegmentType.electrometer && (segmentData.actions == null || segmentData.actions.length == 0))) {
            showClickErrorToast(segmentData.clickMessage);
            return false;
        }

        switch(segmentData.status) {
            case unknown:
            case disabled:
            case none:
                showClickErrorToast(segmentData.clickMessage);
                return false;
            case busy:
                return false;
        }

        if(segmentData.isLoading) return false;

        if(!segmentData.isControllable) {
            showClickErrorToast(segmentData.clickMessage);
            return false;
        }

        return true;
    }

    /**
     * Base64.DEFAULT decoding throws IllegalArgumentException on malformed input. Bytes that are
     * not a supported image make BitmapFactory return null.
     */
    public static Bitmap decodeBase64(String base64Code) {
        byte[] decodedString = Base64.decode(base64Code, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * A null message shows nothing, so segments without a clickMessage fail without feedback.
     */
    private static void showClickErrorToast(String clickMessage) {
        if(clickMessage == null) return;

        Toast.makeText(Application.getApplication(), clickMessage, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int title, int duration) {
        showToast(Application.getContext().getString(title), duration);
    }

    public static void showToast(String message, int duration) {
        if(message == null) return;

        Toast.makeText(Application.getApplication(), message, duration).show();
    }

    /**
     * Re-shows the same short toast about once per second until durationMillis elapses, keeping it
     * visible longer than a single toast. For 5000 ms it is shown up front, on each tick, and once
     * more at finish. CountDownTimer needs a Looper, so call this from the main thread.
     */
    public static void showLongDurationToast(String message, long durationMillis) {
        final Toast toast = Toast.makeText(Application.getApplication(), message, Toast.LENGTH_SHORT);
        toast.show();

        new CountDownTimer(durationMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                toast.show();
            }
            public void onFinish() {
                toast.show();
            }
        }.start();
    }

    /**
     * Returns a string resource id for sms or email and 0 for any other channel. A null channel
     * throws at the switch.
     */
    public static int notifChannelToTextOld(NotificationOld.NotificationChannel channel) {
        switch (channel) {
            case sms:
                return R.string.sets_notif_sms;
            case email:
                return R.string.sets_notif_email;
        }

        return 0;
    }

    /**
     * Same mapping as the id-based version, but resolved to text; other target types yield an
     * empty string.
     */
    public static String notifChannelToText(Context context, NotificationPage.TargetType channel) {
        switch (channel) {
            case text_message:
                return context.getString(R.string.sets_notif_sms);
            case email:
                return context.getString(R.string.sets_notif_email);
        }

        return "";
    }

    /**
     * Copies every element except the one at position into a new array, leaving source untouched.
     * An out-of-range position yields a full copy. If reading fails, the error is logged and the
     * partial copy built so far is returned.
     */
    public static JSONArray removeJSONArray(JSONArray source, int position){
        JSONArray temp = new JSONArray();
        try {
            for (int i = 0; i < source.length(); i++) {
                if(i != position)
                    temp.put(source.get(i));
            }
        } catch (Exception e) { Log.e(TAG, "", e); }

        return temp;
    }

    /**
     * Form-encodes as UTF-8, so spaces become "+" and "&" becomes "%26". For a null name, the
     * NullPointerException is caught and null comes back.
     */
    public static String encode(String name) {
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException | NullPointerException e1) {
            Log.e(TAG, "", e1);
        }

        return name;
    }

    /**
     * Tries three package names in a fixed order (release, then dev, then beta) and launches the
     * first one installed. Only when none is installed does it open the store page for the release
     * package.
     */
    public static void openMyCompanyApp(Context context) {
        PackageManager manager = context.getPackageManager();
        Intent releaseIntent = manager.getLaunchIntentForPackage("net.jablonet.mycompany");
        Intent devIntent = manager.getLaunchIntentForPackage("net.jablonet.mycompany.dev");
        Intent testIntent = manager.getLaunchIntentForPackage("net.jablonet.mycompany.beta");

        if (releaseIntent == null && devIntent == null && testIntent == null) {
            openAppInStore(context, "net.jablonet.mycompany");
        } else {
            if (releaseIntent != null) {
                releaseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(releaseIntent);
            } else if (devIntent != null) {
                devIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(devIntent);
            } else if (testIntent != null) {
                testIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(testIntent);
            }
        }
    }

    public static void openApp(Context context, String app) {
        PackageManager manager = context.getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(app);

        if (intent == null) openAppInStore(context, app);
        else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        }
    }

    /**
     * Tries the store app's market URI first; if no app handles it, opens the same listing through
     * the web store page. The second start is not caught, so an ActivityNotFoundException there
     * propagates to the caller.
     */
    private static void openAppInStore(Context context, String app) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
        }
    }

    /**
     * Resolves the theme's actionBarSize to pixels (0 when the theme lacks it), adds
     * Application.getDp(10), and truncates the sum to int.
     */
    public static int getTabsAndToolbarHeightForDialogHeight(Activity activity) {
        TypedValue tv = new TypedValue();

        int actionBarHeight = 0;
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());

        return (int) (Application.getDp(10) + actionBarHeight);
    }

    /**
     * The visible display frame excludes areas covered by system bars and an open soft keyboard,
     * so its height shrinks while the keyboard shows.
     */
    public static Rect getWindowRect(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r;
    }

    /**
     * Passes only the endpoint name; the other three makeRequest arguments are null.
     */
    public static void removeSession() {
        Request.INSTANCE.makeRequest("removeSession.json", null, null, null);
    }

    public static String createCelsiusValue(Context context, String value) {
        return value + " " + context.getString(R.string.app_value_unit_temperature_celsius);
    }

    /**
     * Puts the subtext on a second line, coloured and scaled by Constants.HELP_TEXT_SIZE, while a
     * null subText gives plain mainText. The span starts after the first newline, so mainText must
     * contain none, or the span would begin inside it.
     */
    public static Spannable createStyledStringForSettings(String mainText, String subText, int color) {
        Spannable styledString;

        if(subText != null) {
            String cell = mainText + "\n" + subText;
            styledString = new SpannableString(cell);

            // For mainText "Wi-Fi" and subText "off", cell is "Wi-Fi\noff", start = 5 + 1 = 6 and
            // end = 6 + 3 = 9, covering exactly "off".
            int start = cell.indexOf('\n') + 1;
            int end = start + subText.length();

            styledString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledString.setSpan(new RelativeSizeSpan(Constants.HELP_TEXT_SIZE.floatValue()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            styledString = new SpannableString(mainText);
        }

        return styledString;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 3 dips give 4.5 px, which rounds to 5.
     */
    public static int getPixelsFromDips(float dips) {
        Resources r = Application.getApplication().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, r.getDisplayMetrics());
        return Math.round(px);
    }

    /**
     * Divides by densityDpi/160, the scale relative to a 160 dpi baseline. At 320 dpi, 100 px is
     * 50 dp.
     */
    static float convertPxToDp(float pixels, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return pixels / (metrics.densityDpi / 160f);
    }

    /**
     * Unlike getPixelsFromDips, the result is not rounded and uses the given context's metrics.
     */
    public static float convertDpToPx(Context context, int dp){
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Maps known program keys to localized labels by exact, case-sensitive match. Unknown keys
     * come back unchanged, and a null key throws.
     */
    public static String getLocalProgramTitle(Context context, String programTitle) {
        Resources resources = context.getResources();

        if(programTitle.equals("economy")) return resources.getString(R.string.devices_detail_heating_program_economy);
        else if(programTitle.equals("comfort")) return resources.getString(R.string.devices_detail_heating_program_comfort);
        else if(programTitle.equals("extracomfort")) return resources.getString(R.string.devices_detail_heating_program_extracomfort);
        else if(programTitle.equals("auto")) return resources.getString(R.string.devices_detail_hrv_current_mode_auto);
        else if(programTitle.equals("fan_power_1")) return resources.getString(R.string.devices_detail_hrv_control_program_fanpower1);
        else if(programTitle.equals("fan_power_2")) return resources.getString(R.string.devices_detail_hrv_control_program_fanpower2);
        else if(programTitle.equals("fan_power_3")) return resources.getString(R.string.devices_detail_hrv_control_program_fanpower3);
        else if(programTitle.equals("fan_power_4")) return resources.getString(R.string.devices_detail_hrv_control_program_fanpower4);
        else if(programTitle.equals("fan_power_5")) return resources.getString(R.string.devices_detail_hrv_control_program_fanpower5);

        return programTitle;
    }

    @SuppressLint("StringFormatInvalid")
    public static void showGeneralErrorToast(Context ctx) {
        Log.d("MYJ", "showGeneralErrorToast");

        try {
            Toast.makeText(ctx, String.format(ctx.getString(R.string.app_message_error_general), "Fjordlight Energy"), Toast.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            Utils.logError(TAG, "RuntimeException");
            Log.e(TAG, "showGeneralErrorToast: ", e);
        }
    }

    public static void showSimpleErrorToast() {
        try {
            Toast.makeText(Application.getApplication(), R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Utils.logError(TAG, "RuntimeException");
            Log.e(TAG, "", e);
        }
    }

    /**
     * Builds "TAG -> method: message" with the caller's name from getCurrentMethodName. For TAG
     * "Utils", caller "load" and message "x", the line is "Utils -> load: x". A null or empty TAG
     * is left out, giving " -> load: x". Output always goes to Log.e under the tag "MYJ".
     */
    public static void logError(String TAG, String message) {
        String resultTAG = "";

        if(TAG != null && !TAG.isEmpty()) resultTAG += TAG;

        String method = getCurrentMethodName();
        if(!method.isEmpty()) resultTAG += " -> " + method + ": ";

        String resultText = message != null ? resultTAG + message : resultTAG;
        Log.e("MYJ", resultText);
    }

    /**
     * Same formatting as logError, written at debug level.
     */
    public static void logDebug(String TAG, String message) {
        String resultTAG = "";

        if(TAG != null && !TAG.isEmpty()) resultTAG += TAG;

        String method = getCurrentMethodName();
        if(!method.isEmpty()) resultTAG += " -> " + method + ": ";

        String resultText = message != null ? resultTAG + message : resultTAG;
        Log.d("MYJ", resultText);
    }

    /**
     * The frame index depends on call depth, so calling this directly rather than through logError
     * or logDebug names a different method. On failure it returns an empty string, which the log
     * helpers then omit.
     */
    public static String getCurrentMethodName() {
        String methodName = "";

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        try {
            // index 4 is the method that called logError/logDebug
            methodName = ste[4].getMethodName();
        } catch (Exception e) {
            Log.e("MYJ", TAG + " -> getCurrentMethodName(): get method name failed");
        }

        return methodName;
    }

    /**
     * Sums getTop for the view and each ancestor up to the root's direct child, giving the offset
     * from the root's top. The view must be attached, and every ancestor below the root must be a
     * View for the cast to hold.
     */
    public static int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Splits long text into 4000-character chunks. For example, 9000 chars gives chunkCount 2 and
     * three lines covering 0–4000, 4000–8000 and 8000–9000, each prefixed "chunk i of 2:". Text of
     * 4000 chars or fewer is logged as one line with no prefix.
     */
    public static void logLargeText(final String tag, final String largeText) {
        if (largeText.length() > 4000) {
            final int chunkCount = largeText.length() / 4000;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);

                if (max >= largeText.length()) {
                    Log.v(tag, "chunk " + i + " of " + chunkCount + ":" + largeText.substring(4000 * i));
                } else {
                    Log.v(tag, "chunk " + i + " of " + chunkCount + ":" + largeText.substring(4000 * i, max));
                }
            }
        } else {
            Log.v(tag, largeText);
        }
    }

    /**
     * Scales by 10^scale, rounds with Math.round (halves toward positive infinity), and scales
     * back. For example, 3.14159 at scale 2 becomes 314.159, then 314, then 3.14. A scale of zero
     * or less rounds to a whole number, and binary doubles can land a visual half on either side.
     */
    public static double roundNumber(double v, int scale) {
        int multiplier;

        if (scale > 0) multiplier = (int) Math.pow(10, scale);
        else multiplier = 1;

        double number = v * (double) multiplier;
        number = Math.round(number);

        return number / (double) multiplier;
    }

    /**
     * Uses the same scaling with exact decimals and HALF_UP: 2.345 at scale 2 becomes 234.500,
     * then 235, then 2.35. For scales up to 9 the multiplier is an exact power of ten, so the
     * division terminates without a MathContext.
     */
    public static BigDecimal roundNumber(BigDecimal v, int scale) {
        int multiplier;

        if (scale > 0) multiplier = (int) Math.pow(10, scale);
        else multiplier = 1;

        return v.multiply(new BigDecimal(multiplier)).setScale(0, RoundingMode.HALF_UP).divide(new BigDecimal(multiplier));
    }

    /**
     * Success requires a "status" key that reads as boolean true. A missing key or false shows the
     * error toast and logs the context's class name. A value that cannot be read as a boolean
     * throws JSONException, which returns false without a toast.
     */
    public static boolean checkStatus(JSONObject result, Context context) {
        if (result.has("status")) {
            try {
                if(!result.getBoolean("status")) {
                    Toast.makeText(context, context.getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
                    Log.e("MyJab", context.getClass().getSimpleName() + " -> Utils.checkStatus(): status not true");
                    return false;
                }
            } catch (JSONException e) {
                Log.e(TAG, "", e);
                return false;
            }
        } else {
            Toast.makeText(context, context.getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
            Log.e("MyJab", context.getClass().getSimpleName() + " -> Utils.checkStatus(): status missing");
            return false;
        }

        return true;
    }

    /**
     * Sends a blocking HEAD request and counts only HTTP 200 as existing. Null, empty, malformed
     * or unreachable input, or any other status, gives false. On the main thread Android throws
     * NetworkOnMainThreadException, which lands in the catch and also yields false, so call this
     * from a background thread.
     */
    public static boolean checkIfUrlExists(String URLName) {
        boolean result = false;

        if(URLName != null && !URLName.isEmpty()) {
            try {
                // Redirects are not followed for this connection, so a 3xx reply counts as
                // "does not exist".
                HttpURLConnection connection = (HttpURLConnection) new URL(URLName).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("HEAD");

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) result = true;
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        return result;
    }

    /**
     * Both overloads render the user's short date format in the default time zone.
     */
    public static String formatDate(long dateMillis) {
        return DateFormat.getDateFormat(Application.getApplication().getBaseContext()).format(new Date(dateMillis));
    }

    public static String formatDate(Date date) {
        return DateFormat.getDateFormat(Application.getApplication()).format(date);
    }

    /**
     * Same short date format rendered in UTC, so an instant just after local midnight east of UTC
     * shows the previous day.
     */
    public static String getUtcDateString(Date date) {
        java.text.DateFormat df = DateFormat.getDateFormat(Application.getApplication());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    /**
     * Compares the year and the day of year. The reference instant is now plus offsetMillis
     * in UTC, while the target is read in the default time zone.
     */
    public static Boolean isToday(long compareTimeMillis, long offsetMillis) {
        GregorianCalendar today = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar target = new GregorianCalendar();
        today.setTimeInMillis(today.getTimeInMillis() + offsetMillis);
        target.setTimeInMillis(compareTimeMillis);

        if(today.get(Calendar.YEAR) == target.get(Calendar.YEAR) && (today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR))) return true;
        else return false;
    }

    /**
     * Moves the target forward 86,400,000 ms (one day), so an instant on the day before the
     * reference day compares equal to it. With offset 0, an instant 24 hours ago counts as
     * yesterday.
     */
    public static Boolean isYesterday(long compareTimeMillis, long offsetMillis) {
        return isToday(compareTimeMillis + 86400000, offsetMillis);
    }


    /**
     * Returns true without a transaction when the fragment is already added. The four ids are the
     * enter, exit, popEnter and popExit animations. commitAllowingStateLoss does not throw because
     * state was saved, but any IllegalStateException is logged, shown as a debug toast and
     * reported as false.
     */
    public static boolean replaceFragmentWithAnimation(FragmentManager fm, Fragment fragment, int containerViewId, String tag, boolean addToBackStack, int t, int t1, int t2, int t3) {
        if (fragment.isAdded()) return true;

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(t, t1, t2, t3);
        transaction.replace(containerViewId, fragment, tag);

        if (addToBackStack) transaction.addToBackStack(null);

        try {
            transaction.commitAllowingStateLoss();

            return true;
        } catch (IllegalStateException e) {
            String sErr = e.getMessage();

            if(sErr != null) logError(TAG, sErr);

            ToastLocalDebug.showLong("replace fragment error");
            return false;
        }
    }

    /**
     * Same flow as replaceFragmentWithAnimation, but adds on top of the container's current
     * fragments instead of replacing them.
     */
    public static boolean addFragmentWithAnimation(FragmentManager fm, Fragment fragment, int containerViewId, String tag, boolean addToBackStack, int t, int t1, int t2, int t3) {
        if (fragment.isAdded()) return true;

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(t, t1, t2, t3);
        transaction.add(containerViewId, fragment, tag);

        if (addToBackStack) transaction.addToBackStack(null);

        try {
            transaction.commitAllowingStateLoss();

            return true;
        } catch (IllegalStateException e) {
            String sErr = e.getMessage();

            if(sErr != null) logError(TAG, sErr);

            ToastLocalDebug.showLong("add fragment error");
            return false;
        }
    }

    public static Fragment getFragment(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag);
    }

    /**
     * Commits with state loss allowed, so the change can be lost if the activity state was already
     * saved. No already-added check is made here.
     */
    public static void replaceFragment(FragmentManager fragmentManager,
                                       Fragment fragment,
                                       int containerViewID,
                                       String containerViewTag,
                                       boolean addToBackStack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewID, fragment, containerViewTag);

        if (addToBackStack)
            transaction.addToBackStack(null);

        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fragmentManager,
                                       Fragment fragment,
                                       int containerViewID,
                                       boolean addToBackStack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewID, fragment);

        if (addToBackStack)
            transaction.addToBackStack(null);

        transaction.commitAllowingStateLoss();
    }

    /**
     * Unlike the helpers above, this uses commit(), which throws IllegalStateException after the
     * activity has saved its state. A null fragment does nothing.
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Looks the fragment up by tag first; when nothing matches, it does nothing.
     */
    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = findFragment(fragmentManager, tag);

        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    public static Fragment findFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Passes the accepted barcode formats as one comma-separated string, with a prompt text from
     * resources.
     */
    public static void scanBarCode(Activity activityQ) {
        IntentIntegrator.initiateScan(activityQ, "PRODUCT_MODE,ONE_D_MODE,DATA_MATRIX_MODE,QR_CODE_MODE,AZTEC_MODE,PDF417_MODE", Application.getStringData(R.string.msg_default_status));
    }

    /**
     * Adds dashes to 10- or 14-character codes; other lengths and null come back unchanged. 10
     * chars: "1234567890" gives "123-4567-890", with no digit check. 14 chars matching the number
     * regex (digits, optionally one decimal point) split 4-2-4-4: "12345678901234" gives
     * "1234-56-7890-1234". Any other 14 chars split 5-5-4: "ABCDE12345WXYZ" gives
     * "ABCDE-12345-WXYZ".
     */
    public static String checkAndAddDashes(String imei) {
        if (imei != null) {
            boolean matched = imei.matches("\\d+(?:\\.\\d+)?");

            if (imei.length() == 10) {
                imei = imei.substring(0, 3) + "-" + imei.substring(3, 7) + "-" + imei.substring(7, 10);
            } else if (imei.length() == 14 && matched) {
                imei = imei.substring(0, 4) + "-" + imei.substring(4, 6) + "-" + imei.substring(6, 10) + "-" + imei.substring(10, 14);
            } else if (imei.length() == 14) {
                imei = imei.substring(0, 5) + "-" + imei.substring(5, 10) + "-" + imei.substring(10, 14);
            }
        }

        return imei;
    }

    /**
     * Both keyboard helpers act on the currently focused view and do nothing when focus or the
     * input manager is missing. SHOW_IMPLICIT makes this an implicit request, which the system may
     * choose not to honour.
     */
    public static void showKeyboard(Activity activityQ) {
        InputMethodManager imm = (InputMethodManager) activityQ.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        View focus = activityQ.getCurrentFocus();
        if (focus == null) return;

        imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activityQ) {
        InputMethodManager imm = (InputMethodManager) activityQ.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        View focus = activityQ.getCurrentFocus();
        if (focus == null) return;

        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Logs the Base64 of a SHA-1 digest ("SHA" is the JCA alias) of each signing certificate, one
     * line per signature, then a separator line.
     */
    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

            Log.d("KeyHash:", "****------------***");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("showHashKey", "", e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("showHashKey", "", e);
        }
    }

    /**
     * Loads each resource id in argument order. LayerDrawable draws index 0 at the bottom, so the
     * last id ends up on top.
     */
    public static LayerDrawable getLayerDrawable(int... drawables) {
        Drawable[] dra = new Drawable[drawables.length];
        for (int i = 0; i < drawables.length; i++) {
            dra[i] = ContextCompat.getDrawable(Application.getApplication(), drawables[i]);
        }

        return new LayerDrawable(dra);
    }

    /**
     * Requires hintText to contain "%1$s"; without it indexOf returns -1 and insert throws. The
     * index is taken before formatting and the newline is inserted at that same index afterwards.
     * It therefore lands right before the UTC date text, provided no earlier specifier changes the
     * length: "Valid until %1$s" with date D becomes "Valid until \nD".
     */
    public static String getCameraTariffStickerText(String hintText, String date) {
        Date date2 = ApiInvoker.parseDate(date);
        String date3 = getUtcDateString(date2);

        int position = hintText.indexOf("%1$s");

        hintText = String.format(hintText, date3);

        StringBuilder sb = new StringBuilder(hintText);
        sb.insert(position, "\n");
        hintText = sb.toString();

        return hintText;
    }

    /**
     * Concatenates host and path, dropping scheme, user info, port, query and fragment. A URI with
     * no host yields "null" followed by the path, and malformed input throws URISyntaxException.
     */
    public static String getURIWithoutProtocol(String url) throws URISyntaxException {
        URI uri = new URI(url);
        return uri.getHost() + uri.getPath();
    }

    public static void showNoImplementedToast() {
        Toast.makeText(Application.getApplication(), "Ještě nebylo implementováno :-)", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns TYPE_WIFI, TYPE_MOBILE, or -1 when there is no active network or it has another
     * type. Both NetworkInfo reads query the same active network.
     */
    public static int getActiveConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        NetworkInfo mWifi = cm.getActiveNetworkInfo();
        int activeConnectionType = -1;

        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            activeConnectionType = ConnectivityManager.TYPE_WIFI;
        } else if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_MOBILE) {
            activeConnectionType = ConnectivityManager.TYPE_MOBILE;
        }

        return activeConnectionType;
    }

    /**
     * Asks the media scanner to index the file so gallery apps can list it; MIME type and
     * completion callback are left null.
     */
    public static void addFileToGallery(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /**
     * Resolves all four resource ids to strings and delegates. The string overload builds the
     * dialog with the given theme style.
     */
    public static void showCustomDialog(Context context, int style, int title, int message, int positiveButtonResId, DialogInterface.OnClickListener positiveButtonTapped, int negativeButtonResId, DialogInterface.OnClickListener negativeButtonTapped) {
        showCustomDialog(context, style, context.getString(title), context.getString(message), context.getString(positiveButtonResId), positiveButtonTapped, context.getString(negativeButtonResId), negativeButtonTapped);
    }

    public static void showCustomDialog(Context context, int style, String title, String message, String positiveButtonResId, DialogInterface.OnClickListener positiveButtonTapped, String negativeButtonResId, DialogInterface.OnClickListener negativeButtonTapped) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        builder.setTitle(title).setMessage(message);

        builder.setPositiveButton(positiveButtonResId, positiveButtonTapped);
        builder.setNegativeButton(negativeButtonResId, negativeButtonTapped);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Null or empty input is returned as is. Valid JSON is re-serialized through the writer, whose
     * indent is two U+00A0 no-break spaces rather than ordinary spaces.
     */
    public static String prettyJson(String json) {
        if(TextUtils.isEmpty(json)) return json;

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setIndent("\u00a0\u00a0");

            gson.toJson(new JsonParser().parse(json), jsonWriter);

            json = stringWriter.toString();
        } catch (JsonParseException e) {
            // not valid JSON, the input is returned unchanged
        }

        return json;
    }

    public static String getXClientVersion() {
        return "OEMJ-" + "PUB".toUpperCase() + "-ANDROID-2.0.0.667";
    }

    /**
     * Produces "manufacturer|model|release" with any null Build field replaced by an empty string,
     * so both separators are always present.
     */
    public static String getXClientDevice() {
        String manufacturer = Build.MANUFACTURER == null? "": Build.MANUFACTURER;
        String model = Build.MODEL == null? "": Build.MODEL;
        String version = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;

        return manufacturer + "|" + model + "|" + version;
    }

    public static String getAcceptLanguage() {
        return LocalizationHelper.getLanguage();
    }

    public static String getAuthorizzation() {
        return BuildConfig.API_HEADER_AUTH;
    }

    /**
     * Returns the first namespace constant whose name equals the device type's name ignoring case,
     * in the constant's own spelling, or null when none matches. A null deviceType throws.
     */
    public static String getXClientNamespace(Device.DeviceType deviceType) {
        for (TalsazoRequest.ClientNamespaceHeaderEnum cnhe : TalsazoRequest.ClientNamespaceHeaderEnum.values()) {
            if (cnhe.toString().equalsIgnoreCase(deviceType.toString())) return cnhe.toString();
        }

        return null;
    }

    /**
     * FROM_HTML_MODE_LEGACY on API 24+ matches the single-argument parsing used on older versions.
     */
    public static Spanned fromHtml(String htmlString) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(htmlString);
    }

    /**
     * A non-null, non-negative dp fixes the decimals, using the default locale. Otherwise decimals
     * depend on magnitude, in the configuration locale: below -1000 none, below -100 one, below -1
     * two, exactly 0 gives "0", from 1000 none, from 100 one, anything else two. Examples: -1500
     * gives "-1500", -250.57 "-250.6", -0.5 "-0.50", 150.27 "150.3" and 12.3456 "12.35", with the
     * locale's decimal separator.
     */
    public static String formatValue(double value, @Nullable Integer dp) {
        if(dp != null && dp >= 0) return String.format("%." + dp + "f", value);

        Locale currentLocale = Application.getContext().getResources().getConfiguration().locale;
        if (value < -1000) return String.format(currentLocale, "%.0f", value);
        else if (value < -100) return String.format(currentLocale, "%.1f", value);
        else if (value < -1) return String.format(currentLocale, "%.2f", value);

        if (value == 0) return String.format(currentLocale, "%.0f", 0.0);

        if (value >= 1000) return String.format(currentLocale, "%.0f", value);
        else if (value >= 100) return String.format(currentLocale, "%.1f", value);
        else return String.format(currentLocale, "%.2f", value);
    }

    public static String formatValue(double value) {
        return formatValue(value, null);
    }

    /**
     * NONE and TWO fix the decimals. DEFAULT and a null dp both use two decimals below 100 and
     * none from 100 up, so 99.5 gives "99.50" and 1234.4 gives "1234". The default branch returns
     * an empty string.
     */
    public static String formatCurrency(double value, CurrencyDecimalPlaces dp) {
        Locale currentLocale = Application.getContext().getResources().getConfiguration().locale;
        if(dp != null) {
            switch (dp) {
                case NONE:
                    return String.format(currentLocale, "%.0f", value);
                case TWO:
                    return String.format(currentLocale, "%.2f", value);
                case DEFAULT:
                    if (value < 100) return String.format(currentLocale, "%.2f", value);
                    else return String.format(currentLocale, "%.0f", value);
                default:
                    return "";
            }
        } else {
            if (value < 100) return String.format(currentLocale, "%.2f", value);
            else return String.format(currentLocale, "%.0f", value);
        }
    }

    public static String formatCurrency(double value) {
        return formatCurrency(value, CurrencyDecimalPlaces.DEFAULT);
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Null and "" are true via isNullOrEmpty. Otherwise the result is true only when every char is
     * whitespace, so " \t" is true and " a " is false.
     */
    public static boolean isNullOrWhitespace(String value) {
        return isNullOrEmpty(value) || isWhitespace(value);
    }

    private static boolean isWhitespace(String value) {
        if(value.length() > 0) {
            for (int i = 0; i < value.length(); i++) {
                if (!Character.isWhitespace(value.charAt(i))) return false;
            }

            return true;
        }

        return false;
    }

    public static boolean validatePhone(String number) {
        return number != null && phonePattern.matcher(number).matches();
    }

    /**
     * Trimming means a name of only spaces fails.
     */
    public static boolean validateUserName(String userName) {
        return userName != null && userName.trim().length() > 0;
    }

    /**
     * Requires a full match of Android's EMAIL_ADDRESS pattern; a null value throws from matcher.
     */
    public static boolean validateEmailAddress(String value) {
        return patternEmail.matcher(value).matches();
    }

    /**
     * Replaces the title with the ja_toolbar_header custom view. setToolbarTitle and
     * setToolbarSubtitle look up their TextViews inside it, so this must run first, or
     * getCustomView returns null there.
     */
    public static void prepareToolbar(ActionBar actionBar, boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.ja_toolbar_header);
    }

    public static void setToolbarTitle(ActionBar actionBar, String title) {
        if (actionBar == null) return;

        TextView toolbarTitle = actionBar.getCustomView().findViewById(R.id.title);

        toolbarTitle.setText(title);
    }

    public static void setToolbarSubtitle(ActionBar actionBar, String subtitle) {
        if (actionBar == null) return;

        TextView toolbarSubtitle = actionBar.getCustomView().findViewById(R.id.subtitle);

        toolbarSubtitle.setText(subtitle);
    }

    /**
     * Counts a network that is still connecting as on, so true does not guarantee traffic can flow
     * yet.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static String getXVendorId() {
        return "YOUR_VENDOR_ID";
    }

    /**
     * Lists call and text only for a non-blank phone number, and email only for a non-blank
     * address; with neither, only Cancel remains. The click handler maps the tapped item back by
     * comparing its text with the same static labels, so item positions need not be tracked.
     */
    public static void displayDialog(final Context context, String phoneNumber, String email) {
        androidx.appcompat.app.AlertDialog.Builder builderSingle = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.App_Dialog);
        builderSingle.setTitle(R.string.devices_detail_aura_device_information_contact_call_button);

        final ArrayAdapter<String> contactTypeAdapter = new ArrayAdapter<>(context, R.layout.ja_select_dialog_singlechoice_no_mark);

        if(phoneNumber != null && !phoneNumber.trim().isEmpty()) {
            contactTypeAdapter.add(CALL_STRING_RESOURCE);
            contactTypeAdapter.add(TEXT_STRING_RESOURCE);
        }

        if(email != null && !email.trim().isEmpty()) {
            contactTypeAdapter.add(EMAIL_STRING_RESOURCE);
        }

        builderSingle.setNegativeButton(context.getString(R.string.app_button_cancel), null);

        final String finalPhoneNumber = phoneNumber;
        final String finalEmail = email;
        builderSingle.setAdapter(contactTypeAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = contactTypeAdapter.getItem(which);

                if(value.equals(CALL_STRING_RESOURCE))  {
                    call(context, finalPhoneNumber);
                } else if(value.equals(EMAIL_STRING_RESOURCE)) {
                    sendEmail(context, finalEmail);
                } else if(value.equals(TEXT_STRING_RESOURCE)) {
                    sendSMS(context, finalPhoneNumber);
                }
            }
        });
        builderSingle.show();
    }

    /**
     * The sms URI opens a messaging app with the number filled in; with no handler, startActivity
     * throws ActivityNotFoundException.
     */
    private static void sendSMS(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber)));
    }

    /**
     * Sets only the recipient. The message/rfc822 type limits the chooser to apps handling email
     * content, and a missing handler shows the error toast.
     */
    private static void sendEmail(Context context, String email) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        try {
            context.startActivity(Intent.createChooser(emailIntent, null));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in without placing the call. NEW_TASK
     * lets a non-activity context start it.
     */
    private static void call(Context context, String phoneNumber) {
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fetches one image in the background and shows it, or the fallback drawable when anything
     * fails. Only the first URL passed to execute is used, and the view stays referenced until the
     * task ends.
     */
    public static class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        Drawable imageNotAvailable;

        public DownLoadImageTask(ImageView imageView, Drawable imageNotAvailable) {
            this.imageView = imageView;
            this.imageNotAvailable = imageNotAvailable;
        }

        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap mIcon11 = null;

            try {
                URL aURL = new URL(urlDisplay);
                URLConnection conn = aURL.openConnection();
                // Caching lets an installed response cache serve repeated URLs. Try-with-resources
                // closes the stream even when decoding fails.
                conn.setUseCaches(true);
                try (InputStream is = (InputStream) conn.getContent()) {
                    mIcon11 = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }

            return mIcon11;
        }

        /**
         * Runs on the main thread after doInBackground; a null bitmap means the download or
         * decoding failed.
         */
        protected void onPostExecute(Bitmap result) {
            if (result != null) imageView.setImageBitmap(result);
            else imageView.setImageDrawable(imageNotAvailable);

        }
    }

    /**
     * Both bounds are inclusive: with epsilon 0.001, both 0.0005 and -0.001 count as zero, but
     * 0.0011 does not. A negative epsilon makes every value false.
     */
    public static boolean isZero(double value, double epsilon) {
        return value >= -epsilon && value <= epsilon;
    }
}
