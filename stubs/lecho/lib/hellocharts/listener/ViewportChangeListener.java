/*
 * Stand-in for hellocharts' ViewportChangeListener (lecho.lib.hellocharts, its app-changed copy can't be
 * had): told each time a chart's current viewport changes (set, moved, dragged or pinched).
 */
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.Viewport;

public interface ViewportChangeListener {

    /**
     * newViewport is the chart's own current viewport, the one getCurrentViewport returns.
     */
    void onViewportChanged(Viewport newViewport);
}
