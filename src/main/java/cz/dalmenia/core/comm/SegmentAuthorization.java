/*
 * Sends a segment authorization request and turns the JSON reply into callbacks on a single
 * listener held by the enum singleton. When the server asks for an authorization code or a card
 * code, the listener receives a callback object. Calling that object with the code sends the same
 * request again with the code added, so a code exchange is a loop of requests driven by the
 * listener. The listener field is read when each reply arrives, so replacing it redirects replies
 * to requests already in flight. Without a listener, every result is dropped.
 */
package cz.dalmenia.core.comm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public enum SegmentAuthorization {

    INSTANCE;

    private static String TAG = "SegmentAuthorization";

    /**
     * Shared by every caller of the singleton; the last listener set receives all results.
     */
    private SegmentAuthorizationListener segmentAuthorizationListener;

    /**
     * Handed to the listener when a code is required; each callbackCall issues one new request.
     */
    public interface CodeNeededListener {
        void callbackCall(String code);
    }

    public interface SegmentAuthorizationListener {
        void onSegmentAuthorizeError(SegmentControl.SegmentControlErrorStatusEnum controlErrorStatus);
        void onSegmentAuthorizeSuccess(JSONObject dataJson);
        void onCodeNeeded(CodeNeededListener listener);
        void onCardCodeNeeded(CodeNeededListener listener);
    }

    public void setSegmentAuthorizeListener(SegmentAuthorizationListener segmentAuthorizationListener) {
        this.segmentAuthorizationListener = segmentAuthorizationListener;
    }

    public boolean isSegmentAuthorizeListenerSet() {
        return segmentAuthorizationListener != null;
    }

    public void authorizeSegment(final String serviceId, final String serviceType, final String segmentId, final String segmentKey, final String controlCode, final String cardCode) {

        // The code parameters are added only when non-null; for example, controlCode "1234" adds
        // &authorization_code=1234. The other values are joined as given.
        String params = "service=" + serviceType + "&service_id=" + serviceId + "&segment_id=" + segmentId + "&segment_key=" + segmentKey
                + (controlCode != null ? "&authorization_code=" + controlCode : "")
                + (cardCode != null ? "&card_code=" + cardCode : "");



        Request.INSTANCE.makeRequest(
                "authorizeSegment.json",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A malformed response, such as one without "status", is logged and
                        // reported to the listener as UNKNOWN.
                        try {
                            // A true status hands the whole reply to onSegmentAuthorizeSuccess.
                            // Otherwise error_status picks the error, and values the switch does
                            // not list keep UNKNOWN.
                            if (response.getBoolean("status")) {
                                if (segmentAuthorizationListener != null)
                                    segmentAuthorizationListener.onSegmentAuthorizeSuccess(response);
                            } else {
                                SegmentControl.SegmentControlErrorStatusEnum status = SegmentControl.SegmentControlErrorStatusEnum.UNKNOWN;
                                final String errorStatus = response.getString("error_status");
                                if (errorStatus != null) {
                                    // Matching ignores case. The wrong_code and wrong_card_code
                                    // cases have no break, so they first report the error and then
                                    // run the matching code-request case. The listener therefore
                                    // gets onSegmentAuthorizeError followed by onCodeNeeded or
                                    // onCardCodeNeeded.
                                    switch (errorStatus.toLowerCase()) {
                                        case "wrong_code":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.WRONG_CODE;
                                            if (segmentAuthorizationListener != null)
                                                segmentAuthorizationListener.onSegmentAuthorizeError(status);
                                            // po spatnem kodu se zada o novy
                                        case "code_needed":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.CODE_NEEDED;
                                            if (segmentAuthorizationListener != null)
                                                segmentAuthorizationListener.onCodeNeeded(new CodeNeededListener() {
                                                    @Override
                                                    public void callbackCall(String code) {
                                                        Log.d(TAG, "code returned, calling again...");
                                                        // A retry with a new authorization code sends no
                                                        // card code, even if one was sent before.
                                                        authorizeSegment(serviceId, serviceType, segmentId, segmentKey, code, null);
                                                    }
                                                });
                                            // Returning here skips the final error report, so a
                                            // code request is not also reported as an error. If no
                                            // listener is set, nothing is reported at all.
                                            return;
                                        case "wrong_card_code":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.WRONG_CARD_CODE;
                                            if (segmentAuthorizationListener != null)
                                                segmentAuthorizationListener.onSegmentAuthorizeError(status);
                                            // po spatnem kodu karty se zada o novy
                                        case "card_code_needed":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.CARD_CODE_NEEDED;
                                            if (segmentAuthorizationListener != null)
                                                segmentAuthorizationListener.onCardCodeNeeded(new CodeNeededListener() {
                                                    @Override
                                                    public void callbackCall(String code) {
                                                        Log.d(TAG, "card code returned, calling again...");
                                                        // A card code retry keeps the authorization code
                                                        // that was sent with this request.
                                                        authorizeSegment(serviceId, serviceType, segmentId, segmentKey, controlCode, code);
                                                    }
                                                });
                                            return;


                                        // These statuses leave the switch and are reported once by
                                        // the call after it.
                                        case "wrong_status":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.WRONG_STATUS;
                                            break;
                                        case "bypass_dialog_default":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.BYPASS_DIALOG_DEFAULT;
                                            break;
                                        case "bypass_dialog_timed":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.BYPASS_DIALOG_TIMED;
                                            break;
                                        case "bypass_dialog_blocked":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.BYPASS_DIALOG_BLOCKED;
                                            break;
                                        case "not_logged_in":
                                            status = SegmentControl.SegmentControlErrorStatusEnum.NOT_LOGGED_IN;
                                            break;
                                    }
                                }

                                if (segmentAuthorizationListener != null)
                                    segmentAuthorizationListener.onSegmentAuthorizeError(status);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "authorizeSegment", e);
                            if (segmentAuthorizationListener != null)
                                segmentAuthorizationListener.onSegmentAuthorizeError(SegmentControl.SegmentControlErrorStatusEnum.UNKNOWN);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error is reported as NETWORK_FAILED, without its details.
                        if (segmentAuthorizationListener != null)
                            segmentAuthorizationListener.onSegmentAuthorizeError(SegmentControl.SegmentControlErrorStatusEnum.NETWORK_FAILED);
                    }
                }
        );

    }
}
