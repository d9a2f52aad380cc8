/*
 * Keeps the permission checkboxes of a sharing form consistent with rule tables and with the
 * user's role. The form is stored as groups, then sections, then devices, then checkboxes.
 * checkDependencies runs three passes in a fixed order. First, the per-group-type rule tables in
 * SharingDependencies check, uncheck, enable or disable checkboxes on the same device, and the
 * rules are re-applied to every checkbox that actually changed. Second, devices whose section has
 * an unchecked share checkbox get their own share checkbox disabled. Third, users who are not
 * owners or subowners get their share checkboxes disabled. Every pass edits the shared checkbox
 * objects in place.
 */
package cz.talsazo.myjablotron.model.sharing;

import io.swagger.client.model.SharingPresetStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one user's sharing form and applies all dependency rules to it. It compares enums from
 * different types by their name() strings, because group types come from the generated API model
 * while permission names come from SharingEnumStrings.
 */
public class SharingItems {

    /**
     * Must be set and non-null before any checkDependencies call, since every pass iterates it
     * without a null check. Checkboxes reached through it are mutated in place.
     */
    private List<SharingGroup> groups;
    /**
     * A null value is allowed; checkUserDependencies then treats the user like any user who is not
     * an owner or subowner.
     */
    private SharingEnumStrings.SharingTypeEnum userType;


    public SharingEnumStrings.SharingTypeEnum getUserType() {
        return userType;
    }

    public void setUserType(SharingEnumStrings.SharingTypeEnum userType) {
        this.userType = userType;
    }

    public List<SharingGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<SharingGroup> groups) {
        this.groups = groups;
    }

    /**
     * Checks all checkboxes' dependencies in whole list
     */
    public void checkDependencies() {
        // The order matters. The section pass reads the checked state of section share checkboxes,
        // which the rule pass may just have changed. The user pass runs last so it can add
        // disabled states on top of both earlier passes.
        checkCheckboxDependencies();
        checkSectionDependencies();
        checkUserDependencies();
    }

    /**
     * Checks checkbox passed onto parameter, and his dependencies
     *
     * @param item - checkbox
     */
    public void checkDependencies(SharingCheckbox item) {
        // Only rule propagation is limited to the given checkbox. The section and user passes
        // still rescan every group.
        checkCheckboxDependencies(item);
        checkSectionDependencies();
        checkUserDependencies();
    }


    /**
     * Applies every rule table to every checkbox in every group. The checkboxes that change are
     * then passed to the single-checkbox variant, so the rules cascade.
     */
    private void checkCheckboxDependencies() {
        for (SharingGroup g : groups) {
            SharingNewCustomPermissionsConfigItem[] permissions = null;
            // The table depends on the group type. Each entry names a trigger permission by its
            // string id and lists dependencies. A dependency is made of an observed value, a
            // dependent permission id, an action and a target value.
            switch (g.getGroupType()) {
                case SECTION:
                    permissions = SharingDependencies.sections;
                    break;
                case PG:
                    permissions = SharingDependencies.pgs;
                    break;
                case PIR:
                    permissions = SharingDependencies.pirs;
                    break;
                case THERMOMETER:
                    permissions = SharingDependencies.thermometers;
                    break;
                case THERMOSTAT:
                    permissions = SharingDependencies.thermostats;
                    break;
                case METER:
                    permissions = SharingDependencies.meters;
                    break;
                case CAMERA:
                    permissions = SharingDependencies.cameras;
                    break;
                case DEVICE:
                    permissions = SharingDependencies.device;
                    break;
                case CIRCUITS:
                    permissions = SharingDependencies.circuits;
                    break;
            }
            // Changed checkboxes are collected per group and followed up only after that group's
            // full scan. Changes made during the scan are still visible to later rules in the same
            // scan, because they are written immediately.
            List<SharingCheckbox> changedCheckboxes = new ArrayList<>();
            for (SharingSection s : g.getSections()) {
                for (SharingDevice d : s.getDevices()) {
                    // Rules run in table order for each device. A dependent changed by an earlier
                    // rule can therefore trigger a later rule in the same pass, as well as through
                    // the recursion below.
                    for (int x = 0; x < permissions.length; x++) {
                        for (SharingCheckbox item : d.getCheckboxes()) {
                            // The permission enum is matched to the table entry through its name
                            // string, so a rename on either side silently stops the rule from
                            // firing.
                            if (item.getPermission().name().equals(permissions[x].getItemId())) {
                                for (int i = 0; i < permissions[x].getDependencies().length; i++) {
                                    // A dependency fires only when the trigger's current checked
                                    // state equals the observed value. For example, with observed
                                    // value false, the rule applies only while the trigger is
                                    // unchecked.
                                    if (item.isChecked() == permissions[x].getDependencies()[i].isValueToObserve()) {
                                        SharingCheckbox dependentItem = null;
                                        // The dependent is looked up only among the checkboxes of
                                        // the same device. The first checkbox with the matching
                                        // permission name is used. If none matches, the dependency
                                        // is skipped.
                                        for (SharingCheckbox item2 : d.getCheckboxes()) {
                                            if (item2.getPermission().name().equals(permissions[x].getDependencies()[i].getDependentItemId())) {
                                                dependentItem = item2;
                                                break;
                                            }
                                        }
                                        if (dependentItem != null) {
                                            boolean makeChange = true;
                                            // CHECK copies the target value into the checked flag.
                                            // ENABLE inverts it into the disabled flag, so a
                                            // target of true enables the dependent and false
                                            // disables it. Any other action changes nothing.
                                            switch (permissions[x].getDependencies()[i].getAction()) {
                                                case CHECK:
                                                    boolean itemCheck = dependentItem.isChecked();
                                                    dependentItem.setChecked(permissions[x].getDependencies()[i].isValue());
                                                    // The dependent is queued only if its flag really
                                                    // flipped. Re-applying an already satisfied rule
                                                    // adds no work, and that is what lets the cascade
                                                    // settle.
                                                    if (itemCheck == dependentItem.isChecked()) {
                                                        makeChange = false;
                                                    }
                                                    break;
                                                case ENABLE:
                                                    boolean itemDisabled = dependentItem.isDisabled();
                                                    dependentItem.setDisabled(!permissions[x].getDependencies()[i].isValue());
                                                    if (itemDisabled == dependentItem.isDisabled()) {
                                                        makeChange = false;
                                                    }
                                                    break;
                                                default:
                                                    makeChange = false;
                                                    break;
                                            }
                                            if (makeChange) {
                                                changedCheckboxes.add(dependentItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Each changed dependent has its own rules applied, depth-first, through the
            // single-checkbox variant.
            for (SharingCheckbox item : changedCheckboxes) {
                checkCheckboxDependencies(item);
            }
        }
    }

    /**
     * Applies the rule table only to rules whose trigger is the given checkbox, and recurses on
     * every dependent that changed. The checkbox is located by object identity across all groups
     * to learn its group type and device.
     */
    private void checkCheckboxDependencies(SharingCheckbox item) {
        SharingPresetStructure.GroupTypeEnum groupType = null;
        SharingDevice itemDevice = null;
        for (SharingGroup g : groups) {
            for (SharingSection s : g.getSections()) {
                for (SharingDevice d : s.getDevices()) {
                    for (SharingCheckbox checkbox : d.getCheckboxes()) {
                        // The break leaves only the checkbox loop, so the scan goes on through the
                        // remaining devices. If the same object sits in two devices, the last one
                        // found wins.
                        if (checkbox == item) {
                            groupType = g.getGroupType();
                            itemDevice = d;
                            break;
                        }
                    }
                }
            }
        }
        SharingNewCustomPermissionsConfigItem[] permissions = null;
        switch (groupType) {
            case SECTION:
                permissions = SharingDependencies.sections;
                break;
            case PG:
                permissions = SharingDependencies.pgs;
                break;
            case PIR:
                permissions = SharingDependencies.pirs;
                break;
            case THERMOMETER:
                permissions = SharingDependencies.thermometers;
                break;
            case THERMOSTAT:
                permissions = SharingDependencies.thermostats;
                break;
            case METER:
                permissions = SharingDependencies.meters;
                break;
            case CAMERA:
                permissions = SharingDependencies.cameras;
                break;
            case DEVICE:
                permissions = SharingDependencies.device;
                break;
            case CIRCUITS:
                permissions = SharingDependencies.circuits;
                break;
        }
        List<SharingCheckbox> changedCheckboxes = new ArrayList<>();
        // Same rule logic as the full pass, restricted to rules whose trigger id matches this
        // checkbox's permission name. Dependents are searched only within the device found above.
        for (int x = 0; x < permissions.length; x++) {
            if (item.getPermission().name().equals(permissions[x].getItemId())) {
                for (int i = 0; i < permissions[x].getDependencies().length; i++) {
                    if (item.isChecked() == permissions[x].getDependencies()[i].isValueToObserve()) {
                        SharingCheckbox dependentItem = null;
                        for (SharingCheckbox item2 : itemDevice.getCheckboxes()) {
                            if (item2.getPermission().name().equals(permissions[x].getDependencies()[i].getDependentItemId())) {
                                dependentItem = item2;
                                break;
                            }
                        }
                        if (dependentItem != null) {
                            boolean makeChange = true;
                            switch (permissions[x].getDependencies()[i].getAction()) {
                                case CHECK:
                                    boolean itemCheck = dependentItem.isChecked();
                                    dependentItem.setChecked(permissions[x].getDependencies()[i].isValue());
                                    if (itemCheck == dependentItem.isChecked()) {
                                        makeChange = false;
                                    }
                                    break;
                                case ENABLE:
                                    boolean itemDisabled = dependentItem.isDisabled();
                                    dependentItem.setDisabled(!permissions[x].getDependencies()[i].isValue());
                                    if (itemDisabled == dependentItem.isDisabled()) {
                                        makeChange = false;
                                    }
                                    break;
                                default:
                                    makeChange = false;
                                    break;
                            }
                            // As in the full pass, only a dependent whose checked or disabled flag
                            // actually flipped is followed further.
                            if (makeChange) {
                                changedCheckboxes.add(dependentItem);
                            }
                        }
                    }
                }
            }
        }
        // Recursion is depth-first. Each changed dependent is fully propagated before the next one
        // in the list.
        for (SharingCheckbox checkbox : changedCheckboxes) {
            checkCheckboxDependencies(checkbox);
        }
    }

    /**
     * Disables the share checkbox of every device whose section is not shared. A section counts as
     * not shared when its section device has an unchecked share checkbox. The pass only ever sets
     * disabled to true, so re-enabling has to come from the rule pass.
     */
    private void checkSectionDependencies() {
        List<SharingDevice> disabledDevices = new ArrayList<>();
        for (SharingGroup g : groups) {
            String shareName = "";
            // Group types are compared by name because the group's enum comes from the API model,
            // not from SharingEnumStrings. Only section groups are scanned in this first loop.
            if (g.getGroupType().name().equals(SharingEnumStrings.GroupTypeEnum.SECTION.name())) {
                for (SharingSection s : g.getSections()) {
                    for (SharingDevice d : s.getDevices()) {
                        for (SharingCheckbox item : d.getCheckboxes()) {
                            // Inside a section group the switch has no matching case and always
                            // takes the default, so the name searched for here is the section
                            // share permission.
                            switch (g.getGroupType()) {
                                case PG:
                                    shareName = SharingEnumStrings.PermissionsEnumPg.SHARE.name();
                                    break;
                                case PIR:
                                    shareName = SharingEnumStrings.PermissionsEnumPir.SHARE.name();
                                    break;
                                case THERMOMETER:
                                    shareName = SharingEnumStrings.PermissionsEnumThermometer.SHARE.name();
                                    break;
                                case THERMOSTAT:
                                    shareName = SharingEnumStrings.PermissionsEnumThermostat.SHARE.name();
                                    break;
                                case METER:
                                    shareName = SharingEnumStrings.PermissionsEnumMeter.SHARE.name();
                                    break;
                                case CAMERA:
                                    shareName = SharingEnumStrings.PermissionsEnumCamera.SHARE.name();
                                    break;
                                case DEVICE:
                                case CIRCUITS:
                                    shareName = SharingEnumStrings.PermissionsEnumBoiler.SHARE.name();
                                    break;
                                default:
                                    shareName = SharingEnumStrings.PermissionsEnumSection.SHARE.name();
                                    break;
                            }
                            // A device is added once for each matching unchecked checkbox. A
                            // repeated entry only causes the same checkbox to be disabled again
                            // below.
                            if (item.getPermission().name().equals(shareName) && !item.isChecked()) {
                                disabledDevices.add(d);
                            }
                        }
                    }
                }
            }
        }
        // Second loop: every device in every group is checked against the collected section
        // devices. This includes devices inside section groups themselves.
        for (SharingGroup g : groups) {
            for (SharingSection s : g.getSections()) {
                for (SharingDevice d : s.getDevices()) {
                    // Devices with a null or empty section preset id belong to no section and are
                    // left alone.
                    if (d.getSectionPresetId() != null && !d.getSectionPresetId().isEmpty()) {
                        for (SharingDevice dev : disabledDevices) {
                            // A device is linked to a section when its sectionPresetId equals that
                            // section device's presetId. For example, a thermostat pointing at an
                            // unshared section gets its thermostat share checkbox disabled.
                            if (dev.getPresetId().equals(d.getSectionPresetId())) {
                                for (SharingCheckbox item : d.getCheckboxes()) {
                                    String shareName = "";
                                    // The group type selects which permission enum's SHARE name
                                    // marks the share checkbox. Device and circuit groups both use
                                    // the boiler enum, and any other type falls back to the
                                    // section enum.
                                    switch (g.getGroupType()) {
                                        case PG:
                                            shareName = SharingEnumStrings.PermissionsEnumPg.SHARE.name();
                                            break;
                                        case PIR:
                                            shareName = SharingEnumStrings.PermissionsEnumPir.SHARE.name();
                                            break;
                                        case THERMOMETER:
                                            shareName = SharingEnumStrings.PermissionsEnumThermometer.SHARE.name();
                                            break;
                                        case THERMOSTAT:
                                            shareName = SharingEnumStrings.PermissionsEnumThermostat.SHARE.name();
                                            break;
                                        case METER:
                                            shareName = SharingEnumStrings.PermissionsEnumMeter.SHARE.name();
                                            break;
                                        case CAMERA:
                                            shareName = SharingEnumStrings.PermissionsEnumCamera.SHARE.name();
                                            break;
                                        case DEVICE:
                                        case CIRCUITS:
                                            shareName = SharingEnumStrings.PermissionsEnumBoiler.SHARE.name();
                                            break;
                                        default:
                                            shareName = SharingEnumStrings.PermissionsEnumSection.SHARE.name();
                                            break;
                                    }
                                    // Only the first share checkbox found on the device is
                                    // disabled.
                                    if (item.getPermission().name().equals(shareName)) {
                                        item.setDisabled(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Owners and subowners keep the disabled state that the earlier steps left on share
     * checkboxes. Every other user type, including a null one, gets them disabled.
     */
    private void checkUserDependencies() {
        // Compared by name because the check works on enum names. A null userType makes this
        // false, so that user's share checkboxes are disabled.
        boolean allowedUser = userType != null && (userType.name().equals(SharingEnumStrings.SharingTypeEnum.OWNER.name())
                || userType.name().equals(SharingEnumStrings.SharingTypeEnum.SUBOWNER.name()));
        for (SharingGroup g : groups) {
            for (SharingSection s : g.getSections()) {
                for (SharingDevice d : s.getDevices()) {
                    for (SharingCheckbox item : d.getCheckboxes()) {
                        String shareName = "";
                        // The same group-type-to-share-permission mapping as in the section pass.
                        // Device and circuit groups use the boiler enum, and section groups take
                        // the default.
                        switch (g.getGroupType()) {
                            case PG:
                                shareName = SharingEnumStrings.PermissionsEnumPg.SHARE.name();
                                break;
                            case PIR:
                                shareName = SharingEnumStrings.PermissionsEnumPir.SHARE.name();
                                break;
                            case THERMOMETER:
                                shareName = SharingEnumStrings.PermissionsEnumThermometer.SHARE.name();
                                break;
                            case THERMOSTAT:
                                shareName = SharingEnumStrings.PermissionsEnumThermostat.SHARE.name();
                                break;
                            case METER:
                                shareName = SharingEnumStrings.PermissionsEnumMeter.SHARE.name();
                                break;
                            case CAMERA:
                                shareName = SharingEnumStrings.PermissionsEnumCamera.SHARE.name();
                                break;
                            case DEVICE:
                            case CIRCUITS:
                                shareName = SharingEnumStrings.PermissionsEnumBoiler.SHARE.name();
                                break;
                            default:
                                shareName = SharingEnumStrings.PermissionsEnumSection.SHARE.name();
                                break;
                        }
                        if (item.getPermission().name().equals(shareName)) {
                            // This runs last in checkDependencies and only adds the disabled state,
                            // so whatever the earlier steps disabled stays disabled.
                            if (!allowedUser) {
                                item.setDisabled(true);
                            }
                            // Each device has at most its first share checkbox handled; the scan
                            // then moves to the next device.
                            break;
                        }
                    }
                }
            }
        }
    }

}
