package cz.dalmenia.dynforms.model;

import java.util.List;

/**
 * items holds the two thumbs, minimum first.
 */
public class PropertiesInputDualSlider extends PropertiesInput {
    public String value_min;
    public String value_max;
    public String value_step;
    public List<Thumb> items;

    public static class Thumb {
        public String id;
        public Double value;
    }
}
