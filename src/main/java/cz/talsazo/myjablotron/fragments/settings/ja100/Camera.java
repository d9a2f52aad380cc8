/*
 * Holds one camera's id, name, thumbnail, quality, subscription type and module list, and builds
 * the display text for a subscription plan. The static getPlanTypeTitle turns a subscription type
 * into HTML-styled text from app strings, optionally wrapping the period in a bold colored font
 * tag. The setters parse strings and a JSON array into the enum-typed fields, and log and skip
 * values they cannot parse. The class implements Serializable, so its enum and list fields are
 * written with it.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;

import io.swagger.client.model.CameraModuleType;
import io.swagger.client.model.CameraSubscriptionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;

public class Camera implements Serializable {
    public static final String TAG = "Camera";
    public String id;
    public String name;
    public String thumbnail;


    private String quality;

    private CameraSubscriptionType subscriptionType;

    private List<CameraModuleType> modules;

    /**
     * Null gives null, and FREE gives plain unformatted text. STARTPLUS puts the count 60 into the
     * sequences string. RECORD3 and RECORD7 use their day-period strings, and any other type gets
     * an empty period.
     */
    public static Spanned getPlanTypeTitle(CameraSubscriptionType subscriptionType, @Nullable String colorCode, boolean shortDescription) {

        if (subscriptionType == null)
            return null;

        if (subscriptionType == CameraSubscriptionType.FREE) {
            // The "without" string fills the record-to-history template, and no HTML is applied.
            String planNone = String.format(Application.getStringData(R.string.subsc_camera_without_record_to_history), Application.getStringData(R.string.subsc_camera_without));
            return new SpannableString(planNone);
        }

        String period;
        switch (subscriptionType) {
            case STARTPLUS:
                // STARTPLUS returns here, so shortDescription has no effect for it.
                period = colorCode != null ? "<b><font color='" + colorCode + "'>" + "60" + "</font></b>" : "60";
                String planStartPlus = String.format(Application.getStringData(R.string.subsc_camera_video_sequences_count), period);
                return Utils.fromHtml(planStartPlus);
            case RECORD3:
                period = Application.getStringData(R.string.app_time_period_days_short_3);
                break;
            case RECORD7:
                period = Application.getStringData(R.string.app_time_period_days_short_7);
                break;
            default:
                period = "";
                break;
        }

        String planRecords = Application.getStringData(R.string.subsc_camera_period_of_record_to_history);
        String planDescription;
        // With colorCode "#000000", the RECORD3 period becomes <b><font
        // color='#000000'>…</font></b> around the short three-day string.
        String coloredPeriod = colorCode != null ? "<b><font color='" + colorCode + "'>" + period + "</font></b>" : period;

        // The short form is the bare period without color. The long form replaces the literal
        // "%1$s" with the colored period, so the markup is inserted before the String.format below
        // fills any remaining placeholders.
        planDescription = shortDescription ? period : planRecords.replace("%1$s", coloredPeriod);
        // the subscription type's string form is its number of days
        planDescription = String.format(planDescription, (Object[]) new String[]{String.valueOf(Integer.valueOf(subscriptionType.toString()))});

        return Utils.fromHtml(planDescription);
    }

    /**
     * Default title: black period in the full description.
     */
    public static Spanned getPlanTypeTitle(CameraSubscriptionType subscriptionType) {
        return getPlanTypeTitle(subscriptionType, "#000000", false);
    }

    public CameraSubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * An unparsable string leaves the previous subscription type in place, shows a debug toast and
     * logs an error.
     */
    public void setSubscriptionType(String subscriptionType) {
        setSubscriptionTypeFromString(subscriptionType);
    }

    public void setSubscriptionTypeFromString(String subscriptionType) {
        try {
            this.subscriptionType = CameraSubscriptionType.fromString(subscriptionType);
        } catch (IllegalArgumentException ex) {
            ToastLocalDebug.showShort("Set subscription type failed");
            Log.e(TAG, "Set subscription type failed");
        }
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        // Any case of "FULL-HD" is stored as "Full HD", and other values are kept unchanged;
        // quality must not be null.
        if (quality.equalsIgnoreCase("FULL-HD")) {
            this.quality = "Full HD";
        } else {
            this.quality = quality;
        }
    }

    public boolean hasModule(CameraModuleType module) {
        // With no modules parsed, every module is reported as absent.
        if (modules != null && modules.size() > 0) {
            return modules.contains(module);
        }

        return false;
    }

    public void setModules(JSONArray modulesJsonArray) {
        // Reset first, so a null or empty array leaves modules null rather than an empty list.
        this.modules = null;
        if (modulesJsonArray != null && modulesJsonArray.length() > 0) {
            for (int i = 0; i < modulesJsonArray.length(); ++i) {
                String item = modulesJsonArray.optString(i);
                addModule(item);
            }
        }
    }

    public List<CameraModuleType> getModules() {
        return modules;
    }

    private void addModule(String module) {
        // Empty names are skipped. Names are upper-cased before enum lookup, unknown ones are
        // logged and dropped, and the list is created only on the first valid module.
        if (!module.isEmpty()) {
            try {
                CameraModuleType moduleType = CameraModuleType.valueOf(module.toUpperCase());
                if (modules == null) {
                    modules = new ArrayList<>();
                }
                modules.add(moduleType);
            } catch (IllegalArgumentException ex) {
                Log.e(TAG, "Unknown module type", ex);
            }
        }
    }
}
