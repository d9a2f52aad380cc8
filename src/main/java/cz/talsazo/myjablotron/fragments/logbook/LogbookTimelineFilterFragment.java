/*
 * Edits the timeline filter, which is a date plus a set of event groups shown as checkboxes. The
 * date and groups come from newInstance arguments or saved state and set up the preferences in
 * onCreate. getNewFilter reads the checkboxes back on pause and when the done action is chosen.
 * The done action pops this fragment off the back stack and hands the date and filter to the host
 * activity, which must implement LogbookInterface.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.dialogs.DatePickerFragment;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.EventItem;

import java.util.ArrayList;

import net.jablonet.mobile.R;

public class LogbookTimelineFilterFragment extends PreferenceFragment {
    /**
     * Host activity cast in onAttach; filterTimeline on it receives the result.
     */
    private LogbookInterface mLogbookInterface;

    /**
     * Selected groups; an empty array means no checkbox is ticked, while a null array would make
     * isPreferenceSelected throw.
     */
    private EventItem.EventGroup[] mHistoryFilter;
    /**
     * Date passed to DatePickerFragment and shown through TextHelper.formatHistoryTime; replaced
     * when the picker ends.
     */
    private long mDate;

    /**
     * Checkbox references kept after initPreferences so getNewFilter can read them; they must be
     * set before onPause or the menu action runs.
     */
    CheckBoxPreference routes;
    CheckBoxPreference genExpenses;
    CheckBoxPreference fuelExpenses;
    CheckBoxPreference monthlyStatus;
    CheckBoxPreference mileage;

    public static LogbookTimelineFilterFragment newInstance(long date, EventItem.EventGroup[] mHistoryFilter) {
        LogbookTimelineFilterFragment fragment = new LogbookTimelineFilterFragment();

        Bundle args = new Bundle();
        args.putLong("date", date);
        args.putSerializable("filter", mHistoryFilter);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current fields so a recreated fragment keeps a picked date rather than the
        // argument's; the filter reflects the checkboxes as of the last onPause.
        outState.putLong("date", mDate);
        outState.putSerializable("filter", mHistoryFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must define every key looked up in initPreferences, or findPreference returns
        // null there.
        addPreferencesFromResource(R.xml.timeline_filter);

        // Saved state takes precedence over the arguments, so after recreation the last edited
        // values are used instead of the originals.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        mDate = state.getLong("date");
        mHistoryFilter = (EventItem.EventGroup[]) state.getSerializable("filter");

        initPreferences();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLogbookInterface = (LogbookInterface) activity;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            ListView list = (ListView) v.findViewById(android.R.id.list);
            list.setBackgroundColor(Color.WHITE);
            list.setPadding(10, 10, 10, 10);
            list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the checkbox states so onSaveInstanceState stores them.
        mHistoryFilter = getNewFilter();
    }

    private void initPreferences() {
        final Preference mTimePicker = findPreference("TIMELINE_FILTER_DATE");
        mTimePicker.setSummary(TextHelper.formatHistoryTime(mDate));
        mTimePicker.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(final Preference preference) {
                DatePickerFragment fragment = DatePickerFragment.newInstance(mDate, true);

                fragment.setOnDialogEndListener(new OnDialogEndListener() {

                    @Override
                    public void onDialogEnd(Object obj) {
                        // The picker returns a Long; mDate and the summary update at once, but the
                        // activity receives the date only through the done action.
                        Long newDate = (Long) obj;
                        mDate = newDate;
                        preference.setSummary(TextHelper.formatHistoryTime(mDate));
                    }

                    @Override
                    public void onDialogCancel() {
                    }

                });

                fragment.show(getFragmentManager(), "timePickerDialog");
                return true;
            }
        });

        routes = (CheckBoxPreference) findPreference("TIMELINE_FILTER_LOG");
        // Each checkbox is ticked when its group is in the incoming filter, so a filter of {log,
        // mileage} ticks only routes and mileage.
        routes.setChecked(isPreferenceSelected(EventItem.EventGroup.log));

        genExpenses = (CheckBoxPreference) findPreference("TIMELINE_FILTER_GENERAL_EXPENSE");
        genExpenses.setChecked(isPreferenceSelected(EventItem.EventGroup.expenseGeneral));

        fuelExpenses = (CheckBoxPreference) findPreference("TIMELINE_FILTER_GENERAL_FUEL");
        fuelExpenses.setChecked(isPreferenceSelected(EventItem.EventGroup.expenseFuel));

        monthlyStatus = (CheckBoxPreference) findPreference("TIMELINE_FILTER_LIFETIME_MONTHLY");
        monthlyStatus.setChecked(isPreferenceSelected(EventItem.EventGroup.monthlyStatus));

        mileage = (CheckBoxPreference) findPreference("TIMELINE_FILTER_LIFETIME_MILEAGE");
        mileage.setChecked(isPreferenceSelected(EventItem.EventGroup.mileage));
    }

    private boolean isPreferenceSelected(EventItem.EventGroup eGroup) {
        // Linear scan that compares enum constants by identity.
        for (int i = 0; i < mHistoryFilter.length; i++) {
            if (mHistoryFilter[i] == eGroup) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clears inherited items so the single done action is the only entry.
        menu.clear();
        menu.add(getString(R.string.app_hint_done)).setIcon(R.drawable.ic_action_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // save filter
        mHistoryFilter = getNewFilter();

        // Pops back only while the activity is alive and not finishing, but filterTimeline is
        // called in every case.
        if (getActivity() != null && !getActivity().isFinishing()) {

            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
        mLogbookInterface.filterTimeline(mDate, mHistoryFilter);


        // Returns false even though the item was handled.
        return false;
    }

    /**
     * Builds the array in a fixed order (log, general expense, fuel expense, monthly status,
     * mileage) regardless of the incoming order, so ticking fuel and routes gives [log,
     * expenseFuel].
     */
    private EventItem.EventGroup[] getNewFilter() {
        ArrayList<EventItem.EventGroup> eventGroups = new ArrayList<>();
        if (routes.isChecked()) {
            eventGroups.add(EventItem.EventGroup.log);
        }
        if (genExpenses.isChecked()) {
            eventGroups.add(EventItem.EventGroup.expenseGeneral);
        }
        if (fuelExpenses.isChecked()) {
            eventGroups.add(EventItem.EventGroup.expenseFuel);
        }
        if (monthlyStatus.isChecked()) {
            eventGroups.add(EventItem.EventGroup.monthlyStatus);
        }
        if (mileage.isChecked()) {
            eventGroups.add(EventItem.EventGroup.mileage);
        }
        // With nothing ticked, the result is an empty array rather than null.
        return eventGroups.toArray(new EventItem.EventGroup[eventGroups.size()]);
    }
}
