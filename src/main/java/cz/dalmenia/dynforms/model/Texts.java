package cz.dalmenia.dynforms.model;

/**
 * Form-wide texts; they take precedence over the labels of single items.
 */
public class Texts {
    public String label_ok;
    public String label_cancel;
    public String field_required;
}
