/*
 * Horizontal strip of boiler operating-mode buttons laid out in the fixed order given by
 * getModeViewIndex. A mode counts as active when its indicator view is visible. update either
 * rebuilds the strip from the enabled and active lists and saves the active modes into
 * lastActiveModes, or, when both lists are null, re-applies that saved snapshot to the existing
 * children. A click moves the indicator to the tapped mode and reports it through
 * OnModeChangeListener, which must be set before the first click.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.swagger.clientBoiler.model.Mode;
import io.swagger.clientBoiler.model.ModeEnum;

import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

public class BoilerSideMenuModeSection extends LinearLayout implements View.OnClickListener {

    public interface OnModeChangeListener {
        void onModeChange(Mode.DesiredEnum mode);
    }

    private OnModeChangeListener onModeChangeListener;

    /**
     * Active modes recorded at the end of the last rebuild; clicks change the indicators but do
     * not update this list.
     */
    private ArrayList<ModeEnum> lastActiveModes;

    public BoilerSideMenuModeSection(Context context) {
        super(context);
        init();
    }

    public BoilerSideMenuModeSection(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public void setOnModeChangeListener(OnModeChangeListener onModeChangeListener) {
        this.onModeChangeListener = onModeChangeListener;
    }

    /**
     * Acts when the tapped mode isn't shown active, or when AUTO is in the saved snapshot and the
     * tapped view is another mode; otherwise tapping an active mode does nothing. The view tag
     * holds its ModeEnum, whose string form is passed to Mode.DesiredEnum.fromValue.
     */
    @Override
    public void onClick(View view) {
        if (!isModeActive(view) || (isModeActive(ModeEnum.AUTO) && view.getTag() != ModeEnum.AUTO)) {
            clearActiveStates();
            view.findViewById(R.id.boiler_side_menu_item_active_indicator).setVisibility(VISIBLE);
            onModeChangeListener.onModeChange(Mode.DesiredEnum.fromValue(view.getTag().toString()));
        }
    }

    public void update(List<ModeEnum> enabledModes, List<ModeEnum> activeModes) {
        // Both lists null means there is no new data, so the saved snapshot is shown again instead
        // of rebuilding.
        if (enabledModes == null && activeModes == null) {
            restorePreviousState();
        } else {
            removeAllViews();
            addModeViews(enabledModes, activeModes);
            saveCurrentState();
        }
    }

    /**
     * Expects the children to still be in getModeViewIndex order. With no snapshot, it rebuilds
     * every mode as disabled and inactive.
     */
    private void restorePreviousState() {
        if (lastActiveModes != null && lastActiveModes.size() > 0) {
            clearActiveStates();
            for (ModeEnum mode : lastActiveModes) {
                View child = getChildAt(getModeViewIndex(mode));
                child.findViewById(R.id.boiler_side_menu_item_active_indicator).setVisibility(VISIBLE);
            }
        } else {
            removeAllViews();
            addModeViews(null, null);
        }
    }

    private void saveCurrentState() {
        // Reads back the indicators that were just created rather than the input list, so only
        // modes that were laid out as active are saved.
        lastActiveModes = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (isModeActive(getChildAt(i))) {
                lastActiveModes.add((ModeEnum) getChildAt(i).getTag());
            }
        }
    }

    /**
     * Checks the indicator inside the given view; the result is false when the view has no
     * indicator.
     */
    private boolean isModeActive(View view) {
        View indicator = view.findViewById(R.id.boiler_side_menu_item_active_indicator);
        return indicator != null && indicator.getVisibility() == VISIBLE;
    }

    private boolean isModeActive(ModeEnum mode) {
        return lastActiveModes != null && lastActiveModes.contains(ModeEnum.AUTO);
    }

    private void clearActiveStates() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).findViewById(R.id.boiler_side_menu_item_active_indicator).setVisibility(GONE);
        }
    }

    /**
     * Each view goes into the array slot given by getModeViewIndex, so children are added in that
     * fixed order whatever the enum's declaration order. A null or empty enabled list leaves every
     * mode disabled, and a null or empty active list leaves none active.
     */
    private void addModeViews(List<ModeEnum> enabledModes, List<ModeEnum> activeModes) {
        ModeEnum[] modesArr = ModeEnum.values();

        View[] views = new View[modesArr.length];

        for (ModeEnum mode : modesArr) {
            boolean active = false;
            if (activeModes != null && activeModes.size() > 0) {
                active = activeModes.contains(mode);
            }
            boolean enabled = false;
            if (enabledModes != null && enabledModes.size() > 0) {
                enabled = enabledModes.contains(mode);
            }

            views[getModeViewIndex(mode)] = createModeView(mode, active, enabled);
        }

        for (View view : views) {
            addView(view);
        }
    }

    /**
     * Maps each mode to its child position; any value not listed falls back to 0.
     */
    private int getModeViewIndex(ModeEnum mode) {
        switch (mode) {
            case AUTO:
                return 0;
            case WINTER:
                return 1;
            case SUMMER:
                return 2;
            case STANDBY:
                return 3;
        }
        return 0;
    }

    private void init() {
        inflate(getContext(), R.layout.boiler_side_menu_mode_section, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0, getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.App_Padding_Content_Narrow), 0, 0);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Tags the view with its mode, which onClick, saveCurrentState and restorePreviousState read
     * back. A disabled mode is dimmed to 40% opacity and made non-clickable. The indicator is only
     * ever switched to visible here, so otherwise it keeps the layout's default.
     */
    private View createModeView(ModeEnum mode, boolean active, boolean enabled) {
        // Inflated without a parent so that addModeViews can add the views itself, in order.
        View view = inflate(getContext(), R.layout.boiler_side_menu_mode_item, null);

        view.setTag(mode);
        view.setOnClickListener(this);

        int icon = 0;
        int labelStringId = 0;

        switch (mode) {
            case AUTO:
                icon = R.drawable.ic_btn_auto;
                labelStringId = R.string.devices_detail_aura_sidemenu_modes_auto_label;
                break;
            case WINTER:
                icon = R.drawable.ic_btn_winter;
                labelStringId = R.string.devices_detail_aura_sidemenu_modes_winter_label;
                break;
            case SUMMER:
                icon = R.drawable.ic_btn_summer;
                labelStringId = R.string.devices_detail_aura_sidemenu_modes_summer_label;
                break;
            case STANDBY:
                icon = R.drawable.ic_btn_standby;
                labelStringId = R.string.devices_detail_aura_sidemenu_modes_standby_label;
                break;
        }
        ImageView iconImageView = view.findViewById(R.id.boiler_side_menu_item_icon);
        iconImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));

        TextView labelTextView = view.findViewById(R.id.boiler_side_menu_item_label);
        labelTextView.setText(labelStringId);

        View activeIndicatorView = view.findViewById(R.id.boiler_side_menu_item_active_indicator);

        if (active) {
            activeIndicatorView.setVisibility(VISIBLE);
        }
        if (!enabled) {
            view.setAlpha(0.4f);
            view.setClickable(false);
        }
        return view;
    }
}
