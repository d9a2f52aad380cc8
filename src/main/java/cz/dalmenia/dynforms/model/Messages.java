package cz.dalmenia.dynforms.model;

import java.util.List;

public class Messages {
    public String message;
    public List<String> items;
}
