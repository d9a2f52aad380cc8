/*
 * Builds the lookup the Realm runtime uses to learn which model classes belong to this module and
 * how each one's stored table should look. The single overriding method fills a fresh HashMap by
 * asking each class's proxy for its expected schema description, then hands the map back. There is
 * no shared state, no fields and no required call order: every call rebuilds all 83 entries from
 * scratch. The model classes come from the app's model package and its heatingUnits subpackages,
 * and the proxies are named from those full package paths.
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
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import java.util.HashMap;
import java.util.Map;

/**
 * A RealmProxyMediator that expose the Realm classes in this module.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Overrides the Realm library's mediator hook, so the runtime, not app code, calls this. The
     * map's key set is the module's class list and its values are what the runtime compares
     * against, so a class missing from here is not part of the schema this module describes.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The initial capacity matches the 83 put calls below. HashMap rounds 83 up to a power of
        // two, 128, and with the default 0.75 load factor resizes only past 96 entries, so all 83
        // fit with no rehash. Up to 13 more classes can be added before the first resize; going
        // past that only costs a resize and changes no result.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(83);
        // Each key is a model class, and its value comes from the proxy named after that class's
        // full package path, with dots turned into underscores and "RealmProxy" appended. For
        // example, model.DeviceMessageControl pairs with
        // cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy. Pairing a class with
        // another class's proxy would give it the wrong table description. Every class is put
        // exactly once; a repeated key would silently replace the earlier value, leaving fewer
        // entries than lines.
        map.put(DeviceMessageControl.class, cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.getExpectedObjectSchemaInfo());
        // Entries from the top-level model package carry no heatingUnits segment in the proxy
        // name, so DeviceMessageItem maps to
        // cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy. The same rule applies to
        // SettingsJa100Thermostat on the last put line.
        map.put(DeviceMessageItem.class, cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.getExpectedObjectSchemaInfo());
        // From here on the classes come from model.heatingUnits, so each proxy name gains a
        // heatingUnits_ segment. For example, HeatingUnit becomes
        // cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.
        map.put(HeatingUnit.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitCircuits.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitConnection.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitContacts.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitContactsDetail.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitContactsDetailPermissions.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.getExpectedObjectSchemaInfo());
        // Classes whose names extend another class's name, such as HeatingUnitData and
        // HeatingUnitDataControls, are separate keys with separate proxies. One does not cover the
        // other, so each needs its own line.
        map.put(HeatingUnitData.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDataControls.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDataControlsCircuits.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.getExpectedObjectSchemaInfo());
        // Long class names are copied whole into the proxy name.
        // HeatingUnitDataControlsExtendedPropertiesProgram keeps every word, followed by
        // RealmProxy, so a shortened or reworded proxy reference does not name an existing class
        // and the file fails to compile.
        map.put(HeatingUnitDataControlsExtendedPropertiesProgram.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.getExpectedObjectSchemaInfo());
        // This class name reads ...PropertiesSliderEnumOptions, without the Extended that the
        // neighbouring SliderEnum and SliderNumber classes have. The proxy name repeats the class
        // name exactly as it stands.
        map.put(HeatingUnitDataControlsPropertiesSliderEnumOptions.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDataSummary.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetails.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsCloud.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsMaintenance.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsSchema.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsSchemaAir.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsSchemaFanPower.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsSchemaUnits.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsStats.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDetailsStatsSavings.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDevice.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDeviceMessage.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.getExpectedObjectSchemaInfo());
        // Case is kept exactly. HeatingUnitDeviceSDC here and HeatingUnitDeviceSdcNotification on
        // the next line give proxies ending in SDCRealmProxy and SdcNotificationRealmProxy. Java
        // names are case-sensitive, so matching them by case-folded spelling would not compile.
        map.put(HeatingUnitDeviceSDC.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitDeviceSdcNotification.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitLinks.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitLocation.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitMessages.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitMessagesAlert.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitMessagesAlertItem.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitMessagesSummary.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitPeriphery.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitPeripheryExtendedProperties.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitPeripheryExtendedPropertiesSettings.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.getExpectedObjectSchemaInfo());
        // HeatingUnitPermissionsHRV and HeatingUnitPermissionsTP207 are two distinct keys in the
        // same package. Each brings its own table description even though the names differ only in
        // the suffix.
        map.put(HeatingUnitPermissionsHRV.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitPermissionsTP207.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitRooms.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSettings.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSettingsExtendedProperties.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSettingsExtendedPropertiesHRVAuto.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSettingsExtendedPropertiesHRVBoost.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSettingsExtendedPropertiesPrograms.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.getExpectedObjectSchemaInfo());
        // The TP207Temp and TP207Warnings settings classes sit directly in heatingUnits, not in
        // the tp207 subpackage used further down. That is why their proxy names have no tp207_
        // segment.
        map.put(HeatingUnitSettingsExtendedPropertiesTP207Temp.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitSummary.class, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.getExpectedObjectSchemaInfo());
        // A subpackage adds one more segment. HeatingUnitHRVSettingsExtendedProperties lives in
        // heatingUnits.hrv, so its proxy is
        // cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.
        map.put(HeatingUnitHRVSettingsExtendedProperties.class, cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.getExpectedObjectSchemaInfo());
        // The Thermometer classes on this and the following lines come from the ja100thermometer
        // subpackage, so each proxy name contains ja100thermometer_ before the class name.
        map.put(ThermometerControls.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerDefaults.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerDefaultsControls.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerDevice.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerExtendedProperties.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.getExpectedObjectSchemaInfo());
        // The put lines run in case-insensitive order of full class name, so ThermometerPermission
        // comes before ThermometerPG, because e sorts before g. HashMap keeps no insertion order,
        // so a new line works at any position; keeping this order only makes entries easy to find.
        map.put(ThermometerPermission.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerPG.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ThermometerThermometers.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.getExpectedObjectSchemaInfo());
        // This is the only class from the ja100thermostat subpackage, so its proxy carries a
        // ja100thermostat_ segment. The HUJA100 prefix is copied into the proxy name unchanged.
        map.put(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class, cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.getExpectedObjectSchemaInfo());
        // RealmFloat, RealmInt, RealmLong and RealmString sit directly in heatingUnits, so their
        // proxies have no subpackage segment. They appear after the ja100 subpackages only because
        // of the case-insensitive name order: j sorts before r.
        map.put(RealmFloat.class, cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmInt.class, cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmLong.class, cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RealmString.class, cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        // The schedule subpackage contributes three keys. HeatingUnitSchedule,
        // HeatingUnitScheduleList and HeatingUnitScheduleListData each map to a proxy with
        // schedule_ in its name.
        map.put(HeatingUnitSchedule.class, cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitScheduleList.class, cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitScheduleListData.class, cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.getExpectedObjectSchemaInfo());
        // The stats subpackage supplies the next seven keys. Each proxy name carries stats_. For
        // example, HeatingUnitStatsFilter maps to
        // cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.
        map.put(HeatingUnitStats.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitStatsData.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitStatsDataEnum.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitStatsDataExtendedProperties.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.getExpectedObjectSchemaInfo());
        // The Enum, Float and String variants of HeatingUnitStatsData are separate keys, each with
        // its own proxy. Adding another variant needs its own import and its own put line here.
        map.put(HeatingUnitStatsDataFloat.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitStatsDataString.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitStatsFilter.class, cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.getExpectedObjectSchemaInfo());
        // ThermometerUnit belongs to heatingUnits itself, not to ja100thermometer like the other
        // Thermometer classes. Its proxy therefore has no subpackage segment, and it sorts here
        // because t follows s and precedes tp207.
        map.put(ThermometerUnit.class, cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.getExpectedObjectSchemaInfo());
        // The last subpackage, tp207, supplies six keys, and each proxy name contains tp207_.
        // HeatingUnitConnectedServicesExtendedPropertiesEvent and ...Events, singular and plural,
        // are two different classes with two different proxies.
        map.put(HeatingUnitConnectedServices.class, cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitConnectedServicesExtendedProperties.class, cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitConnectedServicesExtendedPropertiesEvent.class, cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.getExpectedObjectSchemaInfo());
        // EventParams is one more separate key in the same family. Because the map is keyed by
        // Class object, two classes with similar names never collide, whatever their spelling.
        map.put(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class, cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HeatingUnitConnectedServicesExtendedPropertiesEvents.class, cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.getExpectedObjectSchemaInfo());
        // This is the only name in the family that reads PropertiesServiceSection without
        // Extended, and the proxy name copies it as written.
        map.put(HeatingUnitConnectedServicesPropertiesServiceSection.class, cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.getExpectedObjectSchemaInfo());
        // This class sits in the top-level model package again, so it sorts last:
        // settingsja100thermostat follows heatingunits in case-insensitive order. Its proxy
        // carries no heatingUnits segment.
        map.put(SettingsJa100Thermostat.class, cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.getExpectedObjectSchemaInfo());
        // Each call returns a new HashMap, so changes a caller makes to the returned map do not
        // reach later calls. The map holds exactly as many entries as there are distinct keys
        // among the put lines above.
        return map;
    }

}
