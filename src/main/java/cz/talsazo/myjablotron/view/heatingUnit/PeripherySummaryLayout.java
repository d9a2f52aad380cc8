/*
 * Shows one ventilation sensor reading as an icon, a title, a value and its units inside a
 * LinearLayout. setAttributes stores the periphery, chooses the icon and title from its type,
 * fills the value and units from its properties and then makes the view visible. For temperature
 * sensors, the icon and title also depend on where the sensor is placed. That placement comes
 * either from the caller or from the stored periphery's properties.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperature;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeripheryType;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class PeripherySummaryLayout extends LinearLayout {

    private final static String TAG = "PeripherySummaryLayout";

    private TextView titleView;
    private TextView valueView;
    private TextView unitsView;
    private ImageView iconView;
    private LinearLayout containerView;

    private HeatingUnitHRVPeriphery periphery;

    public PeripherySummaryLayout(Context context) {
        super(context);
        init();
    }

    public PeripherySummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeripherySummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.periphery_summary_layout, this);

        containerView = findViewById(R.id.peripheryInfoContainer);
        iconView = findViewById(androidx.media.R.id.icon);
        titleView = findViewById(androidx.media.R.id.title);
        valueView = findViewById(R.id.value);
        // Limits the value to a single line so long readings do not wrap.
        valueView.setMaxLines(1);
        unitsView = findViewById(R.id.units);
    }

    /**
     * Needs a non-null periphery with non-null properties, since both are dereferenced. The icon
     * is picked before the value is written, and the view is made visible only after both.
     */
    public void setAttributes(HeatingUnitHRVPeriphery periphery) {
        this.periphery = periphery;

        setIcon(this.periphery.type);
        setPropertiesData();

        setVisibility(View.VISIBLE);
    }

    /**
     * Types without a case here, such as SENSOR_ANALOG, leave the icon and title as they were. A
     * non-null placed overrides the stored periphery when choosing the temperature icon.
     */
    public void setIcon(HeatingUnitHRVPeripheryType peripheryType, @Nullable HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced placed) {
        switch (peripheryType) {

            case SENSOR_TEMPERATURE:
                setTemperatureIcon(placed);
                break;

            case SENSOR_HUMIDITY:
                iconView.setImageResource(R.drawable.icon_hrv_humidity);

                titleView.setText(R.string.devices_detail_hrv_sensor_value_humidity);
                break;

            case SENSOR_CO2:
                iconView.setImageResource(R.drawable.icon_hrv_co2);

                titleView.setText(R.string.devices_detail_hrv_sensor_value_co2);
                break;
        }
    }

    public void setIcon(HeatingUnitHRVPeripheryType peripheryType) {
        setIcon(peripheryType, null);
    }

    /**
     * A null placedOn falls back to the stored periphery's properties. When periphery is null, the
     * NullPointerException is caught and logged, placedOn stays null and neither branch changes
     * the view. Any other placement also leaves the icon and title unchanged.
     */
    private void setTemperatureIcon(@Nullable HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced placedOn) {
        HeatingUnitPeripheryExtendedPropertiesSensorTemperature properties = null;

        if (placedOn == null) {
            try {
                properties = (HeatingUnitPeripheryExtendedPropertiesSensorTemperature) periphery.getProperties();
            } catch (NullPointerException e) {
                Log.e(TAG, "setTemperatureIcon", e);
            }
        }

        if (properties != null) {
            placedOn = properties.placed;
        }

        if (placedOn == HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.INSIDE) {
            iconView.setImageResource(R.drawable.icon_hrv_temperature_home);

            titleView.setText(R.string.devices_detail_hrv_sensor_value_temperature_inside);
        } else if (placedOn == HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.OUTSIDE) {
            iconView.setImageResource(R.drawable.icon_hrv_temperature_outside);

            titleView.setText(R.string.devices_detail_hrv_sensor_value_temperature_outside);
        }
    }

    private void setPropertiesData() {
        HeatingUnitPeripheryExtendedPropertiesBase properties = periphery.getProperties();

        if (properties.value == null) {
            valueView.setText("-");
        } else if (periphery.type == HeatingUnitHRVPeripheryType.SENSOR_HUMIDITY
                || periphery.type == HeatingUnitHRVPeripheryType.SENSOR_CO2
                || periphery.type == HeatingUnitHRVPeripheryType.SENSOR_ANALOG)
        {
            // Humidity, CO2 and analog readings are rounded to whole numbers with Math.round, so
            // 45.5 shows "46" and 412.3 shows "412".
            String value = String.valueOf(Math.round(properties.value.floatValue()));
            valueView.setText(value);
        } else {
            if (properties.value == null) {
                valueView.setText("-");
            } else {
                // Other types, such as temperature, go through Utils.formatValue with 1 as its
                // second argument.
                String value = Utils.formatValue(properties.value.floatValue(), 1);
                valueView.setText(value);
            }
        }
        // Units are written in every case, including when the value shows "-".
        unitsView.setText(properties.units);
    }

    public String getPeripheryID() {
        return periphery.id;
    }

    public HeatingUnitHRVPeriphery getPeriphery() {
        return periphery;
    }

    /**
     * Overrides only the value text; the next setAttributes call rewrites it from the periphery.
     */
    public void setValueText(String text) {
        valueView.setText(text);
    }
}
