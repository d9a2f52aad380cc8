/*
 * Shows the peripheries that block arming of one segment and lets the user force arming anyway or
 * cancel. onCreate restores the queue item and error status, and onCreateDialog builds the window
 * through makeView. makeView fills the list by polling dataUpdate.json, passing the last checksum
 * back each time, until the server reports result_finished. Every outcome goes to the
 * ReadyToArmDialogListener: onForced comes from the Force button or from the end of the timed
 * countdown, and onCancelled comes from Cancel, Close or Back. The listener is not saved with the
 * fragment, so the caller must set it again after recreation.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.auth.segmentControl.SegmentQueueItem;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.BlockingPeriphery;
import cz.talsazo.myjablotron.model.EventGroup;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.provider.SegmentMeta;
import cz.dalmenia.core.comm.SegmentControl;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that is also the click listener for its Force, Cancel and Close buttons.
 */
public class ReadyToArmControlDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ReadyToArmDialog";

    /**
     * Both values are stored under the keys "queueItem" and "errorStatus", which onCreate and
     * onSaveInstanceState also use, so the keys must stay the same in all three places.
     */
    public static ReadyToArmControlDialog newInstance( SegmentQueueItem item, SegmentControl.SegmentControlErrorStatusEnum errorStatus ) {

        ReadyToArmControlDialog frag = new ReadyToArmControlDialog();

        Bundle args = new Bundle();

        args.putSerializable( "queueItem", item );
        args.putSerializable( "errorStatus", errorStatus );

        frag.setArguments( args );

        return frag;

    }

    /**
     * Null until setReadyToArmDialogListener is called. Every callback checks for null, so a
     * missing listener silently drops the result.
     */
    private ReadyToArmDialogListener listener;
    private SegmentControl.SegmentControlErrorStatusEnum errorStatus;

    private TextView forceSet;
    private ListView lvPeripheries;
    private BlockingPeripheriesAdapter adapter;
    /**
     * The adapter holds this same list object, so parseResponse appends here and then calls
     * notifyDataSetChanged. Items from every polling response accumulate in order.
     */
    private ArrayList<BlockingPeriphery> peripheries = new ArrayList<>();

    private ImageView footer;
    private LinearLayout footerLayout;

    private SegmentQueueItem queueItem;

    /**
     * Stays null unless the status is BYPASS_DIALOG_TIMED. onResume uses this to decide whether to
     * restart the countdown.
     */
    private AsyncTask<Void, Integer, Void> startTimer;

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        // On first creation the values come from the arguments set by newInstance. After
        // recreation they come from the bundle written in onSaveInstanceState.
        if ( savedInstanceState == null ) {

            queueItem = ( SegmentQueueItem ) getArguments().getSerializable( "queueItem" );
            errorStatus = ( SegmentControl.SegmentControlErrorStatusEnum ) getArguments().getSerializable( "errorStatus" );

        } else {

            queueItem = ( SegmentQueueItem ) savedInstanceState.getSerializable( "queueItem" );
            errorStatus = ( SegmentControl.SegmentControlErrorStatusEnum ) savedInstanceState.getSerializable( "errorStatus" );

        }

    }

    @Override
    public void onSaveInstanceState( @NonNull Bundle outState ) {

        super.onSaveInstanceState( outState );

        outState.putSerializable( "queueItem", queueItem );
        outState.putSerializable( "errorStatus", errorStatus );

    }

    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

        Dialog dialog = new Dialog( getActivity(), getTheme() );

        // A touch outside does not close the dialog. Back still closes it, through the key
        // listener below.
        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( true );

        // requestFeature has to run before setContentView, or the window throws.
        dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );

        dialog.setContentView( makeView() );

        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );

        DisplayMetrics display = getResources().getDisplayMetrics();

        // Screens under 800 px tall get a full-screen dialog. Taller ones get 85% of their height,
        // e.g. 2000 px gives a window 1700 px tall.
        if ( display.heightPixels < 800 ) {

            dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );

        } else {

            dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT, ( int ) ( ( double ) display.heightPixels * 0.85 ) );

        }

        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();

        wlmp.windowAnimations = R.style.App_CodeDialogAnimation;

        dialog.getWindow().setAttributes( wlmp );

        dialog.getWindow().setGravity( Gravity.CENTER );

        // Back is consumed: the cancel is reported, the dialog is dismissed, and true is returned
        // so the default cancel does not run as well. Other keys return false and are handled
        // normally.
        dialog.setOnKeyListener( new Dialog.OnKeyListener() {

            @Override
            public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {

                if ( keyCode == KeyEvent.KEYCODE_BACK ) {

                    if ( listener != null ) {

                        listener.onCancelled();

                    }

                    // Dismissing with state loss allowed also works after the activity has saved
                    // its state.
                    dismissAllowingStateLoss();

                    return true;

                } else {

                    return false;

                }

            }

        } );

        return dialog;
    }

    public void setReadyToArmDialogListener( ReadyToArmDialogListener dialogListener ) {
        listener = dialogListener;
    }

    /**
     * Called from onCreateDialog, so queueItem and errorStatus must already be set by onCreate. It
     * also starts the countdown and the first server request.
     */
    private View makeView() {

        View view = LayoutInflater.from( getActivity() ).inflate( R.layout.ready_to_arm_control_dialog, null, false );

        footerLayout = ( LinearLayout ) getActivity().getLayoutInflater().inflate( R.layout.item_blocking_peripheries_list_footer, null );

        lvPeripheries = view.findViewById( R.id.lvPeripheries );

        // The footer is added before setAdapter and stays until the server reports the result
        // finished or the request fails.
        lvPeripheries.addFooterView( footerLayout );

        adapter = new BlockingPeripheriesAdapter( getActivity(), peripheries );
        lvPeripheries.setAdapter( adapter );

        // The section name is set only when SegmentMeta finds a section. Otherwise the layout's
        // own text remains.
        Segment segmentSection = SegmentMeta.getSegmentSection( queueItem.getServiceId(), queueItem.getSegmentId() );

        if (segmentSection != null) {

            TextView tvSectionName = view.findViewById( R.id.tvSectionName );

            tvSectionName.setText( segmentSection.name );
        }

        TextView bypassDescription = view.findViewById( R.id.tvBypassDescription );

        // Both texts are HTML strings formatted with the segment name. The variant that says
        // forcing is impossible is used only for BYPASS_DIALOG_BLOCKED.
        bypassDescription.setText( Html.fromHtml( errorStatus == SegmentControl.SegmentControlErrorStatusEnum.BYPASS_DIALOG_BLOCKED ?
                String.format( getResources().getString( R.string.devices_detail_dialog_bypass_description_cant_force ), queueItem.getSegmentName() ) :
                String.format( getResources().getString( R.string.devices_detail_dialog_bypass_description ), queueItem.getSegmentName() ) ) );

        forceSet = ( TextView ) view.findViewById( R.id.readyToArmDialogForceSet );
        TextView cancel = ( TextView ) view.findViewById( R.id.readytoArmDialogCancel );
        TextView close = ( TextView ) view.findViewById( R.id.readyToArmDialogClose );

        // When arming is blocked only Close can be pressed. INVISIBLE keeps the space of the
        // hidden buttons in the layout.
        if ( errorStatus == SegmentControl.SegmentControlErrorStatusEnum.BYPASS_DIALOG_BLOCKED ) {

            forceSet.setVisibility( View.INVISIBLE );
            cancel.setVisibility( View.INVISIBLE );
            close.setVisibility( View.VISIBLE );

        }

        if ( errorStatus == SegmentControl.SegmentControlErrorStatusEnum.BYPASS_DIALOG_TIMED ) {

            // Timed mode counts down on the Force button and then forces arming by itself. A pause
            // stops the countdown and a resume starts it again.
            startTimer = new StartTimer().execute();

        }

        forceSet.setOnClickListener( this );
        cancel.setOnClickListener( this );
        close.setOnClickListener( this );

        try {

            // The first request carries no checksum. Each later request sends the checksum from
            // the previous response.
            getBlockingPeripheries( null );

        } catch ( JSONException e ) {

            Log.e( TAG, "makeView", e );

        }

        return view;
    }

    /**
     * Force reports onForced and dismisses. Cancel and Close both report onCancelled and dismiss.
     */
    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.readyToArmDialogForceSet:

                forceState();
                dismissAllowingStateLoss();

                break;

            case R.id.readytoArmDialogCancel:

                if ( listener != null ) {

                    listener.onCancelled();

                }
                dismissAllowingStateLoss();
                break;

            case R.id.readyToArmDialogClose:

                if ( listener != null ) {

                    listener.onCancelled();

                }

                dismissAllowingStateLoss();

                break;
        }
    }

    /**
     * cancel(true) interrupts the countdown's sleep, so doInBackground returns. A cancelled
     * AsyncTask skips onPostExecute, so arming is not forced while the dialog is paused.
     */
    @Override
    public void onPause() {

        super.onPause();

        if ( footer != null ) {

            footer.clearAnimation();

        }

        if ( startTimer != null && startTimer.getStatus() != AsyncTask.Status.FINISHED ) {
            startTimer.cancel( true );
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // A countdown cancelled by onPause starts again from the beginning.
        if ( startTimer != null && startTimer.isCancelled() ) {
            startTimer = new StartTimer().execute();
        }
    }

    /**
     * Receives the user's decision. Both methods run on the main thread.
     */
    public interface ReadyToArmDialogListener {

        void onCancelled();

        void onForced();

    }

    /**
     * Sends a form body "data=" plus the encoded JSON array, holding one object such as
     * {"segment_id":[id],"data_group":"controlData","service_id":..,"service_type":..}. A checksum
     * is added only on follow-up polls. The response goes to parseResponse.
     */
    private void getBlockingPeripheries( String checksum ) throws JSONException {

        JSONArray dataArray = new JSONArray();

        JSONArray segments = new JSONArray();
        segments.put( queueItem.getSegmentId() );

        JSONObject object = new JSONObject();
        object.put( "segment_id", segments );
        object.put( "data_group", "controlData" );
        object.put( "service_id", queueItem.getServiceId() );
        object.put( "service_type", Utils.encode( queueItem.getServiceType() ) );

        if ( checksum != null ) {
            object.put( "checksum", Utils.encode( checksum ) );
        }

        dataArray.put( object );

        String data = "data=" + Utils.encode( dataArray.toString() );

        // Volley delivers both listeners on the main thread, so they may touch the list views
        // directly.
        Request.INSTANCE.makeRequest( "dataUpdate.json", data, new Response.Listener< JSONObject >() {
            @Override
            public void onResponse( JSONObject response ) {
                parseResponse( response );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error ) {

                // The list can't be had and no later request follows, so the footer goes and
                // the user is told.
                lvPeripheries.removeFooterView( footerLayout );

                if ( isAdded() ) {

                    Utils.showGeneralErrorToast( getActivity() );

                }

            }
        } );

    }

    /**
     * Reads data.control_data and appends every entry of its first data element's
     * control_bypass_messages to the list. It then either polls again with the new checksum or,
     * once result_finished is true, removes the footer. A JSONException is only logged, which
     * stops the polling and leaves the footer shown.
     */
    private void parseResponse( JSONObject response ) {

        try {
            boolean status = response.getBoolean( "status" );

            String dataStatus;
            String checksum;

            // When status is false nothing is added and no further request is made, so the footer
            // goes and the user is told, as on a failed request.
            if ( status ) {

                JSONObject data = response.getJSONObject( "data" );

                JSONObject controlData = data.getJSONObject( "control_data" );

                dataStatus = controlData.getString( "data_status" );
                checksum = controlData.getString( "checksum" );

                // Only one segment was requested, so only the first element of the data array is
                // read.
                JSONObject dataObject = controlData.getJSONArray( "data" ).getJSONObject( 0 );

                JSONArray periphList = dataObject.getJSONArray( "control_bypass_messages" );
                boolean resultFinished = dataObject.getBoolean( "result_finished" );

                int bypassCount = dataObject.getInt( "control_bypass_count" );

                for ( int i = 0; i < periphList.length(); i++ ) {

                    // periphery_id and periphery_name may be absent and stay null then. The
                    // adapter shows the id when the name is null.
                    String periphId = null;
                    String periphName = null;

                    JSONObject peripheryObject = periphList.getJSONObject( i );

                    if ( peripheryObject.has( "periphery_id" ) ) {

                        periphId = peripheryObject.getString( "periphery_id" );

                    }
                    if ( peripheryObject.has( "periphery_name" ) ) {

                        periphName = peripheryObject.getString( "periphery_name" );

                    }

                    // bypass_message and event_group are required. If either is missing, getString
                    // throws and the rest of the response is dropped.
                    String bypassMessage = peripheryObject.getString( "bypass_message" );
                    String peripheryGroup = peripheryObject.getString( "event_group" );

                    // The event_group string is matched case-sensitively against the enum names.
                    // For example "tamper" gives tamper, while "Tamper" or an unknown value keeps
                    // Default.
                    EventGroup eventGroup = EventGroup.Default;

                    if ( peripheryGroup.equals( EventGroup.activeSensor.name() ) ) eventGroup = EventGroup.activeSensor;
                    else if ( peripheryGroup.equals( EventGroup.alarm.name() ) ) eventGroup = EventGroup.alarm;
                    else if ( peripheryGroup.equals( EventGroup.batteryFault.name() ) ) eventGroup = EventGroup.batteryFault;
                    else if ( peripheryGroup.equals( EventGroup.disabledPeriphery.name() ) ) eventGroup = EventGroup.disabledPeriphery;
                    else if ( peripheryGroup.equals( EventGroup.exitDelay.name() ) ) eventGroup = EventGroup.exitDelay;
                    else if ( peripheryGroup.equals( EventGroup.failure.name() ) ) eventGroup = EventGroup.failure;
                    else if ( peripheryGroup.equals( EventGroup.fire.name() ) ) eventGroup = EventGroup.fire;
                    else if ( peripheryGroup.equals( EventGroup.signalFault.name() ) ) eventGroup = EventGroup.signalFault;
                    else if ( peripheryGroup.equals( EventGroup.tamper.name() ) ) eventGroup = EventGroup.tamper;
                    else if ( peripheryGroup.equals( EventGroup.warning.name() ) ) eventGroup = EventGroup.warning;

                    BlockingPeriphery periphery = new BlockingPeriphery( periphId, periphName, bypassMessage, eventGroup );

                    peripheries.add( periphery );

                }

                adapter.notifyDataSetChanged();

                // Polling continues while the server reports the result as unfinished. Each round
                // adds that response's entries to the list shown.
                if ( !resultFinished ) {

                    getBlockingPeripheries( checksum );

                } else {

                    if ( footer != null ) {

                        footer.clearAnimation();

                    }

                    lvPeripheries.removeFooterView( footerLayout );

                }

            } else {

                lvPeripheries.removeFooterView( footerLayout );

                if ( isAdded() ) {

                    Utils.showGeneralErrorToast( getActivity() );

                }

            }

        } catch ( JSONException e ) {

            Log.e( TAG, "", e );

        }

    }

    /**
     * Renders each BlockingPeriphery as its name (or its id) above its bypass message.
     */
    private class BlockingPeripheriesAdapter extends BaseAdapter {

        private Activity context;
        private ArrayList< BlockingPeriphery > data;

        public BlockingPeripheriesAdapter( Activity context, ArrayList< BlockingPeriphery > peripheries ) {

            this.data = peripheries;
            this.context = context;

        }

        @Override
        public int getCount() {

            return data.size();

        }

        @Override
        public Object getItem( int position ) {

            return position;

        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            if ( convertView == null ) {

                convertView = context.getLayoutInflater().inflate( R.layout.item_blocking_periphery, null );
                ViewHolder holder = new ViewHolder();

                holder.tvPeripheryName = convertView.findViewById( R.id.tvPeripheryName );
                holder.tvBypassDescription = convertView.findViewById( R.id.tvBypassMessage );

                convertView.setTag( holder );
            }
            // The holder is read from the tag both for freshly inflated views and for recycled
            // ones.
            ViewHolder holder = ( ViewHolder ) convertView.getTag();

            String periphName = data.get( position ).getPeripheryName();

            if ( periphName != null ) {

                holder.tvPeripheryName.setText( periphName );

            } else {

                String periphId = data.get( position ).getPeripheryId();
                holder.tvPeripheryName.setText( periphId );

            }

            String bypassMessage = data.get( position ).getBypassMessage();
            holder.tvBypassDescription.setText( bypassMessage );

            return convertView;
        }

        @Override
        public long getItemId( int position ) {

            return position;

        }

        private class ViewHolder {

            TextView tvPeripheryName;
            TextView tvBypassDescription;

        }

    }

    /**
     * Adds the fragment through a transaction committed with state loss allowed, so it can be
     * shown even after the host has saved its state.
     */
    public void showAllowingStateLoss( FragmentManager manager, String tag ) {

        FragmentTransaction ft = manager.beginTransaction();

        ft.add( this, tag );

        ft.commitAllowingStateLoss();

    }

    /**
     * Only notifies the listener. Each caller dismisses the dialog itself.
     */
    private void forceState() {

        if ( listener != null ) {

            listener.onForced();

        }

    }

    /**
     * Reads BYPASS_TIMER_INTERVAL in milliseconds and integer-divides it to seconds. It publishes
     * the remaining seconds once per second, e.g. 10000 shows 10 down to 1, then shows (0) and
     * forces arming. A value below 1000 becomes 0, which skips the loop and forces at once.
     */
    private class StartTimer extends AsyncTask< Void, Integer, Void > {

        @Override
        protected Void doInBackground( Void... params ) {

            int timer = StoreHelper.INSTANCE.getInt( "BYPASS_TIMER_INTERVAL" );

            timer /= 1000;

            while ( timer > 0 ) {

                try {

                    publishProgress( timer );

                    Thread.sleep( 1000 );

                } catch ( InterruptedException e ) {

                    Log.e( TAG, "", e );

                    return null;

                }

                timer--;

            }

            return null;
        }

        @Override
        protected void onProgressUpdate( Integer... values ) {

            super.onProgressUpdate( values );

            // A progress update can arrive after the fragment has detached, when getString would
            // fail.
            if ( isAdded() ) {

                forceSet.setText( getString( R.string.devices_detail_dialog_bypass_btn_force ) + " (" + values[ 0 ] + ")" );

            }

        }

        @Override
        protected void onPostExecute( Void aVoid ) {

            super.onPostExecute( aVoid );

            if ( isAdded() ) {

                forceSet.setText( getString( R.string.devices_detail_dialog_bypass_btn_force ) + " (0)" );

            }

            // Arming is forced and the dialog dismissed even when the fragment is no longer added.
            forceState();
            dismissAllowingStateLoss();

        }

    }

}
