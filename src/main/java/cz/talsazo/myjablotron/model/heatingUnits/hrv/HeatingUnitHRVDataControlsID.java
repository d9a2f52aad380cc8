/*
 * Lists the control ids an HRV unit reports, grouped as modes, programs, value controls and
 * commands. Each constant carries the wire string that Gson also uses through SerializedName.
 * fromString turns a received string back into a constant, and getValueID and toString both return
 * that string.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitHRVDataControlsID {
	@SerializedName("scheduled") MODE_SCHEDULED("scheduled"),
	@SerializedName("auto") MODE_AUTO("auto"),
	@SerializedName("manual") MODE_MANUAL("manual"),

	@SerializedName("boost") PROGRAM_BOOST("boost"),
	@SerializedName("air_circulation") PROGRAM_AIR_CIRCULATION("air_circulation"),
	@SerializedName("overpressure") PROGRAM_OVERPRESSURE("overpressure"),
	@SerializedName("nightmode") PROGRAM_NIGHTMODE("nightmode"),
	@SerializedName("vacation") PROGRAM_VACATION("vacation"),
	@SerializedName("standby") PROGRAM_STANDBY("standby"),
	@SerializedName("party") PROGRAM_PARTY("party"),

	@SerializedName("control_temperature") CONTROL_TEMPERATURE("control_temperature"),
	@SerializedName("control_humidity") CONTROL_HUMIDITY("control_humidity"),
	@SerializedName("control_fan_power") CONTROL_FAN_POWER("control_fan_power"),

	@SerializedName("command_power_off") COMMAND_POWER_OFF("command_power_off"),
	@SerializedName("command_power_on") COMMAND_POWER_ON("command_power_on"),

	@SerializedName("command_device_reset") COMMAND_DEVICE_RESET("command_device_reset"),
	@SerializedName("command_device_reset_factory") COMMAND_DEVICE_RESET_FACTORY("command_device_reset_factory"),

	@SerializedName("command_maintenance_reset_filters") COMMAND_MAINTENANCE_RESET_FILTERS("command_maintenance_reset_filters");

	// ====================================================================================================
	// CONSTRUCTORS, INITIALIZERS, CREATORS & OTHERS

	private String value;

	HeatingUnitHRVDataControlsID(String value) {
		this.value = value;
	}

	/**
	 * Returns MODE_SCHEDULED whenever EnumUtils.searchEnum yields null. Callers therefore never
	 * get null, but they cannot tell an unmatched string from a real "scheduled".
	 */
	public static HeatingUnitHRVDataControlsID fromString(String value) {
		HeatingUnitHRVDataControlsID enumValue = EnumUtils.searchEnum(HeatingUnitHRVDataControlsID.class, value);
		if (enumValue == null) {
			return MODE_SCHEDULED;
		}
		return enumValue;
	}

	/**
	 * Returns the same string as toString.
	 */
	public String getValueID() {
		return this.value;
	}

	/**
	 * The wire string, as fromString matches it.
	 */
	@Override
	public String toString() {
		return value;
	}
}
