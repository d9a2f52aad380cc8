/*
 * Turns a stored ThermometerDefaults into a map of its controls keyed by
 * ThermometerDefaultsControlsID, building a fresh ThermometerDefaultsControls for each source
 * entry. Ids pass through ThermometerDefaultsControlsID.fromString, so every key resolves to a
 * constant of that enum.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class HUJA100ThermometerDefaults {

    public Map<ThermometerDefaultsControlsID, ThermometerDefaultsControls> controls;

    public HUJA100ThermometerDefaults(ThermometerDefaults toString) {

        Log.e("data","toString:"+toString);

        // With null input the map is never created, so controls stays null rather than empty.
        if (toString == null) return;

        controls = new HashMap<>();

        // copy each default control, keyed by its normalized id
        if(toString.realmGet$controls() != null)
            for (int i=0; i < toString.realmGet$controls().size(); i++) {
                ThermometerDefaultsControls controls_item = new ThermometerDefaultsControls();

                controls_item.realmSet$id(ThermometerDefaultsControlsID.fromString(toString.realmGet$controls().get(i).realmGet$id()).toString());
                // Type is set before setProperties because that method stores nothing while type
                // is null.
                controls_item.realmSet$type(toString.realmGet$controls().get(i).realmGet$type());

                controls_item.setProperties(toString.realmGet$controls().get(i).getProperties());

                // The id enum has one constant, so each control maps to the same key and the last
                // one in the list is the one kept.
                controls.put(ThermometerDefaultsControlsID.fromString(controls_item.realmGet$id()), controls_item);
            }
    }

}
