/*
 * Serializable model of a widget bound to one segment: the segment and device it targets, two
 * codes, widget id, type, subtype and position. It also holds UI state, with three loading flags
 * that start false and a result state that starts at DEFAULT. WidgetSegmentType repeats
 * Segment.SegmentType's wire strings and adds camera.
 */
package cz.talsazo.myjablotron.model;

import java.io.Serializable;

public class SegmentWidget implements Serializable {
    public String segmentKey;
    public String segmentId;
    public String segmentName;
    public int deviceId;
    public String deviceType;
    public String deviceName;
    public String authCode;
    public String cardCode;
    public int widgetId;
    public WidgetSegmentType type;
    /**
     * Reuses Segment's subtype enum, so its lookup rule applies: "pgm" gives pgm and any other
     * non-null string gives section.
     */
    public Segment.SegmentSubtype subType;
    public int segmentPosition;
    public int id;
    /**
     * The left, right and overall loading flags are separate and each starts false.
     */
    public boolean loadingLeft = false;
    public boolean loadingRight = false;
    public boolean loading = false;
    public CurrStateEnum currentState = CurrStateEnum.DEFAULT;

    /**
     * Outcome state of the widget; a new instance starts at DEFAULT.
     */
    public enum CurrStateEnum {
        DEFAULT, SUCCESSFUL, ERROR
    }

    /**
     * Holds the same constants and wire strings as Segment.SegmentType plus camera; the two are
     * distinct types.
     */
    public enum WidgetSegmentType {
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
        ja100thermostat("ja100-thermostat"),
        camera("camera");


        private String stringValue;

        public String getStringValue() {
            return stringValue;
        }

        WidgetSegmentType(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Exact, case-sensitive match in declaration order; null and unmatched strings give
         * unknown, e.g. "camera" gives camera while "Camera" gives unknown.
         */
        public static WidgetSegmentType getType(String typeString) {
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
            else if (typeString.equals(camera.stringValue))
                return camera;
            else
                return unknown;
        }
    }
}
