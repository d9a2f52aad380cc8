/*
 * Shows a Messages object as a main text above a list of item strings, and hides its content when
 * given null. setData stores the object and refreshes the views. The list gets a new adapter only
 * when there is at least one item, and its height is adjusted once after the next layout pass.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cz.dalmenia.dynforms.FormUtils;
import cz.dalmenia.dynforms.R;
import cz.dalmenia.dynforms.model.Messages;

import java.util.List;

public class MessageView extends LinearLayout {
    private ViewGroup mLayout;
    private ListView mListView;
    private TextView mMainMessageView;
    private Messages mMessages;
    public MessageView(Context context) {
        super(context);

        initializeViews();
    }

    public MessageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initializeViews();
    }

    public MessageView(Context context, AttributeSet attrs,int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initializeViews();
    }

    private void initializeViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        // With a root given, inflate attaches message_view to this and returns this. mLayout is
        // therefore narrowed to the inner message_view container, which is the part that gets
        // shown or hidden.
        mLayout = (ViewGroup) inflate(getContext(), R.layout.message_view, this);
        mLayout = (ViewGroup) mLayout.findViewById(R.id.message_view);
        mMainMessageView = (TextView) mLayout.findViewById(R.id.main_message);
        mListView        = (ListView) mLayout.findViewById(R.id.list);

    }

    public void setData(Messages messages) {
        mMessages = messages;
        updateVisibilityAndViews();
    }

    private void updateVisibilityAndViews() {
        // A null Messages hides only the inner container; this LinearLayout itself keeps its
        // visibility.
        if(mMessages == null) {
            mLayout.setVisibility(View.GONE);
        } else {
            mLayout.setVisibility(View.VISIBLE);
            createAndUpdateViews();
        }
    }

    private void createAndUpdateViews() {
        updateMainMessageView();
        createItemViews();
    }

    private void updateMainMessageView() {
        // A null message leaves the previous text in place.
        if( mMessages.message != null ) {
            mMainMessageView.setText(mMessages.message);
        }
    }

    private void createItemViews() {
        // With null or empty items, the list keeps whatever adapter it had before.
        if(mMessages.items != null && mMessages.items.size() >= 1) {
            final MessageAdapter messageAdapter = new MessageAdapter(getContext(), R.layout.message_text_view_item, mMessages.items);
            mListView.setAdapter(messageAdapter);
            // The listener removes itself after its first call, so
            // FormUtils.setListViewHeightBasedOnChildren runs once per adapter.
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            FormUtils.setListViewHeightBasedOnChildren(mListView);

                            mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    private class MessageAdapter extends ArrayAdapter<String> {

        List<String> items;

        public MessageAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                // Inflated without a parent; recycled rows are reused as they arrive.
                v = inflate(getContext(), R.layout.message_text_view_item, null);

            }

            TextView message = (TextView) v.findViewById(R.id.message);
            message.setText(this.items.get(position));

            return v;
        }

        @Override
        public int getCount() {
            // Counts from the list kept here, which is the same list given to ArrayAdapter.
            return this.items.size();
        }
    }
}
