/*
 * Takes one model object to be written into a Realm and hands it to the static insertOrUpdate
 * helper for its exact model class. The single method first settles which class to test: a
 * RealmObjectProxy is unwrapped one level to its superclass, and any other object keeps its own
 * class. That class is then compared for equality against each model type in a long if/else chain,
 * and the matching branch casts the object and passes realm, object and cache unchanged to its
 * helper. A class that matches no branch ends in the exception built by the base mediator.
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
 * Serves as the Realm module mediator for the model classes listed below. The helper classes are
 * used without imports, so they resolve in this io.realm package. The class itself is
 * package-private, so only code in this package can name it directly.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Writes one object through its model's helper and returns nothing; every effect comes from
     * that helper. Preconditions: object is not null, because a null fails the instanceof test and
     * then object.getClass() throws NullPointerException. Its class, or its direct superclass for
     * a proxy, must be one of the classes tested below. Neither realm nor cache is checked or
     * changed here, and any exception a helper throws passes straight out, since nothing is
     * caught.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // Managed proxies are subclasses of the model class, so dispatch on the model class itself
        Class clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();

        // The match uses equals on Class objects, not instanceof, so only the exact class counts.
        // Example: a plain subclass of HeatingUnit that is not a RealmObjectProxy keeps its own
        // class, equals no listed class and ends in the exception below. The unwrapping above also
        // goes up only one level, so a proxy matches only when its direct superclass is the model
        // class.
        if (clazz.equals(DeviceMessageControl.class)) {
            // This cast cannot fail: clazz is either the object's own class or its direct
            // superclass, and it has just compared equal to DeviceMessageControl, so the object is
            // a DeviceMessageControl or a subclass of it.
            cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.insertOrUpdate(realm, (DeviceMessageControl) object, cache);
        } else if (clazz.equals(DeviceMessageItem.class)) {
            // A Class equals only itself, so at most one test in the chain can be true and exactly
            // one branch runs per call. Reordering the branches changes only how many comparisons
            // run before a match, never which helper is chosen.
            cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.insertOrUpdate(realm, (DeviceMessageItem) object, cache);
        } else if (clazz.equals(HeatingUnit.class)) {
            // Example of the naming pattern:
            // cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit maps to
            // cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy. Moving or
            // renaming a model class changes the helper name, so the branch must change with it.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.insertOrUpdate(realm, (HeatingUnit) object, cache);
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            // Lookup is a linear scan. For a HeatingUnitCircuits object, the DeviceMessageControl,
            // DeviceMessageItem and HeatingUnit tests run and fail before this branch is reached.
            // Classes near the end of the chain, such as SettingsJa100Thermostat, pay for every
            // earlier comparison.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.insertOrUpdate(realm, (HeatingUnitCircuits) object, cache);
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            // The cache map given to this helper is the same object the caller passed in, not a
            // copy. The mediator never reads, fills or clears it, so whatever the helper records
            // there stays with the caller after this method returns.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.insertOrUpdate(realm, (HeatingUnitConnection) object, cache);
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.insertOrUpdate(realm, (HeatingUnitContacts) object, cache);
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.insertOrUpdate(realm, (HeatingUnitContactsDetail) object, cache);
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            // A model class needs both an import and a branch here. If the branch is left out, the
            // code still compiles, but an object of that class falls through to the exception at
            // the end at run time.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.insertOrUpdate(realm, (HeatingUnitContactsDetailPermissions) object, cache);
        } else if (clazz.equals(HeatingUnitData.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.insertOrUpdate(realm, (HeatingUnitData) object, cache);
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            // The test and the cast must name the same class, and the helper must be the one built
            // from that class's full name. If one of the three is changed without the others,
            // either the branch is never taken or the cast throws ClassCastException.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControls) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControlsCircuits) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            // Very long model names give equally long helper names. The helper must match the
            // model's simple name character for character, with the package prefix in front and
            // RealmProxy after it.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesProgram) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesProgramDurations) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesSliderEnum) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesSliderNumber) object, cache);
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            // This model's name has no "Extended", unlike its neighbours, and the helper name
            // keeps it that way. The helper follows the class name as written, not the pattern of
            // the classes around it.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.insertOrUpdate(realm, (HeatingUnitDataControlsPropertiesSliderEnumOptions) object, cache);
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.insertOrUpdate(realm, (HeatingUnitDataSummary) object, cache);
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            // Each branch passes the object alone. Any objects it refers to are not dispatched by
            // this method, so reaching them is left to the chosen helper.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.insertOrUpdate(realm, (HeatingUnitDetails) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsCloud) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsMaintenance) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsSchema) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsSchemaAir) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsSchemaFanPower) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsSchemaUnits) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsStats) object, cache);
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.insertOrUpdate(realm, (HeatingUnitDetailsStatsSavings) object, cache);
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            // A class matches only its own branch even when a longer name starts with the same
            // words. HeatingUnitDevice, HeatingUnitDeviceMessage and HeatingUnitDeviceSDC are
            // different Class objects, so the test for one never accepts another.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.insertOrUpdate(realm, (HeatingUnitDevice) object, cache);
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.insertOrUpdate(realm, (HeatingUnitDeviceMessage) object, cache);
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            // The exact spelling matters in both directions. HeatingUnitDeviceSDC and
            // HeatingUnitDeviceSdcNotification differ in letter case, and each helper name copies
            // the case of its own class.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.insertOrUpdate(realm, (HeatingUnitDeviceSDC) object, cache);
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.insertOrUpdate(realm, (HeatingUnitDeviceSdcNotification) object, cache);
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.insertOrUpdate(realm, (HeatingUnitLinks) object, cache);
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.insertOrUpdate(realm, (HeatingUnitLocation) object, cache);
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            // The messages types form one nested group: HeatingUnitMessages, its alert, the alert
            // item and the summary. Each is still dispatched on its own class, so writing the
            // outer object never runs the branches for the inner ones from here.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.insertOrUpdate(realm, (HeatingUnitMessages) object, cache);
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.insertOrUpdate(realm, (HeatingUnitMessagesAlert) object, cache);
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.insertOrUpdate(realm, (HeatingUnitMessagesAlertItem) object, cache);
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.insertOrUpdate(realm, (HeatingUnitMessagesSummary) object, cache);
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.insertOrUpdate(realm, (HeatingUnitPeriphery) object, cache);
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.insertOrUpdate(realm, (HeatingUnitPeripheryExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.insertOrUpdate(realm, (HeatingUnitPeripheryExtendedPropertiesSettings) object, cache);
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            // Two permission classes sit side by side. A single helper serves a single class, so
            // the HRV and TP207 objects never share a helper even where their contents may look
            // alike.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.insertOrUpdate(realm, (HeatingUnitPermissionsHRV) object, cache);
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.insertOrUpdate(realm, (HeatingUnitPermissionsTP207) object, cache);
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.insertOrUpdate(realm, (HeatingUnitRooms) object, cache);
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.insertOrUpdate(realm, (HeatingUnitSettings) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            // This class and HeatingUnitHRVSettingsExtendedProperties further down have similar
            // names but live in different packages. The equality test compares Class objects, not
            // simple names, so neither can be taken for the other.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.insertOrUpdate(realm, (HeatingUnitSettingsExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insertOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesHRVAuto) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insertOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesHRVBoost) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insertOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesPrograms) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesTP207Temp) object, cache);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insertOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesTP207Warnings) object, cache);
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            // HeatingUnitSummary closes the classes that sit directly in the heatingUnits package.
            // Later branches handle subpackages, each of which adds a segment to its helper name.
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.insertOrUpdate(realm, (HeatingUnitSummary) object, cache);
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            // The subpackage appears in the helper name as well. For example,
            // cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties
            // maps to
            // cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy,
            // with "hrv" between the package and the class name.
            cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.insertOrUpdate(realm, (HeatingUnitHRVSettingsExtendedProperties) object, cache);
        } else if (clazz.equals(ThermometerControls.class)) {
            // The ja100thermometer classes follow the same rule, with ja100thermometer inserted
            // into each helper name after heatingUnits.
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.insertOrUpdate(realm, (ThermometerControls) object, cache);
        } else if (clazz.equals(ThermometerDefaults.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.insertOrUpdate(realm, (ThermometerDefaults) object, cache);
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.insertOrUpdate(realm, (ThermometerDefaultsControls) object, cache);
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, (ThermometerDefaultsControlsExtendedPropertiesSliderNumber) object, cache);
        } else if (clazz.equals(ThermometerDevice.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.insertOrUpdate(realm, (ThermometerDevice) object, cache);
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.insertOrUpdate(realm, (ThermometerExtendedProperties) object, cache);
        } else if (clazz.equals(ThermometerPermission.class)) {
            // ThermometerPermission is tested before ThermometerPG, out of alphabetical order.
            // Since only one branch can match, this order has no effect on the result.
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.insertOrUpdate(realm, (ThermometerPermission) object, cache);
        } else if (clazz.equals(ThermometerPG.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.insertOrUpdate(realm, (ThermometerPG) object, cache);
        } else if (clazz.equals(ThermometerThermometers.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.insertOrUpdate(realm, (ThermometerThermometers) object, cache);
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            // This is the only class from the ja100thermostat subpackage, and its helper carries
            // that segment. It is a separate class from
            // HeatingUnitDataControlsExtendedPropertiesSliderNumber and
            // ThermometerDefaultsControlsExtendedPropertiesSliderNumber, so each of the three
            // slider-number types goes to its own helper.
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.insertOrUpdate(realm, (HUJA100ThermostatDataControlsExtPropertiesSliderNumber) object, cache);
        } else if (clazz.equals(RealmFloat.class)) {
            // RealmFloat, RealmInt, RealmLong and RealmString are imported from the heatingUnits
            // package, so their helpers carry the heatingUnits segment, like every other class
            // from that package.
            cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.insertOrUpdate(realm, (RealmFloat) object, cache);
        } else if (clazz.equals(RealmInt.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, (RealmInt) object, cache);
        } else if (clazz.equals(RealmLong.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.insertOrUpdate(realm, (RealmLong) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            // The schedule subpackage has three classes, and each is dispatched with schedule in
            // its helper name.
            cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.insertOrUpdate(realm, (HeatingUnitSchedule) object, cache);
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.insertOrUpdate(realm, (HeatingUnitScheduleList) object, cache);
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.insertOrUpdate(realm, (HeatingUnitScheduleListData) object, cache);
        } else if (clazz.equals(HeatingUnitStats.class)) {
            // The stats group follows. The generic HeatingUnitStatsData and its Enum, Float and
            // String variants each have their own branch, and an object is routed by its exact
            // class, never to a shared parent's helper.
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.insertOrUpdate(realm, (HeatingUnitStats) object, cache);
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.insertOrUpdate(realm, (HeatingUnitStatsData) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.insertOrUpdate(realm, (HeatingUnitStatsDataEnum) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.insertOrUpdate(realm, (HeatingUnitStatsDataExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.insertOrUpdate(realm, (HeatingUnitStatsDataFloat) object, cache);
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.insertOrUpdate(realm, (HeatingUnitStatsDataString) object, cache);
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.insertOrUpdate(realm, (HeatingUnitStatsFilter) object, cache);
        } else if (clazz.equals(ThermometerUnit.class)) {
            // ThermometerUnit sits after the stats classes, but it is imported from heatingUnits
            // itself, so its helper has no subpackage segment. A helper's name follows the class's
            // package, never its place in this chain.
            cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.insertOrUpdate(realm, (ThermometerUnit) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            // The tp207 subpackage classes use tp207 in their helper names.
            // HeatingUnitConnectedServicesExtendedPropertiesEvent and
            // HeatingUnitConnectedServicesExtendedPropertiesEvents differ by one letter and are
            // still separate classes with separate branches.
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.insertOrUpdate(realm, (HeatingUnitConnectedServices) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.insertOrUpdate(realm, (HeatingUnitConnectedServicesExtendedProperties) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.insertOrUpdate(realm, (HeatingUnitConnectedServicesExtendedPropertiesEvent) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.insertOrUpdate(realm, (HeatingUnitConnectedServicesExtendedPropertiesEventParams) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.insertOrUpdate(realm, (HeatingUnitConnectedServicesExtendedPropertiesEvents) object, cache);
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.insertOrUpdate(realm, (HeatingUnitConnectedServicesPropertiesServiceSection) object, cache);
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            // SettingsJa100Thermostat is imported from the model package, so its helper name stops
            // at model, like the names for DeviceMessageControl and DeviceMessageItem at the top
            // of the chain.
            cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.insertOrUpdate(realm, (SettingsJa100Thermostat) object, cache);
        } else {
            // This is reached only when no test matched, for example for a model class without a
            // branch here or a subclass that is not a proxy. The base mediator builds the
            // exception from clazz, the class that was tested, and it is thrown before any helper
            // runs, so no helper is called for this object.
            throw getMissingProxyClassException(clazz);
        }
    }

}
