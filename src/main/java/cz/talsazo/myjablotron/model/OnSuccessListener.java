package cz.talsazo.myjablotron.model;

/**
 * Told when the settings it waits for were saved.
 */
public interface OnSuccessListener {

    void onSuccess();
}
