package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import net.jablonet.mobile.R;

/**
 * Preference that sets its summary to the value's entry in a ListPreference.
 */

public class SummaryListPreference extends ListPreference {
    private OnPreferenceChangeListener onChangeListener;

    public SummaryListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SummaryListPreference(Context context) {
        super(context);
        init();
    }

    public SummaryListPreference(Context context, OnPreferenceChangeListener onChangeListener) {
        super(context);
        init();
        this.onChangeListener = onChangeListener;
    }

    private void init() {
        setLayoutResource(R.layout.ja_preference_screen);
        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // getEntry() still gives the previously stored entry here. getSummary reads the
                // current entry on every call.
                preference.setSummary(getEntry());
                return true;
            }
        });
    }

    public void setSubOnPreferenceChangeListener(OnPreferenceChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public CharSequence getSummary() {
        // The summary is always the entry of the current value, not any summary set earlier.
        return super.getEntry();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Runs on every close, confirmed or cancelled. Only a confirmed choice reaches the
        // listener, once, with its value and after the value is stored.
        if (positiveResult && onChangeListener != null) {
            onChangeListener.onPreferenceChange(this, getValue());
        }
    }
}
