/*
 * Shows a form for creating or editing a general vehicle expense (purpose, place with a map pin,
 * time, price and note) and saves it to the server. The host activity supplies the record through
 * VehicleRecordInterface, the logbook through LogbookInterface and a wait indicator through
 * OnLoading; a null record means a new expense. Views are wired in onCreateView, and
 * onActivityCreated reads the record and starts the map. onMapReady then either reloads the record
 * through a cursor loader or fills the form directly, and setData fills the fields and installs
 * the place listeners. Saving checks the price and posts JSON to an update or create script,
 * finishing the activity on success.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.OnLoading;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.common.VehicleRecordInterface;
import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.model.SearchedAddress;
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.provider.TimelineMeta;
import cz.talsazo.myjablotron.view.AutoCompleteAddress;
import cz.talsazo.myjablotron.view.BackAwareEditText;
import cz.talsazo.myjablotron.view.DateTimePicker;
import cz.talsazo.myjablotron.view.InlineEditText;
import cz.talsazo.myjablotron.view.MapView;
import cz.talsazo.myjablotron.view.NoteView;
import cz.talsazo.myjablotron.view.SummaryTextNumeric;
import cz.talsazo.myjablotron.view.preferences.MapPreference;
import cz.dalmenia.core.comm.api.Request;

import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader callbacks to reload the edited record, and LogbookVehicleInterface so the
 * host can ask whether the form holds input.
 */
public class LogbookVehicleGeneralExpenseEditFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, LogbookVehicleInterface {
    private VehicleRecordInterface mInterface;
    private LogbookInterface mLogbookInterface;
    private OnLoading mLoading;
    private Logbook mLogbook;
    /**
     * Record being edited, taken from the host in onActivityCreated and replaced by the freshly
     * loaded row; null means a new expense is being created.
     */
    private Timeline mTimeline;
    private List<People> mListDrivers;

    private InlineEditText mPurposeFuel;
    private SummaryTextNumeric mPrice;
    private AutoCompleteAddress mPlaceAddress;
    private final String DRIVER_ID_NOT_CHOOSEN = "0";
    private DateTimePicker mPlaceTime;
    private ScrollView mScrollView;
    private MapView mMapView;
    private MapPreference mMapPreference;
    private LinearLayout mLayout;
    private NoteView mNoteView;

    /**
     * Arguments stay empty: the record to edit comes from the host activity, not from the bundle.
     */
    public static LogbookVehicleGeneralExpenseEditFragment newInstance() {
        LogbookVehicleGeneralExpenseEditFragment fragment = new LogbookVehicleGeneralExpenseEditFragment();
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
        // Inflated without a parent, so the layout is not attached here; the fragment manager adds
        // the returned view.
        View view = inflater
                .inflate(R.layout.logbook_vehicle_expense_general_edit_fragment, null, false);

        mScrollView = view.findViewById(R.id.scroll_view);
        mLayout = view.findViewById(kswr.libs.views.R.id.layout);

        mMapView = view.findViewById(R.id.logbook_detail_expense_fuel_map);
        mPlaceAddress =
                view.findViewById(R.id.logbook_detail_expense_general_place_address);

        // Focus chain for new input: when the place field loses focus, focus moves to the note and
        // the keyboard is requested for it 500 ms later. setData later replaces this listener.
        mPlaceAddress.setOnFocusLostListener(new InlineEditText.OnFocusLost() {
            @Override
            public void onLostFocus() {
                mNoteView.requestFoc();

                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        Activity activity = getActivity();
                        // The fragment may have been detached during the 500 ms wait, so the
                        // runnable stops when no activity is left.
                        if (activity == null) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mNoteView.getEditText(), 0);
                    }
                };
                handler.postDelayed(r, 500);
            }
        });

        mPlaceTime =
                view.findViewById(R.id.logbook_detail_expense_general_place_time);
        mPurposeFuel = view.findViewById(R.id.logbook_detail_expense_general_purpose);
        
        // Same chain one step earlier: leaving the purpose field moves focus to the place field
        // and shows the keyboard for it after 500 ms.
        mPurposeFuel.setOnFocusLostListener(new InlineEditText.OnFocusLost() {
            @Override
            public void onLostFocus() {
                mPlaceAddress.requestFoc();

                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mPlaceAddress.getEditText(), 0);
                    }
                };
                handler.postDelayed(r, 500);
            }
        });

        mPrice =
                view.findViewById(R.id.logbook_detail_expense_general_price);
        mNoteView =
                view.findViewById(R.id.logbook_detail_expense_general_note);

        // Back and Enter from the note keyboard move focus to the scroll view and then to the
        // inner layout, so the note field loses focus.
        mNoteView.setOnPressedListener(new BackAwareEditText.BackPressedListener() {
            @Override
            public void onImeBack(final BackAwareEditText ctrl) {
                mScrollView.requestFocus();
                mLayout.requestFocus();
            }

            @Override
            public void onImeEnter(final BackAwareEditText ctrl) {
                mScrollView.requestFocus();
                mLayout.requestFocus();
                // Enter also hides the keyboard, using the window token of the fragment's root
                // view.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        });

        mPlaceAddress
                .setHint(getString(R.string.logbook_record_detail_placeholder_place));

        // Price is shown with the currency suffix and two decimal places, and starts with no value
        // instead of a number.
        mPrice.setAppendedText(LogbookUtils.getCurrency());
        mPrice.setCountDecimalPlaces(2);
        mPrice.setEmptyValue();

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

        // Runs after onCreateView, so the map view already exists when initMap uses it.
        mTimeline = mInterface.getTimeline();
        mLogbook = mLogbookInterface.getLogbook();

        JAActivity jaActivity = (JAActivity) getActivity();
        jaActivity.getSupportActionBar().setTitle(R.string.logbook_timeline_expense_detail_title);

        initMap();
    }

    private void initMap() {
        // Mileage and monthly status records have no expense place to show on the map
        if ( mInterface.getLifetimeType() == null ||
                mInterface.getLifetimeType() !=
                        Lifetime.RecordType.mileage
                && mInterface.getLifetimeType() !=
                Lifetime.RecordType.monthlyStatus) {
            // A null lifetime type also reaches this line, because the null test is joined by ||
            // to the && of the two inequalities.
            mMapView.setTimeline(mTimeline);
        }
        mMapView.initMap();
    }

    /**
     * An existing record is reloaded from the provider with loader 0, and setData then runs from
     * onLoadFinished; a new expense goes straight to setData. On both paths setData ends by
     * dismissing the wait indicator.
     */
    public void onMapReady() {
        if (mTimeline != null) {
            getLoaderManager().initLoader(0, null, this);
        }
        else {
            setData();
        }
    }

    /**
     * True while the place text matches a place pinned on the map. It is set when a record's place
     * or a suggestion is applied, and cleared by the first text edit after that.
     */
    private boolean mIsSetPlace;
    private void setData() {
        if (mTimeline != null) {
            mIsSetPlace = true;
            mPlaceAddress.setPlace(
                    mTimeline.place,
                    new LatLng(mTimeline.expenseLat,
                            mTimeline.expenseLon));
        }

        mPlaceAddress.setOnTextChangedListener(
                new AutoCompleteAddress.OnTextChangedListener() {
                    @Override
                    public void onTextChanged(String text) {
                        // Only the first edit after a set place removes the pin. For example,
                        // after a place is loaded, typing two letters removes the pin on the first
                        // letter and finds the flag already false on the second.
                        if ( mIsSetPlace ) {
                            mMapView.removeFuelExpensePin(false);
                        }
                        mIsSetPlace = false;
                    }
                });

        mPlaceAddress.setOnItemSelectedListener(
                new AutoCompleteAddress.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(SearchedAddress place) {
                        // Picking a suggestion pins it on the map, moves focus to the note and
                        // opens the keyboard there.
                        mIsSetPlace = true;
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        mMapView.setFuelExpensePlacePinOnMap(place);
                        mNoteView.requestFoc();
                        imm.showSoftInput(mNoteView.getEditText(), 0);
                    }
                });

        // Replaces the delayed listener from onCreateView: once data is set, leaving the place
        // field moves focus to the note and requests the keyboard at once.
        mPlaceAddress.setOnFocusLostListener(
                new InlineEditText.OnFocusLost() {
                    @Override
                    public void onLostFocus() {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        mNoteView.requestFoc();
                        imm.showSoftInput(mNoteView.getEditText(), 0);
                    }
                });

        // A time of 0 counts as unset, so both new expenses and records without a time start at
        // the current time.
        if ( mTimeline != null && mTimeline.time != 0) {
            mPlaceTime.setTime(mTimeline.time);
        }
        else {
            mPlaceTime.setTime(Utils.getCurrentTime());
        }

        // The purpose is filled only when the stored title has text; otherwise the field keeps its
        // own empty state.
        if ( mTimeline != null && !TextHelper.isEmpty(mTimeline.expenseTitle) ) {
            mPurposeFuel.setText(mTimeline.expenseTitle);
        }

        if ( mTimeline != null  ) {
            mPrice.setValue(mTimeline.price);
        }

        if ( mTimeline != null  ) {
            mNoteView.setText(mTimeline.notes);
        }

        // Reached on both paths from onMapReady, so the wait indicator is dismissed once the form
        // is filled.
        mLoading.dismissWait();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ClearFocus", "onPause");
        // Clears focus from whichever view in the activity window holds it; the fragment must
        // still have its activity here, since there is no null check.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {
            Log.d("ClearFocus", "onPause - v != null");
            v.clearFocus();
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Loads the row for the edited record by its id and timeline type; onMapReady starts this
        // loader only when mTimeline is non-null.
        return TimelineMeta.getLoaderWithId(getActivity(), mTimeline.id, mTimeline.timelineType);
    }

    @Override
    public void onLoadFinished(
            final Loader<Cursor> loader,
            final Cursor data
    ) {
        // Only the first row is read. A null or empty cursor leaves the form unfilled, and setData
        // with its dismissWait is not called from here.
        if ((data != null) && data.moveToFirst()) {
            mTimeline = TimelineMeta.make(data);
            // Hands the reloaded record back to the host before the form is filled from it.
            mInterface.setTimeline(mTimeline);
            setData();
        }

    }

    /**
     * True when number lies in the closed range from -epsilon to epsilon; for example, 0.004 with
     * epsilon 0.005 counts as zero and 0.006 does not.
     */
    private boolean isZero(
            final double number,
            final double epsilon
    ) {
        return ((number >= -epsilon) && (number <= epsilon));
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

    private boolean isValidData() {
            // Only a negative price fails; purpose, place and note may be empty. The error text is
            // formatted with the currency.
            if ( mPrice.getValue() < 0 ) {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.logbook_expense_general_save_error_not_filled,
                                LogbookUtils.getCurrency()),
                        Toast.LENGTH_SHORT)
                        .show();
                return false;
            }

        return true;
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
                // Saving happens only after validation. The item counts as handled even when
                // validation fails, so it is not passed to the superclass.
                if (isValidData()) {
                    sendChanges();
                }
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
            // ServiceId is the logbook id, read again from the host at save time.
            paramDataSet.put("ServiceId", mLogbookInterface.getLogbook().id);
            Log.d("DateTime", mPlaceTime.getTime() + "");
            paramDataSet.put("Time", mPlaceTime.getTime());
            paramDataSet.put("Price", mPrice.getValue());
            paramDataSet.put("Place", mPlaceAddress.getEditText().getText().toString());
            // Lat and Lon are added only when the place field returns a location; otherwise only
            // the Place text is sent.
            if ( mPlaceAddress.getLocation() != null ) {
                LatLng location = mPlaceAddress.getLocation();
                paramDataSet.put("Lat", location.latitude);
                paramDataSet.put("Lon", location.longitude);
            }

            JSONObject expenseDataSet = new JSONObject();
            expenseDataSet.put("Title", mPurposeFuel.getText());

            // The JSON carries the literal type General, while an update also puts a type built
            // from the enum into the parameter string.
            paramDataSet.put("ExpenseType", "General");
            paramDataSet.put("ExpenseData", expenseDataSet);
            paramDataSet.put("Notes", mNoteView.getText());

            paramDataSet.put("Status", 1);

            String params = "";
            String script;
            // A non-null record means an update of that expense id; otherwise a new expense is
            // created and no id parameters are added.
            if (mTimeline != null) {
                script = "updateLogbookExpense.json";

                // Capitalises the enum text: first character upper case, the rest lower case; for
                // example, general becomes General.
                String expenseType = Expense.ExpenseType.general.toString();
                expenseType = expenseType.substring(0, 1).toUpperCase()
                        + expenseType.substring(1).toLowerCase();

                params += "expenseId=" + mTimeline.id + "&expense_type=" + expenseType;
            } else {
                script = "createLogbookExpense.json";
            }

            // The data JSON is URL-encoded and appended to the parameter string, after any update
            // parameters.
            params += "&data=" + Utils.encode(paramDataSet.toString());

            Request.INSTANCE
                    .makeRequest(
                            script,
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
                                                            .string.logbook_expense_detail_message_save_success,
                                                    Toast.LENGTH_SHORT)
                                                    .show();

                                            // On success the wait indicator is left up and the
                                            // activity finishes with RESULT_OK. This is skipped
                                            // when the fragment was detached while the request
                                            // ran.
                                            if (getActivity() != null) {
                                                getActivity().setResult(Activity.RESULT_OK);
                                                getActivity().finish();
                                            }

                                        } else {
                                            mLoading.dismissWait();
                                            Toast.makeText(
                                                    Application.getApplication(),
                                                    R
                                                            .string.logbook_expense_detail_message_save_error,
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    } catch (JSONException e) {
                                        // A response without a status only dismisses the wait
                                        // indicator and logs; no message is shown.
                                        mLoading.dismissWait();
                                        Log.e("SendChanges", "parse error", e);
                                    }
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley errors show the generic save error and dismiss the
                                    // wait indicator.
                                    Toast.makeText(
                                            Application.getApplication(),
                                            R.string.logbook_expense_detail_message_save_error,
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
        // Any non-empty text field counts as a change, so a loaded record with filled fields also
        // reports true. The time picker is not checked.
        return !mPrice.getText().isEmpty()
                || !mPurposeFuel.getText().isEmpty()
                || !mPlaceAddress.getText().isEmpty()
                || !mNoteView.getText().isEmpty();
    }
}
