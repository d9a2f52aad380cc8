/*
 * Lists the peripheries of one stored heating unit as two-line rows, with the title on top and the
 * value with its units below, and opens the graph screen when a row is tapped. newInstance puts
 * the device id into the arguments, and onCreateView reads it back. onCreateView copies the unit's
 * peripheries into a plain list inside a short-lived Realm instance, then binds that list to an
 * adapter. A tap builds one segment per periphery with prepareSegmentsForGraphs and hands
 * GraphActivity the whole list, the tapped segment and the device.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.peripheries;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.HRVFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeriphery;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The peripheries (sensors) of a stored HRV unit with their values; a tap opens the graph of the
 * periphery.
 */
public class HeatingUnitPeripheriesFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the device id and onCreateView reads it back.
     */
    private static final String DEVICE_ID = "cz.talsazo.myjablotron.fragments.heatingUnits.hrv.peripheries.HeatingUnitPeripheriesFragment.DEVICE_ID";

    /**
     * The id is kept as a string, but the click handler parses it with Integer.valueOf, so it must
     * hold a decimal integer.
     */
    public static HeatingUnitPeripheriesFragment newInstance(String deviceId) {
        HeatingUnitPeripheriesFragment fragment = new HeatingUnitPeripheriesFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One thermometer segment per periphery, carrying the units of every periphery type for the
     * graph's axis.
     */
    public static List<Segment> prepareSegmentsForGraphs(int deviceId, List<HeatingUnitHRVPeriphery> peripheries) {
        List<Segment> segments = new ArrayList<>();
        // One units map is built from the whole list, and the same map instance is given to every
        // segment, so each graph can label any periphery type.
        HashMap<String, String> units = HRVFragment.makeUnitsMapForGraph(peripheries);
        // Segments follow the list's order, so index n of the result belongs to list position n;
        // the click handler relies on this to pick the tapped segment.
        for (HeatingUnitHRVPeriphery periphery : peripheries) {
            Segment segment = new Segment();
            segment.type = Segment.SegmentType.thermometer;
            segment.deviceId = deviceId;
            // The segment's serverId takes the periphery's id.
            segment.serverId = periphery.id;
            segment.name = periphery.title;
            segment.hrvPeripheryType = periphery.type;
            segment.hrvPeripheryUnits = units;
            segments.add(segment);
        }
        return segments;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final String deviceId = getArguments().getString(DEVICE_ID);
        ListView listView = new ListView(getContext());

        // The Realm instance is opened only for this query, and the finally block closes it even
        // if the lookup throws.
        Realm realm = Realm.getDefaultInstance();
        // A plain list outlives the Realm instance and is shared by the adapter and the click
        // handler; it stays empty when nothing is found, which gives an empty list view.
        final List<HeatingUnitHRVPeriphery> peripheries = new ArrayList<>();
        try {
            HeatingUnitDevice device = realm.where(HeatingUnitDevice.class).equalTo("id", deviceId).findFirst();
            // An id with no stored device, or an HRV view without peripheries, leaves the list
            // empty.
            if (device != null && HeatingUnitHRVFactory.getHeatingUnitHRV(device).peripheries != null) {
                peripheries.addAll(HeatingUnitHRVFactory.getHeatingUnitHRV(device).peripheries);
            }
        } finally {
            realm.close();
        }

        // simple_list_item_2 provides text1 and text2; naming text1 here lets the base adapter
        // fill it before getView overwrites it with the title.
        listView.setAdapter(new ArrayAdapter<HeatingUnitHRVPeriphery>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, peripheries) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // super.getView reuses convertView or inflates the two-line layout, then writes
                // the item's toString() into text1.
                View view = super.getView(position, convertView, parent);
                HeatingUnitHRVPeriphery periphery = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(periphery.title);
                HeatingUnitPeripheryExtendedPropertiesBase properties = periphery.getProperties();
                // The second line is Utils.formatValue(value, 1), a space and the units, with an
                // empty units part when they are null; with no properties or no value the line is
                // blank.
                String value = properties != null && properties.value != null
                        ? Utils.formatValue(properties.value, 1) + " " + (properties.units != null ? properties.units : "")
                        : "";
                ((TextView) view.findViewById(android.R.id.text2)).setText(value);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The device and the segments are looked up again on each tap, using the same
                // parsed id.
                Device graphDevice = DeviceMeta.getDevice(Integer.valueOf(deviceId));
                // Segments are rebuilt from the same list the adapter shows, so
                // segments.get(position) is the tapped periphery's segment.
                List<Segment> segments = prepareSegmentsForGraphs(Integer.valueOf(deviceId), peripheries);
                // The segment list is passed as Serializable; prepareSegmentsForGraphs returns an
                // ArrayList, which is serializable.
                startActivity(new Intent(getContext(), GraphActivity.class)
                        .putExtra("segment", segments.get(position))
                        .putExtra("device", graphDevice)
                        .putExtra("segments", (Serializable) segments)
                        .putExtra("graphType", GraphFragment.GraphType.thermometer));
            }
        });
        return listView;
    }
}
