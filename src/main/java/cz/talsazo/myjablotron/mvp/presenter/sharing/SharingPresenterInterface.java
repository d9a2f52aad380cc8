/*
 * Declares what a sharing presenter offers its screen: the selected sharing type, the loaded
 * sharing items, and per-position access to users and presets. It also covers permission and
 * sub-user flags, details of the current user and sub-user, tab titles, and the create, delete,
 * save and update actions on an item. Sharing types here use SharingActivity.SharingTypeEnum
 * rather than the request enums of the API models.
 */
package cz.talsazo.myjablotron.mvp.presenter.sharing;

import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.model.sharing.SharingCheckbox;
import cz.talsazo.myjablotron.model.sharing.SharingItems;

import java.util.List;

public interface SharingPresenterInterface {
    void initialize();

    SharingActivity.SharingTypeEnum getSelectedSharingType();
    void setSelectedSharingType(SharingActivity.SharingTypeEnum type);
    SharingItems getSharingItems();

    /**
     * Position-based lookups; getUserId exists both with a position argument and without one.
     */
    Object getUserItem(int position);
    int getUsersCount();
    long getUserWithTypeId(int position);
    SharingActivity.SharingTypeEnum getUserWithTypeSharingType(int position);
    String getUserWithTypeLogin(int position);

    int getPresetCount();

    String getStringPermission(SharingCheckbox permission);

    boolean canEdit();
    boolean canRemove();

    boolean hasSubUsers();
    boolean isSharingItemsNull();
    boolean isSubUserNull();
    boolean isSubUser();
    boolean isUserNull();

    String getUserLogin();
    String getSubuserLogin();
    String getUserName();

    SharingActivity.SharingTypeEnum getUserSharingType();

    SharingActivity.SharingTypeEnum getSubUserSharingType();

    String[] getTabTitles();

    void clearItems();
    void setItemsToSharingFragment(boolean clearOnly);
    void getPresetListForUser(long userId);

    /**
     * Item actions identified by user id; onSaveItem additionally takes the isNewUser and clone
     * flags.
     */
    void onCreateItem(long userId, String loginString);
    void onDeleteItem(long userId, boolean deleteItselfForUser);
    void onSaveItem(long userId, String login, boolean isNewUser, boolean clone);
    void onUpdateItem(long userId);
    List<Object> prepareCustomData(int service_id);
    /**
     * These two take an int named userId, while the getUserWithType accessors above take a
     * position.
     */
    boolean getUserWithTypeCanRemove(int userId);
    boolean getUserWithTypeHasSubusers(int userId);
    int getItemViewType(int position);
    long getUserId(int position);
    long getUserId();

    void setupUser();
    void setNewUser(boolean isNewUser);
    void setClone(boolean clone);
}
