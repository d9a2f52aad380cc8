package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One picture or video of the legacy picture list (PictureMeta.make). Times are in milliseconds.
 */
public class PictureItem implements Serializable {

    public String imageId;
    public int imageContentId;
    public ImageContentType imageContentType;
    public String imageInformation;
    public String imagePath;
    public String videoPath;
    public int imageSource;
    public long imageTime;
    public boolean imageHq;
    public boolean hqRequestable;
    public boolean isCached;
    public boolean isGroup;
    public int index;
    public int serviceId;
    public String serviceType;
    public String segmentId;
    public String segmentKey;
    public long zoneOffset;
    public int requestStatus;
    public ImageState imageState = ImageState.normal;

    /**
     * Stored in PictureMeta by ordinal, so the order of the constants must stay.
     */
    public enum ImageState {
        normal,
        loading,
        hqLoading,
        downloadingToCloud,
        failed
    }

    /**
     * The kind of a picture row; the server's image_content_type starts with the text, as
     * "image/jpeg" or "video/mp4".
     */
    public enum ImageContentType {
        image("image"),
        video("video");

        private final String text;

        ImageContentType(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * The type whose text starts the given content type; image for null or an unknown one.
         */
        public static ImageContentType getType(String contentType) {
            if (contentType != null) {
                for (ImageContentType type : values()) {
                    if (contentType.startsWith(type.text)) {
                        return type;
                    }
                }
            }
            return image;
        }
    }
}
