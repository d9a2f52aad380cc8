package cz.talsazo.myjablotron.auth.segmentControl;

import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;

/**
 * Segments control logic
 */

public class JASegmentController {

    /**
     * Log tag for this class.
     */
    private static final String TAG = "JASegmentController";

    /**
     * Segment control
     *
     * @param segment      segment to control
     * @param requiredState required state
     */
    public static void startControl(Segment segment, Segment.SegmentState requiredState, SegmentControlView controlView) {
        startControl(segment, requiredState, 0L, controlView);
    }

    /**
     * Segment control
     *
     * @param segment      segment to control
     * @param requiredState required state
     * @param controlTime  time for control
     */
    public static void startControl(Segment segment, Segment.SegmentState requiredState, long controlTime, SegmentControlView controlView) {
        handleAction(segment, requiredState, controlTime, controlView);
    }

    /**
     * Convert actions to segment control requests and queue them
     *
     * @param segment      segment to control
     * @param requiredState required state
     * @param controlTime  time for control
     */
    private static void handleAction(Segment segment, Segment.SegmentState requiredState, long controlTime, SegmentControlView controlView) {
        // A request for the none state is dropped before any loader is started or anything is
        // queued.
        if (requiredState == Segment.SegmentState.none) {
            return;
        }

        // Set only by a code_dialog action, so it applies to control actions listed after it, not
        // to those before it.
        boolean codeAlwaysNeeded = false;
        for (Segment.SegmentAction action : segment.actions) {

            if (action.action.equals("start_loader")) {
                // The loader starts before any control item is queued.
                SegmentMeta.updateIsLoading(true, action.target, segment.deviceId);
            } else if (action.action.equals("code_dialog")) {
                codeAlwaysNeeded = true;
            } else if (action.action.equals("control")) {
                // Each control action becomes its own queue item, so one segment can queue several
                // requests.
                addQueueItem(createQueueItem(segment, action, requiredState, controlTime, codeAlwaysNeeded), controlView);
            }
        }
    }

    /**
     * Check if segment is in control queue
     *
     * @param segmentId id of segment
     * @return true if segment is in queue, false otherwise
     */
    public static boolean isInQueue(String segmentId) {
        return JASegmentQueueController.INSTANCE.isInQueue(segmentId);
    }

    /**
     *
     * Create queue item from segment control request
     *
     * @param segment      segment to control
     * @param action       control action
     * @param requiredState required state
     * @param controlTime  time for control
     * @param codeAlwaysNeeded if code always needed to control the segment
     * @return queue item
     */
    private static SegmentQueueItem createQueueItem(Segment segment, Segment.SegmentAction action, Segment.SegmentState requiredState, long controlTime, boolean codeAlwaysNeeded) {
        SegmentQueueItem item = new SegmentQueueItem();
        item.serviceId = String.valueOf(segment.deviceId);
        item.serviceType = segment.deviceType;
        item.segmentId = action.target;
        item.segmentKey = action.segment;
        item.segmentName = segment.name;
        item.requestedState = requiredState;
        item.segmentType = segment.type;
        item.controlTime = controlTime;
        item.codeAlwaysRequired = codeAlwaysNeeded;

        // Built as "&key=value" pairs, each with a leading "&". For example, a thermostat mode of
        // 0 followed by another entry with value 3 gives "&<mode key>=economic&<other key>=3".
        String information = "";
        if (segment.information != null) {
            for (Segment.SegmentInformation info : segment.information) {
                if (info.type == Segment.SegmentInformation.SegInformationType.thermostatSelectedMode) {
                    // A mode value of 0 maps to economic; any other value maps to comfortable.
                    information += "&" + info.type.stringValue + "=" + (info.value == 0 ? "economic" : "comfortable");
                } else {
                    information += "&" + info.type.stringValue + "=" + info.value;
                }
            }
        }
        // Stays unset when there is no information, rather than holding an empty string.
        if (!information.isEmpty()) {
            item.information = information;
        }

        return item;
    }

    /**
     * Add item to queue
     *
     * @param item        queue item
     */
    private static void addQueueItem(SegmentQueueItem item, SegmentControlView controlView) {
        // The view must be registered first, because addItem calls currentView.stopAutoUpdate().
        JASegmentQueueController.INSTANCE.addSegmentControlView(controlView);
        JASegmentQueueController.INSTANCE.addItem(item);
    }


}
