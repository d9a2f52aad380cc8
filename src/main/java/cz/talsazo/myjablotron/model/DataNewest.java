package cz.talsazo.myjablotron.model;

/**
 * The newest known time of one service, type and group (DataNewestMeta row). time is in
 * milliseconds.
 */
public class DataNewest {
    public long id;
    public long time;
}
