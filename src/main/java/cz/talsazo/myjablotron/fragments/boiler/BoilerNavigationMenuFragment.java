/*
 * Builds the boiler detail side drawer from a mode section and two item groups, graphs and other
 * options, and forwards mode changes and item clicks to the presenter. onCreateView creates the
 * mode section and fills the container through addItems. setUp then attaches the drawer, its
 * toggle and shadow, and removes options based on the presenter's role and permission fields.
 * setPresenter has to come before setUp for that pruning to run, and before any mode change or
 * forwarded click. setEnabled and updateModeSection let the host lock the drawer and refresh the
 * modes shown.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerDetailPresenter;
import cz.talsazo.myjablotron.view.BoilerSideMenuModeSection;
import cz.talsazo.myjablotron.view.SideMenuGroup;

import io.swagger.clientBoiler.model.Mode;
import io.swagger.clientBoiler.model.ModeEnum;
import io.swagger.clientBoiler.model.Permission;
import io.swagger.clientBoiler.model.Preset;
import io.swagger.clientBoiler.model.UserRole;

import java.util.List;

import net.jablonet.mobile.R;

public class BoilerNavigationMenuFragment extends JAFragment implements SideMenuGroup.OnItemClickListener,
        BoilerSideMenuModeSection.OnModeChangeListener {

    /**
     * Both groups are rebuilt on each addItems call. setUp prunes whichever instances exist at
     * that moment, so a later addItems brings back the full item lists.
     */
    private SideMenuGroup graphs, otherOptions;
    private LinearLayout menuContainer;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created once per onCreateView and re-added to the container by each addItems;
     * updateModeSection does nothing while it is still null.
     */
    private BoilerSideMenuModeSection modeSection;
    private BoilerDetailPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boiler_navigation_menu, container, false);
        menuContainer = view.findViewById(R.id.boiler_navigation_menu_container);
        modeSection = new BoilerSideMenuModeSection(getContext());
        modeSection.setOnModeChangeListener(this);
        addItems();
        return view;
    }

    /**
     * Runs only when the Utils check on the host activity passes. runOnUiThread runs the block at
     * once when already on the UI thread and queues it otherwise, so the groups may not exist yet
     * when this method returns.
     */
    public void addItems() {
        Activity activity = getActivity();
        if (Utils.activityIsNotFinishingAndDestroyed(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    graphs = new SideMenuGroup(R.string.devices_detail_aura_sidemenu_graphs_label, getContext());
                    graphs.setOnItemClickListener(BoilerNavigationMenuFragment.this);
                    graphs.addItem(R.string.devices_detail_aura_sidemenu_graphs_heat_source_text);
                    graphs.addItem(R.string.devices_detail_aura_sidemenu_graphs_circuits_text);

                    otherOptions = new SideMenuGroup(R.string.devices_detail_aura_sidemenu_other_options_label, getContext());
                    otherOptions.setOnItemClickListener(BoilerNavigationMenuFragment.this);
                    otherOptions.addItem(R.string.devices_detail_aura_sidemenu_other_options_device_information_text);
                    otherOptions.addItem(R.string.devices_detail_aura_sidemenu_other_options_circuits_information_text);
                    otherOptions.addItem(R.string.devices_detail_aura_sidemenu_other_options_device_history_text);
                    otherOptions.addItem(R.string.devices_detail_aura_sidemenu_other_options_sharing_text);

                    // Clearing first stops repeated calls from stacking duplicate sections; the
                    // three views are then added in top-to-bottom order.
                    menuContainer.removeAllViews();

                    menuContainer.addView(modeSection);
                    menuContainer.addView(graphs);
                    menuContainer.addView(otherOptions);
                }
            });
        }
    }

    @Override
    public void onModeChange(Mode.DesiredEnum desiredMode) {
        // Depends on setPresenter having been called, since the presenter is used without a null
        // check.
        presenter.onModeChange(desiredMode);
    }

    @Override
    public void onItemClick(int group, int position) {
        // Group 0 only shows the not-implemented toast and leaves the drawer open. Any other group
        // closes the end-side drawer and passes the group and position to the presenter, which
        // needs setUp and setPresenter to have run.
        if (group == 0) {
            Utils.showNoImplementedToast();
        } else {
            drawerLayout.closeDrawer(GravityCompat.END);
            presenter.onMenuItemClick(group, position);
        }
    }

    /**
     * Stores the drawer, posts the shadow and toggle sync to run on the drawer's message queue,
     * and prunes the menu on the UI thread. The groups from addItems must already exist, because
     * otherOptions and graphs are used without null checks.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;

        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.END);
            }
        });

        // Passing 0 for both description strings gives the toggle no open or close text resource.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.drawable.ic_drawer, 0, 0);
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        drawerLayout.setDrawerListener(drawerToggle);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without appliance permission, device information and the heat source graph are
                // removed. History is also removed when the permission preset list is empty.
                if (presenter != null && !presenter.hasAppliancePermission) {
                    otherOptions.removeItem(R.string.devices_detail_aura_sidemenu_other_options_device_information_text);
                    otherOptions.removeItem(R.string.devices_detail_aura_sidemenu_graphs_label);
                    if (presenter.userPermissions.size() == 0) {
                        otherOptions.removeItem(R.string.devices_detail_aura_sidemenu_other_options_device_history_text);
                    }

                    graphs.removeItem(R.string.devices_detail_aura_sidemenu_graphs_heat_source_text);
                }
                if (presenter != null) {
                    // if user isn't owner and doesn't have SHARE permission, then remove "SHARING" option.
                    if (presenter.userRole == UserRole.CONTROL || presenter.userRole == UserRole.READ) {
                        otherOptions.removeItem(R.string.devices_detail_aura_sidemenu_other_options_sharing_text);
                    } else if (presenter.userRole == UserRole.CUSTOM) {
                        // For the CUSTOM role, every permission of every preset is compared with
                        // SHARE's string, ignoring case. One match anywhere, such as a preset
                        // holding "share", keeps the sharing item.
                        boolean hasSharePermission = false;
                        for (Preset preset : presenter.userPermissions) {
                            for (int i = 0; i < preset.getPermissions().size(); i++) {
                                if (Permission.SHARE.toString().equalsIgnoreCase(String.valueOf(preset.getPermissions().get(i)))) {
                                    hasSharePermission = true;
                                }
                            }
                        }
                        if (!hasSharePermission) {
                            otherOptions.removeItem(R.string.devices_detail_aura_sidemenu_other_options_sharing_text);
                        }
                    }
                    if (!presenter.hasAppliancePermission) {
                        otherOptions.removeItem(R.string.devices_detail_aura_sidemenu_other_options_notifications_text);
                    }
                }
            }
        });
    }

    /**
     * LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe. The drawer must already
     * be set by setUp.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void updateModeSection(List<ModeEnum> desiredModes, List<ModeEnum> availableModes) {
        if (modeSection != null) {
            modeSection.update(desiredModes, availableModes);
        }
    }

    public void setPresenter(BoilerDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
