/*
 * A list dialog lets the user check which history event filter items apply, with the item at index
 * 0 acting as an "all" switch. onCreateView loads the items for the device type from HistoryModel
 * and copies check states from HistoryModel.selectedCustomEventTypes when that list exists. It
 * then binds the items to an adapter backed by the same list. Item clicks flip flags in place and
 * keep the "all" item in step with the others. Apply hands the whole list to the callback and
 * cancel calls onCancelClick. The callback comes from setCallback and is not saved with the
 * fragment.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.history.EventsFilterPresenterInterface;
import cz.talsazo.myjablotron.mvp.view.events.EventsPickerView;

import java.util.List;

import net.jablonet.mobile.R;

public class EventsPickerFragment extends DialogFragment implements EventsPickerView {

    public static final String TAG = "EventsPickerFragment";
    /**
     * Index of the "all" item. checkAllSelected and the click handler's loop from 1 rely on
     * getAllFilterEvents putting it first.
     */
    private final int ALL_ITEM_POSITION = 0;

    private EventsAdapter adapter;
    /**
     * Set through setCallback and needed by both buttons. It is not restored after recreation.
     */
    EventsFilterPresenterInterface callback;
    private List<HistoryModel.FilterItem> mAllEvents;
    private Device.DeviceType mType;

    public EventsPickerFragment() {
    }


    /**
     * Stores the filter items under "data" and the device type under "type" in the arguments
     * bundle.
     */
    public static EventsPickerFragment newInstance(HistoryModel.FilterItem[] data, Device.DeviceType type) {
        EventsPickerFragment f = new EventsPickerFragment();

        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putSerializable("type", type);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the type from saved state when a bundle exists, otherwise from the arguments.
        // onCreateView reads it from the arguments again anyway.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("type"))
                mType = (Device.DeviceType) savedInstanceState.getSerializable("type");
        } else {
            mType = (Device.DeviceType) getArguments().getSerializable("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.events_filter_event_type_picker, container, false);
        // The type from the arguments decides which item list is built, each time the view is
        // created.
        mType = (Device.DeviceType) getArguments().getSerializable("type");
        mAllEvents = HistoryModel.getAllFilterEvents(mType);
        // A previous selection is copied onto the fresh items, then the "all" item is recomputed
        // to match.
        if (HistoryModel.selectedCustomEventTypes != null) {
            loadSavedData(HistoryModel.selectedCustomEventTypes);
            checkAllSelected();
        }
        adapter = new EventsAdapter(getActivity(), R.layout.item_event_type, android.R.id.text1, mAllEvents);

        ListView list = root.findViewById(R.id.event_fragment_events_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by mAllEvents, so the clicked position indexes it directly
                // and changes show up after notifyDataSetChanged.
                HistoryModel.FilterItem item = mAllEvents.get(position);
                boolean newCheck = !item.isChecked();
                item.setChecked(newCheck);

                // Toggling "all" copies its new state to every other item. For example, unchecking
                // it with five items unchecks items 1 to 4.
                if (item.isAllItem()) {
                    // the "all" item toggles every other item
                    for (int i = 1; i < mAllEvents.size(); i++) {
                        mAllEvents.get(i).setChecked(item.isChecked());
                    }
                } else
                    checkAllSelected(); //check if all selected

                adapter.notifyDataSetChanged();


            }
        });


        root.findViewById(R.id.event_filter_fragment_btn_apply).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full list is passed, checked and unchecked alike. The selection is
                        // carried in each item's checked flag.
                        callback.onEventsSelected(mAllEvents);
                    }
                });

        root.findViewById(R.id.event_filter_fragment_btn_cancel).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onCancelClick();
                    }
                });

        return root;
    }


    /**
     * Applies the check states of saved items to the matching items
     *
     * @param saved previously selected items
     */
    private void loadSavedData(List<HistoryModel.FilterItem> saved) {
        // Items are matched by equals. Only matches take the saved checked state, and the rest
        // keep the state getAllFilterEvents gave them.
        for (int i = 0; i < mAllEvents.size(); i++) {
            HistoryModel.FilterItem current = mAllEvents.get(i);

            //try to find saved item
            if (saved.contains(current)) {
                current.setChecked(getSavedItem(saved, current).isChecked());
            }

        }
    }

    /**
     * Returns the first saved item equal to current, or null. loadSavedData calls it only after
     * contains succeeds, so it gets a match there.
     */
    private HistoryModel.FilterItem getSavedItem(List<HistoryModel.FilterItem> saved, HistoryModel.FilterItem current) {
        for (HistoryModel.FilterItem item : saved) {
            if (item.equals(current))
                return item;
        }
        return null;
    }

    /**
     * Checks if all items in the "mAllEvents" list are selected
     */
    private void checkAllSelected() {

        // Starts true and skips the "all" item, stopping at the first unchecked regular item. For
        // [all, A checked, B unchecked, C checked] the result is false at B. A list with only the
        // "all" item leaves it true.
        boolean hasAll = true;

        for (int i = 0; i < mAllEvents.size(); i++) {
            if (!mAllEvents.get(i).isAllItem()) {
                hasAll = mAllEvents.get(i).isChecked();

                if (!hasAll)
                    break;
            }
        }
        // set the "all" item based on the status of the other items
        mAllEvents.get(ALL_ITEM_POSITION).setChecked(hasAll);
    }

    public void setCallback(EventsFilterPresenterInterface callback) {
        this.callback = callback;
    }

    private class EventsAdapter extends ArrayAdapter<HistoryModel.FilterItem> {

        EventsAdapter(Context context, int resource, int textViewResourceId, List<HistoryModel.FilterItem> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // The base adapter inflates or reuses the row and fills text1 from the item's
            // toString. The text is then replaced below.
            View v = super.getView(position, convertView, parent);

            CheckedTextView tv = v.findViewById(android.R.id.text1);
            tv.setCheckMarkDrawable(R.drawable.events_filter_checkbox_background);

            HistoryModel.FilterItem item = getItem(position);

            // Recycled rows keep old drawables, so items without an image clear them explicitly.
            if (item.getImage() != null)
                tv.setCompoundDrawablesWithIntrinsicBounds(item.getImage(), null, null, null);
            else
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            tv.setText(item.getText());
            // The row's checkmark mirrors the item's flag, which the click handler has already
            // changed.
            tv.setChecked(item.isChecked());

            return v;
        }


    }

    public enum FilterEventsEnum {
        ALL,
        ALARM,
        INFO,
        TROUBLE,
        WARNING,
        DISARM,
        PARTIAL_ARM,
        ARM,
        PG_ON,
        PG_OFF,
        TEMP_HI,
        TEMP_LO,
        SERVICE_MODE,
        TARIFF_HIGH,
        TARIFF_LOW,
        PICTURE_DELIVERED,
        CONFIG,
        SETTINGS,
        LIVESTREAM_ON,
        LIVESTREAM_OFF,
        DEFAULT
    }
}
