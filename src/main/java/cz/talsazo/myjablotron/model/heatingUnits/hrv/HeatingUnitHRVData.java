/*
 * Copies a Realm-backed HeatingUnitData into plain objects. The summary is wrapped in a
 * HeatingUnitHRVDataSummary, and each control entry is rebuilt as a HeatingUnitHRVDataControls
 * stored under its parsed id.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class HeatingUnitHRVData {
	public HeatingUnitHRVDataSummary summary;

	public Map<HeatingUnitHRVDataControlsID, HeatingUnitHRVDataControls> controls; //not realm

	public HeatingUnitHRVData(HeatingUnitData data) {

		Log.e("data", "toString:" + data);

		// A null source leaves both summary and controls null, so readers of this object must
		// check them before use.
		if (data == null) {
			return;
		}

		if (data.realmGet$summary() != null) {
			summary = new HeatingUnitHRVDataSummary(data.realmGet$summary());
		}

		// From here on controls is non-null; it stays empty when the source has no controls.
		controls = new HashMap<>();

		if (data.realmGet$controls() != null) {
			for (int i = 0; i < data.realmGet$controls().size(); i++) {
				HeatingUnitHRVDataControls controlsHRV = new HeatingUnitHRVDataControls();
				// An id that fromString does not recognise falls back to MODE_SCHEDULED.
				controlsHRV.id = HeatingUnitHRVDataControlsID.fromString(data.realmGet$controls().get(i).realmGet$id());
				controlsHRV.message = data.realmGet$controls().get(i).realmGet$message();
				controlsHRV.circuits = data.realmGet$controls().get(i).realmGet$circuits();
				controlsHRV.status = HeatingUnitDataControlsStatus.fromString(data.realmGet$controls().get(i).realmGet$status());
				controlsHRV.title = data.realmGet$controls().get(i).realmGet$title();
				controlsHRV.type = HeatingUnitHRVDataControlsType.fromString(data.realmGet$controls().get(i).getType().toString());

				controlsHRV.setProperties(data.realmGet$controls().get(i).getProperties());

				// Entries are keyed by parsed id. A later control with the same id replaces the
				// earlier one, and so does an unrecognised id that was mapped to MODE_SCHEDULED.
				controls.put(controlsHRV.id, controlsHRV);

			}

		}
	}

}
