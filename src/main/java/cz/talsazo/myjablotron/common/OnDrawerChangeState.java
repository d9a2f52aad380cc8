package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.model.Segment;

import java.util.Date;

/**
 * What the graph filter drawer (GraphFilterFragment) asks of the graph screen.
 */
public interface OnDrawerChangeState {

    /**
     * Centres the graph on the date, or on today when it is null.
     */
    void changeGraphCenter(Date newCenterDate);

    void changeGraphZoomMode(GraphFragment.GraphZoomMode zoomMode);

    void changeGraphConversion(GraphFragment.GrafConversion conversion);

    /**
     * Shows the segment in the graph instead of the current one.
     */
    void changeDevice(Segment segment);

    /**
     * Offers what to compare the graph with.
     */
    void ChangeFragment();

    /**
     * Opens the settings of the electricity meter shown; false when they can't be opened.
     */
    boolean ElektroDeviceSettings(boolean baseSettings);

    void disableRightDrawer();
}
