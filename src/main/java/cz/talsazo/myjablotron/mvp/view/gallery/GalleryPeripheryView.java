package cz.talsazo.myjablotron.mvp.view.gallery;

import io.swagger.client.model.MediaGetResponse;

/**
 * The device's server id is passed together with the response.
 */
public interface GalleryPeripheryView {
    void updateFragment(MediaGetResponse mediaGetResponse, int devID);

    /**
     * The loader is per periphery, so hideLoader needs the same id.
     */
    void showLoader(String peripheryId);

    void hideLoader(String peripheryId);

    void closeActivity();

    long getZoneOffset();
}
