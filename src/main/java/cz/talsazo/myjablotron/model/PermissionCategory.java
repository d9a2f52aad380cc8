package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of custom rights (e.g. sections, PGs) with its items.
 */
public class PermissionCategory implements Serializable {

    public String id;

    public String title;

    public List<PermissionCategoryItem> items;
}
