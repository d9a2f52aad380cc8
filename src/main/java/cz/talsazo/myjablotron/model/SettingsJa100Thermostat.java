/*
 * Realm-persisted settings for one thermostat. It holds an object id, a service id and a
 * thermostat index, a set of temperature values (turned-off, min, max, economic, comfortable,
 * hysteresis, above, below and calibration offset), and a name, a tamper flag and a section
 * reaction. Public getX methods read through the realmGet$ accessors. The realmGet$/realmSet$
 * pairs implement the proxy interface: on a plain instance they touch the fields directly, while
 * Realm's proxy subclass overrides them to reach the database.
 */
package cz.talsazo.myjablotron.model;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class SettingsJa100Thermostat extends RealmObject
    implements cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface {

  /**
   * Every reference-typed field here may be null. Only temperature_limits_editable is a primitive,
   * and it reads false on a newly constructed object.
   */
  public String objectId;
  public Integer serviceId;
  public Integer thermostatIndex;

  public Float tempTurnedOff;

  public boolean temperature_limits_editable;
  public Float tempMin;
  public Float tempMax;

  public Float economicValue;
  public Float comfortableValue;

  public Float hysteresis;

  public Float tempAbove;
  public Float tempBelow;

  public Float calibrationOffset;
  public Boolean tamper;
  public String thermostatName;
  public Integer sectionReaction;

  /**
   * The instanceof check is true only for Realm's own proxy subclass, which needs its object
   * context injected before use. A plain new SettingsJa100Thermostat() skips it and yields an
   * unmanaged object.
   */
  public SettingsJa100Thermostat() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  // Getters read through the accessors, so they also work on managed proxies.
  public Float getCalibrationOffset() {
    // Returns null when the value was never set, and assigning that result to a float unboxes it
    // and throws NullPointerException, so check it first. The same holds for every boxed getter in
    // this class.
    return realmGet$calibrationOffset();
  }

  public Float getComfortableValue() {
    return realmGet$comfortableValue();
  }

  public Float getEconomicValue() {
    return realmGet$economicValue();
  }

  public Float getHysteresis() {
    return realmGet$hysteresis();
  }

  public String getObjectId() {
    return realmGet$objectId();
  }

  public Integer getSectionReaction() {
    return realmGet$sectionReaction();
  }

  public Boolean getTamper() {
    return realmGet$tamper();
  }

  public Float getTempAbove() {
    return realmGet$tempAbove();
  }

  public Float getTempBelow() {
    return realmGet$tempBelow();
  }

  public Float getTempMax() {
    return realmGet$tempMax();
  }

  public Float getTempMin() {
    return realmGet$tempMin();
  }

  public Float getTempTurnedOff() {
    return realmGet$tempTurnedOff();
  }

  /**
   * Primitive return, so unlike the boxed getters this one can never be null.
   */
  public boolean getTemperature_limits_editable() {
    return realmGet$temperature_limits_editable();
  }

  public Integer getThermostatIndex() {
    return realmGet$thermostatIndex();
  }

  public String getThermostatName() {
    return realmGet$thermostatName();
  }

  /**
   * On an unmanaged instance each accessor just returns or assigns its field. On a managed object
   * the proxy replaces these bodies, so the plain fields are not where the stored values live.
   */
  @Override public Float realmGet$calibrationOffset() {
    return calibrationOffset;
  }

  @Override public Float realmGet$comfortableValue() {
    return comfortableValue;
  }

  @Override public Float realmGet$economicValue() {
    return economicValue;
  }

  @Override public Float realmGet$hysteresis() {
    return hysteresis;
  }

  @Override public String realmGet$objectId() {
    return objectId;
  }

  @Override public Integer realmGet$sectionReaction() {
    return sectionReaction;
  }

  @Override public Integer realmGet$serviceId() {
    return serviceId;
  }

  @Override public Boolean realmGet$tamper() {
    return tamper;
  }

  @Override public Float realmGet$tempAbove() {
    return tempAbove;
  }

  @Override public Float realmGet$tempBelow() {
    return tempBelow;
  }

  @Override public Float realmGet$tempMax() {
    return tempMax;
  }

  @Override public Float realmGet$tempMin() {
    return tempMin;
  }

  @Override public Float realmGet$tempTurnedOff() {
    return tempTurnedOff;
  }

  @Override public boolean realmGet$temperature_limits_editable() {
    return temperature_limits_editable;
  }

  @Override public Integer realmGet$thermostatIndex() {
    return thermostatIndex;
  }

  @Override public String realmGet$thermostatName() {
    return thermostatName;
  }

  /**
   * The class has no setX methods, so values are written through these realmSet$ methods or the
   * public fields.
   */
  @Override public void realmSet$calibrationOffset(Float calibrationOffset) {
    this.calibrationOffset = calibrationOffset;
  }

  @Override public void realmSet$comfortableValue(Float comfortableValue) {
    this.comfortableValue = comfortableValue;
  }

  @Override public void realmSet$economicValue(Float economicValue) {
    this.economicValue = economicValue;
  }

  @Override public void realmSet$hysteresis(Float hysteresis) {
    this.hysteresis = hysteresis;
  }

  @Override public void realmSet$objectId(String objectId) {
    this.objectId = objectId;
  }

  @Override public void realmSet$sectionReaction(Integer sectionReaction) {
    this.sectionReaction = sectionReaction;
  }

  @Override public void realmSet$serviceId(Integer serviceId) {
    this.serviceId = serviceId;
  }

  @Override public void realmSet$tamper(Boolean tamper) {
    this.tamper = tamper;
  }

  @Override public void realmSet$tempAbove(Float tempAbove) {
    this.tempAbove = tempAbove;
  }

  @Override public void realmSet$tempBelow(Float tempBelow) {
    this.tempBelow = tempBelow;
  }

  @Override public void realmSet$tempMax(Float tempMax) {
    this.tempMax = tempMax;
  }

  @Override public void realmSet$tempMin(Float tempMin) {
    this.tempMin = tempMin;
  }

  @Override public void realmSet$tempTurnedOff(Float tempTurnedOff) {
    this.tempTurnedOff = tempTurnedOff;
  }

  @Override public void realmSet$temperature_limits_editable(boolean temperature_limits_editable) {
    this.temperature_limits_editable = temperature_limits_editable;
  }

  @Override public void realmSet$thermostatIndex(Integer thermostatIndex) {
    this.thermostatIndex = thermostatIndex;
  }

  @Override public void realmSet$thermostatName(String thermostatName) {
    this.thermostatName = thermostatName;
  }
}
