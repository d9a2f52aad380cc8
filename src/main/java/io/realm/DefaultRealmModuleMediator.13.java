/*
 * Turns a managed Realm object into a detached, unmanaged copy. It works out which model class the
 * object belongs to and hands the object to that model's proxy class. createDetachedCopy takes the
 * model class from the superclass of the object's runtime class and walks an if-else chain of
 * exact Class comparisons. It then calls the matching proxy's static createDetachedCopy with a
 * starting depth of 0, the caller's maxDepth and the caller's cache map. The only state shared
 * across one copy is that cache map: the caller owns it, and this code passes it along without
 * reading or writing it. A class with no branch ends at the exception from the inherited
 * getMissingProxyClassException, and transformerApplied answers a fixed true.
 */
package io.realm;

import cz.talsazo.myjablotron.model.DeviceMessageControl;
import cz.talsazo.myjablotron.model.DeviceMessageItem;
import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary;
import cz.talsazo.myjablotron.model.heatingUnits.RealmFloat;
import cz.talsazo.myjablotron.model.heatingUnits.RealmInt;
import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;
import cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Map;

/**
 * Realm module whose mediator maps each model class of this app to its proxy class. The
 * RealmModule annotation marks it for Realm, and extending RealmProxyMediator lets Realm call
 * these overrides when it needs a model-specific operation. The overrides shown read no fields of
 * their own, so each result depends only on the arguments passed in.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Copies realmObject into an unmanaged instance of its model class, with references followed
     * up to maxDepth levels. The lookup only matches when realmObject's runtime class directly
     * extends one of the listed model classes; a plain unmanaged model instance reaches the throw
     * unless its own superclass happens to be listed. A null realmObject fails with
     * NullPointerException at getClass. For example, a managed HeatingUnit has a proxy runtime
     * class whose superclass is HeatingUnit.class, so the third test matches and the HeatingUnit
     * proxy performs the copy.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The managed object is a generated proxy; its superclass is the model class
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Every test uses equals on the exact Class object, and the 83 branches name 83 different
        // classes, so at most one branch can match and the order of branches never changes the
        // result. The order only sets how many comparisons run before a match: one here, and up to
        // 83 for the last branch.
        if (clazz.equals(DeviceMessageControl.class)) {
            // The 0 is the depth of this root object, while maxDepth and cache pass through
            // exactly as the caller gave them. The same pair of arguments goes to every proxy in
            // this chain, so the depth limit and the cache map mean the same thing whichever model
            // class is being copied.
            return clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.createDetachedCopy((DeviceMessageControl) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceMessageItem.class)) {
            // Casting realmObject to DeviceMessageItem cannot fail here. clazz equals
            // DeviceMessageItem.class and is the superclass of realmObject's runtime class, so
            // realmObject is an instance of DeviceMessageItem.
            return clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.createDetachedCopy((DeviceMessageItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnit.class)) {
            // The proxy called is named from the model's full package path with each dot replaced
            // by an underscore, followed by RealmProxy. Here
            // cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit becomes
            // cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.createDetachedCopy((HeatingUnit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            // The (Class<E>) cast above is unchecked because of erasure, so clazz.cast in each
            // return is the runtime check on the value handed back. It throws ClassCastException
            // if that value is not an instance of clazz.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.createDetachedCopy((HeatingUnitCircuits) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.createDetachedCopy((HeatingUnitConnection) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.createDetachedCopy((HeatingUnitContacts) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.createDetachedCopy((HeatingUnitContactsDetail) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.createDetachedCopy((HeatingUnitContactsDetailPermissions) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.createDetachedCopy((HeatingUnitData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.createDetachedCopy((HeatingUnitDataControls) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.createDetachedCopy((HeatingUnitDataControlsCircuits) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.createDetachedCopy((HeatingUnitDataControlsExtendedPropertiesProgram) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.createDetachedCopy((HeatingUnitDataControlsExtendedPropertiesProgramDurations) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.createDetachedCopy((HeatingUnitDataControlsExtendedPropertiesSliderEnum) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.createDetachedCopy((HeatingUnitDataControlsExtendedPropertiesSliderNumber) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.createDetachedCopy((HeatingUnitDataControlsPropertiesSliderEnumOptions) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.createDetachedCopy((HeatingUnitDataSummary) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.createDetachedCopy((HeatingUnitDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createDetachedCopy((HeatingUnitDetailsCloud) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createDetachedCopy((HeatingUnitDetailsMaintenance) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createDetachedCopy((HeatingUnitDetailsSchema) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createDetachedCopy((HeatingUnitDetailsSchemaAir) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createDetachedCopy((HeatingUnitDetailsSchemaFanPower) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createDetachedCopy((HeatingUnitDetailsSchemaUnits) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createDetachedCopy((HeatingUnitDetailsStats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.createDetachedCopy((HeatingUnitDetailsStatsSavings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.createDetachedCopy((HeatingUnitDevice) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.createDetachedCopy((HeatingUnitDeviceMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.createDetachedCopy((HeatingUnitDeviceSDC) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.createDetachedCopy((HeatingUnitDeviceSdcNotification) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.createDetachedCopy((HeatingUnitLinks) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.createDetachedCopy((HeatingUnitLocation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.createDetachedCopy((HeatingUnitMessages) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.createDetachedCopy((HeatingUnitMessagesAlert) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.createDetachedCopy((HeatingUnitMessagesAlertItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.createDetachedCopy((HeatingUnitMessagesSummary) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.createDetachedCopy((HeatingUnitPeriphery) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.createDetachedCopy((HeatingUnitPeripheryExtendedProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.createDetachedCopy((HeatingUnitPeripheryExtendedPropertiesSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.createDetachedCopy((HeatingUnitPermissionsHRV) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.createDetachedCopy((HeatingUnitPermissionsTP207) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.createDetachedCopy((HeatingUnitRooms) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.createDetachedCopy((HeatingUnitSettings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.createDetachedCopy((HeatingUnitSettingsExtendedProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createDetachedCopy((HeatingUnitSettingsExtendedPropertiesHRVAuto) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createDetachedCopy((HeatingUnitSettingsExtendedPropertiesHRVBoost) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createDetachedCopy((HeatingUnitSettingsExtendedPropertiesPrograms) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createDetachedCopy((HeatingUnitSettingsExtendedPropertiesTP207Temp) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createDetachedCopy((HeatingUnitSettingsExtendedPropertiesTP207Warnings) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.createDetachedCopy((HeatingUnitSummary) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.createDetachedCopy((HeatingUnitHRVSettingsExtendedProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.createDetachedCopy((ThermometerControls) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerDefaults.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.createDetachedCopy((ThermometerDefaults) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.createDetachedCopy((ThermometerDefaultsControls) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.createDetachedCopy((ThermometerDefaultsControlsExtendedPropertiesSliderNumber) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerDevice.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.createDetachedCopy((ThermometerDevice) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.createDetachedCopy((ThermometerExtendedProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerPermission.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.createDetachedCopy((ThermometerPermission) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerPG.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.createDetachedCopy((ThermometerPG) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerThermometers.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.createDetachedCopy((ThermometerThermometers) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.createDetachedCopy((HUJA100ThermostatDataControlsExtPropertiesSliderNumber) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmFloat.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.createDetachedCopy((RealmFloat) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmInt.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createDetachedCopy((RealmInt) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmLong.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.createDetachedCopy((RealmLong) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmString.class)) {
            // Whatever E the caller names, the value comes back through clazz.cast. A caller that
            // types the result as RealmString therefore receives the detached RealmString copy
            // with no further cast.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.createDetachedCopy((HeatingUnitSchedule) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.createDetachedCopy((HeatingUnitScheduleList) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.createDetachedCopy((HeatingUnitScheduleListData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStats.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.createDetachedCopy((HeatingUnitStats) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.createDetachedCopy((HeatingUnitStatsData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.createDetachedCopy((HeatingUnitStatsDataEnum) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.createDetachedCopy((HeatingUnitStatsDataExtendedProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.createDetachedCopy((HeatingUnitStatsDataFloat) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.createDetachedCopy((HeatingUnitStatsDataString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.createDetachedCopy((HeatingUnitStatsFilter) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThermometerUnit.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.createDetachedCopy((ThermometerUnit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.createDetachedCopy((HeatingUnitConnectedServices) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.createDetachedCopy((HeatingUnitConnectedServicesExtendedProperties) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.createDetachedCopy((HeatingUnitConnectedServicesExtendedPropertiesEvent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.createDetachedCopy((HeatingUnitConnectedServicesExtendedPropertiesEventParams) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.createDetachedCopy((HeatingUnitConnectedServicesExtendedPropertiesEvents) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.createDetachedCopy((HeatingUnitConnectedServicesPropertiesServiceSection) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.createDetachedCopy((SettingsJa100Thermostat) realmObject, 0, maxDepth, cache));
        }
        // Reached only when none of the 83 tests matched. Examples are a model class that has no
        // branch here, or an object whose runtime superclass is not one of the listed model
        // classes. The inherited getMissingProxyClassException builds the exception for clazz, and
        // this line throws it.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Answers the inherited RealmProxyMediator query with a constant true, reporting to Realm that
     * its transformer was applied to the model classes. The method reads no arguments or state, so
     * every call gets the same answer.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
