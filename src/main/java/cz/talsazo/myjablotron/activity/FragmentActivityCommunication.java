package cz.talsazo.myjablotron.activity;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.view.TabHostView;

import io.swagger.client.model.MediaGetResponse;

/**
 * What the tab fragments of the device detail ask of their host activity.
 */
public interface FragmentActivityCommunication {

    /**
     * The fragment added under the given tag, or null.
     */
    Fragment getFragmentFromTransactionManager(String tag);

    /**
     * Sends a local broadcast with the given action.
     */
    void sendLocalBroadcast(String action);

    /**
     * The content of the current tab.
     */
    TabHostView getCurrentFragment();

    /**
     * Hands filtered gallery data to the gallery tab.
     */
    void updateGalleryView(MediaGetResponse response);
}
