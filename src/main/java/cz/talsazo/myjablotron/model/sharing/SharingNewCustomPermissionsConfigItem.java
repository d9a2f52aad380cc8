package cz.talsazo.myjablotron.model.sharing;

/**
 * Dependency rule of one permission (itemId): what happens to the other permissions of the same
 * item when this one is checked or unchecked.
 */
public class SharingNewCustomPermissionsConfigItem {

    private final String itemId;
    private final Dependency[] dependencies;

    public SharingNewCustomPermissionsConfigItem(String itemId, Dependency... dependencies) {
        this.itemId = itemId;
        this.dependencies = dependencies;
    }

    public String getItemId() {
        return itemId;
    }

    public Dependency[] getDependencies() {
        return dependencies;
    }

    /**
     * CHECK sets the dependent's checked state to value, ENABLE its enabled state.
     */
    public enum Action {
        CHECK, ENABLE
    }

    /**
     * When the permission's checked state equals valueToObserve, action with value is applied to
     * the permission dependentItemId.
     */
    public static class Dependency {

        private final boolean valueToObserve;
        private final String dependentItemId;
        private final Action action;
        private final boolean value;

        public Dependency(boolean valueToObserve, String dependentItemId, Action action, boolean value) {
            this.valueToObserve = valueToObserve;
            this.dependentItemId = dependentItemId;
            this.action = action;
            this.value = value;
        }

        public boolean isValueToObserve() {
            return valueToObserve;
        }

        public String getDependentItemId() {
            return dependentItemId;
        }

        public Action getAction() {
            return action;
        }

        public boolean isValue() {
            return value;
        }
    }
}
