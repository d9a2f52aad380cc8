/*
 * Builds one titled group of a side menu: a header TextView and a ListView whose rows are
 * SideMenuItem entries. Items are held in a private list, and every add or remove clears the
 * adapter and refills it from that list. The group id is stored as the view's tag, and row clicks
 * are turned into a group id and item id pair for the registered OnItemClickListener.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.model.SideMenuItem;

import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

public class SideMenuGroup extends LinearLayout implements AdapterView.OnItemClickListener {

    private TextView groupTitle;
    private ListView itemList;

    private OnItemClickListener onItemClickListener;

    private List<SideMenuItem> items;
    private SideMenuItemAdapter adapter;

    /**
     * Only the other two constructors call init; after this one the title, list and adapter are
     * not set up, so the other methods need one of those constructors.
     */
    public SideMenuGroup(Context context) {
        super(context);
    }

    /**
     * The string resource id serves both as the title and as the group id.
     */
    public SideMenuGroup(int groupTitleId, Context context) {
        super(context);
        init(getResources().getString(groupTitleId), groupTitleId);
    }

    public SideMenuGroup(String groupTitle, int groupId, Context context) {
        super(context);

        init(groupTitle == null ? "" : groupTitle, groupId);

    }

    public void setGroupTitle(int groupTitleId) {
        groupTitle.setText(groupTitleId);
    }

    public void setGroupTitle(String title) {
        groupTitle.setText(title);
    }

    public void addItem(String title, int itemId) {
        add(title == null ? "" : title, itemId);
    }

    /**
     * The string resource id is also used as the item id.
     */
    public void addItem(int titleId) {
        addItem(getResources().getString(titleId), titleId);
    }

    /**
     * Removes only the first item with a matching id and does nothing when none matches.
     */
    public void removeItem(int itemId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == itemId) {
                items.remove(i);
                adapter.clear();
                adapter.addAll(items);

                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemClickListener != null) {
            // Maps the clicked row position to the id at that position in items; the two match
            // because the adapter is always refilled from items in the same order.
            onItemClickListener.onItemClick((int) getTag(), items.get(position).id);
        }
    }

    public int getGroupId() {
        return (int) getTag();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void add(String title, int itemId) {
        SideMenuItem item = new SideMenuItem();
        item.id = itemId;
        item.title = title;

        items.add(item);
        adapter.clear();
        adapter.addAll(items);
    }

    private void init(String groupTitle, int groupId) {

        // Inflating with this as root attaches the layout's children to this group, so the
        // returned view is the group itself.
        View view = inflate(getContext(), R.layout.side_menu_group, this);

        this.groupTitle = (TextView) view.findViewById(R.id.side_menu_group_title);
        this.groupTitle.setText(groupTitle);

        setTag(groupId);

        this.itemList = (ListView) view.findViewById(R.id.side_menu_group_item_list);
        this.itemList.setOnItemClickListener(SideMenuGroup.this);

        // The resource 0 is never used for rows, because getView inflates side_menu_group_item
        // itself.
        adapter = new SideMenuItemAdapter(getContext(), 0);
        items = new ArrayList<>();

        adapter.addAll(items);
        itemList.setAdapter(adapter);
    }

    private class SideMenuItemAdapter extends ArrayAdapter<SideMenuItem> {

        public SideMenuItemAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row view when the list supplies one.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.side_menu_group_item, null);
            }

            TextView title = (TextView) convertView.findViewById(R.id.side_menu_group_item_title);
            title.setText(getItem(position).title);

            View divider = convertView.findViewById(R.id.side_menu_group_item_divider);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) divider.getLayoutParams();
            // The last row's divider gets no start margin and spans the full width, while the
            // others are inset by App_Padding_Content_Narrow. The divider's layout params must be
            // FrameLayout params for this cast.
            params.setMarginStart(position == (getCount() - 1) ? 0 : getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_Padding_Content_Narrow));
            divider.setLayoutParams(params);

            return convertView;
        }

        @Nullable
        @Override
        public SideMenuItem getItem(int position) {
            return super.getItem(position);
        }
    }

    /**
     * Receives the group id from the view tag and the clicked item's id.
     */
    public interface OnItemClickListener {
        void onItemClick(int groupId, int itemId);
    }
}
