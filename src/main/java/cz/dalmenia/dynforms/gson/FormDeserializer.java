package cz.dalmenia.dynforms.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.ItemTypeEnum;
import cz.dalmenia.dynforms.model.Properties;
import cz.dalmenia.dynforms.model.PropertiesButton;
import cz.dalmenia.dynforms.model.PropertiesGroup;
import cz.dalmenia.dynforms.model.PropertiesInputAutocomplete;
import cz.dalmenia.dynforms.model.PropertiesInputCheckbox;
import cz.dalmenia.dynforms.model.PropertiesInputDualSlider;
import cz.dalmenia.dynforms.model.PropertiesInputRadio;
import cz.dalmenia.dynforms.model.PropertiesInputSelect;
import cz.dalmenia.dynforms.model.PropertiesInputSlider;
import cz.dalmenia.dynforms.model.PropertiesInputText;
import cz.dalmenia.dynforms.model.PropertiesLabel;
import cz.dalmenia.dynforms.model.PropertiesLink;
import cz.dalmenia.dynforms.model.PropertiesList;

import java.lang.reflect.Type;

/**
 * Builds a form Item: its "type" decides the Properties subclass its "properties" are parsed
 * into. Register it for Item.class; the items of a group go through it again.
 */
public class FormDeserializer implements JsonDeserializer<Item> {

    @Override
    public Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        Item item = new Item();

        if (has(object, "id")) {
            item.id = object.get("id").getAsString();
        }
        item.type = ItemTypeEnum.fromString(has(object, "type") ? object.get("type").getAsString() : null);
        if (has(object, "visible")) {
            item.visible = object.get("visible").getAsBoolean();
        }
        if (has(object, "enabled")) {
            item.enabled = object.get("enabled").getAsBoolean();
        }
        if (has(object, "properties")) {
            item.properties = context.deserialize(object.get("properties"), getPropertiesClass(item.type));
        }
        return item;
    }

    private static boolean has(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull();
    }

    private static Class<? extends Properties> getPropertiesClass(ItemTypeEnum type) {
        switch (type) {
            case GROUP:
                return PropertiesGroup.class;
            case TEXT:
                return PropertiesInputText.class;
            case CHECKBOX:
                return PropertiesInputCheckbox.class;
            case RADIO:
                return PropertiesInputRadio.class;
            case LIST:
            case CONFIRMATIONLIST:
                return PropertiesList.class;
            case LINK:
                return PropertiesLink.class;
            case SELECT:
                return PropertiesInputSelect.class;
            case BUTTON:
            case CONFIRMATIONDIALOG:
                return PropertiesButton.class;
            case AUTOCOMPLETE:
                return PropertiesInputAutocomplete.class;
            case SLIDER:
                return PropertiesInputSlider.class;
            case DUALSLIDER:
                return PropertiesInputDualSlider.class;
            case HEADLINE:
            case LABEL:
                return PropertiesLabel.class;
            default:
                return Properties.class;
        }
    }
}
