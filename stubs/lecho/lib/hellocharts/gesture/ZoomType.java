/*
 * Stand-in for hellocharts' ZoomType (lecho.lib.hellocharts, its app-changed copy can't be had): the
 * directions a pinch zooms the chart's current viewport in. A chart starts with HORIZONTAL_AND_VERTICAL.
 */
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
    HORIZONTAL, HORIZONTAL_AND_VERTICAL
}
