/*
 * Realm-stored location with latitude, longitude and address; the coordinates are boxed Doubles,
 * so they can be null when absent.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitLocation extends RealmObject {

    public Double lat;

    public Double lon;

    public String address;

    public Double realmGet$lat() {
        return lat;
    }

    public Double realmGet$lon() {
        return lon;
    }

}
