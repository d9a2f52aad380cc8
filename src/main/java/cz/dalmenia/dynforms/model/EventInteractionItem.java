package cz.dalmenia.dynforms.model;

import java.util.List;

/**
 * Change of an already shown item, sent by an event (e.g. a radio item's onchange). Only the
 * values present in properties are applied to the element with the same id.
 */
public class EventInteractionItem {
    public String id;
    public boolean visible = true;
    public EventProperties properties;

    public static class EventProperties {
        public String hint;
        public String label;
        public String placeholder;
        public Boolean required;
        public Object value;
        public List<FeaturesEnum> features;
        public Boolean hide_label;
        public String href;
        public String title;
        public String subtitle;
    }
}
