/*
 * Holds the button text and click listener and applies them to the row's button each time the
 * row's view is bound.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import net.jablonet.mobile.R;

/**
 * Preference row that is a single button with the given text.
 */
public class ButtonPreference extends Preference {

    private final String text;
    private View.OnClickListener onClickListener;

    public ButtonPreference(String text, Context context) {
        super(context);
        this.text = text;
        setLayoutResource(R.layout.preference_button);
        // The row itself does not react to taps. Only the button does.
        setSelectable(false);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // notifyChanged makes the list bind the row again, so a listener set after the row is
        // shown still reaches the button.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button button = view.findViewById(R.id.preferenceButton);
        button.setText(text);
        // A null listener clears any click handler the button had before.
        button.setOnClickListener(onClickListener);
    }
}
