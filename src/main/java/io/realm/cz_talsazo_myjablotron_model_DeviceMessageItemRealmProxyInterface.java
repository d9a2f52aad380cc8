package io.realm;

/**
 * Accessors of DeviceMessageItem (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_DeviceMessageItemRealmProxyInterface {
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
}
