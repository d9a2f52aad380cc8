package cz.talsazo.myjablotron.mvp.view.widgets;

/**
 * Segment (section, PG, keyboard, thermometer, thermostat, camera) selection step of the widget
 * configuration.
 */
public interface WidgetsSegmentsView {

    void showLoader();

    void hideLoader();
}
