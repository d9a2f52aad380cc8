/*
 * Backs the history screen of one device. The constructor reads the device id, name, type, time
 * zone offset and last communication time from the Intent; initialize sets the action bar title
 * and subtitle and asks the view to show the history. These values survive recreation through the
 * save and restore methods, and getDevice builds a minimal app-level Device from them.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import android.content.Intent;
import android.os.Bundle;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerHistoryView;

public class BoilerHistoryPresenter extends Presenter {

    private long deviceId;
    private long timezoneOffset;
    private long lastCommTime;
    private String deviceName;
    private Device.DeviceType deviceType;
    private BoilerHistoryView view;
    private long lastRequestTimestamp;

    public BoilerHistoryPresenter(BoilerHistoryView view, Intent intent) {
        super();
        this.view = view;

        // Read as a long, matching the long extra that the detail screen puts in its history
        // intent.
        deviceId = intent.getLongExtra("deviceId", 0);
        timezoneOffset = intent.getLongExtra("timezoneOffset", 0);
        lastCommTime = intent.getLongExtra("lastCommTime", 0);
        deviceName = intent.getStringExtra("deviceName");
        deviceType = (Device.DeviceType) intent.getSerializableExtra("deviceType");
    }

    @Override
    public void initialize() {
        view.initViews();
        view.setActionBarTitle(deviceName);
        // The last communication time is shifted by timezoneOffset before formatting.
        view.setActionBarSubtitle(TextHelper.formatDayAndTime(lastCommTime, timezoneOffset));
        view.showHistory();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getLong("deviceId");
            timezoneOffset = savedInstanceState.getLong("timezoneOffset");
            deviceName = savedInstanceState.getString("deviceName");
            deviceType = (cz.talsazo.myjablotron.model.Device.DeviceType) savedInstanceState.getSerializable("deviceType");
            lastCommTime = savedInstanceState.getLong("lastCommTime");
            lastRequestTimestamp = savedInstanceState.getLong("lastRequestTimestamp");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("deviceId", deviceId);
        outState.putLong("timezoneOffset", timezoneOffset);
        outState.putString("deviceName", deviceName);
        outState.putSerializable("deviceType", deviceType);
        outState.putLong("lastCommTime", lastCommTime);
        outState.putLong("lastRequestTimestamp", lastRequestTimestamp);
    }

    /**
     * Builds a new object on each call with only serverId and type set. It throws
     * IllegalArgumentException if the id does not fit in an int.
     */
    public Device getDevice() {
        Device result = new Device();
        result.serverId = longToInt(deviceId);
        result.type = deviceType;
        return result;
    }

    private static int longToInt(long l) {
        // Example: 42 returns 42, while 2147483648 lies above Integer.MAX_VALUE and throws instead
        // of wrapping to a negative number.
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException
                    (l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }
}
