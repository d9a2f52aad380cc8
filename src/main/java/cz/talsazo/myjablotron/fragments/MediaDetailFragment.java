/*
 * Shows the details of one media item's event (source, capture time, event time, alarm text,
 * location and invoker) and embeds a short history list around the capture time. onCreate reads
 * the values from the arguments and onCreateView writes them into the views through setupTexts. If
 * any event field is still null on resume, a Handler checks GalleryModel.mediaList every 5 seconds
 * for the item with the same id and an attached event, then copies the event's fields and redraws.
 * Polling stops on pause or stop, once all fields are filled, or once a match is copied. The
 * "next" button hands the capture time back to the calling activity and finishes it.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;

import java.text.ParseException;

import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class MediaDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MediaDetailFragment";

    /**
     * Result code that onClick passes to setResult when textview_next is tapped. The caller gets
     * the capture time in the "time" extra.
     */
    public static final int SHOW_HISTORY = 21;

    /**
     * Stores every value in the arguments Bundle so it is still there when the fragment is
     * recreated. onCreate reads each value back under the same key. The strings go in through
     * putSerializable and come out through getString, which works because the stored object is
     * still a String.
     */
    public static MediaDetailFragment newInstance(String id, String source, String time, String timeEvent, String alarm, String location, String user, boolean isUser, long zoneOffset)
    {
        MediaDetailFragment fragment = new MediaDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        bundle.putSerializable("source", source);
        bundle.putSerializable("time", time);
        bundle.putSerializable("timeEvent", timeEvent);
        bundle.putSerializable("alarm", alarm);
        bundle.putSerializable("location", location);
        bundle.putSerializable("user", user);
        bundle.putSerializable("isUser", isUser);
        bundle.putLong("zoneOffset", zoneOffset);

        fragment.setArguments(bundle);

        return fragment;
    }

    private String id;
    private String source;
    private String time;
    private String timeEvent;
    private String alarm;
    private String location;
    private String user;
    private boolean isUser;
    private long zoneOffset;

    private ImageView imageviewInvoker;
    private TextView textviewSource;
    private TextView textviewSourceTime;
    private TextView textviewTime;
    private TextView textviewAlarm;
    private TextView textviewLocation;
    private ImageView imageViewLocation;
    private TextView textviewUser;

    private ImageView buttonClose;

    private TextView textviewNext;

    /**
     * Bounds of the history window, formatted with Constants.formatIn and set by setupHistory. If
     * parsing fails they keep their earlier value, which is null on first use.
     */
    public String dateFrom;
    public String dateTo;

    /**
     * Half-width of the history window in milliseconds: 2 * 60 * 1000 = 120000. A capture at
     * 10:00:00 gives a window from 09:58:00 to 10:02:00.
     */
    private final int EVENTS_TIME = 2 * 60 * 1000; // 2 mins

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        id = getArguments().getString("id");
        source = getArguments().getString("source");
        time = getArguments().getString("time");
        timeEvent = getArguments().getString("timeEvent");
        alarm = getArguments().getString("alarm");
        location = getArguments().getString("location");
        user = getArguments().getString("user");
        isUser = getArguments().getBoolean("isUser");
        zoneOffset = getArguments().getLong("zoneOffset");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_media_detail, null);

        buttonClose = (ImageView) v.findViewById(R.id.imageview_close);
        buttonClose.setOnClickListener(this);

        imageviewInvoker = (ImageView) v.findViewById(R.id.imageview_user);
        textviewSource = (TextView) v.findViewById(R.id.textview_source);
        textviewSourceTime = (TextView) v.findViewById(R.id.textview_source_time);
        textviewTime = (TextView) v.findViewById(R.id.textview_time);
        textviewAlarm = (TextView) v.findViewById(R.id.textview_alarm);
        textviewLocation = (TextView) v.findViewById(R.id.textview_location);
        imageViewLocation = (ImageView) v.findViewById(R.id.imageview_location);
        textviewUser = (TextView) v.findViewById(R.id.textview_user);

        textviewNext = (TextView) v.findViewById(R.id.textview_next);
        textviewNext.setOnClickListener(this);

        // Must come after the findViewById calls above, because setupTexts writes into those
        // fields and would throw NullPointerException on null views.
        setupTexts();

        return v;
    }

    /**
     * Replaces the shown values and redraws them. zoneOffset is not changed and keeps the value
     * from the arguments. Call this only after onCreateView, since setupTexts needs the views.
     */
    public void setupMediaDetailFragment(String id, String source, String time, String timeEvent, String alarm, String location, String user, boolean isUser) {
        this.id = id;
        this.source = source;
        this.time = time;
        this.timeEvent = timeEvent;
        this.alarm = alarm;
        this.location = location;
        this.user = user;
        this.isUser = isUser;

        setupTexts();
    }

    /**
     * Builds a HistoryFragment for events within EVENTS_TIME either side of the capture time and
     * puts it into layout_events. It asks for at most 5 entries, with no filter.
     * getFragmentManager() requires the fragment to be attached.
     */
    public Fragment setupHistory() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        HistoryFragment historyFragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        try {
            // The local long shadows the time field, so this.time is needed to read the capture
            // string.
            long time = Constants.formatIn.parse(this.time).getTime();

            dateFrom = Constants.formatIn.format(time - EVENTS_TIME);
            dateTo = Constants.formatIn.format(time + EVENTS_TIME);
        } catch (ParseException e) {
            Log.e(TAG, "setupHistory: ", e);
        }
        bundle.putSerializable("dateFrom", dateFrom);
        bundle.putSerializable("dateTo", dateTo);
        bundle.putSerializable("limit", 5);
        bundle.putSerializable("hasFilter", false);
        // Refresh interval comes from the stored setting, or 15000 if none is stored.
        bundle.putInt("updateInterval", StoreHelper.INSTANCE.getInt("CONTROL_UPDATE_INTERVAL", 15000));
        bundle.putBoolean("isMediaDetail", true);
        historyFragment.setArguments(bundle);
        ft.replace(R.id.layout_events, historyFragment);
        ft.commit();

        return historyFragment;
    }

    /**
     * Source and alarm are always set. The two time fields are set only when non-null, so the view
     * keeps its previous text otherwise. The location row is hidden when location is null. The
     * user row is hidden when TextHelper.isEmpty(user), and otherwise shows the user or periphery
     * icon depending on isUser.
     */
    private void setupTexts() {
        textviewSource.setText(source);
        if (time != null) {
            textviewSourceTime.setText(TextHelper.formatDayAndTime(time, zoneOffset));
        }
        if (timeEvent != null) {
            textviewTime.setText(TextHelper.formatDayAndTime(timeEvent, zoneOffset));
        }
        textviewAlarm.setText(alarm);
        if (location != null) {
            imageViewLocation.setVisibility(View.VISIBLE);
            textviewLocation.setVisibility(View.VISIBLE);
            textviewLocation.setText(location);
        } else {
            imageViewLocation.setVisibility(View.GONE);
            textviewLocation.setVisibility(View.GONE);
        }
        if (TextHelper.isEmpty(user)) {
            textviewUser.setVisibility(View.GONE);
            imageviewInvoker.setVisibility(View.GONE);
        } else {
            textviewUser.setText(user);
            if (isUser) {
                imageviewInvoker.setImageResource(R.drawable.ic_user);
            } else {
                imageviewInvoker.setImageResource(R.drawable.ic_periphery);
            }
            textviewUser.setVisibility(View.VISIBLE);
            imageviewInvoker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_close:
                // isAdded() guards against clicks after the fragment is detached, when
                // getActivity() would return null.
                if (isAdded()) {
                    getActivity().onBackPressed();
                }

                break;
            case R.id.textview_next:
                if (isAdded()) {
                    Intent intent = new Intent();
                    intent.putExtra("time", time);
                    getActivity().setResult(SHOW_HISTORY, intent);
                    getActivity().finish();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling starts only when at least one event field is missing, for example when the media
        // arrived before its event was linked.
        if (timeEvent == null || alarm == null || location == null || user == null) {
            onHandlerStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        onHandlerStop();
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStop repeats the stop done in onPause. onHandlerStop tolerates this because it checks
        // for null and only clears the handler.
        onHandlerStop();
    }

    // Polls the gallery for missing event details
    private Handler handler;
    /**
     * The single scheduled task, created anew by each onHandlerStart and removed by onHandlerStop.
     */
    private Runnable pollTask;

    /**
     * Creates a Handler on the calling thread's looper (the main thread when called from onResume)
     * and schedules the first check 5 seconds later.
     */
    public void onHandlerStart() {
        handler = new Handler();

        pollTask = new Runnable() {
            @Override
            public void run() {
                // A null handler means onHandlerStop has run, so a run that was already dequeued
                // exits without scheduling another.
                if (handler != null) {
                    if (!(timeEvent == null || alarm == null || location == null || user == null)) {
                        onHandlerStop();
                    } else {
                        if (GalleryModel.mediaList != null) {
                            for (int i = 0; i < GalleryModel.mediaList.size(); i++) {
                                // An entry counts as a match only if its id equals this id and it
                                // already has an event. On a match the four fields are copied and
                                // the method returns without calling nextRun, which ends polling.
                                // If any copied value is null, polling starts again only at the
                                // next onResume.
                                if (GalleryModel.mediaList.get(i).getId().equals(id)
                                        && GalleryModel.mediaList.get(i).getEvent() != null) {
                                    alarm = GalleryModel.mediaList.get(i).getEvent().getEventText();
                                    timeEvent = GalleryModel.mediaList.get(i).getEvent().getDate();
                                    location = GalleryModel.mediaList.get(i).getEvent().getSectionName();
                                    user = GalleryModel.mediaList.get(i).getEvent().getInvokerName();

                                    setupTexts();

                                    return;
                                }
                            }
                        }
                        // Reached when the list is null or no matching entry has an event yet, so
                        // another check is scheduled in 5 seconds.
                        nextRun();
                    }
                }
            }
        };

        nextRun();
    }

    /**
     * Stops polling.
     */
    public void onHandlerStop() {
        // Removes the pending run. Nulling handler also makes any run already in progress, and any
        // later nextRun, do nothing.
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }

        handler = null;
    }

    /**
     * Call poll after delay.
     */
    public void nextRun() {
        if (handler != null) {
            handler.postDelayed(pollTask, 5000);
        }
    }
}
