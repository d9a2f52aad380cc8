/*
 * Empty class that declares no fields and no methods, so it carries no data.
 */
package cz.talsazo.myjablotron.mvp.view.events;

public class EventHistoryData {
}
