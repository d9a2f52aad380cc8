package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.fragments.settings.ja100.Camera;

/**
 * A page of the camera settings: it loads and shows its data, saves a change and loads again for
 * another camera.
 */
public interface CameraSettingsItemInterface {

    void loadData();

    void showLoader();

    void hideLoader();

    void refreshView();

    void refreshView(Object data);

    void saveData(Object data);

    void reloadData(Camera camera);
}
