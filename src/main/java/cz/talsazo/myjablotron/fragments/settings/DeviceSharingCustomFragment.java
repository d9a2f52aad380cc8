/*
 * Edits the custom permissions of one shared user or of the new-users template on the current
 * device. Each permission category becomes an expandable list whose groups are category items and
 * whose children are checkable permissions. Ticking a permission runs its actions, which can
 * change the value and enabled state of other permissions in the same group or, through a group
 * id, in another section. Confirming writes the edited items back onto the user and sends every
 * section as a JSON array through the host activity, then pops the back stack.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.ImageLoaderSingleton;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.PermissionAction;
import cz.talsazo.myjablotron.model.PermissionCategory;
import cz.talsazo.myjablotron.model.PermissionCategoryItem;
import cz.talsazo.myjablotron.model.PermissionDefaults;
import cz.talsazo.myjablotron.model.PermissionDependency;
import cz.talsazo.myjablotron.model.PermissionItem;
import cz.talsazo.myjablotron.model.PermissionUser;
import cz.talsazo.myjablotron.view.CheckboxView;
import cz.talsazo.myjablotron.view.preferences.ExpandableAccessListPreference;
import cz.talsazo.myjablotron.view.preferences.JAPreferenceCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.R;
import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSharingCustomFragment extends PreferenceFragment {

    /**
     * The host activity, set in onAttach; it supplies the device and receives the edited user and
     * the permissions JSON.
     */
    private DeviceInterface.DeviceRightsInterface deviceInterface;
    private PermissionUser access;
    /**
     * Categories for new users, read from DeviceSharingPermissionsDataHolder when the fragment is
     * opened with new_users set and no access argument.
     */
    private List<PermissionCategory> newUsers;
    private PermissionDefaults defaults;
    /**
     * One adapter per category id, built in makeView; saveAccess reads edits from these and
     * dependency handling searches them across sections.
     */
    HashMap<String, ExpandableAccessListAdapter> sectionAdapter;
    /**
     * Default permissions keyed by id, used for an icon when a permission has none of its own.
     */
    private HashMap<String, PermissionItem> defaultPermissions;
    private Device device;

    /**
     * Used to edit an existing user; a non-null access argument makes onCreate ignore new_users.
     */
    public static Fragment newInstance(Serializable access) {
        final Fragment fragment = new DeviceSharingCustomFragment();
        final Bundle args = new Bundle();
        args.putSerializable("access", access);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The flag is put as a Serializable Boolean and read back with getBoolean in onCreate.
     */
    public static Fragment newInstance(boolean newUsers) {
        final Fragment fragment = new DeviceSharingCustomFragment();
        final Bundle args = new Bundle();
        args.putSerializable("new_users", newUsers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement DeviceRightsInterface, or this cast throws
        // ClassCastException.
        deviceInterface = (DeviceInterface.DeviceRightsInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With neither argument set, access and newUsers both stay null and makeView shows an
        // empty screen.
        if (getArguments().getSerializable("access") != null) {
            access = (PermissionUser) getArguments().getSerializable("access");
        } else if (getArguments().getBoolean("new_users")){
            newUsers = DeviceSharingPermissionsDataHolder.getPermissions().new_users;
        }

        defaults = Application.getPermissionDefaults();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.default_settings_dimen), 0, getResources().getDimensionPixelSize(R.dimen.default_settings_dimen));
        }
        // The device is taken from the host only once the view is created, so the field is null
        // before that.
        device = deviceInterface.getDevice();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(net.jablonet.mobile.R.menu.device_service_access_detail_menu, menu);
        // Without an existing user the delete item is removed from the menu.
        if (access == null) {
            menu.removeItem(net.jablonet.mobile.R.id.delete_menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == net.jablonet.mobile.R.id.delete_menu) {
            return true;
        } else if (i == net.jablonet.mobile.R.id.confirm_menu) {
            // Saves before popping, so the host gets the edits while this fragment is still
            // attached.
            saveAccess();
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        makeView();
    }

    /**
     * Writes each section's items onto the matching category of access, if any, then builds
     * [{"id": key, "items": [{"id", "permissions": [{"id", "value"}]}]}] for setCustomPermissions;
     * section order follows HashMap iteration.
     */
    private void saveAccess() {
        JSONArray jCategories = new JSONArray();
        JSONObject jCategory;
        JSONArray jItems;
        JSONObject jItem;
        JSONArray jPermissions;
        JSONObject jPermission;
        try {
            for (String key : sectionAdapter.keySet()) {
                List<PermissionCategoryItem> items = sectionAdapter.get(key).getData();
                if (access != null) {
                    // Only the first category whose id matches the section key gets the edited
                    // items, and setUser is called once per matched section.
                    for (int i = 0; i < access.permissions.size(); i++) {
                        if (access.permissions.get(i).id.equals(key)) {
                            access.permissions.get(i).items = items;
                            deviceInterface.setUser(access);
                            break;
                        }
                    }
                }

                jCategory = new JSONObject();
                jItems = new JSONArray();
                for (PermissionCategoryItem item : items) {
                    jItem = new JSONObject();
                    jItem.put("id", item.id);
                    jPermissions = new JSONArray();
                    for (PermissionItem permission : item.permissions) {
                        jPermission = new JSONObject();
                        jPermission.put("id", permission.id);
                        jPermission.put("value", permission.value);
                        jPermissions.put(jPermission);
                    }
                    jItem.put("permissions", jPermissions);
                    jItems.put(jItem);
                }

                jCategory.put("items", jItems);
                jCategory.put("id", key);
                jCategories.put(jCategory);
            }

            deviceInterface.setCustomPermissions(jCategories);

        } catch (JSONException e) {
            // A JSON failure is only logged, and setCustomPermissions is then not called.
            Log.e("saveAccess", "Error", e);
        }

    }

    /**
     * Builds the whole preference screen again on each call, replacing defaultPermissions and
     * sectionAdapter, so adapters from a previous call are no longer used by saveAccess.
     */
    private void makeView() {
        final PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        defaultPermissions = new HashMap<>();

        if (defaults != null && defaults.permissions != null) {
            for (PermissionItem item : defaults.permissions) {
                defaultPermissions.put(item.id, item);
            }
        }

        List<PermissionCategory> categories = new ArrayList<>();
        if (access != null) {
            // The category lists are used as they are, so edits in the adapters change the user's
            // or the template's objects directly.
            categories = access.permissions;
        } else if (newUsers != null) {
            categories = newUsers;
        }

        sectionAdapter = new HashMap<>();
        final List<PermissionCategory> finalCategories = categories;
        // With exactly one category holding exactly one item, the screen shows just that list with
        // an empty group header and no category title; an empty category list takes the else
        // branch and adds nothing.
        if (categories.size() == 1 && categories.get(0).items.size() == 1) {
            for (PermissionCategory category : finalCategories) {
                ExpandableAccessListPreference expandableAccessListPreference = new ExpandableAccessListPreference(getActivity());
                expandableAccessListPreference.setParameters(true, true);
                expandableAccessListPreference.setLayoutResource(net.jablonet.mobile.R.layout.item_preference_expandable);
                ExpandableAccessListAdapter adapter = new ExpandableAccessListAdapter(category.items, true);
                sectionAdapter.put(category.id, adapter);
                expandableAccessListPreference.setAdapter(adapter);
                preferenceScreen.addPreference(expandableAccessListPreference);
            }
        } else {
            // Each category gets a titled header followed by its list; a repeated category id
            // replaces the earlier adapter in sectionAdapter, so saveAccess sees only the last
            // one.
            for (PermissionCategory category : finalCategories) {
                JAPreferenceCategory jaPreferenceCategory = new JAPreferenceCategory(getActivity());
                jaPreferenceCategory.setTitle(category.title);
                preferenceScreen.addPreference(jaPreferenceCategory);
                ExpandableAccessListPreference expandableAccessListPreference = new ExpandableAccessListPreference(getActivity());
                expandableAccessListPreference.setLayoutResource(net.jablonet.mobile.R.layout.item_preference_expandable);
                ExpandableAccessListAdapter adapter = new ExpandableAccessListAdapter(category.items, false);
                sectionAdapter.put(category.id, adapter);
                expandableAccessListPreference.setAdapter(adapter);
                preferenceScreen.addPreference(expandableAccessListPreference);
            }
        }

        setPreferenceScreen(preferenceScreen);
    }

    /**
     * Pairs a permission with its group position; it is stored on the checkbox so the listener
     * works on the permission the recycled row currently shows.
     */
    class PermissionTag {
        PermissionItem permissionItem;
        public int groupPosition;

        PermissionTag(PermissionItem permissionItem, int groupPosition) {
            this.permissionItem = permissionItem;
            this.groupPosition = groupPosition;
        }
    }

    /**
     * Groups are the category items of one section and children are their permissions; both ids
     * are 0 and ids are not stable.
     */
    class ExpandableAccessListAdapter extends BaseExpandableListAdapter {

        List<PermissionCategoryItem> categoryItems;
        boolean isEmptyHeader;
        /**
         * Minimum width, 30 dp converted to pixels, for a row with no icon, so the title stays in
         * line with rows that show an icon.
         */
        int width = Application.getDpInt(30);
        int height = 0;

        ExpandableAccessListAdapter(List<PermissionCategoryItem> categoryItems, boolean isEmptyHeader) {
            this.categoryItems = categoryItems;
            this.isEmptyHeader = isEmptyHeader;
        }

        /**
         * Returns the adapter's own list, so changes made through checkbox clicks are visible to
         * the caller.
         */
        public List<PermissionCategoryItem> getData() {
            return categoryItems;
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            return categoryItems.get(groupPosition).permissions.get(childPosition);
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return 0;
        }

        /**
         * Each call binds the icon, title, colours, checkbox and both listeners again, because a
         * recycled view still holds another permission's state.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
                                 final ViewGroup parent) {
            final PermissionItem child = (PermissionItem) ExpandableAccessListAdapter.this.getChild(groupPosition, childPosition);
            View view;
            if (convertView == null) {
                LayoutInflater layoutInflater =
                        (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(net.jablonet.mobile.R.layout.item_section, null);
            } else {
                view = convertView;
            }

            final CheckboxView childCheckbox = (CheckboxView) view.findViewById(R.id.checkbox);
            TextView titleView = view.findViewById(androidx.media.R.id.title);
            NetworkImageView img = view.findViewById(androidx.media.R.id.icon);

            boolean checked = child.value;
            final boolean isEnabled = child.enabled;
            try {
                ImageLoader loader = ImageLoaderSingleton.INSTANCE.getInstance();
                // The permission's own icon is used first, then the default icon for the same id,
                // else the image is cleared; disabled permissions get the disabled colour as a
                // filter.
                if (child.icon != null) {
                    img.setAdjustViewBounds(true);
                    img.setImageUrl(child.icon, loader);
                    if (isEnabled) {
                        img.clearColorFilter();
                    } else {
                        img.setColorFilter(ContextCompat.getColor(getContext(), R.color.App_Fe_Disabled));
                    }
                } else if (defaultPermissions.get(child.id) != null && defaultPermissions.get(child.id).icon != null) {
                    img.setAdjustViewBounds(true);
                    img.setImageUrl(defaultPermissions.get(child.id).icon, loader);
                    if (isEnabled) {
                        img.clearColorFilter();
                    } else {
                        img.setColorFilter(ContextCompat.getColor(getContext(), R.color.App_Fe_Disabled));
                    }
                } else {
                    img.setMinimumWidth(width);
                    img.setMinimumHeight(height);
                    img.setImageBitmap(null);
                }
            } catch (Exception e) {
                Log.e("ExceptionTest", "Error", e);
            }

            titleView.setText(child.title);
            titleView.setEnabled(isEnabled);
            if (isEnabled) {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.App_Fe));
            } else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.App_Fe_Disabled));
            }
            childCheckbox.setTag(new PermissionTag(child, groupPosition));
            // The listener is detached while the recycled checkbox takes this row's value and
            // re-attached afterwards, so setValue here runs with no listener attached.
            childCheckbox.setOnCheckChangeListener(null);
            childCheckbox.setValue(checked);
            childCheckbox.setEnabled(isEnabled);
            childCheckbox.setOnCheckChangeListener(
                    new CheckboxView.OnCheckChangeListener() {
                        @Override
                        public void onCheckedChange(boolean b) {
                            // Reads the tag at click time instead of the captured child, so it
                            // acts on whatever permission the row shows now.
                            PermissionTag tag = (PermissionTag) childCheckbox.getTag();
                            tag.permissionItem.value = b;
                            if(tag.permissionItem.actions != null) {
                                for (PermissionAction action : tag.permissionItem.actions) {
                                    // Only actions whose value equals the new checkbox state
                                    // apply; a permission with actions for true and false runs
                                    // different dependencies for each.
                                    if (action.value == b) {
                                        for (PermissionDependency dependency : action.dependencies) {
                                            // Dependencies are matched against the tapped item's
                                            // own group first; the cross-section search below runs
                                            // only when this group also has a permission with the
                                            // dependency id.
                                            for (PermissionItem item : categoryItems.get(tag.groupPosition).permissions) {
                                                if (item.id.equals(dependency.id)) {
                                                    // For a dependency with a group, every section is
                                                    // searched for that group id. Non-null value and enabled
                                                    // are set, and that section's adapter is notified.
                                                    if (dependency.group != null) { //search in other section
                                                        for (String key : sectionAdapter.keySet()) {
                                                            ExpandableAccessListAdapter accessListAdapter = sectionAdapter.get(key);
                                                            for (PermissionCategoryItem categoryItem : accessListAdapter.getData()) {
                                                                if (categoryItem.id.equals(dependency.group)) {
                                                                    for (PermissionItem finalItem : categoryItem.permissions) {
                                                                        if (finalItem.id.equals(dependency.id)) {
                                                                            if (dependency.value != null) {
                                                                                finalItem.value = dependency.value;
                                                                            }
                                                                            if (dependency.enabled != null) {
                                                                                finalItem.enabled = dependency.enabled;
                                                                            }
                                                                            accessListAdapter.notifyDataSetChanged();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // Same-group dependency; for example with dependency
                                                        // {id: B, enabled: false}, permission B becomes
                                                        // disabled and its value is forced to false, even if
                                                        // the dependency also set value to true.
                                                        if (dependency.value != null) {
                                                            item.value = dependency.value;
                                                        }
                                                        if (dependency.enabled != null) {
                                                            item.enabled = dependency.enabled;
                                                            if (item.enabled == false) {
                                                                item.value = false;
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Redraws this section so changed values and enabled states appear,
                            // including rows other than the tapped one.
                            ExpandableAccessListAdapter.this.notifyDataSetChanged();
                        }
                    }
            );
            // Tapping anywhere on an enabled row toggles the checkbox and runs the change listener
            // explicitly; disabled rows ignore taps.
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isEnabled) {
                                childCheckbox.setValue(!childCheckbox.isChecked());
                                childCheckbox.callOnCheckChange();
                            }
                        }
                    }
            );
            return view;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            return categoryItems.get(groupPosition).permissions.size();
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return categoryItems.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return categoryItems.size();
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isLastChild, View convertView,
                                 final ViewGroup parent) {
            // The single-item layout uses a fresh empty FrameLayout instead of a header, so no
            // group title is drawn.
            if (isEmptyHeader) {
                return new FrameLayout(getActivity());
            }
            final PermissionCategoryItem group = (PermissionCategoryItem) ExpandableAccessListAdapter.this.getGroup(groupPosition);
            View view;
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(net.jablonet.mobile.R.layout.item_header_section, null);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(net.jablonet.mobile.R.id.group_title);
            // The title colour is set on every bind because the view can be recycled.
            textView.setTextColor(view.getResources().getColor(R.color.App_Fe));
            textView.setText(group.title);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            return true;
        }
    }
}
