/*
 * Lists the user's JA100 and JA100F devices at FULL service level and lets the user pick one for a
 * new segment widget. A cursor loader with id 0 feeds the list. Each edit of the search box
 * restarts that loader with the typed text. Each finished load builds a fresh adapter and chooses
 * between the "no devices" panel and the result layout. Tapping a row stores the chosen device in
 * static fields of WidgetsModel and pushes WidgetsSegmentsFragment. The query field is shared
 * between the text watcher and onLoadFinished, so that an empty result can be read in context.
 */
package cz.talsazo.myjablotron.fragments.widgets;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.mvp.model.WidgetsModel;
import cz.talsazo.myjablotron.mvp.view.widgets.WidgetsDevicesView;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.ListViewWrapContent;

import io.swagger.client.model.ServiceLevel;

import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class WidgetsDevicesFragment extends Fragment implements WidgetsDevicesView, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Serves as the log tag in onLoaderReset and is passed to Utils.addFragmentWithAnimation when
     * a row is tapped.
     */
    public static String TAG = "WidgetsDevicesFragment";

    public static WidgetsDevicesFragment newInstance() {
        return new WidgetsDevicesFragment();
    }

    private ListViewWrapContent listView;
    private TextView textViewNoRecords;
    private LinearLayout noDevices;
    private LinearLayout resultLayout;

    private ListDevicesAdapter adapter;
    private WaitDialog waitDialog;
    /**
     * Holds the last text typed into the search box and stays null until the first edit;
     * onLoadFinished uses it to tell "no devices at all" apart from "no device matches the
     * search".
     */
    private String query = null;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widgets_devices, container, false);

        setupView(rootView);
        setupActionBar();

        // Null arguments send onCreateLoader down its unfiltered branch; the search watcher later
        // restarts the same id 0, and onDestroy destroys it.
        getLoaderManager().initLoader(0, null, this);

        FirebaseAnalyticsHelper.sendScreenName(FAScreen.WidgetsConfigurationDevices, getActivity());

        return rootView;
    }

    private void setupView(View view) {
        listView = view.findViewById(R.id.listView);
        textViewNoRecords = view.findViewById(R.id.textViewNoRecords);
        noDevices = view.findViewById(R.id.noDevices);
        resultLayout = view.findViewById(R.id.resultLayout);

        // Opens a fixed web page in whatever app handles ACTION_VIEW for that URI.
        view.findViewById(R.id.widgetsUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.vendor.example/widgets";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        final EditText mSearchText = view.findViewById(R.id.edittext_search);
        mSearchText.addTextChangedListener(new TextWatcher() {
            // Every keystroke restarts loader 0 with the full current text, so the list is
            // filtered afresh each time, and clearing the box returns to the unfiltered list.
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                final Bundle dataB = new Bundle();
                dataB.putString("query", text.toString());
                // Query is set before the restart so that the next onLoadFinished judges emptiness
                // against the current text.
                query = text.toString();
                // Skips the restart while the fragment is not attached to an activity.
                if (WidgetsDevicesFragment.this.isAdded())
                    getLoaderManager().restartLoader(0, dataB, WidgetsDevicesFragment.this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupActionBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast requires the host activity to be a JAActivity and throws ClassCastException
            // otherwise.
            JAActivity mainActivity = (JAActivity) activity;
            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setIcon(null);
                actionBar.setTitle(getString(R.string.device_selection_title));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same id 0 that onCreateView and the search watcher use.
        this.getLoaderManager().destroyLoader(0);
    }

    // LOADERS
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only these two device types at ServiceLevel.FULL are ever offered, whether a search text
        // is present or not.
        final Device.DeviceType[] serviceTypes = new Device.DeviceType[]{Device.DeviceType.JA100, Device.DeviceType.JA100F};

        // The bundle is null for the initial load; a restart with an empty query, for example
        // after the search box is cleared, also takes the unfiltered loader.
        if (null == bundle) {
            return DeviceMeta.getLoader(getActivity(), serviceTypes, ServiceLevel.FULL);
        } else {
            String string = bundle.getString("query");
            return (null == string || string.isEmpty()) ?
                    DeviceMeta.getLoader(getActivity(), serviceTypes, ServiceLevel.FULL) :
                    DeviceMeta.getLoader(getActivity(), serviceTypes, ServiceLevel.FULL, string);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> cursorLoader, Cursor cursor) {
        // A new adapter is built on every finished load and replaces the previous one, rather than
        // swapping the cursor into an existing adapter.
        this.adapter = new ListDevicesAdapter(getActivity(), cursor, false);
        this.listView.setAdapter(adapter);

        // The no-records text follows the cursor alone, filtered or not, and the null check
        // tolerates a layout without that view.
        if (textViewNoRecords != null) {
            if (adapter.getCount() == 0)
                textViewNoRecords.setVisibility(View.VISIBLE);
            else
                textViewNoRecords.setVisibility(View.GONE);
        }

        // Example: zero rows with query null or "" shows the noDevices panel and hides the
        // results; zero rows with query "abc" keeps resultLayout visible with the no-records text,
        // so the search can still be edited.
        if ((adapter.getCount() == 0) && (query == null || query.isEmpty())) {
            noDevices.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        } else {
            noDevices.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The adapter is still null if the loader resets before any load has finished; the
        // resulting NullPointerException is logged instead of crashing.
        try {
            adapter.swapCursor(null);
        } catch (NullPointerException e) {
            Log.e(TAG, "onLoaderReset", e);
        }
    }

    @Override
    public void showLoader() {
        // The dialog is kept in a field so that hideLoader can dismiss it; if no activity is
        // attached, the dialog is created but never shown.
        waitDialog = WaitDialog.newInstance(true);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(waitDialog, "waitDialog");
            // Allowing state loss lets the dialog be added even after the activity has saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideLoader() {
        // Does nothing if showLoader has never run.
        if (waitDialog != null)
            waitDialog.dismissAllowingStateLoss();
    }

    // ADAPTERS
    private class ListDevicesAdapter extends CursorAdapter {

        /**
         * Context given at construction; bindView resolves the icon drawables through it.
         */
        Context mContext;

        ListDevicesAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
            mContext = context;
        }

        @Override
        public View newView(Context context, final Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.widgets_devices_item, parent, false);
        }

        @Override
        public void bindView(View view, final Context context, final Cursor cursor) {
            // Converts the cursor's current row into a Device; the click listener below captures
            // it.
            final Device device = DeviceMeta.makeFromServiceList(cursor);

            TextView tv = view.findViewById(R.id.textview_name);
            tv.setText(device.name);

            ImageView icon = view.findViewById(R.id.imageview_icon);

            // The placeholder icon stays unless both the device's icon and its type name the same
            // model.
            Drawable deviceImage = mContext.getResources().getDrawable(R.drawable.icon_device_none);
            Drawable deviceOnline = null;

            // Example: icon JA100 with type JA100 gets the JA100 image, but icon JA100 with type
            // JA100F keeps the placeholder.
            switch (device.icon) {
                case JA10:
                    if (device.type == Device.DeviceType.JA10)
                        deviceImage = mContext.getResources().getDrawable(R.drawable.ic_tile_service_ja10);
                    break;
                case JA100:
                    if (device.type == Device.DeviceType.JA100)
                        deviceImage = mContext.getResources().getDrawable(R.drawable.icon_device_ja100_1080);
                    break;
                case JA100F:
                    if (device.type == Device.DeviceType.JA100F)
                        deviceImage = mContext.getResources().getDrawable(R.drawable.ic_tile_service_ja100f);
                    break;
                default:
                    break;
            }

            if (deviceImage != null && deviceOnline != null) {
                Drawable[] layers = new Drawable[2];
                layers[0] = deviceImage;
                layers[1] = deviceOnline;
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                icon.setImageDrawable(layerDrawable);
            } else
                icon.setImageDrawable(deviceImage);

            //Data assigned to layout for clicks
            RelativeLayout layout = view.findViewById(R.id.layout_item);
            // The row layout carries its Device as a tag besides the click listener.
            layout.setTag(device);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    HashMap<String, String> valueMap = new HashMap<>();
                    // The device type is sent as the value of the "{DeviceType}" placeholder of
                    // the analytics screen name.
                    valueMap.put("{DeviceType}", String.valueOf(device.type));
                    FirebaseAnalyticsHelper.sendScreenName(FAScreen.WidgetsConfigurationDeviceType, valueMap, getActivity());

                    // The selection lives in static WidgetsModel fields rather than in fragment
                    // arguments, so the next screen gets no arguments from this call.
                    WidgetsModel.newSegmentWidget.deviceId = device.serverId;
                    WidgetsModel.serviceLevel = device.serviceLevel;
                    WidgetsModel.serviceType = String.valueOf(device.type);
                    WidgetsModel.newSegmentWidget.deviceType = device.type.toString();

                    // The click may arrive after the fragment has been detached; in that case
                    // nothing is pushed, though the WidgetsModel fields have already been written.
                    FragmentActivity activity = getActivity();
                    if (activity != null)
                        Utils.addFragmentWithAnimation(activity.getSupportFragmentManager(), new WidgetsSegmentsFragment(), R.id.fragment_container,
                                TAG, true, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                }
            });
        }
    }
}
