/*
 * Shows a BaseExpandableListAdapter inside a preference row by finding an ExpandableListView in
 * the bound layout. Callers set the adapter with setAdapter and the flags with setParameters
 * before the row is bound, because onBindView reads them only then. Every expand or collapse, plus
 * one delayed pass after binding, recomputes the list's height through
 * Utils.setListViewHeightBasedOnChildren.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.os.Handler;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class ExpandableAccessListPreference extends Preference {

    private ExpandableListView expandListView;

    private BaseExpandableListAdapter adapter;

    private boolean isExpand;
    private boolean notDisplayHeader;

    public ExpandableAccessListPreference(Context context) {
        super(context);
    }

    public ExpandableAccessListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableAccessListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        expandListView = (ExpandableListView) view.findViewById(R.id.expand_list_view);
        // Layouts without R.id.expand_list_view keep only what the superclass bound; the adapter,
        // listeners and flags are then not applied.
        if (expandListView != null) {

            expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    Utils.setListViewHeightBasedOnChildren(expandListView);
                }
            });

            expandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    Utils.setListViewHeightBasedOnChildren(expandListView);
                }
            });

            expandListView.setAdapter(adapter);
            // Runs once, 300 ms later, on the looper of the thread that binds the row, in addition
            // to the expand and collapse listeners.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.setListViewHeightBasedOnChildren(expandListView);
                }
            }, 300);

            // Expanding group 0 needs the adapter to hold at least one group.
            if (isExpand)
                expandListView.expandGroup(0);

            // A null indicator drops the expand arrow drawn beside each group row.
            if (notDisplayHeader)
                expandListView.setGroupIndicator(null);
        }
    }

    public void setParameters(boolean isExpand, boolean notDisplayHeader) {
        this.isExpand = isExpand;
        this.notDisplayHeader = notDisplayHeader;
    }
}
