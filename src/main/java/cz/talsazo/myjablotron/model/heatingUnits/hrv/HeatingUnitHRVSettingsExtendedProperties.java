/*
 * Holds the extended settings of an HRV unit, stored in Realm and filled by Gson. auto and boost
 * keep their nested objects. bypass, cooling and heating arrive as raw strings and are parsed into
 * HeatingUnitStatusWithNotAvailable only when read.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;

import io.realm.RealmObject;

public class HeatingUnitHRVSettingsExtendedProperties extends RealmObject {
	/**
	 * Gson fills this from the JSON key "auto"; renaming the Java field does not change that
	 * mapping.
	 */
	@SerializedName("auto") public HeatingUnitSettingsExtendedPropertiesHRVAuto auto;

	/**
	 * The raw strings are kept as stored. Each getter returns whatever
	 * HeatingUnitStatusWithNotAvailable.fromString gives for the stored value, including when that
	 * value is null.
	 */
	@SerializedName("bypass") private String bypasss;

	@SerializedName("cooling") private String cool;

	@SerializedName("heating") private String heat;

	/**
	 * This field has no SerializedName, so under Gson's default naming it maps to the JSON key of
	 * the same name, boost.
	 */
	public HeatingUnitSettingsExtendedPropertiesHRVBoost boost;

	/**
	 * Parses cool again on every call; the parsed cooling state is not cached.
	 */
	public HeatingUnitStatusWithNotAvailable getCooling() {
		return HeatingUnitStatusWithNotAvailable.fromString(cool);
	}

	public HeatingUnitStatusWithNotAvailable getHeating() {
		return HeatingUnitStatusWithNotAvailable.fromString(heat);
	}

	public HeatingUnitStatusWithNotAvailable getBypass() {
		return HeatingUnitStatusWithNotAvailable.fromString(bypasss);
	}
}
