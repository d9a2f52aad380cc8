package cz.talsazo.myjablotron.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cz.talsazo.myjablotron.activity.FragmentActivityCommunication;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.provider.EventMeta;
import cz.talsazo.myjablotron.view.TabHostView;

/**
 * Tab of the device detail with the events stored by EventMeta (the legacy event list), newest
 * first: the time and the text of each event.
 */
public class EventsFragmentOld extends ListFragment implements TabHostView, LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "EventsFragmentOld";

    private EventsAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new EventsAdapter(getActivity());
        setListAdapter(adapter);
        setListShown(false);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return EventMeta.getLoader(getActivity(), 0, null, false);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public FragmentActivityCommunication getActivityCommunication() {
        return (FragmentActivityCommunication) getActivity();
    }

    @Override
    public void showProgress() {
        setListShown(false);
    }

    @Override
    public void hideProgress() {
        setListShown(true);
    }

    private static class EventsAdapter extends CursorAdapter {

        EventsAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            EventItem event = EventMeta.make(cursor);
            ((TextView) view.findViewById(android.R.id.text1)).setText(event.eventInformation);
            ((TextView) view.findViewById(android.R.id.text2)).setText(TextHelper.getDateAndTimeString(event.eventTime));
        }
    }
}
