package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a rights section (e.g. one section of the panel) with its permissions.
 */
public class PermissionCategoryItem implements Serializable {

    public String id;

    public String title;

    public List<PermissionItem> permissions;
}
