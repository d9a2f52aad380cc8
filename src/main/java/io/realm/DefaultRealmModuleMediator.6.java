/*
 * Sends each request to copy a model object into a Realm to the proxy helper for that object's
 * exact class. copyOrUpdate unwraps a proxy instance to its direct superclass and walks an if-else
 * chain of equals tests. On a match it casts the object to that class and forwards realm, update
 * flag and cache unchanged to the proxy's static copyOrUpdate, then casts the result back to the
 * caller's type. A class with no branch ends in the exception built by the base mediator.
 * getModelClasses hands out the static MODEL_CLASSES set, the only state the class holds, and the
 * two methods need no call order between them.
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
import java.util.Set;

/**
 * Subclass of Realm's RealmProxyMediator: the base class declares the operations the Realm runtime
 * calls, and this class answers them per model class by delegating to each class's proxy. It has
 * no instance fields and keeps nothing between calls, so one call never depends on an earlier one.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Static, so every instance shares one set. The shown code only reads it: getModelClasses
     * returns this reference, and copyOrUpdate never consults it, choosing its branch from the
     * fixed chain instead. A class listed here that has no branch below would still end in the
     * exception at the end of copyOrUpdate.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    /**
     * Returns the shared field itself rather than a copy, so every caller receives the same set
     * instance on every call.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * The model class comes from obj itself, never from E, which is erased at run time. A null obj
     * therefore fails with NullPointerException at getClass before any branch runs. Trace: for a
     * proxy instance of HeatingUnit, getClass gives the proxy type, getSuperclass gives
     * HeatingUnit, and the HeatingUnit branch is taken. A HeatingUnit built with new is not a
     * proxy, so getClass gives HeatingUnit directly and the same branch is taken. realm, update
     * and cache reach the chosen proxy untouched; this method neither reads nor writes cache.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type (extending directly from RealmObject).
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Each branch is an exact-class test: equals, not isAssignableFrom, so a plain subclass of
        // DeviceMessageControl that is not a proxy matches no branch and reaches the exception at
        // the end. Class objects compare by identity, so a class of the same name from another
        // class loader would not match either.
        if (clazz.equals(DeviceMessageControl.class)) {
            // The cast to DeviceMessageControl cannot fail because the test above matched that
            // exact class. clazz.cast on the returned object then checks at run time that it is an
            // instance of E, which any subclass of E satisfies. If a proxy ever returned null,
            // Class.cast would pass the null through without throwing.
            return clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxy.copyOrUpdate(realm, (DeviceMessageControl) obj, update, cache));
        } else if (clazz.equals(DeviceMessageItem.class)) {
            // Tests run in order and stop at the first match. A DeviceMessageItem therefore costs
            // two equals calls, while a class near the end of the chain is compared against every
            // earlier class first.
            return clazz.cast(cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxy.copyOrUpdate(realm, (DeviceMessageItem) obj, update, cache));
        } else if (clazz.equals(HeatingUnit.class)) {
            // Names that share a prefix do not collide: a HeatingUnitCircuits object fails this
            // equals test against HeatingUnit.class and moves on to the next branch.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRealmProxy.copyOrUpdate(realm, (HeatingUnit) obj, update, cache));
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxy.copyOrUpdate(realm, (HeatingUnitCircuits) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            // The cast inside each call must name the class tested in the same branch. If the test
            // and the cast drift apart, the mismatched cast compiles, because obj has a
            // type-variable type, but throws ClassCastException at run time.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxy.copyOrUpdate(realm, (HeatingUnitConnection) obj, update, cache));
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxy.copyOrUpdate(realm, (HeatingUnitContacts) obj, update, cache));
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxy.copyOrUpdate(realm, (HeatingUnitContactsDetail) obj, update, cache));
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxy.copyOrUpdate(realm, (HeatingUnitContactsDetailPermissions) obj, update, cache));
        } else if (clazz.equals(HeatingUnitData.class)) {
            // HeatingUnitData and the Controls classes after it each get their own branch. This
            // method dispatches only on the object passed in, never on objects that object refers
            // to, so every nested model type needs a branch of its own.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxy.copyOrUpdate(realm, (HeatingUnitData) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControls) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControlsCircuits) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesProgram) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            // The update flag is one boolean for the whole call and is forwarded identically in
            // every branch; this method makes no per-type choice about it, so any per-type
            // difference in update handling lives inside the proxies.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramDurationsRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesProgramDurations) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderEnumRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesSliderEnum) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControlsExtendedPropertiesSliderNumber) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            // This class name lacks the Extended found in its neighbours. The import, the equals
            // test, the cast and the proxy name all repeat it exactly as it stands, and a rename
            // must change all four together.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsPropertiesSliderEnumOptionsRealmProxy.copyOrUpdate(realm, (HeatingUnitDataControlsPropertiesSliderEnumOptions) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataSummaryRealmProxy.copyOrUpdate(realm, (HeatingUnitDataSummary) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            // The Details group follows. HeatingUnitDetailsStats here and HeatingUnitStats in the
            // stats group further down are different classes with different proxies, so a rename
            // in one must not be copied to the other.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy.copyOrUpdate(realm, (HeatingUnitDetails) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsCloud) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsMaintenance) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsSchema) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsSchemaAir) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsSchemaFanPower) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsSchemaUnits) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsStats) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsSavingsRealmProxy.copyOrUpdate(realm, (HeatingUnitDetailsStatsSavings) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            // A HeatingUnitDevice object stops here and never reaches the DeviceMessage, DeviceSDC
            // or DeviceSdcNotification tests below, since equals needs the whole class to match.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceRealmProxy.copyOrUpdate(realm, (HeatingUnitDevice) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceMessageRealmProxy.copyOrUpdate(realm, (HeatingUnitDeviceMessage) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            // DeviceSDC and DeviceSdcNotification differ in letter case. Java names are
            // case-sensitive, so the proxy name for each branch must copy the case of its own
            // class exactly.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSDCRealmProxy.copyOrUpdate(realm, (HeatingUnitDeviceSDC) obj, update, cache));
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDeviceSdcNotificationRealmProxy.copyOrUpdate(realm, (HeatingUnitDeviceSdcNotification) obj, update, cache));
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLinksRealmProxy.copyOrUpdate(realm, (HeatingUnitLinks) obj, update, cache));
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitLocationRealmProxy.copyOrUpdate(realm, (HeatingUnitLocation) obj, update, cache));
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            // Messages, MessagesAlert, MessagesAlertItem and MessagesSummary are separate
            // branches. Where each one's copy nests inside another's is for the proxies to handle,
            // not for this chain.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesRealmProxy.copyOrUpdate(realm, (HeatingUnitMessages) obj, update, cache));
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertRealmProxy.copyOrUpdate(realm, (HeatingUnitMessagesAlert) obj, update, cache));
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesAlertItemRealmProxy.copyOrUpdate(realm, (HeatingUnitMessagesAlertItem) obj, update, cache));
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxy.copyOrUpdate(realm, (HeatingUnitMessagesSummary) obj, update, cache));
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            // Only objects whose class is exactly HeatingUnitPeriphery take this branch; its
            // ExtendedProperties and Settings classes are tested separately just below.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxy.copyOrUpdate(realm, (HeatingUnitPeriphery) obj, update, cache));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesRealmProxy.copyOrUpdate(realm, (HeatingUnitPeripheryExtendedProperties) obj, update, cache));
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryExtendedPropertiesSettingsRealmProxy.copyOrUpdate(realm, (HeatingUnitPeripheryExtendedPropertiesSettings) obj, update, cache));
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            // The two permission classes share no supertype test here. An object of either reaches
            // its proxy only through its own equals branch, like every other class.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsHRVRealmProxy.copyOrUpdate(realm, (HeatingUnitPermissionsHRV) obj, update, cache));
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxy.copyOrUpdate(realm, (HeatingUnitPermissionsTP207) obj, update, cache));
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitRoomsRealmProxy.copyOrUpdate(realm, (HeatingUnitRooms) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            // HeatingUnitSettings and its ExtendedProperties classes run from here to the TP207
            // Warnings branch. Adding a new Settings class means adding an import and a branch
            // here as well; without one, copying it throws at the end of the chain instead of
            // failing to build.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsRealmProxy.copyOrUpdate(realm, (HeatingUnitSettings) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy.copyOrUpdate(realm, (HeatingUnitSettingsExtendedProperties) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.copyOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesHRVAuto) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.copyOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesHRVBoost) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.copyOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesPrograms) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.copyOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesTP207Temp) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.copyOrUpdate(realm, (HeatingUnitSettingsExtendedPropertiesTP207Warnings) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy.copyOrUpdate(realm, (HeatingUnitSummary) obj, update, cache));
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            // Model classes from sub-packages are imported one by one at the top, and the tests
            // use their simple names. Two model classes with the same simple name in different
            // packages could not both be imported that way; the second would need its fully
            // qualified name in the test and the cast.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_hrv_HeatingUnitHRVSettingsExtendedPropertiesRealmProxy.copyOrUpdate(realm, (HeatingUnitHRVSettingsExtendedProperties) obj, update, cache));
        } else if (clazz.equals(ThermometerControls.class)) {
            // The thermometer classes from the ja100thermometer package start here and run through
            // ThermometerThermometers. They go through the same exact-match, cast and delegate
            // steps as every other branch.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerControlsRealmProxy.copyOrUpdate(realm, (ThermometerControls) obj, update, cache));
        } else if (clazz.equals(ThermometerDefaults.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsRealmProxy.copyOrUpdate(realm, (ThermometerDefaults) obj, update, cache));
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsRealmProxy.copyOrUpdate(realm, (ThermometerDefaultsControls) obj, update, cache));
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDefaultsControlsExtendedPropertiesSliderNumberRealmProxy.copyOrUpdate(realm, (ThermometerDefaultsControlsExtendedPropertiesSliderNumber) obj, update, cache));
        } else if (clazz.equals(ThermometerDevice.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerDeviceRealmProxy.copyOrUpdate(realm, (ThermometerDevice) obj, update, cache));
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerExtendedPropertiesRealmProxy.copyOrUpdate(realm, (ThermometerExtendedProperties) obj, update, cache));
        } else if (clazz.equals(ThermometerPermission.class)) {
            // ThermometerPermission is tested before ThermometerPG. Because each class appears in
            // only one branch, the order of the branches changes how many tests run before a
            // match, never which proxy is chosen.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy.copyOrUpdate(realm, (ThermometerPermission) obj, update, cache));
        } else if (clazz.equals(ThermometerPG.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPGRealmProxy.copyOrUpdate(realm, (ThermometerPG) obj, update, cache));
        } else if (clazz.equals(ThermometerThermometers.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxy.copyOrUpdate(realm, (ThermometerThermometers) obj, update, cache));
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            // The only class taken from the ja100thermostat package. Its branch is reached only
            // after every branch above has been tried and failed.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxy.copyOrUpdate(realm, (HUJA100ThermostatDataControlsExtPropertiesSliderNumber) obj, update, cache));
        } else if (clazz.equals(RealmFloat.class)) {
            // Example of the naming rule: RealmFloat lives in model.heatingUnits, so its proxy is
            // cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy. The package path,
            // not the class name alone, decides the proxy name.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmFloatRealmProxy.copyOrUpdate(realm, (RealmFloat) obj, update, cache));
        } else if (clazz.equals(RealmInt.class)) {
            // RealmInt, RealmLong and RealmString are model classes like any other here. Each has
            // its own exact test and proxy, and an object of one never falls into another's
            // branch.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.copyOrUpdate(realm, (RealmInt) obj, update, cache));
        } else if (clazz.equals(RealmLong.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmLongRealmProxy.copyOrUpdate(realm, (RealmLong) obj, update, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            // The three schedule classes are matched one by one. A HeatingUnitScheduleList object
            // fails the HeatingUnitSchedule test even though the names share a prefix.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleRealmProxy.copyOrUpdate(realm, (HeatingUnitSchedule) obj, update, cache));
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListRealmProxy.copyOrUpdate(realm, (HeatingUnitScheduleList) obj, update, cache));
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxy.copyOrUpdate(realm, (HeatingUnitScheduleListData) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStats.class)) {
            // The stats package classes run from here to HeatingUnitStatsFilter. Each Data
            // variant, such as Enum, Float or String, is its own class with its own branch and
            // proxy.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsRealmProxy.copyOrUpdate(realm, (HeatingUnitStats) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataRealmProxy.copyOrUpdate(realm, (HeatingUnitStatsData) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataEnumRealmProxy.copyOrUpdate(realm, (HeatingUnitStatsDataEnum) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxy.copyOrUpdate(realm, (HeatingUnitStatsDataExtendedProperties) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataFloatRealmProxy.copyOrUpdate(realm, (HeatingUnitStatsDataFloat) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataStringRealmProxy.copyOrUpdate(realm, (HeatingUnitStatsDataString) obj, update, cache));
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsFilterRealmProxy.copyOrUpdate(realm, (HeatingUnitStatsFilter) obj, update, cache));
        } else if (clazz.equals(ThermometerUnit.class)) {
            // ThermometerUnit sits in the heatingUnits package itself, yet its test comes after
            // the stats branches. As with every branch here, that position affects only how many
            // tests run before it matches.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_ThermometerUnitRealmProxy.copyOrUpdate(realm, (ThermometerUnit) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnectedServices.class)) {
            // The tp207 package classes run from here to ServiceSection. ExtendedPropertiesEvent
            // and ExtendedPropertiesEvents differ by one letter and are distinct classes, so each
            // must keep its own matching proxy.
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxy.copyOrUpdate(realm, (HeatingUnitConnectedServices) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxy.copyOrUpdate(realm, (HeatingUnitConnectedServicesExtendedProperties) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxy.copyOrUpdate(realm, (HeatingUnitConnectedServicesExtendedPropertiesEvent) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxy.copyOrUpdate(realm, (HeatingUnitConnectedServicesExtendedPropertiesEventParams) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxy.copyOrUpdate(realm, (HeatingUnitConnectedServicesExtendedPropertiesEvents) obj, update, cache));
        } else if (clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            return clazz.cast(cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxy.copyOrUpdate(realm, (HeatingUnitConnectedServicesPropertiesServiceSection) obj, update, cache));
        } else if (clazz.equals(SettingsJa100Thermostat.class)) {
            // SettingsJa100Thermostat is tested last, so an object of this class is compared
            // against every other class in the chain before it matches.
            return clazz.cast(cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy.copyOrUpdate(realm, (SettingsJa100Thermostat) obj, update, cache));
        } else {
            // This is reached only when no branch matched. The exception comes from the base
            // mediator's getMissingProxyClassException and is thrown here, so an unmatched class
            // never leaves this method with a return value.
            throw getMissingProxyClassException(clazz);
        }
    }
}
