/*
 * Lets a caller show or hide a filter selection.
 */
package cz.talsazo.myjablotron.common;

public interface FilterInterface {
    void hideFilterSelection();

    void showFilterSelection();

}
