/*
 * Builds the JSON description of the settings screens for a TP207 heating unit and turns it into a
 * ResponseForm for the dynamic-forms library. createForm picks the screen by form id. The base
 * screen stacks four groups: general, thermostat, temperature limits, and a button that leads to
 * the advanced screen. The advanced screen holds notification-threshold sliders and heating
 * options. Each generator appends group objects to one shared JSONArray, so the order of calls
 * fixes the order of groups; finalizeForm wraps that array in a status/form envelope and
 * createResponseForm parses it with Gson. On the advanced screen, values already held in the
 * activity's forms map win over the device's stored values.
 */
package cz.talsazo.myjablotron.forms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207HardwareLock;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207Factory;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Settings;
import cz.talsazo.myjablotron.gson.EnumAdapterFactory;
import cz.dalmenia.dynforms.gson.FormDeserializer;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.ItemAlignmentEnum;
import cz.dalmenia.dynforms.model.ResponseForm;

import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static builders only and keeps no state between calls; every call builds fresh JSON
 * objects and shares nothing but the activity passed in.
 */
public class HeatingUnitTP207SettingsForm {

    /**
     * Form ids accepted by createForm. FORM_ADVANCED_SETTINGS is also the action of the base
     * screen's button and the key under which the activity's forms map is searched for entered
     * advanced values.
     */
    public static final String FORM_BASE = "form_base";
    public static final String FORM_ADVANCED_SETTINGS = "form_advanced_settings";

    /**
     * Ids for base-screen items. Where a generator below builds the same item, it writes the
     * identical literal string, so changing a constant means changing that literal as well.
     */
    public static final String BASE_DEVICE_TITLE = "text_device_title";
    public static final String BASE_TECHNICAL_ACCESS = "select_technical_access";
    public static final String BASE_TIMEZONE = "select_timezone";
    public static final String BASE_HARDWARE_LOCK = "select_hardware_lock";
    public static final String BASE_UI_HUMIDITY_DISPLAYED = "checkbox_ui_humidity_displayed";
    public static final String BASE_MINIMAL_TEMPERATURE = "slider_minimal_temperature";
    public static final String BASE_MAXIMAL_TEMPERATURE = "slider_maximal_temperature";
    public static final String BASE_ECONOMIC_TEMPERATURE = "slider_economic_temperature";
    public static final String BASE_COMFORT_TEMPERATURE = "slider_comfort_temperature";
    public static final String BASE_EXTRA_COMFORT_TEMPERATURE = "slider_extra_comfort_temperature";
    public static final String BASE_EXTRACOMFORT_MODE = "checkbox_extracomfort_mode";

    /**
     * Item ids on the advanced screen. They also serve as the keys generateAdvancedSettings looks
     * up among the activity's stored values, so they must stay equal to the literal ids written
     * there.
     */
    public static final String ADVANCED_TEMPERATURE_BELOW = "slider_temperature_below";
    public static final String ADVANCED_TEMPERATURE_ABOVE = "slider_temperature_above";
    public static final String ADVANCED_HYSTERESIS = "slider_hysteresis";
    public static final String ADVANCED_ADAPTIVE_MODE = "checkbox_adaptive_mode";
    public static final String ADVANCED_STABILIZATION = "checkbox_stabilization_mode";

    /**
     * Returns the parsed form for the given id, or null when building the JSON throws
     * JSONException, which is only logged. An unknown id does not give null; it gives a form with
     * a single 'Invalid action!' label.
     */
    public static ResponseForm createForm(String id, HeatingUnitDevice device, HeatingUnitRooms rooms, HeatingUnitSettingsActivity activity) {

        // Runs before the switch, so it runs for every id, the error branch included. The
        // base-screen generators read from this TP207 settings view, while the advanced branch
        // reads the device's extended properties directly.
        HeatingUnitTP207Settings settings = HeatingUnitTP207Factory.getHeatingUnitTP207(device).settings;

        JSONArray groupsArray = new JSONArray();

        switch (id) {
            case FORM_BASE:
                try {
                    // Groups appear in call order: general, thermostat, temperature limits, then
                    // the advanced-settings button. The placeholder string passed here becomes the
                    // placeholder of both select items.
                    generateGroupBasicSettings(device, activity, settings, "...", groupsArray);
                    generateGroupThermostat(settings, activity, "...", groupsArray);
                    generateGroupTemperatureSett(settings, activity, groupsArray);
                    generateGroupExtendedButton(groupsArray, activity);
                    // The JSON tree is turned into a string and parsed back through Gson, so the
                    // registered FormDeserializer builds each item into its typed model.
                    JSONObject form = finalizeForm(groupsArray, id);
                    return createResponseForm(form.toString());
                } catch (JSONException ex) {
                    // After logging, control falls to the break and the method ends by returning
                    // null.
                    Log.e("createForm", "Error creating form");
                }

                break;

            case FORM_ADVANCED_SETTINGS:
                try {
                    HeatingUnitSettingsExtendedProperties ext = null;
                    if (device != null) {
                        // Stays null when device is null; otherwise it is the raw
                        // extended-properties object rather than the TP207 view used by the base
                        // screen.
                        ext = device.realmGet$settings().realmGet$extended_properties();
                    }

                    // The form id is passed on so that values the user has entered are looked up
                    // under this same key.
                    generateAdvancedSettings(id, activity, groupsArray, ext);
                    JSONObject form = finalizeForm(groupsArray, id);
                    return createResponseForm(form.toString());
                } catch (JSONException ex) {
                    Log.e("createForm", "Error creating form");
                }
                break;

            default:
                try {
                    // Fallback for any other id: a single label item placed directly in the
                    // configuration array, with no group around it.
                    JSONObject errorGroup = new JSONObject();
                    errorGroup.put("id", "text_info_error");
                    errorGroup.put("type", "label");

                    JSONObject groupProperties = new JSONObject();
                    groupProperties.put("text", "Invalid action!");
                    errorGroup.put("properties", groupProperties);

                    groupsArray.put(errorGroup);
                    JSONObject form = finalizeForm(groupsArray, id);
                    return createResponseForm(form.toString());
                } catch (JSONException ex) {
                    Log.e("createForm", "Error creating form");
                }
                break;
        }

        // Reached only after a JSONException in one of the branches.
        return null;
    }

    /**
     * Appends the general group: a text item holding the device title and a filterable timezone
     * select. Both device and settings must be non-null here, since they are dereferenced without
     * checks.
     */
    private static void generateGroupBasicSettings(HeatingUnitDevice device, HeatingUnitSettingsActivity activity, HeatingUnitTP207Settings settings, String placeholderName, JSONArray groupsArray) throws JSONException {
        // Every group has the same shape: an id, type 'group', and properties holding a title and
        // an items array. The items array is attached last, after all items have been pushed.
        JSONObject groupBasicSettings = new JSONObject();
        groupBasicSettings.put("id", "group_basic_settings");
        groupBasicSettings.put("type", "group");

        JSONObject groupBasicSettingsProperties = new JSONObject();
        groupBasicSettingsProperties.put("title", activity.getString(R.string.devices_tcu_settings_group_general));

        JSONArray groupBasicSettingsItemsArray = new JSONArray();

        JSONObject textDeviceTitle = new JSONObject();
        textDeviceTitle.put("id", "text_device_title");
        textDeviceTitle.put("type", "text");

        JSONObject textDeviceTitleProperties = new JSONObject();
        textDeviceTitleProperties.put("label", activity.getString(R.string.devices_tcu_settings_device_title_hint));
        // Pre-filled with the device's current title; the same resource string serves as both
        // label and placeholder.
        textDeviceTitleProperties.put("value", device.realmGet$title());
        textDeviceTitleProperties.put("placeholder", activity.getString(R.string.devices_tcu_settings_device_title_hint));

        textDeviceTitle.put("properties", textDeviceTitleProperties);
        groupBasicSettingsItemsArray.put(textDeviceTitle);

        // TIMEZONE
        JSONObject selectTimezone = new JSONObject();
        selectTimezone.put("id", "select_timezone");
        selectTimezone.put("type", "select");

        JSONObject selectTimezoneProperties = new JSONObject();
        {
            selectTimezoneProperties.put("label", activity.getString(R.string.sets_device_timezone));
            // Filtering is on for the long resource-backed timezone list; the hardware-lock select
            // turns it off.
            selectTimezoneProperties.put("show_filter", true);
            selectTimezoneProperties.put("label_ok", activity.getString(R.string.app_btn_ok));
            selectTimezoneProperties.put("label_cancel", activity.getString(R.string.app_btn_cancel));

            JSONArray timezonesArray = new JSONArray();
            {
                String[] timezones = activity.getResources().getStringArray(R.array.device_settings_timezones);

                // A null or empty resource array still adds the select, only with no items.
                if (timezones != null && timezones.length > 0) {

                    // Each timezone name serves as both item id and title
                    for (String time_zone : timezones) {
                        JSONObject timezone = new JSONObject();
                        timezone.put("id", time_zone);
                        timezone.put("title", time_zone);
                        timezonesArray.put(timezone);
                    }
                }
            }
            // Without a stored timezone the value key is left out, and only the placeholder is
            // set.
            if (settings.timezone != null) {
                selectTimezoneProperties.put("value", settings.timezone);
            }
            selectTimezoneProperties.put("placeholder", placeholderName);
            selectTimezoneProperties.put("items", timezonesArray);
        }
        selectTimezone.put("properties", selectTimezoneProperties);
        groupBasicSettingsItemsArray.put(selectTimezone);

        groupBasicSettingsProperties.put("items", groupBasicSettingsItemsArray);
        groupBasicSettings.put("properties", groupBasicSettingsProperties);

        groupsArray.put(groupBasicSettings);
    }

    /**
     * Appends the thermostat group: a hardware-lock select with its hint, plus extra-comfort and
     * humidity checkboxes, each with a hint, shown only when the device reports those features.
     * Unlike the general group, it tolerates null settings or null extended properties.
     */
    private static void generateGroupThermostat(HeatingUnitTP207Settings settings, HeatingUnitSettingsActivity activity, String placeholderName, JSONArray groupsArray) throws JSONException {
        // Fill in thermostat settings group form item.
        JSONObject groupThermostatSettings = new JSONObject();
        groupThermostatSettings.put("id", "group_thermostat");
        groupThermostatSettings.put("type", "group");

        JSONObject groupThermostatSettingsProperties = new JSONObject();
        groupThermostatSettingsProperties.put("title", activity.getString(R.string.devices_tcu_settings_group_thermostat));

        JSONArray groupThermostatSettingsItemsArray = new JSONArray();

        // HARDWARE LOCK
        JSONObject selectHardwareLock = new JSONObject();
        selectHardwareLock.put("id", "select_hardware_lock");
        selectHardwareLock.put("type", "select");
        JSONObject selectHardwareLockProperties = new JSONObject();
        {
            selectHardwareLockProperties.put("label", activity.getString(R.string.devices_tcu_settings_thermostat_lock));
            // No filter for this select, since its items come only from the lock enum.
            selectHardwareLockProperties.put("show_filter", false);
            selectHardwareLockProperties.put("label_ok", activity.getString(R.string.app_btn_ok));
            selectHardwareLockProperties.put("label_cancel", activity.getString(R.string.app_btn_cancel));

            String nTitle = null;
            // The preselected value defaults to FULL in lower case and changes only when the
            // device's stored lock equals one of the looped options. Example: a stored PARTIAL
            // gives 'partial'; null settings keep 'full'.
            String valueTitle = HeatingUnitSettingsExtendedPropertiesTP207HardwareLock.FULL.toString().toLowerCase();
            JSONArray itemsArray = new JSONArray();
            // One item per enum constant, in declaration order, with the lower-case string as its
            // id. The value chosen above is also an enum constant in lower case, so it always
            // matches one of these ids.
            HeatingUnitSettingsExtendedPropertiesTP207HardwareLock[] values = HeatingUnitSettingsExtendedPropertiesTP207HardwareLock.values();
            for (HeatingUnitSettingsExtendedPropertiesTP207HardwareLock option : values) {
                switch (option) {
                    case FULL:
                        nTitle = activity.getString(R.string.devices_tcu_settings_thermostat_lock_opt_full);
                        // Enum constants are compared by identity. A null stored lock matches no
                        // option and leaves the default in place.
                        if (settings != null && settings.extended_properties != null && option == settings.extended_properties.hardware_lock) {
                            valueTitle = option.toString().toLowerCase();
                        }
                        break;
                    case PARTIAL:
                        nTitle = activity.getString(R.string.devices_tcu_settings_thermostat_lock_opt_partial);
                        if (settings != null && settings.extended_properties != null && option == settings.extended_properties.hardware_lock) {
                            valueTitle = option.toString().toLowerCase();
                        }
                        break;
                    case DISABLED:
                        nTitle = activity.getString(R.string.devices_tcu_settings_thermostat_lock_opt_disabled);
                        if (settings != null && settings.extended_properties != null && option == settings.extended_properties.hardware_lock) {
                            valueTitle = option.toString().toLowerCase();
                        }
                        break;
                    default:
                        break;
                }

                // Fallback title from the lower-case enum string. Because nTitle is declared
                // outside the loop, this applies only while no earlier option has set a title.
                if (nTitle == null) {
                    nTitle = option.toString().toLowerCase();
                }

                JSONObject item = new JSONObject();
                item.put("id", option.toString().toLowerCase());
                item.put("title", nTitle);
                itemsArray.put(item);
            }
            selectHardwareLockProperties.put("value", valueTitle);
            selectHardwareLockProperties.put("placeholder", placeholderName);
            selectHardwareLockProperties.put("items", itemsArray);
        }
        selectHardwareLock.put("properties", selectHardwareLockProperties);
        groupThermostatSettingsItemsArray.put(selectHardwareLock);

        // Hardware lock hint info text item.
        JSONObject messageLengthHintText = new JSONObject();

        // A label rather than an input: it shows the lock hint below the select and carries no
        // value.
        messageLengthHintText.put("id", "hardware_lock_hint");
        messageLengthHintText.put("type", "label");

        JSONObject hardwareLockHint = new JSONObject();
        hardwareLockHint.put("text", activity.getString(R.string.devices_tcu_settings_thermostat_lock_hint));
        // alignment holds the enum constant itself and text_color holds a style resource id, which
        // is an int.
        hardwareLockHint.put("alignment", ItemAlignmentEnum.LEFT);
        hardwareLockHint.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);

        messageLengthHintText.put("properties", hardwareLockHint);
        groupThermostatSettingsItemsArray.put(messageLengthHintText);

        // EXTRA COMFORT
        if (settings != null && settings.extended_properties != null && showItem(settings.extended_properties.extracomfort_mode)) {
            // Checkbox form item.
            JSONObject checkBoxExtraComfort = new JSONObject();
            // The item is shown for any status except NOT_AVAILABLE, null included, and checked
            // only when the status is ENABLED. Any other status, or null, gives an unchecked box.
            checkBoxExtraComfort.put("id", "checkbox_extracomfort_mode");
            checkBoxExtraComfort.put("type", "checkbox");

            JSONObject checkBoxExtraComfortProperties = new JSONObject();
            checkBoxExtraComfortProperties.put("label", activity.getString(R.string.devices_tcu_settings_extracomfort));
            checkBoxExtraComfortProperties.put("value", getStatus(settings.extended_properties.extracomfort_mode));

            checkBoxExtraComfort.put("properties", checkBoxExtraComfortProperties);
            groupThermostatSettingsItemsArray.put(checkBoxExtraComfort);

            JSONObject extraComfortHintText = new JSONObject();
            extraComfortHintText.put("id", "extra_comfort_hint");
            extraComfortHintText.put("type", "label");
            JSONObject extraComfortHintProperties = new JSONObject();
            extraComfortHintProperties.put("text", activity.getString(R.string.devices_tcu_settings_extracomfort_hint));
            extraComfortHintProperties.put("alignment", ItemAlignmentEnum.LEFT);
            extraComfortHintProperties.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
            extraComfortHintText.put("properties", extraComfortHintProperties);
            groupThermostatSettingsItemsArray.put(extraComfortHintText);
        }

        // DISPLAY HUMIDITY
        if (settings != null && settings.extended_properties != null && showItem(settings.extended_properties.ui_humidity_displayed)) {
            // Checkbox form item.
            JSONObject checkBoxDisplayHumidity = new JSONObject();
            // Same rules for visibility and checked state as the extra-comfort item, driven by
            // ui_humidity_displayed.
            checkBoxDisplayHumidity.put("id", "checkbox_ui_humidity_displayed");
            checkBoxDisplayHumidity.put("type", "checkbox");

            JSONObject checkBoxDisplayHumidityProperties = new JSONObject();
            checkBoxDisplayHumidityProperties.put("label", activity.getString(R.string.devices_tcu_settings_humidity));
            checkBoxDisplayHumidityProperties.put("value", getStatus(settings.extended_properties.ui_humidity_displayed));

            checkBoxDisplayHumidity.put("properties", checkBoxDisplayHumidityProperties);
            groupThermostatSettingsItemsArray.put(checkBoxDisplayHumidity);

            JSONObject humidityHintText = new JSONObject();
            humidityHintText.put("id", "humidity_hint");
            humidityHintText.put("type", "label");
            JSONObject humidityHintProperties = new JSONObject();
            humidityHintProperties.put("text", activity.getString(R.string.devices_tcu_settings_humidity_hint));
            humidityHintProperties.put("alignment", ItemAlignmentEnum.LEFT);
            humidityHintProperties.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
            humidityHintText.put("properties", humidityHintProperties);
            groupThermostatSettingsItemsArray.put(humidityHintText);
        }

        // Items are attached only after the optional ones are added, so the order is select, hint,
        // then the optional checkbox and hint pairs.
        groupThermostatSettingsProperties.put("items", groupThermostatSettingsItemsArray);
        groupThermostatSettings.put("properties", groupThermostatSettingsProperties);

        groupsArray.put(groupThermostatSettings);
    }

    /**
     * Appends the temperature-limits group with a minimum slider and a maximum slider, both
     * stepping by 0.5. Range bounds are written as strings; the current value is written as the
     * stored number.
     */
    private static void generateGroupTemperatureSett(HeatingUnitTP207Settings settings, HeatingUnitSettingsActivity activity, JSONArray groupsArray) throws JSONException {
        JSONObject groupTemperatureSettings = new JSONObject();
        groupTemperatureSettings.put("id", "group_temperature_settings");
        groupTemperatureSettings.put("type", "group");

        JSONObject groupTemperatureSettingsProperties = new JSONObject();
        groupTemperatureSettingsProperties.put("title", activity.getString(R.string.devices_tcu_settings_group_temp_settings));
        JSONArray tempSettingsArray = new JSONArray();

        JSONObject sliderMinTemperature = new JSONObject();
        {
            sliderMinTemperature.put("id", "slider_minimal_temperature");
            sliderMinTemperature.put("type", "slider");
            JSONObject sliderMinTemperatureProperties = new JSONObject();
            {
                sliderMinTemperatureProperties.put("label", activity.getString(R.string.devices_tcu_settings_temp_min));
                // With no settings or extended properties, only label and step are set and the
                // slider gets no range or value. When they exist, temp_min must be non-null.
                if (settings != null && settings.extended_properties != null) {
                    sliderMinTemperatureProperties.put("value_min", String.valueOf(settings.extended_properties.temp_min.realmGet$range_min()));
                    sliderMinTemperatureProperties.put("value_max", String.valueOf(settings.extended_properties.temp_min.realmGet$range_max()));
                    sliderMinTemperatureProperties.put("value", settings.extended_properties.temp_min.realmGet$value());
                }
                sliderMinTemperatureProperties.put("value_step", "0.5");
            }
            sliderMinTemperature.put("properties", sliderMinTemperatureProperties);
        }
        tempSettingsArray.put(sliderMinTemperature);

        JSONObject sliderMaxTemperature = new JSONObject();
        {
            sliderMaxTemperature.put("id", "slider_maximal_temperature");
            sliderMaxTemperature.put("type", "slider");
            JSONObject sliderMaxTemperatureProperties = new JSONObject();
            {
                sliderMaxTemperatureProperties.put("label", activity.getString(R.string.devices_tcu_settings_temp_max));
                // Same rule, reading temp_max.
                if (settings != null && settings.extended_properties != null) {
                    sliderMaxTemperatureProperties.put("value_min", String.valueOf(settings.extended_properties.temp_max.realmGet$range_min()));
                    sliderMaxTemperatureProperties.put("value_max", String.valueOf(settings.extended_properties.temp_max.realmGet$range_max()));
                    sliderMaxTemperatureProperties.put("value", settings.extended_properties.temp_max.realmGet$value());
                }
                sliderMaxTemperatureProperties.put("value_step", "0.5");
            }
            sliderMaxTemperature.put("properties", sliderMaxTemperatureProperties);
        }
        tempSettingsArray.put(sliderMaxTemperature);

        groupTemperatureSettingsProperties.put("items", tempSettingsArray);
        groupTemperatureSettings.put("properties", groupTemperatureSettingsProperties);

        groupsArray.put(groupTemperatureSettings);
    }

    /**
     * Appends a group holding one button whose action is FORM_ADVANCED_SETTINGS, the id that
     * selects the advanced branch of createForm. The group title and the button label use the same
     * string.
     */
    private static void generateGroupExtendedButton(JSONArray groupsArray, HeatingUnitSettingsActivity activity) throws JSONException {
        JSONObject groupExtendedSettings = new JSONObject();
        groupExtendedSettings.put("id", "group_extended_settings");
        groupExtendedSettings.put("type", "group");

        JSONObject groupExtendedSettingsProperties = new JSONObject();
        groupExtendedSettingsProperties.put("title", activity.getString(R.string.devices_tcu_settings_group_advanced));

        // ADVANCED SETTINGS BUTTON
        JSONArray groupExtendedSettingsItemsArray = new JSONArray();

        JSONObject buttonAdvancedSettings = new JSONObject();
        {
            buttonAdvancedSettings.put("id", "button_advanced_settings");
            buttonAdvancedSettings.put("type", "button");

            JSONObject buttonAdvancedSettingsProperties = new JSONObject();
            buttonAdvancedSettingsProperties.put("label", activity.getString(R.string.devices_tcu_settings_group_advanced));
            buttonAdvancedSettingsProperties.put("action", FORM_ADVANCED_SETTINGS);
            // This 'type' is a property of the button, separate from the item's own type 'button'
            // set above.
            buttonAdvancedSettingsProperties.put("type", "input");
            buttonAdvancedSettings.put("properties", buttonAdvancedSettingsProperties);
        }
        groupExtendedSettingsItemsArray.put(buttonAdvancedSettings);

        groupExtendedSettingsProperties.put("items", groupExtendedSettingsItemsArray);
        groupExtendedSettings.put("properties", groupExtendedSettingsProperties);

        groupsArray.put(groupExtendedSettings);
    }

    /**
     * Appends two groups: notification thresholds (below and above sliders, each with a hint) and
     * heating options (a hysteresis slider plus adaptive and stabilization checkboxes, each with a
     * hint). Each value comes from the activity's stored entries under this form id when present,
     * and otherwise from ext. ext, its warnings with both thresholds, and its hysteresis must all
     * be non-null, since they are dereferenced without checks.
     */
    private static void generateAdvancedSettings(String id, HeatingUnitSettingsActivity activity, JSONArray groupsArray, HeatingUnitSettingsExtendedProperties ext) throws JSONException {
        // < NOTIFICATIONS >
        JSONObject groupNotifications = new JSONObject();
        groupNotifications.put("id", "group_advanced_settings");
        groupNotifications.put("type", "group");

        JSONObject groupNotificationsProperties = new JSONObject();
        groupNotificationsProperties.put("title", activity.getString(R.string.devices_tcu_settings_group_notifications));
        JSONArray groupNotificationsArray = new JSONArray();

        JSONObject sliderTemperatureBelow = new JSONObject();
        {
            sliderTemperatureBelow.put("id", "slider_temperature_below");
            sliderTemperatureBelow.put("type", "slider");
            JSONObject sliderTemperatureBelowProperties = new JSONObject();
            {
                sliderTemperatureBelowProperties.put("label", activity.getString(R.string.devices_tcu_settings_notify_temp_below));
                sliderTemperatureBelowProperties.put("value_min", String.valueOf(ext.realmGet$warnings().realmGet$temp_below().realmGet$range_min()));
                sliderTemperatureBelowProperties.put("value_max", String.valueOf(ext.realmGet$warnings().realmGet$temp_below().realmGet$range_max()));
                // Steps in whole units here, while the base-screen limits step by 0.5 and
                // hysteresis steps by 0.1.
                sliderTemperatureBelowProperties.put("value_step", "1");

                Object oldValue = ext.realmGet$warnings().realmGet$temp_below().realmGet$value();

                // Example: if the forms map holds form_advanced_settings ->
                // {slider_temperature_below: 18}, the slider shows 18 instead of the device's
                // value. A stored null also wins, because only the presence of the key is checked.
                if (isNewValueStored(id, ADVANCED_TEMPERATURE_BELOW, activity)) {
                    sliderTemperatureBelowProperties.put("value", getNewValue(id, ADVANCED_TEMPERATURE_BELOW, activity));
                } else {
                    sliderTemperatureBelowProperties.put("value", oldValue);
                }
            }
            sliderTemperatureBelow.put("properties", sliderTemperatureBelowProperties);
        }
        groupNotificationsArray.put(sliderTemperatureBelow);

        // Item includes message hint info text item.
        JSONObject messageSliderBelowHintText = new JSONObject();
        messageSliderBelowHintText.put("id", "slider_temperature_below_hint");
        messageSliderBelowHintText.put("type", "label");
        JSONObject customHintProperties = new JSONObject();
        customHintProperties.put("text", activity.getString(R.string.devices_tcu_settings_notify_temp_below_hint));
        customHintProperties.put("alignment", ItemAlignmentEnum.LEFT);
        customHintProperties.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
        messageSliderBelowHintText.put("properties", customHintProperties);
        groupNotificationsArray.put(messageSliderBelowHintText);

        JSONObject sliderTemperatureAbove = new JSONObject();
        {
            sliderTemperatureAbove.put("id", "slider_temperature_above");
            sliderTemperatureAbove.put("type", "slider");
            JSONObject sliderTemperatureAboveProperties = new JSONObject();
            {
                sliderTemperatureAboveProperties.put("label", activity.getString(R.string.devices_tcu_settings_notify_temp_above));
                sliderTemperatureAboveProperties.put("value_min", String.valueOf(ext.realmGet$warnings().realmGet$temp_above().realmGet$range_min()));
                sliderTemperatureAboveProperties.put("value_max", String.valueOf(ext.realmGet$warnings().realmGet$temp_above().realmGet$range_max()));
                sliderTemperatureAboveProperties.put("value_step", "1");

                Object oldValue = ext.realmGet$warnings().realmGet$temp_above().realmGet$value();

                // Same precedence rule for the upper threshold, keyed by
                // ADVANCED_TEMPERATURE_ABOVE.
                if (isNewValueStored(id, ADVANCED_TEMPERATURE_ABOVE, activity)) {
                    sliderTemperatureAboveProperties.put("value", getNewValue(id, ADVANCED_TEMPERATURE_ABOVE, activity));
                } else {
                    sliderTemperatureAboveProperties.put("value", oldValue);
                }
            }
            sliderTemperatureAbove.put("properties", sliderTemperatureAboveProperties);
        }
        groupNotificationsArray.put(sliderTemperatureAbove);

        // Item includes message hint info text item.
        JSONObject messageSliderAboveHintText = new JSONObject();
        messageSliderAboveHintText.put("id", "slider_temperature_upper_hint");
        messageSliderAboveHintText.put("type", "label");
        JSONObject customAboveHintProperties = new JSONObject();
        customAboveHintProperties.put("text", activity.getString(R.string.devices_tcu_settings_notify_temp_above_hint));
        customAboveHintProperties.put("alignment", ItemAlignmentEnum.LEFT);
        customAboveHintProperties.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
        messageSliderAboveHintText.put("properties", customAboveHintProperties);
        groupNotificationsArray.put(messageSliderAboveHintText);
        // < /NOTIFICATIONS >

        groupNotificationsProperties.put("items", groupNotificationsArray);
        groupNotifications.put("properties", groupNotificationsProperties);

        // The notifications group goes into the array first, so it appears above the heating
        // group.
        groupsArray.put(groupNotifications);

        // < HEATING SETTINGS >
        JSONObject groupHeatingSettings = new JSONObject();
        groupHeatingSettings.put("id", "group_hysteresis");
        groupHeatingSettings.put("type", "group");
        JSONObject groupHeatingSettingsProperties = new JSONObject();
        groupHeatingSettingsProperties.put("title", activity.getString(R.string.devices_tcu_settings_group_heating));

        JSONArray groupHeatingSettingsItemsArray = new JSONArray();

        JSONObject sliderHysteresis = new JSONObject();
        {
            sliderHysteresis.put("id", "slider_hysteresis");
            sliderHysteresis.put("type", "slider");
            JSONObject sliderHysteresisProperties = new JSONObject();
            {
                sliderHysteresisProperties.put("label", activity.getString(R.string.devices_tcu_settings_hysteresis));
                sliderHysteresisProperties.put("value_min", String.valueOf(ext.realmGet$hysteresis().realmGet$range_min()));
                sliderHysteresisProperties.put("value_max", String.valueOf(ext.realmGet$hysteresis().realmGet$range_max()));
                sliderHysteresisProperties.put("value_step", "0.1");

                // Held as a float so a stored entry can overwrite it; both paths then share the
                // single put below.
                float oldValue = ext.realmGet$hysteresis().realmGet$value();

                if (isNewValueStored(id, ADVANCED_HYSTERESIS, activity)) {
                    // The cast unboxes, so the stored entry must be a Float. A Double or any other
                    // type throws ClassCastException, and null throws NullPointerException;
                    // createForm catches only JSONException.
                    oldValue = (float) getNewValue(id, ADVANCED_HYSTERESIS, activity);
                }

                // Boxing to Float selects put(String, Object) rather than put(String, double), so
                // the float is not widened to a double first.
                sliderHysteresisProperties.put("value", Float.valueOf(oldValue));
            }
            sliderHysteresis.put("properties", sliderHysteresisProperties);
        }
        groupHeatingSettingsItemsArray.put(sliderHysteresis);

        // Item includes message hint info text item.
        JSONObject messageHysteresisHintText = new JSONObject();
        messageHysteresisHintText.put("id", "slider_hysteresis_hint");
        messageHysteresisHintText.put("type", "label");
        JSONObject customHysteresisHintProperties = new JSONObject();
        customHysteresisHintProperties.put("text", activity.getString(R.string.devices_tcu_settings_hysteresis_hint));
        customHysteresisHintProperties.put("alignment", ItemAlignmentEnum.LEFT);
        customHysteresisHintProperties.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
        messageHysteresisHintText.put("properties", customHysteresisHintProperties);
        groupHeatingSettingsItemsArray.put(messageHysteresisHintText);

        // Checkbox form item.
        JSONObject checkBoxAdaptiveMode = new JSONObject();
        checkBoxAdaptiveMode.put("id", "checkbox_adaptive_mode");
        checkBoxAdaptiveMode.put("type", "checkbox");

        JSONObject checkBoxAdaptiveModeProperties = new JSONObject();
        {
            checkBoxAdaptiveModeProperties.put("label", activity.getString(R.string.devices_tcu_settings_adaptive_mode));

            // The device flag is used only when no entry is stored; a stored entry is written as
            // it is, whatever its type.
            boolean oldValue = ext.realmGet$adaptive_mode();

            if (isNewValueStored(id, ADVANCED_ADAPTIVE_MODE, activity)) {
                checkBoxAdaptiveModeProperties.put("value", getNewValue(id, ADVANCED_ADAPTIVE_MODE, activity));
            } else {
                checkBoxAdaptiveModeProperties.put("value", oldValue);
            }
        }
        checkBoxAdaptiveMode.put("properties", checkBoxAdaptiveModeProperties);
        groupHeatingSettingsItemsArray.put(checkBoxAdaptiveMode);

        // Item includes message hint info text item.
        JSONObject messageAdaptiveModeHint = new JSONObject();
        messageAdaptiveModeHint.put("id", "adaptive_mode_hint");
        messageAdaptiveModeHint.put("type", "label");
        JSONObject customAdaptiveModeHint = new JSONObject();
        customAdaptiveModeHint.put("text", activity.getString(R.string.devices_tcu_settings_adaptive_mode_hint));
        customAdaptiveModeHint.put("alignment", ItemAlignmentEnum.LEFT);
        customAdaptiveModeHint.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
        messageAdaptiveModeHint.put("properties", customAdaptiveModeHint);
        groupHeatingSettingsItemsArray.put(messageAdaptiveModeHint);

        // Checkbox form item.
        JSONObject checkBoxStabilizationMode = new JSONObject();
        checkBoxStabilizationMode.put("id", "checkbox_stabilization_mode");
        checkBoxStabilizationMode.put("type", "checkbox");

        JSONObject checkBoxStabilizationModeProperties = new JSONObject();
        {
            checkBoxStabilizationModeProperties.put("label", activity.getString(R.string.devices_tcu_settings_stabilization));

            // Same precedence as the adaptive-mode checkbox, keyed by ADVANCED_STABILIZATION.
            boolean oldValue = ext.realmGet$stabilization_mode();

            if (isNewValueStored(id, ADVANCED_STABILIZATION, activity)) {
                checkBoxStabilizationModeProperties.put("value", getNewValue(id, ADVANCED_STABILIZATION, activity));
            } else {
                checkBoxStabilizationModeProperties.put("value", oldValue);
            }
        }
        checkBoxStabilizationMode.put("properties", checkBoxStabilizationModeProperties);
        groupHeatingSettingsItemsArray.put(checkBoxStabilizationMode);

        // Item includes message hint info text item.
        JSONObject messageStabilizationModeHint = new JSONObject();
        messageStabilizationModeHint.put("id", "stabilization_hint");
        messageStabilizationModeHint.put("type", "label");
        JSONObject customStabilizationModeHint = new JSONObject();
        customStabilizationModeHint.put("text", activity.getString(R.string.devices_tcu_settings_stabilization_hint));
        customStabilizationModeHint.put("alignment", ItemAlignmentEnum.LEFT);
        customStabilizationModeHint.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
        messageStabilizationModeHint.put("properties", customStabilizationModeHint);
        groupHeatingSettingsItemsArray.put(messageStabilizationModeHint);

        groupHeatingSettingsProperties.put("items", groupHeatingSettingsItemsArray);
        groupHeatingSettings.put("properties", groupHeatingSettingsProperties);

        // Added after the notifications group, so it appears second on the screen.
        groupsArray.put(groupHeatingSettings);
        // < /HEATING SETTINGS >
    }

    /**
     * Wraps the groups in the envelope that createResponseForm parses. Example: groups [g] with id
     * form_base give {status: ok, form: {id: form_base, behavior: {finished: false, new_page:
     * true}, configuration: [g]}}.
     */
    private static JSONObject finalizeForm(JSONArray groups, String form_id) throws JSONException {
        JSONObject formStatus = new JSONObject();
        formStatus.put("status", "ok");

        JSONObject formBehavior = new JSONObject();
        formBehavior.put("finished", false);
        formBehavior.put("new_page", true);
        JSONObject formObject = new JSONObject();
        formObject.put("id", form_id);
        formObject.put("behavior", formBehavior);
        formObject.put("configuration", groups);

        formStatus.put("form", formObject);

        return formStatus;
    }

    private static ResponseForm createResponseForm(String json) {
        // Builds a new Gson on each call: FormDeserializer handles every Item and
        // EnumAdapterFactory handles enums. The input is always JSONObject output from
        // finalizeForm.
        Gson gson = new GsonBuilder().registerTypeAdapter(Item.class, new FormDeserializer()).registerTypeAdapterFactory(new EnumAdapterFactory()).create();
        return gson.fromJson(json, ResponseForm.class);
    }

    /**
     * Reports whether the activity already holds a value for this item under this form id. The
     * activity's forms map is keyed by form id, and each entry is expected to be a map from item
     * id to value; an entry of any other type makes the lookup throw ClassCastException. It returns
     * false when the form id has no entry at all.
     */
    private static boolean isNewValueStored(String formId, String formItemId, HeatingUnitSettingsActivity activity) {
        if (activity.getForms().containsKey(formId)) {
            Map<?, ?> form = activity.getForms().get(formId);
            return form.containsKey(formItemId);
        }
        return false;
    }

    /**
     * Returns the stored entry, or null when the form map has no such item. Call it only after
     * isNewValueStored returns true; with a missing form id, get returns null and the next line
     * throws NullPointerException.
     */
    private static Object getNewValue(String formId, String formItemId, HeatingUnitSettingsActivity activity) {
        Map<?, ?> form = activity.getForms().get(formId);
        return form.get(formItemId);
    }

    /**
     * True for every status except NOT_AVAILABLE, null included, so an item with no status is
     * still shown.
     */
    private static boolean showItem(HeatingUnitStatusWithNotAvailable param) {
        return param != HeatingUnitStatusWithNotAvailable.NOT_AVAILABLE;
    }

    /**
     * Maps a status to a checkbox state: only ENABLED is checked, and any other status, or null,
     * is unchecked.
     */
    private static boolean getStatus(HeatingUnitStatusWithNotAvailable param) {
        return param == HeatingUnitStatusWithNotAvailable.ENABLED;
    }
}
