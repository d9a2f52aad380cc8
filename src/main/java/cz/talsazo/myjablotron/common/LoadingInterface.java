package cz.talsazo.myjablotron.common;

/**
 * Implemented by an activity that hosts fragments loading their data.
 */
public interface LoadingInterface {
}
