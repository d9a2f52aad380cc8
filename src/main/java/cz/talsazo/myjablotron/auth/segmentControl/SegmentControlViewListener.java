package cz.talsazo.myjablotron.auth.segmentControl;

/**
 * Listener of a SegmentControlView, told when the view goes away so that the running control
 * (dialogs, queued items) can be ended.
 */
public interface SegmentControlViewListener {

    /**
     * ControlView dismissed
     */
    void onViewEnd();
}
