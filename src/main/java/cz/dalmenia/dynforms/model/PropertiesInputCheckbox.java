package cz.dalmenia.dynforms.model;

public class PropertiesInputCheckbox extends PropertiesInput {
    public Boolean value = false;
}
