package cz.dalmenia.dynforms.model;

/**
 * Texts of the dialog a button asks before its action.
 */
public class Confirmation {
    public String text;
    public String button_ok;
    public String button_cancel;
}
