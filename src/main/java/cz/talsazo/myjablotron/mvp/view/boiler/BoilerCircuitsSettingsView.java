/*
 * Circuit settings screen contract built on BoilerView. It sets action bar texts, exposes its
 * AppCompatActivity, and both shows and refreshes a list of boiler API Circuit models. The
 * selection is set by passing the circuit together with its list position.
 */
package cz.talsazo.myjablotron.mvp.view.boiler;

import androidx.appcompat.app.AppCompatActivity;

import io.swagger.clientBoiler.model.Circuit;

import java.util.List;

public interface BoilerCircuitsSettingsView extends BoilerView {
    void setActionBarTitle(String title);

    void setActionBarSubtitle(String subtitle);

    AppCompatActivity getActivity();

    void showCircuitList(List<Circuit> circuits);

    void refreshCircuits(List<Circuit> circuits);

    void setSelectedCircuit(Circuit circuit, int position);
}
