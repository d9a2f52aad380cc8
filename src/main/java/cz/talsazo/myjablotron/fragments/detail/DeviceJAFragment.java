/*
 * Builds a device detail screen as a swiped tab pager with three fixed tabs (section overview,
 * keyboard, PGM outputs) and up to two optional tabs chosen by build flags: a thermostat tab and,
 * for devices other than JA10, an electrometer tab. onCreate fixes the tab count, and onCreateView
 * wires the pager to a cached adapter. The adapter folds each pager page back to a tab index, so
 * getFragmentAtPosition and customizeView choose content and icon for the same index. On LITE and
 * LITE_PLUS service levels, the keyboard, thermostat and electrometer tabs show a not-available
 * message instead.
 */
package cz.talsazo.myjablotron.fragments.detail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DeviceInfoTextFragment;
import cz.talsazo.myjablotron.fragments.DeviceKeyboardFragment;
import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.fragments.ja100.Ja100ThermostatPagerFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.view.DeviceDetailPager;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public class DeviceJAFragment extends DeviceDetailRootFragment {
    public final String TAG = "DeviceJAFragment";
    private DeviceDetailPager controlPager;
    /**
     * Number of distinct tabs. It starts at the three fixed tabs and is raised in onCreate, so it
     * must be final before the adapter asks for getCount.
     */
    public int UPPER_PANEL_ITEM_COUNT = 3;
    private JAAdapter jaAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset at the start of each onCreate so the optional tabs are never counted twice.
        UPPER_PANEL_ITEM_COUNT = 3;
        // The two clauses together reduce to the thermostat flag alone, so the thermostat tab is
        // added for every device type, JA10 included.
        if ((BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && deviceInterface.getDevice().type != Device.DeviceType.JA10) ||
                (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && deviceInterface.getDevice().type == Device.DeviceType.JA10)) {
            UPPER_PANEL_ITEM_COUNT++;
        }

        // The electrometer tab is added only for non-JA10 devices. For example, with both flags
        // on, a non-JA10 device gets 3+1+1 = 5 tabs and a JA10 gets 4.
        if (BuildConfig.FEATURE_ELECTROMETER && deviceInterface.getDevice().type != Device.DeviceType.JA10) {
            UPPER_PANEL_ITEM_COUNT++;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, R.layout.fragment_device_ja);
        controlPager = view.findViewById(R.id.controlPager);
        setupDeviceDetailPager(controlPager);
        return view;
    }

    /**
     * Stores the pager in the inherited field and starts at page getItemCount(), which the adapter
     * maps to tab 0. With 3 tabs the adapter has 7 pages, and page 3 is the middle copy of the
     * overview, leaving room to swipe both ways.
     */
    protected void setupDeviceDetailPager(DeviceDetailPager pager) {
        this.pager = pager;
        this.pager.setAdapter(getAdapter());
        this.pager.setCurrentItem(getItemCount(), false);
        this.pager.setSaveEnabled(true);
        // The fragment itself is passed as the listener, so page changes reach its own callbacks.
        this.pager.setOnPageChangeListener(this);
    }

    @Override
    public int getItemCount() {
        return UPPER_PANEL_ITEM_COUNT;
    }

    @Override
    protected void customizeView(ImageView imageView, int position) {
        // Indexes 0 to 2 are the fixed tabs. Higher indexes depend on the build flags and go to
        // setIconAtPosition.
        if (position < 3) {
            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.control_tab_overview_on);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.control_tab_keyboard_on);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.control_tab_rele_on);
                    break;
                default:
                    break;
            }
        } else {
            setIconAtPosition(imageView, position);
        }
    }

    private void setIconAtPosition(ImageView imageView, int position) {
        switch (position) {
            // Index 3 shows energy only when thermostats are off. With thermostats on it is the
            // thermostat tab, and any electrometer tab moves to 4. With neither flag the count
            // stays 3, so index 3 never occurs.
            case 3:
                if (BuildConfig.FEATURE_ELECTROMETER && !BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS) {
                    imageView.setImageResource(R.drawable.control_tab_energy_on);
                } else if (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS) {
                    imageView.setImageResource(R.drawable.control_tab_thermo_on);
                }
                break;
            case 4:
                imageView.setImageResource(R.drawable.control_tab_energy_on);
                break;
            default:
                break;
        }
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        // Created once and reused, so repeated calls hand the pager the same adapter bound to the
        // child fragment manager.
        if (jaAdapter == null) {
            jaAdapter = new JAAdapter(getChildFragmentManager());
        }
        return jaAdapter;
    }

    private Fragment getFragmentAtPosition(int position) {
        if (position < 3) {
            switch (position) {
                case 0:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.section);
                case 1:
                    // deviceInterface is cleared in onDetach, so it is fetched again from the host
                    // activity, which must implement DeviceInterface or the cast throws.
                    if (deviceInterface == null) {
                        deviceInterface = (DeviceInterface) getActivity();
                    }
                    if (deviceInterface != null) {
                        // LITE and LITE_PLUS service levels get a not-available message in place
                        // of the keyboard.
                        switch (deviceInterface.getDevice().serviceLevel) {
                            case LITE:
                                return showLiteNotAvailable();
                            case LITE_PLUS:
                                return showLiteNotAvailable();
                            default:
                                return new DeviceKeyboardFragment();
                        }
                    } else {
                        // With no host there is no device to read, so an error toast is shown and
                        // the pager gets no fragment.
                        Utils.showSimpleErrorToast();
                        return null;
                    }
                case 2:
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.pgm);
                default:
                    break;
            }
        }
        // Same flag test as setIconAtPosition, so content and icon agree on what indexes 3 and 4
        // hold.
        if (BuildConfig.FEATURE_ELECTROMETER && !BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS) {
            if (position == 3) {
                return getElectrometerView();
            }
        } else {
            if (position == 3) {
                if (deviceInterface == null) {
                    deviceInterface = (DeviceInterface) getActivity();
                }
                if (deviceInterface != null) {
                    switch (deviceInterface.getDevice().serviceLevel) {
                        case LITE:
                            return showLiteNotAvailable();
                        case LITE_PLUS:
                            return showLiteNotAvailable();
                        default:
                            return Ja100ThermostatPagerFragment.newInstance();
                    }
                } else {
                    Utils.showSimpleErrorToast();
                    return null;
                }
            } else if (position == 4) {
                return getElectrometerView();
            }
        }

        // Reached for any index outside the tabs enabled by the flags.
        return null;

    }

    private Fragment showLiteNotAvailable() {
        return DeviceInfoTextFragment.newInstance(R.string.devices_detail_feature_not_available);
    }

    /**
     * Applies the same service-level gate as the keyboard and thermostat tabs and returns the
     * electrometer segment otherwise.
     */
    private Fragment getElectrometerView() {
        switch (deviceInterface.getDevice().serviceLevel) {
            case LITE:
                return showLiteNotAvailable();
            case LITE_PLUS:
                return showLiteNotAvailable();
            default:
                return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.electrometer);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so no reference to the detached activity is kept; getFragmentAtPosition fetches
        // it again when needed.
        deviceInterface = null;
    }

    private class JAAdapter extends FragmentStatePagerAdapter {
        JAAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Folds the page into a tab index. For example, with 4 tabs, page 6 gives 6 % 4 = 2,
            // the PGM tab.
            int adjustedPosition = position % getItemCount();
            Log.i("test", "test - position " + adjustedPosition);
            return getFragmentAtPosition(adjustedPosition);
        }

        @Override
        public int getCount() {
            // Twice the tab count plus one, e.g. 4 tabs give 9 pages, so the tabs repeat on both
            // sides of the start page.
            return getItemCount() * 2 + 1;
        }

        @Override
        public Parcelable saveState() {
            Log.d(TAG, "JAAdapter, saveState");
            // Returning null gives the pager no saved adapter state to restore.
            return null;
        }
    }


}
