package cz.dalmenia.dynforms.model;

public class PropertiesInputSelectItem {
    public String id;
    public String title;
}
