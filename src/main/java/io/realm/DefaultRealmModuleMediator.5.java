/*
 * Creates the persisted object for a requested model class: given a class, a realm, a stored row
 * and its column info, newInstance returns a new proxy instance of that class tied to that row.
 * The call works in three stages. First it loads the realm, row, column info, default-value flag
 * and excluded-field list into the shared object context. Then it matches the class by exact
 * equality against a fixed chain of model classes and constructs the matching proxy. Finally it
 * clears the context, whether the call returned or threw. Any class that is not in the chain ends
 * in an exception, and no object is returned.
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
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import java.util.List;

/**
 * Extends Realm's RealmProxyMediator and overrides only newInstance here. That method is the
 * single place in this class where a model class is turned into a concrete proxy instance. Adding
 * a model class to the schema therefore means adding both its import and a matching branch to the
 * chain in newInstance. Without the branch, asking for that class reaches the exception at the end
 * of the chain rather than yielding an object.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Builds one object of type E bound to row. baseRealm is typed as Object but is cast to
     * BaseRealm below, so it must be a BaseRealm. Any other value fails with a ClassCastException
     * inside the try, and the context is still cleared. row, columnInfo, acceptDefaultValue and
     * excludeFields are not used directly here. They are only passed into the object context, so
     * whatever the new proxy needs from them must be read during its construction. The returned
     * value is the proxy instance, typed as the requested model class E.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm,
                                                Row row,
                                                ColumnInfo columnInfo, boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The context is fetched once, before the try block, so that set and the clear in finally
        // act on the same object. If the fetch were repeated in finally, the two calls could in
        // principle reach different context objects. Holding it in a final local guarantees that
        // the object filled here is exactly the one emptied at the end.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Everything from filling the context through constructing the proxy sits inside this try.
        // Any failure along that path then still reaches the clear in finally. That includes a bad
        // cast of baseRealm, a rejected class in checkClass, a failing proxy constructor, or the
        // missing-proxy exception. Because of this, the context is never left holding this call's
        // values when the method exits.
        try {
            // The context must be filled before any proxy constructor runs, because each branch
            // below calls a no-argument constructor. The only source of the realm, row and column
            // info for the new object is this context. If this step were moved after the chain,
            // the proxies would be constructed without access to this call's row. The five values
            // are stored as a group and are cleared as a group in finally.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Runs after the context is set, so if checkClass throws, the finally block still
            // clears what was just stored. The chain below calls clazz.equals on every branch, so
            // clazz has to be a non-null reference by the time this line completes. Otherwise the
            // first comparison would fail before any branch could match.
            checkClass(clazz);

            // Each test uses Class.equals, so only the exact model class matches. A subclass of a
            // listed model, or a proxy class itself, matches none of the branches and falls
            // through to the exception. Because the listed classes are distinct, their order
            // affects only how many comparisons run before a match, not which branch is chosen.
            // For example, clazz = HeatingUnit.class fails the first two tests, matches the third,
            // constructs a new HeatingUnit proxy that picks up the row from the context, and
            // returns it. clazz.cast adds a runtime check that the proxy really is an instance of
            // the requested class.
            if (clazz.equals(DeviceMessageControl.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy());
            } else if (clazz.equals(DeviceMessageItem.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy());
            } else if (clazz.equals(HeatingUnit.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy());
            } else if (clazz.equals(HeatingUnitCircuits.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy());
            } else if (clazz.equals(HeatingUnitConnection.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy());
            } else if (clazz.equals(HeatingUnitContacts.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy());
            } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy());
            } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy());
            } else if (clazz.equals(HeatingUnitData.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControls.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy());
            } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy());
            } else if (clazz.equals(HeatingUnitDataSummary.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy());
            } else if (clazz.equals(HeatingUnitDetails.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy());
            } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy());
            } else if (clazz.equals(HeatingUnitDevice.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy());
            } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy());
            } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy());
            } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy());
            } else if (clazz.equals(HeatingUnitLinks.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy());
            } else if (clazz.equals(HeatingUnitLocation.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy());
            } else if (clazz.equals(HeatingUnitMessages.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy());
            } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy());
            } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy());
            } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy());
            } else if (clazz.equals(HeatingUnitPeriphery.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy());
            } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy());
            } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy());
            } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy());
            } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy());
            } else if (clazz.equals(HeatingUnitRooms.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy());
            } else if (clazz.equals(HeatingUnitSettings.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy());
            } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy());
            } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy());
            } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy());
            } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy());
            } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy());
            } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy());
            } else if (clazz.equals(HeatingUnitSummary.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy());
            } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy());
            } else if (clazz.equals(ThermometerControls.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy());
            } else if (clazz.equals(ThermometerDefaults.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy());
            } else if (clazz.equals(ThermometerDefaultsControls.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy());
            } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy());
            } else if (clazz.equals(ThermometerDevice.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy());
            } else if (clazz.equals(ThermometerExtendedProperties.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy());
            } else if (clazz.equals(ThermometerPermission.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy());
            } else if (clazz.equals(ThermometerPG.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy());
            } else if (clazz.equals(ThermometerThermometers.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy());
            } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy());
            } else if (clazz.equals(RealmFloat.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy());
            } else if (clazz.equals(RealmInt.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy());
            } else if (clazz.equals(RealmLong.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy());
            } else if (clazz.equals(RealmString.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy());
            } else if (clazz.equals(HeatingUnitSchedule.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy());
            } else if (clazz.equals(HeatingUnitScheduleList.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy());
            } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy());
            } else if (clazz.equals(HeatingUnitStats.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy());
            } else if (clazz.equals(HeatingUnitStatsData.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy());
            } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy());
            } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy());
            } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy());
            } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy());
            } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy());
            } else if (clazz.equals(ThermometerUnit.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy());
            } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy());
            } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy());
            } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy());
            } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy());
            } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy());
            } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy());
            } else if (clazz.equals(SettingsJa100Thermostat.class)) {
                //noinspection unchecked
                return (E) clazz.cast(new cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy());
            } else {
                // Reached only when clazz equals none of the model classes tested above, for
                // example a class that belongs to a different module or one that was never given a
                // branch here. getMissingProxyClassException, inherited from RealmProxyMediator,
                // builds the exception, and this line throws it. Because the throw happens inside
                // the try, the context filled at the start is still cleared before the exception
                // leaves the method. No partial object is returned to the caller.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit: after a successful return, after the missing-proxy exception,
            // and after any exception from the cast, checkClass or a constructor. Clearing here
            // drops the references to the realm, row, column info and excluded fields stored at
            // the start of the call. Without this step they would stay in the shared context after
            // the call. A later construction that does not set the context first could then pick
            // up this call's stale row and column info.
            objectContext.clear();
        }
    }

}
