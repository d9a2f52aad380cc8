package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that can tell its listener when the user has moved the map by hand: with a listener
 * set, the map is wrapped in a TouchableWrapper.
 */
public class TalsazoMapFragment extends SupportMapFragment {

    private Context mListenerContext;

    /**
     * TouchableWrapper reports to its own context, so the wrapper gets a context of the activity
     * that forwards to the listener.
     */
    public void setUpdateMapAfterUserInterectionListener(Context activity, TouchableWrapper.UpdateMapAfterUserInterection listener) {
        mListenerContext = new ListenerContext(activity, listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, container, savedInstanceState);
        if (mListenerContext == null) {
            return map;
        }
        TouchableWrapper wrapper = new TouchableWrapper(mListenerContext);
        wrapper.addView(map);
        return wrapper;
    }

    private static class ListenerContext extends ContextWrapper implements TouchableWrapper.UpdateMapAfterUserInterection {

        private final TouchableWrapper.UpdateMapAfterUserInterection mListener;

        ListenerContext(Context base, TouchableWrapper.UpdateMapAfterUserInterection listener) {
            super(base);
            mListener = listener;
        }

        @Override
        public void onUpdateMapAfterUserInterection() {
            mListener.onUpdateMapAfterUserInterection();
        }
    }
}
