/*
 * Realm-persisted description of one control: id, title, message, status, a type string, a
 * circuits link and three extended-property links, of which only one matters. getType parses the
 * stored type string into a HeatingUnitHRVDataControlsType. getProperties uses that result to pick
 * which extended-property link to return, typed as the shared
 * HeatingUnitDataControlsExtendedProperties interface.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsType;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitDataControls extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsRealmProxyInterface {

  public HeatingUnitDataControlsCircuits circuits;
  /**
   * Realm links must name a concrete RealmObject class, so the interface cannot be the field type.
   * getProperties chooses among these three links instead.
   */
  public HeatingUnitDataControlsExtendedPropertiesProgram extended_properties_type_program;
  public HeatingUnitDataControlsExtendedPropertiesSliderEnum extended_properties_type_slider_enum;
  public
  HeatingUnitDataControlsExtendedPropertiesSliderNumber extended_properties_type_slider_number;
  public String id;
  public String message;
  public String status;
  public String title;
  /**
   * Kept as a raw string for storage; getType converts it each time it is read.
   */
  public String type;

  public HeatingUnitDataControls() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Example: a type string that getType maps to CONTROL_SLIDER_NUMBER returns
   * extended_properties_type_slider_number, even if the program or slider-enum link is also set.
   * Any constant other than the three listed yields null.
   */
  public HeatingUnitDataControlsExtendedProperties getProperties() {
    switch (getType())
    {
      case PROGRAM:
        return realmGet$extended_properties_type_program();

      case CONTROL_SLIDER_ENUM:
        return realmGet$extended_properties_type_slider_enum();

      case CONTROL_SLIDER_NUMBER:
        return realmGet$extended_properties_type_slider_number();

      default:
        return null;
    }
  }

  /**
   * Parses realmGet$type() on every call rather than caching the result, so it follows later
   * realmSet$type writes.
   */
  public HeatingUnitHRVDataControlsType getType() {
    return HeatingUnitHRVDataControlsType.fromString(realmGet$type());
  }

  @Override public HeatingUnitDataControlsCircuits realmGet$circuits() {
    return circuits;
  }

  @Override
  public HeatingUnitDataControlsExtendedPropertiesProgram realmGet$extended_properties_type_program() {
    return extended_properties_type_program;
  }

  @Override
  public HeatingUnitDataControlsExtendedPropertiesSliderEnum realmGet$extended_properties_type_slider_enum() {
    return extended_properties_type_slider_enum;
  }

  @Override
  public HeatingUnitDataControlsExtendedPropertiesSliderNumber realmGet$extended_properties_type_slider_number() {
    return extended_properties_type_slider_number;
  }

  @Override public String realmGet$id() {
    return id;
  }

  @Override public String realmGet$message() {
    return message;
  }

  @Override public String realmGet$status() {
    return status;
  }

  @Override public String realmGet$title() {
    return title;
  }

  @Override public String realmGet$type() {
    return type;
  }

  @Override public void realmSet$circuits(HeatingUnitDataControlsCircuits circuits) {
    this.circuits = circuits;
  }

  @Override public void realmSet$extended_properties_type_program(
      HeatingUnitDataControlsExtendedPropertiesProgram extended_properties_type_program) {
    this.extended_properties_type_program = extended_properties_type_program;
  }

  @Override public void realmSet$extended_properties_type_slider_enum(
      HeatingUnitDataControlsExtendedPropertiesSliderEnum extended_properties_type_slider_enum) {
    this.extended_properties_type_slider_enum = extended_properties_type_slider_enum;
  }

  @Override public void realmSet$extended_properties_type_slider_number(
      HeatingUnitDataControlsExtendedPropertiesSliderNumber extended_properties_type_slider_number) {
    this.extended_properties_type_slider_number = extended_properties_type_slider_number;
  }

  @Override public void realmSet$id(String id) {
    this.id = id;
  }

  @Override public void realmSet$message(String message) {
    this.message = message;
  }

  @Override public void realmSet$status(String status) {
    this.status = status;
  }

  @Override public void realmSet$title(String title) {
    this.title = title;
  }

  @Override public void realmSet$type(String type) {
    this.type = type;
  }
}
