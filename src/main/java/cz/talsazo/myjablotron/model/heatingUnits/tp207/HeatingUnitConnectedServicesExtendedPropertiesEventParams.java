/*
 * Realm-persisted parameter holder for a connected-service event, carrying one program string with
 * the accessor pair the proxy interface requires.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitConnectedServicesExtendedPropertiesEventParams extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxyInterface {

    /**
     * Kept as a raw string; no conversion to HeatingUnitTP207DataSummaryProgram happens here.
     */
    public String program;

    public HeatingUnitConnectedServicesExtendedPropertiesEventParams() {
        // managed proxies need their realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$program() {
        return program;
    }

    @Override
    public void realmSet$program(String program) {
        this.program = program;
    }
}
