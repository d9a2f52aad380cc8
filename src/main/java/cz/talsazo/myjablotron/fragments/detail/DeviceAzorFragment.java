/*
 * Detail screen for an AZOR device: a one-page pager whose only page lists section segments.
 * Unlike the ATHOS screens, it inflates its own layout directly rather than going through the
 * parent's createView. It reports zero items and does no tab customization, while its adapter
 * still supplies exactly one page.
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

import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.model.Segment;

import net.jablonet.mobile.R;

public class DeviceAzorFragment extends DeviceDetailRootFragment {

    private class AzorAdapter extends FragmentStatePagerAdapter {

        public AzorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // getCount is 1, so only position 0 is requested; any other index would get null.
            switch (i) {
                case 0:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.section);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Leaves tab views unchanged for every position.
     */
    @Override
    protected void customizeView(ImageView view, int position) {

    }

    @Override
    protected int getItemCount() {
        // Returns zero, while the adapter's getCount is a fixed 1 that does not depend on this
        // value.
        return 0;
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        return new AzorAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_device_azor, container, false);
        setupPager((ViewPager) view.findViewById(R.id.controlPager));
        return view;
    }
}
