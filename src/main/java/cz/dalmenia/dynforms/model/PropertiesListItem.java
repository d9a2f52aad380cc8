package cz.dalmenia.dynforms.model;

/**
 * icon is an image URI.
 */
public class PropertiesListItem {
    public String id;
    public String title;
    public String subtitle;
    public String icon;
}
