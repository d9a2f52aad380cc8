/*
 * Hosts a swipeable pager with one BoilerFragment per circuit of the boiler device and reports the
 * selected page to the presenter as the selected circuit. setup supplies the device and presenter
 * and builds the pager if the view exists; otherwise onCreateView builds it once a device is set.
 * update pushes a new device into the attached circuit fragments and rebuilds the pages when the
 * circuit count changes. The other public methods forward control events to the presenter or
 * toggle swiping.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.activity.BoilerDetailActivity;
import cz.talsazo.myjablotron.common.LockableViewPager;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerDetailPresenter;

import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.Device;

import java.util.HashMap;
import java.util.List;

import net.jablonet.mobile.R;

public class BoilerPagerFragment extends Fragment {
    
    private SectionsPagerAdapter pagerAdapter;
    private Device boilerDevice;
    private BoilerDetailPresenter presenter;
    public LockableViewPager viewPager;

    /**
     * The page index is used directly as an index into the device's circuit list, so page order
     * must match circuit order.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            presenter.onCircuitSelected(boilerDevice.getCircuits().get(position), position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        // Drops the cached page fragments so the adapter no longer holds them after destruction.
        if (pagerAdapter != null) {
            pagerAdapter.fragments.clear();
            pagerAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boiler_pager, container, false);
        // The device is null until setup runs, and setup then builds the pager itself through
        // getView.
        if (this.boilerDevice != null) {
            this.setupViewPager(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupViewPager(View view) {
        if (view != null) {
            if (pagerAdapter == null) {
                pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
            }
            viewPager = view.findViewById(cz.dalmenia.dynforms.R.id.container);
            viewPager.setAdapter(pagerAdapter);

            viewPager.setOnPageChangeListener(onPageChangeListener);
            // The offscreen limit equals the circuit count, so every circuit page stays alive. For
            // example, 3 circuits keep all 3 pages attached, which lets update reach each of them
            // through the child fragment manager.
            viewPager.setOffscreenPageLimit(boilerDevice.getCircuits().size());
            viewPager.setCurrentItem(presenter.getSelectedCircuit());

        }
    }

    public void setup(Device device, BoilerDetailPresenter presenter) {
        this.boilerDevice = device;
        this.presenter = presenter;
        this.setupViewPager(getView());
    }

    public void update(Device device) {
        // Computed before boilerDevice is replaced, because getCount reads boilerDevice. For
        // example, an adapter showing 2 circuits and a new device with 3 gives true.
        boolean countChanged = pagerAdapter != null && pagerAdapter.getCount() != device.getCircuits().size();
        this.boilerDevice = device;
        if (this.isAdded()) {
            List<Fragment> fragments = this.getChildFragmentManager().getFragments();
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BoilerFragment) {
                    ((BoilerFragment) fragment).boilerDevice = device;
                    ((BoilerFragment) fragment).setupCircuitSettings();
                    ((BoilerFragment) fragment).setupHumidity();
                    ((BoilerFragment) fragment).setupTemperatureOutside();
                    ((BoilerFragment) fragment).setupBoxGraph();
                    if (((BoilerFragment) fragment).thermostatView != null) {
                        ((BoilerFragment) fragment).thermostatView.update();
                    }
                }
            }
        }
        // Clearing the cache, together with getItemPosition returning POSITION_NONE, makes every
        // page be recreated through getItem with the new device.
        if (countChanged) {
            pagerAdapter.fragments.clear();
            pagerAdapter.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(device.getCircuits().size());
        }
    }

    public void lockPager() {
        // viewPager exists only after setupViewPager has run.
        viewPager.swipeAllowed = false;
    }

    public void unlockPager() {
        viewPager.swipeAllowed = true;
    }

    public boolean isCurrentPageScrollable() {
        if (pagerAdapter != null && viewPager != null) {
            if (pagerAdapter.getCount() == 0) {
                return false;
            }
            // getItem returns the cached fragment for the current position or creates and caches
            // one. The cast relies on every page being a BoilerFragment.
            return ((BoilerFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).isScrollable();
        }
        return false;
    }

    public void onManualTempChange(Circuit circuit) {
        presenter.onCircuitTempManualChange(circuit);
    }

    public void onCircuitModeChange(Circuit circuit, BoilerFragment fragment) {
        presenter.onCircuitSettingsChange(circuit, fragment);
    }

    public void onControlStart() {
        presenter.onControlStart();
    }

    public void onControlEnd() {
        presenter.onControlEnd();
    }

    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Page fragments cached by position, so getItem returns the same instance for a position
         * until the cache is cleared.
         */
        public HashMap<Integer, Fragment> fragments = new HashMap<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                // Each new page gets the device, the id of the circuit at that position, and the
                // presenter's device id and type. The host activity is cast to
                // BoilerDetailActivity to receive scroll-layout callbacks.
                fragment = BoilerFragment.newInstance(boilerDevice, boilerDevice.getCircuits().get(position).getId(), presenter.getDeviceId(), presenter.getDeviceType());
                ((BoilerFragment) fragment).setOnScrollLayoutChangeListener((BoilerDetailActivity) getActivity());
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state of its own.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping existing ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return boilerDevice.getCircuits().size();
        }
    }
}
