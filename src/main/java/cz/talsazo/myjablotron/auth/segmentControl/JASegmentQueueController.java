/*
 * Runs segment control requests one at a time through a single shared instance: addItem queues an
 * item and starts it when idle, sendItem passes it to SegmentControl, and the success, error and
 * code-needed callbacks decide the next step. When a code is needed, requestCode either unlocks a
 * stored code with fingerprint auth or shows a code dialog, and resendWithCode retries with the
 * result. Bypass errors show a ready-to-arm dialog that can resend the item as forced. Codes being
 * tried sit in tmpCode/tmpCardCode until a success copies them to code/cardCode. cancelCurrentItem
 * moves to the next item and view, and reset clears the queues.
 */
package cz.talsazo.myjablotron.auth.segmentControl;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialog;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.FingerprintDialog;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.ReadyToArmControlDialog;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.dalmenia.core.comm.SegmentControl;
import cz.dalmenia.libs.authorization.Authorization;
import cz.dalmenia.libs.authorization.FingerAuthInitError;
import cz.dalmenia.libs.authorization.FingerprintAuth;
import cz.dalmenia.libs.authorization.FingerprintAuthCallbacks;

import java.util.LinkedList;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control segments - in this order:
 *  - check auth & send control request
 *  - if needed, show fingerprint dialog
 *  - if needed, show code dialog
 *
 *  Use singleton pattern
 */

enum JASegmentQueueController implements SegmentControlViewListener, SegmentControl.SegmentControlListener, FingerprintDialog.OnCloseBtnClickListener, FingerprintAuthCallbacks, OnDialogEndListener, ReadyToArmControlDialog.ReadyToArmDialogListener {

    /**
     * The only instance, so every controller call and every SegmentControl callback shares the
     * same queue, codes and dialogs.
     */
    INSTANCE;

    private final String TAG = "JASegmentQueueCtrl";

    /**
     * Starts true, so until the first callback clears it, isInQueue skips its reset and
     * cancelCurrentItem does not move on to the next item.
     */
    private boolean communicationInProgress = true;

    /**
     * Waiting views in the order they were added; cancelCurrentItem takes one view for each item,
     * so both lists must stay the same length.
     */
    private LinkedList<SegmentControlView> controlViews = new LinkedList<>();
    /**
     * Holds only waiting items; the item being sent is moved out into currentItem.
     */
    private LinkedList<SegmentQueueItem> queue = new LinkedList<>();
    /**
     * Only addItem and isInQueue lock on this; the callbacks change the queue without it.
     */
    private final Object sync = new Object();

    // User code(s)
    private String code, cardCode;
    /**
     * Codes used for the current attempt; onSegmentControlSuccess copies them to code/cardCode,
     * and the wrong-code paths clear them.
     */
    private String tmpCode, tmpCardCode;

    /**
     * The item being processed and the view whose fragment manager hosts its dialogs.
     */
    private SegmentQueueItem currentItem;
    private SegmentControlView currentView;


    // Dialogs
    private FingerprintDialog fingerprintDialog;
    /**
     * Created on demand in requestCode and set to null when auth succeeds or is cancelled, so the
     * next request builds a new one.
     */
    private FingerprintAuth fingerprintAuth;
    private CodeDialog codeDialog;
    private ReadyToArmControlDialog readyToArmDialog;

    // Current error callback
    private SegmentControl.CodeNeededListener codeNeededListener;

    // Detect if user input is card code
    private boolean isCardCode;

    /**
     * Callback on segment control success.
     *
     * @param jsonResponse backend response
     */
    @Override
    public void onSegmentControlSuccess(JSONObject jsonResponse) {
        // The request has finished, so isInQueue and cancelCurrentItem may now clear state and
        // move on.
        communicationInProgress = false;
        // Only non-null temporary codes replace the kept ones, so a code from an earlier success
        // stays if this attempt sent none.
        if (tmpCode != null) {
            code = tmpCode;
        }
        if (tmpCardCode != null) {
            cardCode = tmpCardCode;
        }

        tmpCode = null;
        tmpCardCode = null;

        // Stores the code for later fingerprint unlock under an id made from service, segment and
        // code kind; a card code is stored in place of the regular code.
        if (code != null && JAAuthorization.isFingerprintControlCheckRequired() && JAAuthorization.getFingerprintControlLastOption()) {
            if (cardCode != null) {
                JAAuthorization.saveCode(JAAuthorization.createCodeId(currentItem.serviceId, currentItem.segmentId, true), cardCode);
            } else {
                JAAuthorization.saveCode(JAAuthorization.createCodeId(currentItem.serviceId, currentItem.segmentId, false), code);
            }
        }

        // The response state is applied before cancelCurrentItem(false), which leaves the loaders
        // as the response set them and starts the next item.
        updateState(jsonResponse);
        cancelCurrentItem(false);
    }

    /**
     * Callback on segment control error.
     *
     * @param errorCode error code
     */
    @Override
    public void onSegmentControlError(SegmentControl.SegmentControlErrorStatusEnum errorCode) {
        // Marks the request finished before any branch runs, so the cancel and reset calls below
        // can clear currentItem.
        communicationInProgress = false;
        
        switch (errorCode) {
            // These two statuses do nothing here and leave the current item in place.
            case CODE_NEEDED:
                break;
            case CARD_CODE_NEEDED:
                break;
            case NOT_LOGGED_IN:
                // Not logged in: clears codes, both queues and, since no request is running, the
                // current item and view.
                reset(true);
                break;
            case WRONG_CODE:
                // A rejected code clears all four code fields and deletes the stored regular code,
                // so fingerprint unlock will not offer it again.
                resetCodes();
                JAAuthorization.deleteCode(JAAuthorization.createCodeId(currentItem.serviceId, currentItem.segmentId, false));
                break;
            case WRONG_CARD_CODE:
                // Only card codes are dropped; the regular code is kept for the retry.
                tmpCardCode = null;
                cardCode = null;
                JAAuthorization.deleteCode(JAAuthorization.createCodeId(currentItem.serviceId, currentItem.segmentId, true));
                break;
            case BYPASS_DIALOG_DEFAULT:
            case BYPASS_DIALOG_TIMED:
            case BYPASS_DIALOG_BLOCKED:
                // The three bypass statuses keep the item current until the dialog calls onForced
                // or onCancelled.
                showReadyToArmDialog(errorCode);
                break;
            case ERROR_DIALOG:
                cancelCurrentItem(true);
                break;
            default:
                cancelCurrentItem(true);
                Utils.logError(getClass().getSimpleName(), "onSegmentControlError, unexpected error status");
                break;
        }
    }

    /**
     * Callback on code needed.
     *
     * @param codeNeededCallback callback
     */
    @Override
    public void onCodeNeeded(SegmentControl.CodeNeededListener codeNeededCallback) {
        // The request stopped to wait for input; the callback is kept so the entered code resumes
        // that request.
        communicationInProgress = false;
        requestCode(false, codeNeededCallback);
    }

    /**
     * Callback on card code needed.
     *
     * @param codeNeededCallback callback
     */
    @Override
    public void onCardCodeNeeded(SegmentControl.CodeNeededListener codeNeededCallback) {
        communicationInProgress = false;
        // Reaching a card code prompt means the regular code was accepted, so the temporary one
        // becomes the kept code and, if fingerprint saving is on, is stored.
        if (code == null) {
            code = tmpCode;
        }
        if (JAAuthorization.isFingerprintControlCheckRequired() && JAAuthorization.getFingerprintControlLastOption()) {
            JAAuthorization.saveCode(JAAuthorization.createCodeId(currentItem.serviceId, currentItem.segmentId, false), code);
        }
        requestCode(true, codeNeededCallback);
    }

    /**
     * Callback on bypass dialog - cancelled
     */
    @Override
    public void onCancelled() {
        readyToArmDialog = null;
        cancelCurrentItem(true);
    }

    /**
     * Callback on bypass dialog - forced
     */
    @Override
    public void onForced() {
        // Upgrades set to setForced and partialSet to partialSetForced; any other requested state
        // is sent unchanged.
        readyToArmDialog = null;
        if (currentItem != null) {
            if (currentItem.requestedState == Segment.SegmentState.set) {
                currentItem.requestedState = Segment.SegmentState.setForced;
            } else if (currentItem.requestedState == Segment.SegmentState.partialSet) {
                currentItem.requestedState = Segment.SegmentState.partialSetForced;
            }
        }
        // The kept codes take the temporary values, which may be null, before the item is sent
        // again.
        code = tmpCode;
        cardCode = tmpCardCode;
        sendItem(currentItem);
    }

    /**
     * Fingerprint scan cancelled
     */
    @Override
    public void onClose() {
        if (fingerprintAuth != null) {
            fingerprintAuth.cancel();
        }
    }

    /**
     * Fingerprint auth started
     */
    @Override
    public void onAuthStarted() {
        // The dialog may have been cleared by reset, so it is rebuilt here before being shown on
        // the current view.
        if (fingerprintDialog == null) {
            fingerprintDialog = FingerprintDialog.newInstance(FingerprintDialog.FingerprintDialogType.SEGMENT_CONTROL);
            fingerprintDialog.setOnCloseBtnClickListener(this);
        }
        fingerprintDialog.show(currentView.getFragManager(), "FingerprintDialog");
    }

    /**
     * Fingerprint auth failed
     */
    @Override
    public void onAuthFailed() {
    }

    /**
     * Fingerprint auth help message
     *
     * @param helpString help string
     */
    @Override
    public void onAuthHelp(String helpString) {
    }

    /**
     * Fingerprint auth cancelled
     */
    @Override
    public void onAuthCancelled() {
        // A cancelled scan falls back to manual entry; fingerprintAuth is cleared so a later
        // request creates a new scanner.
        if (fingerprintDialog != null) {
            fingerprintDialog.dismissAllowingStateLoss();
        }
        fingerprintAuth = null;
        showCodeDialog();
    }

    /**
     * Fingerprint auth succeeded
     */
    @Override
    public void onAuthSucceeded() {
        if (fingerprintDialog != null) {
            fingerprintDialog.dismissAllowingStateLoss();
        }
        // The stored code that requestCode loaded into tmpCode or tmpCardCode is now unlocked and
        // is sent by resendWithCode.
        fingerprintAuth = null;
        resendWithCode();
    }

    /**
     * Fingerprint auth error callback
     *
     * @param errorString error string
     */
    @Override
    public void onAuthError(String errorString) {
        // Drops the code loaded for this scan, picking the kind from isCardCode, so no unverified
        // stored code is sent.
        if (isCardCode) {
            tmpCardCode = null;
            cardCode = null;
        } else {
            resetCodes();
        }
        if (fingerprintAuth != null) {
            fingerprintAuth.cancel();
        }
        // notify user about it
        if (currentView != null) {
            currentView.showMessage(errorString);
        }
    }

    /**
     * Callback on scanner init error
     *
     * @param cause cause of the error
     */
    @Override
    public void onInitError(FingerAuthInitError cause) {
        // Stops the scanner only; the current item and dialogs are left as they are.
        if (fingerprintAuth != null) {
            fingerprintAuth.cancel();
        }
    }

    /**
     * Callback on dialog cancelled
     */
    @Override
    public void onDialogCancel() {

    }

    /**
     * Callback on code dialog end
     *
     * @param result result of the dialog. Code if not cancelled
     */
    @Override
    public void onDialogEnd(Object result) {
        // With no kept regular code the entry is taken as the regular code, otherwise as the card
        // code, matching the type chosen in showCodeDialog.
        codeDialog = null;
        // A null or blank entry, such as "  " which trims to empty, cancels the item and turns off
        // its loader.
        if (result != null && !((String) result).trim().isEmpty()) {
            // resend request
            if (code == null) {
                tmpCode = (String) result;
            } else {
                tmpCardCode = (String) result;
            }
            resendWithCode();
        } else {
            cancelCurrentItem(true);
        }
    }

    /**
     * ControlView dismissed
     */
    @Override
    public void onViewEnd() {
        // Closing the view clears every code, so a later request must ask for them again.
        resetCodes();

        if (fingerprintDialog != null) {
            fingerprintDialog.dismissAllowingStateLoss();
        }
        if (readyToArmDialog != null && currentItem != null) {
            readyToArmDialog.dismissAllowingStateLoss();
        }
        // The item is cancelled here only when no code dialog is open.
        if (codeDialog != null) {
            codeDialog.dismissAllowingStateLoss();
        } else {
            cancelCurrentItem(true);
        }

    }

    /**
     * The first view becomes current at once and gets this instance as its listener; later views
     * wait in controlViews.
     */
    void addSegmentControlView(SegmentControlView controlView) {
        controlViews.add(controlView);
        if (currentView == null) {
            currentView = controlViews.pollFirst();
            currentView.setSegmentControlViewListener(this);
        }
    }

    /**
     * Add action to queue and process queue if needed
     *
     * @param item item to add to queue to be controlled
     */
    void addItem(SegmentQueueItem item) {
        synchronized (sync) {
            // Expects addSegmentControlView to have been called first so currentView is set, as
            // JASegmentController.addQueueItem does.
            currentView.stopAutoUpdate();
            queue.add(item);
            // Registers this instance once, so every control result comes back through these
            // callbacks.
            if (!SegmentControl.INSTANCE.isSegmentControlListenerSet()) {
                SegmentControl.INSTANCE.setSegmentControlListener(this);
            }
            // Starts processing only when idle; otherwise the item waits until cancelCurrentItem
            // reaches it.
            if (currentItem == null) {
                currentItem = queue.pollFirst();
                // The code is asked for first; with a null callback, resendWithCode then sends the
                // whole item through sendItem.
                if (currentItem.codeAlwaysRequired && code == null) {
                    requestCode(false, null);
                } else {
                    sendItem(currentItem);
                }
            }
        }
    }

    /**
     * Check if segment is in control queue
     *
     * @param segmentId id of segment
     * @return true if segment is in queue, false otherwise
     */
    boolean isInQueue(String segmentId) {
        // This query has side effects. When no request is running and no code or bypass dialog is
        // shown, reset(false) also clears currentItem, so the result is false.
        if (!communicationInProgress && (codeDialog == null || !codeDialog.isAdded()) && (readyToArmDialog == null || !readyToArmDialog.isAdded())) {
            reset(false); // no request is running and no shown dialog awaits input, clear the queue state
        }
        synchronized (sync) {
            // Both the item being sent and every waiting item count as queued.
            if (currentItem != null && currentItem.segmentId.equals(segmentId)) {
                return true;
            }
            if (queue != null) {
                for (SegmentQueueItem item : queue) {
                    if (item.segmentId.equals(segmentId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Update state. Called from control callback
     *
     * @param jsonResponse backend response
     */
    private void updateState(JSONObject jsonResponse) {
        try {
            @SuppressWarnings("ConstantConditions")
            Segment.SegmentAction[] actions = SegmentMeta.parseActions(jsonResponse.getString("segment_actions"));
            if (actions != null) {
                for (Segment.SegmentAction action : actions) {
                    // If no item is current, the next waiting one is taken so its service id can
                    // be used.
                    if (currentItem == null) {
                        currentItem = queue.pollFirst();
                    }
                    if (action.action.equals("stop_loader") && currentItem != null) {
                        SegmentMeta.updateIsLoading(false, action.target, currentItem.serviceId);
                    } else if (action.action.equals("start_loader") && currentItem != null) {
                        SegmentMeta.updateIsLoading(true, action.target, currentItem.serviceId);
                    }
                }
                if (currentItem != null) {
                    // Segment updates are applied only when an item gives the service id.
                    SegmentMeta.updateState(jsonResponse.getJSONArray("segment_updates"), currentItem.serviceId);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Cancel everything and remove current item from queue
     *
     * @param updateLoaderState reset loading state of the current segment
     */
    private void cancelCurrentItem(boolean updateLoaderState) {
        if (updateLoaderState && currentItem != null) {
            // Turns off the loader of the segment being cancelled.
            SegmentMeta.updateIsLoading(false, currentItem.segmentId, Integer.parseInt(currentItem.serviceId));
        }
        // While a request is still running, nothing moves on; if no code is kept, everything is
        // reset completely instead.
        if (communicationInProgress) {
            if (code == null) {
                communicationInProgress = false;
                reset(true);
            }
            return;
        }
        // Auto update restarts on the current view only when no other view is waiting.
        if (controlViews.isEmpty()) {
            if (currentView != null) {
                currentView.startAutoUpdate();
            }
        }
        // The next item and the next view are taken together, which relies on one view having been
        // added for each item.
        currentItem = queue.pollFirst();
        currentView = controlViews.pollFirst();

        if (currentItem != null) {
            if (currentView == null) {
                // An item with no view to show dialogs on ends the whole queue.
                Log.e(TAG, "No SegmentControlView set");
                ToastLocalDebug.showLong("No SegmentControlView set");
                reset(true);
            } else if (currentItem.codeAlwaysRequired && code == null) {
                requestCode(false, null);
            } else {
                sendItem(currentItem);
            }
        } else {
            // No items remain; since no request is running here, reset also clears the current
            // item and view.
            reset(false);
        }
    }

    /**
     * Send request to backend
     *
     * @param item item for control
     */
    private void sendItem(SegmentQueueItem item) {
        // A null item, such as when onForced runs with nothing current, resets everything.
        if (item == null) {
            reset(true);
            return;
        }
        // Set before every branch, including the one that only asks for a code, so isInQueue keeps
        // the item while input is pending.
        communicationInProgress = true;
        // Items that always need a code use the kept or temporary codes; if none exists the user
        // is asked and nothing is sent yet.
        if (item.codeAlwaysRequired) {
            if (code == null) {
                code = tmpCode;
            }
            if (cardCode == null) {
                cardCode = tmpCardCode;
            }
            if (code == null) {
                requestCode(false, null);
                return;
            }
            SegmentControl.INSTANCE.controlSegment(item.serviceId, item.serviceType, item.segmentId, item.segmentKey, item.information, item.requestedState.toString(), item.controlTime, code, cardCode, null);
            // After sending, all codes are cleared, so the next such item asks again.
            resetCodes();
        } else if (code == null) {
            // Since code is null here, both temporary codes are cleared and the request goes out
            // without a code.
            tmpCode = code;
            tmpCardCode = code;
            SegmentControl.INSTANCE.controlSegment(item.serviceId, item.serviceType, item.segmentId, item.segmentKey, item.information, item.requestedState.toString(), item.controlTime);
        } else if (cardCode == null) {
            // tmpCode holds the code being sent, so a card code prompt or a success can pick it
            // up.
            tmpCode = code;
            SegmentControl.INSTANCE.controlSegment(item.serviceId, item.serviceType, item.segmentId, item.segmentKey, item.information, item.requestedState.toString(), code, item.controlTime);
        } else {
            tmpCode = code;
            tmpCardCode = cardCode;
            SegmentControl.INSTANCE.controlSegment(item.serviceId, item.serviceType, item.segmentId, item.segmentKey, item.information, item.requestedState.toString(), item.controlTime, code, cardCode, null);
        }
    }

    /**
     * Request user code if needed
     *
     * @param isCard  if true, card code is required instead of normal code
     * @param codeNeededCallback callback to handle response
     */
    private void requestCode(boolean isCard, SegmentControl.CodeNeededListener codeNeededCallback) {
        // Without a view no dialog can be shown, so the request waits with no prompt.
        if (currentView == null) {
            return;
        }
        // Kept even when null; resendWithCode then falls back to sending the whole item.
        this.codeNeededListener = codeNeededCallback;
        // The fingerprint path is used only when the device supports it, the setting requires it
        // and a code for this service, segment and kind is stored.
        if (Authorization.isFingerprintCheckAvailable(currentView.getContext()) && JAAuthorization.isFingerprintControlCheckRequired()) {
            String codeId = JAAuthorization.createCodeId(currentItem.serviceId, currentItem.segmentId, isCard);
            if (JAAuthorization.isCodeStored(codeId)) {
                if (isCard) {
                    isCardCode = true;
                    // The stored code becomes the temporary code; it is only sent after
                    // onAuthSucceeded.
                    tmpCardCode = JAAuthorization.getCode(codeId);
                } else {
                    isCardCode = false;
                    tmpCode = JAAuthorization.getCode(codeId);
                }
                if (fingerprintDialog == null) {
                    fingerprintDialog = FingerprintDialog.newInstance(FingerprintDialog.FingerprintDialogType.SEGMENT_CONTROL);
                    fingerprintDialog.setOnCloseBtnClickListener(this);
                }
                if (fingerprintAuth == null) {
                    fingerprintAuth = new FingerprintAuth(currentView.getContext(), this);
                    fingerprintAuth.addFingerprintAuthCallbacks(fingerprintDialog);
                }

                fingerprintAuth.start();
                return;
            }
        }
        // No usable stored code, so the user types it in.
        showCodeDialog();
    }

    /**
     * Resend request with saved code(s)
     */
    private void resendWithCode() {
        communicationInProgress = true;
        // A card code is preferred, so after a card code entry the callback gets the card code,
        // not the regular code.
        String bestCode = tmpCardCode != null ? tmpCardCode : tmpCode;

        // Requests started from addItem, cancelCurrentItem or sendItem have no callback and are
        // resent in full.
        if (codeNeededListener == null) {
            sendItem(currentItem);
            return;
        }

        codeNeededListener.callbackCall(bestCode);
        // The callback is used once and then dropped.
        codeNeededListener = null;
    }

    /**
     * Show code dialog
     */
    private void showCodeDialog() {
        // Asks for the regular code until one is kept, then for the card code.
        codeDialog = CodeDialog.newInstance(code == null ? CodeDialog.Type.CODE : CodeDialog.Type.CARD_CODE, currentItem);
        codeDialog.setOnDialogEndListener(this);
        codeDialog.show(currentView.getFragManager(), CodeDialogOld.TAG);
    }

    /**
     * Init and show readyToArm dialog if possible
     */
    private void showReadyToArmDialog(SegmentControl.SegmentControlErrorStatusEnum status) {
        readyToArmDialog = ReadyToArmControlDialog.newInstance(currentItem, status);
        readyToArmDialog.setReadyToArmDialogListener(this);

        // The dialog is built even with no current item but shown only when there is one.
        if (currentItem != null) {
            try {
                readyToArmDialog.show(currentView.getFragManager(), "ReadyToArmDialog");
            } catch (IllegalStateException e) {
                // If the normal show throws IllegalStateException, as it can after the fragment
                // manager has saved its state, the dialog is shown allowing state loss.
                readyToArmDialog.showAllowingStateLoss(currentView.getFragManager(), "ReadyToArmDialog");
            }
        }
    }

    /**
     * Reset all
     */
    private void reset(boolean completely) {
        // A complete reset also forgets all codes; a partial one keeps them for the next request.
        if (completely) {
            resetCodes();
        }

        fingerprintAuth = null;
        fingerprintDialog = null;
        codeNeededListener = null;
        queue.clear();
        controlViews.clear();

        // While a request is still running, the current item and view stay so its callback can
        // still use them.
        if (!communicationInProgress) {
            currentItem = null;
            currentView = null;
        }
    }

    /**
     * Reset codes
     */
    private void resetCodes() {
        tmpCode = null;
        tmpCardCode = null;
        code = null;
        cardCode = null;
    }
}
