/*
 * Adds filter show and hide to ActivityView's package-name contract.
 */
package cz.talsazo.myjablotron.mvp.view;

public interface DrawerView extends ActivityView {
    void showFilter();

    void hideFilter();
}
