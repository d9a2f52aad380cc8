/*
 * Provides a form row that shows a title, subtitle, current value and units, and opens a dialog to
 * pick one item from a list. Tapping the row calls openDialog, which rebuilds the dialog from
 * childItems each time, so initializeItemSelectorDialog must run before that. The dialog has a
 * filter field and a radio list. The adapter and the view share checkedItem, so checking a radio
 * updates the field the OK button reads. OK shows the checked item's title, stores its id in
 * selectedValueId and reports that id to the SelectorCallback. Change tracking compares
 * selectedValueId with initValueId, and commitChanges moves that baseline forward.
 */
package kswr.libs.forms.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kswr.libs.views.R;

public class KSWRSelectorView extends LinearLayout implements AdapterView.OnItemClickListener, KSWRFormInputView {

    private TextView textViewTitle;
    private TextView textViewSubtitle;
    private TextView elCurrentValue;
    private TextView unitsView;
    private AlertDialog.Builder elDialog;
    private View elDialogView;
    private EditText elDialogItemsFilter;
    private ListView elDialogList;
    private ItemsAdapter adapter;
    private DialogItemsFilterTextWatcher elDialogItemsFilterTextWatcher;
    /**
     * Reused and refilled by the filter watcher, and handed to the adapter as its item list.
     */
    private List<PropertiesInputSelectItem> filteredData; // used to filter data list used for PopupList.
    /**
     * Kept across dialog openings, so a later opening with no selection id reuses it.
     */
    private PropertiesInputSelectItem checkedItem;
    private List<PropertiesInputSelectItem> childItems;
    private SelectorCallback selectorCallback;
    private String selectedValueId;
    /**
     * Baseline for isSomethingChanged; set only when keepOldValues is true or by commitChanges.
     */
    private String initValueId;
    private boolean filled;
    private String textOk = "";
    private String textCancel = "";

    public KSWRSelectorView(Context context) {
        super(context);
        initialize(context, null);
    }

    public KSWRSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public KSWRSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    /**
     * selectorText is set before any items are known, so setValue can only show that text and
     * cannot resolve an id for it.
     */
    private void initialize(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswr_selector_view, this, true);
        initViews();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KSWRSelectorView);
            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorTitle)) {
                String title = ta.getString(R.styleable.KSWRSelectorView_selectorTitle);
                setTitle(title);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorSubtitle)) {
                String subtitle = ta.getString(R.styleable.KSWRSelectorView_selectorSubtitle);
                setSubtitle(subtitle);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorText)) {
                String textValue = ta.getString(R.styleable.KSWRSelectorView_selectorText);
                elCurrentValue.setText(textValue);
                setValue(textValue);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_selectorUnits)) {
                String units = ta.getString(R.styleable.KSWRSelectorView_selectorUnits);
                unitsView.setText(units);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_textOk)) {
                textOk = ta.getString(R.styleable.KSWRSelectorView_textOk);
            }

            if (ta.hasValue(R.styleable.KSWRSelectorView_textCancel)) {
                textCancel = ta.getString(R.styleable.KSWRSelectorView_textCancel);
            }
            ta.recycle();
        }
    }

    private void initViews() {
        this.textViewTitle = (TextView) findViewById(R.id.selector_text_title);
        this.textViewSubtitle = (TextView) findViewById(R.id.selector_text_subtitle);
        this.elCurrentValue = (TextView) findViewById(R.id.selector_view_text);
        this.unitsView = (TextView) findViewById(R.id.selector_view_units);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
    }

    public void openDialog() {
        this.buildAndInitElDialog();
        this.getElementDialog().show();
    }

    /**
     * The row is enabled only when there is at least one item; with keepOldValues false the change
     * baseline stays as it was.
     */
    public void initializeItemSelectorDialog(List<PropertiesInputSelectItem> childItems, String selectedValueId, SelectorCallback selectorCallback, boolean keepOldValues) {
        this.childItems = childItems;
        if (keepOldValues) {
            this.initValueId = selectedValueId;
        }
        this.selectedValueId = selectedValueId;
        this.selectorCallback = selectorCallback;

        if (childItems != null && childItems.size() != 0) {
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }
    }

    /**
     * Drops the previous dialog's views, adapter and watcher before building a fresh builder, so a
     * listener is never attached twice.
     */
    public void buildAndInitElDialog() {

        destroyDialog();
        elDialog = new AlertDialog.Builder(getContext())
                .setPositiveButton(textOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (adapter == null) {
                            return;
                        }
                        PropertiesInputSelectItem newItem = adapter.getCheckedItem();
                        // Set the new value:
                        setValue(newItem.title);
                        // Assigns the id directly because setValue resolves by id or title and
                        // could match a different item that comes earlier.
                        selectedValueId = newItem.id;
                        // Reports this view's id together with the new item id.
                        selectorCallback.selectorOnValueChange(getId(), newItem.id);
                    }
                })
                .setNegativeButton(textCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        elDialogView = inflateDialog();
        elDialog.setView(elDialogView);
        populateDialogData(childItems, selectedValueId);
    }

    /**
     * Fills the dialog list with the given items and checks the one whose id or
     * title equals specificSelection. If no item matches, the previously checked
     * item is kept, or the first item is checked.
     *
     * @param childItems        items to show in the dialog list.
     * @param specificSelection id or title of the item that will be checked.
     */
    private void populateDialogData(List<PropertiesInputSelectItem> childItems, String specificSelection) {
        // Does nothing until inflateDialog has set the dialog views, or when there are no items.
        if (elDialogList != null && elDialogItemsFilter != null) {
            if (childItems != null && childItems.size() != 0) {

                if (specificSelection != null) {
                    // A non-null selection that matches nothing sets checkedItem to null, so the
                    // first item gets checked; only a null selection keeps the earlier checked
                    // item.
                    this.checkedItem = findItem(specificSelection);
                }

                if (this.checkedItem == null) {
                    this.checkedItem = this.childItems.get(0);
                }

                this.adapter = new ItemsAdapter(childItems);
                this.adapter.setCheckedItem(this.checkedItem);
                this.elDialogList.setAdapter(this.adapter);
                this.elDialogList.setOnItemClickListener(this);
                this.elDialogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                int position = findItemPosition(childItems, this.checkedItem.id);
                // Scrolls the list to the checked item's position.
                this.elDialogList.setSelection(position);

                this.filteredData = new ArrayList<>();

                // Removes any earlier watcher first, so only one filter runs on the field.
                if (elDialogItemsFilterTextWatcher != null)
                    elDialogItemsFilter.removeTextChangedListener(elDialogItemsFilterTextWatcher);

                elDialogItemsFilterTextWatcher = new DialogItemsFilterTextWatcher();
                elDialogItemsFilter.addTextChangedListener(elDialogItemsFilterTextWatcher);
            }
        }
    }

    private int findItemPosition(List<PropertiesInputSelectItem> childItems, String selectedValueId) {
        return childItems.indexOf(findItem(selectedValueId));
    }

    /**
     * Returns the first item in list order whose id or title equals the value: with items (1,"A")
     * and (2,"1"), "1" returns the first. Returns null for no match or no items.
     */
    private PropertiesInputSelectItem findItem(String value) {
        if (this.childItems != null) {
            for (int i = 0; i < this.childItems.size(); i++) {
                // if value is the id, or value is a title for this id.
                if (this.childItems.get(i).id.equals(value) ||
                        this.childItems.get(i).title.equals(value)) {
                    return this.childItems.get(i);
                }
            }
        }

        return null;
    }

    public AlertDialog.Builder getElementDialog() {
        return elDialog;
    }

    private View inflateDialog() {
        View view_to_inflate = LayoutInflater.from(getContext()).inflate(R.layout.selector_popup_view, null, false);
        this.elDialogItemsFilter = (EditText) view_to_inflate.findViewById(R.id.selector_popup_text);
        this.elDialogList = (ListView) view_to_inflate.findViewById(R.id.selector_popup_list);
        return view_to_inflate;
    }

    public String getTitle() {
        return this.textViewTitle.getText().toString();
    }

    /**
     * An empty title hides the TextView so it takes no space; setSubtitle works the same way.
     */
    public void setTitle(String title) {
        this.textViewTitle.setText(title);
        if (title.isEmpty()) {
            this.textViewTitle.setVisibility(View.GONE);
        } else {
            this.textViewTitle.setVisibility(View.VISIBLE);
        }
    }

    public String getSubtitle() {
        return this.textViewSubtitle.getText().toString();
    }

    public void setSubtitle(String subtitle) {
        this.textViewSubtitle.setText(subtitle);
        if (subtitle.isEmpty()) {
            this.textViewSubtitle.setVisibility(View.GONE);
        } else {
            this.textViewSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always shows the text; selectedValueId changes only when an item's id or title matches it.
     */
    public void setValue(String s) {
        PropertiesInputSelectItem item = findItem(s);
        if (item != null) {
            this.selectedValueId = item.id;
        }

        elCurrentValue.setText(s);
    }

    /**
     * The index counts rows in the adapter, which after filtering holds only the filtered items; a
     * null index or one past the end clears both the id and the text.
     */
    public void setValue(Integer i) {
        if (i == null || i >= adapter.getCount()) {
            this.selectedValueId = null;
            elCurrentValue.setText(null);
        } else {
            PropertiesInputSelectItem item = (PropertiesInputSelectItem) adapter.getItem(i);
            this.selectedValueId = item.id;
            elCurrentValue.setText(item.title);
        }
    }

    public PropertiesInputSelectItem getSelectedItem() {
        return findItem(this.selectedValueId);
    }

    /**
     * Detaches the watcher while the old filter field is still referenced, then clears every
     * dialog reference.
     */
    private void destroyDialog() {
        adapter = null;
        if (elDialogItemsFilterTextWatcher != null)
            this.elDialogItemsFilter.removeTextChangedListener(this.elDialogItemsFilterTextWatcher);
        elDialogItemsFilterTextWatcher = null;
        elDialogItemsFilter = null;
        elDialogList = null;
        elDialog = null;
        elDialogView = null;
    }

    /**
     * A tap on the row, not just on its radio, also checks the item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PropertiesInputSelectItem newChecked = (PropertiesInputSelectItem) adapter.getItem(position);
        this.adapter.setCheckedItem(newChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dims the row to 40% alpha and stops clicks while disabled.
        if (enabled) {
            this.setClickable(true);
            this.setAlpha(1.0f);
        } else {
            this.setClickable(false);
            this.setAlpha(0.4f);
        }
        super.setEnabled(enabled);
    }

    public void setFilled() {
        filled = true;
    }

    public boolean isFilled() {
        return filled;
    }

    /**
     * A null selection never counts as a change: with baseline "3", selecting "5" gives true, and
     * after commitChanges it gives false.
     */
    @Override
    public boolean isSomethingChanged() {
        return selectedValueId != null && !selectedValueId.equals(initValueId);
    }

    @Override
    public String getChangedValue() {
        return findItem(selectedValueId).title;
    }

    @Override
    public void commitChanges() {
        initValueId = selectedValueId;
    }

    public String getTextOk() {
        return this.textOk;
    }

    public void setTextOk(String textOk) {
        this.textOk = textOk;
    }

    public String getTextCancel() {
        return this.textCancel;
    }

    public void setTextCancel(String textCancel) {
        this.textCancel = textCancel;
    }

    public interface SelectorCallback {
        void selectorOnValueChange(int selectorId, String newValueId);
    }

    public static class PropertiesInputSelectItem implements Serializable {
        public String id;
        public String title;

        public PropertiesInputSelectItem(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * Draws the dialog rows and stores the checked state in the enclosing view's checkedItem
     * instead of in its own field.
     */
    private class ItemsAdapter extends BaseAdapter {

        List<PropertiesInputSelectItem> mItems;

        ItemsAdapter(List<PropertiesInputSelectItem> items) {
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        void updateData(List<PropertiesInputSelectItem> data) {
            this.mItems = data;
            notifyDataSetChanged();
        }

        /**
         * Refreshes every row, so the newly checked radio is on and all others are redrawn off.
         */
        void setCheckedItem(PropertiesInputSelectItem checkedItem) {
            KSWRSelectorView.this.checkedItem = checkedItem;
            this.notifyDataSetChanged();
        }

        @SuppressWarnings("ConstantConditions")  // checkedItem could be null which is intended
        PropertiesInputSelectItem getCheckedItem() {
            return KSWRSelectorView.this.checkedItem;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Inflates a row only when no recycled view is given, and caches its children in a
            // ViewHolder tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.selector_item_view, null);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.check = (RadioButton) view.findViewById(R.id.check);
                view.setTag(viewHolder);

            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final KSWRSelectorView.PropertiesInputSelectItem item = (KSWRSelectorView.PropertiesInputSelectItem) getItem(position);
            viewHolder.title.setText(item.title);

            // Clears the old listener first, so setting the checked state on a recycled row does
            // not check that row's previous item.
            viewHolder.check.setOnCheckedChangeListener(null);
            // With no checked item the radio keeps whatever state the recycled view had.
            if (checkedItem != null) {
                viewHolder.check.setChecked(checkedItem.id.equals(item.id));
            }
            viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setCheckedItem(item);
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            TextView title;
            RadioButton check;
        }
    }

    private class DialogItemsFilterTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Filters the full childItems list each time, so deleting text brings items back, and
         * refills the same filteredData list before passing it to the adapter.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int length = elDialogItemsFilter.getText().length();
            // Check each element
            filteredData.clear();
            for (int i = 0; i < childItems.size(); i++) {
                // Compares the raw, untrimmed text length with the title length: typing "ab " (3
                // chars) skips the title "ab", even though the trimmed text "ab" would match it.
                if (length <= childItems.get(i).title.length()) {
                    if (childItems.get(i).title.toLowerCase().contains(elDialogItemsFilter.getText().toString().toLowerCase().trim())) {
                        filteredData.add(childItems.get(i));
                    }
                }
            }
            adapter.updateData(filteredData);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
