package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * Users with access to a device, and the custom rights a newly added user starts with
 * ("new_users", sent by the server as "new").
 */
public class Permissions implements Serializable {

    public List<PermissionUser> users;

    public List<PermissionCategory> new_users;
}
