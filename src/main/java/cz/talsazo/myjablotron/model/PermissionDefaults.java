package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * The roles the signed-in user can grant, and the default title and icon of every permission.
 */
public class PermissionDefaults implements Serializable {

    public List<String> roles;

    public List<PermissionItem> permissions;
}
