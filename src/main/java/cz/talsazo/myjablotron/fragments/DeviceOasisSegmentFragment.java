/*
 * Lists the oasis segments of the current device from a cursor loader and lets the user operate
 * button segments. Tapping an enabled row opens a code dialog; when the dialog returns a code, a
 * control request goes to "controlSegment.json". Loading flags and segment states are then written
 * back through SegmentMeta. Loading flags are set before the dialog opens and cleared on cancel,
 * on error, or by loader actions the server returns. The adapter pads the cursor with one blank
 * row at the top and one at the bottom, so list position p maps to cursor row p - 1.
 */
package cz.talsazo.myjablotron.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.network.SegmentControlManagerOld;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOasisSegmentFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener
{

    private static final String TAG = "DeviceOasisSegmentFragment";
    private OasisSegmentAdapter mAdapter;
    private DeviceInterface mDeviceInterface;

    public DeviceOasisSegmentFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_device_segment, container, false);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        mAdapter = new OasisSegmentAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement DeviceInterface; its device's serverId selects the
        // oasis segments.
        mDeviceInterface = (DeviceInterface) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0; results arrive in onLoadFinished and are swapped into the adapter.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return SegmentMeta.getOasisLoader(getActivity(), mDeviceInterface.getDevice().serverId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // swapCursor replaces the adapter's cursor; CursorAdapter's swapCursor returns the old
        // cursor rather than closing it.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only button rows are enabled, and bindControl tags those views with their Segment, so
        // the tag here is the tapped control.
        Segment segment = (Segment) view.getTag();
        openDialog(segment);
    }

    private void openDialog(final Segment segment)
    {
        // Opens the dialog only if Utils.isControlable accepts the segment and the activity is
        // still alive, because the dialog is added through the activity's fragment manager.
        if (Utils.isControlable(segment) && getActivity() != null && !getActivity().isDestroyed())
        {
            // Each "start_loader" action marks its target segment as loading before the code is
            // entered; onDialogCancel clears the same targets.
            for (Segment.SegmentAction action : segment.actions)
            {
                if (action.action.equals("start_loader"))
                    SegmentMeta.updateIsLoading(true, action.target, segment.deviceId);
            }
            CodeDialogOld codeDialog = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.oasis, segment.name,
                    Segment.SegmentState.authorize, Segment.SegmentType.section, "oasis");
            codeDialog.setOnDialogEndListener(new OnDialogEndListener()
            {
                @Override
                public void onDialogEnd(Object data)
                {
                    // A null result sends nothing; otherwise the result's string form is used as
                    // the control code.
                    if (data != null)
                    {
                        // String concatenation writes this null card value as the text null in the
                        // request body.
                        final String card = null;
                        final String code = data.toString();
                        final String time = "0";

                        // Form-style body; expected_status is always the string form of the set
                        // state, whatever the segment's current state.
                        final String requestBody = "card_code=" + card +
                                "&control_code=" + code +
                                "&control_time=" + time +
                                "&expected_status=" + Segment.SegmentState.set +
                                "&segmentId=" + segment.serverId +
                                "&segmentKey=" + segment.key +
                                "&service=" + "oasis" +
                                "&serviceId=" + segment.deviceId;

                        // The next state is nextSetState when that equals set, otherwise
                        // nextUnsetState when that equals unset, otherwise the current state
                        // unchanged.
                        Segment.SegmentState nextState = segment.state;
                        if (segment.nextSetState == Segment.SegmentState.set)
                        {
                            nextState = segment.nextSetState;
                        } else if (segment.nextUnsetState == Segment.SegmentState.unset)
                        {
                            nextState = segment.nextUnsetState;
                        }

                        // Bundles the request data; the callbacks below read only its deviceId and
                        // segmentId.
                        final SegmentControlManagerOld.SegmentQueueItem item =
                                new SegmentControlManagerOld.SegmentQueueItem(requestBody, segment.serverId, segment.deviceId, segment.name, nextState, segment.type, 0L, false);

                        String url = "controlSegment.json";
                        // The Volley DefaultRetryPolicy below uses the Request timeout with 0
                        // retries and a backoff multiplier of 1.0, so each request is attempted
                        // once.
                        Request.INSTANCE.makeRequest(
                                url,
                                requestBody,
                                new Response.Listener<JSONObject>()
                                {

                                    @Override
                                    public void onResponse(JSONObject response)
                                    {
                                        try
                                        {
                                            // On success, each returned "stop_loader" action
                                            // clears and each "start_loader" action sets loading
                                            // on its target. The reported segment_updates are then
                                            // stored on a background thread.
                                            if (response.getBoolean("status"))
                                            {
                                                Segment.SegmentAction[] actions = SegmentMeta.parseActions(response.getString("segment_actions"));
                                                if (actions != null)
                                                {
                                                    for (Segment.SegmentAction action : actions)
                                                    {
                                                        if (action.action.equals("stop_loader"))
                                                            SegmentMeta.updateIsLoading(false, action.target, item.deviceId);
                                                        else if (action.action.equals("start_loader"))
                                                            SegmentMeta.updateIsLoading(true, action.target, item.deviceId);
                                                    }
                                                }
                                                updateAsyncSegmentsState(response.getJSONArray("segment_updates"), item.deviceId);
                                            } else if (response.getString("error_status") != null)
                                            {
                                                // The server refused the request, for example
                                                // because the code was wrong. The segment's loading
                                                // flag is cleared and the dialog reopens so the code
                                                // can be entered again. getString throws
                                                // JSONException when error_status is missing, which
                                                // leads to the catch below.
                                                SegmentMeta.updateIsLoading(false, item.segmentId, item.deviceId);
                                                openDialog(segment);
                                            }
                                        } catch (JSONException e)
                                        {
                                            // An unreadable or incomplete response clears the
                                            // segment's loading flag and shows a general error
                                            // toast.
                                            Utils.logError(this.getClass().getSimpleName(), "JSON exception");
                                            SegmentMeta.updateIsLoading(false, item.segmentId, item.deviceId);
                                            Utils.showGeneralErrorToast(getContext());
                                        }
                                    }
                                },
                                new Response.ErrorListener()
                                {

                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        // On a network error or timeout, only this segment's own
                                        // loading flag is cleared.
                                        SegmentMeta.updateIsLoading(false, item.segmentId, item.deviceId);
                                    }
                                },
                                new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1.0f)
                        );

                    }
                }

                @Override
                public void onDialogCancel()
                {
                    // Cancelling clears loading on the segment itself and on every "start_loader"
                    // target that openDialog had set.
                    SegmentMeta.updateIsLoading(false, segment.serverId, segment.deviceId);
                    for (Segment.SegmentAction action : segment.actions)
                    {
                        if (action.action.equals("start_loader"))
                            SegmentMeta.updateIsLoading(false, action.target, segment.deviceId);
                    }
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state; in that case the dialog is not part of the saved state.
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            ft.add(codeDialog, "changeUserCode");
            ft.commitAllowingStateLoss();
        }
    }

    private class OasisSegmentAdapter extends CursorAdapter
    {
        private LayoutInflater mInflater;

        public OasisSegmentAdapter(Context context)
        {
            // Starts with no cursor and auto-requery off; data arrives later through swapCursor.
            super(context, null, false);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position)
        {
            // Positions 0 and getCount() - 1 are padding rows with no item. For example, with 3
            // segments the count is 5 and positions 1 to 3 map to cursor rows 0 to 2.
            if (position == 0 || position == getCount() - 1)
            {
                return null;
            }
            return super.getItem(position - 1);
        }

        @Override
        public long getItemId(int position)
        {
            if (position == 0 || position == getCount() - 1)
            {
                return -1;
            }
            return super.getItemId(position - 1);
        }

        @Override
        public int getItemViewType(int position)
        {
            // Type 1 is padding, 2 is a button and 0 is a section; finding the type moves the
            // shared cursor to the row and builds a Segment from it.
            if (position == 0 || position == getCount() - 1)
            {
                return 1; // dummy view type
            } else
            {
                getCursor().moveToPosition(position - 1);
                Segment segment = SegmentMeta.make(getCursor());
                if (segment.type == Segment.SegmentType.button)
                    return 2;
                else
                    return 0;
            }
        }

        @Override
        public int getCount()
        {
            // With a null cursor, super.getCount is 0, so the list still shows the two padding
            // rows.
            return super.getCount() + 2; // +2 one at top and bottom
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Only button rows respond to taps; padding and section rows are disabled.
            return getItemViewType(position) == 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (getItemViewType(position) == 1)
            {
                if (convertView == null)
                {
                    convertView = mInflater.inflate(R.layout.fragment_device_segment_dummy, parent, false);
                }
                return convertView;
            } else
            {
                // Shifts the position back by one; the base getView moves the cursor and calls
                // newView or bindView, and recycled views match their row type through
                // getViewTypeCount.
                return super.getView(position - 1, convertView, parent);
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            // Picks the binder by segment type, matching the layout newView inflated for that row.
            Segment web = SegmentMeta.make(cursor);
            if (web.type == Segment.SegmentType.button)
                bindControl(view, web);
            else
                bindSection(view, web);
        }

        private void bindControl(View view, Segment segment)
        {
            TextView controlName = (TextView) view.findViewById(R.id.oasisItemControlText);
            SpinKitView waitIndicator = (SpinKitView) view.findViewById(R.id.segmentWaitingIndicator);
            controlName.setText(segment.name);
            // While loading, the name is made INVISIBLE, which keeps its space, and the spinner
            // takes its place; the spinner may be missing from the layout, hence the null checks.
            if (segment.isLoading)
            {
                controlName.setVisibility(View.INVISIBLE);
                if (waitIndicator != null)
                    waitIndicator.setVisibility(View.VISIBLE);
            } else
            {
                if (waitIndicator != null)
                    waitIndicator.setVisibility(View.INVISIBLE);
                controlName.setVisibility(View.VISIBLE);
            }

            // Segments with disabled or unknown status are drawn at 30% opacity; every other
            // status is fully opaque.
            switch (segment.status)
            {
                case disabled:
                case unknown:
                    view.setAlpha(0.3f);
                    break;
                default:
                    view.setAlpha(1.f);
                    break;
            }
            // onItemClick reads this tag to know which segment was tapped.
            view.setTag(segment);
        }

        private void bindSection(View view, Segment segment)
        {
            TextView name = (TextView) view.findViewById(R.id.segmentName);
            name.setText(segment.name);
            ImageView state = (ImageView) view.findViewById(R.id.rightSegmentImg);
            // Maps the state to a lock icon; states not listed here leave the image as it was.
            switch (segment.state)
            {
                case unset:
                    state.setImageResource(R.drawable.ic_segment_unlock_active);
                    break;
                case set:
                    state.setImageResource(R.drawable.ic_segment_lock_active);
                    break;
                case partialSet:
                    state.setImageResource(R.drawable.ic_segment_semi_locked);
                    break;
                case unknown:
                case none:
                    state.setImageResource(R.drawable.ic_segment_lock_inactive);
                    break;
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            View view;
            Segment segment = SegmentMeta.make(cursor);
            if (segment.type == Segment.SegmentType.button)
                view = mInflater.inflate(R.layout.item_oasis_control, parent, false);
            else
                view = mInflater.inflate(R.layout.item_oasis_segment, parent, false);
            return view;
        }

        @Override
        public int getViewTypeCount()
        {
            // Three row types: 0 section, 1 padding, 2 button, so each recycled view matches its
            // layout.
            return 3;
        }
    }

    /**
     * Stores the server's segment_updates for the device id on a worker thread; a JSONException is
     * only logged.
     */
    private void updateAsyncSegmentsState(final JSONArray su, final int id)
    {
        AsyncTask<Void, Void, Void> stateUpdateTask = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    SegmentMeta.updateState(su, id);
                } catch (JSONException e)
                {
                    Log.e(TAG, "", e);
                }

                return null;
            }
        };
        // Runs on the thread pool instead of the default serial executor, so it does not wait
        // behind other AsyncTasks.
        stateUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
