/*
 * Builds the filter drawer for a graph screen, with zoom buttons, an options list, a segment list
 * and, for electricity graphs only, a units list. The segment list comes in through the fragment
 * arguments and is restored from saved state when the fragment is recreated. Each user choice is
 * forwarded to the host activity, which must implement OnDrawerChangeState and is also cast to
 * GraphActivity. Every choice except "compare with" then asks the host to close the right drawer.
 * onAttach must run before onCreateView, because the setup methods read the stored activity.
 */
package cz.talsazo.myjablotron.fragments.graph;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.common.OnDrawerChangeState;
import cz.talsazo.myjablotron.model.Segment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.jablonet.mobile.R;

public class GraphFilterFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    //CONSTANTS AND VARIABLES//////////////////////////////////////////////////////////////////////////////////////////////////////////

    private OnDrawerChangeState mOnDrawerChangeState;
    /**
     * Set in onAttach and used as the Context for both adapters and the date picker dialog, and
     * cast to GraphActivity to read the graph type, segment and conversion.
     */
    private Activity activity;

    /**
     * Backs the devices list, whose adapter receives this same list, so a row position in
     * listDevices is also an index into it.
     */
    private ArrayList<Segment> segments;

    /**
     * Assigned in setupListeners; listUnits is hidden rather than filled when the graph type is
     * not electricity.
     */
    ListView listDevices;
    ListView listUnits;

    //EVENT HANDLERS///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

    }

    /**
     * Stores the list under the key "segments", which onCreateView reads back and
     * onSaveInstanceState writes again.
     */
    public static GraphFilterFragment newInstance(ArrayList<Segment> segments)
    {
        Bundle args = new Bundle();
        args.putSerializable("segments", segments);

        GraphFilterFragment fragment = new GraphFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * OnDrawerChangeState.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
        mOnDrawerChangeState = (OnDrawerChangeState) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflator.inflate(R.layout.filter_graph, container, false);

        // Saved state wins over the arguments, so after recreation the list saved in
        // onSaveInstanceState is used.
        if (savedInstanceState != null)
        {
            segments = (ArrayList<Segment>) savedInstanceState.getSerializable("segments");
        } else
        {
            segments = (ArrayList<Segment>) getArguments().getSerializable("segments");
        }

        // Runs after segments is assigned, because setupDevicesListView hands segments to its
        // adapter.
        setupListeners(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("segments", segments);
    }

    /**
     * Shared by the options list and the units list; getView picks the row layout from the parent
     * ListView's id.
     */
    private class OptionsAdapter extends BaseAdapter
    {

        private Context context;
        private List<String> listStrings;

        OptionsAdapter(List<String> listStrings, Context context)
        {
            this.listStrings = listStrings;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return listStrings.size();
        }

        @Override
        public String getItem(int position)
        {
            return listStrings.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0; the click listener works only with positions, so this does
            // not affect selection.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Row row;

            String str;

            // An options row is built only when no recycled view is offered. A unit row is always
            // built, because its layout depends on the current selection.
            if (convertView == null || parent.getId() == R.id.listUnits)
            {
                // The inflated rows get no parent, so their layout params come from the ListView
                // when they are added.
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                switch (parent.getId())
                {
                    // Options rows use the arrow layout, and their Row holder is stored as the tag
                    // so a recycled row can be refilled below without lookups.
                    case R.id.listOptions:

                        convertView = inflater.inflate(R.layout.simple_list_view_arrow, null);
                        row = new Row();
                        row.text = (TextView) convertView.findViewById(R.id.text1);
                        row.image = (ImageView) convertView.findViewById(androidx.media.R.id.icon);
                        convertView.setTag(row);

                        str = getItem(position);
                        row.text.setText(str);
                        break;

                    // Position 0 is the kWh conversion and position 1 the currency conversion. The
                    // row matching the activity's current conversion gets the checked layout, for
                    // example currency gives a plain row 0 and a checked row 1. setupUnitsListView
                    // supplies at most two entries, so only these positions occur.
                    case R.id.listUnits:

                        switch (position)
                        {
                            case 0:
                                if (((GraphActivity) context).conversion == GraphFragment.GrafConversion.kwh)
                                {
                                    convertView = inflater.inflate(R.layout.simple_list_view_checked, null);
                                } else
                                {
                                    convertView = inflater.inflate(R.layout.simple_list_view, null);
                                }
                                break;

                            case 1:
                                if (((GraphActivity) context).conversion == GraphFragment.GrafConversion.currency)
                                {
                                    convertView = inflater.inflate(R.layout.simple_list_view_checked, null);
                                } else
                                {
                                    convertView = inflater.inflate(R.layout.simple_list_view, null);
                                }
                                break;
                        }

                        // Guards against a position with no matching case, where convertView stays
                        // as it came in, possibly null.
                        if (convertView != null)
                        {
                            TextView tv = (TextView) convertView.findViewById(R.id.text1);
                            if (tv != null)
                            {
                                tv.setText(listStrings.get(position));
                            }
                        }
                        break;
                }
            } else if (parent.getId() == R.id.listOptions)
            {
                // Recycled options row: the tag set when it was built holds the Row holder.
                row = (Row) convertView.getTag();
                row.text.setText(getItem(position));
            }

            return convertView;
        }


        /* View holder */

        private class Row
        {
            TextView text;
            ImageView image;
        }
    }

    /**
     * Builds the chosen date in GMT with the time set to 12:00:00, then asks the host to center
     * the graph on it. The year, month and day are read from the picker view rather than the
     * callback arguments.
     */
    private DatePickerDialog.OnDateSetListener mDatesetListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 12, 0, 0);
            mOnDrawerChangeState.changeGraphCenter(cal.getTime());
        }
    };

    /**
     * Routes a row click by the id of the list it came from, then by position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int pos, long id)
        {

            switch (parent.getId())
            {
                case R.id.listOptions:

                    switch (pos)
                    {
                        case 0: //today
                            // Passes null instead of a date, unlike the go-to-date path, which
                            // passes the picked Date.
                            mOnDrawerChangeState.changeGraphCenter(null);
                            break;

                        case 1: //goToData
                            // The dialog opens on today's date in the device's default time zone.
                            final Calendar c = Calendar.getInstance();

                            DatePickerDialog datePicker =
                                    new DatePickerDialog(activity, mDatesetListener,
                                            c.get(Calendar.YEAR),
                                            c.get(Calendar.MONTH),
                                            c.get(Calendar.DAY_OF_MONTH));

                            // Caps the picker at the current time, so a future date cannot be
                            // chosen.
                            datePicker.getDatePicker().setMaxDate(new Date().getTime());
                            datePicker.show();
                            break;

                        case 2: //compareWith
                            mOnDrawerChangeState.ChangeFragment();
                            break;

                        case 3: //settings
                            mOnDrawerChangeState.ElektroDeviceSettings(false);
                            break;
                    }
                    // "Compare with" keeps the drawer open; every other option requests garbage
                    // collection and closes it.
                    if (pos != 2)
                    {
                        System.gc();
                        mOnDrawerChangeState.disableRightDrawer();
                    }
                    break;
                // Positions match the order built in setupUnitsListView, with the first unit at 0
                // and the price unit at 1.
                case R.id.listUnits:

                    switch (pos)
                    {
                        case 0: // kwh
                            mOnDrawerChangeState.changeGraphConversion(GraphFragment.GrafConversion.kwh);
                            break;

                        case 1: // price
                            mOnDrawerChangeState.changeGraphConversion(GraphFragment.GrafConversion.currency);
                            break;
                    }
                    mOnDrawerChangeState.disableRightDrawer();
                    break;

                case R.id.listDevices:
                    // pos indexes segments directly, because GraphOptionsAdapter shows the same
                    // list in the same order.
                    mOnDrawerChangeState.changeDevice(segments.get(pos));
                    System.gc();
                    mOnDrawerChangeState.disableRightDrawer();
                    break;
            }
        }
    };

    /**
     * Swaps a button's background to the active circle on press and back on release, cancel or
     * outside. It always returns false, so the view's own click handling still runs.
     */
    private View.OnTouchListener btnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            int action = motionEvent.getAction();

            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundResource(R.drawable.icon_bg_circle_active_1080);
                    view.invalidate();
                    return false;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    view.setBackgroundResource(R.drawable.icon_bg_circle_1080);
                    view.invalidate();
                    return false;
            }

            return false;
        }
    };

    /**
     * Maps each zoom button id to a GraphZoomMode; any click, matched or not, then closes the
     * drawer.
     */
    private View.OnClickListener btnListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.btnDay:
                    mOnDrawerChangeState.changeGraphZoomMode(GraphFragment.GraphZoomMode.DAY);
                    break;

                case R.id.btnWeek:
                    mOnDrawerChangeState.changeGraphZoomMode(GraphFragment.GraphZoomMode.WEEK);
                    break;

                case R.id.btnMonth:
                    mOnDrawerChangeState.changeGraphZoomMode(GraphFragment.GraphZoomMode.MONTH);
                    break;

                case R.id.btnYear:
                    mOnDrawerChangeState.changeGraphZoomMode(GraphFragment.GraphZoomMode.YEAR);
                    break;
            }

            mOnDrawerChangeState.disableRightDrawer();
        }
    };

    //PRIVATE METHODS///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void setupOptionsListView(ListView listView)
    {
        // The order here must match the cases in itemClickListener: 0 today, 1 go to date, 2
        // compare with, 3 settings. Settings is added only for electricity graphs, so position 3
        // occurs only there.
        List<String> listStrings = new ArrayList<>();
        listStrings.add(activity.getString(R.string.devices_detail_chart_today));
        listStrings.add(activity.getString(R.string.devices_detail_chart_go_to_date));
        listStrings.add(activity.getString(R.string.devices_detail_chart_compare_with));
        if (((GraphActivity) activity).GetGraphType() == GraphFragment.GraphType.electricity)
        {
            listStrings.add(activity.getString(R.string.devices_detail_chart_show_settings));
        }

        OptionsAdapter optionsAdapter = new OptionsAdapter(listStrings, this.activity);
        listView.setAdapter(optionsAdapter);

        // The list's layout params must be RelativeLayout params or this cast throws; the height
        // is reset to WRAP_CONTENT.
        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(param);
    }

    private void setupUnitsListView(ListView listView)
    {
        List<String> listStrings = new ArrayList<>();

        // Units come from the segment currently shown by the activity.
        Segment segment = ((GraphActivity) activity).getSegment();

        if (segment.information.length > 0)
        {
            listStrings.add(segment.information[0].unit); // kWh
        }

        // The price unit is taken from the third entry when the first two share a unit, otherwise
        // from the second. For example, "kWh","kWh","EUR" gives kWh and EUR, "kWh","EUR" gives kWh
        // and EUR, and "kWh","kWh" gives kWh twice.
        if (segment.information.length > 2 && segment.information[0].unit.equals(segment.information[1].unit))
        {
            listStrings.add(segment.information[2].unit); // price
        } else if (segment.information.length > 1)
        {
            listStrings.add(segment.information[1].unit); // price
        }

        OptionsAdapter optionsAdapter = new OptionsAdapter(listStrings, this.activity);
        listView.setAdapter(optionsAdapter);

        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(param);
    }

    private void setupDevicesListView(ListView listView)
    {
        // useType 0 makes the adapter check the row whose serverId equals the activity's current
        // segment.
        GraphOptionsAdapter optionsAdapter = new GraphOptionsAdapter(segments, activity, 0);
        listView.setAdapter(optionsAdapter);

        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(param);
    }

    /**
     * Wires the zoom buttons and the three lists; the units list and its label are shown and
     * filled only for electricity graphs.
     */
    private void setupListeners(View view)
    {
        ImageButton btnDay = view.findViewById(R.id.btnDay);
        btnDay.setOnClickListener(btnListener);

        ImageButton btnWeek = view.findViewById(R.id.btnWeek);
        btnWeek.setOnClickListener(btnListener);

        ImageButton btnMonth = view.findViewById(R.id.btnMonth);
        btnMonth.setOnClickListener(btnListener);

        ImageButton btnYear = view.findViewById(R.id.btnYear);
        btnYear.setOnClickListener(btnListener);

        ListView listOptions = view.findViewById(R.id.listOptions);
        listOptions.setOnItemClickListener(itemClickListener);
        setupOptionsListView(listOptions);

        listDevices = view.findViewById(R.id.listDevices);
        listDevices.setOnItemClickListener(itemClickListener);
        setupDevicesListView(listDevices);

        listUnits = view.findViewById(R.id.listUnits);
        if (((GraphActivity) activity).GetGraphType() == GraphFragment.GraphType.electricity)
        {
            listUnits.setOnItemClickListener(itemClickListener);
            setupUnitsListView(listUnits);
        } else
        {
            listUnits.setVisibility(View.GONE);
            TextView textUnits = view.findViewById(R.id.textUnits);
            textUnits.setVisibility(View.GONE);
        }

        TextView textYear = view.findViewById(R.id.textYear);

        // Shows the current year in the device's default time zone.
        textYear.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Override
    public void onClick(View view)
    {

    }
}
