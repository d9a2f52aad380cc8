/*
 * Shows a device's thermometers as rows: plain thermometers go in one list, and thermometers with
 * a pg go in another, each with a seekbar for choosing a target temperature. update either
 * rebuilds every view, when the number of rows no longer matches the list, or refreshes the values
 * in place; it does nothing while a seekbar holds uiLocked. Releasing a seekbar stores that bar
 * and its thermometer in fields and starts a 2 s timer. When the timer finishes, setDevice builds
 * the JSON command, marks the thermometer busy, writes the value to Realm and passes the JSON to
 * the pager. setPager must be called before any send or row click, and the host activity must
 * implement DeviceInterface.
 */
package cz.talsazo.myjablotron.fragments.ja100;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.HUJA100ThermometerThermometers;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerControls;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerDevice;
import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerThermometers;
import cz.talsazo.myjablotron.view.PgThermometerSeekBar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class Ja100ThermometerFragment extends Fragment {

	public static final String TAG = "Ja100ThermometerFrag";
	private TextView textThermometers, textTemperature, textPgThermometers;
	private LinearLayout thermometersLayout, pgsLayout;
	private DeviceInterface deviceInterface;
	/**
	 * Fallback range start and step, used by temperatureProgress only when a thermometer has no
	 * extended_properties.
	 */
	float minValue = -10;
	float step= (float) 0.5;
	private List<HUJA100ThermometerThermometers> thermometers;
	private PgThermometerSeekBar bar;
	private RelativeLayout pgsLayoutRelative;
	float tolerance;
	/**
	 * Set to true by onStartUnlocking and to false by onCancel; while it is true, update only
	 * stores the new list and returns, so a seekbar being handled is not overwritten.
	 */
	private boolean uiLocked;
	private String unitsDefault= "°C";
	/**
	 * timeOffset is passed to every TextHelper.formatTime call and stays 0 in this class.
	 */
	private long timeOffset= 0, lastTimeSetting = 0;
	private Ja100ThermostatPagerFragment pager;
	/**
	 * Filled in createThermometers with one entry per thermometer, pg or plain, in list order, so
	 * index i in update refers to the same row as thermometers.get(i).
	 */
	private List<TextView> listItemThermoTime, listItemThermoValue;
	private List<ImageView> listImgBurning;
	/**
	 * The thermometer of the last released seekbar or last clicked row; the timer, setDevice,
	 * getUnits and the click listener all read this shared field.
	 */
	private HUJA100ThermometerThermometers thermometer;
	/**
	 * One loader per pg thermometer, tagged with its id; plain thermometers have none.
	 */
	private List<FrameLayout> loaders;
	private RelativeLayout hintLayout;
	/**
	 * Holds only the seekbars of pg thermometers, searched by id in getSeekBarById.
	 */
	private List<PgThermometerSeekBar> seekbars;
	/**
	 * True from onStopTouch until the timer fires, so onStartUnlocking knows a value is still
	 * waiting to be sent.
	 */
	private boolean sendPending;

	/**
	 * Sends the chosen temperature 2 seconds after the user releases the thumb. This matches the
	 * 2000 ms thumb counter started in onStopTouch. Touching down again cancels the timer, so only
	 * the final position is sent. Touching a different seekbar sends the pending value at once.
	 */
	private CountDownTimer timer=new CountDownTimer(2000,2000){
		@Override
		public void onTick(long l) {
		}

		@Override
		public void onFinish() {
			sendPending= false;
			// Uses the bar and thermometer stored by onStopTouch, not whichever seekbar is touched
			// now.
			setDevice(thermometer.id,temperatureProgress(bar.getProgress(),thermometer));
            // Needed when onFinish is called directly from onStartUnlocking: it stops the
            // still-running countdown so the same value is not sent a second time.
            this.cancel();
            bar.reset();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lists are created here so that createThermometers can clear them and not allocate
		// them again.
		View view= inflater.inflate(R.layout.fragment_thermometer_ja100, container, false);
		tolerance = Utils.convertDpToPx(getContext(), 10);
		textThermometers= view.findViewById(R.id.textThermometers);

		//pg items
		pgsLayoutRelative = view.findViewById(R.id.pgsLayoutRelative);
		textPgThermometers= view.findViewById(R.id.textPgThermometers);
		// Both headers start hidden; createThermometers shows the pg header when a pg thermometer
		// exists, and the plain header only when both kinds exist.
		textThermometers.setVisibility(View.GONE);
		textPgThermometers.setVisibility(View.GONE);

		thermometersLayout= view.findViewById(R.id.thermometersLayout);
		pgsLayout= view.findViewById(R.id.pgsLayout);

		hintLayout =view.findViewById(R.id.hintLayout);
		textTemperature= view.findViewById(R.id.textTemperature);

		seekbars =new ArrayList<>();
		loaders= new ArrayList<>();

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// update may have been called before the view existed; it stored the list and returned
		// because getView was null, so the stored list is applied now.
		update(thermometers);
	}
	/**
	 * Create single thermometers in a list
	 */
	private void createThermometers() {

		// Rebuilds everything from scratch, so all views and lists built earlier are discarded
		// first.
		thermometersLayout.removeAllViews();
		pgsLayout.removeAllViews();
		seekbars.clear();
		loaders.clear();
		listItemThermoTime= new ArrayList<>();
		listItemThermoValue= new ArrayList<>();
		listImgBurning= new ArrayList<>();

		LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean createdPG= false, createdThermometers= false;

        // Each pg thermometer adds two children to pgsLayout, its row and its seekbar view, while
        // each plain thermometer adds one row to thermometersLayout; update relies on this when it
        // counts rows.
        for (HUJA100ThermometerThermometers thermometer: thermometers) {
            View thermoLayout = inflater.inflate(R.layout.item_device_thermo, null);

			// Only plain rows get the 3 dp top and bottom margins.
			if(thermometer.pg== null){
				LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int)Utils.convertDpToPx(getContext(),3),0, (int)Utils.convertDpToPx(getContext(),3));
				thermoLayout.setLayoutParams(params);
			}

            TextView textName = thermoLayout.findViewById(R.id.itemThermoName);
            TextView textUnit = thermoLayout.findViewById(R.id.itemThermoUnit);
            TextView textTime = thermoLayout.findViewById(R.id.itemThermoTime);
            TextView textValue = thermoLayout.findViewById(R.id.itemThermoValue);
            ImageView imgBurning= thermoLayout.findViewById(R.id.imgBurning);


            //Arrow for thermometer item
            if(thermometer.permission.realmGet$view_chart()) {
                ImageView imgArrow;
                imgArrow= thermoLayout.findViewById(R.id.itemThermoArrow);
                imgArrow.setVisibility(View.VISIBLE);
			}else{
                ImageView imgArrow;
                imgArrow= thermoLayout.findViewById(R.id.itemThermoArrow);
                imgArrow.setVisibility(View.INVISIBLE);
			}

			// Added for every thermometer before branching, which keeps these lists aligned with
			// the thermometer list.
			listItemThermoTime.add(textTime);
			listItemThermoValue.add(textValue);
			listImgBurning.add(imgBurning);

            if(thermometer.pg != null){
                createdPG= true;

                textPgThermometers.setVisibility(View.VISIBLE);
                textName.setText(String.valueOf(thermometer.title));
                thermoLayout.setOnClickListener(clickListener);
                thermoLayout.setTag(thermometer.id);
                // last_updated is multiplied by 1000, turning seconds into the milliseconds
                // formatTime receives.
                textTime.setText(TextHelper.formatTime(thermometer.last_updated * 1000L, timeOffset));

                if(thermometer.controls != null && thermometer.controls.get(0) != null && thermometer.controls.get(0).extended_properties != null) {
					textUnit.setText(String.valueOf(thermometer.controls.get(0).extended_properties.units));
				}

				// The burning icon is shown only when the pg object is still valid and its status
				// is "on".
				if(thermometer.pg.isValid() && thermometer.pg.realmGet$status().equals("on")){
					imgBurning.setVisibility(View.VISIBLE);
				}else{
					imgBurning.setVisibility(View.INVISIBLE);
				}

				textValue.setText(String.valueOf(thermometer.temperature));
                pgsLayout.addView(thermoLayout);

                //Seekbar for single thermometer item
                View pgThermometer= inflater.inflate(R.layout.pg_thermometer, null);

                TextView textMinValue= pgThermometer.findViewById(R.id.textMinValue);
				textMinValue.setText(String.format("%s%s",String.valueOf(thermometer.controls.get(0).extended_properties.min),thermometer.controls.get(0).extended_properties.units));
				TextView textMaxValue= pgThermometer.findViewById(R.id.textMaxValue);
				textMaxValue.setText(String.format("%s%s",String.valueOf(thermometer.controls.get(0).extended_properties.max),thermometer.controls.get(0).extended_properties.units));

				PgThermometerSeekBar pgThermometerSeekBar= pgThermometer.findViewById(R.id.bar);
				pgThermometerSeekBar.setSeekBarId(thermometer.id);
				// The seekbar is enabled only when the control status matches ENABLED, ignoring
				// case; otherwise it is disabled and dimmed to 40% opacity.
				if(thermometer.controls!=null&&thermometer.controls.get(0)!=null) {
					if (thermometer.controls.get(0).status != null)
						if (thermometer.controls.get(0).status.equalsIgnoreCase(HeatingUnitDataControlsStatus.ENABLED.toString())) {
							pgThermometerSeekBar.setEnabled(true);
							pgThermometerSeekBar.setAlpha(1f);
						} else {
							pgThermometerSeekBar.setEnabled(false);
							pgThermometerSeekBar.setAlpha(0.4f);
						}
					if (thermometer.controls.get(0).extended_properties != null)
						pgThermometerSeekBar.setStep(thermometer.controls.get(0).extended_properties.step);
				}
				seekbars.add(pgThermometerSeekBar);
                FrameLayout layoutProgress= pgThermometer.findViewById(R.id.waitDialogContainer);	
                layoutProgress.setTag(thermometer.id); //Adding id of thermometer to know which device status is `busy`
				loaders.add(layoutProgress);

                // Callbacks of the custom seekbar for step changes, touches and the unlock
                // gesture; the standard SeekBar listener is set separately below.
                pgThermometerSeekBar.setThermometerSeekBarListener(new PgThermometerSeekBar.ThermometerSeekBarListener() {
					@Override
					public void onProgressChangedByStep(PgThermometerSeekBar view, int progress) {
						// Each step change shows the converted value both on the bar and in the
						// large temperature text.
						float temp=temperatureProgress(progress,thermometer);
						pgThermometerSeekBar.setText(String.valueOf(temp)+thermometer.controls.get(0).extended_properties.units);
						textTemperature.setText(String.format("%s%s",String.valueOf(temp),thermometer.controls.get(0).extended_properties.units));
					}

					@Override
					public void onTouchDownAction(PgThermometerSeekBar bar, MotionEvent event) {
                        // A new touch cancels the pending send and the thumb countdown, so the 2 s
                        // wait starts again on release.
                        timer.cancel();
                        pgThermometerSeekBar.stopThumbCounter();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Places the hint 60 dp above the seekbar view, at the thumb position plus
						// half the bar height; duration 0 makes it jump there before fading in.
						hintLayout.animate().y(pgThermometer.getY() - convertDpToPx(60)).x(pgThermometerSeekBar.thumbX+(pgThermometerSeekBar.getHeight()/2)).setDuration(0).start();
						hintLayout.setVisibility(View.VISIBLE);
						hintLayout.bringToFront();
						hintLayout.animate().alpha(1).setDuration(200).start();
					}

					@Override
					public void onStopTrackingTouch(PgThermometerSeekBar bar) {
					        onStopTouch(bar,thermometer);
					}

					@Override
					public void onCancel() {
						// Cancelling the unlock releases the lock, so update may refresh the views
						// again.
						uiLocked= false;
					}

					@Override
					public void onStartUnlocking() {
						// Unlocking another seekbar sends the pending value of the last one at once.
						if(sendPending && Ja100ThermometerFragment.this.bar != pgThermometerSeekBar)
							timer.onFinish();
						// Locks update while this seekbar is unlocked, so incoming data cannot
						// reset its progress.
						uiLocked= true;
					}
				});

				// onProgressChanged also runs when update calls setProgress, so server refreshes
				// move the hint and change textTemperature too.
				pgThermometerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
						float temp = temperatureProgress(i,thermometer);
						pgThermometerSeekBar.setText(String.valueOf(temp)+thermometer.controls.get(0).extended_properties.units);
						hintLayout.animate().y(pgThermometer.getY() - convertDpToPx(60)).x(pgThermometerSeekBar.thumbX+(pgThermometerSeekBar.getHeight()/2)).setDuration(0).start();
						textTemperature.setText(String.format("%s%s",String.valueOf(temp),thermometer.controls.get(0).extended_properties.units));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						hintLayout.setVisibility(View.VISIBLE);
						hintLayout.bringToFront();
						hintLayout.animate().alpha(1).setDuration(200).start();
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
                        // Both listeners call onStopTouch on release; each call stores the bar and
                        // thermometer again and restarts the timer.
                        onStopTouch(pgThermometerSeekBar,thermometer);
					}
				});
				// The number of seekbar steps is the range divided by step, cast to int after
				// dividing. For example, min 5, max 35 and step 0.5 give 30 / 0.5 =
				// 60.
				pgThermometerSeekBar.setMax((int)((thermometer.controls.get(0).extended_properties.max - thermometer.controls.get(0).extended_properties.min)/ thermometer.controls.get(0).extended_properties.step));
				// Starting position from the current value; for example, value 21.5 with min 5 and
				// step 0.5 gives (21.5 - 5) / 0.5 = 33.
				pgThermometerSeekBar.setProgress((int)((thermometer.controls.get(0).extended_properties.value - thermometer.controls.get(0).extended_properties.min)/ thermometer.controls.get(0).extended_properties.step));
				pgsLayout.addView(pgThermometer);
            }else{
                // Plain thermometers get no seekbar and no loader, only a row with name, time,
                // value and unit.
                createdThermometers= true;

				//If its not a PG thermometer, hide the burning symbol
                imgBurning.setVisibility(View.INVISIBLE);

				textName.setText(String.valueOf(thermometer.title));
                textTime.setText(TextHelper.formatTime(thermometer.last_updated * 1000L, timeOffset));
                //Setting unit of temperature
                if(thermometer.controls != null )
                    if(thermometer.controls.get(0)!= null){
                        if(thermometer.controls.get(0).extended_properties !=null)
							textUnit.setText(String.valueOf(thermometer.controls.get(0).extended_properties.units));
                        else
                            textUnit.setText(unitsDefault);
					}
                    else
                        textUnit.setText(unitsDefault);

				else
					textUnit.setText(unitsDefault);


                textValue.setText(String.valueOf(thermometer.temperature));
				thermoLayout.setOnClickListener(clickListener);
				thermoLayout.setTag(thermometer.id);
				thermometersLayout.addView(thermoLayout);
			}
			// For plain thermometers there is no loader with this id, so the call returns without
			// doing anything.
			setProgressVisibility(thermometer.id,thermometer.status);
        }

        // With both kinds, the plain header separates the two lists; with no pg thermometer, the
        // whole pg section is hidden.
        if(createdPG && createdThermometers){
        	textThermometers.setVisibility(View.VISIBLE);
		}else if(!createdPG){
        	pgsLayoutRelative.setVisibility(View.GONE);
        	
		}
	}

	/**
	 * Update values of thermometers in a list
	 * @param thermometers list of all thermometers
	 */
	public void update( List<HUJA100ThermometerThermometers> thermometers){
		// The list is stored before the early return, so onViewCreated or a later call can apply
		// the newest data.
		this.thermometers= thermometers;
		if(thermometers == null || uiLocked || getView()==null){
		    return;
        }

        // Pg thermometers are counted as half of pgsLayout's children; for example, 2 plain and 3
        // pg thermometers give 2 + 6 / 2 = 5, so a list of 5 is refreshed in place.
        int layoutCount= thermometersLayout.getChildCount()+(pgsLayout.getChildCount()/2);

        if(thermometers.size()!= layoutCount){
			// A different count means thermometers were added or removed, so the index-aligned
			// lists cannot be reused and everything is rebuilt.
			createThermometers();
			return;
        }

        // In-place refresh assumes the list keeps the same order as when the views were built,
        // because the row lists are matched by index.
        for(int i= 0; i<thermometers.size(); i++){
            if(thermometers.get(i) != null){

            if(listItemThermoValue != null && listItemThermoValue.size()>i && listItemThermoValue.get(i)!= null)
                listItemThermoValue.get(i).setText(String.valueOf(thermometers.get(i).temperature));

            // Returns null for plain thermometers, so only pg thermometers get their seekbar moved
            // to the server value.
            PgThermometerSeekBar seekBar= getSeekBarById(thermometers.get(i).id);

            if(seekBar != null){
				if(thermometers.get(i).controls!=null&&thermometers.get(i).controls.get(0)!=null && thermometers.get(i).controls.get(0).extended_properties!=null)
					seekBar.setProgress((int)((thermometers.get(i).controls.get(0).extended_properties.value - thermometers.get(i).controls.get(0).extended_properties.min)/ thermometers.get(i).controls.get(0).extended_properties.step));
            }
            // The icon is shown only for a valid pg whose status is "on"; every other case hides
            // it.
            if(listImgBurning!= null && listImgBurning.size()>0){
				if(thermometers.get(i).pg != null && thermometers.get(i).pg.isValid()) {
					if (thermometers.get(i).pg.realmGet$status() != null && thermometers.get(i).pg.realmGet$status().equals("on"))
						listImgBurning.get(i).setVisibility(View.VISIBLE);
					else
						listImgBurning.get(i).setVisibility(View.INVISIBLE);
				}
				else
					listImgBurning.get(i).setVisibility(View.INVISIBLE);
			}else{
            	listImgBurning.get(i).setVisibility(View.INVISIBLE);

			}
            }

            if(listItemThermoTime!= null && listItemThermoTime.size()>0)
            	listItemThermoTime.get(i).setText(TextHelper.formatTime(thermometers.get(i).last_updated* 1000L, timeOffset));


			// Shows or hides the loader of a pg thermometer according to whether its status is
			// "busy".
			setProgressVisibility(thermometers.get(i).id,thermometers.get(i).status);

        }
	}

	/**
	 * Click listener for transfer to Graph Activity after thermometer choice
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {

				 // Finds the clicked thermometer through the id stored in the row's tag and stores
				 // it in the shared field; if no id matches, the field keeps its earlier value.
				 for(HUJA100ThermometerThermometers thermometers: thermometers){
					 if(thermometers.id.equals(v.getTag())) {
						 thermometer = thermometers;
						 break;
					 }
				 }

				 //do not go to graph when thermometer declares no right to view chart
				 if ((thermometer != null&&thermometer.permission!= null&&thermometer.permission.isValid()&&!thermometer.permission.realmGet$view_chart()))
				 	return;

	         	// The segment describes the clicked thermometer: its server id, the parent
	         	// device's server id, the thermometer type and its title.
	         	Segment segment= new Segment();
	         	segment.serverId= v.getTag().toString();
         		segment.deviceId= deviceInterface.getDevice().serverId;
         		segment.type= Segment.SegmentType.thermometer;
         		segment.name= getThermometerName(v.getTag().toString());

				// Units come from the thermometer just stored, and may be null.
				String units=  getUnits();

				// All of the pager's segments are passed along, not only the clicked one.
				List<Segment> segments= pager.getSegments();
	         	startActivity(new Intent(getContext(), GraphActivity.class).putExtra("units", units)
		         	.putExtra("segment", segment).putExtra("device", deviceInterface.getDevice())
					.putExtra("segments", (Serializable) segments).putExtra("graphType", GraphFragment.GraphType.thermometer));
	         }
		};

	/**
	 * Get units of temperature
	 * @return String value of units
	 */
	private String getUnits() {
        // Any null along controls, extended_properties or units makes this return null through the
        // caught NullPointerException.
        try{
            return thermometer.controls.get(0).extended_properties.units;
        }catch(NullPointerException e){

            return null;
        }
	}

	/**
	 * Get name of thermometer from list items by id
	 * @param id of thermometer, whose name we want to know
	 * @return string value of thermometer name
	 */
	private String getThermometerName(String id) {
		int len;
		HUJA100ThermometerThermometers thermometers;
		if (this.thermometers != null) {
			len = this.thermometers.size();
			for (int i = 0; i < len; i++) {
				thermometers = this.thermometers.get(i);
				if (thermometers.id.equals(id))
					return thermometers.title;
			}
		}
		// Returned when the list is null or no thermometer has the given id.
		return "...";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity does not implement
		// DeviceInterface.
		deviceInterface= (DeviceInterface)getActivity();

	}

	/**
	 * Linear search by id; returns null when no seekbar has that id, which is the case for every
	 * plain thermometer.
	 */
	private PgThermometerSeekBar getSeekBarById(String id){
		if(seekbars !=null)
			for(int i=0; i<seekbars.size();i++){
				PgThermometerSeekBar seekBar= seekbars.get(i);

				if(seekBar.getSeekBarId().equals(id))
					return seekBar;
			}

		return null;
	}
	/**
	 * Converts a value in dp to pixels
	 * @param value value in dp
	 * @return converted value in pixel
	 */
 	private int convertDpToPx(int value) {

		// Scales by screen density; for example, 60 dp at density 2.0 gives 120 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,this.getResources().getDisplayMetrics());
	}

	/**
	 * Set visibility of progress bar
	 * @param id id of thermometer
	 * @param status status, to decide visibility (VISIBLE if the value is `busy`)
	 */
	private void setProgressVisibility(String id, String status) {
		FrameLayout layout = getProgressViewByID(id);
		if(layout == null){
			return;
		}

		// Only the exact status "busy" shows the loader; null or any other value hides it.
		if(status != null && status.equals("busy")){
			layout.setVisibility(View.VISIBLE);
		}else{
			layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Choose progress bar from list by id
	 * @param id id to choose correct progress bar
	 * @return progress bar whose tag equals the id, or null
	 */
	private FrameLayout getProgressViewByID(String id) {
		// Matches the thermometer id stored as each loader's tag in createThermometers.
		for(FrameLayout progress : loaders){
			if(progress.getTag().equals(id)){
				return progress;
			}
		}
		return null;
	}

	/**
	 * Converts seekbar progress to temperature
	 * @param progress seekbar progress
	 * @param thermometer thermometer whose range and step are used
	 * @return float value of temperature
	 */
	private float temperatureProgress(int progress, HUJA100ThermometerThermometers thermometer){
        float temp;
        // Computes (min*10 + step*10*progress)/10; for example, min 5, step 0.5 and progress 33
        // give (50 + 165) / 10 = 21.5.
        if(thermometer.controls!= null && thermometer.controls.get(0)!= null && thermometer.controls.get(0).extended_properties!=null)
            temp= (thermometer.controls.get(0).extended_properties.min *10 + (thermometer.controls.get(0).extended_properties.step*10)*progress)/10;
        else
            temp= (minValue*10+(step*10)*progress)/10;

        return temp;
	}

	/**
	 * Gather data to the thermometer device, create object out of them and send it
	 * @param id of thermometer
	 * @param temp value of temperature
	 */
	public void setDevice(String id, float temp){
        // Builds
        // {"device":{"id":tmetersId,"thermometers":[{"id":id,"controls":[{"id":"control_temperature","value":temp}]}],"type":"ja100-thermometer"}}.
        JsonObject device= new JsonObject();

		try{
			//Create object and add data to it
            JsonObject obj= new JsonObject();
			obj.addProperty("id",pager.getTmetersId());

			JsonArray thermometersA= new JsonArray();

			JsonObject thermometerO= new JsonObject();
            thermometerO.addProperty("id",id);

			JsonArray controlsA=new JsonArray();

			JsonObject temperatureO= new JsonObject();
			temperatureO.addProperty("id","control_temperature");
			temperatureO.addProperty("value",temp);

			controlsA.add(temperatureO);
            // Gson stores added elements by reference, so properties added to thermometerO or obj
            // after they are placed in their parent still appear in the output.
            thermometersA.add(thermometerO);
			thermometerO.add("controls",controlsA);
			obj.add("thermometers",thermometersA);
			device.add("device",obj);
            obj.addProperty("type", "ja100-thermometer");
		}catch(Exception e){
			// On any failure while building the JSON, the user sees a general error and nothing is
			// marked busy, saved or sent.
			Log.e(TAG, "setDevice", e);
			Toast.makeText(getActivity(), getString(R.string.app_message_error_general), Toast.LENGTH_LONG).show();
			return;
		}

		//Showing progress bar
		this.thermometer.status= "busy";
		setProgressVisibility(this.thermometer.id,this.thermometer.status);

		// Stores the new value and the busy status in Realm before the command goes to the pager.
		saveToDb(id,temp,true);

		pager.setThermometerDevice(device.toString(),this.thermometer.id);
	}

    /**
     * Save new value of temperature to local DB
     * @param id id of thermometer to change
     * @param temp new value of temperature
     * @param isBusy whether to mark the thermometer as busy
     */
	private void saveToDb(String id, float temp,boolean isBusy){
        // Opens the default Realm, looks for the ThermometerDevice whose id equals the pager's
        // thermometer-device id, then for the thermometer with the given id inside it.
        Realm realm= Realm.getDefaultInstance();
        RealmResults<ThermometerDevice> thermometers =realm.where(ThermometerDevice.class).findAll();
        for(int i=0; i<thermometers.size(); i++){
            ThermometerDevice therDevice= thermometers.get(i);
            if(therDevice.getId().equals(pager.getTmetersId())){
                boolean parsed=false;
                for(ThermometerThermometers thermometer:therDevice.realmGet$thermometers()){
                    if(thermometer.realmGet$id().equals(id)){
                        ThermometerControls control= thermometer.realmGet$controls().get(0);
                        // The value and the optional busy status are written in one transaction on
                        // the first control.
                        realm.beginTransaction();
                        control.realmGet$extended_properties().realmSet$value(temp);
						if(isBusy)
                        	thermometer.realmSet$status("busy");
                        realm.commitTransaction();
                        parsed= true;
                        break;
                    }
                }

                // Stops after the first match and closes the Realm on the way out.
                if(parsed){
                    realm.close();
                    return;
                }
            }
        }

        // Reached when no device or thermometer matched; the Realm is still closed.
        realm.close();
    }

    /**
     * Handling end of touch on seekbar
     */
    private void onStopTouch(PgThermometerSeekBar bar, HUJA100ThermometerThermometers thermometer){
        // Fades out the hint and remembers which bar and thermometer the timer must send.
        hintLayout.animate().alpha(0).setDuration(200).start();
        this.bar=bar;
        this.thermometer= thermometer;
        sendPending= true;
        timer.start();
        // Starts the 2000 ms thumb animation together with the timer; the animator listener does
        // nothing on any event.
        bar.startThumbCounter(2000, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {}

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

	/**
	 * Setting up pager
	 * @param pager Ja100ThermostatPagerFragment to bind pager
	 */
	public void setPager(Ja100ThermostatPagerFragment pager) {
		// setDevice, saveToDb and the click listener all call pager, so it must be set before any
		// of them runs.
		this.pager = pager;
	}
}
