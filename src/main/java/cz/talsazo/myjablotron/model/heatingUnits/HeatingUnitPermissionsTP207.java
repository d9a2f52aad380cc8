/*
 * A Realm model of the permissions on a TP207 heating unit. It holds six private flags and exposes
 * them only through IHeatingUnitPermissionsBase. Each interface method calls the matching
 * realmGet$ accessor, which a managed proxy overrides to read the stored column, while an
 * unmanaged instance returns the field. It has the same six permissions as
 * HeatingUnitPermissionsHRV but lacks that class's access_device_info and access_chart_savings, so
 * code that needs those must know which concrete type it holds.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class HeatingUnitPermissionsTP207 extends RealmObject implements IHeatingUnitPermissionsBase,
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxyInterface {

    /**
     * All six flags are false on a fresh unmanaged instance until the matching realmSet$ is
     * called.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean manage_settings;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean manage_sharing;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean manage_notifications;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean access_events;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean manage_schedule;

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private boolean access_chart_peripheries;

    /**
     * Only a Realm proxy subclass enters this branch, and it needs its object context before the
     * accessors can reach the database.
     */
    public HeatingUnitPermissionsTP207() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public boolean manageSettings() {
        // Uses the accessor so the value is right for both managed and unmanaged objects. On a
        // managed proxy, reading the Java field directly would give the default false.
        return realmGet$manage_settings();
    }

    @Override
    public boolean manageSharing() {
        return realmGet$manage_sharing();
    }

    @Override
    public boolean manageNotifications() {
        return realmGet$manage_notifications();
    }

    @Override
    public boolean accessEvents() {
        return realmGet$access_events();
    }

    @Override
    public boolean manageSchedule() {
        return realmGet$manage_schedule();
    }

    @Override
    public boolean accessChartPeripheries() {
        return realmGet$access_chart_peripheries();
    }

    @Override
    public boolean realmGet$access_chart_peripheries() {
        return access_chart_peripheries;
    }

    @Override
    public boolean realmGet$access_events() {
        return access_events;
    }

    @Override
    public boolean realmGet$manage_notifications() {
        return manage_notifications;
    }

    @Override
    public boolean realmGet$manage_schedule() {
        return manage_schedule;
    }

    @Override
    public boolean realmGet$manage_settings() {
        return manage_settings;
    }

    @Override
    public boolean realmGet$manage_sharing() {
        return manage_sharing;
    }

    /**
     * Setters only change state. On a managed proxy, Realm requires them to run inside a write
     * transaction.
     */
    @Override
    public void realmSet$access_chart_peripheries(boolean access_chart_peripheries) {
        this.access_chart_peripheries = access_chart_peripheries;
    }

    @Override
    public void realmSet$access_events(boolean access_events) {
        this.access_events = access_events;
    }

    @Override
    public void realmSet$manage_notifications(boolean manage_notifications) {
        this.manage_notifications = manage_notifications;
    }

    @Override
    public void realmSet$manage_schedule(boolean manage_schedule) {
        this.manage_schedule = manage_schedule;
    }

    @Override
    public void realmSet$manage_settings(boolean manage_settings) {
        this.manage_settings = manage_settings;
    }

    @Override
    public void realmSet$manage_sharing(boolean manage_sharing) {
        this.manage_sharing = manage_sharing;
    }
}
