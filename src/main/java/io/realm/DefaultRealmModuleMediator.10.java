/*
 * Hands a collection of Realm model objects to the one per-class proxy type that matches the class
 * of its first element. The class is resolved once, with an object implementing RealmObjectProxy
 * unwrapped to its superclass, and is then run through two identical chains of 83 exact class
 * tests. The first chain sends the first element alone to the proxy's single-object
 * insertOrUpdate. The second chain runs only when elements remain, and gives the same proxy the
 * iterator, which is now past that first element. One HashMap made per call goes to both proxy
 * calls, and a class that matches no test ends in the exception from
 * getMissingProxyClassException.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Realm module class that extends RealmProxyMediator, so insertOrUpdate calls made through the
 * mediator type reach the dispatch below. It declares no fields: the iterator, the resolved class
 * and the cache are all locals of one call, so separate calls on the same instance share no state
 * kept by this class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * The code needs a non-null objects, since size() and iterator() are called on it before any
     * test, and a non-null first element, since getClass() is called on it. An empty collection
     * returns quietly, with no proxy called and no exception. Only the first element's class is
     * ever looked at; later elements go to the proxy that class picked, with no class check here.
     * An exception thrown by a proxy call propagates unchanged, and the cache, being a local, is
     * simply dropped.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves the whole call. The first element is pulled from it below, and the
        // very same iterator, already past that element, is handed to the iterator overload later.
        // This is how the first element gets processed once and not twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Holds only the first element. The null start value is never read in the empty case,
        // because every use sits inside the hasNext() block below.
        RealmModel object = null;
        // The collection size is only the HashMap's starting capacity, not a limit. With 40
        // objects the map rounds that up to a table of 64 and, at the default load factor of 0.75,
        // resizes only once more than 48 entries are held. With an empty collection the capacity
        // is 0, which HashMap accepts. The map is made fresh per call and given to both proxy
        // calls, so whatever the single-object call stores is there when the iterator call runs.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Guards the whole dispatch: with no elements, no class can be resolved. An empty
        // collection therefore never reaches getMissingProxyClassException, even though it matches
        // none of the tests.
        if (iterator.hasNext()) {
            //  the first element determines the table type
            //  scheme is 100% the same for all the elements inside the collection
            object = iterator.next();
            // The cast to Class<RealmModel> cannot be checked at run time, which the annotation
            // acknowledges. For an object implementing RealmObjectProxy the direct superclass is
            // taken, so a proxy instance whose superclass is HeatingUnit and a plain HeatingUnit
            // made with new both resolve to HeatingUnit.class and land on the same branch. Only
            // one level is unwrapped, because getSuperclass() is called once. A null first element
            // fails here: instanceof yields false for null, and getClass() on it throws
            // NullPointerException.
            @SuppressWarnings("unchecked")
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // First of 83 exact class tests. Class.equals compares identity, not assignability as
            // isAssignableFrom would, so a class that extends a listed model without being listed
            // itself matches nothing and falls to the throw at the end. Every test names a
            // different class, so at most one branch can match. The order only sets the cost: a
            // SettingsJa100Thermostat element fails 82 tests before matching the 83rd, while a
            // DeviceMessageControl element matches the first.
            if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageControl.class)) {
                // The cast cannot fail on this branch: clazz equal to DeviceMessageControl.class
                // means the object is of that class, or implements RealmObjectProxy with that
                // class as its direct superclass. The proxy type named in each branch is the
                // model's path under the root package with dots turned into underscores and
                // RealmProxy appended. Every branch of both chains keeps that rule.
                cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.DeviceMessageControl) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageItem.class)) {
                cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.DeviceMessageItem) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmFloat.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmFloat) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmInt.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmInt) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmLong.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmLong) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmString.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmString) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection) object, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.SettingsJa100Thermostat.class)) {
                cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.insertOrUpdate(realm, (cz.talsazo.myjablotron.model.SettingsJa100Thermostat) object, cache);
            } else {
                // Reached when the resolved class fails all 83 tests, for instance a RealmModel
                // class that is not listed, or an object implementing RealmObjectProxy whose
                // superclass is not listed. The exception built by the inherited
                // getMissingProxyClassException is thrown at once. No proxy is called for any
                // element of the collection, and the cache is discarded unused.
                throw getMissingProxyClassException(clazz);
            }
            // Runs only when at least one element follows the first; a one-element collection ends
            // after the call above. For a list of three HeatingUnit objects, the first went
            // through the single-object overload above, and the other two are still in the
            // iterator for the call below.
            if (iterator.hasNext()) {
                // The second chain repeats the same 83 tests in the same order against the same
                // clazz, which is not recomputed from the second element. The rest of a mixed
                // collection is therefore handed to the proxy chosen from the first element; this
                // method never compares the classes of those later elements.
                if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageControl.class)) {
                    // Passes the iterator, not the collection. It stands just after the first
                    // element, so the iterator overload receives only the rest. The cache handed
                    // over is the very map the single-object call above used.
                    cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageItem.class)) {
                    cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmFloat.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmInt.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmLong.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmString.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.SettingsJa100Thermostat.class)) {
                    // After this or any other iterator call returns, the method ends. It does not
                    // check afterwards whether elements remain in the iterator.
                    cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Unlike the fallback of the first chain, a throw here would come after the
                    // first element had already been passed to a proxy and recorded in the shared
                    // cache's call.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }
}
