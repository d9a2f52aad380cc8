/*
 * Lets a host ask whether a form holds entered input.
 */
package cz.talsazo.myjablotron.fragments.logbook;

public interface LogbookVehicleInterface {
    public boolean hasChanges();
}
