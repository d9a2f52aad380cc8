/*
 * Shows one JA-100 thermostat room as a circular thermostat view, three mode buttons (manual,
 * scheduled, standby) and a wait overlay, and answers the view's queries through
 * ThermostatViewInterface from the room's temperature slider control and summary. The pager passes
 * rooms in through update(). That call shows or hides the overlay from the room's busy status and,
 * unless the user is dragging the control (uiLocked), refreshes the view and the buttons. A mode
 * click or temperature change builds a JSON control request, writes the new value into the default
 * Realm, marks the room busy there and hands the JSON to the pager. setPager must therefore be
 * called before any of these actions.
 */
package cz.talsazo.myjablotron.fragments.ja100;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.fragments.thermostat.ThermostatViewInterface;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Indicator;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.ThermostatMode;
import cz.talsazo.myjablotron.model.ThermostatModeDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsType;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatDataSummaryMode;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat.HUJA100ThermostatRooms;
import cz.talsazo.myjablotron.view.thermostat.ThermostatView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class Ja100ThermostatFragment extends Fragment implements ThermostatViewInterface
{
	/**
	 * Tag for the error logs written when a control request cannot be built.
	 */
	public static final String			TAG							= "Ja100ThermometerFragment";

	/**
	 * True between onControlStart and onControlEnd while the user works the thermostat control, so
	 * update() does not overwrite what is being changed; setDevice also clears it.
	 */
	private boolean						uiLocked;
	/**
	 * Latest room passed to update(); null until the first call, and most getters return 0, null
	 * or "" while it is null.
	 */
	private HUJA100ThermostatRooms		room;
	private ThermostatView				thermostatView;
	/**
	 * Set through setPager; used for the thermostat id, the graph segment list and sending
	 * commands. Pager locking uses getParentFragment() instead.
	 */
	private Ja100ThermostatPagerFragment		pager;

	private ImageButton					btnModeManual;
	private ImageView					imgModeManualSelected;
	private ImageButton					btnModeSchedule;
	private ImageView					imgModeScheduleSelected;
	private ImageButton					btnModePowerOff;
	private ImageView					imgModePowerOffSelected;

	/**
	 * Last known status of each mode control. A field is overwritten only when the room has that
	 * control, so a control missing from a later update keeps its earlier status.
	 */
	private HeatingUnitDataControlsStatus	statusModeManual;
	private HeatingUnitDataControlsStatus	statusModeSchedule;
	private HeatingUnitDataControlsStatus	statusModePowerOff;

	/**
	 * Loader overlay, visible while the room's status is busy.
	 */
	private FrameLayout					waitDialogContainer;

	/**
	 * Hosting activity seen as a DeviceInterface; getDevice() delegates to it.
	 */
	private DeviceInterface				deviceInterface;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Casts the activity rather than the context argument; a host that does not implement
		// DeviceInterface throws ClassCastException here.
		deviceInterface = (DeviceInterface) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// All view references are resolved once here; update() and the wait helpers null-check
		// them because the pager may call update() before this runs.
		View view = inflater.inflate(R.layout.fragment_thermostat_ja100, container, false);
		
		thermostatView = view.findViewById(R.id.circleLayout);
		btnModeManual = view.findViewById(R.id.btnModeManual);
		imgModeManualSelected = view.findViewById(R.id.imgModeManualSelected);
		btnModeSchedule = view.findViewById(R.id.btnModeSchedule);
		imgModeScheduleSelected = view.findViewById(R.id.imgModeScheduledSelected);
		btnModePowerOff = view.findViewById(R.id.btnModePoweroff);
		imgModePowerOffSelected = view.findViewById(R.id.imgModePoweroffSelected);

		waitDialogContainer = view.findViewById(R.id.waitDialogContainer);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Replays the room stored by an earlier update() that arrived while getView() was still
		// null. The view refresh it posts runs after the next line has set the view's interface.
		update(room);
		thermostatView.setThermostatViewInterface(this);
	}

	/**
	 * Entry point for new room data. It stores the room even when it is null, so the getters fall
	 * back to defaults, and then stops.
	 */
	public void update(HUJA100ThermostatRooms room)
	{
		this.room = room;
		if (room == null)
			return;

		// The overlay is switched before the uiLocked check, so busy state shows even during a
		// drag.
		if (isBusy())
		{
			showWaitFragment();
		}
		else
		{
			dismissWaitFragment();
		}

		// getView() is null before onCreateView returns; while uiLocked is set, only the overlay
		// reacts.
		if (!uiLocked && getView() != null)
		{
			if (thermostatView != null)
			{
				// new Handler() binds to the calling thread's looper, and the 1 ms delay pushes
				// thermostatView.update() behind the current call stack, so it runs after
				// updateInterface() and after the interface wiring in onViewCreated.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						thermostatView.update();
					}
				}, 1);
				updateInterface();
			}
		}
	}

	/**
	 * Maps each mode control's status onto its button. ACTIVE: button opaque and visible, marker
	 * shown. ENABLED: button opaque and visible, marker hidden. NOT_AVAILABLE: both hidden. Any
	 * other status: button dimmed to 0.4, marker hidden. Null: dimmed, marker hidden. Click
	 * listeners are attached again on every call, replacing the previous ones.
	 */
	private void updateInterface()
	{
		// Each control is looked up twice, once for the null test and once to read its status.
		if (room.getControl(HUJA100ThermostatDataControlsID.MODE_MANUAL) != null)
		{
			statusModeManual = room.getControl(HUJA100ThermostatDataControlsID.MODE_MANUAL).status;
		}

		if (room.getControl(HUJA100ThermostatDataControlsID.MODE_SCHEDULED) != null)
		{
			statusModeSchedule = room.getControl(HUJA100ThermostatDataControlsID.MODE_SCHEDULED).status;
		}

		if (room.getControl(HUJA100ThermostatDataControlsID.MODE_STANDBY) != null)
		{
			statusModePowerOff = room.getControl(HUJA100ThermostatDataControlsID.MODE_STANDBY).status;
		}

		if (statusModeManual != null)
		{
			switch (statusModeManual)
			{
				case ACTIVE:
					btnModeManual.setVisibility(View.VISIBLE);
					btnModeManual.setAlpha(1f);
					imgModeManualSelected.setAlpha(1f);
					imgModeManualSelected.setVisibility(View.VISIBLE);
					break;
				case ENABLED:
					btnModeManual.setVisibility(View.VISIBLE);
					btnModeManual.setAlpha(1f);
					imgModeManualSelected.setVisibility(View.INVISIBLE);
					break;
				case NOT_AVAILABLE:
					btnModeManual.setVisibility(View.INVISIBLE);
					imgModeManualSelected.setVisibility(View.INVISIBLE);
					break;
				// Only alpha changes here, so a button hidden earlier by NOT_AVAILABLE stays
				// invisible after moving to any other status.
				default:
					btnModeManual.setAlpha(0.4f);
					imgModeManualSelected.setVisibility(View.INVISIBLE);
					break;
			}
		}
		else
		{
			btnModeManual.setAlpha(0.4f);
			imgModeManualSelected.setVisibility(View.INVISIBLE);
			// The marker's alpha is also zeroed, so a later click's 200 ms fade starts from
			// transparent.
			imgModeManualSelected.setAlpha(0.f);
		}

		if (statusModeSchedule != null)
		{
			switch (statusModeSchedule)
			{
				case ACTIVE:
					btnModeSchedule.setVisibility(View.VISIBLE);
					btnModeSchedule.setAlpha(1f);
					imgModeScheduleSelected.setAlpha(1f);
					imgModeScheduleSelected.setVisibility(View.VISIBLE);
					break;
				case ENABLED:
					btnModeSchedule.setVisibility(View.VISIBLE);
					btnModeSchedule.setAlpha(1f);
					imgModeScheduleSelected.setVisibility(View.INVISIBLE);
					break;
				case NOT_AVAILABLE:
					btnModeSchedule.setVisibility(View.INVISIBLE);
					imgModeScheduleSelected.setVisibility(View.INVISIBLE);
					break;
				default:
					btnModeSchedule.setAlpha(0.4f);
					imgModeScheduleSelected.setVisibility(View.INVISIBLE);
					break;
			}
		}
		else
		{
			btnModeSchedule.setAlpha(0.4f);
			imgModeScheduleSelected.setVisibility(View.INVISIBLE);
			imgModeScheduleSelected.setAlpha(0.f);
		}

		if (statusModePowerOff != null)
		{
			switch (statusModePowerOff)
			{
				case ACTIVE:
					btnModePowerOff.setVisibility(View.VISIBLE);
					btnModePowerOff.setAlpha(1f);
					imgModePowerOffSelected.setAlpha(1f);
					imgModePowerOffSelected.setVisibility(View.VISIBLE);
					break;
				case ENABLED:
					btnModePowerOff.setVisibility(View.VISIBLE);
					btnModePowerOff.setAlpha(1f);
					imgModePowerOffSelected.setVisibility(View.INVISIBLE);
					break;
				case NOT_AVAILABLE:
					btnModePowerOff.setVisibility(View.INVISIBLE);
					imgModePowerOffSelected.setVisibility(View.INVISIBLE);
					break;
				default:
					btnModePowerOff.setAlpha(0.4f);
					imgModePowerOffSelected.setVisibility(View.INVISIBLE);
					break;
			}
		}
		else
		{
			btnModePowerOff.setAlpha(0.4f);
			imgModePowerOffSelected.setVisibility(View.INVISIBLE);
		}


		// Every mode listener first toasts the control's non-blank message whatever its status, so
		// a dimmed button still explains itself; only ENABLED or ACTIVE go on to send a command.
		btnModeManual.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (room.getControl(HUJA100ThermostatDataControlsID.MODE_MANUAL) != null)
				{
					String message = room.getControl(HUJA100ThermostatDataControlsID.MODE_MANUAL).message;
					if (message != null && !message.trim().isEmpty())
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
				// The room's in-memory summary mode is set before the status check below.
				room.setSummaryMode(HUJA100ThermostatDataSummaryMode.TEMPORARY_MANUAL);

				// Fades in this marker over 200 ms, hides the other two, shows the manual mode in
				// the view, then saves and sends "manual".
				if (statusModeManual!=null && (statusModeManual.equals(HeatingUnitDataControlsStatus.ENABLED) || statusModeManual.equals(HeatingUnitDataControlsStatus.ACTIVE)))
				{
					imgModeManualSelected.setVisibility(View.VISIBLE);
					imgModeManualSelected.animate().alpha(1f).setDuration(200).start();
					thermostatView.setCurrentMode(new ThermostatMode(R.drawable.icon_mode_manual, getString(R.string.devices_detail_heating_mode_manual), false));

					thermostatView.activateButton();

					imgModePowerOffSelected.setVisibility(View.INVISIBLE);
					imgModePowerOffSelected.animate().alpha(0f).setDuration(200).start();
					imgModeScheduleSelected.setVisibility(View.INVISIBLE);
					imgModeScheduleSelected.animate().alpha(0f).setDuration(200).start();

					saveRoomMode("manual");
				}
			}
		});
		btnModeSchedule.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (room.getControl(HUJA100ThermostatDataControlsID.MODE_SCHEDULED) != null)
				{
					String message = room.getControl(HUJA100ThermostatDataControlsID.MODE_SCHEDULED).message;
					if (message != null && !message.trim().isEmpty())
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
				room.setSummaryMode(HUJA100ThermostatDataSummaryMode.SCHEDULED);

				// Same flow as manual, but the mode shown in the view is built with programActive
				// true.
				if (statusModeSchedule!=null && (statusModeSchedule.equals(HeatingUnitDataControlsStatus.ENABLED) || statusModeSchedule.equals(HeatingUnitDataControlsStatus.ACTIVE)))
				{
					imgModeScheduleSelected.setVisibility(View.VISIBLE);
					imgModeScheduleSelected.animate().alpha(1f).setDuration(200).start();
					thermostatView.setCurrentMode(new ThermostatMode(R.drawable.icon_mode_scheduled, getString(R.string.devices_detail_heating_mode_scheduled), true));

					thermostatView.activateButton();

					imgModeManualSelected.setVisibility(View.INVISIBLE);
					imgModeManualSelected.animate().alpha(0f).setDuration(200).start();
					imgModePowerOffSelected.setVisibility(View.INVISIBLE);
					imgModePowerOffSelected.animate().alpha(0f).setDuration(200).start();

					saveRoomMode("scheduled");
				}
			}
		});
		btnModePowerOff.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (room.getControl(HUJA100ThermostatDataControlsID.MODE_STANDBY) != null)
				{
					String message = room.getControl(HUJA100ThermostatDataControlsID.MODE_STANDBY).message;
					if (message != null && !message.trim().isEmpty())
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
				// Standby does not set the summary mode here; saveRoomMode sets it from the string
				// "standby".
				if (statusModePowerOff!=null && (statusModePowerOff.equals(HeatingUnitDataControlsStatus.ENABLED) || statusModePowerOff.equals(HeatingUnitDataControlsStatus.ACTIVE)))
				{
					imgModePowerOffSelected.setVisibility(View.VISIBLE);
					imgModePowerOffSelected.animate().alpha(1f).setDuration(200).start();
					thermostatView.setCurrentMode(new ThermostatMode(R.drawable.icon_mode_standby, getString(R.string.devices_detail_heating_mode_poweroff), false));

					// Unlike the other two modes, standby calls deactivateButton on the view.
					thermostatView.deactivateButton();

					imgModeManualSelected.setVisibility(View.INVISIBLE);
					imgModeManualSelected.animate().alpha(0f).setDuration(200).start();
					imgModeScheduleSelected.setVisibility(View.INVISIBLE);
					imgModeScheduleSelected.animate().alpha(0f).setDuration(200).start();

					saveRoomMode("standby");
				}
			}
		});
	};

	/**
	 * Builds one indicator per program temperature that is non-null and within [min, max], in the
	 * order economy, comfort, extra comfort. With min 5, max 30 and values 18, 21 and 35, only
	 * economy and comfort are returned. An empty result becomes null.
	 */
	@Override
	public List<Indicator> getIndicators()
	{
		List<Indicator> programs = new ArrayList<Indicator>();

		if (getProgramEconomyTemperature() != null)
		{
			if (getProgramEconomyTemperature() >= getMinTemperature() &&
				getProgramEconomyTemperature() <= getMaxTemperature())
			{
				Indicator ind = new Indicator();
				ind.setName(Indicator.IndicatorEnum.Economy);
				ind.setIcon(R.drawable.icon_control_mode_thermostat_economy);
				ind.setTemperature(getProgramEconomyTemperature());
				programs.add(ind);
			}
		}

		if (getProgramComfortTemperature() != null)
		{
			if (getProgramComfortTemperature() >= getMinTemperature() &&
				getProgramComfortTemperature() <= getMaxTemperature())
			{
				Indicator ind = new Indicator();
				ind.setName(Indicator.IndicatorEnum.Comfort);
				ind.setIcon(R.drawable.icon_control_mode_thermostat_comfort);
				ind.setTemperature(getProgramComfortTemperature());
				programs.add(ind);
			}
		}

		if (getProgramExtraComfortTemperature() != null)
		{
			if (getProgramExtraComfortTemperature() >= getMinTemperature() &&
				getProgramExtraComfortTemperature() <= getMaxTemperature())
			{
				Indicator ind = new Indicator();
				ind.setName(Indicator.IndicatorEnum.Extracomfort);
				ind.setIcon(R.drawable.icon_control_mode_thermostat_extracomfort);
				ind.setTemperature(getProgramExtraComfortTemperature());
				programs.add(ind);
			}
		}

		if (programs.size() == 0)
			return null;
		else
			return programs;
	}

	/**
	 * Reads the slider's min. It returns 0 when there is no room or no temperature control, or
	 * when the read throws IllegalStateException. The cast assumes the control's properties are a
	 * slider number; any other type throws an uncaught ClassCastException.
	 */
	@Override
	public float getMinTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$min();
			}
			catch (IllegalStateException e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * Reads the slider's max, with the same fallbacks and cast as getMinTemperature.
	 */
	@Override
	public float getMaxTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$max();
			}
			catch (IllegalStateException e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * Slider step, with the same fallbacks; 0 is returned when no control exists.
	 */
	@Override
	public float getStep()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$step();
			}
			catch (IllegalStateException e)
			{
				return 0;
			}
		return 0;
	}

	@Override
	public String getUnit()
	{
		// Only the degree sign is returned; the unit string used by the graph comes from
		// getUnits().
		return "\u00B0";
	}

	/**
	 * Empty string rather than null when no room has arrived yet.
	 */
	@Override
	public String getThermostatName()
	{
		if (room == null)
			return "";
		else
			return room.title;
	}

	/**
	 * The program temperatures return null rather than 0 on any failure, so getIndicators can drop
	 * a missing program instead of placing it at 0°.
	 */
	@Override
	public Float getProgramEconomyTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$program_economy_value();
			}
			catch (IllegalStateException e)
			{
				return null;
			}
		return null;
	}

	@Override
	public Float getProgramComfortTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$program_comfort_value();
			}
			catch (IllegalStateException e)
			{
				return null;
			}
		return null;
	}

	@Override
	public Float getProgramExtraComfortTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$program_extracomfort_value();
			}
			catch (IllegalStateException e)
			{
				return null;
			}
		return null;
	}

	/**
	 * A new set temperature from the view goes straight to Realm and the pager through
	 * saveRoomTemperature.
	 */
	@Override
	public void temperatureChanged(float newTemperature)
	{
		saveRoomTemperature(newTemperature);
	}

	/**
	 * Reads current_value, the measured temperature, while getCurrentSetTemperature reads value,
	 * the target that saveToDb overwrites.
	 */
	@Override
	public float getCurrentTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$current_value();
			}
			catch (IllegalStateException e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * Returns the units of the first control in room.data.controls whose properties are a slider
	 * number, or null if there is none. Every control is cast to HUJA100ThermostatDataControls.
	 * The method needs a non-null room and is reached only from showGraph.
	 */
	private String getUnits()
	{
		for (Object control : room.data.controls.values().toArray())
		{
			HeatingUnitDataControlsExtendedProperties controlProperties = ((HUJA100ThermostatDataControls) control).getProperties();
			if (controlProperties instanceof HeatingUnitDataControlsExtendedPropertiesSliderNumber)
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) controlProperties).realmGet$units();
			}
		}
		return null;
	}

	/**
	 * Opens the graph screen for this room as a thermometer segment, with the device, the units
	 * and the pager's full segment list. It needs room, pager and the host's device to be
	 * non-null. The Serializable cast needs the pager's list implementation to be serializable.
	 */
	@Override
	public void showGraph()
	{
		Segment segment = new Segment();
		segment.serverId = room.id;
		segment.name = room.title;
		segment.type = Segment.SegmentType.thermometer;
		segment.deviceId = getDevice().serverId;

		String units = this.getUnits();

		// List of segments
		List<Segment> segments = pager.getSegments();

		// Start graph
		startActivity(
			new Intent(getContext(), GraphActivity.class)
				.putExtra("units", units)
				.putExtra("segment", segment)
				.putExtra("device", getDevice())
				.putExtra("segments", (Serializable) segments)
				.putExtra("graphType", GraphFragment.GraphType.thermometer)
		);
	}

	@Override
	public Device getDevice()
	{
		return deviceInterface.getDevice();
	}

	@Override
	public float getCurrentSetTemperature()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) != null)
			try
			{
				return ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).getProperties()).realmGet$value();
			}
			catch (IllegalStateException e)
			{
				return 0;
			}
		return 0;
	}

	/**
	 * Maps the summary's temperature mode to the view's heating state. PG_NOT_ASSIGNED is shown as
	 * BLOCKED, and a missing room or summary shows as DEFAULT.
	 */
	@Override
	public ThermostatViewInterface.Heating getCurrentHeating()
	{
		if (room != null && room.getSummary() != null)
		{
			switch (room.getSummary().temperature_mode)
			{
				case BLOCKED:
					return ThermostatViewInterface.Heating.BLOCKED;
				case HEATING:
					return ThermostatViewInterface.Heating.HEATING;
				case PG_NOT_ASSIGNED:
					return ThermostatViewInterface.Heating.BLOCKED;
				case DEFAULT:
				default:
					return ThermostatViewInterface.Heating.DEFAULT;
			}
		}
		else
		{
			return ThermostatViewInterface.Heating.DEFAULT;
		}
	}

	/**
	 * Locks the parent pager while the user drags. The cast throws if the parent is another
	 * fragment type; with no parent nothing happens.
	 */
	@Override
	public void lockPagerIfExists()
	{
		Ja100ThermostatPagerFragment pager = (Ja100ThermostatPagerFragment) getParentFragment();
		if (pager != null)
		{
			pager.lockPager();
		}
	}

	@Override
	public void unlockPagerIfExists()
	{
		Ja100ThermostatPagerFragment pager = (Ja100ThermostatPagerFragment) getParentFragment();
		if (pager != null)
		{
			pager.unlockPager();
		}
	}

	/**
	 * Derives the icon, title and program flag from the summary's mode and program. MANUAL shows
	 * the program's own icon and title. SCHEDULED keeps the scheduled title with the program's
	 * icon. For example, SCHEDULED with COMFORT gives the comfort icon, the "scheduled" title and
	 * programActive true. A mode not listed here yields drawable 0, an empty title and false.
	 */
	@Override
	public ThermostatMode getCurrentMode()
	{
		if (room != null && room.getSummary() != null)
		{
			int drawable = 0;
			boolean programActive = false;
			String title = "";

			switch (room.getSummary().mode)
			{
				case MANUAL:
					switch (room.getSummary().program)
					{
						case DEFAULT:
							title = getString(R.string.devices_detail_heating_mode_manual);
							drawable = R.drawable.icon_mode_manual;
							break;
						case ECONOMY:
							title = getString(R.string.devices_detail_heating_program_economy);
							drawable = R.drawable.icon_program_economy;
							break;
						case COMFORT:
							title = getString(R.string.devices_detail_heating_program_comfort);
							drawable = R.drawable.icon_program_comfort;
							break;
						case EXTRACOMFORT:
							title = getString(R.string.devices_detail_heating_program_extracomfort);
							drawable = R.drawable.icon_program_extracomfort;
							break;
						// An unlisted manual program keeps the manual icon but leaves the title
						// empty.
						default:
							drawable = R.drawable.icon_mode_manual;
							break;
					}
					break;
				case TEMPORARY_MANUAL:
					title = getString(R.string.devices_detail_heating_mode_temporarymanual);
					drawable = R.drawable.icon_mode_temporary_manual;
					programActive = true;
					break;
				case SCHEDULED:
					title = getString(R.string.devices_detail_heating_mode_scheduled);
					switch (room.getSummary().program)
					{
						case ECONOMY:
							drawable = R.drawable.icon_program_economy;
							break;
						case COMFORT:
							drawable = R.drawable.icon_program_comfort;
							break;
						case EXTRACOMFORT:
							drawable = R.drawable.icon_program_extracomfort;
							break;
						case DEFAULT:
						default:
							drawable = R.drawable.icon_mode_scheduled;
							break;
					}
					programActive = true;
					break;
				case STANDBY:
					drawable = R.drawable.icon_mode_standby;
					programActive = false;
					title = getString(R.string.devices_detail_heating_mode_poweroff);
					break;
			}

			return new ThermostatMode(drawable, title, programActive);
		}

		return null;
	}

	/**
	 * The program enum's toString, or "" when there is no room, summary or program.
	 */
	@Override
	public String getCurrentProgram()
	{
		if (room != null && room.getSummary() != null && room.getSummary().program != null)
		{
			return room.getSummary().program.toString();
		}

		return "";
	}

	/**
	 * Describes the next scheduled program change. It returns null when the fragment is detached,
	 * because getString needs an attached fragment. It returns an all-empty detail when
	 * program_time_ends is 0 or less.
	 */
	@Override
	public ThermostatModeDetail getCurrentDetails()
	{
		if (!isAddedToActivity())
		{
			return null;
		}
		int drawable = 0;
		String title = "";
		String details = "";
		boolean managedBySecurity = false;

		if (room != null && room.getSummary() != null && room.getSummary().program_time_ends > 0)
		{
			// program_time_ends is in seconds and is turned into milliseconds below; for example,
			// 3600 becomes 3,600,000.
			long time = room.getSummary().program_time_ends;
			managedBySecurity = room.getSummary().program_connected_to_alarm_system;
			drawable = R.drawable.icon_status_schedule_next;
			
			if (managedBySecurity)
			{
				details = getString(R.string.devices_detail_heating_status_managedbysecuritysystem);
			}
			else
			{
				details = TextHelper.formatTimeFromNow(time * 1000, 0);
			}

			// A next program of DEFAULT clears the icon and details but keeps the
			// managedBySecurity flag.
			switch (room.getSummary().program_scheduled_next)
			{
				case DEFAULT:
					drawable = 0;
					details = "";
					break;
				case ECONOMY:
					title = getString(R.string.devices_detail_heating_program_economy);
					break;
				case COMFORT:
					title = getString(R.string.devices_detail_heating_program_comfort);
					break;
				case EXTRACOMFORT:
					title = getString(R.string.devices_detail_heating_program_extracomfort);
					break;
			}
		}
		return new ThermostatModeDetail(drawable, title, details, managedBySecurity);
	}

	/**
	 * Economy skips only a null or empty message, while comfort and extra comfort below also skip
	 * a message that is only whitespace.
	 */
	@Override
	public void showMessageEconomy()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_ECONOMY) != null)
		{
			String message = room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_ECONOMY).message;
			if (message != null && !message.equals(""))
				Toast.makeText(getActivity(), room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_ECONOMY).message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void showMessageComfort()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_COMFORT) != null)
		{
			String message = room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_COMFORT).message;
			if (message != null && !message.trim().isEmpty())
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void showMessageExtracomfort()
	{
		if (room != null && room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_EXTRACOMFORT) != null)
		{
			String message = room.getControl(HUJA100ThermostatDataControlsID.PROGRAM_EXTRACOMFORT).message;
			if (message != null && !message.trim().isEmpty())
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public HeatingUnitDataControlsStatus getSliderStatus()
	{
		// Returns null when there is no room or no temperature control.
		if (room == null || room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE) == null)
			return null;
		else
			return room.getControl(HUJA100ThermostatDataControlsID.CONTROL_TEMPERATURE).status;
	}

	/**
	 * time_updated is in seconds and is multiplied into milliseconds for formatting; null when
	 * there is no room.
	 */
	@Override
	public String getTimeUpdatedString()
	{
		if (room == null)
			return null;
		else
			return TextHelper.formatTime(room.time_updated * 1000);
	}

	/**
	 * onControlStart and onControlEnd bracket a user interaction with the thermostat control; see
	 * uiLocked.
	 */
	@Override
	public void onControlStart()
	{
		uiLocked = true;
	}

	@Override
	public void onControlEnd()
	{
		uiLocked = false;
	}

	/**
	 * Lets the view check attachment before calling methods that need resources.
	 */
	@Override
	public boolean isAddedToActivity()
	{
		return isAdded();
	}


	/** ***************************************************************** **/
	/** ************************ DATABASE ACCESS ************************ **/
	/** ***************************************************************** **/

	private void saveRoomMode(String newMode)
	{
		// Builds
		// {"device":{"id":tstatsId,"type":"ja100-thermostat","control":[{"room_id":id,"mode":newMode}]}}.
		// If building fails, for example because no pager is set, the method logs, toasts and
		// returns without touching any state.
		JsonObject controlJson = new JsonObject();
		try
		{
			JsonObject deviceJson = new JsonObject();
			deviceJson.addProperty("id", pager.getTstatsId());
			deviceJson.addProperty("type", "ja100-thermostat");

			JsonArray controls = new JsonArray();
			JsonObject rooms = new JsonObject();
			rooms.addProperty("room_id", room.id);
			rooms.addProperty("mode", newMode);
			controls.add(rooms);

			deviceJson.add("control", controls);
			controlJson.add("device", deviceJson);
		}
		catch (Exception e)
		{
			Log.e(TAG, "saveRoomMode", e);
			Toast.makeText(getActivity(), getString(R.string.app_message_error_general), Toast.LENGTH_LONG).show();
			return;
		}
		// The local model, then Realm, are updated before the request is sent, so the UI shows the
		// new mode while the command runs.
		room.data.summary.mode = HUJA100ThermostatDataSummaryMode.fromString(newMode);
		saveToDb(null, newMode);
		setDevice(controlJson.toString());
	}

	/**
	 * Same envelope as saveRoomMode, but it sends the room's current mode plus
	 * {"manual":{"temperature":newValue}}, e.g. {"temperature":21.5}.
	 */
	private void saveRoomTemperature(float newValue)
	{
		JsonObject controlJson = new JsonObject();
		try
		{
			JsonObject deviceJson = new JsonObject();
			deviceJson.addProperty("id", pager.getTstatsId());
			deviceJson.addProperty("type", "ja100-thermostat");

			JsonArray controls = new JsonArray();
			JsonObject rooms = new JsonObject();
			rooms.addProperty("room_id", room.id);
			rooms.addProperty("mode", room.getSummary().mode.toString());

			JsonObject manual = new JsonObject();
			manual.addProperty("temperature", newValue);
			rooms.add("manual", manual);

			controls.add(rooms);

			deviceJson.add("control", controls);
			controlJson.add("device", deviceJson);
		}
		catch (Exception e)
		{
			Log.e(TAG, "", e);
			Toast.makeText(getActivity(), getString(R.string.app_message_error_general), Toast.LENGTH_LONG).show();
			return;
		}
		// Only the temperature goes to Realm here; the mode is left unchanged.
		saveToDb(newValue, null);
		setDevice(controlJson.toString());
	}

	private void saveToDb(Float temperature, String mode)
	{
		// Writes into the first HeatingUnitDevice in the default Realm, locating this room by id.
		// Each write runs in its own transaction, and the instance is closed at the end.
		Realm realm = Realm.getDefaultInstance();
		RealmResults<HeatingUnitDevice> devices = realm.where(HeatingUnitDevice.class).findAll();
		if (temperature != null)
		{
			// The temperature branch checks that a device exists; the mode branch below indexes
			// the first device without that check.
			if (devices.size() > 0)
			{
				RealmList<HeatingUnitDataControls> controls = devices.get(0).getRoomByID(room.id).realmGet$data().realmGet$controls();
				for (HeatingUnitDataControls dataControls : controls)
				{
					// Only the first control whose type parses to CONTROL_SLIDER_NUMBER gets the
					// new value; the loop stops there.
					if (HeatingUnitHRVDataControlsType.fromString(dataControls.realmGet$type()) == HeatingUnitHRVDataControlsType.CONTROL_SLIDER_NUMBER)
					{
						realm.beginTransaction();
						dataControls.realmGet$extended_properties_type_slider_number().realmSet$value(temperature);
						realm.commitTransaction();
						break;
					}
				}
			}
		}

		if (mode != null)
		{
			realm.beginTransaction();
			devices.get(0).getRoomByID(room.id).realmGet$data().realmGet$summary().realmSet$mode(mode);
			realm.commitTransaction();
		}
		
		realm.close();
	}

	private void setDevice(String data)
	{
		// The overlay is shown at once, and the room is marked busy in memory and in Realm, so
		// updates arriving while the command runs keep the overlay. Clearing uiLocked lets the
		// next update refresh the view.
		showWaitFragment();
		setStatusBusy();
		uiLocked = false;
		pager.setThermostatDevice(data, room.id);
	}

	private void setStatusBusy()
	{
		// isBusy() stays true until update() receives a room with a different status.
		room.status = "busy";
		Realm realm = Realm.getDefaultInstance();
		RealmResults<HeatingUnitDevice> devices = realm.where(HeatingUnitDevice.class).findAll();
		realm.beginTransaction();
		devices.get(0).getRoomByID(room.id).realmSet$status("busy");
		realm.commitTransaction();
		realm.close();
	}


	/** ***************************************************************** **/
	/** ********************** WAIT DIALOG (LOADER) *********************** **/
	/** ***************************************************************** **/

	private void showWaitFragment()
	{
		// Null until onCreateView runs, which update() may precede.
		if (waitDialogContainer != null)
		{
			waitDialogContainer.setVisibility(View.VISIBLE);
		}
	}

	private void dismissWaitFragment()
	{
		if (waitDialogContainer != null)
		{
			waitDialogContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called before any mode change, temperature change or graph request, since all of
	 * them use pager.
	 */
	public void setPager(Ja100ThermostatPagerFragment pager)
	{
		this.pager = pager;
	}

	public boolean isBusy()
	{
		// Case-insensitive match of "busy"; a null room or status counts as not busy.
		return room != null && room.status != null && room.status.equalsIgnoreCase("busy");
	}


}
