package cz.talsazo.myjablotron.activity.hrv;

import android.content.Context;
import android.content.Intent;

import cz.talsazo.myjablotron.activity.BoilerHistoryActivity;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.provider.DeviceMeta;

/**
 * Event history of a heating unit. The history screen of the boiler works for any device type
 * (HistoryPresenter picks the model by the type), so this only starts it with the unit's data.
 */
public class HeatingUnitHistoryActivity extends BoilerHistoryActivity {

    /**
     * offset is the time zone offset of the device.
     */
    public static void start(Context context, int deviceId, String type, int offset) {
        Device device = DeviceMeta.getDevice(deviceId);
        context.startActivity(new Intent(context, HeatingUnitHistoryActivity.class)
                .putExtra("deviceId", (long) deviceId)
                .putExtra("deviceType", Device.DeviceType.getType(type))
                .putExtra("timezoneOffset", (long) offset)
                .putExtra("deviceName", device != null ? device.name : null));
    }
}
