package cz.dalmenia.dynforms.model;

/**
 * remote says where and from how many letters the suggestions are asked for; texts are the alerts
 * shown while searching.
 */
public class PropertiesInputAutocomplete extends PropertiesInput {
    public Remote remote;
    public AutocompleteTexts texts;
    public Boolean restrict_to_items = false;
    public AutocompleteItem value;

    public static class Remote {
        public String url;
        public int letters_min;
    }

    public static class AutocompleteTexts {
        public String no_results;
        public String before_search;
        public String restricted_to_item;
    }
}
