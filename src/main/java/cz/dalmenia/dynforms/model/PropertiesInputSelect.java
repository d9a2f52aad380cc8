/*
 * Select input properties, adding the option items, the filter and submit-on-selection flags, and
 * the selected value.
 */
package cz.dalmenia.dynforms.model;

import java.util.List;

public class PropertiesInputSelect extends PropertiesInput {
    public List<PropertiesInputSelectItem> items;

    public Boolean show_filter = false;
    public Boolean submit_on_selection = false;

    public String value;
}
