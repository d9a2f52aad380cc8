package cz.talsazo.myjablotron.network.service;

/**
 * One API server the app can be pointed at: scheme (SSL or not), domain and path.
 */
public class ApiEndpoint {

    public boolean useSSL;
    public String domain;
    public String path;

    /**
     * For example "https://" + "api.example" + "/api/1.6/".
     */
    public String getBaseUrl() {
        return (useSSL ? "https://" : "http://") + domain + path;
    }
}
