package cz.dalmenia.dynforms.model;

import java.util.List;

/**
 * Items to update when the radio item gets the checked state given by value.
 */
public class PropertiesInputRadioEventOnChange {
    public Boolean value;
    public List<EventInteractionItem> items;
}
