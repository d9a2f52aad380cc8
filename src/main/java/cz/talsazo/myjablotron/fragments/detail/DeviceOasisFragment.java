/*
 * Builds a two-tab device detail pager, an overview tab and a PGM output tab, on the same layout
 * the JA detail screen uses. The adapter reports 2*2+1 = 5 pages and folds each one back to a tab
 * with position % 2, so pages 0, 2 and 4 show the overview and pages 1 and 3 show the PGM segment.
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

import cz.talsazo.myjablotron.fragments.DeviceOasisSegmentFragment;
import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.model.Segment;

import net.jablonet.mobile.R;

public class DeviceOasisFragment extends DeviceDetailRootFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.createView(inflater, container, R.layout.fragment_device_ja);
        setupPager((ViewPager) view.findViewById(R.id.controlPager));
        return view;
    }

    @Override
    protected void customizeView(ImageView imageView, int position) {
        // Only indexes 0 and 1 occur; any other index leaves the icon unchanged.
        switch (position) {
            case 0:
                imageView.setImageResource(R.drawable.control_tab_overview);
                break;
            case 1:
                imageView.setImageResource(R.drawable.control_tab_rele);
                break;
            default:
                break;
        }

    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        // A new adapter is built on every call, bound to the child fragment manager.
        return new OasisAdapter(getChildFragmentManager());
    }

    @Override
    protected int getItemCount() {
        return 2;
    }

    private class OasisAdapter extends FragmentStatePagerAdapter {

        public OasisAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With two tabs and a non-negative page, this is always 0 or 1, so the null return
            // below is not reached.
            position = position % getItemCount();
            switch (position) {
                case 0:
                    return new DeviceOasisSegmentFragment();
                case 1:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.pgm);
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return getItemCount() * 2 + 1;
        }

    }
}
