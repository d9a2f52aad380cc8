/*
 * A Realm model of the permissions on an HRV heating unit. It implements
 * IHeatingUnitPermissionsBase by sending each interface method to the matching realmGet$ accessor.
 * The answer therefore comes from the database when the object is a managed proxy, and from the
 * private field otherwise. Two more flags, access_device_info and access_chart_savings, are public
 * and have no interface method in this class.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class HeatingUnitPermissionsHRV extends RealmObject implements IHeatingUnitPermissionsBase,
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxyInterface {

    /**
     * These are public with no wrapper method, so callers read them directly or through realmGet$.
     * On a managed proxy only the accessor returns the stored value.
     */
    public boolean access_device_info;
    public boolean access_chart_savings;
    /**
     * Private, so the six flags from here down are reached only through the interface methods or
     * realmGet$/realmSet$.
     */
    @SuppressWarnings("unused")
    private boolean access_chart_peripheries;
    @SuppressWarnings("unused")
    private boolean manage_settings;
    @SuppressWarnings("unused")
    private boolean manage_sharing;
    @SuppressWarnings("unused")
    private boolean manage_notifications;
    @SuppressWarnings("unused")
    private boolean access_events;
    @SuppressWarnings("unused")
    private boolean manage_schedule;

    /**
     * A Realm proxy subclass gets its object context here, before any permission method reads
     * through it.
     */
    public HeatingUnitPermissionsHRV() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public boolean manageSettings() {
        // Calls the accessor instead of reading manage_settings, so a managed proxy answers from
        // the database. The other five interface methods follow the same rule.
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

    /**
     * An unmanaged object returns the field; a managed proxy overrides this getter to read the
     * stored column.
     */
    @Override
    public boolean realmGet$access_chart_peripheries() {
        return access_chart_peripheries;
    }

    @Override
    public boolean realmGet$access_chart_savings() {
        return access_chart_savings;
    }

    @Override
    public boolean realmGet$access_device_info() {
        return access_device_info;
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

    @Override
    public void realmSet$access_chart_peripheries(boolean access_chart_peripheries) {
        this.access_chart_peripheries = access_chart_peripheries;
    }

    @Override
    public void realmSet$access_chart_savings(boolean access_chart_savings) {
        this.access_chart_savings = access_chart_savings;
    }

    @Override
    public void realmSet$access_device_info(boolean access_device_info) {
        this.access_device_info = access_device_info;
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
