/*
 * About-device screen contract: BoilerView plus action bar title, subtitle and page display.
 */
package cz.talsazo.myjablotron.mvp.view.boiler;

public interface BoilerAboutDeviceView extends BoilerView {
    void setActionBarTitle(String title);

    void setActionBarSubtitle(String subtitle);

    void showPages();
}
