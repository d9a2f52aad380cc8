/*
 * Shows a device's JA100 thermostat rooms and thermometers as swipeable pages, and keeps them in
 * step with the server through a polling loop and a Realm cache. While the fragment is started and
 * visible, a Handler runs the synchronizer once per update interval. Each pass fetches both the
 * thermostat and the thermometer data with getDevice.json, and each parsed or failed answer raises
 * downloadedCount, capped at 2. Only at 2 does update() build or refresh the
 * ThermostatPagerAdapter, the page indicator and the child fragments. Changes from child pages go
 * through setThermostatDevice or setThermometerDevice, which pause polling, mark the target busy,
 * send setDevice.json and then resume polling.
 */
package cz.talsazo.myjablotron.fragments.ja100;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Ja100ThermoPager;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DeviceSegmentFragment;
import cz.talsazo.myjablotron.fragments.dialogs.NoticeDialog;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitRooms;
import cz.talsazo.myjablotron.model.heatingUnits.ThermometerUnit;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitJA100ThermometersFactory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitJA100ThermostatFactory;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.HUJA100Thermometer;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.HUJA100ThermometerThermometers;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100Thermostat;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataSummaryTemperatureMode;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatRooms;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.talsazo.myjablotron.view.IconPager;
import cz.talsazo.myjablotron.view.LockableScrollView;
import cz.dalmenia.core.comm.api.TalsazoRequest;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONObject;

public class Ja100ThermostatPagerFragment extends Fragment implements ViewPager.OnPageChangeListener
{
    public static final String TAG = "Ja100ThermostatPagerFr";
    /**
     * Status string that marks a room or thermometer while its setDevice.json request is pending;
     * while any item carries it, the synchronizer skips its fetches.
     */
    public static final String BUSY = "busy";

    private Ja100ThermoPager pager;
    private ThermostatPagerAdapter adapter;
    private LockableScrollView scrollView;
    private TextView thermostatName;
    private IconPager iconPager;

    private View noDevices;
    private View loading;

    private DeviceInterface deviceInterface;

    /**
     * One cached child per room, indexed like ja100Thermostat.rooms; update() reallocates the
     * array when the room count changes, and the adapter's getItem fills the empty slots.
     */
    private Ja100ThermostatFragment[] thermostatFragments;
    /**
     * Child for the last page. It stays null while thermometer data is absent, and getItem hands
     * out a DeviceSegmentFragment in its place.
     */
    private Ja100ThermometerFragment thermometersFragment;

    private HUJA100Thermostat ja100Thermostat;
    private HUJA100Thermometer thermometers;

    /**
     * Last value given to setUserVisibleHint; isVisibleToUser() combines it with isVisible().
     */
    private boolean visibleToUser;
    /**
     * True between onStop and onStart; startSyncing refuses to poll while it is set.
     */
    private boolean stopped;

    /**
     * Number of finished remote fetches, capped at 2. update() renders nothing below 2, so the
     * screen waits for both the thermostat answer and the thermometer answer, or their failures.
     */
    private int downloadedCount;

    private int currentPosition;

    /**
     * Set when the fragment stops or saves state after both downloads have finished; the next
     * startSyncing then rebuilds the pages from the Realm cache before polling.
     */
    private boolean reloadFromDb;

    /**
     * Time in ms of the last request sent. getSyncingInterval measures the wait until the next
     * poll from it, and 0 means no request has been sent yet.
     */
    private long lastRequestTimestamp;

    /**
     * Non-null only while polling is armed. The synchronizer reschedules itself only while this
     * handler exists, so nulling it ends the loop.
     */
    private Handler syncingHandler;

    /**
     * Server ids of the last saved thermostat and thermometer devices; tmetersId selects which
     * cached ThermometerDevice receives status writes.
     */
    private String tstatsId;
    private String tmetersId;

    /**
     * SYNCING blocks a second start of the loop; STOPPED also makes both remote loaders return
     * without sending anything.
     */
    private SyncingState syncingState = SyncingState.OFF;

    private enum SyncingState
    {
        SYNCING, STOPPED, OFF
    }

    /**
     * Lets periodic updates show the blocked-room notice once. It is cleared when the notice is
     * shown and set again on every page change.
     */
    private boolean showDialogOnUpdate = true;

    public static Ja100ThermostatPagerFragment newInstance()
    {
        return new Ja100ThermostatPagerFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host activity must implement DeviceInterface, or this cast fails; every request
        // reads the device server id through it.
        deviceInterface = (DeviceInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Restores the polling bookkeeping written by onSaveInstanceState. The saved syncingState
        // is always STOPPED, because stopSyncing runs before it is stored, so a later restart is
        // not blocked.
        if (savedInstanceState != null)
        {
            reloadFromDb = savedInstanceState.getBoolean("reloadFromDb", false);
            currentPosition = savedInstanceState.getInt("position", 0);
            lastRequestTimestamp = savedInstanceState.getLong("lastRequestTimestamp", 0);
            syncingState = (SyncingState) savedInstanceState.getSerializable("syncingState");
            tstatsId = savedInstanceState.getString("tstatsId");
            tmetersId = savedInstanceState.getString("tmetersId");
        }

        View rootView = inflater.inflate(R.layout.fragment_thermostat_ja100_pager, container, false);

        pager = rootView.findViewById(R.id.ja100ThermostatPager);
        pager.setOnPageChangeListener(this);
        scrollView = rootView.findViewById(R.id.lockableScrollView);
        iconPager = rootView.findViewById(R.id.iconPager);
        thermostatName = rootView.findViewById(R.id.textThermostatName);
        noDevices = rootView.findViewById(R.id.noThermometersText);
        loading = rootView.findViewById(kswr.libs.views.R.id.loadingIndicator);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // This is one of three entry points into startSyncing, together with onStart and
        // setUserVisibleHint. Each does nothing unless the fragment is both started and visible,
        // and a loop that is already running is not started twice.
        startSyncing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        this.visibleToUser = isVisibleToUser;

        // Becoming visible restarts polling. Becoming hidden stops polling and dismisses any
        // blocked-room notice, so the notice does not stay on a page the user has left.
        if (isVisibleToUser)
        {
            startSyncing();
        }

        else
        {
            stopSyncing();

            // getChildFragmentManager throws when the fragment is not attached, and this hint can
            // arrive while it is detached.
            if (isAdded())
            {
                NoticeDialog dialog = (NoticeDialog) getChildFragmentManager().findFragmentByTag("infoDialog");

                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        stopped = false;

        startSyncing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stopping first means the bundle always stores syncingState as STOPPED.
        stopSyncing();

        outState.putInt("position", currentPosition);
        outState.putSerializable("syncingState", syncingState);
        outState.putLong("lastRequestTimestamp", lastRequestTimestamp);
        outState.putString("tstatsId", tstatsId);
        outState.putString("tmetersId", tmetersId);

        // A cache reload is flagged only once both fetches have finished; with fewer, the restored
        // fragment simply polls.
        if (downloadedCount == 2)
        {
            outState.putBoolean("reloadFromDb", true);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        stopped = true;

        stopSyncing();

        // Same rule as in onSaveInstanceState, kept in the field because this instance survives
        // the stop.
        if (downloadedCount == 2)
        {
            reloadFromDb = true;
        }
    }

    /**
     * Drops the adapter, both cached child references and every thermostat or thermometer child in
     * the child manager, so the next update() builds all pages anew. Each removal is committed in
     * its own transaction.
     */
    private void resetPager()
    {
        pager.removeAllViews();

        thermostatFragments = null;
        thermometersFragment = null;

        adapter = null;

        List<Fragment> fragments = getChildFragmentManager().getFragments();

        for (Fragment f : fragments)
        {
            if (f instanceof Ja100ThermostatFragment || f instanceof Ja100ThermometerFragment)
            {
                getChildFragmentManager().beginTransaction().remove(f).commit();
            }
        }
    }

    /**
     * Polls only when the fragment is started and visible, and otherwise makes sure polling is
     * off. A pending cache reload is applied first: the pages are rebuilt from Realm, and
     * downloadedCount is forced to 2 so update() renders at once. Polling then resumes after
     * whatever remains of the interval.
     */
    public void startSyncing()
    {
        if (stopped || !isVisibleToUser())
        {
            stopSyncing();
            return;
        }

        if (reloadFromDb)
        {
            reloadFromDb = false;

            showLoading();
            resetPager();

            loadThermostatsFromDb();
            loadThermometersFromDb();

            downloadedCount = 2;
            update();
        }

        startRemoteSyncing(getSyncingInterval());
    }

    /**
     * Arms the loop once. A delay under 1 ms runs the first synchronizer pass immediately on the
     * calling thread, and that pass then schedules the next one itself.
     */
    private void startRemoteSyncing(int delay)
    {
        if (syncingState == SyncingState.SYNCING)
        {
            return;
        }

        syncingState = SyncingState.SYNCING;

        // Handler() binds to the calling thread's looper, so later passes run on the thread that
        // armed the loop.
        syncingHandler = new Handler();

        if (delay < 1)
        {
            synchronizer.run();
        }

        else
        {
            // The first delayed run goes through syncingHandler, so stopSyncing() cancels it.
            syncingHandler.postDelayed(synchronizer, delay);
        }
    }

    /**
     * True when any room or thermometer has a status equal to BUSY, which is set while a
     * setDevice.json request is pending. A null status counts as not busy.
     */
    private boolean isAnyDeviceBusy()
    {
        if (isThermostatsAvailable())
        {
            for (HUJA100ThermostatRooms room : ja100Thermostat.rooms)
            {
                if (room.status != null && room.status.equals(BUSY))
                {
                    return true;
                }
            }
        }

        // isThermometersAvailable can be true from the content provider alone, so thermometers is
        // checked first to avoid iterating a null unit.
        if (thermometers != null && isThermometersAvailable())
        {
            for (HUJA100ThermometerThermometers thermometer : thermometers.thermometers)
            {
                if (thermometer.status != null && thermometer.status.equals(BUSY))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * One polling pass. Both fetches are skipped while a set request is pending, so a poll cannot
     * overwrite a busy mark. The finally block schedules the next pass for what remains of the
     * interval since the latest request, even when a fetch throws.
     */
    private Runnable synchronizer = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (!isAnyDeviceBusy())
                {
                    loadThermostatsFromRemote();
                    loadPgThermometersFromRemote();
                }
            }

            finally
            {
                if (syncingHandler != null)
                {
                    syncingHandler.postDelayed(synchronizer, getSyncingInterval());
                }
            }
        }
    };

    /**
     * Marks the state STOPPED and drops the handler together with its pending pass; requests
     * already sent still deliver their callbacks.
     */
    private void stopSyncing()
    {
        syncingState = SyncingState.STOPPED;

        if (syncingHandler != null)
        {
            syncingHandler.removeCallbacks(synchronizer);
            syncingHandler = null;
        }
    }

    /**
     * Milliseconds until the next poll is due: the stored CONTROL_UPDATE_INTERVAL (15000 by
     * default) minus the time since lastRequestTimestamp, floored at 0. With 15000 and a request
     * 4000 ms ago, it returns 11000. After 20000 ms, or before any request has been sent, it
     * returns 0.
     */
    private int getSyncingInterval()
    {
        if (lastRequestTimestamp == 0)
        {
            return 0;
        }

        long syncInterval = StoreHelper.INSTANCE.getInt("CONTROL_UPDATE_INTERVAL", 15000).intValue();

        long delay = System.currentTimeMillis() - lastRequestTimestamp;

        if (delay >= syncInterval)
        {
            return 0;
        }

        return (int) (syncInterval - delay);
    }

    /**
     * Asks getDevice.json for the ja100-thermostat data of the current device, adding the checksum
     * of the held data when there is any. The timestamp is taken before sending, so the interval
     * runs from the request rather than from the answer.
     */
    private void loadThermostatsFromRemote()
    {
        if (syncingState == SyncingState.STOPPED)
        {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", deviceInterface.getDevice().serverId);
        jsonObject.addProperty("type", "ja100-thermostat");

        if (ja100Thermostat != null)
        {
            jsonObject.addProperty("checksum", ja100Thermostat.checksum);
        }

        lastRequestTimestamp = System.currentTimeMillis();

        Request.INSTANCE.makeRequest("getDevice.json", jsonObject.toString(), new Response.Listener<org.json.JSONObject>()
        {
            @Override
            public void onResponse(org.json.JSONObject response)
            {
                handleThermostatsResponse(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // A failure still counts as a finished download, so one failing fetch does not
                // keep update() from rendering what the other fetch brought.
                if (downloadedCount < 2)
                {
                    downloadedCount++;
                }

                Log.e(TAG, "error from getDevice.json - loadThermostatsFromRemote()");

                update();
            }
        });
    }

    /**
     * Applies a thermostat answer. When TalsazoRequest.isDataStatusCurrent holds, or the parse
     * gives no device id, it returns before changing state or the counter. An empty room list
     * clears the in-memory unit and the Realm cache. Otherwise the device is written to Realm,
     * tstatsId is recorded and the unit is rebuilt from the device. The counter then rises, capped
     * at 2, and update() redraws.
     */
    private void handleThermostatsResponse(JSONObject response)
    {
        if (TalsazoRequest.isDataStatusCurrent(response))
        {
            return;
        }

        HeatingUnit hu = HeatingUnitHRVFactory.parseJSON(response);

        if (hu == null || hu.realmGet$device() == null || hu.realmGet$device().realmGet$id() == null)
        {
            return;
        }

        if (hu.realmGet$device() != null && hu.realmGet$device().realmGet$rooms().size() == 0)
        {
            ja100Thermostat = null;
            deleteThermostatsFromDb();
        }

        else
        {
            saveThermostats(hu.realmGet$device());
            ja100Thermostat = HeatingUnitJA100ThermostatFactory.getHeatingUnitJA100Thermostat(hu.realmGet$device());
        }

        if (downloadedCount < 2)
        {
            downloadedCount++;
        }

        update();
    }

    /**
     * Same flow as loadThermostatsFromRemote, for the ja100-thermometer type and the checksum of
     * the held thermometer data.
     */
    private void loadPgThermometersFromRemote()
    {
        if (syncingState == SyncingState.STOPPED)
        {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", deviceInterface.getDevice().serverId);
        jsonObject.addProperty("type", "ja100-thermometer");

        if (thermometers != null)
        {
            jsonObject.addProperty("checksum", thermometers.checksum);
        }

        lastRequestTimestamp = System.currentTimeMillis();

        Request.INSTANCE.makeRequest("getDevice.json", jsonObject.toString(), new Response.Listener<org.json.JSONObject>()
        {
            @Override
            public void onResponse(org.json.JSONObject response)
            {
                handleThermometersResponse(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (downloadedCount < 2)
                {
                    downloadedCount++;
                }

                Log.e(TAG, "error from getDevice.json - loadPgThermometersFromRemote()");

                update();
            }
        });
    }

    /**
     * Sets the status of the first thermometer with the given id in memory, and in Realm only when
     * writeToRealm is set. The busy mark stays in memory only, while clearing the status after a
     * failed request also reaches the cache. Expects thermometers to be non-null.
     */
    private void setThermometerStatus(String id, String status, boolean writeToRealm)
    {
        for (HUJA100ThermometerThermometers thermometer : thermometers.thermometers)
        {
            if (thermometer.id.equals(id))
            {
                thermometer.status = status;

                if (writeToRealm)
                {
                    saveThermometerStatusToDb(id, status);
                }

                break;
            }
        }
    }

    /**
     * Room counterpart of setThermometerStatus, keyed by room id; it expects ja100Thermostat to be
     * non-null.
     */
    private void setRoomStatus(String id, String status, boolean writeToRealm)
    {
        for (HUJA100ThermostatRooms room : ja100Thermostat.rooms)
        {
            if (room.id.equals(id))
            {
                room.status = status;

                if (writeToRealm)
                {
                    saveRoomStatusToDb(id, status);
                }

                break;
            }
        }
    }

    /**
     * Writes a room status into the first HeatingUnitDevice stored in Realm. It expects at least
     * one stored device that contains roomId.
     */
    private void saveRoomStatusToDb(String roomId, String status)
    {
        Realm realm = Realm.getDefaultInstance();

        HeatingUnitDevice device = realm.where(HeatingUnitDevice.class).findAll().get(0);
        HeatingUnitRooms room = device.getRoomByID(roomId);

        realm.beginTransaction();
        room.realmSet$status(status);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Finds the cached ThermometerDevice whose id matches tmetersId, then the thermometer with the
     * given id, and writes its status in one transaction. The Realm instance is closed on both the
     * found path and the not-found path.
     */
    private void saveThermometerStatusToDb(String id, String status)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ThermometerDevice> devices = realm.where(ThermometerDevice.class).findAll();

        for (int i = 0; i < devices.size(); i++)
        {
            ThermometerDevice thermometerDevice = devices.get(i);

            if (thermometerDevice.getId().equals(getTmetersId()))
            {
                for (ThermometerThermometers thermometer : thermometerDevice.realmGet$thermometers())
                {
                    if (thermometer.realmGet$id().equals(id))
                    {
                        realm.beginTransaction();
                        thermometer.realmSet$status(status);
                        realm.commitTransaction();
                        realm.close();
                        return;
                    }
                }
            }
        }

        realm.close();
    }

    /**
     * Thermometer counterpart of handleThermostatsResponse, with the same early returns. An empty
     * list clears memory and cache; otherwise the device is saved, tmetersId is recorded and the
     * unit is rebuilt.
     */
    private void handleThermometersResponse(JSONObject response)
    {
        if (TalsazoRequest.isDataStatusCurrent(response))
        {
            return;
        }

        ThermometerUnit tmu = HeatingUnitJA100ThermometersFactory.parseJSON(response);

        if (tmu == null || tmu.realmGet$device() == null || tmu.realmGet$device().realmGet$id() == null)
        {
            return;
        }

        if (tmu.realmGet$device() != null && tmu.realmGet$device().realmGet$thermometers().size() == 0)
        {
            thermometers = null;
            deleteThermometersFromDb();
        }

        else
        {
            saveThermometers(tmu.realmGet$device());
            thermometers = HeatingUnitJA100ThermometersFactory.getHeatingUnitJA100Thermometers(tmu.realmGet$device());
        }

        if (downloadedCount < 2)
        {
            downloadedCount++;
        }

        update();
    }

    /**
     * Sends a change for one room. Polling stops first so no poll runs while the request is
     * pending, and the room is marked BUSY in memory only. Success is applied like a poll answer,
     * while failure shows a toast and clears the room status in memory and in Realm. Either way
     * polling resumes, and because lastRequestTimestamp was just set, the next poll is timed from
     * this request.
     */
    public void setThermostatDevice(String params, final String roomId)
    {
        stopSyncing();

        setRoomStatus(roomId, BUSY, false);

        lastRequestTimestamp = System.currentTimeMillis();

        Request.INSTANCE.makeRequest("setDevice.json", params, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                handleThermostatsResponse(response);
                startSyncing();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Utils.showGeneralErrorToast(getContext());
                setRoomStatus(roomId, null, true);
                startSyncing();
            }
        });
    }

    /**
     * Thermometer counterpart of setThermostatDevice, keyed by thermometer id.
     */
    public void setThermometerDevice(String params, final String id)
    {
        stopSyncing();

        setThermometerStatus(id, BUSY, false);

        lastRequestTimestamp = System.currentTimeMillis();

        Request.INSTANCE.makeRequest("setDevice.json", params, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                handleThermometersResponse(response);
                startSyncing();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Utils.showGeneralErrorToast(getContext());
                setThermometerStatus(id, null, true);
                startSyncing();
            }
        });
    }

    /**
     * Removes every HeatingUnitDevice from Realm; loadThermostatsFromDb then reads this as having
     * no thermostats.
     */
    private void deleteThermostatsFromDb()
    {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.delete(HeatingUnitDevice.class);
        realm.commitTransaction();

        realm.close();
    }

    private void deleteThermometersFromDb()
    {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.delete(ThermometerDevice.class);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Records the device id, then upserts the device into Realm so that a later cache reload sees
     * the same data.
     */
    private void saveThermostats(HeatingUnitDevice heatingUnitDevice)
    {
        tstatsId = heatingUnitDevice.realmGet$id();

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(heatingUnitDevice);
        realm.commitTransaction();

        realm.close();
    }

    private void saveThermometers(ThermometerDevice thermometerDevice)
    {
        tmetersId = thermometerDevice.realmGet$id();

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.insertOrUpdate(thermometerDevice);
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Rebuilds ja100Thermostat from the first stored HeatingUnitDevice, or sets it to null when
     * none is stored, and passes the new availability to an existing adapter.
     */
    private void loadThermostatsFromDb()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<HeatingUnitDevice> results = realm.where(HeatingUnitDevice.class).findAll();

        if (results.size() == 0)
        {
            ja100Thermostat = null;
        }

        else
        {
            ja100Thermostat = HeatingUnitJA100ThermostatFactory.getHeatingUnitJA100Thermostat(results.get(0));
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged(isThermostatsAvailable(), isThermometersAvailable());
        }

        realm.close();
    }

    /**
     * Same as loadThermostatsFromDb for the first stored ThermometerDevice.
     */
    private void loadThermometersFromDb()
    {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ThermometerDevice> results = realm.where(ThermometerDevice.class).findAll();

        if (results.size() == 0)
        {
            thermometers = null;
        }

        else
        {
            thermometers = HeatingUnitJA100ThermometersFactory.getHeatingUnitJA100Thermometers(results.get(0));
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged(isThermostatsAvailable(), isThermometersAvailable());
        }

        realm.close();
    }

    /**
     * Redraws the screen once both fetches have finished and the fragment is attached. With
     * neither thermostats nor thermometers, the no-devices view is shown. Otherwise the indicator
     * and title are set, the adapter is created or given the new availability, the children are
     * refreshed and the pager receives the current page views.
     */
    private void update()
    {
        if (downloadedCount < 2)
        {
            return;
        }

        if (!isAdded())
        {
            return;
        }

        boolean areThermostatsAvailable = isThermostatsAvailable();
        boolean areThermometersAvailable = isThermometersAvailable();

        if (!areThermostatsAvailable && !areThermometersAvailable)
        {
            showNoDevicesScreen();
            return;
        }

        if (areThermostatsAvailable)
        {
            // The array follows the room count, so a change discards every cached room child;
            // updateThermostats then refills the slots through getItem.
            if (thermostatFragments == null || thermostatFragments.length != ja100Thermostat.rooms.size())
            {
                thermostatFragments = new Ja100ThermostatFragment[ja100Thermostat.rooms.size()];
            }

            if (currentPosition < ja100Thermostat.rooms.size())
            {
                thermostatName.setText(ja100Thermostat.rooms.get(currentPosition).title);
            }

            if (areThermometersAvailable)
            {
                // The thermometer page comes after the rooms. With 3 rooms the indicator shows 4
                // pages, and position 3 gets the thermometer title.
                iconPager.setPagesCount(ja100Thermostat.rooms.size() + 1, currentPosition);
                iconPager.setVisibility(View.VISIBLE);

                if (currentPosition == iconPager.getPageCount() - 1)
                {
                    thermostatName.setText(getString(R.string.sets_notif_detail_meter_event_therm));
                }
            }

            else
            {
                // A single room without thermometers has no other page to swipe to, so the
                // indicator is hidden.
                if (ja100Thermostat.rooms.size() == 1)
                {
                    iconPager.setVisibility(View.GONE);
                }

                else
                {
                    iconPager.setPagesCount(ja100Thermostat.rooms.size(), currentPosition);
                    iconPager.setVisibility(View.VISIBLE);
                }
            }
        }

        else if (areThermometersAvailable)
        {
            // With only thermometers there is a single page, so the room title and the indicator
            // are both hidden.
            thermostatName.setVisibility(View.GONE);
            iconPager.setVisibility(View.GONE);
        }

        if (adapter == null)
        {
            adapter = new ThermostatPagerAdapter(getChildFragmentManager(), areThermostatsAvailable, areThermometersAvailable);
            pager.setAdapter(adapter);
            // A limit of count minus 1 keeps every page alive beside the current one; with 4 pages
            // the limit is 3.
            pager.setOffscreenPageLimit(adapter.getCount() - 1);
            // The restored or last position is applied only when the adapter is new.
            pager.setCurrentItem(currentPosition);
        }

        else
        {
            adapter.notifyDataSetChanged(areThermostatsAvailable, areThermometersAvailable);
            pager.setOffscreenPageLimit(adapter.getCount() - 1);
        }

        updateThermostats();
        updateThermometers();

        pager.setViews(getPageViews());

        pager.requestLayout();

        showDevices();
    }

    /**
     * Fills empty slots through the adapter, whose getItem already loads the room into each new
     * child, and pushes the current room data into the children that already exist. The
     * blocked-room check then runs for the current page, subject to showDialogOnUpdate.
     */
    private void updateThermostats()
    {
        if (!isThermostatsAvailable())
        {
            return;
        }

        for (int i = 0; i < thermostatFragments.length; i++)
        {
            if (thermostatFragments[i] == null)
            {
                thermostatFragments[i] = (Ja100ThermostatFragment) adapter.getItem(i);
            }

            else
            {
                thermostatFragments[i].update(ja100Thermostat.rooms.get(i));
            }
        }

        if (currentPosition < thermostatFragments.length)
        {
            showInfoDialog(ja100Thermostat.rooms.get(currentPosition), false);
        }
    }

    /**
     * Skipped while thermometers is null, because the last page is then a DeviceSegmentFragment
     * rather than a Ja100ThermometerFragment.
     */
    private void updateThermometers()
    {
        if (thermometers == null)
        {
            return;
        }

        if (thermometersFragment == null)
        {
            thermometersFragment = (Ja100ThermometerFragment) adapter.getItem(adapter.getCount() - 1);
        }

        // The child update is posted as a later message on this thread's looper instead of running
        // inline.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                thermometersFragment.update(thermometers.thermometers);
            }
        }, 1);
    }

    /**
     * Collects each page's child view in page order; a child whose view has not been created yet
     * contributes null.
     */
    private View[] getPageViews()
    {
        int count = adapter.getCount();

        View[] views = new View[count];

        for (int i = 0; i < count; i++)
        {
            views[i] = adapter.getItem(i).getView();
        }

        return views;
    }

    private boolean isThermostatsAvailable()
    {
        return ja100Thermostat != null && ja100Thermostat.rooms.size() > 0;
    }

    /**
     * True when thermometer data is held. Otherwise it asks the segment content provider for any
     * thermometer segment of this device, so the thermometer page can exist before its data
     * arrives. A null cursor counts as none.
     */
    private boolean isThermometersAvailable()
    {
        if (thermometers != null)
        {
            return true;
        }

        Cursor c = Application.getResolver().query(SegmentMeta.CONTENT_URI, null, "segmentType='thermometer' AND deviceId='" + deviceInterface.getDevice().serverId + "'", null, null);

        if (c == null)
        {
            return false;
        }

        boolean available = c.getCount() > 0;

        c.close();

        return available;
    }

    private void showNoDevicesScreen()
    {
        loading.setVisibility(View.GONE);
        noDevices.setVisibility(View.VISIBLE);
    }

    private void showDevices()
    {
        loading.setVisibility(View.GONE);
        noDevices.setVisibility(View.GONE);
    }

    private void showLoading()
    {
        loading.setVisibility(View.VISIBLE);
        noDevices.setVisibility(View.GONE);
    }

    /**
     * Requires both the framework's isVisible() and the last user-visible hint.
     */
    private boolean isVisibleToUser()
    {
        return isVisible() && visibleToUser;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Records the position used by restarts and updates, moves the indicator, sets the title and
     * scrolls to the top. Room pages get their room title, and the last page gets the thermometer
     * title. Choosing a room page may show the blocked-room notice whatever showDialogOnUpdate
     * holds.
     */
    @Override
    public void onPageSelected(int position)
    {
        showDialogOnUpdate = true;
        currentPosition = position;

        if (iconPager != null)
        {
            iconPager.setActivePage(position);
        }

        if (thermostatName != null)
        {
            if (isThermostatsAvailable() && position < ja100Thermostat.rooms.size())
            {
                thermostatName.setText(ja100Thermostat.rooms.get(position).title);
                showInfoDialog(ja100Thermostat.rooms.get(position), true);
            }

            else if (isThermometersAvailable())
            {
                thermostatName.setText(getString(R.string.sets_notif_detail_meter_event_therm));
            }

            scrollView.scrollTo(0, 0);
            pager.requestLayout();
        }
    }

    /**
     * Shows a notice for a room whose summary mode is BLOCKED or PG_NOT_ASSIGNED, using the
     * server's title and text, or built-in strings when those are null. Page changes always check,
     * but updates check only while showDialogOnUpdate is set, and showing the notice clears it, so
     * polling does not reopen a dismissed notice on the same page. A notice already present under
     * the same tag is left as it is.
     */
    private void showInfoDialog(HUJA100ThermostatRooms room, boolean fromPageChanged)
    {
        if (!isVisibleToUser())
        {
            return;
        }

        if (!fromPageChanged && !showDialogOnUpdate)
        {
            return;
        }

        if (room.data.summary == null)
        {
            return;
        }

        if (room.data.summary.temperature_mode == HUJA100ThermostatDataSummaryTemperatureMode.BLOCKED ||
                room.data.summary.temperature_mode == HUJA100ThermostatDataSummaryTemperatureMode.PG_NOT_ASSIGNED)
        {
            showDialogOnUpdate = false;

            String title = room.data.summary.message_title != null ? room.data.summary.message_title :
                    getString(R.string.devices_detail_heating_message_blocked_headline);

            String text = room.data.summary.message_text != null ? room.data.summary.message_text :
                    getString(R.string.devices_detail_heating_message_blocked_text);

            NoticeDialog infoDialog = (NoticeDialog) getChildFragmentManager().findFragmentByTag("infoDialog");

            if (infoDialog == null)
            {
                infoDialog = NoticeDialog.newInstance(title, text, R.drawable.icon_alert_warning, NoticeDialog.NoticeDialogType.info);

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                transaction.add(infoDialog, "infoDialog");
                // commitAllowingStateLoss lets the notice be added even after the fragment's state
                // is saved, where a plain commit would throw.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * One page per room when thermostats are available, plus one for thermometers. For example, 3
     * rooms with thermometers give 4 pages, and thermometers alone give 1.
     */
    private int getPageCount(boolean thermostatsAvailable, boolean thermometersAvailable)
    {
        int count = thermostatsAvailable && ja100Thermostat != null && ja100Thermostat.rooms != null ?
                ja100Thermostat.rooms.size() : 0;

        return thermometersAvailable ? count + 1 : count;
    }

    /**
     * Disables swiping between pages and scrolling of the surrounding view together; unlockPager
     * restores both.
     */
    public void lockPager()
    {
        pager.swipeAllowed = false;
        scrollView.setScrollingEnabled(false);
    }

    public void unlockPager()
    {
        pager.swipeAllowed = true;
        scrollView.setScrollingEnabled(true);
    }

    /**
     * Lists every held room, then every held thermometer, as segments of this device; both kinds
     * carry the thermometer segment type.
     */
    public List<Segment> getSegments()
    {
        List<Segment> segments = new ArrayList<>();

        if (ja100Thermostat != null)
        {
            for (int i = 0, max = ja100Thermostat.rooms.size(); i < max; i++)
            {
                Segment segment = new Segment();
                segment.serverId = ja100Thermostat.rooms.get(i).id;
                segment.name = ja100Thermostat.rooms.get(i).title;
                segment.type = Segment.SegmentType.thermometer;
                segment.deviceId = deviceInterface.getDevice().serverId;

                segments.add(segment);
            }
        }

        if (thermometers != null)
        {
            for (int i = 0, max = thermometers.thermometers.size(); i < max; i++)
            {
                Segment segment = new Segment();
                segment.serverId = thermometers.thermometers.get(i).id;
                segment.name = thermometers.thermometers.get(i).title;
                segment.type = Segment.SegmentType.thermometer;
                segment.deviceId = deviceInterface.getDevice().serverId;

                segments.add(segment);
            }
        }

        return segments;
    }

    public String getTstatsId()
    {
        return tstatsId;
    }

    public String getTmetersId()
    {
        return tmetersId;
    }

    /**
     * Pages children in the order rooms then thermometers. The set of pages is fixed by the two
     * availability flags given at creation or through notifyDataSetChanged.
     */
    public class ThermostatPagerAdapter extends FragmentStatePagerAdapter
    {
        private boolean thermostatsAvailable;
        private boolean thermometersAvailable;

        ThermostatPagerAdapter(FragmentManager fm, boolean thermostatsAvailable, boolean thermometersAvailable)
        {
            super(fm);

            this.thermostatsAvailable = thermostatsAvailable;
            this.thermometersAvailable = thermometersAvailable;
        }

        @Override
        public Fragment getItem(int i)
        {
            // The last page belongs to thermometers whenever they are available. Without
            // thermometer data, a new DeviceSegmentFragment is returned on each call; otherwise
            // the shared Ja100ThermometerFragment is returned.
            if (thermometersAvailable && i == getCount() - 1)
            {
                if (thermometers == null)
                {
                    return DeviceSegmentFragment.newInstance(0, Segment.SegmentType.thermometer);
                }

                if (thermometersFragment == null)
                {
                    thermometersFragment = new Ja100ThermometerFragment();
                    thermometersFragment.setPager(Ja100ThermostatPagerFragment.this);
                }

                return thermometersFragment;
            }

            else if (thermostatsAvailable)
            {
                // Room children are cached in thermostatFragments, which update() sizes before the
                // first getItem call. A new child gets the outer fragment as its pager and its
                // room's data at once.
                if (thermostatFragments[i] == null)
                {
                    thermostatFragments[i] = new Ja100ThermostatFragment();
                    thermostatFragments[i].setPager(Ja100ThermostatPagerFragment.this);

                    if (ja100Thermostat != null)
                    {
                        thermostatFragments[i].update(ja100Thermostat.rooms.get(i));
                    }
                }

                return thermostatFragments[i];
            }

            // Reached only when neither flag covers the index.
            return new Fragment();
        }

        @Override
        public int getCount()
        {
            return getPageCount(thermostatsAvailable, thermometersAvailable);
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null saves no page state, so no child state is carried into a recreated
            // adapter.
            return null;
        }

        /**
         * Stores the new flags before the base call, so the pager reads getCount with the new set
         * of pages.
         */
        public void notifyDataSetChanged(boolean thermostatsAvailable, boolean thermometersAvailable)
        {
            this.thermostatsAvailable = thermostatsAvailable;
            this.thermometersAvailable = thermometersAvailable;

            super.notifyDataSetChanged();
        }
    }
}
