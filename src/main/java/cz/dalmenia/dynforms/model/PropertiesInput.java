/*
 * Properties shared by input items: label, placeholder, validation rule and message, dialog button
 * labels and the required flag.
 */
package cz.dalmenia.dynforms.model;

public class PropertiesInput extends Properties {
    public Boolean hide_label = false;

    public String label;
    public String placeholder;
    public String message;
    public String validation;
    public String validation_message;
    public String label_ok;
    public String label_cancel;

    public Boolean required;
}
