package cz.talsazo.myjablotron.fragments.detail;

/**
 * Detail of a GD-04K communicator. It has more inputs and outputs than a GD-02 but the same kinds,
 * so it shows the same tabs.
 */
public class DeviceGd04kFragment extends DeviceGd02Fragment {
}
