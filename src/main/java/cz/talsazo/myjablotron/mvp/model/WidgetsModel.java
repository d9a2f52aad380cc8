package cz.talsazo.myjablotron.mvp.model;

import cz.talsazo.myjablotron.model.SegmentWidget;

import io.swagger.client.model.ServiceLevel;

/**
 * The widget being configured, filled step by step by the configuration screens (WidgetActivity):
 * the home-screen widget id, then the device, then the segment and its authorization.
 */
public class WidgetsModel {

    public static SegmentWidget newSegmentWidget = new SegmentWidget();

    /**
     * Type and service level of the chosen device.
     */
    public static String serviceType;
    public static ServiceLevel serviceLevel;

    /**
     * Starts the configuration of a new widget for the given home-screen widget id.
     */
    public static void startNewWidget(int widgetId) {
        newSegmentWidget = new SegmentWidget();
        newSegmentWidget.widgetId = widgetId;
        serviceType = null;
        serviceLevel = null;
    }
}
