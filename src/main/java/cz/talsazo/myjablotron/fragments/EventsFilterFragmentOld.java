/*
 * Shows a history events filter with a date field that opens a date picker and a checklist of
 * event groups whose contents depend on the device type. Clicks on the date field, the search
 * button and the cancel button are forwarded to EventsFilterPresenterOld, which calls back through
 * the EventsFilterView methods to update the date text, close the drawer or reset the filter.
 * Checked groups live in the static checkedEvents list and the chosen date in HistoryModel's
 * static fields, so the state is shared beyond one fragment instance. The lifecycle order matters:
 * onAttach needs a host implementing two interfaces, onCreate must set deviceType before
 * onCreateView builds the list, and setUp must supply the drawer before hideFilterDialog runs.
 */
package cz.talsazo.myjablotron.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.history.EventsFilterPresenterOld;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class EventsFilterFragmentOld extends Fragment implements EventsFilterView {
    public static final String TAG = "EventsFilterFragmentOld";

    /**
     * Host activity seen as a HistoryInterface; assigned in onAttach from the attaching context.
     */
    private HistoryInterface historyFilter;

    private Device.DeviceType deviceType;
    private EventsFilterPresenterOld presenter;

    private DrawerLayout drawerLayout;
    private TextView dateView;
    private View searchBtn;
    private View cancelBtn;
    /**
     * When true, the group section labels are hidden and setupEvents empties the list, so only the
     * date can be chosen.
     */
    private boolean dateOnly;
    /**
     * Null until showDatePicker first runs; clearFilterData, setFilterView and refreshFilterView
     * check it before moving the dialog's date.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Date handed out by getActualDateSelection; reset to null by clearFilterData and by
     * refreshFilterView when no API date is set.
     */
    private Date userDateSelection;
    /**
     * Instance copy kept for the presenter through the getter and setter; the date view instead
     * shows the static HistoryModel.apiSelectedDateParameter.
     */
    private String apiSelectedDateParameter;
    private DeviceInterface deviceInterface;

    public EventsFilterFragmentOld() {

    }

    /**
     * Group selection code that refreshFilterView passes to presenter.checkFilterGroup.
     */
    public static int selectedEventGroups;
    /**
     * Shared with every instance and replaced with a new list of all groups each time a view is
     * created, so checks do not survive view recreation.
     */
    public static List<EventItem.EventGroup> checkedEvents ;
    /**
     * Boxed so that null can mean no date part chosen; clearFilterData sets all three back to
     * null.
     */
    public static Integer selectedYear;
    public static Integer selectedMonth;
    public static Integer selectedDay;
    /**
     * Null until onCreateView runs, which is why clearFilterData checks it before redrawing.
     */
    private EventsAdapter adapter;
    /**
     * Built by setupEvents; it backs the adapter rows and is the source that select-all copies
     * into checkedEvents.
     */
    private List<EventItem.EventGroup> allEvents;

    /**
     * Stores the device type and tapped date under the keys "deviceType" and "tapeddate"; without
     * a "dateonly" key, onCreate leaves dateOnly false.
     */
    public static EventsFilterFragmentOld newInstance(Device.DeviceType deviceType, Date tappedDate) {
        EventsFilterFragmentOld fragment = new EventsFilterFragmentOld();

        Bundle args = new Bundle();
        args.putSerializable("deviceType", deviceType);
        args.putSerializable("tapeddate", tappedDate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the two-argument factory, but also stores dateOnly under "dateonly", which onCreate
     * reads back.
     */
    public static EventsFilterFragmentOld newInstance(Device.DeviceType deviceType, Date tappedDate, boolean dateOnly) {
        EventsFilterFragmentOld fragment = new EventsFilterFragmentOld();

        Bundle args = new Bundle();
        args.putSerializable("deviceType", deviceType);
        args.putSerializable("tapeddate", tappedDate);

        args.putSerializable("dateonly", dateOnly);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * The host must implement both HistoryInterface and DeviceInterface; otherwise these casts
     * throw ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        historyFilter = (HistoryInterface) context;
        deviceInterface = (DeviceInterface) context;

    }

    /**
     * The presenter is created and initialized first; settings then come from the saved state
     * after recreation, or from the factory arguments on first creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new EventsFilterPresenterOld(this);
        presenter.initialize();

        // The saved-state keys match those written in onSaveInstanceState, so the device type and
        // dateOnly survive configuration changes and process restarts.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("deviceType")) {
                deviceType = (Device.DeviceType) savedInstanceState.getSerializable("deviceType");
            }
            if (savedInstanceState.containsKey("dateonly")) {
                // The stored Boolean is unboxed here; a saved null under this key would throw
                // NullPointerException.
                dateOnly = (Boolean) savedInstanceState.getSerializable("dateonly");
            }
        } else {
            // getArguments must be non-null on first creation, which the newInstance factories
            // guarantee by always setting a bundle.
            deviceType = (Device.DeviceType) getArguments().getSerializable("deviceType");
            if (getArguments().containsKey("dateonly")) {
                dateOnly = (Boolean) getArguments().getSerializable("dateonly");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Writes the same two keys that onCreate reads back when savedInstanceState is non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save member variables to bundle.
        outState.putSerializable("deviceType", deviceType);
        outState.putSerializable("dateonly", dateOnly);
    }


    /**
     * Order matters: the date view is bound first, then setupEvents builds allEvents, which both
     * the checkedEvents copy and the adapter need.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.events_filter_fragment_old,
                container, false);
        dateView = (TextView) view.findViewById(kswr.libs.views.R.id.event_filter_fragment_go_to_date);
        // Shows the date last stored in HistoryModel, so a reopened filter keeps the previously
        // chosen day.
        if (HistoryModel.apiSelectedDateParameter != null) {
            dateView.setText(HistoryModel.apiSelectedDateParameter);
        }

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFilterDateClick();
            }
        });

        // Must run before checkedEvents and the adapter are created below, because both read
        // allEvents; it also needs deviceType from onCreate.
        setupEvents();

        // Hides only the group labels; setupEvents has already emptied the list, so no rows appear
        // either.
        if (dateOnly) {
            view.findViewById(kswr.libs.views.R.id.section_label_events_group)
                    .setVisibility(View.GONE);
            view.findViewById(kswr.libs.views.R.id.section_label_events_group_hint)
                    .setVisibility(View.GONE);
        }

        // This list starts with every group, matching the isAllChecked flag set below.
        checkedEvents = new ArrayList<>(allEvents);

        // Rows are backed by allEvents; each row's CheckedTextView with id text1 gets its icon,
        // label and check state in EventsAdapter.getView.
        adapter = new EventsAdapter(getActivity(), R.layout.item_event_type, android.R.id.text1, allEvents);
        ListView lv = (ListView) view.findViewById(R.id.event_fragment_events_list);

        lv.setAdapter(adapter);
        // A list item click only redraws; the actual toggling happens in the click listener that
        // getView puts on each CheckedTextView.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.notifyDataSetChanged();
            }
        });

        // select all by default
        adapter.isAllChecked = true;


        // Search hands the current device type to the presenter, which decides how to apply the
        // filter.
        searchBtn = view.findViewById(kswr.libs.views.R.id.event_filter_fragment_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFilterSearchClick(deviceType);
            }
        });

        cancelBtn = view.findViewById(kswr.libs.views.R.id.event_filter_fragment_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFilterCancelClick();
            }
        });

        // The args here is the saved-state bundle, not the factory arguments; its "test" value is
        // only logged.
        if (args != null) {
            Log.d(TAG, "onCreateView:" + args.get("test"));
        }
        return view;
    }

    /**
     * Must be called before hideFilterDialog, which closes the drawers of this layout.
     */
    public void setUp(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens a picker at appliedDate, or at today when it is null; the chosen date goes to
     * presenter.onFilterDateDialogEnd.
     */
    @Override
    public void showDatePicker(Date appliedDate) {

        int year;
        int month;
        int day;

        if (appliedDate==null) {
            GregorianCalendar calendar = new GregorianCalendar();
             year = calendar.get(GregorianCalendar.YEAR);
             // Calendar months are zero-based, as DatePickerDialog expects, so March 5 gives year,
             // 2 and 5 here.
             month = calendar.get(GregorianCalendar.MONTH);
             day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        } else {
            // The same YEAR, MONTH and DAY_OF_MONTH fields are read from appliedDate, keeping the
            // month zero-based for the dialog.
            year  =  Utils.getDatePart(appliedDate,Calendar.YEAR);
            month =  Utils.getDatePart(appliedDate,Calendar.MONTH);
            day   =  Utils.getDatePart(appliedDate,Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog.OnDateSetListener datePickerListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // The presenter receives the picker's zero-based month unchanged, for
                        // example 2 for March.
                        presenter.onFilterDateDialogEnd(selectedYear,selectedMonth,selectedDay);
                    }
                };

        // Kept in a field so clearFilterData, setFilterView and refreshFilterView can later move
        // the dialog to another date.
        datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Renders each event group as a checkable row with icon and label, and toggles membership in
     * the static checkedEvents list on click. isAllChecked forces every row checked, while
     * isAllUnchecked forces every non-"all" row unchecked.
     */
    private class EventsAdapter extends ArrayAdapter<EventItem.EventGroup> {

        private boolean isAllChecked = false;
        private boolean isAllUnchecked = false;

        public EventsAdapter(Context context, int resource, int textViewResourceId, List<EventItem.EventGroup> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass inflates item_event_type and fills text1 from the item; the label is
            // overwritten in the switch below.
            View view = super.getView(position, convertView, parent);

            final CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(android.R.id.text1);

            checkedTextView.setCheckMarkDrawable(R.drawable.events_filter_checkbox_background);

            final EventItem.EventGroup item = getItem(position);

            // Picks icon and label per group; "all" gets no icon, and cameraArmed and armed share
            // a label but differ in icon. Groups without a case, such as def, fall to the general
            // icon and default label.
            switch (item) {
                case all:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    checkedTextView.setText(R.string.app_general_select_all);
                    break;
                case alarm:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_status_alarm_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_alarm);
                    break;
                case armedPartial:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_armed_partial_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_armed_partial);
                    break;
                case cameraArmed:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_eye_opened_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_armed);
                    break;
                case armed:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_armed_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_armed);
                    break;
                case cameraDisarmed:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_eye_closed_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_disarmed);
                    break;
                case disarmed:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_disarmed_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_disarmed);
                    break;
                case energyRateHigh:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_energy_rate_standard_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_energy_rate_standard);
                    break;
                case energyRateLow:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_energy_rate_low_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_energy_rate_low);
                    break;
                case failure:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_status_failure_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_failure);
                    break;
                case outputOff:
                    if (deviceType == Device.DeviceType.GD02 || deviceType == Device.DeviceType.GD04K){
                        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_switch_off_green_1080, 0, 0, 0);
                    } else {
                        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_switch_off_green_1080, 0, 0, 0);
                    }
                    checkedTextView.setText(R.string.devices_history_type_list_output_off);
                    break;
                case outputOn:
                    if (deviceType == Device.DeviceType.GD02 || deviceType == Device.DeviceType.GD04K){
                        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_switch_on_green_1080, 0, 0, 0);
                    } else {
                        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_switch_on_green_1080, 0, 0, 0);
                    }
                    checkedTextView.setText(R.string.devices_history_type_list_output_on);
                    break;
                case picture:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_picture_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_picture);
                    break;
                case service:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_status_maintenance_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_maintenance);
                    break;
                case inputOn:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_switch_on_green_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_input_on);
                    break;
                case inputOff:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_switch_off_green_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_input_off);
                    break;
                case warning:
                    // For TCU devices the warning row uses the failure icon; every other device
                    // type uses the alert icon.
                    if (deviceType == Device.DeviceType.TCU) {
                        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_status_failure_1080, 0, 0, 0);
                    } else {
                        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_status_alert_1080, 0, 0, 0);
                    }
                    checkedTextView.setText(R.string.devices_history_type_list_alert);
                    break;
                case info:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_status_information_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_information);
                    break;
                case settingsChanged:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_settings_changed_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_settings_changed);
                    break;
                case temperatureHi:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_temperature_high_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_temperature_high);
                    break;
                case temperatureLo:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_temperature_low_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_temperature_low);
                    break;
                case temperatureOk:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_temperature_ok_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_temperature_ok);
                    break;
                default:
                    checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_history_general_1080, 0, 0, 0);
                    checkedTextView.setText(R.string.devices_history_type_list_default);
                    break;
            }

            // Base check state is list membership; the flags below may override it.
            if (checkedEvents.contains(item)) {
                checkedTextView.setChecked(true);
            } else {
                checkedTextView.setChecked(false);
            }

            // the "all" row and the select-all / unselect-all flags override the per-item state
            if (item == EventItem.EventGroup.all && isAllChecked==false) {
                checkedTextView.setChecked(false);
            } else if (item == EventItem.EventGroup.all && isAllChecked==true){
                checkedTextView.setChecked(true);
            } else if (isAllChecked == true && isAllUnchecked == false) {
                checkedTextView.setChecked(true);
            } else if (isAllUnchecked == true) {
                checkedTextView.setChecked(false);
            }

            // The listener captures this row's group and view, updates checkedEvents and the two
            // flags, then calls notifyDataSetChanged so every row is redrawn from that state.
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any click on a real group ends the forced unchecked display, so rows again
                    // follow the list.
                    if (item!=EventItem.EventGroup.all) {
                        isAllUnchecked=false;
                    }

                    // Unchecking a single group also drops "all" from the list and clears
                    // isAllChecked, which unchecks the "all" row on the next redraw.
                    if (checkedTextView.isChecked()&&item!=EventItem.EventGroup.all){
                        checkedTextView.setChecked(false);
                        checkedEvents.remove(item);
                        checkedEvents.remove(EventItem.EventGroup.all);
                        isAllChecked = false;
                        notifyDataSetChanged();
                    } else if (checkedTextView.isChecked()){
                        checkedTextView.setChecked(false);
                        checkedEvents.remove(item);
                        notifyDataSetChanged();
                    }  else  {
                        checkedTextView.setChecked(true);
                        checkedEvents.add(item);
                        notifyDataSetChanged();
                    }

                    // hack should be called only when select all checked or unchecked
                    if (item == EventItem.EventGroup.all)
                    { if (isAllChecked) {
                            // Deselect all: the list is emptied and isAllUnchecked makes every
                            // group row render unchecked until another group is clicked.
                            isAllChecked = false;
                            checkedEvents.clear();
                            isAllUnchecked = true;
                        } else {

                        // Select all: adds each missing group once; "all" was already added by the
                        // branch above, and the contains check keeps it from being added twice.
                        for (EventItem.EventGroup group : allEvents) {
                            if (!checkedEvents.contains(group)) {
                                checkedEvents.add(group);
                            }
                        }
                        isAllChecked = true;
                        isAllUnchecked = false;
                    }
                        // Redraw so the "all" row and every group row pick up the new flags.
                        notifyDataSetChanged();
                    }

                }
            });

            return view;
        }
    }

    /**
     * Builds the group list for the current device: a base list of 13 groups with "all" first,
     * trimmed or replaced per device type. Device types without a case keep the full base list.
     */
    private void setupEvents() {

        allEvents = new ArrayList<>();
        allEvents.add(EventItem.EventGroup.all);
        allEvents.add(EventItem.EventGroup.alarm);
        allEvents.add(EventItem.EventGroup.armedPartial);
        allEvents.add(EventItem.EventGroup.armed);
        allEvents.add(EventItem.EventGroup.disarmed);
        allEvents.add(EventItem.EventGroup.energyRateHigh);
        allEvents.add(EventItem.EventGroup.energyRateLow);
        allEvents.add(EventItem.EventGroup.failure);
        allEvents.add(EventItem.EventGroup.def);
        allEvents.add(EventItem.EventGroup.outputOff);
        allEvents.add(EventItem.EventGroup.outputOn);
        allEvents.add(EventItem.EventGroup.picture);
        allEvents.add(EventItem.EventGroup.service);

        // deviceType must be set in onCreate first; a null value makes this switch throw
        // NullPointerException.
        switch (deviceType) {
            case AZOR:
                // AZOR drops 7 groups, leaving 6: all, alarm, armed, disarmed, failure and def.
                allEvents.remove(EventItem.EventGroup.armedPartial);
                allEvents.remove(EventItem.EventGroup.energyRateHigh);
                allEvents.remove(EventItem.EventGroup.energyRateLow);
                allEvents.remove(EventItem.EventGroup.picture);
                allEvents.remove(EventItem.EventGroup.outputOff);
                allEvents.remove(EventItem.EventGroup.outputOn);
                allEvents.remove(EventItem.EventGroup.service);
                break;
            case OASIS:
                // OASIS only loses the two energy rate groups, leaving 11 rows.
                allEvents.remove(EventItem.EventGroup.energyRateHigh);
                allEvents.remove(EventItem.EventGroup.energyRateLow);
                break;
            case ATHOS:
            case ATHOS2:
                allEvents.remove(EventItem.EventGroup.armedPartial);
                allEvents.remove(EventItem.EventGroup.energyRateHigh);
                allEvents.remove(EventItem.EventGroup.energyRateLow);
                allEvents.remove(EventItem.EventGroup.picture);
                allEvents.remove(EventItem.EventGroup.outputOff);
                allEvents.remove(EventItem.EventGroup.outputOn);
                allEvents.remove(EventItem.EventGroup.service);
                break;
            case GD02:
            case GD04K:
                // GD02 and GD04K drop 8 groups, leaving all, failure, def, outputOff and outputOn,
                // then gain 4 input and status groups for 9 rows in total.
                allEvents.remove(EventItem.EventGroup.alarm);
                allEvents.remove(EventItem.EventGroup.armedPartial);
                allEvents.remove(EventItem.EventGroup.armed);
                allEvents.remove(EventItem.EventGroup.disarmed);
                allEvents.remove(EventItem.EventGroup.energyRateHigh);
                allEvents.remove(EventItem.EventGroup.energyRateLow);
                allEvents.remove(EventItem.EventGroup.picture);
                allEvents.remove(EventItem.EventGroup.service);

                allEvents.add(EventItem.EventGroup.inputOn);
                allEvents.add(EventItem.EventGroup.inputOff);
                allEvents.add(EventItem.EventGroup.info);
                allEvents.add(EventItem.EventGroup.warning);
                break;
            case TCU:
                // TCU replaces the whole list with 4 rows: all, info, settingsChanged and warning.
                allEvents.clear();
                allEvents.add(EventItem.EventGroup.all);
                allEvents.add(EventItem.EventGroup.info);
                allEvents.add(EventItem.EventGroup.settingsChanged);
                allEvents.add(EventItem.EventGroup.warning);
                break;
        }

        // In date-only mode no rows remain, so checkedEvents also starts empty in onCreateView.
        if (dateOnly) {
            allEvents.clear();
        }
    }

    /**
     * Sets the date text from a string resource; the date view must already exist, since there is
     * no null check here.
     */
    public void setDateView(int resId) {
        dateView.setText(resId);
    }

    /**
     * Null check lets the presenter call this before the view exists or after it is destroyed
     * without crashing.
     */
    public void setDateView(String selectedDate) {
        if (dateView != null) {
            dateView.setText(selectedDate);
        }
    }

    @Override
    public void showSelectedDate(String date) {
        dateView.setText(date);
    }

    /**
     * Closes every open drawer of the layout passed to setUp.
     */
    @Override
    public void hideFilterDialog() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void applyFilter() {

    }

    /**
     * Resets the static date parts, the user date and the checked groups, blanks the date text and
     * moves an existing picker back to today.
     */
    @Override
    public void clearFilterData() {
        selectedYear = null;
        selectedMonth = null;
        selectedDay = null;
        setUserDateSelection(null);

        if (checkedEvents!=null) {
            checkedEvents.clear();
        }

        // Redraws the rows so they reflect the emptied list.
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }

        setDateView("");
        if (datePickerDialog!=null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
        }
    }

    /**
     * Stores the date in HistoryModel and formats it with Constants.formatIn for the API parameter
     * and the date text; dateOfEvents must be non-null, since both the format and getTime use it.
     */
    @Override
    public void setFilterView(Date dateOfEvents) {
        HistoryModel.userSelectedDate = dateOfEvents;
        HistoryModel.apiSelectedDateParameter = Constants.formatIn.format(HistoryModel.userSelectedDate);

        if (HistoryModel.apiSelectedDateParameter != null && dateView!=null) {
            dateView.setText(HistoryModel.apiSelectedDateParameter);
        }

        // Moves an already created picker to the same day so the next opening starts there.
        if (datePickerDialog!=null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateOfEvents.getTime());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
        }
    }

    /**
     * When no API date is stored, clears the user date, blanks the text and resets the picker to
     * today; in every case it then asks the presenter to apply the stored group selection.
     */
    @Override
    public void refreshFilterView() {

        if (HistoryModel.apiSelectedDateParameter==null) {
            setUserDateSelection(null);

            // The picker is only reset when the date view exists.
            if (dateView != null) {
                setDateView("");

                if (datePickerDialog != null) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog.updateDate(year, month, day);
                }
            }
        }

        checkFilterGroup(selectedEventGroups);

    }

    @Override
    public void showGeneralError() {
        Utils.showGeneralErrorToast(getContext());
    }

    /**
     * Leaves the events view by popping the top entry of the activity's fragment back stack.
     */
    @Override
    public void closeEventsView() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Delegates to the presenter.
     */
    @Override
    public void updateFragmentSelection() {
        presenter.updateFragmentSelection();
    }

    @Override
    public int getSelectedGroupEvent() {
        return 0;
    }

    @Override
    public void eventsCheck(int group) {

    }

    /**
     * Forwards the group code to the presenter; refreshFilterView uses this with
     * selectedEventGroups.
     */
    public void checkFilterGroup(int various) {
        presenter.checkFilterGroup(various);
    }

    @Override
    public void clearEvents() {

    }

    /**
     * Null until setUserDateSelection stores a date, and null again after clearFilterData.
     */
    @Override
    public Date getActualDateSelection() {
        return userDateSelection;
    }

    @Override
    public void setUserDateSelection(Date startingDate) {
        this.userDateSelection = startingDate;
    }

    @Override
    public String getDatePlaceHolder() {return "";}

    /**
     * The host is cast to AppCompatActivity; a host of another activity type makes this throw
     * ClassCastException.
     */
    @Override
    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Returns the instance value set through the setter, not the static HistoryModel value shown
     * in the date view.
     */
    @Override
    public String getApiSelectedDateParameter() {
        return apiSelectedDateParameter;
    }

    @Override
    public void setApiSelectedDateParameter(String apiSelectedDateParameter) {
        this.apiSelectedDateParameter = apiSelectedDateParameter;
    }
}
