/*
 * Stand-in for hellocharts' ValueShape (lecho.lib.hellocharts, its app-changed copy can't be had): how a
 * Line draws its points. A Line starts with CIRCLE.
 */
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE, SQUARE
}
