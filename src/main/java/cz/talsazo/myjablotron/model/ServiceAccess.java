package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * The sharing rights of a device as the server's getRights answers them (read by Gson): who has
 * access and with what rights, and the roles and permissions the signed-in user can grant.
 */
public class ServiceAccess implements Serializable {

    public int serviceId;

    public Permissions permissions;

    public PermissionDefaults defaults;
}
