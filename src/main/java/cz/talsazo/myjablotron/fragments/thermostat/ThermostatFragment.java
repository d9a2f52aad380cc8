/*
 * Shows one room of a TP207 heating unit: a dial for the target temperature, comfort, scheduled
 * and economy buttons (a long press on comfort gives extra comfort), outside temperature with a
 * forecast icon, humidity and a per-room box graph. The unit data tp207 comes from newInstance and
 * is reloaded from Realm in onResume. setupRoomSettings copies the room's temperature control and
 * summary into fields that ThermostatView reads back through the ThermostatViewInterface getters.
 * changeSettings keeps actualThermoSettings, currentMode and the selection markers in step, and
 * user actions go to the host activity through the ThermostatInterface taken in onAttach. While
 * resumed, a Handler loop calls loadThermostatData every updateTime ms, and a changed response
 * replaces the stored unit and redraws the room.
 */
package cz.talsazo.myjablotron.fragments.thermostat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.activity.ThermostatActivity;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Indicator;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.ThermostatMode;
import cz.talsazo.myjablotron.model.ThermostatModeDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitTP207DataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207Factory;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Data;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207DataControls;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207DataSummaryMode;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207Periphery;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207PeripheryType;
import cz.talsazo.myjablotron.view.LockableScrollView;
import cz.talsazo.myjablotron.view.thermostat.ThermostatView;
import cz.dalmenia.core.comm.api.TalsazoRequest;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ThermostatFragment extends Fragment implements ThermostatViewInterface {

    public static final String TAG = "ThermostatFragment";

    /**
     * Bundle key under which newInstance stores the room id and onAttach reads it back.
     */
    private static String ID = "cz.talsazo.myjablotron.fragments.thermostat.ThermostatFragment.Id";
    /**
     * Milliseconds; it is both the press time that turns a comfort press into a long press and the
     * base of the outside fades, which setupAnimations sets to 3/4 of it (750 ms).
     */
    final int duration = 1000;
    /**
     * Runs longPressRunnable after duration; an ACTION_UP on the comfort button removes it if it
     * has not fired yet.
     */
    final Handler longPressHandler = new Handler();
    private final boolean BACKGROUND_UPDATER = true;
    /**
     * Unit data for this fragment; newInstance sets it directly on the instance rather than
     * through the arguments bundle, and it is replaced from Realm in onResume and after each
     * changed polling response.
     */
    public HeatingUnitTP207 tp207;
    public ThermostatView thermostatView;
    /**
     * Polling handler and task; onHandlerStart creates both, onHandlerStop clears h, and nextRun
     * posts r only while h is non-null.
     */
    public Handler h;
    public Runnable r;
    /**
     * Separate animation objects for the outside area and for the program markers, so each pair
     * keeps its own duration.
     */
    private final Animation animationFadeOutOutside = new AlphaAnimation(1.0f, 0.0f);
    private final Animation animationFadeInOutside = new AlphaAnimation(0.0f, 1.0f);
    private final Animation animationFadeOutSettings = new AlphaAnimation(1.0f, 0.0f);
    private final Animation animationFadeInSettings = new AlphaAnimation(0.0f, 1.0f);
    /**
     * True between ACTION_DOWN and ACTION_UP on the comfort button; longPressRunnable acts only
     * while it is set.
     */
    boolean isLongPress = false;
    private Heating heating;
    private ThermostatMode currentMode;
    /**
     * Which program marker is shown; Unknown means none yet, so the first changeSettings call
     * always passes its inequality check.
     */
    private ThermoSettingsEnum actualThermoSettings = ThermoSettingsEnum.Unknown;
    private String roomId;
    private FrameLayout boxGraphLayout;
    private LinearLayout leftTopLayout, humidityLayout;
    private RelativeLayout headLayout;
    private ImageButton imgBtnComfort, imgBtnProgram, imgBtnEconomy;
    private ImageView imgOutside, imgComfortSelected, imgProgramSelected, imgEconomySelected;
    private TextView textTemperatureOutside, textHumidity;
    private ThermostatInterface thermostatInterface;
    private LockableScrollView scrollbar;
    private int updateTime;
    /**
     * Copied from the room's temperature slider control by setupRoomSettings and handed to
     * ThermostatView through the getters below.
     */
    private float minTemperature, maxTemperature, step, currentTemperature, currentSetTemperature;
    private String unit;
    /**
     * Sent with each getDevice request and replaced by the checksum of every response that carries
     * one.
     */
    private String checksum = "";

    /**
     * Only the room id goes into the arguments; the unit object is stored on the instance, so
     * onCreateView sees it only for a fragment built here, while onResume reloads it from Realm in
     * every case.
     */
    public static ThermostatFragment newInstance(HeatingUnitTP207 heatingUnitTP207, String roomId) {
        ThermostatFragment fragment = new ThermostatFragment();
        Bundle args = new Bundle();
        fragment.tp207 = heatingUnitTP207;
        args.putString(ID, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rounds half up to a number of decimals by scaling: round(21.47, 1) uses factor 10, 214.7
     * rounds to 215, and 215 / 10 returns 21.5. A negative place count throws
     * IllegalArgumentException.
     */
    public static float round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (float) tmp / factor;
    }

    /**
     * Getting XML DOM element
     *
     * @param XML string containing XML
     * @return DOM element
     */
    public static Document GetDomElement(String XML) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // Wraps the string in a reader so the parser reads characters directly, with no byte
            // decoding step.
            is.setCharacterStream(new StringReader(XML));
            doc = db.parse(is);

        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Parse failures are logged and reported as null, which the download task checks
            // before reading any element.
            Log.e("Error: ", e.getMessage());
            return null;
        }
        // return DOM
        return doc;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getArguments is taken as non-null, which holds for fragments made by newInstance because
        // it always sets a bundle.
        final Bundle b = getArguments();
        roomId = b.getString(ID);

        // This makes sure that the container activity has implemented the callback interface.
        try {
            // When the cast fails, the error is only logged and thermostatInterface stays null.
            thermostatInterface = (ThermostatInterface) context;
        } catch (ClassCastException e) {
            Log.e("onAttach", "The activity does not implement the ThermostatInterface!!!!!");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so a polling run that fires afterwards stops at the null check in
        // loadThermostatData.
        thermostatInterface = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_thermostat, container, false);
        // Kept so lockPagerIfExists and unlockPagerIfExists can switch its scrolling off and on.
        scrollbar = (LockableScrollView) view.findViewById(cz.dalmenia.dynforms.R.id.scroll);

        // Polling interval in ms from stored settings, 5000 when none is stored.
        updateTime = StoreHelper.INSTANCE.getInt("CONTROL_UPDATE_INTERVAL", 5000);

        //  dynamic box graph
        // screen resolution
        final FrameLayout boxGraphLayout = (FrameLayout) view.findViewById(R.id.containerGraphBox);
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Horizontal padding and margins are subtracted from the screen width: with a 1080 px
        // screen, 16 px padding and 8 px margin on each side, the graph gets 1080 - 48 = 1032 px.
        int paddingBoxGraph = boxGraphLayout.getPaddingLeft() + boxGraphLayout.getPaddingRight();
        // margins
        ViewGroup.MarginLayoutParams layoutMarginParams = (ViewGroup.MarginLayoutParams) boxGraphLayout.getLayoutParams();
        paddingBoxGraph += layoutMarginParams.leftMargin + layoutMarginParams.rightMargin;

        int boxGraphWidth = metrics.widthPixels - paddingBoxGraph;
        // The box graph child is added only when room data exists; getRoomPosition can still
        // return -1 if roomId is not among the rooms.
        if (tp207 != null && tp207.rooms != null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.containerGraphBox, ThermostatBoxGraphFragment.newInstance(roomId, getRoomPosition(), boxGraphWidth))
                    .commit();
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset so that changeSettings in setupRoomSettings redraws the markers on the newly
        // created views.
        actualThermoSettings = ThermoSettingsEnum.Unknown;
        setupAnimations();
        // setupView must run before setupRoomSettings and updateTemperatureOutside, which both use
        // the views it looks up.
        setupView(getView());
        setupRoomSettings();
        updateTemperatureOutside();

        // Registers this fragment as the data source and callback of the dial.
        thermostatView.setThermostatViewInterface(this);

        // Checks visibility as it stands now: updateTemperatureOutside has just hidden the
        // forecast area when there is no location, but humidityLayout has not yet been set by
        // setupHumidity, which runs later in onResume.
        if (humidityLayout.getVisibility() == View.GONE && leftTopLayout.getVisibility() == View.GONE) {
            // humidity and forecast are GONE, we need to move mode forward
            headLayout.setVisibility(View.GONE);
            // move rotate button
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) thermostatView.getLayoutParams();
            // The dial is pushed 75 dp down into the place of the hidden header.
            linearParams.setMargins(0, (int) Utils.convertDpToPx(getContext(), 75), 0, 0);
            thermostatView.setLayoutParams(linearParams);
        }
    }

    private void setupAnimations() {
        // Outside fades take 1000 * 3 / 4 = 750 ms; marker fades take 150 ms.
        animationFadeOutOutside.setDuration(duration * 3 / 4);
        animationFadeInOutside.setDuration(duration * 3 / 4);
        animationFadeOutSettings.setDuration(150L);
        animationFadeInSettings.setDuration(150L);
    }

    /**
     * Get position of current room (from adapter)
     *
     * @return position of current room
     */
    public int getRoomPosition() {
        // Linear scan comparing room ids; callers treat -1 (no data or no match) as no room and
        // skip the room-specific work.
        if (tp207 != null && tp207.rooms != null) {
            int roomsCount = tp207.rooms.size();
            for (int i = 0; i < roomsCount; i++) {
                if (tp207.rooms.get(i).id.equals(roomId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setupView(View view) {
        boxGraphLayout = (FrameLayout) view.findViewById(R.id.containerGraphBox);

        leftTopLayout = (LinearLayout) view.findViewById(R.id.leftTopLayout);
        leftTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tp207 != null) {
                    // The forecast page opens only when the unit has both coordinates.
                    if (tp207.location != null && tp207.location.realmGet$lat() != null && tp207.location.realmGet$lon() != null) {
                        // The system locale string, such as en_US, goes into the page path,
                        // followed by latitude and longitude.
                        final String currentLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toString(); // example returns "en_US"
                        String urlString = String.format("https://weather.com/%s/pocasi/dnes/l/%s,%s", currentLanguage,
                                tp207.location.realmGet$lat(), tp207.location.realmGet$lon());
                        Log.d("ThermostatFragment", "=====> Starting URL: " + urlString);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
                    }
                }
            }
        });

        imgOutside = (ImageView) view.findViewById(R.id.imgOutside);
        imgComfortSelected = (ImageView) view.findViewById(R.id.imgComfortSelected);
        imgProgramSelected = (ImageView) view.findViewById(R.id.imgProgramSelected);
        imgEconomySelected = (ImageView) view.findViewById(R.id.imgEconomySelected);
        textTemperatureOutside = (TextView) view.findViewById(R.id.textTemperatureOutside);

        imgBtnComfort = (ImageButton) view.findViewById(R.id.imgBtnComfort);
        imgBtnProgram = (ImageButton) view.findViewById(R.id.imgBtnProgram);
        imgBtnEconomy = (ImageButton) view.findViewById(R.id.imgBtnEconomy);

        // All three buttons share one touch listener, which tells them apart by view id.
        imgBtnComfort.setOnTouchListener(changeModeClickListener);
        imgBtnProgram.setOnTouchListener(changeModeClickListener);
        imgBtnEconomy.setOnTouchListener(changeModeClickListener);

        headLayout = (RelativeLayout) view.findViewById(R.id.relativeHeadLayout);
        humidityLayout = (LinearLayout) view.findViewById(R.id.rightTopLayout);
        // Tapping the humidity value opens the humidity graph, under the same permission check as
        // the temperature graph.
        humidityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGraphHumidity();
            }
        });
        thermostatView = (ThermostatView) view.findViewById(R.id.circleLayout);
        textHumidity = (TextView) view.findViewById(R.id.textHumidity);
    }

    /**
     * Extra comfort is offered only when settings, their extended properties and the extracomfort
     * flag are all present and the flag is ENABLED; tp207 itself must be non-null here.
     */
    private boolean isExtracomfortBtnAllowed() {
        return tp207.settings != null &&
                tp207.settings.extended_properties != null &&
                tp207.settings.extended_properties.extracomfort_mode == HeatingUnitStatusWithNotAvailable.ENABLED;
    }

    /**
     * Only the Program setting shows the box graph; every other setting calls this with false.
     */
    private void changeBoxGraphVisibility(boolean visibility) {
        // TCU devices hide the box graph completely
        if (getDevice().type == Device.DeviceType.TCU) {
            boxGraphLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            // other devices keep the space of the box graph
            boxGraphLayout.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Does nothing when both the setting and the mode are unchanged. Because the setting check
     * comes first, currentMode is only dereferenced when actualThermoSettings already equals the
     * new setting, which means an earlier call has set currentMode. Otherwise it fades out the old
     * marker, fades in the new one, picks a default mode for the setting and then lets a non-null
     * thermostatMode replace it.
     */
    private void changeSettings(ThermoSettingsEnum newThermoSettings, ThermostatMode thermostatMode) {
        // value are different
        if (actualThermoSettings != newThermoSettings || !currentMode.equals(thermostatMode)) {
            // switch off old settings with animation
            switchOffOldSettings();

            switch (newThermoSettings) {
                case Comfort:
                    changeBoxGraphVisibility(false);
                    imgComfortSelected.setVisibility(View.VISIBLE);
                    imgComfortSelected.startAnimation(animationFadeInSettings);
                    currentMode = new ThermostatMode(
                            R.drawable.icon_program_comfort,
                            getString(R.string.devices_detail_heating_program_comfort),
                            false);
                    break;
                case Program:
                    changeBoxGraphVisibility(true);
                    imgProgramSelected.setVisibility(View.VISIBLE);
                    imgProgramSelected.startAnimation(animationFadeInSettings);
                    currentMode = new ThermostatMode(
                            R.drawable.icon_mode_scheduled,
                            getString(R.string.devices_detail_heating_mode_scheduled),
                            true);
                    break;
                case Economy:
                    changeBoxGraphVisibility(false);
                    imgEconomySelected.setVisibility(View.VISIBLE);
                    imgEconomySelected.startAnimation(animationFadeInSettings);
                    currentMode = new ThermostatMode(
                            R.drawable.icon_program_economy,
                            getString(R.string.devices_detail_heating_program_economy),
                            false);
                    break;
                case ExtraComfort:
                    changeBoxGraphVisibility(false);
                    imgComfortSelected.setVisibility(View.VISIBLE);
                    imgComfortSelected.startAnimation(animationFadeInSettings);
                    // Extra comfort reuses the comfort marker and swaps the comfort button image;
                    // switchOffOldSettings restores the normal image when leaving Comfort or
                    // ExtraComfort.
                    imgBtnComfort.setImageResource(R.drawable.btn_tp207_mode_extracomfort);
                    currentMode = new ThermostatMode(
                            R.drawable.icon_program_extracomfort,
                            getString(R.string.devices_detail_heating_program_extracomfort),
                            false);
                    break;
                // Default shows no marker at all.
                case Default:
                    changeBoxGraphVisibility(false);
                    currentMode = new ThermostatMode(
                            R.drawable.icon_mode_temporary_manual,
                            getString(R.string.devices_detail_heating_mode_temporarymanual),
                            false);
                    break;
            }
            // A caller's mode wins over the default chosen above; for example, TEMPORARY_MANUAL
            // passes Program with the temporary manual icon, so the Program marker shows with that
            // mode instead of the scheduled one.
            if (thermostatMode != null) {
                currentMode = thermostatMode;
            }
            actualThermoSettings = newThermoSettings;
        }
    }

    /**
     * Unknown and Default have no marker, so nothing is faded out for them.
     */
    private void switchOffOldSettings() {
        switch (actualThermoSettings) {
            case Comfort:
            case ExtraComfort:
                imgComfortSelected.startAnimation(animationFadeOutSettings);
                imgComfortSelected.setVisibility(View.INVISIBLE);
                imgBtnComfort.setImageResource(R.drawable.btn_tp207_mode_comfort);
                break;
            case Program:
                imgProgramSelected.startAnimation(animationFadeOutSettings);
                imgProgramSelected.setVisibility(View.INVISIBLE);
                break;
            case Economy:
                imgEconomySelected.startAnimation(animationFadeOutSettings);
                imgEconomySelected.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Economy and Program act on ACTION_DOWN. Comfort waits: ACTION_DOWN posts longPressRunnable
     * after 1000 ms, and an ACTION_UP before then cancels it and selects Comfort. If the runnable
     * fires first and extra comfort is allowed, the setting becomes ExtraComfort, so the later
     * ACTION_UP check fails and Comfort is not selected. If extra comfort is not allowed, the
     * runnable does nothing and ACTION_UP still selects Comfort.
     */
    private View.OnTouchListener changeModeClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    switch (view.getId()) {
                        case R.id.imgBtnComfort:     // comfort or extra comfort changed
                            // A press while ExtraComfort is active switches straight back to
                            // Comfort without waiting for a long press.
                            if (actualThermoSettings == ThermoSettingsEnum.ExtraComfort) {
                                changeSettings(ThermoSettingsEnum.Comfort, new ThermostatMode(
                                        R.drawable.icon_program_comfort,
                                        getString(R.string.devices_detail_heating_program_comfort),
                                        false));
                                // The host activity receives the program name and the room id; the
                                // names sent are comfort, economy, scheduled and extracomfort.
                                thermostatInterface.programChanged("comfort", roomId);
                            } else {
                                isLongPress = true;
                                longPressHandler.postDelayed(longPressRunnable, duration);
                            }
                            break;
                        case R.id.imgBtnEconomy:
                            changeSettings(ThermoSettingsEnum.Economy, new ThermostatMode(
                                    R.drawable.icon_program_economy,
                                    getString(R.string.devices_detail_heating_program_economy),
                                    false));
                            thermostatInterface.programChanged("economy", roomId);
                            break;
                        case R.id.imgBtnProgram:
                            changeSettings(ThermoSettingsEnum.Program, null);
                            thermostatInterface.programChanged("scheduled", roomId);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (view.getId() == R.id.imgBtnComfort && actualThermoSettings != ThermoSettingsEnum.ExtraComfort) {
                        isLongPress = false;
                        longPressHandler.removeCallbacks(longPressRunnable);
                        changeSettings(ThermoSettingsEnum.Comfort, new ThermostatMode(
                                R.drawable.icon_program_comfort,
                                getString(R.string.devices_detail_heating_program_comfort),
                                false));
                        thermostatInterface.programChanged("comfort", roomId);
                    }
                    break;
            }
            // Returning false lets the button's own touch handling run on the event as well.
            return false;
        }
    };

    final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // isLongPress guards against a runnable that runs after the finger was lifted.
            if (isLongPress) {
                if (isExtracomfortBtnAllowed()) {
                    changeSettings(ThermoSettingsEnum.ExtraComfort, new ThermostatMode(
                            R.drawable.icon_program_extracomfort,
                            getString(R.string.devices_detail_heating_program_extracomfort),
                            false));
                    thermostatInterface.programChanged("extracomfort", roomId);
                }
            }
        }
    };

    /**
     * Shows humidity only when the unit's ui_humidity_displayed flag is ENABLED; otherwise the
     * area is hidden. Each humidity sensor found writes its value with one decimal, so with
     * several sensors the last one shown wins, and a sensor without properties shows a dash. When
     * the flag is enabled but there is no humidity sensor, the area keeps its current visibility.
     */
    public void setupHumidity() {
        if (tp207 != null && tp207.settings != null && tp207.settings.extended_properties != null && tp207.settings.extended_properties.ui_humidity_displayed == HeatingUnitStatusWithNotAvailable.ENABLED) {
            if (tp207.peripheries != null) {
                int count = tp207.peripheries.size();
                for (int i = 0; i < count; i++) {
                    final HeatingUnitTP207Periphery periphery = tp207.peripheries.get(i);
                    if (periphery.type == HeatingUnitTP207PeripheryType.SENSOR_HUMIDITY) {
                        if (textHumidity != null) {
                            humidityLayout.setVisibility(View.VISIBLE);
                            String textVal = null;
                            if (periphery.getProperties() != null) {
                                textVal = Utils.formatValue(periphery.getProperties().value.floatValue(), 1);
                            } else {
                                textVal = "-";
                            }
                            textHumidity.setText(textVal);
                        }
                    }
                }
            }
        } else {
            humidityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the room summary to a setting: SCHEDULED and TEMPORARY_MANUAL modes select Program. Any
     * other mode selects the button for the summary's program. A program other than comfort,
     * economy or extra comfort selects Default, with a mode built from the summary mode: the
     * manual icon for MANUAL, otherwise null, which keeps Default's own icon. Button states are
     * refreshed at the end even when no room matched.
     */
    public void setupRoomSettings() {
        final int roomPosition = getRoomPosition();
        if (tp207 != null && tp207.rooms != null && roomPosition >= 0) {
            Map controls = tp207.rooms.get(roomPosition).data.controls;
            if (controls != null) {
                // Controls are keyed by control id; the temperature slider supplies the current
                // and target values, the limits, the step and the units.
                final HeatingUnitTP207DataControls controlTemperature = (HeatingUnitTP207DataControls) controls.get(HeatingUnitTP207DataControlsID.CONTROL_TEMPERATURE);
                HeatingUnitDataControlsExtendedPropertiesSliderNumber properties = (HeatingUnitDataControlsExtendedPropertiesSliderNumber) controlTemperature.getProperties();
                if (properties != null) {
                    currentTemperature = properties.realmGet$current_value();
                    currentSetTemperature = properties.realmGet$value();
                    minTemperature = properties.realmGet$min();
                    maxTemperature = properties.realmGet$max();
                    step = properties.realmGet$step();
                    unit = properties.realmGet$units();
                }
            }

            // Room position is looked up again here; it finds the same room as roomPosition above.
            final HeatingUnitTP207Data data = tp207.rooms.get(getRoomPosition()).data;
            if (data.summary != null) {
                // heating is set only for DEFAULT and HEATING; any other value leaves it as it
                // was.
                switch (data.summary.temperature_mode) {
                    case DEFAULT:
                        heating = Heating.DEFAULT;
                        break;
                    case HEATING:
                        heating = Heating.HEATING;
                        break;
                }

                if (data.summary.mode == HeatingUnitTP207DataSummaryMode.SCHEDULED) {
                    changeSettings(ThermoSettingsEnum.Program, null);
                } else if (data.summary.mode == HeatingUnitTP207DataSummaryMode.TEMPORARY_MANUAL) {
                    changeSettings(ThermoSettingsEnum.Program, new ThermostatMode(
                            R.drawable.icon_mode_temporary_manual,
                            getString(R.string.devices_detail_heating_mode_temporarymanual),
                            true));
                } else {
                    ThermostatMode newThermostatMode = null;
                    switch (data.summary.mode) {
                        case MANUAL:
                            newThermostatMode = new ThermostatMode(
                                    R.drawable.icon_mode_manual,
                                    getString(R.string.devices_detail_heating_mode_manual),
                                    false);
                            break;
                        case TEMPORARY_MANUAL:
                            newThermostatMode = new ThermostatMode(
                                    R.drawable.icon_mode_temporary_manual,
                                    getString(R.string.devices_detail_heating_mode_temporarymanual),
                                    true);
                            break;
                    }
                    switch (data.summary.program) {
                        case COMFORT:
                            changeSettings(ThermoSettingsEnum.Comfort, new ThermostatMode(
                                    R.drawable.icon_program_comfort,
                                    getString(R.string.devices_detail_heating_program_comfort),
                                    false));
                            break;
                        case ECONOMY:
                            changeSettings(ThermoSettingsEnum.Economy, new ThermostatMode(
                                    R.drawable.icon_program_economy,
                                    getString(R.string.devices_detail_heating_program_economy),
                                    false));
                            break;
                        case EXTRACOMFORT:
                            changeSettings(ThermoSettingsEnum.ExtraComfort, new ThermostatMode(
                                    R.drawable.icon_program_extracomfort,
                                    getString(R.string.devices_detail_heating_program_extracomfort),
                                    false));
                            break;
                        default:
                            changeSettings(ThermoSettingsEnum.Default, newThermostatMode);
                            break;
                    }
                }
            }
        }
        updateButtonStatus();
    }

    /**
     * Each of the three buttons follows its control's status. ENABLED shows it at full opacity.
     * ACTIVE does the same and brings it to the front. NOT_AVAILABLE hides it but keeps its space.
     * Any other status dims and disables it and removes its selection marker. A missing control
     * dims and disables the button but leaves the marker as it is.
     */
    private void updateButtonStatus() {
        final int roomPosition = getRoomPosition();
        if (tp207 != null && tp207.rooms != null && roomPosition >= 0) {
            HeatingUnitDataControlsStatus statusEconomy = null;
            if (tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.PROGRAM_ECONOMY) != null) {
                statusEconomy = tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.PROGRAM_ECONOMY).status;
            }

            HeatingUnitDataControlsStatus statusComfort = null;
            if (tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.PROGRAM_COMFORT) != null) {
                statusComfort = tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.PROGRAM_COMFORT).status;
            }

            HeatingUnitDataControlsStatus statusProgram = null;
            if (tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.MODE_SCHEDULED) != null) {
                statusProgram = tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.MODE_SCHEDULED).status;
            }

            if (statusEconomy != null) {
                switch (statusEconomy) {
                    case ENABLED:
                        imgBtnEconomy.setVisibility(View.VISIBLE);
                        imgBtnEconomy.setAlpha(1f);
                        break;
                    case ACTIVE:
                        imgBtnEconomy.setVisibility(View.VISIBLE);
                        imgBtnEconomy.bringToFront();
                        imgBtnEconomy.setAlpha(1f);
                        break;
                    case NOT_AVAILABLE:
                        imgBtnEconomy.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        setButtonColorToDisabled(imgBtnEconomy);
                        imgEconomySelected.setVisibility(View.GONE);
                        break;
                }
            } else {
                setButtonColorToDisabled(imgBtnEconomy);
            }
            if (statusComfort != null) {
                switch (statusComfort) {
                    case ENABLED:
                        imgBtnComfort.setVisibility(View.VISIBLE);
                        imgBtnComfort.setAlpha(1f);
                        break;
                    case ACTIVE:
                        imgBtnComfort.setVisibility(View.VISIBLE);
                        imgBtnComfort.bringToFront();
                        imgBtnComfort.setAlpha(1f);
                        break;
                    case NOT_AVAILABLE:
                        imgBtnComfort.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        setButtonColorToDisabled(imgBtnComfort);
                        imgComfortSelected.setVisibility(View.GONE);
                        break;
                }
            } else {
                setButtonColorToDisabled(imgBtnComfort);
            }
            if (statusProgram != null) {
                switch (statusProgram) {
                    case ENABLED:
                        imgBtnProgram.setVisibility(View.VISIBLE);
                        imgBtnProgram.setAlpha(1f);
                        break;
                    case ACTIVE:
                        imgBtnProgram.setVisibility(View.VISIBLE);
                        imgBtnProgram.bringToFront();
                        imgBtnProgram.setAlpha(1f);
                        break;
                    case NOT_AVAILABLE:
                        imgBtnProgram.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        setButtonColorToDisabled(imgBtnProgram);
                        imgProgramSelected.setVisibility(View.GONE);
                        break;
                }
            } else {
                setButtonColorToDisabled(imgBtnProgram);
            }

        }
    }

    /**
     * Half opacity plus the disabled background, and setEnabled(false), so Android no longer calls
     * the shared touch listener for this button.
     */
    private void setButtonColorToDisabled(ImageButton imgBtn) {
        imgBtn.setAlpha(0.5f);
        imgBtn.setBackground(getResources().getDrawable(R.drawable.oem_button_white_disabled));
        imgBtn.setEnabled(false);
    }

    /**
     * Starts the background download with the unit's latitude and longitude as floats; without a
     * location, the forecast area is hidden instead. The unit here is read from the host activity,
     * not from tp207.
     */
    public void updateTemperatureOutside() {
        // load from HU
        HeatingUnitTP207 heatingUnitTP207 = thermostatInterface.getHeatingUnitTP207();

        // check if there are data
        if (heatingUnitTP207 != null && heatingUnitTP207.location != null
                && heatingUnitTP207.location.realmGet$lat() != null && heatingUnitTP207.location.realmGet$lon() != null) {
            Float[] params = new Float[]{heatingUnitTP207.location.realmGet$lat().floatValue(), heatingUnitTP207.location.realmGet$lon().floatValue()};
            new DownloadTemperatureOutside().execute(params);
        } else {
            // hide left top layout
            leftTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the drawable by reflection over R.drawable. A field matches when its name contains
     * icon_weather_ and ends in an underscore followed by the icon number. An apostrophe is
     * appended to each name as an end marker, so for icon 3 a name ending _3 matches and one
     * ending _13 or _30 does not. Every match is applied in turn, so the last one stays shown.
     */
    private void setForecastImage(int forecastIcon) {
        Class res = R.drawable.class;

        for (Field field : res.getFields()) {
            try {
                final String fieldName = field.getName() + "'";
                if (fieldName.contains("icon_weather_") && fieldName.contains(String.format("_%s", String.valueOf(forecastIcon) + "'"))) {
                    Drawable drawable = getResources().getDrawable(field.getInt(null));
                    imgOutside.setImageDrawable(drawable);
                }
            } catch (Exception e) {
                Log.e("ThermostatFragment", "", e);
            }
        }
    }

    @Override
    public void lockPagerIfExists() {
        ThermostatPagerFragment pagerFragment = (ThermostatPagerFragment) getParentFragment();
        if (pagerFragment != null) {
            pagerFragment.lockPager();
        }
        scrollbar.setScrollingEnabled(false);
    }

    @Override
    public void unlockPagerIfExists() {
        ThermostatPagerFragment pagerFragment = (ThermostatPagerFragment) getParentFragment();
        if (pagerFragment != null) {
            pagerFragment.unlockPager();
        }
        scrollbar.setScrollingEnabled(true);
    }

    @Override
    public void onControlStart() {
    }

    @Override
    public void onControlEnd() {
    }

    @Override
    public void temperatureChanged(float newTemp) {
        thermostatInterface.temperatureChanged(newTemp, roomId);
    }

    @Override
    public float getMinTemperature() {
        return minTemperature;
    }

    @Override
    public float getMaxTemperature() {
        return maxTemperature;
    }

    @Override
    public float getStep() {
        return step;
    }

    @Override
    public String getUnit() {
        return "\u00b0";
    }

    @Override
    public float getCurrentTemperature() {
        return currentTemperature;
    }

    @Override
    public float getCurrentSetTemperature() {
        return currentSetTemperature;
    }

    @Override
    public List<Indicator> getIndicators() {
        return null;
    }

    @Override
    public void showMessageExtracomfort() {
    }

    @Override
    public void showMessageComfort() {
    }

    @Override
    public void showMessageEconomy() {
    }

    /**
     * No program preset temperatures are supplied; these three getters return null.
     */
    @Override
    public Float getProgramExtraComfortTemperature() {
        return null;
    }

    @Override
    public Float getProgramComfortTemperature() {
        return null;
    }

    @Override
    public Float getProgramEconomyTemperature() {
        return null;
    }

    @Override
    public void showGraph() {
        // graph is shown only with the permission to chart peripheries
        if (tp207.permissions != null && tp207.permissions.accessChartPeripheries()) {
            // ThermostatActivity builds the segments from the unit and the device server id; the
            // temperature segment is picked as the one to open, and the whole list is passed along
            // too.
            final List<Segment> segments = ThermostatActivity.getSegmentsForGraphs(tp207, thermostatInterface.getDevice().serverId);

            Segment segment = ThermostatActivity.getThermoSegment(segments);

            Intent intent = new Intent(getContext(), GraphActivity.class)
                    .putExtra("segment", segment)
                    .putExtra("device", thermostatInterface.getDevice())
                    .putExtra("segments", (Serializable) segments)
                    .putExtra("graphType", GraphFragment.GraphType.thermometer);
            startActivity(intent);
        }
    }

    @Override
    public Device getDevice() {
        return thermostatInterface.getDevice();
    }

    private void showGraphHumidity() {
        // graph is shown only with the permission to chart peripheries
        if (tp207.permissions != null && tp207.permissions.accessChartPeripheries()) {
            final List<Segment> segments = ThermostatActivity.getSegmentsForGraphs(tp207, thermostatInterface.getDevice().serverId);

            // Same steps as showGraph but selects the humidity segment; the graph type extra is
            // thermometer in both.
            Segment segment = ThermostatActivity.getHumiditySegment(segments);

            Intent intent = new Intent(getContext(), GraphActivity.class)
                    .putExtra("segment", segment)
                    .putExtra("device", thermostatInterface.getDevice())
                    .putExtra("segments", (Serializable) segments)
                    .putExtra("graphType", GraphFragment.GraphType.thermometer);
            startActivity(intent);
        }
    }

    /**
     * Builds a thermometer segment for this room id on the current device, titled with the first
     * room's title when there are rooms.
     */
    private Segment getTempSegment() {
        Segment segment = new Segment();
        segment.type = Segment.SegmentType.thermometer;
        segment.deviceId = thermostatInterface.getDevice().serverId;
        if (tp207 != null) {
            if (tp207.rooms != null && tp207.rooms.size() > 0) {
                segment.name = tp207.rooms.get(0).title;
            }
        }
        segment.serverId = roomId;
        return segment;
    }

    /**
     * Null when the unit has no humidity sensor; otherwise a segment for the first such sensor.
     */
    private Segment getHumiditySegment() {
        Segment segment = null;
        HeatingUnitTP207Periphery periphery = getHumidityPeriphery();
        if (periphery != null) {
            segment = new Segment();
            segment.type = Segment.SegmentType.thermometer;
            segment.deviceId = thermostatInterface.getDevice().serverId;
            segment.serverId = periphery.id;
            segment.name = periphery.title;
        }
        return segment;
    }

    /**
     * Returns the first periphery of type SENSOR_HUMIDITY, or null when there is none or no
     * periphery list.
     */
    private HeatingUnitTP207Periphery getHumidityPeriphery() {
        if (tp207 != null && tp207.peripheries != null) {
            int count = tp207.peripheries.size();
            for (int i = 0; i < count; i++) {
                HeatingUnitTP207Periphery periphery = tp207.peripheries.get(i);
                if (periphery.type == HeatingUnitTP207PeripheryType.SENSOR_HUMIDITY) {
                    return periphery;
                }
            }
        }
        return null;
    }

    @Override
    public Heating getCurrentHeating() {
        return heating;
    }

    @Override
    public ThermostatMode getCurrentMode() {
        return currentMode;
    }

    @Override
    public String getThermostatName() {
        return null;
    }

    @Override
    public String getCurrentProgram() {
        if (tp207 != null) {
            if (tp207.data != null) {
                if (tp207.data.summary != null && tp207.data.summary.program != null) {
                    return tp207.data.summary.program.toString();
                }
            }
        }
        return "";
    }

    @Override
    public ThermostatModeDetail getCurrentDetails() {
        if (tp207 != null) {
            if (tp207.data != null) {
                if (tp207.data.summary != null) {
                    long program_time_ends = 0;
                    // The end time is multiplied by 1000 before formatting, so 90 becomes 90000;
                    // zero stays zero.
                    if (tp207.data.summary.program_time_ends != 0) {
                        program_time_ends = 1000 * tp207.data.summary.program_time_ends;
                    }
                    final boolean connectedToAlarm = tp207.data.summary.program_connected_to_alarm_system;

                    String thermoProgramName = "";
                    switch (tp207.data.summary.program_scheduled_next) {
                        case COMFORT:
                            thermoProgramName = getString(R.string.devices_detail_heating_program_comfort);
                            break;
                        case ECONOMY:
                            thermoProgramName = getString(R.string.devices_detail_heating_program_economy);
                            break;
                        case EXTRACOMFORT:
                            thermoProgramName = getString(R.string.devices_detail_heating_program_extracomfort);
                            break;
                    }
                    String status = (connectedToAlarm ?
                            getString(R.string.devices_detail_heating_status_managedbysecuritysystem) :
                            TextHelper.formatDayAndTime(program_time_ends));

                    return new ThermostatModeDetail(
                            R.drawable.icon_status_schedule_next,
                            thermoProgramName,
                            status, connectedToAlarm);
                }
            }
        }
        return null;
    }

    @Override
    public HeatingUnitDataControlsStatus getSliderStatus() {
        if (tp207 != null) {
            if (tp207.rooms != null && tp207.rooms.size() > 0) {
                final int roomPosition = getRoomPosition();
                if (roomPosition >= 0 && tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.CONTROL_TEMPERATURE) != null) {
                    return tp207.rooms.get(roomPosition).getControl(HeatingUnitTP207DataControlsID.CONTROL_TEMPERATURE).status;
                }
            }
        }
        return HeatingUnitDataControlsStatus.DISABLED;
    }

    @Override
    public String getTimeUpdatedString() {
        return null;
    }

    @Override
    public boolean isAddedToActivity() {
        return isAdded();
    }

    /**
     * UI-side program selection: Default covers summaries whose program is none of comfort,
     * economy or extra comfort, and Unknown is the state before the first selection.
     */
    private enum ThermoSettingsEnum {
        Unknown,
        Comfort,
        Program,
        Economy,
        ExtraComfort,
        Default
    }

    @Override
    public void onPause() {
        super.onPause();
        onHandlerStop();
    }

    @Override
    public void onResume() {
        // Reloads tp207 from Realm before redrawing humidity and starting the poll, so both work
        // from the last stored unit.
        super.onResume();
        refreshTP207Varibale();
        setupHumidity();
        onHandlerStart();
    }

    /**
     * Creates a new Handler and task each time; the first run comes 3000 ms after start. A run
     * loads data only while the fragment is marked visible to the user; otherwise it just
     * reschedules itself after updateTime.
     */
    public void onHandlerStart() {
        Log.d(TAG, "onHandlerStart()");

        h = new Handler();
        r = new Runnable() {
            @Override
            public void run() {
                // load only if is visible
                if (getUserVisibleHint()) {
                    loadThermostatData();
                } else {
                    nextRun(false);
                }
            }
        };

        // start loader
        h.postDelayed(r, 3000L);
    }

    /**
     * Removes a pending run and clears h. A request already in flight still calls nextRun when it
     * returns, but with h null no run is posted, which ends the loop.
     */
    public void onHandlerStop() {
        Log.d(TAG, "onHandlerStop()");

        if (h != null && r != null) {
            h.removeCallbacks(r);
        }

        h = null;
    }

    /**
     * Reposts r with a delay of 0 or updateTime (5000 ms by default); both callbacks of
     * loadThermostatData end here, which keeps the loop going.
     */
    private void nextRun(boolean imediatelly) {
        Log.d(TAG, "nextRun, immediately: " + imediatelly);
        if (h != null) {
            h.postDelayed(r, (imediatelly ? 0 : updateTime));
        }
    }

    /**
     * Sends getDevice.json with the device and the last known checksum; every response and every
     * error schedules the next run. A response whose data status is not current, arriving while
     * ThermostatActivity.savingToApiQueue is below 1, replaces all HeatingUnitDevice rows with the
     * parsed unit and reloads tp207 from the first stored row.
     */
    public void loadThermostatData() {
        // A detached fragment returns without scheduling, which ends the polling loop.
        if (thermostatInterface == null) {
            return;
        }

        // ziskat device
        Device device = thermostatInterface.getDevice();

        // load actual checksum
        if (checksum == null) {
            // Falls back to the stored checksum only when the field is null.
            checksum = StoreHelper.INSTANCE.getString("HU_GET_DEVICE_CHECKSUM");
        }

        // The host activity must be a ThermostatActivity, which builds the request body.
        String jsonRequest = ((ThermostatActivity) getActivity()).prepareJsonRequestGetTP207Device(
                device.serverId,
                device.type,
                checksum);

        Request.INSTANCE.makeRequest("getDevice.json", jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("onResponse", response.toString());
                if (response.has("checksum")) {
                    try {
                        // refresh global checksum
                        checksum = response.getString("checksum");
                        // save checksum to temp
                        StoreHelper.INSTANCE.saveString("HU_GET_DEVICE_CHECKSUM", checksum);
                    } catch (JSONException e) {
                        Log.e(TAG, "onResponse: ", e);
                    }
                }

                // process only data that are not current
                if (!TalsazoRequest.isDataStatusCurrent(response)) {
                    // update only when nothing is waiting to be saved to the API
                    if (ThermostatActivity.savingToApiQueue < 1) {
                        // smazat puvodni
                        final Realm realm = Realm.getDefaultInstance();
                        // Parsing happens before the delete, so a response that cannot be parsed
                        // leaves the stored rows untouched.
                        final HeatingUnit heatingUnit = HeatingUnitTP207Factory.parseJSON(response);
                        if (heatingUnit != null) {
                            // Delete and insert run as two transactions: the first removes every
                            // HeatingUnitDevice row, the second copies the parsed unit in.
                            realm.beginTransaction();
                            realm.delete(HeatingUnitDevice.class);
                            realm.commitTransaction();

                            // insert it
                            realm.beginTransaction();
                            realm.copyToRealm(heatingUnit);
                            realm.commitTransaction();

                            // import to memory
                            RealmResults realmResults = realm.where(HeatingUnitDevice.class).findAll();
                            if (realmResults.size() > 0) {
                                // tp207 is rebuilt from the stored copy rather than from the
                                // parsed object.
                                tp207 = HeatingUnitTP207Factory.getHeatingUnitTP207(((HeatingUnitDevice) realmResults.get(0)));
                            } else {
                                Log.e(TAG, "updateDatabase - realmResults.size() <= 0");
                            }

                            // update fragment
                            if (getView() != null) {
                                setupRoomSettings();
                                setupHumidity();
                            }

                            // force update view
                            if (thermostatView != null) {
                                thermostatView.update();
                            }
                        }

                        // Closes the Realm instance opened above, whether or not parsing
                        // succeeded.
                        realm.close();
                    }
                }

                nextRun(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                // Errors still schedule the next run, so a failed request does not stop polling.
                nextRun(false);
            }
        });
    }

    /**
     * Loads the first stored HeatingUnitDevice into tp207; with no rows it logs the fact and keeps
     * the current tp207.
     */
    private void refreshTP207Varibale() {
        // import to memory
        final Realm realm = Realm.getDefaultInstance();
        RealmResults realmResults = realm.where(HeatingUnitDevice.class).findAll();
        if (realmResults.size() > 0) {
            tp207 = HeatingUnitTP207Factory.getHeatingUnitTP207(((HeatingUnitDevice) realmResults.get(0)));
        } else {
            Log.e(TAG, "updateDatabase - realmResults.size() <= 0");
        }
        realm.close();
    }

    /**
     * Rounds to the nearest half using the fractional part: 21.1 gives 21.0, 21.3 gives 21.5 and
     * 21.8 gives 22.0. A fraction of exactly 0.25 goes up to .5, and one of 0.75 goes up to the
     * next whole number.
     */
    public static float roundToHalf(float d) {
        float res;
        if (d % 1 < 0.25) {
            res = (int) d;
        } else {
            if (d % 1 >= 0.25 && d % 1 < 0.75) {
                res = (int) d + 0.5f;
            } else {
                res = (int) d + 1;
            }
        }
        return res;
    }

    /**
     * Result of the download; temperature stays null and forecastIcon stays 0 when the response
     * lacks them.
     */
    class ForecastInformation {
        int forecastIcon;
        String temperature;
    }

    /**
     * Fetches the location forecast as XML on a background thread and shows the temperature and
     * icon on the main thread in onPostExecute.
     */
    private class DownloadTemperatureOutside extends AsyncTask<Float, Integer, ForecastInformation> {
        // Do the long-running work in here
        @Override
        protected ForecastInformation doInBackground(Float... paramsFloat) {
            float lat = paramsFloat[0];
            float lon = paramsFloat[1];

            final ForecastInformation forecastInformation = new ForecastInformation();

            HttpClient client = new DefaultHttpClient();
            BasicHttpContext localContext = new BasicHttpContext();
            // Latitude and longitude are joined with a semicolon in the query string.
            final HttpGet getRequest = new HttpGet("http://api.met.no/weatherapi/locationforecast/1.9/?lat=" + lat + ";lon=" + lon);
            try {
                String XMLString = EntityUtils.toString(client.execute(getRequest, localContext).getEntity());

                Document doc = GetDomElement(XMLString);
                if (doc != null) {
                    // Reads attributes by position from the first temperature and symbol elements.
                    // A missing element or attribute list throws a NullPointerException, caught
                    // below, which skips any later reads and leaves the rest of the result at its
                    // defaults.
                    Node n = doc.getElementsByTagName("temperature").item(0).getAttributes().item(2);
                    if (n != null) {
                        forecastInformation.temperature = n.getNodeValue();
                    }

                    n = doc.getElementsByTagName("symbol").item(0).getAttributes().item(1);
                    if (n != null) {
                        forecastInformation.forecastIcon = Integer.valueOf(n.getNodeValue());
                    }
                }
            } catch (IOException | NullPointerException | NumberFormatException e) {
                Log.e("ThermostatFragment", "", e);
            } finally {
                // Shuts down the client's connections whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }

            return forecastInformation;
        }

        @Override
        protected void onPostExecute(final ForecastInformation forecastInformation) {
            // The fade-out and the fade-in both start on the same view in one pass, with the text
            // and icon set in between.
            leftTopLayout.startAnimation(animationFadeOutOutside);

            // The temperature text changes only when a value was read; it is shown with one
            // decimal.
            if (forecastInformation.temperature != null) {
                float temp = Float.parseFloat(forecastInformation.temperature);
                textTemperatureOutside.setText(Utils.formatValue(temp, 1));
            }
            // Called even when no icon was read, in which case icon number 0 is looked up.
            setForecastImage(forecastInformation.forecastIcon);
            leftTopLayout.startAnimation(animationFadeInOutside);
        }
    }
}
