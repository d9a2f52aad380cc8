package cz.talsazo.myjablotron.auth.segmentControl;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * View which holds SegmentControlViewListener
 */
public interface SegmentControlView {

    /**
     * SegmentControlViewListener setter
     * @param listener listener to set
     */
    void setSegmentControlViewListener(SegmentControlViewListener listener);

    /**
     * Stops auto update. To be used while running control queue
     */
    void stopAutoUpdate();

    /**
     * Starts auto update.
     */
    void startAutoUpdate();

    /**
     * Get fragment manager of the view
     * @return view's fragment manager
     */
    FragmentManager getFragManager();

    /**
     * Get fragment/activity context
     * @return context
     */
    Context getContext();

    /**
     * Shows a message to the user, such as a fingerprint error string.
     */
    void showMessage(String message);
}
