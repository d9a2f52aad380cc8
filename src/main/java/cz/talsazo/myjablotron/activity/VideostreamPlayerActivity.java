/*
 * Plays a camera's live and recorded video and lets the user control it. onResume asks the server
 * for a stream, gets back the history range and a session, and starts the native display object
 * with that session. After that, each user action (play, pause, go live, speed, relative skip,
 * jump to a time, periodic refresh, close) is sent by writing it into one shared set-params object
 * and posting it. The media seekbar's progress is milliseconds after the start of the recorded
 * history, and a progress equal to its maximum is treated as live. A background thread repeats a
 * refresh action at the interval given by the server until stopStream or a failed action stops it.
 * A side panel exports a clip of a chosen number of minutes, starting at the current seekbar time,
 * after first reading the camera's free storage minutes.
 */
package cz.talsazo.myjablotron.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.common.ApiErrorMessageHelper;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.VideostreamHelpFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.view.IconPagerShaded;
import cz.talsazo.myjablotron.view.VideoStreamDrawerLayout;
import cz.talsazo.myjablotron.view.VideostreamSeekBarMove;
import cz.talsazo.myjablotron.view.VideostreamSeekBarSpeed;

import io.swagger.client.JsonUtil;
import io.swagger.client.api.CameraApi;
import io.swagger.client.api.StreamApi;
import io.swagger.client.model.CameraSettingsParams;
import io.swagger.client.model.ErrorErrors;
import io.swagger.client.model.ExportVideoclipFreeMinutesGetResponse;
import io.swagger.client.model.LivestreamGetParams;
import io.swagger.client.model.LivestreamGetResponse;
import io.swagger.client.model.LivestreamSetParams;
import io.swagger.client.model.LivestreamgetresponseDataMeta;
import io.swagger.client.model.Success;
import io.swagger.client.model.VideoClipType;
import io.swagger.client.model.VideoclipExportParams;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * The activity handles clicks for the simple buttons itself and gets single taps from the zoom
 * layout through GestureDetectorInterface; press-and-hold controls and the media seekbar use their
 * own touch listeners, set in initView.
 */
public class VideostreamPlayerActivity extends JAActivity implements View.OnClickListener, ZoomLayout.GestureDetectorInterface {

    public static final String TAG = "VideostreamPlayerAct";
    /**
     * Screen metrics filled in onCreate and refreshed on some touch events; setSeekbarBubblePos
     * reads widthPixels from it to keep the time bubble on screen.
     */
    final DisplayMetrics metrics = new DisplayMetrics();
    /**
     * A stream request failing with this HTTP status leads to noStreamAvailable; any other failure
     * shows a toast and finishes the activity.
     */
    private final int HTTP_STATUS_CAMER_LIVESTREAM_NOT_FOUND = 404;
    /**
     * Speed-button icons for forward 1x, 2x and 3x, indexed by speed-bar progress minus 4
     * (progress 4 gives index 0). setupSeekbars fills them, so they hold nulls until the speed bar
     * has been opened once.
     */
    private final Integer[] iconSpeedForward = new Integer[3];
    /**
     * Speed-button icons for reverse 3x, 2x and 1x, indexed directly by speed-bar progress 0 to 2;
     * filled in setupSeekbars together with the forward icons.
     */
    private final Integer[] iconSpeedBack = new Integer[3];
    private String cameraId;
    private SurfaceView mVideoView;
    /**
     * Vertical distance in pixels over which fine-scrub softness falls from 1 to its floor: the
     * video view height divided by 2.5, taken once after the first layout (a 1000 px view gives
     * 400).
     */
    private float videoViewHeightForSoftness;
    private Speed speed = Speed.SPEED_1;
    /**
     * True means forward playback. It is derived from speed-bar progress, where 3 (pause) and
     * above count as forward; getSpeedFromEnum negates the speed when it is false.
     */
    private boolean speedDirection = true;
    /**
     * Tracks whether the last call was resumeStream (true) or pauseStream (false); the play/pause
     * button and the overlay toggle on it.
     */
    private boolean playing = true;
    private ImageView seekbarSpeedClose;
    private ImageView seekbarLiteClose;
    private TextView seekbarLiteText;
    /**
     * Milliseconds added to epoch times before they are formatted for display. It comes from saved
     * state, the intent, or the widget's device.
     */
    private long zoneOffset;
    private String cameraSessionId = null;
    /**
     * Set by the back or forward hold button on ACTION_DOWN. The navigation bar's own touch
     * listener uses it to give the skip offset its sign.
     */
    private SeekbarTypeEnum downDirection;
    private SeekBar mediaSeekbar;
    private VideostreamSeekBarSpeed barSpeed;
    private VideostreamSeekBarMove barNavigation;
    private String streamUrl;
    private RelativeLayout bgToolbarBottom;
    private ImageButton buttonForward;
    private ImageButton buttonRecord;
    private ImageButton buttonSnap;
    private ImageButton buttonReturnBack;
    private ImageButton buttonHelp;
    private ImageButton buttonClose;
    private FrameLayout bgToolbarTop;
    private ImageButton buttonMore;
    private ImageButton buttonSpeed;
    private ImageButton buttonPlayPause;
    private ImageButton buttonBack;
    private ImageView buttonCamera;
    /**
     * The single params object used for every stream action. Each action method overwrites its
     * action and value fields in place; getCameraStream sets the device id and session id;
     * onCreate creates it before anything can use it.
     */
    private LivestreamSetParams livestreamSetParams;
    private IconPagerShaded iconPagerHelp;
    private ViewPager viewPagerHelp;
    private VideoStreamDrawerLayout drawerLayout;
    private View drawerViewLayout;
    private ZoomLayout mVideoViewLayout;
    private LinearLayout layoutSeekbarSpeed;
    private FrameLayout waitLayout;
    /**
     * The refresh loop for the current session. Replaced on each successful stream request and
     * stopped by stopStream or by any failed action.
     */
    private RefreshStreamThread refreshStreamThread;
    /**
     * Epoch milliseconds of the first recorded moment, or 0 when the server sends none. onResume
     * resets it, and getCameraStream fills it from the response.
     */
    private long historyFrom = 0;
    private long historyTo = 0;
    /**
     * Date-only format (day, full month name, year) shown in the bubble above the seekbar thumb.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d.MMMM yyyy");
    /**
     * Short day, month and time format for the export panel's start label.
     */
    private SimpleDateFormat simpleDateFormatExport = new SimpleDateFormat("dd.M. HH:mm:ss");

    /**
     * Set to true once a stream response carries a history start. It decides whether the seek
     * controls are shown and whether the seekbar comes back after a skip or speed gesture.
     */
    private boolean hasHistory = false;
    private boolean hasLiveStream;
    private LinearLayout layoutSeekbarNavigation;
    private FrameLayout layoutTime;
    private TextView textTime;
    /**
     * seekPosition is the last progress computed while dragging. seekPositionStart is the base
     * that fine scrubbing moves away from; it is updated after every change so each move adds only
     * its own delta.
     */
    private int seekPosition;
    private int seekPositionStart;
    /**
     * seekTo and seekFrom are copies of the history bounds made by setupMediaSeekbarTime. Their
     * difference is the seekbar span in milliseconds, used to convert pixels to time.
     */
    private long seekTo;
    private long seekFrom;
    /**
     * When the current hold started. The hold buttons apply their bar only if released more than
     * 500 ms later.
     */
    private long downTime;
    private View timeBubble;
    private TextView textBubbleTime;
    private TextView textBubbleDate;
    /**
     * Factor between 0.001 and 1 that scales finger travel into seek time while fine scrubbing
     * above the seekbar; smaller means slower seeking.
     */
    private float softness = 1;
    /**
     * Where the seekbar touch started. touchX is moved to the current finger position after every
     * move, so each move works from the last position and not from the first touch.
     */
    float touchX = 0;
    float touchY = 0;
    /**
     * True while the finger is above the seekbar and the large time indicator replaces the bubble;
     * coming back down to the bar hides the indicator again.
     */
    private boolean lastTimeVisible = false;
    private int systemBarHeight;
    /**
     * Buttons currently dimmed and refusing touches. Kept without duplicates by deactivateButton
     * and emptied through activateButton.
     */
    private ArrayList<VideostreamButton> deactivatedButtons = new ArrayList<>(0);
    private ImageView playerPlayOverlay;
    private TextView noLiveButHistoryText;
    /**
     * Set only from the first-start intent. On pause it decides whether MainActivity is launched
     * when it is not already running.
     */
    private boolean runningFromWidget = false;
    private ImageView timeBubbleTriangle;
    private LinearLayout bubbleLayout;
    private FrameLayout playerButtonExportLayout;
    private ImageView exportButtonView;
    private TextView exportFreeMinutesTextView;
    private SpinKitView exportLoader;
    private LinearLayout noLiveStreamText;
    private FrameLayout videoExportPanelLayout;
    /**
     * Total minus used user-storage minutes from the last storage response. A chosen clip length
     * above it shows the warning text.
     */
    private int exportFreeMinutes;
    private TextView exportDurationText;
    private TextView exportTextWarning;
    private TextView exportStartDateTimeText;
    private SeekBar exportDurationSeekBar;
    private RelativeLayout buttonExportClip;
    private TextView createClipText;
    private SpinKitView exportCreateLoader;

    /**
     * A confirmed single tap on the zoom layout shows or hides the toolbars and the play overlay.
     */
    @Override
    public void onSigleTapConfirmed() {
        toggleControls();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videostream_player);
        livestreamSetParams = new LivestreamSetParams();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Restored state carries only the camera id and zone offset. runningFromWidget and the
        // device are read only from the intent on first start; onResume falls back to the intent
        // extras for the device.
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getString("cameraId");
            zoneOffset = savedInstanceState.getLong("zoneOffset");
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                cameraId = bundle.getString("cameraId");
                zoneOffset = bundle.getLong("zoneOffset");
                runningFromWidget = bundle.getBoolean("runningFromWidget");

                // For a widget launch, the serialized device's zoneOffset replaces the one passed
                // as a plain extra.
                if (runningFromWidget) {
                    device = (Device) bundle.getSerializable("device");
                    if (device != null) {
                        zoneOffset = device.zoneOffset;
                    }
                }
            }
        }
        // initView must run first: setupNavigationDrawer uses drawerLayout, and the display is
        // initialised with mVideoView, both looked up in initView.
        initView();
        setupNavigationDrawer();

        ac_display = new AC_DISPLAY();
        boolean nResult = ac_display.initDisplay(mVideoView);
        Log.d(TAG, "AC_DISPLAY initDisplay result: " + nResult);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("cameraId", cameraId);
        savedInstanceState.putLong("zoneOffset", zoneOffset);
    }

    /**
     * True between onResume and onPause. Stream responses that arrive while it is false are
     * dropped, so a late reply cannot start a display after the activity left the screen.
     */
    private boolean activityVisible;

    private AC_DISPLAY ac_display;

    /**
     * Every resume hides the video, shows the waiting layout and requests a new session. onPause
     * already stopped the display and sent CLOSE for the old one.
     */
    @Override
    protected void onResume() {
        activityVisible = true;
        super.onResume();
        mVideoViewLayout.setVisibility(View.INVISIBLE);
        waitLayout.setVisibility(View.VISIBLE);
        // Clearing the bounds keeps a history range from an earlier session from being reused when
        // the new response has none.
        historyFrom = 0;
        historyTo = 0;
        bgToolbarBottom.setAlpha(0);
        bgToolbarBottom.setVisibility(View.GONE);
        bgToolbarTop.animate().alpha(0).setDuration(0).start();
        bgToolbarTop.setVisibility(View.GONE);

        // A device restored from the intent here is also what gives every API call its device type
        // name.
        if (device == null) {
            Bundle bundle = getIntent().getExtras();
            device = (Device) bundle.getSerializable("device");
        }

        // Without a device no request is sent, and the waiting layout stays up.
        if (device != null) {
            getCameraStream(cameraId);
        }

        // Lets stopStream send CLOSE again for the session opened by this resume.
        actionCloseSent = false;
    }

    /**
     * Looks up every view and wires the listeners. It also sets the overlay and toolbars to their
     * hidden starting state; later code reads their alpha values as "controls shown" flags.
     */
    private void initView() {

        playerButtonExportLayout = findViewById(R.id.player_button_export_layout);

        noLiveButHistoryText = findViewById(R.id.noLiveButHistory);
        playerPlayOverlay = findViewById(R.id.playerPlayOverlay);
        // The overlay starts fully transparent. toggleControls treats overlay alpha 1 as "controls
        // shown", and its click handler ignores taps while alpha is 0.
        playerPlayOverlay.animate().alpha(0).setDuration(0).start();
        playerPlayOverlay.setVisibility(View.GONE);
        playerPlayOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An overlay that is faded out but still clickable must not pause or resume the
                // stream.
                if (playerPlayOverlay.getAlpha() == 0) {
                    return;
                }
                if (playing) {
                    pauseStream();
                } else {
                    resumeStream();
                }
            }
        });

        seekbarLiteText = findViewById(R.id.seekBarLiteText);

        seekbarLiteClose = findViewById(R.id.seekbarLiteClose);
        seekbarLiteClose.setOnClickListener(this);

        seekbarSpeedClose = findViewById(R.id.seekbarSpeedClose);
        seekbarSpeedClose.setOnClickListener(this);

        bgToolbarBottom = findViewById(R.id.bgToolbarBottom);

        iconPagerHelp = findViewById(R.id.icon_pager_help);
        // Two indicator dots, matching the two help pages that HelpAdapter returns.
        iconPagerHelp.setPagesCount(2);
        iconPagerHelp.setVisibility(View.VISIBLE);
        iconPagerHelp.setBackgroundVisible(true);

        viewPagerHelp = findViewById(R.id.view_pager_help);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerViewLayout = findViewById(R.id.navigationDrawerContainer);
        bubbleLayout = findViewById(R.id.bubbleLayout);
        timeBubble = findViewById(R.id.timeBubble);
        timeBubbleTriangle = findViewById(R.id.timeBubbletTriangle);
        textBubbleTime = findViewById(R.id.textBubbleTime);
        textBubbleDate = findViewById(R.id.textBubbleDate);
        layoutSeekbarNavigation = findViewById(R.id.layout_seekbar_navigation);
        layoutSeekbarSpeed = findViewById(R.id.layout_seekbar_speed);
        barNavigation = findViewById(R.id.videostream_seekbar_navigation_left);
        noLiveStreamText = findViewById(R.id.noLiveStreamText);
        // Handles touches that start on the navigation bar itself. Gestures that start on the back
        // or forward button are handled in those buttons' listeners.
        barNavigation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen X is used because computeProgress adds the bar's left padding
                        // to a screen position, not a bar-local one.
                        barNavigation.setProgress(computeProgress(event.getRawX()));
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);

                        // Moving up to the level of the close icon cancels the skip. Progress 9 is
                        // above the last skip step 7, so getOffsetFromBarProgress would give 0;
                        // the highlighted cancel icon shows the state.
                        if (isCloseSelected(event.getRawY())) {
                            barNavigation.setProgress(9);
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel_active);
                        } else {
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        barNavigation.setProgress(computeProgress(event.getRawX()));

                        if (isCloseSelected(event.getRawY())) {
                            barNavigation.setProgress(9);
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel_active);
                        } else {
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        }

                        return true;

                    case MotionEvent.ACTION_UP:
                        // The media seekbar was hidden when the skip bar opened and returns only
                        // when there is history to show.
                        if (hasHistory) {
                            mediaSeekbar.animate().alpha(1.0f).setDuration(400).start();
                            mediaSeekbar.setVisibility(View.VISIBLE);
                        }
                        if (!isCloseSelected(event.getRawY())) {
                            // The sign comes from the button that opened the bar (downDirection).
                            // For example, progress 3 after a back press gives -3600 seconds.
                            int offset = getOffsetFromBarProgress(barNavigation.getProgress(), downDirection);
                            setCameraStreamOffset(offset);
                            changeSeekbarProgress(offset);
                        }
                        hideBars();
                        return true;
                }
                return true;
            }
        });

        barSpeed = findViewById(R.id.videostream_seekbar_speed);

        barSpeed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Maps the release X to the nearest step. For example, with max 6 and 600
                        // px between the paddings, x = 250 gives 2.5, +0.5 rounds to 3, which is
                        // pause.
                        double pom = (barSpeed.getMax() * event.getX()) / (barSpeed.getWidth() - barSpeed.getPaddingLeft() - barSpeed.getPaddingRight());
                        int progress = (int) (pom + 0.5d);
                        // Step 3 (pause) and the steps to its right count as forward; steps 0 to 2
                        // are reverse.
                        speedDirection = progress >= 3;

                        setSpeed(progress);
                        sendSpeedToApi(speed, speedDirection);
                        hideBars();
                        // Any speed change leaves live mode, so FORWARD and SPEED are enabled
                        // again.
                        setIconLiveOff();
                        break;
                }
                return true;
            }
        });

        bgToolbarTop = findViewById(R.id.bgToolbarTop);
        buttonReturnBack = findViewById(R.id.button_return_back);
        buttonHelp = findViewById(R.id.button_help);
        buttonClose = findViewById(R.id.button_close);

        buttonSnap = findViewById(R.id.player_button_snap);
        buttonRecord = findViewById(R.id.player_button_record);
        buttonBack = findViewById(R.id.player_button_back);
        // Once ACTION_DOWN returns true, Android sends the rest of the gesture to this button even
        // after the finger slides onto the bar. So this listener also drives the navigation bar,
        // using raw screen coordinates.
        buttonBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Recorded so that a release handled by the bar's own listener skips
                        // backwards too.
                        downDirection = SeekbarTypeEnum.LEFT;

                        downTime = System.currentTimeMillis();
                        mediaSeekbar.animate().alpha(0).setDuration(400).start();
                        mediaSeekbar.setVisibility(View.GONE);
                        layoutSeekbarNavigation.animate().alpha(1.0f).setDuration(400).start();
                        layoutSeekbarNavigation.setVisibility(View.VISIBLE);
                        seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        seekbarLiteText.setText(getString(R.string.video_player_ctrl_back));
                        // setupSeekbarLite sets the bar's labels and its maximum of 8 before the
                        // reset below, so the reset is checked against the new range.
                        setupSeekbarLite(SeekbarTypeEnum.LEFT);
                        barNavigation.setProgress(9);
                        mediaSeekbar.setVisibility(View.GONE);

                        return true;
                    case MotionEvent.ACTION_UP:
                        // Only a hold longer than 500 ms applies a skip. A quick tap leaves the
                        // bar open and just resets it to the no-skip position.
                        if (System.currentTimeMillis() - downTime > 500) {
                            if (hasHistory) {
                                mediaSeekbar.animate().alpha(1.0f).setDuration(400).start();
                                mediaSeekbar.setVisibility(View.VISIBLE);
                            }
                            if (!isCloseSelected(event.getRawY())) {
                                int offset = getOffsetFromBarProgress(barNavigation.getProgress(), SeekbarTypeEnum.LEFT);
                                setCameraStreamOffset(offset);
                                changeSeekbarProgress(offset);
                            }
                            hideBars();
                        } else {
                            barNavigation.setProgress(9);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        barNavigation.setProgress(computeProgress(event.getRawX()));
                        if (isCloseSelected(event.getRawY())) {
                            barNavigation.setProgress(9);
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel_active);
                        } else {
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        }
                        return true;
                }
                return false;
            }
        });

        buttonPlayPause = findViewById(R.id.player_button_play_pause);
        buttonForward = findViewById(R.id.player_button_forward);
        buttonForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // FORWARD is disabled while live (setIconLiveOn). Only the release shows the
                // toast, and returning false for every event leaves the gesture unhandled here.
                if (deactivatedButtons.contains(VideostreamButton.FORWARD) && event.getAction() == MotionEvent.ACTION_UP) {
                    Utils.showToast(getResources().getString(R.string.video_player_livestream_function_not_available_toast), Toast.LENGTH_SHORT);
                    return false;
                }

                if (deactivatedButtons.contains(VideostreamButton.FORWARD)) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Forward hold: the same bar and labels as the back hold, but
                        // getOffsetFromBarProgress keeps the offset positive.
                        downDirection = SeekbarTypeEnum.RIGHT;

                        downTime = System.currentTimeMillis();
                        mediaSeekbar.animate().alpha(0).setDuration(400).start();
                        mediaSeekbar.setVisibility(View.GONE);
                        layoutSeekbarNavigation.animate().alpha(1.0f).setDuration(400).start();
                        layoutSeekbarNavigation.setVisibility(View.VISIBLE);
                        seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        seekbarLiteText.setText(getString(R.string.video_player_ctrl_forward));
                        setupSeekbarLite(SeekbarTypeEnum.RIGHT);
                        barNavigation.setProgress(9);

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        barNavigation.setProgress(computeProgress(event.getRawX()));

                        if (isCloseSelected(event.getRawY())) {
                            barNavigation.setProgress(9);
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel_active);
                        } else {
                            seekbarLiteClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        }

                        return true;

                    case MotionEvent.ACTION_UP:
                        // Same 500 ms rule as the back button: short taps reset the bar, and
                        // longer holds send an OFFSET action and move the seekbar by the same
                        // number of seconds.
                        if (System.currentTimeMillis() - downTime > 500) {
                            if (hasHistory) {
                                mediaSeekbar.animate().alpha(1.0f).setDuration(400).start();
                                mediaSeekbar.setVisibility(View.VISIBLE);
                            }
                            if (!isCloseSelected(event.getRawY())) {
                                int offset = getOffsetFromBarProgress(barNavigation.getProgress(), SeekbarTypeEnum.RIGHT);
                                setCameraStreamOffset(offset);
                                changeSeekbarProgress(offset);
                            }
                            hideBars();
                        } else {
                            barNavigation.setProgress(9);
                        }
                        return true;
                }
                return false;
            }
        });

        buttonSpeed = findViewById(R.id.player_button_speed);
        buttonMore = findViewById(R.id.player_button_more);

        buttonCamera = findViewById(R.id.player_button_camera);
        buttonCamera.setOnClickListener(this);

        setIconLiveOn();
        buttonReturnBack.setOnClickListener(this);
        buttonHelp.setOnClickListener(this);
        buttonClose.setOnClickListener(this);
        buttonSnap.setOnClickListener(this);
        buttonRecord.setOnClickListener(this);
        buttonPlayPause.setOnClickListener(this);
        buttonMore.setOnClickListener(this);
        waitLayout = findViewById(R.id.waitLayout);
        mVideoView = findViewById(R.id.video_view);

        // The view has no height until the first layout pass, so the softness range is read in a
        // one-shot global layout listener.
        ViewTreeObserver vto = mVideoView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoViewHeightForSoftness = mVideoView.getHeight() / 2.5f;
                // Removing the listener keeps later layout passes from changing the scrub range
                // mid-session.
                mVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mVideoViewLayout = findViewById(R.id.video_view_layout);
        mVideoViewLayout.setGestureDetectorInterface(this);
        // The video view stays disabled until a stream response or noStreamAvailable enables it.
        mVideoView.setEnabled(false);

        buttonSpeed.setOnTouchListener(new View.OnTouchListener() {

            // The speed icon shown before the press. It is put back when the user cancels at the
            // close icon or only taps briefly, since moving the bar changes the icon through
            // setSpeed.
            Drawable oldSpeedIcon;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (deactivatedButtons.contains(VideostreamButton.SPEED) && event.getAction() == MotionEvent.ACTION_UP) {
                    Utils.showToast(getResources().getString(R.string.video_player_livestream_function_not_available_toast), Toast.LENGTH_SHORT);
                    return false;
                }

                if (deactivatedButtons.contains(VideostreamButton.SPEED)) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        mediaSeekbar.animate().alpha(0).setDuration(400).start();
                        mediaSeekbar.setVisibility(View.GONE);
                        layoutSeekbarSpeed.animate().alpha(1.0f).setDuration(400).start();
                        layoutSeekbarSpeed.setVisibility(View.VISIBLE);
                        barSpeed.setVisibility(View.VISIBLE);
                        oldSpeedIcon = buttonSpeed.getDrawable();
                        seekbarSpeedClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        // Fills the icon arrays and sets the bar's maximum of 6 on every press,
                        // before any move can reach setSpeed and index those arrays.
                        setupSeekbars();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Here X is relative to the speed button, not the bar. For example, with
                        // max 6 and 600 px between the paddings, x = 100 gives 6 + 1 - 2 = 5,
                        // which is 2x forward.
                        int progress = (int) (barSpeed.getMax() + (barSpeed.getMax() * event.getX()) / (barSpeed.getWidth() - barSpeed.getPaddingLeft() - barSpeed.getPaddingRight()) - 2.0f);
                        barSpeed.setProgress(progress);
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        if (isCloseSelected(event.getRawY())) {
                            // Cancel position: 7 is above the bar's maximum of 6, and the old icon
                            // is restored so the button does not show a speed that was never sent.
                            barSpeed.setProgress(7);
                            seekbarSpeedClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel_active);
                            buttonSpeed.setImageDrawable(oldSpeedIcon);
                        } else {
                            seekbarSpeedClose.setImageResource(R.drawable.ic_playback_ctrl_popup_cancel);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - downTime > 500) {
                            if (hasHistory) {
                                mediaSeekbar.animate().alpha(1.0f).setDuration(400).start();
                                mediaSeekbar.setVisibility(View.VISIBLE);
                            }
                            if (!isCloseSelected(event.getRawY())) {
                                // The speed and direction sent here were set by the bar's change
                                // listener through setSpeed while the finger moved.
                                sendSpeedToApi(speed, speedDirection);
                            }
                            hideBars();
                        } else {
                            // A short tap sends nothing and puts the previous icon back.
                            barSpeed.setProgress(8);
                            buttonSpeed.setImageDrawable(oldSpeedIcon);
                        }
                        return true;
                }

                return false;
            }
        });

        changeDescription();
        mediaSeekbar = findViewById(R.id.mediacontroller_seekbar);
        mediaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is milliseconds after historyFrom. A user change also becomes the new
                // base for fine scrubbing; programmatic changes only move the bubble.
                if (fromUser) {
                    seekBar.setProgress(progress);
                    setSeekbarBubblePos(seekBar);
                    seekPositionStart = progress;
                } else {
                    setSeekbarBubblePos(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        layoutTime = findViewById(R.id.layout_time_indicator);
        textTime = findViewById(R.id.textview_time_indicator);
        // Starting position for the scrub arithmetic; later overwritten by every drag.
        seekPosition = mediaSeekbar.getProgress();
        mediaSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_DOWN falls through to return false, so the SeekBar still handles the
                // press itself. Fine-scrub moves and the release return true, which keeps the
                // SeekBar from jumping under the finger.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        touchX = event.getX();
                        touchY = event.getY();
                        setSeekbarBubblePos(mediaSeekbar);
                        // Half the thumb width converted to milliseconds. For example, a 3,600,000
                        // ms span over a 1000 px bar is 3600 ms per pixel, so a 40 px thumb gives
                        // 72,000 ms. The span is divided by the width as longs, so the fraction is
                        // dropped.
                        thumbHalfWidth = (int) ((seekTo - seekFrom) / mediaSeekbar.getWidth() * mediaSeekbar.getThumb().getIntrinsicWidth() / 2);

                        changeViewVisibilityWithAnim(bubbleLayout, true);

                        break;

                    case MotionEvent.ACTION_UP:
                        // Releasing anywhere but the far right end leaves live mode. The MOVETO
                        // below is sent in both cases.
                        if (mediaSeekbar.getProgress() != mediaSeekbar.getMax()) {
                            setIconLiveOff();
                        }

                        changeViewVisibilityWithAnim(bubbleLayout, false);

                        // The chosen position is sent to the server as an absolute time string in
                        // the shared input format, not as a relative offset.
                        long time = historyFrom + mediaSeekbar.getProgress();
                        String dateString = Constants.formatIn.format(new Date(time));

                        setCameraStreamMoveTo(dateString);

                        lastTimeVisible = false;
                        layoutTime.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                layoutTime.setVisibility(View.GONE);
                            }
                        });

                        // Consuming the release keeps the SeekBar's own handling from running
                        // after the move request is sent.
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        float y = event.getY();
                        float x = event.getX();

                        //moving mediaSeekBar
                        //nearly originalY > touchY-seekbar.getHeight()/2
                        if (y > touchY - mediaSeekbar.getHeight() / 2) {
                            // Finger still level with the bar: the thumb follows the finger
                            // directly. Progress is the span times x over the usable width, minus
                            // half the thumb width in milliseconds.
                            seekPosition = (int) ((seekTo - seekFrom) * x / (mediaSeekbar.getWidth() - mediaSeekbar.getThumb().getIntrinsicWidth())) - thumbHalfWidth;

                            mediaSeekbar.setProgress(seekPosition);
                            seekPositionStart = seekPosition;
                            touchX = x;

                            // Coming back down to the bar from the fine-scrub area swaps the large
                            // time indicator back for the bubble.
                            if (hasHistory && layoutTime.getVisibility() == View.VISIBLE && lastTimeVisible) {
                                lastTimeVisible = false;
                                changeViewVisibilityWithAnim(bubbleLayout, true);
                                layoutTime.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        layoutTime.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } else {
                            // First move above the bar: hide the bubble and fade the time
                            // indicator in. This happens only when there is history and the
                            // seekbar is showing.
                            if (hasHistory && layoutTime.getVisibility() == View.GONE && mediaSeekbar.getVisibility() != View.GONE) {
                                lastTimeVisible = true;

                                changeViewVisibilityWithAnim(bubbleLayout, false);

                                layoutTime.setVisibility(View.VISIBLE);
                                layoutTime.setAlpha(0);
                                layoutTime.animate().alpha(1).setListener(null);
                            }

                            //moving mediatime indicator
                            // higher nADesitku pixel y je menší
                            // 0 0 je v levo nahoře, maximum screen height width vpravo dole
                            // takže hodnota y by měla narůstat když se přejíždí dolu
                            softness = videoViewHeightForSoftness - (touchY - Utils.getPixelsFromDips(60.0f) - y); //maximální softness
                            softness = softness / videoViewHeightForSoftness; //převod na rozmezí 0-1

                            // Worked example: range 400 px, 60 dp = 150 px, touch started at y 900
                            // and now at 500, so 900 − 150 − 500 = 250 and (400 − 250) / 400 =
                            // 0.375. Higher moves shrink it down to the 0.001 floor; lower ones
                            // are capped at 1.
                            if (softness < 0.001) {
                                softness = 0.001f;
                            } else if (softness > 1) {
                                softness = 1;
                            }

                            // Positive when the finger moved left since the last event, so the
                            // subtraction below moves the position back in time.
                            float rawX = touchX - x;


                            // For example, 10 px left with softness 0.375 and 3750 ms per usable
                            // pixel moves the position back about 14,062 ms.
                            seekPosition = (int) (seekPositionStart - rawX * softness * (seekTo - seekFrom) / (mediaSeekbar.getWidth() - mediaSeekbar.getThumb().getIntrinsicWidth()));
                            mediaSeekbar.setProgress(seekPosition);
                            // The base is read back from the SeekBar, so it uses the value after
                            // clamping to 0 or the maximum.
                            seekPositionStart = mediaSeekbar.getProgress();
                            touchX = event.getX();

                            Date tempDate = new Date(historyFrom + mediaSeekbar.getProgress());
                            textTime.setText(TextHelper.getDateAndTimeWithSecondsString(tempDate.getTime() + zoneOffset));
                            return true;
                        }

                        // Moves that stay level with the bar return false, so the SeekBar also
                        // applies its own handling after the manual setProgress.
                        return false;
                }

                return false;

            }
        });
        // Places the bubble once before any history is known; historyFrom is still 0 at this
        // point.
        setSeekbarBubblePos(mediaSeekbar);

        bgToolbarBottom.setAlpha(0);
        bgToolbarBottom.setVisibility(View.GONE);
        bgToolbarTop.animate().alpha(0).setDuration(0).start();
        // The adapter backs the help pager in the navigation drawer.
        adapter = new HelpAdapter(getSupportFragmentManager());
        viewPagerHelp.setAdapter(adapter);

        viewPagerHelp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                iconPagerHelp.setActivePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        exportFreeMinutesTextView = findViewById(R.id.exportFreeMinutes);
        exportLoader = findViewById(R.id.exportLoader);
        exportButtonView = findViewById(R.id.exportButtonView);

        videoExportPanelLayout = findViewById(R.id.video_export_panel);
        // The export button opens the panel; the close control and the create button inside the
        // panel have their own listeners, defined as fields below.
        playerButtonExportLayout.setOnClickListener(exportButtonClickListener);

        View buttonExportPanel = findViewById(R.id.videoExportClose);
        buttonExportPanel.setOnClickListener(exportViewCloseClickListener);

        exportDurationText = findViewById(R.id.exportDurationText);

        exportDurationSeekBar = findViewById(R.id.exportDurationSeekBar);
        exportDurationSeekBar.setOnSeekBarChangeListener(exportSeekBarChangeListener);

        TextView exportMaxMinutesText = findViewById(R.id.exportMaxMinutesText);
        // The label for the highest clip length, built through the same plural lookup as the live
        // duration text.
        exportMaxMinutesText.setText(getMinutesText(60));

        exportTextWarning = findViewById(R.id.exportTextWarning);

        exportStartDateTimeText = findViewById(R.id.exportStartDateTimeText);

        buttonExportClip = findViewById(R.id.buttonExportClip);
        buttonExportClip.setOnClickListener(exportClipButtonClickListener);

        createClipText = findViewById(R.id.createClipText);
        exportCreateLoader = findViewById(R.id.exportCreateLoader);

        // The custom drawer layout gets the drawer view, the help pager and the close button it
        // works with.
        drawerLayout.setDrawerView(drawerViewLayout);
        drawerLayout.setViewPager(viewPagerHelp);
        drawerLayout.setCloseButton(buttonClose);
    }

    /**
     * Turns a raw screen X into a bar step. For example, with an 800 px bar and max 8 each step is
     * 100 px; x 350 plus 20 px left padding gives 3.7 − 1 = 2.7, which rounds to 3.
     */
    private int computeProgress(float xPos) {
        // width of one step of the bar
        float f = (float) barNavigation.getBarBounds().width() / (float) barNavigation.getMax();

        return Math.round(((xPos + barNavigation.getPaddingLeft()) / f) - 1);
    }

    /**
     * Callers pass the raw Y of the touch. It returns true when that point is at or above the
     * bottom edge of the close icon on screen, which is the cancel zone for both popup bars.
     */
    private boolean isCloseSelected(float xPos) {
        final int location[] = new int[2];
        seekbarLiteClose.getLocationOnScreen(location);
        return xPos <= location[1] + seekbarLiteClose.getHeight();
    }

    /**
     * Half the seekbar thumb width in milliseconds; set on each seekbar press and used in direct
     * dragging.
     */
    private int thumbHalfWidth;
    private HelpAdapter adapter;
    /**
     * True while the seekbar sits at its maximum. It decides whether resuming sends LIVE or PLAY
     * and blocks export during live viewing.
     */
    private boolean isLiveNow;

    /**
     * Creates the clip. The request uses the chosen length and the current seekbar time and always
     * ends by hiding the loader and resuming the stream, on success or failure.
     */
    private View.OnClickListener exportClipButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button text is hidden while a create request is running, so repeated taps are
            // ignored until hideLoaderExportButton shows it again.
            if (createClipText.getVisibility() == View.GONE) {
                return;
            }
            exportCreateLoader.setVisibility(View.VISIBLE);
            createClipText.setVisibility(View.GONE);

            CameraApi cameraApi = new CameraApi();
            VideoclipExportParams videoclipExportParams = new VideoclipExportParams();
            videoclipExportParams.setObjectDeviceId(cameraId);
            // Seekbar progress 0 means a 1 minute clip, so the request gets progress + 1.
            videoclipExportParams.setDuration(exportDurationSeekBar.getProgress() + 1);
            videoclipExportParams.setVideoClipType(VideoClipType.USER);

            Date date = new Date(historyFrom + mediaSeekbar.getProgress());

            // The Z pattern writes a numeric time-zone offset such as +0100 after the seconds.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            videoclipExportParams.setExportStart(sf.format(date));

            // The device type name and the client headers are passed in the same order as in every
            // other API call in this activity.
            cameraApi.cameraMakeVideoClip(videoclipExportParams,
                    device.type.name(),
                    Utils.getXVendorId(),
                    null,
                    Utils.getXClientVersion(),
                    Utils.getXClientDevice(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The panel fades out and resumeStream restarts playback that the
                            // export button paused.
                            changeViewVisibilityWithAnim(videoExportPanelLayout, false);
                            Toast.makeText(VideostreamPlayerActivity.this, getString(R.string.video_player_export_clip_success), Toast.LENGTH_LONG).show();
                            hideLoaderExportButton();
                            resumeStream();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(VideostreamPlayerActivity.this, getString(R.string.video_player_export_clip_failed), Toast.LENGTH_LONG).show();
                            hideLoaderExportButton();
                            resumeStream();
                        }
                    });

        }
    };

    /**
     * Waits 250 ms before putting the button text back in place of the loader, on the main
     * thread's looper.
     */
    private void hideLoaderExportButton() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exportCreateLoader.setVisibility(View.GONE);
                createClipText.setVisibility(View.VISIBLE);
            }
        }, 250);

    }

    /**
     * Closing the panel without exporting also resumes the stream paused by the export button.
     */
    private View.OnClickListener exportViewCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeViewVisibilityWithAnim(videoExportPanelLayout, false);
            resumeStream();
        }
    };

    /**
     * Opens the export flow: pause, show the start time, then request free storage. The panel
     * itself appears only when that request succeeds.
     */
    private View.OnClickListener exportButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // if loader is visible
            if (exportLoader.getVisibility() != View.GONE) {
                // A storage request is already running.
                return;
            }
            // A clip cannot start at the live edge, so export is refused while isLiveNow.
            if (isLiveNow) {
                Toast.makeText(VideostreamPlayerActivity.this, getString(R.string.video_player_livestream_function_not_available_toast), Toast.LENGTH_LONG).show();
                return;
            }

            pauseStream();
            Date tempDate = new Date(historyFrom + mediaSeekbar.getProgress());
            exportStartDateTimeText.setText(simpleDateFormatExport.format(tempDate));

            // make loader visible, other one invisible
            exportLoader.setVisibility(View.VISIBLE);
            exportButtonView.setVisibility(View.GONE);
            playerPlayOverlay.setVisibility(View.GONE);

            // Setting the maximum first means the 0 set in the storage reply counts as a change,
            // so the duration text and the warning are refreshed even if the bar was already at 0.
            exportDurationSeekBar.setProgress(exportDurationSeekBar.getMax());
            getCameraStorage();

        }
    };

    /**
     * Minutes 1 to 9 each have their own string resource; every other value, such as 0, 10 or 60,
     * uses the general plural string. All of them receive the number through String.format.
     */
    private String getMinutesText(int minutes) {
        switch (minutes) {
            case 1:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_1), minutes);
            case 2:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_2), minutes);
            case 3:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_3), minutes);
            case 4:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_4), minutes);
            case 5:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_5), minutes);
            case 6:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_6), minutes);
            case 7:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_7), minutes);
            case 8:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_8), minutes);
            case 9:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_9), minutes);
            default:
                return String.format(Application.getStringData(R.string.app_time_period_minutes_plural), minutes);
        }
    }

    /**
     * Progress 0 to max means 1 to max+1 minutes. The warning fades in or out only on a change of
     * state, so a running animation is not restarted on every step.
     */
    private SeekBar.OnSeekBarChangeListener exportSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int minutes = progress + 1;
            exportDurationText.setText(getMinutesText(minutes));

            // For example, with 5 free minutes, progress 5 means 6 minutes and shows the warning;
            // progress 4 (5 minutes) hides it.
            if (exportFreeMinutes < minutes) {
                if (exportTextWarning.getVisibility() == View.GONE) {
                    changeViewVisibilityWithAnim(exportTextWarning, true);
                }
            } else {
                if (exportTextWarning.getVisibility() == View.VISIBLE) {
                    changeViewVisibilityWithAnim(exportTextWarning, false);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Requests the camera storage to get the free minutes for a video export.
     */
    private void getCameraStorage() {
        Log.d(TAG, "getCameraStorage, cameraID: " + cameraId);
        CameraSettingsParams cameraSettingsParams = new CameraSettingsParams();
        cameraSettingsParams.setObjectDeviceId(cameraId);

        CameraApi cameraApi = new CameraApi();
        // The response handler brings back the export icon, stores the free minutes and only then
        // fades the panel in. The error handler only brings back the icon.
        cameraApi.cameraStorageGet(cameraSettingsParams,
                device.type.name(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<ExportVideoclipFreeMinutesGetResponse>() {
                    @Override
                    public void onResponse(ExportVideoclipFreeMinutesGetResponse response) {
                        if (playerPlayOverlay.getVisibility() == View.VISIBLE) {
                            playerPlayOverlay.setVisibility(View.GONE);
                        }

                        exportLoader.setVisibility(View.GONE);
                        exportButtonView.setVisibility(View.VISIBLE);

                        // Only the first data entry is read.
                        int userStorageTotalMinutes = response.getData().get(0).getStorage().getUser().getTotalMinutes();
                        int userStorageUsedMinutes = response.getData().get(0).getStorage().getUser().getUsedMinutes();
                        exportFreeMinutes = userStorageTotalMinutes - userStorageUsedMinutes;

                        exportFreeMinutesTextView.setText(String.format(getString(R.string.video_player_export_clip_free_minutes), exportFreeMinutes));
                        // Starts at 1 minute. Because of the earlier jump to the maximum this
                        // counts as a change and fills the duration text.
                        exportDurationSeekBar.setProgress(0);

                        changeViewVisibilityWithAnim(videoExportPanelLayout, true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        exportLoader.setVisibility(View.GONE);
                        exportButtonView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Shows or hides a view with an alpha fade. Showing makes it visible at alpha 0 before fading
     * in; hiding sets it GONE only when the fade-out ends.
     */
    private void changeViewVisibilityWithAnim(final View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
            // The animator keeps its listener between animations, so clearing it stops an earlier
            // hide's end listener from setting the view GONE after this fade-in.
            view.animate().alpha(1).setListener(null);
        } else {
            view.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The help drawer takes half the screen width and is locked closed, so swipes cannot open it;
     * the help button opens it with openDrawer.
     */
    private void setupNavigationDrawer() {
        drawerViewLayout = findViewById(R.id.navigationDrawerContainer);

        int drawerWidth = getResources().getDisplayMetrics().widthPixels / 2;
        DrawerLayout.LayoutParams drawerLayoutParams = (DrawerLayout.LayoutParams) drawerViewLayout.getLayoutParams();
        drawerLayoutParams.width = drawerWidth;
        drawerViewLayout.setLayoutParams(drawerLayoutParams);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerViewLayout);
        drawerLayout.setFocusableInTouchMode(false);
    }

    /**
     * Makes the seekbar span the whole history range in milliseconds and puts the thumb at the
     * end, which the rest of the code reads as live.
     */
    private void setupMediaSeekbarTime() {

        seekTo = historyTo;
        seekFrom = historyFrom;

        float timeTotal = seekTo - seekFrom;

        mediaSeekbar.setMax((int) timeTotal);
        mediaSeekbar.setProgress(mediaSeekbar.getMax());
    }

    /**
     * The bubble follows the thumb but is kept between 20 dp from the left edge and 20 dp from the
     * right edge of the screen. The small triangle is not clamped and always points at the thumb.
     */
    private void setSeekbarBubblePos(SeekBar seekBar) {

        float xMax = metrics.widthPixels - timeBubble.getWidth() - Utils.getPixelsFromDips(20);
        float thumbPos = seekBar.getLeft() + seekBar.getThumb().getBounds().centerX() - (timeBubble.getWidth() / 2);

        if (thumbPos > Utils.getPixelsFromDips(20) && thumbPos < xMax) {

            timeBubble.setX(thumbPos);
        } else if (thumbPos < Utils.getPixelsFromDips(20)) {
            timeBubble.setX(Utils.getPixelsFromDips(20));
        } else {
            timeBubble.setX(xMax);
        }
        timeBubbleTriangle.setX(seekBar.getLeft() + seekBar.getThumb().getBounds().centerX() - (timeBubbleTriangle.getWidth() / 2));

        // textBubbleTime gets the day and month text without zoneOffset. textBubbleDate gets the
        // time with seconds, with zoneOffset added.
        Date d1 = new Date(historyFrom + seekBar.getProgress());
        textBubbleTime.setText(simpleDateFormat.format(d1));
        textBubbleDate.setText(TextHelper.formatTimeWithSeconds(d1.getTime() + zoneOffset));
    }

    /**
     * Offsets are in seconds and progress is in milliseconds. For example, -3600 moves the thumb
     * back by 3,600,000.
     */
    private void changeSeekbarProgress(int offset) {
        mediaSeekbar.setProgress(mediaSeekbar.getProgress() + (offset * 1000));
    }

    /**
     * Leaving live mode: clears the red tint on the camera button, enables every button again and
     * shows the export button fully opaque.
     */
    private void setIconLiveOff() {
        isLiveNow = false;
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_toolbar_request_media);
        drawable.setColorFilter(null);
        buttonCamera.setImageDrawable(drawable);

        for (VideostreamButton b : VideostreamButton.values()) {
            activateButton(b);
        }
        playerButtonExportLayout.setAlpha(1f);

        isLiveNow = false;
    }

    /**
     * Live mode: tints the camera button red, disables forward and speed (both refuse touches with
     * a toast), and dims the export button to half opacity.
     */
    private void setIconLiveOn() {
        isLiveNow = true;
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_toolbar_request_media);
        drawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_e2001a), PorterDuff.Mode.MULTIPLY);
        buttonCamera.setImageDrawable(drawable);

        deactivateButton(VideostreamButton.FORWARD);
        deactivateButton(VideostreamButton.SPEED);

        playerButtonExportLayout.setAlpha(0.5f);

        isLiveNow = true;
    }

    enum SeekbarTypeEnum {
        LEFT,
        RIGHT
    }

    /**
     * Maps the skip-bar step to seconds: 0 → 86400 (one day), 3 → 3600, 7 → 60. Any step above 7,
     * such as the cancel value 9, gives 0. LEFT makes the value negative.
     */
    private int getOffsetFromBarProgress(int progress, SeekbarTypeEnum seekbarType) {
        int offset = 0;

        switch (progress) {
            case 0:
                offset = 86400;
                break;
            case 1:
                offset = 43200;
                break;
            case 2:
                offset = 10800;
                break;
            case 3:
                offset = 3600;
                break;
            case 4:
                offset = 1800;
                break;
            case 5:
                offset = 600;
                break;
            case 6:
                offset = 300;
                break;
            case 7:
                offset = 60;
                break;
        }

        if (seekbarType == SeekbarTypeEnum.LEFT) {
            offset *= -1;
        }

        return offset;
    }

    /**
     * Both directions use the same labels, with step 0 as the largest jump (one day) and step 7 as
     * the smallest (one minute). The maximum of 8 leaves one step past the last skip value.
     */
    private void setupSeekbarLite(SeekbarTypeEnum type) {
        String[] values = null;

        switch (type) {
            case LEFT:
                values = new String[]{
                        getString(R.string.video_player_skip_dialog_ctrl_r1d),
                        getString(R.string.video_player_skip_dialog_ctrl_r12h),
                        getString(R.string.video_player_skip_dialog_ctrl_r3h),
                        getString(R.string.video_player_skip_dialog_ctrl_r1h),
                        getString(R.string.video_player_skip_dialog_ctrl_r30m),
                        getString(R.string.video_player_skip_dialog_ctrl_r10m),
                        getString(R.string.video_player_skip_dialog_ctrl_r5m),
                        getString(R.string.video_player_skip_dialog_ctrl_r1m)
                };
                break;
            case RIGHT:
                values = new String[]{
                        getString(R.string.video_player_skip_dialog_ctrl_r1d),
                        getString(R.string.video_player_skip_dialog_ctrl_r12h),
                        getString(R.string.video_player_skip_dialog_ctrl_r3h),
                        getString(R.string.video_player_skip_dialog_ctrl_r1h),
                        getString(R.string.video_player_skip_dialog_ctrl_r30m),
                        getString(R.string.video_player_skip_dialog_ctrl_r10m),
                        getString(R.string.video_player_skip_dialog_ctrl_r5m),
                        getString(R.string.video_player_skip_dialog_ctrl_r1m)
                };
                break;
        }

        barNavigation.setStringValues(values);
        barNavigation.setMax(8);
        barNavigation.setProgress(9);
        // Records each change; the skip itself is applied by the touch listeners when the finger
        // is released.
        barNavigation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                seekBar.setProgress(p);
                progress = p;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Prepares the speed bar for one press: fills both icon arrays and sets seven positions from
     * 3x reverse through pause to 3x forward, each with a normal and an active image.
     */
    private void setupSeekbars() {

        iconSpeedBack[0] = R.drawable.ic_playback_ctrl_speed_3xr;
        iconSpeedBack[1] = R.drawable.ic_playback_ctrl_speed_2xr;
        iconSpeedBack[2] = R.drawable.ic_playback_ctrl_speed_1xr;

        iconSpeedForward[0] = R.drawable.ic_playback_ctrl_speed_1x;
        iconSpeedForward[1] = R.drawable.ic_playback_ctrl_speed_2x;
        iconSpeedForward[2] = R.drawable.ic_playback_ctrl_speed_3x;

        Integer[] values = {
                R.drawable.ic_playback_dialog_ctrl_speed_3xr,
                R.drawable.ic_playback_dialog_ctrl_speed_2xr,
                R.drawable.ic_playback_dialog_ctrl_speed_1xr,
                R.drawable.ic_playback_dialog_ctrl_speed_pause,
                R.drawable.ic_playback_dialog_ctrl_speed_1x,
                R.drawable.ic_playback_dialog_ctrl_speed_2x,
                R.drawable.ic_playback_dialog_ctrl_speed_3x
        };

        Integer[] valuesActive = {
                R.drawable.ic_playback_dialog_ctrl_speed_3xr_active,
                R.drawable.ic_playback_dialog_ctrl_speed_2xr_active,
                R.drawable.ic_playback_dialog_ctrl_speed_1xr_active,
                R.drawable.ic_playback_dialog_ctrl_speed_pause_active,
                R.drawable.ic_playback_dialog_ctrl_speed_1x_active,
                R.drawable.ic_playback_dialog_ctrl_speed_2x_active,
                R.drawable.ic_playback_dialog_ctrl_speed_3x_active
        };

        barSpeed.setMax(6);
        barSpeed.setIntValues(values, valuesActive);
        // Every change on the bar updates direction, speed and the button icon at once. The API
        // call waits for the finger to be released.
        barSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                seekBar.setProgress(p);
                progress = p;

                speedDirection = p >= 3;

                setSpeed(p);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Progress 0–6 maps to 3x, 2x, 1x reverse, pause, 1x, 2x, 3x forward. The caller must set
     * speedDirection for the same progress first, because the icon index depends on it.
     */
    private void setSpeed(int progress) {

        switch (progress) {
            case 0:
                speed = Speed.SPEED_3;
                break;
            case 1:
                speed = Speed.SPEED_2;
                break;
            case 2:
                speed = Speed.SPEED_1;
                break;
            case 3:
                speed = Speed.SPEED_0;
                break;
            case 4:
                speed = Speed.SPEED_1;
                break;
            case 5:
                speed = Speed.SPEED_2;
                break;
            case 6:
                speed = Speed.SPEED_3;
                break;
        }

        // For example, progress 5 with speedDirection true uses iconSpeedForward[1] (2x); progress
        // 1 with speedDirection false uses iconSpeedBack[1] (2x reverse).
        if (progress == 3)//case for pause
        {
            buttonSpeed.setImageResource(R.drawable.ic_playback_ctrl_pause);
        } else {
            if (speedDirection) {
                buttonSpeed.setImageResource(iconSpeedForward[progress - 4]);
            } else {
                buttonSpeed.setImageResource(iconSpeedBack[progress]);
            }
        }

    }

    /**
     * Hides both popup bars right away; the 200 ms fades run on views that are already GONE.
     */
    private void hideBars() {
        layoutSeekbarNavigation.animate().alpha(0).setDuration(200).start();
        layoutSeekbarNavigation.setVisibility(View.GONE);

        layoutSeekbarSpeed.animate().alpha(0).setDuration(200).start();
        layoutSeekbarSpeed.setVisibility(View.GONE);
        barSpeed.setVisibility(View.GONE);
    }

    /**
     * Requests a new session and history range for the same camera, as onResume does.
     */
    private void resetCameraStream() {
        getCameraStream(cameraId);
    }

    /**
     * Several buttons only close any open popup bar. Help and close do nothing while the top
     * toolbar is faded out.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.player_button_camera:
                buttonSpeed.setImageResource(R.drawable.ic_playback_ctrl_speed_1x);
                // Going live only when not already at the end: the waiting layout covers the video
                // until the LIVE reply's 1.5 s delay hides it again.
                if (mediaSeekbar.getProgress() != mediaSeekbar.getMax()) {

                    waitLayout.setVisibility(View.VISIBLE);

                    playerPlayOverlay.setVisibility(View.INVISIBLE);
                    setCameraStreamAction(LivestreamSetParams.StreamActionEnum.LIVE);
                    mediaSeekbar.setProgress(mediaSeekbar.getMax());
                }
                break;
            case R.id.player_button_more:
                hideBars();
                break;
            case R.id.player_button_snap:
                hideBars();
                break;
            case R.id.seekbarLiteClose:
                hideBars();
                break;
            case R.id.player_button_record:
                hideBars();
                break;

            case R.id.player_button_play_pause:

                hideBars();
                if (playing) {
                    pauseStream();
                } else {
                    resumeStream();
                }

                break;
            case R.id.button_return_back:
                // A tap on an invisible back button does nothing.
                if (buttonReturnBack.getVisibility() == View.VISIBLE) {
                    hideBars();
                    finish();
                }
                break;
            case R.id.button_help:

                if (bgToolbarTop.getAlpha() == 0) {
                    return;
                }
                viewPagerHelp.setCurrentItem(0);
                drawerLayout.openDrawer(Gravity.END);

                // Local broadcasts start and stop the help pages' animations when the drawer opens
                // and closes.
                Intent intentStart = new Intent("animation_start");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentStart);
                break;

            case R.id.button_close:
                if (bgToolbarTop.getAlpha() == 0) {
                    return;
                }
                Intent intentStop = new Intent("animation_stop");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentStop);

                // Close the drawer.
                drawerLayout.closeDrawer(Gravity.END);
                break;

            case R.id.seekbarSpeedClose:
                hideBars();
                break;
        }
    }

    /**
     * Sends PAUSE to the server, switches both play icons to "play", then pauses the native
     * display.
     */
    private void pauseStream() {
        setCameraStreamAction(LivestreamSetParams.StreamActionEnum.PAUSE);
        buttonPlayPause.setImageResource(R.drawable.ic_playback_ctrl_play);
        playerPlayOverlay.setImageResource(R.drawable.ic_player_play);

        int value = ac_display.PauseStream();
        Log.d(TAG, String.format("AC_DISPLAY PauseStream result: %s", String.valueOf(value)));

        ac_display.PauseStream();
        playing = false;
    }

    /**
     * Sends LIVE or PLAY (see sendVideoPlayToAPI), switches both icons to "pause", makes the
     * overlay visible and resumes the native display.
     */
    private void resumeStream() {
        sendVideoPlayToAPI();

        buttonPlayPause.setImageResource(R.drawable.ic_playback_ctrl_pause);

        buttonPlayPause.setVisibility(View.VISIBLE);
        playerPlayOverlay.setImageResource(R.drawable.ic_player_pause);
        playerPlayOverlay.setVisibility(View.VISIBLE);

        int value = ac_display.ResumeStream();
        Log.d(TAG, String.format("AC_DISPLAY ResumeStream result: %s", String.valueOf(value)));

        ac_display.ResumeStream();
        playing = true;
    }

    /**
     * Resuming at the live edge must send LIVE; anywhere in the history sends PLAY.
     */
    private void sendVideoPlayToAPI() {

        if (isLiveNow) {
            setCameraStreamAction(LivestreamSetParams.StreamActionEnum.LIVE);
        } else {
            setCameraStreamAction(LivestreamSetParams.StreamActionEnum.PLAY);
        }
    }

    private void sendSpeedToApi(Speed speed, boolean direction) {
        int speedValue = getSpeedFromEnum(speed, direction);

        setCameraStreamSpeed(speedValue);
    }

    /**
     * SPEED_1 to SPEED_3 become 1 to 3 and SPEED_0 stays 0; reverse negates the value. For
     * example, SPEED_2 with direction false gives -2.
     */
    private int getSpeedFromEnum(Speed speed, boolean direction) {
        int speedValue = 0;
        switch (speed) {
            case SPEED_1:
                speedValue = 1;
                break;
            case SPEED_2:
                speedValue = 2;
                break;
            case SPEED_3:
                speedValue = 3;
                break;
        }

        if (!direction) {
            speedValue *= -1;
        }

        return speedValue;
    }

    /**
     * Called when there is no live stream. With history (true) the user can still seek, so the
     * video view is enabled and a "no live, but history" note is shown. Without history, help and
     * the play overlay are hidden. Both paths bring the controls up if they are hidden.
     */
    private void noStreamAvailable(boolean onlyNoLiveStream) {

        noLiveStreamText.setVisibility(View.VISIBLE);

        if (onlyNoLiveStream) {
            noLiveButHistoryText.setVisibility(View.VISIBLE);

            mVideoView.setEnabled(true);
            waitLayout.setVisibility(View.GONE);

            if (bgToolbarBottom.getAlpha() == 0) {
                toggleControls();
            }

        } else {
            if (bgToolbarBottom.getAlpha() == 0) {
                toggleControls();
            }
            buttonHelp.setVisibility(View.GONE);
            playerPlayOverlay.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each action method writes only the value its action needs and nulls the other two, so no
     * value from an earlier action is sent with this one.
     */
    private void setCameraStreamAction(LivestreamSetParams.StreamActionEnum action) {
        if (livestreamSetParams != null) {
            livestreamSetParams.setStreamAction(action);
            livestreamSetParams.setStreamActionSpeedValue(null);
            livestreamSetParams.setStreamActionMovetoValue(null);
            livestreamSetParams.setStreamActionOffsetValue(null);

            setCameraStream(livestreamSetParams);
        }
    }

    /**
     * Skips relative to the current position by a number of seconds; sending it also leaves live
     * mode.
     */
    private void setCameraStreamOffset(int offset) {

        if (livestreamSetParams != null) {
            setIconLiveOff();
            livestreamSetParams.setStreamAction(LivestreamSetParams.StreamActionEnum.OFFSET);
            livestreamSetParams.setStreamActionOffsetValue(offset);
            livestreamSetParams.setStreamActionSpeedValue(null);
            livestreamSetParams.setStreamActionMovetoValue(null);

            setCameraStream(livestreamSetParams);
        }
    }

    /**
     * Jumps to an absolute time string; used by the seekbar release and by the closest-date retry.
     */
    private void setCameraStreamMoveTo(String moveto) {

        if (livestreamSetParams != null) {
            setIconLiveOff();
            livestreamSetParams.setStreamAction(LivestreamSetParams.StreamActionEnum.MOVETO);
            livestreamSetParams.setStreamActionMovetoValue(moveto);
            livestreamSetParams.setStreamActionSpeedValue(null);
            livestreamSetParams.setStreamActionOffsetValue(null);

            setCameraStream(livestreamSetParams);
        }
    }

    /**
     * Sends a signed speed from getSpeedFromEnum. Unlike offset and move-to, it does not change
     * the live icon here.
     */
    private void setCameraStreamSpeed(int speed) {
        if (livestreamSetParams != null) {
            livestreamSetParams.setStreamAction(LivestreamSetParams.StreamActionEnum.SPEED);
            livestreamSetParams.setStreamActionSpeedValue(speed);
            livestreamSetParams.setStreamActionMovetoValue(null);
            livestreamSetParams.setStreamActionOffsetValue(null);

            setCameraStream(livestreamSetParams);
        }
    }

    /**
     * The callbacks read the parameter, which is the activity's shared params object, so they see
     * whatever action was written to it last when the response arrives.
     */
    private void setCameraStream(final LivestreamSetParams livestreamSetParams) {

        StreamApi api = new StreamApi();
        api.streamSet(livestreamSetParams,
                device.type.name(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                        Log.i(TAG, "onResponse: " + response);

                        // After a successful LIVE, the waiting layout is removed 1.5 s later and
                        // the play overlay is shown.
                        if (livestreamSetParams.getStreamAction() == LivestreamSetParams.StreamActionEnum.LIVE)
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    waitLayout.setVisibility(View.GONE);
                                    playerPlayOverlay.setVisibility(View.VISIBLE);
                                }
                            }, 1500);

                        // Every action except SPEED clears the speed value, so such replies reset
                        // the speed icon to 1x.
                        if (livestreamSetParams.getStreamActionSpeedValue() == null) {
                            buttonSpeed.setImageResource(R.drawable.ic_playback_ctrl_speed_1x);
                        }

                        // The live icon follows the seekbar position. Without a live stream, the
                        // no-live text stays for LIVE and is hidden for MOVETO and OFFSET, which
                        // play history.
                        if (mediaSeekbar.getProgress() == mediaSeekbar.getMax()) {
                            setIconLiveOn();

                            if (!hasLiveStream) {
                                noLiveStreamText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            setIconLiveOff();

                            if (!hasLiveStream) {
                                switch (livestreamSetParams.getStreamAction()) {
                                    case LIVE:
                                        noLiveStreamText.setVisibility(View.VISIBLE);
                                        break;
                                    case MOVETO:
                                    case OFFSET:
                                        noLiveStreamText.setVisibility(View.GONE);
                                        break;
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed action always drops the waiting layout and shows the video and
                        // overlay, so the user is not left behind the spinner.
                        Log.e(TAG, "onErrorResponse: " + error);

                        waitLayout.setVisibility(View.GONE);

                        mVideoViewLayout.setVisibility(View.VISIBLE);
                        playerPlayOverlay.setVisibility(View.VISIBLE);

                        // Any failed action stops the periodic refresh; a move to the closest
                        // date starts it again, as the session stays open.
                        if (refreshStreamThread != null)
                            refreshStreamThread.doStop();

                        try {
                            // The error message is parsed as JSON only when it is not empty; a
                            // parse failure is logged and nothing else happens.
                            if (error != null && error.getMessage() != null && !error.getMessage().equals("")) {
                                JSONObject jsonObject = new JSONObject(error.getMessage());
                                if (jsonObject.has("http-code")) {

                                    // Codes 300 and 303 mean the request was not served at the
                                    // time asked. The toast reports no data, and the closest-date
                                    // value, when present, is used for a retry.
                                    if (jsonObject.getInt("http-code") == HttpURLConnection.HTTP_MULT_CHOICE || jsonObject.getInt("http-code") == HttpURLConnection.HTTP_SEE_OTHER) {
                                        Toast.makeText(VideostreamPlayerActivity.this, getString(R.string.video_player_seek_error_no_data), Toast.LENGTH_SHORT).show();

                                        if (jsonObject.has("data")) {
                                            try {
                                                JSONObject data = jsonObject.getJSONObject("data");
                                                if (data.has("closest-date")) {
                                                    String dateString = data.getString("closest-date");
                                                    setCameraStreamMoveTo(dateString);
                                                    if (refreshStreamThread != null) {
                                                        // A Thread can run only once, so a new refresh
                                                        // thread is built from the previous one's stream
                                                        // response.
                                                        refreshStreamThread = new RefreshStreamThread(refreshStreamThread.response);
                                                        refreshStreamThread.start();
                                                    }
                                                } else {
                                                    // Without a closest date the session is requested
                                                    // again from the start.
                                                    resetCameraStream();
                                                }
                                            } catch (JSONException e) {
                                                Log.e(TAG, "", e);
                                            }
                                        }
                                    }
                                } else {
                                    // A body without http-code is read as an API error, and only
                                    // the first entry's code is checked. An expired camera session
                                    // is renewed with a new stream request.
                                    io.swagger.client.model.Error err = JsonUtil.deserializeToObject(error.getMessage(), io.swagger.client.model.Error.class);
                                    if (err != null) {
                                        ErrorErrors.CodeEnum errorCode = err.getErrors().get(0).getCode();
                                        if (errorCode != null && errorCode.equals(ErrorErrors.CodeEnum.CAMERA_SESSION_EXPIRED)) {
                                            getCameraStream(cameraId);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "onErrorResponse: ", e);
                        }

                    }
                });
    }

    /**
     * Asks the server for a stream. On success it fills the history range and live and export
     * flags, configures the seek controls and the live icon, opens the session in the shared
     * params, starts the native display, sends LIVE or PLAY and restarts the refresh loop.
     */
    private void getCameraStream(final String cameraId) {
        Log.d(TAG, "getCameraStream, cameraID: " + cameraId);
        LivestreamGetParams livestreamGetParams = new LivestreamGetParams();
        livestreamGetParams.setObjectDeviceId(cameraId);
        livestreamGetParams.setStreamType(LivestreamGetParams.StreamType.SDKv1);

        StreamApi api = new StreamApi();
        api.streamGet(livestreamGetParams,
                device.type.name(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<LivestreamGetResponse>() {
                    @Override
                    public void onResponse(LivestreamGetResponse response) {

                        // The activity was paused before the reply arrived, so nothing is started.
                        if (!activityVisible) return;

                        if (response != null && response.getData() != null) {
                            LivestreamgetresponseDataMeta meta = response.getData().getMeta();

                            if (meta != null) {
                                String strHistoryFrom = meta.getHistoryDatetimeFrom();
                                String strHistoryTo = meta.getHistoryDatetimeTo();

                                try {
                                    // A missing bound becomes 0, and a history start of 0 is read
                                    // as "no history" below.
                                    if (strHistoryFrom != null) {
                                        Date dateFrom = Constants.formatIn.parse(strHistoryFrom);
                                        historyFrom = dateFrom.getTime();
                                    } else {
                                        historyFrom = 0;
                                    }
                                    if (strHistoryTo != null) {
                                        Date dateTo = Constants.formatIn.parse(strHistoryTo);
                                        historyTo = dateTo.getTime();
                                    } else {
                                        historyTo = 0;
                                    }

                                    // A missing flag counts as no live stream.
                                    Boolean hasLiveStream = meta.getStreamLiveAvailable();
                                    VideostreamPlayerActivity.this.hasLiveStream = hasLiveStream == null ? false : hasLiveStream;

                                    Boolean exportVideoClipAvailable = meta.getVideoclipExportAvailable();
                                    if (exportVideoClipAvailable != null && exportVideoClipAvailable) {
                                        playerButtonExportLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (ParseException e) {
                                    Log.e(TAG, "onResponse: ", e);
                                }
                            } else {
                                hideLivestreamControls();
                            }
                        } else {
                            hideLivestreamControls();
                        }

                        // A non-zero start marks the session as having history and puts the
                        // seekbar at its end, which is live.
                        if (historyFrom != 0) {
                            hasHistory = true;
                            mediaSeekbar.setMax((int) (historyTo - historyFrom + 1));
                            mediaSeekbar.setProgress(mediaSeekbar.getMax());
                        }


                        if (hasHistory) {
                            buttonForward.setVisibility(View.VISIBLE);
                            buttonBack.setVisibility(View.VISIBLE);
                            buttonPlayPause.setVisibility(View.VISIBLE);
                            buttonSpeed.setVisibility(View.VISIBLE);

                            mediaSeekbar.setVisibility(View.VISIBLE);
                        } else {
                            buttonForward.setVisibility(View.GONE);
                            buttonSnap.setVisibility(View.GONE);
                            buttonRecord.setVisibility(View.GONE);
                            buttonBack.setVisibility(View.GONE);
                            buttonPlayPause.setVisibility(View.GONE);
                            buttonMore.setVisibility(View.GONE);
                            buttonSpeed.setVisibility(View.GONE);

                            mediaSeekbar.setVisibility(View.GONE);
                            // Without history the seekbar's touch listener is removed, so no
                            // move-to requests can be sent from it.
                            mediaSeekbar.setOnTouchListener(null);
                        }

                        /*
                         *
                         * Settings for mediaseekbar time
                         *
                         */

                        setupMediaSeekbarTime();

                        // After setupMediaSeekbarTime the thumb is at the maximum, so a fresh
                        // session normally starts in live mode.
                        if (mediaSeekbar.getProgress() == mediaSeekbar.getMax()) {
                            setIconLiveOn();
                        } else {
                            setIconLiveOff();
                        }

                        if (!hasLiveStream) {
                            noStreamAvailable(hasHistory);
                        } else {
                            noLiveStreamText.setVisibility(View.GONE);
                        }


                        mVideoView.setEnabled(true);

                        waitLayout.setVisibility(View.GONE);

                        // A reply without data opens no session.
                        if (response == null || response.getData() == null) return;

                        livestreamSetParams.setObjectDeviceId(cameraId);
                        cameraSessionId = response.getData().getStream().getStreamSessionId();
                        livestreamSetParams.setStreamSessionId(cameraSessionId);
                        // Starting speed value for the session. The LIVE or PLAY sent just below
                        // clears it again through setCameraStreamAction.
                        livestreamSetParams.setStreamActionSpeedValue(1);

                        mVideoViewLayout.setVisibility(View.VISIBLE);

                        // The stream URL and server address both come from the response; the
                        // display gets the URL as a field and the server address, the fixed port
                        // string and the session id through StartStream.
                        streamUrl = response.getData().getStream().getStreamRtmpUrl();
                        ac_display.m_StreamURL = streamUrl;

                        mVideoView.requestFocus();

                        String ip = response.getData().getStream().getStreamServerIp();
                        ac_display.StartStream(ip, "7010", cameraSessionId, true);
                        sendVideoPlayToAPI();

                        // Stops any earlier loop so only one thread sends refreshes for the new
                        // session.
                        if (refreshStreamThread != null)
                            refreshStreamThread.doStop();

                        refreshStreamThread = new RefreshStreamThread(response);
                        refreshStreamThread.start();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    @SuppressLint("StringFormatInvalid")
                    public void onErrorResponse(VolleyError error) {
                        // A not-found status keeps the activity open in its no-stream state; any
                        // other error shows a general message and closes it.
                        ApiErrorMessageHelper errorMessageHelper = new ApiErrorMessageHelper(error);

                        if (errorMessageHelper.getHttpStatus() == HTTP_STATUS_CAMER_LIVESTREAM_NOT_FOUND) {
                            noStreamAvailable(hasHistory);
                        } else {
                            Toast.makeText(VideostreamPlayerActivity.this, String.format(getString(R.string.app_message_error_general), "Example Power"), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows or hides the toolbars, seekbar and play overlay together. Overlay alpha 1 means
     * "shown"; nothing changes while the export panel or its loader is up.
     */
    private void toggleControls() {
        if (videoExportPanelLayout.getVisibility() == View.VISIBLE || exportLoader.getVisibility() == View.VISIBLE) {
            return;
        }
        // The bottom toolbar and seekbar come back only with history; the top toolbar and overlay
        // are toggled in both cases.
        if (playerPlayOverlay.getAlpha() == 1) {
            //if seekbars are not hidden
            bgToolbarBottom.animate().alpha(0).setDuration(400).start();
            bgToolbarBottom.setVisibility(View.GONE);
            // Sets the bottom toolbar GONE again after the 400 ms fade has had time to end.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgToolbarBottom.setVisibility(View.GONE);
                }
            }, 450);
            mediaSeekbar.animate().alpha(0).setDuration(400).start();
            mediaSeekbar.setVisibility(View.GONE);
        } else if (hasHistory) {
            bgToolbarBottom.animate().alpha(1).setDuration(400).start();
            bgToolbarBottom.setVisibility(View.VISIBLE);
            mediaSeekbar.animate().alpha(1).setDuration(400).start();
            mediaSeekbar.setVisibility(View.VISIBLE);
        }

        if (playerPlayOverlay.getAlpha() == 1) {
            bgToolbarTop.animate().alpha(0).setDuration(400).start();
            bgToolbarTop.setVisibility(View.GONE);
            playerPlayOverlay.animate().alpha(0).setDuration(400).start();
            playerPlayOverlay.setVisibility(View.GONE);
        } else {
            bgToolbarTop.animate().alpha(1).setDuration(400).start();
            bgToolbarTop.setVisibility(View.VISIBLE);
            playerPlayOverlay.animate().alpha(1).setDuration(400).start();
            playerPlayOverlay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used when the stream reply has no data or no meta: hides both popup bars, the bottom toolbar
     * and the seekbar at once, and leaves only the play overlay.
     */
    private void hideLivestreamControls() {
        layoutSeekbarNavigation.setVisibility(View.GONE);
        layoutSeekbarNavigation.animate().alpha(0).setDuration(0).start();

        layoutSeekbarSpeed.setVisibility(View.GONE);
        layoutSeekbarSpeed.animate().alpha(0).setDuration(0).start();

        bgToolbarBottom.setVisibility(View.GONE);
        mediaSeekbar.setVisibility(View.GONE);

        playerPlayOverlay.setVisibility(View.VISIBLE);

    }

    /**
     * The display is stopped first. Then late stream replies are blocked, the refresh loop ends
     * and CLOSE is sent once. A widget launch with no MainActivity task starts one in a new,
     * cleared task.
     */
    @Override
    protected void onPause() {
        ac_display.StopStream();

        activityVisible = false;
        stopStream();

        if (runningFromWidget && !isActivityRunning(this, MainActivity.class)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        super.onPause();
    }

    /**
     * Returns true when any running task's base activity has the class's canonical name (compared
     * ignoring case); any exception gives false.
     */
    protected boolean isActivityRunning(Context context, Class activityClass) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName())) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stopStream is safe to repeat after onPause: actionCloseSent stops a second CLOSE, and
        // the thread reference is already null.
        stopStream();
    }

    /**
     * Takes the button out of the disabled list and gives it full opacity, so its touch listener
     * accepts touches again.
     */
    private void activateButton(VideostreamButton button) {
        deactivatedButtons.remove(button);

        switch (button) {
            case BACKWARD:
                buttonBack.setAlpha(1.0f);
                break;
            case STOPSTART:
                buttonPlayPause.setAlpha(1.0f);
                break;
            case FORWARD:
                buttonForward.setAlpha(1.0f);
                break;
            case SPEED:
                buttonSpeed.setAlpha(1.0f);
                break;
            case LIVE:
                buttonCamera.setAlpha(1.0f);
                break;
        }
    }


    /**
     * Adds the button to the disabled list once and shows it at half opacity. Only FORWARD and
     * SPEED have touch listeners that check the list.
     */
    private void deactivateButton(VideostreamButton button) {
        if (!deactivatedButtons.contains(button))
            deactivatedButtons.add(button);

        switch (button) {
            case BACKWARD:
                buttonBack.setAlpha(0.5f);
                break;
            case STOPSTART:
                buttonPlayPause.setAlpha(0.5f);
                break;
            case FORWARD:
                buttonForward.setAlpha(0.5f);
                break;
            case SPEED:
                buttonSpeed.setAlpha(0.5f);
                break;
            case LIVE:
                buttonCamera.setAlpha(0.5f);
                break;
        }
    }

    //navigation drawer with tutorial

    private class HelpAdapter extends FragmentStatePagerAdapter {

        HelpAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Each help page is a new VideostreamHelpFragment that gets its page index as the
         * "position" argument.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            Fragment fragment = new VideostreamHelpFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Buttons that can be disabled through deactivatedButtons; each maps to one button in
     * activateButton and deactivateButton.
     */
    private enum VideostreamButton {
        BACKWARD,
        STOPSTART,
        FORWARD,
        SPEED,
        LIVE
    }

    /**
     * Reads the platform's status bar height resource; if the resource is not found,
     * systemBarHeight stays 0.
     */
    private void setSystemBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            systemBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Ends the refresh loop and drops its reference, then sends CLOSE only if a session id was set
     * and no CLOSE was sent since the last onResume.
     */
    private void stopStream() {
        if (refreshStreamThread != null) {
            refreshStreamThread.doStop();
            refreshStreamThread = null;
        }

        if (!actionCloseSent) {
            if (livestreamSetParams.getStreamSessionId() != null) {
                setCameraStreamAction(LivestreamSetParams.StreamActionEnum.CLOSE);
            }
            actionCloseSent = true;
        }
    }

    private void changeDescription() {

    }

    /**
     * Reset in onResume and set by stopStream, so each resumed session gets at most one CLOSE from
     * onPause and onDestroy together.
     */
    private boolean actionCloseSent = false;

    /**
     * Speed magnitudes only. SPEED_0 is the pause position, and getSpeedFromEnum turns it into 0.
     */
    private enum Speed {
        SPEED_0,
        SPEED_1,
        SPEED_2,
        SPEED_3,
    }

    /**
     * Sends REFRESH on the session after every sleep of the server's refresh interval. The stream
     * response it holds also provides that interval when the loop is rebuilt after an error.
     */
    private class RefreshStreamThread extends Thread {
        boolean stopStreamRefreshing;
        private LivestreamGetResponse response;

        RefreshStreamThread(LivestreamGetResponse response) {
            this.response = response;
            this.stopStreamRefreshing = false;
        }

        @Override
        public void run() {
            while (!stopStreamRefreshing) {
                try {
                    Log.i(TAG, "sleep ");
                    // The interval is in seconds, so 30 gives a 30,000 ms sleep. An interrupt is
                    // only logged, and the loop goes on to the stop check.
                    sleep(response.getData().getOption().getStreamRefreshInterval() * 1000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "run: ", e);
                }

                // The flag is checked again after the sleep, so a loop stopped during the sleep
                // sends nothing more.
                if (!stopStreamRefreshing) {
                    Log.i(TAG, "setCameraStreamAction");
                    setCameraStreamAction(LivestreamSetParams.StreamActionEnum.REFRESH);
                } else {
                    Log.i(TAG, "stopped setCameraStreamAction");
                }
            }
        }

        /**
         * Only sets the flag; the thread ends after its current sleep.
         */
        void doStop() {
            this.stopStreamRefreshing = true;
        }

    }

}
