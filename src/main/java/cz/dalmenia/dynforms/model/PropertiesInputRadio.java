package cz.dalmenia.dynforms.model;

import java.util.List;

public class PropertiesInputRadio extends PropertiesInput {
    public List<PropertiesInputRadioItem> items;
    public String value;
}
