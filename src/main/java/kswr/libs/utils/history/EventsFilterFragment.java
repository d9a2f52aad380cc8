/*
 * Fragment for an event filter panel with a date field and one of two radio groups of event
 * groups, filled with labels from a host activity that implements UtilsEventsFilterInterface.
 * onAttach must find that host before onCreateView, or setupView is skipped and the layout stays
 * unlabelled. Clicks are passed to the host, while the EventsFilterView methods let other code
 * show the date picker, check groups, refresh or clear the panel. The chosen group ids are static,
 * so the pending choice and the choice committed by search outlive each fragment instance and are
 * restored by the next one.
 */
package kswr.libs.utils.history;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kswr.libs.utils.R;
import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.utils.history.view.UtilsEventsFilterInterface;
import kswr.libs.utils.log.Log;

public class EventsFilterFragment extends Fragment implements EventsFilterView {

    public static final String TAG = "EventsFilterFragment";

    /**
     * These static date parts are only ever reset to null here, in clearFilterData.
     */
    public static Integer selectedYear, selectedMonth, selectedDay;

    /**
     * userSelectedEventGroups tracks the radio id currently checked, and selectedEventGroups takes
     * that value only when search is pressed; both are set to -1 by clearFilterData and start at
     * 0, and setupView treats 0 or below as no saved choice.
     */
    public static int userSelectedEventGroups, selectedEventGroups;

    private View view, searchBtn, cancelBtn, customFilter;

    private TextView dateView;

    private DrawerLayout drawerLayout;

    private DatePickerDialog datePickerDialog;

    /**
     * Set only in onAttach, and only when the host context implements the interface; stays null
     * otherwise.
     */
    private UtilsEventsFilterInterface utilsEventsFilterInterface;

    /**
     * Local date choice read through getActualDateSelection; refreshFilterView and clearFilterData
     * reset it to null.
     */
    private Date userDateSelection;

    /**
     * This fragment's own copy, separate from the host's value, which setupView, refreshFilterView
     * and setFilterView read instead.
     */
    private String apiSelectedDateParameter;

    /**
     * Produces year-month-day, a literal T, the time and a numeric zone offset such as +0100;
     * setFilterView uses it to build the value passed to the host.
     */
    public final SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    private RadioGroup eventsView;

    /**
     * Arguments go into the Bundle so they survive the fragment manager recreating the fragment;
     * note the key "tapeddate" as spelled.
     */
    public static EventsFilterFragment newInstance(String deviceType, Date tappedDate) {
        EventsFilterFragment f = new EventsFilterFragment();
        Bundle args = new Bundle();
        args.putString("deviceType", deviceType);
        args.putSerializable("tapeddate", tappedDate);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        if (context instanceof UtilsEventsFilterInterface) {
            utilsEventsFilterInterface = (UtilsEventsFilterInterface) context;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; setupView runs only when a host interface was found in
        // onAttach.
        view = inflater.inflate(R.layout.events_filter_fragment, container, false);
        if (utilsEventsFilterInterface != null) setupView();
        if (savedInstanceState != null) {
            Log.d(TAG, "onCreateView:" + savedInstanceState.get("test"));
        }

        return view;
    }

    /**
     * Every label comes from the host interface; the date field and one of two radio groups are
     * then wired, and all clicks are forwarded to the host.
     */
    private void setupView() {

        ((TextView) view.findViewById(R.id.title)).setText(utilsEventsFilterInterface.getDialogTitleString());
        ((TextView) view.findViewById(R.id.section_label_date)).setText(utilsEventsFilterInterface.getGroupDateString());
        ((TextView) view.findViewById(R.id.event_filter_fragment_go_to_date))
                .setText(utilsEventsFilterInterface.getDatePlaceholderString());

        ((TextView) view.findViewById(R.id.section_label_events_group)).setText(utilsEventsFilterInterface.getGroupEventsString());
        ((TextView) view.findViewById(R.id.section_label_events_group_hint))
                .setText(utilsEventsFilterInterface.getEventsHintString());

        ((RadioButton) view.findViewById(R.id.all)).setText(utilsEventsFilterInterface.getGroupAllString());
        ((RadioButton) view.findViewById(R.id.troubleAndSabotage)).setText(utilsEventsFilterInterface.getGroupAlarmsString());
        ((RadioButton) view.findViewById(R.id.trouble)).setText(utilsEventsFilterInterface.getGroupFailuresString());
        ((RadioButton) view.findViewById(R.id.customFilter)).setText(utilsEventsFilterInterface.getGroupCustomString());

        ((RadioButton) view.findViewById(R.id.all_tcu)).setText(utilsEventsFilterInterface.getGroupAllString());
        ((RadioButton) view.findViewById(R.id.trouble_tcu)).setText(utilsEventsFilterInterface.getGroupFailuresString());
        ((RadioButton) view.findViewById(R.id.customFilter_tcu)).setText(utilsEventsFilterInterface.getGroupCustomString());

        ((Button) view.findViewById(R.id.event_filter_fragment_search)).setText(utilsEventsFilterInterface.getBtnApplyString());
        ((Button) view.findViewById(R.id.event_filter_fragment_btn_cancel)).setText(utilsEventsFilterInterface.getBtnCancelString());


            /***
             * Populate fields
             */

        dateView = view.findViewById(R.id.event_filter_fragment_go_to_date);

        // Shows the host's formatted API date when one is set; otherwise the placeholder set above
        // stays.
        if (utilsEventsFilterInterface.getApiSelectedDateParameter() != null) {
            if (dateView != null) {
                dateView.setText(utilsEventsFilterInterface.getApiSelectedDateParameter());
            }
        }

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilsEventsFilterInterface != null) {
                    utilsEventsFilterInterface.onFilterDateClick();
                }
            }
        });

        // TCU mode uses the second radio group and its own custom button, hides the first group
        // and asks the host to check the TCU "all" id; the other mode does the reverse.
        if(utilsEventsFilterInterface.isTcuEvents()) {
            eventsView = view.findViewById(R.id.event_filter_fragment_events_tcu);
            view.findViewById(R.id.event_filter_fragment_events).setVisibility(View.GONE);
            customFilter = view.findViewById(R.id.customFilter_tcu);
            utilsEventsFilterInterface.checkFilterGroup(utilsEventsFilterInterface.getAllTcuId());
        }
        else {
            eventsView = view.findViewById(R.id.event_filter_fragment_events);
            view.findViewById(R.id.event_filter_fragment_events_tcu).setVisibility(View.GONE);
            customFilter = view.findViewById(R.id.customFilter);
            utilsEventsFilterInterface.checkFilterGroup(utilsEventsFilterInterface.getAllId());
        }
        eventsView.setVisibility(View.VISIBLE);

        // The listener is added after checkFilterGroup, so the check made there is read at the
        // else branch rather than reported here.
        eventsView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                userSelectedEventGroups = checkedId;
            }
        });
        // A positive id saved by an earlier instance is restored, which also fires the listener
        // with the same id; otherwise the button the host just checked is adopted, or -1 when
        // nothing is checked.
        if (userSelectedEventGroups > 0) {
            eventsView.check(userSelectedEventGroups);
        } else {
            userSelectedEventGroups = eventsView.getCheckedRadioButtonId();
        }

        searchBtn = view.findViewById(R.id.event_filter_fragment_search);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the pending group before the host handles the search, so
                // refreshFilterView later re-checks this committed id.
                EventsFilterFragment.selectedEventGroups = EventsFilterFragment.userSelectedEventGroups;
                if (utilsEventsFilterInterface != null) {
                    utilsEventsFilterInterface.onFilterSearchClick();
                }
            }
        });

        cancelBtn = view.findViewById(R.id.event_filter_fragment_btn_cancel);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilsEventsFilterInterface != null) {
                    utilsEventsFilterInterface.onFilterCancelClick();
                }
            }
        });

        customFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilsEventsFilterInterface != null) {
                    utilsEventsFilterInterface.onCustomFilterClick();
                }
            }
        });

    }

    /**
     * Must be called before hideFilterDialog, which closes this drawer.
     */
    public void setUp(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getDatePlaceHolder() {
        return "";
    }

    /**
     * A null date opens the picker on today; otherwise the year, zero-based month and day of the
     * given date in the default time zone are used.
     */
    @Override
    public void showDatePicker(Date date) {
        int y, m, d;

        if (date == null) {

            Calendar c = new GregorianCalendar();
            y = c.get(Calendar.YEAR);
            m = c.get(Calendar.MONTH);
            d = c.get(Calendar.DAY_OF_MONTH);
        } else {
            y = getDatePart(date, Calendar.YEAR);
            m = getDatePart(date, Calendar.MONTH);
            d = getDatePart(date, Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picked year, zero-based month and day go straight to the host.
                utilsEventsFilterInterface.onFilterDateDialogEnd(year, month, day);
            }
        };

        // The dialog is kept so refreshFilterView, setFilterView and clearFilterData can move its
        // date later.
        datePickerDialog = new DatePickerDialog(getActivity(), dateListener, y, m, d);

        datePickerDialog.show();

    }

    @Override
    public void showSelectedDate(String formattedDate) {
        if (dateView != null) {
            dateView.setText(formattedDate);
        }
    }

    @Override
    public void hideFilterDialog() {
        drawerLayout.closeDrawers();
    }

    /**
     * RadioGroup reports -1 when no button is checked.
     */
    @Override
    public int getSelectedGroupEvent() {
        return eventsView.getCheckedRadioButtonId();
    }

    @Override
    public void closeEventsView() {
        // Pops the top entry of the hosting activity's support back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void applyFilter() {
        utilsEventsFilterInterface.applyFilter();
    }

    @Override
    public void clearEvents() {
        utilsEventsFilterInterface.clearEvents();
    }

    @Override
    public void showGeneralError() {
        utilsEventsFilterInterface.showGeneralErrorToast();
    }

    /**
     * Reads one Calendar field in the default time zone; MONTH is zero-based, so a March date
     * gives 2.
     */
    private int getDatePart(Date date, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(field);
    }

    @Override
    public void refreshFilterView() {

        // With no API date set on the host, the local selection, the text field and any open
        // picker are reset to today and the placeholder.
        if (utilsEventsFilterInterface.getApiSelectedDateParameter() == null) {

            setUserDateSelection(null);

            if (dateView != null) {
                dateView.setText(utilsEventsFilterInterface.getDatePlaceholderString());
                if (datePickerDialog != null) {
                    Calendar c = Calendar.getInstance();

                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog.updateDate(year, month, day);
                }
            }
        }

        // The committed group is re-checked, so a choice made without pressing search is replaced.
        utilsEventsFilterInterface.checkFilterGroup(selectedEventGroups);

    }

    @Override
    public void setFilterView(Date date) {

        // The date is expected non-null: it is formatted here and read with getTime below.
        utilsEventsFilterInterface.setUserSelectedDate(date);
        utilsEventsFilterInterface.setApiSelectedDateParameter(formatIn.format(date));

        // Reads the value back from the host, so the field shows whatever the host stored.
        if (utilsEventsFilterInterface.getApiSelectedDateParameter() != null) {
            if (dateView != null) {
                dateView.setText(utilsEventsFilterInterface.getApiSelectedDateParameter());
            }
        }

        if (datePickerDialog != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date.getTime());
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
        }
    }

    /**
     * Does nothing before setupView has found a group; failures from check are logged, not thrown.
     */
    @Override
    public void eventsCheck(int id) {
        if (eventsView != null) {
            try {
                eventsView.check(id);
            } catch (Exception e) {
                Log.e(TAG, "eventsCheck", e);
            }
        }
    }

    @Override
    public void clearFilterData() {

        selectedYear = null;
        selectedMonth = null;
        selectedDay = null;

        setUserDateSelection(null);

        // clearCheck fires the listener with -1, and checkFilterGroup may fire it again with
        // another id.
        if (eventsView != null) {
            eventsView.clearCheck();
        }

        if (utilsEventsFilterInterface != null) {
            if (dateView != null) {
                dateView.setText(utilsEventsFilterInterface.getDatePlaceholderString());
                // Uses the non-TCU "all" id in both modes, and only runs when the date field
                // exists.
                utilsEventsFilterInterface.checkFilterGroup(utilsEventsFilterInterface.getAllId());
            }
        }

        if (datePickerDialog != null) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
        }

        // Set last so both values end at -1 whatever the listener recorded above; the next
        // setupView then adopts the host's checked button instead of restoring one.
        selectedEventGroups = -1;
        userSelectedEventGroups = -1;

    }

    @Override
    public void updateFragmentSelection() {
        if (utilsEventsFilterInterface != null) {
            utilsEventsFilterInterface.updateFragmentSelection();
        }
    }

    @Override
    public Date getActualDateSelection() {
        return userDateSelection;
    }

    @Override
    public void setUserDateSelection(Date userDateSelection) {
        this.userDateSelection = userDateSelection;
    }

    @Override
    public String getApiSelectedDateParameter() {
        return apiSelectedDateParameter;
    }

    @Override
    public void setApiSelectedDateParameter(String apiSelectedDateParameter) {
        this.apiSelectedDateParameter = apiSelectedDateParameter;
    }

    @Override
    public Context getActivityContext() {
        // Null while the fragment is not attached.
        return getContext();
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

}
