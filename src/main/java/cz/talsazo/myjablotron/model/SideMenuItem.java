package cz.talsazo.myjablotron.model;

/**
 * One entry of a side-menu group: its id and title.
 */
public class SideMenuItem {

    public int id;
    public String title;
}
