package cz.talsazo.myjablotron.fragments.dialogs;

/**
 * Told when a dialog closes: onDialogEnd with the dialog's result (null when nothing was chosen),
 * onDialogCancel when it is cancelled (by default nothing happens then).
 */
public interface OnDialogEndListener {

    void onDialogEnd(Object result);

    default void onDialogCancel() {
    }
}
