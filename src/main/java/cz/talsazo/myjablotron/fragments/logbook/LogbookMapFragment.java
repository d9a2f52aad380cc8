/*
 * Shows vehicle positions and routes on a Google Map inside a fragment, in one of four modes
 * chosen in onCreate from its arguments: the host's current vehicle, every vehicle, the detail of
 * one route, or an overview of routes. The map is added as a child fragment in onActivityCreated;
 * after onMapReady and then onMapLoaded, the mode decides whether a cursor loader starts at once
 * or route data is first fetched over the network, stored, and read back through a loader.
 * onLoadFinished turns the cursor rows into car markers with short trails of recent positions, or
 * into coloured route segments, and the zoom helpers fit the camera to those points while keeping
 * padding for the toolbar and bottom panels. Marker and map clicks call back into the host
 * activity through LogbookInterface to show or hide detail panels. Route drawing, segment
 * selection and camera moves share the fields polylines, mSelectedPolyline, mPolylineIndex and
 * mRouteDetailMarker.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.TabsShowInterface;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.FixedSizeQueue;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.Route;
import cz.talsazo.myjablotron.model.RouteData;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.RouteDataMeta;
import cz.talsazo.myjablotron.provider.RouteMeta;
import cz.talsazo.myjablotron.view.TalsazoMapFragment;
import cz.talsazo.myjablotron.view.TouchableWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the listener for map readiness, map load, clicks, camera changes, loader
 * callbacks and Volley responses, so all of these callbacks read and write the same fields below.
 */
public class LogbookMapFragment extends Fragment implements TouchableWrapper.UpdateMapAfterUserInterection, OnMapReadyCallback, LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnMapLoadedCallback, Response.Listener<JSONObject>, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener {

    /**
     * Taken from the host activity in onAttach; the host must implement both LogbookInterface and
     * TabsShowInterface, or the casts there throw ClassCastException.
     */
    private LogbookInterface logbookInterface;
    private TabsShowInterface mTabsShowInterface;

    /**
     * Set in onMapReady and null until then; data loading waits for onMapLoaded, which fires only
     * after this is set.
     */
    private GoogleMap map;
    /**
     * Built from the LOADER_ONE_ROUTE cursor; prepareLines reads its routeData list to draw the
     * segments.
     */
    private Route route;
    private ArrayList<RouteData> routeData;

    /**
     * The Logbook most recently built from a cursor row; after the more-services loop it holds the
     * last row read. getIcon and getRoutePointIcon take their colour from its colorCode.
     */
    private Logbook service;
    /**
     * Counts the first camera-change callbacks that onCameraChange ignores: two in global mode,
     * one otherwise. It is never reset, so only the earliest events are skipped.
     */
    private int howMany;

    private boolean mIsGlobal;
    /**
     * Set by setManualInteraction and cleared by setAllVehicles.
     */
    private boolean mIsManualInteraction;
    /**
     * Set once the host's detail loader has been started from a marker click or a camera animation
     * callback; those paths check it so they start the loader only while it is false.
     */
    private boolean isDetailLoaderInit = false;
    /**
     * Set by setFocusVehicle; onCameraChange clears it and skips one camera event while a detail
     * panel is visible.
     */
    private boolean isAutoFocus;
    /**
     * Cursor row position parsed from the clicked marker's title in global mode; showMarker
     * compares each marker title with it to follow the selected vehicle. Its default is 0, the
     * first row.
     */
    private int idSelectedLogbook;
    /**
     * When true, showMarker moves the camera to newly drawn markers; manual interaction clears it
     * and focus or marker clicks set it again.
     */
    private boolean isWatchingVehicle;
    /**
     * Car markers drawn in moreServices mode, recreated on every load; the overlap test in
     * showAllMarkersOnLocation walks this list.
     */
    private ArrayList<Marker> mMarkers;

    /**
     * Cursor kept from the more-services load so a marker click can move to the row whose position
     * is stored in the marker title.
     */
    private Cursor data;

    /**
     * Scale applied to the car icon size; getIcon sets it to 0.75, and the zoom helpers multiply
     * the icon width by it for side padding, so before the first getIcon call that padding is 0.
     */
    private float dividerForCarIcons;

    /**
     * Points that the "cover all" zoom works on: vehicle positions in moreServices mode, route
     * points after prepareLines.
     */
    private ArrayList<LatLng> latLngs;
    /**
     * Route ids from the arguments; never null after onCreate. An id of -1 at index 0 is replaced
     * with the first route id of the host's logbook before it is used.
     */
    private ArrayList<Integer> mRoutes;

    /**
     * Camera target saved when a marker is clicked in global mode; together with
     * mZoomBeforeDetailShown it marks that the detail panel was opened from a marker, which
     * onMapClick and setAllVehicles check.
     */
    private LatLng mCenter;

    private static final String TAG = "LogbookMapFragment";

    /**
     * Capacity passed to each vehicle's FixedSizeQueue of recent positions, which bounds how long
     * a drawn trail can be.
     */
    private static final int LAST_POINTS_LIMIT = 5;
    /**
     * Keyed by Logbook id; the map lives as long as the fragment, so trails grow across successive
     * cursor reloads.
     */
    private HashMap<Integer, FixedSizeQueue> mVehiclePositions = new HashMap<>();

    /**
     * One loader id per map mode; onCreateLoader and onLoadFinished dispatch on these values.
     */
    private static final int LOADER_ONE_SERVICE = 0;
    private static final int LOADER_MORE_SERVICES = 1;
    private static final int LOADER_ONE_ROUTE = 2;
    private static final int LOADER_MORE_ROUTES = 3;

    /**
     * Fraction of the visible region's corner-to-corner distance within which two markers count as
     * overlapping; a 2000 m diagonal gives a 200 m threshold.
     */
    private static final float IMAGE_SIZE_RATIO = 0.1f;

    /**
     * Duration in milliseconds of camera animations, also used as the delay before redrawing after
     * a load.
     */
    private static final int ANIMATION_LENGTH = 500;

    /**
     * Chooses how prepareLines colours each route segment: by speed on a red-to-green scale, or by
     * one of three boolean flags of the segment's starting RouteData.
     */
    public enum PolylineType {
        speed,
        pgIn1,
        pgIn2,
        pgOut1
    }

    /**
     * Chooses what getIcon draws on the pin: the car image with a status badge, the text "Start",
     * the finish image, or the bare pin.
     */
    public enum TypeIcon {
        CAR,
        START,
        END,
        POINT
    }

    // Map mode
    private MapMode mMapMode;

    /**
     * In global mode the routes list does not affect the mode; otherwise its size decides between
     * route overview, route detail and the single vehicle view in onCreate.
     */
    public static LogbookMapFragment newInstance(boolean isGlobal, ArrayList<Integer> routes){
        LogbookMapFragment f = new LogbookMapFragment();

        Bundle args = new Bundle();
        args.putBoolean("isGlobal",isGlobal);
        args.putIntegerArrayList("routes", routes);

        f.setArguments(args);

        return f;
    }

    /**
     * Converts a screen pixel position to a map coordinate through the current projection; the
     * coordinates are truncated to whole pixels first.
     */
    public static LatLng getLatitudeFromPoint(float x, float y, GoogleMap map) {
        Point point = new Point();
        point.set((int) x, (int) y);
        return map.getProjection().fromScreenLocation(point);
    }

    /**
     * Picks the mode once: global gives moreServices; otherwise more than one route gives
     * moreRoutes, exactly one gives oneRoute, and none gives oneService with vehicle following
     * turned on. Without arguments the fragment behaves as global.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mIsGlobal = args.getBoolean("isGlobal");
            mRoutes = args.getIntegerArrayList("routes");
            if (mRoutes == null) {
                mRoutes = new ArrayList<>();
            }
            // The wait dialog is shown only when arguments were passed; onLoadFinished and
            // onResponse remove it once data is in.
            showWaitFragment();
        } else {
            mIsGlobal = true;
            mRoutes = new ArrayList<>();
        }

        if (mIsGlobal) {
            FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogbookMap, getActivity());
        } else {
            // In non-global mode the analytics screen is sent only when there are no routes, that
            // is in the single vehicle view.
            if (mRoutes.size() == 0) {
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogbookDashboardVehiclesDetailMap, getActivity());
            }
        }



        if (mIsGlobal) {
            mMapMode = MapMode.moreServices;
        } else {
            if (mRoutes != null && mRoutes.size() > 1) {
                mMapMode = MapMode.moreRoutes;
            } else if (mRoutes != null && mRoutes.size() == 1) {
                mMapMode = MapMode.oneRoute;
            } else {
                mMapMode = MapMode.oneService;
                isWatchingVehicle = true;
            }
        }

    }

    /**
     * Both casts need the host activity to implement the two interfaces; onActivityCreated and the
     * callbacks use logbookInterface without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logbookInterface = (LogbookInterface) activity;
        mTabsShowInterface = (TabsShowInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The scale bar is looked up here because onMapReady configures it, and that callback
        // comes later.
        View v = inflater.inflate(R.layout.map_fragment, container, false);
        scaleBar = v.findViewById(R.id.scaleBar);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is hosted in a child fragment placed in mapContainer; getMapAsync then calls
        // onMapReady once the GoogleMap is available.
        Fragment mapFragment = new TalsazoMapFragment();
        ((TalsazoMapFragment)mapFragment).setUpdateMapAfterUserInterectionListener(getActivity(), this);
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.mapContainer, mapFragment)
                .commit();

        ((TalsazoMapFragment)mapFragment).getMapAsync(this);

        // A single vehicle view has no "all vehicles" action, so the host hides its button.
        if (mMapMode == MapMode.oneService) {
            logbookInterface.setVisibilityAllVehiclesButton(false);
        }
    }

    /**
     * Stores the map and registers the load and marker-click callbacks; data loading itself waits
     * for onMapLoaded so that bound-based camera updates run on a laid-out map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapLoadedCallback(this);
        map.setOnMarkerClickListener(this);

        if(!mIsGlobal){
            logbookInterface.setVisibilityFocusVehicleButton(false);
        }

        // The scale bar follows the map through addTarget and is drawn in its dark colour scheme.
        scaleBar.mColorMode = LogbookMapScaleBar.ColorMode.COLOR_MODE_DARK;
        scaleBar.addTarget(map);
    }

    /**
     * Set after the fragment's own camera moves and marker clicks so that the next onCameraChange
     * returns early and clears it.
     */
    private boolean isMarkerClick;

    /**
     * The map click listener is registered only now, so taps before the map has loaded are
     * ignored. Three modes start a cursor loader, while oneRoute first fetches the route over the
     * network with this fragment as the response listener; onResponse stores the result and then
     * starts LOADER_ONE_ROUTE.
     */
    @Override
    public void onMapLoaded() {
        map.setOnMapClickListener(this);
        switch (mMapMode) {
            case oneService:
                getLoaderManager().initLoader(LOADER_ONE_SERVICE, null, this);
                break;
            case moreServices:
                getLoaderManager().initLoader(LOADER_MORE_SERVICES, null, this);
                break;
            case oneRoute:
                // If only one route is present, it means that route detail should be shown
                if (mRoutes.get(0) == -1) {
                    // -1 stands for "the first route of the host's current logbook" and is
                    // resolved synchronously through the content resolver before the request is
                    // built.
                    mRoutes.set(0, RouteMeta.getFirstRouteId(getActivity().getContentResolver(), logbookInterface.getLogbook().id));
                }
                LogbookUtils.getRoutes(null, -1, mRoutes.get(0), -1, -1, -1, this);
                logbookInterface.onMapReady();
                break;
            case moreRoutes:
                // If more routes are present, it means that route overview should be shown
                getLoaderManager().initLoader(LOADER_MORE_ROUTES, null, this);
                break;
        }
    }

    /**
     * LOADER_ONE_SERVICE has no branch of its own and falls into the final else, which loads the
     * host's current logbook by id.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_MORE_SERVICES)
            return LogbookMeta.getLoader(getActivity());
        else if (id == LOADER_ONE_ROUTE) {
            // Repeats the -1 resolution from onMapLoaded so the loader always queries a real route
            // id.
            if (mRoutes.get(0) == -1) {
                mRoutes.set(0, RouteMeta.getFirstRouteId(getActivity().getContentResolver(), logbookInterface.getLogbook().id));
            }
            return RouteMeta.getLoaderWithId(mRoutes.get(0), getActivity());
        } else if (id == LOADER_MORE_ROUTES){
            return RouteMeta.getLoaderWithServiceId(logbookInterface.getLogbook().id, getActivity());
        } else {
            return LogbookMeta.getLoaderWithId(logbookInterface.getLogbook().id, getActivity());
        }
    }

    /**
     * Makes the cover-all-vehicles zoom happen only on the first non-empty load, so later reloads
     * redraw markers without moving the camera.
     */
    private boolean mIsFirstLoad = true;

    /**
     * A null cursor is ignored; every other result reaches the camera listener registration at the
     * end, so onCameraChange only starts receiving events after the first load result.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d("MAP", "MAP onLoadFinished");
        if (data == null) {
            return;
        }

        switch (loader.getId()) {
            case LOADER_ONE_SERVICE:
                // Only the first row is used. The map is cleared and redrawn after
                // ANIMATION_LENGTH ms, and the trail is drawn before the marker because clear()
                // removes every overlay, trails included.
                if (data.moveToFirst()) {
                    service = LogbookMeta.make(data);
                    if (service == null) return;
                    final LatLng vehiclePosition = new LatLng(service.locationCurrentLat, service.locationCurrentLon);

                    if (map != null) {
                        dismissWaitFragment();
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                map.clear();
                                updateLastPointsQueueAndMarkers(mVehiclePositions.get(service.id), service, vehiclePosition);
                                showMarker(service.title, vehiclePosition, TypeIcon.CAR);
                                dismissWaitFragment();
                            }
                        }, ANIMATION_LENGTH);
                    }
                }
                break;
            case LOADER_MORE_SERVICES:
                if (data.moveToFirst()) {
                    // The cursor is kept because marker titles hold row positions and
                    // onMarkerClick moves back to that row.
                    this.data = data;
                    map.clear();
                    mMarkers = new ArrayList<>();
                    latLngs = new ArrayList<>();
                    do {
                        service = LogbookMeta.make(data);
                        if (service == null) {
                            continue;
                        }

                        // Only vehicles the user owns or whose current location may be shown get a
                        // marker and count towards the zoom bounds.
                        if (service.isOwner || service.canCurrentLocation) {
                            // remember LatLng for a zoom
                            LatLng position = new LatLng(service.locationCurrentLat, service.locationCurrentLon);
                            latLngs.add(position);

                            if (map != null) {
                                updateLastPointsQueueAndMarkers(mVehiclePositions.get(service.id), service, position);
                                // The title is the row position as text, so the third row's marker
                                // is titled "2"; showMarker and onMarkerClick parse it back with
                                // Integer.parseInt.
                                showMarker(data.getPosition() + "", position, TypeIcon.CAR);
                            }
                        }
                    } while (data.moveToNext());
                    // Zoom to cover all markers
                    if (!latLngs.isEmpty() && mIsFirstLoad) {
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                zoomToCoverAllMarkers(latLngs, 0);
                                mIsFirstLoad = false;
                                dismissWaitFragment();
                            }
                        }, ANIMATION_LENGTH);
                    }
                }
                break;
            case LOADER_ONE_ROUTE:
                // The host's logbook becomes the current service so the route icons use its
                // colour, and the host's detail loader is started before the route is drawn.
                service = logbookInterface.getLogbook();
                logbookInterface.initLogbookDetailLoaderFromMap();
                if (data.moveToFirst()) {
                    route = RouteMeta.make(data);
                    routeData = route.routeData;
                    // A route is always drawn first with speed colouring; the host can call
                    // prepareLines again with another type.
                    prepareLines(PolylineType.speed);
                }
                dismissWaitFragment();
                break;

            case LOADER_MORE_ROUTES:
                dismissWaitFragment();
                break;
        }
        map.setOnCameraChangeListener(this);
    }

    /**
     * Starts a fresh one-element queue when there is no history or when the new position equals
     * the oldest queued point; otherwise appends the position and draws one segment between each
     * pair of neighbouring queued points in the vehicle's colour. For example a queue [A, B] and a
     * new position C becomes [A, B, C] and draws A–B and B–C. Because each reload clears the map
     * first, the whole trail is redrawn every time.
     */
    private void updateLastPointsQueueAndMarkers(FixedSizeQueue<LatLng> previousPoints, Logbook serviceLatest, LatLng vehiclePoisition) {
        if (previousPoints == null || previousPoints.size() <= 0 || vehiclePoisition.equals(previousPoints.get(0))) {
            // start a new queue with the current position, draw no line
            FixedSizeQueue newLastPoints = new FixedSizeQueue<LatLng>(LAST_POINTS_LIMIT);
            newLastPoints.add(vehiclePoisition);
            mVehiclePositions.put(serviceLatest.id, newLastPoints);
        } else {
            // add position to the queue and draw lines between the stored positions
            previousPoints.add(vehiclePoisition);
            for (int position = 0; position < previousPoints.size() - 1; position++) {
                String color = "";
                // The colour code is accepted with or without a leading "#"; Color.parseColor
                // needs the "#" form.
                if (serviceLatest.colorCode.contains("#")){
                    color = serviceLatest.colorCode;
                } else {
                    color = "#" + serviceLatest.colorCode;
                }
                map.addPolyline(new PolylineOptions()
                        .add(previousPoints.get(position), previousPoints.get(position + 1))
                        .width(5)
                        .geodesic(true)
                        .color(Color.parseColor(color)));
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Only the oneRoute mode acts on responses. When status is true the stored routes and route
     * data are replaced by the response and read back through LOADER_ONE_ROUTE; the wait dialog is
     * removed whether the status is false, true, or the JSON cannot be read.
     */
    @Override
    public void onResponse(JSONObject response) {
        boolean ok;
        switch (mMapMode) {
            case oneRoute:
                try {
                    ok = response.getBoolean("status");
                    if (ok) {
                        JSONArray routes = response.getJSONArray("Routes");
                        // Route data is deleted before the routes it belongs to, then only the
                        // routes from the response are inserted.
                        RouteDataMeta.deleteAll();
                        RouteMeta.deleteAll();
                        RouteMeta.insert(routes);
                        // The response can arrive after the fragment has been detached, when the
                        // loader manager is no longer usable.
                        if (isAdded()) {
                            getLoaderManager().initLoader(LOADER_ONE_ROUTE, null, this);
                        }
                    }
                    dismissWaitFragment();
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                    dismissWaitFragment();

                }
                break;
            default:
                break;
        }
    }

    /**
     * OnMapClickListener
     **/

    @Override
    public void onMapClick(LatLng latLng) {
        // In the single vehicle view a tap closes the detail; with all vehicles it closes the
        // detail only when it was opened from a marker, which leaves mZoomBeforeDetailShown and
        // mCenter set; in the route modes the tap is hit-tested against the segments.
        if (mMapMode == MapMode.oneService) {
            if (logbookInterface.isDetailVisible()) {
                logbookInterface.showDetails(false, false);
                logbookInterface.setVisibilityFocusVehicleButton(false);
            }
        } else if (mMapMode == MapMode.moreServices) {
            if(logbookInterface.isDetailVisible() && mZoomBeforeDetailShown != -1 && mCenter != null){
                logbookInterface.showDetails(false, false);
            }
        } else if (mMapMode == MapMode.oneRoute || mMapMode == MapMode.moreRoutes) {
            checkAndShowRoutePointDetail(latLng);
        }
    }

    /**
     * First measures how many metres one screen pixel spans at the tap by projecting the tap to
     * the screen, moving one pixel right and projecting back. Each segment vertex within the
     * derived tolerance, or under 40 m of the tap, is a candidate, and the closest one selects its
     * segment. For example, if one pixel spans 2 m on a 320 dpi screen, the dp value is 2 / (320 /
     * 160) = 1 and the tolerance is 100 m.
     */
    private void checkAndShowRoutePointDetail(LatLng latLng) {
        if (polylines == null)
            return;


        // A hidden temporary marker is placed at the tap only to read its screen position, then
        // removed.
        Point x = getPointPositionMarker(latLng, map);
        x.x+= 1;


        float distance[] = new float[1];
        LatLng point2 = getLatitudeFromPoint(x.x, x.y, map);
        Location.distanceBetween(latLng.latitude, latLng.longitude, point2.latitude, point2.longitude, distance);
        Resources r = getActivity().getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();


        // Starting value for the best distance; the first accepted vertex under it replaces it,
        // and later ones only if they are closer.
        float distanceSelectedMarker = 9999;
        Polyline selectedPolyline = null;
        int markerPosition = -1;
        for (Polyline polyline : polylines) {
            for (LatLng pathLatLng : polyline.getPoints()){
                float dis[] = new float[1];

                // There is something wrong with the distance, just convert to dp and add a reasonable offset (magic number)
                float latlngRadiusInDp = convertPixelsToDp(r, metrics, distance[0]);

                Location.distanceBetween(pathLatLng.latitude, pathLatLng.longitude, latLng.latitude, latLng.longitude, dis);

                float zoom = map.getCameraPosition().zoom;
                float tolerance = latlngRadiusInDp * 100;
                if (dis[0] < tolerance || dis[0] < 40) {
                    if (dis[0] < distanceSelectedMarker) {
                        distanceSelectedMarker = dis[0];
                        selectedPolyline = polyline;
                        // prepareLines adds one polyline per pair of consecutive route points, so
                        // this index is also the index of the segment's starting point, which is
                        // what setupRoutePointInfo receives.
                        markerPosition = polylines.indexOf(selectedPolyline);
                        mSelectedPolyline = selectedPolyline;
                    }
                }
            }
        }
        if (selectedPolyline != null) {
            if (markerPosition != -1) {
                logbookInterface.setupRoutePointInfo(markerPosition);
                logbookInterface.showDetails(true, false);
                mPolylineIndex = markerPosition;
                movePointCameraTo(mPolylineIndex, logbookInterface.getDetailViewPagerPanelSize(), true);
            }
        } else {
            // deselect
            if (logbookInterface.isDetailVisible()) {
                logbookInterface.showDetails(false, false);
                if (mRouteDetailMarker != null)
                    mRouteDetailMarker.remove();
            }

        }
    }

    /**
     * Resolves the theme's action bar size attribute and converts it to pixels.
     */
    private int getToolbarSize(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        return getResources().getDimensionPixelSize(tv.resourceId);
    }

    /**
     * Adds 55.3 dp, rounded to pixels, to the host's settings bar height; at density 2 that gives
     * (int)(110.6 + 0.5) = 111 px plus the settings bar.
     */
    private int getBottomPanelsSize() {
        int minmapheight = 0;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
            int metrics = (int) ((55.3 * getResources().getDisplayMetrics().density) + 0.5);
            minmapheight += metrics;
        }
        return minmapheight + logbookInterface.getSettingsBarSize();
    }

    /**
     * -1 means no zoom has been recorded from a marker click; onMarkerClick and
     * showAllMarkersOnLocation store the zoom there.
     */
    private float mZoomBeforeDetailShown = -1;

    private Polyline mSelectedPolyline;

    /**
     * Remembered by showMarker for START and END icons so that onMarkerClick can recognise clicks
     * on them by position.
     */
    private Marker mStartMarker;
    private Marker mEndMarker;

    /**
     * Index of the selected route segment; 0 and the last index mean the start and end markers,
     * which isSmallPointMarkerIconDisplayed uses.
     */
    private int mPolylineIndex = -1;

    /**
     * OnMarkerClickListener
     **/
    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        if (clickedMarker == mRouteDetailMarker)
            return true;

        // With all vehicles shown, the host's detail loader is started on the first marker click
        // only.
        if (mMapMode == MapMode.moreServices && !isDetailLoaderInit) {
            logbookInterface.initLogbookDetailLoaderFromMap();
            isDetailLoaderInit = true;
        }

        // Markers are matched by exact position rather than by identity, so any marker at the same
        // spot as the start pin also counts as the start.
        if (mStartMarker != null && isSameLocation(clickedMarker.getPosition(), mStartMarker.getPosition())) {
            logbookInterface.setupRoutePointInfo(0);
            logbookInterface.showDetails(true, false);

            mPolylineIndex = 0;
            if (polylines != null) {
                if (polylines.size() > mPolylineIndex) {
                    mSelectedPolyline = polylines.get(mPolylineIndex);
                    if (mRouteDetailMarker != null) {
                        mRouteDetailMarker.remove();
                    }
                    movePointCameraTo(0, logbookInterface.getDetailViewPagerPanelSize(), true);
                }
            }


            return true;
        }

        if (mEndMarker != null && isSameLocation(clickedMarker.getPosition(), mEndMarker.getPosition())) {
            logbookInterface.setupRoutePointInfo(polylines.size()-1);
            logbookInterface.showDetails(true, false);
            if (polylines != null && polylines.size() != 0) {
                mPolylineIndex = polylines.size() - 1;
                mSelectedPolyline = polylines.get(mPolylineIndex);

                if (mRouteDetailMarker != null) {
                    mRouteDetailMarker.remove();
                }
                movePointCameraTo(polylines.size() - 1, logbookInterface.getDetailViewPagerPanelSize(), true);
            }


            return true;
        }
        logbookInterface.setVisibilityFocusVehicleButton(false);
        isMarkerClick = true;
        if (!mIsGlobal) {
            // In the route modes the detail is always shown; in the vehicle modes a click toggles
            // it.
            if (logbookInterface.isDetailVisible() && mMapMode != MapMode.oneRoute && mMapMode != MapMode.moreRoutes) {
                if (logbookInterface.isDetailVisible()) {
                    logbookInterface.showDetails(false, true);
                }
            } else {
                logbookInterface.showDetails(true, true);
            }

            Log.e("MAP", "onMarkerClick !isGlobal");
            map.moveCamera(CameraUpdateFactory.newLatLng(clickedMarker.getPosition()));
        } else {

            // Test if this marker has same location with another ones
            boolean isSameLocation = false;
            // A local list that shadows the field; it collects the positions of markers
            // overlapping the clicked one.
            ArrayList<LatLng> latLngs = new ArrayList<>();

            // isSameLocation is passed by value, so only the return value tells whether other
            // markers were close; if so the camera zooms to the group instead of selecting a
            // vehicle.
            if (showAllMarkersOnLocation(clickedMarker, isSameLocation, latLngs))
                return true;

            // The title holds the cursor row position set in onLoadFinished, so the row can be
            // read again to rebuild the Logbook for the host.
            idSelectedLogbook = Integer.parseInt(clickedMarker.getTitle());
            data.moveToPosition(idSelectedLogbook);
            Logbook logbook = LogbookMeta.make(data);
            logbookInterface.setLogbook(logbook);
            logbookInterface.setupServiceInfo();
            if (!logbookInterface.isDetailVisible()) {
                logbookInterface.showDetails(true, true);
            }
            Log.e("MAP", "onMarkerClick isGlobal");
            // The camera before zooming in is remembered; a stored zoom and centre are the
            // condition onMapClick and setAllVehicles use to close the detail.
            mCenter = map.getCameraPosition().target;
            mZoomBeforeDetailShown = this.map.getCameraPosition().zoom;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(clickedMarker.getPosition(), 16), ANIMATION_LENGTH, null);
        }

        if (!isWatchingVehicle) {
            isWatchingVehicle = true;
        }

        return true;
    }

    /**
     * Manual interaction stops following the vehicle; the focus button is offered only outside the
     * all-vehicles mode, while the all-routes button follows the new state directly.
     */
    public void setManualInteraction(boolean newState) {
        mIsManualInteraction = newState;
        isWatchingVehicle = !newState;
        logbookInterface.setVisibilityFocusVehicleButton(mMapMode != MapMode.moreServices && newState);
        logbookInterface.setVisibilityAllRouteButton(newState);
    }

    /**
     * i is a segment index. Nothing happens unless segments exist, a segment is already selected
     * and i is in range. With showLogbookDetail the camera zooms to the segment and the highlight
     * marker is placed at once; otherwise the marker is placed only after the zoom animation
     * finishes.
     */
    public void movePointCameraTo(int i, int bottomPanelHeight, boolean showLogbookDetail) {
        Log.d("MAP", "movePointCameraTo:" + i);
        if (polylines == null)
            return;

        if (mSelectedPolyline == null)
            return;

        if (i >= polylines.size()) {
            return;
        }
        mSelectedPolyline = polylines.get(i);
        if (mSelectedPolyline == null)
            return;

        // The cast needs getPoints to return an ArrayList, as the zoom helpers take that type.
        ArrayList<LatLng> line = (ArrayList<LatLng>) mSelectedPolyline.getPoints();

        if (showLogbookDetail) {
            zoomToCoverAllMarkers(line, bottomPanelHeight);
            LatLng latLng = getPolylineMiddlePoint(line);
            Bitmap marker = getRoutePointIcon();
            if (mRouteDetailMarker != null)
                mRouteDetailMarker.remove();

            mRouteDetailMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(marker)).position(latLng));

        } else {
            zoomToCoverSelectedPolylineAndShowMarker(line, bottomPanelHeight);
        }

    }

    /**
     * Takes the plain average of the first two points, which is the whole of a segment drawn by
     * prepareLines; (50.0, 14.0) and (50.2, 14.4) give (50.1, 14.2). The line needs at least two
     * points.
     */
    public LatLng getPolylineMiddlePoint(ArrayList<LatLng> line) {
        double startLat = line.get(0).latitude;
        double endLat = line.get(1).latitude;
        double startLon = line.get(0).longitude;
        double endLon = line.get(1).longitude;

        double middleLat = startLat - (startLat - endLat) / 2;
        double middleLon = startLon - ((startLon - endLon)) / 2;
        return new LatLng(middleLat, middleLon);
    }

    /**
     * Divides by the density factor densityDpi / 160; 3 px at 480 dpi gives 1 dp.
     */
    public float convertPixelsToDp(Resources r, DisplayMetrics metrics, float px) {

        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Compares coordinates with exact double equality, so positions must be bit-for-bit identical
     * to match.
     */
    private boolean isSameLocation(LatLng pos, LatLng pos2) {
        return pos.latitude == pos2.latitude && pos.longitude == pos2.longitude;
    }

    /**
     * The threshold is the visible region's north-east to south-west distance times
     * IMAGE_SIZE_RATIO. Every other car marker closer than that is collected; if there is any, the
     * clicked marker is added, the camera fits them all and the current target and zoom are
     * stored, and the method returns true.
     */
    private boolean showAllMarkersOnLocation(Marker clickedMarker, boolean isSameLocation, ArrayList<LatLng> latLngs) {
        Float minDistance = getDistanceInMeters(this.map.getProjection().getVisibleRegion().latLngBounds.northeast, this.map.getProjection().getVisibleRegion().latLngBounds.southwest) * IMAGE_SIZE_RATIO;
        for (Marker m : mMarkers) {
            if (clickedMarker.equals(m))
                continue;

            if (getDistanceInMeters(m.getPosition(), clickedMarker.getPosition()) < minDistance) {
                latLngs.add(m.getPosition());
                isSameLocation = true;
            }
        }
        // show all markers on location
        if (isSameLocation) {
            latLngs.add(clickedMarker.getPosition());
            zoomToCoverAllMarkers(latLngs, 0);
            mCenter = map.getCameraPosition().target;
            mZoomBeforeDetailShown = this.map.getCameraPosition().zoom;

            return true;
        }
        return false;
    }

    /**
     * Builds two Location objects only to use distanceTo, which returns the distance in metres.
     */
    protected Float getDistanceInMeters(LatLng point1, LatLng point2) {
        Location loc1 = new Location("");
        Location loc2 = new Location("");
        loc1.setLatitude(point1.latitude);
        loc1.setLongitude(point1.longitude);
        loc2.setLatitude(point2.latitude);
        loc2.setLongitude(point2.longitude);
        return loc1.distanceTo(loc2);
    }

    /**
     * OnMapCameraChangeListener
     **/

    private boolean isChangedSizeMap;

    /**
     * Ignores the first events counted by howMany, then consumes at most one one-shot flag per
     * event in this order: isMarkerClick, isChangedSizeMap, and isAutoFocus while a detail panel
     * is visible. It does nothing beyond clearing these flags.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (mIsGlobal) {
            if (howMany < 2) {
                howMany++;
                return;
            }
        } else {
            if (howMany < 1) {
                howMany++;
                isChangedSizeMap = false;
                return;
            }
        }

        if (isMarkerClick) {
            isMarkerClick = false;
            return;
        }

        if (isChangedSizeMap) {
            isChangedSizeMap = false;
            return;
        }

        if ((logbookInterface.isDetailVisible() || logbookInterface.isMiniDetailVisible()) && isAutoFocus) {
            isAutoFocus = false;
            return;
        }
    }

    /**
     * Receives user interaction notices from the map wrapper registered in onActivityCreated; the
     * body is empty.
     */
    @Override
    public void onUpdateMapAfterUserInterection() {
    }


    public MapMode getMapMode() {
        return mMapMode;
    }

    /**
     * Found in onCreateView and attached to the map in onMapReady.
     */
    private LogbookMapScaleBar scaleBar;
    /**
     * One polyline per pair of consecutive route points, in route order; null until prepareLines
     * runs, and the route selection helpers return early while it is null.
     */
    private ArrayList<Polyline> polylines;

    /**
     * Clears the map and rebuilds every segment, the start and end pins, and the field latLngs,
     * then zooms to cover the route. A route of n points gives n − 1 segments; with fewer than two
     * points nothing is drawn and the camera does not move, because the zoom list stays empty.
     */
    public void prepareLines(PolylineType type) {

        polylines = new ArrayList<>();

        ArrayList<LatLng> latLngsForZoomIncl = new ArrayList<>();
        map.clear();
        // Bottom padding for the zoom is the detail pager, the settings bar and the toolbar added
        // together, so the route stays clear of the panels that open on selection.
        int padding = logbookInterface.getDetailViewPagerPanelSize() + logbookInterface.getSettingsBarSize() + getToolbarSize(getContext());
        latLngs = new ArrayList<>();
        ArrayList<RouteData> routeData = route.routeData;
        if (routeData != null) {
            for (int i = 0; i < routeData.size() - 1; i++) {
                RouteData current = routeData.get(i);
                final RouteData next = routeData.get(i + 1);


                LatLng latLng1 = new LatLng(current.lat, current.lon);
                LatLng latLng2 = new LatLng(next.lat, next.lon);

                latLngsForZoomIncl.add(latLng1);
                // The START pin goes on the first point and the END pin on the second point of the
                // last pair, the only place the final route point is added.
                if (i == 0)
                    showMarker(logbookInterface.getLogbook().title, latLng1, TypeIcon.START);
                if (i == routeData.size() - 2) {
                    showMarker(logbookInterface.getLogbook().title, latLng2, TypeIcon.END);
                    latLngsForZoomIncl.add(latLng2);
                    latLngs.add(latLng2);
                }

                Polyline polyline = null;
                switch (type) {
                    case speed:
                        // The speed colour uses hue = 1 − speed / max, so the fastest segment is
                        // red and a standing one green; with max 100 and speed 25 the value is
                        // 0.75, which getTrafficlightColor maps to hue 90.
                        double max = getMaxSpeed(routeData);
                        // When every point has speed 0 the maximum is 0; a divisor of 1 then
                        // colours every line green.
                        if (max == 0) {
                            max = 1;
                        }
                        polyline = map.addPolyline(new PolylineOptions()
                                .add(latLng1, latLng2)
                                .geodesic(true)
                                .color(getTrafficlightColor((float) (1 - ((current.speed) / max)))));
                        break;
                    case pgIn1:
                        // The flag-based types use one fixed colour when the segment's starting
                        // point has the flag set and another when it does not.
                        polyline = map.addPolyline(new PolylineOptions()
                                .add(latLng1, latLng2)
                                .geodesic(true)
                                .color(current.in1 ? Color.parseColor("#00FF00") : Color.parseColor("#AAAAAA")));

                        break;
                    case pgIn2:
                        polyline = map.addPolyline(new PolylineOptions()
                                .add(latLng1, latLng2)
                                .geodesic(true)
                                .color(current.in2 ? Color.parseColor("#00FF00") : Color.parseColor("#AAAAAA")));
                        break;
                    case pgOut1:
                        polyline = map.addPolyline(new PolylineOptions()
                                .add(latLng1, latLng2)
                                .geodesic(true)
                                .color(current.out1 ? Color.parseColor("#00FF00") : Color.parseColor("#AAAAAA")));
                        break;
                }

                // The segment's first point is recorded for the cover-all zoom, so latLngs ends up
                // holding every route point.
                latLngs.add(latLng1);

                polylines.add(polyline);
            }
            zoomToCoverAllMarkers(latLngsForZoomIncl, padding);
        }
    }

    /**
     * Places an invisible marker only to read its screen position from the projection, then
     * removes it again.
     */
    public Point getPointPositionMarker(LatLng point, GoogleMap map) {
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.position(point);
        Marker mMarker = map.addMarker(mMarkerOptions);
        mMarker.setVisible(false);
        Projection mProjection = map.getProjection();
        Point pointPoint = mProjection.toScreenLocation(mMarker.getPosition());
        mMarker.remove();
        return pointPoint;
    }

    // Maps a value from 0 to 1 onto hues from 0 (red) to 120 (green)
    int getTrafficlightColor(float hue) {

        // Full saturation and value give the brightest colour of that hue; 0.5 becomes hue 60.
        float[] hsvColor = { hue * 120, 1, 1 };

        return Color.HSVToColor(hsvColor);
    }


    /**
     * The highlight marker at the selected segment's midpoint; each placement removes the previous
     * one first, so only one is kept on the map.
     */
    private Marker mRouteDetailMarker;

    /**
     * Replaces whatever is in the activity's deviceDetailDialog container with a wait dialog;
     * commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public void showWaitFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        WaitDialog waitDialog = new WaitDialog();
        ft.replace(R.id.deviceDetailDialog, waitDialog);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes whatever fragment sits in the deviceDetailDialog container; when nothing is there it
     * does nothing, so the repeated calls in onLoadFinished and onResponse are harmless. An
     * IllegalArgumentException from the transaction is only logged.
     */
    public void dismissWaitFragment() {
        if (getActivity() == null)
            return;
        try {
            Fragment waitFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.deviceDetailDialog);
            if (waitFragment != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(waitFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Returns max minus min speed, with min starting at 1000 and max at 0; an empty list therefore
     * yields 0 − 1000 = −1000.
     */
    int getSpeedRange(ArrayList<RouteData> routeData) {
        int min = 1000;
        int max = 0;
        for (RouteData data : routeData) {
            if (data.speed > max)
                max = data.speed;
            if (data.speed < min)
                min = data.speed;
        }
        return max - min;
    }

    /**
     * Returns 0 for an empty list or when no speed is above 0, which prepareLines turns into a
     * divisor of 1.
     */
    private int getMaxSpeed(ArrayList<RouteData> routeData) {
        int max = 0;
        for (RouteData data : routeData) {
            if (data.speed > max)
                max = data.speed;
        }
        return max;
    }


    /**
     * Fits the camera to every vertex of every segment; polylines must already be set by
     * prepareLines because the loop reads it without a null check.
     */
    public void displayAllRoute() {
        ArrayList<LatLng> latLngsForZoomIncl = new ArrayList<>();
        for (Polyline poly : polylines) {
            for (LatLng latLng : poly.getPoints()) {
                latLngsForZoomIncl.add(latLng);
            }
        }
        zoomToCoverAllMarkers(latLngsForZoomIncl, 0);
    }


    /**
     * Draws a marker with the icon for its type and remembers start and end pins. In oneService
     * mode with vehicle following on, it animates to zoom 14 and starts the host's detail loader
     * when the animation ends or is cancelled. In moreServices mode it keeps the marker for the
     * overlap test and re-centres on it when it is the followed vehicle.
     */
    private void showMarker(String title, LatLng latLng, TypeIcon icon) {
        if (getActivity() == null)
            return;
        Bitmap marker = getIcon(icon);

        Marker m = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(marker)).title(title).position(latLng));

        switch (icon) {
            case START:
                mStartMarker = m;
                break;
            case END:
                mEndMarker = m;
                break;
        }

        if (mMapMode == MapMode.oneService) {
            if (isWatchingVehicle) {
                Log.e("MAP", "showMarker - mmapMode = oneService & isWatchingVehicle");

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14), ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        if (!isDetailLoaderInit) {
                            logbookInterface.initLogbookDetailLoaderFromMap();
                            isDetailLoaderInit = true;
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!isDetailLoaderInit) {
                            logbookInterface.initLogbookDetailLoaderFromMap();
                            isDetailLoaderInit = true;
                        }
                    }
                });

            }
        } else if (mMapMode == MapMode.moreServices) {
            mMarkers.add(m);
            if (isWatchingVehicle) {
                // Marker titles in this mode must be numeric row positions, as set in
                // onLoadFinished, or parseInt throws.
                int markerId = Integer.parseInt(title);
                if (idSelectedLogbook == markerId) {
                    Log.e("MAP", "showMarker - mmapMode = moreservices & isWatchingVehicle & selectedId = id");

                    map.animateCamera(CameraUpdateFactory.newLatLng(latLng), ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            if (!isDetailLoaderInit) {
                                logbookInterface.initLogbookDetailLoaderFromMap();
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


    /**
     * Draws a pin: a filled triangle whose tip is the bottom centre, with a white circle and a
     * coloured ring at the top, all at 0.75 of the dimension resources. POINT returns just the
     * pin, START writes "Start" in the circle, END and CAR draw the finish or car image in the
     * circle's inner square, and CAR also adds the ignition badge. The colour comes from the
     * service field.
     */
    public Bitmap getIcon(TypeIcon type) {
        if (getActivity() == null)
            return null;

        // The same factor is read by the zoom helpers for side padding, so it must be set before
        // they run.
        dividerForCarIcons = 0.75f;

        int iVehicleWidth = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
        float fVehicleWidthHalf = getResources().getDimension(R.dimen.vehicle_icon_width_half) * dividerForCarIcons;
        int iVehicleHeight = (int) (getResources().getDimension(R.dimen.vehicle_icon_height) * dividerForCarIcons);
        float fStrokeWidth = (int) getResources().getDimension(R.dimen.vehicle_icon_stroke_width) * dividerForCarIcons;
        float fRadiusFill = getResources().getDimension(R.dimen.vehicle_icon_radius_fill) * dividerForCarIcons;
        float fRadiusStroke = getResources().getDimension(R.dimen.vehicle_icon_radius_stroke) * dividerForCarIcons;
        float fPointBCy = getResources().getDimension(R.dimen.vehicle_icon_point_bc_y) * dividerForCarIcons;
        float fPointBx = getResources().getDimension(R.dimen.vehicle_icon_point_b_x) * dividerForCarIcons;
        float fPointCx = getResources().getDimension(R.dimen.vehicle_icon_point_c_x) * dividerForCarIcons;

        float fXy1 = getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy1) * dividerForCarIcons;
        float fXy2 = getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy2) * dividerForCarIcons;
        float fStatusPositionx = getResources().getDimension(R.dimen.vehicle_icon_status_x_left) * dividerForCarIcons;
        float fStatusPositiony = getResources().getDimension(R.dimen.vehicle_icon_status_y_bottom) * dividerForCarIcons;

        Bitmap bmp = Bitmap.createBitmap(iVehicleWidth, iVehicleHeight, Bitmap.Config.ARGB_8888);

        String colorTmp = "";
        if (service.colorCode.contains("#")) {
            colorTmp = service.colorCode;
        } else {
            colorTmp = "#" + service.colorCode;
        }

        int colorRoute = Color.parseColor(colorTmp);

        // outside
        Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setColor(colorRoute);
        paintStroke.setStrokeWidth(fStrokeWidth);
        paintStroke.setStyle(Paint.Style.STROKE);
        // inside
        Paint paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWhite.setColor(Color.parseColor("#ffffffff"));
        paintWhite.setStyle(Paint.Style.FILL);
        // inside
        Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setColor(colorRoute);
        paintFill.setStyle(Paint.Style.FILL);

        // The triangle runs from the bottom-centre tip to points B and C, which share one height,
        // and back to the tip.
        PointF pointA = new PointF(fVehicleWidthHalf, iVehicleHeight);
        PointF pointB = new PointF(fPointBx, fPointBCy);
        PointF pointC = new PointF(fPointCx, fPointBCy);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(fVehicleWidthHalf, iVehicleHeight);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointA.x, pointA.y);
        path.close();

        Bitmap iconCar = BitmapFactory.decodeResource(getResources(), R.drawable.map_panel_icon_car);

        if (type == TypeIcon.END) {
            iconCar = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin_icon_finish_1080);
        }

        // The standing status is the default; only a moving ignition status replaces it.
        Drawable iconDrawableCarStatus = getResources().getDrawable(R.drawable.ignition_status_standing);

        if (service != null && service.ignitionStatus != null) {
            switch (service.ignitionStatus) {
                case moving:
                    iconDrawableCarStatus = getResources().getDrawable(R.drawable.ignition_status_moving);
                    break;
                default:
                    break;
            }
        }

        Bitmap bmpIgnState = drawableToBitmap(iconDrawableCarStatus);

        Canvas canvas = new Canvas(bmp);
        canvas.drawPath(path, paintFill);
        canvas.drawCircle(fVehicleWidthHalf, fVehicleWidthHalf, fRadiusFill, paintWhite);
        canvas.drawCircle(fVehicleWidthHalf, fVehicleWidthHalf, fRadiusStroke, paintStroke);

        if (type == TypeIcon.POINT) {
            return bmp;
        }

        if (type == TypeIcon.START) {
            Paint paint = new Paint();
            Rect rect = new Rect();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            paint.setTextSize(getResources().getDimension(R.dimen.vehicle_icon_text_size) * 2);
            paint.setTypeface(Typeface.DEFAULT);
            // The text is measured so it can be centred on the circle: x is half the icon width
            // minus half the text width, and the baseline is the circle centre plus half the text
            // height.
            paint.getTextBounds("Start", 0, 5, rect);
            float height = rect.height();
            float width = rect.width();
            canvas.drawText("Start", (iVehicleWidth / 2) - (width / 2), fVehicleWidthHalf + (height / 2), paint);
        } else {
            // The image is scaled into the square from fXy1 to fXy2, inside the white circle.
            canvas.drawBitmap(iconCar, new Rect(0, 0, iconCar.getWidth(), iconCar.getHeight()), new RectF(fXy1, fXy1, fXy2, fXy2), null);
        }

        if (type == TypeIcon.CAR && bmpIgnState != null) {
            // The badge is stretched from fStatusPositionx to the right edge and from the top down
            // to fStatusPositiony.
            canvas.drawBitmap(bmpIgnState, new Rect(0, 0, bmpIgnState.getWidth(), bmpIgnState.getHeight()), new RectF(fStatusPositionx, 0, iVehicleWidth, fStatusPositiony), null);
        }

        return bmp;
    }

    /**
     * Draws the same pin shape as getIcon but scaled so the bitmap is as wide as the car
     * drawable's intrinsic width: the factor is that width over the vehicle_icon_width dimension,
     * so 96 over 64 gives 1.5. The ring is drawn four strokes thick at half the width minus two
     * strokes, and no image is placed inside.
     */
    public Bitmap getRoutePointIcon() {


        Drawable iconCar = getResources().getDrawable(R.drawable.map_panel_icon_car);
        int scaleDivider = iconCar.getIntrinsicWidth();
        float divider = (float) scaleDivider / (int) getResources().getDimension(R.dimen.vehicle_icon_width);

        float fVehicleWidthHalf = getResources().getDimension(R.dimen.vehicle_icon_width_half) * divider;
        int iVehicleHeight = (int) (getResources().getDimension(R.dimen.vehicle_icon_height) * divider);
        float fStrokeWidth = (int) getResources().getDimension(R.dimen.vehicle_icon_stroke_width) * divider;
        float fRadiusFill = getResources().getDimension(R.dimen.vehicle_icon_radius_fill) * divider;
        float fRadiusStroke = getResources().getDimension(R.dimen.vehicle_icon_radius_stroke);
        float fPointBCy = getResources().getDimension(R.dimen.vehicle_icon_point_bc_y) * divider;
        float fPointBx = getResources().getDimension(R.dimen.vehicle_icon_point_b_x) * divider;
        float fPointCx = getResources().getDimension(R.dimen.vehicle_icon_point_c_x) * divider;

        float fXy1 = getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy1);
        float fXy2 = getResources().getDimension(R.dimen.vehicle_icon_circle_in_rect_xy2);

        Bitmap bmp = Bitmap.createBitmap(scaleDivider, iVehicleHeight, Bitmap.Config.ARGB_8888);


        String colorTmp = "";
        if (service.colorCode.contains("#")) {
            colorTmp = service.colorCode;
        } else {
            colorTmp = "#" + service.colorCode;
        }

        int colorRoute = Color.parseColor(colorTmp);

        // outside
        Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setColor(colorRoute);
        paintStroke.setStrokeWidth(fStrokeWidth);
        paintStroke.setStyle(Paint.Style.STROKE);
        // inside
        Paint paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWhite.setColor(Color.parseColor("#ffffffff"));
        paintWhite.setStyle(Paint.Style.FILL);
        // inside
        Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setColor(colorRoute);
        paintFill.setStyle(Paint.Style.FILL);

        PointF pointA = new PointF(fVehicleWidthHalf, iVehicleHeight);
        PointF pointB = new PointF(fPointBx, fPointBCy);
        PointF pointC = new PointF(fPointCx, fPointBCy);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(fVehicleWidthHalf, iVehicleHeight);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointA.x, pointA.y);
        path.close();


        Canvas canvas = new Canvas(bmp);
        canvas.drawPath(path, paintFill);
        canvas.drawCircle(fVehicleWidthHalf, fVehicleWidthHalf, fRadiusFill, paintWhite);
        // The ring stroke is widened to four times the base width just before drawing, so the
        // route point pin has a heavier outline than the car pin.
        paintStroke.setStrokeWidth(4 * fStrokeWidth);
        canvas.drawCircle(fVehicleWidthHalf, fVehicleWidthHalf, fVehicleWidthHalf-fStrokeWidth*2, paintStroke);

        return bmp;
    }

    /**
     * Fits the field latLngs with half the icon width as side padding, icon height plus toolbar
     * plus 20 px on top, and the given height plus the bottom panels plus 20 px at the bottom. If
     * the camera update throws IllegalStateException, it animates to the bounds without changing
     * the padding.
     */
    public void zoomToCoverAllMarkers(int bottomPanelsHeight) {
        Log.e("MAP", "zoomToCoverAllMarkers");
        if (latLngs != null && latLngs.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            int upPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            upPadding += getToolbarSize(getActivity());

            int padding;
            if (!logbookInterface.isPoint()) {
                padding = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
            } else {
                padding = 20;
            }

            bottomPanelsHeight += getBottomPanelsSize();
            for (LatLng item : latLngs) {
                builder.include(item);
            }
            LatLngBounds bounds = builder.build();
            try {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                map.setPadding(padding / 2, upPadding + 20, padding / 2, bottomPanelsHeight + 20);
                map.animateCamera(cu, ANIMATION_LENGTH, null);
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                map.animateCamera(cu, ANIMATION_LENGTH, null);
            }
        }
    }


    /**
     * Same as the field-based zoom but fits only the points of the selected segment; it does
     * nothing while no segment is selected.
     */
    public void zoomToCoverSelectedPolyline(int bottomPanelsHeight) {
        Log.e("MAP", "zoomToCoverAllMarkers");
        if (mSelectedPolyline != null) {
            ArrayList<LatLng> latLngs = (ArrayList<LatLng>) mSelectedPolyline.getPoints();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            int upPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            upPadding += getToolbarSize(getActivity());

            int padding;
            if (!logbookInterface.isPoint()) {
                padding = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
            } else {
                padding = 20;
            }

            bottomPanelsHeight += getBottomPanelsSize();
            for (LatLng item : latLngs) {
                builder.include(item);
            }
            LatLngBounds bounds = builder.build();
            try {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                map.setPadding(padding / 2, upPadding + 20, padding / 2, bottomPanelsHeight + 20);
                map.animateCamera(cu, ANIMATION_LENGTH, null);
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                map.animateCamera(cu, ANIMATION_LENGTH, null);
            }
        }
    }

    /**
     * Uses the full icon width as side padding, unlike the field-based variant, and returns early
     * when the fragment is not attached. With an icon height of 96 px and a toolbar of 112 px, the
     * top padding is 96 + 112 + 20 = 228 px.
     */
    public void zoomToCoverAllMarkers(ArrayList<LatLng> latLngs, int bottomPanelsHeight) {
        Log.e("MAP", "zoomToCoverAllMarkers with ArrayList");

        if (!isAdded())
            return;

        if (latLngs != null && latLngs.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            int padding;
            if (!logbookInterface.isPoint()) {
                padding = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
            } else {
                padding = 20;
            }

            int upPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            upPadding += getToolbarSize(getActivity());

            for (LatLng item : latLngs) {
                builder.include(item);
            }
            LatLngBounds bounds = builder.build();
            try {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                // A 20 px margin and the bottom panels are added to the caller's height before the
                // padding is applied.
                bottomPanelsHeight += 20 + getBottomPanelsSize();
                map.setPadding(padding, upPadding + 20, padding, bottomPanelsHeight);
                map.animateCamera(cu, ANIMATION_LENGTH, null);
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                // On IllegalStateException a smaller padding is used: 20 px at the sides, the
                // toolbar on top and the bottom panels only.
                map.setPadding(20, getToolbarSize(getActivity()), 20, getBottomPanelsSize());
                map.animateCamera(cu, ANIMATION_LENGTH, null);
            }

        }
    }

    /**
     * Fits the given points and, when the animation finishes, places the highlight marker at the
     * midpoint of mSelectedPolyline as it is at that moment, not of the list passed in. A
     * cancelled animation leaves no marker.
     */
    public void zoomToCoverSelectedPolylineAndShowMarker(ArrayList<LatLng> latLngs, int bottomPanelsHeight) {
        Log.e("MAP", "zoomToCoverSelectedPolylineAndShowMarker");

        if (latLngs != null && latLngs.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            int padding;
            if (!logbookInterface.isPoint()) {
                padding = (int) (getResources().getDimension(R.dimen.vehicle_icon_width) * dividerForCarIcons);
            } else {
                padding = 20;
            }

            int upPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            upPadding += getToolbarSize(getActivity());

            for (LatLng item : latLngs) {
                builder.include(item);
            }
            LatLngBounds bounds = builder.build();
            try {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                bottomPanelsHeight += 20 + getBottomPanelsSize();
                map.setPadding(padding, upPadding + 20, padding, bottomPanelsHeight);
                map.animateCamera(cu, ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        ArrayList<LatLng> line = (ArrayList<LatLng>) mSelectedPolyline.getPoints();
                        LatLng latLng = getPolylineMiddlePoint(line);
                        Bitmap marker = getRoutePointIcon();
                        if (mRouteDetailMarker != null)
                            mRouteDetailMarker.remove();

                        mRouteDetailMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(marker)).position(latLng));

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                // In the fallback path the camera first jumps to the bounds and then animates the
                // same update, so the marker callback still runs.
                map.moveCamera(cu);
                map.animateCamera(cu, ANIMATION_LENGTH, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        ArrayList<LatLng> line = (ArrayList<LatLng>) mSelectedPolyline.getPoints();
                        LatLng latLng = getPolylineMiddlePoint(line);
                        Bitmap marker = getRoutePointIcon();

                        if (mRouteDetailMarker != null)
                            mRouteDetailMarker.remove();


                        mRouteDetailMarker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(marker)).position(latLng));
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }

        }
    }


    /**
     * Applies 20 px side padding, toolbar plus 20 px on top, and the given height plus the bottom
     * panels at the bottom.
     */
    public void setPadding(int bottomPanelsHeight) {
        int upPadding = getToolbarSize(getActivity()) + 20;
        bottomPanelsHeight += getBottomPanelsSize();
        map.setPadding(20, upPadding, 20, bottomPanelsHeight);
    }

    /**
     * Sets isChangedSizeMap so that the camera change it causes is ignored by onCameraChange. In
     * the route modes, or when center is null, it keeps the current target and zoom and only
     * applies the new padding; otherwise it centres on center at the current zoom. On
     * IllegalStateException it centres on center at zoom 16, if given.
     */
    public void setCenterMap(final LatLng center, final int adjustPadding) {
        if (getActivity() == null)
            return;
        Log.d("MAP", "setCenterMap");
        if (map == null)
            return;

        isChangedSizeMap = true;
        int upPadding = getToolbarSize(getActivity()) + 20;

        int bottomPanelsHeight = getBottomPanelsSize();

        // The vehicle icon height is only added when the small point icon is not displayed
        if (!isSmallPointMarkerIconDisplayed()) {
            upPadding += (int) getResources().getDimension(R.dimen.vehicle_icon_height);
        }

        try {
            CameraUpdate update;
            if (center == null || mMapMode == MapMode.oneRoute || mMapMode == MapMode.moreRoutes) {
                update = CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, map.getCameraPosition().zoom);
            } else {
                update = CameraUpdateFactory.newLatLngZoom(center, this.map.getCameraPosition().zoom);
            }

            map.setPadding(0, upPadding, 0, bottomPanelsHeight + adjustPadding + 20);
            map.animateCamera(update, 200, null);

        } catch (IllegalStateException e) {
            Log.e(TAG, "", e);
            if (center != null) {
                map.setPadding(0, upPadding, 0, bottomPanelsHeight + 20);
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(center, 16);
                map.animateCamera(cu, 200, null);
            }
        }

    }

    /**
     * True in oneRoute mode when the selected segment is neither the first nor the last. The
     * initial −1 also counts, unless there are no segments: with 10 segments, −1 differs from 0
     * and from 9, so the result is true.
     */
    private boolean isSmallPointMarkerIconDisplayed() {
        return mMapMode == MapMode.oneRoute && polylines != null && mPolylineIndex != 0 && mPolylineIndex != polylines.size() - 1;
    }

    /**
     * Closes a detail panel that was opened from a marker, zooms to all points in latLngs after
     * 250 ms, hides the focus button and sets isMarkerClick so the resulting camera change is
     * ignored.
     */
    public void setAllVehicles() {
        Log.e("MAP", "setAllVehicles");
        mIsManualInteraction = false;
        if (logbookInterface.isDetailVisible() && mZoomBeforeDetailShown != -1 && mCenter != null) {
            if (logbookInterface.isDetailVisible())
                logbookInterface.showDetails(false, false);
            else
                logbookInterface.showMiniDetail(false);
        }
        if (latLngs != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zoomToCoverAllMarkers(latLngs, 0);
                }
            }, 250);
        }
        logbookInterface.setVisibilityFocusVehicleButton(false);
        isMarkerClick = true;
    }

    /**
     * Only the satellite and standard menu ids change the map type, to hybrid and normal; any
     * other id is ignored.
     */
    public void setMapType(int mapId) {
        if (map != null) {
            if (mapId == R.id.satelitte_map) {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else if (mapId == R.id.standard_map) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    /**
     * Centres on the host's current logbook position at the current zoom, with bottom padding that
     * includes the detail pager, and sets the flags that make the next camera events be ignored.
     * Any exception is caught, and the steps after the failing one are skipped.
     */
    public void setFocusVehicle() {
        Log.e("MAP", "setFocusVehicle");
        try {
            Logbook vehicle = logbookInterface.getLogbook();
            LatLng latLng = new LatLng(vehicle.locationCurrentLat, vehicle.locationCurrentLon);

            int upPadding = (int) getResources().getDimension(R.dimen.vehicle_icon_height);
            upPadding += getToolbarSize(getActivity());
            upPadding += 20;

            int bottomPanelsHeight = logbookInterface.getDetailViewPagerPanelSize();
            bottomPanelsHeight += getBottomPanelsSize();
            bottomPanelsHeight += 20;

            map.setPadding(0, upPadding, 0, bottomPanelsHeight);
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), ANIMATION_LENGTH, null);
            logbookInterface.setVisibilityFocusVehicleButton(false);
            isMarkerClick = true;
            isWatchingVehicle = true;
            isAutoFocus = true;
        } catch (Exception e) {

        }
    }

    /**
     * Removes the highlight marker from the map; the field keeps the removed marker.
     */
    public void removeRoutePointMarker() {
        if (mRouteDetailMarker != null)
            mRouteDetailMarker.remove();
    }

    public boolean isWatchingVehicle() {
        return isWatchingVehicle;
    }

    public void setWatchingVehicle(boolean newState) {
        isWatchingVehicle = newState;
    }

    /**
     * Equivalent to setManualInteraction(true): following stops and the host buttons are updated.
     */
    public void stopWatchingVehicle() {
        setManualInteraction(true);
    }

    /**
     * Re-fits all vehicles after a configuration change only in moreServices mode, and only when
     * no vehicle is being followed.
     */
    public void zoomToAllVehiclesOnConfigChange() {
        if (mMapMode == MapMode.moreServices && !isWatchingVehicle) {
            setAllVehicles();
        }
    }

    /**
     * A BitmapDrawable returns its own bitmap; any other drawable is rendered into a new ARGB_8888
     * bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Set once in onCreate from the arguments; it decides which loader runs, how clicks are
     * handled and how markers move the camera.
     */
    enum MapMode {
        oneService,
        moreServices,
        oneRoute,
        moreRoutes
    }
}
