package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * One permission (e.g. arm, disarm) of a rights item: whether it is granted (value), whether it
 * may be changed (enabled), and what changing it does to the other permissions (actions).
 */
public class PermissionItem implements Serializable {

    public String id;

    public String title;

    public String icon;

    public boolean value;

    public boolean enabled = true;

    public List<PermissionAction> actions;
}
