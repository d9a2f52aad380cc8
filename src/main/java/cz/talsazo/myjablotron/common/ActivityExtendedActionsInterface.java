package cz.talsazo.myjablotron.common;

/**
 * Base host actions plus a command channel from a fragment to its host activity.
 */
public interface ActivityExtendedActionsInterface extends ActivityBaseActionsInterface {

    void fragmentCommand(FragmentCommand command);
}
