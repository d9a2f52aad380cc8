/*
 * Shows a device's service events in an AlertDialog, newest first, or for the maintenance event
 * type a single message. onCreateDialog reads everything from the arguments set by newInstance,
 * sorts the events with sortEvents, and hands them to ServiceEventAdapter. That adapter shows each
 * event's description and its time, formatted with the stored zone offset. For failure events a
 * Dismiss button calls OnDialogEndListener with null, while Close just closes the dialog.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.Device;

import java.util.Arrays;
import java.util.Comparator;

import net.jablonet.mobile.R;

public class ServiceEventDialog extends DialogFragment {

    private int mMessageRes;

    /**
     * The array, event type, zone offset and message resource are stored under the keys that
     * onCreateDialog reads back.
     */
    public static ServiceEventDialog newInstance( Device.ServiceEvent[] data, Device.EventType eventType, long zoneOffset, int messageRes ) {

        ServiceEventDialog dialog = new ServiceEventDialog();

        Bundle args = new Bundle();

        args.putSerializable( "data", data );
        args.putLong( "zoneOffset", zoneOffset );
        args.putSerializable( "eventType", eventType );
        args.putInt( "message", messageRes );

        dialog.setArguments( args );

        return dialog;

    }

    /**
     * Not kept in the arguments, so after recreation it is null until set again and Dismiss then
     * reports nothing.
     */
    private OnDialogEndListener mListener;

    public void setOnDialogEndListener( OnDialogEndListener listener ) {
        mListener = listener;
    }

    private Device.ServiceEvent[] mEvents;
    private ServiceEventAdapter mAdapter;
    private long mZoneOffset;
    private Device.EventType mEventType;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

        mZoneOffset = getArguments().getLong( "zoneOffset" );

        mEventType = ( Device.EventType ) getArguments().getSerializable( "eventType" );

        mEvents = ( Device.ServiceEvent[] ) getArguments().getSerializable( "data" );

        mMessageRes = getArguments().getInt( "message" );

        // A missing array becomes an empty one, so sorting and the adapter still work.
        if ( mEvents == null ) {

            mEvents = new Device.ServiceEvent[ 0 ];

        }

        mEvents = sortEvents( mEvents );

        mAdapter = new ServiceEventAdapter( getActivity(), R.layout.item_history_filter, mEvents );

        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );

        builder.setTitle( R.string.devices_detail_service_messages_title )
                .setNegativeButton( R.string.devices_detail_service_messages_btn_close, null );

        // Only failure events get the Dismiss button that notifies the listener.
        if ( mEventType == Device.EventType.failure ) {

            builder.setPositiveButton( R.string.devices_detail_service_messages_btn_dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    if ( mListener != null ) {
                        mListener.onDialogEnd( null );
                    }
                }
            } );

        }

        // Maintenance shows the message resource instead of the list. In that case the dialog may
        // have no list view, which the null check below covers.
        if ( mEventType == Device.EventType.maintenance ) {

            builder.setMessage( mMessageRes );

        } else {

            builder.setAdapter( mAdapter, null );

        }

        AlertDialog dialog = builder.create();

        if ( dialog.getListView() != null ) {

            // 31 dp is used both as top and bottom padding and as the height of a transparent
            // divider, which spaces the rows apart.
            dialog.getListView().setPadding( 0, ( int ) Application.getDp( 31 ), 0, ( int ) Application.getDp( 31 ) );
            dialog.getListView().setDividerHeight( ( int ) Application.getDp( 31 ) );
            dialog.getListView().setDivider( getResources().getDrawable( android.R.color.transparent ) );

        }

        return dialog;
    }

    /**
     * Sorts the array in place by eventTime, descending. An earlier left item returns 1, so later
     * events come first and equal times return 0. For example, times 100, 300, 200 become 300,
     * 200, 100. Arrays shorter than two are returned untouched.
     */
    private Device.ServiceEvent[] sortEvents( Device.ServiceEvent[] data ) {

        if ( data.length < 2 ) {

            return data;

        }

        Arrays.sort( data, new Comparator< Device.ServiceEvent >() {
            @Override
            public int compare( Device.ServiceEvent lhs, Device.ServiceEvent rhs ) {

                int result = 0;

                if ( lhs.eventTime < rhs.eventTime ) {

                    result = 1;

                } else if ( lhs.eventTime != rhs.eventTime ){

                    if ( lhs.eventTime > rhs.eventTime ) {

                        result = -1;

                    }

                }

                return result;
            }
        } );

        return data;

    }

    private class ServiceEventAdapter extends ArrayAdapter< Device.ServiceEvent > {

        private LayoutInflater mInflater;

        public ServiceEventAdapter( Context context, int resId, Device.ServiceEvent[] data ) {

            super( context, resId, data );

            mInflater = LayoutInflater.from( context );

        }

        /**
         * Reuses recycled rows. The time is formatted by TextHelper.formatTime with the dialog's
         * zone offset.
         */
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            if ( convertView == null ) {

                convertView = mInflater.inflate( R.layout.item_service_event_dialog, parent, false );

            }

            TextView tvEventTime = ( TextView ) convertView.findViewById( R.id.serviceEventDialogText );
            tvEventTime.setText( getItem( position ).eventDescription );

            TextView tvEventText = ( TextView ) convertView.findViewById( R.id.serviceEventDialogTime );
            tvEventText.setText( TextHelper.formatTime( getItem( position ).eventTime, mZoneOffset ) );

            return convertView;

        }

    }

}
