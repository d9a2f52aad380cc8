/*
 * Getter and setter pairs for a heating-unit control: string fields for id, title, type, status
 * and message, plus links to a circuits object and three extended-properties objects.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsType;

/**
 * Accessors of HeatingUnitDataControls (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxyInterface {
    public HeatingUnitDataControlsCircuits realmGet$circuits();
    public void realmSet$circuits(HeatingUnitDataControlsCircuits value);
    /**
     * Each kind of extended properties (program, slider enum, slider number) has its own field,
     * next to the type string declared below.
     */
    public HeatingUnitDataControlsExtendedPropertiesProgram realmGet$extended_properties_type_program();
    public void realmSet$extended_properties_type_program(HeatingUnitDataControlsExtendedPropertiesProgram value);
    public HeatingUnitDataControlsExtendedPropertiesSliderEnum realmGet$extended_properties_type_slider_enum();
    public void realmSet$extended_properties_type_slider_enum(HeatingUnitDataControlsExtendedPropertiesSliderEnum value);
    public HeatingUnitDataControlsExtendedPropertiesSliderNumber realmGet$extended_properties_type_slider_number();
    public void realmSet$extended_properties_type_slider_number(HeatingUnitDataControlsExtendedPropertiesSliderNumber value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
