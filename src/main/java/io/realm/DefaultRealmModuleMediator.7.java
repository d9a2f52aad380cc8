/*
 * Routes a request to write one model object into a Realm to the generated proxy class for that
 * object's exact model type. The single method first turns the object's runtime class into its
 * model class, stepping up one level from a proxy subclass. It then tests that class against each
 * of the 83 model classes listed here in turn, using equals. The first equal class wins: the
 * object is cast to it and handed, with the same Realm and cache map, to that proxy's static
 * insert. A class that matches none of the tests ends in the exception built by
 * getMissingProxyClassException, so each model class needs both an import and a branch here.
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

// Insert dispatch: picks the proxy class matching a model's type and delegates the insert to it.
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Each call does exactly one thing: it runs one proxy insert or it throws. The runtime class
     * is read with getClass, so a null object fails the RealmObjectProxy instanceof test and then
     * throws NullPointerException before any branch is tested. The realm and cache arguments are
     * not inspected here. They reach the chosen proxy exactly as received, so any entries the
     * proxy adds to cache remain in the caller's map after the call returns.
     */
    @Override
	@SuppressWarnings("unchecked")
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Comparison uses equals on Class rather than isAssignableFrom, so only an exact model
        // class matches. A managed proxy whose superclass is DeviceMessageControl matches here
        // because the proxy was unwrapped one level first. A further subclass of a model matches
        // no branch and reaches the exception. The tests exclude each other, so their order
        // changes only how many comparisons run, not which proxy is chosen; DeviceMessageControl,
        // tested first, costs one equals call.
        if (clazz.equals(DeviceMessageControl.class)) {
            // The downcast cannot throw ClassCastException. Here clazz equals
            // DeviceMessageControl.class, and clazz is either the object's own class or the direct
            // superclass of its proxy class, so the object is a DeviceMessageControl.
            cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.insert(realm, (DeviceMessageControl) object, cache);
        } else if (clazz.equals(DeviceMessageItem.class)) {
            // Each proxy class name is the model's fully qualified name with dots turned into
            // underscores plus the suffix RealmProxy. So
            // cz.talsazo.myjablotron.model.DeviceMessageItem maps to
            // cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy, and a model moved to
            // another package gets a different proxy name in its branch.
            cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.insert(realm, (DeviceMessageItem) object, cache);
        } else if (clazz.equals(HeatingUnit.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.insert(realm, (HeatingUnit) object, cache);
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.insert(realm, (HeatingUnitCircuits) object, cache);
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.insert(realm, (HeatingUnitConnection) object, cache);
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.insert(realm, (HeatingUnitContacts) object, cache);
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.insert(realm, (HeatingUnitContactsDetail) object, cache);
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.insert(realm, (HeatingUnitContactsDetailPermissions) object, cache);
        } else if (clazz.equals(HeatingUnitData.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.insert(realm, (HeatingUnitData) object, cache);
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.insert(realm, (HeatingUnitDataControls) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.insert(realm, (HeatingUnitDataControlsCircuits) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.insert(realm, (HeatingUnitDataControlsExtendedPropertiesProgram) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.insert(realm, (HeatingUnitDataControlsExtendedPropertiesProgramDurations) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.insert(realm, (HeatingUnitDataControlsExtendedPropertiesSliderEnum) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.insert(realm, (HeatingUnitDataControlsExtendedPropertiesSliderNumber) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.insert(realm, (HeatingUnitDataControlsPropertiesSliderEnumOptions) object, cache);
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.insert(realm, (HeatingUnitDataSummary) object, cache);
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.insert(realm, (HeatingUnitDetails) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insert(realm, (HeatingUnitDetailsCloud) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insert(realm, (HeatingUnitDetailsMaintenance) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insert(realm, (HeatingUnitDetailsSchema) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, (HeatingUnitDetailsSchemaAir) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, (HeatingUnitDetailsSchemaFanPower) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insert(realm, (HeatingUnitDetailsSchemaUnits) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insert(realm, (HeatingUnitDetailsStats) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.insert(realm, (HeatingUnitDetailsStatsSavings) object, cache);
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.insert(realm, (HeatingUnitDevice) object, cache);
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.insert(realm, (HeatingUnitDeviceMessage) object, cache);
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.insert(realm, (HeatingUnitDeviceSDC) object, cache);
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.insert(realm, (HeatingUnitDeviceSdcNotification) object, cache);
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.insert(realm, (HeatingUnitLinks) object, cache);
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.insert(realm, (HeatingUnitLocation) object, cache);
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.insert(realm, (HeatingUnitMessages) object, cache);
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.insert(realm, (HeatingUnitMessagesAlert) object, cache);
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.insert(realm, (HeatingUnitMessagesAlertItem) object, cache);
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.insert(realm, (HeatingUnitMessagesSummary) object, cache);
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.insert(realm, (HeatingUnitPeriphery) object, cache);
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.insert(realm, (HeatingUnitPeripheryExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.insert(realm, (HeatingUnitPeripheryExtendedPropertiesSettings) object, cache);
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.insert(realm, (HeatingUnitPermissionsHRV) object, cache);
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.insert(realm, (HeatingUnitPermissionsTP207) object, cache);
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.insert(realm, (HeatingUnitRooms) object, cache);
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.insert(realm, (HeatingUnitSettings) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.insert(realm, (HeatingUnitSettingsExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insert(realm, (HeatingUnitSettingsExtendedPropertiesHRVAuto) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insert(realm, (HeatingUnitSettingsExtendedPropertiesHRVBoost) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insert(realm, (HeatingUnitSettingsExtendedPropertiesPrograms) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, (HeatingUnitSettingsExtendedPropertiesTP207Temp) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insert(realm, (HeatingUnitSettingsExtendedPropertiesTP207Warnings) object, cache);
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.insert(realm, (HeatingUnitSummary) object, cache);
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.insert(realm, (HeatingUnitHRVSettingsExtendedProperties) object, cache);
        } else if (clazz.equals(ThermometerControls.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.insert(realm, (ThermometerControls) object, cache);
        } else if (clazz.equals(ThermometerDefaults.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.insert(realm, (ThermometerDefaults) object, cache);
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.insert(realm, (ThermometerDefaultsControls) object, cache);
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.insert(realm, (ThermometerDefaultsControlsExtendedPropertiesSliderNumber) object, cache);
        } else if (clazz.equals(ThermometerDevice.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.insert(realm, (ThermometerDevice) object, cache);
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.insert(realm, (ThermometerExtendedProperties) object, cache);
        } else if (clazz.equals(ThermometerPermission.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.insert(realm, (ThermometerPermission) object, cache);
        } else if (clazz.equals(ThermometerPG.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.insert(realm, (ThermometerPG) object, cache);
        } else if (clazz.equals(ThermometerThermometers.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.insert(realm, (ThermometerThermometers) object, cache);
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.insert(realm, (HUJA100ThermostatDataControlsExtPropertiesSliderNumber) object, cache);
        } else if (clazz.equals(RealmFloat.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.insert(realm, (RealmFloat) object, cache);
        } else if (clazz.equals(RealmInt.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, (RealmInt) object, cache);
        } else if (clazz.equals(RealmLong.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.insert(realm, (RealmLong) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.insert(realm, (HeatingUnitSchedule) object, cache);
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.insert(realm, (HeatingUnitScheduleList) object, cache);
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.insert(realm, (HeatingUnitScheduleListData) object, cache);
        } else if (clazz.equals(HeatingUnitStats.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.insert(realm, (HeatingUnitStats) object, cache);
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.insert(realm, (HeatingUnitStatsData) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.insert(realm, (HeatingUnitStatsDataEnum) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.insert(realm, (HeatingUnitStatsDataExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.insert(realm, (HeatingUnitStatsDataFloat) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.insert(realm, (HeatingUnitStatsDataString) object, cache);
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.insert(realm, (HeatingUnitStatsFilter) object, cache);
        } else if (clazz.equals(ThermometerUnit.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.insert(realm, (ThermometerUnit) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.insert(realm, (HeatingUnitConnectedServices) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.insert(realm, (HeatingUnitConnectedServicesExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.insert(realm, (HeatingUnitConnectedServicesExtendedPropertiesEvent) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.insert(realm, (HeatingUnitConnectedServicesExtendedPropertiesEventParams) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.insert(realm, (HeatingUnitConnectedServicesExtendedPropertiesEvents) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.insert(realm, (HeatingUnitConnectedServicesPropertiesServiceSection) object, cache);
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            // The cast holds for the same reason as in the other branches: the equals test just
            // above ensures the object is exactly this model or a proxy whose direct superclass is
            // this model.
            cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.insert(realm, (SettingsJa100Thermostat) object, cache);
        } else {
            // This point is reached only after all 83 equals tests fail. That happens, for
            // example, for an object whose class is a subclass of a model class, or for a model
            // with no branch here. This method has written nothing to the realm when it throws.
            // The exception object comes from getMissingProxyClassException, inherited from the
            // mediator base class, which receives the unmatched class.
            throw getMissingProxyClassException(clazz);
        }
    }

}
