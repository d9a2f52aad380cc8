package cz.dalmenia.dynforms.model;

public class AutocompleteItem {
    public String id;
    public String title;
}
