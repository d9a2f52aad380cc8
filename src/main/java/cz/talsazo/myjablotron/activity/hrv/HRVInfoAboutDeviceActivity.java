package cz.talsazo.myjablotron.activity.hrv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice.ConfigurationAndStateDeviceFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice.HRVInfoAboutDeviceFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice.PeripheriesFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice.ServiceAndSupportFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice.VentilationFragment;

import net.jablonet.mobile.R;

/**
 * Information about an HRV unit in pages: the device, its configuration and state, ventilation,
 * peripheries, service and support. The data are the stored unit.
 */
public class HRVInfoAboutDeviceActivity extends JAActivity {

    private static final String DEVICE_ID = "cz.talsazo.myjablotron.activity.hrv.HRVInfoAboutDeviceActivity.DEVICE_ID";
    private static final String PAGE = "cz.talsazo.myjablotron.activity.hrv.HRVInfoAboutDeviceActivity.PAGE";

    private static final int[] PAGE_TITLES = {
            R.string.hrv_info_page_device,
            R.string.hrv_info_page_configuration,
            R.string.hrv_info_page_ventilation,
            R.string.hrv_info_page_peripheries,
            R.string.hrv_info_page_service
    };

    public static void start(Context context, String deviceId) {
        start(context, deviceId, 0);
    }

    /**
     * page is the index of the page shown first.
     */
    public static void start(Context context, String deviceId, int page) {
        context.startActivity(new Intent(context, HRVInfoAboutDeviceActivity.class)
                .putExtra(DEVICE_ID, deviceId)
                .putExtra(PAGE, page));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv_info_about_device);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String deviceId = getIntent().getStringExtra(DEVICE_ID);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return ConfigurationAndStateDeviceFragment.newInstance(deviceId);
                    case 2:
                        return VentilationFragment.newInstance(deviceId);
                    case 3:
                        return PeripheriesFragment.newInstance();
                    case 4:
                        return ServiceAndSupportFragment.newInstance(deviceId);
                    default:
                        return HRVInfoAboutDeviceFragment.newInstance(deviceId);
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        pager.setCurrentItem(getIntent().getIntExtra(PAGE, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
