/*
 * Presenter for sharing a boiler device with other accounts: it asks the model for the sharing
 * list and for one user's presets, and turns the model's callbacks into view updates. The list
 * response goes through setUsers, which builds the owners-first rows that back the list adapter.
 * The preset response goes through setItems, which parses Gson maps into Preset objects and builds
 * the device and circuits groups that the detail pager shows. onSaveItem turns the edited groups
 * back into a SharingItem for create or update, and each create, update or remove response reloads
 * the list. The static boilerPresetId, set in initialize, decides which presets belong to which
 * tab, so initialize must run before any preset response is handled.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;

import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.sharing.SharingDetailFragment;
import cz.talsazo.myjablotron.model.sharing.SharingCheckbox;
import cz.talsazo.myjablotron.model.sharing.SharingDevice;
import cz.talsazo.myjablotron.model.sharing.SharingEnumStrings;
import cz.talsazo.myjablotron.model.sharing.SharingGroup;
import cz.talsazo.myjablotron.model.sharing.SharingItems;
import cz.talsazo.myjablotron.model.sharing.SharingSection;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.presenter.sharing.SharingPresenterInterface;
import cz.talsazo.myjablotron.mvp.view.SharingView;

import io.swagger.client.model.ErrorMeta;
import io.swagger.client.model.SharingCreateParams;
import io.swagger.client.model.SharingGroupPresetDetail;
import io.swagger.client.model.SharingPresetStructure;
import io.swagger.client.model.SharingUpdateParams;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Permission;
import io.swagger.clientBoiler.model.Preset;
import io.swagger.clientBoiler.model.SharingItem;
import io.swagger.clientBoiler.model.UserRole;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class SharingBoilerPresenter extends Presenter implements SharingPresenterBoilerInterface, SharingPresenterInterface {
    /**
     * Log tag used by prepareCustomData.
     */
    public static String TAG = SharingBoilerPresenter.class.getSimpleName();

    private SharingView view;
    private SharingModelBoilerInterface model;

    private DeviceInterface devInterface;

    /**
     * Raw user list from the last list response, in server order; never null after setUsers runs.
     * setupUser, getUserId(int), setItems and the duplicate-login check in onSaveItem all read it.
     */
    private ArrayList<SharingItem> listUsers;
    /**
     * Adapter rows built by setUsers: owners first with type 0, then all other users with type 1.
     * An empty response does not rebuild it.
     */
    private ArrayList<UserWithType> listUsersWithType;
    private SharingItems sharingItems;

    /**
     * The user being edited. isSubUser() decides which of user and subUser the getters read;
     * subUser is read only when user is null.
     */
    private SharingItem user;
    private SharingItem subUser;
    private boolean newUser;
    /**
     * Role of the signed-in account for this device. For roles other than OWNER and SUBOWNER, it
     * limits which tabs and presets are offered when editing.
     */
    private UserRole userRole;

    /**
     * Presets parsed from the last preset response; null means cleared by clearItems or not yet
     * loaded, and getTabTitles then returns null.
     */
    public ArrayList<Preset> presets;
    /**
     * The signed-in account's own presets, used to limit what a non-owner may share onward.
     */
    private ArrayList<Preset> userPermissions;

    /**
     * Device type string of the current device. A preset whose id equals it (case-insensitively)
     * goes on the device tab, and every other preset goes on circuits. It is static, so the last
     * initialize of any instance sets it for all.
     */
    private static String boilerPresetId;

    /**
     * Per-preset payload that onSaveItem puts into SharingItem settings for a CUSTOM share: one
     * preset id plus the permissions derived from its ticked checkboxes.
     */
    public class SharingItemSettings {
        private List<Permission> permissions;
        private String presetId;

        public String getPresetId() {
            return presetId;
        }

        public void setPresetId(String presetId) {
            this.presetId = presetId;
        }

        public List<Permission> getPermissions() {
            return permissions;
        }

        public void setPermissions(List<Permission> permissions) {
            this.permissions = permissions;
        }
    }

    /**
     * The activity must implement DeviceInterface, or the cast throws ClassCastException. The
     * model gets this presenter as its callback receiver, so its responses come back through the
     * on...Response methods below.
     */
    public SharingBoilerPresenter(SharingView view, Activity activity, UserRole userRole, ArrayList<Preset> userPermissions) {
        this.devInterface = (DeviceInterface) activity;
        this.view = view;
        this.model = new SharingModelBoiler(this, devInterface.getDevice());
        this.userRole = userRole;
        this.userPermissions = userPermissions;
    }

    @Override
    public void initialize() {
        model.getSharingList(devInterface.getDevice().serverId); // get list of registered users

        // Set after the list request is sent, which does no harm: only the preset path (setItems
        // and the tab checks) reads it, and that comes later.
        boilerPresetId = devInterface.getDevice().type.toString();
    }

    @Override
    public void getPresetListForUser(long userId) {
        model.sharingPresetList(devInterface.getDevice().serverId, userId);
    }

    @Override
    public void setItemsToSharingFragment(boolean sharing) {
        // If the detail fragment is attached, the pager is rebuilt on its activity's UI thread
        // because it touches views. If it is not attached, a non-sharing call only raises the
        // fragment's setupPager flag; a sharing call does nothing.
        if (view.getSharingDetailFragment().isAdded()) {
            view.getSharingDetailFragment().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.getSharingDetailFragment().setupPager();
                    view.getSharingDetailFragment().changeToCustomSharing();
                }
            });
        } else {
            if (!sharing) {
                // fragment not attached yet, let it set up the pager itself
                view.getSharingDetailFragment().setupPager = true;
            }
        }
    }

    @Override
    public String getUserLogin() {
        return user.getUserLogin();
    }

    @Override
    public String getSubuserLogin() {
        return subUser.getUserLogin();
    }

    @Override
    public void clearItems() {
        presets = null;
    }

    @Override
    public boolean isSharingItemsNull() {
        return presets == null;
    }

    @Override
    public String[] getTabTitles() {
        // Titles follow the same two checks and the same order (device, then circuits) that
        // setItems uses to build groups, so tab index N is the index that prepareCustomData(N)
        // looks up.
        if (presets == null) return null;

        List<String> tmp = new ArrayList<>();
        if (showDeviceTab()) {
            tmp.add(SharingEnumStrings.GroupTypeEnum.DEVICE.toString());
        }
        if (showCircuitsTab()) {
            tmp.add(SharingEnumStrings.GroupTypeEnum.CIRCUITS.toString());
        }

        String[] titles = new String[tmp.size()];
        tmp.toArray(titles);
        return titles;
    }

    @Override
    public boolean canRemove() {
        // Reads the remove flag from whichever item isSubUser() selects.
        return isSubUser() ? subUser.isCanRemove() : user.isCanRemove();
    }

    @Override
    public boolean isSubUser() {
        return user == null && subUser != null;
    }

    @Override
    public boolean isUserNull() {
        return user == null;
    }

    @Override
    public boolean isSubUserNull() {
        return subUser == null;
    }

    @Override
    public boolean canEdit() {
        // New and cloned entries are always editable; otherwise the server-sent edit flag of the
        // selected item decides. The result also gates tab visibility and device filtering.
        if (newUser || clone) return true;

        if (isSubUser()) {
            if (subUser != null && subUser.isCanEdit()) return true;
        } else if (user != null && user.isCanEdit()) return true;

        return false;
    }

    @Override
    public long getUserId() {
        SharingItem sharingItem = isSubUser() ? subUser : user;
        return sharingItem.getUserId();
    }

    @Override
    public long getUserId(int position) {
        // Indexes listUsers in server order, not listUsersWithType, so the same position can name
        // a different user than getUserWithTypeId when an owner is not first on the server.
        return listUsers.get(position).getUserId();
    }

    private SharingActivity.SharingTypeEnum selectedSharingType;

    @Override
    public SharingActivity.SharingTypeEnum getSelectedSharingType() {
        return selectedSharingType;
    }

    @Override
    public void setSelectedSharingType(SharingActivity.SharingTypeEnum selectedSharingType) {
        this.selectedSharingType = selectedSharingType;
    }

    @Override
    public String getUserName() {
        // Empty for a new or cloned entry. It reads the fragment's own newUser and clone flags,
        // not this presenter's fields.
        return !view.getSharingDetailFragment().newUser && !view.getSharingDetailFragment().clone ? isSubUser() ? subUser.getUserLogin() : user.getUserLogin() : "";
    }

    @Override
    public SharingActivity.SharingTypeEnum getUserSharingType() {
        // Maps the role to a sharing type by enum constant name; valueOf throws
        // IllegalArgumentException if SharingTypeEnum has no constant with that name.
        return isSubUser() ? SharingActivity.SharingTypeEnum.valueOf(subUser.getRole().name()) : SharingActivity.SharingTypeEnum.valueOf(user.getRole().name());
    }

    @Override
    public SharingActivity.SharingTypeEnum getSubUserSharingType() {
        // Same computation as getUserSharingType, so both return the same value.
        return isSubUser() ? SharingActivity.SharingTypeEnum.valueOf(subUser.getRole().name()) : SharingActivity.SharingTypeEnum.valueOf(user.getRole().name());
    }

    @Override
    public boolean hasSubUsers() {
        // Always false here: the rows built by setUsers hold no sub-user entries.
        return false;
    }

    @Override
    public int getUsersCount() {
        return listUsersWithType.size();
    }

    @Override
    public boolean getUserWithTypeHasSubusers(int position) {
        return false;
    }

    @Override
    public Object getUserItem(int position) {
        return listUsersWithType.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Row type as set by setUsers: 0 for owners and 1 for everyone else, which lets the
        // adapter pick a layout per row.
        return listUsersWithType.get(position).getType();
    }

    @Override
    public void setupUser() {
        // Finds the user whose id matches the detail fragment's userId. With no match, an empty
        // SharingItem stands in and the fragment is marked new. With a match, the selected sharing
        // type starts from that user's role.
        user = null;
        subUser = null;
        for (SharingItem sharingItem : listUsers) {
            if (view.getSharingDetailFragment().userId == sharingItem.getUserId()) {
                user = sharingItem;
                break;
            }
        }
        // subUser was just reset, so this branch depends only on whether the loop found a match.
        if (user == null && subUser == null) {
            user = new SharingItem();
            view.getSharingDetailFragment().newUser = true;
        } else {
            selectedSharingType = SharingActivity.SharingTypeEnum.valueOf((isSubUser() ? subUser : user).getRole().name());
        }
    }

    @Override
    public String getUserWithTypeLogin(int position) {
        return listUsersWithType.get(position).getUser().getUserLogin();
    }

    @Override
    public SharingActivity.SharingTypeEnum getUserWithTypeSharingType(int position) {
        return SharingActivity.SharingTypeEnum.valueOf(listUsersWithType.get(position).getUser().getRole().name());
    }

    @Override
    public long getUserWithTypeId(int position) {
        return listUsersWithType.get(position).getUser().getUserId();
    }

    @Override
    public boolean getUserWithTypeCanRemove(int position) {
        return listUsersWithType.get(position).getUser().isCanRemove();
    }

    private SharingGroup currentGroup;

    /**
     * Flattens one tab's group into adapter rows: each section object followed by its devices. A
     * CUSTOM editor sees a device only when one of their own presets with the same id carries
     * SHARE. For example, own preset X with [READ, SHARE] keeps device X, while [READ, CONTROL]
     * drops it. Each matching own preset adds the device again.
     */
    @Override
    public List<Object> prepareCustomData(int position) {
        List<Object> objectSections = new ArrayList<>();

        // A tab index past the built groups gives an empty list instead of throwing, because the
        // pager can ask before groups match the titles.
        if (position >= sharingItems.getGroups().size()) {
            Log.e(TAG, "prepareCustomData -> Index out of bounds");
            return objectSections;
        }


        // Remembers which group was last prepared.
        currentGroup = sharingItems.getGroups().get(position);

        for (SharingSection section : sharingItems.getGroups().get(position).getSections()) {
            objectSections.add(section);
            for (SharingDevice device : section.getDevices()) {
                if (userRole == UserRole.CUSTOM && canEdit()) {
                    for (Preset preset : userPermissions) {
                        if (preset.getPresetId().equals(device.getPresetId())) {
                            if (preset.getPermissions() != null && preset.getPermissions().size() > 0) {
                                for (int i = 0; i < preset.getPermissions().size(); i++) {
                                    if (preset.getPermissions().get(i).equalsIgnoreCase(Permission.SHARE.toString())) {
                                        objectSections.add(device);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    objectSections.add(device);
                }
            }
        }
        return objectSections;
    }

    @Override
    public String getStringPermission(SharingCheckbox sharingCheckbox) {
        // Converts by constant name into the boiler wording enum; valueOf throws if
        // PermissionsEnumBoiler lacks a constant with the checkbox permission's name.
        SharingEnumStrings.PermissionsEnumBoiler permissionsEnumBoiler = SharingEnumStrings.PermissionsEnumBoiler.valueOf(sharingCheckbox.getPermission().name());

        return permissionsEnumBoiler.toString();
    }

    @Override
    public SharingItems getSharingItems() {
        return sharingItems;
    }

    @Override
    public int getPresetCount() {
        return presets.size();
    }

    @Override
    public void onGetSharingListGetResponse(ArrayList users, int serverId) {
        // Closes the wait overlay before the list is rebuilt and shown.
        view.dismissTransparentWaitDialog();
        setUsers(users, serverId); // sets list of registered users into View
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    public class UserWithType {
        private SharingItem user;
        private int type;

        /**
         * Keeps the given item itself rather than a copy, and copies its remove flag for the row.
         */
        public UserWithType(SharingItem user, int type) {
            this.user = user;
            this.type = type;
            this.hasSubUsers = false;
            this.canRemove = user.isCanRemove();
        }

        /**
         * Builds a fresh SharingItem that copies only the login and the role, and gives it row
         * type 2. A role not named in the switch leaves the copy's role unset.
         */
        public UserWithType(SharingItem user) {
            this.user = new SharingItem();
            this.user.setUserLogin(user.getUserLogin());
            switch (user.getRole()) {
                case OWNER: this.user.setRole(UserRole.OWNER); break;
                case SUBOWNER: this.user.setRole(UserRole.SUBOWNER); break;
                case CONTROL: this.user.setRole(UserRole.CONTROL); break;
                case READ: this.user.setRole(UserRole.READ); break;
                case CUSTOM: this.user.setRole(UserRole.CUSTOM); break;
            }
            this.type = 2;
            this.canRemove = user.isCanRemove();
        }

        public SharingItem getUser() {
            return user;
        }

        public void setUser(SharingItem user) {
            this.user = user;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean canRemove;
        public boolean hasSubUsers;
    }

    private List<String> formPresetPermission;

    /**
     * Clears the fragment's change flag, replaces a null list with an empty one, and hands the
     * view four form options in the fixed order READ, CONTROL, SHARE, CUSTOM before building the
     * rows.
     */
    public void setUsers(ArrayList sharedUserList, int serverId) {
        if (view.getSharingDetailFragment() != null) {
            view.getSharingDetailFragment().change = false;
        }

        if (sharedUserList == null) {
            listUsers = new ArrayList<>();
        } else {
            listUsers = sharedUserList;
        }

        formPresetPermission = new ArrayList<>();

        formPresetPermission.add(SharingActivity.FormPresetPermissionEnum.READ.toString());
        formPresetPermission.add(SharingActivity.FormPresetPermissionEnum.CONTROL.toString());
        formPresetPermission.add(SharingActivity.FormPresetPermissionEnum.SHARE.toString());
        formPresetPermission.add(SharingActivity.FormPresetPermissionEnum.CUSTOM.toString());

        view.setFormPresetPermission(formPresetPermission);

        setUsers(listUsers);
    }

    public void setUsers(ArrayList<SharingItem> users) {
        // Two passes keep server order within each group while putting owners on top. For example,
        // [READ a, OWNER b, CONTROL c] becomes b (type 0), a (type 1), c (type 1). An empty list
        // only switches the fragment to its no-users state.
        if (users == null || users.size() == 0) {
            view.getSharingListFragment().setVisibleNoUsers();
        } else {
            view.getSharingListFragment().setVisibleUsers();

            listUsersWithType = new ArrayList<>();

            for (SharingItem user : users) {
                if (user.getRole() == UserRole.OWNER) {
                    listUsersWithType.add(new UserWithType(user, 0));
                }
            }
            for (SharingItem user : users) {
                if (user.getRole() != UserRole.OWNER) {
                    listUsersWithType.add(new UserWithType(user, 1));
                }
            }

            view.getSharingListFragment().setAdapter();
        }

        // Runs in both branches so the wait fragment closes even when there are no users.
        view.dismissWaitFragment();
    }

    @Override
    public void onGetSharingPresetResponse(List listPresets, int serverId, long userId) {
        setItems(listPresets, serverId, userId); // sets presets and builds sharing groups for the user

        if (view.showDetail()) {
            view.setSharingDetailFragment(SharingDetailFragment.newInstance(userId, false));
        }
        setItemsToSharingFragment(false);

        if (view.showDetail()) {
            view.showDetail(userId, false); // go to detail
        } else {
            view.dismissTransparentWaitDialog();
            view.getSharingDetailFragment().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.getSharingDetailFragment().changeToCustomSharing();
                }
            });
        }

        view.dismissTransparentWaitDialog();
    }

    @Override
    public void onCreateItem(long systemId, String userName) {

    }

    @Override
    public void onUpdateItem(long userId) {

    }

    @Override
    public void setNewUser(boolean newUser) {
        // onSaveItem takes its own newUser and clone parameters, so this field and clone affect
        // only canEdit, and through it tab visibility and device filtering.
        this.newUser = newUser;
    }

    private boolean clone;

    @Override
    public void setClone(boolean clone) {
        this.clone = clone;
    }

    /**
     * The response holds untyped Gson maps: each outer LinkedTreeMap that has a "presets" key adds
     * every inner map as one Preset (id, name, permissions, checked). Outer entries without that
     * key are skipped. An empty response closes the overlay, logs, shows a debug toast and
     * returns, leaving presets and sharingItems as they were.
     */
    private void setItems(List listPresets, int serverId, long userId) {
        if (listPresets.isEmpty()) {
            view.dismissTransparentWaitDialog();
            Utils.logError(getClass().getSimpleName(), "empty presets");
            ToastLocalDebug.showLong("empty presets");
            return;
        }

        // Rebuilt on every response, so presets from an earlier user do not carry over.
        presets = new ArrayList<>();

        for (int i = 0; i < listPresets.size(); i++) {
            if (((LinkedTreeMap) listPresets.get(i)).containsKey("presets")) {
                ArrayList myPresets = (ArrayList) ((LinkedTreeMap) listPresets.get(i)).get("presets");
                for (int j = 0; j < myPresets.size(); j++) {
                    Preset preset = new Preset();

                    String presetId = (String) ((LinkedTreeMap) myPresets.get(j)).get("presetId");
                    String name = (String) ((LinkedTreeMap) myPresets.get(j)).get("name");
                    ArrayList permissions = (ArrayList) ((LinkedTreeMap) myPresets.get(j)).get("permissions");
                    ArrayList checked = (ArrayList) ((LinkedTreeMap) myPresets.get(j)).get("checked");

                    preset.setPresetId(presetId);
                    preset.setName(name);
                    preset.setPermissions(permissions);
                    preset.setChecked(checked);

                    presets.add(preset);
                }
            }
        }

        sharingItems = new SharingItems();
        List<SharingGroup> sharingGroups = new ArrayList<>();

        // Device tab: one "DEFAULT" section holding only presets whose id matches boilerPresetId.
        // Each permission string becomes one checkbox: READ maps to SHOW, CONTROL to CONTROL,
        // SHARE to SHARE. A checkbox's ticked state comes from the preset's checked list. Any
        // other string still adds a checkbox, but with no permission set.
        if (showDeviceTab()) {
            SharingGroup sharingDevices = new SharingGroup();
            sharingDevices.setGroupType(SharingPresetStructure.GroupTypeEnum.DEVICE);
            List<SharingSection> sharingSections = new ArrayList<>();
            SharingSection sharingSection = new SharingSection();
            sharingSection.setName("DEFAULT");
            List<SharingDevice> sharingSystemList = new ArrayList<>();
            for (int i = 0; i < presets.size(); i++) {
                Preset preset = presets.get(i);
                if (preset.getPresetId().equalsIgnoreCase(boilerPresetId)) {
                    SharingDevice sharingSystem = new SharingDevice();
                    sharingSystem.setName(preset.getName());
                    sharingSystem.setPresetId(preset.getPresetId());

                    List<SharingCheckbox> sharingCheckboxList = new ArrayList<>();

                    for (int j = 0; j < preset.getPermissions().size(); j++) {
                        SharingCheckbox sharingCheckbox = new SharingCheckbox();

                        if (Permission.READ.toString().equals(preset.getPermissions().get(j))) {
                            sharingCheckbox.setPermission(SharingGroupPresetDetail.PermissionsEnum.SHOW);
                            sharingCheckbox.setChecked(isChecked(preset, Permission.READ));
                        } else if (Permission.CONTROL.toString().equals(preset.getPermissions().get(j))) {
                            sharingCheckbox.setPermission(SharingGroupPresetDetail.PermissionsEnum.CONTROL);
                            sharingCheckbox.setChecked(isChecked(preset, Permission.CONTROL));
                        } else if (Permission.SHARE.toString().equals(preset.getPermissions().get(j))) {
                            sharingCheckbox.setPermission(SharingGroupPresetDetail.PermissionsEnum.SHARE);
                            sharingCheckbox.setChecked(isChecked(preset, Permission.SHARE));
                        }

                        sharingCheckboxList.add(sharingCheckbox);
                    }
                    sharingSystem.setCheckboxes(sharingCheckboxList);
                    sharingSystemList.add(sharingSystem);
                }
            }
            sharingSection.setDevices(sharingSystemList);
            sharingSections.add(sharingSection);
            sharingDevices.setSections(sharingSections);

            sharingGroups.add(sharingDevices);
        }

        // Circuits tab: the complement of the device tab. With preset ids P (equal to
        // boilerPresetId), Q and R, the device section gets P and this section gets Q and R, using
        // the same checkbox mapping.
        if (showCircuitsTab()) {
            SharingGroup sharingCircuits = new SharingGroup();
            sharingCircuits.setGroupType(SharingPresetStructure.GroupTypeEnum.CIRCUITS);
            List<SharingSection> sharingSections = new ArrayList<>();
            SharingSection sharingSection = new SharingSection();
            sharingSection.setName("DEFAULT");
            List<SharingDevice> sharingSystemList = new ArrayList<>();
            for (int i = 0; i < presets.size(); i++) {
                if (!presets.get(i).getPresetId().equalsIgnoreCase(boilerPresetId)) {
                    SharingDevice sharingSystem = new SharingDevice();
                    sharingSystem.setName(presets.get(i).getName());
                    sharingSystem.setPresetId(presets.get(i).getPresetId());

                    List<SharingCheckbox> sharingCheckboxList = new ArrayList<>();

                    for (int j = 0; j < presets.get(i).getPermissions().size(); j++) {
                        SharingCheckbox sharingCheckbox = new SharingCheckbox();

                        if (Permission.READ.toString().equals(presets.get(i).getPermissions().get(j))) {
                            sharingCheckbox.setPermission(SharingGroupPresetDetail.PermissionsEnum.SHOW);
                            sharingCheckbox.setChecked(isChecked(presets.get(i), Permission.READ));
                        } else if (Permission.CONTROL.toString().equals(presets.get(i).getPermissions().get(j))) {
                            sharingCheckbox.setPermission(SharingGroupPresetDetail.PermissionsEnum.CONTROL);
                            sharingCheckbox.setChecked(isChecked(presets.get(i), Permission.CONTROL));
                        } else if (Permission.SHARE.toString().equals(presets.get(i).getPermissions().get(j))) {
                            sharingCheckbox.setPermission(SharingGroupPresetDetail.PermissionsEnum.SHARE);
                            sharingCheckbox.setChecked(isChecked(presets.get(i), Permission.SHARE));
                        }

                        sharingCheckboxList.add(sharingCheckbox);
                    }
                    sharingSystem.setCheckboxes(sharingCheckboxList);
                    sharingSystemList.add(sharingSystem);
                }
            }
            sharingSection.setDevices(sharingSystemList);
            sharingSections.add(sharingSection);
            sharingCircuits.setSections(sharingSections);

            sharingGroups.add(sharingCircuits);
        }

        sharingItems.setGroups(sharingGroups);

        // The account's own role in this sharing is found by login among listUsers, so the list
        // response must have arrived first. If the login is absent, the user type is left unset.
        String accountName = JAAuthorization.getAccountName();
        for (SharingItem user : listUsers) {
            if (accountName.equals(user.getUserLogin())) {
                sharingItems.setUserType(SharingEnumStrings.SharingTypeEnum.valueOf(user.getRole().name()));
                break;
            }
        }
        // Runs after the groups and user type are set, since it works on the built items.
        sharingItems.checkDependencies();
    }

    /**
     * Shown unless the entry is editable and the signed-in role is below SUBOWNER. In that case
     * only the first own preset matching boilerPresetId decides, and it must carry at least one
     * permission; no matching preset hides the tab.
     */
    private boolean showDeviceTab() {
        if (canEdit()) {
            if (userRole != UserRole.OWNER && userRole != UserRole.SUBOWNER) {
                for (Preset preset : userPermissions) {
                    if (preset.getPresetId().equalsIgnoreCase(boilerPresetId)) {
                        return preset.getPermissions() != null && preset.getPermissions().size() > 0;
                    }
                }

                return false;
            }
        }
        return true;
    }

    /**
     * Same gate as the device tab, but stricter for non-owners: some own non-boiler preset must
     * carry SHARE (case-insensitively). For example, [READ, CONTROL] on every circuit preset hides
     * this tab, while one [READ, SHARE] shows it.
     */
    private boolean showCircuitsTab() {
        if (canEdit()) {
            if (userRole != UserRole.OWNER && userRole != UserRole.SUBOWNER) {
                for (Preset preset : userPermissions) {
                    if (!preset.getPresetId().equalsIgnoreCase(boilerPresetId) && preset.getPermissions() != null && preset.getPermissions().size() > 0) {
                        for (int i = 0; i < preset.getPermissions().size(); i++) {
                            if (preset.getPermissions().get(i).equalsIgnoreCase(Permission.SHARE.toString())) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Exact, case-sensitive match of the permission's string form against the preset's checked
     * list; an empty list gives false.
     */
    private boolean isChecked(Preset preset, Permission permission) {
        for (int i = 0; i < preset.getChecked().size(); i++) {
            if (permission.toString().equals(preset.getChecked().get(i))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onSharingCreateResponse() {
        // Leaves the detail screen, then reloads the list, which comes back through
        // onGetSharingListGetResponse and setUsers.
        view.goBack();
        model.getSharingList(devInterface.getDevice().serverId); // refresh user list
    }

    @Override
    public void onSharingUpdateResponse() {
        view.goBack();
        model.getSharingList(devInterface.getDevice().serverId); // refresh user list
    }

    @Override
    public void onSharingRemoveResponse() {
        view.goBack();
        model.getSharingList(devInterface.getDevice().serverId); // refresh user list
    }

    @Override
    public void onDeleteItem(long systemId, boolean subUser) {
        // Forwards the device's server id as the system id, with the flag unchanged.
        model.sharingRemove(devInterface.getDevice().serverId, systemId, subUser);
    }

    @Override
    public void onSaveItem(long localUserId, String userName, boolean newUser, boolean clone) {
        // The saving-clone state is set first; onErrorResponse resets it to false if the request
        // fails. The role comes from selectedSharingType by constant name, so a sharing type must
        // already be selected.
        view.setSavingClone(clone);
        SharingItem sharingItem = new SharingItem();
        sharingItem.setUserLogin(userName);

        sharingItem.setUserId(localUserId);

        sharingItem.setRole(UserRole.valueOf(selectedSharingType.name()));

        // For CUSTOM, each device in each group's first section becomes one settings entry. The
        // last ticked checkbox wins, because each case clears the list first: SHOW gives [READ],
        // CONTROL gives [READ, CONTROL], SHARE gives [READ, CONTROL, SHARE]. For example, SHOW and
        // CONTROL ticked with SHARE unticked gives [READ, CONTROL]. Devices with nothing ticked
        // are left out.
        if (selectedSharingType.name().equals(SharingActivity.SharingTypeEnum.CUSTOM.name())) {
            int devChecked = 0;
            int cirChecked = 0;
            List<Object> settings = new ArrayList<>();
            for (int i = 0; i < sharingItems.getGroups().size(); i++) { // DEV / CIR
                for (int j = 0; j < sharingItems.getGroups().get(i).getSections().get(0).getDevices().size(); j++) {
                    SharingItemSettings sharingItemSettings = new SharingItemSettings();
                    List<Permission> customPermissions = new ArrayList<>();
                    for (int k = 0; k < sharingItems.getGroups().get(i).getSections().get(0).getDevices().get(j).getCheckboxes().size(); k++) {
                        if (sharingItems.getGroups().get(i).getSections().get(0).getDevices().get(j).getCheckboxes().get(k).isChecked()) {
                            if (sharingItems.getGroups().get(i).getGroupType() == SharingPresetStructure.GroupTypeEnum.CIRCUITS) {
                                // These flags are overwritten, not summed: each holds the result
                                // for the last ticked checkbox seen in a group of that type.
                                cirChecked =  sharingItems.getGroups().get(i).getSections().get(0).getDevices().get(j).getCheckboxes().get(k).getPermission() != null ? 1 : 0;
                            }
                            if (sharingItems.getGroups().get(i).getGroupType() == SharingPresetStructure.GroupTypeEnum.DEVICE) {
                                devChecked =  sharingItems.getGroups().get(i).getSections().get(0).getDevices().get(j).getCheckboxes().get(k).getPermission() != null ? 1 : 0;
                            }

                            sharingItemSettings.setPresetId(sharingItems.getGroups().get(i).getSections().get(0).getDevices().get(j).getPresetId());
                            switch (sharingItems.getGroups().get(i).getSections().get(0).getDevices().get(j).getCheckboxes().get(k).getPermission()) {
                                case CONTROL:
                                    customPermissions.clear();
                                    customPermissions.add(Permission.READ);
                                    customPermissions.add(Permission.CONTROL);
                                    break;
                                case SHARE:
                                    customPermissions.clear();
                                    customPermissions.add(Permission.READ);
                                    customPermissions.add(Permission.CONTROL);
                                    customPermissions.add(Permission.SHARE);
                                    break;
                                case SHOW:
                                    customPermissions.clear();
                                    customPermissions.add(Permission.READ);
                                    break;
                            }
                        }
                    }

                    if (customPermissions.size() != 0) {
                        sharingItemSettings.setPermissions(customPermissions);
                        settings.add(sharingItemSettings);
                    }
                }
            }
            // The save is refused unless the flag of each shown tab, circuits and device, ended up
            // at 1. A tab that is not shown is not required.
            if ((showCircuitsTab() && cirChecked == 0) || (showDeviceTab() && devChecked == 0)) {
                Utils.showToast(R.string.devices_detail_aura_sharing_no_circuit_shared_error, Toast.LENGTH_LONG);

                view.dismissTransparentWaitDialog();
                return;
            }
            sharingItem.setSettings(settings);
        }

        // An existing user is updated; the sharing type must exist in the update API enum, or an
        // error toast is shown and nothing is sent. The user id is narrowed to int for the model
        // call.
        if (!newUser && !clone) {
            SharingUpdateParams.SharingTypeEnum searchType = EnumUtils.searchEnum(SharingUpdateParams.SharingTypeEnum.class, selectedSharingType.toString());

            if (searchType == null) {
                view.dismissTransparentWaitDialog();
                Toast.makeText(view.getSharingDetailFragment().getActivity(), view.getSharingDetailFragment().getActivity().getString(R.string.app_message_caption_error), Toast.LENGTH_LONG).show();
                return;
            }
            onUpdateItem(devInterface.getDevice().serverId, (int) localUserId, sharingItem);
        } else {
            // A new or cloned entry is refused if any listed user has the same login, compared
            // case-insensitively.
            boolean existing = false;

            for (SharingItem user : listUsers) {
                if (userName.equalsIgnoreCase(user.getUserLogin())) {
                    existing = true;
                }
            }

            if (existing) {
                view.dismissTransparentWaitDialog();
                Toast.makeText(view.getSharingDetailFragment().getActivity(), view.getSharingDetailFragment().getActivity().getString(R.string.sets_sharing_detail_contact_exists), Toast.LENGTH_LONG).show();
                return;
            }

            SharingCreateParams.SharingTypeEnum searchType = EnumUtils.searchEnum(SharingCreateParams.SharingTypeEnum.class, selectedSharingType.toString());

            if (searchType == null) {
                view.dismissTransparentWaitDialog();
                Toast.makeText(view.getSharingDetailFragment().getActivity(), view.getSharingDetailFragment().getActivity().getString(R.string.app_message_caption_error), Toast.LENGTH_LONG).show();
                return;
            }
            // The device's server id is passed as the system id.
            onCreateItem(devInterface.getDevice().serverId, sharingItem);
        }
    }

    @Override
    public void onCreateItem(long systemId, SharingItem sharingItem) {
        model.sharingCreate(systemId, sharingItem);
    }

    @Override
    public void onUpdateItem(long systemId, int userId, SharingItem sharingItem) {
        model.sharingUpdate(systemId, userId, sharingItem);
    }

    @Override
    public void onErrorResponse(ApiException error, int statusCode) {
        // Messages are read before moving to the UI thread. With none, a general error toast is
        // shown; otherwise the server messages appear as a toast. The saving-clone state set in
        // onSaveItem is cleared in either case.
        final String[] message = BoilerCommunication.getErrorMessages(error);
        view.getSharingListFragment().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.dismissTransparentWaitDialog();
                if (message == null) {
                    Utils.showGeneralErrorToast(view.getContext());
                } else {
                    view.showErrorMessage(message, ErrorMeta.DisplayTypeEnum.TOAST);
                }
                view.setSavingClone(false);
            }
        });
    }
}
