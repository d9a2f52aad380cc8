/*
 * EventItem holds one event of the legacy event list, and its nested EventGroup enum maps the
 * server's group names to constants. getType turns a server string into a constant, and toString
 * turns it back, so a group round-trips through the server's text. The two methods share only the
 * stringValue each constant is built with.
 */
package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One event of the legacy event list (EventMeta.make). Times are in milliseconds.
 */
public class EventItem implements Serializable {

    public long id;
    public int serverId;
    public int serviceId;
    public Device.DeviceType serviceType;
    public long eventTime;
    public String eventInformation;
    /**
     * Inside this class, EventGroup resolves to the nested enum below, not to the top-level model
     * EventGroup, so this field holds the nested constants.
     */
    public EventGroup eventGroup;
    public String eventType;
    public double eventLatitude;
    public double eventLongitude;
    public double eventSpeed;
    public String eventImage;
    public boolean hasExternalImage;
    public boolean hasExternalVideo;

    /**
     * Event groups as the server names them (event_group, record_type). toString gives the
     * server's name, which for def is "default".
     */
    public enum EventGroup {
        all("all"),
        alarm("alarm"),
        armed("armed"),
        armedPartial("armedPartial"),
        disarmed("disarmed"),
        cameraArmed("cameraArmed"),
        cameraDisarmed("cameraDisarmed"),
        energyRateHigh("energyRateHigh"),
        energyRateLow("energyRateLow"),
        failure("failure"),
        /**
         * The constant cannot be named default, which is a Java keyword, so def carries the server
         * name through stringValue.
         */
        def("default"),
        outputOn("outputOn"),
        outputOff("outputOff"),
        inputOn("inputOn"),
        inputOff("inputOff"),
        picture("picture"),
        service("service"),
        warning("warning"),
        info("info"),
        settingsChanged("settingsChanged"),
        temperatureHi("temperatureHi"),
        temperatureLo("temperatureLo"),
        temperatureOk("temperatureOk"),
        log("log"),
        expenseFuel("expenseFuel"),
        expenseGeneral("expenseGeneral"),
        mileage("mileage"),
        monthlyStatus("monthlyStatus");

        private final String stringValue;

        EventGroup(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Case-insensitive match on the server's name; null or no match gives def.
         */
        public static EventGroup getType(String element) {
            // Without this guard, the loop's element.equalsIgnoreCase would throw
            // NullPointerException.
            if (element == null)
                return def;

            // The scan tries constants in declaration order. For example, "ARMEDPARTIAL" returns
            // armedPartial, "Default" returns def through its string, and "foo" falls through to
            // def.
            for (EventGroup value : values()) {
                if (element.equalsIgnoreCase(value.stringValue))
                    return value;
            }
            return def;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }
}
