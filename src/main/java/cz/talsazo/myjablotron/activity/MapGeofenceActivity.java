/*
 * Lets the user set a circular or square geofence, or none, for one ATHOS2 service by positioning
 * a map under a fixed overlay drawn by DrawGeofenceView, then posts the result to the server.
 * Setup runs in a set order: onCreate adds the map fragment, onMapReady stores the map and starts
 * the geofencing loader, and onLoadFinished either frames the saved geofence or falls back to the
 * device position, the phone's last GPS fix or a geocoded place. Clicks and camera moves set two
 * change flags that control the confirm menu item and the unsaved-changes dialog. On confirm, save
 * turns fixed screen points of the overlay into coordinates through the current map projection and
 * sends them with sendToServer.
 */
package cz.talsazo.myjablotron.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.MapUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.logbook.LogbookMapScaleBar;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Device.DeviceType;
import cz.talsazo.myjablotron.model.Geofencing;
import cz.talsazo.myjablotron.model.Geofencing.AreaType;
import cz.talsazo.myjablotron.model.SerializableLatLng;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.GeofencingMeta;
import cz.talsazo.myjablotron.view.DrawGeofenceView;
import cz.dalmenia.core.comm.api.Request;

import java.io.IOException;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the map, the overlay view and the loaded Geofencing as shared state, so the map must be
 * ready before any loader callback or shape button touches them; the loader is only started from
 * onMapReady.
 */
public class MapGeofenceActivity extends JAActivity implements View.OnClickListener, OnMapReadyCallback, LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnCameraMoveListener {

    private static final String TAG = "MapGeofenceActivity";

    /**
     * Loader id for the service's stored geofencing JSON; its result decides whether the
     * device-position loader is needed at all.
     */
    private static final int LOADER_GEOFENCING = 0;

    /**
     * Loader id for the service information. It only starts when no active geofence was loaded, so
     * the camera goes to the device instead.
     */
    private static final int LOADER_DEVICE = 1;
    /**
     * Null until onMapReady runs. The shape buttons and the zoom checks use it without a null
     * check.
     */
    private GoogleMap map;
    private TextView noneButton;
    private ImageView rectButton;
    private ImageView circleButton;
    private DrawGeofenceView drawerView;
    private Geofencing geofencing;
    /**
     * Set by any shape click, and by camera moves once an active non-none geofence was loaded.
     * save only sends data when this is true, and it finishes otherwise.
     */
    private boolean isGeofenceChanged;
    /**
     * True when the last clicked shape differs from the type that was loaded. It is kept apart
     * from isGeofenceChanged and OR-ed with it in isChanges.
     */
    private boolean isButtonChanges;
    /**
     * Type of the active geofence read in onLoadFinished. It stays null when none was stored, and
     * then camera moves never count as a change.
     */
    private AreaType startAreaType;
    /**
     * Service id from the "id" intent extra, defaulting to 0. It is used both as the loader key
     * and as serviceId in the request.
     */
    private int id;
    /**
     * Counts failed save attempts of every kind and is never reset. The activity closes when it
     * reaches exactly 3.
     */
    private int errorCount;
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 123;
    private LogbookMapScaleBar scaleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map fragment is a platform MapFragment, so it goes through getFragmentManager, while
        // the wait dialog below uses the support fragment manager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_geofence);

        // With no "id" extra this falls back to 0, and both loaders and the save request then use
        // service 0.
        id = getIntent().getIntExtra("id", 0);

        MapFragment mapFragment = new MapFragment();
        if (getFragmentManager() != null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            getFragmentManager().beginTransaction()
                    .replace(R.id.map, mapFragment)
                    .commitAllowingStateLoss();
        } else {
            return;
        }
        // getMapAsync later calls onMapReady, which is where the loaders start, so nothing here
        // may depend on the map or the loaded geofence.
        mapFragment.getMapAsync(this);

        circleButton = (ImageView) findViewById(R.id.circle);
        circleButton.setOnClickListener(this);
        rectButton = (ImageView) findViewById(R.id.square);
        rectButton.setOnClickListener(this);
        noneButton = (TextView) findViewById(kswr.libs.utils.R.id.none);
        noneButton.setOnClickListener(this);
        drawerView = (DrawGeofenceView) findViewById(R.id.drawView);
        // The overlay is told about the bottom panel so that its drawn shape sits above the panel,
        // matching the centreY offset used in save.
        drawerView.setMarginBottom(getMarginBottom());

        scaleBar = (LogbookMapScaleBar) findViewById(R.id.scaleBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The confirm item is only visible while isChanges() is true, and save decides for
            // itself whether to send or just finish.
            case R.id.confirm_menu:
                if (isChanges()) {
                    save();
                }
                return super.onOptionsItemSelected(item);
            // Up navigation follows the same rule as onBackPressed: ask before throwing away
            // changes, otherwise close at once.
            case android.R.id.home: {
                if (isChanges()) {
                    showConfirmationDialog();
                } else {
                    finish();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leave finishes without saving. Cancel, with a null listener, just closes the dialog and
     * keeps the editor open.
     */
    private void showConfirmationDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null)
                .setMessage(R.string.sets_device_unsaved_settings_confirmation_message)
                .show();
    }

    private boolean isChanges() {
        return isButtonChanges || isGeofenceChanged;
    }

    /**
     * Reads back the geofence as two coordinates by projecting fixed overlay pixels through the
     * map. The map must therefore be in the position the user chose, and the shape geometry here
     * must match what DrawGeofenceView draws.
     */
    private void save() {
        int marginBottom = getMarginBottom();
        LatLng a = null;
        LatLng b = null;
        boolean active = false;
        AreaType strType = null;
        switch (drawerView.getGeofenceType()) {
            // Choosing none keeps the previously stored points but sends active=false. With no
            // loaded geofence a stays null and the activity just finishes.
            case none: {
                if (geofencing != null) {
                    a = SerializableLatLng.getLatLng(geofencing.pointA);
                    b = SerializableLatLng.getLatLng(geofencing.pointB);
                    strType = AreaType.none;
                }
                break;
            }
            // Point a is the overlay centre, raised by the bottom margin, and b lies on the same
            // row at five sixths of the width, so the radius is a third of the width. With width
            // 1080, a is at x=540 and b at x=900, a radius of 360 px.
            case circle:
                a = MapUtils.getLatitudeFromPoint(drawerView.getWidth() / 2, drawerView.getHeight() / 2 - marginBottom, map);
                b = MapUtils.getLatitudeFromPoint(drawerView.getWidth() - drawerView.getWidth() / 6, drawerView.getHeight() / 2 - marginBottom, map);
                strType = AreaType.circle;
                active = true;
                break;
            case square: {
                // The square covers three fifths of the view width, centred above the bottom panel
                int halfSide = (int) (drawerView.getWidth() / 5.0 * 3.0) / 2;
                int centerX = drawerView.getWidth() / 2;
                int centerY = drawerView.getHeight() / 2 - marginBottom;
                Point pointA = new Point(centerX - halfSide, centerY + halfSide);
                Point pointB = new Point(centerX + halfSide, centerY - halfSide);

                a = MapUtils.getLatitudeFromPoint(pointA.x, pointA.y, map);
                b = MapUtils.getLatitudeFromPoint(pointB.x, pointB.y, map);
                strType = AreaType.square;
                active = true;
                break;
            }
            default:
                break;
        }

        // A shape click or a camera move is needed to send anything. A changed flag with no
        // points, which happens for none without a stored geofence, also just closes.
        if (!isGeofenceChanged) {
            finish();
        } else if (a != null) {
            sendToServer(strType, a, b, active);
        } else {
            finish();
        }
    }

    /**
     * Builds
     * service_data=[{"data":{"geofence":{"area_type",...,"active",...,"points":[[latA,lonA],[latB,lonB]]}},"service":ATHOS2,"serviceId":id}].
     * pointB is read whenever pointA is non-null, and save always sets both together.
     */
    private void sendToServer(AreaType type, LatLng pointA, LatLng pointB, boolean active) {
        JSONObject mainObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject geofence = new JSONObject();
        try {
            geofence.put("area_type", type.toString());
            geofence.put("active", active);
            if (pointA != null) {
                JSONArray array = new JSONArray();
                JSONArray mA = new JSONArray();
                mA.put(pointA.latitude);
                mA.put(pointA.longitude);
                JSONArray mB = new JSONArray();
                mB.put(pointB.latitude);
                mB.put(pointB.longitude);
                array.put(mA);
                array.put(mB);
                geofence.put("points", array);
            }
            data.put("geofence", geofence);

            mainObject.put("data", data);
            mainObject.put("service", DeviceType.ATHOS2.toString());
            mainObject.put("serviceId", id);


            String cmd = "service_data=[" + mainObject.toString() + "]";
            // The wait dialog stays up on success, because finish follows. Every failure path
            // dismisses it, so the user can press confirm again.
            showWaitFragment();
            Request.INSTANCE.makeRequest(
                    "updateServiceSettings.json", cmd, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A false status, a missing status field (JSONException), a network error
                        // and a failure building the JSON each count one error. The third error
                        // closes the activity without saving.
                        if (response.getBoolean("status")) {
                            finish();
                        } else {
                            dismissWaitFragment();
                            errorCount++;
                            if (errorCount == 3) {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "", e);
                        dismissWaitFragment();
                        errorCount++;
                        if (errorCount == 3) {
                            finish();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissWaitFragment();
                    errorCount++;
                    if (errorCount == 3) {
                        finish();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            dismissWaitFragment();
            errorCount++;
            if (errorCount == 3) {
                finish();
            }
        }
    }

    @Override
    public void showWaitFragment() {
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved,
        // for example when a callback arrives late.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(WaitDialog.newInstance(true), "waitDialog");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismissWaitFragment() {
        // Found by the same "waitDialog" tag used in showWaitFragment. If nothing is shown, this
        // does nothing.
        try {
            Fragment wait = getSupportFragmentManager().findFragmentByTag("waitDialog");
            if (wait != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(wait);
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "dismissWaitFragment", e);
        }
    }

    @Override
    public void onBackPressed() {
        if (isChanges()) {
            showConfirmationDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // isButtonChanges compares the chosen type only with the loaded type, so choosing the
        // original shape again clears that flag. Any click still sets isGeofenceChanged below,
        // which keeps the confirm item visible.
        switch (v.getId()) {
            case R.id.circle:
                isButtonChanges = startAreaType != AreaType.circle;
                drawCircle();
                break;
            case R.id.square:
                isButtonChanges = startAreaType != AreaType.square;
                drawRectangle();
                break;
            case kswr.libs.utils.R.id.none:
                isButtonChanges = startAreaType != AreaType.none;
                drawNone();
                break;
        }
        isGeofenceChanged = true;
        // invalidateOptionsMenu re-runs onCreateOptionsMenu, which shows or hides the confirm item
        // from isChanges().
        invalidateOptionsMenu();
    }

    private void drawRectangle() {
        // The redraw is skipped only when the overlay already shows a square and the loaded
        // geofence is active. In every other case the type is set, the buttons are restyled and
        // the zoom is clamped to the square's range.
        if (drawerView.getGeofenceType() != AreaType.square || geofencing == null || !geofencing.active) {
            drawerView.setGeofenceType(AreaType.square);
            drawerView.setVisibility(View.VISIBLE);
            drawerView.invalidate();
            changeButtons();
            // The zoom limits depend on the overlay type, so they are checked only after
            // setGeofenceType.
            checkValidZoom(map.getCameraPosition());
        }
    }

    private void drawCircle() {
        if (drawerView.getGeofenceType() != AreaType.circle || geofencing == null || !geofencing.active) {
            drawerView.setGeofenceType(AreaType.circle);
            drawerView.setVisibility(View.VISIBLE);
            drawerView.invalidate();
            changeButtons();
            checkValidZoom(map.getCameraPosition());
        }
    }

    private void drawNone() {
        if (drawerView.getGeofenceType() != AreaType.none || geofencing == null || !geofencing.active) {
            drawerView.setGeofenceType(AreaType.none);
            // INVISIBLE rather than GONE keeps the overlay's size, and save and the zoom limits
            // read that width.
            drawerView.setVisibility(View.INVISIBLE);
            drawerView.invalidate();
            changeButtons();
            checkValidZoom(map.getCameraPosition());
        }
    }

    /**
     * There is no case for rectangle, so a rectangle type leaves the buttons as they were.
     */
    private void changeButtons() {
        AreaType chose = drawerView.getGeofenceType();
        switch (chose) {
            case square:
                circleButton.setImageResource(R.drawable.geofence_circle_selector);
                circleButton.setBackgroundResource(R.drawable.geofence_bcg_selector);
                rectButton.setImageResource(R.drawable.button_geofence_shape_square_on);
                rectButton.setBackgroundResource(R.drawable.geofence_bg_on2);
                noneButton.setBackgroundResource(R.drawable.geofence_bcg_selector);
                noneButton.setTextColor(getResources().getColor(R.color.geofence_text_color_selector));
                break;
            case circle:
                circleButton.setImageResource(R.drawable.button_geofence_shape_circle_on);
                circleButton.setBackgroundResource(R.drawable.geofence_bg_on2);
                rectButton.setImageResource(R.drawable.geofence_rect_selector);
                rectButton.setBackgroundResource(R.drawable.geofence_bcg_selector);
                noneButton.setBackgroundResource(R.drawable.geofence_bcg_selector);
                noneButton.setTextColor(getResources().getColor(R.color.geofence_text_color_selector));
                break;
            case none:
                drawNoneButton();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_geofence, menu);
        // Assumes the confirm action is the first item in the map_geofence menu.
        MenuItem menuItem = menu.getItem(0);
        if (isChanges()) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // Rotation is turned off. save projects axis-aligned overlay pixels, and getZoom treats
        // the view width as an east-west span.
        this.map.getUiSettings().setRotateGesturesEnabled(false);
        // While a shape is shown, each stop of the camera snaps the zoom back into the range where
        // that shape covers an allowed distance.
        this.map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (drawerView.getGeofenceType() != AreaType.none)
                    checkValidZoom(MapGeofenceActivity.this.map.getCameraPosition());
            }
        });

        // The geofencing loader starts only here, so onLoadFinished can always use the map.
        getSupportLoaderManager().initLoader(LOADER_GEOFENCING, null, this);
        scaleBar.mColorMode = LogbookMapScaleBar.ColorMode.COLOR_MODE_DARK;
        scaleBar.addTarget(this.map);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case LOADER_DEVICE:
                return DeviceMeta.getServiceInformationLoader(this, id);
            case LOADER_GEOFENCING:
                return DeviceMeta.getLoaderGeofence(this, id);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_GEOFENCING) {

            // An empty cursor, an unparsable or null geofence and an inactive geofence all fall
            // through to the device loader instead.
            if (cursor.moveToFirst()) {
                String info = cursor.getString(cursor.getColumnIndex("geofencing"));
                geofencing = GeofencingMeta.INSTANCE.make(info);
                if (geofencing != null && geofencing.active) {
                    Log.d(TAG, "geofencing != null");
                    //Chovani podle JSONu
                    startAreaType = geofencing.areaType;
                    // startAreaType is set before moveToGeofence, so later camera moves in that
                    // method can count as changes once the move listener is attached.
                    moveToGeofence();

                    switch (geofencing.areaType) {
                        case circle:
                            Log.d(TAG, "onLoadFinished - circle");
                            // The outer check already requires geofencing.active, so only the
                            // visible branch runs here.
                            if (geofencing.active) {
                                drawerView.setVisibility(View.VISIBLE);
                                drawerView.invalidate();
                            } else {
                                drawNoneButton();
                            }
                            break;
                        case square:
                            Log.d(TAG, "onLoadFinished - square");
                            if (geofencing.active) {
                                drawerView.setVisibility(View.VISIBLE);
                                drawerView.invalidate();
                            } else {
                                drawNoneButton();
                            }
                            break;
                        case rectangle:
                            Log.d(TAG, "onLoadFinished - rectangle");
                            if (geofencing.active) {
                                drawerView.setVisibility(View.VISIBLE);
                                drawerView.invalidate();
                            } else {
                                drawNoneButton();
                            }
                            break;
                        default:
                            Log.d(TAG, "onLoadFinished - default");
                            break;
                    }
                } else {
                    Log.d("MapGeo", "geofencing == null");
                    getSupportLoaderManager().initLoader(LOADER_DEVICE, null, this);
                }
            } else {
                getSupportLoaderManager().initLoader(LOADER_DEVICE, null, this);
            }
            scaleBar.invalidate();
        } else if (loader.getId() == LOADER_DEVICE) {
            Device.AthosInformation info = null;
            try {
                // Selects the none button, since no active geofence exists when this loader runs.
                drawNoneButton();
                info = (Device.AthosInformation) DeviceMeta.makeServiceInformation(DeviceType.ATHOS2, cursor);
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }

            // A latitude or longitude of exactly 0 is read as no known position. The fallback is
            // then a location permission request, answered in onRequestPermissionsResult.
            if (info != null && info.latitude != 0 && info.longitude != 0) {
                LatLng latLng = new LatLng(info.latitude, info.longitude);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
            // The move listener is attached 200 ms later, so the moveCamera call just made does
            // not fire onCameraMove.
            drawerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    map.setOnCameraMoveListener(MapGeofenceActivity.this);
                }
            }, 200);
            dismissWaitFragment();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // Granted: centre on the last GPS fix at zoom 13. Denied, or an empty result: geocode
            // a place from the language setting at zoom 6.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDevicePosition();
            } else {
                showPositionByLocalization();
            }
        }
    }

    private void showDevicePosition() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            //noinspection MissingPermission
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            }
        }
    }


    private void showPositionByLocalization() {
        double latitude;
        double longitude;
        // The Utils.getAcceptLanguage string, with "cs" replaced by "cz", is given to the Geocoder
        // as a place name, and the first match is used.
        String location = Utils.getAcceptLanguage().replace("cs", "cz");
        Geocoder gcd = new Geocoder(this);

        try {
            List<Address> addresses = gcd.getFromLocationName(location, 1);
            // An empty result leaves the camera unchanged. A geocoder I/O failure is only logged.
            if (addresses.size() > 0) {

                latitude = addresses.get(0).getLatitude();
                longitude = addresses.get(0).getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
            }


        } catch (IOException e) {
            Log.e(TAG, "", e);
        }

    }

    /**
     * Shows none as selected with a white label and resets the circle and square buttons to their
     * selectors.
     */
    private void drawNoneButton() {
        circleButton.setImageResource(R.drawable.geofence_circle_selector);
        circleButton.setBackgroundResource(R.drawable.geofence_bcg_selector);
        rectButton.setImageResource(R.drawable.geofence_rect_selector);
        rectButton.setBackgroundResource(R.drawable.geofence_bcg_selector);
        noneButton.setBackgroundResource(R.drawable.geofence_bg_on2);
        noneButton.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Frames the camera so the stored geofence lines up with the overlay, using the same width
     * fractions as save (a sixth for the circle, a fifth for the square). It then scrolls by the
     * bottom margin to match the overlay's raised centre.
     */
    private void moveToGeofence() {
        //Mapa se pokusi hodit k danemu geofence
        drawerView.setGeofenceType(geofencing.areaType);
        final int paddingMax = drawerView.getWidth() / 6;
        LatLng pointA = SerializableLatLng.getLatLng(geofencing.pointA);
        LatLng pointB = SerializableLatLng.getLatLng(geofencing.pointB);

        switch (geofencing.areaType) {
            case circle:
                Log.d(TAG, "moveToGeofence - circle");
                if (geofencing.active) {
                    double[] result = new double[3];
                    // The radius in metres comes from the two stored points. The point 90° (east)
                    // of pointA at that distance becomes the centre, and the bounds run from there
                    // to the point opposite pointA.
                    int radius = MapUtils.getRadiusFromLatLng(pointA, pointB);
                    MapUtils.computeDestinationAndBearing(pointA.latitude, pointA.longitude, 90, radius, result);
                    LatLng center = new LatLng(result[0], result[1]);
                    LatLngBounds bounds = getLatLngBounds(center, MapUtils.getOppositeLanLngFromCircleCenterAndPoint(SerializableLatLng.getLatLng(geofencing.pointA),
                            center));
                    Log.d(TAG, "moveCamera 2");
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, paddingMax));

                    invalidateOptionsMenu();
                    drawerView.invalidate();
                    drawerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            map.setOnCameraMoveListener(MapGeofenceActivity.this);
                        }
                    }, 200);
                    // Scrolls by the bottom margin so the framed shape moves up to the overlay's
                    // raised centre. This happens before the delayed listener is attached, so it
                    // does not count as a change.
                    map.moveCamera(CameraUpdateFactory.scrollBy(0, getMarginBottom()));

                }
                // Runs even when the circle is inactive, so a wait dialog never outlives the load.
                dismissWaitFragment();
                break;
            case square:
                Log.d(TAG, "moveToGeofence - square");
                LatLngBounds latLngBounds = getLatLngBounds(pointA, pointB);
                final int padding = drawerView.getWidth() / 5;

                map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
                drawerView.invalidate();
                drawerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        map.setOnCameraMoveListener(MapGeofenceActivity.this);
                    }
                }, 200);
                map.moveCamera(CameraUpdateFactory.scrollBy(0, getMarginBottom()));
                invalidateOptionsMenu();
                dismissWaitFragment();
                break;
            case rectangle:
                Log.d(TAG, "moveToGeofence - rectangle");
                Log.d("GeofencingLatLon", "pouziti vlastnich souradnic");
                LatLngBounds latLngBounds2 = getLatLngBounds(pointA, pointB);
                final int padding2 = drawerView.getWidth() / 5;
                Log.d(TAG, "moveCamera 3");
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds2, padding2));
                // After 3000 ms the stored corners are projected into screen points and handed to
                // the overlay. The wait dialog is dismissed 200 ms after that, so it can stay up
                // for over three seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (geofencing.areaType == AreaType.rectangle) {
                            Point a = MapUtils.getPointFromLatLng(pointA, map);
                            Point b = MapUtils.getPointFromLatLng(pointB, map);
                            Log.d(TAG, "moveToGeofence - pointA - lat: " + pointA.latitude + ", lon: " + pointA.longitude + " + pointB - lat: " + pointB.latitude + ", lon: " + pointB.longitude);

                            drawerView.setPoints(a, b);
                        }
                        drawerView.invalidate();
                        drawerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                map.setOnCameraMoveListener(MapGeofenceActivity.this);
                                dismissWaitFragment();
                            }
                        }, 200);
                        // Only half the bottom margin is scrolled here, unlike the circle and
                        // square cases.
                        map.moveCamera(CameraUpdateFactory.scrollBy(0, getMarginBottom() / 2));
                    }
                }, 3000);
                invalidateOptionsMenu();
                break;
            default:
                Log.d(TAG, "moveToGeofence - default");
                dismissWaitFragment();
                break;
        }
        Log.d(TAG, "moveCamera 4");
        // Styles the buttons for the type set at the top of this method. For a rectangle this
        // changes nothing.
        changeButtons();
    }


    private LatLngBounds getLatLngBounds(LatLng pointA, LatLng pointB) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(pointA);
        builder.include(pointB);
        return builder.build();
    }

    /**
     * The bottom panel's bottom padding, converted by Application.getDpInt, is used both as the
     * overlay offset and as the camera scroll distance.
     */
    private int getMarginBottom() {
        View l = findViewById(R.id.bottomPanel);
        return Application.getDpInt(((LinearLayout) l).getPaddingBottom());
    }

    @Override
    public void onCameraMove() {
        // Camera moves count as edits only when an active circle or square was loaded. For a new
        // geofence, the shape click already set the flag.
        if (startAreaType != null && startAreaType != AreaType.none) {
            isGeofenceChanged = true;
            invalidateOptionsMenu();
        }
        scaleBar.invalidate();
    }

    /**
     * Runs after a shape change and whenever the camera stops. It animates back to the nearest
     * limit and leaves in-range zooms alone.
     */
    private void checkValidZoom(CameraPosition cameraPosition) {
        float maxZoom = getMaximumZoom();
        float minZoom = getMinimumZoom();

        if (cameraPosition.zoom > maxZoom) {
            map.animateCamera(CameraUpdateFactory.zoomTo(maxZoom));
        } else if (cameraPosition.zoom < minZoom) {
            map.animateCamera(CameraUpdateFactory.zoomTo(minZoom));
        }
    }

    /**
     * The largest allowed zoom is the one at which the view width spans 3000 m for circle or none,
     * or 1666 m for square or rectangle, at the current camera latitude.
     */
    private float getMaximumZoom() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width is in dp: 1080 px at density 3.0 gives 360 dp.
        float width = ((float) drawerView.getWidth()) / metrics.density;
        float max = 0;

        switch (drawerView.getGeofenceType()) {
            case none:
                max = getZoom(3000, width, map.getCameraPosition().target.latitude);
                break;
            case circle:
                max = getZoom(3000, width, map.getCameraPosition().target.latitude);
                break;
            case square:
                max = getZoom(1666, width, map.getCameraPosition().target.latitude);
                break;
            case rectangle:
                max = getZoom(1666, width, map.getCameraPosition().target.latitude);
                break;
        }

        return max;
    }

    /**
     * The smallest allowed zoom is the one at which the view width spans 297000 m for circle or
     * none, or 333333 m for square or rectangle.
     */
    private float getMinimumZoom() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float width = ((float) drawerView.getWidth()) / metrics.density;
        float min = 0;

        switch (drawerView.getGeofenceType()) {
            case none:
                min = getZoom(297000, width, map.getCameraPosition().target.latitude);
                break;
            case circle:
                min = getZoom(297000, width, map.getCameraPosition().target.latitude);
                break;
            case square:
                min = getZoom(333333, width, map.getCameraPosition().target.latitude);
                break;
            case rectangle:
                min = getZoom(333333, width, map.getCameraPosition().target.latitude);
                break;
        }
        return min;
    }

    // Zoom level at which the given distance in metres spans the given width in dp at this latitude
    private float getZoom(double distance, double widthDp, double latitude) {
        // Uses the Web Mercator scale: 256 dp of world at zoom 0, an equatorial circumference of
        // 40075004 m, and cos(latitude) shrinking the metres per dp. At the equator with 360 dp
        // and 3000 m, 360*40075004/(3000*256) ≈ 18785, and log2 gives about zoom 14.2.
        return (float) (Math.log(widthDp * 40075004 * Math.cos((latitude * Math.PI / 180)) / (distance * 256)) / Math.log(2));
    }
}
