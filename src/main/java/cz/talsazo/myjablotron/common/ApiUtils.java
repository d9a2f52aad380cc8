/*
 * Static helpers that build requests for the generated REST client and run the push registration
 * flow. Service list calls read the stored widget checksum and the last display mode from
 * StoreHelper. startServiceListSynchronization passes the same list type to the synchronisation
 * service. Push token registration sends the new and the previous token and retries failures from
 * a persistent counter. It finishes through registrationResult, which rotates the stored token ids
 * that the next registration reads as its old token.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.fragments.DevicesFragment;
import cz.talsazo.myjablotron.network.service.SynchronisationService;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.api.PUSHNotificationApi;
import io.swagger.client.model.MetaChecksum;
import io.swagger.client.model.Platform;
import io.swagger.client.model.RegisterTokenParams;
import io.swagger.client.model.ServiceListParams;
import io.swagger.client.model.ServiceListResponse;
import io.swagger.client.model.ServiceListType;
import io.swagger.client.model.ServiceVisibility;
import io.swagger.client.model.Transport;

import java.util.Random;

import kswr.libs.utils.log.Log;

public class ApiUtils {

    private static final String TAG = "ApiUtils";

    public static void serviceListGet(@NonNull Response.Listener<ServiceListResponse> listener,
                                      @NonNull Response.ErrorListener errorListener,
                                      ServiceListType listType, ServiceVisibility visibility) {
        ServiceListParams slParams = new ServiceListParams();
        // The checksum is attached only when one is stored; an empty string sends the request
        // without meta.
        String checkSum = StoreHelper.INSTANCE.getString("WIDGETS_CHECKSUM");
        if (!checkSum.isEmpty()) {
            MetaChecksum metaChecksum = new MetaChecksum();
            metaChecksum.setChecksum(checkSum);
            slParams.setMeta(metaChecksum);
        }
        slParams.setListType(listType);
        slParams.setVisibility(visibility);
        DefaultApi api = new DefaultApi();
        api.serviceListGet(Utils.getXVendorId(), slParams, null, Utils.getXClientVersion(), Utils.getXClientDevice(), listener, errorListener);
    }

    /**
     * Uses the list type that matches the last display mode and asks only for visible services.
     */
    public static void serviceListGet(@NonNull Response.Listener<ServiceListResponse> listener,
                                      @NonNull Response.ErrorListener errorListener) {
        serviceListGet(listener, errorListener, getListType(), ServiceVisibility.VISIBLE);
    }

    public static ServiceListType getListType() {
        // SIMPLE is chosen only for FAST_LIST; any other stored mode, and the GRID default when
        // nothing is stored, gives EXTENDED.
        int viewMode = StoreHelper.INSTANCE.getInt("LAST_MODE", DevicesFragment.DisplayMode.GRID.ordinal());
        ServiceListType type = ServiceListType.EXTENDED;
        if (viewMode == DevicesFragment.DisplayMode.FAST_LIST.ordinal()) {
            type = ServiceListType.SIMPLE;
        }
        return type;
    }

    public static void startServiceListSynchronization(Context context) {
        Log.d(TAG, "startServiceListSynchronization");
        // startService can throw at runtime, for example IllegalStateException when the app may
        // not start services from the background, so the failure is logged instead of reaching the
        // caller.
        try {
            context.startService(new Intent(context, SynchronisationService.class)
                    .putExtra("getServiceList", true)
                    .putExtra("CLIENT_ID", StoreHelper.INSTANCE.getLong("CLIENT_ID"))
                    .putExtra("wipeData", false)
                    .putExtra("listType", ApiUtils.getListType()));
        } catch (RuntimeException e) {
            Log.e(TAG, "startServiceListSynchronization", e);
        }
    }

    public static void registerPushTokenOnApi(final String appInstanceId, final String pushToken) {
        Log.d(TAG, "FCM - registerPushTokenOnApi, appInstanceId: " + appInstanceId);
        PUSHNotificationApi pushNotificationApi = new PUSHNotificationApi();
        RegisterTokenParams registerTokenParams = new RegisterTokenParams();
        registerTokenParams.setAppInstanceId(appInstanceId);
        registerTokenParams.setBundleId("com.example.oem.vendorapp");
        registerTokenParams.setLabel(Utils.getXClientDevice());

        // The old token is picked in this order: the token PushHelper currently reports, if it is
        // non-empty and differs from the new one; else the stored registration_old_id; else the
        // new token itself. Example: current "A" and new "B" sends "A"; current "B", new "B" and
        // saved "Z" sends "Z".
        String oldRegIdReal = PushHelper.getPushToken();
        String oldRegIdSaved = StoreHelper.INSTANCE.getString("registration_old_id");
        if (!(oldRegIdReal.equals(pushToken)) && !oldRegIdReal.equals("")) {
            registerTokenParams.setOldPushToken(oldRegIdReal);
        } else if (!oldRegIdSaved.equals("")) {
            registerTokenParams.setOldPushToken(oldRegIdSaved);
        } else {
            registerTokenParams.setOldPushToken(pushToken);
        }
        registerTokenParams.setPlatform(Platform.android);
        registerTokenParams.setPushToken(pushToken);
        registerTokenParams.setVendorId("dvExampleVendor");
        registerTokenParams.setTransport(Transport.FCM);

        pushNotificationApi.registerToken("dvExampleVendor",
                registerTokenParams,
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d(TAG, "registerToken response: " + s);
                        registrationResult(true, pushToken);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Log.e(TAG, "onErrorResponse: ", e);
                        ToastLocalDebug.showLong("registerToken error: " + e);

                        // The counter lives in StoreHelper, so it survives restarts and counts
                        // failures across separate calls, not only within one chain of retries.
                        int attempts = StoreHelper.INSTANCE.getInt("send_registration_count", 0);
                        StoreHelper.INSTANCE.saveInt("send_registration_count", ++attempts);

                        // Failures 1 to 4 schedule a retry; the fifth resets the counter to 0 and
                        // records a failed result.
                        if (attempts < 5) {
                            Log.d(TAG, "FCM - cloud registration failed, another attempt");
                            // The Handler binds to the looper of the thread that runs this
                            // callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    registerPushTokenOnApi(appInstanceId, pushToken);
                                }
                            }, new Random().nextInt(3000) + 2500); // random delay between 2.5 and 5.5s
                        } else {
                            Log.d(TAG, "FCM - cloud registration failed, no more attempts");

                            Log.d(TAG, "FCM - cloud registration failed, reseting attempts");
                            StoreHelper.INSTANCE.saveInt("send_registration_count", 0);
                            registrationResult(false, pushToken);
                        }

                    }
                });
    }

    /*
     * Stores the result and the new pushToken; the previously stored token becomes the old one.
     * On success the attempt counter is removed.
     * */
    private static void registrationResult(boolean success, String pushToken) {
        Log.d(TAG, "registrationResult: " + success);

        // Runs on both outcomes, so the stored token moves on even when registration failed.
        StoreHelper.INSTANCE.saveBoolean(Constants.SP_REGISTRATION_RESULT, success);

        String regId = StoreHelper.INSTANCE.getString("registration_id");

        StoreHelper.INSTANCE.saveString("registration_id", pushToken);
        // An empty previous id does not overwrite registration_old_id, so the last real token is
        // kept.
        if (!regId.equals("")) {
            StoreHelper.INSTANCE.saveString("registration_old_id", regId);
        }

        if (success) {
            // Deleting the key makes the next read fall back to its default of 0.
            StoreHelper.INSTANCE.delete("send_registration_count");
        }
    }

}
