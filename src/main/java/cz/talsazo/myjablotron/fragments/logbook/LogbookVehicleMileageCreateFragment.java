/*
 * Lets the user record the vehicle's current mileage with a note, and creates it on the server as
 * a mileage lifetime record. The host activity provides the logbook and an optional record through
 * LogbookInterface and VehicleRecordInterface, and a wait indicator through OnLoading; only the
 * note is prefilled from that record. The save item is not validated: it posts JSON stamped with
 * the current time to createLogbookLifetime.json. Success finishes the activity with RESULT_OK,
 * and failures show the server's message or a generic one.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.OnLoading;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.VehicleRecordInterface;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.view.NoteView;
import cz.talsazo.myjablotron.view.SummaryTextNumeric;
import cz.dalmenia.core.comm.api.Request;

import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LogbookVehicleInterface so the host can ask whether anything was entered.
 */
public class LogbookVehicleMileageCreateFragment extends Fragment
        implements
        LogbookVehicleInterface {
    private VehicleRecordInterface mInterface;
    private LogbookInterface mLogbookInterface;
    private OnLoading mLoading;
    private Logbook mLogbook;
    /**
     * Optional record from the host; it only supplies the prefilled note, and saving always
     * creates a new record.
     */
    private Timeline mTimeline;
    private List<People> mListDrivers;

    private SummaryTextNumeric mActualMileage;
    private NoteView mNoteView;

    /**
     * Arguments stay empty; the data comes from the host activity after attach.
     */
    public static LogbookVehicleMileageCreateFragment newInstance() {
        LogbookVehicleMileageCreateFragment fragment = new LogbookVehicleMileageCreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated without a parent, so the fragment manager attaches the returned view.
        View view = inflater
                .inflate(R.layout.logbook_vehicle_mileage_create_fragment, null, false);

        mActualMileage = view.findViewById(R.id.logbook_detail_mileage_create_actual_mileage);
        mNoteView = view.findViewById(R.id.logbook_detail_mileage_create_note);

        // Mileage is shown with the distance unit as a whole number, and starts empty instead of
        // at zero.
        mActualMileage.setAppendedText(LogbookUtils.getDistanceUnit());
        mActualMileage.setCountDecimalPlaces(0);
        mActualMileage.setEmptyValue();
        return view;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The host must implement all three interfaces; any other activity fails here with a
        // ClassCastException.
        mInterface = (VehicleRecordInterface) activity;
        mLogbookInterface = (LogbookInterface) activity;
        mLoading = (OnLoading) activity;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        mTimeline = mInterface.getTimeline();
        mLogbook = mLogbookInterface.getLogbook();

        JAActivity jaActivity = (JAActivity) getActivity();
        jaActivity.getSupportActionBar().setTitle(R.string.logbook_timeline_mileage_detail_title);

        // Only the note is prefilled; the mileage field stays empty even when a record is present.
        if ( mTimeline != null ) {
            mNoteView.setText(mTimeline.notes);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded, so the wait indicator is dismissed each time the fragment resumes.
        mLoading.dismissWait();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ClearFocus", "onPause");
        // Clears focus from whichever view in the activity window holds it; the fragment must
        // still have its activity here.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {
            Log.d("ClearFocus", "onPause - v != null");
            v.clearFocus();
        }
    }

    @Override
    public void onCreateOptionsMenu(
            final Menu menu,
            final MenuInflater inflater
    ) {
        inflater.inflate(R.menu.logbook_edit_record_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(
            final MenuItem item
    ) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case R.id.save_record:
                // Saves without validation, so an empty mileage field is sent as whatever getValue
                // returns for it.
                sendChanges();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void sendChanges() {
        try {
            mLoading.showWait();
            JSONObject paramDataSet = new JSONObject();
            // ServiceId is the logbook id, read from the host at save time.
            paramDataSet.put("ServiceId", mLogbookInterface.getLogbook().id);

            // Server expects the time in seconds
            paramDataSet.put("Time", System.currentTimeMillis() / 1000);

            JSONObject lifetimeDataSet = new JSONObject();
            // Mileage goes in a nested LifetimeRecordData object, tagged by LifetimeRecordType as
            // Mileage.
            lifetimeDataSet.put("Mileage", mActualMileage
                    .getValue());
            paramDataSet.put("LifetimeRecordData", lifetimeDataSet);
            paramDataSet.put("LifetimeRecordType", "Mileage");

            paramDataSet.put("Notes", mNoteView.getText());
            paramDataSet.put("Status", 1);

            // Only the data parameter is sent, with no id parameters, since this screen only
            // creates records.
            String params = "&data=" + paramDataSet.toString();

            Request.INSTANCE
                    .makeRequest(
                            "createLogbookLifetime.json",
                            params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // A missing status key throws JSONException and ends in
                                        // the catch below.
                                        if (response.getBoolean("status")) {
                                            Toast.makeText(
                                                    Application.getApplication(),
                                                    R
                                                            .string.logbook_timeline_message_save_success,
                                                    Toast.LENGTH_SHORT)
                                                    .show();

                                            // On success the wait indicator is left up and the
                                            // activity finishes with RESULT_OK; this is skipped
                                            // when the fragment was detached during the request.
                                            if (getActivity() != null) {
                                                getActivity().setResult(Activity.RESULT_OK);
                                                getActivity().finish();
                                            }

                                        } else {
                                            mLoading.dismissWait();
                                            // optString returns an empty string when error_message
                                            // is absent, which falls back to the generic error
                                            // text.
                                            String errorMsg = response.optString("error_message");
                                            if (!TextHelper.isEmpty(errorMsg)) {
                                                Toast.makeText(Application.getApplication(),
                                                        errorMsg, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(
                                                        Application.getApplication(),
                                                        R.string.logbook_lifetime_save_error,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A response without a status dismisses the wait indicator
                                        // and shows the generic error.
                                        mLoading.dismissWait();
                                        Toast.makeText(
                                                Application.getApplication(),
                                                R.string.logbook_lifetime_save_error,
                                                Toast.LENGTH_SHORT).show();
                                        Log.e("SendChanges", "parse error", e);
                                    }
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley errors show the generic error and dismiss the wait
                                    // indicator.
                                    Toast.makeText(
                                            Application.getApplication(),
                                            R.string.logbook_lifetime_save_error,
                                            Toast.LENGTH_SHORT).show();
                                    mLoading.dismissWait();
                                    Log.e("SendChanges", "error", error);
                                }
                            });

        } catch (Exception ex) {
            // Exceptions thrown while building the request are only logged.
            Log.e("SendChanges", "error", ex);
        }
    }


    @Override
    public boolean hasChanges() {
        // Only emptiness of the two fields is checked, so a note prefilled from the record already
        // counts as a change.
        return !mActualMileage.getText().isEmpty()
                || !mNoteView.getText().isEmpty();
    }

    private boolean isZero(
            final double number,
            final double epsilon
    ) {
        // True when number lies in the closed range from -epsilon to epsilon; for example, 0.004
        // with epsilon 0.005 counts as zero and 0.006 does not.
        return ((number >= -epsilon) && (number <= epsilon));
    }
}
