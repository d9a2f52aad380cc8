/*
 * Empty view interface; implementing it adds no methods to a class.
 */
package cz.talsazo.myjablotron.mvp.view.events;

public interface EventsPickerView {
}
