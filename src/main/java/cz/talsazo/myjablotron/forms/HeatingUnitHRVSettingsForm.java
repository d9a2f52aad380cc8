/*
 * Builds the dynamic settings forms for a heating unit device as JSON, then parses that JSON into
 * a ResponseForm for the form library. createForm picks a form by its action id and reads three
 * sources: the device's stored settings, the control statuses and periphery list from
 * HeatingUnitHRVFactory, and values already entered into the activity's forms map. Each branch
 * fills a JSON array of groups and items, wraps it with finalizeForm and parses it with
 * createResponseForm. A JSONException in any branch is logged and the method returns null, and two
 * action ids also end in null.
 */
package cz.talsazo.myjablotron.forms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsTechnicalAccess;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitType;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVData;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeriphery;
import cz.talsazo.myjablotron.gson.EnumAdapterFactory;
import cz.dalmenia.dynforms.gson.FormDeserializer;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.ResponseForm;

import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and static helpers, so it keeps no state between calls and never
 * needs an instance.
 */
public class HeatingUnitHRVSettingsForm {

    /**
     * Action id of the main settings form, and the item ids placed inside it; the form library
     * reports user input under these ids.
     */
    public static final String FORM_BASE = "form_base";
    public static final String BASE_DEVICE_TITLE = "text_device_title";
    public static final String BASE_PERIPHERIES_NAMES = "button_peripheries_names";
    public static final String BASE_TECHNICAL_ACCESS = "select_technical_access";
    public static final String BASE_TIMEZONE = "select_timezone";
    public static final String BASE_DUALSLIDER_FAN_POWER = "dualslider_fan_power";
    public static final String BASE_HEATING = "checkbox_heating";
    public static final String BASE_COOLING = "checkbox_cooling";
    public static final String BASE_RADON_PROTECTION = "checkbox_radon_protection";
    public static final String BASE_BOOST_DURATION_SHORT = "select_duration_short";
    public static final String BASE_BOOST_DURATION_LONG = "select_duration_long";
    public static final String BASE_DEFAULT_SENSOR_TEMP_INSIDE = "select_sensor_temerature_inside";
    public static final String BASE_DEFAULT_SENSOR_TEMP_OUTSIDE = "select_sensor_temerature_outside";
    public static final String BASE_DEFAULT_SENSOR_CO2 = "select_sensor_temerature_co2";
    public static final String BASE_DEFAULT_SENSOR_HUMIDITY = "select_sensor_temerature_humidity";
    public static final String BASE_FILTER_CHANGE = "command_maintenance_reset_filters";
    public static final String BASE_SETTINGS_RESET = "confirmationdialog_settings_reset";
    public static final String BASE_SELECT_ID_SENSOR_MAX_VALUE = "max_value";

    /**
     * Action id of the form that renames peripheries; the main form's names button uses it as its
     * action value.
     */
    public static final String FORM_PERIPHERIES_NAMES = "form_peripheries_names";
    /**
     * Prefix for each periphery's text item id, joined to the periphery id, so id "5" gives
     * "text_periphery_title_5". The same key is used to read back an earlier entry from the
     * activity's forms map.
     */
    public static final String PERIPHERY_TITLE ="text_periphery_title_";

    private static final String FORM_CO2_SENSORS = "form_co2_sensors";
    private static final String FORM_PERIPHERIES_BY_ID = "form_peripheries_by_id";
    /**
     * Prefix test for per-periphery forms: any action id that contains it is rerouted to the
     * FORM_PERIPHERIES_BY_ID case before the switch.
     */
    public static final String FORM_PERIPHERY = "form_periphery_";
    public static final String PERIPHERY_MIN_MAX = "dualslider_periphery_min_max";
    public static final String TIME_PLAN_SETTINGS = "time_plan_settings";

    /**
     * Returns a parsed form for actionId, using localized strings and stored values from the
     * activity. It returns null on a JSONException and for the CO2 sensors and peripheries-by-id
     * ids. Any other unknown id gets an error label form instead.
     */
    public static ResponseForm createForm(String actionId, HeatingUnitDevice device, HeatingUnitSettingsActivity activity) {

        // The data's control map gives the statuses that decide whether the reset buttons appear;
        // the periphery list is used only by the names form.
        HeatingUnitHRVData data = HeatingUnitHRVFactory.getHeatingUnitHRV(device).data;
        List<HeatingUnitHRVPeriphery> peripheries = HeatingUnitHRVFactory.getHeatingUnitHRV(device).peripheries;
        // Top-level configuration array: each branch appends its groups or items here before
        // finalizeForm wraps it.
        JSONArray conf = new JSONArray();

        // Matches on substring, so "form_periphery_3" is routed to the by-id case;
        // "form_peripheries_names" does not contain the prefix and keeps its own case.
        if (actionId.contains(FORM_PERIPHERY)) { // FORM_PERIPHERIES_BY_ID
            actionId.substring(FORM_PERIPHERY.length());
            actionId = FORM_PERIPHERIES_BY_ID;
        }

        switch (actionId) {
            case FORM_BASE:
                // Each case returns from inside its try block, so control never falls through into
                // the next case.
                try {
                    JSONObject item;
                    JSONObject properties;

                    // global group
                    JSONObject itemGlobalGroup = new JSONObject();
                    itemGlobalGroup.put("id", "group_general");
                    itemGlobalGroup.put("type", "group");
                    JSONObject propertiesGlobalGroup = new JSONObject();
                    propertiesGlobalGroup.put("title", activity.getString(R.string.devices_hrv_settings_group_general));
                    JSONArray itemsGlobalGroup = new JSONArray();


                    // device title
                    item = new JSONObject();
                    item.put("id", BASE_DEVICE_TITLE);
                    item.put("type", "text");
                    properties = new JSONObject();
                    properties.put("label", activity.getString(R.string.sets_device_title));
                    // A null title leaves "value" unset, so the required text field starts empty
                    // with only its placeholder showing.
                    if (device.realmGet$title() != null) {
                        properties.put("value", device.realmGet$title());
                    }
                    properties.put("placeholder", activity.getString(R.string.devices_hrv_settings_device_title_hint));
                    properties.put("required", true);
                    item.put("properties", properties);
                    itemsGlobalGroup.put(item);

                    // technical access
                    item = new JSONObject();
                    item.put("id", BASE_TECHNICAL_ACCESS);
                    item.put("type", "select");
                    properties = new JSONObject();
                    properties.put("label", activity.getString(R.string.sets_device_technic_access));
                    properties.put("show_filter", false);
                    properties.put("label_ok", activity.getString(R.string.app_btn_ok));
                    properties.put("label_cancel", activity.getString(R.string.app_btn_cancel));
                    JSONArray itemsProperties = new JSONArray();

                    // accessTitle is overwritten on each loop pass; accessSelectedId stays null
                    // unless settings exist and one enum value equals the stored technical access.
                    String accessTitle = null;
                    String accessSelectedId = null;

                    // Adds one select entry per enum value in declaration order, with the enum
                    // name as the id and the localized title upper-cased. For example, a stored
                    // FULL access makes "FULL" the selected value.
                    for (HeatingUnitSettingsTechnicalAccess x : HeatingUnitSettingsTechnicalAccess.values()) {
                        switch (x) {
                            case DENY:
                                accessTitle = activity.getString(R.string.sets_device_technic_access_none);
                                if (device.realmGet$settings() != null && x == device.realmGet$settings().getTechnicalAccess()) {
                                    accessSelectedId = x.toString();
                                }
                                break;
                            case BASIC:
                                accessTitle = activity.getString(R.string.sets_device_technic_access_technical);
                                if (device.realmGet$settings() != null && x == device.realmGet$settings().getTechnicalAccess()) {
                                    accessSelectedId = x.toString();
                                }
                                break;
                            case FULL:
                                accessTitle = activity.getString(R.string.sets_device_technic_access_full);
                                if (device.realmGet$settings() != null && x == device.realmGet$settings().getTechnicalAccess()) {
                                    accessSelectedId = x.toString();
                                }
                                break;
                            default:
                                break;
                        }

                        JSONObject prop = new JSONObject();
                        prop.put("id", x.toString());
                        prop.put("title", accessTitle.toUpperCase());
                        itemsProperties.put(prop);
                    }
                    properties.put("value", accessSelectedId);
                    properties.put("items", itemsProperties);
                    item.put("properties", properties);
                    itemsGlobalGroup.put(item);

                    // peripheries titles
                    if (device.getType() == HeatingUnitType.futura2) {
                        item = new JSONObject();
                        item.put("id", BASE_PERIPHERIES_NAMES);
                        item.put("type", "button");
                        properties = new JSONObject();
                        properties.put("type", "input");
                        properties.put("label", activity.getString(R.string.devices_hrv_settings_peripheries_names_label));
                        properties.put("action", FORM_PERIPHERIES_NAMES);
                        item.put("properties", properties);
                        itemsGlobalGroup.put(item);
                    }

                    propertiesGlobalGroup.put("items", itemsGlobalGroup);
                    itemGlobalGroup.put("properties", propertiesGlobalGroup);
                    conf.put(itemGlobalGroup);


                    // other options group
                    JSONObject itemOptionsGroup = new JSONObject();
                    itemOptionsGroup.put("id", "group_other_options");
                    itemOptionsGroup.put("type", "group");
                    JSONObject propertiesOptionsGroup = new JSONObject();
                    propertiesOptionsGroup.put("title", activity.getString(R.string.devices_hrv_settings_group_additional_options));
                    JSONArray itemsOptionsGroup = new JSONArray();


                    // option Radon
                    final String radonProtection = device.realmGet$settings() != null ? device.realmGet$settings().realmGet$extended_properties().realmGet$radon_protection() : null;
                    // The checkbox and its hint are shown together, and both are skipped when
                    // settings are missing or the status is NOT_AVAILABLE.
                    if (device.realmGet$settings() != null && showItem(device.realmGet$settings().realmGet$extended_properties().getRadonProtection())) {
                        item = new JSONObject();
                        item.put("id", BASE_RADON_PROTECTION);
                        item.put("type", "checkbox");
                        properties = new JSONObject();
                        properties.put("label", activity.getString(R.string.devices_hrv_settings_radon_protection));
                        // The checkbox is ticked only for the string "enabled", in any letter
                        // case; any other text leaves it unticked.
                        properties.put("value", radonProtection.equalsIgnoreCase("enabled"));
                        item.put("properties", properties);
                        itemsOptionsGroup.put(item);

                        // option radon label
                        item = new JSONObject();
                        item.put("id", "humidity_hint");
                        item.put("type", "label");
                        properties = new JSONObject();
                        properties.put("text", activity.getString(R.string.devices_hrv_settings_radon_protection_hint));
                        properties.put("alignment", "left");
                        // text_color takes a style resource id, not a color value.
                        properties.put("text_color", kswr.libs.utils.R.style.App_Text_Subtle_Small);
                        item.put("properties", properties);
                        itemsOptionsGroup.put(item);
                    }

                    // filter change
                    final String filterChange = data.controls.get(HeatingUnitHRVDataControlsID.COMMAND_MAINTENANCE_RESET_FILTERS).status.toString();
                    if (!filterChange.equalsIgnoreCase(HeatingUnitStatusWithNotAvailable.NOT_AVAILABLE.toString())) {
                        // we show
                        item = new JSONObject();
                        item.put("id", BASE_FILTER_CHANGE);
                        item.put("type", "button");
                        if (filterChange.equalsIgnoreCase(HeatingUnitStatusWithNotAvailable.DISABLED.toString())) {
                            item.put("enabled", false);
                        }

                        properties = new JSONObject();
                        properties.put("type", "input");
                        properties.put("action", "filter_change");
                        properties.put("label", activity.getString(R.string.devices_hrv_settings_command_filters_reset));
                        properties.put("style", "bold");
                        // The confirmation object makes the form ask the user with the given
                        // message and cancel/continue labels before the "filter_change" action
                        // runs.
                        JSONObject confirm = new JSONObject();
                        confirm.put("button_cancel", activity.getString(R.string.devices_hrv_settings_command_filters_reset_confirmation_btn_cancel));
                        confirm.put("button_ok", activity.getString(R.string.devices_hrv_settings_command_filters_reset_confirmation_btn_continue));
                        confirm.put("text", activity.getString(R.string.devices_hrv_settings_command_filters_reset_confirmation_message));
                        properties.put("confirmation", confirm);
                        item.put("properties", properties);
                        itemsOptionsGroup.put(item);
                    }

                    // command_device_reset
                    final String settingsReset = data.controls.get(HeatingUnitHRVDataControlsID.COMMAND_DEVICE_RESET).status.toString();
                    if (!settingsReset.equalsIgnoreCase(HeatingUnitStatusWithNotAvailable.NOT_AVAILABLE.toString())) {
                        // we show
                        item = new JSONObject();
                        item.put("id", BASE_SETTINGS_RESET);
                        item.put("type", "button");
                        if (settingsReset.equalsIgnoreCase(HeatingUnitStatusWithNotAvailable.DISABLED.toString())) {
                            item.put("enabled", false);
                        }

                        properties = new JSONObject();
                        properties.put("type", "input");
                        properties.put("action", "settings_reset");
                        properties.put("label", activity.getString(R.string.devices_hrv_settings_command_settings_failsafe_reset));
                        properties.put("style", "bold");
                        JSONObject confirm = new JSONObject();
                        confirm.put("button_cancel", activity.getString(R.string.devices_hrv_settings_command_settings_failsafe_reset_confirmation_btn_cancel));
                        confirm.put("button_ok", activity.getString(R.string.devices_hrv_settings_command_settings_failsafe_reset_confirmation_btn_continue));
                        confirm.put("text", activity.getString(R.string.devices_hrv_settings_command_settings_failsafe_reset_confirmation_message));
                        properties.put("confirmation", confirm);
                        item.put("properties", properties);
                        itemsOptionsGroup.put(item);
                    }

                    propertiesOptionsGroup.put("items", itemsOptionsGroup);
                    itemOptionsGroup.put("properties", propertiesOptionsGroup);
                    conf.put(itemOptionsGroup);

                    // The form id written into the response is the action id as received, here
                    // FORM_BASE.
                    String jsonString = finalizeForm(conf, actionId).toString();
                    return createResponseForm(jsonString);
                } catch (JSONException e) {
                    Log.e("createForm", "Error creating form");
                    return null;
                }

            // Shows only a short debug toast, then breaks out of the switch to the final return
            // null.
            case FORM_CO2_SENSORS:
                ToastLocalDebug.showShort("FORM_CO2_SENSORS zakomentov\u00e1no");
                break;

            // Reached by FORM_PERIPHERIES_BY_ID itself and by every id containing FORM_PERIPHERY;
            // it also ends in null.
            case FORM_PERIPHERIES_BY_ID:
                ToastLocalDebug.showShort("FORM_PERIPHERIES_BY_ID zakomentov\u00e1no");
                break;

            case FORM_PERIPHERIES_NAMES:
                try {
                    JSONObject item;
                    JSONObject properties;

                    // group form peripheries titles
                    JSONObject itemGroup = new JSONObject();
                    itemGroup.put("id", "group_peripheries_names");
                    itemGroup.put("type", "group");
                    JSONObject propertiesGroup = new JSONObject();
                    propertiesGroup.put("title", activity.getString(R.string.devices_hrv_settings_peripheries_names_label));
                    JSONArray items = new JSONArray();

                    // if not peripheries, show error
                    if (peripheries == null || peripheries.size() == 0) {
                        item = new JSONObject();
                        item.put("id", "no_peripheries");
                        item.put("type", "label");
                        properties = new JSONObject();
                        properties.put("text", activity.getString(R.string.devices_hrv_settings_peripheries_names_empty_list));
                        properties.put("alignment", "left");
                        item.put("properties", properties);
                        items.put(item);
                    } else {
                        // for exist titles
                        for (HeatingUnitHRVPeriphery periphery : peripheries) {
                            item = new JSONObject();
                            item.put("id", PERIPHERY_TITLE + periphery.id);
                            item.put("type", "text");

                            properties = new JSONObject();
                            String tempName = null;
                            // A name already typed into this form in the activity takes precedence
                            // over the stored periphery title, so edits survive a rebuild. If both
                            // are null, "value" is left unset.
                            if (activity.forms.get(FORM_PERIPHERIES_NAMES)!= null) {
                                tempName = (String) activity.forms.get(FORM_PERIPHERIES_NAMES).get(PERIPHERY_TITLE + periphery.id);
                            }

                            if (tempName == null) {
                                tempName = periphery.title;
                            }
                            if (tempName != null) {
                                properties.put("value", tempName);
                            }
                            properties.put("placeholder", activity.getString(R.string.devices_hrv_settings_device_title_hint));
                            properties.put("required", true);
                            properties.put("hide_label", true);

                            // Types not listed keep icon 0. SENSOR_ANALOG shares the CO2 icon.
                            int icon = 0;
                            switch (periphery.type) {
                                case SENSOR_CO2:
                                case SENSOR_ANALOG:
                                    icon = R.drawable.ic_input_co2;
                                    break;
                                case SENSOR_HUMIDITY:
                                    icon = R.drawable.ic_input_humidity;
                                    break;
                                case SENSOR_TEMPERATURE:
                                    icon = R.drawable.ic_input_temperature;
                                    break;
                            }
                            properties.put("icon", icon);

                            item.put("properties", properties);
                            items.put(item);
                        }
                    }
                    propertiesGroup.put("items", items);
                    itemGroup.put("properties", propertiesGroup);
                    conf.put(itemGroup);

                    String jsonString = finalizeForm(conf, actionId).toString();
                    return createResponseForm(jsonString);
                } catch (JSONException e) {
                    Log.e("createForm", "Error creating form");
                    return null;
                }

            // Any action id without a case builds a one-label form with a fixed error text, and
            // still returns a non-null form.
            default:
                try {
                    JSONObject item;
                    JSONObject properties;
                    item = new JSONObject();
                    item.put("id", "text_info_error");
                    item.put("type", "label");
                    properties = new JSONObject();
                    properties.put("text", "Invalid action!");
                    item.put("properties", properties);
                    conf.put(item);

                    String jsonString = finalizeForm(conf, actionId).toString();
                    return createResponseForm(jsonString);
                } catch (JSONException e) {
                    Log.e("createForm", "Error creating form");
                    return null;
                }
        }
        // Reached only after the CO2 sensors and peripheries-by-id cases break out of the switch.
        return null;
    }

    /**
     * Linear search returning the first periphery whose id equals peripheryId, or null when none
     * matches.
     */
    private static HeatingUnitHRVPeriphery getPeripheryById(String peripheryId, List<HeatingUnitHRVPeriphery> peripheries) {
        for (HeatingUnitHRVPeriphery periphery : peripheries) {
            if (periphery.id.equals(peripheryId)) {
                return periphery;
            }
        }
        return null;
    }

    /**
     * Wraps the configuration as
     * {"status":"ok","form":{"id":formName,"behavior":{"finished":false,"new_page":true},"configuration":[...]}}.
     * new_page true and finished false tell the form library to open the form as a new page.
     */
    private static JSONObject finalizeForm(JSONArray configuration, String formName) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("status", "ok");
        JSONObject form = new JSONObject();
        JSONObject behavior = new JSONObject();
        behavior.put("finished", false);
        behavior.put("new_page", true);
        form.put("id", formName);
        form.put("behavior", behavior);
        form.put("configuration", configuration);
        response.put("form", form);
        return response;
    }

    /**
     * Builds a new Gson on each call. Item objects are parsed by FormDeserializer and enums
     * through EnumAdapterFactory, so the JSON keys must match what ResponseForm expects.
     */
    private static ResponseForm createResponseForm(String jsonString) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Item.class, new FormDeserializer())
                .registerTypeAdapterFactory(new EnumAdapterFactory())
                .create();
        return gson.fromJson(jsonString, ResponseForm.class);

    }

    /**
     * True for every status except NOT_AVAILABLE, so DISABLED and null both still show the item.
     */
    private static boolean showItem(HeatingUnitStatusWithNotAvailable radonProtection) {
        return radonProtection != HeatingUnitStatusWithNotAvailable.NOT_AVAILABLE;
    }
}
