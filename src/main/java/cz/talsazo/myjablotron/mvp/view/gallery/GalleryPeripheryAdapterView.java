/*
 * Contract a periphery adapter uses to get the Device, ask one periphery for a new photo and
 * refresh the gallery adapter.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import cz.talsazo.myjablotron.model.Device;

import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

public interface GalleryPeripheryAdapterView {
    Device getDevice();
    void requestNewPhoto(VideoverificationlistresponseDataPeriphery peripheryData);
    void notifyGalleryAdapter();
}
