package cz.dalmenia.dynforms.model;

/**
 * text_color holds a style resource id, applied as the text appearance of the label.
 */
public class PropertiesLabel extends Properties {
    public String text;
    public ItemAlignmentEnum alignment;
    public int text_color;
}
