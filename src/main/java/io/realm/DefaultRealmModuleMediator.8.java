/*
 * Bulk-inserts a collection of model objects into a Realm by routing them to the proxy class
 * generated for their model type. The method reads the runtime class of the first element,
 * removing the proxy layer for managed objects, and matches it against a fixed list of model
 * classes. It passes that first element to the matching proxy's single-object insert, then passes
 * the same iterator, now past the first element, to the same proxy's iterator insert for the rest.
 * Both calls share one HashMap created per call. An unrecognised class raises the mediator's
 * missing-proxy exception before anything is written.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Realm's module annotation sits on a package-private class, so only code in the io.realm package
 * can name this mediator directly; it extends the library's RealmProxyMediator, whose insert
 * contract the method below fulfils.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns nothing: callers get no managed copies back, only the side effect of rows written
     * through the proxies. The realm argument is passed unchanged to every proxy call. A null
     * collection fails at the first line with a NullPointerException, because iterator() is called
     * on it before any check.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both phases: the first element is pulled here, and the proxy later
        // keeps reading from the same iterator. Creating a second iterator for the bulk call would
        // insert the first element twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The map is sized from the collection count as a capacity hint. For example, 10 objects
        // gives a HashMap table of 16 slots with a resize threshold of 12 at the default 0.75 load
        // factor, so 10 entries fit without rehashing. Keys are the model objects themselves, so
        // lookups use their equals and hashCode. The same map instance goes to both proxy calls
        // below, so anything recorded for the first element is still there while the rest are
        // inserted.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class lookup, no proxy call and no exception,
        // so the method returns with the realm untouched.
        if (iterator.hasNext()) {
            // Consuming this element advances the shared iterator, so the later iterator call
            // starts at the second element. For a list [a, b, c], a is handled here and b and c go
            // to the bulk call.
            RealmModel first = iterator.next();
            // A managed object is an instance of a RealmObjectProxy subclass of its model class,
            // so its superclass is the model class the branches compare against. An unmanaged
            // object already is its model class. For example, a plain HeatingUnit yields
            // HeatingUnit directly, and a managed one yields HeatingUnit through getSuperclass().
            // The class found here decides the proxy for every element, so a mixed collection is
            // sent entirely to the proxy of the first element's type.
            Class clazz = first instanceof RealmObjectProxy ? first.getClass().getSuperclass() : first.getClass();
            // Each test is an exact Class equality, not instanceof, so a match needs the resolved
            // class itself and not a subtype. The branches run in case-insensitive alphabetical
            // order of fully qualified class name, and the second chain below repeats the same
            // classes in the same order. A new model class needs a branch in both places.
            if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageControl.class)) {
                // The cast cannot fail here, because the branch is entered only when the resolved
                // class equals DeviceMessageControl. The proxy then receives the realm, the typed
                // object and the shared map.
                cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.DeviceMessageControl) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageItem.class)) {
                cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.DeviceMessageItem) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit.class)) {
                // Example trace: an unmanaged HeatingUnit has class HeatingUnit. The first two
                // tests fail, this test matches, and HeatingUnit's proxy inserts it. No later
                // branch is evaluated, because the chain stops at the first match.
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData.class)) {
                // HeatingUnitData sorts after the HeatingUnitContacts group and before its own
                // HeatingUnitDataControls variants because the shorter name is a prefix of the
                // longer ones. That keeps the list in strict name order.
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
                // The "PropertiesSliderEnumOptions" class follows the "ExtendedProperties" group
                // because "P" sorts after "E" at that position. Keeping this order lets a
                // maintainer scan the chain the same way in both halves of the method.
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice.class)) {
                // The device branches use the same single-object proxy entry as every other
                // branch. Only the model type and cast differ, and the realm and map arguments are
                // identical across the chain.
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV.class)) {
                // HRV and TP207 permission types each have their own branch and proxy. A
                // collection of one of them is routed solely by its exact class, with nothing
                // shared between the two apart from the map.
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties.class)) {
                // The first class from a subpackage (hrv) comes right after HeatingUnitSummary.
                // Case is ignored in the ordering, so "heatingUnitS" sorts before "hrv" because
                // "e" comes before "r".
                cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls.class)) {
                // The ja100thermometer subpackage group follows, ordered by simple name within the
                // package. An object from this package is routed like any other: exact class
                // match, cast, then the single-object proxy insert.
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
                // The only class from the ja100thermostat subpackage sits between the
                // ja100thermometer group and RealmFloat, because "ja100thermostat" sorts after
                // "ja100thermometer" at the letter following "ja100thermo".
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmFloat.class)) {
                // Although it starts with an uppercase letter, RealmFloat comes after the
                // lowercase subpackages hrv and ja100, because the ordering ignores case ("r"
                // after "j"). RealmInt, RealmLong and RealmString follow it alphabetically.
                cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmFloat) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmInt.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmInt) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmLong.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmLong) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmString.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.RealmString) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule.class)) {
                // The schedule subpackage classes come next ("s" after "r"), and the stats group
                // follows because "sc" sorts before "st".
                cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit.class)) {
                // ThermometerUnit lies in the heatingUnits package itself, but sorts between the
                // stats and tp207 subpackages because "th" precedes "tp" when case is ignored.
                cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices.class)) {
                // The tp207 subpackage classes are the last entries from heatingUnits. The
                // branches dispatch exactly like the earlier ones, only to their own generated
                // proxies.
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
                cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection) first, cache);
            } else if (clazz.equals(cz.talsazo.myjablotron.model.SettingsJa100Thermostat.class)) {
                // SettingsJa100Thermostat lives directly in the model package, not in
                // heatingUnits. It sorts last because "s" comes after "h" and "d", the starting
                // letters of the other model-level names, DeviceMessage... and heatingUnits.
                cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.insert(realm, (cz.talsazo.myjablotron.model.SettingsJa100Thermostat) first, cache);
            } else {
                // Reached when the resolved class matches no branch. The exception is thrown
                // before any proxy call, so not even the first element is written. The shared
                // iterator has still advanced by one element, which matters only if the caller
                // reuses the collection's iterator, and it does not here.
                throw getMissingProxyClassException(clazz);
            }
            // The bulk phase runs only when more elements remain. A one-element collection ends
            // after the single insert, and a three-element one hands the last two to the iterator
            // overload.
            if (iterator.hasNext()) {
                // The class is tested again instead of kept from the first chain, since the first
                // chain only called the proxy and kept no reference to it. The elements still in
                // the iterator are not inspected here, so they reach whichever proxy the first
                // element selected.
                if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageControl.class)) {
                    // The same proxy class as the first chain's matching branch, but now its
                    // iterator overload. It receives the iterator positioned at the second
                    // element, together with the map that already holds whatever the first insert
                    // put there.
                    cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.DeviceMessageItem.class)) {
                    cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class)) {
                    // Like every branch in this chain, this one mirrors its counterpart in the
                    // first chain (the HeatingUnitDetails branch), so a class that was accepted
                    // above always finds its bulk proxy here as well.
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties.class)) {
                    // The hrv subpackage branch appears after HeatingUnitSummary here too, in the
                    // same case-insensitive position as in the first chain. Keeping the two chains
                    // aligned makes a missing or mismatched entry easy to spot.
                    cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmFloat.class)) {
                    // The RealmFloat, RealmInt, RealmLong and RealmString branches pass the
                    // remaining elements to their proxies' iterator overload. Each element is then
                    // expected to be of the same class as the first one.
                    cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmInt.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmLong.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.RealmString.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit.class)) {
                    // ThermometerUnit keeps its place between the stats and tp207 groups, matching
                    // its branch in the first chain.
                    cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
                    cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(cz.talsazo.myjablotron.model.SettingsJa100Thermostat.class)) {
                    // The last bulk branch mirrors the final single-object branch. Together these
                    // two chains determine the model types this mediator accepts.
                    cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Only reachable if a class is matched in the first chain but missing from
                    // this one, because any unknown class has already thrown above. If it fires,
                    // the first element has already been inserted and the rest have not.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

}
