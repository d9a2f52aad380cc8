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

import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;

import java.util.List;

import net.jablonet.mobile.R;

/**
 * Detail of a GD-02 communicator: its outputs and inputs, and, when it has a counter, the
 * counter's readings. Reuses the JA layout and the wrapped pager scheme.
 */
public class DeviceGd02Fragment extends DeviceDetailRootFragment {

    /**
     * The counter segment whose readings the third tab shows, or null when there is none. Read
     * once, when the fragment is created.
     */
    private Segment counter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Segment> counters = SegmentMeta.getSegments(deviceInterface.getDevice().serverId, Segment.SegmentType.counter);
        if (counters != null && !counters.isEmpty() && counters.get(0).information != null) {
            counter = counters.get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.createView(inflater, container, R.layout.fragment_device_ja);
        setupPager((ViewPager) view.findViewById(R.id.controlPager));
        return view;
    }

    @Override
    protected void customizeView(ImageView imageView, int position) {
        // Icon order must match Gd02Adapter.getItem.
        switch (position) {
            case 0:
                imageView.setImageResource(R.drawable.control_tab_rele_on);
                break;
            case 1:
                imageView.setImageResource(R.drawable.control_tab_overview_on);
                break;
            case 2:
                imageView.setImageResource(R.drawable.control_tab_energy_on);
                break;
            default:
                break;
        }
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        return new Gd02Adapter(getChildFragmentManager());
    }

    @Override
    protected int getItemCount() {
        return counter != null ? 3 : 2;
    }

    private Fragment getCounterFragment() {
        Fragment fragment = new DeviceGd02CounterFragment();
        Bundle args = new Bundle();
        args.putSerializable("segmentInformations", counter.information);
        fragment.setArguments(args);
        return fragment;
    }

    private class Gd02Adapter extends FragmentStatePagerAdapter {

        Gd02Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Folds the wrapped index onto the tabs.
            switch (position % getItemCount()) {
                case 0:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.output);
                case 1:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.input);
                case 2:
                    return getCounterFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Two cycles of the tabs plus one, as in the other detail fragments.
            return getItemCount() * 2 + 1;
        }
    }
}
