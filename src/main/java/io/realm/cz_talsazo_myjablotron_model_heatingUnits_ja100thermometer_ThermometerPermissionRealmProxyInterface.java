/*
 * Getter and setter pair through which proxies read and write view_chart.
 */
package io.realm;

public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface {
    public boolean realmGet$view_chart();
    public void realmSet$view_chart(boolean value);
}
