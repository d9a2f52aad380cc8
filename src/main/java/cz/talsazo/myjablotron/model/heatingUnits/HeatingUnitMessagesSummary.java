/*
 * A Realm model that stores the failure and warning counts for heating-unit messages. Each
 * realmGet$/realmSet$ pair implements the generated proxy interface, so a managed instance reads
 * and writes the database and an unmanaged one uses the fields.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitMessagesSummary extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitMessagesSummaryRealmProxyInterface {
    public int failures;
    public int warnings;

    public HeatingUnitMessagesSummary() {
        // Only a Realm proxy subclass passes this check, and it needs its object context injected
        // before any accessor is used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$failures() {
        return failures;
    }

    @Override
    public int realmGet$warnings() {
        return warnings;
    }

    @Override
    public void realmSet$failures(int failures) {
        this.failures = failures;
    }

    @Override
    public void realmSet$warnings(int warnings) {
        this.warnings = warnings;
    }
}
