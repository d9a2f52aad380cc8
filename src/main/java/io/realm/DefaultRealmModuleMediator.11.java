/*
 * Builds a stored Realm model object from a JSON object by finding the generated proxy class for
 * the requested model class and handing the work to that proxy's static
 * createOrUpdateUsingJsonObject method. The one method first validates the class argument, then
 * walks a fixed chain of exact class comparisons. The first match forwards the realm, the JSON and
 * the update flag unchanged, and casts the proxy's result back to the caller's type. The mediator
 * keeps no state between calls, so each call depends only on its arguments. A class that matches
 * no branch ends in a thrown exception, never a null result.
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
import io.realm.internal.RealmProxyMediator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation marks this class as a Realm module. Extending RealmProxyMediator supplies the
 * checkClass and getMissingProxyClassException helpers used below. No fields are declared, so one
 * instance can serve any number of calls in any order without setup.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Maps clazz to its proxy and returns whatever object that proxy builds from json. The type
     * parameter ties the return type to clazz, so a caller asking for HeatingUnit.class gets a
     * HeatingUnit back without a cast of its own. JSONException is declared because reading the
     * JSON happens inside the proxies; nothing here catches it, so any such exception reaches the
     * caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Validates the class argument through the base-class helper before any comparison runs.
        // The chain below calls clazz.equals, so a null clazz that got past this point would fail
        // at the first comparison with a bare NullPointerException.
        checkClass(clazz);

        // Class.equals matches only the identical Class object, not a subclass or interface. A
        // class extending DeviceMessageControl, including a proxy subclass, skips this branch and
        // every other one and ends at the final else. Each model class has exactly one branch, so
        // the order of the branches never changes which proxy is chosen. It only sets how many
        // comparisons run before the match.
        if (clazz.equals(DeviceMessageControl.class)) {
            // realm, json and update go to the proxy untouched; how update is applied is up to
            // each proxy, not this method. clazz.cast returns the proxy's object typed as E. It
            // throws ClassCastException only if the object is not an instance of clazz, and it
            // passes null through unchanged if the proxy returns null.
            return clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DeviceMessageItem.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnit.class)) {
            // Worked example of the lookup: a call with HeatingUnit.class fails the
            // DeviceMessageControl and DeviceMessageItem comparisons and stops here on the third.
            // Exactly three equals calls run, and only this proxy sees the JSON.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            // Nested model classes such as the circuits, connection and contacts types have
            // branches of their own. A caller can therefore create one of them straight from JSON
            // by passing its class, not only as part of a parent object.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            // The contacts detail and its permissions each resolve to a separate proxy. Passing
            // HeatingUnitContactsDetail.class never reaches the permissions branch below, because
            // the chain returns at the first match.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitData.class)) {
            // From here the data and controls classes follow. Every return in the chain has the
            // same shape, so adding a model class means adding one more equals test and one more
            // forwarding call of this form before the final else.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            // The program, program durations, slider enum and slider number classes are told apart
            // only by their Class objects. Class.equals ignores name similarity, so
            // HeatingUnitDataControlsExtendedPropertiesProgram.class cannot match the
            // ProgramDurations branch that comes next.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            // Note the different naming of this class, with Properties instead of
            // ExtendedProperties. The comparison uses the imported class exactly as named, and the
            // proxy class name keeps the same spelling.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            // The details classes below (cloud, maintenance, schema with its air, fan power and
            // units parts, stats and savings) each forward to their own proxy. A JSON object meant
            // for the whole details tree should be passed with HeatingUnitDetails.class, not one
            // of its parts.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            // The device classes and the message and notification classes use the same forwarding.
            // Passing HeatingUnitDeviceSdcNotification.class is checked against the
            // HeatingUnitDeviceSDC branch first; that fails because the Class objects differ, and
            // the match comes one branch later.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            // The messages, alert, alert item and summary classes form one group in the chain.
            // Each return hands back only the object its proxy builds for that exact class.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            // The periphery class and its extended properties and settings classes each have a
            // branch. The chain checks them in the order written, so the settings class is found
            // after two failed periphery comparisons within this group.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            // The two permission classes are separate model classes with separate proxies. Mixing
            // them up in the clazz argument would send the JSON to the wrong proxy with no error
            // at this level, since only the Class object decides the branch.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            // The settings class and its extended-properties variants follow. The HRV settings
            // extended properties class from the hrv package is checked only after
            // HeatingUnitSummary, as the comparisons follow the order written rather than any
            // package grouping.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            // This proxy name keeps the hrv sub-package as an underscore-separated segment, the
            // same pattern as every other branch: package path with dots replaced by underscores,
            // then the class name, then RealmProxy.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerControls.class)) {
            // The ja100thermometer classes come next, resolved in the order written here:
            // controls, defaults, defaults controls, slider number, device, extended properties,
            // permission, PG, thermometers.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerDefaults.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerDevice.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerPermission.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerPG.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerThermometers.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            // This class from the ja100thermostat package has a single branch. It sits between the
            // thermometer group and the RealmFloat wrapper, so it is reached after every
            // thermometer comparison fails.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmFloat.class)) {
            // RealmFloat, RealmInt, RealmLong and RealmString go through the same forwarding as
            // the larger model classes. Nothing here treats them differently; any special JSON
            // handling would live in their proxies.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmInt.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmLong.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            // The schedule group runs in the order schedule, list, list data. For
            // HeatingUnitScheduleListData.class the first two comparisons in this group fail
            // before this third one matches.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStats.class)) {
            // The stats classes and their typed data variants (enum, float, string, extended
            // properties) and the filter each map to one proxy. The return type E follows clazz,
            // so a caller passing HeatingUnitStatsDataFloat.class receives that type directly.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThermometerUnit.class)) {
            // ThermometerUnit belongs to the heatingUnits package but is checked after the stats
            // group. Lookups for it therefore run through nearly the whole chain before matching;
            // the result is the same as if it were placed earlier.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            // The tp207 classes finish the heating-unit group: connected services, its extended
            // properties, event, event params, events and the service section. Event and Events
            // are distinct classes, and each is matched only by its own Class object.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            // SettingsJa100Thermostat is the last branch. It is reached only after every other
            // comparison fails, so it has the longest lookup of any supported class, though the
            // result is the same as any other match.
            return clazz.cast(cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // A class that passed checkClass but equals none of the classes above ends here. The
            // helper builds the exception from clazz, and the method throws it instead of
            // returning. Callers therefore never receive null for an unsupported class; they get
            // the exception before any JSON is read.
            throw getMissingProxyClassException(clazz);
        }
    }

}
