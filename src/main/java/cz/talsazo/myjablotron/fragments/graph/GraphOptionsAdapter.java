package cz.talsazo.myjablotron.fragments.graph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.model.Segment;

import java.util.ArrayList;

import net.jablonet.mobile.R;

/**
 * Adapter for the segment list in the right slide drawer
 *
 */

public class GraphOptionsAdapter extends BaseAdapter
{
    private ArrayList<Segment> segments;
    private Context context;

    /**
     * Any value other than 0 or 1 marks no row as selected.
     */
    private int useType; // 0 = main segment, 1 = compare segment

    public GraphOptionsAdapter(ArrayList<Segment> segments, Context context, int useType)
    {

        this.segments = segments;
        this.context = context;
        this.useType = useType;
    }

    @Override
    public int getCount()
    {
        return segments.size();
    }

    @Override
    public Segment getItem(int position)
    {
        return segments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id equals the position, so it indexes segments directly.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View v = convertView;

        Segment segment = segments.get(position);
        // Selection is recomputed on every bind, so rows follow changes to the activity's current
        // segment.
        boolean isSelected = isItemSelected(useType, segment);

        if (convertView == null)
        {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            v = setConvertView(isSelected, inflater);

        } else
        {
            // The tag holds the selection flag that setConvertView stored. A recycled view is
            // reused only when its layout (checked or plain) already matches. Otherwise a new view
            // is inflated.
            if (isSelected != (boolean) convertView.getTag())
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

                v = setConvertView(isSelected, inflater);
            }
        }

        TextView textView = v.findViewById(R.id.text1);
        textView.setText(segment.name);

        return v;
    }

    /**
     * Decides if item in list is selected by demand
     *
     * @param useType of view
     * @param segment as segment to decide
     * @return true if the segment is the selected one for the given use
     */
    private boolean isItemSelected(int useType, Segment segment)
    {
        switch (useType)
        {
            case 0:
                // Segments are matched by serverId. The activity's main segment must be non-null
                // here.
                return segment.serverId.equals(((GraphActivity) context)
                        .getSegment().serverId);
            case 1:
                // There may be no compare segment. In that case, no row is selected.
                return (((GraphActivity) context).getSegmentCompare() != null)
                        && segment.serverId.equals(((GraphActivity) context)
                        .getSegmentCompare().serverId);
        }
        return false;
    }

    /**
     * Generate view
     *
     * @param isSelected true if item is considered as selected in other use
     * @param inflater   inflater for views
     * @return view of list item
     */
    private View setConvertView(boolean isSelected, LayoutInflater inflater)
    {
        View v;
        if (isSelected)
        {
            v = inflater.inflate(R.layout.simple_list_view_checked, null);
        } else
        {
            v = inflater.inflate(R.layout.simple_list_view, null);
        }

        // The stored flag lets getView tell whether a recycled view used the checked layout.
        v.setTag(isSelected);
        return v;
    }
}
