package cz.dalmenia.dynforms.model;

public class PropertiesLink extends Properties {
    public String label;
    public String href;
    public ItemAlignmentEnum alignment;
}
