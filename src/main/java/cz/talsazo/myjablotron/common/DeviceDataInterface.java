/*
 * Exposes an authorization code, card code, device type and service id.
 */
package cz.talsazo.myjablotron.common;

public interface DeviceDataInterface {
    String getAuthorizationCode();
    String getCardCode();
    String getDeviceType();
    int getServiceId();

}
