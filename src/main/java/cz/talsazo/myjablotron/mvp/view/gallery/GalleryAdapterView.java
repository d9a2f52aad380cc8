/*
 * Contract a gallery list adapter uses to reach its host. Through it the adapter gets the current
 * Device and the host Activity, shared media and download-time maps keyed by string, and the list
 * of deleted media ids. It also reaches the filter controls and can open a media detail screen.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import android.app.Activity;

import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.model.Device;

import io.swagger.client.model.MediaDetailStructure;

import java.util.ArrayList;
import java.util.HashMap;

public interface GalleryAdapterView {

    Device getDevice();

    void setLoaderNextFrag(SpinKitView spinKitView);

    HashMap<String, Long> getDownloadTime();

    HashMap<String, MediaDetailStructure> getMedia();

    /**
     * Takes a media id, URL, date-time text, the pId value and the adapter position of the entry
     * to refresh.
     */
    void getRefreshedData(String mId, String mUrl, String mDateTime, String pId, int position);

    ArrayList<String> getDeletedMedia();

    void hideFilterSelection();

    void clearFilter();

    Activity getActivity();

    void startMediaDetailActivity(String mediaId, String mediaUrl, Device device, int position);
}
