/*
 * Shows the detail screen for an ATHOS2 device by reusing the ATHOS detail fragment, including its
 * service-information loader and map menu action. It swaps in a pager adapter that builds ATHOS2
 * segment pages and a set of "_on" tab icons. The layout and pager setup are the same as in the
 * parent.
 */
package cz.talsazo.myjablotron.fragments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.fragments.DeviceAthosSegmentFragment;
import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;

import net.jablonet.mobile.R;

public class DeviceAthos2Fragment extends DeviceAthosFragment {

    /**
     * Reports five pages for two distinct items, and getItem folds each position with modulo.
     * Positions 0, 2 and 4 build the ATHOS2 overview segment, and 1 and 3 build the aux segment;
     * for example, position 3 gives 3 % 2 = 1.
     */
    private class Athos2Adapter extends FragmentStatePagerAdapter {

        Athos2Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            i %= getItemCount();
            switch (i) {
                case 0:
                    return DeviceAthosSegmentFragment.newInstance(deviceInterface.getDevice().serverId, Device.DeviceType.ATHOS2);
                case 1:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.aux);
            }
            return null;
        }

        @Override
        public int getCount() {
            return getItemCount() * 2 + 1;
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, R.layout.fragment_device_athos);
        setupPager((ViewPager) view.findViewById(R.id.controlPager));
        return view;
    }

    /**
     * Sets the "_on" tab images for positions 0 and 1; any other position leaves the view
     * unchanged.
     */
    @Override
    protected void customizeView(ImageView view, int position) {
        switch (position) {
            case 0:
                view.setImageResource(R.drawable.control_tab_overview_on);
                break;
            case 1:
                view.setImageResource(R.drawable.control_tab_rele_on);
                break;
        }
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        // Each call builds a new adapter on the child fragment manager, so the page fragments are
        // nested under this fragment.
        return new Athos2Adapter(getChildFragmentManager());
    }
}
