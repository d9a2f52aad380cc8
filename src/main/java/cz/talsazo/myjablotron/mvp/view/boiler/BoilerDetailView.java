/*
 * Boiler detail screen contract extending BoilerView, updated from boiler API models: Mode,
 * Attention, Circuit, Device and Info. Circuits are addressed by int list position. An Info value
 * feeds a no-circuits screen, which hideNoCircuitsScreen takes away again.
 */
package cz.talsazo.myjablotron.mvp.view.boiler;

import io.swagger.clientBoiler.model.Attention;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.Device;
import io.swagger.clientBoiler.model.Info;
import io.swagger.clientBoiler.model.Mode;

public interface BoilerDetailView extends BoilerView {
    void setActionBarTitle(String title);

    void setActionBarSubtitle(String subtitle);

    void initNavigationMenu();

    void refreshMode(Mode mode);

    void setSelectedCircuit(int position);

    void refreshAttention(Attention attention, boolean refreshAltheaDialog);

    void refreshCircuit(Circuit circuit, int position);

    /**
     * The selectedCircuit argument is an int index, like the position arguments of
     * setSelectedCircuit and refreshCircuit.
     */
    void refreshCircuits(Device device, int selectedCircuit, boolean changePosition);

    void showNoCircuitsScreen(Info info);

    void hideNoCircuitsScreen();
}
