/*
 * Shows an HRV unit's sensor readings at four points (ambient, indoor, fresh and waste). Each
 * point has a temperature and a humidity with their units, and the current temperature mode is
 * shown as well. newInstance passes the device id, and onCreate uses it to fetch the device's
 * details schema and, for a device with exactly one room, a summary of that room's data.
 * onCreateView then binds each view and fills it from whichever of those two fields is set.
 * Nothing is read again after creation, so the screen shows the values stored when it was built.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummary;

import io.realm.Realm;

import net.jablonet.mobile.R;

public class VentilationFragment extends Fragment {

	private TextView sensorTemperatureAmbient;
	private TextView sensorTemperatureAmbientUnit;
	private TextView sensorHumidityAmbient;
	private TextView sensorHumidityAmbientUnit;

	private TextView sensorTemperatureIndoor;
	private TextView sensorTemperatureIndoorUnit;
	private TextView sensorHumidityIndoor;
	private TextView sensorHumidityIndoorUnit;

	private TextView sensorTemperatureFresh;
	private TextView sensorTemperatureFreshUnit;
	private TextView sensorHumidityFresh;
	private TextView sensorHumidityFreshUnit;

	private TextView sensorTemperatureWaste;
	private TextView sensorTemperatureWasteUnit;
	private TextView sensorHumidityWaste;
	private TextView sensorHumidityWasteUnit;

	private ImageView iconTemperatureMode;
	private TextView textTemperatureMode;

	/**
	 * Holds the per-point readings and the shared unit strings of the device details. It stays
	 * null when no device matched the id.
	 */
	private HeatingUnitDetailsSchema schemaData;
	/**
	 * Summary of the room data, set only when the device has exactly one non-null room.
	 */
	private HeatingUnitHRVDataSummary summaryData;
	private Realm realm;

	/**
	 * Argument key shared by newInstance and onCreate.
	 */
	private static final String DEVICE_ID = "DEVICE_ID";

	/**
	 * Stores the device id in the fragment arguments, which onCreate reads back.
	 */
	public static VentilationFragment newInstance(String deviceID) {
		VentilationFragment fragment = new VentilationFragment();
		Bundle bundle = new Bundle();
		bundle.putString(DEVICE_ID, deviceID);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Reads the HeatingUnitDevice of the id passed to newInstance from the default Realm. With
		// no such device stored, both fields stay null and the views keep their layout text. The
		// Realm stays open until onDestroy, because onCreateView reads the managed schema object.
		realm = Realm.getDefaultInstance();
		HeatingUnitDevice deviceData = realm.where(HeatingUnitDevice.class).equalTo("id", getArguments().getString(DEVICE_ID)).findFirst();

		if (deviceData != null) {
			schemaData = deviceData.realmGet$details().realmGet$schema();

			// The summary is taken only when there is exactly one room. With zero rooms, or with
			// two or more, summaryData stays null and the mode icon and text are hidden.
			if (deviceData.realmGet$rooms() != null && deviceData.realmGet$rooms().size() == 1 && deviceData.realmGet$rooms().get(0) != null) {
				// Wraps the room's summary so that its temperature_mode field can drive the mode
				// switch in onCreateView.
				summaryData = new HeatingUnitHRVDataSummary(
						deviceData.realmGet$rooms().get(0).realmGet$data().realmGet$summary()
				);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the Realm opened in onCreate. Realm objects such as schemaData can't be read
		// after it is closed.
		realm.close();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_hrv_ventilation, container, false);



		sensorTemperatureAmbient = (TextView) view.findViewById(R.id.sensor_ambient_temperature);
		if (schemaData != null) {
			// Temperatures pass 1 as the second argument to Utils.roundNumber and are shown
			// through String.valueOf.
			sensorTemperatureAmbient.setText(String.valueOf(Utils.roundNumber(schemaData.realmGet$ambient().realmGet$temp(), 1)));
		}

		sensorTemperatureAmbientUnit = (TextView) view.findViewById(R.id.sensor_ambient_temperature_unit);
		if (schemaData != null) {
			// Every temperature unit view shows the same units.temp string, and every humidity
			// unit view shows units.humidity.
			sensorTemperatureAmbientUnit.setText(schemaData.realmGet$units().realmGet$temp());
		}

		sensorHumidityAmbient = (TextView) view.findViewById(R.id.sensor_ambient_humidity);
		if (schemaData != null) {
			// Humidity passes 0 to Utils.roundNumber and is cast to int, so it shows as a whole
			// number, such as 45 rather than 45.0. The cast drops any remaining fraction toward
			// zero.
			sensorHumidityAmbient.setText(String.valueOf((int)Utils.roundNumber(schemaData.realmGet$ambient().realmGet$humidity(), 0)));
		}

		sensorHumidityAmbientUnit = (TextView) view.findViewById(R.id.sensor_ambient_humidity_unit);
		if (schemaData != null) {
			sensorHumidityAmbientUnit.setText(schemaData.realmGet$units().realmGet$humidity());
		}


		sensorTemperatureIndoor = (TextView) view.findViewById(R.id.sensor_indoor_temperature);
		if (schemaData != null) {
			sensorTemperatureIndoor.setText(String.valueOf(Utils.roundNumber(schemaData.realmGet$indoor().realmGet$temp(), 1)));
		}

		sensorTemperatureIndoorUnit = (TextView) view.findViewById(R.id.sensor_indoor_temperature_unit);
		if (schemaData != null) {
			sensorTemperatureIndoorUnit.setText(schemaData.realmGet$units().realmGet$temp());
		}

		sensorHumidityIndoor = (TextView) view.findViewById(R.id.sensor_indoor_humidity);
		if (schemaData != null) {
			sensorHumidityIndoor.setText(String.valueOf((int)Utils.roundNumber(schemaData.realmGet$indoor().realmGet$humidity(), 0)));
		}

		sensorHumidityIndoorUnit = (TextView) view.findViewById(R.id.sensor_indoor_humidity_unit);
		if (schemaData != null) {
			sensorHumidityIndoorUnit.setText(schemaData.realmGet$units().realmGet$humidity());
		}

		sensorTemperatureFresh = (TextView) view.findViewById(R.id.sensor_fresh_temperature);
		if (schemaData != null) {
			sensorTemperatureFresh.setText(String.valueOf(Utils.roundNumber(schemaData.realmGet$fresh().realmGet$temp(), 1)));
		}

		sensorTemperatureFreshUnit = (TextView) view.findViewById(R.id.sensor_fresh_temperature_unit);
		if (schemaData != null) {
			sensorTemperatureFreshUnit.setText(schemaData.realmGet$units().realmGet$temp());
		}

		sensorHumidityFresh = (TextView) view.findViewById(R.id.sensor_fresh_humidity);
		if (schemaData != null) {
			sensorHumidityFresh.setText(String.valueOf((int)Utils.roundNumber(schemaData.realmGet$fresh().realmGet$humidity(), 0)));
		}

		sensorHumidityFreshUnit = (TextView) view.findViewById(R.id.sensor_fresh_humidity_unit);
		if (schemaData != null) {
			sensorHumidityFreshUnit.setText(schemaData.realmGet$units().realmGet$humidity());
		}


		sensorTemperatureWaste = (TextView) view.findViewById(R.id.sensor_waste_temperature);
		if (schemaData != null) {
			sensorTemperatureWaste.setText(String.valueOf(Utils.roundNumber(schemaData.realmGet$waste().realmGet$temp(), 1)));
		}

		sensorTemperatureWasteUnit = (TextView) view.findViewById(R.id.sensor_waste_temperature_unit);
		if (schemaData != null) {
			sensorTemperatureWasteUnit.setText(schemaData.realmGet$units().realmGet$temp());
		}

		sensorHumidityWaste = (TextView) view.findViewById(R.id.sensor_waste_humidity);
		if (schemaData != null) {
			sensorHumidityWaste.setText(String.valueOf((int)Utils.roundNumber(schemaData.realmGet$waste().realmGet$humidity(), 0)));
		}

		sensorHumidityWasteUnit = (TextView) view.findViewById(R.id.sensor_waste_humidity_unit);
		if (schemaData != null) {
			sensorHumidityWasteUnit.setText(schemaData.realmGet$units().realmGet$humidity());
		}

		iconTemperatureMode = (ImageView) view.findViewById(R.id.icon_temperature_mode);
		textTemperatureMode = (TextView) view.findViewById(R.id.text_temperature_mode);
		if (summaryData != null) {

			// Each of the five listed modes sets its own icon and label. Any other value hides
			// both views, just as a missing summary does below.
			switch (summaryData.temperature_mode) {
				case DEFAULT:
					iconTemperatureMode.setImageResource(R.drawable.icon_page_hrv_default);
					textTemperatureMode.setText(R.string.devices_detail_hrv_temperaturemode_hrv);
					break;
				case HEATING:
					iconTemperatureMode.setImageResource(R.drawable.icon_page_hrv_warming);
					textTemperatureMode.setText(R.string.devices_detail_hrv_temperaturemode_heating);
					break;
				case COOLING:
					iconTemperatureMode.setImageResource(R.drawable.icon_page_hrv_coolbreeze);
					textTemperatureMode.setText(R.string.devices_detail_hrv_temperaturemode_coolbreeze);
					break;
				case BYPASS:
					iconTemperatureMode.setImageResource(R.drawable.icon_page_hrv_bypass);
					textTemperatureMode.setText(R.string.devices_detail_hrv_temperaturemode_bypass);
					break;
				case WINTER:
					iconTemperatureMode.setImageResource(R.drawable.icon_page_hrv_winter);
					textTemperatureMode.setText(R.string.devices_about_hrv_schema_mode_winter);
					break;

				default:
					iconTemperatureMode.setVisibility(View.GONE);
					textTemperatureMode.setVisibility(View.GONE);
					break;
			}
		} else {
			iconTemperatureMode.setVisibility(View.GONE);
			textTemperatureMode.setVisibility(View.GONE);
		}

		return view;
	}
}
