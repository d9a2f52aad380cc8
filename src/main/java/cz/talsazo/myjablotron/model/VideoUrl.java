package cz.talsazo.myjablotron.model;

/**
 * A signed video url kept until it expires. downloaded is when it was received and expires how
 * long it stays valid, both in milliseconds, so it is valid while downloaded + expires has not
 * passed.
 */
public class VideoUrl {

    public String id;
    public String url;
    public long expires;
    public long downloaded;

    /**
     * @param expiresSeconds validity of the url in seconds, as its X-Amz-Expires parameter gives
     * @param downloaded     System.currentTimeMillis when the url was received
     */
    public VideoUrl(String id, String url, long expiresSeconds, long downloaded) {
        this.id = id;
        this.url = url;
        this.expires = expiresSeconds * 1000;
        this.downloaded = downloaded;
    }
}
