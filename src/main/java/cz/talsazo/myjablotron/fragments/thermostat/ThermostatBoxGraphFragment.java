package cz.talsazo.myjablotron.fragments.thermostat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207StatsFactory;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString;
import cz.talsazo.myjablotron.model.heatingUnits.stats.tp207.HeatingUnitTP207Stats;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONObject;

public class ThermostatBoxGraphFragment extends Fragment {
    private static final String TAG = "ThermostatBoxGraphFragment";
    private Realm realm;
    private static String ID = "cz.talsazo.myjablotron.fragments.thermostat.ThermostatBoxGraphFragment.Id";
    private static String ROOM_POSITON = "cz.talsazo.myjablotron.fragments.thermostat.ThermostatBoxGraphFragment.RoomPosition";
    private static String WIDTH = "cz.talsazo.myjablotron.fragments.thermostat.ThermostatBoxGraphFragment.Width";

    private RelativeLayout graphLayout;

    private ThermostatInterface thermostatInterface;
    private String roomId;
    private int roomPosition;

    private int width;
    private int boxSize;

    // počet sloupcu grafu
    private static int HORIZONTAL_BOX_COUNT = 21;
    // počet řádku grafu, podle aktualního nastavení
    private int verticalBoxCount;

    // globální skala grafu
    private static float scale;

    private Handler handlerUpdateStats;
    private Runnable runnableUpdateStats;

    private TextView textTime;
    private BroadcastReceiver timeBroadcastReceiver;

    public static ThermostatBoxGraphFragment newInstance(String roomId, int roomPosition, int width) {
        ThermostatBoxGraphFragment thermostatBoxGraphFragment = new ThermostatBoxGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, roomId);
        bundle.putInt(ROOM_POSITON, roomPosition);
        bundle.putInt(WIDTH, width);
        thermostatBoxGraphFragment.setArguments(bundle);

        return thermostatBoxGraphFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scale = getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_thermostat_box_graph, container, false);
        graphLayout = (RelativeLayout) v.findViewById(R.id.planGraphLayout);

        // Must be opened before graphFromCache, which reads the stored stats through it.
        realm = Realm.getDefaultInstance();

        // Also sets textTime, which the time receiver below writes to, so it must run before that
        // receiver is registered.
        setupBoxGraphTimeLabels(v);

        // metoda pro aktualizaci statistik graf
        backgroundUpdateStart(!graphFromCache());

        // aktualizace casu v grafu
        timeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    Calendar calendar = Calendar.getInstance();
                    textTime.setText(String.format("%s:%s", String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)), String.format("%02d", calendar.get(Calendar.MINUTE))));
                }
            }
        };

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered on every onStart and unregistered in onStop. Unregistering a receiver that is
        // not registered throws IllegalArgumentException, which the catch in onStop logs.
        getActivity().registerReceiver(timeBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        roomId = getArguments().getString(ID);
        roomPosition = getArguments().getInt(ROOM_POSITON);

        width = getArguments().getInt(WIDTH);
        // Integer division truncates, so the 21 columns can be narrower than width in total: for
        // width 1080, boxSize is 1080 / 21 = 51.43, stored as 51, leaving 9 px that setSize turns
        // into left padding. Arguments are read here because setupBoxGraphTimeLabels in
        // onCreateView already needs boxSize.
        boxSize = (int)((float)width / HORIZONTAL_BOX_COUNT);

        try {
            thermostatInterface = (ThermostatInterface) context;
        } catch (ClassCastException e) {
            Log.e("onAttach", "The activity does not implement the ThermostatInterface!!!!!");
        }
    }

    @Override
    public void onDetach() {
        thermostatInterface = null;
        super.onDetach();
    }

    /**
     * Metoda pro nastavení aktuálního času a časových popisků boxového grafu (od - do)
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void setupBoxGraphTimeLabels(final View view) {
        Calendar calendar = Calendar.getInstance();
        int actualHour = calendar.get(Calendar.HOUR_OF_DAY);

        textTime = (TextView) view.findViewById(R.id.textActualTime);
        textTime.setText(String.format("%s:%s", String.format("%02d", actualHour), String.format("%02d", calendar.get(Calendar.MINUTE))));

        final int labelWidth = Utils.getPixelsFromDips(30);
        int labelWidthHalf = Math.round(labelWidth / 2f);
        int boxSizeHalf = Math.round(boxSize / 2f);

        final FrameLayout labelContainer = (FrameLayout) view.findViewById(R.id.timelineLayout);

        // Six labels at offsets -10, -6, -2, +2, +6 and +10 hours from the current hour. These
        // match graph columns 0, 4, 8, 12, 16 and 20.
        for (int i = -10; i <= 10; i = i + 4) {
            RelativeLayout label = (RelativeLayout) getLayoutInflater().inflate(R.layout.box_graph_label, null);

            TextView textHour = label.findViewById(R.id.hour);

            // Offsets stay within ±10, so the sum is within -10..33 and a single wrap of 24 brings
            // it into 0..23.
            int hour = checkHour(actualHour + i);
            textHour.setText(String.format("%02d", hour) + ":00");

            final Context context = getContext();
            if (context != null) {
                // Only the outermost labels get 5 dp of inner padding, keeping their text away
                // from the graph edges.
                if (i == -10) {
                    textHour.setPadding((int) Utils.convertDpToPx(context, 5), 0, 0, 0);
                } else if (i == 10) {
                    textHour.setPadding(0, 0, (int) Utils.convertDpToPx(context, 5), 0);
                }
            }

            labelContainer.addView(label);
        }

        // rozprostrení popisků
        labelContainer.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the view is destroyed, so it does nothing
                // then.
                if (getView() != null) {
                    int columnId = 0;
                    for (int i = 0; i < labelContainer.getChildCount(); i++) {
                        RelativeLayout labelTmp = (RelativeLayout) labelContainer.getChildAt(i);
                        FrameLayout.LayoutParams relativeParams = (FrameLayout.LayoutParams) labelTmp.getLayoutParams();
                        relativeParams.width = labelWidth;
                        labelTmp.setLayoutParams(relativeParams);

                        // Child index i maps to columnId 1 + 4i. This relies on exactly six labels
                        // having been added in the loop order above.
                        switch (i) {
                            case 0:
                                columnId = 1;
                                break;
                            case 1:
                                columnId = 5;
                                break;
                            case 2:
                                columnId = 9;
                                break;
                            case 3:
                                columnId = 13;
                                break;
                            case 4:
                                columnId = 17;
                                break;
                            case 5:
                                columnId = 21;
                                break;
                        }

                        if (i == 0) {
                            // columnId * boxSize - boxSizeHalf is the centre of column columnId -
                            // 1, so each label is centred on its column. With boxSize 51 and
                            // columnId 5, the centre is 255 - 26 = 229 px. The first and last
                            // labels are shifted 3 dp inward.
                            labelContainer.getChildAt(i).setX(boxSize * columnId - boxSizeHalf - labelWidthHalf + Utils.getPixelsFromDips(3));
                        } else if (i == 5) {
                            labelContainer.getChildAt(i).setX(boxSize * columnId - boxSizeHalf - labelWidthHalf - Utils.getPixelsFromDips(3));
                        } else {
                            labelContainer.getChildAt(i).setX(boxSize * columnId - boxSizeHalf - labelWidthHalf);
                        }
                    }
                }
            }
        });
    }

    /**
     * Metoda najde relevantní režim pro daný čas.
     * @param time čas, v kterém se bude program hledat
     */
    private String getProgramForTime(HeatingUnitTP207Stats stats, Calendar time) {
        // Returns null when no stats exist. Only the first data entry is ever read.
        if (stats.data.size() == 0 || stats.data.get(0).data == null) {
            return null;
        }

        // předpokládá se, že jeden příkaz v čidle obsahuje vždy jen jeden program (nelze korektně přemapovat do
        // doby trvání, kdy se nebude program lišit oproti plánovanému)
        HeatingUnitStatsDataString data = (HeatingUnitStatsDataString)stats.data.get(0).data;
        for (int i = 0; i < data.timestamps.size(); i++) {
            // nastavení je v unix timestampu, a to v sekundách, proto se násobí tisícem
            long timestamp = data.timestamps.get(i).value() * 1000L;
            Calendar timestampCalendar = Calendar.getInstance();
            timestampCalendar.setTimeInMillis(timestamp);
            // kontroluje se, jestli se timestamp vyskytuje ve správné hodině a dnu, kalendář
            // musí být slepý na minuty, sekundy a milisekundy. Vrací se první nalezený timestamp
            if (
                    time.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR) &&
                    time.get(Calendar.MONTH) == timestampCalendar.get(Calendar.MONTH) &&
                    time.get(Calendar.DAY_OF_MONTH) == timestampCalendar.get(Calendar.DAY_OF_MONTH) &&
                    time.get(Calendar.HOUR_OF_DAY) == timestampCalendar.get(Calendar.HOUR_OF_DAY)
            ) {
                // values is indexed in parallel with timestamps. The first timestamp in the same
                // calendar hour wins, and minutes are ignored.
                return data.values.get(i).get();
            }
        }

        return null;
    }

    /**
     * Metoda pro vykreslení boxového grafu.
     */
    public void setupBoxGraph(HeatingUnitTP207Stats stats) {
        // Clears the graph before the null check, so a null stats call leaves it empty rather than
        // stale.
        graphLayout.removeAllViews();

        final Context context = getContext();
        if (stats == null || context == null) {
            return;
        }

        // 21 políček = 21h, aktuální hodina je uprostřed
        for (int actualColumn = 0; actualColumn < HORIZONTAL_BOX_COUNT; actualColumn++) {
            Calendar timeForPlan = Calendar.getInstance();
            timeForPlan.setTime(new Date(Utils.getCurrentTime()));
            // Column 10 is the current hour, and columns 0..20 cover -10..+10 hours.
            timeForPlan.add(Calendar.HOUR, (actualColumn - 10));
            String program = getProgramForTime(stats, timeForPlan);

            // Reset for every column. After the loop it holds the last column's value (current
            // hour +10), which setSize uses for the layout height.
            verticalBoxCount = 1;
            // Any program other than COMFORT or EXTRACOMFORT gets one grey row. A missing program
            // gets three rows in an almost transparent grey (alpha 0x10).
            int backgroundColor = Color.parseColor("#FF999999");

            // definovaní hodnot horizontálních oken, podle zvoleného komfortu (výchozí, komfortní, extra komfortní)
            if (program != null) {
                switch (program.toUpperCase()) {
                    case "COMFORT":
                        backgroundColor = Color.parseColor("#FFdfa046");
                        verticalBoxCount = 2;
                        break;
                    case "EXTRACOMFORT":
                        backgroundColor = Color.parseColor("#FFbe4f31");
                        verticalBoxCount = 3;
                        break;
                }
            } else {
                verticalBoxCount = 3;
                backgroundColor = Color.parseColor("#10999999");
            }

            // Fetched once per column and shared by all rows of that column, which all get the
            // same colour. Mutated, so that the colour set does not reach the other columns.
            LayerDrawable layerDrawableLeft = (LayerDrawable) ContextCompat.getDrawable(context,R.drawable.box_cell_bg_left).mutate();
            GradientDrawable leftDrawable = (GradientDrawable) layerDrawableLeft.findDrawableByLayerId(R.id.boxCellLeft);

            LayerDrawable layerDrawableRight = (LayerDrawable) ContextCompat.getDrawable(context,R.drawable.box_cell_bg_right).mutate();
            GradientDrawable rightDrawable = (GradientDrawable) layerDrawableRight.findDrawableByLayerId(R.id.boxCellRight);

            for (int actualRow = 0; actualRow < verticalBoxCount; actualRow++) {
                View planBox = LayoutInflater.from(getActivity()).inflate(R.layout.box_graph_cell, null);

                leftDrawable.setColor(backgroundColor);
                rightDrawable.setColor(backgroundColor);

                planBox.findViewById(R.id.leftHalf).setBackground(leftDrawable);
                planBox.findViewById(R.id.rightHalf).setBackground(rightDrawable);

                RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
                // Rows stack upward from a base at 3 * boxSize. With boxSize 51, row 0 sits at top
                // 153 and row 2 at 51.
                boxParams.setMargins(actualColumn * (boxSize), (3 - actualRow) * boxSize, 0, 0);
                planBox.setLayoutParams(boxParams);

                graphLayout.addView(planBox);
            }
        }

        setSize(getView());
    }

    /**
     * Metoda, jež roztahuje rozvržení boxoveho grafu.
     */
    private void setSize(View view) {
        if (view == null) {
            return;
        }

        RelativeLayout boxGraphLayout = view.findViewById(R.id.boxGraphLayout);
        // Spare width from the truncated boxSize. Half of it, e.g. 9 / 2 = 4 px, is set as left
        // padding to centre the grid. A difference of 0 or 1 px is ignored.
        int diff = (this.width - (this.boxSize * HORIZONTAL_BOX_COUNT));
        if (diff > 1) {
            int halfSize = (int) (diff / 2f);
            boxGraphLayout.setPadding(halfSize, 0, boxGraphLayout.getPaddingRight(), 0);
        }

        ViewGroup.LayoutParams boxGraphLayoutParams = boxGraphLayout.getLayoutParams();
        // Height covers the rows of the last drawn column plus 85 dp for the other graph content.
        boxGraphLayoutParams.height = (this.boxSize * this.verticalBoxCount) + Utils.getPixelsFromDips(85);
        boxGraphLayout.setLayoutParams(boxGraphLayoutParams);
    }

    /**
     * Metoda pro sestavení JSON requestu na získání statistik graf
     */
    private String prepareJsonRequestGetDeviceStats() {
        Gson gson = new Gson();

        JsonObject root = new JsonObject();
        try {
            JsonObject filter = new JsonObject();
            filter.addProperty("granularity", "hours");
            filter.addProperty("count", "21");
            // The window runs from 11 hours before to 10 hours after now, in Unix seconds, one
            // hour earlier than the first column (-10 h).
            filter.addProperty("from", String.valueOf( (Utils.getCurrentTime() - (11L * 60 * 60 * 1000)) / 1000 ));
            filter.addProperty("to", String.valueOf( (Utils.getCurrentTime() + (10L * 60 * 60 * 1000)) / 1000 ));
            root.add("filter", filter);

            JsonObject jsonDataItem = new JsonObject();
            jsonDataItem.addProperty("device_id", thermostatInterface.getDevice().serverId);
            jsonDataItem.addProperty("device_type", thermostatInterface.getDevice().type.toString());
            jsonDataItem.addProperty("room_id", roomId);
            jsonDataItem.addProperty("source", "schedule");
            jsonDataItem.addProperty("reference_id", "42");

            JsonArray jsonData = new JsonArray();
            jsonData.add(jsonDataItem);

            root.add("data", jsonData);
        } catch (Exception e) {
            // Any exception here, e.g. from a null thermostatInterface, still sends root with only
            // the parts added before it.
            Log.e(TAG, "prepareJsonRequestGetDeviceStats", e);
        }

        return gson.toJson(root);
    }

    /**
     * Metoda pro inicializaci dat potřebné pro zobrazení "boxového grafu" v režimu plánovače.
     */
    private void initializeDataStats() {
        String jsonRequest = prepareJsonRequestGetDeviceStats();

        Request.INSTANCE.makeRequest("getDeviceStats.json", jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Responses that arrive when the fragment is not resumed are dropped without
                // storing or drawing.
                if (isResumed()) {
                    Log.i("onResponse", response.toString());
                    HeatingUnitStats heatingUnitStats = HeatingUnitTP207StatsFactory.parseStatsJSON(response);

                    if (heatingUnitStats != null) {
                        // The room's stored stats take the new series in place; a room without
                        // stored stats gets them appended once the rooms before it have theirs.
                        realm.beginTransaction();
                        RealmResults<HeatingUnitStats> storedStats = realm.where(HeatingUnitStats.class).findAll();
                        if (storedStats.size() > roomPosition) {
                            storedStats.get(roomPosition).data = heatingUnitStats.data;
                        } else if (storedStats.size() == roomPosition) {
                            realm.copyToRealm(heatingUnitStats);
                        }
                        realm.commitTransaction();

                        // The stored stats list is indexed by roomPosition, the same index
                        // graphFromCache uses; a room not stored yet draws the series received.
                        RealmResults<HeatingUnitStats> allStats = realm.where(HeatingUnitStats.class).findAll();
                        HeatingUnitStats heatingUnitStatsDb = allStats.size() > roomPosition ? allStats.get(roomPosition) : heatingUnitStats;
                        HeatingUnitTP207Stats statsTP207 = HeatingUnitTP207StatsFactory.getHeatingUnitTP207Stats(heatingUnitStatsDb);

                        setupBoxGraph(statsTP207);

                        // A successful response schedules the next update at the following quarter
                        // hour.
                        nextRunStats(false);

                        // dismissWaitFragment() se volá se zpožděním 100 ms
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (thermostatInterface != null) {
                                    thermostatInterface.dismissWaitFragment();
                                }
                            }
                        }, 100);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                if (isResumed() && thermostatInterface != null) {
                    thermostatInterface.dismissWaitFragment();
                }
                // A failed request is tried again at the following quarter hour.
                nextRunStats(false);
            }
        }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1)
        );
    }

    /**
     * Metoda pro spuštění Task aktualizace statistik.
     * @param immediately, pokud je false, tak se provede runnable až při dalším intervalu.
     */
    public void backgroundUpdateStart(boolean immediately) {
        // Called with immediately = true when no cached graph exists, so data is fetched at once.
        handlerUpdateStats = new Handler();
        runnableUpdateStats = new Runnable() {
            @Override
            public void run() {
                // Once backgroundUpdateStop has run, a callback that still fires does nothing.
                if(handlerUpdateStats != null){
                    initializeDataStats();
                }
            }
        };

        nextRunStats(immediately);
    }

    /**
     * Metoda pro ukončení task v intervalech plánovače.
     */
    public void backgroundUpdateStop() {
        // Repeated calls do nothing beyond the first, because both fields are nulled.
        if (handlerUpdateStats != null && runnableUpdateStats != null) {
            handlerUpdateStats.removeCallbacks(runnableUpdateStats);
        }

        handlerUpdateStats = null;
        runnableUpdateStats = null;
    }

    /**
     * Metoda první úlohu boxového grafu spustí při následujícím intervalu (14:30 atp.).
     * @param immediately spustí aktualizaci statistiky ihned
     */
    private void nextRunStats(boolean immediately) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int actualMinute = calendar.get(Calendar.MINUTE);
        // Rounds up to the next quarter hour. At 14:07:23, seconds are zeroed, so the time becomes
        // 14:15:00 and the delay is about 7 min 37 s. At exactly minute 15 it adds a full 15
        // minutes, so the delay is never zero.
        calendar.add(Calendar.MINUTE, (15 - (actualMinute % 15)));

        long delay = calendar.getTimeInMillis() - System.currentTimeMillis();

        if (handlerUpdateStats != null) {
            // A response to a request sent before a pause must not add a second run to the one resume scheduled.
            handlerUpdateStats.removeCallbacks(runnableUpdateStats);
            handlerUpdateStats.postDelayed(runnableUpdateStats, immediately ? 0 : delay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        backgroundUpdateStop();
    }

    @Override
    public void onStop() {
        super.onStop();

        backgroundUpdateStop();
        if (timeBroadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(timeBroadcastReceiver);
            } catch (Exception e) {
                Log.e(TAG, "onStop", e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Opened in onCreateView.
        realm.close();
    }

    /**
     * Metoda vykreslí graf z uložených statistik, pokud jsou pro danou místnost k dispozici.
     * @return true, pokud byl graf vykreslen z uložených statistik
     */
    private boolean graphFromCache() {
        RealmResults<HeatingUnitStats> allStats = realm.where(HeatingUnitStats.class).findAll();
        // False when fewer than roomPosition + 1 stats are stored, which makes onCreateView fetch
        // immediately.
        if (allStats.size() <= 0 || allStats.size() <= roomPosition) {
            return false;
        }

        HeatingUnitStats heatingUnitStats = allStats.get(roomPosition);
        HeatingUnitTP207Stats statsTP207 = HeatingUnitTP207StatsFactory.getHeatingUnitTP207Stats(heatingUnitStats);

        setupBoxGraph(statsTP207);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stopped the updates; onCreateView has started them already before the first resume.
        if (handlerUpdateStats == null) {
            backgroundUpdateStart(false);
        }
    }

    private int checkHour(int hour) {
        // Wraps by one day only, so it is valid for -24..47.
        return (hour < 0) ? (hour + 24) : ( hour >= 24 ? (hour-24) : hour);
    }
}
