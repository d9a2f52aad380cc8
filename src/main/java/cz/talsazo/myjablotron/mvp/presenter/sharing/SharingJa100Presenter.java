/*
 * Presents the sharing screens for a device. It loads the list of users who share the device,
 * flattens them into a typed list for the list screen, and builds group, section, device and
 * checkbox items from a user's permission presets for the detail screen. initialize() starts the
 * list load, and the model reports back through onGetSharingListGetResponse.
 * getPresetListForUser() loads presets and answers through onGetSharingPresetResponse. Save and
 * delete results go to the create, update and remove callbacks, which reload the list. The fields
 * listUsers, user/subUser, sharingItems, currentGroup and selectedSharingType are shared state, so
 * the list must be loaded before presets are built or a save checks for duplicate logins.
 */
package cz.talsazo.myjablotron.mvp.presenter.sharing;

import android.app.Activity;
import android.widget.Toast;

import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.sharing.SharingDetailFragment;
import cz.talsazo.myjablotron.model.sharing.SharingCheckbox;
import cz.talsazo.myjablotron.model.sharing.SharingDevice;
import cz.talsazo.myjablotron.model.sharing.SharingEnumStrings;
import cz.talsazo.myjablotron.model.sharing.SharingGroup;
import cz.talsazo.myjablotron.model.sharing.SharingItems;
import cz.talsazo.myjablotron.model.sharing.SharingSection;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.SharingView;

import io.swagger.client.model.ErrorMeta;
import io.swagger.client.model.SharingCreateParams;
import io.swagger.client.model.SharingCreateSettings;
import io.swagger.client.model.SharingCreateSettingsStructure;
import io.swagger.client.model.SharingGroupPresetDetail;
import io.swagger.client.model.SharingListGetResponse;
import io.swagger.client.model.SharingListSubUserStructure;
import io.swagger.client.model.SharingListUserStructure;
import io.swagger.client.model.SharingPresetGetResponse;
import io.swagger.client.model.SharingPresetStructure;
import io.swagger.client.model.SharingUpdateParams;
import io.swagger.client.model.Success;

import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

/**
 * Acts both as the view's presenter and as the callback target of SharingModelJa100, which
 * receives this instance in the constructor.
 */
public class SharingJa100Presenter extends Presenter implements SharingPresenterJa100Interface, SharingPresenterInterface {
    public static String TAG = SharingJa100Presenter.class.getSimpleName();
    private SharingView view;
    private DeviceInterface devInterface;
    private SharingModelJa100Interface model;

    /**
     * Top-level users as last returned by the server. It is kept when a response carries no data,
     * and it is used for duplicate-login checks and for finding the signed-in account's sharing
     * type.
     */
    private List<SharingListUserStructure> listUsers;
    private List<String> formPresetPermission;
    /**
     * Flattened list shown by the list adapter: owners first, then the other users, each followed
     * by its sub-users.
     */
    private List<UserWithType> listUsersWithType;

    /**
     * The user opened in the detail screen; setupUser sets at most one of user and subUser from a
     * real match, and an empty user stands for a new one.
     */
    private SharingListUserStructure user = null;
    private SharingListSubUserStructure subUser = null;
    private SharingItems sharingItems;
    /**
     * Group whose items were last produced by prepareCustomData; getStringPermission reads its
     * type to pick the permission labels.
     */
    SharingGroup currentGroup;
    private SharingActivity.SharingTypeEnum selectedSharingType;

    public SharingJa100Presenter(SharingView view, Activity activity ) {
        // The activity must implement DeviceInterface or this cast throws ClassCastException;
        // every server call takes the device's serverId from it.
        this.devInterface = (DeviceInterface) activity;
        this.view = view;

        this.model = new SharingModelJa100(this, devInterface.getDevice());
    }

    @Override
    public void initialize() {
        // Asynchronous; the result arrives in onGetSharingListGetResponse.
        model.getSharingList(devInterface.getDevice().serverId);
    }

    @Override
    public void getPresetListForUser(long id) {
        // The result arrives in onGetSharingPresetResponse with the same id.
        model.sharingPresetList(devInterface.getDevice().serverId, id);
    }

    @Override
    public void setItemsToSharingFragment(boolean doNotSetItems) {
        // If the detail fragment is attached, the pager is rebuilt at once; otherwise a flag is
        // left so the fragment can set it up when added, unless the caller passes doNotSetItems.
        if(view.getSharingDetailFragment().isAdded()){
            view.getSharingDetailFragment().setupPager();
            view.getSharingDetailFragment().changeToCustomSharing();
        }else {
            if(!doNotSetItems){
                view.getSharingDetailFragment().setupPager = true;
            }
        }
    }

    @Override
    public String getUserLogin() {
        // Reads the selected top-level user, so it throws NullPointerException when only a
        // sub-user is selected.
        return user.getUserLogin();
    }

    @Override
    public String getSubuserLogin() {
        return subUser.getUserLogin();
    }

    @Override
    public void clearItems() {
        sharingItems = null;
    }

    @Override
    public boolean isSharingItemsNull() {
        // True after clearItems() or before any preset response has been turned into items.
        return sharingItems == null? true:false;
    }

    @Override
    public String[] getTabTitles() {
        // Produces one title per group in group order, so the tabs line up with the positions
        // passed to prepareCustomData.
        if(sharingItems == null) return null;
        String[] tabTitles = new String[sharingItems.getGroups().size()];

        for (int i = 0; i < tabTitles.length; i++) {
            tabTitles[i] = SharingEnumStrings.GroupTypeEnum.valueOf(sharingItems.getGroups().get(i).getGroupType().toString()).toString();
        }
        return tabTitles;
    }

    @Override
    public boolean canRemove() {
        // The permission object is optional; a missing one means the entry cannot be removed.
        if (isSubUser()) {
            return (subUser.getPermission() != null && subUser.getPermission().getCanRemove()) ? true : false;
        }else {
            return (user.getPermission() != null && user.getPermission().getCanRemove()) ? true : false;
        }
    }

    @Override
    public boolean isSubUser() {
        // A sub-user is selected only when no top-level user is; setupUser leaves user null when
        // the match came from a sub-user list.
        return user == null && subUser != null ? true : false;
    }

    @Override
    public boolean isUserNull() {
        return user ==null;
    }

    @Override
    public boolean isSubUserNull() {
        return subUser == null;
    }

    @Override
    public boolean canEdit() {
        // New and cloned entries are always editable; otherwise the selected user's or sub-user's
        // canEdit permission decides, with a missing permission object meaning not editable.
        return view.getSharingDetailFragment().newUser || view.getSharingDetailFragment().clone ? true : isSubUser() ? (subUser.getPermission() != null && subUser.getPermission().getCanEdit()) ? true : false : (user.getPermission() != null && user.getPermission().getCanEdit()) ? true : false;
    }

    @Override
    public long getUserId() {
        return isSubUser() ? subUser.getUserId() : user.getUserId();
    }

    @Override
    public long getUserId(int i) {
        return listUsers.get(i).getUserId();
    }

    @Override
    public boolean hasSubUsers() {
        // A sub-user never has sub-users, so it answers false without looking.
        return isSubUser() ? false : user.getSubUsers() != null && user.getSubUsers().size() > 0 ? true : false;
    }

    @Override
    public SharingActivity.SharingTypeEnum getSelectedSharingType() {
        return selectedSharingType;
    }

    @Override
    public void setSelectedSharingType(SharingActivity.SharingTypeEnum sharingType) {
        selectedSharingType = sharingType;
    }

    @Override
    public String getUserName() {
        return view.getSharingDetailFragment().newUser || view.getSharingDetailFragment().clone ? "" : isSubUser() ? subUser.getUserLogin() : user.getUserLogin();
    }

    @Override
    public SharingActivity.SharingTypeEnum getUserSharingType() {
        // Converts between the server enum and the activity enum by constant name, so both enums
        // must share constant names or valueOf throws IllegalArgumentException.
        return isSubUser() ? SharingActivity.SharingTypeEnum.valueOf(subUser.getSharingType().name()) : SharingActivity.SharingTypeEnum.valueOf( user.getSharingType().name());
    }

    @Override
    public SharingActivity.SharingTypeEnum getSubUserSharingType() {
        // Gives the same result as getUserSharingType, following whichever of user or subUser is
        // selected.
        return isSubUser() ? SharingActivity.SharingTypeEnum.valueOf( subUser.getSharingType().name()) : SharingActivity.SharingTypeEnum.valueOf( user.getSharingType().name());

    }

    @Override
    public int getUsersCount() {
        return listUsersWithType.size();
    }

    @Override
    public Object getUserItem(int i) {
        return listUsersWithType.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The value is 0, 1 or 2 as set by the UserWithType constructors, and the adapter uses it
        // to pick the row layout.
        return listUsersWithType.get(position).getType();
    }

    @Override
    public void setupUser() {
        // Clears the previous selection first, so a stale match cannot survive when the id is no
        // longer in the list.
        user = null;
        subUser = null;

        if (listUsers != null) {
            for (SharingListUserStructure listUserStructure : listUsers) {
                // A top-level match ends the search at once. A sub-user match does not, so for
                // duplicate ids the last matching sub-user wins, and a later top-level match also
                // sets user.
                if (view.getSharingDetailFragment().userId == listUserStructure.getUserId()) {
                    user = listUserStructure;
                    break;
                }
                List<SharingListSubUserStructure> subListUsers = listUserStructure.getSubUsers();
                if(subListUsers != null) {
                    for (SharingListSubUserStructure listSubUserStructure : subListUsers) {
                        if (view.getSharingDetailFragment().userId == listSubUserStructure.getUserId()) {
                            subUser = listSubUserStructure;
                        }
                    }
                }
            }
        }

        // When nothing matches, an empty structure stands in and the fragment is marked as a new
        // user. selectedSharingType then keeps its earlier value, so the caller sets it.
        if(user == null && subUser == null){
            // no matching user: the detail is for a new user
            user = new SharingListUserStructure();
            view.getSharingDetailFragment().newUser = true;
        }else {
            // Preselects the stored sharing type so that a save without changes sends the same
            // type.
            selectedSharingType = SharingActivity.SharingTypeEnum.valueOf(isSubUser() ? subUser.getSharingType().name() : user.getSharingType().name());
        }
    }

    @Override
    public String getUserWithTypeLogin(int position) {
        return listUsersWithType.get(position).getUser().getUserLogin();
    }

    @Override
    public SharingActivity.SharingTypeEnum getUserWithTypeSharingType(int position) {
        return SharingActivity.SharingTypeEnum.valueOf( listUsersWithType.get(position).getUser().getSharingType().name());
    }

    @Override
    public long getUserWithTypeId(int position) {
        return listUsersWithType.get(position).getUser().getUserId();
    }

    @Override
    public int getPresetCount() {
        return 0;
    }

    @Override
    public boolean getUserWithTypeCanRemove(int position) {
        // Reads the permission object without a null check, so each listed user needs one;
        // UserWithType's constructors make the same assumption.
        return listUsersWithType.get(position).getUser().getPermission().getCanRemove();
    }

    @Override
    public boolean getUserWithTypeHasSubusers(int position) {
        return listUsersWithType.get(position).getUser().getSubUsers() != null && listUsersWithType.get(position).getUser().getSubUsers().size() > 0;
    }

    @Override
    public void onGetSharingListGetResponse(SharingListGetResponse response, int serverId) {
        // Both wait indicators are dismissed here because the list reload follows saves, deletes
        // and the first load alike.
        view.dismissWaitFragment();
        view.dismissTransparentWaitDialog();
        setUsers(response);
    }

    private void setUsers(SharingListGetResponse response) {
        // Resets the detail fragment's change flag, since freshly loaded data has no unsaved
        // edits.
        if(view.getSharingDetailFragment() != null) view.getSharingDetailFragment().change = false;
        // A missing response or data block leaves the previous users and form permissions in
        // place, and the view gets those again.
        if(response != null && response.getData() != null) {
            listUsers = response.getData().getUsers();
            formPresetPermission = response.getData().getFormPresetPermission();
        }
        view.setFormPresetPermission(formPresetPermission);
        setUsers(listUsers);
    }

    private void setUsers(List<SharingListUserStructure> listUsers){
        // Example: owner A with sub-user a1, user B with sub-users b1 and b2, and user C give
        // [A:0, a1:2, B:1, b1:2, b2:2, C:1]. An owner's sub-users come right after all owners,
        // because the second loop skips the owner but still adds its sub-users.
        if(listUsers != null && listUsers.size() != 0) {
            view.getSharingListFragment().setVisibleUsers();
            listUsersWithType = new ArrayList<UserWithType>();
            // owners first, then the other users each followed by their sub-users
            for (SharingListUserStructure user : listUsers) {
                if(user.getSharingType() == SharingListUserStructure.SharingTypeEnum.OWNER)
                    listUsersWithType.add(new UserWithType(user, 0));
            }
            for (SharingListUserStructure user : listUsers) {
                if(user.getSharingType() != SharingListUserStructure.SharingTypeEnum.OWNER)
                    listUsersWithType.add(new UserWithType(user, 1));
                if(user.getSubUsers() != null && user.getSubUsers().size() > 0){
                    for (SharingListSubUserStructure sharingListSubUserStructure : user.getSubUsers()) {
                        listUsersWithType.add(new UserWithType(sharingListSubUserStructure));
                    }
                }

            }
            view.getSharingListFragment().setAdapter();
        }else {
            // Nothing is rebuilt when the list is null or empty; only the empty-state view is
            // shown.
            view.getSharingListFragment().setVisibleNoUsers();
        }
        // Also dismissed here because this path is reached without onGetSharingListGetResponse as
        // well.
        view.dismissWaitFragment();
    }

    /** List entry; type is 0 for an owner, 1 for another user and 2 for a sub-user. */
    public class UserWithType{

        private SharingListUserStructure user;
        private int type;
        public boolean canRemove;
        public boolean hasSubUsers;

        /**
         * Caches the sub-user and remove flags from the structure at creation; later changes to
         * the structure do not update them.
         */
        public UserWithType(SharingListUserStructure user, int type) {
            this.user = user;
            this.type = type;
            hasSubUsers = user.getSubUsers() != null && user.getSubUsers().size() > 0;
            canRemove = user.getPermission().getCanRemove();
        }

        /**
         * Copies the sub-user into a top-level structure so the adapter handles a single type. The
         * sharing type is mapped constant by constant, and a value outside these five cases leaves
         * it unset.
         */
        public UserWithType(SharingListSubUserStructure user) {
            this.user = new SharingListUserStructure();
            this.user.setUserId(user.getUserId());
            this.user.setUserLogin(user.getUserLogin());
            this.user.setPermission(user.getPermission());
            switch (user.getSharingType()){
                case OWNER:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.OWNER);
                    break;
                case SUBOWNER:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.SUBOWNER);
                    break;
                case CONTROL:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.CONTROL);
                    break;
                case READ:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.READ);
                    break;
                case CUSTOM:
                    this.user.setSharingType(SharingListUserStructure.SharingTypeEnum.CUSTOM);
                    break;
            }
            // hasSubUsers stays false for sub-users because they cannot own sub-users.
            this.type = 2;
            this.canRemove = user.getPermission().getCanRemove();
        }

        public SharingListUserStructure getUser() {
            return user;
        }

        public void setUser(SharingListUserStructure user) {
            this.user = user;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    @Override
    public void onGetSharingPresetResponse(SharingPresetGetResponse response, int serverId, long id) {
        // Items are built before the detail fragment is created or updated, because setupPager and
        // changeToCustomSharing read them through this presenter.
        setItems(response, serverId,id);
        if (view.showDetail()) {
            // When the detail screen is to be opened, a fresh fragment for this id, not a clone,
            // replaces the old one. It is not yet added, so setItemsToSharingFragment only sets
            // its setupPager flag.
            view.setSharingDetailFragment(SharingDetailFragment.newInstance(id, false));
        }
        setItemsToSharingFragment(false);
        if (view.showDetail()) {
            view.showDetail(id, false);
        }else {
            view.dismissTransparentWaitDialog();
            view.getSharingDetailFragment().changeToCustomSharing();
        }
    }

    private void setItems(SharingPresetGetResponse response, int serverId, long id) {
        // On an incomplete response, sharingItems keeps its earlier value, which may be null.
        if(response == null || response.getData() == null || response.getData().getSettings() == null){
            view.dismissTransparentWaitDialog();
            Utils.logDebug(getClass().getSimpleName(), "response == null || response.getData() == null || response.getData().getSettings() == null");
            return;
        }

        sharingItems = new SharingItems();
        List<SharingGroup> groups = new ArrayList<>();
        sharingItems.setGroups(groups);
        // Login of the signed-in account, used below to find that account's own sharing type in
        // the user list.
        String myName = JAAuthorization.getAccountName();

        // Each settings entry becomes one group (tab), keeping the server order.
        for(SharingPresetStructure group : response.getData().getSettings()){
            SharingGroup newGroup = new SharingGroup();
            SharingPresetStructure.GroupTypeEnum type = group.getGroupType();
            newGroup.setGroupType(type);
            groups.add(newGroup);

            List<SharingSection> sections = new ArrayList<>();
            newGroup.setSections(sections);

            // presets without a section name go to the "DEFAULT" section
            boolean defaultSection = false;
            // First pass collects named sections in order of first appearance, each once, so
            // presets sharing a section name end up in one section.
            for(SharingGroupPresetDetail groupPreset: group.getPresets()){
                if(groupPreset.getSectionName() == null) defaultSection = true;
                boolean groupFound = false;
                for (SharingSection section : sections) {
                    if(groupPreset.getSectionName() != null && groupPreset.getSectionName().equals(section.getName())) groupFound = true;
                }
                if(groupPreset.getSectionName() != null && !groupFound){
                    SharingSection newSection = new SharingSection();
                    newSection.setName(groupPreset.getSectionName());
                    newSection.setDevices(new ArrayList<SharingDevice>());
                    sections.add(newSection);
                }
            }

            // The DEFAULT section is appended after all named sections, so presets with no section
            // name are listed last in their group.
            if(defaultSection){
                SharingSection newSection = new SharingSection();
                newSection.setName("DEFAULT");
                newSection.setDevices(new ArrayList<SharingDevice>());
                sections.add(newSection);
            }

            for(SharingGroupPresetDetail groupPreset: group.getPresets()){
                for (SharingSection section : sections) {
                    // Parsed as (name is DEFAULT and preset has no section) or (names equal). Each
                    // preset thus becomes a device in its own section, and an unnamed one in
                    // DEFAULT.
                    if(section.getName().equals("DEFAULT") && groupPreset.getSectionName() == null || section.getName().equals(groupPreset.getSectionName())){
                        SharingDevice newDevice = new SharingDevice();
                        newDevice.setName(groupPreset.getName());
                        newDevice.setPresetId(groupPreset.getPresetId());
                        section.getDevices().add(newDevice);

                        List<SharingCheckbox> checkboxes =  new ArrayList<>();
                        newDevice.setCheckboxes(checkboxes);
                         // Each device gets one checkbox per constant of the checkbox enum for the
                         // group type, whether or not the preset offers it. For example, if that
                         // enum has three constants and the preset lists one permission, the
                         // device gets three checkboxes with two disabled. Other group types get
                         // no checkboxes.
                         switch (type){
                             case SECTION:
                                 for (SharingGroup.SectionCheckboxes hodnota : SharingGroup.SectionCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             case PG:
                                 for (SharingGroup.PGCheckboxes hodnota : SharingGroup.PGCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             case PIR:
                                 for (SharingGroup.PIRCheckboxes hodnota : SharingGroup.PIRCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             case THERMOMETER:
                                 for (SharingGroup.ThermometerCheckboxes hodnota : SharingGroup.ThermometerCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             case THERMOSTAT:
                                 for (SharingGroup.ThermostatCheckboxes hodnota : SharingGroup.ThermostatCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             case METER:
                                 for (SharingGroup.MeterCheckboxes hodnota : SharingGroup.MeterCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             case CAMERA:
                                 for (SharingGroup.CameraCheckboxes hodnota : SharingGroup.CameraCheckboxes.values())checkboxes.add(setDisabledCheckboxes(hodnota.name(), groupPreset.getPermissions()));
                                 break;
                             default:
                                 break;
                         }

                        List<SharingGroupPresetDetail.CheckedEnum> checked = groupPreset.getChecked();

                        // Ticks each checkbox whose permission name equals a name in the preset's
                        // checked list; names are compared as strings because the two enum types
                        // differ.
                        if(checked != null){
                            for (SharingGroupPresetDetail.CheckedEnum checkedName : checked) {
                                for (SharingCheckbox checkbox : checkboxes) {
                                    if (checkedName != null && checkedName.name().equals(checkbox.getPermission().name())){
                                        checkbox.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        // A top-level match ends the search. A sub-user match only leaves the inner loop, so a
        // later top-level match overwrites it. With no match the user type stays unset. This loop
        // reads listUsers, so the sharing list must be loaded first.
        for (SharingListUserStructure listUser : listUsers) {
            if(myName.equals(listUser.getUserLogin())){
                sharingItems.setUserType(SharingEnumStrings.SharingTypeEnum.valueOf(listUser.getSharingType().name()));
                break;
            }
            if(listUser.getSubUsers() != null){
                for (SharingListSubUserStructure subUser : listUser.getSubUsers()) {
                    if(myName.equals(subUser.getUserLogin())){
                        sharingItems.setUserType(SharingEnumStrings.SharingTypeEnum.valueOf(subUser.getSharingType().name()));
                        break;
                    }
                }
            }
        }

        // Runs after all checkboxes and the user type are set, since the dependency check reads
        // both.
        sharingItems.checkDependencies();
    }

    private SharingCheckbox setDisabledCheckboxes(String name, List<SharingGroupPresetDetail.PermissionsEnum> permissions) {
        // a checkbox is disabled unless its permission is offered by the preset
        boolean disabled = true;
        // Linear search by constant name; a name present in the checkbox enum but not in the
        // preset's permissions yields a disabled checkbox.
        for (SharingGroupPresetDetail.PermissionsEnum permission : permissions) {
            if(permission.name().equals(name)){
                disabled = false;
                break;
            }
        }
        // The checkbox's permission is looked up by the same name in the preset's permission enum,
        // which later steps compare by name() again.
        SharingGroupPresetDetail.PermissionsEnum permisionEnum = EnumUtils.searchEnum(SharingGroupPresetDetail.PermissionsEnum.class, name);
        SharingCheckbox checkbox = new SharingCheckbox();
        checkbox.setPermission(permisionEnum);
        checkbox.setDisabled(disabled);
        return checkbox;

    }

    @Override
    public void onCreateItem(long userId, String userLogin) {

    }

    @Override
    public void onUpdateItem(long userId) {

    }

    @Override
    public void onSharingCreateResponse(Success response) {
        // Leaves the detail screen and reloads the list, which rebuilds listUsers and the
        // flattened list with the new entry.
        view.goBack();
        model.getSharingList(devInterface.getDevice().serverId);
    }

    @Override
    public void onSharingUpdateResponse(Success response) {
        view.goBack();
        model.getSharingList(devInterface.getDevice().serverId);
    }

    @Override
    public void onSharingRemoveResponse(Success response) {
        view.goBack();
        model.getSharingList(devInterface.getDevice().serverId);
    }

    @Override
    public void onDeleteItem(long userId, boolean isSubUser) {
        // The wait dialog is dismissed when the reloaded list arrives in
        // onGetSharingListGetResponse, or in onErrorResponse if the request fails.
        view.showTransparentWaitDialog();
        model.sharingRemove(devInterface.getDevice().serverId, userId, isSubUser);
    }

    @Override
    public void onSaveItem(long userId, String userLogin, boolean isNew, boolean isClone) {
        // Marks whether a clone is being saved; onErrorResponse clears it again.
        view.setSavingClone(isClone);
        SharingCreateSettings settings = null;
        // Only custom sharing sends per-device settings; for the other types settings stays null.
        // selectedSharingType must be set beforehand, or this line throws NullPointerException.
        if (selectedSharingType.name().equals(SharingEnumStrings.SharingTypeEnum.CUSTOM.name())) {
            settings = new SharingCreateSettings();

            if(sharingItems != null) {
                for (SharingGroup group : sharingItems.getGroups()) {
                    for (SharingSection section : group.getSections()) {

                        for (SharingDevice device : section.getDevices()) {
                            SharingCreateSettingsStructure csRS = new SharingCreateSettingsStructure();
                            List<SharingCreateSettingsStructure.PermissionsEnum> perm = new ArrayList<>();
                            for (SharingCheckbox checkbox : device.getCheckboxes()) {
                                if (checkbox.isChecked()) {
                                    perm.add(EnumUtils.searchEnum(SharingCreateSettingsStructure.PermissionsEnum.class, checkbox.getPermission().name()));
                                }
                            }
                            // Devices with no ticked checkbox are left out. For example, a device
                            // with two of four boxes ticked sends its preset id with those two
                            // permissions, and an untouched device sends nothing.
                            if (perm.size() != 0) {
                                csRS.setPresetId(device.getPresetId());
                                csRS.setPermissions(perm);
                                settings.add(csRS);
                            }
                        }

                    }
                }
            }
        }


        // Editing an existing entry updates it; a new entry and a clone both go through the create
        // path.
        if (!isNew && !isClone) {
            // Converts the activity enum to the API enum through its string; a string with no
            // matching constant makes type null and shows a generic error instead.
            SharingUpdateParams.SharingTypeEnum type = EnumUtils.searchEnum(SharingUpdateParams.SharingTypeEnum.class, selectedSharingType.toString());
            if (type == null) {
                view.dismissTransparentWaitDialog();
                Toast.makeText(view.getSharingDetailFragment().getActivity(), view.getSharingDetailFragment().getActivity().getString(R.string.app_message_caption_error), Toast.LENGTH_LONG).show();
            } else {
                onUpdateItem(userId, type, settings);
            }

        } else {
            boolean contactExists = false;
            // The duplicate check is case-insensitive and covers top-level users only, so a login
            // of Alice also blocks alice.
            for (SharingListUserStructure listUser :listUsers) {
                if (userLogin.equalsIgnoreCase(listUser.getUserLogin())) contactExists = true;
            }
            if (contactExists) {
                view.dismissTransparentWaitDialog();
                Toast.makeText(view.getSharingDetailFragment().getActivity(), view.getSharingDetailFragment().getActivity().getString(R.string.sets_sharing_detail_contact_exists), Toast.LENGTH_LONG).show();
                return;
            }

            SharingCreateParams.SharingTypeEnum type = EnumUtils.searchEnum(SharingCreateParams.SharingTypeEnum.class, selectedSharingType.toString());
            if (type == null) {
                view.dismissTransparentWaitDialog();
                Toast.makeText(view.getSharingDetailFragment().getActivity(), view.getSharingDetailFragment().getActivity().getString(R.string.app_message_caption_error), Toast.LENGTH_LONG).show();
            } else {
                onCreateItem(userId, userLogin, type, settings);
            }
        }
    }

    @Override
    public void onCreateItem(long id, String login, SharingCreateParams.SharingTypeEnum type, SharingCreateSettings settings) {
        // Asynchronous; success arrives in onSharingCreateResponse and failure in onErrorResponse.
        model.sharingCreate(devInterface.getDevice().serverId, id, login, type, settings);
    }

    @Override
    public void onUpdateItem(long id, SharingUpdateParams.SharingTypeEnum type, SharingCreateSettings settings) {
        // Asynchronous; success arrives in onSharingUpdateResponse and failure in onErrorResponse.
        model.sharingUpdate(devInterface.getDevice().serverId, id, type, settings);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void onErrorResponse(String[] messages, ErrorMeta.DisplayTypeEnum enumType) {
        // Only the dialog and the clone flag are reset here; the messages and display type are not
        // shown by this method.
        view.dismissTransparentWaitDialog();
        view.setSavingClone(false);
    }

    @Override
    public void setNewUser(boolean newUser) {

    }

    @Override
    public void setClone(boolean clone) {

    }

    @Override
    public List<Object> prepareCustomData(int position) {
        // Must run before getStringPermission is used for this group's checkboxes, since that
        // method reads currentGroup.
        currentGroup = sharingItems.getGroups().get(position);
        List<Object> items = new ArrayList<>();

        // Flattens the group into section headers, each followed by its devices. For example,
        // sections S1 [d1, d2] and DEFAULT [d3] give [S1, d1, d2, DEFAULT, d3].
        for (SharingSection section : sharingItems.getGroups().get(position).getSections()) {
            items.add(section);
            for (SharingDevice device : section.getDevices()) {
                items.add(device);
            }
        }
        return items;
    }

    @Override
    public String getStringPermission(SharingCheckbox hodnota) {
        // Picks the label enum for the current group type; SECTION and any other type use the
        // section labels. valueOf throws IllegalArgumentException if the permission name is
        // missing from that enum.
        switch (currentGroup.getGroupType()){
            case PG:
                return SharingEnumStrings.PermissionsEnumPg.valueOf(hodnota.getPermission().name()).toString();
            case PIR:
                return SharingEnumStrings.PermissionsEnumPir.valueOf(hodnota.getPermission().name()).toString();
            case THERMOMETER:
                return SharingEnumStrings.PermissionsEnumThermometer.valueOf(hodnota.getPermission().name()).toString();
            case THERMOSTAT:
                return SharingEnumStrings.PermissionsEnumThermostat.valueOf(hodnota.getPermission().name()).toString();
            case METER:
                return SharingEnumStrings.PermissionsEnumMeter.valueOf(hodnota.getPermission().name()).toString();
            case CAMERA:
                return SharingEnumStrings.PermissionsEnumCamera.valueOf(hodnota.getPermission().name()).toString();
            default:
                return SharingEnumStrings.PermissionsEnumSection.valueOf(hodnota.getPermission().name()).toString();
        }
    }


    @Override
    public SharingItems getSharingItems() {
        return sharingItems;
    }
}
