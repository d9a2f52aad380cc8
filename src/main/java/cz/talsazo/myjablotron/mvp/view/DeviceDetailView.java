/*
 * Device detail screen contract that inherits filter show and hide and the package name through
 * DrawerView. It adds progress toggles for the line and gallery areas, filter selection state, and
 * local broadcast set-up, with register and unregister each taking any number of action strings.
 */
package cz.talsazo.myjablotron.mvp.view;

public interface DeviceDetailView extends DrawerView {
    void refreshFilterPeripheries();

    boolean isFilterOpen();

    void showLineProgress();

    void hideLineProgress();

    void showGalleryProgress();

    void hideGalleryProgress();

    void clearSelectedFilter();

    void showSelectedFilter();

    void initLocalBroadcastReceiver();

    void registerLocalBroadcastReceiver(String... actions);

    void unregisterBroadcastReceiver(String... actions);
}
