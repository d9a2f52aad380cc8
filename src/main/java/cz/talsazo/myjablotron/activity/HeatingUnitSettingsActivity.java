/*
 * Drives a multi-step settings screen for a heating unit of type FUTURA, FUTURA2 or TCU, which is
 * loaded from Realm by the id passed in the intent. Each step is an action string: handleAction
 * builds a dynamic form or a time plan fragment for it, swaps it into the container and records
 * the action in the actions list at currentActionIndex. Submitting a nested step saves its input
 * values into the forms map under the action key and returns to the previous step. Submitting the
 * first step turns the saved maps into a JSON body that sendRequest posts to setDevice.json,
 * stores the returned device in Realm and finishes the activity.
 */
package cz.talsazo.myjablotron.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.auth.JAErrorStatusHandler;
import cz.talsazo.myjablotron.common.ActivityBaseActionsInterface;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.forms.HeatingUnitHRVSettingsForm;
import cz.talsazo.myjablotron.forms.HeatingUnitTP207SettingsForm;
import cz.talsazo.myjablotron.fragments.thermostat.PlanFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperature;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207Factory;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.dalmenia.core.comm.api.Request;
import cz.dalmenia.dynforms.logic.FormContract;
import cz.dalmenia.dynforms.logic.FormFragment;
import cz.dalmenia.dynforms.model.ResponseForm;
import cz.dalmenia.dynforms.view.FormElement;
import cz.dalmenia.dynforms.view.FormElementInput;
import cz.dalmenia.dynforms.view.FormElementInputSelect;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen for heating units (HRV and TCU devices), built from dynamic forms.
 * Values collected in the forms are sent to the API as a setDevice request and the
 * device returned in the response is stored in Realm.
 */
public class HeatingUnitSettingsActivity extends JAActivity implements FormContract.OnFormsListener, FormFragment.OnFragmentShownListener,
        PlanFragment.ActionBarInterface, ActivityBaseActionsInterface {

    public static final String PREFERENCES_HRV_DEFAULT_SENSOR_CO2 = "PREFERENCES_HRV_DEFAULT_SENSOR_CO2_";
    public static final String PREFERENCES_HRV_DEFAULT_SENSOR_HUMIDITY = "PREFERENCES_HRV_DEFAULT_SENSOR_HUMIDITY_";
    public static final String PREFERENCES_HRV_DEFAULT_SENSOR_TEMPERATURE_IN = "PREFERENCES_HRV_DEFAULT_SENSOR_TEMPERATURE_IN_";
    public static final String PREFERENCES_HRV_DEFAULT_SENSOR_TEMPERATURE_OUT = "PREFERENCES_HRV_DEFAULT_SENSOR_TEMPERATURE_OUT_";
    public static final String PREFERENCES_HRV_UI = "PREFERENCES_HRV_UI_";

    private String deviceId;

    /**
     * Values saved per action. The outer key is the action string; the inner map holds form
     * element ids mapped to their values, plus the flags "submitted" and "confirmDialog".
     * stepForward adds an empty map for each new action, and the createJson methods read from
     * here.
     */
    public Map<String, Map<String, Object>> forms;
    /**
     * Stack of the steps shown. The entry at currentActionIndex is the step now on screen, and
     * getFormFragment uses it as a fragment tag, so it relies on a form's id matching its action.
     */
    private List<String> actions;
    private final String TAG = "HeatingUnitSettingsActivity";
    /**
     * Strings sent for on/off extended properties such as radon_protection and
     * ui_humidity_displayed.
     */
    private final String ENABLED = "enabled";
    private final String DISABLED = "disabled";
    private HeatingUnitDevice device;
    private HeatingUnitRooms room;
    /**
     * Set once any form is submitted; while the back stack is empty it makes a back press ask for
     * confirmation.
     */
    private boolean settingsSubmitted = false;
    private Realm realm;

    /** fragment currently shown is passed here to access its methods out side the fragment */
    private FormContract.View fragment;

    /**
     * Index into actions of the shown step. It is -1 before the first step, so handleAction shows
     * the first form without the back stack and stacks the later ones.
     */
    private int currentActionIndex = -1;
    /**
     * Lets the periphery dialog open only for the first fragment shown.
     */
    private boolean firstRun = true;
    /**
     * When true, the options menu offers the submit or plan save buttons; otherwise an empty menu
     * is inflated.
     */
    private boolean showMenu = false;
    private Device.DeviceType deviceType;

    /**
     * Intent extra keys, qualified with the class name so they do not clash with other extras.
     */
    private static final String DEVICE_ID = "cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity.DEVICE_ID";
    private static final String DEVICE_TYPE = "cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity.DEVICE_TYPE";
    private static final String ROOM_ID = "cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity.ROOM_ID";
    private static final String PERIPHERY_ID = "cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity.PERIPHERY_ID";

    /**
     * Dialog which blocks the UI until result from API is delivered back
     */
    private JAProgressDialog talsazoProgressDialog;

    public HeatingUnitSettingsActivity() {
    }

    /**
     * Starts the screen for a device and room. The periphery id is only put when it is non-empty,
     * so a null or empty id leaves the extra absent, and onFragmentShown then opens no periphery
     * dialog.
     */
    public static void start(Activity activity, String heatingUnitDeviceId, String roomId, Device.DeviceType deviceType, @Nullable String peripheryId) {
        Intent intent = new Intent(activity, HeatingUnitSettingsActivity.class);
        intent.putExtra(DEVICE_ID, heatingUnitDeviceId);
        intent.putExtra(ROOM_ID, roomId);
        intent.putExtra(DEVICE_TYPE, deviceType);
        if (peripheryId != null && !peripheryId.isEmpty()) {
            intent.putExtra(PERIPHERY_ID, peripheryId);
        }
        activity.startActivity(intent);
    }

    /**
     * Sets up the toolbar, loads the device from the default Realm and resolves the room.
     * Supported types then show the base form; any other device type finishes the activity.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kswrforms);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.devices_detail_menu_item_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actions = new ArrayList<>();
        forms = new HashMap<>();
        deviceId = getIntent().getStringExtra(DEVICE_ID);
        // This Realm instance stays open for the activity's life and is closed in onDestroy;
        // handleAction and findRoomById read through it.
        realm = Realm.getDefaultInstance();
        device = realm.where(HeatingUnitDevice.class).equalTo("id", deviceId).findFirst();

        if (device == null) {
            Log.e("onCreate", "device is null");
            finish();
        }

        // The type arrives as a serialized enum and decides both the form class and the request
        // builder.
        deviceType = (Device.DeviceType) getIntent().getSerializableExtra(DEVICE_TYPE);

        // The room is looked up among the device's own rooms, so an id not among them leaves room
        // null.
        room = findRoomById(getIntent().getStringExtra(ROOM_ID));

        // FUTURA, FUTURA2 and TCU all begin at form_base; handleAction picks a different form
        // class for each family.
        switch (deviceType) {
        case FUTURA:
        case FUTURA2:
            handleAction("form_base");
            break;

        case TCU:
            handleAction("form_base");
            break;

        default:
            finish();
            Log.e("onCreate", "Unknown device type");
            break;
        }
    }

    /**
     * Dismisses the progress dialog when the activity leaves the foreground.
     */
    @Override public void onPause() {
        super.onPause();
        if (talsazoProgressDialog != null) {
            talsazoProgressDialog.dismiss();
        }
    }

    /**
     * Closes the activity's Realm; sendRequest opens and closes its own instance instead.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /** Scrolls to the select element of the periphery passed in the intent and opens its dialog */
    private void openHRVPeripherySettings() {
        FormFragment fragment = (FormFragment) this.fragment;
        String formElementId = getHRVPeripheryFormElementId();
        // Element ids map to views of the shown form. When no select matches the periphery's id,
        // the method returns without scrolling.
        final FormElementInputSelect element = (FormElementInputSelect) fragment.getLayoutsByIDs().get(formElementId);
        if (element == null) return;
        // Receives the element's x and y screen coordinates; only y is used.
        final int[] pos = new int[2];

        // Waits 150 ms so the element is laid out and has a screen position before the scroll.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                element.getLocationOnScreen(pos);
                // Subtracts the action bar height so the element lands below the toolbar instead
                // of under it.
                HeatingUnitSettingsActivity.this.fragment.scrollToElement(pos[1] - getSupportActionBar().getHeight());
                // A disabled select is only scrolled to, not opened.
                if (element.isEnabled()) {
                    element.openDialog();
                }
            }
        }, 150);
    }

    /** returns the formelementinputselect id based on type */
    private String getHRVPeripheryFormElementId() {

        // Walks the HRV peripheries built from the stored device and matches the one whose id came
        // in the intent. The result is null if none matches or if the matched type has no case
        // here, because the loop then runs on to the end.
        for (HeatingUnitHRVPeriphery heatingUnitHRVPheripery : HeatingUnitHRVFactory.getHeatingUnitHRV(
                device)
                .peripheries) {

            if (heatingUnitHRVPheripery.id.equals(getIntent().getStringExtra(PERIPHERY_ID))) {
                switch (heatingUnitHRVPheripery.type) {
                case SENSOR_TEMPERATURE:
                    HeatingUnitPeripheryExtendedPropertiesSensorTemperature prop = (HeatingUnitPeripheryExtendedPropertiesSensorTemperature) heatingUnitHRVPheripery
                            .getProperties();

                    // Temperature sensors are split by placement. A sensor placed neither inside
                    // nor outside shares the humidity select.
                    switch (prop.placed) {
                        case INSIDE:
                            return "select_sensor_temerature_inside";
                        case OUTSIDE:
                            return "select_sensor_temerature_outside";
                        default:
                            return "select_sensor_temerature_humidity";
                    }
                case SENSOR_HUMIDITY:
                    return "select_sensor_temerature_humidity";
                // CO2 and analog sensors both map to the co2 select.
                case SENSOR_CO2:
                case SENSOR_ANALOG:
                    return "select_sensor_temerature_co2";
                }
            }
        }
        return null;
    }

    @Override
    public void handleAction(String action) {
        // reload the device, then show the time plan or the form belonging to the action
        device = realm.where(HeatingUnitDevice.class).equalTo("id", deviceId).findFirst();

        // Stays null for an unknown type or when the form class returns no form; in that case
        // nothing is shown and no step is recorded.
        ResponseForm responseForm = null;

        if (action.equals("time_plan_settings")) {
            // The plan fragment is tagged "plan" for the save menu item and always goes on the
            // back stack, so Back returns to the form before it.
            final PlanFragment planFragment = PlanFragment.newInstance(false, true, device.realmGet$id(), deviceType, null);
            replaceFragment(planFragment, true, "plan");
            stepForward(action);
            invalidateOptionsMenu();
        } else {

            switch (deviceType) {
            case FUTURA:
            case FUTURA2:
                responseForm = HeatingUnitHRVSettingsForm.createForm(action, device, this);
                break;
            case TCU:
                responseForm = HeatingUnitTP207SettingsForm.createForm(action, device, room, this);
                break;
            default:
                Log.e("handleAction", "Unknown device type");
                break;
            }

            if (responseForm != null) {
                // The first form, at index -1, is not stacked, so a back press there finishes the
                // activity through goBack. stepForward runs after the swap, and currentActionIndex
                // points to the new action only from then on.
                replaceForm(responseForm, currentActionIndex > -1 ? true : false);
                stepForward(action);
            }
        }
    }

    /**
     * Wraps the form in a new FormFragment, registers for its onFragmentShown callback and keeps
     * it in fragment so openHRVPeripherySettings can reach its elements. The fragment is tagged
     * with the form's id.
     */
    @Override
    public void replaceForm(ResponseForm form, boolean addToBackStack) {
        Log.e("HeatingUnitSettingsActivity", "handleAction");
        FormFragment fragment = FormFragment.newInstance(form);
        fragment.setResponseForm(form);
        fragment.setOnFragmentShownListener(this);

        replaceFragment(fragment, addToBackStack, form.form.id);
        this.fragment = fragment;
    }

    /**
     * Replaces whatever the dynforms container holds. It returns early while the activity is
     * finishing, so no transaction is committed then. With addToBackStack, the back stack entry
     * takes the same tag, and stepBack later pops it.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        if (isFinishing()) return;

        Log.d(TAG, "replaceFragment - addToBackStack: " + addToBackStack);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(cz.dalmenia.dynforms.R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /** Sends the device command that belongs to the confirmed dialog
     * @param dialogTag
     */
    @Override
    public void submitConfirmationDialog(String dialogTag) {
        // commands
        JSONArray commands = new JSONArray();
        try {
            // Maps a dialog tag to exactly one command id. An unknown tag shows a toast and sends
            // nothing.
            switch (dialogTag) {
            case "command_maintenance_reset_filters":
                commands.put(new JSONObject().put("id", "command_maintenance_reset_filters"));
                break;
            case "confirmationdialog_settings_reset":
                commands.put(new JSONObject().put("id", "command_device_reset"));
                break;
            default:
                Log.e(this.TAG, "submitConfirmationDialog() -> Dialog ID not recognized");
                Toast.makeText(this, "Dialog ID not recognized!", Toast.LENGTH_SHORT).show();
                return;
            }

            // The body nests as {device: {control: [{commands: [{id}]}], type, id}}, with type
            // taken from the enum's toString.
            JSONObject commandsObject = new JSONObject();
            commandsObject.put("commands", commands);
            // control
            JSONArray control = new JSONArray();
            control.put(commandsObject);
            JSONObject controlObject = new JSONObject();
            controlObject.put("control", control);
            controlObject.put("type", deviceType.toString());
            controlObject.put("id", device.realmGet$id());
            // JSON object
            JSONObject object = new JSONObject();
            object.put("device", controlObject);
            // Uses the same sendRequest as form submits, so the activity finishes once the
            // response arrives.
            sendRequest(object.toString());
        } catch (JSONException e) {
            Log.e(TAG, "submitConfirmationDialog() -> Error creating JSON");
        }
    }

    /**
     * Stores the confirmDialog flag in the current step's map. The map must exist; stepForward
     * creates one for every action it records.
     */
    private void setPageConfirmDialogRequired(boolean required) {
        forms.get(getAction(currentActionIndex)).put("confirmDialog", required);
    }

    /**
     * True only when the current step's map holds Boolean true under confirmDialog. A missing map
     * or a missing flag gives false.
     */
    private boolean isConfirmDialogRequired() {
        return forms.get(getAction(currentActionIndex)) != null && Boolean.valueOf(true)
                .equals(forms.get(getAction(currentActionIndex)).get("confirmDialog"));
    }

    /**
     * Copies the input values of the fragment at currentActionIndex into the map for the action.
     * An existing map is reused, so values from earlier submits of the same step stay. The
     * submitted flag marks the map for createJsonHRV. Only FormElementInput elements whose isValid
     * is true are written, so an invalid field keeps its earlier value or stays absent.
     */
    private void saveFormValues(String action) {
        Map<String, FormElement> elements = getFormFragment(currentActionIndex).getLayoutsByIDs();
        Map<String, Object> form;
        FormElementInput fei;

        // get form or create a new one
        if (!forms.containsKey(action)) {
            form = new HashMap<>();
            forms.put(action, form);
        } else {
            form = forms.get(action);
        }

        if (form.containsKey("submitted")) {
            form.remove("submitted");
        }
        form.put("submitted", true);

        // set values to form
        for (Map.Entry<String, FormElement> element : elements.entrySet()) {
            if (element.getValue() instanceof FormElementInput) {
                fei = (FormElementInput) element.getValue();

                if (fei.isValid()) {
                    form.put(element.getKey(), fei.getValue());
                }
            }
        }
    }

    /** Builds the request for the device type and sends it to the API */
    private void submitForm() {
        JSONObject object = null;

        switch (deviceType) {
        case FUTURA:
        case FUTURA2:
            object = createJsonHRV();
            break;

        case TCU:
            object = createJsonTP207();
            break;

        default:
            Log.e("submitForm", "Unknown device type");
            Toast.makeText(this, "Unknown device type!", Toast.LENGTH_SHORT).show();
            object = null;
            break;
        }
        // A null object, from an unknown type or a JSONException, becomes an empty string. That
        // shows an error toast instead of sending.
        final String request = (object != null) ? object.toString() : "";

        if (request.isEmpty()) {
            Toast.makeText(this, R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
            Log.e("HeatingUnitSettingsActivity", "request is empty");
        } else {
            sendRequest(request);
        }
    }

    /** Returns the form fragment shown for the action at the given index */
    private FormFragment getFormFragment(int currentActionIndex) {
        // Looks the fragment up with the action string as its tag, so it finds it only when the
        // form's id equals the action.
        return (FormFragment) getSupportFragmentManager().findFragmentByTag(getAction(currentActionIndex));
    }

    /**
     * Posts the body to setDevice.json through the shared Request instance. DefaultRetryPolicy
     * gets the configured timeout, 0 retries and a backoff of 1, so a failed call is not repeated.
     * On a true status, the device that the matching factory parses from the response is stored;
     * otherwise the error status handler runs. Both listeners hide the progress dialog and finish
     * the activity.
     */
    private void sendRequest(String request) {
        Request.INSTANCE.makeRequest("setDevice.json", request, new Response.Listener<JSONObject>() {

            @Override public void onResponse(JSONObject response) {
                HeatingUnit heatingUnit;

                try {
                    // A missing status key counts as false and goes to the error handler.
                    if (response.has("status") && response.getBoolean("status")) {
                        // Opens a separate Realm instance for the write and closes it after the
                        // switch; the activity's own realm is not used here.
                        Realm r = Realm.getDefaultInstance();
                        heatingUnit = null;

                        switch (deviceType) {
                        case FUTURA:
                        case FUTURA2:
                            if ((heatingUnit = HeatingUnitHRVFactory.parseJSON(response)) != null && heatingUnit.realmGet$device() != null) {
                                r.beginTransaction();
                                // copyToRealmOrUpdate overwrites a stored object with the same
                                // primary key, or inserts it, so the stored device now matches the
                                // response.
                                r.copyToRealmOrUpdate(heatingUnit.realmGet$device());
                                r.commitTransaction();
                            } else {
                                Log.e("Response parsing", "HeatingUnit device is null");
                                break;
                            }
                            break;

                        case TCU:

                            if ((heatingUnit = HeatingUnitTP207Factory.parseJSON(
                                    response)) != null && heatingUnit.realmGet$device() != null) {

                                r.beginTransaction();
                                r.copyToRealmOrUpdate(heatingUnit.realmGet$device());
                                r.commitTransaction();
                            } else {
                                Log.e("Response parsing", "HeatingUnit device is null");
                                break;
                            }
                            break;

                        default:
                            Log.e("submitForm", "Unknown device type");
                            Toast.makeText(HeatingUnitSettingsActivity.this, R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        r.close();

                    } else {
                        // With a null handler, the ResultReceiver runs onReceiveResult on
                        // whichever thread sends the result. Result code 1 shows the general error
                        // toast.
                        JAErrorStatusHandler.handleErrorStatus(response.toString(), new ResultReceiver(null) {
                            @Override protected void onReceiveResult(int resultCode, Bundle resultData) {
                                super.onReceiveResult(resultCode, resultData);

                                if (resultCode == 1) {

                                    Utils.showGeneralErrorToast(HeatingUnitSettingsActivity.this);

                                } else {
                                    Log.e("HeatingUnitSettingsActivity", "Unknown result");
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e("HeatingUnitSettingsActivity", e.getMessage());
                }
                // Reached after either branch and after a JSONException, so the screen closes
                // whatever the outcome.
                hideProgress();
                finish();
            }
        }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                hideProgress();
                finish();
            }
        }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1));
    }

    /** Builds the setDevice request body from the submitted HRV forms */
    private JSONObject createJsonHRV() {
        JSONObject object = null;
        Boolean radonProtection;

        try {
            // device settings
            JSONObject deviceSettingsObject = new JSONObject();
            // peripheries
            boolean howToPut = false;
            JSONArray peripheriesArray = new JSONArray();

            // The parsed HRV model of the stored device gives the current periphery titles,
            // against which the inputs are compared.
            List<HeatingUnitHRVPeriphery> peripheries = HeatingUnitHRVFactory.getHeatingUnitHRV(device).peripheries;

            // Only names whose text_periphery_title_<id> value differs from the stored title are
            // sent. For example, peripheries a titled Hall and b titled Bath with inputs Hall and
            // Kitchen give [{id: b, title: Kitchen}]. The peripheries key is left out when nothing
            // changed.
            if (forms.containsKey("form_peripheries_names") && Boolean.valueOf(true)
                    .equals(forms.get("form_peripheries_names").get("submitted"))) {

                for (HeatingUnitHRVPeriphery heatingUnitPeriphery : peripheries) {
                    String newTitle = (String) forms.get("form_peripheries_names")
                            .get("text_periphery_title_" + heatingUnitPeriphery.id);
                    if (newTitle != null && !newTitle.equals(heatingUnitPeriphery.title)) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", heatingUnitPeriphery.id);
                        obj.put("title",
                                forms.get("form_peripheries_names").get("text_periphery_title_" + heatingUnitPeriphery.id));
                        peripheriesArray.put(obj);
                    }
                }
                howToPut = peripheriesArray.length() > 0;
            }

            if (howToPut) deviceSettingsObject.put("peripheries", peripheriesArray);

            // basic form
            if (forms.containsKey("form_base") && Boolean.valueOf(true)
                    .equals(forms.get("form_base").get("submitted"))) {

                // basic settings
                String deviceTitle;
                JSONObject settingsObject = new JSONObject();
                JSONObject extendedProperties = new JSONObject();
                JSONObject object1 = new JSONObject();

                // The dual slider stores a double array. Index 0 goes to fan_power_min and index 1
                // to fan_power_max under extended_properties.auto, so [20.0, 80.0] gives auto
                // {fan_power_min: 20.0, fan_power_max: 80.0}.
                if (forms.get("form_base").get("dualslider_fan_power") != null) {
                    object1.put("fan_power_min",
                            ((double[]) forms.get("form_base").get("dualslider_fan_power"))[0]);
                    object1.put("fan_power_max",
                            ((double[]) forms.get("form_base").get("dualslider_fan_power"))[1]);
                    extendedProperties.put("auto", object1);
                }

                // object1 is reused for boost. The select values are strings parsed to int, so
                // "30" becomes 30, and boost is added only when at least one duration was set.
                object1 = new JSONObject();

                if (forms.get("form_base").get("select_duration_short") != null) {
                    object1.put("duration_short", Integer.parseInt((String) forms.get("form_base")
                            .get("select_duration_short")));
                }

                if (forms.get("form_base").get("select_duration_long") != null) {
                    object1.put("duration_long",
                            Integer.parseInt((String) forms.get("form_base").get("select_duration_long")));
                }

                if (object1.length() > 0) extendedProperties.put("boost", object1);

                // Checkbox values are unboxed booleans, sent as the toString of
                // HeatingUnitStatusWithNotAvailable.ENABLED or DISABLED.
                if (forms.get("form_base").get("checkbox_cooling") != null) {
                    extendedProperties.put("cooling", (((boolean) forms.get("form_base").get("checkbox_cooling"))
                            ? HeatingUnitStatusWithNotAvailable.ENABLED : HeatingUnitStatusWithNotAvailable.DISABLED).toString());
                }

                if (forms.get("form_base").get("checkbox_heating") != null) {
                    extendedProperties.put("heating", (((boolean) forms.get("form_base").get("checkbox_heating"))
                            ? HeatingUnitStatusWithNotAvailable.ENABLED : HeatingUnitStatusWithNotAvailable.DISABLED).toString());
                }

                // Technical access, timezone and radon protection are sent only when they differ
                // from the stored settings, so unchanged values leave their keys out.
                String technicalAccess = (String) forms.get("form_base").get("select_technical_access");
                if (technicalAccess != null && !technicalAccess.equals(device.realmGet$settings().getTechnicalAccess().toString())) {
                    settingsObject.put("technical_access", technicalAccess);
                }

                String timezone = (String) forms.get("form_base").get("select_timezone");
                if (timezone != null && !timezone.equals(device.realmGet$settings().realmGet$timezone())) {
                    settingsObject.put("timezone", timezone);
                }

                radonProtection = (Boolean) forms.get("form_base").get("checkbox_radon_protection");
                if (radonProtection != null && !radonProtection.equals(device.realmGet$settings().realmGet$extended_properties().realmGet$radon_protection())) {
                    // Radon protection is sent as this class's enabled or disabled string rather
                    // than the status enum.
                    extendedProperties.put("radon_protection", radonProtection ? ENABLED : DISABLED);
                }

                // Empty containers are left out: extended_properties is added only when something
                // was put in it, settings only when it is non-empty, and title only when it
                // changed.
                if (extendedProperties.length() > 0) settingsObject.put("extended_properties", extendedProperties);
                if (settingsObject.length() > 0) deviceSettingsObject.put("settings", settingsObject);

                deviceTitle = (String) forms.get("form_base").get("text_device_title");
                if (deviceTitle != null && !deviceTitle.equals(device.realmGet$title())) deviceSettingsObject.put("title", deviceTitle);
            }

            // room
            JSONObject roomObject = new JSONObject();
            // Room, type and id are always sent, even when no form was submitted, so the body
            // carries at least control, type and id. room must be non-null here, as resolved from
            // the intent's room id.
            roomObject.put("room_id", room.realmGet$id());
            JSONArray control = new JSONArray();
            control.put(roomObject);
            deviceSettingsObject.put("control", control);
            deviceSettingsObject.put("type", deviceType.toString());
            deviceSettingsObject.put("id", deviceId);

            // JSON object
            object = new JSONObject();
            object.put("device", deviceSettingsObject);
        } catch (JSONException e) {
            Log.e("createJsonHRV", "Error creating JSON");
        }
        return object;
    }

    /**
     * Builds the TCU setDevice body. Unlike the HRV builder, it only checks that a form map
     * exists, not its submitted flag, and it sends values without comparing them to the stored
     * device. The type is the literal "tcu" rather than deviceType.toString().
     */
    private JSONObject createJsonTP207() {
        JSONObject object = null;

        try {
            JSONObject deviceObject = new JSONObject();

            deviceObject.put("id", deviceId);
            deviceObject.put("type", "tcu");

            JSONObject settingsObject = new JSONObject();
            JSONObject propertiesObject = new JSONObject();

            if (forms.containsKey("form_base")) {
                Map<String, Object> form = forms.get("form_base");

                // device settings
                String deviceTitle = (String) form.get("text_device_title");
                if (deviceTitle != null) deviceObject.put("title", deviceTitle);

                String technicalAccess = (String) form.get("select_technical_access");
                if (technicalAccess != null) settingsObject.put("technical_access", technicalAccess);

                String timezone = (String) form.get("select_timezone");
                if (timezone != null) settingsObject.put("timezone", timezone);

                // extended properties
                String hardwareLock = (String) form.get("select_hardware_lock");
                if (hardwareLock != null) propertiesObject.put("hardware_lock", hardwareLock);

                // Slider and checkbox values are put as stored. With org.json, putting a null
                // value removes the key, so an unset slider sends nothing.
                propertiesObject.put("temp_min", form.get("slider_minimal_temperature"));
                propertiesObject.put("temp_max", form.get("slider_maximal_temperature"));
                propertiesObject.put("extracomfort_mode", form.get("checkbox_extracomfort_mode"));
                // Unboxing requires form_base to hold a value under
                // checkbox_ui_humidity_displayed. The result maps true to enabled and false to
                // disabled.
                if ((boolean) form.get("checkbox_ui_humidity_displayed")) {
                    propertiesObject.put("ui_humidity_displayed", ENABLED);
                }else{
                    propertiesObject.put("ui_humidity_displayed", DISABLED);
                }
            }

            // Advanced values are sent whenever that step was ever opened, since stepForward
            // creates its map. The warnings object holds temp_below and temp_above.
            if (forms.containsKey("form_advanced_settings")) {
                // extended properties
                propertiesObject.put("hysteresis",
                        forms.get("form_advanced_settings").get("slider_hysteresis"));
                propertiesObject.put("adaptive_mode",
                        forms.get("form_advanced_settings").get("checkbox_adaptive_mode"));
                propertiesObject.put("stabilization_mode",
                        forms.get("form_advanced_settings").get("checkbox_stabilization_mode"));

                JSONObject warningsObject = new JSONObject();
                warningsObject.put("temp_below",
                        forms.get("form_advanced_settings").get("slider_temperature_below"));
                warningsObject.put("temp_above",
                        forms.get("form_advanced_settings").get("slider_temperature_above"));
                propertiesObject.put("warnings", warningsObject);
            }

            settingsObject.put("extended_properties", propertiesObject);
            deviceObject.put("settings", settingsObject);

            JSONObject roomObject = new JSONObject();
            roomObject.put("room_id", room.realmGet$id());
            JSONArray control = new JSONArray();
            control.put(roomObject);
            deviceObject.put("control", control);

            // JSON object
            object = new JSONObject();
            object.put("device", deviceObject);
        } catch (JSONException e) {
            Log.e("createJsonTP207", "Error creating JSON");
        }

        return object;
    }

    /**
     * Moves the index back one step and pops the top back stack entry. The popped action stays in
     * the actions list until addToActions overwrites it.
     */
    private void stepBack() {
        currentActionIndex--;
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Records the action at the next index and makes sure it has a form map, so later
     * saveFormValues and confirm flag calls find one.
     */
    private void stepForward(String action) {
        currentActionIndex++;
        addToActions(currentActionIndex, action);
        if (forms.get(action) == null) {
            Map<String, Object> forms = new HashMap<>();
            this.forms.put(action, forms);
        }
    }

    /**
     * Inserts at index and drops the entry that the insertion shifted to index + 1. For example,
     * [form_base, time_plan_settings] with form_x added at 1 gives [form_base, form_x]. Entries
     * beyond that stay in place.
     */
    private void addToActions(int index, String element) {
        actions.add(index, element);
        if (actions.size() > index + 1) actions.remove(index + 1);
    }

    /**
     * List.get throws IndexOutOfBoundsException for -1, so callers need at least one recorded
     * step.
     */
    private String getAction(int position) {
        return actions.get(position);
    }

    public Map<String, Map<String, Object>> getForms() {
        return forms;
    }

    /**
     * These form callbacks have empty bodies, so forms that call them cause nothing here.
     */
    @Override public void requestFinishFormsAfterSubmitOrBackPressed() {
    }

    @Override public void openBarcodeScanner(String actionId) {
    }

    @Override public void valueChanged() {
    }

    /**
     * Always returns null rather than the loaded heating unit.
     */
    @Override public Device getDevice() {
        return null;
    }

    /** Finds a room model and returns its Realm backed instance or null */
    private HeatingUnitRooms findRoomById(final String id) {

        if (device != null && device.realmGet$rooms() != null) {
            for (HeatingUnitRooms r : device.realmGet$rooms()) {
                // Compares each stored id with the argument, so a null argument matches nothing
                // and the method returns null.
                if (r.realmGet$id().equals(id)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Picks the menu from showMenu and the current action: the plan menu for time_plan_settings,
     * the submit menu for forms, and otherwise an empty menu.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenu) {
            if (actions.get(currentActionIndex).equals("time_plan_settings")) {
                getMenuInflater().inflate(R.menu.thermostat_plan_fragment_option_menu, menu);
            } else {
                getMenuInflater().inflate(R.menu.form_submit, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.empty_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Form submit saves the current step and clears its confirmation flag. On a nested step it
     * only returns to the previous one; on the first step it shows progress and sends the built
     * request. Save delegates to the fragment tagged "plan" and hides the buttons, and home acts
     * like Back. Every item is reported as handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.form_submit:
            saveFormValues(getAction(currentActionIndex));
            setPageConfirmDialogRequired(false);
            // Marks that something was submitted, which later makes leaving the first step ask for
            // confirmation.
            settingsSubmitted = true;

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                stepBack();
            } else {
                showProgress();
                submitForm();
            }
            invalidateOptionsMenu();
            break;
        case R.id.save:
            PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag("plan");
            planFragment.saveButtonClicked();
            deleteSaveButtonsHide();
            break;
        case android.R.id.home:
            onBackPressed();
            break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation first when required; only when no dialog is shown does it step
        // back or finish at once.
        if (!showConfirmationDialog()) {
            goBack();
        }
    }

    /**
     * Pops a step while the back stack has entries; on the first step it finishes the activity.
     */
    private void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            stepBack();
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

    /**
     * The heating unit overload throws; only the String overload sets a title.
     */
    @Override public void setActionBarTitle(HeatingUnitTP207 heatingUnit) {
        throw new RuntimeException("not implemented");
    }

    @Override public void setActionBarTitle(String title) {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(title);
    }

    @Override public void setDisplayHomeAsUpEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * Showing the buttons marks the current step as having unsaved changes, so Back asks before
     * leaving it.
     */
    @Override public void deleteSaveButtonsShow() {
        showMenu = true;
        setPageConfirmDialogRequired(true);
        invalidateOptionsMenu();
    }

    @Override public void deleteSaveButtonsHide() {
        showMenu = false;
        invalidateOptionsMenu();
    }

    @Override public void dismissWaitFragment() {
    }

    @Override public void displayWaitFragment() {

    }

    /**
     * Opens the periphery select once, on the first fragment shown, when the intent carried a
     * periphery id; firstRun keeps later forms from reopening it.
     */
    @Override public void onFragmentShown() {
        if (getIntent().getStringExtra(PERIPHERY_ID) != null) {
            if (firstRun) {
                openHRVPeripherySettings();
                firstRun = false;
            }
        }
    }

    @Override public void onAutocompleteRequest(String fieldId, String baseUrl) {
    }

    @Override public void onRequestData(JSONObject json, FormContract.PullData data, boolean useCache) {
    }

    @Override
    public void showProgress() {
        // Creates a new dialog on each call; hideProgress and onPause dismiss the most recent one.
        talsazoProgressDialog = new JAProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        if (talsazoProgressDialog != null && talsazoProgressDialog.isShowing()) {
            talsazoProgressDialog.dismiss();
        }
    }

    /**
     * Asks before leaving when the current step has a form map and either the back stack is empty
     * with a submit done, or the step's confirmDialog flag is true; && binds tighter than ||, so
     * the back stack test pairs only with settingsSubmitted. Leave clears the flag, goes back,
     * then hides the buttons if the now current step needs no confirmation. Returns whether a
     * dialog was shown.
     */
    private boolean showConfirmationDialog() {
        if (forms.get(getAction(currentActionIndex)) != null
                && (getSupportFragmentManager().getBackStackEntryCount() == 0 && settingsSubmitted || Boolean.valueOf(true)
                .equals(forms.get(getAction(currentActionIndex)).get("confirmDialog")))) {
            new AlertDialog.Builder(this).setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave,
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            setPageConfirmDialogRequired(false);
                            goBack();
                            if (!isConfirmDialogRequired()) deleteSaveButtonsHide();
                        }
                    }).setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null)
                    .setMessage(R.string.sets_device_unsaved_settings_confirmation_message)
                    .show();
            return true;
        } else {
            return false;
        }
    }
}
