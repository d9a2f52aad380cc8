package cz.talsazo.myjablotron.model.heatingUnits;

/**
 * The permissions every heating unit type has.
 */
public interface IHeatingUnitPermissionsBase {

    boolean manageSettings();

    boolean manageSharing();

    boolean manageNotifications();

    boolean accessEvents();

    boolean manageSchedule();

    boolean accessChartPeripheries();
}
