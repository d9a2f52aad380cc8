/*
 * Shows a dialog that lists five kinds of timeline record the user can add to a vehicle logbook.
 * Tapping one logs an analytics screen name, dismisses the dialog and opens
 * LogbookVehicleRecordActivity, passing the logbook and the record type as extras. The logbook
 * comes in as a serializable argument from newInstance and is read back in onCreateDialog, which
 * runs before onCreateView builds the list. Each list entry is a string resource id, which serves
 * both as the adapter item and as the switch key in onItemClick and in the inner adapter's
 * getView. Neither cancel button dismisses the dialog here; closing is left to whatever
 * OnDialogEndListener has been set.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.activity.LogbookVehicleRecordActivity;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookTimelineFragment;
import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.Timeline;

import net.jablonet.mobile.R;

public class TimelineAddRecordFragment extends DialogFragment implements AdapterView.OnItemClickListener{

    /**
     * Read from the arguments in onCreateDialog and passed unchanged as the "logbook" extra to
     * every activity this dialog starts.
     */
    private Logbook logbook;
    private TimelineAddAdapter adapter;
    private ListView list;
    private Button buttonCancel;
    private ImageButton imgButtonCancel;

    /**
     * Optional. While it is null, both cancel buttons do nothing.
     */
    private OnDialogEndListener listener;

    public TimelineAddRecordFragment() {}

    /**
     * The logbook goes into the arguments bundle rather than a field, so it survives the fragment
     * being recreated by the framework.
     */
    public static TimelineAddRecordFragment newInstance(Logbook logbook){
        TimelineAddRecordFragment dialog = new TimelineAddRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable("logbook", logbook);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listener is not kept in the arguments, so after the fragment is recreated it stays null
     * until this setter is called again.
     */
    public void setOnDialogEndListener(OnDialogEndListener listener){
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects an instance built by newInstance; with only the no-argument constructor,
        // getArguments() has no bundle to read from.
        logbook = (Logbook) getArguments().getSerializable("logbook");
        // setStyle runs before super.onCreateDialog so the theme is already chosen when the base
        // class builds the Dialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_logbook_timeline_add_record, container, false);
        // The array order is the display order. Each id is also the key matched in onItemClick and
        // getView, so a new entry needs a case in both switches or its row gets no text and its
        // tap is ignored.
        Integer[] testData = new Integer[]{
                R.string.logbook_timeline_add_menu_route,
                R.string.logbook_timeline_add_menu_expenses_fuel,
                R.string.logbook_timeline_add_menu_expenses_general,
                R.string.logbook_timeline_add_menu_mileage,
                R.string.logbook_timeline_add_menu_monthly_status,
        };
        adapter = new TimelineAddAdapter(getActivity(), R.layout.item_timeline_add, testData);
        list = (ListView) v.findViewById(R.id.logbook_timeline_add_record_list);
        list.setAdapter(adapter);
        list.setHeaderDividersEnabled(true);
        list.setOnItemClickListener(this);
        buttonCancel = (Button) v.findViewById(R.id.logbook_timeline_add_menu_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null as the result, since cancelling selects no record type.
                if (listener != null) {
                    listener.onDialogEnd(null);
                }
            }
        });
        imgButtonCancel = (ImageButton) v.findViewById(R.id.logbook_timeline_add_record_cancel);
        imgButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDialogEnd(null);
                }
            }
        });

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (adapter.getItem(position)){
            case R.string.logbook_timeline_add_menu_route:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineRouteAdd, getActivity());
                dismissAllowingStateLoss();
                // Started from the activity, not from this fragment, so the result for request
                // code REQUEST_RECORD reaches the host's onActivityResult rather than this dismissed dialog.
                // A route needs only "logbook" and "timelineType".
                getActivity().startActivityForResult(new Intent(getActivity(), LogbookVehicleRecordActivity.class)
                        .putExtra("logbook", logbook)
                        .putExtra("timelineType", Timeline.TimelineType.route)
                , DeviceLogbookTimelineFragment.REQUEST_RECORD);
                break;
            case R.string.logbook_timeline_add_menu_expenses_fuel:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineExpenseFuelAdd, getActivity());
                dismissAllowingStateLoss();
                // Expense records carry a third extra, "expenseType", which tells fuel apart from
                // general.
                getActivity().startActivityForResult(new Intent(getActivity(), LogbookVehicleRecordActivity.class)
                        .putExtra("logbook", logbook)
                        .putExtra("timelineType", Timeline.TimelineType.expense)
                        .putExtra("expenseType", Expense.ExpenseType.fuel)
                , DeviceLogbookTimelineFragment.REQUEST_RECORD);
                break;
            case R.string.logbook_timeline_add_menu_expenses_general:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineExpenseGeneralAdd, getActivity());
                dismissAllowingStateLoss();
                // Same timelineType as fuel; only the expenseType extra differs.
                getActivity().startActivityForResult(new Intent(getActivity(), LogbookVehicleRecordActivity.class)
                        .putExtra("logbook", logbook)
                        .putExtra("timelineType", Timeline.TimelineType.expense)
                        .putExtra("expenseType", Expense.ExpenseType.general)
                , DeviceLogbookTimelineFragment.REQUEST_RECORD);
                break;
            case R.string.logbook_timeline_add_menu_mileage:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineLifetimeMileageAdd, getActivity());
                dismissAllowingStateLoss();
                // Lifetime records use a "lifetimeType" extra in place of "expenseType".
                getActivity().startActivityForResult(new Intent(getActivity(), LogbookVehicleRecordActivity.class)
                        .putExtra("logbook", logbook)
                        .putExtra("timelineType", Timeline.TimelineType.lifetime)
                        .putExtra("lifetimeType", Lifetime.RecordType.mileage)
                , DeviceLogbookTimelineFragment.REQUEST_RECORD);
                break;
            case R.string.logbook_timeline_add_menu_monthly_status:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineLifetimeMonthlyStatusAdd, getActivity());
                dismissAllowingStateLoss();
                // monthlyStatus shares the lifetime timelineType with mileage and differs only in
                // lifetimeType.
                getActivity().startActivityForResult(new Intent(getActivity(), LogbookVehicleRecordActivity.class)
                        .putExtra("logbook", logbook)
                        .putExtra("timelineType", Timeline.TimelineType.lifetime)
                        .putExtra("lifetimeType", Lifetime.RecordType.monthlyStatus)
                , DeviceLogbookTimelineFragment.REQUEST_RECORD);
                break;
        }
    }

    /**
     * The items are resource ids, not display text, so getView maps each id to a label and an icon
     * instead of relying on ArrayAdapter's default rendering of the item.
     */
    private class TimelineAddAdapter extends ArrayAdapter<Integer> {
        private LayoutInflater mInflater;

        public TimelineAddAdapter(Context context, int resource, Integer[] objects) {
            super(context, resource, objects);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled. Each handled id sets both the text and the icon, so a reused row
            // is fully overwritten.
            if(convertView == null)
                convertView = mInflater.inflate(R.layout.item_timeline_add, parent, false);

            TextView labelView = (TextView) convertView.findViewById(R.id.item_timeline_add_title);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.item_timeline_add_img);

            // getItem returns the boxed id, which is unboxed for the switch; an id with no case
            // leaves a recycled row showing its previous content.
            switch (getItem(position)) {
                case R.string.logbook_timeline_add_menu_route:
                    labelView.setText(getResources().getString(R.string.logbook_timeline_add_menu_route));
                    iconView.setImageResource(R.drawable.icon_timeline_route);
                    break;
                case R.string.logbook_timeline_add_menu_expenses_fuel:
                    labelView.setText(getResources().getString(R.string.logbook_timeline_add_menu_expenses_fuel));
                    iconView.setImageResource(R.drawable.icon_timeline_expense_fuel);
                    break;
                case R.string.logbook_timeline_add_menu_expenses_general:
                    labelView.setText(getResources().getString(R.string.logbook_timeline_add_menu_expenses_general));
                    iconView.setImageResource(R.drawable.icon_timeline_expense_general);
                    break;
                case R.string.logbook_timeline_add_menu_mileage:
                    labelView.setText(getResources().getString(R.string.logbook_timeline_add_menu_mileage));
                    iconView.setImageResource(R.drawable.icon_timeline_lifetime_mileage);
                    break;
                case R.string.logbook_timeline_add_menu_monthly_status:
                    labelView.setText(getResources().getString(R.string.logbook_timeline_add_menu_monthly_status));
                    iconView.setImageResource(R.drawable.icon_timeline_lifetime_monthly_status);
                    break;
            }

            return convertView;
        }
    }
}
