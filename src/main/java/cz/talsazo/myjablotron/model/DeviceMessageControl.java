/*
 * A Realm-persisted control, such as a button, attached to a device message, holding its label,
 * type, action and confirmation link as raw strings. The realmGet$ and realmSet$ methods implement
 * the generated proxy interface by reading and writing the public fields.
 */
package cz.talsazo.myjablotron.model;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Model for device message control
 */

public class DeviceMessageControl extends RealmObject implements Serializable,
        cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxyInterface {

    public String label;


    /**
     * Raw text; DeviceMessageControlType.fromString can turn it into a constant, falling back to
     * DEFAULT.
     */
    public String type;


    /**
     * Raw text; DeviceMessageControlAction.fromString can turn it into a constant, falling back to
     * NAVIGATIONBACK.
     */
    public String action;


    public String link_confirmation;

    /**
     * When Realm creates a managed proxy subclass, this attaches the object to its Realm context.
     * Plain instances made with new skip the call.
     */
    public DeviceMessageControl() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public String realmGet$action() {
        return action;
    }

    @Override
    public void realmSet$action(String action) {
        this.action = action;
    }

    @Override
    public String realmGet$link_confirmation() {
        return link_confirmation;
    }

    @Override
    public void realmSet$link_confirmation(String link_confirmation) {
        this.link_confirmation = link_confirmation;
    }

}
