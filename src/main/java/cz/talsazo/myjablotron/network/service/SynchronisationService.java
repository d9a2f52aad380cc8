/*
 * Runs background download workers for an Android started service, keeping one worker field per
 * kind of download. The static helpers build intents carrying a boolean selector flag plus
 * arguments. onStartCommand passes each non-null intent to handleIntent, which picks exactly one
 * download by testing the flags in a fixed order. Each download method stops the previous worker
 * of its kind before creating and starting a new one. onDestroy stops every worker still
 * referenced, and the lite configuration download holds a partial wake lock until its thread
 * reports completion, then stops the whole service.
 */
package cz.talsazo.myjablotron.network.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.ToastLocalDebug;

import io.swagger.client.model.ServiceLevel;
import io.swagger.client.model.ServiceListType;

import kswr.libs.utils.log.Log;

/**
 * api service
 */
public class SynchronisationService extends Service {
    public static final String TAG = "SynchronisationService";

    /**
     * Each worker field holds the latest thread started for its kind; the matching download method
     * stops it before replacing it, and onDestroy stops whichever fields are non-null.
     */
    private WidgetsThread widgetsThread;
    private ControlsThread controlsThread;
    private PicturesThread picturesThread;
    private LiteConfigurationThread liteConfigurationThread;
    private HeatingUnitThread heatingUnitThread;

    /**
     * Starts the download of the control list
     * @param fromWidgetsConfiguration indicates the download is from widget configuration
     */
    public static void startControls(Context context, int serviceId, String serviceType, boolean connect, boolean withPeripheries, boolean fromWidgetsConfiguration) {
        // The extra keys must match the ones read in handleIntent; "getControls" selects the
        // controls branch there, and serviceId travels as an int.
        Intent intent = new Intent(context, SynchronisationService.class)
                .putExtra("getControls", true)
                .putExtra("serviceId", serviceId)
                .putExtra("serviceType", serviceType)
                .putExtra("connect", connect)
                .putExtra("withPeripheries", withPeripheries)
                .putExtra("fromWidgetsConfiguration", fromWidgetsConfiguration);
        // The platform throws IllegalStateException when the app is not allowed to start a
        // background service; in that case the download does not happen and the failure is only
        // logged and shown as a debug toast.
        try {
            context.startService(intent);
        } catch (IllegalStateException ex) {

            Log.e(TAG, "startControls error", ex);

            Log.d(TAG, "Application.isRunning() = " + Application.isRunning());

            ToastLocalDebug.showLong("startControls IllegalStateException");
        }

    }

    /**
     * Unlike startControls, serviceId is put as a String here, and handleIntent reads it with
     * getStringExtra to match; no CLIENT_ID extra is put, so handleIntent passes 0 as the client
     * id.
     */
    public static ComponentName startHeatingUnit(Context context, String serviceId, String serviceType) {
        return context.startService(new Intent(context, SynchronisationService.class).putExtra("serviceId", serviceId).putExtra("serviceType", serviceType).putExtra("getHeatingUnit", true));
    }

    public static boolean stop(Context context) {
        Log.d(TAG, "stop service");
        // Stopping the service leads to onDestroy, which stops all running workers; stopService
        // returns true only if a running service was actually stopped.
        return context.stopService(new Intent(context, SynchronisationService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may recreate the service after its process is killed and
        // deliver a null intent, so nothing is dispatched in that case.
        if (intent != null) {
            handleIntent(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();

        if (widgetsThread != null) widgetsThread.stopThread();
        if (controlsThread != null) controlsThread.stopThread();
        if (picturesThread != null) picturesThread.stopThread();
        if (liteConfigurationThread != null) liteConfigurationThread.stopThread();
        if (heatingUnitThread != null) heatingUnitThread.stopThread();
    }

    private void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent: " + intent);

        // The flags are tested in this order: service list, controls, pictures, lite, heating
        // unit. If several are set, only the first one runs.
        boolean getServiceList = intent.getBooleanExtra("getServiceList", false);
        boolean getControls = intent.getBooleanExtra("getControls", false);
        boolean getPictures = intent.getBooleanExtra("getPictures", false);
        boolean getLite = intent.getBooleanExtra("getLite", false);
        boolean getHeatingUnit = intent.getBooleanExtra("getHeatingUnit", false);

        if (getServiceList) {
            // Missing extras fall back to client id 0, wipeData false and a null listType.
            downloadServiceList(intent.getLongExtra("CLIENT_ID", 0), intent.getBooleanExtra("wipeData", false), (ServiceListType) intent.getSerializableExtra("listType"));
        } else if (getControls) {
            // A missing serviceId becomes -1.
            downloadControls(intent.getIntExtra("serviceId", -1), intent.getStringExtra("serviceType"), intent.getBooleanExtra("connect", false), intent.getBooleanExtra("withPeripheries", false), intent.getBooleanExtra("fromWidgetsConfiguration", false));
        } else if (getPictures) {
            downloadNewPictures();
        } else if (getLite) {
            ServiceLevel level = (ServiceLevel) intent.getSerializableExtra("level");
            downloadLite(intent.getIntExtra("serviceId", -1), intent.getStringExtra("serviceType"), (LiteConfigurationThread.LiteConfigrationRequest) intent.getSerializableExtra("request"), level);
        } else if (getHeatingUnit) {
            downloadHeatingUnit(intent.getLongExtra("CLIENT_ID", 0), intent.getStringExtra("serviceId"), intent.getStringExtra("serviceType"));
        }
    }

    private void downloadHeatingUnit(long clientId, String serviceId, String serviceType) {
        if (heatingUnitThread != null) heatingUnitThread.stopThread();
        heatingUnitThread = new HeatingUnitThread(clientId, false, serviceId, serviceType);
        heatingUnitThread.startThread();
    }

    private void downloadControls(int serviceId, String serviceType, boolean connect, boolean withPeripheries, boolean fromWidgetsConfiguration) {
        if (controlsThread != null) controlsThread.stopThread();

        Log.d("controlsThread", "withPeripheries: " + withPeripheries);

        controlsThread = new ControlsThread(serviceId, serviceType, connect, withPeripheries, fromWidgetsConfiguration);
        controlsThread.startThread();
    }

    private void downloadServiceList(long clientId, boolean wipeData, final ServiceListType listType) {
        if (widgetsThread != null) widgetsThread.stopThread();
        widgetsThread = new WidgetsThread(clientId, wipeData, listType);
        widgetsThread.startThread();
    }

    private void downloadNewPictures() {
        if (picturesThread != null) picturesThread.stopThread();
        picturesThread = new PicturesThread();
        picturesThread.startThread();
    }

    private void downloadLite(int serviceId, String serviceType, LiteConfigurationThread.LiteConfigrationRequest request, ServiceLevel level) {
        if (liteConfigurationThread != null) liteConfigurationThread.stopThread();

        // A partial wake lock keeps the CPU running with the screen off so the lite download can
        // finish; it is acquired without a timeout and is released only in the job-done listener
        // below.
        final PowerManager.WakeLock wakeLock = ((PowerManager) this.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "liteConfiguration");
        wakeLock.acquire();

        liteConfigurationThread = new LiteConfigurationThread(serviceId, serviceType, request, level);
        liteConfigurationThread.setOnJobDoneListener(new RootThread.OnJobDoneListener() {
            @Override
            public void onJobDone(boolean result) {
                wakeLock.release();
                // stopSelf ends the whole service, so onDestroy also stops any other workers, such
                // as a running widgets or controls thread.
                stopSelf();
            }
        });
        liteConfigurationThread.startThread();
    }
}
