/*
 * Lists the sections, PG segments, thermometers, thermostats, keyboard groups and cameras of one
 * device, and turns the user's pick into a saved segment widget. Segment rows come from cursor
 * loaders 0 to 4, plus one loader per keyboard group that loader 2 starts. Cameras come from a
 * separate network request and are filtered to cameras with livestream permission. Loading begins
 * when the control synchronisation started in onResume broadcasts that it is done, or when the
 * search text changes, which restarts every loader with the query. A click fills
 * WidgetsModel.newSegmentWidget: thermometers, thermostats and cameras are saved at once, while
 * other segments first pass SegmentAuthorization, which may ask for a code typed into a dialog or
 * a stored code unlocked by fingerprint.
 */
package cz.talsazo.myjablotron.fragments.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.auth.segmentControl.SegmentQueueItem;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialog;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.FingerprintDialog;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.Keyboard;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.SegmentWidget;
import cz.talsazo.myjablotron.mvp.model.WidgetsModel;
import cz.talsazo.myjablotron.mvp.view.widgets.WidgetsSegmentsView;
import cz.talsazo.myjablotron.network.service.RootThread;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.KeyboardMeta;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.talsazo.myjablotron.provider.SegmentWidgetMeta;
import cz.talsazo.myjablotron.view.ListViewWrapContent;
import cz.talsazo.myjablotron.widgets.SegmentWidgetProvider;
import cz.dalmenia.core.comm.SegmentAuthorization;
import cz.dalmenia.core.comm.SegmentControl;
import cz.dalmenia.libs.authorization.Authorization;
import cz.dalmenia.libs.authorization.FingerAuthInitError;
import cz.dalmenia.libs.authorization.FingerprintAuth;
import cz.dalmenia.libs.authorization.FingerprintAuthCallbacks;

import io.swagger.client.api.CameraApi;
import io.swagger.client.model.VideoverificationListParams;
import io.swagger.client.model.VideoverificationListResponse;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONObject;

/**
 * Fragment communicating with MVP view of fragment
 */

public class WidgetsSegmentsFragment extends Fragment implements WidgetsSegmentsView, LoaderManager.LoaderCallbacks<Cursor>,
        FingerprintDialog.OnCloseBtnClickListener, FingerprintAuthCallbacks {

    public static String TAG = "WidgetsSegmentsFragment";
    private LinearLayout layout;
    private ListViewWrapContent listViewSections;
    private ListViewWrapContent listViewPg;
    private ListViewWrapContent listViewCameras;
    private ListViewWrapContent listViewTermometers;
    private ListViewWrapContent listViewTermostats;

    private TextView textViewSections;
    private TextView textViewPg;
    private TextView textViewCameras;
    private TextView textViewNoRecords;
    private TextView textViewThermometers;
    private TextView textViewThermostats;

    private WaitDialog waitDialog;
    private FingerprintDialog fingerprintDialog = null;
    private FingerprintAuth fingerprintAuth = null;

    private ListAdapter adapterPg;
    private ListAdapter adapterSections;
    private CameraListAdapter cameraAdapter;
    private ListAdapter adapterThermometers;
    private ListAdapter adapterThermostats;

    /**
     * Camera peripheries from the network request, created on the first download and then reused,
     * so later responses are appended to it; the same list object is handed to each new camera
     * adapter.
     */
    private ArrayList<VideoverificationlistresponseDataPeriphery> peripheries;

    /**
     * Next loader id to give a keyboard group loader; the keyboard branch of onLoadFinished hands
     * out consecutive ids from here. It is reset to 5 before each full reload or search, and
     * checkDownload also starts counting at 5.
     */
    private int cursorId = 3;
    /**
     * Row counts per loader, each -1 until that loader first reports; the empty-state checks in
     * onLoadFinished rely on that value.
     */
    private int sectionCount = -1;
    private int pgCount = -1;
    private int keyboardCount = -1;
    private int thermometersCount = -1;
    private int thermostatsCount = -1;

    /**
     * Current search text, kept so that keyboard group loaders started after loader 2 reports get
     * the same filter as the fixed loaders.
     */
    private String query = null;

    /**
     * These four maps share keyboard group loader ids as keys: the group name, its latest
     * non-empty cursor, its adapter and its on-screen block.
     */
    private Map<Integer, String> keyboardNames = new HashMap<Integer, String>();
    private Map<Integer, Cursor> keyboardData = new HashMap<Integer, Cursor>();
    private Map<Integer, ListAdapter> keyboardAdapters = new HashMap<Integer, ListAdapter>();
    private Map<Integer, LinearLayout> keyboardLayouts = new HashMap<Integer, LinearLayout>();
    /**
     * Set by the lite-expired broadcast; from then on showLoader opens no new wait dialog.
     */
    private boolean liteExpired = false;

    private CodeDialog codeDialog;
    /**
     * cardCode and codeId are set by showDialog and read by the fingerprint callbacks to decide
     * where the stored code is written.
     */
    private boolean cardCode = false;
    private String codeId = null;

    private LinearLayout resultLayout;
    private TextView noSegments;
    /**
     * Context from onAttach, used by the camera adapter and by saveAndClose, which casts it to
     * Activity.
     */
    public Context context;


    public WidgetsSegmentsFragment() {
    }


    /**
     * Inflates the layout, binds its views and sets the title, then starts the camera request; the
     * segment loaders are not started here but by the sync broadcast or by a search.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_widgets_segments, container, false);

        setupView(view);
        setupActionBar();

        //get camera peripheries
        Device device = DeviceMeta.getDevice(WidgetsModel.newSegmentWidget.deviceId);
        downloadPeripheriesFromNewAPI(device);
        return view;
    }

    /**
     * Asks the camera API for the device's video verification peripheries, keyed by its server id
     * and sent with the upper-cased device type and client headers. The answer arrives later in a
     * callback that appends, filters and shows the cameras; a null device only logs and shows a
     * debug toast.
     */
    public void downloadPeripheriesFromNewAPI(Device device) {
        if (peripheries == null) {
            peripheries = new ArrayList<>();
        }
        if (device != null) {
            VideoverificationListParams videoverificationParams = new VideoverificationListParams();
            videoverificationParams.setServiceId(device.serverId);
            CameraApi cameraApi = new CameraApi();
            String xDeviceType = device.type.toString().toUpperCase();
            String xVendorId = Utils.getXVendorId();
            String xClientVersion = Utils.getXClientVersion();
            String xClientDevice = Utils.getXClientDevice();
            cameraApi.videoverificationList(xDeviceType, xVendorId, videoverificationParams, null, xClientVersion, xClientDevice, new Response.Listener<VideoverificationListResponse>() {
                @Override
                public void onResponse(VideoverificationListResponse response) {
                    try {
                        Log.d(TAG, "onResponse" + response);
                        // Appends rather than replaces, so a second call to this method adds to
                        // the cameras already held. A null data or periphery list throws the
                        // NullPointerException caught below.
                        peripheries.addAll(response.getData().getPeriphery());
                        filterAvalCamerasOnly(peripheries);
                        // After filtering, an empty list hides the camera header and list;
                        // otherwise the result area is revealed even if no segment loader has
                        // reported yet.
                        if (peripheries.size() < 1) {
                            textViewCameras.setVisibility(View.GONE);
                            listViewCameras.setVisibility(View.GONE);
                        } else {
                            noSegments.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built for each response; search filtering in the text
                        // watcher only takes effect once this exists.
                        cameraAdapter = new CameraListAdapter(context, 0, peripheries);
                        listViewCameras.setAdapter(cameraAdapter);
                    } catch (NullPointerException npe) {
                        ToastLocalDebug.showLong("failed to get peripheries");
                        Utils.logError(TAG, npe.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Request errors only log and show a debug toast; the camera header is hidden
                    // by the next loader report, since the camera count then stays 0.
                    Utils.logError(TAG, error.getMessage());
                    ToastLocalDebug.showLong("error response");
                }
            });
        } else {
            Utils.logError(TAG, "device is null");
            ToastLocalDebug.showLong("device is null");
        }

    }

    /**
     * Removes peripheries that are not cameras or have no livestream permission
     * @param onlyCameras
     */
    private void filterAvalCamerasOnly(ArrayList<VideoverificationlistresponseDataPeriphery> onlyCameras) {
        // Walks from the end so that removing an item never shifts an item not yet visited.
        // Example: with three items where index 1 is not a camera, indexes 2, 1 and 0 are checked
        // in turn, and removing index 1 leaves index 0 where it was.
        for (int i = onlyCameras.size()-1; i >= 0; i--) {
            VideoverificationlistresponseDataPeriphery periphery = onlyCameras.get(i);
            if (periphery.getPeripheryType() != VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA || !periphery.getPermission().getShowLivestream()) {
                onlyCameras.remove(periphery);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in onResume, then destroys the five fixed loaders and
        // every keyboard group loader id recorded in keyboardNames.
        Activity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(1);
        getLoaderManager().destroyLoader(2);
        getLoaderManager().destroyLoader(3);
        getLoaderManager().destroyLoader(4);

        for (Integer id : keyboardNames.keySet()) {
            getLoaderManager().destroyLoader(id);
        }
    }

    /**
     * Reacts to the three service broadcasts registered in onResume. Lite expiry and disconnection
     * both end the wait and show the no-segments view; lite expiry also stops any later wait
     * dialogs.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals(context.getPackageName() + ".lite_expired")) {
                    liteExpired = true;
                    hideLoader();
                    showNoResults();
                } else if (action.equals(context.getPackageName() + ".service_disconnected")) {
                    hideLoader();
                    showNoResults();
                } else if (action.equals(context.getPackageName() + ".sync_controls_done")) {
                    // Sync done: empties the container that addKeyboard fills, resets group ids to
                    // 5 and starts loaders 0 to 4. initLoader keeps a loader that already exists,
                    // but loader 2 is destroyed after it reports, so here it is created anew and
                    // starts the group loaders again.
                    layout.removeAllViews();
                    cursorId = 5;
                    getLoaderManager().initLoader(0, null, WidgetsSegmentsFragment.this);
                    getLoaderManager().initLoader(1, null, WidgetsSegmentsFragment.this);
                    getLoaderManager().initLoader(2, null, WidgetsSegmentsFragment.this);
                    getLoaderManager().initLoader(3, null, WidgetsSegmentsFragment.this);
                    getLoaderManager().initLoader(4, null, WidgetsSegmentsFragment.this);
                }
            }
        }
    };

    /**
     * Binds the views and wires up the search box; every text change reloads all segment loaders
     * with the query and filters the camera adapter.
     */
    private void setupView(View view) {
        layout = view.findViewById(kswr.libs.views.R.id.layout);
        listViewSections = view.findViewById(R.id.listViewSections);
        listViewPg = view.findViewById(R.id.listViewPg);
        listViewCameras = view.findViewById(R.id.listViewCameras);
        listViewTermometers = view.findViewById(R.id.listViewThermometers);
        listViewTermostats = view.findViewById(R.id.listViewThermostats);
        textViewSections = view.findViewById(R.id.textviewSections);
        textViewPg = view.findViewById(R.id.textviewPg);
        textViewCameras = view.findViewById(R.id.textviewCameras);
        textViewThermometers = view.findViewById(R.id.textviewThermometers);
        textViewThermostats = view.findViewById(R.id.textviewThermostats);
        textViewNoRecords = view.findViewById(R.id.textViewNoRecords);
        noSegments = view.findViewById(R.id.noSegments);
        resultLayout = view.findViewById(R.id.resultLayout);

        View searchLayout = view.findViewById(R.id.edittext_search);

        ((EditText) searchLayout).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Group ids restart at 5, so the keyboard loader reuses the same ids for the
                // filtered group loaders. restartLoader drops each loader's old data and builds it
                // again through onCreateLoader with this bundle; an empty string selects the
                // unfiltered loaders.
                cursorId = 5;
                Bundle b = new Bundle();
                query = s.toString();
                b.putString("query", s.toString());

                // Skips the loader work while the fragment is not attached to an activity.
                if (isAdded()) {
                    getLoaderManager().restartLoader(0, b, WidgetsSegmentsFragment.this);
                    getLoaderManager().restartLoader(1, b, WidgetsSegmentsFragment.this);
                    getLoaderManager().restartLoader(2, b, WidgetsSegmentsFragment.this);
                    getLoaderManager().restartLoader(3, b, WidgetsSegmentsFragment.this);
                    getLoaderManager().restartLoader(4, b, WidgetsSegmentsFragment.this);
                }
                if (WidgetsSegmentsFragment.this.cameraAdapter != null) {
                    // ArrayAdapter's built-in filter matches against each item's string form.
                    WidgetsSegmentsFragment.this.cameraAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Setup action bar
     */
    private void setupActionBar() {
        // Casts the host to JAActivity, so the fragment must be hosted by one; shows the segment
        // selection title without an icon.
        FragmentActivity activity = getActivity();

        if (activity != null) {
            ActionBar actionBar = ((JAActivity) activity).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setIcon(null);
                actionBar.setTitle(getString(R.string.segment_selection_title));
            }
        }
    }

    @Override
    public void onResume() {
        // Shows the wait dialog, listens for the three service broadcasts, refreshes the stored
        // hashes for the widget's device and starts control synchronisation for it; the done
        // broadcast from that sync is what first fills the lists.
        super.onResume();
        showLoader();
        Activity activity = getActivity();

        if (activity != null) {
            IntentFilter filter = new IntentFilter(activity.getPackageName() + ".sync_controls_done");
            activity.registerReceiver(this.mReceiver, filter);

            filter = new IntentFilter(activity.getPackageName() + ".lite_expired");
            activity.registerReceiver(this.mReceiver, filter);

            filter = new IntentFilter(activity.getPackageName() + ".service_disconnected");
            activity.registerReceiver(this.mReceiver, filter);

            RootThread.ControlUpdate controlUpdate = new RootThread.ControlUpdate();
            controlUpdate.serviceId = WidgetsModel.newSegmentWidget.deviceId;
            DeviceMeta.updateDeviceHashes(controlUpdate);
            SynchronisationService.startControls(activity, WidgetsModel.newSegmentWidget.deviceId, WidgetsModel.serviceType, false, false, true);
        }
    }

    /**
     * Show wait loader
     */
    @Override
    public void showLoader() {
        // Dismisses any earlier dialog first, so only one wait dialog is tracked in waitDialog.
        if (waitDialog != null) {
            waitDialog.dismissAllowingStateLoss();
        }

        if (!liteExpired) {
            waitDialog = WaitDialog.newInstance(true);
            FragmentActivity activity = getActivity();

            if (activity != null) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(waitDialog, "waitDialog");
                // commitAllowingStateLoss lets this run even after the activity state has been
                // saved, at the cost of the dialog not being restored with that state.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Hide wait loader
     */
    @Override
    public void hideLoader() {
        if (waitDialog != null) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Create loader
     */
    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Ids 0, 1, 3 and 4 are the section, PG, thermometer and thermostat segments of the
        // widget's device, each filtered by a non-empty query from the bundle; id 2 lists
        // keyboards; any other id is a keyboard group loader.
        if (i == 0) {

            if (bundle != null && bundle.getString("query") != null && !bundle.getString("query").isEmpty()) {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.section, WidgetsModel.newSegmentWidget.deviceId, bundle.getString("query"), true);
            } else {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.section, WidgetsModel.newSegmentWidget.deviceId, true);
            }
        } else if (i == 1) {

            if (bundle != null && bundle.getString("query") != null && !bundle.getString("query").isEmpty()) {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.pgm, WidgetsModel.newSegmentWidget.deviceId, bundle.getString("query"), true);
            } else {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.pgm, WidgetsModel.newSegmentWidget.deviceId, true);
            }
        } else if (i == 2) {
            return KeyboardMeta.getLoader(getActivity(), WidgetsModel.newSegmentWidget.deviceId);
        } else if (i == 3) {

            if (bundle != null && bundle.getString("query") != null && !bundle.getString("query").isEmpty()) {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.thermometer, WidgetsModel.newSegmentWidget.deviceId, bundle.getString("query"), true);
            } else {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.thermometer, WidgetsModel.newSegmentWidget.deviceId, true);
            }
        } else if (i == 4) {

            if (bundle != null && bundle.getString("query") != null && !bundle.getString("query").isEmpty()) {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.thermostat, WidgetsModel.newSegmentWidget.deviceId, bundle.getString("query"), true);
            } else {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.thermostat, WidgetsModel.newSegmentWidget.deviceId, true);
            }
        } else {
            // Group loaders must be started with a bundle holding groupId, as the keyboard branch
            // of onLoadFinished does; a missing key reads as 0.
            int groupId = bundle.getInt("groupId");

            if (bundle != null && bundle.getString("query") != null && !bundle.getString("query").isEmpty()) {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.keyboard, WidgetsModel.newSegmentWidget.deviceId, groupId, bundle.getString("query"), true);
            } else {
                return SegmentMeta.getLoader(getActivity(), Segment.SegmentType.keyboard, WidgetsModel.newSegmentWidget.deviceId, groupId, true);
            }
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> cursorLoader, Cursor cursor) {
        // Each fixed segment loader records its count, hides its header and list when empty, and
        // otherwise shows them with a fresh adapter over the new cursor.
        if (cursorLoader.getId() == 0) {
            sectionCount = cursor.getCount();

            if (cursor.getCount() == 0) {
                textViewSections.setVisibility(View.GONE);
                listViewSections.setVisibility(View.GONE);
            } else {
                textViewSections.setVisibility(View.VISIBLE);
                listViewSections.setVisibility(View.VISIBLE);
                adapterSections = new ListAdapter(getActivity(), cursor, false);
                listViewSections.setAdapter(adapterSections);
            }
        } else if (cursorLoader.getId() == 1) {
            pgCount = cursor.getCount();

            if (cursor.getCount() == 0) {
                textViewPg.setVisibility(View.GONE);
                listViewPg.setVisibility(View.GONE);
            } else {
                textViewPg.setVisibility(View.VISIBLE);
                listViewPg.setVisibility(View.VISIBLE);
                adapterPg = new ListAdapter(getActivity(), cursor, false);
                listViewPg.setAdapter(adapterPg);
            }
        } else if (cursorLoader.getId() == 2) {
            // Starts one group loader per keyboard row: the name is stored under the next id, any
            // older loader with that id is destroyed, and a new one is started with the groupId
            // and the current query. Example: cursorId 5 and two keyboards start loaders 5 and 6
            // and leave cursorId at 7.
            keyboardCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    Keyboard item = KeyboardMeta.make(cursor);
                    Bundle b = new Bundle();
                    b.putInt("groupId", item.groupId);

                    if (query != null && !query.isEmpty()) {
                        b.putString("query", query);
                    }

                    keyboardNames.put(cursorId, item.name);
                    getLoaderManager().destroyLoader(cursorId);
                    getLoaderManager().initLoader(cursorId, b, this);
                    cursorId++;
                } while (cursor.moveToNext());

                // Loader 2 is destroyed once its rows are used, so it does not report again; the
                // next sync or search creates it anew. An empty keyboard cursor skips this and
                // keeps the loader.
                getLoaderManager().destroyLoader(cursorLoader.getId());
            }
        } else if (cursorLoader.getId() == 3) {
            thermometersCount = cursor.getCount();
            if (cursor.getCount() == 0) {
                textViewThermometers.setVisibility(View.GONE);
                listViewTermometers.setVisibility(View.GONE);
            } else {
                textViewThermometers.setVisibility(View.VISIBLE);
                listViewTermometers.setVisibility(View.VISIBLE);
                adapterThermometers = new ListAdapter(getActivity(), cursor, false);
                listViewTermometers.setAdapter(adapterThermometers);
            }
        } else if (cursorLoader.getId() == 4) {
            // Thermostats are the last fixed loader started, so the wait dialog is closed here;
            // posting runs the dismissal after this callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });
            thermostatsCount = cursor.getCount();

            if (cursor.getCount() == 0) {
                textViewThermostats.setVisibility(View.GONE);
                listViewTermostats.setVisibility(View.GONE);
            } else {
                textViewThermostats.setVisibility(View.VISIBLE);
                listViewTermostats.setVisibility(View.VISIBLE);
                adapterThermostats = new ListAdapter(getActivity(), cursor, false);
                listViewTermostats.setAdapter(adapterThermostats);
            }
        } else {
            // A non-empty group cursor is stored and then every group block from id 5 on is
            // rebuilt; an empty one drops its stored cursor and removes its block from the
            // container.
            if (cursor.getCount() != 0) {
                keyboardData.put(cursorLoader.getId(), cursor);
                checkDownload(5);
            } else {
                keyboardData.remove(cursorLoader.getId());
                LinearLayout linearLayout = keyboardLayouts.get(cursorLoader.getId());

                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                    layout.removeView(linearLayout);
                    keyboardLayouts.remove(cursorLoader.getId());
                }
            }
        }

        // The camera count comes from the adapter, so it stays 0 until the camera request has
        // answered.
        int cameraCount = 0;

        if (cameraAdapter != null) {
            cameraCount = cameraAdapter.getCount();
        }

        if (textViewNoRecords != null) {
            // Math.max turns the -1 of a loader that has not reported into 0. Example: sections 2,
            // all others -1 and no cameras give a sum of 2, so the message is hidden. Keyboard
            // groups are not part of this sum.
            if (Math.max(pgCount, 0) + Math.max(sectionCount, 0) + Math.max(thermometersCount, 0)
                    + Math.max(thermostatsCount, 0) + cameraCount == 0) {
                textViewNoRecords.setVisibility(View.VISIBLE);
            } else {
                textViewNoRecords.setVisibility(View.GONE);
            }
        }

        if (cursorLoader.getId() >= 2) {
            // -1 means that loader has not reported yet. The whole list is replaced by the empty
            // message only after all four segment loaders and the keyboard loader have finished
            // with no rows and no camera is listed. During a search an empty result keeps the list
            // visible.
            if (pgCount != -1 && sectionCount != -1 && thermometersCount != -1 && thermostatsCount != -1 &&
                    keyboardCount != -1 &&
                    pgCount + sectionCount + thermometersCount + thermostatsCount + keyboardCount + cameraCount == 0) {
                if (query == null || query.isEmpty()) {
                    showNoResults();
                }
            }
        }

        // The camera header follows the adapter count after every loader report.
        if (cameraCount == 0) {
            textViewCameras.setVisibility(View.GONE);
        } else {
            textViewCameras.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the results area for the no-segments view.
     */
    private void showNoResults() {
        noSegments.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> cursorLoader) {
        // Detaches the cursor from the matching adapter so the list stops reading a cursor that
        // the loader is about to release; for group ids the stored cursor is dropped as well.
        if (cursorLoader.getId() == 0) {
            if (adapterSections != null) {
                adapterSections.swapCursor(null);
            }
        } else if (cursorLoader.getId() == 1) {
            if (adapterPg != null) {
                adapterPg.swapCursor(null);
            }
        } else if (cursorLoader.getId() == 3) {
            if (adapterThermometers != null) {
                adapterThermometers.swapCursor(null);
            }
        } else if (cursorLoader.getId() == 4) {
            if (adapterThermostats != null) {
                adapterThermostats.swapCursor(null);
            }
        } else {
            ListAdapter adapter = keyboardAdapters.get(cursorLoader.getId());
            keyboardData.remove(cursorLoader.getId());

            if (adapter != null) {
                adapter.swapCursor(null);
            }
        }
    }

    /**
     * Rebuilds a block for each of keyboardCount consecutive ids starting at firstCursorId,
     * passing the stored name and cursor. Example: keyboardCount 2 and firstCursorId 5 visit ids 5
     * and 6; an id with no stored cursor gets null, which addKeyboard skips.
     */
    private void checkDownload(int firstCursorId) {
        // This runs whenever keyboard rows and group data exist, with or without a search query.
        if (keyboardCount > 0 && !keyboardNames.isEmpty() &&
                !keyboardData.isEmpty()) {
            for (int i = firstCursorId; i < keyboardCount + firstCursorId; i++) {
                this.addKeyboard(i, keyboardNames.get(i), keyboardData.get(i));
            }
        }
    }

    /**
     * Builds a vertical block made of the group name, a keyboard-type label and a list of the
     * group's segments, and appends it to the container. A null or empty cursor adds nothing.
     */
    private void addKeyboard(int id, String name, Cursor cursor) {
        if (cursor != null && cursor.getCount() != 0) {
            FragmentActivity activity = getActivity();
            LinearLayout groupLayout = new LinearLayout(activity);
            groupLayout.setOrientation(LinearLayout.VERTICAL);

            TextView sectionTitle = new TextView(activity);
            sectionTitle.setText(name);

            sectionTitle.setTextAppearance(activity, kswr.libs.utils.R.style.App_List_Section_Title);
            sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(kswr.libs.utils.R.dimen.App_Text_Size_Medium));

            if (activity != null) {
                sectionTitle.setTextColor(ContextCompat.getColor(activity, kswr.libs.utils.R.color.App_Fe));
            }

            sectionTitle.setPadding((int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content), (int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content), 0, 0);
            groupLayout.addView(sectionTitle);

            TextView groupTypeTitle = new TextView(activity);
            groupTypeTitle.setText(getString(R.string.segment_selection_group_type_keyboard));

            groupTypeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(kswr.libs.utils.R.dimen.App_Text_Size_Small));

            if (activity != null) {
                groupTypeTitle.setTextColor(ContextCompat.getColor(activity, kswr.libs.utils.R.color.App_Fe_Subtle));
            }

            groupTypeTitle.setAllCaps(true);
            groupTypeTitle.setPadding((int) getResources().getDimension(kswr.libs.utils.R.dimen.App_Padding_Content), 0, 0, 10);
            groupLayout.addView(groupTypeTitle);
            ListAdapter adapter = new ListAdapter(activity, cursor, false);
            ListViewWrapContent listView = new ListViewWrapContent(activity);
            listView.setDivider(null);
            listView.setAdapter(adapter);
            groupLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Removes the earlier block for the same id first, so rebuilding all groups after each
            // group report does not stack duplicates.
            if (keyboardLayouts.containsKey(id)) {
                layout.removeView(keyboardLayouts.get(id));
                keyboardAdapters.remove(id);
                keyboardLayouts.remove(id);
            }

            keyboardAdapters.put(id, adapter);
            keyboardLayouts.put(id, groupLayout);
            layout.addView(groupLayout);
        }
    }

    /**
     * Cursor adapter for segment rows, shared by the fixed lists and the keyboard group lists;
     * each row becomes a Segment, and a click on it starts widget creation.
     */
    private class ListAdapter extends CursorAdapter {

        Context mContext;

        ListAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
            mContext = context;
        }

        public class ViewHolder {

            public RelativeLayout layout;
        }


        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            ViewHolder protoHolder = new ViewHolder();
            RelativeLayout layout;
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widgets_segments_item, parent, false);
            protoHolder.layout = layout.findViewById(R.id.layout_item);
            layout.setTag(protoHolder);
            return layout;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // SegmentMeta builds the Segment from the current row; a null or empty name shows the
            // untitled string instead.
            final Segment segment = SegmentMeta.make(cursor);
            TextView textViewName = view.findViewById(R.id.textview_name);

            if (segment.name != null && !segment.name.isEmpty()) {
                textViewName.setText(segment.name);
            } else {
                textViewName.setText(R.string.untitled);
            }

            ImageView imageIcon = view.findViewById(R.id.imageview_icon);

            // Thermostats reuse the thermometer icon; a type with no case here hides the icon.
            switch (segment.type) {
                case section:
                    imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_section));
                    break;
                case pgm:
                    imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pg));
                    break;
                case keyboard:
                    imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard));
                    break;
                case thermometer:
                    imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thermometer));
                    break;
                case thermostat:
                    imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thermometer));
                    break;
                default:
                    imageIcon.setVisibility(View.GONE);
                    break;
            }

            RelativeLayout lo = view.findViewById(R.id.layout_item);
            lo.setTag(segment);
            // Looked up when the row is bound; the click handler reads the device's name and type.
            Device device = DeviceMeta.getDevice(segment.deviceId);

            lo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the segment into the shared widget draft. valueOf needs a widget type
                    // constant that matches the segment type's string value and throws
                    // IllegalArgumentException otherwise.
                    WidgetsModel.newSegmentWidget.segmentId = String.valueOf(segment.serverId);
                    WidgetsModel.newSegmentWidget.segmentName = segment.name;
                    WidgetsModel.newSegmentWidget.deviceName = device.name;
                    WidgetsModel.newSegmentWidget.subType = segment.subtype;
                    WidgetsModel.newSegmentWidget.type = SegmentWidget.WidgetSegmentType.valueOf(segment.type.getStringValue());
                    WidgetsModel.newSegmentWidget.segmentKey = segment.key;
                    WidgetsModel.newSegmentWidget.deviceType = device.type.toString();

                    // Thermometers and thermostats are saved with no authorization; every other
                    // type goes through SegmentAuthorization with fingerprint use allowed.
                    switch (segment.type) {
                        case thermometer:
                        case thermostat:
                            saveAndClose();
                            break;
                        default:
                            authorizeSegment(true);
                            break;
                    }
                }
            });
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Supplies a code when SegmentAuthorization asks for one. The fingerprint flow is started when
     * fingerprint control is enabled and available, it is required, a code is stored for this
     * device, segment and code kind, and the caller allows it; otherwise a code dialog is shown.
     */
    private void showDialog(CodeDialog.Type codeDialogType, SegmentAuthorization.CodeNeededListener listener,
                            boolean isAuthViaDialogAllowed) {
        // Any type other than CODE counts as a card code; codeId is the key of the stored code for
        // that device, segment and kind.
        cardCode = codeDialogType == CodeDialog.Type.CODE ? false : true;

        codeId = JAAuthorization.createCodeId(String.valueOf(WidgetsModel.newSegmentWidget.deviceId), WidgetsModel.newSegmentWidget.segmentId, cardCode);
        // Use the stored code via fingerprint when it is allowed and available, otherwise ask for the code
        if (BuildConfig.FEATURE_TOUCH_ID_CONTROL && Authorization.isFingerprintCheckAvailable(getContext()) && JAAuthorization.isFingerprintControlCheckRequired() &&
               JAAuthorization.isCodeStored(codeId) && isAuthViaDialogAllowed) {
            // The fingerprint dialog and FingerprintAuth are created once and then reused; the
            // dialog is registered with the auth object so it receives the same callbacks as this
            // fragment.
            if (fingerprintDialog == null) {
                fingerprintDialog = FingerprintDialog.newInstance(FingerprintDialog.FingerprintDialogType.SEGMENT_CONTROL);
                fingerprintDialog.setOnCloseBtnClickListener(this);
            }
            if (fingerprintAuth == null) {

                fingerprintAuth = new FingerprintAuth(getContext(), this);
                fingerprintAuth.addFingerprintAuthCallbacks(fingerprintDialog);
            }
            fingerprintAuth.start();
        } else {
            codeDialog = CodeDialog.newInstance(codeDialogType, new SegmentQueueItem(String.valueOf(WidgetsModel.newSegmentWidget.deviceId), WidgetsModel.serviceType, WidgetsModel.newSegmentWidget.segmentId, WidgetsModel.newSegmentWidget.segmentKey, null, WidgetsModel.newSegmentWidget.segmentName, Segment.SegmentState.authorize, Segment.SegmentType.valueOf(WidgetsModel.newSegmentWidget.type.getStringValue()), 0, false));
            codeDialog.setOnDialogEndListener(new OnDialogEndListener() {
                @Override
                public void onDialogEnd(Object value) {
                    // A non-blank code goes to the waiting authorization and is kept in the draft
                    // widget as authCode or cardCode; a blank result drops the dialog and ends the
                    // wait.
                    if (value != null && !((String) value).trim().isEmpty()) {
                        listener.callbackCall((String) value);
                        if (codeDialogType == CodeDialog.Type.CODE) {
                            WidgetsModel.newSegmentWidget.authCode = value.toString();
                        } else if (codeDialogType == CodeDialog.Type.CARD_CODE) {
                            WidgetsModel.newSegmentWidget.cardCode = value.toString();
                        }
                    } else {
                        codeDialog = null;
                        hideLoader();
                    }
                }

                @Override
                public void onDialogCancel() {
                    hideLoader();
                }
            });
            // Shows the dialog only while attached; pan mode moves the window instead of resizing
            // it when the soft keyboard opens.
            if(isAdded()) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                codeDialog.show(getFragmentManager(), CodeDialogOld.TAG);
            }
        }
    }

    @Override
    public void onClose() {
        fingerprintAuth.cancel();
    }

    @Override
    public void onAuthStarted() {
        // The fingerprint dialog is shown only once the scan has actually started.
        fingerprintDialog.show(getFragmentManager(), "FingerprintDialog");

    }

    @Override
    public void onAuthCancelled() {
        // Clears the auth object so the next showDialog creates a new one, then retries
        // authorization with fingerprint use forbidden, so a code request now opens the code
        // dialog.
        fingerprintDialog.dismissAllowingStateLoss();
        fingerprintAuth = null;
        authorizeSegment(false);
    }

    @Override
    public void onAuthSucceeded() {
        // The stored code is written to authCode or cardCode according to the cardCode flag set in
        // showDialog, and the widget is saved with no further authorization call.
        fingerprintDialog.dismissAllowingStateLoss();
        fingerprintAuth = null;
        JAAuthorization.getCode(codeId);
        if (!cardCode) {
            WidgetsModel.newSegmentWidget.authCode = JAAuthorization.getCode(codeId);
        } else {
            WidgetsModel.newSegmentWidget.cardCode = JAAuthorization.getCode(codeId);
        }
        saveAndClose();

    }

    /**
     * Scan errors and init errors cancel the running authentication; failed matches and help
     * messages are ignored.
     */
    @Override
    public void onAuthError(String errorCode) {
        fingerprintAuth.cancel();
    }

    @Override
    public void onAuthFailed() {

    }

    @Override
    public void onAuthHelp(String helpCode) {

    }

    @Override
    public void onInitError(FingerAuthInitError errorCode) {
        fingerprintAuth.cancel();
    }


    /**
     * Sets this fragment's listener on the shared SegmentAuthorization instance, replacing any
     * earlier one, then asks it to authorize the draft segment with whatever auth and card codes
     * the draft holds, and shows the wait dialog. The flag is passed on to showDialog to allow or
     * forbid the fingerprint path.
     */
    private void authorizeSegment(boolean fingerAuthorizationAllowed) {

        SegmentAuthorization.INSTANCE.setSegmentAuthorizeListener(new SegmentAuthorization.SegmentAuthorizationListener() {
            @Override
            public void onSegmentAuthorizeSuccess(JSONObject data) {
                // Authorization passed, so the widget is stored and the screen closes.
                saveAndClose();
            }

            @Override
            @SuppressLint("StringFormatInvalid")
            public void onSegmentAuthorizeError(SegmentControl.SegmentControlErrorStatusEnum error) {
                // Code errors are handled by the code dialog, keep the loader shown for them
                if (error != SegmentControl.SegmentControlErrorStatusEnum.WRONG_CODE
                        && error != SegmentControl.SegmentControlErrorStatusEnum.WRONG_CARD_CODE
                        && error != SegmentControl.SegmentControlErrorStatusEnum.CODE_NEEDED
                        && error != SegmentControl.SegmentControlErrorStatusEnum.CARD_CODE_NEEDED) {
                    hideLoader();
                }
            }

            @Override
            public void onCodeNeeded(SegmentAuthorization.CodeNeededListener listener) {
                showDialog(CodeDialog.Type.CODE, listener, fingerAuthorizationAllowed);
            }

            @Override
            public void onCardCodeNeeded(SegmentAuthorization.CodeNeededListener listener) {
                showDialog(CodeDialog.Type.CARD_CODE, listener, fingerAuthorizationAllowed);
            }
        });
        SegmentAuthorization.INSTANCE.authorizeSegment(String.valueOf(WidgetsModel.newSegmentWidget.deviceId), WidgetsModel.serviceType, WidgetsModel.newSegmentWidget.segmentId, WidgetsModel.newSegmentWidget.segmentKey, WidgetsModel.newSegmentWidget.authCode, WidgetsModel.newSegmentWidget.cardCode);

        showLoader();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Stores the draft widget, then broadcasts a widget update to SegmentWidgetProvider that lists
     * all of its widget ids with the reset extra, so every placed segment widget refreshes. It
     * then sends an analytics event with the widget type, hides the wait dialog and finishes the
     * host activity, which requires context to be an Activity.
     */
    private void saveAndClose(){
        SegmentWidgetMeta.insert(WidgetsModel.newSegmentWidget);

        Intent intent = new Intent(context,
                SegmentWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SegmentWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent.putExtra(SegmentWidgetProvider.ACTION_RESET, true);

        context.sendBroadcast(intent);

        HashMap<String, String> params = new HashMap<>();
        params.put("{SegmentType}", String.valueOf(WidgetsModel.newSegmentWidget.type));
        FirebaseAnalyticsHelper.sendAction(FAAction.WidgetAddedSegmentType, params);
        hideLoader();
        ((Activity) context).finish();

    }

    /**
     * Array adapter over the filtered camera list; picking a camera saves a camera widget at once,
     * with no authorization.
     */
    private class CameraListAdapter extends ArrayAdapter<VideoverificationlistresponseDataPeriphery> {

        CameraListAdapter(@NonNull Context context, int resource, ArrayList<VideoverificationlistresponseDataPeriphery> peripheries) {
            super(context, resource, peripheries);
        }

        // Items are shown in reverse order
        @Nullable
        @Override
        public VideoverificationlistresponseDataPeriphery getItem(int position) {
            // Example: with three items, position 0 returns index 2 and position 2 returns index
            // 0.
            return super.getItem(getCount() - position - 1);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            RelativeLayout layout;
            // A new row is inflated on every call; convertView is not reused.
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widgets_segments_item, parent, false);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem maps the position through the same reversal used for the displayed
                    // name, so the clicked row and the saved camera match.
                    VideoverificationlistresponseDataPeriphery currentSelectedItemItem = getItem(position);

                    if (currentSelectedItemItem != null) {
                        Device device = DeviceMeta.getDevice(WidgetsModel.newSegmentWidget.deviceId);

                        // A camera draft has no subtype or segment key; its id is the periphery's
                        // object device id.
                        WidgetsModel.newSegmentWidget.segmentId = currentSelectedItemItem.getObjectDeviceId();
                        WidgetsModel.newSegmentWidget.segmentName = currentSelectedItemItem.getPeripheryName();
                        WidgetsModel.newSegmentWidget.deviceName = device.name;
                        WidgetsModel.newSegmentWidget.subType = null;
                        WidgetsModel.newSegmentWidget.type = SegmentWidget.WidgetSegmentType.camera;
                        WidgetsModel.newSegmentWidget.segmentKey = null;
                        WidgetsModel.newSegmentWidget.deviceType = device.type.toString();

                        saveAndClose();
                    }
                }
            });


            final VideoverificationlistresponseDataPeriphery lv = getItem(position);
            if (lv != null) {
                TextView textViewName = layout.findViewById(R.id.textview_name);
                textViewName.setText(lv.getPeripheryName());
            }
            ImageView imageIcon = layout.findViewById(R.id.imageview_icon);
            imageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera));


            return layout;
        }
    }


}
