/*
 * Shows one video page of a swipeable media gallery: it plays a video in a JAVideoView with a
 * customized media controller, shows a thumbnail when no video is shown, and supports pinch zoom,
 * double-tap zoom and panning. Arguments written by newInstance are read in onCreate and may be
 * overridden by saved state in onCreateView. The MediaPagePresenter is asked to load the video
 * detail, and showMedia and playMedia then drive playback from the URL they receive. The fields
 * paused, error, seek, currentVideoPosition and mediaPlayer are shared between the player
 * callbacks and the lifecycle methods, so a position stored by pause can later be sought back to
 * by playMedia. Visibility from setUserVisibleHint and onResume gates playback, and control
 * changes are reported to the MediaPageListener and the host MediaDetailActivity.
 */
package cz.talsazo.myjablotron.fragments.gallery;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;

import cz.talsazo.myjablotron.activity.MediaDetailActivity;
import cz.talsazo.myjablotron.common.JAMediaController;
import cz.talsazo.myjablotron.common.JAVideoView;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.gallery.MediaPagePresenter;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaDetailView;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaPageView;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Implements MediaPageView so the presenter can call back into this page, and handles taps on the
 * play/pause overlay through onClick.
 */
public class VideoDetailFragment extends Fragment implements MediaPageView, View.OnClickListener {

    public static final String TAG = "VideoDetailFragment";

    /**
     * Identifier passed to the presenter; when it is null, onResume asks the activity to refresh
     * its adapter instead of loading.
     */
    private String mediaId;
    /**
     * True when the page was created with play requested; it makes showMedia call playMedia even
     * without a URL, and playMedia clears it except on its empty-URL loading path.
     */
    private boolean first;
    /**
     * URL from the arguments, returned by getMediaUrl; playback itself uses mediaUrl.
     */
    private String videoUrl;
    private String thumbnailUrl;
    /**
     * URL last handed to showMedia or playMedia; an empty string means the detail still has to be
     * loaded by the presenter.
     */
    private String mediaUrl;
    private String mediaDate;
    private String status;
    private MediaPagePresenter presenter;
    private JAVideoView videoView;
    private boolean videoViewTouched;
    private MediaPageListener pageListener;
    private ImageView thumbnail;

    /**
     * Toggled by toggleControlsVisibility and set by setControlsVisibility.
     */
    private boolean controlsVisible;
    private View videoOverlay;
    private View loadingIndicator;
    /**
     * Set by the player error listener and reset only in playMedia's reload path; while set, pause
     * does not touch the player and playMedia does not resume it.
     */
    private boolean error;
    /**
     * Player handed over in onPrepared; null before preparation and after onStop releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Position in milliseconds saved before pausing or reloading; a positive value makes the
     * empty-URL path of playMedia seek back to it.
     */
    private int currentVideoPosition;
    public JAMediaController mediaController;
    private FrameLayout mediaControllerAnchorView;
    /**
     * Starts true so the first show(int) goes through; the overridden show and hide use it to
     * ignore repeated calls.
     */
    private boolean mediaControllerHidden = true;

    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    private View deletedMessage;
    private boolean deleted = false;
    private boolean isVisible = false;
    private boolean isVisibleToUser = false;

    private FrameLayout zoomLayout;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Current zoom factor, kept between 1 and 4 and truncated to two decimals by scale.
     */
    private float scaleFactor = 1f;
    /**
     * Unzoomed video size captured at the first scale or scroll; zeroed after a configuration
     * change so it is measured again in the new layout.
     */
    private int initialWidth = 0;
    private int initialHeight = 0;
    /**
     * Status bar height in pixels, read lazily and subtracted from on-screen Y coordinates.
     */
    private int systemBarHeight;

    /**
     * Toasts queued while this page is not the current one; shown and dropped when it becomes
     * visible to the user.
     */
    private ArrayList<Toast> toasts;

    /**
     * Set by pause and cleared when playback resumes; while set, showMedia does not autostart and
     * an orientation change disables play on the video view.
     */
    private boolean paused;
    /**
     * Marks a seek started by playMedia, so the seek-complete listener knows to restart playback.
     */
    private boolean seek = false;

    /**
     * Picture updates do not apply to a video page, so this is empty.
     */
    @Override
    public void updatePicture(String path) {

    }

    /**
     * The play flag is stored under the "first" key and the media URL under "videoUrl"; onCreate
     * and onSaveInstanceState use the same keys.
     */
    public static VideoDetailFragment newInstance(String mediaId, String thumbnailUrl, boolean play, String mediaUrl, String date, String status) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putString("mediaId", mediaId);
        args.putBoolean("first", play);
        args.putString("thumbnailUrl", thumbnailUrl);
        args.putString("mediaDate", date);
        args.putString("videoUrl", mediaUrl);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter receives this fragment as its view before the arguments are read.
        presenter = new MediaPagePresenter(this);

        if(getArguments() != null) {
            thumbnailUrl = getArguments().getString("thumbnailUrl");
            first = getArguments().getBoolean("first");
            mediaDate = getArguments().getString("mediaDate");
            mediaId = getArguments().getString("mediaId");
            videoUrl = getArguments().getString("videoUrl");
            status = getArguments().getString("status");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_detail, null);
        // initView must run before setListeners, which attaches callbacks to the views it looks
        // up.
        initView(rootView);
        gestureDetector = new GestureDetector(getActivity(), new VideoDetailGestureListener());
        scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
        setListeners(rootView);

        // Saved state overrides the values read from the arguments, using the keys written by
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            thumbnailUrl = savedInstanceState.getString("thumbnailUrl");
            first = savedInstanceState.getBoolean("first");
            mediaDate = savedInstanceState.getString("mediaDate");
            mediaId = savedInstanceState.getString("mediaId");
            videoUrl = savedInstanceState.getString("videoUrl");
            status = savedInstanceState.getString("status");
        }

        return rootView;
    }

    private void initView(View view) {
        videoOverlay = view.findViewById(R.id.gallery_image_overlay);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        deletedMessage = view.findViewById(R.id.gallery_deleted_message);

        mediaControllerAnchorView = (FrameLayout) view.findViewById(R.id.media_detail_controller_anchor_view);

        mediaController = createMediaController();

        videoView = (JAVideoView) view.findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        videoView.setHandleTouch(false);

        thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);

        zoomLayout =(FrameLayout) view.findViewById(R.id.zoomLayout);

        // The comparison ignores case, so any casing of "deleted" switches straight to the deleted
        // layout.
        if(deleted || status.equalsIgnoreCase("deleted")) {
            setAsDeleted();
        }
    }

    /**
     * Builds the controller as an anonymous subclass so its visibility stays in step with the
     * mediaControllerHidden flag and the page listener's time display.
     */
    private JAMediaController createMediaController() {
        JAMediaController controller = new JAMediaController(getActivity()){

            // show() without a timeout makes the controller invisible rather than showing it, so
            // only show(int), as called from setControlsVisibility, brings it up.
            @Override
            public void show() {
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void show(int timeout) {
                // Already shown: returning early keeps the listener from being told twice.
                if(!mediaControllerHidden){
                    return;
                }

                setVisibility(View.VISIBLE);
                pageListener.onSetVideoTimeVisibility(true);

                // MediaController treats a timeout of 0 as showing until hide() is called.
                super.show(timeout);

                mediaControllerHidden = false;
            }

            @Override
            public void hide() {
                if(mediaControllerHidden){
                    return;
                }

                setVisibility(View.GONE);
                pageListener.onSetVideoTimeVisibility(false);

                super.hide();

                mediaControllerHidden = true;
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // A back press while the controller has key focus finishes the host activity; the
                // event is still passed on to the superclass.
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                    Activity a = (Activity) getContext();
                    a.finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };
        return controller;
    }

    private void setListeners(View view) {
        // Runs once the player is prepared: installs the seek listener, hooks the time text, keeps
        // the player for pause and resume, then hides the spinner and controls.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // resumes playback once a pending seek has finished
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        // Only seeks marked by playMedia restart playback; other seeks leave the
                        // player as it is.
                        if(seek){
                            seek = false;
                            videoView.start();
                        }
                    }
                });

                // Called on every preparation; setupVideoTime removes the watcher before adding
                // it, so repeated calls leave one watcher per text view.
                setupVideoTime(mediaController);

                VideoDetailFragment.this.mediaPlayer = mediaPlayer;
                hideProgress();
                setControlsVisibility(false, true);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the stored position when playback ends, then shows the controls and
                // overlay.
                currentVideoPosition = 0;

                Activity activity = getActivity();

                // Controls are restored only when the host is a MediaDetailActivity whose drawer
                // is closed, so they do not appear over the drawer.
                if(activity instanceof MediaDetailActivity){
                    if(!((MediaDetailActivity)activity).isDrawerOpened()) {
                        setControlsVisibility(true, true);
                    }
                }

            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Swaps the video for the thumbnail and overlay; returning false means, per
                // MediaPlayer's contract, that the completion listener is called as well, which
                // resets the position.
                error = true;
                videoView.setVisibility(View.GONE);
                changeThumbnailVisibility(true);
                showVideoOverlay(videoView.isPlaying());
                mediaController.hide();
                return false;
            }
        });

        // zoomLayout takes every touch and feeds both detectors, so taps, double taps, scrolls and
        // pinches are all handled here; returning true keeps the rest of the gesture coming.
        zoomLayout.setOnTouchListener((View v, MotionEvent e) -> {
                videoViewTouched = false;
                gestureDetector.onTouchEvent(e);
                scaleDetector.onTouchEvent(e);
                return true;
            });

        videoOverlay.setOnClickListener(this);
    }

    /**
     * For a deleted page a tap toggles the controls; otherwise the current playing state is passed
     * to the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_image_overlay:
                if(isDeleted()) {
                    toggleControlsVisibility();
                } else {
                    presenter.onMediaTap(videoView.isPlaying());
                }
                break;

            case R.id.video_thumbnail:
            case R.id.gallery_deleted_message:
                toggleControlsVisibility();
                break;
        }
    }

    /**
     * The pager calls this when the page becomes, or stops being, the one the user sees.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            VideoDetailFragment.this.isVisibleToUser = true;
            // With an empty URL showMedia calls playMedia only when first is set, and playMedia
            // then takes its empty-URL branch and asks the presenter to load the detail; otherwise
            // the page just shows its thumbnail, overlay and controls.
            showMedia("");
            if(pageListener != null){

                pageListener.onCurrentPageChanged(this);
                // Blank times clear the time display left by the previous page.
                pageListener.onVideoCurrentTimeChanged("");
                pageListener.onVideoRemainingTimeChanged("");
            }

            // Toasts queued by showToast while the page was off-screen are shown now, once.
            if(toasts != null){
                for(Toast toast : toasts){
                    toast.show();
                }

                toasts = null;
            }
        }


        // isVisible() is Fragment's added, attached and not hidden check, not the isVisible field,
        // so a page leaving view is paused only when it is actually on screen.
        if(isVisible() && !isVisibleToUser){
            this.isVisibleToUser = false;
            pause();

            if(mediaController != null) {
                mediaController.hide();
            }
        }
    }

    /**
     * Writes the same keys as the arguments so onCreateView can restore them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("thumbnailUrl", thumbnailUrl);
        outState.putBoolean("first", first);
        outState.putString("mediaDate", mediaDate);
        outState.putString("mediaId", mediaId);
        outState.putString("videoUrl", videoUrl);
        outState.putString("status", status);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a real orientation change of a paused video disables play on the view; playMedia
        // turns it back on with setPlayEnabled(true) when it sets the path again.
        if(lastOrientation != newConfig.orientation ) {
            if (paused) {
                videoView.setPlayEnabled(false);
            }
        }

        lastOrientation = newConfig.orientation;

        // resets the zoom once the new layout has been applied
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width and height go back to wrap_content and all offsets to 0, and the initial
                // size is zeroed so the next gesture measures the video in its new layout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                videoView.setLayoutParams(params);
                videoView.setX(0);
                videoView.setY(0);
                videoView.setTranslationX(0);
                videoView.setTranslationY(0);

                scaleFactor = 1f;
                initialWidth = 0;
                initialHeight = 0;

                    // The listener removes itself so the reset runs once per configuration change,
                    // not on every later layout.
                    videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
        });
    }

    /**
     * The host activity must implement MediaDetailView; a detached fragment returns null.
     */
    @Override
    public Device getDevice() {
        if(getActivity() != null){
            return ((MediaDetailView)getActivity()).getDevice();
        }
        return null;
    }

    @Override
    public void showMedia(String videoUrl) {
        this.mediaUrl = videoUrl;

        // Before onCreateView has run the URL is stored but no view is touched.
        if(thumbnail == null){
            return;
        }

        // The thumbnail is requested only while the ImageView has no drawable, with a width query
        // of 256 dp converted to pixels by Utils.
        if(thumbnail.getDrawable() == null) {
            Picasso.with(getContext()).load(thumbnailUrl + "?width=" + Utils.getPixelsFromDips(256)).into(thumbnail);
            // The spinner is hidden right away, without waiting for the image to arrive.
            hideProgress();
        }

        // Plays when a non-empty URL arrives and the user has not paused, or when first is set;
        // after pause() a fresh URL does not autostart, and showMedia("") plays only on a page
        // created with play requested.
        if((!paused && (this.mediaUrl != null && !this.mediaUrl.isEmpty())) || first) {
            playMedia(this.mediaUrl);
        } else {

            // Since error is reset only in playMedia, the error toast repeats each time the page
            // is shown idle after a failure; showToast queues it if this is not the current page.
            if(error){
                showToast(Toast.makeText(getContext(), R.string.app_message_caption_error, Toast.LENGTH_SHORT));
            }

            Activity activity = getActivity();
            if(activity instanceof MediaDetailActivity){
                if(!((MediaDetailActivity)activity).isDrawerOpened()) {
                    // Controls mirror the activity's isControlsVisible value unless the drawer is
                    // open.
                    setControlsVisibility(((MediaDetailView)getActivity()).isControlsVisible(), true);
                }
            }

            if(!isDeleted()) {
                videoOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty URL starts loading through the presenter; a non-empty one either resumes the
     * prepared player or sets the path and starts the video view.
     */
    @Override
    public void playMedia(String videoUrl) {
        // The position is captured first so the empty-URL path can seek back to it after the
        // reload.
        setCurrentVideoPosition(videoView.getCurrentPosition());
        // Pages not visible to the user or deleted never play; they only clear first, so a later
        // showMedia("") does not autostart.
        if(isVisibleToUser && !isDeleted()) {
            // Empty URL: show the spinner, drop paused and ask the presenter for the video detail.
            if(videoUrl != null && videoUrl.isEmpty()) {
                changeThumbnailVisibility(false);
                videoOverlay.setVisibility(View.GONE);
                showProgress();
                paused = false;
                presenter.onVideoDetailLoading(mediaId);

                // A saved position of, for example, 42000 ms sets seek and seeks there; the
                // seek-complete listener from onPrepared then clears seek and calls start.
                if (currentVideoPosition > 0) {
                    seek = true;
                    videoView.seekTo(currentVideoPosition);
                }
            } else {
                first = false;

                this.mediaUrl = videoUrl;

                changeThumbnailVisibility(false);
                videoView.setVisibility(View.VISIBLE);

                if(mediaController != null) {
                    // The controller is anchored to its frame each time before playback.
                    mediaController.setAnchorView(mediaControllerAnchorView);
                }

                // A paused, still-held player without error is resumed in place, keeping its
                // position, and the controls are hidden; in every other case the path is set again
                // and playback restarts with the spinner shown.
                if(paused && mediaPlayer != null){
                    paused = false;

                    if(!error) {
                        mediaPlayer.start();

                        setControlsVisibility(false, true);
                        return;
                    }
                }
                // The only place error is reset, before the path is loaded again.
                error = false;
                videoView.setVideoPath(this.mediaUrl);
                videoView.setPlayEnabled(true);
                changeThumbnailVisibility(false);
                videoOverlay.setVisibility(View.GONE);
                showProgress();
                videoView.start();
            }

        } else {
            first = false;
        }
    }

    /**
     * Stores the position and marks the page paused, so it does not autostart when shown again.
     */
    @Override
    public void onPause() {
        this.isVisible = false;
        pause();
        super.onPause();
    }

    /**
     * An IllegalStateException from a player in a state that cannot pause is swallowed; the play
     * icon and the paused flag are set in every case.
     */
    @Override
    public void pause() {
        setCurrentVideoPosition(videoView.getCurrentPosition());
        if(mediaPlayer != null && !error) {
            try{
                mediaPlayer.pause();
            } catch(IllegalStateException e){
                // ignored when the player is not in a state that allows pausing
            }
        }
        showVideoOverlay(false);
        paused = true;
    }

    /**
     * Releasing and clearing the player means the next playMedia cannot resume it and sets the
     * path again instead.
     */
    @Override
    public void onStop() {
        this.isVisible = false;
        changeThumbnailVisibility(true);
        videoView.setVisibility(View.INVISIBLE);

        if(mediaPlayer != null) {
            try{
                mediaPlayer.release();
                mediaPlayer = null;
            } catch(IllegalStateException e){
                Log.e(TAG, "", e);
            }
        }
        super.onStop();
    }

    /**
     * For the page the user sees, a missing mediaId makes the activity refresh its adapter in a
     * task posted to run after onResume returns; otherwise a page that is not deleted asks the
     * presenter to load the video detail again.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.isVisible = true;
        if(isVisibleToUser) {
            if(mediaId == null){
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MediaDetailActivity)getActivity()).notifyAdapter();
                    }
                });
            } else {
                if(!isDeleted()) {
                    presenter.onVideoDetailLoading(mediaId);
                }
            }
        }


    }

    /**
     * Picks the pause icon while playing and the play icon otherwise; the overlay itself appears
     * only when the spinner is gone and the page is not deleted.
     */
    @Override
    public void showVideoOverlay(boolean playing) {
        int resource = R.drawable.ic_player_play;

        if(!playing) {
            resource = R.drawable.ic_player_play;
        } else {
            resource = R.drawable.ic_player_pause;
        }

        ((ImageView)videoOverlay).setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
        if(loadingIndicator.getVisibility() == View.GONE) {
            if(!deleted) {
                videoOverlay.setVisibility(View.VISIBLE);
            } else {
                videoOverlay.setVisibility(View.GONE);
            }
        } else {
            videoOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding calls pageListener without a null check, so the listener must be set before any
     * callback hides the controls.
     */
    @Override
    public void setControlsVisibility(boolean visible, boolean overlayVisible){
        if(visible){
            controlsVisible = true;

            if(overlayVisible) {
                showVideoOverlay(videoView.isPlaying());
            }

            if(pageListener != null) {
                pageListener.onShowControls(true);
            }


            if(!isDeleted()) {
                // show(0) keeps the controller up until hide; the override acts only if it was
                // hidden.
                mediaController.show(0);
            } else {
                mediaController.hide();
            }

        } else {
            controlsVisible = false;
            mediaController.hide();
            pageListener.onHideControls();

            if(!isDeleted()) {
                videoOverlay.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs after the system double-tap timeout and flips controlsVisible only for a
     * MediaDetailActivity whose drawer is closed; each call creates a Handler on the calling
     * thread's looper.
     */
    private void toggleControlsVisibility() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();

                if(activity instanceof MediaDetailActivity){
                    if(!((MediaDetailActivity)activity).isDrawerOpened()) {
                        setControlsVisibility(!controlsVisible, true);
                    }
                }

            }
        }, ViewConfiguration.getDoubleTapTimeout());
    }

    /**
     * Deleted pages never show the spinner.
     */
    @Override
    public void showProgress() {

        if(!isDeleted()) {
            if(loadingIndicator != null) {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress() {
        if(loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast for a page that is not current is queued and later shown by setUserVisibleHint; the
     * host must be a MediaDetailActivity.
     */
    @Override
    public void showToast(Toast toast) {
        if(((MediaDetailActivity)getActivity()).isCurrentPage(this)) {
            toast.show();
        } else {
            if(toasts == null){
                toasts = new ArrayList<>();
            }

            toasts.add(toast);
        }
    }


    /**
     * deleted is set first so later calls see isDeleted() true; removing the overlay's click
     * listener leaves taps to zoomLayout, whose confirmed single tap toggles the controls.
     */
    @Override
    public void setAsDeleted() {
        deleted = true;
        setControlsVisibility(false, false);
        videoView.setVisibility(View.GONE);
        videoOverlay.setVisibility(View.GONE);
        deletedMessage.setVisibility(View.VISIBLE);
        changeThumbnailVisibility(false);
        videoOverlay.setOnClickListener(null);
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isPageVisible() {
        return isVisible;
    }

    private void setCurrentVideoPosition(int currentTime) {
        this.currentVideoPosition = currentTime;
    }

    /**
     * This getter and the two below return an empty string instead of null.
     */
    @Override
    public String getMediaDate() {
        return mediaDate == null ? "" : mediaDate;
    }

    @Override
    public String getMediaUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    @Override
    public String getMediaId() {
        return mediaId == null ? "" : mediaId;
    }

    public void setPageListener(MediaPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * A deleted page always hides the thumbnail; otherwise visible maps to VISIBLE and not visible
     * to GONE.
     */
    private void changeThumbnailVisibility(boolean visible) {

        if(isDeleted() || !visible && !isDeleted())
            thumbnail.setVisibility(View.GONE);
        else if(visible && !isDeleted())
            thumbnail.setVisibility(View.VISIBLE);

    }

    /**
     * Attached by setupVideoTime to the controller's text views, so each change of their text
     * refreshes both times.
     */
    TextWatcher videoCurrentTimeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Forwards the media controller's current time and the computed remaining time to the page listener.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if(pageListener != null) {

                pageListener.onVideoCurrentTimeChanged(editable.toString());

                if(videoView != null) {
                    // Remaining time is duration minus position in ms; 3725000 gives 1:02:05 and
                    // 65000 gives 01:05, while a negative difference leaves the text empty.
                    int time = videoView.getDuration() - videoView.getCurrentPosition();
                    String text = "";
                    if(time > -1) {
                        int second = (time / 1000) % 60;
                        int minute = (time / (1000 * 60)) % 60;
                        int hour = (time / (1000 * 60 * 60));
                        if(hour > 0) {
                            text = String.format("%d:%02d:%02d", hour, minute, second);
                        } else {
                            text = String.format("%02d:%02d", minute, second);
                        }
                    }
                    pageListener.onVideoRemainingTimeChanged(text);
                }
            }
        }
    };

    /**
     * Recursively walks MediaController and LinearLayout containers and attaches the watcher to
     * each TextView found; children of other container types are not searched.
     */
    private void setupVideoTime(View view) {
        if(view instanceof MediaController){
            MediaController con = (MediaController)view;
            for(int i = 0; i < con.getChildCount(); i++){
                setupVideoTime(con.getChildAt(i));
            }
        } else if(view instanceof LinearLayout){
            LinearLayout l = (LinearLayout)view;
            for(int i = 0; i < l.getChildCount(); i++){
                setupVideoTime(l.getChildAt(i));
            }
        } else if(view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.removeTextChangedListener(videoCurrentTimeListener);
            textView.addTextChangedListener(videoCurrentTimeListener);
        }
    }

    /**
     * Pinch zoom is ignored while the thumbnail shows or the page is deleted, so only the video
     * itself zooms.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(isDeleted() || thumbnail.getVisibility() == View.VISIBLE){
                return false;
            }

            scale(detector.getScaleFactor(), false);
            return true;
        }
    }

    /**
     * Multiplies the zoom, clamps and truncates it, then resizes the video and computes an offset
     * that centers it when smaller than the container or pulls its edges back to the container
     * edges when larger.
     */
    private void scale(float sF, boolean canvasHasNotChangedPosition) {
        if(systemBarHeight == 0){
            setSystemBarHeight();
        }

        // For example 2.5 times 1.8 gives 4.5, clamped to 4, while 1.23456 is truncated to 1.23.
        scaleFactor *= sF;

        if(scaleFactor < 1){
            scaleFactor = 1;
        }
        else if(scaleFactor > 4){
            scaleFactor = 4;
        }

        scaleFactor =  (((int) (scaleFactor * 100)) / 100f);

        // At 1x any earlier panning offset is dropped.
        if(scaleFactor == 1f) {
            videoView.setTranslationX(0);
            videoView.setTranslationY(0);
        }

        int containerHeight = zoomLayout.getHeight();
        int containerWidth = zoomLayout.getWidth();
        float deltaX = 0;
        float deltaY = 0;

        // The initial size is taken from the first measurement after a reset, so later sizes scale
        // from the unzoomed layout.
        if(initialHeight == 0){
            initialHeight = videoView.getHeight();
        }

        if(initialWidth == 0){
            initialWidth = videoView.getWidth();
        }

        float scaledHeight = initialHeight * scaleFactor;
        float scaledWidth = initialWidth * scaleFactor;

        int[] location = {0, 0};
        videoView.getLocationOnScreen(location);
        location[1] = location[1] - systemBarHeight; //screen location includes the status bar height, subtract it to get the Y coordinate within the container

        // For a 1000-pixel container and a 600-pixel video at 1.2x, the scaled height is 720 and
        // deltaY is 140 minus the video's current top.
        if(scaledHeight < containerHeight){ //place video into center
            deltaY = (containerHeight - scaledHeight) / 2 - location[1];
        } else{
            if(location[1] > 0){ //top edge of the video should not go below the container top
                deltaY = -location[1];
            } else if((location[1] + scaledHeight) < containerHeight){ //bottom edge of the video should not go above the container bottom
                deltaY = (containerHeight - (location[1] + scaledHeight));
            }
        }

        if(scaledWidth < containerWidth){ //place video into center
            deltaX = (containerWidth - scaledWidth) / 2 - location[0];
        } else {
            if(location[0] > 0){ //left edge of the video should not go right of the container left
                deltaX = -location[0];
            } else if((location[0] + scaledWidth) < containerWidth){ //right edge of the video should not go left of the container right
                deltaX = (containerWidth - (location[0] + scaledWidth));
            }
        }

        // Double tap passes true and so only resizes; pinch also moves the video by the computed
        // deltas.
        if(!canvasHasNotChangedPosition) {
            videoView.setX(videoView.getX() + deltaX);
            videoView.setY(videoView.getY() + deltaY);
        }

        // After resizing, page swiping is allowed only while the zoomed width fits inside
        // zoomLayout, so a zoomed video can be panned without changing pages.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoView.getLayoutParams();
        params.width = (int) scaledWidth;
        params.height = (int) scaledHeight;
        videoView.setLayoutParams(params);

        ((MediaDetailActivity)getActivity()).setSwipeEnabled(initialWidth * scaleFactor <= zoomLayout.getWidth());
    }

    /**
     * If the platform's status_bar_height identifier is not found the height stays 0 and is looked
     * up again on the next gesture.
     */
    private void setSystemBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            systemBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    private class VideoDetailGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ViewConfiguration.get(getActivity()).getScaledMaximumFlingVelocity();
            return false;
        }

        /**
         * distanceX and distanceY are the previous position minus the new one, so subtracting them
         * moves the video with the finger; a move applies only while that edge is still outside
         * the container, so dragging down (distanceY < 0) works only while the top is above the
         * container's top.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(isDeleted() || thumbnail.getVisibility() == View.VISIBLE){
                return false;
            }

            if(systemBarHeight == 0){
                setSystemBarHeight();
            }

            if(initialHeight == 0){
                initialHeight = videoView.getHeight();
            }

            if(initialWidth == 0){
                initialWidth = videoView.getWidth();
            }

            int containerHeight = zoomLayout.getHeight();
            int containerWidth = zoomLayout.getWidth();

            float scaledHeight = initialHeight * scaleFactor;
            float scaledWidth = initialWidth * scaleFactor;

            int[] location = {0, 0};
            videoView.getLocationOnScreen(location);
            location[1] = location[1] - systemBarHeight; //screen location includes the status bar height, subtract it to get the Y coordinate within the container

            // Along an axis where the zoomed video is smaller than the container it stays centered
            // and does not pan.
            if(scaledHeight < containerHeight){ //place video into center
                videoView.setY((containerHeight - scaledHeight) / 2);
            } else {
                if(distanceY < 0 && location[1] < 0){ //top edge of the video should not go below the container top
                    videoView.setY(videoView.getY() - (int)distanceY);
                } else if(distanceY > 0 && (location[1] + scaledHeight) > containerHeight){ //bottom edge of the video should not go above the container bottom
                    videoView.setY(videoView.getY() - (int)distanceY);
                }
            }

            if(scaledWidth < containerWidth){ //place video into center
                videoView.setX((containerWidth - scaledWidth) / 2);
            } else {
                if(distanceX < 0 && location[0] < 0){ //left edge of the video should not go right of the container left
                    videoView.setX(videoView.getX() - (int)distanceX);
                } else if(distanceX > 0 && (location[0] + scaledWidth) > containerWidth){ //right edge of the video should not go left of the container right
                    videoView.setX(videoView.getX() - (int)distanceX);
                }
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * Fires only once a double tap is ruled out; toggleControlsVisibility then waits one more
         * double-tap timeout before flipping.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControlsVisibility();
            return true;
        }

        /**
         * Toggles between the default and a zoomed scale.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Above 2x the zoom resets to 1x, otherwise it jumps to 3x, so 1.5 becomes 3 and 3.2
            // becomes 1; scale(1f, true) applies the factor without moving the video.
            if(scaleFactor > 2f){
                scaleFactor = 1f;
                scale(1f, true);
            } else{
                scaleFactor = 3f;
                scale(1f, true);
            }

            return true;
        }
    }

}
