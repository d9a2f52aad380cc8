/*
 * Resolves a Realm model class to the column metadata for its table by passing the given schema
 * description to the generated proxy class for that model. The one method checks its argument and
 * then walks a single if/else chain of exact class comparisons. The first match returns that
 * proxy's createColumnInfo result and ends the call; a class that matches no branch falls through
 * to an exception. No state is kept between calls, so each result depends only on the two
 * arguments. The chain, the imports and the generated proxies have to name the same model classes;
 * a model class with no branch gets the exception instead of column metadata.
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
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

/**
 * Carries the Realm module annotation and extends RealmProxyMediator, the base class that supplies
 * the checkClass and getMissingProxyClassException helpers used below. Only the model classes
 * tested in createColumnInfo are answered here; every other class ends in the exception branch.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns the ColumnInfo built by the proxy whose model class equals clazz, and passes
     * schemaInfo through unchanged to that proxy. Every path either returns from a matching branch
     * or throws from the final else, and whatever the proxy returns goes back to the caller as is.
     * Branch order changes only how many comparisons run, not which result comes back, because
     * each class is tested by exact equality in exactly one branch.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any clazz.equals call, so the base-class check covers every branch. Without
        // it, a null clazz would go straight into clazz.equals and fail there with a
        // NullPointerException instead of inside the base check.
        checkClass(clazz);
        // Class.equals compares Class objects by identity, so only the exact model class matches.
        // A subclass of a listed class fails every test and ends in the exception. Branches follow
        // the case-insensitive alphabetical order of the fully qualified name, which is why
        // model.DeviceMessage classes come before model.heatingUnits classes ('d' sorts before
        // 'h').
        if (clazz.equals(DeviceMessageControl.class)) {
            // Proxy names are the full class name with dots replaced by underscores, plus
            // RealmProxy. For example, cz.talsazo.myjablotron.model.DeviceMessageControl maps to
            // cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.
            return cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeviceMessageItem.class)) {
            // Each branch ends the method with return, so once a class matches, no later
            // comparison runs. A class near the end, such as SettingsJa100Thermostat, costs one
            // equals call for every branch above it.
            return cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnit.class)) {
            // Classes in subpackages keep every package segment in the proxy name. For example,
            // model.heatingUnits.HeatingUnit gives
            // cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            // A proxy's name tracks its model class name exactly. Renaming a model class such as
            // HeatingUnitCircuits renames its generated proxy, so this branch and the matching
            // import both have to change with it, or the file no longer compiles.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitData.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            // This root-package slider-number class is separate from
            // ThermometerDefaultsControlsExtendedPropertiesSliderNumber and
            // HUJA100ThermostatDataControlsExtPropertiesSliderNumber further down. Because
            // matching is exact, each of the three gets its own proxy and column layout, and none
            // can stand in for another.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            // This class name lacks the word Extended that its neighbours carry, and the proxy
            // name copies that spelling exactly. It still sorts after SliderNumber because
            // "ExtendedProperties..." and "PropertiesSliderEnumOptions" first differ at 'e' versus
            // 'p'.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            // HeatingUnitDetailsStats lives in the root heatingUnits package and is not one of the
            // stats-subpackage classes handled near the end. The two sets resolve to different
            // proxies even though their names overlap.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            // SDC and Sdc differ only in letter case. Proxy names keep the exact case, so these
            // two model classes map to two separate proxies. SDC comes first because, ignoring
            // case, "sdc" is a prefix of "sdcnotification".
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            // PermissionsHRV and PermissionsTP207 are separate model classes. An object of either
            // type is resolved only by its own branch, never by the other.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            // HRVAuto and HRVBoost are root-package classes whose names end in HRV. They are
            // distinct from HeatingUnitHRVSettingsExtendedProperties in the hrv subpackage, which
            // has its own branch below.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            // Every root-package class whose name starts with HeatingUnit comes before the hrv
            // subpackage, because after "heatingunits." the comparison is "he" against "hr", and
            // 'e' sorts before 'r'.
            return cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            // Sorting uses the whole qualified name, not package first and then class. So
            // subpackage classes are interleaved with root-package ones: this hrv class comes
            // before the root RealmFloat class because 'h' sorts before 'r'.
            return cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerControls.class)) {
            // The ja100thermometer subpackage comes after hrv ('h' before 'j'). Its branches
            // follow the same case-insensitive order by class name.
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerDefaults.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerDevice.class)) {
            // ThermometerDevice in ja100thermometer is not the same class as ThermometerUnit in
            // the root heatingUnits package. Each has its own proxy, and an object of one type
            // never matches the other's branch.
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerPermission.class)) {
            // Permission comes before PG because the comparison ignores case: "pe" sorts before
            // "pg". With case taken into account, uppercase 'G' would have sorted ahead of
            // lowercase 'e'.
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerPG.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerThermometers.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            // The ja100thermostat subpackage follows ja100thermometer because the names first
            // differ at "thermom" against "thermos", and 'm' sorts before 's'. The class name's
            // uppercase JA100 and its shortened ExtProperties are copied into the proxy name
            // exactly as written.
            return cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmFloat.class)) {
            // RealmFloat is a root heatingUnits class, yet it comes after the ja100 subpackages.
            // Ignoring case, "realmfloat" sorts after "ja100thermostat" ('r' after 'j'). A
            // case-sensitive order would have put uppercase 'R' before lowercase 'j'.
            return cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmInt.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmLong.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmString.class)) {
            // The four Realm wrapper classes Float, Int, Long and String each have their own
            // proxy. Each resolves only by its exact class.
            return cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            // The schedule subpackage follows RealmString ('s' after 'r') and comes before stats
            // ("sc" before "st"). Its three classes then follow the usual name order.
            return cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStats.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            // The stats data variants Enum, ExtendedProperties, Float and String follow the data
            // class in alphabetical order of their suffixes. Because matching is exact, the base
            // HeatingUnitStatsData class gets its own column info, not that of any variant.
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            // HeatingUnitStatsFilter sorts after all the HeatingUnitStatsData names because
            // "filter" sorts after "data" ('f' after 'd').
            return cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ThermometerUnit.class)) {
            // ThermometerUnit sits in the root heatingUnits package but comes after the stats
            // subpackage, because "thermometerunit" sorts after "stats" ('t' after 's'). It comes
            // before tp207 because "th" sorts before "tp".
            return cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            // The tp207 subpackage closes the heatingUnits part of the chain. Any tp207 class with
            // no branch here, including one added later, gets the exception instead of column
            // info.
            return cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            return cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            // SettingsJa100Thermostat is in the model package itself but comes last, because after
            // "model." the comparison is "settings" against "heatingunits", and 's' sorts after
            // 'h'.
            return cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only when clazz matched no branch above. The base-class helper builds the
            // exception, and it is thrown here, so an unlisted or subclassed model class stops the
            // call instead of producing a null ColumnInfo.
            throw getMissingProxyClassException(clazz);
        }
    }
}
