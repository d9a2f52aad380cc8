/*
 * Realm-stored duration settings for a program, filled from JSON by Gson.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class HeatingUnitDataControlsExtendedPropertiesProgramDurations extends RealmObject {

    public boolean follow_program;
    /**
     * Maps the JSON key "default", which Java cannot use as a field name.
     */
    @SerializedName("default")
    public int defaultDuration;
    public boolean run_indefinite;
}
