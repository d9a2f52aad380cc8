/*
 * Declares the accessors for a thermometer record: id, title and status strings, an int index, a
 * float temperature, a long last_updated, a list of ThermometerControls, and single links to a
 * ThermometerPermission and a ThermometerPG.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPG;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission;

public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerThermometersRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$index();
    public void realmSet$index(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public float realmGet$temperature();
    public void realmSet$temperature(float value);
    public String realmGet$status();
    public void realmSet$status(String value);
    /**
     * controls is typed as a RealmList, so callers read and write it as Realm's list type and not
     * as a plain java.util.List.
     */
    public RealmList<ThermometerControls> realmGet$controls();
    public void realmSet$controls(RealmList<ThermometerControls> value);
    /**
     * permission and pg each link to one object, and permission uses the model type whose proxy
     * stores the view_chart flag.
     */
    public ThermometerPermission realmGet$permission();
    public void realmSet$permission(ThermometerPermission value);
    public ThermometerPG realmGet$pg();
    public void realmSet$pg(ThermometerPG value);
    public long realmGet$last_updated();
    public void realmSet$last_updated(long value);
}
