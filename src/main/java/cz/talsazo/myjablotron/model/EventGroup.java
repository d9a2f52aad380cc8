package cz.talsazo.myjablotron.model;

/**
 * Event group of a periphery that blocks arming, as the server names it ("event_group").
 */
public enum EventGroup {
    Default,
    activeSensor,
    alarm,
    batteryFault,
    disabledPeriphery,
    exitDelay,
    failure,
    fire,
    signalFault,
    tamper,
    warning
}
