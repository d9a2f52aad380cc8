package cz.talsazo.myjablotron.model.heatingUnits;

/**
 * The extended properties of a control; the class depends on the control type (program, slider
 * enum, slider number).
 */
public interface HeatingUnitDataControlsExtendedProperties {
}
