/*
 * Preference that hosts a LogbookVehicleRecordMapFragment in its row and forwards pin and overlay
 * calls to it. A single view is inflated on the first getView and returned on every later call,
 * and the fragment is placed into its R.id.map_frame once through the hosting JAActivity's
 * fragment manager. setTimeline decides which route the map opens with and must run before that
 * first getView; the pin methods need the fragment and so must run after it. An overlay flag shows
 * a blurred map image and a private-route note over the map.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleRecordMapFragment;
import cz.talsazo.myjablotron.model.SearchedAddress;
import cz.talsazo.myjablotron.model.Timeline;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class MapPreference extends Preference {
    private LogbookVehicleRecordMapFragment mMap;
    boolean mIsExpense;
    private LinearLayout mPrivateRouteDescLayout;
    private Timeline mTimeline;
    private View mView;

    private ImageView mImgBlurredMap;
    private ArrayList<Integer> mRoutes;
    boolean mIsBlurredMapVisible;

    public MapPreference(Context context) {
        super(context);
    }

    public MapPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // The check is on the cached mView, not convertView, so the list's recycled view is
        // ignored and the fragment is created only once.
        if (mView == null) {
            Log.e("MapPreference", "convertView == null");
            View v = LayoutInflater.from(getContext()).inflate(R.layout.map_preference, null);
            mImgBlurredMap = v.findViewById(R.id.blurred_map);
            mPrivateRouteDescLayout = v.findViewById(R.id.private_route_desc_view);

            mView = v;

            mMap = LogbookVehicleRecordMapFragment.newInstance(mRoutes, null, null, mIsExpense);

            final FragmentManager fragmentManager = ((JAActivity) getContext()).getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.map_frame, mMap);
            // Commits even if the activity has already saved its state, accepting that this change
            // may be lost on restore.
            transaction.commitAllowingStateLoss();

        } else {
            Log.e("MapPreference", "convertView != null");

        }

        // Reapplies the overlay flag, which may have been set before the view existed.
        if (mIsBlurredMapVisible) {
            mPrivateRouteDescLayout.setVisibility(View.VISIBLE);
            mImgBlurredMap.setVisibility(View.VISIBLE);

        } else {
            mPrivateRouteDescLayout.setVisibility(View.GONE);
            mImgBlurredMap.setVisibility(View.GONE);
        }

        return mView;
    }

    /**
     * Example: a route timeline with id 42 gives mRoutes [42] and mIsExpense false; a null
     * timeline or any other type gives an empty list and mIsExpense true.
     */
    public void setTimeline(Timeline timeline) {
        mTimeline = timeline;
        mRoutes = new ArrayList<>();
        mIsExpense = true;
        if (mTimeline != null && mTimeline.timelineType == Timeline.TimelineType.route) {
            mRoutes.add(mTimeline.id);
            mIsExpense = false;
        }


    }

    public void addMapOverlayPrivateRoute() {
        mIsBlurredMapVisible = true;
        // Before the first getView only the flag is stored, and getView applies it later.
        if (mImgBlurredMap != null) {
            mPrivateRouteDescLayout.setVisibility(View.VISIBLE);
            mImgBlurredMap.setVisibility(View.VISIBLE);
        }
    }

    public void removeMapOverlayPrivateRoute() {
        mIsBlurredMapVisible = false;
        if (mImgBlurredMap != null) {
            mPrivateRouteDescLayout.setVisibility(View.GONE);
            mImgBlurredMap.setVisibility(View.GONE);
        }
    }

    /**
     * This and the other pin calls below throw until the first getView has created mMap.
     */
    public void setStartPlacePinOnMap(SearchedAddress address) {
        mMap.setStartPin(address);
    }

    public void setFuelExpensePlacePinOnMap(SearchedAddress address) {
        mMap.setFuelExpensePin(address);
    }

    public void setEndPlacePinOnMap(SearchedAddress address) {
        mMap.setEndPin(address);
    }

    public void removeStartPinOnMap() {
        mMap.removeStartPin();
    }

    public void removeEndPinOnMap() {
        mMap.removeEndPin();
    }

    public void removeFuelExpensePin() {
        mMap.removeFuelExpensePin(true);
    }

    public int getRouteID() {
        return mMap.getRouteID();
    }
}
