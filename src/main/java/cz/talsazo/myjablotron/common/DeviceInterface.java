/*
 * Declares a base contract for getting and setting a Device, plus nested contracts that extend it.
 * One nested contract carries the state of an edit to a user's access rights. Another supplies a
 * Segment, and another shows and dismisses normal and full-screen wait fragments. The last manages
 * a string-keyed map of notification pages along with a default page, a selected page and a
 * selected item. An implementer of any nested contract must also provide the Device accessors.
 */
package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.PermissionUser;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.ServiceAccess;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;

import java.util.HashMap;

import org.json.JSONArray;

public interface DeviceInterface {

    Device getDevice();

    void setDevice(Device device);

    /**
     * Holds the pending edit of one user's rights: the service access, a new user's email, the
     * role, the user and custom permissions as a JSONArray. A separate changed flag is set
     * explicitly through setHasChanges.
     */
    interface DeviceRightsInterface extends DeviceInterface {
        ServiceAccess getServiceAccess();

        void setServiceAccess(final ServiceAccess serviceAccess);

        String getNewUserEmail();

        void setNewUserEmail(final String newUserEmail);

        String getSelectedRole();

        void setSelectedRole(String role);

        PermissionUser getPermissionUser();

        void setUser(PermissionUser user);

        JSONArray getCustomPermissions();

        void setCustomPermissions(JSONArray customPermissions);

        boolean hasChanges();

        void setHasChanges(boolean hasChanges);

    }

    interface SegmentInterface extends DeviceInterface {
        Segment getSegment();
    }

    interface WaitFragmentInterface extends DeviceInterface {
        void showWaitFragment();

        void dismissWaitFragment();

        void showFullScreenWaitFragment();

        void dismissFullScreenWaitFragment();
    }

    interface NotificationInterface extends DeviceInterface {

        NotificationPage getDefaultPage();

        void setDefaultPage(final NotificationPage defaultPage);

        HashMap<String, NotificationPage> getNotificationsList();

        void setNotificationList(HashMap<String, NotificationPage> notificationsList);

        /**
         * Add, update and delete each take a whole NotificationPage, the same type the map holds.
         */
        void addNotification(NotificationPage notificationItem);

        void updateNotification(NotificationPage notificationItem);

        void deleteNotification(NotificationPage notificationItem);

        void setSelectedNotificationPage(NotificationPage selectedNotificationPage);

        NotificationPage getSelectedPage();

        NotificationItem getSelectedNotificationItem();

        void setNotificationItem(NotificationItem selectedNotificationItem);
    }

}
