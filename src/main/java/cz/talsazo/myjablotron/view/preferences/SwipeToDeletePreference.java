/*
 * Shows a preference row that slides out from its right edge to reveal a delete icon. getView
 * inflates or reuses the row layout and passes it to onBindView. onBindView fills the title and
 * the optional summary, colours them by the enabled flag, and wires up the swipe layout and the
 * delete click. A shared TouchToSwipeListener hears when a row starts opening, identified by this
 * preference's key, so it can close the row that was open before. View references are kept from
 * the last bind, so openSwipeLayout, closeSwipeLayout and setEnabled can act on the row already on
 * screen.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;

import cz.talsazo.myjablotron.common.TouchToSwipeListener;

import net.jablonet.mobile.R;

public class SwipeToDeletePreference extends Preference {

    protected View.OnClickListener mListener;

    /**
     * Attached to the delete icon on every bind, so it must be set before the row is bound for the
     * icon to react; a null value leaves the icon without a click handler.
     */
    protected View.OnClickListener mDeleteListener;

    /**
     * Points to the swipe container from the last bind and is null until the row is first bound.
     */
    private SwipeLayout swipeLayout;

    private TouchToSwipeListener mTouchToSwipeListener;

    /**
     * Mirrors the enabled state so that later binds apply the right text colour and swipe setting.
     */
    private boolean isEnabled = true;

    private String text;
    private String summary;

    private TextView textView;
    private TextView textSummary;

    /**
     * Kept beside the Preference key because the swipe listener passes it to the
     * TouchToSwipeListener to identify this row.
     */
    protected String key;

    protected Context context;

    public SwipeToDeletePreference(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Leaves summary null, so onBindView neither fills nor shows the summary view.
     */
    public SwipeToDeletePreference(String text, String key, Context context) {
        super(context);
        this.text = text;
        this.setKey(key);
        this.key = key;
        this.context = context;
    }

    public SwipeToDeletePreference(String text, String summary, String key, Context context) {
        super(context);
        this.text = text;
        this.setKey(key);
        this.summary = summary;
        this.key = key;
        this.context = context;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final View view;

        // A recycled row is reused when one is given; either way it is rebound so it shows this
        // preference's data.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.swipe_to_delete_pref, parent, false);
        } else {
            view = convertView;
        }
        onBindView(view);

        return view;
    }

    @Override
    protected void onBindView(View view) {
        textView = (TextView) view.findViewById(androidx.media.R.id.text);
        textView.setText(text);
        textView.setTextColor(isEnabled ? ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe) : ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe_Subtle));

        // textSummary is only looked up here, so it stays null when there is no summary and
        // setEnabled then skips it.
        if(summary != null) {
            textSummary = (TextView) view.findViewById(R.id.summary);
            textSummary.setText(summary);
            textSummary.setVisibility(View.VISIBLE);
            textSummary.setTextColor(isEnabled ? ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe) : ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe_Subtle));
        }

        setupSwipeLayout(view);

        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        delete.setOnClickListener(mDeleteListener);
    }

    protected void setupSwipeLayout(View view) {
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setSwipeEnabled(isEnabled);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        // Clearing the old listeners first stops a reused row from gaining one more swipe listener
        // on every bind.
        swipeLayout.removeAllSwipeListener();
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Closes the previously opened row before recording this key as the open one;
                // mTouchToSwipeListener is used without a null check, so it must be set before the
                // user can swipe.
                mTouchToSwipeListener.closeOld(key);
                mTouchToSwipeListener.setOldTouchPreference(key);
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.mListener = listener;
    }

    public void setOnDeleteListener(View.OnClickListener listener){
        this.mDeleteListener = listener;
    }

    public void setOnTouchToSwipeListener (TouchToSwipeListener listener){
        this.mTouchToSwipeListener = listener;
    }

    public void openSwipeLayout(){
        // Does nothing before the first bind or while disabled, whereas closing works in either
        // state.
        if(swipeLayout != null && isEnabled){
            swipeLayout.open(true);
        }
    }

    public void closeSwipeLayout(){
        if(swipeLayout != null){
            swipeLayout.close(true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        isEnabled = enabled;
        // Updates the views already on screen right away; later binds read isEnabled instead.
        if(textView != null) {
            textView.setTextColor(enabled ? ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe) : ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe_Subtle));
        }
        if(textSummary != null) {
            textSummary.setTextColor(enabled ? ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe) : ContextCompat.getColor(context,kswr.libs.utils.R.color.App_Fe_Subtle));
        }
        if(swipeLayout != null){
            swipeLayout.setEnabled(enabled);
        }
    }
}
