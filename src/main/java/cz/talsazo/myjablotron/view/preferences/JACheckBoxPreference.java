/*
 * Checkbox preference that recolors the standard row after the superclass binds it: the title
 * takes the App_Fe color and the checkbox gets a tint list.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import kswr.libs.utils.R;

public class JACheckBoxPreference extends CheckBoxPreference {

    public JACheckBoxPreference(Context context) {
        super(context);
    }

    public JACheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JACheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {

        super.onBindView(view);
        TextView textView = view.findViewById(android.R.id.title);

        // Rows whose layout lacks android.R.id.title or android.R.id.checkbox skip that part
        // without error.
        if(textView != null) {
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.App_Fe));
        }

        CheckBox checkBox = view.findViewById(android.R.id.checkbox);
        if (checkBox != null) {

            // The empty state set matches every state not caught by the first entry, so an
            // unchecked box falls back to the second color.
            final int[][] states = new int[][] {
                    new int[] {android.R.attr.state_checked},
                    new int[] {}
            };

            // Both entries hold App_Forms_Input_Highlight, so the box is tinted the same whether
            // checked or not.
            final int[] colors = new int[] {
                    ContextCompat.getColor(view.getContext(),
                            net.jablonet.mobile.R.color.App_Forms_Input_Highlight),
                    ContextCompat.getColor(view.getContext(), net.jablonet.mobile.R.color.App_Forms_Input_Highlight)
            };

            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
        }
    }
}
