/*
 * Backs an edit screen for one logbook route of a vehicle, or for a bulk edit of several routes at
 * once. The host activity supplies the record, the bulk data and a wait indicator through
 * interfaces bound in onAttach, and onActivityCreated picks the mode from whether bulk data
 * exists. In single mode, map initialisation leads to onMapReady, which fills the form and starts
 * loaders for people and the stored timeline. Loader results flow through onLoadFinished into
 * setData and the driver selector. Saving validates the form, posts JSON to a create, update or
 * bulk-update endpoint, and finishes the activity with RESULT_OK when the server reports success.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.OnLoading;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.common.VehicleRecordInterface;
import cz.talsazo.myjablotron.model.Driver;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.model.Route;
import cz.talsazo.myjablotron.model.SearchedAddress;
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.talsazo.myjablotron.provider.TimelineMeta;
import cz.talsazo.myjablotron.view.AutoCompleteAddress;
import cz.talsazo.myjablotron.view.BackAwareEditText;
import cz.talsazo.myjablotron.view.CheckboxView;
import cz.talsazo.myjablotron.view.DateTimePicker;
import cz.talsazo.myjablotron.view.MapView;
import cz.talsazo.myjablotron.view.NoteView;
import cz.talsazo.myjablotron.view.SummaryList;
import cz.talsazo.myjablotron.view.SummaryTextNumeric;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the loader callback for both cursor queries it starts, and exposes hasChanges to the
 * host through LogbookVehicleInterface.
 */
public class LogbookVehicleRouteEditFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, LogbookVehicleInterface {
    private static final String TAG = "LogbookVehicleRouteEditFragment";

    /**
     * Loader ids; onLoadFinished tells the two cursors apart by these values, so they must stay
     * distinct.
     */
    private static final int LOADER_DRIVER = 0;
    private static final int LOADER_ROUTE = 1;

    private MapView mMapView;
    private AutoCompleteAddress mDepartureAddress;
    private AutoCompleteAddress mArrivalAddress;
    private DateTimePicker mDepartureTime;
    private DateTimePicker mArrivalTime;
    private CheckboxView mPrivateRoute;
    private SummaryList mDrivers;
    private SummaryTextNumeric mLength;
    private LinearLayout mNonBulkEditContainer;
    private NoteView mNoteView;

    private VehicleRecordInterface mInterface;
    private LogbookInterface mLogbookInterface;
    private OnLoading mLoading;

    private ScrollView mScrollView;
    private LinearLayout mLayout;

    /**
     * Drivers offered in the selector, rebuilt on every driver load; it is an empty list when no
     * people rows exist.
     */
    private List<People> mListDrivers;

    private boolean displayLoading;
    /**
     * True when the host supplied bulk route data; it switches saving to sendBulkData and skips
     * validation.
     */
    private boolean mIsBulkEdit = false;
    /**
     * Record being edited, or null when a new route is being created; most branches in setData and
     * the validators depend on this null check.
     */
    private Timeline mTimeline;
    private Route mBulkEditRouteData;

    /**
     * Selector id of the "unauthorized driver" entry, which is always placed first in the
     * single-edit list and second in the bulk list.
     */
    private final String DRIVER_ID_UNAUTHORIZED = "-1";
    /**
     * Selector id of the blank first entry in bulk mode; it parses to 0, and sendBulkData omits
     * the Driver object when the id is 0.
     */
    private final String DRIVER_ID_EMPTY = "0";

    public LogbookVehicleRouteEditFragment() {
    }

    /**
     * Arguments are an empty bundle because all record data comes from the host activity's
     * interfaces, not from fragment arguments.
     */
    public static LogbookVehicleRouteEditFragment newInstance(){
        LogbookVehicleRouteEditFragment f = new LogbookVehicleRouteEditFragment();
        f.setArguments(new Bundle());

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement all three interfaces; otherwise these casts throw
        // ClassCastException when the fragment attaches.
        mInterface = (VehicleRecordInterface) activity;
        mLogbookInterface=(LogbookInterface) activity;
        mLoading=(OnLoading) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // show options menu
        setHasOptionsMenu(true);

        displayLoading = true;
        // The timeline and bulk data are read here rather than in onAttach, after the views from
        // onCreateView exist, because initBulkData and initMap write to those views straight away.
        mTimeline = mInterface.getTimeline();
        mBulkEditRouteData = mInterface.getBulkRouteData();
        ((JAActivity) getActivity()).getSupportActionBar().setTitle(R.string.logbook_timeline_route_detail_title);

        // Bulk mode never calls initMap, so the map-driven loading in onMapReady is not started
        // from this path; the form is filled from the bulk data only.
        if (mBulkEditRouteData != null) {
            mIsBulkEdit = true;
            initBulkData();
        } else {
            initMap();
        }
    }

    /**
     * Gives the map the timeline only for continuous records. A null record type counts as
     * continuous, while mileage and monthlyStatus records get no timeline but the map is still
     * initialised.
     */
    private void initMap() {
        // view map only for continuous records
        if (mInterface.getLifetimeType() == null
                || (mInterface.getLifetimeType() != Lifetime.RecordType.mileage
                && mInterface.getLifetimeType() != Lifetime.RecordType.monthlyStatus)) {
            mMapView.setTimeline(mTimeline);
        }

        // connect map view to google map api (return by onMapReady when map is fully initiated)
        mMapView.initMap();
    }

    /**
     * Hides the single-record section and preloads only the fields that a bulk update can change:
     * the private flag, the notes and the driver.
     */
    private void initBulkData() {
        mNonBulkEditContainer.setVisibility(View.GONE);

        if (mBulkEditRouteData != null) {
            mPrivateRoute.setValue(mBulkEditRouteData.isPrivate);
            mNoteView.setText(mBulkEditRouteData.notes);

            // Converts the bulk Driver into a People object so that initBulkDriversSelector can
            // preselect it by id; with no driver, the blank entry at index 0 is selected instead.
            People driver = null;
            if (mBulkEditRouteData.driver != null) {
                driver = new People();
                driver.id = mBulkEditRouteData.driver.driverId;
                driver.name = mBulkEditRouteData.driver.name;
             }

            initBulkDriversSelector(mBulkEditRouteData.drivers, driver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Units for the length field come from the stored "Distance" string and are shown with two
        // decimal places; setEmptyValue runs before setData puts any real value in.
        View view = inflater.inflate(R.layout.logbook_vehicle_route_edit_fragment, null, false);

        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mLayout = (LinearLayout) view.findViewById(kswr.libs.views.R.id.layout);

        mMapView = (MapView) view.findViewById(R.id.logbook_detail_route_map);

        mDepartureAddress = (AutoCompleteAddress) view.findViewById(R.id.logbook_detail_route_departure_address);
        mDepartureTime = (DateTimePicker) view.findViewById(R.id.logbook_detail_route_departure_time);
        mArrivalAddress = (AutoCompleteAddress) view.findViewById(R.id.logbook_detail_route_arrival_address);
        mArrivalTime = (DateTimePicker) view.findViewById(R.id.logbook_detail_route_arrival_time);
        mDrivers = (SummaryList) view.findViewById(R.id.logbook_detail_route_drivers);
        mNoteView = (NoteView) view.findViewById(R.id.logbook_detail_route_note);
        mPrivateRoute = (CheckboxView) view.findViewById(R.id.logbook_detail_route_private_route);
        mLength = (SummaryTextNumeric) view.findViewById(R.id.logbook_detail_route_length);

        String units = StoreHelper.INSTANCE.getString("Distance");
        mLength.setAppendedText(units);
        mLength.setCountDecimalPlaces(2);
        mLength.setEmptyValue();

        mNonBulkEditContainer = (LinearLayout) view.findViewById(R.id.logbook_detail_route_non_bulk_edit);

        return view;
    }

    /**
     * Runs once the map is ready. For a new route it fills the form with defaults, refreshes the
     * server people list and loads drivers. For an existing record it loads the stored timeline
     * first; setData then runs from onLoadFinished, because it needs that fresh record.
     */
    public void onMapReady() {
        if (mTimeline == null) {
            setData();
            downloadLogbookDrivers();
            getLoaderManager().initLoader(LOADER_DRIVER, null, this);
        } else {
            getLoaderManager().initLoader(LOADER_ROUTE, null, this);
            getLoaderManager().initLoader(LOADER_DRIVER, null, this);
        }
    }

    /**
     * Flattens a preference tree depth-first into the given list. Categories and screens are
     * walked recursively and only leaf preferences are added; the same list instance is returned
     * so calls can be chained.
     */
    private ArrayList<Preference> getPreferenceList(Preference p, ArrayList<Preference> list) {
        if (p instanceof PreferenceCategory || p instanceof PreferenceScreen) {
            PreferenceGroup pGroup = (PreferenceGroup) p;
            int pCount = pGroup.getPreferenceCount();
            for (int i = 0; i < pCount; i++) {
                getPreferenceList(pGroup.getPreference(i), list); // recursive call
            }
        } else {
            list.add(p);
        }
        return list;
    }

    /**
     * Fills every single-edit field and sets up its listeners. It is called with a null timeline
     * for a new route, or after the route loader has produced one. Each field falls back to a
     * default when there is no timeline or the stored value is zero.
     */
    private void setData() {
        if (mTimeline != null) {
            // Closes the wait indicator only when editing; for a new route it is closed by the
            // driver download response instead.
            mLoading.dismissWait();
        }

        mDepartureAddress.setEnabled(true);
        mDepartureAddress.setHint(getString(R.string.logbook_record_detail_placeholder_place));

        if (mTimeline != null) {
            mDepartureAddress.setAddress(mTimeline.startStreet, mTimeline.startCity, mTimeline.startCountry, new LatLng(mTimeline.startLat, mTimeline.startLon));
            mDepartureAddress.setText(getDepartureFormattedPlace(mTimeline));
        }

        mDepartureAddress.setOnTextChangedListener(new AutoCompleteAddress.OnTextChangedListener() {
            @Override
            public void onTextChanged(String inputAddress) {
                // The map pin is cleared on typing only for new or manually created routes, since
                // recorded routes keep the pins taken from their track.
                if (mTimeline == null || mTimeline.isManuallyCreated) {
                    Log.d("PlaceTextChanged", "departure");
                    mMapView.removeStartPinOnMap();
                }
            }
        });

        // A start time of 0 is treated as unset and replaced with the current time; the arrival
        // time uses the same rule below.
        if (mTimeline != null && mTimeline.startTime != 0) {
            mDepartureTime.setTime(mTimeline.startTime);
        } else {
            mDepartureTime.setTime(Utils.getCurrentTime());
        }

        if (mTimeline != null) {
            mArrivalAddress.setAddress(mTimeline.street, mTimeline.city, mTimeline.country, new LatLng(mTimeline.endLat, mTimeline.endLon));
        }

        mArrivalAddress.setHint(getString(R.string.logbook_record_detail_placeholder_place));
        if (mTimeline != null) {
            mArrivalAddress.setText(getArrivalFormattedPlace(mTimeline));
        }

        mArrivalAddress.setOnTextChangedListener(new AutoCompleteAddress.OnTextChangedListener() {
            @Override
            public void onTextChanged(String inputAddress) {
                if (mTimeline == null || mTimeline.isManuallyCreated) {
                    Log.d("PlaceTextChanged", "arrival");
                    mMapView.removeEndPinOnMap();
                }
            }
        });


        if (mTimeline != null && mTimeline.time != 0) {
            mArrivalTime.setTime(mTimeline.time);
        } else {
            mArrivalTime.setTime(Utils.getCurrentTime());
        }

        if (mTimeline != null) {
            // A new route starts at 0.0 length; an existing one shows its stored distance.
            mLength.setValue(mTimeline.distance);
        } else {
            mLength.setValue(0.0);
        }
        // The listener is registered before the initial value is set below. The private-route
        // notes on the address fields are toggled only for existing records, while the map overlay
        // follows the checkbox in both cases.
        mPrivateRoute.setOnCheckChangeListener(new CheckboxView.OnCheckChangeListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                Log.d("setChecked listener", "");
                if (mPrivateRoute.isChecked()) {
                    if (mTimeline != null) {
                        mDepartureAddress.setShowPrivateRouteNote(true);
                        mArrivalAddress.setShowPrivateRouteNote(true);
                    }
                    mMapView.addMapOverlayPrivateRoute();
                } else {
                    if (mTimeline != null) {
                        mDepartureAddress.setShowPrivateRouteNote(false);
                        mArrivalAddress.setShowPrivateRouteNote(false);
                    }
                    mMapView.removeMapOverlayPrivateRoute();
                }
            }
        });

        // Applies the stored private flag explicitly in both branches, so the overlay and the
        // address notes match the record even if setValue does not fire the listener.
        if (mTimeline != null && mTimeline.isPrivate) {
            Log.d("setChecked if", mTimeline.isPrivate + "");
            mPrivateRoute.setValue(mTimeline.isPrivate);
            if (mTimeline != null) {
                mDepartureAddress.setShowPrivateRouteNote(true);
                mArrivalAddress.setShowPrivateRouteNote(true);
            }
            mMapView.addMapOverlayPrivateRoute();
        } else {
            Log.d("setChecked else", "false");
            mPrivateRoute.setValue(false);
            if (mTimeline != null) {
                mDepartureAddress.setShowPrivateRouteNote(false);
                mArrivalAddress.setShowPrivateRouteNote(false);
            }
            mMapView.removeMapOverlayPrivateRoute();
        }

        // Choosing a departure suggestion pins it (for editable routes) and moves focus to the
        // arrival field with the keyboard shown, so the user can continue straight to the
        // destination.
        mDepartureAddress.setOnItemSelectedListener(new AutoCompleteAddress.OnItemSelectedListener() {
            @Override
            public void onItemSelected(SearchedAddress address) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                if (mTimeline == null || mTimeline.isManuallyCreated) {
                    mMapView.setStartPlacePinOnMap(address);
                }
                // set focus on arrival editText after selected place on departure AD
                mDepartureAddress.clearFocus();
                mArrivalAddress.requestFoc();
                imm.showSoftInput(mArrivalAddress.getEditText(), InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Choosing an arrival suggestion ends address entry: the keyboard is hidden and focus
        // moves to the container so that no text field stays focused.
        mArrivalAddress.setOnItemSelectedListener(new AutoCompleteAddress.OnItemSelectedListener() {
            @Override
            public void onItemSelected(SearchedAddress address) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                if (mTimeline == null || mTimeline.isManuallyCreated) {
                    mMapView.setEndPlacePinOnMap(address);
                }
                Log.d("Autocomplete", "onItemSelected");
                // set focus on ScrollView
                mScrollView.requestFocus();
                mLayout.requestFocus();
            }
        });


        // Back and Enter in the note field both move focus to the container; only Enter also hides
        // the keyboard.
        mNoteView.setOnPressedListener(new BackAwareEditText.BackPressedListener() {
            @Override
            public void onImeBack(BackAwareEditText backAwareEditText) {
                // set focus on ScrollView
                mScrollView.requestFocus();
                mLayout.requestFocus();
            }

            @Override
            public void onImeEnter(BackAwareEditText backAwareEditText) {
                // set focus on ScrollView
                mScrollView.requestFocus();
                mLayout.requestFocus();
                // hide keyboard after enter pressed
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        });

        if (mTimeline != null) {
            mNoteView.setText(mTimeline.notes);
        }
    }

    /**
     * Joins the non-empty start street, city and country with ", ", reading them from mTimeline.
     * Example: street "Main 1", city "Brno", no country gives "Main 1, Brno, ", and trimming the
     * last two characters leaves "Main 1, Brno". If all three are empty the buffer stays empty and
     * "" is returned.
     */
    private String getDepartureFormattedPlace(Timeline timeline) {
        String address = "";

        ArrayList<String> templist = new ArrayList<>();

        StringBuilder sb = new StringBuilder();

        if (!TextHelper.isEmpty(mTimeline.startStreet)) {
            templist.add(mTimeline.startStreet);
        }

        if (!TextHelper.isEmpty(mTimeline.startCity)) {
            templist.add(mTimeline.startCity);
        }

        if (!TextHelper.isEmpty(mTimeline.startCountry)) {
            templist.add(mTimeline.startCountry);
        }

        for (String s : templist) {
            sb.append(s).append(", ");
        }

        // Any added part makes the buffer at least three characters long (one character plus ",
        // "), so this test is true exactly when there is a trailing separator to remove.
        if (sb.length() > 2) {
            sb.deleteCharAt(sb.length() - 1).deleteCharAt(sb.length() - 1).toString();
            address = sb.toString();
        }
        return address;
    }

    /**
     * Same joining and trimming as getDepartureFormattedPlace, but for the end street, city and
     * country of mTimeline.
     */
    private String getArrivalFormattedPlace(Timeline timeline) {
        String address = "";

        ArrayList<String> templist = new ArrayList<>();

        StringBuilder sb = new StringBuilder();

        if (!TextHelper.isEmpty(mTimeline.street)) {
            templist.add(mTimeline.street);
        }

        if (!TextHelper.isEmpty(mTimeline.city)) {
            templist.add(mTimeline.city);
        }

        if (!TextHelper.isEmpty(mTimeline.country)) {
            templist.add(mTimeline.country);
        }

        for (String s : templist) {
            sb.append(s).append(", ");
        }

        if (sb.length() > 2) {
            sb.deleteCharAt(sb.length() - 1).deleteCharAt(sb.length() - 1).toString();
            address = sb.toString();
        }
        return address;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ClearFocus", "onPause");
        // Clears focus from whichever view holds it in the activity window, so no field keeps
        // focus while the fragment is paused.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {
            Log.d("ClearFocus", "onPause - v != null");
            v.clearFocus();
        }

    }

    /**
     * callback driver's data
     *
     * @param udata   List<People> - vyfiltrovani uzivatele,
     *                popr. null pokud nejsou k dispoci zadn data
     */
    public void onDriversLoaded(ArrayList<People> udata) {
        Log.d("onDriversLoaded", "");
        // A null list means the people table has no rows; only the unauthorized entry is then
        // offered.
        if (udata != null) {
            mListDrivers = new ArrayList<>();
            for (People p : udata) {
                // Skips people with status 0. When the record has a driver, it also skips the
                // person with that driver id, so that person is not listed twice after being
                // prepended below.
                if ((mTimeline == null || mTimeline.driver == null || mTimeline.driverId != p.id)
                        && p.status != 0) {
                    mListDrivers.add(p);
                }
            }
            People d = null;
            // The record's own driver is placed at the front and preselected only when it has a
            // name, a non-zero id and the record status is non-zero.
            if (mTimeline != null && !TextHelper.isEmpty(mTimeline.driver) && mTimeline.driverId != 0 && mTimeline.status != 0) {
                d = new People();
                d.id = mTimeline.driverId;
                d.name = mTimeline.driver;
                mListDrivers.add(0, d);
            }
            initDriversSelector(mListDrivers, d);

        } else {
            mListDrivers = new ArrayList<>();
            initEmptyDriversSelector();
        }
    }

    /**
     * Builds parallel name and id arrays with the unauthorized entry at index 0 and the drivers
     * shifted by one. Example: drivers A(id 5) and B(id 7) with current driver B give ids
     * ["-1","5","7"] and select index 2.
     */
    private void initDriversSelector(List<People> drivers, People currentDriver) {
        String[] drivercs = new String[drivers.size() + 1];
        String[] driveridcs = new String[drivers.size() + 1];

        driveridcs[0] = DRIVER_ID_UNAUTHORIZED;
        drivercs[0] = getString(R.string.logbook_unauthorized_driver);

        for (int i = 0; i < drivers.size(); i++) {
            driveridcs[i + 1] = "" + drivers.get(i).id;
            drivercs[i + 1] = drivers.get(i).name;
        }
        this.mDrivers.setListData(drivercs, driveridcs);

        // With an empty driver list, no value is set here. If the current driver's id is not found
        // in the list, no value is set either.
        if (drivers.size() > 0) {
            if (currentDriver != null) {
                for (int i = 0; i < driveridcs.length; i++) {
                    // Integer.valueOf is unboxed for the comparison with the int id, so this
                    // compares numbers, not object identity.
                    if (Integer.valueOf(driveridcs[i]) == currentDriver.id) {
                        mDrivers.setValue(i);
                        break;
                    }
                }
            } else {
                mDrivers.setValue(0);
            }
        }
    }

    /**
     * Fallback selector with the unauthorized entry as its only item, selected by default.
     */
    private void initEmptyDriversSelector() {
        String[] drivercs = null;
        String[] driveridcs = null;

        driveridcs = new String[1];
        drivercs = new String[1];

        driveridcs[0] = DRIVER_ID_UNAUTHORIZED;
        drivercs[0] = getResources().getString(R.string.logbook_unauthorized_driver);

        mDrivers.setListData(drivercs, driveridcs);
        mDrivers.setValue(0);
    }

    /**
     * Bulk variant with two fixed entries: a blank one (id "0", meaning no driver change) at index
     * 0 and the unauthorized entry at index 1, so the drivers start at index 2. A null list is
     * treated as empty.
     */
    private void initBulkDriversSelector(List<People> drivers, People currentDriver) {
        if (drivers == null) {
            drivers = new ArrayList<>();
        }

        String[] drivercs = new String[drivers.size() + 2];
        String[] driveridcs = new String[drivers.size() + 2];

        driveridcs[0] = DRIVER_ID_EMPTY;
        drivercs[0] = "";
        driveridcs[1] = DRIVER_ID_UNAUTHORIZED;
        drivercs[1] = getString(R.string.logbook_unauthorized_driver);

        for (int i = 0; i < drivers.size(); i++) {
            driveridcs[i + 2] = "" + drivers.get(i).id;
            drivercs[i + 2] = drivers.get(i).name;
        }

        // The list data is set only when there is at least one driver, so with no drivers the
        // selector keeps whatever content it already had.
        if (drivers.size() > 0) {
            this.mDrivers.setListData(drivercs, driveridcs);

            if (currentDriver != null) {
                for (int i = 0; i < driveridcs.length; i++) {
                    if (Integer.valueOf(driveridcs[i]) == currentDriver.id) {
                        mDrivers.setValue(i);
                        break;
                    }
                }
            } else {
                mDrivers.setValue(0);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.logbook_edit_record_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Bulk saves skip validation entirely, while single saves go through isValidData first.
        // Either way the save item is reported as handled, even when validation fails.
        if (item.getItemId() == R.id.save_record) {
            if (mIsBulkEdit) {
                Route updatedData = getUpdatedBulkData();
                sendBulkData(updatedData);
            } else if (isValidData()) {
                sendChanges();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the edited values into mBulkEditRouteData itself and returns that same object. The
     * selector id string is parsed to an int, so the blank entry gives 0 and the unauthorized
     * entry gives -1.
     */
    private Route getUpdatedBulkData() {
        Route data = mBulkEditRouteData;

        data.isPrivate = mPrivateRoute.isChecked();
        data.notes = mNoteView.getText();

        Driver driver = new Driver();
        driver.driverId = Integer.parseInt(mDrivers.getValueID());
        driver.name = mDrivers.getValueName();
        data.driver = driver;

        return data;
    }

    /**
     * Checks, in order, the trimmed departure text, the trimmed arrival text and then the time
     * order; the first failure shows a toast and stops. Equal times fail as well, for example
     * 10:00 to 10:00.
     */
    private boolean isValidDepartureArrivalTime() {
        if (TextHelper.isEmpty(mDepartureAddress.getEditText().getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.logbook_route_detail_save_error_none_start_point,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextHelper.isEmpty(mArrivalAddress.getEditText().getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.logbook_route_detail_save_error_none_finish_point,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (mDepartureTime.getTime() >= mArrivalTime.getTime()) {
            Toast.makeText(getActivity(), R.string.logbook_route_detail_save_error_startlowerthanend, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Address and time checks are skipped only for a private route that edits an existing record;
     * public routes and new private routes must pass them.
     */
    private boolean isValidData() {
        boolean isPrivate = mPrivateRoute.isChecked();
        if (isPrivate == false) {
            if (isValidDepartureArrivalTime() == false) {
                return false;
            }
        } else if (isPrivate == true && mTimeline == null) {
            if (isValidDepartureArrivalTime() == false) {
                return false;
            }
        }

        // A negative length is rejected only for existing records that were not created manually.
        if (mTimeline != null && !mTimeline.isManuallyCreated && mLength.getValue() < 0) {
            Toast.makeText(getActivity(), R.string.logbook_route_detail_save_error_none_lenght, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * provede update skupiny tras
     *
     * @param routeData údaje k nastavení
     */
    private void sendBulkData(Route routeData) {
        // Any failure while building the request, such as a JSON error, ends in the generic error
        // toast, which also closes the wait indicator.
        try {
            mLoading.showWait();

            JSONObject journey = new JSONObject();

            journey.put("ServiceId", routeData.serviceId);
            journey.put("IsPrivate", routeData.isPrivate);

            // RouteIds is sent only when ids are present, and Driver only when a non-blank entry
            // was chosen (driver id not 0). Notes are always sent.
            if (routeData.ids != null && routeData.ids.length > 0) {
                JSONArray routeIds = new JSONArray();
                for (int i = 0; i < routeData.ids.length; i++) {
                    routeIds.put(routeData.ids[i]);
                }
                journey.put("RouteIds", routeIds);
            }

            if (routeData.driver != null && routeData.driver.driverId != 0) {
                JSONObject obj = new JSONObject();
                obj.put("Id", routeData.driver.driverId);
                obj.put("Name", routeData.driver.name);
                journey.put("Driver", obj);
            }

            journey.put("Notes", routeData.notes);

            String url = "updateLogbookRouteBulk.json";
            // The bulk payload is URL-encoded into the data parameter next to serviceId and the
            // fixed route_type=log.
            String params = "serviceId=" + routeData.serviceId
                    + "&route_type=log"
                    + "&data=" + Utils.encode(journey.toString());

            Request.INSTANCE.makeRequest(url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("status")) {
                            // The response can arrive after the fragment has left its activity, so
                            // it finishes the activity only while one is still attached. On
                            // success the wait indicator is left to close with the finishing
                            // activity.
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            showError(Application.getApplication().getString(R.string.app_message_error_default));
                        }
                    } catch (JSONException e) {
                        showError(Application.getApplication().getString(R.string.app_message_error_default));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showError(Application.getApplication().getString(R.string.app_message_error_default));
                }
            });

        } catch (Exception e) {
            showError(getString(R.string.app_message_error_default));
        }
    }

    /**
     * send changes to api to create record
     */
    public void sendChanges() {
        try {
            mLoading.showWait();
            JSONObject data = new JSONObject();

            JSONArray jRoutesData = new JSONArray();

            jRoutesData.put(getDepartureData());
            jRoutesData.put(getArrivalData());

            data.put("RouteData", jRoutesData);

            data.put("IsPrivate", mPrivateRoute.isChecked());

            data.put("ServiceId", mLogbookInterface.getLogbook().id);

            data.put("Distance", mLength.getValue());

            JSONObject objd = new JSONObject();
            // The driver id comes from the selector id string, so the unauthorized entry is sent
            // as Id -1.
            objd.put("Id", Integer.parseInt(mDrivers.getValueID()));
            objd.put("Name", mDrivers.getValueName());

            data.put("Driver", objd);

            data.put("Notes", mNoteView.getText());

            data.put("Status", 1);

            String params;
            String restUrl;

            if (mTimeline != null) {
                // update

                params = "";

                // A route id of -1 from the map view means none is known; the parameter is then
                // omitted and the query string begins with "&route_type".
                if (mMapView.getRouteID()!=-1)
                {
                    params+="routeId="+mMapView.getRouteID();
                }

                params += "&route_type=log"
                        + "&data=" + Utils.encode(data.toString());
                restUrl = "updateLogbookRoute.json";
            } else {
                // add
                params = "&data=" + Utils.encode(data.toString());

                restUrl = "createLogbookRoute.json";
            }

            Request.INSTANCE.makeRequest(
                    restUrl,
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.getBoolean("status")) {
                                    Toast.makeText(Application.getApplication(), R.string.logbook_timeline_message_save_success, Toast.LENGTH_SHORT).show();

                                    if (getActivity() != null) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }

                                } else {
                                    // show errors
                                    if (response.has("error_message")) {
                                        showError(response.getString("error_message"));
                                    } else if (response.has("error_status")) {
                                        showError(response.getString("error_status"));
                                    } else {
                                        showError(Application.getApplication().getString(R.string.logbook_route_detail_message_save_error));
                                    }
                                }
                            } catch (JSONException e) {
                                showError(Application.getApplication().getString(R.string.logbook_route_detail_message_save_error));
                                Log.e("SendChanges", "parse error", e);

                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showError(Application.getApplication().getString(R.string.logbook_route_detail_message_save_error));
                            Log.e("SendChanges", "error", error);

                        }
                    }

            );
        } catch (Exception e) {
            showError(getString(R.string.logbook_route_detail_message_save_error));
            Log.e("SendChanges", "error", e);

        }
    }

    /**
     * Uses the application context for the toast so it still works once the fragment is detached,
     * and always closes the wait indicator so the screen is not left blocked.
     */
    private void showError(String error) {
        Toast.makeText(Application.getApplication(), error, Toast.LENGTH_SHORT).show();
        mLoading.dismissWait();
    }


    /**
     * Describes the start point. With an autocomplete selection it sends the address parts, plus
     * Lat and Lon when a location is known. With free text only, the typed text goes into Street,
     * with empty Country, City and ZipCode and no coordinates. Time comes from the departure
     * picker in both cases.
     */
    public JSONObject getDepartureData()
            throws JSONException {
        JSONObject obj = new JSONObject();

        SearchedAddress selectedAddress = mDepartureAddress.getAddress();
        if (selectedAddress != null) {
            obj.put("Country", selectedAddress.country);
            obj.put("City", selectedAddress.city);
            obj.put("Street", selectedAddress.street);
            obj.put("ZipCode", selectedAddress.zipCode);
            if (selectedAddress.location != null) {
                obj.put("Lat", selectedAddress.location.latitude);
                obj.put("Lon", selectedAddress.location.longitude);
            }
        } else {
            obj.put("Country", "");
            obj.put("City", "");
            obj.put("ZipCode", "");
            obj.put("Street", mDepartureAddress.getEditText().getText().toString());
        }

        obj.put("Time", mDepartureTime.getTime());

        return obj;
    }

    private void downloadLogbookDrivers() {
        String params;
        // Sends the stored people checksum so the server can report whether the list changed since
        // the last download.
        params = "&checksum=" + Utils.encode(StoreHelper.INSTANCE.getString("LOGBOOK_PEOPLE_CHECKSUM"));

        Request.INSTANCE.makeRequest(
                "getLogbookUser.json",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // save checksum
                            String checksum;
                            if (response.has("Checksum")) {
                                checksum = response.getString("Checksum");
                                StoreHelper.INSTANCE.saveString("LOGBOOK_PEOPLE_CHECKSUM", checksum);
                            }

                            // When the server reports "updated", the whole people table is
                            // replaced: every row is deleted, then the new list is inserted. An
                            // updated but empty list therefore leaves the table empty.
                            if (response.has("data_status") && response.has("People")) {
                                String data_status = response.getString("data_status");
                                JSONArray users = response.getJSONArray("People");

                                // actualize people in db if data updated (status==updated)
                                if (data_status.equals("updated")) {
                                    // update
                                    Log.d("", "Updating people");
                                    PeopleMeta.deleteAll();
                                    // insert people
                                    if (users.length() > 0) {
                                        PeopleMeta.insert(users);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            Log.e("LogbookVehicleRouteEditFragment", "downloadLogbookDrivers", e);
                        }
                        // The wait indicator is closed after each successful response, even when
                        // parsing fails; the error listener only logs.
                        mLoading.dismissWait();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(null, error.toString());
                    }
                });

    }


    /**
     * Mirrors getDepartureData for the destination, taking its address and time from the arrival
     * field and picker.
     */
    public JSONObject getArrivalData() throws JSONException {
        JSONObject obj = new JSONObject();

        SearchedAddress selectedAddress = mArrivalAddress.getAddress();
        if (selectedAddress != null) {
            obj.put("Country", selectedAddress.country);
            obj.put("City", selectedAddress.city);
            obj.put("Street", selectedAddress.street);
            obj.put("ZipCode", selectedAddress.zipCode);
            if (selectedAddress.location != null) {
                obj.put("Lat", selectedAddress.location.latitude);
                obj.put("Lon", selectedAddress.location.longitude);
            }
        } else {
            obj.put("Country", "");
            obj.put("City", "");
            obj.put("ZipCode", "");
            obj.put("Street", mArrivalAddress.getEditText().getText().toString());
        }

        obj.put("Time", mArrivalTime.getTime());

        return obj;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int code, Bundle extras) {
        Loader<Cursor> loader = null;

        if (code == LOADER_DRIVER) {
            loader = PeopleMeta.getLoader(getActivity());
        } else if (code == LOADER_ROUTE) {
            // The route loader is started only from the branch of onMapReady where mTimeline is
            // non-null, so its id and type are available here. Unknown loader ids get a null
            // loader.
            loader = TimelineMeta.getLoaderWithId(getActivity(), mTimeline.id, mTimeline.timelineType);

        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Turns every driver row into a People object and passes the list on; a null or empty
        // cursor becomes a null list, which yields the selector with only the unauthorized entry.
        if (loader.getId() == LOADER_DRIVER) {
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<People> users = new ArrayList<>();
                do {
                    People item = PeopleMeta.make(cursor);
                    users.add(item);
                } while (cursor.moveToNext());

                onDriversLoaded(users);
            } else {
                onDriversLoaded(null);
            }
        } else if (loader.getId() == LOADER_ROUTE) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is used. The loaded record replaces mTimeline and is handed
                // back to the host before setData and the map refresh read it.
                mTimeline = TimelineMeta.make(cursor);
                mInterface.setTimeline(mTimeline);
                setData();
                mMapView.refreshData();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public boolean hasChanges() {
        // Because && binds tighter than ||, the length counts as a change only when its value is
        // neither -1 nor 0. Any non-empty address or note text, or a checked private box, also
        // counts.
        return !mArrivalAddress.getText().isEmpty() ||
                !mDepartureAddress.getText().isEmpty() ||
                mLength.getValue() != -1 && mLength.getValue() != 0 ||
                mPrivateRoute.isChecked() ||
                !mNoteView.getText().isEmpty();
    }
}
