package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.List;

/**
 * What setting a permission to value does to other permissions.
 */
public class PermissionAction implements Serializable {

    public boolean value;

    public List<PermissionDependency> dependencies;
}
