package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user with access to a device: id (the e-mail), role, custom rights by category, and whether
 * the signed-in user may change them.
 */
public class PermissionUser implements Serializable {

    public String id;

    public String role;

    public List<PermissionCategory> permissions;

    public boolean editable;
}
