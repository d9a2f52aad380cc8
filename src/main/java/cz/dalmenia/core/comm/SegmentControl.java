/*
 * Sends a segment control request with an expected status and maps the JSON reply to callbacks on
 * two possible listeners: one stored in the enum singleton and an optional one passed with a
 * single call. The two shorter controlSegment overloads fill missing arguments with null and chain
 * to the full one. When the server asks for a control or card code, only the stored listener
 * receives a callback object. Its callbackCall repeats the request with the code added and the
 * same per-call listener, while the per-call listener hears only the error status. The two
 * listeners are not told the same things on every branch, as noted below.
 */
package cz.dalmenia.core.comm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public enum SegmentControl {

    INSTANCE;

    private static String TAG = "SegmentControl";

    /**
     * SegmentAuthorization reports from this set as well, but it never uses NO_EXPECTED_STATUS or
     * ERROR_DIALOG.
     */
    public enum SegmentControlErrorStatusEnum {

        CODE_NEEDED,
        CARD_CODE_NEEDED,
        WRONG_CODE,
        WRONG_CARD_CODE,
        WRONG_STATUS,
        BYPASS_DIALOG_DEFAULT,
        BYPASS_DIALOG_TIMED,
        BYPASS_DIALOG_BLOCKED,
        NETWORK_FAILED,
        UNKNOWN,
        NO_EXPECTED_STATUS,

        ERROR_DIALOG,
        NOT_LOGGED_IN
    }

    /**
     * Has the same shape as SegmentAuthorization.CodeNeededListener but is a distinct type, so the
     * two cannot be swapped.
     */
    public interface CodeNeededListener {
        void callbackCall(String code);
    }

    public interface SegmentControlListener {
        void onSegmentControlError(SegmentControlErrorStatusEnum controlErrorStatus);
        void onSegmentControlSuccess(JSONObject dataJson);
        void onCodeNeeded(CodeNeededListener codeNeededListener);
        void onCardCodeNeeded(CodeNeededListener cardCodeNeededListener);
    }

    /**
     * Read when each reply arrives. It is told of every outcome, including code requests, while
     * the per-call listener gets a narrower set.
     */
    private SegmentControlListener segmentControlListener;

    public void setSegmentControlListener(SegmentControlListener segmentControlListener) {
        this.segmentControlListener = segmentControlListener;
    }

    public boolean isSegmentControlListenerSet() {
        return segmentControlListener != null;
    }

    public void controlSegment(
            final String serviceId, final String serviceType, final String segmentId, final String segmentKey,
            final String information, final String expectedStatus,
            final long controlTime
    ) {
        controlSegment(serviceId, serviceType, segmentId, segmentKey, information, expectedStatus, null, controlTime);
    }

    public void controlSegment(
            final String serviceId, final String serviceType, final String segmentId, final String segmentKey,
            final String information, final String expectedStatus,
            final String controlCode, final long controlTime
        ) {
        // The full overload takes controlTime before the codes. This one passes no card code and
        // no per-call listener, so results reach only the stored listener.
        controlSegment(serviceId, serviceType, segmentId, segmentKey, information, expectedStatus, controlTime, controlCode, null, null);
    }

    /**
     * controlCodeValue and cardCodeValue are sent as control_code and card_code; a null leaves
     * that parameter out.
     */
    public void controlSegment(
            final String serviceId, final String serviceType, final String segmentId, final String segmentKey,
            final String information, final String expectedStatus,
            final long controlTime, final String controlCodeValue, final String cardCodeValue,
            final SegmentControl.SegmentControlListener listener
        ) {
        // A null or empty expected status stops before any request is sent. Only the stored
        // listener hears NO_EXPECTED_STATUS; the per-call listener is not called.
        if (expectedStatus == null || expectedStatus.length() == 0) {
            if (segmentControlListener != null)
                segmentControlListener.onSegmentControlError(SegmentControlErrorStatusEnum.NO_EXPECTED_STATUS);

            return;

        }

        // Keys here are camelCase (serviceId, segmentId, segmentKey), unlike the authorization
        // request. information is appended verbatim with no separator, so it must carry its own
        // leading &. control_time is sent only when positive: 1500 adds &control_time=1500, while
        // 0 leaves it out.
        String params = "service=" + serviceType + "&serviceId=" + serviceId + "&segmentId=" + segmentId + "&segmentKey=" + segmentKey
                + "&expected_status=" + expectedStatus
                + (controlCodeValue != null ? "&control_code=" + controlCodeValue : "")
                + (cardCodeValue != null ? "&card_code=" + cardCodeValue : "")
                + (information != null ? information : "")
                + (controlTime > 0 ? "&control_time=" + controlTime : "");



        Request.INSTANCE.makeRequest(
                "controlSegment.json",
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // On a true status both listeners get the whole reply, the stored one
                            // first.
                            if (response.getBoolean("status")) {
                                if (segmentControlListener != null)
                                    segmentControlListener.onSegmentControlSuccess(response);

                                if (listener != null)
                                    listener.onSegmentControlSuccess(response);
                            } else {
                                SegmentControlErrorStatusEnum status = SegmentControlErrorStatusEnum.UNKNOWN;
                                final String errorStatus = response.getString("error_status");
                                if (errorStatus != null) {
                                    // Matching ignores case. wrong_code and wrong_card_code have
                                    // no break, so they report the error and then run the
                                    // code-request case. For wrong_code, the per-call listener
                                    // hears WRONG_CODE then CODE_NEEDED, while the stored one
                                    // hears WRONG_CODE and then gets onCodeNeeded.
                                    switch (errorStatus.toLowerCase()) {
                                        case "wrong_code":
                                            status = SegmentControlErrorStatusEnum.WRONG_CODE;
                                            if (segmentControlListener != null)
                                                segmentControlListener.onSegmentControlError(status);
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            // po spatnem kodu se zada o novy
                                        case "code_needed":
                                            status = SegmentControlErrorStatusEnum.CODE_NEEDED;
                                            if (segmentControlListener != null)
                                                segmentControlListener.onCodeNeeded(new CodeNeededListener() {
                                                    @Override
                                                    public void callbackCall(String code) {
                                                        Log.d(TAG, "code returned, calling again...");
                                                        // The retry keeps the card code already sent and the
                                                        // same per-call listener, and replaces only the
                                                        // control code.
                                                        controlSegment(serviceId, serviceType, segmentId, segmentKey, information, expectedStatus, controlTime, code, cardCodeValue, listener);
                                                    }
                                                });
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            // Returning skips the stored listener's final error
                                            // call, since it has already been asked for a code.
                                            return;
                                        case "wrong_card_code":
                                            status = SegmentControlErrorStatusEnum.WRONG_CARD_CODE;
                                            if (segmentControlListener != null)
                                                segmentControlListener.onSegmentControlError(status);
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            // po spatnem kodu karty se zada o novy
                                        case "card_code_needed":
                                            status = SegmentControlErrorStatusEnum.CARD_CODE_NEEDED;
                                            if (segmentControlListener != null)
                                                segmentControlListener.onCardCodeNeeded(new CodeNeededListener() {
                                                    @Override
                                                    public void callbackCall(String code) {
                                                        Log.d(TAG, "card code returned, calling again...");
                                                        // The retry keeps the control code already sent and
                                                        // swaps in the new card code.
                                                        controlSegment(serviceId, serviceType, segmentId, segmentKey, information, expectedStatus, controlTime, controlCodeValue, code, listener);
                                                    }
                                                });
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            return;


                                        // For these statuses the per-call listener is told inside
                                        // the case and the stored one by the call after the
                                        // switch, so each hears the status once.
                                        case "wrong_status":
                                            status = SegmentControlErrorStatusEnum.WRONG_STATUS;
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            break;
                                        case "bypass_dialog_default":
                                            status = SegmentControlErrorStatusEnum.BYPASS_DIALOG_DEFAULT;
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            break;
                                        case "bypass_dialog_timed":
                                            status = SegmentControlErrorStatusEnum.BYPASS_DIALOG_TIMED;
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            break;
                                        case "bypass_dialog_blocked":
                                            status = SegmentControlErrorStatusEnum.BYPASS_DIALOG_BLOCKED;
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            break;
                                        case "not_logged_in":
                                            status = SegmentControlErrorStatusEnum.NOT_LOGGED_IN;
                                            if (listener != null)
                                                listener.onSegmentControlError(status);
                                            break;

                                        // error_dialog and any unlisted value reach only the
                                        // stored listener, through the call after the switch. The
                                        // per-call listener hears nothing.
                                        case "error_dialog":
                                            status = SegmentControlErrorStatusEnum.ERROR_DIALOG;
                                            break;

                                    }
                                }

                                if (segmentControlListener != null)
                                    segmentControlListener.onSegmentControlError(status);
                            }
                        } catch (JSONException e) {
                            // A malformed response is logged and both listeners get UNKNOWN.
                            Log.e(TAG, "controlSegment", e);
                            if (segmentControlListener != null)
                                segmentControlListener.onSegmentControlError(SegmentControlErrorStatusEnum.UNKNOWN);
                            if (listener != null)
                                listener.onSegmentControlError(SegmentControlErrorStatusEnum.UNKNOWN);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error reaches both listeners as NETWORK_FAILED, without its
                        // details.
                        if (segmentControlListener != null)
                            segmentControlListener.onSegmentControlError(SegmentControlErrorStatusEnum.NETWORK_FAILED);

                        if (listener != null)
                            listener.onSegmentControlError(SegmentControlErrorStatusEnum.NETWORK_FAILED);
                    }
                }
        );

    }
}
