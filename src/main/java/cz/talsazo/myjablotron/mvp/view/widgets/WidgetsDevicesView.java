package cz.talsazo.myjablotron.mvp.view.widgets;

/**
 * Device selection step of the widget configuration.
 */
public interface WidgetsDevicesView {

    void showLoader();

    void hideLoader();
}
