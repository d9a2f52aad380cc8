/*
 * Supplies IconProgramBase with the icon_program layout through getLayoutResource. Everything else
 * is inherited.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.util.AttributeSet;

import net.jablonet.mobile.R;

/**
 * Program button on the HRV screen (boost, air circulation, overpressure, standby).
 */
public class IconProgram extends IconProgramBase {

    public IconProgram(Context context) {
        super(context);
    }

    public IconProgram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconProgram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a constant, so the result is the same whenever the base class asks for it.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.icon_program;
    }
}
