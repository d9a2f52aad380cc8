package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * Checkbox row that belongs to a SelectAllPreference (parent), which follows its state.
 */
public class ChildCheckboxPreference extends CheckBoxPreference {

    /**
     * Set by the SelectAllPreference whose checkboxes include this row's key; null otherwise.
     */
    public SelectAllPreference parent;

    public ChildCheckboxPreference(Context context) {
        super(context);
    }

    public ChildCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
