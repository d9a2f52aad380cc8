package cz.dalmenia.dynforms.model;

import java.util.List;

public class Form {
    public String id;
    public Behavior behavior;
    public Messages messages;
    public Texts texts;
    public List<Item> configuration;
}
