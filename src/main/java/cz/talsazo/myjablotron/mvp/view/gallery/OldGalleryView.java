/*
 * Older gallery contract extending GalleryView with time and PIR filters, held as
 * string-to-boolean ArrayMaps. It adds a list of PIR Periphery objects and downloads of data and
 * pictures.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import androidx.collection.ArrayMap;

import cz.talsazo.myjablotron.common.PictureUtils;
import cz.talsazo.myjablotron.model.Periphery;

import java.util.ArrayList;

import org.json.JSONException;

public interface OldGalleryView extends GalleryView{
    void setTimeFilter(long filterTime);

    void setPirFilter(ArrayMap<String, Boolean> pirFilter);

    ArrayList<Periphery> getPirs();

    void applyPirFilter(ArrayMap<String, Boolean> filter);

    void applyFilterByTime(long timeForFilter);

    void downloadData(boolean isNextRun, boolean first_load);

    /**
     * Declares the checked JSONException, so each caller must catch or rethrow it.
     */
    void downloadPictures(PictureUtils.PictureRequest pictureRequest, String mId, int size, long addTimeInMillis, long toTimeInMillis, boolean hq) throws JSONException;

}
