/*
 * Shows one logbook vehicle on a Google Map. It shows either the vehicle's latest position,
 * optionally with an expense pin, or a single recorded route drawn as coloured segments. onCreate
 * picks the mode from the route ids in the arguments, and onActivityCreated embeds a child map
 * fragment whose ready callback stores the map. onMapLoaded then either starts the logbook cursor
 * loader or requests the route over the network, and onResponse stores the route and starts the
 * route loader. onLoadFinished draws markers and polylines, while the public pin, focus and camera
 * methods are driven by the host activity. The host must implement LogbookInterface,
 * VehicleRecordInterface and OnDriversLoaded.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.common.VehicleRecordInterface;
import cz.talsazo.myjablotron.model.FixedSizeQueue;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.model.Route;
import cz.talsazo.myjablotron.model.RouteData;
import cz.talsazo.myjablotron.model.SearchedAddress;
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.RouteDataMeta;
import cz.talsazo.myjablotron.provider.RouteMeta;
import cz.talsazo.myjablotron.view.TalsazoMapFragment;

import java.util.ArrayList;
import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives every stage of the chain: map ready, map loaded, Volley response, cursor
 * result and camera change. Each callback continues the work of the previous one.
 */
public class LogbookVehicleRecordMapFragment extends Fragment
        implements
        OnMapReadyCallback,
        LoaderManager.LoaderCallbacks<Cursor>,
        GoogleMap.OnMapLoadedCallback, Response.Listener<JSONObject>, GoogleMap.OnCameraChangeListener {

    /**
     * Tag used for error logs in the catch blocks.
     */
    private static final String TAG = LogbookVehicleRecordMapFragment.class.getSimpleName();

    /**
     * Implemented by the host activity, which onAttach casts to this type. The LOADER_ONE_ROUTE
     * branch passes it the drivers of the loaded route.
     */
    public interface OnDriversLoaded {
        void onDriversLoaded(ArrayList<People> peoples);
    }

    /**
     * Host activity implementing LogbookInterface.
     */
    private LogbookInterface mLogbookInterface;
    /**
     * Set in onAttach and null-checked before the drivers are delivered.
     */
    private OnDriversLoaded mDriversListener;
    /**
     * Google Map instance.
     */
    private GoogleMap mMap;
    /**
     * Selected Logbook instance.
     */
    private Logbook mService;
    /**
     * Selected Route instance.
     */
    private Route mRoute;
    /**
     * Selected Timeline instance.
     */
    private Timeline mTimeline;
    /**
     * Marker references are kept so that the pin setters can remove the previous marker of a type
     * before showMarker stores a new one.
     */
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Marker mCarMarker;
    private Marker mFuelExpenseMarker;
    /**
     * Start location from the fragment arguments, from setStartPin or from the timeline in
     * prepareLines. It is also the value removed from mStartEndPins.
     */
    private LatLng mStartLatLng;
    /**
     * End location from the fragment arguments, from setEndPin or from the timeline in
     * prepareLines.
     */
    private LatLng mEndLatLng;
    /**
     * Expense location. It is removed from and added to mStartEndPins by the expense pin methods.
     */
    private LatLng mFuelExpenseLatLng;
    /**
     * Current vehicle position taken from the logbook. zoomToCoverAllMarkers falls back to it when
     * given no points.
     */
    private LatLng mCarLatLng;
    /**
     * -1 means no zoom has been recorded. showAllMarkersOnLocation stores a zoom here, and
     * setAllVehicles checks for a value other than -1 together with mCenter.
     */
    private float mZoomBeforeDetailShown = -1;
    /**
     * Camera target recorded together with mZoomBeforeDetailShown.
     */
    private LatLng mCenter;
    /**
     * Index of the segment whose detail was shown last, or -1 before any tap selects one.
     * isSmallPointMarkerIconDisplayed compares it with the first and last segment.
     */
    private int mPolylineIndex = -1;
    //List of route ids.
    private ArrayList<Integer> mRoutes;
    //List of route polylines.
    private ArrayList<Polyline> mPolylines;
    /**
     * Route points used to refit the camera in setAllVehicles. prepareLines rebuilds this list
     * each time it draws.
     */
    private ArrayList<LatLng> mLatLngs;
    //List of route data.
    private ArrayList<RouteData> mRouteData;
    /**
     * Filled by showMarker in moreServices mode and scanned by showAllMarkersOnLocation for
     * neighbouring markers.
     */
    private ArrayList<Marker> mMarkers;
    //List of search location markers on map (marker for start location and marker for end location)
    private ArrayList<LatLng> mStartEndPins;

    /**
     * Segment picked by a tap or by index. movePointCameraTo returns early while it is null, and
     * the camera-finish callbacks read its points at the moment the animation ends.
     */
    private Polyline mSelectedPolyline;
    /**
     * Chosen once in onCreate from the number of route ids passed in.
     */
    private MapMode mMapMode;
    private static final float IMAGE_SIZE_RATIO = 0.10f;

    /**
     * Capacity of each vehicle's FixedSizeQueue of recent positions.
     */
    private static final int LAST_POINTS_LIMIT = 5;
    /**
     * Loader ids handled by onCreateLoader. LOADER_MORE_SERVICES shares the logbook loader with
     * LOADER_ONE_SERVICE.
     */
    private static final int LOADER_ONE_SERVICE = 0;
    private static final int LOADER_MORE_SERVICES = 1;
    private static final int LOADER_ONE_ROUTE = 2;
    private static final int LOADER_MORE_ROUTES = 3;
    /**
     * Camera animation duration in milliseconds. It is also the delay before the one-service
     * drawing runs.
     */
    private static final int ANIMATION_LENGTH = 500;

    /**
     * Marker at the midpoint of the selected segment. It is removed before a new one is added.
     */
    private Marker mRouteDetailMarker;
    private VehicleRecordInterface mInterface;
    /**
     * Guards initLogbookDetailLoaderFromMap so the showMarker camera callbacks call it at most
     * once.
     */
    private boolean isDetailLoaderInit = false;
    /**
     * When true, showMarker animates the camera to each new marker. setManualInteraction sets it
     * to the opposite of its argument, and setFocusVehicle sets it to true.
     */
    private boolean isWatchingVehicle;
    /**
     * In moreServices mode, compared with a marker title parsed as an integer to decide whether
     * the camera follows that marker.
     */
    private int idSelectedLogbook;
    private boolean isChangedSizeMap;
    private boolean isMarkerClick;
    private boolean isAutoFocus;
    private boolean mIsManualInteraction;
    /**
     * Scale bar taken from the layout in onCreateView and attached to the map in onMapReady.
     */
    private LogbookMapScaleBar scaleBar;
    /**
     * Scale applied to icon dimensions. getIcon sets it to 0.75, and the zoom helpers read it for
     * side padding, so the side padding is 0 until getIcon has run once.
     */
    private float dividerForCarIcons;
    /**
     * From the arguments. In one-service mode it lets a timeline expense location be pinned
     * instead of the vehicle.
     */
    private boolean mIsExpense;
    private int howMany;
    private Cursor mData;
    private boolean mIsFirstLoad = true;
    /**
     * Selects how prepareLines colours each segment: by speed hue, or green or grey from the in1,
     * in2 or out1 flag of the segment's starting point.
     */
    public enum PolylineType {
        speed,
        pgIn1,
        pgIn2,
        pgOut1
    }

    /**
     * Recent positions per logbook id, read and replaced by updateLastPointsQueueAndMarkers.
     */
    private HashMap<Integer, FixedSizeQueue> mVehiclePositions = new HashMap<>();

    /* mMapMode - what kind of content is shown on the map.
     */
    enum MapMode {
        oneService,
        moreServices,
        oneRoute,
        moreRoutes,
        place
    }

    /* Factory method creating a new instance with the given routes, start/end pins and expense flag.
     */
    public static LogbookVehicleRecordMapFragment newInstance(ArrayList<Integer> routes,
                                                              LatLng startPin, LatLng endPin,
                                                              boolean isExpense) {
        // Coordinates are stored only for non-null pins. onCreate reads missing keys as -1, so a
        // pin whose latitude or longitude is exactly -1 comes back as absent.
        LogbookVehicleRecordMapFragment fragment = new LogbookVehicleRecordMapFragment();
        Bundle b = new Bundle();
        b.putIntegerArrayList("routes", routes);
        if(startPin != null) {
            b.putDouble("startLat", startPin.latitude);
            b.putDouble("startLng", startPin.longitude);
        }
        if(endPin != null) {
            b.putDouble("endLat", endPin.latitude);
            b.putDouble("endLng", endPin.longitude);
        }
        b.putBoolean("isExpense", isExpense);
        fragment.setArguments(b);
        return fragment;
    }

    /* Get Latitude and Longitude from Point with x and y position.
     * Used in checkAndShowRoutePointDetail() method.
     */
    public static LatLng getLatitudeFromPoint(
            float x,
            float y,
            GoogleMap googleMap
    ) {
        // Float screen coordinates are truncated to whole pixels before being projected back to a
        // map coordinate.
        Point newPoint = new Point();
        newPoint.set((int)x, (int)y);
        return googleMap.getProjection().fromScreenLocation(newPoint);
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered at its intrinsic
     * size into a new ARGB_8888 bitmap, which requires a positive intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /* onCreate method reads the fragment arguments and sets mMapMode -
       one route when exactly one route was passed, otherwise one service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // Created before the argument check so that the pin methods have a list even when no
        // arguments were passed.
        mStartEndPins = new ArrayList<>();
        if(b != null) {
            mRoutes = b.getIntegerArrayList("routes");
            // -1 is the sentinel for an absent coordinate. A pin is restored only when both of its
            // coordinates are present.
            double startLat = b.getDouble("startLat", -1);
            double startLng = b.getDouble("startLng", -1);
            double endLat = b.getDouble("endLat", -1);
            double endLng = b.getDouble("endLng", -1);
            if(startLat != -1 && startLng != -1) {
                mStartLatLng = new LatLng(startLat, startLng);
            }
            if(endLat != -1 && endLng != -1) {
                mEndLatLng = new LatLng(endLat, endLng);
            }
            mIsExpense = b.getBoolean("isExpense");
            showWaitFragment();
        } else {
            mRoutes = new ArrayList<>();
        }

        // Example: routes [42] gives oneRoute. A null list, an empty list or two ids gives
        // oneService.
        if (mRoutes != null && mRoutes.size() == 1) {
            mMapMode = MapMode.oneRoute;
        } else {
            mMapMode = MapMode.oneService;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException at attach time if the activity does not implement
        // that interface.
        mLogbookInterface = (LogbookInterface) activity;
        mInterface = (VehicleRecordInterface) activity;
        mDriversListener = (OnDriversLoaded) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.logbook_detail_map_fragment, container, false);
        scaleBar = (LogbookMapScaleBar) v.findViewById(R.id.scaleBar);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new map fragment replaces the container content each time the activity is created.
        // getMapAsync reports back through onMapReady.
        TalsazoMapFragment mapFragment = new TalsazoMapFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.mapContainer, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("LogbookRecordMapFrag", "onMapReady");

        mMap = googleMap;
        // Data loading waits for onMapLoaded instead of starting here, so drawing and camera
        // fitting run on a rendered map.
        mMap.setOnMapLoadedCallback(this);

        // The colour mode is set before the map is attached to the scale bar.
        scaleBar.mColorMode = LogbookMapScaleBar.ColorMode.COLOR_MODE_DARK;
        scaleBar.addTarget(mMap);
    }

    @Override
    public void onMapLoaded() {
        Log.d("LogbookRecordMapFrag", "onMapLoaded");

        // Only oneService and oneRoute start loading. The other modes do nothing here.
        switch (mMapMode) {
            case oneService:
                getLoaderManager().initLoader(LOADER_ONE_SERVICE, null, this);
                break;
            case oneRoute:
                // A route id of -1 stands for the logbook's first route. It is replaced with the
                // id from RouteMeta.getFirstRouteId before the request.
                if(mRoutes.get(0) == -1) {
                    mRoutes.set(0, RouteMeta.getFirstRouteId(getActivity().getContentResolver(), mLogbookInterface.getLogbook().id));
                }
                // Requests the route from the server with this fragment as listener. onResponse
                // continues the chain.
                LogbookUtils.getRoutes(null, -1, mRoutes.get(0), -1, -1, -1, this);
                break;
            case place:
                break;
            case moreServices:
                break;
            case moreRoutes:
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d("LogbookRecordMapFrag", "onCreateLoader");
        // LOADER_ONE_ROUTE repeats the -1 substitution so that the loader always queries a
        // concrete route id.
        switch (id) {
            case LOADER_ONE_ROUTE:
                if(mRoutes.get(0) == -1) {
                    mRoutes.set(0, RouteMeta.getFirstRouteId(getActivity().getContentResolver(), mLogbookInterface.getLogbook().id));
                }
                return RouteMeta.getLoaderWithId(mRoutes.get(0), getActivity());
            case LOADER_MORE_ROUTES:
                return RouteMeta.getLoaderWithServiceId(mLogbookInterface.getLogbook().id, getActivity());
            case LOADER_MORE_SERVICES:
            case LOADER_ONE_SERVICE:
            default:
                // Any unrecognised id also falls back to the logbook loader.
                return LogbookMeta.getLoaderWithId(mLogbookInterface.getLogbook().id, getActivity());
        }
    }

    /* This method is called when loading is finished (after getLoaderManager().initLoader(...)).
       Map behavior depends on the loader id (one service or one route).
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d("MAP", "MAP onLoadFinished");
        Log.d("LogbookRecordMapFrag", "onLoadFinished");

        // A null cursor ends processing before the camera listener is registered.
        if(data == null) {
            return;
        }

        switch (loader.getId()) {
            case LOADER_ONE_SERVICE:
                Log.d("LogbookRecordMapFrag", "LOADER_ONE_SERVICE");
                if (data.moveToFirst()) {
                    // Builds the logbook from the first row. If that fails, the host is told the
                    // map is ready without anything being drawn.
                    mService = LogbookMeta.make(data);

                    if (mService == null) {
                        mLogbookInterface.onMapReady();
                        return;
                    }

                    // Built from the logbook's current coordinates without any zero check.
                    mCarLatLng = new LatLng(
                            mService.locationCurrentLat,
                            mService.locationCurrentLon
                    );

                    if(mMap != null) {

                        dismissWaitFragment();

                        // Drawing is posted through the fragment view with a delay of
                        // ANIMATION_LENGTH milliseconds.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // clear removes every marker and polyline. Marker fields set
                                // earlier then refer to removed objects, so the trail and marker
                                // are redrawn from scratch.
                                mMap.clear();
                                // The first call for a logbook finds no queue and creates one
                                // holding only the current position, so no trail is drawn yet.
                                updateLastPointsQueueAndMarkers(
                                        mVehiclePositions.get(mService.id),
                                        mService,
                                        mCarLatLng
                                );
                                Log.d("MarkerPoint", "showMarker car");


                                // The expense pin is used only with the expense flag set and both
                                // timeline expense coordinates judged non-zero by Utils.isZero
                                // with tolerance 0.0001. Otherwise the vehicle marker is shown at
                                // zoom 14.
                                if(mIsExpense && (mInterface.getTimeline() != null) && !Utils.isZero(mInterface.getTimeline().expenseLat, 0.0001f) && !Utils.isZero(mInterface.getTimeline().expenseLon, 0.0001f)) {
                                    SearchedAddress address = new SearchedAddress();
                                    mFuelExpenseLatLng = new LatLng(mInterface.getTimeline().expenseLat, mInterface.getTimeline().expenseLon);
                                    address.location = mFuelExpenseLatLng;
                                    setFuelExpensePin(address);
                                    centerMap(mFuelExpenseLatLng, 14);
                                } else if(mCarLatLng != null) {
                                    showMarker(mService.title, mCarLatLng, TypeIcon.CAR);
                                    centerMap(mCarLatLng, 14);
                                } else {
                                    centerMap(new LatLng(0,0),0);
                                }
                                dismissWaitFragment();
                                // The host is notified only after the delayed drawing has run.
                                mLogbookInterface.onMapReady();
                            }
                        }, ANIMATION_LENGTH);
                    }
                }
                break;

            case LOADER_ONE_ROUTE:
                Log.d("LogbookRecordMapFrag", "LOADER_ONE_ROUTE");

                // Logbook and timeline come from the host. prepareLines uses them for the icon
                // colour and the timeline fallback.
                mService = mLogbookInterface.getLogbook();

                mTimeline = mInterface.getTimeline();

                mLogbookInterface.initLogbookDetailLoaderFromMap();

                if (data.moveToFirst()) {
                    ArrayList<Integer> services = new ArrayList<>();
                    // Builds the route from the first row and hands its drivers to the host before
                    // drawing.
                    mRoute = RouteMeta.make(data);

                    if(mDriversListener != null) {
                        mDriversListener.onDriversLoaded(mRoute.drivers); }

                    mRouteData = mRoute.routeData;
                    // Routes are first drawn coloured by speed.
                    prepareLines(PolylineType.speed);
                }

                dismissWaitFragment();
                mLogbookInterface.onMapReady();
                break;

            // The route-list loader only dismisses the wait indicator.
            case LOADER_MORE_ROUTES:
                Log.d("LogbookRecordMapFrag", "LOADER_MORE_ROUTES");

                dismissWaitFragment();
                break;
        }

        // Loaders start only from onMapLoaded or onResponse, both after onMapReady has set mMap,
        // so mMap is set here for every non-null cursor.
        mMap.setOnCameraChangeListener(this);
    }

/* ---------------------------------------------------------------------------------------------------------------- *
 *                                              PIN SEARCHED ADDRESS ON MAP                                         *
 * ---------------------------------------------------------------------------------------------------------------- */

    public void setStartPin(SearchedAddress searchedAddress) {

        // A null address or a missing location is ignored.
        if(searchedAddress == null || searchedAddress.location == null) {
            return; }

        Log.d("PinOnMap", String.format("startPin, lat: %s, lon: %s", searchedAddress.location.latitude, searchedAddress.location.longitude));

        if(mStartMarker != null) {
            mStartMarker.remove(); }

        // Removes the previous start location by equality. Nothing happens if it was not listed.
        mStartEndPins.remove(mStartLatLng);

        mStartLatLng = searchedAddress.location;

        // The vehicle marker is taken off so that the pin replaces it.
        if(mCarMarker != null) {
            mCarMarker.remove(); }

        showMarker(mLogbookInterface.getLogbook().title, mStartLatLng, TypeIcon.START);

        mStartEndPins.add(mStartLatLng);

        // With one pin the camera uses zoom 14 and ignores the padding. With several pins, 14 px
        // is added to the bottom padding.
        zoomToCoverAllMarkers(mStartEndPins, 14);
    }

    public void setFuelExpensePin(SearchedAddress searchedAddress) {

        // Only a null address returns early. showMarker skips a null location.
        if(searchedAddress == null) {
            return; }

        if(mFuelExpenseMarker != null) {
            mFuelExpenseMarker.remove(); }

        mStartEndPins.remove(mFuelExpenseLatLng);

        mFuelExpenseLatLng = searchedAddress.location;

        if(mFuelExpenseLatLng != null) {
            Log.d("PinOnMap", "startPin, lat: " + mFuelExpenseLatLng.latitude + ", lon: " + mFuelExpenseLatLng.longitude);
        }

        if(mCarMarker != null) {
            mCarMarker.remove(); }

        // The POINT icon marks the expense, and showMarker stores it in mFuelExpenseMarker.
        showMarker(mLogbookInterface.getLogbook().title, mFuelExpenseLatLng, TypeIcon.POINT);

        mStartEndPins.add(mFuelExpenseLatLng);

        zoomToCoverAllMarkers(mStartEndPins, 14);
    }

    public void setEndPin (SearchedAddress searchedAddress) {

        if(searchedAddress == null || searchedAddress.location == null) {
            return; }

        if(mEndMarker != null) {
            mEndMarker.remove(); }

        // Removes the previous end location from the pin list before replacing it.
        mStartEndPins.remove(mEndLatLng);

        mEndLatLng = searchedAddress.location;

        if(mEndLatLng != null) {
            Log.d("PinOnMap", "endPin, lat: " + mEndLatLng.latitude + ", lon: " + mEndLatLng.longitude);
        }

        if(mCarMarker != null) {
            mCarMarker.remove(); }

        showMarker(mLogbookInterface.getLogbook().title, mEndLatLng, TypeIcon.END);

        mStartEndPins.add(mEndLatLng);

        zoomToCoverAllMarkers(mStartEndPins, 14);
    }

    /**
     * The marker is removed and the camera refitted only when the start location was in the pin
     * list.
     */
    public void removeStartPin() {

        if(mStartEndPins.remove(mStartLatLng)) {
            if(mStartMarker != null) {
                mStartMarker.remove(); }
            Log.d("PlaceRemove", "removeEndPin");

            zoomToCoverAllMarkers(mStartEndPins, 14);
        } else {
            Log.d("PlaceRemove", "dont removeEndPin");
        }
    }

    /**
     * If the expense pin was listed, its marker is removed. The camera then goes to the vehicle at
     * zoom 10 in one-service use with a known position, or otherwise to a fixed coordinate at zoom
     * 0.
     */
    public void removeFuelExpensePin(boolean isOneService) {
        if(mStartEndPins.remove(mFuelExpenseLatLng)) {
            Log.d("PlaceRemove", "removeFuelExpensePin");
            if(mFuelExpenseMarker != null) {
                Log.d("PlaceRemove", "mFuelExpenseMarker remove");
                mFuelExpenseMarker.remove();
            }

           if(isOneService && mCarLatLng != null) {
               Log.d("PlaceRemove", "mCarlatLng neni null");
               CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCarLatLng, 10f);
               mMap.animateCamera(cu, ANIMATION_LENGTH, null);
           } else {
               Log.d("PlaceRemove", "evropa");
               CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(50.05,14.25), 0f);
               mMap.animateCamera(cu, ANIMATION_LENGTH, null);
           }
        } else {
            // If the pin was not listed, the vehicle marker is redrawn and the camera moves to it,
            // provided one-service use and a known position.
            if(isOneService && mCarLatLng != null) {
                showMarker(mService.title, mCarLatLng, TypeIcon.CAR);
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCarLatLng, 10f);
                mMap.animateCamera(cu, ANIMATION_LENGTH, null);
            }
            Log.d("PlaceRemove", "dont removeFuelExpensePin");
        }
    }

    public void removeEndPin() {

        // Removes the end location from the pin list and refits the camera to the remaining pins.
        if(mStartEndPins.remove(mEndLatLng)) {
            Log.d("PlaceRemove", "removeEndPin");

            zoomToCoverAllMarkers(mStartEndPins, 14);
        } else {
            Log.d("PlaceRemove", "dont removeEndPin");
        }
    }

    public int getRouteID() {
        // -1 when no route has been loaded.
        return mRoute != null ? mRoute.id : -1;
    }

    private void updateLastPointsQueueAndMarkers(FixedSizeQueue<LatLng> queue, Logbook service, LatLng currentCarPosition) {
        // Example: queue [A] with current B not equal to A becomes [A, B], and segment A–B is
        // drawn. The position is compared only with element 0 of the queue.
        if(queue != null && queue.size() > 0 && !currentCarPosition.equals(queue.get(0))) {
            queue.add(currentCarPosition);
            for(int i = 0; i < queue.size() - 1; i++) {
                LatLng start = queue.get(i);
                LatLng end = queue.get(i + 1);

                // Colour codes are accepted with or without a leading '#'. For example, FF0000
                // becomes #FF0000.
                String hexColorCode = service.colorCode.contains("#")
                        ? service.colorCode
                        : "#" + service.colorCode;

                mMap.addPolyline(new PolylineOptions()
                        .add(start, end)
                        .width(5f)
                        .geodesic(true)
                        .color(Color.parseColor(hexColorCode))
                );
            }
        } else {
            // Reached for a null queue, an empty queue, or a position equal to element 0. A fresh
            // queue holding only the current position replaces any previous queue for this logbook
            // id.
            queue = new FixedSizeQueue<>(LAST_POINTS_LIMIT);
            queue.add(currentCarPosition);
            mVehiclePositions.put(service.id, queue);
        }
    }

    /* This method stores the routes from the response JSON and starts the route loader.
    */
    @Override
    public void onResponse(JSONObject response) {

        // Only oneRoute responses are processed. Other modes ignore the response.
        switch (mMapMode) {
            case oneRoute:
                try {
                    // When status is false, nothing is stored and no loader starts.
                    if (response.getBoolean("status")) {
                        JSONArray jsonRoutes = response.getJSONArray("Routes");

                        // Route data and routes are deleted before inserting, so the stored routes
                        // are replaced by those of this response.
                        RouteDataMeta.deleteAll();

                        RouteMeta.deleteAll();

                        RouteMeta.insert(jsonRoutes);

                        // The response can arrive after the fragment is detached, and the loader
                        // is started only while it is attached.
                        if(isAdded()) {
                            getLoaderManager().initLoader(LOADER_ONE_ROUTE, null, this);
                        }
                    }
                    dismissWaitFragment();
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                    dismissWaitFragment();
                }
                break;
        }
    }


    //Method get which line is selected (LatLng of selected line)
    private void checkAndShowRoutePointDetail(LatLng location) {
        if(mPolylines == null) {
            return;
        }

        // Measures how many metres one screen pixel spans at the tap: the tap is projected to the
        // screen, shifted one pixel right and projected back.
        Point markerLocation = getPointPositionMarker(location, mMap);
        markerLocation.x += 1;
        float locationDistance[] = new float[1];

        LatLng cameraLocation = getLatitudeFromPoint(markerLocation.x, markerLocation.y, mMap);

        Location.distanceBetween(location.latitude,
                location.longitude,
                cameraLocation.latitude,
                cameraLocation.longitude,
                locationDistance);

        Polyline selectedPolyline = null;
        int pos = -1;
        // The running best distance starts at 9999 m, so a chosen point must also lie closer than
        // that.
        float distance = 9999;

        int boundsRatio = 100;
        int minBoundsAround = 40;
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // A point qualifies if it is closer than 100 times the pixel span after density scaling,
        // or closer than 40 m. Example: 1 px spans 2 m at densityDpi 480, giving bounds 0.67 and a
        // threshold of 67 m; points 50 m away qualify, points 80 m away do not. The closest
        // qualifying point wins.
        for(Polyline polyline : mPolylines) {
            for(LatLng latLng : polyline.getPoints()) {
                float results[] = new float[1];
                float bounds = convertPixelsToDp(resources, metrics, locationDistance[0]);
                Location.distanceBetween(latLng.latitude,
                        latLng.longitude,
                        location.latitude,
                        location.longitude,
                        results);

                float zoom = mMap.getCameraPosition().zoom;

                if(results[0] < bounds * boundsRatio || results[0] < minBoundsAround) {
                    if(results[0] < distance) {
                        distance = results[0];
                        // Updated on every closer hit, so it ends as the closest segment.
                        mSelectedPolyline = polyline;
                        selectedPolyline = polyline;
                        // prepareLines adds one polyline per pair of consecutive points, so index
                        // i is the segment starting at route point i.
                        pos = mPolylines.indexOf(polyline);
                    }
                }
            }
        }

        // With nothing near the tap, a visible detail is hidden and the midpoint marker removed.
        if (selectedPolyline == null) {
            if(mLogbookInterface.isDetailVisible()) {
                mLogbookInterface.showDetails(false, false);
                if(mRouteDetailMarker != null) {
                    mRouteDetailMarker.remove();
                }
            }
        } else {
            if ( pos != -1) {
                mLogbookInterface.setupRoutePointInfo(pos);
                mLogbookInterface.showDetails(true, false);
                mPolylineIndex = pos;
                // Fits the camera to the segment with extra bottom padding for the detail panel,
                // and places the midpoint marker right away.
                movePointCameraTo(pos, mLogbookInterface.getDetailViewPagerPanelSize(), true);
            }
        }
    }

    /* Get Action bar size in pixels - used for the camera padding.
     */
    private int getToolbarSize(Context context) {
        // Resolves the action bar height attribute to its dimension resource and returns it in
        // pixels.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        return getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    private int getBottomPanelsSize() {
        int viewPagerSize = 0;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
            // 55.3 dp converted to whole pixels with rounding. At density 3.0: 165.9 + 0.5 =
            // 166.4, truncated to 166.
            viewPagerSize += ((int) (55.3 * getResources().getDisplayMetrics().density + 0.5));
        }
        // The height of the host's settings bar is added on top.
        viewPagerSize += mLogbookInterface.getSettingsBarSize();
        return viewPagerSize;
    }

    public void setManualInteraction(boolean interaction) {
        mIsManualInteraction = interaction;
        // Manual interaction stops the camera following the vehicle. The focus button is shown
        // only for manual interaction outside moreServices mode.
        isWatchingVehicle = !interaction;
        mLogbookInterface.setVisibilityFocusVehicleButton(mMapMode != MapMode.moreServices && interaction);
        mLogbookInterface.setVisibilityAllRouteButton(interaction);

        // The route detail is minimised on every call, whatever the argument.
        mLogbookInterface.minimizeRouteDetail();

    }

    /* Method calculates camera position to point on Polyline line.
     */
    public void movePointCameraTo(int index, int heightPadding, boolean isMoveCenter) {
        Log.d("MAP", "movePointCameraTo:" + index);
        // Returns until a segment has been selected at least once, even though the segment is then
        // replaced by index.
        if(mPolylines == null || mSelectedPolyline == null) {
            return; }

        //additional check, prevents index out of bounds
        if(index >= mPolylines.size()) {
            return;
        }
        mSelectedPolyline = mPolylines.get(index);

        if(mSelectedPolyline == null) {
            return;
        }

        ArrayList<LatLng> points = (ArrayList<LatLng>) mSelectedPolyline.getPoints();

        // When true, the camera fits immediately and the midpoint marker is placed at once. When
        // false, the marker appears only after the animation finishes.
        if(isMoveCenter) {
            zoomToCoverAllMarkers(points, heightPadding);
            LatLng center = getPolylineMiddlePoint(points);
            Bitmap bmp = getRoutePointIcon();
            if(mRouteDetailMarker != null) {
                mRouteDetailMarker.remove(); }
            Log.d("MarkerPoint", "movePointCameraTo");
            mRouteDetailMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(center));
        } else {
            zoomToCoverSelectedPolylineAndShowMarker(points, heightPadding);
        }
    }

    /* Method returns LatLng position of middle point between
       the first 2 points of the sent list.
     */
    public LatLng getPolylineMiddlePoint(ArrayList<LatLng> points) {
        // Averages the first two points in degrees and needs at least two. Example: (50.0, 14.0)
        // and (50.2, 14.4) give latDistance -0.2 and 50.0 + 0.1 = 50.1, and longitude 14.2. Each
        // segment from prepareLines has exactly two points.
        double latDistance = points.get(0).latitude - points.get(1).latitude;
        double lngDistance = points.get(0).longitude - points.get(1).longitude;

        return new LatLng(points.get(0).latitude - (latDistance / 2), points.get(0).longitude - (lngDistance / 2));
    }

    /* Convert pixels to dp using the screen density from metrics.
       Used in checkAndShowRoutePointDetail() method.
     */
    public float convertPixelsToDp(Resources resources, DisplayMetrics metrics, float px) {
        // Divides by the density relative to the 160 dpi baseline. Example: 30 px at densityDpi
        // 480 gives 30 / 3 = 10.
        return px / (metrics.densityDpi / 160f);
    }

    private boolean isSameLocation(LatLng currentLatLng, LatLng location) {
        // Exact coordinate equality, with no tolerance.
        return currentLatLng.latitude == location.latitude && currentLatLng.longitude == location.longitude;
    }

    /* Method checks whether other markers lie near the given marker (within a tenth of the visible region)
       and if so, zooms the camera to cover all of them.
     */
    private boolean showAllMarkersOnLocation(Marker mMarker, boolean isNew, ArrayList<LatLng> newPositions) {
        VisibleRegion vr = mMap.getProjection().getVisibleRegion();
        // The diagonal of the visible region in metres. One tenth of it is the neighbour radius;
        // for example, a 5000 m diagonal gives 500 m.
        float diameter = getDistanceInMeters(vr.latLngBounds.northeast, vr.latLngBounds.southwest);

        float bounds = 0.1f * diameter;

        for (Marker m : mMarkers) {
            if (mMarker.equals(m)) continue;

            // Each other marker within the radius is added to the positions and forces a zoom. A
            // caller passing isNew as true zooms even with no neighbours.
            if(getDistanceInMeters(m.getPosition(), mMarker.getPosition()) < bounds) {
                newPositions.add(m.getPosition());
                isNew = true;
            }
        }
        if(isNew) {
            newPositions.add(mMarker.getPosition());
            zoomToCoverAllMarkers(newPositions, 0);
            // The camera target and zoom are read right after the zoom call and kept for
            // setAllVehicles.
            mCenter = mMap.getCameraPosition().target;
            mZoomBeforeDetailShown = mMap.getCameraPosition().zoom;
            return true;
        }
        return false;
    }

    /* Calculate and return distance in meters between two LatLng locations.
       Used in showAllMarkersOnLocation().
     */
    protected Float getDistanceInMeters(LatLng point1, LatLng point2) {
        // Location objects with an empty provider name serve only to compute the distance in
        // metres with distanceTo.
        Location location = new Location("");
        Location location2 = new Location("");

        location.setLatitude(point1.latitude);
        location.setLongitude(point1.longitude);
        location2.setLatitude(point2.latitude);
        location2.setLongitude(point2.longitude);

        return location.distanceTo(location2);
    }

    public MapMode getMapMode() {
        return mMapMode;
    }

    /* Method add markers to map and set polylines.
       Used in onLoadFinished() method.
     */
    public void prepareLines(PolylineType type) {
        Polyline line = null;
        ArrayList<LatLng> cameraPositions = new ArrayList<>();
        // The segment list is rebuilt on each call, and clear removes every earlier marker,
        // polyline and pin from the map.
        mPolylines = new ArrayList<>();

        mMap.clear();

        mLatLngs = new ArrayList<>();
        if (mRoute.routeData != null) {
            // N route points give N-1 two-point segments. Example with p0..p3: segments p0p1, p1p2
            // and p2p3, with the start marker at p0 and the end marker at p3. mLatLngs becomes
            // [p0, p1, p3, p2], and that order does not matter for bounds. A single point draws
            // nothing and leaves the camera list empty.
            for (int i = 0; i < mRoute.routeData.size() - 1; i++) {
                RouteData currentData = mRoute.routeData.get(i);
                RouteData nextData = mRoute.routeData.get(i + 1);
                LatLng currentPoint = new LatLng(currentData.lat, currentData.lon);
                LatLng nextPoint = new LatLng(nextData.lat, nextData.lon);

                cameraPositions.add(currentPoint);
                if(i == 0) {
                    showMarker(mLogbookInterface.getLogbook().title, currentPoint, TypeIcon.START);
                }
                if(i == mRoute.routeData.size() - 2) {
                    showMarker(mLogbookInterface.getLogbook().title, nextPoint, TypeIcon.END);
                    cameraPositions.add(nextPoint);
                    mLatLngs.add(nextPoint);
                }

                switch (type) {
                    case speed:
                        // Speed is divided by the route's top speed. With a top speed of 0 every
                        // segment gets the colour of ratio 1, so no division by zero happens.
                        double max = getMaxSpeed(mRoute.routeData);
                        float ratio = max == 0 ? 1f : (float) (1 - (currentData.speed / max));

                        // Example: top speed 100 and speed 25 give ratio 0.75, hue 90. Speed 100
                        // gives ratio 0, hue 0 (red).
                        line = mMap.addPolyline(new PolylineOptions()
                                .add(currentPoint, nextPoint)
                                .geodesic(true)
                                .color(getTrafficlightColor(ratio))
                        );
                        break;

                    case pgIn1:
                        // Green when the segment's starting point has the flag set, grey
                        // otherwise. The pgIn2 and pgOut1 cases follow the same rule.
                        line = mMap.addPolyline(new PolylineOptions()
                                .add(currentPoint, nextPoint)
                                .geodesic(true)
                                .color(currentData.in1 ? Color.parseColor("#00FF00") : Color.parseColor("#AAAAAA"))
                        );
                        break;

                    case pgIn2:
                        line = mMap.addPolyline(new PolylineOptions()
                                .add(currentPoint, nextPoint)
                                .geodesic(true)
                                .color(currentData.in2 ? Color.parseColor("#00FF00") : Color.parseColor("#AAAAAA"))
                        );
                        break;

                    case pgOut1:
                        line = mMap.addPolyline(new PolylineOptions()
                                .add(currentPoint, nextPoint)
                                .geodesic(true)
                                .color(currentData.out1 ? Color.parseColor("#00FF00") : Color.parseColor("#AAAAAA"))
                        );
                        break;
                }

                mLatLngs.add(currentPoint);
                // Segment i in mPolylines always matches route point i.
                mPolylines.add(line);
            }
        } else if (mTimeline != null) {
            // Without route data, the timeline start and end are shown only if the start
            // coordinates are non-zero. The end coordinates are not checked.
            if(!Utils.isZero(mTimeline.startLat, 0.0001) && !Utils.isZero(mTimeline.startLon, 0.0001)) {
                mStartLatLng = new LatLng(mTimeline.startLat, mTimeline.startLon);
                showMarker(mLogbookInterface.getLogbook().title, mStartLatLng, TypeIcon.START);

                mEndLatLng = new LatLng(mTimeline.endLat, mTimeline.endLon);
                showMarker(mLogbookInterface.getLogbook().title, mEndLatLng, TypeIcon.END);

                cameraPositions.add(mStartLatLng);
                mLatLngs.add(mStartLatLng);
                cameraPositions.add(mEndLatLng);
                mLatLngs.add(mEndLatLng);
                // Timeline endpoints are registered as pins so that later pin removals refit
                // around them.
                mStartEndPins.add(mStartLatLng);
                mStartEndPins.add(mEndLatLng);
            } else {
                // With no usable timeline start, the vehicle position is shown when it is known
                // and non-zero.
                mCarLatLng = getCarLatLng();
                if (mCarLatLng != null) {
                    showMarker(mService.title, mCarLatLng, TypeIcon.CAR);
                }
            }
        }

        zoomToCoverAllMarkers(cameraPositions, 0);
    }

    /* This method calculates position of marker on current camera view for selected LatLng.
     */

    public Point getPointPositionMarker(LatLng latLng, GoogleMap googleMap) {
        Point position;
        MarkerOptions options = new MarkerOptions();
        Marker marker;

        options.position(latLng);
        Log.d("MarkerPoint", "getPointPositionMarker");
        // A temporary marker is added, hidden and removed. Its position is projected to screen
        // pixels for the current camera.
        marker = googleMap.addMarker(options);

        marker.setVisible(false);
        position = googleMap.getProjection().toScreenLocation(marker.getPosition());
        marker.remove();

        return position;
    }

    /* Method returns color for route lines, hue from red (0) to green (1).
     */
    int getTrafficlightColor(float ratio) {
        float hsv[] = new float[3];
        // Hue is 120 × ratio at full saturation and value. Ratio 0 gives 0 (red), 0.5 gives 60
        // (yellow) and 1 gives 120 (green).
        hsv[0] = 120 * ratio;
        hsv[1] = 1f;
        hsv[2] = 1f;

        return Color.HSVToColor(hsv);
    }

    /* Hook for showing a progress indicator; currently does nothing.
       */
    public void showWaitFragment() {
        if(getActivity() == null) {
          return; }
    }

    /* Hook for dismissing a progress indicator; currently does nothing.
       */
    public void dismissWaitFragment() {
        if(getActivity() == null) {
            return; }
    }

    /* Method returns the difference between maximum and minimum speed of the route data.
     */
       int getSpeedRange(ArrayList<RouteData> data) {
        // Minimum starts at 1000, so speeds above 1000 never lower it, and an empty list returns
        // -1000. Example: speeds 20, 80 and 50 give 80 − 20 = 60.
        int maxSpeed = 0;
        int minSpeed = 1000;

        for (RouteData rd : data) {
            if (rd.speed > maxSpeed) {
                maxSpeed = rd.speed;
            }
            if (rd.speed < minSpeed) {
                minSpeed = rd.speed;
            }
        }

        return maxSpeed - minSpeed;
    }

    /* Method returns the maximum speed of the route data, 0 for an empty list.
     */
    int getMaxSpeed(ArrayList<RouteData> data) {
        // Starting from 0 means negative speeds are never reported as the maximum.
        int maxSpeed = 0;

        for (RouteData rd : data) {
            if (rd.speed > maxSpeed) {
                maxSpeed = rd.speed;
            }
        }

        return maxSpeed;
    }

    /* This method restore position of map to interval of route.
     */
    public void displayAllRoute() {
        ArrayList<LatLng> points = new ArrayList<LatLng>();

        // Gathers every segment point. Shared endpoints appear twice, which does not change the
        // bounds. It requires prepareLines to have run so that the segment list exists.
        for (Polyline polyline : mPolylines) {
            for (LatLng latLng : polyline.getPoints()) {
                points.add(latLng);
            }
        }

        zoomToCoverAllMarkers(points, 0);
    }

    /* This method add markers for car, start, end or expense location position with sent latLng position and
       set values to mCarMarker, mStartMarker, mEndMarker or mFuelExpenseMarker.
     */
    private void showMarker(String title, LatLng latLng, TypeIcon iconType) {
        // Without an activity or a position, no marker is added and no field changes.
        if (getActivity() == null) {
            return; }

        if(latLng == null) {
            return; }

        Bitmap markerIcon = getIcon(iconType);
        Marker marker;
        Log.d("MarkerPoint", "showMarker");
        marker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerIcon)).title(title).position(latLng));

        // The field for this type is overwritten without removing its old marker, so callers
        // remove the old one first.
        switch (iconType) {
            case START:
                mStartMarker = marker;
                break;
            case END:
                mEndMarker = marker;
                break;
            case CAR:
                mCarMarker = marker;
                break;
            case POINT:
                mFuelExpenseMarker = marker;
        }

        // In oneService mode, the camera follows the new marker at zoom 14 only while watching.
        // Finishing or cancelling the animation both start the detail loader, at most once.
        if (mMapMode == MapMode.oneService) {
            if (isWatchingVehicle) {
                Log.d("MAP", "showMarker - mmapMode = oneService & isWatchingVehicle");
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14), ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if(!isDetailLoaderInit) {
                            mLogbookInterface.initLogbookDetailLoaderFromMap();
                            isDetailLoaderInit = true;
                        }
                    }

                    @Override
                    public void onCancel() {
                        if(!isDetailLoaderInit) {
                            mLogbookInterface.initLogbookDetailLoaderFromMap();
                            isDetailLoaderInit = true;
                        }
                    }
                });
            }
        } else {
            if (mMapMode == MapMode.moreServices) {
                mMarkers.add(marker);
                if (isWatchingVehicle) {
                    // In moreServices mode, the marker title must be a logbook id. A non-numeric
                    // title makes parseInt throw NumberFormatException.
                    int id = Integer.parseInt(title);
                    if (idSelectedLogbook == id) {
                        Log.d("MAP", "showMarker - mmapMode = moreservices & isWatchingVehicle & selectedId = id");
                        mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng), ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                if(!isDetailLoaderInit) {
                                    mLogbookInterface.initLogbookDetailLoaderFromMap();
                                    isDetailLoaderInit = true;
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }
        }
    }

    /* Marker icon types; getIcon() creates the bitmap image for a marker of the given type.
       Used in showMarker() method.
     */
    public enum TypeIcon {CAR, START, END, POINT}

    public Bitmap getIcon(TypeIcon iconType) {
        // Returns null without an activity. Otherwise it draws a pin: a downward tail triangle, a
        // white disc, a ring in the logbook colour, and "Start" text or an image inside the disc.
        if (getActivity() == null) {
            return null; }
    // Set here and read by the zoom helpers for side padding.
    dividerForCarIcons = 0.75f;
    int imageWidth = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
    float imageWidthHalf = (getResources().getDimension(R.dimen.vehicle_icon_width_half) * dividerForCarIcons);
    int imageHeight = (int) (getResources().getDimension(R.dimen.vehicle_icon_height) * dividerForCarIcons);
    float imageStrokeWidth = (int) getResources().getDimension(R.dimen.vehicle_icon_stroke_width) * dividerForCarIcons;
    float imageRadiusFill = (getResources().getDimension(R.dimen.vehicle_icon_radius_fill) * dividerForCarIcons);
    float imageRadiusStroke = (getResources().getDimension(R.dimen.vehicle_icon_radius_stroke) * dividerForCarIcons);
    float imagePointBCY = (getResources().getDimension(R.dimen.vehicle_icon_point_bc_y) * dividerForCarIcons);
    float imagePointBX = (getResources().getDimension(R.dimen.vehicle_icon_point_b_x) * dividerForCarIcons);
    float imagePointCX = (getResources().getDimension(R.dimen.vehicle_icon_point_c_x) * dividerForCarIcons);
    float imageRectInXY1 = (getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy1) * dividerForCarIcons);
    float imageRectInXY2 = (getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy2) * dividerForCarIcons);
    float vehicleStatusLeft = (getResources().getDimension(R.dimen.vehicle_icon_status_x_left) * dividerForCarIcons);
    float vehicleStatusBottom = (getResources().getDimension(R.dimen.vehicle_icon_status_y_bottom) * dividerForCarIcons);

    Bitmap bmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

    // The logbook colour is accepted with or without a leading '#'.
    int logbookColorCode = Color.parseColor(mService.colorCode.contains("#") ? mService.colorCode
            : "#" + mService.colorCode);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(logbookColorCode);
    paint.setStrokeWidth(imageStrokeWidth);
    paint.setStyle(Paint.Style.STROKE);

    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setColor(Color.parseColor("#ffffffff"));
    circlePaint.setStyle(Paint.Style.FILL);

    Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    solidPaint.setColor(logbookColorCode);
    solidPaint.setStyle(Paint.Style.FILL);

    // A is the bottom centre of the bitmap. B and C share one height, forming the tail that points
    // to the marker's anchor.
    PointF pointA = new PointF(imageWidthHalf, imageHeight);
    PointF pointB = new PointF(imagePointBX, imagePointBCY);
    PointF pointC = new PointF(imagePointCX, imagePointBCY);

    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.moveTo(pointA.x, pointA.y);
    path.lineTo(pointC.x, pointC.y);
    path.lineTo(pointB.x, pointB.y);
    path.lineTo(pointA.x, pointA.y);
    path.close();

    Bitmap rectInCircleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.map_panel_icon_car);
    // END uses the finish image. START draws text instead of any image.
    if (iconType == TypeIcon.END) {
        rectInCircleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_icon_finish_1080);
    }

    // The standing image is the default, and only the moving status replaces it.
    Drawable drawable = getResources().getDrawable(R.drawable.ignition_status_standing);
    if (mService != null && mService.ignitionStatus != null) {
        switch (mService.ignitionStatus) {
            case moving:
                drawable = getResources().getDrawable(R.drawable.ignition_status_moving);
                break;
        }
    }

    Bitmap vehicleStatus = drawableToBitmap(drawable);

    Canvas canvas = new Canvas(bmp);
    canvas.drawPath(path, solidPaint);
    // Both circles are centred at half the width on both axes, filling the square top of the
    // bitmap above the tail.
    canvas.drawCircle(imageWidthHalf, imageWidthHalf, imageRadiusFill, circlePaint);
    canvas.drawCircle(imageWidthHalf, imageWidthHalf, imageRadiusStroke, paint);
    if(iconType == TypeIcon.START) {
        Paint textPaint = new Paint();
        Rect textRect = new Rect();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        String textToPlot = "Start";
        // Twice the dimension size. The paint keeps Paint's default black colour.
        textPaint.setTextSize(getResources().getDimension(R.dimen.vehicle_icon_text_size) * 2);
        textPaint.setTypeface(Typeface.DEFAULT);

        textPaint.getTextBounds(textToPlot, 0, textToPlot.length(), textRect);

        float textHeight = textRect.height();
        float textWidth = textRect.width();

        // Centres the text horizontally. Its baseline sits half the text height below the circle
        // centre, which approximately centres it vertically.
        canvas.drawText(textToPlot, imageWidth / 2 - textWidth / 2, imageWidthHalf + textHeight / 2, textPaint);
    } else {
        canvas.drawBitmap(rectInCircleIcon, new Rect(0, 0, rectInCircleIcon.getWidth(), rectInCircleIcon.getHeight()),
                new RectF(imageRectInXY1, imageRectInXY1, imageRectInXY2, imageRectInXY2), null);
    }
    // Only CAR and POINT icons get the ignition badge. It spans from vehicleStatusLeft to the
    // right edge, and from the top to vehicleStatusBottom.
    if((iconType == TypeIcon.CAR || iconType == TypeIcon.POINT) && vehicleStatus != null) {
        canvas.drawBitmap(vehicleStatus, new Rect(0, 0, vehicleStatus.getWidth(), vehicleStatus.getHeight()), new RectF(vehicleStatusLeft, 0, imageWidth, vehicleStatusBottom), null);
    }

    return bmp;
}

public Bitmap getRoutePointIcon() {
    Drawable drawable = getResources().getDrawable(R.drawable.map_panel_icon_car);
    int imageWidthxxxhdpi = drawable.getIntrinsicWidth();
    // Scales the dimensions so that the bitmap width equals the car drawable's intrinsic width.
    // Example: intrinsic 150 px against a 100 px dimension gives ratio 1.5.
    float ratio = (float) imageWidthxxxhdpi / (int) getResources().getDimension(R.dimen.vehicle_icon_width);
    int imageWidth = imageWidthxxxhdpi;
    float imageWidthHalf = (getResources().getDimension(R.dimen.vehicle_icon_width_half) * ratio);
    int imageHeight = (int) (getResources().getDimension(R.dimen.vehicle_icon_height) * ratio);
    float imageStrokeWidth = (int) getResources().getDimension(R.dimen.vehicle_icon_stroke_width) * ratio;
    float imageRadiusFill = (getResources().getDimension(R.dimen.vehicle_icon_radius_fill) * ratio);
    float imageRadiusStroke = getResources().getDimension(R.dimen.vehicle_icon_radius_stroke);
    float imagePointBCY = getResources().getDimension(R.dimen.vehicle_icon_point_bc_y) * ratio;
    float imagePointBX = getResources().getDimension(R.dimen.vehicle_icon_point_b_x) * ratio;
    float imagePointCX = getResources().getDimension(R.dimen.vehicle_icon_point_c_x) * ratio;
    float imageRectInXY1 = getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy1);
    float imageRectInXY2 = getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy2);

    Bitmap bmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

    int logbookColorCode = Color.parseColor(mService.colorCode.contains("#") ? mService.colorCode
            : "#" + mService.colorCode);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(logbookColorCode);
    paint.setStrokeWidth(imageStrokeWidth);
    paint.setStyle(Paint.Style.STROKE);

    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setColor(Color.parseColor("#ffffffff"));
    circlePaint.setStyle(Paint.Style.FILL);

    Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    solidPaint.setColor(logbookColorCode);
    solidPaint.setStyle(Paint.Style.FILL);

    PointF pointA = new PointF(imageWidthHalf, imageHeight);
    PointF pointB = new PointF(imagePointBX, imagePointBCY);
    PointF pointC = new PointF(imagePointCX, imagePointBCY);

    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.moveTo(pointA.x, pointA.y);
    path.lineTo(pointC.x, pointC.y);
    path.lineTo(pointB.x, pointB.y);
    path.lineTo(pointA.x, pointA.y);
    path.close();

    Canvas canvas = new Canvas(bmp);
    canvas.drawPath(path, solidPaint);
    canvas.drawCircle(imageWidthHalf, imageWidthHalf, imageRadiusFill, circlePaint);
    paint.setStrokeWidth(imageStrokeWidth * 4);
    // A ring with four times the stroke width at radius half-width minus two strokes has its outer
    // edge exactly at half-width. Example: half-width 75 and stroke 3 give radius 69, and 69 +
    // 12/2 = 75.
    canvas.drawCircle(imageWidthHalf, imageWidthHalf, imageWidthHalf - imageStrokeWidth * 2, paint);

    return bmp;
}

    /* Get carLatLng position from mService (Logbook) instance.
       Used in prepareLines() method.
     */
    private LatLng getCarLatLng() {
        // Returns null without a logbook, or when either coordinate is judged zero within 0.0001.
        if(mService == null || Utils.isZero(mService.locationCurrentLat, 0.0001) || Utils.isZero(mService.locationCurrentLon, 0.0001)) {
            return null;
        }
        return new LatLng(mService.locationCurrentLat, mService.locationCurrentLon);
    }

/* ===================================================================================================================
                                                    MAP CONTROLS
   ================================================================================================================= */

    /* This method center map on selected location in sent ArrayList<LatLng> to fit to proper position with padding.
       After that send camera position (LatLng) with animation to map.
     */
    public void zoomToCoverAllMarkers(ArrayList<LatLng> points, int heightPadding) {
        Log.d("MAP", "zoomToCoverAllMarkers with ArrayList");
        // Does nothing while the fragment is detached, since padding needs resources.
        if(!isAdded()) {
            return;
        }
        // With no points, the camera goes to the vehicle at zoom 14 or to (0, 0) at zoom 0.
        if (points == null || points.size() == 0) {
            if (mCarLatLng != null) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mCarLatLng, 14f);
                mMap.animateCamera(cu, ANIMATION_LENGTH, null);
            } else {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(0,0), 0f);
                mMap.animateCamera(cu, ANIMATION_LENGTH, null);
            }
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int topPadding;
            int sidePadding;
            if(!mLogbookInterface.isPoint()) {
                // Side padding is the scaled icon width, or 20 px when the host reports point
                // mode.
                sidePadding = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
            } else {
                sidePadding = 20;
            }
            topPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            for (LatLng point : points) {
                builder.include(point);
            }

            LatLngBounds bounds = builder.build();

            try {
                CameraUpdate cu;

                // A single point gets fixed zoom 14 with padding cleared. Several points fit the
                // bounds. Example: panels 200 px and heightPadding 14 give bottom padding 20 + 200
                // + 14 = 234.
                if (points.size() == 1) {
                    cu = CameraUpdateFactory.newLatLngZoom(points.get(0), 14f);
                    mMap.setPadding(0, 0, 0, 0);
                } else {
                    cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                    int bottomPadding = 20 + getBottomPanelsSize();
                    bottomPadding += heightPadding;
                    mMap.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
                }
                mMap.animateCamera(cu, ANIMATION_LENGTH, null);
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                mMap.setPadding(20, getToolbarSize(getActivity()), 20, getBottomPanelsSize());
                mMap.animateCamera(cu, ANIMATION_LENGTH, null);
            }
        }
    }

    /* This method center map on selected polyline in sent ArrayList<LatLng> to fit to proper position with padding.
      After that send camera position (LatLng) with animation to map.
    */
    public void zoomToCoverSelectedPolylineAndShowMarker(ArrayList<LatLng> points, int heightPadding) {

        if (points == null || points.size() == 0) {
            return; }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Adds the toolbar height to the icon height, and 20 px more when the padding is applied.
        int topPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height) + getToolbarSize(getActivity());
        int sidePadding;
        if(!mLogbookInterface.isPoint()) {
            sidePadding = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
        } else {
            sidePadding = 20;
        }

        for (LatLng point : points) {
            builder.include(point);
        }

        LatLngBounds bounds = builder.build();

        try {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
            int bottomPadding = 20 + getBottomPanelsSize();
            bottomPadding += heightPadding;
            mMap.setPadding(sidePadding, topPadding + 20, sidePadding, bottomPadding);
            mMap.animateCamera(cu, ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Reads the currently selected segment when the animation ends, not the points
                    // passed in. A cancelled animation places no marker.
                    ArrayList<LatLng> points = (ArrayList<LatLng>) mSelectedPolyline.getPoints();
                    LatLng center = getPolylineMiddlePoint(points);
                    Bitmap bmp = getRoutePointIcon();
                    if(mRouteDetailMarker != null) {
                        mRouteDetailMarker.remove(); }
                    mRouteDetailMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(center));
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (IllegalStateException e) {
            Log.e(TAG, "", e);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
            // The fallback moves the camera immediately and then animates to the same bounds.
            mMap.moveCamera(cu);
            mMap.animateCamera(cu, ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    ArrayList<LatLng> points = (ArrayList<LatLng>) mSelectedPolyline.getPoints();
                    LatLng center = getPolylineMiddlePoint(points);
                    Bitmap bmp = getRoutePointIcon();
                    if(mRouteDetailMarker != null) {
                        mRouteDetailMarker.remove(); }
                    mRouteDetailMarker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(center));
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    public void setPadding(int padding) {
        // Changes only the padding; the camera is not moved. Sides get 20 px, the top gets toolbar
        // + 20, and the bottom gets panels + padding.
        int topPadding = getToolbarSize(getActivity()) + 20;
        int bottomPadding = getBottomPanelsSize() + padding;

        mMap.setPadding(20, topPadding, 20, bottomPadding);
    }

    /* Method set camera position to center of map in
       map fragment with current zoom value to new positionLatLng.
     */
    public void setCenterMap(LatLng positionLatLng, int margin) {

        if(getActivity() == null) {
            return; }

        Log.d("MAP", "setCenterMap");

        CameraUpdate newPosition;
        int topPadding;
        int bottomPadding;

        if(mMap != null) {
            // Keeps the current zoom. Example: toolbar 168 and icon height 120 give top padding
            // 168 + 20 + 120 = 308 when the large marker is shown.
            isChangedSizeMap = true;
        topPadding = getToolbarSize(getActivity()) + 20;
        bottomPadding = getBottomPanelsSize();
        if(!isSmallPointMarkerIconDisplayed()) {
            topPadding += (int) getResources().getDimension(R.dimen.vehicle_icon_height);
        }

            try {
                // In route modes, the given position is ignored and the current target is
                // re-applied so that the new padding takes effect.
                if (positionLatLng != null && (mMapMode != MapMode.oneRoute && mMapMode != MapMode.moreRoutes)) {
                    newPosition = CameraUpdateFactory.newLatLngZoom(positionLatLng, mMap.getCameraPosition().zoom);
                } else {
                    newPosition = CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, mMap.getCameraPosition().zoom);
                }

                mMap.setPadding(0, topPadding, 0, margin + bottomPadding + 20);

                mMap.animateCamera(newPosition, 200, null);

            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);

                // The fallback zooms to 16 on the position, and only when a position is given.
                if (positionLatLng != null) {
                    bottomPadding+= 20;
                    mMap.setPadding(0, topPadding, 0, bottomPadding);
                    newPosition = CameraUpdateFactory.newLatLngZoom(positionLatLng, 16);
                    mMap.animateCamera(newPosition, 200, null);
                }
            }
        }
    }

    public void centerMap(LatLng positionLatLng, int zoom) {

        if(getActivity() == null) {
            return; }

        Log.d("MAP", "setCenterMap");

        CameraUpdate newPosition;
        int topPadding;
        int bottomPadding;

        if(mMap != null) {
            isChangedSizeMap = true;
            topPadding = getToolbarSize(getActivity()) + 20;
            bottomPadding = getBottomPanelsSize();
            if(!isSmallPointMarkerIconDisplayed()) {
                topPadding += (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            }

            try {
                // Same as setCenterMap except that the zoom is given explicitly and no extra
                // margin is added to the bottom.
                if (positionLatLng != null && (mMapMode != MapMode.oneRoute && mMapMode != MapMode.moreRoutes)) {
                    newPosition = CameraUpdateFactory.newLatLngZoom(positionLatLng, zoom);
                } else {
                    newPosition = CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, zoom);
                }

                mMap.setPadding(0, topPadding, 0, bottomPadding + 20);

                mMap.animateCamera(newPosition, 200, null);

            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);

                if (positionLatLng != null) {
                    bottomPadding += 20;
                    mMap.setPadding(0, topPadding, 0, bottomPadding);
                    newPosition = CameraUpdateFactory.newLatLngZoom(positionLatLng, 16);
                    mMap.animateCamera(newPosition, 200, null);
                }
            }
        }
    }

    private boolean isSmallPointMarkerIconDisplayed() {
        // Example with 5 segments: index 0 or 4 gives false, 2 gives true, and -1 (nothing
        // selected) gives true. Outside oneRoute, or with no segments, it returns false.
        if(mMapMode == MapMode.oneRoute && mPolylines != null) {
            if (mPolylineIndex == 0 || mPolylineIndex == mPolylines.size() - 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Registered at the end of onLoadFinished. Camera moves currently trigger nothing.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /* Method hides the detail, zooms the map to cover all route points
       and resets focus-related flags.
     */
    public void setAllVehicles() {
        Log.d("MAP", "setAllVehicles");
            mIsManualInteraction = false;

            // Details are hidden only when visible and a pre-detail zoom and centre were recorded.
            if (mLogbookInterface.isDetailVisible() && (mZoomBeforeDetailShown != -1 && mCenter != null)) {

                if (mLogbookInterface.isDetailVisible()) {
                    mLogbookInterface.showDetails(false, false);
                } else {
                    mLogbookInterface.showMiniDetail(false);
                }
            }

            if(mLatLngs != null) {
                // The refit runs 250 ms later through a Handler on the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zoomToCoverAllMarkers(mLatLngs, 0);
                    }
                }, 250);
            }

            mLogbookInterface.setVisibilityFocusVehicleButton(false);
            isMarkerClick = true;
    }

    /* Change map type based on id parameter.
       mMap is initialized in onMapReady() callback method.
     */
    public void setMapType(int id) {
        if(mMap != null) {
            // Hybrid shows satellite imagery with labels. Unknown ids leave the map type
            // unchanged.
            if(id == R.id.satelitte_map) {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else if (id == R.id.standard_map) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    public void setFocusVehicle() {
        Log.d("MAP", "setFocusVehicle");
        try {
            Logbook selectedService = mLogbookInterface.getLogbook();
            LatLng mFocusedCarLatLng;
            mFocusedCarLatLng = new LatLng(
                    selectedService.locationCurrentLat,
                    selectedService.locationCurrentLon
            );

            // The padding keeps the vehicle clear of the marker icon and toolbar above, and the
            // detail panel and bottom panels below.
            int topPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height) + getToolbarSize(getActivity()) + 20;
            int bottomPadding = getBottomPanelsSize() + mLogbookInterface.getDetailViewPagerPanelSize() + 20;
            mMap.setPadding(0, topPadding, 0, bottomPadding);
            mMap.animateCamera(CameraUpdateFactory.newLatLng(mFocusedCarLatLng), ANIMATION_LENGTH, null);

            // Any exception stops the remaining steps and is discarded, so the focus flags stay
            // unchanged.
            mLogbookInterface.setVisibilityFocusVehicleButton(false);
            isMarkerClick = true;
            isWatchingVehicle = true;
            isAutoFocus = true;
        } catch (Exception e) {
        }
    }

    public void removeRoutePointMarker() {
        if (mRouteDetailMarker != null) {
            mRouteDetailMarker.remove(); }
    }

    public void zoomToAllVehiclesOnConfigChange() {
        // Refits to all vehicles only in moreServices mode while not following a vehicle.
        if(mMapMode == MapMode.moreServices && !isWatchingVehicle) {
            setAllVehicles();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
