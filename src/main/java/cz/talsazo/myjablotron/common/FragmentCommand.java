package cz.talsazo.myjablotron.common;

/**
 * A command a fragment hands to its host through ActivityExtendedActionsInterface.fragmentCommand.
 */
public interface FragmentCommand {
}
