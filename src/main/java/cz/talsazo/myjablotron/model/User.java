package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * A user of an alarm panel whose code can be changed: id (position in the panel) and name.
 */
public class User implements Serializable {

    public int id;

    public String name;
}
