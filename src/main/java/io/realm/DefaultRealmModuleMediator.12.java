/*
 * Builds a Realm model object from a JSON stream by handing the work to the proxy class that
 * matches the requested model class. The only method first validates the requested class. It then
 * compares that class with each of the 83 model classes in turn and calls the static
 * createUsingJsonStream of the matching proxy, passing the same Realm and JsonReader. The result
 * is cast back to the requested type, and a class with no branch ends in the exception that the
 * base mediator supplies. The class keeps no fields, so calls share no state, and only the chosen
 * proxy is given the reader.
 */
package io.realm;

import android.util.JsonReader;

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
import io.realm.internal.RealmProxyMediator;

import java.io.IOException;

// A RealmProxyMediator for the Realm model classes of this module.
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns one object of type clazz, built in realm by the proxy for exactly that class.
     * Matching uses Class.equals, which is identity on class objects, so a subclass or an
     * interface of a listed model matches no branch and goes to the exception at the end. Nothing
     * here catches IOException, so any read failure from a proxy passes straight to the caller.
     * The method does not call the reader itself; how far the reader moves depends only on the
     * proxy that is chosen.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException {
        // The inherited RealmProxyMediator check runs before any branch. If it rejects clazz, no
        // proxy is called and the reader is never passed on, so the stream is left unread.
        checkClass(clazz);

        // Each branch tests one class and returns at once, so the first match ends the method. No
        // class appears twice, so branch order never changes the result, only the number of equals
        // calls: at most 83, for a class that is not listed. The branches follow the
        // case-insensitive order of the fully qualified model names. The model.DeviceMessage
        // classes come first, then model.heatingUnits and its subpackages, then
        // model.SettingsJa100Thermostat. Placing a new class where it falls in that order keeps
        // the chain easy to scan by name.
        if (clazz.equals(DeviceMessageControl.class)) {
            // Every branch follows this pattern. The proxy name is the model's fully qualified
            // name with dots turned into underscores and RealmProxy appended. No proxy is
            // imported, so each name resolves in the io.realm package. clazz.cast checks at run
            // time that the returned object is an instance of clazz and throws ClassCastException
            // if it is not. The outer (E) cast adds no further run-time check.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DeviceMessageItem.class)) {
            // This branch differs from the one above only in the class token and the proxy name.
            // Both classes sit directly in model, so neither proxy name has a heatingUnits
            // segment.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnit.class)) {
            // HeatingUnit itself is matched only here. Since equals compares whole classes, the
            // many classes that follow whose names start with HeatingUnit can never match this
            // branch by their shared prefix.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitData.class)) {
            // HeatingUnitData and the HeatingUnitDataControls classes below are separate classes
            // with separate proxies. Reading one of them through this method never reads the
            // others unless its own proxy does so.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            // The SliderEnum and SliderNumber classes differ only in the end of their names. Each
            // still needs its own branch, because a match on one class never covers another.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            // The model name here is HeatingUnitDataControlsPropertiesSliderEnumOptions, without
            // Extended, and the proxy name copies it exactly. A proxy name built from a different
            // spelling would not resolve.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            // Proxy names keep the model's exact casing. HeatingUnitDeviceSDC here and
            // HeatingUnitDeviceSdcNotification below map to proxies spelled SDC and Sdc
            // respectively.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            // HeatingUnitPermissionsHRV and HeatingUnitPermissionsTP207 live directly in
            // model.heatingUnits. Their proxy names therefore have no hrv_ or tp207_ segment,
            // unlike the subpackage branches further down.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            // HeatingUnitSummary is the last class that sits directly in model.heatingUnits before
            // the subpackage classes begin. ThermometerUnit is in the same package but comes
            // later, by name order.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            // This is the first subpackage class. Its package segment appears in the proxy name as
            // heatingUnits_hrv_. If a model is moved to another package, its proxy name changes,
            // and the branch must be changed to match.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerControls.class)) {
            // The ja100thermometer block runs for nine branches, through ThermometerThermometers.
            // Within it, ThermometerPermission comes before ThermometerPG because the order
            // ignores case, and "pe" sorts before "pg".
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerDefaults.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerDevice.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerPermission.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerPG.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerThermometers.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            // ja100thermostat holds a single class here. It comes after the whole ja100thermometer
            // block because "thermometer" sorts before "thermostat".
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmFloat.class)) {
            // RealmFloat, RealmInt, RealmLong and RealmString are handled exactly like the other
            // models. Each has its own proxy and goes through the same createUsingJsonStream call,
            // so this method does no value conversion for them.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmInt.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmLong.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmString.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            // The schedule subpackage contributes three branches, for the schedule, its list and
            // the list data. Each proxy name carries the heatingUnits_schedule_ segment.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStats.class)) {
            // Worked example: HeatingUnitStats is the 69th branch. A request for it fails 68
            // equals checks, then passes realm and reader to the stats proxy and returns its
            // object after clazz.cast.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            // HeatingUnitStatsFilter closes the stats block of seven branches. The stats block
            // began with HeatingUnitStats.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThermometerUnit.class)) {
            // ThermometerUnit belongs directly to model.heatingUnits, so its proxy name has no
            // subpackage segment. It still comes after the stats block because its simple name
            // starts with T, which sorts after the subpackage names hrv through stats.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            // The tp207 block has six branches. Its proxy names carry heatingUnits_tp207_, while
            // HeatingUnitPermissionsTP207 further up does not, because that class sits outside
            // this subpackage.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            return (E) clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            // SettingsJa100Thermostat sits directly in model, like the DeviceMessage classes. It
            // comes last because, ignoring case, "SettingsJa100Thermostat" sorts after
            // "heatingUnits". It is the 83rd branch, reached after 82 failed comparisons.
            return (E) clazz.cast(cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // This is reached for any class not listed above, including subclasses of listed
            // models and any model class added without a branch. The exception returned by
            // getMissingProxyClassException for clazz is thrown here. No proxy runs, no object is
            // created, and the reader is never passed to any proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

}
