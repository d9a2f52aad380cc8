package cz.dalmenia.dynforms.model;

import java.util.List;

public class PropertiesInputRadioItem {
    public String id;
    public String label;
    public RadioItemProperties properties;

    public static class RadioItemProperties {
        public Events events;
    }

    public static class Events {
        public List<PropertiesInputRadioEventOnChange> onchange;
    }
}
