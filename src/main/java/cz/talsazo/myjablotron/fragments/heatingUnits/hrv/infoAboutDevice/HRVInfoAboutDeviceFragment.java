/*
 * Shows read-only details of one heat-recovery unit, loaded from the default Realm by the ID
 * passed to newInstance. onCreate looks up the device once and copies its details, links, message
 * summary and two scaled times into fields. onCreateView reads only those fields, showing or
 * hiding each row according to whether its value is present. onClick opens the link behind a
 * button in an external viewer. The Realm stays open from onCreate to onDestroy because the cached
 * fields are live Realm objects.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary;

import io.realm.Realm;

import net.jablonet.mobile.R;

public class HRVInfoAboutDeviceFragment extends Fragment implements View.OnClickListener {

	// PARAMS
	private static final String DEVICE_ID = "DEVICE_ID";

	// DATA
	private HeatingUnitDetails detailsData;
	private HeatingUnitLinks linksData;
	private HeatingUnitMessagesSummary messagesSummary;
	private long timeUpdated;
	/**
	 * -1 marks "not loaded": it stays so when the device is missing, and onCreateView then hides
	 * the connection and last-sync row.
	 */
	private long timeOffset = -1;
	private Realm realm;

	// CODE

	public static HRVInfoAboutDeviceFragment newInstance(String deviceId) {
		// Passing the ID through arguments rather than a field lets the framework rebuild the
		// fragment with the same device after recreation.
		HRVInfoAboutDeviceFragment fragment = new HRVInfoAboutDeviceFragment();

		Bundle args = new Bundle();
		args.putString(DEVICE_ID, deviceId);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * LIFECYCLE
	 */

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Opened here and closed in onDestroy; the device and the objects taken from it are only
		// readable while this instance is open.
		realm = Realm.getDefaultInstance();

		// findFirst yields null when no device has this ID, which the next check handles.
		HeatingUnitDevice device = realm.where(HeatingUnitDevice.class)
				.equalTo("id", getArguments().getString(DEVICE_ID))
				.findFirst();

		// After finish() the fragment may still get onCreateView; every data field is then null,
		// so all detail rows and link buttons hide and the status falls back to OK.
		if (device == null) {
			Utils.showSimpleErrorToast();
			getActivity().finish();
			return;
		}

		detailsData = device.realmGet$details();
		linksData = device.realmGet$links();
		// A device may have no messages; a null summary is shown as the OK status.
		messagesSummary = device.realmGet$messages() != null
				? device.realmGet$messages().realmGet$summary() : null;
		// Both values are multiplied by a long literal, so the math is done in long and large
		// values cannot overflow int; e.g. 1700 becomes 1,700,000.
		timeUpdated = device.realmGet$settings().realmGet$last_synced() * 1000L;
		timeOffset = device.realmGet$time_offset() * 1000L;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (realm != null) {
			realm.close();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hrv_info_about_device, container, false);

		// Serial number
		TextView serialNo = view.findViewById(R.id.value_serial_number),
				labelSerialNo = view.findViewById(R.id.title_serial_number);
		// Each detail row hides its label together with its value, so no orphaned caption is left.
		if (detailsData != null && detailsData.realmGet$serial_no() != null) {
			serialNo.setText(detailsData.realmGet$serial_no());
		} else {
			serialNo.setVisibility(View.GONE);
			labelSerialNo.setVisibility(View.GONE);
		}

		// Hardware revision
		TextView revisionHW = view.findViewById(R.id.value_revision_hw),
				labelRevisionHW = view.findViewById(R.id.title_revision_hw);
		if (detailsData != null && detailsData.realmGet$hw_revision() != null) {
			revisionHW.setText(detailsData.realmGet$hw_revision());
		} else {
			revisionHW.setVisibility(View.GONE);
			labelRevisionHW.setVisibility(View.GONE);
		}

		// Firmware revision
		TextView revisionFW = view.findViewById(R.id.value_revision_fw),
				labelRevisionFW = view.findViewById(R.id.title_revision_fw);
		// Unlike the serial and hardware rows, an empty firmware string also hides the row.
		if (detailsData != null && detailsData.realmGet$fw_version() != null && !detailsData.realmGet$fw_version().isEmpty()) {
			revisionFW.setVisibility(View.VISIBLE);
			labelRevisionFW.setVisibility(View.VISIBLE);
			revisionFW.setText(detailsData.realmGet$fw_version());
		} else {
			revisionFW.setVisibility(View.GONE);
			labelRevisionFW.setVisibility(View.GONE);
		}

		// Connection & last synchronization
		TextView connectionAndLastSync = view.findViewById(R.id.value_connect_and_last_synchronization),
				labelConnectionAndLastSync = view.findViewById(R.id.title_connect_and_last_synchronization);
		if (detailsData != null && detailsData.realmGet$cloud() != null && detailsData.realmGet$cloud().getStatus() != null) {
			// The row needs both a positive sync time and a loaded offset; a missing device leaves
			// timeOffset at -1 and hides it.
			if (timeUpdated > 0 && timeOffset > -1) {
				labelConnectionAndLastSync.setVisibility(View.VISIBLE);
				connectionAndLastSync.setVisibility(View.VISIBLE);
				switch (detailsData.realmGet$cloud().getStatus()) {
					case CONNECTED:
						connectionAndLastSync.setText(getString(R.string.devices_about_hrv_device_connection_connected) + ", " + TextHelper.formatTime(timeUpdated, 0L));
						break;
					case DISCONNECTED:
						connectionAndLastSync.setText(getString(R.string.devices_about_hrv_device_connection_disconnected) + ", " + TextHelper.formatTime(timeUpdated, 0L));
						break;
					case UNKNOWN:
						connectionAndLastSync.setText(getString(R.string.devices_about_hrv_device_connection_unknown) + ", " + TextHelper.formatTime(timeUpdated, 0L));
						break;
				}
			} else {
				labelConnectionAndLastSync.setVisibility(View.GONE);
				connectionAndLastSync.setVisibility(View.GONE);
			}
		} else {
			labelConnectionAndLastSync.setVisibility(View.GONE);
			connectionAndLastSync.setVisibility(View.GONE);
		}

		// Recommended maintenance
		TextView maintenanceDevice = view.findViewById(R.id.value_maintenance_device),
				labelMaintenanceDevice = view.findViewById(R.id.title_maintenance_device);
		if (detailsData != null && detailsData.realmGet$maintenance() != null && detailsData.realmGet$maintenance().realmGet$date_recommended() > 0) {
			// The recommended date is shifted by the already scaled timeOffset before formatting;
			// the row is hidden when the date is zero or negative.
			maintenanceDevice.setText(getString(R.string.devices_about_hrv_device_maintenance_desc, TextHelper.getDateAndTimeString(detailsData.realmGet$maintenance().realmGet$date_recommended() + timeOffset)));
			labelMaintenanceDevice.setVisibility(View.VISIBLE);
			maintenanceDevice.setVisibility(View.VISIBLE);
		} else {
			labelMaintenanceDevice.setVisibility(View.GONE);
			maintenanceDevice.setVisibility(View.GONE);
		}

		// Green Savings
		TextView greenSavings = view.findViewById(R.id.green_savings);
		ImageView greenSavingsIcon = view.findViewById(R.id.green_savings_icon);
		if (detailsData != null && detailsData.realmGet$stats() != null && detailsData.realmGet$stats().realmGet$savings() != null) {
			String proSuperSupport = String.valueOf(detailsData.realmGet$stats().realmGet$savings().realmGet$value());
			String proSuperCO2 = String.valueOf(detailsData.realmGet$stats().realmGet$savings().realmGet$co2());
			// Both figures feed the savings string together with the energy unit and "g"; if
			// either string is empty, the text and its icon hide.
			if (!proSuperCO2.isEmpty() && !proSuperSupport.isEmpty()) {
				greenSavings.setVisibility(View.VISIBLE);
				greenSavingsIcon.setVisibility(View.VISIBLE);
				greenSavings.setText(getString(R.string.devices_about_hrv_device_green_savings, proSuperSupport, getString(R.string.app_value_unit_consumption_energy_kilowatts_per_hour), proSuperCO2, "g"));
			} else {
				greenSavings.setVisibility(View.GONE);
				greenSavingsIcon.setVisibility(View.GONE);
			}
		} else {
			greenSavings.setVisibility(View.GONE);
			greenSavingsIcon.setVisibility(View.GONE);
		}

		// Buttons
		ViewGroup buttonDownload = view.findViewById(R.id.button_downloads);
		if (linksData != null && linksData.realmGet$downloads() != null && !linksData.realmGet$downloads().isEmpty()) {
			buttonDownload.setVisibility(View.VISIBLE);
			// A click listener is set only when the link is non-empty, so onClick never sees a
			// button without a link.
			buttonDownload.setOnClickListener(this);
		} else {
			// INVISIBLE, unlike GONE on the other buttons, keeps this button's space in the
			// layout.
			buttonDownload.setVisibility(View.INVISIBLE);
		}

		ViewGroup buttonAboutProduct = view.findViewById(R.id.button_about_product);
		if (linksData != null && linksData.realmGet$page_product() != null && !linksData.realmGet$page_product().isEmpty()) {
			buttonAboutProduct.setVisibility(View.VISIBLE);
			buttonAboutProduct.setOnClickListener(this);
		} else {
			buttonAboutProduct.setVisibility(View.GONE);
		}

		ViewGroup buttonRecommend = view.findViewById(R.id.button_recommend);
		if (linksData != null && linksData.realmGet$recommend() != null && !linksData.realmGet$recommend().isEmpty()) {
			buttonRecommend.setVisibility(View.VISIBLE);
			buttonRecommend.setOnClickListener(this);
		} else {
			buttonRecommend.setVisibility(View.GONE);
		}

		ViewGroup buttonFeedback = view.findViewById(R.id.button_send_feedback);
		if (linksData != null && linksData.realmGet$feedback() != null && !linksData.realmGet$feedback().isEmpty()) {
			buttonFeedback.setVisibility(View.VISIBLE);
			buttonFeedback.setOnClickListener(this);
		} else {
			buttonFeedback.setVisibility(View.GONE);
		}

		// Status
		ViewGroup bgStatusInfoDevice = view.findViewById(R.id.bg_status_info_device);
		ImageView iconStatusInfoDevice = view.findViewById(R.id.icon_status);
		TextView titleStatusInfoDevice = view.findViewById(R.id.title_status);
		String appendMessage = "";
		// Failures take priority: with failures 2 and warnings 1 the background is the failure one
		// and the title is the two-failure text, a comma, then the one-warning text.
		if (messagesSummary != null && (messagesSummary.realmGet$failures() + messagesSummary.realmGet$warnings() != 0)) {
			if (messagesSummary.realmGet$failures() > 0) {
				bgStatusInfoDevice.setBackgroundResource(R.drawable.bg_status_info_device_failure);
				iconStatusInfoDevice.setImageResource(R.drawable.icon_page_failure);
				if (messagesSummary.realmGet$warnings() > 0) {
					appendMessage = ", " + getTextToWarnings(messagesSummary.realmGet$warnings());
				}
				titleStatusInfoDevice.setText(getTextToFailures(messagesSummary.realmGet$failures()) + appendMessage);
			} else if (messagesSummary.realmGet$warnings() > 0) {
				bgStatusInfoDevice.setBackgroundResource(R.drawable.bg_status_info_device_warning);
				iconStatusInfoDevice.setImageResource(R.drawable.icon_page_warning);
				titleStatusInfoDevice.setText(getTextToWarnings(messagesSummary.realmGet$warnings()));
			}
		} else {
			// Reached when there is no summary or both counts sum to zero.
			bgStatusInfoDevice.setBackgroundResource(R.drawable.bg_status_info_device_ok);
			iconStatusInfoDevice.setImageResource(R.drawable.icon_page_ok);
			titleStatusInfoDevice.setText(R.string.devices_about_hrv_status_ok);
		}

		return view;
	}

	/**
	 * Counts 1 to 9 each use their own resource so translations can inflect the noun; any other
	 * count, such as 0 or 12, uses the plural resource, formatted with the number as text.
	 */
	private String getTextToWarnings(int count) {
		String countString = String.valueOf(count);
		switch (count) {
			case 1:
				return getString(R.string.devices_about_hrv_status_warnings_1, countString);
			case 2:
				return getString(R.string.devices_about_hrv_status_warnings_2, countString);
			case 3:
				return getString(R.string.devices_about_hrv_status_warnings_3, countString);
			case 4:
				return getString(R.string.devices_about_hrv_status_warnings_4, countString);
			case 5:
				return getString(R.string.devices_about_hrv_status_warnings_5, countString);
			case 6:
				return getString(R.string.devices_about_hrv_status_warnings_6, countString);
			case 7:
				return getString(R.string.devices_about_hrv_status_warnings_7, countString);
			case 8:
				return getString(R.string.devices_about_hrv_status_warnings_8, countString);
			case 9:
				return getString(R.string.devices_about_hrv_status_warnings_9, countString);
		}
		return getString(R.string.devices_about_hrv_status_warnings_plural, countString);
	}

	/**
	 * Same selection as getTextToWarnings, using the failure resources: 3 picks the three-failure
	 * text, 15 the plural one.
	 */
	private String getTextToFailures(int count) {
		String countString = String.valueOf(count);
		switch (count) {
			case 1:
				return getString(R.string.devices_about_hrv_status_failures_1, countString);
			case 2:
				return getString(R.string.devices_about_hrv_status_failures_2, countString);
			case 3:
				return getString(R.string.devices_about_hrv_status_failures_3, countString);
			case 4:
				return getString(R.string.devices_about_hrv_status_failures_4, countString);
			case 5:
				return getString(R.string.devices_about_hrv_status_failures_5, countString);
			case 6:
				return getString(R.string.devices_about_hrv_status_failures_6, countString);
			case 7:
				return getString(R.string.devices_about_hrv_status_failures_7, countString);
			case 8:
				return getString(R.string.devices_about_hrv_status_failures_8, countString);
			case 9:
				return getString(R.string.devices_about_hrv_status_failures_9, countString);
		}
		return getString(R.string.devices_about_hrv_status_failures_plural, countString);
	}

	@Override
	public void onClick(View view) {
		// linksData is non-null here, because onCreateView attached this listener only after
		// checking the matching link.
		switch (view.getId()) {
			case R.id.button_about_product: {
				openLink(linksData.realmGet$page_product());
				break;
			}
			case R.id.button_downloads: {
				openLink(linksData.realmGet$downloads());
				break;
			}
			case R.id.button_recommend: {
				openLink(linksData.realmGet$recommend());
				break;
			}
			case R.id.button_send_feedback: {
				openLink(linksData.realmGet$feedback());
				break;
			}
		}
	}

	private void openLink(String link) {
		if (!link.startsWith("http://") && !link.startsWith("https://")) {
			link = "http://" + link;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		startActivity(intent);
	}
}
