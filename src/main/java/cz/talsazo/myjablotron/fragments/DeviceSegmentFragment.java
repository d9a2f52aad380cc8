/*
 * Lists the segments of one type that belong to the host activity's device, and lets the user
 * control them or open their graphs. The host must implement DeviceInterface, which supplies the
 * Device, and SegmentControlView, which is cast from the same field for control calls. A cursor
 * loader from SegmentMeta feeds SegmentAdapter. When the cursor has rows, the adapter pads them
 * with one blank item at each end and binds each row to a Segment stored in the row's tag. Taps on
 * a row's left or right container go through onClick to JASegmentController. Taps on the whole row
 * go to onItemClick, which opens a graph or a time picker depending on the segment type.
 */
package cz.talsazo.myjablotron.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.auth.segmentControl.JASegmentController;
import cz.talsazo.myjablotron.auth.segmentControl.SegmentControlView;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.AthosTimePicker;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

import net.jablonet.mobile.R;

public class DeviceSegmentFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message shown when the adapter reports no items. Its text is chosen per segment type and
     * permission in onCreateView, and it is kept hidden until the first load finishes.
     */
    private TextView emptyTextView;

    /**
     * Parent id taken from the arguments. Only the keyboard loader in onCreateLoader filters by
     * it.
     */
    private int groupId;
    /**
     * The host activity, cast in onAttach. It is used both for the Device and, cast again, as the
     * SegmentControlView that control calls report to.
     */
    private DeviceInterface deviceInterface;

    private SegmentAdapter adapter;
    /**
     * Segment type this fragment lists. It picks the loader query, the empty message, the row
     * layout in SegmentAdapter and the bind routine.
     */
    private Segment.SegmentType type;
    NonScrollableListView listView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param groupId Pouze děti s daným parentID
     * @param type Pouze děti s daným typem
     * @return Segment fragment
     */
    public static DeviceSegmentFragment newInstance(int groupId, Segment.SegmentType type) {
        DeviceSegmentFragment fragment = new DeviceSegmentFragment();
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        // The enum travels as a Serializable and is cast back in onCreate, so the key "type" must
        // stay the same in both places.
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments are re-created through the no-argument constructor, so all setup data must come
     * from the arguments bundle set in newInstance.
     */
    public DeviceSegmentFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by newInstance; a fragment built directly with the constructor has
        // none, and this line fails.
        this.groupId = getArguments().getInt("groupId");
        this.type = (Segment.SegmentType) getArguments().getSerializable("type");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface, or this cast throws
        // ClassCastException. onClick and onItemClick also cast it to SegmentControlView.
        deviceInterface = (DeviceInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_segment, parent, false);

        listView = view.findViewById(android.R.id.list);
        // deviceInterface is set in onAttach, which runs before onCreateView, so the Device is
        // available here. The adapter starts with no cursor and gets one in onLoadFinished.
        adapter = new SegmentAdapter(getActivity(), type, this, deviceInterface.getDevice());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // One dummy layout goes above and one below the rows, as list header and footer views.
        // These come on top of the blank padding items that SegmentAdapter adds itself.
        listView.addHeaderView(inflater.inflate(R.layout.fragment_device_segment_dummy, null, false));
        listView.addFooterView(inflater.inflate(R.layout.fragment_device_segment_dummy, null, false));

        emptyTextView = view.findViewById(android.R.id.empty);
        // Hidden here so the message does not show while the first query is still running.
        // onLoadFinished makes it visible and hands it to the list.
        emptyTextView.setVisibility(View.GONE);
        switch (type) {
            // Each permissioned type shows either a "not installed or not available" message or a
            // "no permissions" message, depending on the Device permission flag for that type.
            case keyboard:
                if (deviceInterface.getDevice().permissionControlsKeyboards) {
                    emptyTextView.setText(R.string.devices_detail_message_keyboard_not_installed);
                } else {
                    emptyTextView.setText(R.string.devices_detail_message_keyboards_no_permissions);
                }
                break;
            case electrometer:
                if (deviceInterface.getDevice().permissionControlsMeters) {
                    emptyTextView.setText(R.string.devices_detail_message_electrometer_not_installed);
                } else {
                    emptyTextView.setText(R.string.devices_detail_message_meters_no_permissions);
                }
                break;
            case thermometer:
                listView.setScrollable(false);
                if (deviceInterface.getDevice().permissionControlsThermometers) {
                    emptyTextView.setText(R.string.devices_detail_message_thermometer_not_installed);
                } else {
                    emptyTextView.setText(R.string.devices_detail_message_thermometers_no_permissions);
                }
                break;
            case pgm:
                if (deviceInterface.getDevice().permissionControlsPgs) {
                    emptyTextView.setText(R.string.devices_detail_message_outputs_not_available);
                } else {
                    emptyTextView.setText(R.string.devices_detail_message_outputs_no_permissions);
                }
                break;
            case section:
                if (deviceInterface.getDevice().permissionControlsSections) {
                    emptyTextView.setText(R.string.devices_detail_message_sections_not_available);
                } else {
                    emptyTextView.setText(R.string.devices_detail_message_sections_no_permissions);
                }
                break;
            // Input and output lists only get the scrolling change and keep the layout's default
            // empty text. Aux has no case here, so it keeps the default as well.
            case input:
            case output:
                listView.setScrollable(false);
                break;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prepare the loader
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Keyboards are the only type narrowed to the groupId child set. All other types query
        // every segment of that type for the device's serverId.
        if(type != Segment.SegmentType.keyboard) {
            return SegmentMeta.getLoader(getActivity(), type, deviceInterface.getDevice().serverId, false);
        } else {
            return SegmentMeta.getLoader(getActivity(), type, deviceInterface.getDevice().serverId,groupId, false);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter now reads the loader's cursor. swapCursor does not close the old cursor,
        // which stays with the loader.
        adapter.swapCursor(data);
        emptyTextView.setVisibility(View.VISIBLE);
        // From here on the ListView shows the empty view whenever the adapter is empty. That
        // happens when the cursor has no rows, because getCount then returns 0 rather than the two
        // padding items.
        listView.setEmptyView(emptyTextView);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is about to release, so no row
        // binds from a closed cursor.
        adapter.swapCursor(null);

    }

    @Override
    public void onClick(View v) {
        // The clicked view is a left or right container whose direct parent is the row view tagged
        // with its Segment in bindView. A container nested deeper would not find the tag.
        View row = (View) v.getParent();
        Segment segment = (Segment) row.getTag();

        if (!Utils.isControlable(segment)) {
            // Slot není ovladatelný přes apku
            return;
        }

        // Reached only for segments that Utils.isControlable accepts, so rows whose listeners
        // remain from an earlier binding are still filtered here.
        controlSegment(segment, v);
    }

    private void controlSegment(Segment segment, View v) {

        Segment.SegmentState segmentState = null;
        // The left container asks for the segment's next unset state and the right container for
        // its next set state. Any other view id leaves segmentState null and passes it on as is.
        switch (v.getId()) {
            case R.id.leftSegmentContainer:
                segmentState = segment.nextUnsetState;
                break;
            case R.id.rightSegmentContainer:
                segmentState = segment.nextSetState;
                break;
        }

        // The same host object is cast to SegmentControlView, so the activity must implement that
        // interface as well as DeviceInterface.
        JASegmentController.startControl(segment, segmentState, (SegmentControlView) deviceInterface);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Segment is read from the row tag rather than looked up by position, so the list
        // header and footer and the adapter's padding items do not shift which segment is used.
        Segment segment = (Segment) view.getTag();

        if (!Utils.isControlable(segment)) {
            // Slot není ovladatelný přes apku
            return;
        }

        // Only thermometer, electrometer and aux rows react to a row tap. Other types fall through
        // with no action.
        switch (segment.type) {
            case thermometer:
                startActivity(new Intent(getActivity(), GraphActivity.class)
                        .putExtra("segment", segment)
                        .putExtra("device", deviceInterface.getDevice())
                        .putExtra("graphType", GraphFragment.GraphType.thermometer));
                break;
            case electrometer:
                Device device = deviceInterface.getDevice();
                // Fetches every electrometer segment of the device, so the graph screen gets the
                // tapped segment plus all its siblings.
                List<Segment> segments = SegmentMeta.getSegments(device.serverId, Segment.SegmentType.electrometer);

                Intent intent = new Intent(getContext(), GraphActivity.class);
                intent.putExtra("segment", segment);
                // The list is cast to Serializable to fit into the Intent extra, so the List that
                // SegmentMeta returns must be serializable at runtime.
                intent.putExtra("segments", (Serializable) segments);
                intent.putExtra("device", device);
                intent.putExtra("graphType", GraphFragment.GraphType.electricity);
                startActivity(intent);
                break;

            case aux:
                AthosTimePicker picker = new AthosTimePicker();
                picker.setListener(new OnDialogEndListener() {
                    @Override
                    public void onDialogEnd(Object data) {
                        // The picker's result arrives as an Object and is unboxed to a long here,
                        // so the picker must deliver a Long.
                        long time = (long) data;

                        // Aux control always requests the set state, together with the picked
                        // time.
                        JASegmentController.startControl(segment, Segment.SegmentState.set, time,(SegmentControlView) deviceInterface);
                    }

                    @Override
                    public void onDialogCancel() {}
                });
                picker.show(getFragmentManager(), "athosTimePicker");

        }
    }

    /**
     * Cursor adapter that adds a blank item before and after the cursor rows whenever there is at
     * least one row. Example: 3 rows give getCount 5; positions 0 and 4 are blank, and positions 1
     * to 3 map to cursor rows 0 to 2. The layout and bind routine depend on the fragment's type
     * and on the device type.
     */
    static class SegmentAdapter extends CursorAdapter {

        public LayoutInflater inflater;
        private Context context;
        private Segment.SegmentType type;
        public View.OnClickListener listener;
        private Device device;


        SegmentAdapter(Context context, Segment.SegmentType type, View.OnClickListener l, Device device) {
            // Starts with no cursor and with the CursorAdapter auto-requery flag off. Data arrives
            // only through swapCursor from the loader callbacks.
            super(context, null, false);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.type = type;
            listener = l;
            this.device = device;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Output, pgm, section and keyboard rows share one layout, so their bind routines must
            // look up the same view ids. Any type not listed gets a bare View.
            switch(type) {
                case thermometer:
                    return inflater.inflate(R.layout.item_device_thermo, parent, false);

                case electrometer:
                    return inflater.inflate(R.layout.item_device_energy, parent, false);
                case section:
                case keyboard:
                    return inflater.inflate(R.layout.item_device_segment, parent, false);

                case output:
                case pgm:
                    return inflater.inflate(R.layout.item_device_segment, parent, false);

                case input:
                    return inflater.inflate(R.layout.item_input_segment, parent, false);

                case aux:
                    return inflater.inflate(R.layout.item_device_aux, parent, false);

                default:
                    return new View(context);
            }

        }

        @Override
        public Object getItem(int position) {
            // Padding positions have no data item, and cursor positions are shifted down by one.
            // For example, position 1 returns cursor row 0.
            if(position == 0 || position == getCount() - 1) {
                return null;
            } else {
                return super.getItem(position - 1);
            }
        }

        @Override
        public long getItemId(int position) {
            if(position == 0 || position == getCount() - 1) {
                // Padding positions report id -1, and cursor positions use the id of the row one
                // below them.
                return -1L;
            } else {
                return super.getItemId(position - 1);
            }
        }

        @Override
        public int getCount() {
            // An empty cursor yields 0 instead of 2, so no padding shows and the ListView can show
            // the empty view.
            int count = super.getCount();
            if(count == 0) {
                return 0;
            } else {
                return count + 2; // + header + footer
            }
        }

        @Override
        public int getViewTypeCount() {
            // View type 1 marks padding items and type 0 marks cursor rows. Keeping them apart
            // stops the recycler from handing a blank View to bindView, where the findViewById
            // lookups would return null.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0 || position == getCount() - 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isEnabled(int position) {
            if(position == 0 || position == getCount() - 1) {
                return false;
            } else {
                Cursor cursor = getCursor();
                // This moves the shared cursor to position - 1. getView repositions the cursor
                // itself before binding, so it does not depend on where this call leaves it.
                cursor.moveToPosition(position - 1);
                Segment segment = SegmentMeta.make(cursor);

                // Thermometer and electrometer rows are always tappable because they open graphs.
                // Every other row is tappable only when its segment is controllable.
                switch(segment.type) {
                    case thermometer:
                    case electrometer:
                        return true;
                }

                return segment.isControllable;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(getItemViewType(position) == 1) {
                // A padding position reuses a recycled blank view when one is given and creates an
                // empty View otherwise.
                return (convertView == null) ? new View(context) : convertView;
            } else {
                // The shifted position makes CursorAdapter move to cursor row position - 1 and
                // call newView and bindView for it. Example: position 2 binds cursor row 1.
                return super.getView(position - 1, convertView, parent);
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            Segment segment = SegmentMeta.make(cursor);
            // The tag is how onClick and onItemClick later find the Segment for this row.
            view.setTag(segment);

            // GD02 and GD04K devices use one shared bind routine for every segment type, and the
            // fragment type is not checked for them.
            if (device.type == Device.DeviceType.GD02 || device.type == Device.DeviceType.GD04K) {
                 setupGD02Item(view, segment);
            } else {
                switch (type) {
                    case section:
                    case keyboard:
                        // Section and keyboard lists can contain pgm-subtype segments, which use
                        // the pgm icons inside the same layout.
                        if (segment.subtype.equals(Segment.SegmentSubtype.pgm)) {
                            setupPgmItem(view, segment);
                        } else {
                            setupSectionItem(view, segment);
                        }
                        break;
                    case aux:
                        setupAuxItem(view,segment);
                        break;
                    case pgm:
                        setupPgmItem(view, segment);
                        break;
                    case thermometer:
                        setupThermoItem(view, segment);
                        break;
                    case electrometer:
                        setupElectroItem(view, segment);
                        break;
                    case input:
                        setupInputItem(view, segment);
                        break;
                    case output:
                        setupOutputItem(view, segment);
                        break;
                }
            }
        }

        private void setupGD02Item(View view, Segment segment) {

            View waitingContainer = view.findViewById(R.id.segmentWaitingContainer);
            // While loading, only the waiting overlay is shown, and the method returns before the
            // name, icons and listeners are touched, so those keep their values from the last
            // binding of this view.
            if(segment.isLoading) {
                waitingContainer.setVisibility(View.VISIBLE);
                return;
            } else {
                waitingContainer.setVisibility(View.GONE);
            }

            // Name
            TextView nameView = view.findViewById(R.id.segmentName);
            nameView.setText(segment.name);

            // imgLeft and bgLeft are bound to the right-side views, and imgRight and bgRight to
            // the left-side views. Non-output segments only ever update the right-side pair.
            ImageView imgLeft = view.findViewById(R.id.rightSegmentImg);
            ImageView bgLeft = view.findViewById(R.id.rightSegmentBcg);
            ImageView imgRight = view.findViewById(R.id.leftSegmentImg);
            ImageView bgRight = view.findViewById(R.id.leftSegmentBcg);

            // BG + Img
            switch(segment.state) {
                case unset:
                case partialSet:
                    // For outputs, unset and partialSet highlight the left side in green and grey
                    // out the right side; set does the opposite in red; none and unknown grey out
                    // both. Other types change only the right-side icon, which is green, red or
                    // grey.
                    if (segment.type == Segment.SegmentType.output) {
                        imgRight.setImageResource(R.drawable.icon_segment_switch_off_1080);
                        bgRight.setBackgroundResource(R.drawable.icon_segment_bg_green_1080);
                        imgLeft.setImageResource(R.drawable.icon_segment_switch_on_disabled_1080);
                        bgLeft.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                    } else {
                        imgLeft.setImageResource(R.drawable.icon_segment_switch_off_disabled_1080);
                        bgLeft.setBackgroundResource(R.drawable.icon_segment_bg_green_1080);
                    }
                    break;
                case set:
                    if (segment.type ==  Segment.SegmentType.output) {
                        bgRight.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                        imgRight.setImageResource(R.drawable.icon_segment_switch_off_disabled_1080);
                        imgLeft.setImageResource(R.drawable.icon_segment_switch_on_1080);
                        bgLeft.setBackgroundResource(R.drawable.icon_segment_bg_red_1080);
                    } else {
                        imgLeft.setImageResource(R.drawable.icon_segment_switch_on_1080);
                        bgLeft.setBackgroundResource(R.drawable.icon_segment_bg_red_1080);
                    }
                    break;
                case none:
                case unknown:
                    if (segment.type == Segment.SegmentType.output) {
                        bgRight.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                        imgRight.setImageResource(R.drawable.icon_segment_switch_off_disabled_1080);
                        bgLeft.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                        imgLeft.setImageResource(R.drawable.icon_segment_switch_on_disabled_1080);
                    } else {
                        bgLeft.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                        imgLeft.setImageResource(R.drawable.icon_segment_switch_on_disabled_1080);
                    }
                    break;
            }

            switch(segment.status) {
                case ready:
                    View click = null;
                    click = view.findViewById(R.id.leftSegmentContainer);
                    // The null checks let this routine bind layouts that lack one or both
                    // containers, since GD02 devices use it for every segment type.
                    if(click != null) {
                        click.setOnClickListener(listener);
                    }
                    click = view.findViewById(R.id.rightSegmentContainer);
                    if(click != null) {
                        click.setOnClickListener(listener);
                    }
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    // Disabled and unknown rows are dimmed to 30% opacity. No listener is attached
                    // here, but one attached in an earlier binding of a recycled view stays in
                    // place.
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }
        }

        private void setupAuxItem(View view, Segment segment) {

            // Name
            TextView nameView = view.findViewById(R.id.itemDeviceAuxText);
            nameView.setText(segment.name);

            View loadingView = view.findViewById(R.id.segmentWaitingContainer);
            // Unlike the switch-style rows, aux rows keep binding while loading, so the name and
            // opacity stay current under the overlay.
            if(segment.isLoading) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }

            switch(segment.status) {
                case ready:
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }
        }

        private void setupThermoItem(View view, Segment segment) {
            // Name
            TextView nameView = view.findViewById(R.id.itemThermoName);
            nameView.setText(segment.name);

            // Time

            TextView timeView = view.findViewById(R.id.itemThermoTime);
            // A negative time means there is no reading time. INVISIBLE hides the text but keeps
            // its space, so the row layout does not shift.
            if(segment.time < 0) {
                timeView.setVisibility(View.INVISIBLE);
            } else {
                timeView.setText(TextHelper.formatTime(segment.time, 0L));
                timeView.setVisibility(View.VISIBLE);
            }
            Segment.SegmentInformation info = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.temperature);
            // Without a temperature reading the method returns here, so the value, unit and
            // opacity keep whatever a previous binding of this recycled view set.
            if(info == null) {
                return;
            }
            // Number
            NumberFormat formatter = NumberFormat.getInstance();
            // Formatted with the default locale's number format, so separators follow the device
            // locale; 21.5 shows as "21,5" under a Czech locale.
            String valueString = formatter.format(info.value);
            TextView valueView = view.findViewById(R.id.itemThermoValue);
            valueView.setText(valueString);
            // Unit
            TextView unitView = view.findViewById(R.id.itemThermoUnit);
            unitView.setText(info.unit);

            switch(segment.status) {
                case ready:
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }
        }

        private void setupElectroItem(View view, Segment segment) {
            // Name
            TextView nameView = view.findViewById(R.id.itemEnergyName);
            nameView.setText(segment.name);

            // Time
            TextView timeView = view.findViewById(R.id.itemEnergyTime);
            if(segment.time < 0) {
                timeView.setVisibility(View.INVISIBLE);
            } else {
                timeView.setText(TextHelper.formatTime(segment.time, 0L));
                timeView.setVisibility(View.VISIBLE);
            }

            Segment.SegmentInformation infoLow = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.lowTariff);
            Segment.SegmentInformation infoHigh = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.highTariff);

            // Exactly one decimal place, rounded half-even. For example, 1234.56 becomes "1,234.6"
            // under an English locale.
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);

            // Number 1
            if(infoLow != null && infoHigh != null) {
                // When both tariffs are present, the single value line is hidden and each tariff
                // gets its own line.
                View singleLine = view.findViewById(R.id.itemEnergyValue);
                singleLine.setVisibility(View.GONE);
                TextView valueView = view.findViewById(R.id.itemEnergyValue1);
                valueView.setVisibility(View.VISIBLE);
                valueView.setText(formatEnergyValue(formatter.format(infoLow.value), infoLow.unit));
                valueView = view.findViewById(R.id.itemEnergyValue2);
                valueView.setVisibility(View.VISIBLE);
                valueView.setText(formatEnergyValue(formatter.format(infoHigh.value), infoHigh.unit));
            } else {
                TextView valueView = view.findViewById(R.id.itemEnergyValue);
                valueView.setVisibility(View.VISIBLE);
                // The low tariff wins when only one is present. With neither present, the single
                // line stays visible but keeps its previous text.
                if(infoLow != null) {
                    valueView.setText(formatEnergyValue(formatter.format(infoLow.value), infoLow.unit));
                } else if(infoHigh != null) {
                    valueView.setText(formatEnergyValue(formatter.format(infoHigh.value), infoHigh.unit));
                }
                view.findViewById(R.id.itemEnergyValue1).setVisibility(View.GONE);
                view.findViewById(R.id.itemEnergyValue2).setVisibility(View.GONE);
            }
            switch(segment.status) {
                case ready:
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }
        }

        private CharSequence formatEnergyValue(String value, String unit) {
            // The unit is wrapped in "##" markers so TextHelper can give the text between them the
            // subtle color. For value "12.0" and unit "kWh" the input string is "12.0 ##kWh##".
            return TextHelper.setSpanBetweenTokens(value + " " + "##" + unit + "##", "##",
                    new ForegroundColorSpan(ContextCompat.getColor(context, kswr.libs.views.R.color.App_Element_Fe_Subtle)));
        }

        private void setupInputItem(View view, Segment segment) {


            // As in the GD02 routine, a loading row shows only the overlay and returns, leaving
            // the rest of the row as it was last bound.
            View waitingContainer = view.findViewById(R.id.segmentWaitingContainer);
            if (segment.isLoading) {
                waitingContainer.setVisibility(View.VISIBLE);
                return;
            } else {
                waitingContainer.setVisibility(View.GONE);
            }

            // Name
            TextView nameView = view.findViewById(R.id.segmentName);
            nameView.setText(segment.name);

            // Input rows show state only on the right-side icon: green when unset or partially
            // set, red when set, grey when none or unknown.
            ImageView img = view.findViewById(R.id.rightSegmentImg);
            ImageView bg = view.findViewById(R.id.rightSegmentBcg);

            // BG + Img
            switch (segment.state) {
                case unset:
                case partialSet:
                    img.setImageResource(R.drawable.icon_segment_switch_off_disabled_1080);
                    bg.setBackgroundResource(R.drawable.icon_segment_bg_green_1080);
                    break;
                case set:

                    img.setImageResource(R.drawable.icon_segment_switch_on_1080);
                    bg.setBackgroundResource(R.drawable.icon_segment_bg_red_1080);

                    break;
                case none:
                case unknown:

                    bg.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                    img.setImageResource(R.drawable.icon_segment_switch_on_disabled_1080);

                    break;
            }

            switch(segment.status) {
                case ready:
                    // There is no null check, so the input layout must contain both containers or
                    // this throws. onClick maps them to the next unset and next set states.
                    view.findViewById(R.id.leftSegmentContainer).setOnClickListener(listener);
                    view.findViewById(R.id.rightSegmentContainer).setOnClickListener(listener);
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }

        }

        private void setupOutputItem(View view, Segment segment) {

            View waitingContainer = view.findViewById(R.id.segmentWaitingContainer);
            if (segment.isLoading) {
                waitingContainer.setVisibility(View.VISIBLE);
                return;
            } else {
                waitingContainer.setVisibility(View.GONE);
            }

            // Name
            TextView nameView = view.findViewById(R.id.segmentName);
            nameView.setText(segment.name);

            // The "On" variables are the left-side views and the "Off" variables the right-side
            // views.
            ImageView imgOn = view.findViewById(R.id.leftSegmentImg);
            ImageView imgOff = view.findViewById(R.id.rightSegmentImg);
            ImageView bgOn = view.findViewById(R.id.leftSegmentBcg);
            ImageView bgOff = view.findViewById(R.id.rightSegmentBcg);


            // BG + Img
            switch (segment.state) {
                // Unset and partialSet highlight the left side in green, set highlights the right
                // side in red, and none or unknown grey out both.
                case unset:
                case partialSet:
                    imgOn.setImageResource(R.drawable.icon_segment_switch_off_1080);
                    bgOn.setBackgroundResource(R.drawable.icon_segment_bg_green_1080);
                    imgOff.setImageResource(R.drawable.icon_segment_switch_on_disabled_1080);
                    bgOff.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);

                    break;
                case set:
                    bgOn.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                    imgOn.setImageResource(R.drawable.icon_segment_switch_off_disabled_1080);
                    imgOff.setImageResource(R.drawable.icon_segment_switch_on_1080);
                    bgOff.setBackgroundResource(R.drawable.icon_segment_bg_red_1080);

                    break;
                case none:
                case unknown:
                    bgOn.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                    imgOn.setImageResource(R.drawable.icon_segment_switch_off_disabled_1080);

                    bgOff.setBackgroundResource(R.drawable.icon_segment_bg_disabled_1080);
                    imgOff.setImageResource(R.drawable.icon_segment_switch_on_disabled_1080);

                    break;
            }


            switch(segment.status) {
                case ready:
                    // Tapping left requests nextUnsetState and tapping right requests nextSetState
                    // (see controlSegment). This holds only for rows bound as ready.
                    view.findViewById(R.id.leftSegmentContainer).setOnClickListener(listener);
                    view.findViewById(R.id.rightSegmentContainer).setOnClickListener(listener);
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }

        }

        private void setupPgmItem(View view, Segment segment) {

            View waitingContainer = view.findViewById(R.id.segmentWaitingContainer);
            // Pgm rows keep binding while loading, so name, icons and listeners are refreshed
            // under the overlay.
            if(segment.isLoading) {
                waitingContainer.setVisibility(View.VISIBLE);
            } else {
                waitingContainer.setVisibility(View.GONE);
            }

            // Name
            TextView nameView = view.findViewById(R.id.segmentName);
            nameView.setText(segment.name);

            ImageView imgOn = view.findViewById(R.id.leftSegmentImg);
            ImageView imgOff = view.findViewById(R.id.rightSegmentImg);
            ImageView bgOn = view.findViewById(R.id.leftSegmentBcg);
            ImageView bgOff = view.findViewById(R.id.rightSegmentBcg);
            // Clears any image on both background views, since only the icon views carry pgm state
            // here, and section and pgm rows share this layout.
            bgOn.setImageDrawable(null);
            bgOff.setImageDrawable(null);


            // BG + Img
            switch(segment.state) {
                // partialSet is shown the same as unset, with the left icon active. Set activates
                // the right icon, and none or unknown leave both inactive.
                case unset:
                case partialSet:
                    imgOn.setImageResource(R.drawable.ic_segment_off_active);
                    imgOff.setImageResource(R.drawable.ic_segment_on_inactive);
                    break;
                case set:
                    imgOn.setImageResource(R.drawable.ic_segment_off_inactive);
                    imgOff.setImageResource(R.drawable.ic_segment_on_active);
                    break;
                case none:
                case unknown:
                    imgOn.setImageResource(R.drawable.ic_segment_off_inactive);
                    imgOff.setImageResource(R.drawable.ic_segment_on_inactive);
                    break;
            }


            switch(segment.status) {
                case ready:
                    view.findViewById(R.id.leftSegmentContainer).setOnClickListener(listener);
                    view.findViewById(R.id.rightSegmentContainer).setOnClickListener(listener);
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }
        }

        private void setupSectionItem(View view, Segment segment) {

            View waitingContainer = view.findViewById(R.id.segmentWaitingContainer);
            // Section rows also keep binding while loading instead of returning early.
            if(segment.isLoading) {
                waitingContainer.setVisibility(View.VISIBLE);
            } else {
                waitingContainer.setVisibility(View.GONE);
            }

            // Name
            TextView nameView = view.findViewById(R.id.segmentName);
            nameView.setText(segment.name);

            ImageView imgOn = view.findViewById(R.id.leftSegmentImg);
            ImageView imgOff = view.findViewById(R.id.rightSegmentImg);
            ImageView bgOn = view.findViewById(R.id.leftSegmentBcg);
            ImageView bgOff = view.findViewById(R.id.rightSegmentBcg);
            // Removes background images, as in setupPgmItem, because this layout is shared with
            // pgm rows in section and keyboard lists.
            bgOn.setImageDrawable(null);
            bgOff.setImageDrawable(null);

            // BG + Img
            switch(segment.state) {
                case unset:
                    imgOn.setImageResource(R.drawable.ic_segment_unlock_active);
                    imgOff.setImageResource(R.drawable.ic_segment_lock_inactive);
                    break;
                case set:
                    imgOn.setImageResource(R.drawable.ic_segment_unlock_inactive);
                    imgOff.setImageResource(R.drawable.ic_segment_lock_active);
                    break;
                // Only sections give partialSet its own icon (semi-locked on the right). The left
                // unlock icon is then inactive, as it is when the section is set.
                case partialSet:
                    imgOn.setImageResource(R.drawable.ic_segment_unlock_inactive);
                    imgOff.setImageResource(R.drawable.ic_segment_semi_locked);
                    break;
                case none:
                case unknown:
                    imgOn.setImageResource(R.drawable.ic_segment_unlock_inactive);
                    imgOff.setImageResource(R.drawable.ic_segment_lock_inactive);
                    break;
            }


            switch(segment.status) {
                case ready:
                    view.findViewById(R.id.leftSegmentContainer).setOnClickListener(listener);
                    view.findViewById(R.id.rightSegmentContainer).setOnClickListener(listener);
                    // Ready rows stop any animation still running on the view before being shown
                    // at full opacity.
                    view.clearAnimation();
                    view.setAlpha(1.0f);
                    break;
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.0f);
            }
        }

    }

}
