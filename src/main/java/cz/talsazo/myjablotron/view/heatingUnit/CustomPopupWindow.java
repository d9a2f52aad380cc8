package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.HRVFragment;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgramDurations;

import net.jablonet.mobile.R;

/**
 * Popup in which the user picks how long an HRV program runs.
 */
public class CustomPopupWindow {

    /**
     * Duration SeekBarWithLabel gives for the "run indefinitely" step.
     */
    private static final int DURATION_INDEFINITE = 999999;

    /**
     * Shows the duration slider of the program over parent. The slider starts at the program's
     * default duration and offers "indefinite" when the program allows it, and "turn off" when
     * programOffOption is set. Confirming calls listener with the program id and
     * "period" + the end in epoch seconds, "indefinite" + 0, or "off" + 0.
     */
    public static PopupWindow displayPopup(Context context, final IconProgramBase iconProgram, View parent, boolean programOffOption,
                                           final HRVFragment.ProgramSetManuallyInterface listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.hrv_program_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ((TextView) view.findViewById(R.id.popup_title)).setText(iconProgram.getTitle());

        boolean runIndefinite = false;
        int defaultDuration = 0;
        if (iconProgram.getProperties() != null && iconProgram.getProperties().realmGet$durations() != null) {
            HeatingUnitDataControlsExtendedPropertiesProgramDurations durations = iconProgram.getProperties().realmGet$durations();
            runIndefinite = durations.run_indefinite;
            defaultDuration = durations.defaultDuration;
        }

        // the label bubble above the thumb
        GradientDrawable labelBackground = new GradientDrawable();
        labelBackground.setColor(Color.parseColor("#E20032"));
        labelBackground.setSize((int) Utils.convertDpToPx(context, 80), (int) Utils.convertDpToPx(context, 28));

        final SeekBarWithLabel seekBar = view.findViewById(R.id.popup_seekbar);
        seekBar.setAttributes(labelBackground, programOffOption, runIndefinite, defaultDuration, iconProgram.getProgram());

        view.findViewById(R.id.popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int duration = seekBar.getTimeValue();
                String programId = iconProgram.getProgram().getValueID();
                if (duration == DURATION_INDEFINITE) {
                    listener.onChangeProgramData(programId, "indefinite", 0);
                } else if (duration == 0) {
                    listener.onChangeProgramData(programId, "off", 0);
                } else {
                    listener.onChangeProgramData(programId, seekBar.getMode(), Utils.getCurrentTime() / 1000 + duration);
                }
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return popupWindow;
    }
}
