/*
 * Detail screen for an ATHOS device: a pager of segment pages plus an options menu action that
 * opens the device's last known position on a map. Once the activity exists, loader 2 fetches the
 * device's service information by server id. The result is parsed into mInformation, which showMap
 * reads later. Loader ids other than 2 go to the parent's onCreateLoader and onLoadFinished, so
 * both overrides must keep checking the same id. Until a load succeeds, the map action shows a
 * toast instead of a map.
 */
package cz.talsazo.myjablotron.fragments.detail;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DeviceAthosSegmentFragment;
import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;

public class DeviceAthosFragment extends DeviceDetailRootFragment {
    private static final String TAG = "DeviceAthosFragment";
    /**
     * Parsed service information from loader 2. It is null until the first successful load and
     * keeps its previous value when parsing throws.
     */
    protected Device.AthosInformation mInformation;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Without this the fragment gets no options menu callbacks, so show_position would never
        // reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, R.layout.fragment_device_athos);
        setupPager((ViewPager) view.findViewById(R.id.controlPager));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id 2 must match the checks in onCreateLoader and onLoadFinished. The args bundle is null
        // because the server id is read from deviceInterface instead.
        getLoaderManager().initLoader(2, null, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.show_position)
            showMap();
        // The parent's result is returned even when showMap has already handled the item.
        return super.onOptionsItemSelected(item);
    }

    protected void showMap() {
        if (mInformation == null) {
            Toast.makeText(getActivity(), R.string.devices_detail_athos_position_current_unknown, Toast.LENGTH_SHORT).show();
            return;
        }
        // The map title is the position address followed by the formatted position time in
        // parentheses.
        String title = mInformation.positionAddress + " (" +
                TextHelper.formatTime(mInformation.positionTime, 0L) + ")";
        Utils.showMap(mInformation.latitude, mInformation.longitude, title, getActivity());
    }

    /**
     * Five positions fold onto two items by modulo. Even positions build the ATHOS overview
     * segment and odd positions build the aux segment.
     */
    private class AthosAdapter extends FragmentStatePagerAdapter {

        public AthosAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            i %= getItemCount();
            switch (i) {
                case 0:
                    return DeviceAthosSegmentFragment.newInstance(deviceInterface.getDevice().serverId, Device.DeviceType.ATHOS);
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

    /**
     * Plain tab images for positions 0 and 1; any other position keeps its current image.
     */
    @Override
    protected void customizeView(ImageView view, int position) {
        switch (position) {
            case 0:
                view.setImageResource(R.drawable.control_tab_overview);
                break;
            case 1:
                view.setImageResource(R.drawable.control_tab_rele);
                break;
        }
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        return new AthosAdapter(getChildFragmentManager());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 2) {
            return DeviceMeta.getServiceInformationLoader(getActivity(), deviceInterface.getDevice().serverId);
        }
        return super.onCreateLoader(id, args);
    }

    /**
     * Nothing is cleared here, so mInformation keeps its last value after a reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 2) {
            try {
                // The cast relies on makeServiceInformation returning an AthosInformation for this
                // device type. A JSONException is only logged, and mInformation stays as it was.
                mInformation = (Device.AthosInformation) DeviceMeta.makeServiceInformation(deviceInterface.getDevice().type, data);
            } catch (JSONException e) {
                Log.e(TAG, "onLoadFinished", e);
            }
        } else {
            super.onLoadFinished(loader, data);
        }
    }
}
