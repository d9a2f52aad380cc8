package cz.talsazo.myjablotron.model;

/**
 * A pending request for the HD variant of a photo: the media id and when it was asked for
 * (System.currentTimeMillis). Two timeouts are equal when their ids are.
 */
public class HqPhotoTimeout {

    private String id;
    private long timeOfRequest;

    public HqPhotoTimeout(String id) {
        this.id = id;
    }

    public HqPhotoTimeout(String id, long timeOfRequest) {
        this.id = id;
        this.timeOfRequest = timeOfRequest;
    }

    public String getId() {
        return id;
    }

    public long getTimeOfRequest() {
        return timeOfRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HqPhotoTimeout)) {
            return false;
        }
        HqPhotoTimeout other = (HqPhotoTimeout) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
