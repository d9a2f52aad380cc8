/*
 * Stores two click listeners and sets them on the layout's two buttons each time the row's view is
 * bound. Either setter makes the row bind again, so the listeners can be changed while the row is
 * on screen.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import net.jablonet.mobile.R;

/**
 * Preference row with two buttons side by side: reconfigure (first) and deactivate (second).
 */
public class DoubleButtonPreference extends Preference {

    /**
     * Each listener may be null, and then its button has no click handler after the next bind.
     */
    private View.OnClickListener firstOnClickListener;
    private View.OnClickListener secondOnClickListener;

    public DoubleButtonPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_double_button);
        // Only the buttons respond to taps, not the row itself.
        setSelectable(false);
    }

    public void setFirstOnClickListener(View.OnClickListener listener) {
        firstOnClickListener = listener;
        // notifyChanged causes a rebind, which is what moves the new listener onto the button
        // already shown.
        notifyChanged();
    }

    public void setSecondOnClickListener(View.OnClickListener listener) {
        secondOnClickListener = listener;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.preferenceFirstButton).setOnClickListener(firstOnClickListener);
        view.findViewById(R.id.preferenceSecondButton).setOnClickListener(secondOnClickListener);
    }
}
