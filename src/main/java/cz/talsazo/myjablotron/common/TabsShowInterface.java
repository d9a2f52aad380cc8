package cz.talsazo.myjablotron.common;

/**
 * Host of the logbook screens that can hide its tab bar (for a full-screen map).
 */
public interface TabsShowInterface {

    boolean isTabsVisible();

    void showTabs(boolean show);
}
