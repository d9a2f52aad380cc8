/*
 * Shows a boiler's operational readings: primary-circuit desired and current temperature,
 * hot-water desired, current and return temperature, power, pressure and outside temperature.
 * onCreateView caches the value TextViews. update stores the presenter and, once a view exists and
 * the activity check passes, hands two Runnables to the UI thread: one sets the side labels and
 * picture by device type, the other fills in the values from the presenter's Info. onViewCreated
 * calls update with whatever presenter was stored earlier, so a presenter delivered before the
 * view exists is applied once the view is ready.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerAboutDevicePresenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerAboutDevicePageView;

import io.swagger.clientBoiler.model.Info;
import io.swagger.clientBoiler.model.OperationalData;

import net.jablonet.mobile.R;

public class BoilerAboutDeviceOperatingInfoFragment extends JAFragment implements BoilerAboutDevicePageView {

	private TextView heatingDesired;
	private TextView heatingCurrent;
	private TextView waterDesired;
	private TextView waterCurrent;
	private TextView waterReturn;
	private TextView power;
	private TextView pressure;
	private TextView outTemperature;

	private BoilerAboutDevicePresenter presenter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the value TextViews are cached; the two box labels and the boiler image are looked
        // up again on each update.
        View view = inflater.inflate(R.layout.fragment_boiler_about_device_operating_info, container, false);

        heatingDesired = (TextView) view.findViewById(R.id.left_box_val1);
        heatingCurrent = (TextView) view.findViewById(R.id.left_box_val2);

        waterDesired = (TextView) view.findViewById(R.id.right_box_val1);
        waterCurrent = (TextView) view.findViewById(R.id.right_box_val2);
        waterReturn = (TextView) view.findViewById(R.id.return_val);

        power = (TextView) view.findViewById(R.id.power_val);
        pressure = (TextView) view.findViewById(R.id.pressure_val);
        outTemperature = (TextView) view.findViewById(R.id.temperature_val);

		return view;
    }

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Replays a presenter stored by setPresenter or by an earlier update, which returned early
		// because getView() was still null.
		update(presenter);
	}

	@Override
	public void update(final BoilerAboutDevicePresenter presenter) {
		// Stored before the checks so that a call made while the view is missing is not lost.
		this.presenter = presenter;

		final View view = getView();
		if (view != null && presenter != null) {
			final Activity activity = getActivity();

			// Nothing is drawn unless Utils.activityIsNotFinishingAndDestroyed returns true for
			// the current activity.
			if (Utils.activityIsNotFinishingAndDestroyed(activity)) {

				final TextView leftBoxText = (TextView) view.findViewById(R.id.left_box_text);
				final TextView rightBoxText = (TextView) view.findViewById(R.id.right_box_text);
				final ImageView boilerImg = (ImageView) view.findViewById(R.id.hu_bg);

				if (activity != null) {
					// runOnUiThread lets update be called from a background thread; on the UI
					// thread the Runnable runs at once.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only AURA and VOLTA are handled; any other type leaves the labels
							// and image as the layout set them.
							switch (presenter.getDeviceType()) {
								case AURA:
									leftBoxText.setText(R.string.devices_detail_aura_device_information_operational_primary_circuit_label);
									rightBoxText.setText(R.string.devices_detail_aura_device_information_operational_hot_water_label);
									boilerImg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_aura_circulation_front));
									break;
								case VOLTA:
									leftBoxText.setText(R.string.devices_detail_volta_device_information_operational_primary_circuit_label);
									rightBoxText.setText(R.string.devices_detail_volta_device_information_operational_hot_water_label);
									boilerImg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_volta_circulation_front));
									break;
							}
						}
					});
				}

				// Values are written only when both Info and its OperationalData exist; otherwise
				// the previous texts stay shown.
				Info info = presenter.getInfo();

				if (info != null) {
					final OperationalData data = info.getOperationalData();

					if (data != null && activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Desired temperatures get a degree sign, current ones do not; a
								// null desired value therefore shows "-°". Temperatures use 0
								// decimals, while pressure and outside temperature use 1.
								heatingDesired.setText(getStringValue(data.getTempPrimaryDesired(), 0) + "°");
								heatingCurrent.setText(getStringValue(data.getTempPrimary(), 0));

								waterDesired.setText(getStringValue(data.getTempDhwDesired(), 0) + "°");
								waterCurrent.setText(getStringValue(data.getTempDhw(), 0));
								waterReturn.setText(getStringValue(data.getTempReturn(), 0));

								// Power is an Integer, so it goes through the overload that prints
								// it unformatted.
								power.setText(getStringValue(data.getPower()));
								pressure.setText(getStringValue(data.getPressure(), 1));
								outTemperature.setText(getStringValue(data.getTempOutside(), 1));
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Only stores the presenter without redrawing; it takes effect when onViewCreated or a later
	 * update runs.
	 */
	public void setPresenter(BoilerAboutDevicePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Null becomes "-"; any other value is passed to Utils.formatValue with the requested decimal
	 * count.
	 */
	private String getStringValue(Float value, int decimals) {
		if (value == null) {
			return "-";
		}

		return Utils.formatValue(value, decimals);
	}

	private String getStringValue(Integer value) {
		if (value == null) {
			return "-";
		}

		return String.valueOf(value);
	}
}
