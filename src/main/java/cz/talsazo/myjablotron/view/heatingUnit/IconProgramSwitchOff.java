package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.util.AttributeSet;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

import net.jablonet.mobile.R;

/**
 * Power-off item of the HRV side menu. It has no program, so it is shown usable until a status
 * says otherwise.
 */
public class IconProgramSwitchOff extends IconProgramBase {

    public IconProgramSwitchOff(Context context) {
        super(context);
        setAlpha(1.0f);
    }

    public IconProgramSwitchOff(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(1.0f);
    }

    public IconProgramSwitchOff(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAlpha(1.0f);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.icon_program_settings;
    }

    /**
     * Dims the item for a status in which it can't be used.
     */
    @Override
    public void setStatus(HeatingUnitDataControlsStatus status) {
        super.setStatus(status);
        setAlpha(status == HeatingUnitDataControlsStatus.ACTIVE || status == HeatingUnitDataControlsStatus.ENABLED ? 1.0f : 0.4f);
    }
}
