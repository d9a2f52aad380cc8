/*
 * Shows one picture in a zoomable view and lets the host react to its gestures and high-quality
 * image state. In onResume a cursor loader is started for the picture id. onLoadFinished turns the
 * first row into a PictureItem and, depending on its state, downloads the image into a private
 * temp file named after its content id. The file is then decoded to screen size and shown in the
 * ZoomView. Touches feed a gesture detector and a scale detector, which pan, zoom, toggle the host
 * menu and switch host swiping on or off. controlPirSegment asks the server for a high-quality
 * image and records the resulting state in PictureMeta.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.activity.PictureDetailActivity;
import cz.talsazo.myjablotron.common.PictureUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.network.TalsazoImageDetailRequest;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.PictureMeta;
import cz.talsazo.myjablotron.view.ZoomView;
import cz.dalmenia.core.comm.api.Request;

import java.io.FileNotFoundException;
import java.io.IOException;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture Detail
 */
public class PictureDetailFragment extends PictureDetailLoaderFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Combined with the content id so that onPause cancels only this picture's requests.
     */
    private static final String REQUEST_TAG = "IMAGE_DETAIL";

    /**
     * Callbacks the host activity implements to react to zoom, taps and high-quality loading
     * state.
     */
    public interface PictureInterface {
        void setSwipeEnabled(boolean enabled);

        void toogleMenu();

        boolean isTopPanelVisible();

        int getTopPanelHeight();

        void hideSharingOptionsForImage(PictureItem pictureItem);

        void showSharingOptionsForImage(PictureItem pictureItem);

        void shoqHQWaitLoaderForImage(PictureItem item);

        void showHQDoneForImage(PictureItem item);

        void showHQErrorForImage(PictureItem item);
    }

    private final String TAG = "PictureDetailFragment";

    private PictureInterface mInterface;

    private String pictureItemId;

    /**
     * Decoded image shown in zoomView; recycled in onDestroy.
     */
    private Bitmap mTempBitmap;

    /**
     * Null until the loader first delivers a row; the download and temp file helpers dereference
     * it.
     */
    private PictureItem pictureItem;

    private ZoomView zoomView;

    private SpinKitView loader;

    private GestureDetector mGestureDetector;
    private int position;
    /**
     * 	Scale Detector
     */
    private ScaleGestureDetector mScaleDetector;

    /**
     * Create new instance
     *
     * @param pictureId  that will be shown at first
     * @param position   Position of fragment
     * @return new fragment
     */
    public static PictureDetailFragment newInstance(String pictureId, int position) {
        // The id and position go into the arguments bundle so onCreate can read them back after
        // the fragment is recreated.
        PictureDetailFragment fragment = new PictureDetailFragment();
        Bundle args = new Bundle();
        args.putString("imageId", pictureId);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureItemId = getArguments().getString("imageId");
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_detail, container, false);
        zoomView = (ZoomView) root.findViewById(R.id.imageDetailRoot);
        // Every touch goes to both detectors and is consumed. The detectors are assigned below,
        // before any touch can be delivered.
        zoomView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                mScaleDetector.onTouchEvent(event);
                return true;
            }
        });

        mGestureDetector = new GestureDetector(getActivity(), new ImageDetailGestureListener());
        mScaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());

        // The spinner shown while a download is running.
        loader = (SpinKitView) root.findViewById(kswr.libs.views.R.id.loadingIndicator);

        return root;
    }

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mInterface = (PictureInterface) activity;
        // Kept for starting the synchronisation service from the controlPirSegment response.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pictureItem != null) {
            // Cancels requests tagged for this picture's content id.
            Request.INSTANCE.mQueue.cancelAll(REQUEST_TAG + "_" + pictureItem.imageContentId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory unless it was already recycled.
        if (mTempBitmap != null && !mTempBitmap.isRecycled()) {
            mTempBitmap.recycle();
        }
    }

    public int getPosition() {
        return position;
    }

   /**
    * Opens the temp file in private mode, replacing earlier contents, and hands it to the request,
    * which writes the image into it. On success the spinner hides and the file is decoded and
    * shown. The retry policy uses the shared timeout, zero retries and a backoff multiplier of 1.
    */
   private void downloadData() throws FileNotFoundException {
        loader.setVisibility(View.VISIBLE);
        TalsazoImageDetailRequest request = new TalsazoImageDetailRequest(
                pictureItem.imagePath,
                "", new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                loader.setVisibility(View.GONE);
                setImage(pictureItem.imagePath);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.setVisibility(View.GONE);
            }
        }, getActivity().openFileOutput(getTempFileName(), Context.MODE_PRIVATE), REQUEST_TAG + "_" + pictureItem.imageContentId);
        request.setRetryPolicy(new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
        ((PictureDetailActivity) getActivity()).queue.add(request);
    }

    /**
     * Same download as downloadData, but it also reports high-quality success or failure to the
     * host.
     */
    private void downloadHQData() throws FileNotFoundException {
        loader.setVisibility(View.VISIBLE);
        TalsazoImageDetailRequest request = new TalsazoImageDetailRequest(
                pictureItem.imagePath,
                "", new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                mInterface.showHQDoneForImage(pictureItem);
                loader.setVisibility(View.GONE);
                setImage(pictureItem.imagePath);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mInterface.showHQErrorForImage(pictureItem);
                loader.setVisibility(View.GONE);
            }
        }, getActivity().openFileOutput(getTempFileName(), Context.MODE_PRIVATE), REQUEST_TAG + "_" + pictureItem.imageContentId);
        request.setRetryPolicy(new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
        ((PictureDetailActivity) getActivity()).queue.add(request);
    }

    /**
     * Set new bitmap
     *
     * @param tag image path stored as the view tag
     */
    private void setImage(String tag) {
        // Skipped when detached, since resources and the file context come from the activity.
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            try {
                // Decodes the temp file bounded by the screen's pixel width and height.
                mTempBitmap = PictureUtils.decodeImage(displayMetrics.widthPixels, displayMetrics.heightPixels, getActivity(), getTempFileName());
                zoomView.setImageBitmapResetBase(mTempBitmap, true);
                // The path stored as the tag lets onLoadFinished tell that this image is already
                // shown.
                zoomView.setTag(tag);
            } catch (IOException e) {
                Log.e(TAG, "setImage", e);
            }
        }
    }

    /**
     * Get file name for temp file image
     *
     * @return File name for Temporary image
     */
    private String getTempFileName() {
        // For example, content id 42 gives "tempImage_42".
        return "tempImage_" + pictureItem.imageContentId;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the old image before the loader delivers the current data again; initLoader
        // reuses an existing loader with id 0.
        zoomView.setImageBitmap(null);
        getLoaderManager().initLoader(0, null, this);

    }

    /**
     * Scale listener
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale is multiplicative: a current scale of 2 and a gesture factor of 1.1 zoom
            // to 2.2.
            float scale = zoomView.getScale() * detector.getScaleFactor();
            zoomView.zoomTo(scale);
            return true;
        }
    }

    /**
     * On gesture listener for control pan gesture in picture
     */
    private class ImageDetailGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int maxVelocity = ViewConfiguration.get(getActivity()).getScaledMaximumFlingVelocity();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Panning applies only while zoomed in. The host may swipe to another picture only at
            // a scale of 1 or less.
            if (zoomView.getScale() > 1) {
                zoomView.postTranslate(-distanceX, -distanceY);
                zoomView.center(true, true);
            }
            mInterface.setSwipeEnabled(zoomView.getScale() <= 1);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mInterface.toogleMenu();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Above scale 2 the image resets to 1 and swiping is re-enabled. Otherwise it zooms to
            // 3 at the tap point, so a scale of 1.5 becomes 3.
            if (zoomView.getScale() > 2) {
                zoomView.zoomTo(1);
                mInterface.setSwipeEnabled(true);
            } else {
                zoomView.zoomToPoint(3, e.getX(), e.getY());
                mInterface.setSwipeEnabled(false);
            }
            return true;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Cursor over the metadata rows for this picture id.
        return PictureMeta.getLoaderNeqHq(getActivity(), pictureItemId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the fragment unchanged.
        if (data.moveToFirst()) {
            // Captured before pictureItem is replaced, so loading-state downloads start only on
            // the first delivery.
            boolean firstLoad = pictureItem == null;
            pictureItem = PictureMeta.make(data);
            Log.e(null, pictureItem.imageId);
            // hqLoading shows the host's wait loader and then takes the loading branch.
            switch (pictureItem.imageState) {
                case hqLoading:
                    mInterface.shoqHQWaitLoaderForImage(pictureItem);
                    // falls through
                case loading:
                    if (pictureItem.imagePath != null && firstLoad) {
                        try {
                            downloadData();
                        } catch (FileNotFoundException e) {
                            Log.e(TAG, "onLoadFinished", e);
                        }
                    }
                    break;
                case failed:
                    mInterface.showHQErrorForImage(pictureItem);
                    break;
                case normal:
                    // Downloads only when the view's tag is not this picture's path. A picture
                    // flagged imageHq uses the high-quality download and returns.
                    if (pictureItem.imagePath != null && (zoomView.getTag() == null || zoomView.getTag() != pictureItem.imagePath)) {
                        try {
                            if (pictureItem.imageHq) {
                                downloadHQData();
                                return;
                            }
                            downloadData();
                        } catch (FileNotFoundException e) {
                            Log.e(TAG, "onLoadFinished", e);
                        }
                    }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public PictureItem getPictureItem() {
        return pictureItem;
    }

    /**
     * Shows the wait loader, records the high-quality request in PictureMeta, then posts the
     * picture's identifiers to controlSegment.json. The image time is divided by 1000 before it is
     * sent, and the request is made with zero retries.
     */
    public void controlPirSegment(final String imageId){
        mInterface.shoqHQWaitLoaderForImage(pictureItem);
        PictureMeta.updateHqRequest(pictureItem.imageId, imageId);
        String postParam = "client_id=" + Utils.encode(imageId) + "&service=" + Utils.encode(pictureItem.serviceType)
                + "&serviceId=" + pictureItem.serviceId + "&image_id=" + Utils.encode(pictureItem.imageId)
                + "&image_time=" + (pictureItem.imageTime / 1000) + "&image_content_id=" + pictureItem.imageContentId
                + "&expected_status=set&control_time=0";
        Request.INSTANCE.makeRequest("controlSegment.json", postParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A false status returns the picture to normal. A true status marks it
                    // hqLoading and starts the synchronisation service with getPictures set,
                    // unless the fragment has no activity.
                    if (!response.getBoolean("status")) {
                        PictureMeta.updatePictureState(pictureItem.imageId, PictureItem.ImageState.normal);
                    } else {
                        if(mActivity == null)
                            return;
                        PictureMeta.updatePictureState(pictureItem.imageId, PictureItem.ImageState.hqLoading);
                        mActivity.startService(new Intent(mActivity, SynchronisationService.class).putExtra("getPictures", true));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the picture returns to normal and the host shows the
                // high-quality error.
                PictureMeta.updatePictureState(pictureItem.imageId, PictureItem.ImageState.normal);
                mInterface.showHQErrorForImage(pictureItem);
            }
        }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
    }

}
