package io.swagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.ApiInvoker;
import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ServiceLevel;
import io.swagger.client.model.ServiceListParams;
import io.swagger.client.model.ServiceListResponse;
import io.swagger.client.model.ServiceListType;
import io.swagger.client.model.ServiceTypeAll;
import io.swagger.client.model.ServiceVisibility;
import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.GeneralApi;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.Device;
import io.swagger.clientBoiler.model.Mode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * One call of each swagger client goes over HTTP to a local server and comes back parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwaggerClientsTest {
    private HttpServer server;
    /** What the server received, by path: method, headers and body. */
    private final Map<String, String> received = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/api/1.6/service/list", "{\"http-code\":200,\"data\":{\"services\":[{\"service-id\":7,"
                + "\"service-type\":\"JA100\",\"name\":\"Home\",\"level\":\"FULL\",\"visible\":true}],"
                + "\"meta\":{\"checksum\":\"c1\"}}}");
        answer("/api/1.6/boiler/devices/5", "{\"circuits\":[{\"id\":\"c1\",\"name\":\"Floor\",\"sortKey\":1,"
                + "\"mode\":\"manual\",\"tempDesired\":21.5}],\"mode\":{\"desired\":\"winter\"}}");
        server.start();
        Request.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/1.6/");
        ApiInvoker.clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
        ApiInvoker.clear();
    }

    @Test
    public void eachClientSendsACallAndParsesTheAnswer() throws Exception {
        final ServiceListResponse[] list = new ServiceListResponse[1];
        final VolleyError[] listError = new VolleyError[1];
        ServiceListParams params = new ServiceListParams();
        params.setListType(ServiceListType.EXTENDED);
        params.setVisibility(ServiceVisibility.VISIBLE);
        new DefaultApi().serviceListGet("vendor", params, null, "OEMJ-PUB-ANDROID-2.0.0.667", "maker|model|15",
                new Response.Listener<ServiceListResponse>() {
                    @Override
                    public void onResponse(ServiceListResponse response) {
                        list[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listError[0] = error;
                    }
                });
        waitFor(list, listError);
        assertEquals(200, list[0].getHttpCode());
        assertEquals(ServiceTypeAll.JA100, list[0].getData().getServices().get(0).getServiceType());
        assertEquals(Integer.valueOf(7), list[0].getData().getServices().get(0).getServiceId());
        assertEquals(ServiceLevel.FULL, list[0].getData().getServices().get(0).getLevel());
        assertEquals("c1", list[0].getData().getMeta().getChecksum());
        String sent = received.get("/api/1.6/service/list");
        assertTrue(sent, sent.startsWith("POST"));
        assertTrue(sent, sent.contains("x-vendor-id=[vendor]"));
        assertTrue(sent, sent.contains("\"list-type\":\"EXTENDED\""));

        final Device[] device = new Device[1];
        final ApiException[] deviceError = new ApiException[1];
        new GeneralApi(new ApiClient("aura")).getDeviceAsync(5L, null, null, "en", new ApiCallback<Device>() {
            @Override
            public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                deviceError[0] = e;
            }

            @Override
            public void onSuccess(Device result, int statusCode, Map<String, List<String>> responseHeaders) {
                device[0] = result;
            }

            @Override
            public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
        waitFor(device, deviceError);
        Circuit circuit = device[0].getCircuits().get(0);
        assertEquals("c1", circuit.getId());
        assertEquals(Circuit.ModeEnum.MANUAL, circuit.getMode());
        assertEquals(21.5f, circuit.getTempDesired().floatValue(), 0.001f);
        assertEquals(Mode.DesiredEnum.WINTER, device[0].getMode().getDesired());
        sent = received.get("/api/1.6/boiler/devices/5");
        assertTrue(sent, sent.startsWith("GET"));
        assertTrue(sent, sent.contains("x-client-namespace=[aura]"));
        assertTrue(sent, sent.contains("accept-language=[en]"));
    }

    private void answer(final String path, final String json) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder request = new StringBuilder(exchange.getRequestMethod());
                for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    request.append(' ').append(header.getKey().toLowerCase()).append('=').append(header.getValue());
                }
                received.put(exchange.getRequestURI().getPath(), request.append(' ').append(read(exchange.getRequestBody())).toString());
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs the main looper (where the answers are delivered) until a result or an error came. */
    private static void waitFor(Object[] result, Object[] error) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, error[0]);
        assertNotNull(result[0]);
    }
}
