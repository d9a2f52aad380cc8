/*
 * Text input properties with an icon, the requested features and the current value.
 */
package cz.dalmenia.dynforms.model;

import java.util.List;

public class PropertiesInputText extends PropertiesInput {
    public int icon;
    public List<FeaturesEnum> features;
    public String value;
}
