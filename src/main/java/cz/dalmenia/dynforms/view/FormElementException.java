package cz.dalmenia.dynforms.view;

/**
 * Thrown when an item does not fit the form element it is given to.
 */
public class FormElementException extends Exception {
    public FormElementException(String message) {
        super(message);
    }
}
