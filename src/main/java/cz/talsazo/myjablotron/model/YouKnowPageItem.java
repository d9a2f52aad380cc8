package cz.talsazo.myjablotron.model;

/**
 * One "did you know" tip: the page layout, its picture, title and text (resource ids) and an
 * optional link opened by the page's button.
 */
public class YouKnowPageItem {
    public final int layoutResource;
    public final int drawableResource;
    public final int title;
    public final int description;
    public final String url;

    public YouKnowPageItem(int layoutResource, int drawableResource, int title, int description, String url) {
        this.layoutResource = layoutResource;
        this.drawableResource = drawableResource;
        this.title = title;
        this.description = description;
        this.url = url;
    }
}
