/*
 * Lets the user create or edit a fuel expense in a vehicle logbook, using the timeline record,
 * logbook and loading indicator supplied by the host activity. onCreateView wires the fields and
 * keeps total price, amount and price per unit consistent with each other. onActivityCreated reads
 * the timeline and starts the map. Once onMapReady runs, an existing record is reloaded through a
 * loader before the fields are filled, while a new one is filled at once. Saving validates the
 * values and posts JSON to a create or update endpoint, and the activity finishes on success; a
 * null mTimeline means a new record throughout.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import cz.talsazo.myjablotron.view.SummaryTextString;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LogbookVehicleFuelExpenseEditFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, Preference.OnPreferenceChangeListener, LogbookVehicleInterface {

	private MapView mMapView;
	private AutoCompleteAddress mPlaceAddress;
	private DateTimePicker mPlaceTime;
	private SummaryTextNumeric mPrice;
	private SummaryTextNumeric mPricePerUnit;
	private SummaryTextNumeric mAmount;
	private SummaryTextString mTypeFuel;
	private NoteView mNoteView;
	/**
	 * Cleared whenever a different date is picked, and sent as "Tachometr" only while
	 * mileageLayout is visible and this text is non-empty.
	 */
	private EditText mileage;

	private VehicleRecordInterface mInterface;
	private LogbookInterface mLogbookInterface;

	/**
	 * Null for a new record; after the loader finishes it is replaced by the freshly read row.
	 */
	private Timeline mTimeline;
	private Logbook mLogbook;

	private ScrollView mScrollView;
	private LinearLayout mLayout;
	/**
	 * Made visible in onActivityCreated only when there is no timeline, so the mileage reading is
	 * offered only for new records.
	 */
	private LinearLayout mileageLayout;
private TextView tachometerTitle;
	/**
	 * True while the address text comes from a set or selected place; the next text change removes
	 * the map pin and clears the flag.
	 */
	private boolean mIsSetPlace;
	private OnLoading mLoading;

	/**
	 * The arguments bundle is empty; everything the fragment needs comes from the host activity
	 * interfaces.
	 */
	public static LogbookVehicleFuelExpenseEditFragment newInstance() {
		LogbookVehicleFuelExpenseEditFragment fragment = new LogbookVehicleFuelExpenseEditFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private int mileageFrom = 10;
	private int mileageTo = 10000;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container argument is not used for layout parameters.
		View v = inflater.inflate(R.layout.logbook_vehicle_expense_fuel_edit_fragment, null, false);

		mScrollView = (ScrollView) v.findViewById(R.id.scroll_view);
		mLayout = v.findViewById(kswr.libs.views.R.id.layout);
		tachometerTitle = v.findViewById(R.id.tachometerTitle);
		tachometerTitle.setText(getString(R.string.logbook_lifetime_mileage_end_month_create_mileage));
		mMapView = (MapView) v.findViewById(R.id.logbook_detail_expense_fuel_map);
		mPlaceAddress = (AutoCompleteAddress) v.findViewById(R.id.logbook_detail_expense_fuel_place_address);
		mPlaceTime = (DateTimePicker) v.findViewById(R.id.logbook_detail_expense_fuel_place_time);
		// Picking a different date or time empties the mileage field, so the user must enter the
		// reading again for the new moment.
		mPlaceTime.setOnDateTimeChanged(new DateTimePicker.OnDateTimeChanged() {
			@Override
			public void onDateTimeChanged(long oldDatetime, long newDatetime) {
				if (oldDatetime != newDatetime) {
					mileage.setText("");
				}
			}
		});
		mTypeFuel = (SummaryTextString) v.findViewById(R.id.logbook_detail_expense_fuel_type);
		mPrice = (SummaryTextNumeric) v.findViewById(R.id.logbook_detail_expense_fuel_price);
		mAmount = (SummaryTextNumeric) v.findViewById(R.id.logbook_detail_expense_fuel_amount);
		mPricePerUnit = (SummaryTextNumeric) v.findViewById(R.id.logbook_detail_expense_fuel_price_per_unit);
		mileageLayout = v.findViewById(R.id.mileageLayout);
		mileage = v.findViewById(R.id.logbook_detail_expense_fuel_mileage);
		mNoteView = (NoteView) v.findViewById(R.id.logbook_detail_expense_fuel_note);

		mNoteView.setOnPressedListener(new BackAwareEditText.BackPressedListener() {

			@Override
			public void onImeBack(BackAwareEditText backAwareEditText) {
				mScrollView.requestFocus();  // need to remove focus on editText
				mLayout.requestFocus();
			}

			@Override
			public void onImeEnter(BackAwareEditText backAwareEditText) {
				mScrollView.requestFocus();  // need to remove focus on editText
				mLayout.requestFocus();

				// getActivity() and getView() are dereferenced directly, so this callback assumes
				// the fragment is still attached.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			}

		});

		mPlaceAddress.setHint(getString(R.string.logbook_record_detail_placeholder_place));
		// Leaving the address field moves focus to the note and opens the keyboard for it.
		mPlaceAddress.setOnFocusLostListener(new InlineEditText.OnFocusLost() {

			@Override
			public void onLostFocus() {
				mNoteView.requestFoc();

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(mNoteView.getEditText(), 0);
			}

		});

		mPrice.setAppendedText(LogbookUtils.getCurrency());
		mPrice.setCountDecimalPlaces(2);
		mPrice.setEmptyValue();
		// Handles a new total price. With all three values present, price per unit becomes total /
		// amount, e.g. 600 / 40 = 15. With total and unit price, amount becomes 600 / 15 = 40.
		// With total and amount, unit price is derived as in the first case. Each divisor has
		// passed a hasValue check, so it is above 0.00001.
		mPrice.setOnChangeListener(new SummaryTextNumeric.OnChangeListener() {
			@Override
			public void onChangeListener(double value) {
				double volume = mAmount.getValue();
				double price2 = mPricePerUnit.getValue();
				double price = mPrice.getValue();

				if (hasAllThreeValues()) { // has three values
					double sum = price / volume;
					Log.d("prefSetValue", "1 value: " + sum);
					mPricePerUnit.setValue(sum);
				} else if (hasValuePriceTotal() && hasValuePricePerUnit()) { // new price_total change
					double sum = price / price2;
					Log.d("prefSetValue", "2 value: " + sum);
					mAmount.setValue(sum);
				} else if (hasValuePriceTotal() && hasValueAmount()) { // new price_total change
					double sum = price / volume;
					Log.d("prefSetValue", "3 value: " + sum);
					mPricePerUnit.setValue(sum);
				}
			}
		});

		mAmount.setAppendedText(LogbookUtils.getFuelUnit());
		mAmount.setCountDecimalPlaces(2);
		mAmount.setEmptyValue();
		// Handles a new amount. With all three values present, the unit price is recalculated from
		// the total. With amount and unit price only, total becomes 15 * 40 = 600. With amount and
		// total only, the unit price is derived by division.
		mAmount.setOnChangeListener(new SummaryTextNumeric.OnChangeListener() {
			@Override
			public void onChangeListener(double value) {
				double volume = mAmount.getValue();
				double price2 = mPricePerUnit.getValue();
				double price = mPrice.getValue();

				if (hasAllThreeValues()) { // has three values
					double sum = price / volume;
					Log.d("prefSetValue", "7 value: " + sum);
					mPricePerUnit.setValue(sum);
				} else if (hasValueAmount() && hasValuePricePerUnit()) { // new volume change
					double sum = price2 * volume;
					Log.d("prefSetValue", "8 value: " + sum);
					mPrice.setValue(sum);
				} else if (hasValueAmount() && hasValuePriceTotal()) {
					// new volume change
					double sum = price / volume;
					Log.d("prefSetValue", "9 value: " + sum);
					mPricePerUnit.setValue(sum);
				}

			}
		});

		mPricePerUnit.setAppendedText(LogbookUtils.getPricePerUnit(getActivity()));
		mPricePerUnit.setCountDecimalPlaces(2);
		mPricePerUnit.setEmptyValue();
		// Handles a new price per unit. With a total present, with or without an amount, amount
		// becomes total / unit price, e.g. 600 / 15 = 40. With only an amount, the total becomes
		// unit price * amount.
		mPricePerUnit.setOnChangeListener(new SummaryTextNumeric.OnChangeListener() {

			@Override
			public void onChangeListener(double value) {
				double amount = mAmount.getValue();
				double pricePerUnit = mPricePerUnit.getValue();
				double priceTotal = mPrice.getValue();

				if (hasAllThreeValues()) { // has three values
					// New pricePerUnit change
					double sum = priceTotal / pricePerUnit;
					Log.d("prefSetValue", "4 value: " + sum);
					mAmount.setValue(sum);
				} else if (hasValuePricePerUnit() && hasValuePriceTotal()) {
					// New pricePerUnit change
					double sum = priceTotal / pricePerUnit;
					Log.d("prefSetValue", "5 value: " + sum);
					mAmount.setValue(sum);
				} else if (hasValuePricePerUnit() && hasValueAmount()) {
					// New pricePerUnit change
					double sum = pricePerUnit * amount;
					Log.d("prefSetValue", "6 value: " + sum);
					mPrice.setValue(sum);
				}
			}
		});

		return v;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// The host activity must implement all three interfaces, otherwise these casts throw
		// ClassCastException.
		mInterface = (VehicleRecordInterface) activity;
		mLogbookInterface = (LogbookInterface) activity;
		mLoading = (OnLoading) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needed so onCreateOptionsMenu is called and the save item appears.
		setHasOptionsMenu(true);

		mTimeline = mInterface.getTimeline();
		if (mTimeline == null) {
			mileageLayout.setVisibility(View.VISIBLE);
		}

		mLogbook = mLogbookInterface.getLogbook();

		((JAActivity) getActivity()).getSupportActionBar().setTitle(R.string.logbook_timeline_fuel_detail_title);
		initMap();
	}

	private void initMap() {
		// The timeline is handed to the map only when the lifetime type is null or is neither
		// mileage nor monthlyStatus; initMap runs in every case.
		if (mInterface.getLifetimeType() != null &&
				(mInterface.getLifetimeType() == Lifetime.RecordType.mileage || mInterface.getLifetimeType() == Lifetime.RecordType.monthlyStatus)) {
		} else {
			mMapView.setTimeline(mTimeline);
		}
		mMapView.initMap();
	}

	/**
	 * Loader id 0 reads the stored row for an existing timeline; a new record has nothing to load
	 * and is filled from defaults.
	 */
	public void onMapReady() {
		if (mTimeline != null ) {
			getLoaderManager().initLoader(0, null, this);
		} else {
			setData();
		}
	}

	private void setData()
	{
		// The flag is set before the place is shown, so the first later edit of the address
		// removes the pin tied to the stored place.
		if (mTimeline != null) {
			mIsSetPlace = true;
			mPlaceAddress.setPlace(mTimeline.place, new LatLng(mTimeline.expenseLat, mTimeline.expenseLon));
		}

		mPlaceAddress.setOnTextChangedListener(new AutoCompleteAddress.OnTextChangedListener() {
			@Override
			public void onTextChanged(String text) {
				// The pin is removed only on the first change after a place was set, or when the
				// text becomes empty; the argument tells the map whether the field is empty.
				if (mIsSetPlace || TextHelper.isEmpty(text)) {
					Log.d("PlaceRemove", "onTextChanged: mIsSetPlace == " + mIsSetPlace + ", value == " + TextHelper.isEmpty(text));
					mMapView.removeFuelExpensePin(TextHelper.isEmpty(text));
				}
				mIsSetPlace = false;
			}
		});

		mPlaceAddress.setOnItemSelectedListener(new AutoCompleteAddress.OnItemSelectedListener() {
			@Override
			public void onItemSelected(SearchedAddress address) {
				mIsSetPlace = true;

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				// Selecting a suggestion pins that address on the map and moves focus to the note.
				mMapView.setFuelExpensePlacePinOnMap(address);
				mNoteView.requestFoc();
			}
		});

		// A stored time of 0 counts as missing, so such records and new ones start at the current
		// time.
		if (mTimeline != null && mTimeline.time != 0) {
			mPlaceTime.setTime(mTimeline.time);
		} else { // new record
			mPlaceTime.setTime(Utils.getCurrentTime());
		}

		// The record's own fuel type wins; otherwise the logbook's default is used only when it is
		// a non-empty string, else the view keeps its own value.
		if (mTimeline != null && !TextHelper.isEmpty(mTimeline.expenseFuelType)) { // edit
			mTypeFuel.setValue(mTimeline.expenseFuelType);
		} else if (!TextHelper.isEmpty(mLogbook.fuelType)) { // new // update fuelType only when some string
			mTypeFuel.setValue(mLogbook.fuelType);
		}

		// Numeric fields and notes are set only when editing; new records keep the empty values
		// set in onCreateView.
		if (mTimeline != null) mPrice.setValue(mTimeline.price);
		if (mTimeline != null) mAmount.setValue(mTimeline.volume);
		if (mTimeline != null) mPricePerUnit.setValue(mTimeline.pricePerUnit);
		if (mTimeline != null) mNoteView.setText(mTimeline.notes);

		// Ends the loading indicator once the fields are filled.
		mLoading.dismissWait();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("ClearFocus", "onPause");
		// Clears focus from whichever view holds it when the fragment pauses.
		View v = getActivity().getWindow().getCurrentFocus();
		if (v != null) {
			Log.d("ClearFocus", "onPause - v != null");
			v.clearFocus();
		}
	}

	// Loader

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only reached from onMapReady when mTimeline is non-null, so the id and type are
		// available.
		return TimelineMeta.getLoaderWithId(getActivity(), mTimeline.id, mTimeline.timelineType);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null or empty cursor leaves the fields unfilled and setData is not called.
		if (cursor != null && cursor.moveToFirst()) {
			mTimeline = TimelineMeta.make(cursor);
			mInterface.setTimeline(mTimeline);
			setData();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	// negative price, amount or pricePerUnit value is impossible to save

	private boolean isValidData()
	{
		// Zero passes this check; only values below zero block saving.
		if (mPricePerUnit.getValue() < 0 ||
				mAmount.getValue() < 0||
				mPrice.getValue() < 0) {
			Toast.makeText(getActivity(), getString(R.string.logbook_expense_fuel_save_error_not_filled, LogbookUtils.getCurrency()), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.logbook_edit_record_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The save item is reported as handled even when validation fails, so it never falls
		// through to the superclass.
		switch (item.getItemId()) {
			case R.id.save_record:
				if (isValidData()) {
					sendChanges();
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the request body from the current view values. The place text is sent as typed, while
	 * Lat and Lon are added only when the address has a resolved location. An existing record goes
	 * to the update endpoint with its id and capitalized expense type, and a new one goes to the
	 * create endpoint. Any exception while building, including a non-numeric mileage in
	 * Integer.valueOf, is caught below, which hides the loading indicator and shows the save
	 * error.
	 */
	public void sendChanges() {
		try {
			mLoading.showWait();

			JSONObject params = new JSONObject();
			params.put("ServiceId", mLogbookInterface.getLogbook().id);
			params.put("Time", mPlaceTime.getTime());
			params.put("Price", mPrice.getValue());
			params.put("Place", mPlaceAddress.getEditText().getText().toString());

			if (mPlaceAddress.getLocation() != null) {
				LatLng latLng = mPlaceAddress.getLocation();
				params.put("Lat", latLng.latitude);
				params.put("Lon", latLng.longitude);
			}

			JSONObject expenseData = new JSONObject();
			expenseData.put("FuelType", mTypeFuel.getValue());
			expenseData.put("PricePerUnit", mPricePerUnit.getValue());
			expenseData.put("Volume", mAmount.getValue());

			params.put("ExpenseType", "Fuel");
			params.put("ExpenseData", expenseData);
			params.put("Notes", mNoteView.getText());
			params.put("Status", 1);
			if (mileageLayout.getVisibility() == View.VISIBLE && !mileage.getText().toString().isEmpty()) {
				params.put("Tachometr", Integer.valueOf(mileage.getText().toString()));
			}

			String query = "";
			String url;

			if (mTimeline != null) {
				String typeStr = Expense.ExpenseType.fuel.toString();
				// Capitalizes the enum's string, e.g. "fuel" becomes "Fuel".
				String typeCapitalized = typeStr.substring(0, 1).toUpperCase() + typeStr.substring(1).toLowerCase();
				query = "expenseId=" + mTimeline.id + "&expense_type=" + typeCapitalized;
				url = "updateLogbookExpense.json";
			} else {
				url = "createLogbookExpense.json";
			}

			// For a new record the query is empty before this, so it starts with "&data=".
			query += "&data=" + Utils.encode(params.toString());

			Request.INSTANCE.makeRequest(url, query, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						// On success the loading indicator is not dismissed because the activity
						// finishes with RESULT_OK; the toast uses the application context, which
						// remains usable if the fragment has detached.
						if (response.getBoolean("status")) {
							Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_success, Toast.LENGTH_SHORT).show();
							if (getActivity() != null) {
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						} else {
							mLoading.dismissWait();
							Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_error,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						mLoading.dismissWait();
						Log.e("SendChanges", "parse error", e);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_error, Toast.LENGTH_SHORT).show();
					mLoading.dismissWait();
					Log.e("SendChanges", "error", error);
				}
			});
		} catch (Exception e) {
			mLoading.dismissWait();
			Toast.makeText(Application.getApplication(), R.string.logbook_expense_detail_message_save_error, Toast.LENGTH_SHORT).show();
			Log.e("SendChanges", "error", e);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returns false for every preference change.
		return false;
	}

	private boolean hasValuePricePerUnit() {
		// A value counts as entered only when it is above 0.00001, e.g. 0.000005 and every
		// negative value are treated as empty.
		return !isZero(mPricePerUnit.getValue(), 0.00001) && !(mPricePerUnit.getValue() < 0);
	}

	private boolean hasValuePriceTotal() {
		return !isZero(mPrice.getValue(), 0.00001) && !(mPrice.getValue() < 0);
	}

	private boolean hasValueAmount() {
		return !isZero(mAmount.getValue(), 0.00001) && !(mAmount.getValue() < 0);
	}

	private boolean hasAllThreeValues() {
		return hasValueAmount() && hasValuePricePerUnit() && hasValuePriceTotal();
	}

	@Override
	public boolean hasChanges() {
		// Reports changes as soon as any of the five text fields is non-empty; the fuel type, time
		// and mileage are not considered.
		return !mPrice.getText().isEmpty() || !mAmount.getText().isEmpty() || !mPricePerUnit.getText().isEmpty() || !mPlaceAddress.getText().isEmpty() || !mNoteView.getText().isEmpty();
	}

	private boolean isZero (double value, double threshold) {
		// Both bounds are inclusive, so exactly ±threshold counts as zero.
		return value >= -threshold && value <= threshold;
	}
}
