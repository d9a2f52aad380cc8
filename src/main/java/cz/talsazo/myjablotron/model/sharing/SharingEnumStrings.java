/*
 * Maps the sharing enums to Android string and drawable resources. Each labelled enum keeps a
 * resource id from its constructor and looks the string up only when toString is called, so no
 * text is cached and every call resolves it again. The permission enums repeat SHOW, CONTROL and
 * SHARE for each group type, so each type can carry its own CONTROL label while reusing the common
 * SHOW and SHARE labels. Icons are kept apart as raw drawable ids.
 */
package cz.talsazo.myjablotron.model.sharing;

import cz.talsazo.myjablotron.common.Application;

import net.jablonet.mobile.R;

/**
 * Shown texts and icons of the sharing enums: group (tab) titles, sharing types and the labels of
 * the permission checkboxes of each group type. toString gives the shown text.
 */
public class SharingEnumStrings {

    /**
     * Resolves a string resource through the application singleton. Every toString below goes
     * through here, so all of them depend on Application.getApplication() returning the running
     * application.
     */
    private static String text(int resId) {
        return Application.getApplication().getString(resId);
    }

    /**
     * toString returns the localized title, so a list or adapter that shows these values prints
     * that title rather than the constant name.
     */
    public enum GroupTypeEnum {
        SECTION(R.string.sharing_group_section),
        PG(R.string.sharing_group_pg),
        PIR(R.string.sharing_group_pir),
        THERMOMETER(R.string.sharing_group_thermometer),
        THERMOSTAT(R.string.sharing_group_thermostat),
        METER(R.string.sharing_group_meter),
        CAMERA(R.string.sharing_group_camera),
        DEVICE(R.string.sharing_group_device),
        CIRCUITS(R.string.sharing_group_circuits);

        /**
         * String resource id, resolved only when toString is called.
         */
        private final int title;

        GroupTypeEnum(int title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return text(title);
        }
    }

    /**
     * Sharing types of a user; the names are the server's.
     */
    public enum SharingTypeEnum {
        /**
         * This enum overrides no toString, so it gives the plain constant name.
         */
        OWNER, SUBOWNER, CONTROL, READ, CUSTOM
    }

    /**
     * For sections only CONTROL has a type-specific label; SHOW and SHARE use the common labels.
     */
    public enum PermissionsEnumSection {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_section_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumSection(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    public enum PermissionsEnumPg {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_pg_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumPg(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    public enum PermissionsEnumPir {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_pir_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumPir(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    public enum PermissionsEnumThermometer {
        SHOW(R.string.sharing_permission_show),
        /**
         * The thermometer, meter and boiler enums use the generic sharing_permission_control label
         * for CONTROL.
         */
        CONTROL(R.string.sharing_permission_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumThermometer(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    public enum PermissionsEnumThermostat {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_thermostat_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumThermostat(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    public enum PermissionsEnumMeter {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumMeter(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    public enum PermissionsEnumCamera {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_camera_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumCamera(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    /**
     * Every label here is one of the common labels, with no boiler-specific text.
     */
    public enum PermissionsEnumBoiler {
        SHOW(R.string.sharing_permission_show),
        CONTROL(R.string.sharing_permission_control),
        SHARE(R.string.sharing_permission_share);

        private final int label;

        PermissionsEnumBoiler(int label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return text(label);
        }
    }

    /**
     * Icon of each permission checkbox; getValue gives the drawable.
     */
    public enum PermissionsIconEnum {
        SHOW(R.drawable.flag_eye_opened_1080),
        CONTROL(R.drawable.ic_segment_lock_active),
        SHARE(R.drawable.device_shared);

        /**
         * Drawable resource id that getValue returns as it is, with no lookup.
         */
        private final int value;

        PermissionsIconEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
