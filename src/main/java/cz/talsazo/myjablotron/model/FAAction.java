/*
 * Enum of analytics event names, each stored as a slash-separated path string. toString returns
 * that path, so the constant can be passed wherever the event name is needed as text.
 */
package cz.talsazo.myjablotron.model;

public enum FAAction {
    /**
     * Braced segments such as {ListType}, {ServiceType} and {SegmentType} are stored unreplaced.
     * toString returns them with the braces, so any value substitution has to happen on the
     * returned string.
     */
    DashboardListTypeManageServices("Dashboard/{ListType}/Manage/Services"),
    DashboardListTypeManageServicesActionsOrderChanged("Dashboard/{ListType}/Manage/Services/Actions/OrderChanged"),
    DashboardListTypeManageServicesActionsSaveSuccess("Dashboard/{ListType}/Manage/Services/Actions/SaveSuccess"),
    LogbookDashboardVehiclesDetailTimelineRouteActionsBulkMergeSuccess("Logbook/Dashboard/Vehicles/Detail/Timeline/Route/Actions/BulkMergeSuccess"),
    LogbookDashboardVehiclesDetailTimelineRouteBulkDetailActionsSuccess("Logbook/Dashboard/Vehicles/Detail/Timeline/Route/BulkDetail/Actions/Success"),
    LogonPasswordRecoveryStepEmailError("Logon/PasswordRecovery/StepEmail/Error"),
    LogonSocialGoogleSDKActionsCanceled("Logon/Social/Google/SDK/Actions/Canceled"),
    LogonSocialGoogleSDKActionsError("Logon/Social/Google/SDK/Actions/Error"),
    LogonSocialGoogleSDKActionsLaunched("Logon/Social/Google/SDK/Actions/Launched"),
    LogonSocialGoogleSDKActionsSuccess("Logon/Social/Google/SDK/Actions/Success"),
    ServiceServiceTypeManageUsersActionsChangeUserCodeOwn("Service/{ServiceType}/Manage/Users/Actions/ChangeUserCodeOwn"),
    ServiceServiceTypeManageUsersActionsChangeUserCodeOtherUser("Service/{ServiceType}/Manage/Users/Actions/ChangeUserCodeOtherUser"),
    /**
     * The sign-in and sign-out events are flat names with no path separators, unlike the other
     * entries.
     */
    SignInSuccess("SignInSuccess"),
    SignInUsingSavedCredentialsSuccess("SignInUsingSavedCredentialsSuccess"),
    SignInError("SignInError"),
    SignOutSuccess("SignOutSuccess"),
    SignOutError("SignOutError"),
    WhatsNewActionsClosed("WhatsNew/Actions/Closed"),
    WhatsNewActionsSeen("WhatsNew/Actions/Seen"),
    WidgetAddedSegmentType("Widget/Added/{SegmentType}"),
    WidgetUsedSegmentType("Widget/Used/{SegmentType}");

    String stringValue;

    FAAction(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Returns the stored path, not the constant name. Example: WhatsNewActionsSeen gives
     * "WhatsNew/Actions/Seen".
     */
    @Override
    public String toString() {
        return stringValue;
    }
}
