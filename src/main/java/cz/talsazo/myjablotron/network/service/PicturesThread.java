/*
 * Polls the dataUpdate endpoint for the state of requested photos and videos and applies each
 * reported state to PictureMeta. Each request carries the last checksum and, as "acknowledged",
 * the client ids from the previous reply that were finished, failed or timed out. parseData
 * collects the ids to acknowledge in the next request. The loop runs while this thread is the
 * runner and the shared failure count is not 3. It ends early once no picture is undownloaded and
 * nothing awaits acknowledgement.
 */
package cz.talsazo.myjablotron.network.service;

import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.provider.PictureMeta;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturesThread extends RootThread {
    public static final String TAG = "PicturesThread";
    private static final String EYE_VIDEO_DOWNLOAD = "eyeVideoDownload";
    /**
     * Static, so the interval is read from settings once, when the class loads; later changes to
     * the setting do not apply.
     */
    private static final long DEFAULT_TIME = StoreHelper.INSTANCE.getInt(OTHER_UPDATE_INTERVAL);
    /**
     * Client ids from the last reply that the next request must echo back.
     */
    protected ArrayList<String> acknowledgeds;
    /**
     * Empty until the first "updated" reply supplies a checksum.
     */
    private String lastChecksum = "";

    @Override
    public void run() {
        acknowledgeds = new ArrayList<>();
        while (Thread.currentThread() == runner&&getInternetFailedCount()!=3) {
            try {
                downloadPhotoData();
                // Any successful round resets the failure counter shared by all RootThreads.
                clearFailedInternetCounter();
                hasError = false;
                notifiSuccesRetry();
                noInternetError = false;
            } catch (JSONException e) {
                Log.e(TAG, "run: ", e);
                hasError = true;
            } catch (NoConnectionError e) {
                noInternetError = true;
                increaseInternetFailedCount(TAG);
            } catch (VolleyError volleyError) {
                Log.e(TAG, TAG, volleyError);
                hasError = true;
            }
            // After a connection failure it waits 3000 ms. Otherwise it stops once there is
            // nothing left to fetch or acknowledge.
            if (noInternetError) {
                sleepTime(NO_INTERNET_ERROR_RETRY_DELAY);
            } else if (getUndownloadedCount() == 0 && acknowledgeds.size() <= 0)
                break;
            else {
                sleepTime(DEFAULT_TIME);
            }
        }
    }

    protected int getUndownloadedCount() {
        return PictureMeta.getUndownloadedPictureCount();
    }

    protected void downloadPhotoData() throws JSONException, VolleyError {
        JSONObject dataToDownload = new JSONObject();
        dataToDownload.put("data_group", "photoData");
        // The acknowledged key is left out entirely when the list is empty.
        if (acknowledgeds.size() != 0) {
            JSONArray acknowledged = new JSONArray();
            for (String i : acknowledgeds)
                acknowledged.put(i);
            dataToDownload.put("acknowledged", acknowledged);
        }
        dataToDownload.put("checksum", lastChecksum);
        JSONArray array = new JSONArray();
        array.put(dataToDownload);
        // On the first round the body is data=[{"data_group":"photoData","checksum":""}].
        String data = "data=" + array.toString();
        JSONObject response = fetchData(data);
        // A null reply ends the round and keeps the current acknowledgements for the next request.
        if (response == null) return;
        kswr.libs.utils.log.Log.e(null, "Sync photo data : " + response.toString());
        parsePhotoResponse(response);
    }

    private void parsePhotoResponse(JSONObject response) throws JSONException {
        // A false status also keeps acknowledgeds, so the same ids are sent again.
        if (!response.getBoolean("status")) return;

        JSONObject data = response.getJSONObject("data").getJSONObject("photo_data");
        // Cleared before parsing so that only ids from this reply are acknowledged next.
        acknowledgeds.clear();
        String data_status = data.getString("data_status");
        switch (data_status) {
            case "updated":
                parseData(data.getJSONArray("data"));
                // Stored only after parseData succeeds; if parsing throws, the old checksum is
                // sent again.
                lastChecksum = data.getString("checksum");
                break;
            default:
                break;
        }

    }

    /**
     * Subclasses override this hook to handle the entries differently.
     */
    protected void parseData(JSONArray array) throws JSONException {
        int arraySize = array.length();
        ArrayList<String> imageIds = new ArrayList<>(array.length());
        for (int i = 0; i < arraySize; i++) {
            JSONObject o = array.getJSONObject(i);
            String status = o.getString("photo_status");
            String request_type = o.getString("request_type");
            String imageId;
            // The image_id is preferred for the id list, with client_id as fallback. State updates
            // below always use client_id.
            if (!o.has("image_id")) {
                imageId = o.getString("client_id");
                imageIds.add(imageId);
            } else {
                imageId = o.getString("image_id");
                imageIds.add(imageId);
            }

            if (status.equals("timeout")) {
                PictureMeta.updatePictureState(o.getString("client_id"), PictureItem.ImageState.failed);
                acknowledgeds.add(o.getString("client_id"));
            } else if (status.equals("finished")) {
                if (request_type.equals(EYE_VIDEO_DOWNLOAD))
                    PictureMeta.updateNewVideoRequest(o);
                else
                    PictureMeta.updateNewRequest(o);

                acknowledgeds.add(o.getString("client_id"));
            } else if (status.equals("failure") || status.equals("error")) {
                PictureMeta.updatePictureState(o.getString("client_id"), PictureItem.ImageState.failed);
                acknowledgeds.add(o.getString("client_id"));
            } else if (status.equals("waiting")) {
                if (request_type.equals(EYE_VIDEO_DOWNLOAD)) {
                    int progress = o.getInt("request_status");
                    PictureMeta.updateProgress(o.getString("client_id"), progress);
                }
            }
        }
        // Receives every id seen in this reply. An empty reply also calls the no-argument variant.
        PictureMeta.dismissAllLoaders(imageIds);
        if (arraySize == 0) {
            PictureMeta.dismissAllLoaders();
        }
    }

    @Override
    protected void setErrorData() {
        // increaseInternetFailedCount reads this bundle when it builds the no-internet dialog.
        lastErrorData = new Bundle();
        lastErrorData.putSerializable("dataUpdateType", DataUpdateType.photo);
    }

}
