/*
 * Camera plan detail screen contract limited to showing and hiding a loader.
 */
package cz.talsazo.myjablotron.mvp.view.cameras;

public interface CameraSettingsPlanDetailView {
    void showLoader();

    void hideLoader();
}
