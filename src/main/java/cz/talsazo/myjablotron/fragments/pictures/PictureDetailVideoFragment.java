/*
 * Detail page for one video item, filled from a loader on that item's row. onLoadFinished sets the
 * state icon by cache status, fetches a preview image into a temporary private file when the item
 * is cached and nothing is shown yet, and shows progress while the item is downloadingToCloud.
 * Tapping the icon records a client id, posts a controlSegment.json request whose answer sets the
 * item's state, and starts SynchronisationService to fetch pictures. The activity must implement
 * PictureInterface and be a PictureDetailActivity, whose queue carries the preview request.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.PictureDetailActivity;
import cz.talsazo.myjablotron.common.PictureUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.network.TalsazoImageDetailRequest;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.PictureMeta;
import cz.dalmenia.core.comm.api.Request;

import java.io.FileNotFoundException;
import java.io.IOException;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureDetailVideoFragment extends PictureDetailLoaderFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private static final String TAG = "PictureDetailVideoFragment";
    /**
     * The argument key under which newInstance stores the value that onCreate reads into
     * pictureItemId.
     */
    private static final String PARAM_IMAGE_PATH = "imageId";
    private static final String REQUEST_TAG = "IMAGE_VIDEO_DETAIL";
    private ImageView videoState, imageView;
    private ProgressBar pictureProgressBar;
    private String pictureItemId;
    private PictureDetailFragment.PictureInterface mInterface;
    /**
     * Null until the first non-empty load, and onClick ignores taps while it is null.
     */
    private PictureItem actualItem;


    public static PictureDetailVideoFragment newInstance(String imagePath) {
        PictureDetailVideoFragment fragment = new PictureDetailVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_IMAGE_PATH, imagePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureItemId = getArguments().getString(PARAM_IMAGE_PATH);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_detail_video, container, false);
        videoState = (ImageView) view.findViewById(R.id.picture_video_state);
        videoState.setOnClickListener(this);

        imageView = (ImageView) view.findViewById(R.id.picture_video_image);

        pictureProgressBar = (ProgressBar) view.findViewById(R.id.picture_progress_bar);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mInterface = (PictureDetailFragment.PictureInterface) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        getLoaderManager().initLoader(0, null, PictureDetailVideoFragment.this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The row is looked up by pictureItemId.
        return PictureMeta.getLoaderNeqHq(getActivity(), pictureItemId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor leaves the views as they were.
        if (data.moveToFirst()) {
            actualItem = PictureMeta.make(data);
            if (!actualItem.isCached) {
                videoState.setImageResource(R.drawable.ic_not_cached_big);
            } else {
                videoState.setImageResource(R.drawable.ui_control_play);

                // The empty-drawable check stops the preview from being fetched again on later
                // reloads once it is shown.
                if (actualItem.imagePath != null && imageView.getDrawable() == null)  {
                    try {
                        downloadData();
                    } catch (FileNotFoundException e) {
                        Log.e(TAG, "onLoadFinished", e);
                    }
                }
            }

            // Checked whether or not the item is cached. While downloadingToCloud, the icon is
            // hidden and the dialog and bar show requestStatus; any other state reverses this.
            if (actualItem.imageState == PictureItem.ImageState.downloadingToCloud) {
                videoState.setVisibility(View.INVISIBLE);
                showLoader();
                pictureProgressBar.setVisibility(View.VISIBLE);
                pictureProgressBar.setProgress(actualItem.requestStatus);
            } else {
                videoState.setVisibility(View.VISIBLE);
                dismissLoader();
                pictureProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Throws FileNotFoundException when openFileOutput cannot open the temporary file.
     */
    private void downloadData() throws FileNotFoundException {
        showLoader();
        // The response is written to a private file named after this fragment's item, which
        // setImage decodes and then deletes. Both listeners dismiss the loader.
        TalsazoImageDetailRequest request = new TalsazoImageDetailRequest(
                actualItem.imagePath,
                "",
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        dismissLoader();
                        setImage();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoader();
                    }
                },
                getActivity().openFileOutput("tempVideoImage_" + pictureItemId.hashCode(), Context.MODE_PRIVATE),
                REQUEST_TAG + "_" + actualItem.imageId);
        // Uses the shared timeout with 0 retries and a backoff multiplier of 1.0, so the fetch is
        // tried only once.
        request.setRetryPolicy(new DefaultRetryPolicy(cz.dalmenia.core.comm.api.Request.INSTANCE.getTimeoutInt(), 0, 1.0F));
        ((PictureDetailActivity) getActivity()).queue.add(request);
    }

    /**
     * Skips the decode when the fragment is no longer attached to an activity.
     */
    private void setImage() {
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            try {
                // The bitmap is decoded for the screen's width and height in pixels.
                imageView.setImageBitmap(PictureUtils.decodeImage(displayMetrics.widthPixels, displayMetrics.heightPixels,
                        getActivity(), "tempVideoImage_" + pictureItemId.hashCode()));
            } catch (IOException e) {
                Log.e(TAG, "setImage", e);
            }
            // The temporary file is deleted after the decode attempt, even if decoding threw an
            // IOException.
            getActivity().deleteFile("tempVideoImage_" + pictureItemId.hashCode());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View view) {
        if (actualItem == null) {
            return;
        }
        // The current millisecond clock, as a decimal string, serves as the request's client id.
        String clientId = "" + System.currentTimeMillis();
        controlPirSegment(clientId);
    }

    /**
     * The client id is stored against the item before the request is sent. Strings are passed
     * through Utils.encode, serviceId and imageContentId are appended as they are, and imageTime
     * is sent divided by 1000.
     */
    public void controlPirSegment(String clientId) {
        PictureMeta.updateDownloadToCloudRequest(actualItem.imageId, clientId);
        String params = "client_id=" + Utils.encode(clientId) + "&service=" + Utils.encode(actualItem.serviceType) + "&serviceId=" + actualItem.serviceId +
                "&image_id=" + Utils.encode(actualItem.imageId) + "&image_time=" + actualItem.imageTime / 1000L + "&image_content_id=" + actualItem.imageContentId +
                "&expected_status=set&control_time=0";
        cz.dalmenia.core.comm.api.Request.INSTANCE.makeRequest("controlSegment.json", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A false status sets the item back to normal, and a true status sets
                            // it to downloadingToCloud, the state that onLoadFinished branches on.
                            if (!response.getBoolean("status"))
                                PictureMeta.updatePictureState(actualItem.imageId, PictureItem.ImageState.normal);
                            else
                                PictureMeta.updatePictureState(actualItem.imageId, PictureItem.ImageState.downloadingToCloud);
                        } catch (JSONException ex) {
                            Log.e(TAG, "controlPirSegment", ex);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error also sets the item back to normal.
                        PictureMeta.updatePictureState(actualItem.imageId, PictureItem.ImageState.normal);
                    }
                },
                new DefaultRetryPolicy(cz.dalmenia.core.comm.api.Request.INSTANCE.getTimeoutInt(),
                        0, 1.0f));
        // The sync service is started right after the request is queued, without waiting for the
        // response.
        getActivity().startService(new Intent(getActivity(), SynchronisationService.class).putExtra("getPictures", true));
    }


}
