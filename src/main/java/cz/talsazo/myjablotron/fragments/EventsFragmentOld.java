/*
 * Shows a device's stored events and keeps them current. Setup reads the device from the host,
 * starts a cursor loader on EventMeta and then downloads events from the server; any rows the
 * download stores come back through that loader. Each finished load rebuilds the list and filters
 * it with two static fields of HistoryModel, the chosen groups and the chosen day. A local
 * "filter_selected" broadcast restarts the loader so a new choice is applied. The options menu
 * opens the filter in the host's end drawer. Tapping an event that has media opens the picture
 * screen.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.activity.PictureGroupActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.provider.EventMeta;
import cz.talsazo.myjablotron.view.TabHostView;
import cz.dalmenia.core.comm.api.Request;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab of the device detail with the device's events (the legacy event list), newest first: the
 * time, the text and the position of each event. It fetches them (getEvents.json) into EventMeta
 * and lists the stored ones; its menu opens the old filter, whose "filter_selected" broadcast
 * limits the list to the chosen groups up to the chosen day. An event with pictures opens them.
 */
public class EventsFragmentOld extends ListFragment implements TabHostView, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The tag for log messages from this fragment.
     */
    public static final String TAG = "EventsFragmentOld";

    /**
     * Refilled from scratch on every finished load. It holds built EventItem objects, not cursor
     * rows.
     */
    private EventsAdapter adapter;
    /**
     * Set in onActivityCreated. The download, the loader and the filter all use its type and
     * serverId.
     */
    private Device device;

    /**
     * The broadcast's extras are not read. The filter choice is taken from HistoryModel when the
     * restarted load finishes.
     */
    private final BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoaderManager.getInstance(EventsFragmentOld.this).restartLoader(0, null, EventsFragmentOld.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the filter item from detail_history_menu to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement DeviceInterface, or this cast throws
        // ClassCastException.
        device = ((DeviceInterface) getActivity()).getDevice();
        adapter = new EventsAdapter(getActivity());
        setListAdapter(adapter);
        // Shown when the device has no stored events or the filter leaves none.
        setEmptyText(getString(R.string.events_list_filter_no_items));
        // Shows the progress state until the first load finishes.
        setListShown(false);
        // This registration is paired with the unregister in onDestroyView, so the receiver lives
        // as long as the view does.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver, new IntentFilter("filter_selected"));
        LoaderManager.getInstance(this).initLoader(0, null, this);
        // Stored rows can appear before the download finishes; fresh rows then arrive through the
        // loader.
        downloadEvents();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
        super.onDestroyView();
    }

    private void downloadEvents() {
        // The device type is URL-encoded and the numeric serverId is appended as it is.
        String urlParams = "service=" + Utils.encode(device.type.toString()) + "&serviceId=" + device.serverId;

        Request.INSTANCE.makeRequest("getEvents.json", urlParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The stored rows reach the list through the loader.
                    if (response.getBoolean("status")) {
                        EventMeta.insert(response.getJSONArray("events"));
                    } else {
                        // When the server reports a failed status the list keeps whatever rows are
                        // already stored.
                        Utils.showGeneralErrorToast(getActivity());
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, with no toast.
                    Log.e(TAG, "downloadEvents", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showGeneralErrorToast(getActivity());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.detail_history_menu, menu);
    }

    /**
     * The filter opens in the detail's end drawer, kept with its choices while it is there.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.filter) {
            // All other menu items are passed to the superclass.
            return super.onOptionsItemSelected(item);
        }
        DrawerLayout drawer = getActivity().findViewById(R.id.deviceDetailDrawer);
        // The filter fragment is created only once. If it is already in the drawer it is reused,
        // with the choices it holds.
        if (getParentFragmentManager().findFragmentByTag(EventsFilterFragmentOld.TAG) == null) {
            EventsFilterFragmentOld filter = EventsFilterFragmentOld.newInstance(device.type, null);
            filter.setUp(drawer);
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.deviceDetailFilter, filter, EventsFilterFragmentOld.TAG)
                    .commitNow();
        }
        drawer.openDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        EventItem event = adapter.getItem(position);
        // Only events with an eventImage value, an external image or an external video open the
        // picture screen. Tapping any other row does nothing.
        if ((event.eventImage != null && !event.eventImage.isEmpty()) || event.hasExternalImage || event.hasExternalVideo) {
            PictureGroupActivity.start(getActivity(), event);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads the stored event rows for this device's serverId.
        return EventMeta.getLoader(getActivity(), 0, String.valueOf(device.serverId), false);
    }

    /**
     * Lists the rows of the groups in HistoryModel.selectedEventsOld (all when it is empty or holds
     * "all") up to HistoryModel.userSelectedDate, when one is chosen.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Each finished load carries the full cursor, so rows from the previous result must not
        // remain.
        adapter.clear();
        // A null selection is treated as an empty one, which means no group filter.
        List<EventItem.EventGroup> groups = HistoryModel.selectedEventsOld == null ? Collections.<EventItem.EventGroup>emptyList()
                : Arrays.asList(HistoryModel.selectedEventsOld);
        boolean allGroups = groups.isEmpty() || groups.contains(EventItem.EventGroup.all);
        // An empty cursor makes moveToFirst return false, so nothing is added and the empty text
        // is shown.
        for (boolean more = data.moveToFirst(); more; more = data.moveToNext()) {
            EventItem event = EventMeta.make(data);
            // The times are compared in milliseconds, and an event exactly at the chosen time is
            // kept. For example, a chosen date of noon keeps events up to and including noon.
            if ((allGroups || groups.contains(event.eventGroup))
                    && (HistoryModel.userSelectedDate == null || event.eventTime <= HistoryModel.userSelectedDate.getTime())) {
                adapter.add(event);
            }
        }
        // Ends the progress state started in onActivityCreated or by showProgress.
        setListShown(true);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The old result is dropped when the loader is reset.
        adapter.clear();
    }

    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        // The host activity must implement FragmentActivityCommunication, or this cast throws
        // ClassCastException.
        return (FragmentActivityCommunication) getActivity();
    }

    @Override
    public void showProgress() {
        // The list's own progress state also serves as the progress indicator for TabHostView.
        setListShown(false);
    }

    @Override
    public void hideProgress() {
        setListShown(true);
    }

    private static class EventsAdapter extends ArrayAdapter<EventItem> {

        EventsAdapter(Context context) {
            // The layout passed here matches the one getView inflates when there is no row to
            // reuse.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused, and both text views are overwritten for each position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            EventItem event = getItem(position);
            String time = TextHelper.getDateAndTimeString(event.eventTime);
            ((TextView) view.findViewById(android.R.id.text1)).setText(event.eventInformation);
            // A row without a position reads 0 for both coordinates.
            ((TextView) view.findViewById(android.R.id.text2)).setText(event.eventLatitude == 0 && event.eventLongitude == 0 ? time
                    : String.format(Locale.US, "%s (%.5f, %.5f)", time, event.eventLatitude, event.eventLongitude));
            return view;
        }
    }
}
