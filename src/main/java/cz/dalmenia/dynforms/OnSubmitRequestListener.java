package cz.dalmenia.dynforms;

/**
 * Implemented by the form fragment: a submit button or list asks for the form to be sent.
 */
public interface OnSubmitRequestListener {
    void onSubmitRequest();
}
