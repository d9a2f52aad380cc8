package cz.talsazo.myjablotron.fragments.settings;

import cz.talsazo.myjablotron.model.Permissions;

/**
 * Hands the device's sharing permissions from the sharing list to the screens that add a user,
 * instead of passing them in the intent.
 */
public class DeviceSharingPermissionsDataHolder {

    private static Permissions permissions;

    public static Permissions getPermissions() {
        return permissions;
    }

    public static void setPermissions(Permissions permissions) {
        DeviceSharingPermissionsDataHolder.permissions = permissions;
    }
}
