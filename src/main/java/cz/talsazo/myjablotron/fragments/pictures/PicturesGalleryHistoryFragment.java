/*
 * Shows the pictures tied to one event, which is taken from the hosting activity, in the shared
 * gallery list, and offers a dialog that filters by pictures and videos. On each resume, the
 * loader's first result is not shown; it only starts a download of the event's images from the
 * server. A successful download stores the images through PictureMeta, and both outcomes dismiss
 * the wait indicator. Later loader results are handed to the adapter. The filter dialog toggles
 * two flags that onCreateLoader reads, and it restarts the loader only when at least one flag
 * stays on.
 */
package cz.talsazo.myjablotron.fragments.pictures;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.PictureDetailActivity;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.provider.PictureMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, which opens the filter dialog.
 */
public class PicturesGalleryHistoryFragment extends PicturesGalleryAbsFragment implements View.OnClickListener {

    private static final String TAG = "PicturesGalleryHistoryFragment";

    /**
     * Source of the event whose pictures are downloaded. It is set only if the activity implements
     * EventInterface, and downloadEventPictures requires it.
     */
    private EventInterface mEventInterace;
    /**
     * True from each onResume until the next loader result, which then starts the download instead
     * of being shown.
     */
    private boolean isFirstLoad;
    private FilterAdapter mFilterAdapter;

    /**
     * Both type filters are switched on in onActivityCreated; they are read by the loader and
     * passed to the picture detail screen.
     */
    private boolean filterVideo;
    private boolean filterPictures;

    public interface EventInterface {
        public EventItem getEvent();
    }

    @Override
    protected View.OnClickListener itemOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects the clicked frame's tag to hold its PictureItem; the current filter
                // flags are passed along with it.
                PictureItem item = (PictureItem)v.getTag();
                PictureDetailActivity.start(getActivity(), item, PicturesGalleryHistoryFragment.this.filterVideo, PicturesGalleryHistoryFragment.this.filterPictures);
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof EventInterface) {
            mEventInterace = (EventInterface)activity;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        mList.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        filterPictures = true;
        filterVideo = true;
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstLoad = true;
        // If loader 1 already exists with data, that result is delivered again and is still taken
        // as the first load.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Ignores id and args, since the query depends only on the device and the two filter
        // flags; a change to a flag therefore needs restartLoader.
        return PictureMeta.getHistoryLoader(getActivity(), deviceInterface.getDevice().serverId, deviceInterface.getDevice().type, filterVideo, filterPictures);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The first cursor is not swapped in, so the list stays as it was until a later result
        // arrives, such as the restart on the error path.
        if(isFirstLoad) {
            isFirstLoad = false;
            downloadEventPictures();
        } else {
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onClick(View v) {

        // Positions 0 and 1 mean pictures and videos; the item listener's switch and
        // FilterAdapter.getView rely on this order.
        ArrayList<Integer> filterForKeyMap = new ArrayList<>(2);
        filterForKeyMap.add(R.string.devices_detail_pictures_filter_by_type_pictures);
        filterForKeyMap.add(R.string.devices_detail_pictures_filter_by_type_videos);

        // Flag values from before the dialog opened, restored if OK is pressed with both filters
        // off.
        final boolean currentStateVideos = filterVideo;
        final boolean currentStatePictures = filterPictures;
        mFilterAdapter = new FilterAdapter(getActivity(), R.layout.item_history_filter, android.R.id.text1, filterForKeyMap);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.devices_detail_pictures_filter_by_type)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // With both filters off nothing could be listed, so OK restores the
                        // previous flags instead of reloading.
                        if(PicturesGalleryHistoryFragment.this.filterPictures || PicturesGalleryHistoryFragment.this.filterVideo) {
                            getLoaderManager().restartLoader(1, null, PicturesGalleryHistoryFragment.this);
                        } else {
                            PicturesGalleryHistoryFragment.this.filterPictures = currentStatePictures;
                            PicturesGalleryHistoryFragment.this.filterVideo = currentStateVideos;
                        }
                    }
                })
                .setAdapter(mFilterAdapter, null)
                .setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // Taps change the fields at once and only redraw the checkmarks; the loader is restarted
        // only by OK.
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch(position) {
                    case 0:
                        PicturesGalleryHistoryFragment.this.filterPictures = !PicturesGalleryHistoryFragment.this.filterPictures;
                        break;
                    case 1:
                        PicturesGalleryHistoryFragment.this.filterVideo = !PicturesGalleryHistoryFragment.this.filterVideo;
                        break;
                }
                mFilterAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Shows each string resource as a checked item, with the check taken from the matching filter
     * flag each time the row is drawn.
     */
    private class FilterAdapter extends ArrayAdapter<Integer> {

        public FilterAdapter(Context context, int resource, int textViewResourceId, ArrayList<Integer> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            CheckedTextView t = (CheckedTextView)v.findViewById(android.R.id.text1);
            t.setText(getItem(position).intValue());
            switch(position) {
                case 0:
                    t.setChecked(PicturesGalleryHistoryFragment.this.filterPictures);
                    break;
                case 1:
                    t.setChecked(PicturesGalleryHistoryFragment.this.filterVideo);
                    break;
            }

            return v;
        }
    }

    private void downloadEventPictures() {
        // The event time is sent in seconds and the service type is URL-encoded, while the numeric
        // ids are appended as they are.
        String urlParams = "service=" + Utils.encode(deviceInterface.getDevice().type.toString()) +
                "&serviceId=" + deviceInterface.getDevice().serverId +
                "&eventId=" + mEventInterace.getEvent().id +
                "&time=" + mEventInterace.getEvent().eventTime / 1000;

        Request.INSTANCE.makeRequest("getEventImages.json", urlParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(null, response.toString());
                dismissWaitFragmentByParent();
                try {
                    // Images are stored only when status is true, so a false status or malformed
                    // JSON stores nothing; unlike the error path, this path does not restart the
                    // loader itself.
                    if(response.getBoolean("status")) {
                        PictureMeta.insert(response.getJSONArray("images"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "downloadEventPictures", e);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitFragmentByParent();
                Utils.showGeneralErrorToast(getActivity());
                // The first result was only used to start this download, so it is loaded again
                // to show the pictures stored before.
                if(isAdded()) {
                    // getLoaderManager needs the fragment to still be added when the response
                    // arrives, hence the isAdded check.
                    getLoaderManager().restartLoader(1, null, PicturesGalleryHistoryFragment.this);
                }
            }
        });
    }

}
