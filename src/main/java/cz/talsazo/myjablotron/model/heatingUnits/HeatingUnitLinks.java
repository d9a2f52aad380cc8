/*
 * Realm-stored set of four link strings for a heating unit (recommend, product page, downloads and
 * feedback), each exposed through its own getter.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitLinks extends RealmObject {

    public String recommend;

    public String page_product;

    public String downloads;

    public String feedback;

    public String realmGet$downloads() {
        return downloads;
    }

    public String realmGet$feedback() {
        return feedback;
    }

    public String realmGet$page_product() {
        return page_product;
    }

    public String realmGet$recommend() {
        return recommend;
    }
}
