/*
 * Lists a device's counter readings, newest first; the readings arrive as a SegmentInformation
 * array in the fragment arguments under "segmentInformations". onCreateView sorts them by time and
 * hands them to an ArrayAdapter whose rows show the formatted date and time and the value with its
 * unit, which is set apart by spans between ## markers.
 */
package cz.talsazo.myjablotron.fragments.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.Segment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jablonet.mobile.R;

public class DeviceGd02CounterFragment extends Fragment {

    DeviceInterface mDeviceInterface;
    private ListView lvCounterHistory;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement DeviceInterface, or this cast throws.
        mDeviceInterface = (DeviceInterface) activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.device_gd02_counter, container, false);

        final Segment.SegmentInformation[] segments = (Segment.SegmentInformation[]) getArguments().getSerializable("segmentInformations");
        // Arrays.asList wraps the array without copying, so the sort below also reorders the array
        // held in the arguments.
        final List<Segment.SegmentInformation> segmentList = Arrays.asList(segments);

        // newest first
        Collections.sort(segmentList, new Comparator<Segment.SegmentInformation>() {
            @Override
            public int compare(Segment.SegmentInformation o1, Segment.SegmentInformation o2) {
                // Compares instead of subtracting, so large time values cannot overflow; readings
                // with equal times keep their order because Collections.sort is stable.
                if (o1.time < o2.time) {
                    return 1;
                } else if (o1.time > o2.time) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        lvCounterHistory = (ListView) v.findViewById(R.id.counterListView);

        // R.id.counterListView is passed as the text view resource, but getView below builds every
        // row itself.
        InformationAdapter segmentInformationAdapter = new InformationAdapter(this.getActivity(), R.id.counterListView, segmentList);

        lvCounterHistory.setAdapter(segmentInformationAdapter);

        return v;
    }

    class InformationAdapter extends ArrayAdapter<Segment.SegmentInformation> {
        private Context context;
        private List<Segment.SegmentInformation> segmentInformations;

        public InformationAdapter(Context context, int textViewResourceId, List<Segment.SegmentInformation> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.segmentInformations = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_counter row; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View currentView = inflater.inflate(R.layout.item_counter, parent, false);

            final TextView time = (TextView)currentView.findViewById(R.id.counterTime);
            final TextView counterValue = (TextView)currentView.findViewById(R.id.counterValue);

            final Segment.SegmentInformation currentSegment = segmentInformations.get(position);
                // A null entry leaves the row with the layout's default texts.
                if(currentSegment!= null){
                    time.setText(TextHelper.formatHistoryTime(currentSegment.time) + ", "  + TextHelper.getTimeString(currentSegment.time));

                    // Builds text such as "12.3## kWh##" for 12.34 kWh; the part between the ##
                    // markers, the space and unit, gets a grey colour and 0.6 relative size. %.1f
                    // rounds to one decimal in the default locale, so the separator may be a
                    // comma.
                    CharSequence value = TextHelper.setSpanBetweenTokens(String.format("%.1f",currentSegment.value)+"## " + currentSegment.unit +"##",
                            "##",
                            new ForegroundColorSpan(Color.parseColor("#999999")),
                            new RelativeSizeSpan(0.6f));

                    counterValue.setText(value);
                }
                return currentView;
        }
    }
}
