/*
 * Builds the side drawer menu for an HRV heating unit screen and passes the user's choices to the
 * hosting activity. The host must implement both nested interfaces, because onAttach casts the
 * context to each. Program icons and checked items report clicks through ActionClick, while arrow
 * items go through onSelect, which either calls back or starts another activity using identifiers
 * from HeatingUnitDeviceListener. The host pushes device state back through the select*,
 * set*Availability, setDataToIconProgram and permission* methods, which use views found in
 * onCreateView, so they must be called after it. setUp must run before any method that touches
 * drawerLayout or drawerToggle.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity;
import cz.talsazo.myjablotron.activity.hrv.HRVInfoAboutDeviceActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitHistoryActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitNotificationsActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitPeripheriesActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitSharingActivity;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.peripheries.HeatingUnitPeripheriesFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRV;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryMode;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.heatingUnit.HRVMenuItemArrow;
import cz.talsazo.myjablotron.view.heatingUnit.HRVMenuItemChecked;
import cz.talsazo.myjablotron.view.heatingUnit.IconProgramBase;
import cz.talsazo.myjablotron.view.heatingUnit.IconProgramSettings;
import cz.talsazo.myjablotron.view.heatingUnit.IconProgramSwitchOff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jablonet.mobile.R;

public class NavigationFragment extends Fragment implements View.OnClickListener, HRVMenuItemArrow.OnSelectListener {
    /**
     * Supplies device identity and data for the screens that onSelect opens. getDeviceID is parsed
     * as an integer in several branches, so it must hold a decimal number or those branches throw
     * NumberFormatException.
     */
    public interface HeatingUnitDeviceListener {
        String getDeviceID();

        Device.DeviceType getDeviceType();

        String getDeviceTitle();

        int getDeviceOffset();

        HeatingUnitHRV getHeatingUnitDevice();

        String getRoomID();
    }

    /**
     * Callbacks to the host for user actions in the drawer. The boolean passed to the warming,
     * coolbreeze and bypass callbacks is the item's checked state after the click has toggled it.
     */
    public interface ActionClick {
        void onProgramClick(IconProgramBase program);

        void onProgramSwitchOff();

        void onAutoModeClick();

        void onWarmingClick(boolean checked);

        void onCoolbreezeClick(boolean checked);

        void onBypassClick(boolean checked);

        void onTimePlanModeClick();

        void onSettingPlanClicked();
    }

    /**
     * The host activity, cast in onAttach. Any host that does not implement ActionClick fails with
     * ClassCastException there.
     */
    private ActionClick listener;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View fragmentContainerView;
    private IconProgramSettings iconProgramNight, iconProgramParty, iconProgramVacation;
    private IconProgramSwitchOff iconProgramPowerOff;
    /**
     * itemModeAuto and itemModeScheduled are kept from both being checked, both by their click
     * handlers and by selectMode.
     */
    private HRVMenuItemChecked itemModeScheduled, itemWarming, itemCoolbreeze, itemBypass, itemModeAuto;
    private HRVMenuItemArrow itemGraphByPeriphery, itemGraphByWarmSaving;
    private HeatingUnitDeviceListener dataListener;
    /**
     * Created lazily by the permission* methods when show is true. Each entry is the id of a
     * divider made visible after a shown item, or -1 for sharing, which has no divider. Entries
     * are only appended and never removed, so hideTerribleDivider acts on the most recent call
     * with show set to true.
     */
    private List<Integer> menuItems;

    /**
     * Filled in onCreateView with the night, party and vacation icons only. setDataToIconProgram
     * looks data up here by id, so data for any other id is ignored.
     */
    private HashMap<HeatingUnitHRVDataControlsID, IconProgramBase> mapProgramEnumToIcon = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ActionClick) context;
        dataListener = (HeatingUnitDeviceListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment take part in the options menu. The drawer toggle rebuilds that menu
        // whenever the drawer opens or closes.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.heating_units_fragment_navigation, container, false);
        iconProgramNight = view.findViewById(R.id.icon_program_night);
        // Each program icon is tagged with its program id and also registered in
        // mapProgramEnumToIcon, so incoming control data can reach it.
        iconProgramNight.setProgram(HeatingUnitHRVDataControlsID.PROGRAM_NIGHTMODE);
        iconProgramNight.setOnClickListener(this);
        mapProgramEnumToIcon.put(HeatingUnitHRVDataControlsID.PROGRAM_NIGHTMODE, iconProgramNight);

        iconProgramParty = view.findViewById(R.id.icon_program_party);
        iconProgramParty.setProgram(HeatingUnitHRVDataControlsID.PROGRAM_PARTY);
        iconProgramParty.setOnClickListener(this);
        mapProgramEnumToIcon.put(HeatingUnitHRVDataControlsID.PROGRAM_PARTY, iconProgramParty);

        iconProgramVacation = view.findViewById(R.id.icon_program_vacation);
        iconProgramVacation.setProgram(HeatingUnitHRVDataControlsID.PROGRAM_VACATION);
        iconProgramVacation.setOnClickListener(this);
        mapProgramEnumToIcon.put(HeatingUnitHRVDataControlsID.PROGRAM_VACATION, iconProgramVacation);

        iconProgramPowerOff = view.findViewById(R.id.icon_program_poweroff);
        iconProgramPowerOff.setOnClickListener(this);

        itemModeAuto = view.findViewById(R.id.item_auto_mode);
        // Clicking auto always checks it and unchecks scheduled; it does not toggle. Clicking it
        // again leaves it checked and still calls onAutoModeClick.
        itemModeAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemModeScheduled.setChecked(false);
                itemModeAuto.setChecked(true);
                listener.onAutoModeClick();
            }
        });

        itemModeScheduled = view.findViewById(R.id.item_time_plan);
        itemModeScheduled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scheduled toggles, unlike auto. Unchecking it leaves neither mode checked, which
                // is the same display that selectMode uses for MANUAL.
                itemModeScheduled.setChecked(!itemModeScheduled.isChecked());
                itemModeAuto.setChecked(false);
                listener.onTimePlanModeClick();
            }
        });


        itemWarming = view.findViewById(R.id.item_warming);
        itemWarming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is toggled first so that the callback receives the new state. For
                // example, an unchecked item becomes checked and onWarmingClick(true) is sent.
                itemWarming.setChecked(!itemWarming.isChecked());
                listener.onWarmingClick(itemWarming.isChecked());
            }
        });

        itemCoolbreeze = view.findViewById(R.id.item_coolbreeze);
        itemCoolbreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCoolbreeze.setChecked(!itemCoolbreeze.isChecked());
                listener.onCoolbreezeClick(itemCoolbreeze.isChecked());
            }
        });

        itemBypass = view.findViewById(R.id.item_bypass);
        itemBypass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBypass.setChecked(!itemBypass.isChecked());
                listener.onBypassClick(itemBypass.isChecked());
            }
        });

        // Of the two graph items, only the periphery graph gets a select listener. The warm-saving
        // item is used only for the visibility checks in the permissionChart* methods.
        itemGraphByPeriphery = view.findViewById(R.id.item_graph_by_periphery);
        itemGraphByPeriphery.setOnSelectListener(this);

        itemGraphByWarmSaving = view.findViewById(R.id.item_graph_by_warm_saving);

        // These arrow items are kept only as locals, because onSelect tells them apart by the view
        // id it receives.
        HRVMenuItemArrow itemHistory = view.findViewById(R.id.item_history_device);
        itemHistory.setOnSelectListener(this);

        HRVMenuItemArrow itemInfo = view.findViewById(R.id.item_info_about_device);
        itemInfo.setOnSelectListener(this);

        HRVMenuItemArrow itemScheduleSettings = view.findViewById(R.id.item_setting_plan);
        itemScheduleSettings.setOnSelectListener(this);

        HRVMenuItemArrow itemSettings = view.findViewById(R.id.item_setting_device);
        itemSettings.setOnSelectListener(this);

        HRVMenuItemArrow itemNotifications = view.findViewById(R.id.item_notification);
        itemNotifications.setOnSelectListener(this);

        HRVMenuItemArrow itemSharing = view.findViewById(R.id.item_sharing);
        itemSharing.setOnSelectListener(this);

        HRVMenuItemArrow itemPeripheries = view.findViewById(R.id.item_peripheries);
        itemPeripheries.setOnSelectListener(this);
        return view;
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has assigned drawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * fragmentId must be the id of the drawer content view in the activity's layout, because
     * isDrawerOpen tests that view. The activity must be an AppCompatActivity with a support
     * action bar, since getActionBar casts to it and dereferences the result.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.END);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The last two arguments are the resource ids for the open and close descriptions, and
        // both are passed as 0.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, R.drawable.ic_drawer, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment has been removed. In that case
                // getActivity would return null, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                // Rebuilds the options menu so the activity can adjust it to the new drawer state.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // Posted to the layout's queue so that syncState runs after the drawer layout has restored
        // its open or closed state. This lets the indicator match that state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // Registers the toggle as the drawer's only listener. A listener set earlier through this
        // method is replaced.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public void hideIcon() {
        // Hides the drawer indicator in the action bar. drawerToggle is only assigned in setUp, so
        // this requires setUp to have run.
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to see configuration changes to keep its indicator in step. This needs
        // setUp to have run, since drawerToggle is otherwise null.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onClick(View v) {
        // Each program icon passes itself to the host, while the power-off icon only triggers
        // onProgramSwitchOff. Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.icon_program_night:
                listener.onProgramClick(iconProgramNight);
                break;
            case R.id.icon_program_party:
                listener.onProgramClick(iconProgramParty);
                break;
            case R.id.icon_program_vacation:
                listener.onProgramClick(iconProgramVacation);
                break;
            case R.id.icon_program_poweroff:
                listener.onProgramSwitchOff();
                break;
        }
    }

    public void setDataToIconProgram(HeatingUnitHRVDataControls data) {
        if (data != null) {
            // The icon is chosen by the data's id through mapProgramEnumToIcon. Null data, or an
            // id that is not one of the three programs, changes nothing.
            IconProgramBase base = mapProgramEnumToIcon.get(data.id);
            if (base != null) {
                base.setAttributes(data);
            }
        }
    }

    @Override
    public void onSelect(int id) {
        // Each branch is chosen by the clicked arrow item's view id. Branches that call
        // Integer.parseInt or Integer.valueOf on getDeviceID need it to be numeric.
        switch (id) {
            case R.id.item_history_device:
                HeatingUnitHistoryActivity.start(getActivity(),
                        Integer.parseInt(dataListener.getDeviceID()),
                        dataListener.getDeviceType().toString(),
                        dataListener.getDeviceOffset());
                break;
            case R.id.item_notification:
                HeatingUnitNotificationsActivity.start(getActivity(),
                        Integer.parseInt(dataListener.getDeviceID()),
                        dataListener.getDeviceType().toString(),
                        dataListener.getDeviceOffset());
                break;
            case R.id.item_setting_plan:
                listener.onSettingPlanClicked();
                break;
            case R.id.item_info_about_device:
                HRVInfoAboutDeviceActivity.start(getActivity(), dataListener.getDeviceID());
                break;
            case R.id.item_setting_device:
                HeatingUnitSettingsActivity.start(getActivity(),
                        dataListener.getDeviceID(),
                        dataListener.getRoomID(),
                        dataListener.getDeviceType(),
                        null
                );
                // About 500 ms after the settings activity is started, the drawer is locked
                // closed. Nothing in this fragment unlocks it again except enable, which the host
                // must call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disable();
                    }
                }, 500);
                break;
            case R.id.item_sharing:
                HeatingUnitSharingActivity.start(getActivity(),
                        dataListener.getDeviceID(),
                        dataListener.getDeviceType().toString(),
                        dataListener.getDeviceOffset(),
                        dataListener.getDeviceTitle(),
                        true
                );

                break;
            case R.id.item_peripheries:
                HeatingUnitPeripheriesActivity.start(getContext(), dataListener.getDeviceID());
                break;


            case R.id.item_graph_by_periphery:
                // The Device from DeviceMeta gets its zoneOffset set from the listener before it
                // is put into the intent extras.
                Device device = DeviceMeta.getDevice(Integer.valueOf(dataListener.getDeviceID()));
                device.zoneOffset = dataListener.getDeviceOffset();
                HeatingUnitHRV hrvDevice = dataListener.getHeatingUnitDevice();
                // Peripheral graphs open only when the HRV device has at least one periphery and
                // at least one segment is prepared from them. Otherwise the selection does
                // nothing.
                if (hrvDevice != null && hrvDevice.peripheries != null && hrvDevice.peripheries.size() > 0) {
                    List<Segment> segmentsForGraphs = HeatingUnitPeripheriesFragment.prepareSegmentsForGraphs(Integer.valueOf(dataListener.getDeviceID()), hrvDevice.peripheries);
                    if(segmentsForGraphs.size() > 0) {
                        // The first segment is preselected, and the whole list is passed as well,
                        // so the graph screen can offer the other segments.
                        Segment selectedSegment = segmentsForGraphs.get(0);
                        startActivity(new Intent(getContext(), GraphActivity.class)
                                .putExtra("segment", selectedSegment)
                                .putExtra("device", device)
                                .putExtra("segments", (Serializable) segmentsForGraphs)
                                .putExtra("graphType", GraphFragment.GraphType.thermometer));
                    }
                }
                break;
        }

    }

    public void setPowerButtonStatus(HeatingUnitDataControlsStatus status) {
        iconProgramPowerOff.setStatus(status);
    }

    /**
     * MANUAL unchecks both mode items. This is the only case in which neither item is shown as
     * checked.
     */
    public void selectMode(HeatingUnitHRVDataSummaryMode mode) {
        switch (mode) {
            case AUTO:
                itemModeAuto.setChecked(true);
                itemModeScheduled.setChecked(false);
                break;
            case MANUAL:
                itemModeAuto.setChecked(false);
                itemModeScheduled.setChecked(false);
                break;
            case SCHEDULED:
                itemModeAuto.setChecked(false);
                itemModeScheduled.setChecked(true);
                break;
        }
    }

    /**
     * The program header, its text and its footer stay visible while either mode item is visible.
     * The divider between scheduled and auto is shown only when both are visible. For example, if
     * auto becomes DISABLED while scheduled is visible, auto and that divider are hidden but the
     * header stays.
     */
    public void setAutoModeAvailability(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
            case ENABLED:
                itemModeAuto.setVisible(true);
                itemModeAuto.setEnabled(true);
                getView().findViewById(R.id.dividerProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.textProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.dividerProgramFooter).setVisibility(View.VISIBLE);
                // The in-between divider is shown only if the other item is visible at this
                // moment. As a result, the later of the two availability calls decides whether the
                // divider appears.
                if (itemModeScheduled.getVisibility() == View.VISIBLE) {
                    getView().findViewById(R.id.dividerProgramScheduledAuto).setVisibility(View.VISIBLE);
                }
                break;
            case DISABLED:
            case NOT_AVAILABLE:
                itemModeAuto.setVisible(false);
                getView().findViewById(R.id.dividerProgramScheduledAuto).setVisibility(View.GONE);
                if (itemModeScheduled.getVisibility() != View.VISIBLE) {
                    getView().findViewById(R.id.dividerProgramHeader).setVisibility(View.GONE);
                    getView().findViewById(R.id.textProgramHeader).setVisibility(View.GONE);
                    getView().findViewById(R.id.dividerProgramFooter).setVisibility(View.GONE);
                }
                break;
            // LOCKED keeps the auto item and the header visible but disables the item, so it stays
            // in view without responding.
            case LOCKED:
                itemModeAuto.setVisible(true);
                itemModeAuto.setEnabled(false);
                getView().findViewById(R.id.dividerProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.textProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.dividerProgramFooter).setVisibility(View.VISIBLE);
                if (itemModeScheduled.getVisibility() == View.VISIBLE) {
                    getView().findViewById(R.id.dividerProgramScheduledAuto).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Mirrors setAutoModeAvailability with the roles of the scheduled and auto items swapped, and
     * shares the same header, footer and in-between divider.
     */
    public void setScheduledModeAvailability(HeatingUnitDataControlsStatus status) {
        switch (status) {
            case ACTIVE:
            case ENABLED:
                itemModeScheduled.setVisible(true);
                itemModeScheduled.setEnabled(true);
                getView().findViewById(R.id.dividerProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.textProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.dividerProgramFooter).setVisibility(View.VISIBLE);
                // As in setAutoModeAvailability, the in-between divider depends on auto already
                // being visible, so the call order between the two methods matters.
                if (itemModeAuto.getVisibility() == View.VISIBLE) {
                    getView().findViewById(R.id.dividerProgramScheduledAuto).setVisibility(View.VISIBLE);
                }
                break;
            case DISABLED:
            case NOT_AVAILABLE:
                itemModeScheduled.setVisible(false);
                getView().findViewById(R.id.dividerProgramScheduledAuto).setVisibility(View.GONE);
                if (itemModeAuto.getVisibility() != View.VISIBLE) {
                    getView().findViewById(R.id.dividerProgramHeader).setVisibility(View.GONE);
                    getView().findViewById(R.id.textProgramHeader).setVisibility(View.GONE);
                    getView().findViewById(R.id.dividerProgramFooter).setVisibility(View.GONE);
                }
                break;
            case LOCKED:
                itemModeScheduled.setVisible(true);
                itemModeScheduled.setEnabled(false);
                getView().findViewById(R.id.dividerProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.textProgramHeader).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.dividerProgramFooter).setVisibility(View.VISIBLE);
                if (itemModeAuto.getVisibility() == View.VISIBLE) {
                    getView().findViewById(R.id.dividerProgramScheduledAuto).setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * NOT_AVAILABLE shows warming as unchecked and disabled. DISABLED and ENABLED both enable the
     * item again, differing only in the checked state.
     */
    public void selectHeating(HeatingUnitStatusWithNotAvailable status) {
        switch (status) {
            case DISABLED:
                itemWarming.setChecked(false);
                itemWarming.setEnabled(true);
                break;
            case ENABLED:
                itemWarming.setChecked(true);
                itemWarming.setEnabled(true);
                break;
            case NOT_AVAILABLE:
                itemWarming.setChecked(false);
                itemWarming.setEnabled(false);
                break;
        }
    }

    /**
     * Same mapping as selectHeating, applied to the coolbreeze item.
     */
    public void selectCoolbreeze(HeatingUnitStatusWithNotAvailable status) {
        switch (status) {
            case DISABLED:
                itemCoolbreeze.setChecked(false);
                itemCoolbreeze.setEnabled(true);
                break;
            case ENABLED:
                itemCoolbreeze.setChecked(true);
                itemCoolbreeze.setEnabled(true);
                break;
            case NOT_AVAILABLE:
                itemCoolbreeze.setChecked(false);
                itemCoolbreeze.setEnabled(false);
                break;
        }
    }

    /**
     * Same mapping as selectHeating, applied to the bypass item.
     */
    public void selectBypass(HeatingUnitStatusWithNotAvailable status) {
        switch (status) {
            case DISABLED:
                itemBypass.setChecked(false);
                itemBypass.setEnabled(true);
                break;
            case ENABLED:
                itemBypass.setChecked(true);
                itemBypass.setEnabled(true);
                break;
            case NOT_AVAILABLE:
                itemBypass.setChecked(false);
                itemBypass.setEnabled(false);
                break;
        }
    }

    /**
     * When show is true, the item and its trailing divider become visible and the divider id is
     * recorded for hideTerribleDivider. When show is false, only the item container is hidden; the
     * divider's visibility is left unchanged.
     */
    public void permissionSettings(boolean show) {
        if (show) {
            if (menuItems == null) {
                menuItems = new ArrayList<Integer>();
            }
            getView().findViewById(R.id.item_setting_device_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerSettingsNotifications).setVisibility(View.VISIBLE);
            menuItems.add(R.id.dividerSettingsNotifications);
        } else {
            getView().findViewById(R.id.item_setting_device_container).setVisibility(View.GONE);
        }
    }

    public void permissionSharing(boolean show) {
        if (show) {
            if (menuItems == null) {
                menuItems = new ArrayList<Integer>();
            }
            getView().findViewById(R.id.item_sharing_container).setVisibility(View.VISIBLE);
            // Sharing has no divider of its own, so -1 is recorded. If sharing is the last item
            // shown, hideTerribleDivider then hides nothing.
            menuItems.add(-1);
        } else {
            getView().findViewById(R.id.item_sharing_container).setVisibility(View.GONE);
        }
    }

    public void permissionNotifications(boolean show) {
        if (show) {
            if (menuItems == null) {
                menuItems = new ArrayList<Integer>();
            }
            // Makes the notification item and its divider visible, and records that divider, as
            // permissionSettings does for its own.
            getView().findViewById(R.id.item_notification_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerNotificationsSharing).setVisibility(View.VISIBLE);
            menuItems.add(R.id.dividerNotificationsSharing);

        } else {
            getView().findViewById(R.id.item_notification_container).setVisibility(View.GONE);
        }
    }

    public void permissionHistory(boolean show) {
        if (show) {
            if (menuItems == null) {
                menuItems = new ArrayList<Integer>();
            }
            // Makes the history item and its divider visible, and records that divider for
            // hideTerribleDivider.
            getView().findViewById(R.id.item_history_device_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerHistoryPeripheries).setVisibility(View.VISIBLE);
            menuItems.add(R.id.dividerHistoryPeripheries);
        } else {
            getView().findViewById(R.id.item_history_device_container).setVisibility(View.GONE);
        }
    }


    public void permissionSchedule(boolean show) {
        if (show) {
            if (menuItems == null) {
                menuItems = new ArrayList<Integer>();
            }
            // Makes the schedule item and its divider visible, and records that divider for
            // hideTerribleDivider.
            getView().findViewById(R.id.item_setting_plan_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerScheduleSettings).setVisibility(View.VISIBLE);
            menuItems.add(R.id.dividerScheduleSettings);
        } else {
            getView().findViewById(R.id.item_setting_plan_container).setVisibility(View.GONE);
        }
    }

    public void permissionDeviceInfo(boolean show) {
        if (show) {
            if (menuItems == null) {
                menuItems = new ArrayList<Integer>();
            }
            // Makes the device info item and its divider visible, and records that divider for
            // hideTerribleDivider.
            getView().findViewById(R.id.item_info_about_device_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerAboutDeviceSchedule).setVisibility(View.VISIBLE);
            menuItems.add(R.id.dividerAboutDeviceSchedule);
        } else {
            getView().findViewById(R.id.item_info_about_device_container).setVisibility(View.GONE);
        }

    }

    // Hides the divider of the last shown menu item; -1 marks an item without a divider.
    public void hideTerribleDivider() {
        // At least one permission* call with show set to true must come first, because menuItems
        // stays null until then. For example, after permissionHistory(true) and then
        // permissionDeviceInfo(true), the last entry is dividerAboutDeviceSchedule, and that
        // divider is hidden.
        int i = menuItems.get(menuItems.size() - 1);
        if (i > -1) {
            getView().findViewById(i).setVisibility(View.GONE);
        }
    }

    public void permissionChartPeripheries(boolean show) {
        // dividerGraphs sits between the two graph items. It is shown when either item is shown
        // and hidden when either is hidden.
        View divider = getView().findViewById(R.id.dividerGraphs);
        if (show) {
            itemGraphByPeriphery.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.graphsHeader).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerGraphsHeader).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerGraphsFooter).setVisibility(View.VISIBLE);
        } else {
            itemGraphByPeriphery.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // The graphs header, its divider and its footer are hidden only when the warm-saving
            // item is also not visible. Otherwise they stay and still frame the remaining item.
            if (itemGraphByWarmSaving.getVisibility() != View.VISIBLE) {
                getView().findViewById(R.id.graphsHeader).setVisibility(View.GONE);
                getView().findViewById(R.id.dividerGraphsHeader).setVisibility(View.GONE);
                getView().findViewById(R.id.dividerGraphsFooter).setVisibility(View.GONE);
            }
        }
    }

    public void permissionChartSavings(boolean show) {
        View divider = getView().findViewById(R.id.dividerGraphs);
        if (show) {
            itemGraphByWarmSaving.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.graphsHeader).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerGraphsHeader).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dividerGraphsFooter).setVisibility(View.VISIBLE);
        } else {
            itemGraphByWarmSaving.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // This mirrors permissionChartPeripheries: the shared header parts are hidden only
            // once the periphery item is also not visible.
            if (itemGraphByPeriphery.getVisibility() != View.VISIBLE) {
                getView().findViewById(R.id.graphsHeader).setVisibility(View.GONE);
                getView().findViewById(R.id.dividerGraphsHeader).setVisibility(View.GONE);
                getView().findViewById(R.id.dividerGraphsFooter).setVisibility(View.GONE);
            }
        }
    }


    public void disable() {
        // Locks the drawer closed so the user cannot open it. drawerLayout is only assigned in
        // setUp, so this requires setUp to have run.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void enable() {
        // Removes the lock set by disable, including the delayed lock applied after the device
        // settings activity is opened.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
