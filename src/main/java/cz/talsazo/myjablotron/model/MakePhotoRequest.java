package cz.talsazo.myjablotron.model;

/**
 * A pending request for a new photo from a PIR detector: the periphery's object device id and
 * when it was asked for (System.currentTimeMillis).
 */
public class MakePhotoRequest {

    private String objectDeviceId;
    private long timeOfRequest;

    public String getObjectDeviceId() {
        return objectDeviceId;
    }

    public void setObjectDeviceId(String objectDeviceId) {
        this.objectDeviceId = objectDeviceId;
    }

    public long getTimeOfRequest() {
        return timeOfRequest;
    }

    public void setTimeOfRequest(long timeOfRequest) {
        this.timeOfRequest = timeOfRequest;
    }
}
