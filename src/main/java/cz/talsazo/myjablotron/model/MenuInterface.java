/*
 * Contract for components whose menu visibility can be queried and set.
 */
package cz.talsazo.myjablotron.model;

public interface MenuInterface {
    boolean isMenuVisible();

    void setMenuVisible(boolean visible);
}
