package cz.dalmenia.dynforms.model;

/**
 * Base of the "properties" object of a form item. The subclass is picked by the item type in
 * FormDeserializer.
 */
public class Properties {
    public String hint;
}
