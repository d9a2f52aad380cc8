package cz.talsazo.myjablotron.mvp.view.gallery;

import io.swagger.client.model.MediaGetResponse;

/**
 * Progress is passed as an int percent together with the response.
 */
public interface GalleryPeripheryView {
    void updateFragment(MediaGetResponse mediaGetResponse, int percent);

    /**
     * The loader is per periphery, so hideLoader needs the same id.
     */
    void showLoader(String peripheryId);

    void hideLoader(String peripheryId);

    void closeActivity();

    long getZoneOffset();
}
