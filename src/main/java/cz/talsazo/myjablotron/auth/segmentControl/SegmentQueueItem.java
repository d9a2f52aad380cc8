/*
 * Holds the data of one segment control request as a Serializable, so the request can be stored or
 * passed along as a whole. The full constructor fills all ten fields, and the fields stay public
 * and writable. Getters cover only six of them: segmentKey, information, controlTime and
 * codeAlwaysRequired are read directly.
 */
package cz.talsazo.myjablotron.auth.segmentControl;

import cz.talsazo.myjablotron.model.Segment;

import java.io.Serializable;

/**
 * One segment control request waiting in, or being sent by, the control queue.
 */
public class SegmentQueueItem implements Serializable {

    /**
     * Device (service) id
     */
    public String serviceId;

    /**
     * Device (service) type, as the server names it
     */
    public String serviceType;

    public String segmentId;

    public String segmentKey;

    /**
     * Extra "&key=value" pairs sent with the control, or null
     */
    public String information;

    public String segmentName;

    /**
     * The state the segment is asked to go to, not the state it is in now.
     */
    public Segment.SegmentState requestedState;

    public Segment.SegmentType segmentType;

    public long controlTime;

    public boolean codeAlwaysRequired;

    /**
     * Leaves every field null, 0 or false, so each field has to be set by hand afterwards.
     */
    public SegmentQueueItem() {
    }

    public SegmentQueueItem(String serviceId, String serviceType, String segmentId, String segmentKey, String information,
                            String segmentName, Segment.SegmentState requestedState, Segment.SegmentType segmentType,
                            long controlTime, boolean codeAlwaysRequired) {
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.segmentId = segmentId;
        this.segmentKey = segmentKey;
        this.information = information;
        this.segmentName = segmentName;
        this.requestedState = requestedState;
        this.segmentType = segmentType;
        this.controlTime = controlTime;
        this.codeAlwaysRequired = codeAlwaysRequired;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public Segment.SegmentState getRequestedState() {
        return requestedState;
    }

    public Segment.SegmentType getSegmentType() {
        return segmentType;
    }
}
