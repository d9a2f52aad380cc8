package cz.dalmenia.dynforms.model;

import java.util.List;

/**
 * Autocomplete request (form, search) and answer (data, server_data).
 */
public class AutocompleteData {
    public Form form;
    public Search search;
    public List<AutocompleteItem> data;
    public Object server_data;
}
