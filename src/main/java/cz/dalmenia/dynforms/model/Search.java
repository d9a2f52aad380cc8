package cz.dalmenia.dynforms.model;

/**
 * item is the id of the autocomplete item, query the text typed so far.
 */
public class Search {
    public String item;
    public String query;
}
