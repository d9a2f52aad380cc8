/*
 * Serializable model of one segment of a device: identifiers, name, type and subtype, current and
 * next states, actions, information entries, status, HRV periphery data and UI flags. Each nested
 * enum keeps a wire string and offers a static lookup that compares the input with those strings
 * one at a time. Four of the five lookups turn null into a fallback constant; SegmentSubtype's
 * does not. findInformationByType searches the information entries by type.
 */
package cz.talsazo.myjablotron.model;

import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeripheryType;

import java.io.Serializable;
import java.util.HashMap;

public class Segment implements Serializable {
    public int deviceId;
    public int groupId;
    public String serverId;
    public String key;
    public String name;
    public long time;

    public SegmentType type;
    public SegmentSubtype subtype;
    public SegmentState state;
    public SegmentState nextSetState;
    public SegmentState nextUnsetState;
    public SegmentAction[] actions;
    public SegmentInformation[] information;
    public String[] segmentDependancy;
    public String deviceType;
    public int segmentIndex;
    public boolean isActive;
    public SegmentStatus status;
    public String clickMessage;

    public HeatingUnitHRVPeripheryType hrvPeripheryType;
    public HashMap<String, String> hrvPeripheryUnits;

    // is some segment in loading state?
    public boolean isLoading;

    public boolean isControllable;

    /**
     * Returns the first entry with the given type, or null when information is null, empty or has
     * no match.
     */
    public SegmentInformation findInformationByType(SegmentInformation.SegInformationType type) {
        if(information != null && information.length != 0) {
            for (SegmentInformation i : information) {
                if (i.type == type) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * One typed value of a segment with its unit and time, plus price-per-unit and
     * impulse-per-unit fields.
     */
    public static class SegmentInformation implements Serializable {

        public SegInformationType type;
        public String unit;
        public double value;
        public long time;
        public double price_per_unit;
        public int impulse_per_unit;

        public static enum SegInformationType implements Serializable{
            currencyUnit("currency_unit"),
            lowTariff("low_tariff"),
            highTariff("high_tariff"),

            temperature("temperature"),
            /**
             * none and unknown share the empty string; getSegInformationType returns none for null
             * and for any unmatched input and never returns unknown.
             */
            none(""),
            unknown(""),
            speed("speed"),
            counterHistory("counter_history"),

            temperatureEconomic("temperature_economic"),
            temperatureComfortable("temperature_comfortable"),
            temperatureHysteresis("temperature_hysteresis"),
            thermostatSelectedMode("thermostat_selected_mode");

            public String stringValue;

            SegInformationType(String stringValue) {
                this.stringValue = stringValue;
            }

            /**
             * Tests each known string in turn with exact, case-sensitive matching, e.g.
             * "low_tariff" gives lowTariff while "Low_Tariff" gives none.
             */
            public static SegInformationType getSegInformationType(String infoType) {
                if (infoType == null)
                    return none;
                else if (infoType.equals(lowTariff.stringValue))
                    return lowTariff;
                else if (infoType.equals(highTariff.stringValue))
                    return highTariff;
                else if (infoType.equals(temperature.stringValue))
                    return temperature;
                else if (infoType.equals(speed.stringValue))
                    return speed;
                else if (infoType.equals(currencyUnit.stringValue))
                    return currencyUnit;
                else if (infoType.equals(counterHistory.stringValue))
                    return counterHistory;
                else if (infoType.equals(temperatureComfortable.stringValue))
                    return temperatureComfortable;
                else if (infoType.equals(temperatureEconomic.stringValue))
                    return temperatureEconomic;
                else if (infoType.equals(temperatureHysteresis.stringValue))
                    return temperatureHysteresis;
                else if (infoType.equals(thermostatSelectedMode.stringValue))
                    return thermostatSelectedMode;
                else
                    return none;

            }
        }

    }


    public static class SegmentAction implements Serializable{
        public String action;
        public String segment;
        public String target;
    }


    /**
     * Unlike SegInformationType, status keeps a missing value (none) apart from an unrecognized
     * one (unknown).
     */
    public static enum SegmentStatus {
        timeout("timeout"),
        busy("busy"),
        ready("ready"),
        unknown("unknown"),
        disabled("disabled"),
        none("");

        private String stringValue;
        private SegmentStatus(String stringValue ) {
            this.stringValue = stringValue;
        }
        /**
         * null gives none; "ready", "disabled", "busy" and "timeout" map to their constants; every
         * other string, including "unknown" and "", gives unknown.
         */
        public static SegmentStatus getStatus(String statusString){
            if (statusString == null)
                return none;
            else if (statusString.equals(ready.stringValue))
                return ready;
            else if (statusString.equals(disabled.stringValue))
                return disabled;
            else if (statusString.equals(busy.stringValue))
                return busy;
            else if (statusString.equals(timeout.stringValue))
                return timeout;
            else
                return unknown;
        }


        /**
         * Returns the wire string, so none prints as an empty string.
         */
        public String toString() {
            return this.stringValue;
        }
    }

    /**
     * The two fallbacks both print as an empty string but come from different inputs: none from
     * null, unknown from an unmatched string.
     */
    public enum SegmentState {
        set("set"),
        unset("unset"),
        partialSet("partialSet"),
        setForced("setForced"),
        partialSetForced("partialSetForced"),
        authorize("authorize"),
        unknown(""),
        none("");

        private String stringValue;

        SegmentState(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * null gives none; only set, unset, setForced, partialSetForced and partialSet are
         * matched, so any other string, including "authorize", gives unknown.
         */
        public static SegmentState getState(String stateString){
            if (stateString == null)
                return none;
            else if (stateString.equals(set.stringValue))
                return set;
            else if (stateString.equals(unset.stringValue))
                return unset;
            else if (stateString.equals(setForced.stringValue))
                return setForced;
            else if (stateString.equals(partialSetForced.stringValue))
                return partialSetForced;
            else if (stateString.equals(partialSet.stringValue))
                return partialSet;
            else
                return unknown;
        }

        public String toString() {
            return this.stringValue;
        }
    }

    /**
     * Wire strings differ from constant names for partialSection ("partial_section") and
     * ja100thermostat ("ja100-thermostat"); getStringValue exposes them.
     */
    public enum SegmentType {
        section("section"),
        pgm("pgm"),
        keyboard("keyboard"),
        pir("pir"),
        thermometer("thermometer"),
        electrometer("electrometer"),
        aux("aux"),
        unknown(""),
        button("button"),
        input("input"),
        output("output"),
        counter("counter"),
        thermostat("thermostat"),
        immobiliser("immobiliser"),
        partialSection("partial_section"),
        ja100thermostat("ja100-thermostat");


        private String stringValue;

        public String getStringValue() {
            return stringValue;
        }

        SegmentType(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * null and any unmatched string give unknown, e.g. "camera" gives unknown here, although
         * SegmentWidget's type list contains it.
         */
        public static SegmentType getType(String typeString){
            if (typeString == null)
                return unknown;
            else if (typeString.equals(section.stringValue))
                return section;
            else if (typeString.equals(pgm.stringValue))
                return pgm;
            else if (typeString.equals(keyboard.stringValue))
                return keyboard;
            else if (typeString.equals(pir.stringValue))
                return pir;
            else if (typeString.equals(thermometer.stringValue))
                return thermometer;
            else if (typeString.equals(electrometer.stringValue))
                return electrometer;
            else if (typeString.equals(aux.stringValue))
                return aux;
            else if (typeString.equals(button.stringValue))
                return button;
            else if (typeString.equals(input.stringValue))
                return input;
            else if (typeString.equals(output.stringValue))
                return output;
            else if (typeString.equals(counter.stringValue))
                return counter;
            else if (typeString.equals(thermostat.stringValue))
                return thermostat;
            else if (typeString.equals(immobiliser.stringValue))
                return immobiliser;
            else if (typeString.equals(partialSection.stringValue))
                return partialSection;
            else if (typeString.equals(ja100thermostat.stringValue))
                return ja100thermostat;
            else
                return unknown;
        }
    }

    /**
     * Only two subtypes exist, and the lookup treats every value except "pgm" as section.
     */
    public enum SegmentSubtype {
        section("section"),
        pgm("pgm");


        String stringValue;
        SegmentSubtype(String stringValue) {
            this.stringValue = stringValue;
        }
        /**
         * typeString must not be null: equals is called on it, so null throws NullPointerException
         * instead of falling back to section.
         */
        public static SegmentSubtype getType(String typeString){
            if (typeString.equals(pgm.stringValue)){
                return pgm;
            } else {
                return section;
            }
        }
    }


}
