/*
 * Enumerates screen identifiers as slash-separated path strings, each constant holding its path,
 * which toString returns in place of the constant name. Several paths contain brace placeholders
 * such as {ListType}, {DeviceType} or {Page}, and the enum stores them only as literal text.
 */
package cz.talsazo.myjablotron.model;

/**
 * Class for storing FAScreen names
 */
public enum FAScreen {

    /**
     * Braced segments stay in the stored string unchanged, so Service/{DeviceType}/History is
     * returned with its braces.
     */
    DashboardListType("Dashboard/{ListType}"),
	ChartsBar("Charts/Bar"),
	ChartsLine("Charts/Line"),
	LogbookDashboardVehiclesDetailMap("Logbook/Dashboard/Vehicles/Detail/Map"),
	LogbookDashboardVehiclesDetailSummary("Logbook/Dashboard/Vehicles/Detail/Summary"),
	LogbookDashboardVehiclesDetailTimeline("Logbook/Dashboard/Vehicles/Detail/Timeline"),
	/**
	 * These constants begin in lower case; valueOf and name() use the identifier exactly as
	 * written, while toString still gives the path.
	 */
	logbookDashboardVehiclesDetailTimelineRouteDetail("Logbook/Dashboard/Vehicles/Detail/Timeline/Route/Detail"),
	logbookDashboardVehiclesDetailTimelineRouteMap("Logbook/Dashboard/Vehicles/Detail/Timeline/Route/Map"),
	logbookDashboardVehiclesDetailTimelineRouteBulkDetail("Logbook/Dashboard/Vehicles/Detail/Timeline/Route/BulkDetail"),
	logbookDashboardVehiclesDetailTimelineRouteAdd("Logbook/Dashboard/Vehicles/Detail/Timeline/Route/Add"),
	logbookDashboardVehiclesDetailTimelineExpenseGeneralDetail("Logbook/Dashboard/Vehicles/Detail/Timeline/Expense/General/Detail"),
	logbookDashboardVehiclesDetailTimelineExpenseGeneralAdd("Logbook/Dashboard/Vehicles/Detail/Timeline/Expense/General/Add"),
	logbookDashboardVehiclesDetailTimelineExpenseFuelDetail("Logbook/Dashboard/Vehicles/Detail/Timeline/Expense/Fuel/Detail"),
	logbookDashboardVehiclesDetailTimelineExpenseFuelAdd("Logbook/Dashboard/Vehicles/Detail/Timeline/Expense/Fuel/Add"),
	logbookDashboardVehiclesDetailTimelineLifetimeMileageAdd("Logbook/Dashboard/Vehicles/Detail/Timeline/Lifetime/Mileage/Add"),
	logbookDashboardVehiclesDetailTimelineLifetimeMonthlyStatusAdd("Logbook/Dashboard/Vehicles/Detail/Timeline/Lifetime/MonthlyStatus/Add"),
	LogbookDashboardVehiclesSettings("Logbook/Dashboard/Vehicles/Settings"),
	LogbookManageDrivers("Logbook/Manage/Drivers"),
	LogbookMap("Logbook/Map"),
	LogbookSummary("Logbook/Summary"),
	LogbookDashboard("Logbook/Dashboard"),
	Logon("Logon"),
	LogonPasswordRecoveryStepEmail("Logon/PasswordRecovery/StepEmail"),
	LogonPasswordRecoveryStepSuccess("Logon/PasswordRecovery/StepSuccess"),
	ServiceDeviceTypeHistory("Service/{DeviceType}/History"),
	ServiceDeviceTypeKeyboards("Service/{DeviceType}/Keyboards"),
	ServiceDeviceTypeLocation("Service/{DeviceType}/Location"),
	ServiceDeviceTypeManageUsers("Service/{DeviceType}/Manage/Users"),
	ServiceDeviceTypeManagePeripheries("Service/{DeviceType}/Manage/Peripheries"),
	ServiceDeviceTypeMedia("Service/{DeviceType}/Media"),
	ServiceDeviceTypeMeters("Service/{DeviceType}/Meters"),
	ServiceDeviceTypePGs("Service/{DeviceType}/PGs"),
	ServiceDeviceTypeSections("Service/{DeviceType}/Sections"),
	ServiceDeviceTypeSettingsNotifications("Service/{DeviceType}/Settings/Notifications"),
	ServiceDeviceTypeSettingsSettings("Service/{DeviceType}/Settings/Settings"),
	ServiceDeviceTypeSettingsSharing("Service/{DeviceType}/Settings/Sharing"),
	ServiceDeviceTypeThermometers("Service/{DeviceType}/Thermometers"),
	SplashScreen("SplashScreen"),
	WhatsNew("WhatsNew"),
	WhatsNewStepPage("WhatsNew/Step/{Page}"),
	WidgetsConfigurationDevices("Widgets/Configuration/Devices"),
	WidgetsConfigurationDeviceType("Widgets/Configuration/{DeviceType}");

    /**
     * Set once by the constructor and never reassigned in this enum, although it is neither final
     * nor private.
     */
    String stringValue;

    FAScreen(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Returns the path rather than the constant name, so valueOf cannot turn this output back into
     * a constant; it accepts only the identifier.
     */
    @Override
    public String toString() {
        return this.stringValue;
    }
}
