/*
 * Holds one periphery's id, name, bypass message and event group. All four fields are final and
 * set only in the constructor, so an instance never changes. Enum fields serialize by name.
 */
package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * Periphery that keeps a section from being armed, as listed in the ready-to-arm (bypass) dialog.
 */
public class BlockingPeriphery implements Serializable {

    private final String peripheryId;
    private final String peripheryName;
    private final String bypassMessage;
    /**
     * Read directly as a public field, while the other three values go through getters.
     */
    public final EventGroup eventGroup;

    public BlockingPeriphery(String peripheryId, String peripheryName, String bypassMessage, EventGroup eventGroup) {
        this.peripheryId = peripheryId;
        this.peripheryName = peripheryName;
        this.bypassMessage = bypassMessage;
        this.eventGroup = eventGroup;
    }

    public String getPeripheryId() {
        return peripheryId;
    }

    public String getPeripheryName() {
        return peripheryName;
    }

    public String getBypassMessage() {
        return bypassMessage;
    }
}
