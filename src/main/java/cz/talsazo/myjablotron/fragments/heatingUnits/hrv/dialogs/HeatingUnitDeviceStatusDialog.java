/*
 * Shows a status screen for one heating unit device, loaded from Realm by the id given to
 * newInstance. The Realm instance opened in onCreate and closed in onDestroy backs the device
 * field. onCreateView binds the views, and onActivityCreated fills the title, message and error
 * list from the device's modal message. It then sets up buttons from the modal's controls and a
 * contact card from the device's contacts. A button either navigates back or posts a power_on
 * command to setDevice.json. While that request runs, a wait overlay tagged btnWaitDialog covers
 * the buttons, and it is removed on every outcome. A successful response is stored in Realm, and
 * the activity is restarted when the returned status differs.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.dialogs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialogType;
import cz.talsazo.myjablotron.model.ContactType;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.DeviceMessageControl;
import cz.talsazo.myjablotron.model.DeviceMessageControlAction;
import cz.talsazo.myjablotron.model.DeviceMessageControlType;
import cz.talsazo.myjablotron.model.DeviceMessageItem;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatus;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeatingUnitDeviceStatusDialog extends Fragment {

    /**
     * Public so callers can use it as a fragment tag; it is also the log tag.
     */
    public static final String TAG = "HUDeviceStatusDialog";
    /**
     * Adding and removing the wait overlay both look it up by this tag.
     */
    private static final String TAG_BTN_WAIT_DIALOG = "btnWaitDialog";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ID = "ID";
    private static final String DEVICE_TYPE = "DEVICE_TYPE";

    /**
     * A Realm-managed object read through the realm field, so it must not be used after onDestroy
     * closes that instance.
     */
    private HeatingUnitDevice device;
    /**
     * Set only in setContact; the call, SMS and e-mail actions read it, and they are reachable
     * only from the contact button, which is wired after a non-null contact is found.
     */
    private HeatingUnitContactsDetail contact;
    private TextView titleView;
    private TextView messageView;
    private TextView errorCode;
    private ImageView iconView;
    private ViewGroup contactContainer;
    private ViewGroup buttonContainer;

    private String deviceID;
    private Device.DeviceType deviceType;
    private Realm realm;

    /**
     * Passes the id and type as fragment arguments so they survive the fragment being recreated.
     */
    public static HeatingUnitDeviceStatusDialog newInstance(String deviceID, Device.DeviceType deviceType) {
        Bundle args = new Bundle();
        args.putString(ID, deviceID);
        args.putSerializable(DEVICE_TYPE, deviceType);
        HeatingUnitDeviceStatusDialog fragment = new HeatingUnitDeviceStatusDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceID = getArguments().getString(ID);
        deviceType = (Device.DeviceType)getArguments().getSerializable(DEVICE_TYPE);
        realm = Realm.getDefaultInstance();
        // Null when no device has this id; onActivityCreated then returns early and the inflated
        // layout stays unfilled.
        device = realm.where(HeatingUnitDevice.class).equalTo("id", deviceID)
                .findFirst();
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container.
        final View view = inflater.inflate(R.layout.hu_dialog_fragment, null, false);
        iconView = view.findViewById(androidx.media.R.id.icon);
        titleView = view.findViewById(androidx.media.R.id.title);
        messageView = view.findViewById(kswr.libs.utils.R.id.message);
        errorCode = view.findViewById(R.id.error_code);
        contactContainer = view.findViewById(R.id.contact_container);
        buttonContainer = view.findViewById(R.id.button_container);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (device == null) {
            return;
        }
        String titleText = null;
        String msgText = null;
        String errorText = null;

        // Title and message become empty strings when the modal exists but lacks them, and stay
        // null when there is no modal; both cases leave the text views empty.
        if (device.realmGet$messages() != null && device.realmGet$messages().realmGet$modal() != null) {
            if (device.realmGet$messages().realmGet$modal().realmGet$title() != null) {
                titleText = device.realmGet$messages().realmGet$modal().realmGet$title();
            } else {
                titleText = "";
            }
            if (device.realmGet$messages().realmGet$modal().realmGet$text() != null) {
                msgText = device.realmGet$messages().realmGet$modal().realmGet$text();
            } else {
                msgText = "";
            }
            if (device.realmGet$messages().realmGet$modal().realmGet$items() != null &&
                    device.realmGet$messages().realmGet$modal().realmGet$items().size() > 0) {
                // Each item adds a line with a leading newline, so items E1 and E2 give "\nE1:
                // text1\nE2: text2"; errorText stays null when there are no items.
                errorText = "";
                for (DeviceMessageItem item : device.realmGet$messages()
                        .realmGet$modal().realmGet$items()) {
                    errorText = errorText + "\n" + item.realmGet$code() + ": " + item.realmGet$text();
                }
            }
        }
        // Hides the error, button and contact sections first, so that only those with data are
        // made visible by the steps below.
        hideUnnecessaryLayout();

        switch (device.getStatus()) {
            default:
                break;
        }
        // The error line is shown only when the modal had at least one item.
        if (errorText != null) {
            errorCode.setText(errorText);
            errorCode.setVisibility(View.VISIBLE);
        }
        setButtons();
        setContact();

        // The failure icon is used whatever the device status is.
        iconView.setImageResource(R.drawable.icon_hrv_mode_current_failure);
        titleView.setText(titleText);
        messageView.setText(msgText);
    }

    /*
     * Button Logic
     */
    private void setButtons() {
        // Without a modal or controls, the button section stays hidden.
        if (device.realmGet$messages() == null || device.realmGet$messages().realmGet$modal() == null || device.realmGet$messages().realmGet$modal().realmGet$controls() == null) return;
        TextView buttonText;
        View buttonView;
        int buttonNum = 0;
        for (final DeviceMessageControl control : device.realmGet$messages().realmGet$modal().realmGet$controls()) {
            // Controls missing a type or label are skipped and do not take a button slot.
            if (control.realmGet$type() == null || control.realmGet$label() == null) continue;
            switch (DeviceMessageControlType.fromString(control.realmGet$type())) {
                case BUTTON:
                    // Only BUTTON controls are counted, so the first fills button1, the second
                    // button2 and the third button3; a fourth maps to 0 and is skipped.
                    buttonNum++;
                    int buttonViewId = getButtonViewId(buttonNum);
                    if (buttonViewId == 0) continue;
                    buttonView = buttonContainer.findViewById(buttonViewId);
                    buttonText = ((Button)buttonView);
                    buttonText.setText(control.realmGet$label());
                    buttonText.setVisibility(View.VISIBLE);
                    setAction(buttonText, control);
                    // While the device is powering on, the wait overlay covers the buttons from
                    // the start.
                    if (device.getStatus() == HeatingUnitStatus.POWERINGON) {
                        addWaitDialog(buttonContainer.findViewById(kswr.libs.views.R.id.loadingIndicator).getId(), WaitDialogType.CONTENT_COVER_DARK_SMALL, TAG_BTN_WAIT_DIALOG);
                    }
                    buttonContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps slot numbers 1 to 3 to the three button ids in the container; any other number gives 0,
     * which the caller treats as "no slot".
     */
    private int getButtonViewId(int id) {
        switch (id) {
            case 1:
                return buttonContainer.findViewById(R.id.button1).getId();
            case 2:
                return buttonContainer.findViewById(R.id.button2).getId();
            case 3:
                return buttonContainer.findViewById(R.id.button3).getId();
            default:
                return 0;
        }
    }
    /*
     * Contact Logic
     */
    private void setContact() {
        // The contact card appears only when the modal names a contact type and the device has
        // contacts.
        if (device.realmGet$messages() == null || device.realmGet$messages().realmGet$modal() == null || device.realmGet$contacts() == null) return;
        String type = device.realmGet$messages().realmGet$modal().realmGet$contact_type();
        if (type == null || type.isEmpty()) return;

        TextView name = (TextView) contactContainer.findViewById(R.id.contact_name);
        TextView company = (TextView) contactContainer.findViewById(R.id.contact_company);
        TextView phone = (TextView) contactContainer.findViewById(R.id.contact_phone);
        TextView email = (TextView) contactContainer.findViewById(R.id.contact_email);
        Button extension = (Button) contactContainer.findViewById(R.id.contact_button);

        // Only the technical type selects a contact; any other type leaves the field unchanged.
        switch (ContactType.fromString(type)) {
            case technical:
                contact = device.realmGet$contacts().realmGet$technical();
                break;
            default:
                break;
        }
        if (contact == null) return;

        // Shows the contact picture when Utils.checkIfUrlExists accepts its URL, otherwise the
        // default image; INVISIBLE keeps the image's layout space in both cases.
        if (Utils.checkIfUrlExists(contact.realmGet$picture())) {
            contactContainer.findViewById(R.id.contact_image_default).setVisibility(View.INVISIBLE);
            ImageView contactImage = (ImageView) contactContainer.findViewById(R.id.contact_image);
            contactImage.setImageURI(Uri.parse(contact.realmGet$picture()));
            contactImage.setVisibility(View.VISIBLE);
        } else {
            contactContainer.findViewById(R.id.contact_image_default).setVisibility(View.VISIBLE);
            contactContainer.findViewById(R.id.contact_image).setVisibility(View.INVISIBLE);
        }
        name.setText(contact.realmGet$name());
        company.setText(contact.realmGet$company());
        phone.setText(contact.realmGet$phone());
        email.setText(contact.realmGet$email());
        // The contact button opens a chooser for call, SMS or e-mail.
        extension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
        contactContainer.setVisibility(View.VISIBLE);
    }

    /**
     * With a null action, no listener is set and the button does nothing when tapped.
     */
    private void setAction(View actionView, final DeviceMessageControl control) {
        if (control.realmGet$action() == null) return;

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is parsed at click time; actions other than going back and
                // turning the device on are ignored.
                switch (DeviceMessageControlAction.fromString(control.realmGet$action())) {
                    case NAVIGATIONBACK:
                        goBack();
                        break;
                    case DEVICETURNON:
                        sendRequest(control);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void hideUnnecessaryLayout() {
        errorCode.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        contactContainer.setVisibility(View.GONE);
    }

    /*
     * Dialog functions
     */
    private void sendSms() {
        // Has no catch of its own; an ActivityNotFoundException here is caught in
        // showContactDialog.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + contact.realmGet$phone()));
        startActivity(sendIntent);
    }

    /**
     * Uses the chooser and catches a missing handler itself, showing the error toast.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.realmGet$email()});
        try {
            startActivity(Intent.createChooser(intent, null));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; a
     * missing dialer is caught by the caller.
     */
    private void callPhone() throws ActivityNotFoundException {
        Intent callIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + contact.realmGet$phone()));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
    }

    private void showContactDialog() {
        CharSequence[] menuItems = {
                getString(R.string.app_contact_action_call),
                getString(R.string.app_contact_action_text),
                getString(R.string.app_contact_action_email)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        // Indices match menuItems (0 call, 1 text, 2 e-mail). Choosing an item runs it at once and
        // then dismisses the dialog, even after an error toast.
        builder.setSingleChoiceItems(menuItems, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    switch (which) {
                        case 0:
                            callPhone();
                            break;
                        case 1:
                            sendSms();
                            break;
                        case 2:
                            sendEmail();
                            break;
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(),
                            getString(R.string.app_message_caption_error), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds {"device":{"control":[{"commands":[{"id":"power_on"}]}],"type":deviceType,"id":device
     * id}}. On JSONException it returns "", which sendRequest treats as a failed build.
     */
    private String createPowerOnRequest() {
        JSONArray commands;
        try {
            commands = new JSONArray();
            commands.put(new JSONObject().put("id", "power_on"));

            JSONObject internalObj = new JSONObject();
            internalObj.put("commands", commands);

            JSONArray internalArray = new JSONArray();
            internalArray.put(internalObj);

            JSONObject outterObj = new JSONObject();
            outterObj.put("control", internalArray);
            outterObj.put("type", deviceType.toString());
            outterObj.put("id", device.realmGet$id());

            JSONObject rootObj = new JSONObject();
            rootObj.put("device", outterObj);

            return rootObj.toString();
        } catch (JSONException je) {
            Utils.logError(getClass().getSimpleName(), "error creating JSON");
        }
        return "";
    }

    private void sendRequest(DeviceMessageControl control) {
        // The overlay goes up before the request is built, so every exit path below must remove
        // it.
        addWaitDialog(buttonContainer.findViewById(kswr.libs.views.R.id.loadingIndicator).getId(), WaitDialogType.CONTENT_COVER_DARK_SMALL, TAG_BTN_WAIT_DIALOG);
        String jsonRequest = "";
        String methodName = "";
        switch (DeviceMessageControlAction.fromString(control.realmGet$action())) {
            case DEVICETURNON:
                jsonRequest = createPowerOnRequest();
                methodName = "setDevice.json";
                break;
            default:
                break;
        }
        // An unsupported action or a failed JSON build leaves one of these strings empty; the user
        // gets an error toast and the overlay is removed.
        if (jsonRequest.isEmpty() || methodName.isEmpty()) {
            Utils.logError(getClass().getSimpleName(), "empty request or methodName");
            Utils.showSimpleErrorToast();
            removeWaitDialog(TAG_BTN_WAIT_DIALOG);
            return;
        }
        // Only controls without a confirmation link send the request directly. Otherwise the link
        // gets a trailing slash if missing: "a/b" becomes "a/b/", while "a/b/" is left as is
        // because its length equals lastIndexOf("/") + 1.
        if (
                control.realmGet$link_confirmation() == null ||
                        control.realmGet$link_confirmation().isEmpty()
                        ) {
            makeRequest(methodName, jsonRequest);
        } else {
            String link = control.realmGet$link_confirmation();
            if (link.length() != link.lastIndexOf("/") + 1) {
                link = link + "/";
            }
        }
    }

    /**
     * Sends through the shared Request instance; success and error are routed to handleResponse
     * and handleErrorResponse.
     */
    private void makeRequest(String methodName, String jsonRequest) {
        Request.INSTANCE.makeRequest(
                methodName,
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleErrorResponse(error);
                    }
                }
        );
    }

    /**
     * Uses its own Realm instance and closes it on both paths. A response that parses to null only
     * logs and removes the overlay.
     */
    private void handleResponse(JSONObject response) {
        Realm realm = Realm.getDefaultInstance();
        HeatingUnit heatingUnit = HeatingUnitHRVFactory.parseJSON(response);
        if (heatingUnit == null) {
            Utils.logError(getClass().getSimpleName(), "heatingUnit is null");
            realm.close();
            removeWaitDialog(TAG_BTN_WAIT_DIALOG);
            return;
        }
        realm.beginTransaction();
        // Inserts the returned device, or updates the stored one with the same primary key, inside
        // a transaction.
        realm.copyToRealmOrUpdate(heatingUnit.realmGet$device());
        realm.commitTransaction();
        realm.close();
        removeWaitDialog(TAG_BTN_WAIT_DIALOG);
        try {
            HeatingUnitStatus responseStatus = HeatingUnitStatus.fromString(response.getString("status"));
            // A status in the response that differs from the device's status restarts
            // HeatingUnitActivity for this device and finishes the current activity; a status that
            // fails to parse to a value changes nothing.
            if (responseStatus != null && responseStatus != device.getStatus()) {
                HeatingUnitActivity.start(getContext(), deviceID, deviceType);
                getActivity().finish();
            }
        } catch (JSONException je) {
            // Reached when the response has no "status" string; the device update above is already
            // committed.
            Log.e(TAG, "", je);
        }
    }

    /**
     * Network or server errors log the error, show a general error toast and remove the overlay.
     */
    private void handleErrorResponse(VolleyError error) {
        Log.e("onErrorResponse", error.toString());
        Utils.showGeneralErrorToast(getContext());
        removeWaitDialog(TAG_BTN_WAIT_DIALOG);
    }

    /*
     * Navigation actions
     */
    private void goBack() {
        // Delegates to the activity's back handling, so the result depends on the host's back
        // stack.
        getActivity().onBackPressed();
    }

    /*
     * Controller for wait dialogs
     */
    private void addWaitDialog(int elementId, WaitDialogType type, String tag) {
        // Adds a WaitDialog into the container with elementId under the given tag;
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(elementId, WaitDialog.newInstance(type), tag);
        transaction.commitAllowingStateLoss();
    }

    private void removeWaitDialog(String tag) {
        // Finds the overlay by the same tag used when it was added and dismisses it, again
        // allowing state loss.
        WaitDialog fragment = (WaitDialog) getFragmentManager().findFragmentByTag(tag);
        fragment.dismissAllowingStateLoss();
    }

}
