/*
 * Android screen for a boiler's heating circuits, shown either as a list or as a pager of
 * per-circuit settings, with a circuit selector and a page indicator above. onCreate builds a
 * presenter from the launching intent and this view, and lifecycle and saved-state callbacks are
 * forwarded to it. The presenter drives the screen through the view methods, which wrap their UI
 * work in runOnUiThread so they can be called from any thread. Screens are swapped in one
 * container by fragment tag, while both loading pairs share the tag
 * "aura_circuits_settings_loading_indicator" in a separate loading container, so either pair's
 * existence check also sees the other's overlay.
 */
package cz.talsazo.myjablotron.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.boiler.BoilerCircuitSettingsPagerFragment;
import cz.talsazo.myjablotron.fragments.boiler.BoilerCircuitsSettingsListFragment;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialogType;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerCircuitsSettingsPresenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerCircuitsSettingsView;
import cz.talsazo.myjablotron.view.BoilerCircSelectorView;
import cz.talsazo.myjablotron.view.IconPagerShaded;
import cz.talsazo.myjablotron.view.JASelectorView;

import io.swagger.clientBoiler.model.Circuit;

import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Activity handling the boiler circuit settings.
 */
public class BoilerCircuitsSettingsActivity extends JAActivity implements BoilerCircuitsSettingsView, JASelectorView.OnItemSelectedListener {
    /**
     * Used as the log tag when removing the transparent overlay fails.
     */
    private static String TAG = "BoilerCircuitsSettingsActivity";

    /**
     * see {@link BoilerCircuitsSettingsPresenter}
     */
    private BoilerCircuitsSettingsPresenter presenter;

    /**
     * see {@link BoilerCircSelectorView}
     */
    private BoilerCircSelectorView circuitSelector;

    /**
     * see {@link IconPagerShaded}
     */
    public IconPagerShaded pageIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter is built because initViews looks up its views in
        // this layout.
        setContentView(R.layout.activity_boiler_circuits_settings);
        presenter = new BoilerCircuitsSettingsPresenter(getIntent(), this);
        presenter.initialize();
        presenter.start();
    }

    @Override
    public void initViews() {
        circuitSelector = this.findViewById(R.id.boiler_circuits_settings_selector);
        pageIndicator = findViewById(R.id.boiler_circuits_settings_page_indicator);
        // The indicator starts hidden; onBackStackChanged and showCircuitList change it later.
        pageIndicator.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.boiler_circuits_settings_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so toolbar styling is skipped in that case.
        if (getSupportActionBar() != null)
            Utils.prepareToolbar(getSupportActionBar(), true);

        // Selector taps go through onItemSelected to the presenter, which decides what to show.
        circuitSelector.setOnItemSelectedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is passed on after the superclass call, so the presenter sees the
        // activity already in that state.
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Saved state is read and written by the presenter; the activity keeps none itself.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        presenter.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setActionBarTitle(String title) {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so toolbar calls always
        // happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setToolbarTitle(getSupportActionBar(), title);
            }
        });
    }

    @Override
    public void setActionBarSubtitle(String subtitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setToolbarSubtitle(getSupportActionBar(), subtitle);
            }
        });
    }

    @Override
    public void setSelectedCircuit(Circuit circuit, int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every selection resets the title to the circuit detail title.
                setActionBarTitle(getResources().getString(R.string.devices_detail_aura_circuit_detail_title));
                circuitSelector.setSelectedItem(position);
                pageIndicator.setActivePage(position);
                // Reuses an existing pager found by tag. For example, selecting position 2 while
                // the pager already shows page 2 makes no setCurrentPage call.
                BoilerCircuitSettingsPagerFragment fragment = (BoilerCircuitSettingsPagerFragment) findFragment("BoilerCircSettingsPager");
                if (fragment != null) {
                    if (fragment.getCurrentPage() != position) {
                        fragment.setCurrentPage(position);
                    }
                } else {
                    // The new pager is given the presenter's full circuit list, so positions from
                    // the selector map directly to its pages.
                    BoilerCircuitSettingsPagerFragment boilerCircuitSettingsPagerFragment = new BoilerCircuitSettingsPagerFragment();
                    boilerCircuitSettingsPagerFragment.setup(presenter.getCircuits(), presenter);
                    replaceFragment(boilerCircuitSettingsPagerFragment, R.id.boiler_circuits_settings_container,
                            "BoilerCircSettingsPager"
                    );
                }
            }
        });
    }

    @Override
    public void refreshCircuits(List<Circuit> circuits) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The selector is always refreshed. Of the active fragments, only the pager and
                // the list receive the new circuits; any other fragment, or none, is left as is.
                circuitSelector.setItems(circuits);
                circuitSelector.invalidate();
                Fragment activeFragment = getActiveFragment();
                if (activeFragment != null) {
                    if (activeFragment instanceof BoilerCircuitSettingsPagerFragment)
                        ((BoilerCircuitSettingsPagerFragment) activeFragment).update(circuits);
                    else if (activeFragment instanceof BoilerCircuitsSettingsListFragment)
                        ((BoilerCircuitsSettingsListFragment) activeFragment).setCircuits(circuits);
                }
            }
        });
    }

    @Override
    public void showCircuitList(final List<Circuit> circuits) {
        // setActionBarTitle posts its own runnable, so it is called outside this one.
        setActionBarTitle(getString(R.string.devices_detail_aura_list_circuits_title));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circuitSelector.setItems(circuits);
                // The page count is kept in step with the list, though the indicator stays hidden
                // in list mode.
                pageIndicator.setPagesCount(circuits.size());
                pageIndicator.setVisibility(View.GONE);
                BoilerCircuitsSettingsListFragment fragment = new BoilerCircuitsSettingsListFragment();
                fragment.setPresenter(presenter);
                fragment.setCircuits(circuits);
                replaceFragment(fragment, R.id.boiler_circuits_settings_container, "AuraCircSettingsList", false);
            }
        });
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With the pager visible, the selector is shown. The indicator gets a page count
                // and background only for more than one circuit: 3 circuits gives 3 pages, while 1
                // circuit hides it.
                if (getActiveFragment() instanceof BoilerCircuitSettingsPagerFragment && getActiveFragment().isVisible()) {
                    circuitSelector.setVisibility(View.VISIBLE);
                    if (presenter.getCircuitsCount() > 1) {
                        pageIndicator.setPagesCount(presenter.getCircuitsCount());
                        pageIndicator.setBackgroundVisible(true);
                    } else {
                        pageIndicator.setVisibility(View.GONE);
                    }
                } else {
                    // Any other state is treated as the list screen, with INVISIBLE keeping the
                    // layout space of the selector and indicator.
                    setActionBarTitle(getString(R.string.devices_detail_aura_list_circuits_title));
                    circuitSelector.setVisibility(View.INVISIBLE);
                    pageIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void showCommunicationErrorToast() {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Utils.showGeneralErrorToast(getContext());
                          }
                      }
        );
    }

    @Override
    public void showApiErrorMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorMessageDialog(msg);
            }
        });
    }

    @Override
    public void showLoadingIndicator() {
        // A call is ignored when an overlay with this tag is already found, whichever method added
        // it.
        if (findFragment("aura_circuits_settings_loading_indicator") != null)
            return;
        final Fragment f = new WaitDialog();
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              addFragment(f, R.id.boiler_circuits_settings_loading_container, "aura_circuits_settings_loading_indicator", false);
                          }
                      }
        );
    }

    @Override
    public void hideLoadingIndicator() {
        // The fragment is looked up when the method is called and removed on the UI thread; if
        // none is found, nothing happens.
        final Fragment f = findFragment("aura_circuits_settings_loading_indicator");
        if (f != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeFragment(f);
                }
            });
        }
    }

    @Override
    public void onItemSelected(Object item, int position) {
        // The cast relies on the selector only ever receiving Circuit lists through setItems.
        presenter.onCircuitSelected((Circuit) item, position);
    }

    @Override
    public AppCompatActivity getActivity() {
        // The activity itself serves as both the activity and the context that the presenter asks
        // for.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showTransparentLoading() {
        // Nothing is added unless Utils.activityIsNotFinishingAndDestroyed passes, since fragment
        // transactions are not run on an activity in that state.
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.findFragmentByTag("aura_circuits_settings_loading_indicator") != null)
                return;
            FragmentTransaction transaction = manager.beginTransaction();
            // Unlike showLoadingIndicator, this uses a content-covering WaitDialog in the same
            // container and under the same tag.
            transaction.add(R.id.boiler_circuits_settings_loading_container,
                    WaitDialog.newInstance(WaitDialogType.CONTENT_COVER, true),
                    "aura_circuits_settings_loading_indicator");
            transaction.commit();
        }
    }

    @Override
    public void hideTransparentLoading() {
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            try {
                FragmentManager manager = getSupportFragmentManager();
                Fragment fragment = manager.findFragmentByTag("aura_circuits_settings_loading_indicator");
                if (fragment != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    transaction.commitAllowingStateLoss();
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "error", e);
            }
        }
    }
}
