/*
 * Shows one photo in the media detail pager, loading a small thumbnail and the full image at the
 * same time and keeping the full one once it arrives. Touches on the image feed a GestureDetector,
 * for double tap and panning, and a ScaleGestureDetector, for pinch. Both detectors move the
 * ZoomView and turn pager swiping on or off in the host MediaDetailActivity. A plain tap toggles
 * the page controls through the page listener, but only after the double-tap window has passed
 * without a double tap. A deleted photo shows a message instead of the image, and that state
 * survives recreation through the saved state.
 */
package cz.talsazo.myjablotron.fragments.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cz.talsazo.myjablotron.activity.MediaDetailActivity;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.gallery.MediaPagePresenter;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaPageView;
import cz.talsazo.myjablotron.view.ZoomView;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Fragment show detail of image on gallery.
 */
public class PhotoDetailFragment extends Fragment implements MediaPageView, View.OnClickListener {

    public static final String TAG = "PhotoDetailFragment";
    private ZoomView zoomView;
    private View deletedMessage;
    private String mediaId;
    private String url;
    private String mediaDate;
    private MediaPagePresenter presenter;
    private SpinKitView progressBar;
    private MediaPageView.MediaPageListener pageListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set by panning or pinching. The next click only clears it, so lifting the finger after a
     * gesture does not toggle the controls.
     */
    private boolean scalingOrMoving;
    private ImageView overlay;
    private boolean deleted = false;
    /**
     * True from onResume until onPause or onStop, and this is what isPageVisible reports.
     */
    private boolean isVisible = false;
    private Target bitmapLoaded;
    private Target thumbnailLoaded;
    /**
     * Becomes true once a bitmap whose width differs from thumbnailWidth arrives; after that,
     * thumbnail results are ignored.
     */
    private boolean fullImageLoaded;
    /**
     * Width asked of the server for the thumbnail, also used to tell the thumbnail bitmap apart
     * from the full one.
     */
    private int thumbnailWidth;
    /**
     * Set by a double tap and read by the delayed runnable in onClick, which clears it after a
     * second delay.
     */
    private boolean doubleTap;

    /**
     * status must not be null, because equalsIgnoreCase is called on it. Only "deleted", in any
     * letter case, sets the flag; any other value leaves the photo shown. onCreate reads the
     * values back with typed getters under the same keys.
     */
    public static PhotoDetailFragment newInstance(String mediaId, String url, int width, String mediaTimestamp, String status) {
        PhotoDetailFragment f = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("mediaId", mediaId);
        args.putSerializable("url", url);
        args.putSerializable("thumbnailWidth", width);
        args.putSerializable("mediaDate", mediaTimestamp);
        if (status.equalsIgnoreCase("deleted")) {
            args.putSerializable("deleted", true);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            deleted = getArguments().getBoolean("deleted", false);
            mediaId = getArguments().getString("mediaId");
            url = getArguments().getString("url");
            thumbnailWidth = getArguments().getInt("thumbnailWidth");
            mediaDate = getArguments().getString("mediaDate");
        }
        // The saved flag wins over the argument, so a photo marked by setAsDeleted during this
        // session stays deleted after recreation.
        if (savedInstanceState != null) {
            deleted = savedInstanceState.getBoolean("deleted", deleted);
        }
        // The presenter starts loading the photo detail here, before any view exists.
        presenter = new MediaPagePresenter(this);
        presenter.onPhotoDetailLoading(mediaId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_photo_detail, null);
        zoomView = fragment.findViewById(R.id.image);
        zoomView.setOnClickListener(this);
        overlay = fragment.findViewById(R.id.gallery_image_overlay);
        overlay.setOnClickListener(this);

        fragment.findViewById(R.id.gallery_image_gradient).setOnClickListener(this);

        progressBar = fragment.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        deletedMessage = fragment.findViewById(R.id.gallery_deleted_message);
        if (deleted) {
            setAsDeleted();
            // For a deleted photo on the visible page, the controls and the HQ button are hidden.
            // This needs pageListener to be set before the view is created.
            if (getUserVisibleHint()) {
                pageListener.onHideControls();
                pageListener.onHideHqButton();
            }
        } else {
            zoomView = fragment.findViewById(R.id.image);
            zoomView.setVisibility(View.VISIBLE);
            // Returning false lets each touch reach the ZoomView's own handling as well, so
            // onClick still fires while both detectors see every event.
            zoomView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    scaleDetector.onTouchEvent(event);
                    return false;
                }
            });
            gestureDetector = new GestureDetector(getActivity(), new ImageDetailGestureListener());
            scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());

            // This Target receives the full image load, and the thumbnail target passes its bitmap
            // on to it. Both are kept in fields because Picasso holds targets only weakly, and a
            // target that is not referenced elsewhere could be collected before its load ends.
            bitmapLoaded = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Both loads land here. The bitmap is shown, and Picasso's LoadedFrom source
                    // is stored as the view's tag.
                    zoomView.setImageBitmapResetBase(bitmap, true);
                    zoomView.setTag(from);
                    // The width tells the two loads apart. With a thumbnailWidth of 320, a bitmap
                    // 320 wide is the thumbnail and leaves the overlay and progress as they are. A
                    // bitmap 1920 wide marks the full image as loaded and hides both.
                    if (bitmap.getWidth() != thumbnailWidth) {
                        fullImageLoaded = true;
                        overlay.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            thumbnailLoaded = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // A thumbnail that arrives after the full image is dropped, so it never
                    // replaces the sharper picture.
                    if (!fullImageLoaded) {
                        bitmapLoaded.onBitmapLoaded(bitmap, from);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Both requests start together; the thumbnail URL only adds the width query, for
            // example url?width=320.
            Picasso.with(getContext()).load(url + "?width=" + thumbnailWidth).into(thumbnailLoaded);
            Picasso.with(getContext()).load(url).into(bitmapLoaded);
        }
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("deleted", deleted);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tells the listener that this page became current, but only when it turns visible and a
        // listener is set; becoming hidden sends nothing.
        if (isVisibleToUser && pageListener != null) {
            pageListener.onCurrentPageChanged(this);
        }
    }


    @Override
    public void onStop() {
        isVisible = false;
        super.onStop();
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
            case R.id.gallery_image_overlay:
            case R.id.gallery_image_gradient:
                if (pageListener != null) {
                    // A click that comes right after panning or pinching only resets the flag.
                    if (scalingOrMoving) {
                        scalingOrMoving = false;
                        return;
                    }

                    // Waits one millisecond past the double-tap timeout, for example 301 ms for a
                    // 300 ms timeout, so that the detector has reported any double tap before the
                    // decision. After a double tap only the flag is cleared, after the same delay
                    // again; a single tap toggles the controls.
                    final int timeout = ViewConfiguration.getDoubleTapTimeout() + 1;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (doubleTap) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        doubleTap = false;
                                    }
                                }, timeout);
                            } else {
                                pageListener.onToggleControlsVisibility(false);
                            }
                        }
                    }, timeout);
                }
                break;
        }
    }

    @Override
    public void showToast(Toast toast) {
        toast.show();
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public String getMediaDate() {
        // A null media date, URL or id is reported as an empty string.
        return mediaDate == null ? "" : mediaDate;
    }

    @Override
    public String getMediaUrl() {
        return url == null ? "" : url;
    }

    @Override
    public String getMediaId() {
        return mediaId == null ? "" : mediaId;
    }

    @Override
    public void showMedia(String mediaId) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }


    public void setPageListener(MediaPageView.MediaPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void setControlsVisibility(boolean visible, boolean animate) {
    }

    @Override
    public void playMedia(String videoUrl) {

    }

    @Override
    public void pause() {
    }

    @Override
    public void updatePicture(String url) {
        // Loads into the full-image target, so a new picture of any width other than
        // thumbnailWidth also hides the overlay and the progress.
        Picasso.with(getContext()).load(url).into(bitmapLoaded);
    }

    @Override
    public void showVideoOverlay(boolean hide) {
    }

    @Override
    public void setAsDeleted() {
        Log.d(TAG, "setAsDeleted: photo");
        // Hides the image and shows the deleted message; onSaveInstanceState saves the flag set
        // here.
        zoomView.setVisibility(View.GONE);
        deleted = true;
        deletedMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isPageVisible() {
        return isVisible;
    }

    @Override
    public Device getDevice() {
        return null;
    }

    /**
     * Handles double-tap zoom and panning of a zoomed image. The host activity must be a
     * MediaDetailActivity, because swiping is switched on it through a cast.
     */
    private class ImageDetailGestureListener extends GestureDetector.SimpleOnGestureListener {

        //
        // Double tap event.
        // \param e Param.
        // \return true.
        //
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTap = true;
            // Above 2x scale, a double tap returns to 1x and turns pager swiping back on. At or
            // below 2x it zooms to 3x around the tap and turns swiping off, so from 1.5x it goes
            // to 3x.
            if (zoomView.getScale() > 2F) {
                zoomView.zoomTo(1F);
                ((MediaDetailActivity)getActivity()).setSwipeEnabled(true);
            } else {
                zoomView.zoomToPoint(3F, e.getX(), e.getY());
                ((MediaDetailActivity)getActivity()).setSwipeEnabled(false);
            }
            return true;
        }

        //
        // Confirmed single tap event.
        // \param e Motion event.
        // \return true.
        //
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        //
        // Single tap event.
        // \param e Param.
        // \return false.
        //
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        //
        // Fling event.
        // \param e1 Param1.
        // \param e2 Param2.
        // \param velocityX Param3.
        // \param velocityY Param4.
        // \return false.
        //
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
            int sensitivity = configuration.getScaledMaximumFlingVelocity();
            return false;
        }

        //
        // Scroll event.
        // \param e1 Param1.
        // \param e2 Param2.
        // \param distanceX Param3.
        // \param distanceY Param4.
        // \return true.
        //
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning applies only when zoomed in past 1x. The distances are negated because the
            // detector reports the previous position minus the current one, so negating them makes
            // the image follow the finger.
            if (zoomView.getScale() > 1.0) {
                zoomView.postTranslate(-distanceX, -distanceY);
                zoomView.center(true, true);
                scalingOrMoving = true;
            }

            return true;
        }
    }

    //
    // Pinch zoom listener.
    //
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        //
        // Pinch scale event.
        // \param detector Param.
        // \return true.
        //
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Marks a gesture so that the click which follows it is ignored.
            scalingOrMoving = true;
            float scale = zoomView.getScale();
            // A pinch is applied unless it would shrink an image that is already below 1x. At 0.9x
            // a factor of 0.95 is ignored, while at 1.2x a factor of 0.5 still zooms to 0.6x.
            // Swiping is then turned on only at or below 1x.
            if (detector.getScaleFactor() >= 1 || scale >= 1) {
                zoomView.zoomTo(scale * detector.getScaleFactor());
            }
            ((MediaDetailActivity)getActivity()).setSwipeEnabled(zoomView.getScale() <= 1);
            return true;
        }

    }

}
