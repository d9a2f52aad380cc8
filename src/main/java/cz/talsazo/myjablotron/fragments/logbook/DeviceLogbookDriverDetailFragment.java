/*
 * Shows an editable form for one logbook person and saves it to the server. newInstance packs the
 * person and a new-or-existing flag into the arguments, and onCreate builds non-persistent
 * preferences from them. The confirm item reads the current values through getJSONbody and does
 * one of three things: creates the person, updates it, or simply leaves the screen when nothing
 * differs from the loaded person. After a successful reply, the local PeopleMeta store is changed
 * to match and the fragment pops itself off the back stack. The delete item sends a delete action,
 * and a wait dialog tagged "waitDialogGlobal" is shown before each request and removed in each of
 * its callbacks.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.talsazo.myjablotron.view.preferences.JACheckBoxPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.dalmenia.core.comm.api.Request;

import java.io.Serializable;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports unsaved edits to ConfirmationFragment through hasChanges, which compares each preference
 * with the loaded person.
 */
public class DeviceLogbookDriverDetailFragment extends ConfirmationFragment {
    private final String TAG="DeviceLogbookDriverDetailFragment" ;

    /**
     * These keys are given to the preferences in onCreate and later used to look them up in
     * getJSONbody and the isNew checks. A key that does not match makes findPreference return
     * null, and the cast call after it then fails.
     */
    private final String DRIVER_NAME = "name";
    private final String DRIVER_PHONE = "phone";
    private final String DRIVER_CITY = "city";
    private final String DRIVER_DEPARTMENT = "department";
    private final String DRIVER_STREET = "street";
    private final String DRIVER_HIDDEN = "hidden";


    /**
     * The person taken from the arguments. It is the baseline for every change check, and its id
     * is used in update and delete requests. For a new person, onCreate blanks its fields.
     */
    private People mPeople;
    private boolean isNewPeople;


    /**
     * The "people" and "isNew" keys are read back in onCreate, so the person must be a People
     * instance or that cast fails.
     */
    public static DeviceLogbookDriverDetailFragment newInstance(Serializable people, boolean isNew) {
        DeviceLogbookDriverDetailFragment fragment = new DeviceLogbookDriverDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable("people", people);
        args.putBoolean("isNew", isNew);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.device_service_notification_detail_menu, menu);

        // A new person does not exist on the server yet, so there is nothing to delete; the copy
        // item is dropped in every case.
        if (isNewPeople) {
            menu.removeItem(R.id.delete_menu);
        }

        menu.removeItem(R.id.copy_menu);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state, where a plain commit would throw.
     */
    public void showWaitFragment() {
        final WaitDialog waitDialog = WaitDialog.newInstance(true);
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(waitDialog, "waitDialogGlobal");
        ft.commitAllowingStateLoss();
    }

    /**
     * Network callbacks can arrive after the fragment has left its activity, hence the null check.
     * The dialog is found again by its tag instead of being held in a field.
     */
    public void dismissWaitFragment() {
        if (getActivity() == null) {
            return;
        }
        try {
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            final Fragment waitDialogFragment = getActivity().getSupportFragmentManager().findFragmentByTag("waitDialogGlobal");
            if (waitDialogFragment != null) {
                ft.remove(waitDialogFragment);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {

            Log.e(TAG, "", e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.delete_menu:
                //updateLogbookUser
                final String updateUser = "userId=" + mPeople.id + "&action=delete";
                showWaitFragment();
                Request.INSTANCE.makeRequest("updateLogbookUser.json", updateUser, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // A true status removes the person locally and closes the screen. A
                            // false status keeps the screen open and shows the assigned-to-entity
                            // message.
                            if (response.getBoolean("status")) {
                                PeopleMeta.delete(mPeople.id);
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            } else {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), R.string.logbook_sets_people_person_message_person_is_assigned_to_entity, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                        dismissWaitFragment();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWaitFragment();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                return true;
            case R.id.confirm_menu:
                // isClickedAdd is set after the first confirm whatever the outcome, and it is only
                // reset in onCreate. Confirm therefore acts once for each creation of the
                // fragment, which stops repeated taps from sending duplicate requests.
                if (!isClickedAdd) {
                    final String data;
                    if (isNewPeople) {
                        // The whole form is sent as one JSON object under the "data" parameter,
                        // passed through Utils.encode.
                        data = "data=" + Utils.encode(getJSONbody().toString());
                        showWaitFragment();
                        Request.INSTANCE.makeRequest("createLogbookuser.json", data, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(final JSONObject response) {
                                try {
                                    // The create reply uses a capitalised "Status" string and an
                                    // "Id" number, unlike the boolean "status" of update and
                                    // delete. getJSONbody is called again so the local row gets
                                    // the current form values together with the server's id.
                                    if (response.getString("Status").equals("Created")) {
                                        PeopleMeta.insert(getJSONbody(), response.getInt("Id"));
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    } else {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            Toast.makeText(getActivity(), R.string.logbook_sets_service_drivers_add_driver_error_no_person_available, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {

                                    Log.e(TAG, "", e);
                                }
                                dismissWaitFragment();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissWaitFragment();
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if (!isNewActive() && !isNewCity() && !isNewDepartment() && !isNewName() && !isNewPhone() && !isNewStreet()) {
                        dismissWaitFragment();
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    } else {
                        // Same data parameter as create, plus the id of the person being updated.
                        data = "userId=" + mPeople.id + "&data=" + Utils.encode(getJSONbody().toString());
                        showWaitFragment();
                        Request.INSTANCE.makeRequest("updateLogbookUser.json", data, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // On a false status nothing is stored and no message is shown;
                                    // the dialog is dismissed and the form stays open.
                                    if (response.getBoolean("status") == true) {
                                        // Successfully updated
                                        PeopleMeta.update(getJSONbody(), mPeople.id);
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            getActivity().getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                } catch (JSONException e) {

                                    Log.e(TAG, "", e);
                                }
                                dismissWaitFragment();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissWaitFragment();
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    isClickedAdd = true;
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Collects the five text preferences and the hidden checkbox into the server's field names,
     * using whatever the form holds at the moment of the call.
     */
    public JSONObject getJSONbody() {
        final JSONObject json = new JSONObject();
        final String name = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_NAME)).getText();
        final String street = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_STREET)).getText();
        final String city = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_CITY)).getText();
        final String phone = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_PHONE)).getText();
        final String department = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_DEPARTMENT)).getText();
        final boolean hidden = ((CheckBoxPreference) getPreferenceScreen().findPreference(DRIVER_HIDDEN)).isChecked();
        // A JSONException is only logged, so the object returned may lack the fields after the
        // failing put.
        try {
            json.put("Name", name);
            json.put("Street", street);
            json.put("City", city);
            json.put("Phone", phone);
            json.put("Department", department);
            // Status is the inverse of the checkbox: checked gives 0 and unchecked gives 1. This
            // matches onCreate, which checks the box when status is 0.
            if (hidden) {
                json.put("Status", 0);
            } else {
                json.put("Status", 1);
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return json;
    }

    /**
     * Guards the confirm action; see onOptionsItemSelected.
     */
    private boolean isClickedAdd;

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
        // All preferences are added to this screen before it is installed with setPreferenceScreen
        // at the end.
        final PreferenceScreen root = createPrefScreen();
        isClickedAdd = false;
        mPeople = (People) getArguments().getSerializable("people");
        isNewPeople = getArguments().getBoolean("isNew");
        // Blanking a new person makes its baseline "" and status 1. These are the same values the
        // empty fields and the unchecked box start with, so an untouched new form reports no
        // changes.
        if (isNewPeople) {
            mPeople.city = "";
            mPeople.street = "";
            mPeople.department = "";
            mPeople.phone = "";
            mPeople.name = "";
            mPeople.status = 1;
        }
        final SummaryEditTextPreference stringPref = new SummaryEditTextPreference(getActivity());
        stringPref.setTitle(R.string.logbook_sets_people_person_name);
        // Non-persistent, so edits live only in the preference objects and are not written to
        // shared preferences; getJSONbody reads them from there.
        stringPref.setPersistent(false);
        stringPref.setDialogTitle(R.string.logbook_sets_people_person_name);
        stringPref.setKey(DRIVER_NAME);
        stringPref.getEditText().setBackgroundResource(0);
        // A null field is shown as "", so each text starts non-null for the equals calls in the
        // isNew checks. For an existing person whose field is null, "" compared with null counts
        // as a change even before any edit.
        if (!isNewPeople && mPeople.name != null) {
            stringPref.setText(mPeople.name);
        } else {
            stringPref.setText("");
        }
        root.addPreference(stringPref);
        final SummaryEditTextPreference stringPref1 = new SummaryEditTextPreference(getActivity());
        stringPref1.setTitle(R.string.logbook_sets_people_person_street);
        stringPref1.setPersistent(false);
        stringPref1.setDialogTitle(R.string.logbook_sets_people_person_street);
        stringPref1.setKey(DRIVER_STREET);
        stringPref1.getEditText().setBackgroundResource(0);
        if (!isNewPeople && mPeople.street != null) {
            stringPref1.setText(mPeople.street);
        } else {
            stringPref1.setText("");
        }
        root.addPreference(stringPref1);
        final SummaryEditTextPreference stringPref2 = new SummaryEditTextPreference(getActivity());
        stringPref2.setTitle(R.string.logbook_sets_people_person_city);
        stringPref2.setPersistent(false);
        stringPref2.setDialogTitle(R.string.logbook_sets_people_person_city);
        stringPref2.setKey(DRIVER_CITY);
        stringPref2.getEditText().setBackgroundResource(0);
        if (!isNewPeople && mPeople.city != null) {
            stringPref2.setText(mPeople.city);
        } else {
            stringPref2.setText("");
        }
        root.addPreference(stringPref2);
        final SummaryEditTextPreference stringPref3 = new SummaryEditTextPreference(getActivity());
        stringPref3.setTitle(R.string.logbook_sets_people_person_phone);
        stringPref3.setPersistent(false);
        stringPref3.setDialogTitle(R.string.logbook_sets_people_person_phone);
        stringPref3.setKey(DRIVER_PHONE);
        stringPref3.getEditText().setBackgroundResource(0);
        if (!isNewPeople && mPeople.phone != null) {
            stringPref3.setText(mPeople.phone);
        } else {
            stringPref3.setText("");
        }
        root.addPreference(stringPref3);
        final SummaryEditTextPreference stringPref4 = new SummaryEditTextPreference(getActivity());
        stringPref4.setTitle(R.string.logbook_sets_people_person_department);
        stringPref4.setPersistent(false);
        stringPref4.setDialogTitle(R.string.logbook_sets_people_person_department);
        stringPref4.setKey(DRIVER_DEPARTMENT);
        stringPref4.getEditText().setBackgroundResource(0);
        if (!isNewPeople && mPeople.department != null) {
            stringPref4.setText(mPeople.department);
        } else {
            stringPref4.setText("");
        }
        root.addPreference(stringPref4);
        final JACheckBoxPreference checkboxPref = new JACheckBoxPreference(getActivity());
        checkboxPref.setTitle(R.string.logbook_sets_people_person_record_hidden);
        checkboxPref.setPersistent(false);
        checkboxPref.setKey(DRIVER_HIDDEN);
        // The box is checked only when the stored status is 0.
        if (isNewPeople) {
            checkboxPref.setChecked(false);
        } else {
            checkboxPref.setChecked(mPeople.status == 0);
        }
        root.addPreference(checkboxPref);
        setPreferenceScreen(root);
    }

    /**
     * Calls equals on the preference text, so it relies on the text being non-null, as onCreate
     * sets it.
     */
    private boolean isNewName() {
        final String name = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_NAME)).getText();
        return !name.equals(mPeople.name);
    }

    private boolean isNewStreet() {
        final String street = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_STREET)).getText();
        return !street.equals(mPeople.street);
    }

    private boolean isNewCity() {
        final String city = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_CITY)).getText();
        return !city.equals(mPeople.city);
    }

    private boolean isNewPhone() {
        final String phone = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_PHONE)).getText();
        return !phone.equals(mPeople.phone);
    }

    private boolean isNewDepartment() {
        final String department = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DRIVER_DEPARTMENT)).getText();
        return !department.equals(mPeople.department);
    }

    /**
     * Checks the box against status 0. For example, status 1 with the box checked gives true !=
     * false, so a change is reported.
     */
    private boolean isNewActive() {
        final boolean hidden = ((CheckBoxPreference) getPreferenceScreen().findPreference(DRIVER_HIDDEN)).isChecked();
        return hidden != (mPeople.status == 0);
    }

    @Override
    public boolean hasChanges() {
        // True if any one of the six fields differs from the loaded person.
        return isNewName() || isNewStreet() || isNewPhone() || isNewDepartment() || isNewCity() || isNewActive();
    }

    @Override
    public Map.Entry<Object, String> getChanges() {
        return null;
    }

    /**
     * This method and shouldStopBack return true in every state, so the dirty check is reported
     * only through hasChanges.
     */
    @Override
    public boolean shouldPresentConfirmationDialog() {
        return true;
    }

    @Override
    public boolean shouldStopBack() {
        return true;
    }
}
