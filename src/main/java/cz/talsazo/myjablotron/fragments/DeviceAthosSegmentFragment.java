/*
 * Shows the lock and immobiliser segments of an Athos vehicle device as a list, with a header for
 * the vehicle's motion and position and a footer for its geofence state. Loader 0 fills the row
 * adapter with segment rows for serviceId. When it finishes for an ATHOS or ATHOS2 device, it
 * starts loader 1, which reads the device's service information. That information drives the
 * footer, the header and the read-only flag that bindView checks when rows are rebound. Taps come
 * back to onClick through each button's Segment tag and start control through JASegmentController,
 * with the host activity acting as DeviceInterface and SegmentControlView.
 */
package cz.talsazo.myjablotron.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.auth.segmentControl.JASegmentController;
import cz.talsazo.myjablotron.auth.segmentControl.SegmentControlView;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.AthosWarningDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Geofencing;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.SegmentMeta;

import java.util.Objects;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;

/**
 * The fragment is both the loader callback for both loader ids and the click listener that the
 * adapter attaches to every row button.
 */
public class DeviceAthosSegmentFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private ListView         listView;
    private AthosItemAdapter adapter;
    /**
     * Read from the arguments in onCreate and used as the key for the segment loader (id 0).
     */
    private int              serviceId;

    private DeviceInterface     deviceInterface;
    /**
     * Stays null until loader 1 delivers and parses; bindView reads it for the read-only flag, so
     * rows bound before that are never dimmed for read-only.
     */
    private Device.AthosInformation  deviceInformation;
    /**
     * Replaced only when parsing succeeds, so after a JSONException the previous geofence state is
     * reused for the footer decision.
     */
    private Geofencing          information;
    /**
     * Chooses between the ATHOS and ATHOS2 button sets in setupLock; any other type gets no
     * buttons in the set-free branches.
     */
    private Device.DeviceType   deviceType;

    /**
     * Empty until the first time position info is available; the header view is then inflated into
     * it once and reused.
     */
    private FrameLayout     headerLayout;
    /**
     * Kept from onCreateView because the header, the footer and every adapter row are inflated
     * later, outside that call.
     */
    private LayoutInflater  inflater;


    /**
     * Empty list footer added next to the real geofence footer; it is kept so the same instance
     * can be removed again.
     */
    private View            dummyView;
    /**
     * Holds the real geofence footer view, which lives outside the list.
     */
    private FrameLayout     footerLayout;
    /**
     * May be null if the layout lacks the view; scrollUp checks for that.
     */
    private ScrollView      scrollView;


    private static final String TAG = "DeviceAthosSegmentFragment";

    /**
     * Stores the device type as its enum ordinal, so onCreate can only rebuild it while the
     * DeviceType order stays the same.
     */
    public static DeviceAthosSegmentFragment newInstance(int serviceId,
            Device.DeviceType deviceType) {
        final DeviceAthosSegmentFragment fragment =
                new DeviceAthosSegmentFragment();

        final Bundle args = new Bundle();
        args.putInt("serviceId", serviceId);
        args.putInt("deviceType", deviceType.ordinal());

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was made through newInstance; without arguments getArguments() is
        // null and this line throws.
        this.serviceId = getArguments().getInt("serviceId");
        // Turns the stored ordinal back into the enum; an ordinal outside the range would throw
        // ArrayIndexOutOfBoundsException.
        this.deviceType = Device.DeviceType.values()[getArguments().getInt("deviceType")];
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The list in this layout must be a NonScrollableListView, because the next line casts it;
        // with scrolling off, the outer scroll view scrolls the whole page.
        View rootView = inflater.inflate(R.layout.fragment_device_athos_segment, container, false);

        // setup segments
        this.listView = rootView.findViewById(android.R.id.list);
        ((NonScrollableListView)listView).setScrollable(false);

        // The header is tappable even when it is hidden or empty; showMap decides whether a map
        // can be shown.
        this.headerLayout = rootView.findViewById(R.id.athosHeaderContainer);

        this.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMap();
            }
        });

        // Filled by setupGeofenceInformation once an active geofence with a known inside/outside
        // state arrives.
        this.footerLayout = rootView.findViewById(R.id.athosFooterContainer);

        // create adapter
        this.adapter = new AthosItemAdapter(this.getActivity(),null, this);

        // The adapter's newView uses this inflater, so it must be set before the list asks for its
        // first row.
        this.inflater = inflater;

        this.listView.setAdapter(this.adapter);

        // The id comes from the cz.dalmenia.dynforms resource package, not the app's own R.
        scrollView = rootView.findViewById(cz.dalmenia.dynforms.R.id.scroll);


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resets the page to its top each time the view is created.
        scrollUp();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can arrive before onCreateView, when scrollView is still null;
        // scrollUp then does nothing.
        scrollUp();
    }

    /**
     * Needs all four position fields; a latitude or longitude of exactly 0 counts as unknown, so a
     * fix at 0.0 degrees shows the toast and no map.
     */
    private void showMap() {
        if (deviceInformation.positionAddress == null
                || deviceInformation.positionTime == 0
                || deviceInformation.latitude == 0
                || deviceInformation.longitude == 0) {
            Toast.makeText(getActivity(),
                    R.string.devices_detail_athos_position_current_unknown,
                            Toast.LENGTH_SHORT).show();
            return;
        }

        // The map label is the address followed by the fix time in parentheses, for example "Main
        // St 1 (12:30)".
        final String message = deviceInformation.positionAddress + " ("
                + TextHelper.formatTime(deviceInformation.positionTime, 0) + ")";

        Utils.showMap(deviceInformation.latitude, deviceInformation.longitude,  message,getActivity());
    }

    /**
     * Shows the header only when there is an address and a non-zero time, unlike showMap, which
     * also needs the coordinates. Otherwise it hides the header and gives the list a 20 dp top
     * margin so the rows do not sit at the very top.
     */
    private void setupVehicleState(Device.AthosInformation deviceInformation) {

        final boolean hasPositionInfo = isPositionInfoAvailable(deviceInformation);

        int topMargin = 0;

        if (hasPositionInfo) {
            // Inflates the header only once; later loads only update its text views.
            if (headerLayout.getChildCount() == 0) {
                // setup header with position
                @SuppressLint("InflateParams") final View headerView = inflater.inflate(
                        R.layout.fragment_athos2_geofence_header,
                        null, false);

                headerLayout.addView(headerView);
            }

            final TextView stateText = headerLayout.findViewById(R.id.athosStateText);
            final TextView positionText = headerLayout.findViewById(R.id.athosPositionText);

            final FragmentActivity activity = getActivity();

            // Joined with the time below into, for example, "Moving, 12:30".
            final String stateString = deviceInformation.isMoving
                    ? getString(R.string.devices_detail_athos_flag_moving)
                    : getString(R.string.devices_detail_athos_flag_at_rest);

            final String timeString = String.format(", %s",
                    TextHelper.formatTime(deviceInformation.positionTime, 0));

            stateText.setText(stateString + timeString);
            // Colour lookups need a context, so the colour is left as it is while the fragment is
            // detached.
            if (activity != null)
                stateText.setTextColor(deviceInformation.isMoving
                        ? ContextCompat.getColor(activity, kswr.libs.utils.R.color.App_Accent3)
                        : ContextCompat.getColor(activity, kswr.libs.views.R.color.App_Accent5));

            positionText.setVisibility(View.VISIBLE);
            positionText.setText(deviceInformation.positionAddress);

            headerLayout.setVisibility(View.VISIBLE);
        } else {
            // Pixel value of 20 dp, worked out for the current screen density.
            topMargin = Utils.getPixelsFromDips(20);
            headerLayout.setVisibility(View.GONE);
        }

        final ViewGroup.MarginLayoutParams options =
                (ViewGroup.MarginLayoutParams) listView.getLayoutParams();

        // Sets new layout params only when the margin really changes, so repeated loads with the
        // same state do not ask for a new layout.
        if (topMargin != options.topMargin) {
            options.topMargin = topMargin;
            listView.setLayoutParams(options);
        }

    }

    /**
     * Safe to call with null; the coordinates are not checked here.
     */
    private boolean isPositionInfoAvailable(Device.AthosInformation info) {
        return info != null
                && info.positionAddress != null
                && info.positionTime != 0;
    }

    /**
     * Throws ClassCastException if the host activity does not implement DeviceInterface; every
     * later use of deviceInterface relies on this cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.deviceInterface = (DeviceInterface)activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts only the segment loader; onLoadFinished starts the service-information loader
        // after it.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Id 1 loads service information by the device's serverId. Any other id, in practice 0, loads
     * the Athos segment rows for serviceId.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case 1:
                return DeviceMeta.getServiceInformationLoader(getActivity(),
                        this.deviceInterface.getDevice().serverId);
            default:
                return SegmentMeta.getAthosLoader(getActivity(), this.serviceId);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Segment rows: hand the cursor to the adapter, then, for Athos devices, load the service
        // information.
        if (loader.getId() == 0) {
            this.adapter.swapCursor(cursor);

            // initLoader with an existing id reuses that loader, so later segment reloads do not
            // start a second information loader.
            if (deviceInterface.getDevice().type == Device.DeviceType.ATHOS2
                    || deviceInterface.getDevice().type == Device.DeviceType.ATHOS) {
                // load device information - if athos
                getLoaderManager().initLoader(1, null, this);
            }

        } else if (loader.getId() == 1) {
            // Runs before the parsing below, so the footer is updated even if the Athos
            // information fails to parse.
            setupGeofenceInformation(cursor);

            // The cast assumes makeServiceInformation returns an AthosInformation for this device
            // type; on JSONException deviceInformation keeps its earlier value, which may be null.
            try {
                deviceInformation = (Device.AthosInformation) DeviceMeta.makeServiceInformation(
                        deviceInterface.getDevice().type, cursor);
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }

            // A null value hides the header, because isPositionInfoAvailable returns false.
            setupVehicleState(deviceInformation);

            // rebind rows so the read-only state reaches them
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the scroll so it runs after the layout work already queued on this thread, once the
     * content has been measured.
     */
    private void scrollUp(){
        if (scrollView != null)
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0,0);
                }
            });
    }

    /**
     * The footer appears only when the geofence is active and its inside/outside state is known;
     * in every other case both footer views are taken away.
     */
    private void setupGeofenceInformation(Cursor cursor) {
        try {
            this.information = DeviceMeta.makeGeofenceServiceInformation(
                    deviceInterface.getDevice().type, cursor);

        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        if (this.information != null && this.information.active && this.information.isInside != null) {
            // Copies the geofence state onto the shared Device object, so other screens using the
            // same DeviceInterface see it.
            deviceInterface.getDevice().geofencing = this.information;
            // make footer view if not present
            if (this.listView.getFooterViewsCount() == 0) {
                // The dummy footer goes into the list and the real footer into footerLayout;
                // checking the footer count keeps each from being added twice.
                dummyView = inflater.inflate(R.layout.fragment_athos2_geofence_footer_dummy, null, false);

                this.listView.addFooterView(dummyView);

                View footerView = inflater.inflate(R.layout.fragment_athos2_geofence_footer, null, false);
                footerLayout.addView(footerView);
            }

            // These views exist only after the footer layout above has been inflated into
            // footerLayout.
            ImageView geofenceStatusImageView = footerLayout.findViewById(R.id.geofenceStatus);
            TextView statusTextView = footerLayout.findViewById(R.id.statusText);
            TextView timeTextView = footerLayout.findViewById(R.id.statusTime);

            geofenceStatusImageView.setImageResource(this.information.isInside
                    ? R.drawable.ic_athos_inside_watched_area
                    : R.drawable.ic_athos_outside_watched_area);

            // The time is formatted with a day, unlike the time-only header.
            timeTextView.setText(TextHelper.formatDayAndTime(this.information.time, 0));
            statusTextView.setText(this.information.isInside
                    ? R.string.devices_detail_athos_geofence_vehicle_inside
                    : R.string.devices_detail_athos_geofence_vehicle_outside);
        } else {
            // Also runs when parsing failed and information is still null.
            footerLayout.removeAllViews();

            // dummyView is null if this fragment never added a footer, so only its own dummy is
            // removed.
            if (this.listView.getFooterViewsCount() > 0 && dummyView != null) {
                listView.removeFooterView(dummyView);
            }
        }
    }

    /**
     * Called for either loader id; in both cases the adapter's cursor is cleared.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // release adapter
        this.adapter.swapCursor(null);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Segment set on the button by addSubView or setupImobilizer.
        final Segment segment = (Segment)v.getTag();

        // Taps on segments that Utils.isControlable rejects are ignored without feedback.
        if (!Utils.isControlable(segment)) {
            return;
        }

        // The ids match the ones addSubView gives to the lock buttons, plus the two immobiliser
        // container ids.
        switch(v.getId()) {
            case R.id.athosArmed:
                JASegmentController.startControl(segment, Segment.SegmentState.set,
                        (SegmentControlView)this.deviceInterface);
                break;

            case R.id.athosDisarmed:
                JASegmentController.startControl(segment, Segment.SegmentState.unset,
                        (SegmentControlView)this.deviceInterface);
                break;

            // Tapping the partial button while already partially armed sends nothing.
            case R.id.athosPartiallyArmed:
                // change state if segment is not in partial state
                if (segment.state != Segment.SegmentState.partialSet) {
                    JASegmentController.startControl(segment, Segment.SegmentState.partialSet,
                            (SegmentControlView) this.deviceInterface);
                }
                break;

            // Immobiliser containers: a set segment changes to nextUnsetState at once, while an
            // unset one first opens the warning dialog with nextSetState. Any other state, unknown
            // included, does nothing here.
            case R.id.leftSegmentContainer:
            case R.id.rightSegmentContainer:
                switch (segment.state){
                    case set:
                        JASegmentController.startControl(segment, segment.nextUnsetState,
                                (SegmentControlView) this.deviceInterface);
                        break;
                    case unset:
                        final AthosWarningDialog dialog = AthosWarningDialog.newInstance(segment, segment.nextSetState);

                        // getActivity() is null if the fragment has been detached, which would
                        // throw here; commitAllowingStateLoss lets the dialog be added even after
                        // the activity's state has been saved.
                        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.add(dialog, "athosWarningDialog");
                        ft.commitAllowingStateLoss();
                        break;
                }
                break;

        }
    }

    /**
     * Reuses the base segment adapter and passes the fragment as the click listener; the inherited
     * listener field is what addSubView and setupImobilizer attach to buttons.
     */
    private class AthosItemAdapter extends DeviceSegmentFragment.SegmentAdapter{


        AthosItemAdapter(
                Context context,
                Segment.SegmentType type,
                View.OnClickListener clickListener) {
            super(context, type, clickListener, null);

        }

        /**
         * Every row uses the same layout; all the per-state setup happens in bindView.
         */
        @Override
        public View newView(final Context context,
                final Cursor cursor,
                final ViewGroup parent) {
            // inflate
            @SuppressLint("InflateParams") final View view =
                    inflater.inflate(R.layout.item_athos_lock, parent, false);

            return view;
        }

        @Override
        public void bindView(final View view, final Context context,
                        final Cursor cursor) {
            // A new Segment is built from the cursor on each bind, so the read-only status change
            // below never outlives this bind.
            final Segment se = SegmentMeta.make(cursor);

            // Section rows become lock rows and immobiliser rows become switch rows; other types
            // skip this setup and keep whatever the recycled view showed.
            switch (se.type) {
                case section:
                    setupLock(context, view, se);
                    break;
                case immobiliser:
                    setupImobilizer(view, se);
                    break;
            }

            // The waiting overlay follows the segment's isLoading flag while a control request is
            // in progress.
            final View waitingView = view.findViewById(R.id.segmentWaitingContainer);

            // Check if segment is loading
            if(se.isLoading){
                waitingView.setVisibility(View.VISIBLE);
            }else{
                waitingView.setVisibility(View.GONE);
            }

            // Read-only Athos disables the segment
            if(deviceInformation != null && deviceInformation.readOnly){
                // Changes only the local copy, so it affects only the dimming decided below.
                se.status = Segment.SegmentStatus.disabled;
            }

            // handle disabled segment
            switch (se.status) {
                // Disabled and unknown segments are dimmed to 30 percent opacity.
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                // This resets opacity to full, so the 0.3 that setupLock sets for an unknown state
                // stays only when status is also disabled or unknown.
                default:
                    view.setAlpha(1.0f);
                    break;
            }
        }

        /**
         * Rebuilds the lock row from scratch on every bind, because rows are recycled: it clears
         * the button container and then adds buttons for the current state and device type.
         */
        private void setupLock(final Context context, final View view, final Segment segment) {
            final FrameLayout leftLayout = view.findViewById(R.id.itemAthosBottomContainer);
            final TextView name = view.findViewById(R.id.segmentName);
            final ImageView icon = view.findViewById(R.id.leftSegmentImg);
            view.findViewById(R.id.rightSegmentImg).setVisibility(View.GONE);

            // Lets the buttons' elevation shadows draw outside the container's bounds.
            leftLayout.setClipChildren(false);

            view.findViewById(R.id.rightSeparator).setVisibility(View.GONE);
            view.findViewById(R.id.separator).setVisibility(View.VISIBLE);

            // clean left segment before setup
            leftLayout.removeAllViews();
            // The container may have been hidden by setupImobilizer on a recycled row.
            leftLayout.setVisibility(View.VISIBLE);
            // Stops any animation a recycled row was still running.
            view.clearAnimation();

            // set correct texts
            switch (segment.state) {
                case set:
                    // Usable row width: screen width minus 16.6 converted by Application.getDp on
                    // each side; with 980 px the two buttons get (int)(490-20)=470 and
                    // (int)(499.8-20)=479 px.
                    final int itemWidth = (int)(getResources().getDisplayMetrics().widthPixels - (2*Application.getDp(16.6f)));

                    name.setText(R.string.devices_detail_athos_flag_armed);
                    // Divides the pixel dimension by density to get a value setTextSize treats as
                    // sp; for example, 48 px at density 3 gives 16, with any fraction cut off.
                    name.setTextSize((int)(getResources().getDimension(kswr.libs.utils.R.dimen.App_Text_Size_Medium)/ getResources().getDisplayMetrics().density));
                    name.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), kswr.libs.utils.R.color.App_Accent3));

                    icon.setImageResource(R.drawable.ic_athos_lock);

                    // ATHOS2 offers partial arming and disarming side by side, and plain ATHOS
                    // only disarming across the full width.
                    if (deviceType == Device.DeviceType.ATHOS2) {
                        // add partial button
                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_partly_armed),
                                (int)(itemWidth*0.5 - 20), Gravity.START, R.id.athosPartiallyArmed,
                                segment,
                                R.drawable.ic_athos_partial));

                        // add disarm button
                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_disarmed),
                                (int)((itemWidth*0.51) - 20), Gravity.END, R.id.athosDisarmed,
                                segment,
                                R.drawable.ic_athos_unlock));

                    } else {
                        // add disarm button only - for athos
                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_disarmed),
                                itemWidth, Gravity.START, R.id.athosDisarmed,
                                segment,
                                R.drawable.ic_athos_unlock));
                    }

                    // The name size is set only in the armed case, so other states keep whatever
                    // size the recycled view had.
                    break;

                // Same width rule as the armed case, measured again here.
                case partialSet:
                    final int itemWidthPartialSet = (int)(getResources().getDisplayMetrics().widthPixels - (2*Application.getDp(16.6f)));

                    name.setText(R.string.devices_detail_athos_flag_armedpartially);
                    name.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), kswr.libs.utils.R.color.App_Status_Warning));

                    icon.setImageResource(R.drawable.ic_athos_partial);

                    // ATHOS2 offers disarm and full arm, placed at the start and the end.
                    if (deviceType == Device.DeviceType.ATHOS2) {
                        // add disarm button
                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_disarmed),
                                (int)((itemWidthPartialSet*0.5) - 20), Gravity.START, R.id.athosDisarmed,
                                segment,
                                R.drawable.ic_athos_unlock));

                        // add armed button
                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_armed),
                                (int)((itemWidthPartialSet*0.51) - 20), Gravity.END, R.id.athosArmed,
                                segment,
                                R.drawable.ic_athos_lock));

                    } else {
                        // add partial button
                        final View v = addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_partly_armed),
                                (int)(itemWidthPartialSet*0.5), Gravity.END, R.id.athosPartiallyArmed,
                                segment,
                                R.drawable.ic_athos_lock);

                        // dim partial button
                        v.setAlpha(0.3f);


                        // For plain ATHOS the partial button is shown at 30 percent opacity beside
                        // disarm, and its widths have no 20 px cut.
                        leftLayout.addView(v);

                        // add disarm button
                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_disarmed),
                                (int)(itemWidthPartialSet*0.51), Gravity.START, R.id.athosDisarmed,
                                segment, R.drawable.ic_athos_unlock));
                    }

                    break;
                // Plain ATHOS gets one centred arm button across the whole width and ATHOS2 gets
                // partial and full arm; for any other type only the colour changes.
                case unset:
                    name.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), kswr.libs.views.R.color.App_Accent5));


                    if (deviceType == Device.DeviceType.ATHOS) {
                        // Setup segment for Athos
                        name.setText(R.string.devices_detail_athos_flag_disarmed);

                        icon.setImageResource(R.drawable.ic_athos_unlock);

                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_armed),
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER, R.id.athosArmed,
                                segment, R.drawable.ic_athos_lock));

                    } else if (deviceType == Device.DeviceType.ATHOS2) {
                        // Setup segment for Athos2
                        final int itemWidthUnset = (int)(getResources().getDisplayMetrics().widthPixels - (2*Application.getDp(16.6f)));

                        name.setText(R.string.devices_detail_athos_flag_disarmed);

                        icon.setImageResource(R.drawable.ic_athos_unlock);

                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_partly_armed),
                                (int)(itemWidthUnset*0.5 - 20), Gravity.START, R.id.athosPartiallyArmed,
                                segment, R.drawable.ic_athos_partial));

                        leftLayout.addView(addSubView(context,
                                makeTextView(context, R.string.devices_detail_athos_btn_armed),
                                (int)(itemWidthUnset*0.51 - 20), Gravity.END, R.id.athosArmed,
                                segment,
                                R.drawable.ic_athos_lock));
                    }


                    break;
                // An unknown state looks like disarmed with an arm button, but the row is dimmed.
                case unknown:
                    name.setText(R.string.devices_detail_athos_flag_disarmed);

                    icon.setImageResource(R.drawable.ic_athos_unlock);

                    leftLayout.addView(addSubView(context,
                            makeTextView(context, R.string.devices_detail_athos_btn_armed),
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER, R.id.athosArmed,
                            segment, R.drawable.ic_athos_lock));

                    view.setAlpha(0.3f);
                    break;

                default:
                    break;
            }

            // Clears the Segment that setupImobilizer may have left on these containers in a
            // recycled row, so a lock row carries no stale immobiliser segment.
            FrameLayout left = view.findViewById(R.id.leftSegmentContainer);
            if (left != null) {
                left.setTag(null);
            }

            FrameLayout right = view.findViewById(R.id.rightSegmentContainer);
            if (right != null) {
                right.setTag(null);
            }
        }

        /**
         * Shows the row as a two-sided switch: the bottom button container is hidden and both side
         * icons are visible. Only the side that would change the state gets the Segment tag and
         * the click listener.
         */
        private void setupImobilizer(final View view, final Segment segment) {
            view.findViewById(R.id.separator).setVisibility(View.GONE);

            final FrameLayout middleLayout = view.findViewById(R.id.itemAthosBottomContainer);
            final TextView name = view.findViewById(R.id.segmentName);
            final ImageView iconLeft = view.findViewById(R.id.leftSegmentImg);
            final View rightSeparator = view.findViewById(R.id.rightSeparator);
            rightSeparator.setVisibility(View.VISIBLE);

            final ImageView iconRight = view.findViewById(R.id.rightSegmentImg);

            // Removes lock buttons left over from a recycled lock row.
            middleLayout.removeAllViews();
            middleLayout.setVisibility(View.GONE);
            iconRight.setVisibility(View.VISIBLE);

            name.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), kswr.libs.utils.R.color.App_Fe_Subtle));

            // set correct texts
            switch (segment.state) {
                // Unset: the right container is wired, and onClick then opens the warning dialog
                // before arming.
                case unset:
                    name.setText(R.string.devices_detail_athos_vehicle_enabled);
                    // The size is set only for unset, so other states keep whatever size the row
                    // already had.
                    name.setTextSize((int)(getResources().getDimension(kswr.libs.utils.R.dimen.App_Text_Size_Normal)/ getResources().getDisplayMetrics().density));

                    // setup icons
                    iconRight.setImageResource(R.drawable.ic_segment_on_inactive);
                    iconLeft.setImageResource(R.drawable.ic_segment_off_active);

                    final FrameLayout right = view.findViewById(R.id.rightSegmentContainer);

                    if (right != null) {
                        right.setTag(segment);
                        right.setOnClickListener(listener);
                    }

                    break;
                // Set and unknown: the left container is wired, but onClick acts only when the
                // state is set.
                case set:
                case unknown:
                    name.setText(R.string.devices_detail_athos_vehicle_disabled);

                    // setup icons
                    iconRight.setImageResource(R.drawable.ic_segment_on_active);
                    iconLeft.setImageResource(R.drawable.ic_segment_off_inactive);

                    final FrameLayout left = view.findViewById(R.id.leftSegmentContainer);

                    if (left != null) {
                        left.setTag(segment);
                        left.setOnClickListener(listener);
                    }

                    // Untags the right side so a row recycled from the unset state cannot arm
                    // again.
                    final View unsetRight = view.findViewById(R.id.rightSegmentContainer);

                    if (unsetRight != null) {
                        unsetRight.setTag(null);
                        unsetRight.setOnClickListener(null);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Makes a one-line label that is cut off with an ellipsis, centred vertically in its
         * parent.
         */
        private TextView makeTextView(final Context context, final int text) {
            final TextView textView = new TextView(context);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;

            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextCompat.getColor(context, kswr.libs.utils.R.color.App_Fe_Subtle));
            textView.setLayoutParams(lp);
            textView.setCompoundDrawablePadding((int) Application.getDp(6));
            textView.setText(text);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Same pixel-to-sp conversion as the name text in setupLock.
            textView.setTextSize((int)(getResources().getDimension(kswr.libs.utils.R.dimen.App_Text_Size_Normal)/ getResources().getDisplayMetrics().density));

            return textView;
        }

        /**
         * Builds one tappable button: icon, shadow and label in a row. Width and gravity place it
         * in the FrameLayout, and the id and Segment tag tell onClick which action to run and on
         * which segment.
         */
        private View addSubView(final Context context,
                final View view, int width,
                int gravity, int id,
                final Segment segment,
                int drawableIconId) {

            // This params object is shared by the icon and the shadow, so both are 55 dp high and
            // centred; changing it affects both.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.height = (int) Utils.convertDpToPx(context, 55);

            //leftSide setup
            ImageView imgView = new ImageView(getContext());
            imgView.setPadding((int) Utils.convertDpToPx(context,15), 0, (int) Utils.convertDpToPx(context,15), 0);
            imgView.setLayoutParams(params);
            imgView.setImageResource(drawableIconId);

            //shadow setup
            ImageView shadow = new ImageView(getContext());
            shadow.setLayoutParams(params);
            shadow.setImageResource(R.drawable.item_segment_left_shadow);


            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // The width is pixels from setupLock or MATCH_PARENT; gravity puts the button at the
            // start, end or centre of the container.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);

            Resources res = getResources();

            params2.gravity = gravity;
            params2.leftMargin = getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_Padding_Content_Narrow);
            params2.rightMargin = getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_Padding_Content_Narrow);

            linearLayout.setLayoutParams(params2);
            linearLayout.setClipChildren(false);


            linearLayout.addView(imgView);
            linearLayout.addView(shadow);
            linearLayout.addView(view);

            // Must equal one of the ids onClick switches on, or the tap does nothing.
            linearLayout.setId(id);

            linearLayout.setBackground(res.getDrawable(R.drawable.element_background));

            final int padding = res.getDimensionPixelSize(R.dimen.athos_state_offset);
            final int paddingRight = res.getDimensionPixelSize(kswr.libs.utils.R.dimen.App_Padding_Element);

            // Pushes the content down by athos_state_offset and keeps a right inset for the label.
            linearLayout.setPadding(0, padding, paddingRight, 0);
            linearLayout.setOnClickListener(listener);
            linearLayout.setTag(segment);

            // Elevation exists only from Lollipop on; older devices show the button flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                linearLayout.setElevation(Utils.convertDpToPx(context,10));
            }
            return linearLayout;
        }
    }
}
