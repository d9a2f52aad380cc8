package cz.dalmenia.dynforms.model;

import java.util.List;

public class PropertiesGroup extends Properties {
    public String title;
    public String subtitle;
    public List<Item> items;
}
