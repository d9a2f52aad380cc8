package cz.talsazo.myjablotron.model;

/**
 * Status of an event's media item as the server names it (media[].status).
 */
public enum EventMediaStatus {
    COMPLETED,
    EXPECTED,
    EXPIRED,
    DELETED
}
