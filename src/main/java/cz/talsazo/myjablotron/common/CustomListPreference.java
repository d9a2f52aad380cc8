package cz.talsazo.myjablotron.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

import net.jablonet.mobile.R;

/**
 * A single-choice dialog preference over parallel entry and entry value arrays, with a help hint
 * below the row and a summary that depends on the value.
 */
public class CustomListPreference extends DialogPreference {


    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private String mValue;
    private String mSummary;
    private boolean mValueSet;
    private int mClickedDialogEntryIndex;
    private String mHelpText;
    private Integer mDefaultValue;
    private View view;


    /**
     * key is both the initial value and an index into entries. It must parse as an int within
     * entries, or this throws.
     */
    public CustomListPreference(Context context, AttributeSet attrs,
                                CharSequence[] entryValues, CharSequence[] entries, String key,
                                Integer defaultValue, String helpText) {
        super(context, attrs);
        mEntryValues = entryValues;
        mEntries = entries;
        mHelpText = helpText;
        mDefaultValue = defaultValue;


        // The layout must contain the hint view that setHint looks up.
        setLayoutResource(R.layout.ja_preference_screen);

        if (key != null) {
            // The value is set before the summary because setSummary reads mValue when a help text
            // is present.
            setValue(String.valueOf(key));
            setSummary(entries[Integer.parseInt(key)]);
        } else {
            setSummary(context.getString(R.string.peripheries_thermostat_settings_temp_not_used));
        }
    }

    /**
     * Sets the human-readable entries to be shown in the list. This will be
     * shown in subsequent dialogs.
     * <p>
     * Each entry must have a corresponding index in
     * {@link #setEntryValues(CharSequence[])}.
     *
     * @param entries The entries.
     * @see #setEntryValues(CharSequence[])
     */
    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
    }

    /**
     * @return The list of human-readable entries to be shown in the list.
     * @see #setEntries(CharSequence[])
     */
    public CharSequence[] getEntries() {
        return mEntries;
    }

    /**
     * Sets the human-readable entries to be shown in the list. This will be
     * shown in subsequent dialogs.
     * <p>
     * Each entry must have a corresponding index in
     * {@link #setEntryValues(CharSequence[])}.
     *
     * @param entriesResId The entries array as a resource.
     * @see #setEntryValues(CharSequence[])
     */
    public void setEntries(@ArrayRes int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    /**
     * The list of entry values corresponding to the list of human-readable
     * entries for the preference.
     * <p>
     * A entry value is saved to the preference if its corresponding entry is
     * selected by the user.
     *
     * @param entryValues The entry values.
     * @see #setEntries(CharSequence[])
     */
    public void setEntryValues(CharSequence[] entryValues) {
        mEntryValues = entryValues;
    }

    /**
     * Sets the entry values from a resource.
     *
     * @param entryValuesResId The entry values as a resource.
     * @see #setEntryValues(CharSequence[])
     */
    public void setEntryValues(@ArrayRes int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    /**
     * Returns a summary of the selected entry.
     *
     * @return The summary with appropriate string substitution.
     */
    public CharSequence getSummary() {
        final CharSequence entry = getEntry();
        if (mSummary == null) {
            return super.getSummary();
        }
        // mSummary is a format string whose %s receives the entry, or "" when no entry matches.
        return String.format(mSummary, entry == null ? "" : entry);
    }

    /**
     * Sets the summary. Without a help text the given summary is used;
     * otherwise the summary is chosen by the current value ("0", "1" or "2")
     * and the given summary is ignored.
     *
     * @param summary The summary for the selected entry.
     */
    @Override
    public void setSummary(CharSequence summary) {
        // With a help text and a set mValue the summary follows mValue. A value other than
        // "0", "1" or "2" leaves the summary empty.
        if (mHelpText == null || mValue == null) {
            super.setSummary(summary);
        } else {
            String summaryText = null;
            switch (mValue) {
                case "0":
                    summaryText = getContext().getString(R.string.peripheries_thermostat_settings_not_used);
                    break;
                case "1":
                    summaryText = getContext().getString(R.string.peripheries_thermostat_settings_connected_option_partiallyarmed);
                    break;
                case "2":
                    summaryText = getContext().getString(R.string.peripheries_thermostat_settings_connected_option_armed);
                    break;
            }
            super.setSummary(summaryText);
        }
        // Lets the shown row pick up the new summary.
        notifyChanged();
    }

    public void setHint(final String hint) {
        // Before the first bind there is no view. The hint is applied later in onBindView.
        if (view == null)
            return;

        final TextView hintView = (TextView) view.findViewById(kswr.libs.views.R.id.hint);

        // A null, empty or whitespace-only hint hides the hint row.
        if (hint == null || hint.trim().isEmpty()) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.view = view;
        // Applied on every bind, since each bind may hand over a different view.
        setHint(mHelpText);
    }

    /**
     * Returns the current value, or the default value if none is set.
     *
     * @return The value of the key.
     */
    public String getValue() {
        if (mValue != null)
            return mValue;
        // With no value and no default, this returns the string "null".
        return String.valueOf(mDefaultValue);
    }

    /**
     * Sets the value to the given String.
     *
     * @param value The value to set.
     */
    public void setValue(String value) {
        // Always persist/notify the first time.
        final boolean changed = !TextUtils.equals(mValue, value);
        // The first call always persists, even when the value equals mValue, but listeners are
        // notified only on a real change.
        if (changed || !mValueSet) {
            mValue = value;
            mValueSet = true;
            persistString(value);
            if (changed) {
                notifyChanged();
            }
        }
    }

    /**
     * Returns the entry corresponding to the current value.
     *
     * @return The entry corresponding to the current value, or null.
     */
    public CharSequence getEntry() {
        int index = getValueIndex();
        // The index comes from mEntryValues, so mEntries must be at least as long.
        return index >= 0 && mEntries != null ? mEntries[index] : null;
    }

    /**
     * Returns the index of the given value (in the entry values array).
     *
     * @param value The value whose index should be returned.
     * @return The index of the value, or -1 if not found.
     */
    public int findIndexOfValue(String value) {
        if (value != null && mEntryValues != null) {
            // Searches from the end, so duplicate values resolve to the last matching index.
            for (int i = mEntryValues.length - 1; i >= 0; i--) {
                if (mEntryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getValueIndex() {
        return findIndexOfValue(mValue);
    }

    /**
     * Sets the value to the entry value at the given index.
     *
     * @param index The index of the value to set.
     */
    public void setValueIndex(int index) {
        if (mEntryValues != null) {
            // The index is not range-checked, so an out-of-range index throws.
            setValue(mEntryValues[index].toString());
        }
    }


    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // -1, when the value is not found, leaves no item checked.
        mClickedDialogEntryIndex = getValueIndex();
        builder.setSingleChoiceItems(mEntries, mClickedDialogEntryIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mClickedDialogEntryIndex = which;
                // A tap counts as a positive result. It commits at once and closes the dialog, so
                // no OK button is needed.
                CustomListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });

        /*
         * The typical interaction for list-based dialogs is to have
         * click-on-an-item dismiss the dialog instead of the user having to
         * press 'Ok'.
         */
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // A negative index means nothing was picked.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && mEntryValues != null) {
            String value = mEntryValues[mClickedDialogEntryIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
                // The chosen value is parsed as an index into mEntries, so entry values must be
                // "0", "1", ... matching their positions.
                setSummary(mEntries[Integer.parseInt(value)]);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the current mValue is the fallback if nothing was persisted.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final CustomListPreference.SavedState myState = new CustomListPreference.SavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This is an exact class match, so state of any other type, subclasses included, goes to
        // super.
        if (state == null || !state.getClass().equals(CustomListPreference.SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        CustomListPreference.SavedState myState = (CustomListPreference.SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    /**
     * Carries the value across recreation only when the preference is not persistent.
     */
    private static class SavedState extends Preference.BaseSavedState {
        String value;

        public SavedState(Parcel source) {
            super(source);
            // Fields must be read in the same order writeToParcel writes them.
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }

        public static final Parcelable.Creator<CustomListPreference.SavedState> CREATOR =
                new Parcelable.Creator<CustomListPreference.SavedState>() {
                    @Override
                    public CustomListPreference.SavedState createFromParcel(Parcel in) {
                        return new CustomListPreference.SavedState(in);
                    }

                    @Override
                    public CustomListPreference.SavedState[] newArray(int size) {
                        return new CustomListPreference.SavedState[size];
                    }
                };
    }

}
