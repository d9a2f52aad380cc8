/*
 * Sends segment control commands through one shared enum instance. sendItem posts an item's body
 * to "controlSegment.json" with the cached control code or card code and any control time. The
 * response handlers then do one of three things: apply the returned loader actions and state
 * updates, ask the listener for a code or a force confirmation, or clear the loading flag and drop
 * the item. removeItem drops an item and its segment id, then sends whatever item heads the queue.
 * actualItem holds the item in flight, and resendItemWithCode and cancelActualItem act on it after
 * the listener has shown a dialog. Cached codes are kept across items until a wrong-code error or
 * a network failure clears them.
 */
package cz.talsazo.myjablotron.network;

import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.HashSet;
import java.util.LinkedList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum SegmentControlManagerOld {
    INSTANCE;

    /**
     * Lock for segmentQueue and segmentIds only; the remaining fields are read and written without
     * it.
     */
    private final Object sync = new Object();
    public static final String TAG = "SegmentControlMngrOld";

    /**
     * Pending items; removeItem sends the head of this list after each removal.
     */
    private LinkedList<SegmentQueueItem> segmentQueue = new LinkedList<SegmentQueueItem>();
    /**
     * Segment ids of queued items, dropped together with their item in removeItem.
     */
    private HashSet<String> segmentIds = new HashSet<String>();

    private SegmentControlListener mListener;

    /**
     * Appended as control_code on non-force sends; nulled by a wrong_code error or a network
     * failure.
     */
    private String mCode;
    /**
     * Appended as card_code on force-card sends; nulled by a wrong_card_code error or a network
     * failure.
     */
    private String mCardCode;

    /**
     * Item most recently passed to sendItem; response callbacks read this field when they run, not
     * when the request was made.
     */
    private SegmentQueueItem actualItem;

    /**
     * Static copy of the last sent item, replaced on every sendItem call and readable without the
     * instance.
     */
    private static SegmentQueueItem lastItem;

    public static SegmentQueueItem getLastItem() {
        return lastItem;
    }

    public static void setLastItem(SegmentQueueItem lastItem) {
        SegmentControlManagerOld.lastItem = lastItem;
    }

    /**
     * One segment command; body is a parameter string that sendItem extends with "&"-prefixed
     * fields.
     */
    public static class SegmentQueueItem {
        public String body;
        public String segmentId;
        public int deviceId;
        public String segmentName;
        public Segment.SegmentState requestedState;
        public Segment.SegmentType segmentType;
        public long controlTime;
        /**
         * When true, sendItem asks the listener for a pass code instead of posting;
         * resendItemWithCode clears it.
         */
        public boolean wantPasDialogImmediatelly;

        public SegmentQueueItem(String body, String segmentId, int deviceId, String segmentName,  Segment.SegmentState requestedState, Segment.SegmentType segmentType, long controlTime, boolean wantPasDialogImmediatelly) {
            this.body = body;
            this.segmentId = segmentId;
            this.deviceId = deviceId;
            this.segmentName = segmentName;
            this.requestedState = requestedState;
            this.segmentType = segmentType;
            this.controlTime = controlTime;
            this.wantPasDialogImmediatelly = wantPasDialogImmediatelly;
        }
    }

    public interface SegmentControlListener {
        void onSegmentControlFailedNetwork();
        void onSegmentControlCodeNeeded(CodeDialogOld.CodeDialogTypeOld dialogTypeOld, SegmentQueueItem item);
        void onSegmentControlForceNeeded(SegmentQueueItem item, String errorStatus);
        void onSegmentControlFailed();
        void onSegmentControlFinish(JSONObject object);
    }

    /**
     * Runs on the main thread (responses, the code dialog and the end of the background state
     * update); queue and id-set changes stay under sync.
     */
    public void removeItem(SegmentQueueItem item) {
        synchronized (sync) {
            segmentQueue.remove(item);
            segmentIds.remove(item.segmentId);

            // The next item always goes out as a non-force send with the cached control code, so a
            // card code is never reused for it.
            if (segmentQueue.size() > 0) {
                sendItem(segmentQueue.getFirst(), mCode, false);
            }
        }
    }

    public void setListener(SegmentControlListener listener) {
        this.mListener = listener;
    }

    /**
     * Retries the in-flight item with a code entered in a dialog, caching it so later sends reuse
     * it; with no item in flight this does nothing.
     */
    public void resendItemWithCode(String code, boolean isForceCard) {
        final SegmentQueueItem item = actualItem;

        if (item == null) {
            return;
        }

        // Cleared so the following sendItem posts the request rather than reopening the pass
        // dialog.
        item.wantPasDialogImmediatelly = false;
        if (isForceCard) {
            mCardCode = code;
            sendItem(item, mCardCode, true);
        } else {
            mCode = code;
            sendItem(item, code, false);
        }
    }

    public void cancelActualItem() {
        // Clears the loading flag and drops the item, which may send the next queued one;
        // actualItem itself keeps pointing at the dropped item.
        if (actualItem != null) {
            SegmentMeta.updateIsLoading(false, actualItem.segmentId, actualItem.deviceId);
            removeItem(actualItem);
        }
    }

    private void sendItem(final SegmentQueueItem item, String code, boolean isForceCard) {
        // The appended code is read from mCode or mCardCode, not from the code argument.
        actualItem = item;
        SegmentControlManagerOld.setLastItem(actualItem);

        if (item.wantPasDialogImmediatelly && mListener != null) {
            mListener.onSegmentControlCodeNeeded(CodeDialogOld.CodeDialogTypeOld.pass, actualItem);
            // No request is sent; the item stays in flight until resendItemWithCode or
            // cancelActualItem.
            return;
        }

        String body = actualItem.body;
        // Example: body "a=1", force send, mCardCode "1234", controlTime 60 gives
        // "a=1&card_code=1234&control_time=60".
        if (isForceCard) {
            if (mCardCode != null) {
                body += "&card_code=" + mCardCode;

            }
        } else {
            if (mCode != null) {
                body += "&control_code=" + mCode;
            }
        }

        // control_time is added only for positive values; zero sends none.
        if (actualItem.controlTime > 0) {

            body += "&control_time=" + actualItem.controlTime;
        }

        // Zero retries: a timeout goes straight to onErrorResponse without resending.
        Request.INSTANCE.makeRequest("controlSegment.json", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        Segment.SegmentAction[] actions = SegmentMeta.parseActions(response.getString("segment_actions"));

                        // Null actions means nothing to apply, so the item is dropped at once;
                        // otherwise removal waits for the background state update to finish.
                        if (actions == null) {
                            removeItem(actualItem);
                        } else {
                            for (Segment.SegmentAction action : actions) {
                                // Only stop_loader and start_loader are handled, toggling the
                                // loading flag of action.target on the sent item's device; other
                                // actions are ignored.
                                if (action.action.equals("stop_loader")) {
                                    SegmentMeta.updateIsLoading(false, action.target, item.deviceId);
                                } else if (action.action.equals("start_loader")) {
                                    SegmentMeta.updateIsLoading(true, action.target, item.deviceId);
                                }
                            }

                            updateAsyncSegmentsState(response.getJSONArray("segment_updates"), actualItem.deviceId);
                        }

                        // Called for every successful status, before the background state update
                        // has finished.
                        if (mListener != null) {
                            mListener.onSegmentControlFinish(response);
                        }
                    } else {
                        String error = response.getString("error_status");

                        // Code and bypass errors keep the item in flight so a dialog can resend or
                        // cancel it; any other error clears loading and drops the item.
                        if (error != null) {
                            if (error.equals("wrong_code")) {
                                mCode = null;
                            }

                            if (error.equals("wrong_card_code")) {
                                mCardCode = null;
                            }

                            if (mListener != null && (error.equals("card_code_needed") || error.equals("wrong_card_code"))) {
                                mListener.onSegmentControlCodeNeeded(CodeDialogOld.CodeDialogTypeOld.keyboard, actualItem);
                            } else if ((error.equals("wrong_code") || error.equals("code_needed")) && mListener != null) {
                                // A positive controlTime selects the athos dialog, otherwise the
                                // pass dialog.
                                mListener.onSegmentControlCodeNeeded(actualItem.controlTime > 0 ? CodeDialogOld.CodeDialogTypeOld.athos : CodeDialogOld.CodeDialogTypeOld.pass, actualItem);
                            } else if ((error.equals("bypass_dialog_default") || error.equals("bypass_dialog_timed") || error.equals("bypass_dialog_blocked")) && mListener != null) {
                                mListener.onSegmentControlForceNeeded(actualItem, error);
                            } else {
                                SegmentMeta.updateIsLoading(false, item.segmentId, item.deviceId);
                                removeItem(actualItem);
                            }
                        }

                        // Runs after every parsed failure, including those that have just opened a
                        // dialog.
                        if (mListener != null) {
                            mListener.onSegmentControlFailed();
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: ", e);

                    // A missing or mistyped key ends the item like an unknown error, without
                    // notifying the listener.
                    SegmentMeta.updateIsLoading(false, item.segmentId, item.deviceId);
                    removeItem(actualItem);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SegmentMeta.updateIsLoading(false, item.segmentId, item.deviceId);
                removeItem(actualItem);
                // Both cached codes are forgotten, so a later send carries neither until one is
                // entered again.
                mCode = null;
                mCardCode = null;

                if (mListener != null) {
                    mListener.onSegmentControlFailedNetwork();
                }
            }
        }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void updateAsyncSegmentsState(final JSONArray segmentUpdates, final int id) {
        // Captured now because actualItem can change before onPostExecute runs.
        final SegmentQueueItem item = actualItem;
        AsyncTask<Void, Void, Void> updateStateTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    SegmentMeta.updateState(segmentUpdates, id);
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Removes the item that was sent, back on the main thread, so the next item goes
                // out and the listener is called there.
                removeItem(item);
            }
        };

        // On newer releases, executeOnExecutor with the thread pool lets this task run beside
        // other AsyncTasks instead of waiting on the default serial executor.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            updateStateTask.execute();
        } else {
            updateStateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
