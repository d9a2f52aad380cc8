/*
 * Collects, once at class load, a fixed set of RealmModel subclasses and keeps it as the only
 * state of a mediator class marked with the library's @RealmModule annotation. The static
 * initializer fills a local HashSet and then publishes it through a single read-only field, so the
 * set is complete and never changes after loading. The mediator base class from the library's
 * internal package is the type this class extends. Adding a persistent model means adding one line
 * to the initializer.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The annotation marks this mediator as a module for the library's annotation processing, and the
 * set below lists the model classes that belong to it.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds every registered model class. It is static and final, so one shared instance serves
     * all mediator objects, and it is assigned exactly once, at the end of the static block. The
     * generic bound means only RealmModel subtypes can be stored, which the compiler checks for
     * each add call.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 83 equals the number of add calls below. A HashMap rounds it up
        // to a table of 128 buckets. With the default 0.75 load factor, that table only resizes
        // once the set holds more than 96 entries, so the 83 classes fit without rehashing.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(83);
        // Each line adds one class literal. A HashSet ignores a repeated class, so listing a class
        // twice does nothing: no error is raised and the count stays the same. Iteration order
        // does not follow this listing order, so nothing may depend on the position of a line.
        modelClasses.add(cz.talsazo.myjablotron.model.DeviceMessageControl.class);
        modelClasses.add(cz.talsazo.myjablotron.model.DeviceMessageItem.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitConnection.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContacts.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetail.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitContactsDetailPermissions.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitData.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsCircuits.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsPropertiesSliderEnumOptions.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataSummary.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStatsSavings.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceMessage.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSDC.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDeviceSdcNotification.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLinks.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessages.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlert.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesAlertItem.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitMessagesSummary.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeriphery.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedProperties.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSettings.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettingsExtendedProperties.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaults.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControls.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDefaultsControlsExtendedPropertiesSliderNumber.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerExtendedProperties.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsExtPropertiesSliderNumber.class);

        // These four classes are added like every other model class. The blank lines around them
        // only group the source visually and have no effect on the set.
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.RealmFloat.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.RealmInt.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.RealmLong.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.RealmString.class);

        // The classes from the nested subpackages are registered in the same set as the top-level
        // ones. Any model class left out of this block is not part of the set, however its package
        // is arranged.
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleList.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsData.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataEnum.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataExtendedProperties.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataFloat.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsFilter.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServices.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedProperties.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvent.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEventParams.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesExtendedPropertiesEvents.class);
        modelClasses.add(cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitConnectedServicesPropertiesServiceSection.class);
        // This last entry sits in the parent model package rather than a subpackage. Its
        // membership works the same way as the entries above it, because a set has no order.
        modelClasses.add(cz.talsazo.myjablotron.model.SettingsJa100Thermostat.class);
        // The populated set is wrapped read-only before it is assigned to the field. After this,
        // any add or remove call on the field throws UnsupportedOperationException. The local
        // HashSet is never referenced again after this line, so the wrapper is the only way to
        // reach it. Because the assignment is the last step of the static block, no other code can
        // see a partly filled set.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

}
