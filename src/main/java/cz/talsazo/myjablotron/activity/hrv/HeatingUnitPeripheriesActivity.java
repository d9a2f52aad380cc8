package cz.talsazo.myjablotron.activity.hrv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.peripheries.HeatingUnitPeripheriesFragment;

import net.jablonet.mobile.R;

/**
 * The peripheries of an HRV unit (HeatingUnitPeripheriesFragment).
 */
public class HeatingUnitPeripheriesActivity extends JAActivity {

    private static final String DEVICE_ID = "cz.talsazo.myjablotron.activity.hrv.HeatingUnitPeripheriesActivity.DEVICE_ID";

    public static void start(Context context, String deviceId) {
        context.startActivity(new Intent(context, HeatingUnitPeripheriesActivity.class).putExtra(DEVICE_ID, deviceId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_unit_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.hrv_menu_peripheries);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, HeatingUnitPeripheriesFragment.newInstance(getIntent().getStringExtra(DEVICE_ID)))
                    .commit();
        }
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
