/*
 * Builds three dependency rules once as constants, then groups them into one array per sharing
 * group type so that a permission screen can pick the rules for its tab. All arrays point to the
 * same three rule instances. A type without a CONTROL checkbox leaves the CONTROL rule out of its
 * array.
 */
package cz.talsazo.myjablotron.model.sharing;

import cz.talsazo.myjablotron.model.sharing.SharingNewCustomPermissionsConfigItem.Action;
import cz.talsazo.myjablotron.model.sharing.SharingNewCustomPermissionsConfigItem.Dependency;

/**
 * Dependency rules of the permissions of each sharing group type: controlling or sharing an item
 * needs seeing it, so checking CONTROL or SHARE checks SHOW, and unchecking SHOW unchecks them.
 */
public class SharingDependencies {

    /**
     * Traced through Dependency's fields: when SHOW's checked state becomes false (the observed
     * value), CONTROL and SHARE each get CHECK with false, so both are unchecked.
     */
    private static final SharingNewCustomPermissionsConfigItem SHOW = new SharingNewCustomPermissionsConfigItem("SHOW",
            new Dependency(false, "CONTROL", Action.CHECK, false),
            new Dependency(false, "SHARE", Action.CHECK, false));

    /**
     * When CONTROL becomes true, SHOW gets CHECK with true and is checked with it.
     */
    private static final SharingNewCustomPermissionsConfigItem CONTROL = new SharingNewCustomPermissionsConfigItem("CONTROL",
            new Dependency(true, "SHOW", Action.CHECK, true));

    private static final SharingNewCustomPermissionsConfigItem SHARE = new SharingNewCustomPermissionsConfigItem("SHARE",
            new Dependency(true, "SHOW", Action.CHECK, true));

    /**
     * The order within each array matches the checkbox order of the matching SharingGroup enum.
     */
    public static final SharingNewCustomPermissionsConfigItem[] sections = {SHOW, CONTROL, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] pgs = {SHOW, CONTROL, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] pirs = {SHOW, CONTROL, SHARE};
    /**
     * Thermometers and meters have only SHOW and SHARE, as in SharingGroup's ThermometerCheckboxes
     * and MeterCheckboxes.
     */
    public static final SharingNewCustomPermissionsConfigItem[] thermometers = {SHOW, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] thermostats = {SHOW, CONTROL, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] meters = {SHOW, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] cameras = {SHOW, CONTROL, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] device = {SHOW, CONTROL, SHARE};
    public static final SharingNewCustomPermissionsConfigItem[] circuits = {SHOW, CONTROL, SHARE};
}
