package cz.talsazo.myjablotron.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.widgets.WidgetsDevicesFragment;
import cz.talsazo.myjablotron.mvp.model.WidgetsModel;

import net.jablonet.mobile.R;

/**
 * Configuration of a home-screen widget (extra "widgetId"): the device list, then the segments of
 * the chosen device, in R.id.fragment_container. The segments step stores the widget and closes
 * the activity.
 */
public class WidgetActivity extends JAActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            WidgetsModel.startNewWidget(getIntent().getIntExtra("widgetId", 0));
            Utils.replaceFragment(getSupportFragmentManager(), WidgetsDevicesFragment.newInstance(), R.id.fragment_container, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
