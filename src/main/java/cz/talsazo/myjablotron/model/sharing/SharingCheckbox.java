package cz.talsazo.myjablotron.model.sharing;

import io.swagger.client.model.SharingGroupPresetDetail;

/**
 * One permission checkbox of a shared item: the permission, whether it is granted (checked) and
 * whether the user may change it (not disabled).
 */
public class SharingCheckbox {

    private SharingGroupPresetDetail.PermissionsEnum permission;
    private boolean checked;
    private boolean disabled;

    public SharingGroupPresetDetail.PermissionsEnum getPermission() {
        return permission;
    }

    public void setPermission(SharingGroupPresetDetail.PermissionsEnum permission) {
        this.permission = permission;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
