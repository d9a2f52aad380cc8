/*
 * Collects a month and year, a mileage, a fuel volume and a note, and posts them to the server as
 * a "MonthlyStatus" lifetime record of the current logbook. The host activity supplies the
 * timeline, logbook and wait indicator: onAttach casts it to VehicleRecordInterface,
 * LogbookInterface and OnLoading, and onActivityCreated casts it to JAActivity. Saving starts from
 * the save_record menu item. On a successful save the activity finishes with RESULT_OK; on any
 * failure the wait indicator is dismissed and a toast is shown.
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
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.view.MonthYearPicker;
import cz.talsazo.myjablotron.view.NoteView;
import cz.talsazo.myjablotron.view.SummaryTextNumeric;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logbook timeline end of month create
 */
public class LogbookVehicleMileageEndMonthCreateFragment extends Fragment implements LogbookVehicleInterface {
    /**
     * Used only to prefill the note from its notes when the host has a timeline.
     */
    private Timeline mTimeline;
    private VehicleRecordInterface mInterface;
    private LogbookInterface mLogbookInterface;
    private OnLoading mLoading;
    private MonthYearPicker mMonthYearPicker;
    private SummaryTextNumeric mCreateMileage;
    private SummaryTextNumeric mCreateFuel;
    /**
     * Set in onActivityCreated, but sendChanges reads the logbook id again through
     * mLogbookInterface.
     */
    private Logbook mLogbook;
    private NoteView mNoteView;

    public LogbookVehicleMileageEndMonthCreateFragment() {
    }

    public static LogbookVehicleMileageEndMonthCreateFragment newInstance() {
        LogbookVehicleMileageEndMonthCreateFragment fragment = new LogbookVehicleMileageEndMonthCreateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.logbook_vehicle_mileage_end_month_fragment, null, false);

        mMonthYearPicker = (MonthYearPicker) view.findViewById(R.id.logbook_detail_mileage_end_month_picker);
        mCreateMileage = (SummaryTextNumeric) view.findViewById(R.id.logbook_detail_mileage_end_month_create_mileage);
        mCreateFuel = (SummaryTextNumeric) view.findViewById(R.id.logbook_detail_mileage_end_month_create_fuel);
        mNoteView = (NoteView) view.findViewById(R.id.logbook_detail_mileage_end_month_note);

        // Mileage is shown in whole distance units and fuel to two decimal places; both fields
        // start in their empty state.
        mCreateMileage.setAppendedText(LogbookUtils.getDistanceUnit());
        mCreateMileage.setCountDecimalPlaces(0);
        mCreateMileage.setEmptyValue();
        mCreateFuel.setAppendedText(LogbookUtils.getFuelUnit());
        mCreateFuel.setCountDecimalPlaces(2);
        mCreateFuel.setEmptyValue();


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the activity does not implement that interface.
        mInterface = (VehicleRecordInterface) activity;
        mLogbookInterface = (LogbookInterface) activity;
        mLoading = (OnLoading) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any wait indicator still showing when the fragment becomes visible.
        mLoading.dismissWait();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
        mTimeline = mInterface.getTimeline();
        mLogbook = mLogbookInterface.getLogbook();

        JAActivity activity = (JAActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.logbook_timeline_end_of_month_detail_title);

        // The picker always starts at its default time; only the note is taken from an existing
        // timeline.
        mMonthYearPicker.setDefaultTime();
        if(mTimeline != null)
            mNoteView.setText(mTimeline.notes);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d("ClearFocus", "onPause");
        // Takes focus away from whichever view in the window holds it, if any, before the fragment
        // is paused.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {
            Log.d("ClearFocus", "onPause - v != null");
            v.clearFocus();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.logbook_edit_record_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_record:
                sendChanges();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds one JSON object holding ServiceId, Time, a nested LifetimeRecordData with Mileage and
     * FuelVolume, the record type, Notes and Status 1. It is appended as is after "data=" in a
     * form body that also carries the record type, and sent to createLogbookLifetime.json.
     */
    public void sendChanges() {
        try {
            // The wait indicator is shown before any work; each failure branch in the listeners
            // dismisses it again.
            mLoading.showWait();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ServiceId", mLogbookInterface.getLogbook().id);
            jsonObject.put("Time", mMonthYearPicker.getTime());


            JSONObject created = new JSONObject();
            created.put("Mileage", mCreateMileage.getValue());
            created.put("FuelVolume", mCreateFuel.getValue());
            jsonObject.put("LifetimeRecordData", created);
            jsonObject.put("LifetimeRecordType", "MonthlyStatus");
            jsonObject.put("Notes", mNoteView.getText());
            jsonObject.put("Status", 1);

            String postParam = "lifetime_record_type=MonthlyStatus&data=" + jsonObject.toString();


            Request.INSTANCE.makeRequest("createLogbookLifetime.json", postParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A true status means saved: the result is set and the activity closed
                        // only if the fragment is still attached.
                        if (response.getBoolean("status")) {
                            Toast.makeText(Application.getApplication(), R.string.logbook_timeline_message_save_success, Toast.LENGTH_SHORT).show();
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            mLoading.dismissWait();
                            // A message from the server is preferred; an empty or missing one
                            // falls back to the generic save error.
                            String errorMessage = response.optString("error_message");
                            if (!TextHelper.isEmpty(errorMessage)) {
                                Toast.makeText(Application.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        mLoading.dismissWait();
                        Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure from Volley.
                    Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_error, Toast.LENGTH_SHORT).show();
                    mLoading.dismissWait();
                    Log.e("SendChanges", "error", error);
                }
            });
        } catch (Exception e) {
            Log.e("SendChanges", "error", e);
        }
    }

    @Override
    public boolean hasChanges() {
        // True if any of the three text fields holds text; the month picker is not considered.
        return !mCreateFuel.getText().isEmpty() || !mCreateMileage.getText().isEmpty() || !mNoteView.getText().isEmpty();
    }

    /**
     * True when value lies in the closed range [-eps, eps]; with eps 0.01, 0.005 gives true and
     * 0.02 gives false.
     */
    private boolean isZero(final double value, final double eps) {
        return value >= -eps && value <= eps;
    }
}
