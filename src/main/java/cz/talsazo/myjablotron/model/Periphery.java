package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One periphery of a device as stored by PeripheryMeta (service_periphery_list of the legacy API).
 */
public class Periphery implements Serializable {

    public String peripheryId;
    public int peripheryDBId;
    public String peripheryName;
    public String peripheryType;
    public int peripheryIndex;
    public String segmentId;
    public String segmentKey;
    public int serviceId;
    public String serviceType;
    public PeripheryStatus status;
    public String summaryHeadline;
    public String summaryText;
    public String message;
    public String locationTitle;
    public int locationID;
    public boolean permissionViewMedia;
    public boolean permissionRequestPicture;
    public boolean permissionRequestLiveStream;
    public boolean permissionChangeStatusActivate;
    public boolean permissionChangeStatusDeactivate;
    public boolean permissionChangeStatusDisable;
    public boolean permissionDetail;

    /**
     * The periphery's status; the names are the server's status values.
     */
    public enum PeripheryStatus {
        active,
        inactive,
        disabled,
        loading,
        control_panel,
        unknown;

        /**
         * Case-insensitive match on the name; null or no match gives unknown.
         */
        public static PeripheryStatus getType(String status) {
            if (status != null) {
                for (PeripheryStatus value : values()) {
                    if (value.name().equalsIgnoreCase(status)) {
                        return value;
                    }
                }
            }
            return unknown;
        }
    }
}
