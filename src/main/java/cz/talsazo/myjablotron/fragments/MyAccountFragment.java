/*
 * Shows the user's subscriptions split into expired, expiring, active and removed groups, filled
 * by MyAccountPresenter through the MyAccountView callbacks. onCreateView finds the views, creates
 * the presenter and calls initialize, then sets the action bar title. The presenter appends rows
 * built by getAndBindView to the three LinearLayout groups and reveals each group's wrapper
 * through showSection. Removed items go into an ExpandableListView with one group, whose height is
 * recalculated on every group click so it can sit inside the ScrollView. Taps on groups and on row
 * action buttons are forwarded to the presenter, which may call openBrowser.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.mvp.presenter.global.MyAccountPresenter;
import cz.talsazo.myjablotron.mvp.view.global.MyAccountView;

import io.swagger.client.model.UserProductListStructure;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class MyAccountFragment extends Fragment implements MyAccountView {
    public static String TAG = "MyAccountFragment";

    private MyAccountPresenter mPresenter;
    private ScrollView scrollView;
    private SpinKitView spinKitViewLoader;
    private TextView noSubscrText;
    private View expiredGroupWrapper;
    private LinearLayout expiredGroupView;
    private View expiringGroupWrapper;
    private LinearLayout expiringGroupView;
    private View activeGroupWrapper;
    private LinearLayout activeGroupView;
    private ExpandableListView removedGroupView;

    private ArrayList<String> listDataHeader;
    private HashMap<String, List<UserProductListStructure>> listDataChild;
    private ExpandableListAdapter expListAdapter;

    /**
     * setupView runs before the presenter is created, so every view field is set by the time
     * initialize runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_account, container, false);
        setupView(v);
        mPresenter = new MyAccountPresenter(this);
        mPresenter.initialize();
        setupActionBar();
        return v;
    }

    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    private void setupActionBar() {
        // The host activity must be a JAActivity, or this cast throws ClassCastException.
        ActionBar actionBar = ((JAActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionBar.setTitle(getString(R.string.account_subscr_title));
        }
    }

    private void setupView(View v) {
        spinKitViewLoader = (SpinKitView) v.findViewById(kswr.libs.views.R.id.loadingIndicator);

        scrollView = (ScrollView) v.findViewById(R.id.scrollview);

        noSubscrText = (TextView) v.findViewById(R.id.no_subscription);

        expiredGroupWrapper = (View) v.findViewById(R.id.my_account_header_expired_wrapper);
        expiredGroupView = (LinearLayout) v.findViewById(R.id.my_account_expired_group_view);
        // A tap anywhere on a group (not on a row's action button) calls onSubscriptionClick. All
        // three groups share this behaviour.
        expiredGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSubscriptionClick();
            }
        });

        expiringGroupWrapper = (View) v.findViewById(R.id.my_account_header_expiring_wrapper);
        expiringGroupView = (LinearLayout) v.findViewById(R.id.my_account_expiring_group_view);
        expiringGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSubscriptionClick();
            }
        });

        activeGroupWrapper = (View) v.findViewById(R.id.my_account_header_active_wrapper);
        activeGroupView = (LinearLayout) v.findViewById(R.id.my_account_active_group_view);
        activeGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSubscriptionClick();
            }
        });


        removedGroupView = (ExpandableListView) v.findViewById(R.id.my_account_header_removed);
        // The click arrives before the list toggles the group. setListViewHeight therefore treats
        // the clicked group as already toggled, and returning false lets the list do its default
        // expand or collapse.
        removedGroupView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListViewHeight(parent, groupPosition);
                return false;
            }
        });
        removedGroupView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        removedGroupView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Returning false leaves child clicks to the list's default handling.
        removedGroupView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        View addActionBtn = (View) v.findViewById(R.id.my_account_add_action_btn);
        addActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAddActionClick();
            }
        });
        addActionBtn.setVisibility(View.GONE);
    }

    /**
     * Sets the list's height to fit its content after the pending toggle. It adds every group
     * header, plus the children of each group that will be open afterwards: open and not clicked,
     * or closed and clicked. It then adds one divider between each pair of groups, plus 100 px.
     * Example: one closed group with a 60 px header and three 50 px children, clicked, gives 60 +
     * 150 + 0 + 100 = 310; clicking again gives 60 + 100 = 160.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured at exactly the list's current width with unbounded height, which gives
        // their natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // A null convertView makes the adapter inflate a fresh view for each measurement.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))
                    ) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1)) + 100;
        // If the sum comes out under 10, the height falls back to 100.
        if (height < 10)
            height = 100;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void fillExpiredView(List<UserProductListStructure> gateways) {
        // isAdded() guards against presenter callbacks after detach. Rows are appended to whatever
        // the group already holds, and the true flag shows each row's action button.
        if (isAdded()) {
            for (int i = 0; i < gateways.size(); i++) {
                View child = getAndBindView(gateways.get(i), true);
                expiredGroupView.addView(child);
            }
        }
    }

    @Override
    public void fillExpiringView(List<UserProductListStructure> gateways) {
        if (isAdded()) {
            for (int i = 0; i < gateways.size(); i++) {
                View child = getAndBindView(gateways.get(i), true);
                expiringGroupView.addView(child);
            }
        }
    }

    @Override
    public void fillActiveView(List<UserProductListStructure> gateways) {
        if (isAdded()) {
            for (int i = 0; i < gateways.size(); i++) {
                View child = getAndBindView(gateways.get(i), true);
                activeGroupView.addView(child);
            }
        }
    }

    @Override
    public void fillRemovedData(List<UserProductListStructure> gateways) {
        // Builds one group whose title is the show-deleted string. That title is also the map key
        // for the given list, which is stored as passed. Each call makes a new adapter that
        // replaces the previous one.
        if (isAdded()) {
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<UserProductListStructure>>();

            listDataHeader.add(getString(R.string.account_subscr_group_show_deleted));
            listDataChild.put(listDataHeader.get(0), gateways); // Header, Child data
            expListAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
            removedGroupView.setAdapter(expListAdapter);
        }
    }

    private View getAndBindView(UserProductListStructure g, boolean removeAction) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_account_row, null);
        bindView(view, g, removeAction);
        return view;
    }

    private void bindView(View view, UserProductListStructure g, boolean removeAction) {
        // An empty name is shown as "-----".
        String heading = g.getName().isEmpty() ? "-----" : g.getName();
        TextView subscriptionName = view.findViewById(R.id.my_account_subscription_name);
        subscriptionName.setText(heading);

        TextView subscriptionExpiration = view.findViewById(R.id.my_account_subscription_expiration);
        String productStateDateTo = g.getStateDateTo();
        // Rows without an end date keep the layout's default text. EXPIRED rows use the expired
        // wording and every other state uses the near-expiration wording, both with the formatted
        // date. On a ParseException the error is logged and the text is left unchanged.
        if (productStateDateTo != null) {
            if (g.getState() == UserProductListStructure.StateEnum.EXPIRED) {
                try {
                    subscriptionExpiration.setText(getString(R.string.account_subscr_status_expired,
                            Utils.formatDate(Constants.formatIn.parse(productStateDateTo))));
                } catch (ParseException exc) {
                    Log.e("error", "error - " + exc.getCause() +", " + exc.getMessage());
                }
            } else {
                try {
                    subscriptionExpiration.setText(getString(R.string.account_subscr_status_near_expiration,
                            Utils.formatDate(Constants.formatIn.parse(productStateDateTo))));
                } catch (ParseException exc) {
                    Log.e("error", "error - " + exc.getCause() + ", " + exc.getMessage());
                }
            }
        }

        styleExpiration(g.getState(), g.getShowWarning(), subscriptionExpiration);

        ImageView subscriptionIcon = view.findViewById(R.id.my_account_subscription_icon);
        ImageButton subscriptionActionIcon = (ImageButton) view.findViewById(R.id.my_account_subscription_action_icon);
        View separatorLine = view.findViewById(R.id.separator_line);

        // Passes only the first payment gate and first product version, so both lists must hold at
        // least one element or get(0) throws.
        manageButtons(subscriptionIcon, subscriptionActionIcon, separatorLine, g, removeAction, g.getProductId(), g.getPaymentMethod().getPaymentGate().get(0), g.getPaymentMethod().getProductVersion().get(0));
    }

    /**
     * EXPIRED uses App_Status_Error. ACTIVATED without a warning uses App_Fe_Subtle. Every other
     * case, including ACTIVATED with showWarning true, uses App_Status_Warning.
     */
    private void styleExpiration(UserProductListStructure.StateEnum state, boolean showWarning, TextView subscriptionExpiration) {
        if (state.equals(UserProductListStructure.StateEnum.EXPIRED)) {
            subscriptionExpiration.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error));
        } else if (state.equals(UserProductListStructure.StateEnum.ACTIVATED) && !showWarning) {
            subscriptionExpiration.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Fe_Subtle));
        } else {
            subscriptionExpiration.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Warning));
        }
    }

    private void manageButtons(ImageView subscriptionIcon, ImageButton subscriptionActionIcon, View separatorLine, UserProductListStructure data, boolean removeAction, String productNumber, String gateType, String productVersion) {

        // HEATING products get the tcu icon and all other types get the camera icon.
        if (data.getType().equals(UserProductListStructure.TypeEnum.HEATING)) {
            subscriptionIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.my_account_subscription_icon_tcu));
        } else {
            subscriptionIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.my_account_subscription_icon_camera));
        }

        // With removeAction the separator and action button are shown, and a tap passes this row's
        // product id, gate and version to the presenter. Without it both are hidden.
        if (removeAction) {
            separatorLine.setVisibility(View.VISIBLE);
            subscriptionActionIcon.setVisibility(View.VISIBLE);
            subscriptionActionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onActionClick(productNumber, gateType, productVersion);
                }
            });
        } else {
            separatorLine.setVisibility(View.GONE);
            subscriptionActionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSection(MyAccountPresenter.ExpirationState expirationState) {
        // Only ever makes a section visible and never hides one. For REMOVED the list itself is
        // shown, since it has no wrapper.
        switch (expirationState) {
            case EXPIRED:
                this.expiredGroupWrapper.setVisibility(View.VISIBLE);
                break;
            case EXPIRING:
                this.expiringGroupWrapper.setVisibility(View.VISIBLE);
                break;
            case ACTIVE:
                this.activeGroupWrapper.setVisibility(View.VISIBLE);
                break;
            case REMOVED:
                this.removedGroupView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void openBrowser(String url) {
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(myIntent);
    }

    @Override
    public void hideLoader() {
        // The null checks cover calls made before onCreateView has found the views.
        if (spinKitViewLoader != null) {
            spinKitViewLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        if (noSubscrText != null) {
            noSubscrText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGeneralErrorToast() {
        Utils.showGeneralErrorToast(getContext());
    }

    /**
     * Inner, non-static adapter, so it can call the fragment's getString. Each group is a header
     * string from _listDataHeader, and its children are found in _listDataChild under that string.
     * Every header therefore needs a map entry, and headers must be unique.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private List<String> _listDataHeader; // header titles
        private HashMap<String, List<UserProductListStructure>> _listDataChild;

        public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                     HashMap<String, List<UserProductListStructure>> listChildData) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final UserProductListStructure g = (UserProductListStructure) getChild(groupPosition, childPosition);

            // A recycled convertView is reused when given. setListViewHeight always passes null,
            // so measuring inflates new rows.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.my_account_row, null);
            }

            String heading = g.getName();

            TextView subscriptionName = convertView.findViewById(R.id.my_account_subscription_name);
            subscriptionName.setText(heading);

            TextView subscriptionExpiration = convertView.findViewById(R.id.my_account_subscription_expiration);

            try {
                String productStateDateTo = g.getStateDateTo();
                // Removed rows show only the formatted end date, or the deleted string when there
                // is none. A ParseException logs the error and leaves the text as it was.
                if (productStateDateTo != null) {
                    subscriptionExpiration.setText(Utils.formatDate(Constants.formatIn.parse(productStateDateTo)));
                } else {
                    subscriptionExpiration.setText(getString(R.string.account_subscr_status_deleted));
                }
            } catch (ParseException exc) {
                Log.e("error", "error - " + exc.getCause() +", " + exc.getMessage());
            }

            ImageButton subscriptionActionIcon = convertView.findViewById(R.id.my_account_subscription_action_icon);
            // The action button is always hidden for removed rows.
            subscriptionActionIcon.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.my_account_removed_header,
                        null);
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.my_account_subscription_name);
            ImageView imageView = convertView.findViewById(R.id.arrow);

            // An expanded header shows the deleted-group title with the rotated arrow. A collapsed
            // header shows its own title, the show-deleted string set in fillRemovedData.
            if (isExpanded) {
                imageView.setImageResource(R.drawable.ic_cnt_section_dropdown_rotated);
                lblListHeader.setText(getString(R.string.account_subscr_group_deleted));
            } else {
                imageView.setImageResource(R.drawable.ic_cnt_section_dropdown);
                lblListHeader.setText(headerTitle);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
