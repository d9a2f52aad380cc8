/*
 * A fixed array of tips, read by position; getCount gives the number of pages and get the tip at a
 * page.
 */
package cz.talsazo.myjablotron.model;

import net.jablonet.mobile.R;

/**
 * The "did you know" tips shown under the device list, in page order.
 */
public class YouKnowPageItems {

    private static final YouKnowPageItem[] ITEMS = new YouKnowPageItem[]{
            new YouKnowPageItem(R.layout.you_know_page, R.drawable.you_know_widgets,
                    R.string.you_know_widgets_title, R.string.you_know_widgets_description,
                    "https://www.vendor.example/widgets"),
            new YouKnowPageItem(R.layout.you_know_page, R.drawable.you_know_logbook,
                    R.string.you_know_logbook_title, R.string.you_know_logbook_description,
                    null)
    };

    /**
     * The position must be from 0 to getCount() - 1; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public static YouKnowPageItem get(int position) {
        return ITEMS[position];
    }

    public static int getCount() {
        return ITEMS.length;
    }
}
