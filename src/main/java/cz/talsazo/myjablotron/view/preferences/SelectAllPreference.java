package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * "Select all" checkbox over the checkbox rows whose keys are given by setCheckboxes: it is checked
 * while all of them are. Checking it is handled by its change listener; the children report their
 * changes through onChildrenCheckedChanged.
 */
public class SelectAllPreference extends CheckBoxPreference {

    private PreferenceScreen preferenceScreen;
    private List<String> checkboxKeys;

    /**
     * The child rows found on the screen, null until they are looked up.
     */
    public List<ChildCheckboxPreference> children;

    /**
     * How many of the children are checked.
     */
    public int checkedCount;

    public SelectAllPreference(Context context) {
        super(context);
    }

    public SelectAllPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        this.preferenceScreen = preferenceScreen;
    }

    public void setCheckboxes(List<String> keys) {
        this.checkboxKeys = keys;
        children = null;
    }

    @Override
    protected void onBindView(View view) {
        // The children are added to the screen after this row, so they are looked up once the
        // screen is shown.
        if (children == null) {
            findChildren();
        }
        super.onBindView(view);
    }

    /**
     * A child was checked or unchecked: this row is checked exactly when all children are.
     */
    public void onChildrenCheckedChanged(boolean isChecked) {
        if (children == null) {
            findChildren();
        }
        checkedCount += isChecked ? 1 : -1;
        checkedCount = Math.max(0, Math.min(checkedCount, children.size()));
        setChecked(!children.isEmpty() && checkedCount == children.size());
    }

    private void findChildren() {
        children = new ArrayList<>();
        checkedCount = 0;
        if (preferenceScreen == null || checkboxKeys == null) {
            return;
        }
        for (String key : checkboxKeys) {
            Preference preference = preferenceScreen.findPreference(key);
            if (preference instanceof ChildCheckboxPreference) {
                ChildCheckboxPreference child = (ChildCheckboxPreference) preference;
                child.parent = this;
                children.add(child);
                if (child.isChecked()) {
                    checkedCount++;
                }
            }
        }
        if (!children.isEmpty()) {
            setChecked(checkedCount == children.size());
        }
    }
}
