/*
 * Builds a Volley HTTP stack for a base URL: when the URL's first dot-separated segment contains
 * one of two fixed markers, a HurlStack is built over a socket factory from a TLSv1.2 SSLContext,
 * and otherwise a default HurlStack is returned.
 */
package kswr.libs.utils;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class TLSUtils {

    /**
     * A null or empty base URL throws before any stack is built.
     */
    public static HttpStack getTLS12HttpStack(String baseUrl) {

        if (baseUrl == null || baseUrl.equals("")) {
            throw new RuntimeException("url not initialized");
        }

        HttpStack hciStack;

        if (isTls12supported(baseUrl)) {
            hciStack = new HurlStack(null, getSslSocketFactory());
        } else {
            hciStack = new HurlStack();
        }

        return hciStack;

    }

    public static Tls12SocketFactory getSslSocketFactory() {
        SSLContext context = null;
        try {
            // init with all nulls uses the default key managers, trust managers and random source,
            // and either checked failure is rethrown unchecked.
            context = SSLContext.getInstance("TLSv1.2");
            context.init(null, null, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            throw new RuntimeException(e);
        }

        return new Tls12SocketFactory(context.getSocketFactory());
    }

    public static boolean isTls12supported(String baseUrl) {
        String[] parts = baseUrl.split("\\.");

        if (parts[0].contains("api-dev") || parts[0].contains("api-val")) {
            return true;
        } else {
            return false;
        }
    }
}
