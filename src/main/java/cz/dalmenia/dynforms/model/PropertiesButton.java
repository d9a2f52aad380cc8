/*
 * Button properties read from the form JSON, including an optional confirmation.
 */
package cz.dalmenia.dynforms.model;

public class PropertiesButton extends Properties {
    public String label;
    public String action;
    public String style;
    public PropertiesButtonTypeEnum type;

    public Confirmation confirmation;
}
