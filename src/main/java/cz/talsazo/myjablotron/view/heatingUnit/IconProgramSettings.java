/*
 * Supplies IconProgramBase with the icon_program_settings layout through getLayoutResource. All
 * other behaviour comes from the base class.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.util.AttributeSet;

import net.jablonet.mobile.R;

/**
 * Program item of the HRV side menu (night, party, vacation).
 */
public class IconProgramSettings extends IconProgramBase {

    public IconProgramSettings(Context context) {
        super(context);
    }

    public IconProgramSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconProgramSettings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a constant, so the result is the same whenever the base class asks for it.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.icon_program_settings;
    }
}
