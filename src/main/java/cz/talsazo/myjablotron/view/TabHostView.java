package cz.talsazo.myjablotron.view;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;

/**
 * Content of a tab of the device detail: it reaches its host through getActivityCommunication and
 * shows or hides its own progress.
 */
public interface TabHostView {

    FragmentActivityCommunication getActivityCommunication();

    void showProgress();

    void hideProgress();
}
