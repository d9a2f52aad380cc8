/*
 * Provides a DialogPreference that stores one string chosen from a list of labels, and its dialog
 * has a search box that narrows the list as the user types. setEntries and setEntryValues supply
 * parallel arrays in which a label and the value stored for it share an index.
 * onPrepareDialogBuilder rebuilds filteredEntries from all labels, and the text watcher replaces
 * that field on each edit. The adapter always reads the current field, so it shows the latest
 * filter. Clicking a radio row records its position, reports a positive click and dismisses the
 * dialog; onDialogClosed then maps the row back to its value and saves it.
 */
package kswr.libs.forms.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.ArrayRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

import kswr.libs.views.R;

public class KSWRSearchListPreference extends DialogPreference {

    /**
     * Labels shown in the dialog list, and what mClickedDialogEntryIndex indexes; it is replaced
     * rather than mutated whenever the filter changes.
     */
    private ArrayList<CharSequence> filteredEntries;
    private CharSequence[] entries;
    private CharSequence[] mEntryValues;
    private String mSummary;
    private String mValue;
    /**
     * Position in filteredEntries at click time, or -1 when nothing was picked and the current
     * value is not in mEntryValues.
     */
    private int mClickedDialogEntryIndex;
    private boolean mValueSet;
    /**
     * Baseline for change reports: the first non-null value given to setValue, never reset
     * afterwards.
     */
    private String originalValue;
    private OnPreferenceChangeListener mOnChangeListener;

    public KSWRSearchListPreference(Context context, AttributeSet attrs,
                                int defStyle, int defStyleRes) {
        // Entries and entry values come only from the setters.
        super(context, attrs, defStyle);
        init();
    }

    public KSWRSearchListPreference(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public KSWRSearchListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KSWRSearchListPreference(Context context) {
        super(context, null);
        init();
    }

    /**
     * The internal listener keeps the summary set to the current label and forwards every change
     * to the extra listener; it returns true, so it never vetoes a change.
     */
    private void init() {
        setLayoutResource(R.layout.search_list_layout);
        super.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setSummary(getEntry());
                if (mOnChangeListener != null) {
                    mOnChangeListener.onPreferenceChange(preference, newValue);
                }
                return true;
            }
        });
    }

    /**
     * Only persists when the value differs or nothing has been set yet, so the first call persists
     * even an unchanged value; redraws happen only on a real change.
     */
    public void setValue(String value) {
        final boolean changed = !TextUtils.equals(mValue, value);

        if (changed || !mValueSet) {

            mValue = value;
            mValueSet = true;

            persistString(value);

            if (changed) {
                notifyChanged();
            }
        }

        if (originalValue == null) {
            originalValue = value;
        }
    }

    public CharSequence getSummary() {
        return getEntry();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // mClickedDialogEntryIndex indexes filteredEntries as it was filtered at click time. The
        // stored value is the item of mEntryValues that matches that row's label.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && mEntryValues != null) {

            // Maps the filtered row back to its full-list index by label, so duplicate labels
            // resolve to the first occurrence.
            int entryIndex = Arrays.asList(entries).indexOf(filteredEntries.get(mClickedDialogEntryIndex));
            String value = mEntryValues[entryIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }

        // This also runs when the dialog is cancelled. The extra listener gets the current label
        // whenever the value differs from the baseline.
        boolean equals = TextUtils.equals(originalValue, getValue());
        if (equals == false && mOnChangeListener != null) {
            mOnChangeListener.onPreferenceChange(this, getEntry());
        }
    }

    /**
     * Sets an additional listener that is notified when this Preference's
     * value is changed.
     *
     * @param onPreferenceChangeListener The listener
     */
    public void setSubOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        mOnChangeListener = onPreferenceChangeListener;
    }

    /**
     * Keeps a separate list copy of the labels so the filter can replace filteredEntries without
     * touching entries; a null array fails in the loop.
     */
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        this.filteredEntries = new ArrayList<CharSequence>(0);
        for (CharSequence c : entries) this.filteredEntries.add(c);
    }

    public void setEntries(@ArrayRes int entriesResId) {
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        mEntryValues = entryValues;
    }

    public void setEntryValues(@ArrayRes int entryValuesResId) {
        setEntryValues(getContext().getResources().getTextArray(entryValuesResId));
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    /**
     * Passes the summary to the base class and keeps a String copy in mSummary; getSummary still
     * returns the current label.
     */
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);

        if (summary == null && mSummary != null) {
            mSummary = null;
        } else if (summary != null && !summary.equals(mSummary)) {
            mSummary = summary.toString();
        }
    }

    /**
     * The index must lie within mEntryValues; the call is ignored while no values are set.
     */
    public void setValueIndex(int index) {
        if (mEntryValues != null) {
            setValue(mEntryValues[index].toString());
        }
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Returns null when the value is not among mEntryValues or no labels are set; the same index
     * is used in both arrays.
     */
    public CharSequence getEntry() {
        int index = getValueIndex();
        return index >= 0 && entries != null ? entries[index] : null;
    }

    /**
     * Searches from the end, so with duplicate values the last one wins: values {"a","b","a"} and
     * "a" give 2.
     */
    public int findIndexOfValue(String value) {
        if (value != null && mEntryValues != null) {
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

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The list can only be built with both arrays present, so the dialog fails at once without
        // them.
        if (entries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // Starts at the current value's position, so closing the dialog without a click reports
        // that same value.
        mClickedDialogEntryIndex = getValueIndex();

        // Each opening starts with the full, unfiltered list.
        filteredEntries = new ArrayList<>(0);
        for (CharSequence c : entries) filteredEntries.add(c);

        LayoutInflater inflate = LayoutInflater.from(getContext());
        View view = inflate.inflate(R.layout.kswr_search_list_dialog, null);
        builder.setView(view);

        final ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(new SearchListAdapter(getContext(), filteredEntries));

        final EditText editTextSearch = (EditText) view.findViewById(R.id.edittext_list_dialog);
        // Stops the search field from taking focus when the dialog opens; the first touch makes it
        // focusable, and returning false lets that touch still reach the field.
        editTextSearch.setFocusable(false);
        editTextSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editTextSearch.setFocusable(true);
                editTextSearch.setFocusableInTouchMode(true);
                return false;
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by case-insensitive substring in the default locale, and an empty query
                // keeps every label; the adapter sees the new list because it reads the field
                // rather than the list it was built with.
                filteredEntries = new ArrayList<CharSequence>(0);
                for (CharSequence c : entries) {
                    boolean contains = c.toString().toLowerCase().contains(editTextSearch.getText().toString().toLowerCase());
                    if (contains == true) {
                        filteredEntries.add(c);
                    }
                }
                ((SearchListAdapter) listView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Removes the OK button, so a value is chosen only by tapping a row.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore the persisted string is read, falling back to the current mValue.
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference already has its value in storage, so only the base state is
        // returned.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.value = getValue();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required; any other state goes to the base class unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    private static class SavedState extends BaseSavedState {
        String value;

        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        /**
         * Writes the base state before the value, the same order the Parcel constructor reads them
         * back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Reads filteredEntries from the enclosing preference instead of the list passed to super, so
     * every reassignment by the filter is picked up after notifyDataSetChanged.
     */
    public class SearchListAdapter extends ArrayAdapter<CharSequence> {

        public SearchListAdapter(Context context, ArrayList<CharSequence> filteredEntries) {
            super(context, 0, filteredEntries);
        }

        @Override
        public int getCount() {
            return filteredEntries.size();
        }

        @Nullable
        @Override
        public CharSequence getItem(int position) {
            return filteredEntries.get(position);
        }

        /**
         * Builds a new row on every call and ignores convertView.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            final RadioButton radio = new RadioButton(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.App_List_Item_Margin_Top);
            radio.setLayoutParams(layoutParams);

            radio.setText(filteredEntries.get(position));
            radio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks a positive result before dismissing, so the dismissal leads to
                    // onDialogClosed(true) with this filtered position.
                    mClickedDialogEntryIndex = position;
                    KSWRSearchListPreference.this.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    getDialog().dismiss();

                }
            });
            linearLayout.addView(radio);
            return linearLayout;
        }
    }

}
