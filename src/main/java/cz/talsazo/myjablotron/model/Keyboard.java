package cz.talsazo.myjablotron.model;

/**
 * A keyboard of a device: its name and the group id its segments carry.
 */
public class Keyboard {

    public int groupId;

    public String name;
}
