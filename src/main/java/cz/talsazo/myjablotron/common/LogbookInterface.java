/*
 * Sets out what the logbook fragments need from their host activity. It covers the selected
 * logbook, the map's detail and mini-detail panels, the floating map buttons, the route polylines
 * and camera, the switch between timeline and map, and the wait overlay.
 */
package cz.talsazo.myjablotron.common;

import cz.talsazo.myjablotron.fragments.logbook.LogbookMapFragment;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.Logbook;

/**
 * Host of the logbook fragments (list, map, timeline, summary and record editors): the selected
 * vehicle, the map's detail panels and buttons, the switch between timeline and map, and the wait
 * overlay.
 */
public interface LogbookInterface {

    /**
     * The selected logbook is kept by the host, so all fragments read the same one.
     */
    Logbook getLogbook();

    void setLogbook(Logbook logbook);

    void setIsWatchingVehicle(boolean isWatching);

    void onMapReady();

    void setupServiceInfo();

    void setupRoutePointInfo(int pointIndex);

    void setVisibilityFocusVehicleButton(boolean visible);

    void setVisibilityAllVehiclesButton(boolean visible);

    void setVisibilityAllRouteButton(boolean visible);

    void removeRouteDetailMarker();

    boolean isMiniDetailVisible();

    boolean isRouteManuallyCreated();

    boolean isDetailVisible();

    int getDetailViewPagerPanelSize();

    void initLogbookDetailLoaderFromMap();

    void setupPolylines(LogbookMapFragment.PolylineType polylineType);

    int getSettingsBarSize();

    void setActionBarVisible(boolean isVisible);

    void switchTimelineAndMap(boolean showMap, int drawerItemType, long id);

    void showDetails(boolean fullScreen, boolean scroll);

    boolean isPoint();

    void minimizeRouteDetail();

    void showMiniDetail(boolean isVisible);

    void setOpeningLogbookDetail(boolean isSettingDetail);

    void moveCameraToPolylineBounds(int selectedRouteId, int center);

    /**
     * Paired with dismissWaitFragment; each show needs a matching dismiss to remove the overlay.
     */
    void showWaitFragment();

    void dismissWaitFragment();

    /**
     * Filters the timeline by a time in milliseconds and by the given event groups.
     */
    void filterTimeline(long millis, EventItem.EventGroup[] eventGroup);
}
