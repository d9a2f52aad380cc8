package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import cz.talsazo.myjablotron.common.VehicleRecordInterface;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleRecordMapFragment;
import cz.talsazo.myjablotron.model.SearchedAddress;
import cz.talsazo.myjablotron.model.Timeline;

import java.util.ArrayList;

import net.jablonet.mobile.R;

/**
 * The map of a logbook record editor: a LogbookVehicleRecordMapFragment showing the record's route,
 * or the vehicle and the expense place, with the pins of the addresses typed in the form and a
 * blurred overlay for private routes. The view counterpart of MapPreference; it must sit in a
 * FragmentActivity.
 */
public class MapView extends LinearLayout {

    private LogbookVehicleRecordMapFragment mMap;
    private ArrayList<Integer> mRoutes = new ArrayList<>();
    private boolean mIsExpense = true;

    private LinearLayout mPrivateRouteDescLayout;
    private ImageView mImgBlurredMap;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.map_preference, this, true);
        mImgBlurredMap = v.findViewById(R.id.blurred_map);
        mPrivateRouteDescLayout = v.findViewById(R.id.private_route_desc_view);
        removeMapOverlayPrivateRoute();
    }

    /**
     * A route timeline makes the map show that route; any other timeline, or none, makes it show
     * the vehicle and the expense place. Must be called before initMap.
     */
    public void setTimeline(Timeline timeline) {
        mRoutes = new ArrayList<>();
        mIsExpense = true;
        if (timeline != null && timeline.timelineType == Timeline.TimelineType.route) {
            mRoutes.add(timeline.id);
            mIsExpense = false;
        }
    }

    /**
     * Puts the map fragment into this view. The host gets LogbookInterface.onMapReady once the map
     * has its data.
     */
    public void initMap() {
        mMap = LogbookVehicleRecordMapFragment.newInstance(mRoutes, null, null, mIsExpense);
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_frame, mMap)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the places of the host's (VehicleRecordInterface) current timeline record again, after
     * the record was reloaded: the start and end of a route, the place of an expense.
     */
    public void refreshData() {
        Timeline timeline = ((VehicleRecordInterface) getContext()).getTimeline();
        if (mMap == null || timeline == null) {
            return;
        }
        if (timeline.timelineType == Timeline.TimelineType.route) {
            setStartPlacePinOnMap(makeAddress(timeline.startLat, timeline.startLon));
            setEndPlacePinOnMap(makeAddress(timeline.endLat, timeline.endLon));
        } else if (timeline.timelineType == Timeline.TimelineType.expense) {
            setFuelExpensePlacePinOnMap(makeAddress(timeline.expenseLat, timeline.expenseLon));
        }
    }

    private SearchedAddress makeAddress(double lat, double lon) {
        SearchedAddress address = new SearchedAddress();
        address.location = new LatLng(lat, lon);
        return address;
    }

    public void addMapOverlayPrivateRoute() {
        mPrivateRouteDescLayout.setVisibility(View.VISIBLE);
        mImgBlurredMap.setVisibility(View.VISIBLE);
    }

    public void removeMapOverlayPrivateRoute() {
        mPrivateRouteDescLayout.setVisibility(View.GONE);
        mImgBlurredMap.setVisibility(View.GONE);
    }

    public void setStartPlacePinOnMap(SearchedAddress address) {
        mMap.setStartPin(address);
    }

    public void setEndPlacePinOnMap(SearchedAddress address) {
        mMap.setEndPin(address);
    }

    public void setFuelExpensePlacePinOnMap(SearchedAddress address) {
        mMap.setFuelExpensePin(address);
    }

    public void removeStartPinOnMap() {
        mMap.removeStartPin();
    }

    public void removeEndPinOnMap() {
        mMap.removeEndPin();
    }

    public void removeFuelExpensePin(boolean isOneService) {
        mMap.removeFuelExpensePin(isOneService);
    }

    /**
     * The id of the route shown, -1 when none is.
     */
    public int getRouteID() {
        return mMap == null ? -1 : mMap.getRouteID();
    }
}
