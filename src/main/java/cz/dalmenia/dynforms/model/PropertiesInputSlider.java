package cz.dalmenia.dynforms.model;

/**
 * Range and step come as decimal strings, the value as a number.
 */
public class PropertiesInputSlider extends PropertiesInput {
    public String value_min;
    public String value_max;
    public String value_step;
    public Double value;
}
