/*
 * Follows a single stream request, identified by its client id, through the photo polling loop and
 * reports the outcome to a listener. parseData acknowledges every entry that is not waiting but
 * writes nothing to PictureMeta. getUndownloadedCount always reports 1, so the loop never ends on
 * its own; it ends only through stopThread or the shared failure limit.
 */
package cz.talsazo.myjablotron.network.service;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamThread extends PicturesThread {
    private long mClientId;
    /**
     * Separate from the inherited OnJobDoneListener field of the same name.
     */
    private OnStreamReceivedListener mListener;

    public StreamThread(long clientId) {
        this.mClientId = clientId;
    }

    public void setOnStreamReceivedListener(OnStreamReceivedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void parseData(JSONArray array) throws JSONException {

        int arraySize = array.length();
        for (int i = 0; i < arraySize; i++) {
            Log.e(null, array.getJSONObject(i).toString());
            JSONObject o = array.getJSONObject(i);
            String status = o.getString("photo_status");
            // Waiting entries stay unacknowledged so the server keeps reporting them.
            if (!status.equals("waiting"))
                acknowledgeds.add(o.getString("client_id"));
            if (status.equals("finished")) {
                // Only an entry matching this thread's client id reaches the listener; other
                // entries are just acknowledged.
                if (o.getLong("client_id") == mClientId && mListener != null)
                    mListener.onStreamReceived(o.getString("image_path"));

            } else if (status.equals("error")) {
                if (o.getLong("client_id") == mClientId && mListener != null)
                    mListener.onStreamFailed();
            }
        }
    }

    @Override
    protected int getUndownloadedCount() {
        // Always 1, so PicturesThread.run never takes its break on an idle round.
        return 1;
    }

    public interface OnStreamReceivedListener {
        void onStreamReceived(String strPath);

        void onStreamFailed();

    }
}
