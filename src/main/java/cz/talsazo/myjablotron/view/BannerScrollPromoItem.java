package cz.talsazo.myjablotron.view;

/**
 * Content of one promo banner of BannerScrollView: title, intro, text and image resource.
 */
public class BannerScrollPromoItem {

    public String title;
    public String intro;
    public String text;
    public int imageRef;
}
