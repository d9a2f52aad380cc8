/*
 * Shows information about a boiler device, leaving the logic to a presenter built from the
 * launching intent. The activity forwards its lifecycle callbacks and its state saving and
 * restoring to the presenter, which drives this view through the interface: toolbar setup and
 * titles, the pager of pages, error messages and a loading overlay. Most view methods post their
 * work to the UI thread, so the presenter may call them from other threads. The loading overlay is
 * a WaitDialog fragment under a fixed tag, which is looked up both to avoid adding a second one
 * and to remove it.
 */
package cz.talsazo.myjablotron.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.boiler.BoilerAboutDevicePagerFragment;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerAboutDevicePresenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerAboutDeviceView;

import net.jablonet.mobile.R;

/**
 * Activity showing information about a boiler device
 */
public class BoilerAboutDeviceActivity extends JAActivity implements BoilerAboutDeviceView {

    /**
     * Created in onCreate, before the lifecycle forwarding below first uses it.
     */
    private BoilerAboutDevicePresenter presenter;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boiler_about_device);

        // The presenter receives this view and the intent, and it is initialised before onStart
        // forwards start().
        presenter = new BoilerAboutDevicePresenter(this, getIntent());
        presenter.initialize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    @Override
    public void initViews() {
        final Toolbar toolbar = findViewById(R.id.boiler_about_device_toolbar);
        setSupportActionBar(toolbar);
        Utils.prepareToolbar(getSupportActionBar(), true);
    }

    @Override
    public void showPages() {
        hideLoadingIndicator();
        // On repeated calls the existing pager fragment is updated with the presenter rather than
        // recreated, which keeps the current page.
        if (getActiveFragment() != null && getActiveFragment() instanceof BoilerAboutDevicePagerFragment) {
            ((BoilerAboutDevicePagerFragment) getActiveFragment()).update(presenter);
        } else {
            final BoilerAboutDevicePagerFragment pagerFragment = new BoilerAboutDevicePagerFragment();
            pagerFragment.update(presenter);
            // The fragment is created and given the presenter before it is placed in the
            // container.
            replaceFragment(pagerFragment, R.id.boiler_about_device_container, "AuraAboutPagerFrag", false);
        }
    }

    @Override
    public void setActionBarTitle(final String title) {
        // Posted to the UI thread because the presenter may call from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setToolbarTitle(getSupportActionBar(), title);
            }
        });
    }

    @Override
    public void setActionBarSubtitle(final String subtitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.setToolbarSubtitle(getSupportActionBar(), subtitle);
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
        });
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
        // Returns early while an overlay with this tag is already present.
        if (findFragment("aura_about_device_loading_indicator") != null) {
            return;
        }

        final Fragment loadingFragment = new WaitDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same tag is used by hideLoadingIndicator to find and remove this fragment.
                addFragment(loadingFragment, R.id.boiler_about_device_container, "aura_about_device_loading_indicator", false);
            }
        });

    }

    @Override
    public void hideLoadingIndicator() {
        // When no overlay is present, nothing is posted.
        final Fragment loadingFragment = findFragment("aura_about_device_loading_indicator");
        if (loadingFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeFragment(loadingFragment);
                }
            });
        }
    }

    @Override
    public void showTransparentLoading() {

    }

    @Override
    public void hideTransparentLoading() {

    }
}
