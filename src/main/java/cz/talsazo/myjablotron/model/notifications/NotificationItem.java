package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Serializable, so field changes affect previously serialized instances.
 */
public class NotificationItem implements Serializable {

    // item types
    public enum ItemType {
        section("section"),
        list("list"),
        bool("bool"),
        bool_select_all("bool_select_all"),
        select_number("select_number"),
        thermometer("thermometer"),
        electrometer("electrometer"),
        unknown("unknown");

        private String stringValue;
        private ItemType(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Maps a wire string to its constant by exact, case-sensitive match on toString(); null or
         * any unmatched string gives unknown, never null.
         */
        public static ItemType getType(String type) {
            if (type == null) {
                return unknown;
            }

            for (ItemType item : ItemType.values()) {
                if (type.equals(item.toString())) {
                    return item;
                }
            }

            return unknown;
        }

        /**
         * Returns the wire string given in the constructor, which getType matches against.
         */
        @Override
        public String toString() {
            return stringValue;
        }
    }

    // action
    public enum ItemAction {
        none,
        create,
        remove,
        update
    }

    public ItemType type; // item type

    public String hashmapId; // id for hashmap
    public String id; // ex. segment id
    public String referenceType;

    public String title; // shown title
    public String desc;

    public String referenceId;
    public double doubleValue; // e. g. 22,4
    public boolean boolValue; // bool value

    public LinkedHashMap<String, NotificationItem> items; // for list - key is internal id for hashmap

    public String sound; // name of a sound
    public String valueType; // e.g. int
    public String periodType; // daily, weekly, monthly...

    public Restriction restriction;

    public ItemAction action;

    // supp prop
    public NotificationExtendedProperties extendedProperties;


    /**
     * for item comparison
     * @param anItem item to compare with
     * @return true when the items are considered the same
     */
    public boolean equals(NotificationItem anItem) {

        if ((referenceId == null) && (anItem.referenceId != null)) {
            return false;
        }
        // Exact double comparison: 22.4 and a value rounded to 22.400000001 are not the same.
        if (this.doubleValue != anItem.doubleValue) {
            return false;
        }
        if (this.boolValue != anItem.boolValue) {
            return false;
        }
        if (!isStringSame(this.sound, anItem.sound)) {
            return false;
        }
        // Recurses into child items through this same overload.
        if (!isItemsSame(anItem.items)) {
            return false;
        }
        if (!isStringSame(this.periodType, anItem.periodType)) {
            return false;
        }
        if (!isStringSame(this.valueType, anItem.valueType)) {
            return false;
        }
        return isRestrictionSame(anItem.restriction);
    }

    // is string same (both null or equal)
    private boolean isStringSame(String aString1, String aString2) {
        if (aString1 == null) {
            if (aString2 != null) {
                return false;
            }
        } else if (aString2 != null) {
            if (!aString1.equals(aString2)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    //region Internal methods

    /**
     * items list comparison
     * @param aMap = items to compare
     * @return true when both maps are null or contain the same items
     */
    private boolean isItemsSame(LinkedHashMap<String, NotificationItem> aMap) {
        if ((this.items == null) && (aMap == null)) {
            // equals
        } else if ((this.items != null) && (aMap != null)) {
            // both not null
            if (this.items.size() != aMap.size()) {
                return false;
            }
            // The size check plus finding every child by key makes the maps match entry for entry.
            // This holds only while each map key equals that child's hashmapId, because lookup
            // uses hashmapId and not the key.
            for (NotificationItem nfnItem : this.items.values()) {
                NotificationItem nfnItem2 = aMap.get(nfnItem.hashmapId);
                if (nfnItem2 == null) {
                    return false;
                }
                if (nfnItem.equals(nfnItem2) == false) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * restriction comparison; only compared when both restrictions are set
     * @param aRest restriction to compare
     * @return false when both restrictions are set and differ
     */
    private boolean isRestrictionSame(Restriction aRest) {
        if ((this.restriction == null) && (aRest == null)) {
            // equals
        } else if ((this.restriction != null) && (aRest != null)) {
            // Both types must be set or both null; a mixed pair is a mismatch.
            if ((this.restriction.restrictionType != null) && (aRest.restrictionType != null)
                    || (this.restriction.restrictionType == null) && (aRest.restrictionType == null)) {
                if (this.restriction.restrictionType != aRest.restrictionType) {
                    return false;
                }
            } else {
                return false;
            }
            if (!isStringSame(this.restriction.from, aRest.from)) {
                return false;
            }
            if (!isStringSame(this.restriction.to, aRest.to)) {
                return false;
            }
        }
        return true;
    }

    //endregion

}
