/*
 * Maps each model class this Realm mediator serves to the bare string name Realm uses for it. One
 * method does all the work. It passes the class to the inherited checkClass, then walks a single
 * chain of exact Class comparisons and returns the literal for the first match. The classes come
 * from the app's model package and its heatingUnits subpackages (schedule, stats, tp207, hrv,
 * ja100thermometer, ja100thermostat), yet every returned name drops the package, so all of them
 * share one flat namespace. The class keeps no state, and a class that is not in the chain ends in
 * the exception that the base class supplies.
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

/**
 * The class is package-private, so only code in io.realm can name it directly. It extends
 * RealmProxyMediator and declares no fields, so every call works only from its argument and the
 * inherited helpers, and calls from different threads share nothing mutable here.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns the simple name for a supported model class, or throws for any other class. The
     * result is a string literal equal to the class's simple name, not a value computed through
     * reflection. Renaming a model class therefore needs a matching edit here, or the name
     * returned would no longer equal the class's real simple name.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The inherited check runs before any comparison, so the base class's argument validation
        // always comes first. If it throws, none of the branches below is evaluated and nothing is
        // returned.
        checkClass(clazz);

        // Class.equals is identity on Class objects, so only the exact listed class matches. A
        // subclass or proxy subclass of DeviceMessageControl would not match here, would fail
        // every later branch too, and would reach the exception at the end. Each branch tests a
        // different class, so the order changes only how many comparisons run before a match, not
        // which string comes back.
        if (clazz.equals(DeviceMessageControl.class)) {
            return "DeviceMessageControl";
        } else if (clazz.equals(DeviceMessageItem.class)) {
            return "DeviceMessageItem";
        } else if (clazz.equals(HeatingUnit.class)) {
            return "HeatingUnit";
        } else if (clazz.equals(HeatingUnitCircuits.class)) {
            return "HeatingUnitCircuits";
        } else if (clazz.equals(HeatingUnitConnection.class)) {
            return "HeatingUnitConnection";
        } else if (clazz.equals(HeatingUnitContacts.class)) {
            return "HeatingUnitContacts";
        } else if (clazz.equals(HeatingUnitContactsDetail.class)) {
            return "HeatingUnitContactsDetail";
        } else if (clazz.equals(HeatingUnitContactsDetailPermissions.class)) {
            return "HeatingUnitContactsDetailPermissions";
        } else if (clazz.equals(HeatingUnitData.class)) {
            return "HeatingUnitData";
        } else if (clazz.equals(HeatingUnitDataControls.class)) {
            return "HeatingUnitDataControls";
        } else if (clazz.equals(HeatingUnitDataControlsCircuits.class)) {
            return "HeatingUnitDataControlsCircuits";
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgram.class)) {
            return "HeatingUnitDataControlsExtendedPropertiesProgram";
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesProgramDurations.class)) {
            return "HeatingUnitDataControlsExtendedPropertiesProgramDurations";
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderEnum.class)) {
            return "HeatingUnitDataControlsExtendedPropertiesSliderEnum";
        } else if (clazz.equals(HeatingUnitDataControlsExtendedPropertiesSliderNumber.class)) {
            return "HeatingUnitDataControlsExtendedPropertiesSliderNumber";
        } else if (clazz.equals(HeatingUnitDataControlsPropertiesSliderEnumOptions.class)) {
            return "HeatingUnitDataControlsPropertiesSliderEnumOptions";
        } else if (clazz.equals(HeatingUnitDataSummary.class)) {
            return "HeatingUnitDataSummary";
        } else if (clazz.equals(HeatingUnitDetails.class)) {
            return "HeatingUnitDetails";
        } else if (clazz.equals(HeatingUnitDetailsCloud.class)) {
            return "HeatingUnitDetailsCloud";
        } else if (clazz.equals(HeatingUnitDetailsMaintenance.class)) {
            return "HeatingUnitDetailsMaintenance";
        } else if (clazz.equals(HeatingUnitDetailsSchema.class)) {
            return "HeatingUnitDetailsSchema";
        } else if (clazz.equals(HeatingUnitDetailsSchemaAir.class)) {
            return "HeatingUnitDetailsSchemaAir";
        } else if (clazz.equals(HeatingUnitDetailsSchemaFanPower.class)) {
            return "HeatingUnitDetailsSchemaFanPower";
        } else if (clazz.equals(HeatingUnitDetailsSchemaUnits.class)) {
            return "HeatingUnitDetailsSchemaUnits";
        } else if (clazz.equals(HeatingUnitDetailsStats.class)) {
            return "HeatingUnitDetailsStats";
        } else if (clazz.equals(HeatingUnitDetailsStatsSavings.class)) {
            return "HeatingUnitDetailsStatsSavings";
        } else if (clazz.equals(HeatingUnitDevice.class)) {
            return "HeatingUnitDevice";
        } else if (clazz.equals(HeatingUnitDeviceMessage.class)) {
            return "HeatingUnitDeviceMessage";
        } else if (clazz.equals(HeatingUnitDeviceSDC.class)) {
            return "HeatingUnitDeviceSDC";
        } else if (clazz.equals(HeatingUnitDeviceSdcNotification.class)) {
            return "HeatingUnitDeviceSdcNotification";
        } else if (clazz.equals(HeatingUnitLinks.class)) {
            return "HeatingUnitLinks";
        } else if (clazz.equals(HeatingUnitLocation.class)) {
            return "HeatingUnitLocation";
        } else if (clazz.equals(HeatingUnitMessages.class)) {
            return "HeatingUnitMessages";
        } else if (clazz.equals(HeatingUnitMessagesAlert.class)) {
            return "HeatingUnitMessagesAlert";
        } else if (clazz.equals(HeatingUnitMessagesAlertItem.class)) {
            return "HeatingUnitMessagesAlertItem";
        } else if (clazz.equals(HeatingUnitMessagesSummary.class)) {
            return "HeatingUnitMessagesSummary";
        } else if (clazz.equals(HeatingUnitPeriphery.class)) {
            return "HeatingUnitPeriphery";
        } else if (clazz.equals(HeatingUnitPeripheryExtendedProperties.class)) {
            return "HeatingUnitPeripheryExtendedProperties";
        } else if (clazz.equals(HeatingUnitPeripheryExtendedPropertiesSettings.class)) {
            return "HeatingUnitPeripheryExtendedPropertiesSettings";
        } else if (clazz.equals(HeatingUnitPermissionsHRV.class)) {
            return "HeatingUnitPermissionsHRV";
        } else if (clazz.equals(HeatingUnitPermissionsTP207.class)) {
            return "HeatingUnitPermissionsTP207";
        } else if (clazz.equals(HeatingUnitRooms.class)) {
            return "HeatingUnitRooms";
        } else if (clazz.equals(HeatingUnitSettings.class)) {
            return "HeatingUnitSettings";
        } else if (clazz.equals(HeatingUnitSettingsExtendedProperties.class)) {
            return "HeatingUnitSettingsExtendedProperties";
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVAuto.class)) {
            return "HeatingUnitSettingsExtendedPropertiesHRVAuto";
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesHRVBoost.class)) {
            return "HeatingUnitSettingsExtendedPropertiesHRVBoost";
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesPrograms.class)) {
            return "HeatingUnitSettingsExtendedPropertiesPrograms";
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Temp.class)) {
            return "HeatingUnitSettingsExtendedPropertiesTP207Temp";
        } else if (clazz.equals(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class)) {
            return "HeatingUnitSettingsExtendedPropertiesTP207Warnings";
        } else if (clazz.equals(HeatingUnitSummary.class)) {
            return "HeatingUnitSummary";
        } else if (clazz.equals(HeatingUnitHRVSettingsExtendedProperties.class)) {
            return "HeatingUnitHRVSettingsExtendedProperties";
        } else if (clazz.equals(ThermometerControls.class)) {
            return "ThermometerControls";
        } else if (clazz.equals(ThermometerDefaults.class)) {
            return "ThermometerDefaults";
        } else if (clazz.equals(ThermometerDefaultsControls.class)) {
            return "ThermometerDefaultsControls";
        } else if (clazz.equals(ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class)) {
            return "ThermometerDefaultsControlsExtendedPropertiesSliderNumber";
        } else if (clazz.equals(ThermometerDevice.class)) {
            return "ThermometerDevice";
        } else if (clazz.equals(ThermometerExtendedProperties.class)) {
            return "ThermometerExtendedProperties";
        } else if (clazz.equals(ThermometerPermission.class)) {
            return "ThermometerPermission";
        } else if (clazz.equals(ThermometerPG.class)) {
            return "ThermometerPG";
        } else if (clazz.equals(ThermometerThermometers.class)) {
            return "ThermometerThermometers";
        } else if (clazz.equals(HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class)) {
            return "HUJA100ThermostatDataControlsExtPropertiesSliderNumber";
        } else if (clazz.equals(RealmFloat.class)) {
            return "RealmFloat";
        } else if (clazz.equals(RealmInt.class)) {
            return "RealmInt";
        } else if (clazz.equals(RealmLong.class)) {
            return "RealmLong";
        } else if (clazz.equals(RealmString.class)) {
            return "RealmString";
        } else if (clazz.equals(HeatingUnitSchedule.class)) {
            return "HeatingUnitSchedule";
        } else if (clazz.equals(HeatingUnitScheduleList.class)) {
            return "HeatingUnitScheduleList";
        } else if (clazz.equals(HeatingUnitScheduleListData.class)) {
            return "HeatingUnitScheduleListData";
        } else if (clazz.equals(HeatingUnitStats.class)) {
            return "HeatingUnitStats";
        } else if (clazz.equals(HeatingUnitStatsData.class)) {
            return "HeatingUnitStatsData";
        } else if (clazz.equals(HeatingUnitStatsDataEnum.class)) {
            return "HeatingUnitStatsDataEnum";
        } else if (clazz.equals(HeatingUnitStatsDataExtendedProperties.class)) {
            return "HeatingUnitStatsDataExtendedProperties";
        } else if (clazz.equals(HeatingUnitStatsDataFloat.class)) {
            return "HeatingUnitStatsDataFloat";
        } else if (clazz.equals(HeatingUnitStatsDataString.class)) {
            return "HeatingUnitStatsDataString";
        } else if (clazz.equals(HeatingUnitStatsFilter.class)) {
            return "HeatingUnitStatsFilter";
        } else if (clazz.equals(ThermometerUnit.class)) {
            return "ThermometerUnit";
        } else if(clazz.equals(HeatingUnitConnectedServices.class)) {
            return "HeatingUnitConnectedServices";
        } else if(clazz.equals(HeatingUnitConnectedServicesExtendedProperties.class)) {
            return "HeatingUnitConnectedServicesExtendedProperties";
        } else if(clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvent.class)) {
            return "HeatingUnitConnectedServicesExtendedPropertiesEvent";
        } else if(clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEventParams.class)) {
            return "HeatingUnitConnectedServicesExtendedPropertiesEventParams";
        } else if(clazz.equals(HeatingUnitConnectedServicesExtendedPropertiesEvents.class)) {
            return "HeatingUnitConnectedServicesExtendedPropertiesEvents";
        } else if(clazz.equals(HeatingUnitConnectedServicesPropertiesServiceSection.class)) {
            return "HeatingUnitConnectedServicesPropertiesServiceSection";
        } else if(clazz.equals(SettingsJa100Thermostat.class)) {
            return "SettingsJa100Thermostat";
        } else {
            // The base class builds the exception for the unknown class, and it is thrown here
            // instead of returning a value. Because of this, the method never returns null or an
            // empty name: it either returns a known literal or throws.
            throw getMissingProxyClassException(clazz);
        }
    }

}
