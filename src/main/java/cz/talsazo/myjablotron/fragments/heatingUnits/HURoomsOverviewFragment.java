/*
 * Shows the rooms of one heating unit as a list, with an empty view and a loading indicator as the
 * other two states. The presenter is built in onCreateView from the "deviceId" argument. It is
 * then driven by the lifecycle: initialize in onStart, resume in onResume and pause in onPause. It
 * calls back into the show/hide methods, which switch visibility between the list, the empty view
 * and the indicator. Each row is drawn by the inner adapter, which also handles taps and forwards
 * them to the host ThermostatActivity.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.activity.ThermostatActivity;
import cz.talsazo.myjablotron.common.ActivityBaseActionsInterface;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.model.HURoomsOverviewItem;
import cz.talsazo.myjablotron.mvp.presenter.heatingUnit.HURoomsOverviewPresenter;
import cz.talsazo.myjablotron.mvp.view.heatingUnit.HURoomsOverviewView;

import java.util.List;

import net.jablonet.mobile.R;

/**
 * The three views are the only UI state this fragment keeps; each presenter callback sets the
 * visibility of the views it cares about.
 */
public class HURoomsOverviewFragment extends JAFragment implements HURoomsOverviewView {
    private ListView listView;
    private View loadingIndicator;
    private View emptyView;

    /**
     * Created in onCreateView, so onStart, onResume and onPause depend on the view having been
     * created before they run.
     */
    private HURoomsOverviewPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // the container.
        View fragmentView = inflater.inflate(R.layout.fragment_hu_rooms_overview, null);
        listView = fragmentView.findViewById(R.id.roomList);

        // A spacer of activity_vertical_margin height is added as a non-selectable header, so list
        // positions are shifted by one; onItemClick subtracts 1 for this reason.
        View listViewAboveSpace = new View(getContext());
        listViewAboveSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(kswr.libs.utils.R.dimen.activity_vertical_margin)));
        listView.addHeaderView(listViewAboveSpace, null, false);

        emptyView = fragmentView.findViewById(R.id.emptyView);
        loadingIndicator = fragmentView.findViewById(kswr.libs.views.R.id.loadingIndicator);

        ((ActivityBaseActionsInterface) getActivity()).hideProgress();

        // Requires arguments holding "deviceId"; getArguments() returns null when no arguments
        // were set, and this call would then throw.
        presenter = new HURoomsOverviewPresenter(getArguments().getString("deviceId"), this);

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the fragment asks the presenter to initialize
        // again.
        presenter.initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with pause() in onPause, so the presenter is active only while the fragment is
        // resumed.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.pause();
    }

    @Override
    public void showEmptyView() {
        // Leaves the loading indicator alone; the presenter hides it separately through
        // hideLoadingIndicator.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRooms(List<HURoomsOverviewItem> rooms) {
        emptyView.setVisibility(View.GONE);

        // A new adapter is built on every call and replaces the previous one, so rooms is the full
        // list to display, not an increment.
        RoomsAdapter roomsAdapter = new RoomsAdapter(getContext(), R.layout.item_hu_rooms_list, rooms);

        listView.setAdapter(roomsAdapter);
        // The adapter is also the click listener, so the click handler can reach the same list the
        // rows were drawn from.
        listView.setOnItemClickListener(roomsAdapter);
        listView.setAdapter(roomsAdapter);
        roomsAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingIndicator() {
        // Loading hides both the list and the empty view, so whichever show method runs next
        // decides what becomes visible.
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Keeps its own reference to the list passed to ArrayAdapter and reads rows from it in
     * getView.
     */
    private class RoomsAdapter extends ArrayAdapter<HURoomsOverviewItem> implements AdapterView.OnItemClickListener {
        private List<HURoomsOverviewItem> rooms;

        public RoomsAdapter(@NonNull Context context, int resource, @NonNull List<HURoomsOverviewItem> objects) {
            super(context, resource, objects);
            rooms = objects;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled row views are reused as they are, so every setter below must overwrite all
            // fields it touches, including hiding views in non-matching cases.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_hu_rooms_list, null);
            }

            // ListView wraps this adapter when a header is present, so position here already
            // counts from the first room, not from the spacer.
            HURoomsOverviewItem item = rooms.get(position);
            setRoomProgramIcon((ImageView) convertView.findViewById(R.id.roomProgram), item);
            setRoomName((TextView) convertView.findViewById(R.id.roomName), item);
            setRequestedTemperatureText((TextView) convertView.findViewById(R.id.requestedTemperature), item);
            ((TextView) convertView.findViewById(R.id.currentTemperature)).setText(item.currentTemperature);
            ((TextView) convertView.findViewById(R.id.currentTemperatureUnits)).setText(item.units);
            setRoomTemperatureModeIcon((ImageView) convertView.findViewById(R.id.heatingStatusIcon), item);
            setRoomStatus(convertView.findViewById(R.id.roomStatusBorder), (TextView) convertView.findViewById(R.id.warningText), item);

            return convertView;
        }

        /**
         * The ListView position includes the spacer header, so tapping the first room gives
         * position 1, and showRoomControls receives 0. The host activity must be a
         * ThermostatActivity.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ((ThermostatActivity)getActivity()).showRoomControls(position - 1);
        }

        /**
         * COMFORT, EXTRACOMFORT and ECONOMY get their own icons, and every other program falls
         * back to the manual icon. currentProgram must be non-null, because a switch on a null
         * enum throws.
         */
        private void setRoomProgramIcon(ImageView imageView, HURoomsOverviewItem item) {
            switch (item.currentProgram) {
                case COMFORT:
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_tp207_mode_comfort));
                    break;
                case EXTRACOMFORT:
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_tp207_mode_extracomfort));
                    break;
                case ECONOMY:
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_tp207_mode_economy));
                    break;
                default:
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_mode_manual));
                    break;
            }
        }

        /**
         * A null name, an empty name or one of only whitespace, such as "  ", shows the untitled
         * string instead.
         */
        private void setRoomName(TextView textView, HURoomsOverviewItem item) {
            if (item.name != null && !item.name.trim().isEmpty()) {
                textView.setText(item.name);
            } else {
                textView.setText(getString(R.string.untitled));
            }
        }

        private void setRequestedTemperatureText(TextView textView, HURoomsOverviewItem item) {
            // Joins the value and the unit before formatting, so 21.5 and "°C" fill the format
            // string with "21.5°C".
            textView.setText(String.format(getString(R.string.devices_detail_temperature_set_to), item.requestedTemperature + item.units));
        }

        /**
         * The heating icon is visible only in HEATING mode; any other mode sets it to GONE, which
         * also clears a recycled row's icon.
         */
        private void setRoomTemperatureModeIcon(ImageView imageView, HURoomsOverviewItem item) {
            switch (item.temperatureMode) {
                case HEATING:
                    imageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    imageView.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Only FAILURE shows the red border and the failure text. A null status, OK or any other
         * status clears the text and hides the border.
         */
        private void setRoomStatus(View borderView, TextView textView, HURoomsOverviewItem item) {
            if (item.status == null) {
                textView.setText(null);
                borderView.setVisibility(View.GONE);
                return;
            }

            switch (item.status) {
                case FAILURE:
                    borderView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.error_rounded_box));
                    borderView.setVisibility(View.VISIBLE);
                    textView.setText(R.string.devices_detail_circuit_failure);
                    textView.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error));
                    textView.setVisibility(View.VISIBLE);
                    break;
                case OK:
                    textView.setText(null);
                    borderView.setVisibility(View.GONE);
                    break;
                default:
                    textView.setText(null);
                    borderView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
