/*
 * Shows a swipeable pager with one settings page for each boiler circuit the user may edit, and
 * turns the pages' pending edits into save requests. setup() or update() must supply the circuits
 * and the presenter before the pager can be built. The Done menu item sends each valid edit
 * through the presenter and refetches the device. Edits with an empty name are held back in
 * invalidCircuits, and their values are kept on screen after the refresh. While the fragment is
 * resumed, a Handler polls the device every 15 seconds and passes fresh circuits to the host
 * activity.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.activity.BoilerCircuitsSettingsActivity;
import cz.talsazo.myjablotron.common.LockableViewPager;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.model.BoilerCircuitsSettingsModel;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerCircuitsSettingsPresenter;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;
import io.swagger.clientBoiler.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jablonet.mobile.R;

public class BoilerCircuitSettingsPagerFragment extends JAFragment{

    public static final String TAG = "BoilerCircSettingsPager";

    /**
     * Created in onCreateOptionsMenu; showSaveButton assumes the menu already exists, while
     * hideSaveButton tolerates null.
     */
    private MenuItem menuItemDone;
    /**
     * Permission-filtered circuits shared by the adapter, the page listener and getCircuitById;
     * null until setup or update runs.
     */
    private List<Circuit> circuits;
    private LockableViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Circuits whose pending edit failed isValid, with the edited values applied; created lazily
     * and holding at most one entry per circuit id.
     */
    private List<Circuit> invalidCircuits;
    /**
     * Non-null only between startRemoteSynchronization and stopRemoteSynchronization; syncRunnable
     * checks it to decide whether to reschedule itself.
     */
    private Handler syncHandler;
    private BoilerCircuitsSettingsPresenter presenter;

    @Override
    public void onDestroy() {
        if(pagerAdapter != null) {
            pagerAdapter.fragments.clear();
            pagerAdapter = null;
        }
        super.onDestroy();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showSaveButton(){
        menuItemDone.setVisible(true);
    }

    public void hideSaveButton(){
        if(menuItemDone != null)
            menuItemDone.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_boiler_circuits_settings_pager, container, false);

        // Circuits are null if setup has not run yet; in that case setup builds the pager later
        // through getView().
        if(this.circuits != null) {
            setupViewPager(rootView);
        }

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageSelected(int position) {
            // Reports the newly selected circuit and its index so the presenter can track which
            // page is current.
            presenter.onCircuitSelected(circuits.get(position), position);
        }

    };

    private void setupViewPager(View view) {
        if(view != null) {
            viewPager = (LockableViewPager) view.findViewById(R.id.boiler_circ_settings_page_container);
            // A second setup reuses the adapter; because getCount reads the circuits field,
            // notifyDataSetChanged is enough to pick up the replaced list.
            if (pagerAdapter == null) {
                pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }

            viewPager.setOnPageChangeListener(onPageChangeListener);
            // Keeping every page alive offscreen means all page fragments stay in the child
            // fragment manager, so prepareCircuitsForUpdate sees edits made on pages the user has
            // swiped away from.
            viewPager.setOffscreenPageLimit(circuits.size());

            viewPager.setCurrentItem(presenter.getSelectedCircuit());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Computed for every menu item before the switch, and it also updates invalidCircuits as a
        // side effect.
        final List<CircuitSetParams> paramsList = prepareCircuitsForUpdate();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Invalid edits count as unsaved here even though they are never sent, so leaving
                // with only an empty name pending still asks for confirmation.
                if(paramsList.size() > 0 || hasInvalidCircuits()){
                    new AlertDialog.Builder(getContext())
                            .setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    goBack();
                                }})
                            .setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null)
                            .setMessage(R.string.sets_device_unsaved_settings_confirmation_message)
                            .show();
                } else {
                    goBack();
                }
                return true;
            case R.id.item_done:
                hideSaveButton();
                // With nothing valid to send but some invalid edits pending, only the error dialog
                // naming those circuits is shown.
                if (paramsList.size() > 0) {
                    //send to cloud
                    presenter.showTransparentLoading();
                    // The device refetch below starts right after the saves are issued and does
                    // not wait for their callbacks.
                    sendCircuitsToApi(paramsList);

                    // refreshCircuits from cloud
                    presenter.getDevice(presenter.getDeviceId(), new BoilerCommunication.ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            clearAllSetParams();

                            List<Circuit> circuits = ((Device) response).getCircuits();

                            // A fetched circuit is swapped for the invalid entry with the same id,
                            // so the user's unsaved values stay visible; for example, fetched ids
                            // [a, b, c] with an invalid b give [a, invalidB, c].
                            if (hasInvalidCircuits()) {
                                for (int i = 0; i < circuits.size(); i++) {
                                    Circuit value = circuits.get(i);
                                    for (int j = 0; j < invalidCircuits.size(); j++) {
                                        Circuit circuit = invalidCircuits.get(j);
                                        if (value.getId().equals(circuit.getId())) {
                                            circuits.set(i, circuit);
                                        }
                                    }
                                }
                            }

                            presenter.refreshCircuits(circuits);
                            clearSavedSetParams();
                            presenter.hideTransparentLoading();
                        }

                        @Override
                        public void onError(ApiException e) {
                            // On failure only the loading overlay is removed; the page params stay
                            // as they were.
                            presenter.hideTransparentLoading();
                        }
                    });
                }
                else if (hasInvalidCircuits()) {
                    showErrorDialog(getNamesForInvalid(invalidCircuits));
                }
                return true;
        }
        return false;
    }

    /**
     * Walks the child page fragments. Each non-null valid edit is collected for sending and any
     * older invalid entry with the same id is dropped. Each invalid edit has its non-null fields
     * copied onto the presenter's circuit, which is then recorded in invalidCircuits. Pages whose
     * getCircuitSetParams returns null are skipped.
     */
    public List<CircuitSetParams> prepareCircuitsForUpdate(){
        List<CircuitSetParams> circuits = new ArrayList<>();

        List<Fragment> fragments =  getChildFragmentManager().getFragments();
        for (int i = 0, size = fragments.size(); i < size; i++) {
            Fragment fragment  = fragments.get(i);
            if(fragment instanceof  BoilerCircuitSettingsFragment) {
                BoilerCircuitSettingsFragment b = (BoilerCircuitSettingsFragment) fragment;

                CircuitSetParams c = b.getCircuitSetParams();
                if (c != null) {
                    if (isValid(c)) {
                        circuits.add(c);

                        if(hasInvalidCircuits()) {
                            for (int j = 0; j < invalidCircuits.size(); j++) {
                                if(invalidCircuits.get(j).getId().equals(c.getId())) {
                                    invalidCircuits.remove(j);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (invalidCircuits == null) {
                            invalidCircuits = new ArrayList<>();
                        }

                        // Uses the presenter's lookup rather than the local getCircuitById and
                        // dereferences the result without a null check.
                        Circuit circuit = presenter.getCircuitById(c.getId());
                        if (c.getTempEco() != null) {
                            circuit.setTempEco(c.getTempEco());
                        }

                        if (c.getTempComfort() != null) {
                            circuit.setTempComfort(c.getTempComfort());
                        }

                        if (c.getTempManual() != null) {
                            circuit.setTempManual(c.getTempManual());
                        }

                        if (c.getTempHysteresis() != null) {
                            circuit.setTempHysteresis(c.getTempHysteresis());
                        }

                        if (c.getRegulationType() != null) {
                            // The two regulation type enums are separate types, so the value is
                            // carried across through its raw value.
                            circuit.setRegulationType(Circuit.RegulationTypeEnum.fromValue(c.getRegulationType().getValue()));
                        }

                        // Removing any existing entry with the same id before adding keeps one
                        // entry per circuit, holding the latest values.
                        for (int j = 0; j < invalidCircuits.size(); j++) {
                            if (invalidCircuits.get(j).getId().equals(circuit.getId())) {
                                invalidCircuits.remove(j);
                                break;
                            }
                        }
                        invalidCircuits.add(circuit);
                    }
                }
            }
        }

        return circuits;
    }

    private boolean hasInvalidCircuits(){
       return  invalidCircuits != null && invalidCircuits.size() > 0;
    }

    private boolean isValid(CircuitSetParams circuit){
        // Only an empty name is rejected: null params or a null (unchanged) name pass, so a page
        // where the name was cleared to "" is invalid.
        return circuit == null || circuit.getName() == null || !circuit.getName().isEmpty();
    }

    private void clearAllSetParams(){
        // This can run from a network callback after the fragment is detached, and
        // getChildFragmentManager throws when no host is attached.
        if(isAdded()) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BoilerCircuitSettingsFragment) {
                    BoilerCircuitSettingsFragment b = (BoilerCircuitSettingsFragment) fragment;
                    b.clearCircuitSetParams();
                }
            }
        }
    }

    private void clearSavedSetParams(){
        // Pages whose edit is still invalid keep their params so the user can correct them; all
        // other pages are cleared.
        if(!hasInvalidCircuits()) {
            clearAllSetParams();
        } else {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BoilerCircuitSettingsFragment) {
                    BoilerCircuitSettingsFragment b = (BoilerCircuitSettingsFragment) fragment;
                    if(isValid(b.getCircuitSetParams()))
                        b.clearCircuitSetParams();
                }
            }
        }
    }

    private void sendCircuitsToApi(final List<CircuitSetParams> circuits){
        // Each remaining item is sent with its own callback. Saved items are removed from the
        // shared list, and the summary runs when the callback for index 0 fires. For example, with
        // three params where the one at index 1 fails, the list then holds only that one, and its
        // name is shown in the error dialog.
        for (int i = (circuits.size() - 1); i >= 0; i--) {
            final CircuitSetParams c = circuits.get(i);
            final int finalI = i;
            presenter.setCircuitSync(presenter.getDeviceId(), c, new BoilerCircuitsSettingsModel.CircuitsSavedInterface() {
                @Override
                public void onSaved(boolean isSaved) {
                    if (isSaved) {
                        circuits.remove(c);
                    }
                    if (finalI == 0) {
                        if (circuits.size() == 0 && !hasInvalidCircuits()) {
                            hideSaveButton();
                            clearAllSetParams();
                        } else {
                            clearSavedSetParams();
                            showErrorDialog(BoilerCircuitSettingsPagerFragment.this.getNames(circuits));
                        }
                    }
                }
            });
        }
    }

    private void showErrorDialog(String text){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.devices_detail_aura_circuit_detail_save_failed_dialog_title);
        // The message is the failure subtitle followed by one line per circuit name built by
        // getNames or getNamesForInvalid.
        builder.setMessage(getString(R.string.devices_detail_aura_circuit_detail_save_failed_dialog_subtitle) + System.getProperty("line.separator") + text);
        builder.setPositiveButton(R.string.app_btn_ok, null);
        builder.show();
    }


    /**
     * Produces one "\t - name" line for each param whose id is found in the local circuits, then
     * appends the names of all invalid circuits.
     */
    private String getNames(List<CircuitSetParams> circuitSettings){
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < circuitSettings.size(); i++){
            CircuitSetParams circuit = circuitSettings.get(i);

            Circuit c =  getCircuitById(circuit.getId());

            if(c != null) {
                sb.append("\t");
                sb.append(" - ");
                sb.append(c.getName());
                sb.append(System.getProperty("line.separator"));
            }
        }

        if(hasInvalidCircuits()){
            sb.append(getNamesForInvalid(invalidCircuits));
        }

        return sb.toString();
    }

    /**
     * Same line format as getNames, taking the names directly from the invalid Circuit objects.
     */
    private String getNamesForInvalid(List<Circuit> circuits){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < circuits.size(); i++){
            Circuit circuit = circuits.get(i);
            sb.append("\t");
            sb.append(" - ");
            sb.append(circuit.getName());
            sb.append(System.getProperty("line.separator"));
        }

        return sb.toString();
    }

    /**
     * Linear search over the filtered list; returns null if no circuit has the id.
     */
    private Circuit getCircuitById(String id){
        for (int i = 0; i < circuits.size(); i++){
            Circuit circuit = circuits.get(i);
            if(circuit.getId().equals(id)){
                return circuit;
            }
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
        menuItemDone = menu.findItem(R.id.item_done);
        // Stays hidden until a page reports a change through its DataChanged listener.
        menuItemDone.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Keeps only circuits for which hasUserCircuitSettingPermission(circuit, false) holds, then
     * rebuilds the pager if the view already exists.
     */
    public void setup(List<Circuit> circuits, BoilerCircuitsSettingsPresenter presenter){
        this.circuits = new ArrayList<>();
        for (Circuit circuit : circuits) {
            if (presenter.hasUserCircuitSettingPermission(circuit, false)) {
                this.circuits.add(circuit);
            }
        }
        this.presenter = presenter;
        setupViewPager(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping in onPause ensures no poll runs while the fragment is not in the foreground.
        stopRemoteSynchronization();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll happens after 15 seconds, not immediately; this also assumes the host is
        // a BoilerCircuitsSettingsActivity.
        startRemoteSynchronization(15000);
        ((BoilerCircuitsSettingsActivity)getActivity()).pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * @param intervalMilis delay before the first sync; syncs immediately if "< 1"
     */
    private void startRemoteSynchronization(int intervalMilis) {

        syncHandler = new Handler();

        // A delay below 1 runs the first sync synchronously on the calling thread.
        if (intervalMilis < 1) {
            syncRunnable.run();
        } else {
            syncHandler.postDelayed(syncRunnable, intervalMilis);
        }
    }

    private void stopRemoteSynchronization() {
        if (syncHandler != null) {
            syncHandler.removeCallbacks(syncRunnable);
            // Nulling the handler also makes a syncRunnable that is already running skip its
            // reschedule.
            syncHandler = null;
        }
    }

    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // The finally block reschedules even if loadBoilerDevice throws, so polling continues
            // every 15 seconds until stopped.
            if (syncHandler != null) {
                try {
                    loadBoilerDevice();
                } finally {
                    if (syncHandler != null)
                        syncHandler.postDelayed(BoilerCircuitSettingsPagerFragment.this.syncRunnable, 15000);
                }
            }
        }
    };

    private void loadBoilerDevice(){
        presenter.getDeviceUpdate(presenter.getDeviceId(), new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The response can arrive after the fragment is detached, so the activity refresh
                // is skipped in that case; the response is cast to a circuit list.
                if (isAdded() && getActivity() != null)
                    ((BoilerCircuitsSettingsActivity)getActivity()).refreshCircuits((List<Circuit>) response);
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Replaces the filtered circuits at once, even when the fragment is detached. Then, on the UI
     * thread, it reruns setup with the unfiltered list, which filters again. It pushes each
     * matching circuit to its page along with its read-only flag and finally refreshes the
     * adapter.
     */
    public void update(final List<Circuit> circuits){

        this.circuits = new ArrayList<>();
        for (Circuit circuit : circuits) {
            if (presenter.hasUserCircuitSettingPermission(circuit, false)) {
                this.circuits.add(circuit);
            }
        }

        if(!isAdded()){
            return;
        }


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setup(circuits, presenter);

            }
        });


        // Pages are matched to circuits by id against the unfiltered parameter list, so a page
        // whose circuit is missing from the update keeps its old data.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        int size = fragments.size();

        for (int i = 0; i < size; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BoilerCircuitSettingsFragment) {
                BoilerCircuitSettingsFragment mapPageFragment = (BoilerCircuitSettingsFragment) fragment;

                for (int j = 0; j < circuits.size(); j++) {
                    if (mapPageFragment.getCircuitId().equals(circuits.get(j).getId())) {
                        mapPageFragment.update(circuits.get(j), presenter.isReadOnly(circuits.get(j)));
                    }
                }
            }
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns whether the current page can be scrolled.
     */
    public boolean isCurrentPageScrollable() {
        // Returns false when there are no pages; otherwise instantiateItem returns the fragment
        // already shown at the current position.
        if ((pagerAdapter != null) && (viewPager != null)) {
            if(pagerAdapter.getCount() == 0){
                return false;
            }
            return ((BoilerCircuitSettingsFragment)pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).isScrollable();
        }
        return false;
    }

    /**
     * Page count follows the outer circuits field, so replacing that list and notifying the
     * adapter changes the set of pages.
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        // Page state is not saved.
        @Override
        public Parcelable saveState() { return null; }

        /**
         * Emptied in onDestroy.
         */
        public HashMap<Integer, Fragment> fragments = new HashMap<>();

        SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from the circuit at that position together with the device id,
            // device type and read-only flag; any change reported by the page makes the save
            // button visible.
            BoilerCircuitSettingsFragment f = BoilerCircuitSettingsFragment.newInstance(circuits.get(position), presenter.getDeviceId(), presenter.getDeviceType(), presenter.isReadOnly(circuits.get(position)));
            f.add(new BoilerCircuitSettingsFragment.DataChanged() {
                @Override
                public void dataChanged() {
                    showSaveButton();
                }
            });
            return f;
        }

        @Override
        public int getCount() {
            return circuits == null? 0: circuits.size();
        }
    }

    /**
     * Ignored until the pager has been built.
     */
    public void setCurrentPage(int page){
        if (viewPager != null){
            viewPager.setCurrentItem(page);

        }

    }

    /**
     * Returns 0 before the pager exists.
     */
    public int getCurrentPage(){
        if (viewPager != null){
            return viewPager.getCurrentItem();
        }
        return 0;
    }
}
