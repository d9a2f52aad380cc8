package cz.dalmenia.dynforms.model;

/**
 * One item of the form configuration. Items are built by FormDeserializer, which reads the type
 * first and then parses properties into the matching Properties subclass.
 */
public class Item {
    public String id;
    public ItemTypeEnum type;

    /**
     * Both flags are true unless the JSON says otherwise.
     */
    public boolean visible = true;
    public boolean enabled = true;

    public Properties properties;
}
