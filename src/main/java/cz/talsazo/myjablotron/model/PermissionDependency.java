package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * A permission changed by a PermissionAction: its id, the rights item holding it when it is in
 * another section (group), and the value and enabled state it gets (null: unchanged).
 */
public class PermissionDependency implements Serializable {

    public String id;

    public String group;

    public Boolean value;

    public Boolean enabled;
}
