package cz.dalmenia.dynforms.model;

import java.util.List;

public class PropertiesList extends PropertiesInput {
    public List<PropertiesListItem> items;
    public String value;
    public Boolean submit_on_selection = false;
}
