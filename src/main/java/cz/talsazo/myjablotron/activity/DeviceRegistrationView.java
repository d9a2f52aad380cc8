package cz.talsazo.myjablotron.activity;

/**
 * The registration wizard host as its pages and their presenters drive it: it shows the pages by
 * tag, keeps the data collected on the way and blocks the screen while a step is sent.
 */
public interface DeviceRegistrationView {

    /**
     * Shows the page with this tag ("ThirdPageFragment", "FourthPageCreateFragment",
     * "FourthPageLoginFragment", "FifthPageFragment").
     */
    void continueFlow(String tag);

    void showOverlay();

    void hideOverlay();

    /**
     * Shows the progress of a step being sent, with a title and a second line.
     */
    void openButtonProgress(String title, String subtitle);

    void closeButtonProgress();

    void hideKeyboard();

    void setRegistrationId(long registrationId);

    long getRegistrationId();

    void setEmail(String email);

    void setServiceId(long serviceId);

    void setActiveFragmentsTag(String tag);

    void setCurrentPosition(int position);
}
