/*
 * Declares getter and setter pairs for four String fields, link_confirmation, type, action and
 * label, which a Realm proxy implements.
 */
package io.realm;

public interface cz_talsazo_myjablotron_model_DeviceMessageControlRealmProxyInterface {
    public String realmGet$link_confirmation();
    public void realmSet$link_confirmation(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$label();
    public void realmSet$label(String value);
}
