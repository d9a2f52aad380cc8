package cz.talsazo.myjablotron.common;

/**
 * A view that shows a message as a toast.
 */
public interface ToastInterface {

    void showToast(String message);
}
