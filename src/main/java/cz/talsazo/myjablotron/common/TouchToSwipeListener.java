package cz.talsazo.myjablotron.common;

/**
 * Keeps at most one swipe-to-delete row open: the row being touched asks to close the one opened
 * before and then registers itself, both by preference key.
 */
public interface TouchToSwipeListener {

    void closeOld(String key);

    void setOldTouchPreference(String key);
}
