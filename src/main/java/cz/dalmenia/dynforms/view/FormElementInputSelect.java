/*
 * Shows a form item's options as a text field that opens a single-choice dialog with an optional
 * text filter. updateItem(Item) stores the select properties and builds the dialog views. setData
 * then finds the option whose id matches the initial value and shows its title. Each click on the
 * select_layout view rebuilds the dialog through openDialog and buildAndInitElDialog, and
 * populateDialogData puts a fresh ItemsAdapter on its list and moves the filter watcher onto the
 * new filter field. Taps in the dialog record a checked option in the adapter, and OK hands it to
 * setValue, which sets mSelectedItem, the value getValue returns.
 */
package cz.dalmenia.dynforms.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputSelect;
import cz.dalmenia.dynforms.model.PropertiesInputSelectItem;

import java.util.ArrayList;
import java.util.List;

public class FormElementInputSelect extends FormElementInput
        implements AdapterView.OnItemClickListener {
    /**
     * Text color given to the current-value view once an option is chosen.
     */
    private final static int COLOR_VALUE = Color.parseColor("#000000");

    /** Properties object */
    protected PropertiesInputSelect mPropertiesInputSelect;

    /**
     * Found lazily by getElementCurrentValue.
     */
    private TextView mElCurrentValue;

    /** Uncached child items list from current properties */
    private List<PropertiesInputSelectItem> mChildItems;

    /** Selected item (if any) */
    private PropertiesInputSelectItem mSelectedItem;

    private View mElDialogView;
    private EditText mElDialogItemsFilter;
    private ListView mElDialogList;
    /**
     * Builder for the dialog. buildAndInitElDialog rebuilds it on every open, and its button
     * handlers set it back to null.
     */
    private AlertDialog.Builder mElDialog;
    /**
     * Created by buildAndInitElDialog and shown by openDialog.
     */
    private AlertDialog dialog;


    /** Currently displayed items adapter */
    private ItemsAdapter mAdapter;

    // ranged data to assemble after filtering
    private List<PropertiesInputSelectItem> mFilteredData;

    public FormElementInputSelect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FormElementInputSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInputSelect(Context context) {
        super(context);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.kswrforms_select, this, true);

        this.alertlayout = (LinearLayout)view.findViewById(R.id.alert_layout);
        this.alertText = (TextView) view.findViewById(R.id.alert_text);

        this.mBackgroundViewGroup = (ViewGroup) view.findViewById(R.id.bg_layout);
        // The second lookup replaces the first, so the click handler and setValue's null check
        // both use the select_layout view.
        this.mBackgroundViewGroup = (ViewGroup) view.findViewById(R.id.select_layout);

        if (mBackgroundViewGroup != null) {
            // Every click builds a new dialog rather than reusing the one built in updateItem.
            mBackgroundViewGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialog();
                }
            });
        }
    }

    /**
     * Check if passed item is valid for this form element
     */
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesInputSelect;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if(!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        mItem = item;
        // mPropertiesInputSelect must be set first, because inflateDialog reads show_filter from
        // it.
        mPropertiesInputSelect = ((PropertiesInputSelect) item.properties);
        mChildItems = mPropertiesInputSelect.items;

        initializeItemSelectorDialog(mPropertiesInputSelect);
        // setData calls populateDialogData again, so the adapter created inside
        // initializeItemSelectorDialog is replaced at once.
        setData(
                mPropertiesInputSelect.items,
                mPropertiesInputSelect.value
        );
    }

    @Override
    public void updateItem(EventInteractionItem item) {
        if(item == null) return;

        setVisible(item.visible);

        if(item.properties == null) return;
        setLabel(item.properties.label);
        setPlaceholder(item.properties.placeholder);
        // setValue(Object) acts only on PropertiesInputSelectItem values. Any other value leaves
        // the shown selection unchanged.
        setValue(item.properties.value);
        setIsRequired(item.properties.required);
        processValidationAfterDisplayElement();
    }

    @Override
    public View getElementValue() {
        return getElementCurrentValue();
    }


    /**
     * Initialize and assemble dialog data based on items existence
     *
     * @param properties select properties
     */
    private void initializeItemSelectorDialog(PropertiesInputSelect properties) {
        // destroy old dialog reference
        destroyDialog();

        if(properties == null) return;

        // store items
        mChildItems = properties.items;

        // initialize dialog content
        mElDialog = new AlertDialog.Builder(
            getContext()
        )
        .setTitle(properties.label)
        .setPositiveButton(LABEL_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If nothing was checked in the dialog, the adapter returns null and setValue
                // keeps the current selection.
                setValue(
                        mAdapter.getCheckedItem()
                );
            }
        })
        .setNegativeButton(LABEL_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mElDialogView = inflateDialog();
        mElDialog.setView(mElDialogView);

        populateDialogData(
                mChildItems
        );
    }

    /**
     * Prepare basic dialog view content
     */
    private View inflateDialog() {
        View alertdialog = LayoutInflater.from(
                getContext()
        )
                .inflate(R.layout.kswrforms_dialog_radio_with_filter, null);

        mElDialogItemsFilter = (EditText) alertdialog.findViewById(R.id.filter_text);
        // The filter is made visible only when show_filter is true. Otherwise it keeps the
        // visibility set in the layout.
        if(mPropertiesInputSelect.show_filter) {
            mElDialogItemsFilter.setVisibility(View.VISIBLE);
        }
        mElDialogList = (ListView) alertdialog.findViewById(R.id.list);

        return alertdialog;
    }

    private void destroyDialog() {
        mAdapter = null;

        // The watcher is removed while mElDialogItemsFilter still refers to the field it was added
        // to.
        if(mElDialogItemsFilterTextWatcher != null) {
            mElDialogItemsFilter.removeTextChangedListener(mElDialogItemsFilterTextWatcher);
        }
        mElDialogItemsFilterTextWatcher = null;

        mElDialogItemsFilter = null;
        mElDialogList = null;
        mElDialog = null;
        mElDialogView = null;
    }

    /**
     * Assemble dialog values list
     *
     * @param values items to display
     */
    private void populateDialogData(List<PropertiesInputSelectItem> values) {
        // Does nothing until inflateDialog has found the list and filter views.
        if(mElDialogList == null || mElDialogItemsFilter == null) return;

        // The context must be an Activity, or this cast fails. A new adapter starts with no
        // checked item, so its rows fall back to mSelectedItem.
        mAdapter = new ItemsAdapter(
                (Activity) getContext(),
                values
        );

        mElDialogList.setAdapter(mAdapter);
        mElDialogList.setOnItemClickListener(this);
        mElDialogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Fresh list that the filter watcher refills on each text change.
        mFilteredData = new ArrayList<PropertiesInputSelectItem>();

        // Only one watcher instance is held. It is removed from the current filter field before a
        // new one is added, so typing never runs two filters on one field.
        if(mElDialogItemsFilterTextWatcher != null) {
            mElDialogItemsFilter.removeTextChangedListener(mElDialogItemsFilterTextWatcher);
        }

        mElDialogItemsFilterTextWatcher = new DialogItemsFilterTextWatcher();
        mElDialogItemsFilter.addTextChangedListener(mElDialogItemsFilterTextWatcher);
    }

    private class DialogItemsFilterTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An item is kept when the typed length, untrimmed, is at most the title length and
            // the lowercased title contains the trimmed lowercased text. For example, "KIT"
            // against "Kitchen" gives 3 ≤ 7 and "kitchen" contains "kit", so it is kept. Empty
            // text keeps every item, because every string contains "".
            int textlength = mElDialogItemsFilter.getText().length();
            // The list is cleared and refilled in place, and the adapter receives this same list
            // object each time.
            mFilteredData.clear();

            for (int i = 0; i < mChildItems.size(); i++) {
                if (
                        textlength <= mChildItems.get(i).title.length()
                        && mChildItems.get(i).title.toLowerCase().contains(
                                mElDialogItemsFilter.getText().toString().toLowerCase().trim()
                        )
                ) {
                    mFilteredData.add(
                            mChildItems.get(i)
                    );
                }
            }

            // After this the list positions follow the filtered items, which is why onItemClick
            // reads from the adapter and not from mChildItems.
            mAdapter.updateData(mFilteredData);
        }
    }

    private DialogItemsFilterTextWatcher mElDialogItemsFilterTextWatcher;

    /**
     * @return AlertDialog.Builder
     */
    public AlertDialog.Builder getElementDialog() {
        return mElDialog;
    }

    public void buildAndInitElDialog() {
        // Rebuilt on each open, so the title follows the current properties' label.
        mElDialog = new AlertDialog.Builder(
                getContext()
        )
                .setTitle(mPropertiesInputSelect.label)
                .setPositiveButton(LABEL_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The fragment is notified before the value is applied. Then the checked
                        // item, or null if none, goes to setValue.
                        getBaseFragment().valueChanged();
                        getBaseFragment().deleteSaveButtonsShow();
                        PropertiesInputSelectItem selectedItem = mAdapter.getCheckedItem();
                        setValue(selectedItem);

                        mElDialog = null;
                    }
                })
                .setNegativeButton(LABEL_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mElDialog = null;
                    }
                });
        // inflateDialog replaces the filter and list fields with new views, so populateDialogData
        // below binds the adapter and watcher to the views this dialog actually shows.
        mElDialog.setView(inflateDialog());

        dialog = mElDialog.create();

        populateDialogData(mChildItems);
    }

    public void openDialog() {
        // A disabled element never opens the dialog.
        if(!isEnabled()) return;

        buildAndInitElDialog();

        // AlertDialog creates its buttons only once it is shown, so the colors are set after
        // show().
        dialog.show();

        if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.App_Accent2));
        }
        // No neutral button is configured, so this check skips it.
        if (dialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getContext().getResources().getColor(R.color.App_Accent2));
        }
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.App_Accent2));
        }

    }

    /**
     * Text view to display currently selected item
     *
     * @return TextView
     */
    public TextView getElementCurrentValue() {
        // The lookup runs until the view is found and is then reused.
        if (mElCurrentValue == null) {
            mElCurrentValue = (TextView) findViewById(R.id.current_value);
        }
        return mElCurrentValue;
    }

    /**
     * Assemble data for select input form element
     *
     * @param items items to offer
     * @param selectedItemKey id of the selected item
     */
    public <T extends FormElement> T setData(List<PropertiesInputSelectItem> items, String selectedItemKey) {
        // items must not be null, because the loop below iterates it. The first option whose id
        // matches wins.
        mChildItems = items;
        // find selected from value matching key, and load it into current_value (TextView)
        PropertiesInputSelectItem selectedItem = null;
        for (PropertiesInputSelectItem item : items) {
            if(item.id.equals(selectedItemKey)) {
                selectedItem = item;
                break;
            }
        }

        populateDialogData(mChildItems);

        // With no match, the shown title and mSelectedItem keep their previous values.
        if(selectedItem != null) {
            setValue(selectedItem);
        }

        return (T) this;
    }

    public Object getValue() {
        // Returns null until an option has been committed through setValue.
        if(mSelectedItem == null) return null;
        return mSelectedItem.id;
    }

    public boolean isValid(Object data) {
        if(!hasValidItem()) return false; // form element without any valid item
        if(!validationRequired()) return true; // Validation not required

        // Same rules as in the radio element: a String must equal some option id, and any other
        // value must be in the list or match by its text form.
        if(data == null) return false;
        if(mChildItems == null || mChildItems.size() < 1) return false;

        if(data instanceof String) {
            for (PropertiesInputSelectItem item :
                    mChildItems) {
                if (item.id.equals(data)) return true;
            }
        }
        else {
            if (mChildItems.contains(data)) return true;

            String value = String.valueOf(data);

            if (!Utils.isNullOrEmpty(value)) {
                // The recursive call receives a String, so it ends in the id loop and never
                // recurses again.
                return isValid(value);
            }
        }
        return false;
    }

    public <T extends FormElementInput> T setValue(Object value) {
        if(value == null) return (T) this;

        if(value instanceof PropertiesInputSelectItem) {
            return setValue((PropertiesInputSelectItem)value);
        }

        return (T) this;
    }

    public <T extends FormElementInput> T setValue(PropertiesInputSelectItem item) {
        // Applies only when the select_layout view exists and the item is not null. It shows the
        // title in COLOR_VALUE and commits the option.
        if (mBackgroundViewGroup != null && item != null) {
            getElementCurrentValue().setText(item.title);
            getElementCurrentValue().setTextColor(COLOR_VALUE);
            mSelectedItem = item;
        }

        return (T) this;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
        // position indexes the adapter's current list, which may be filtered.
        PropertiesInputSelectItem item = (PropertiesInputSelectItem) mAdapter.getItem(position);
        mAdapter.setCheckedItem(item);
    }

    public class ItemsAdapter extends BaseAdapter {

        List<PropertiesInputSelectItem> mItems;
        /**
         * Option ticked in the dialog. It stays apart from mSelectedItem until OK passes it to
         * setValue.
         */
        PropertiesInputSelectItem mCheckedItem;

        public ItemsAdapter (Activity activity, List<PropertiesInputSelectItem> items) {
            super();
            mItems = items;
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

        public void updateData(List<PropertiesInputSelectItem> values) {
            // The reference is replaced and not copied, so later changes to the filter list are
            // shown after the next notify.
            mItems = values;
            notifyDataSetChanged();
        }

        public PropertiesInputSelectItem getCheckedItem() {
            return mCheckedItem;
        }

        public void setCheckedItem(PropertiesInputSelectItem item) {
            mCheckedItem = item;
            // Redraws the rows so that only the newly checked option's radio button shows as
            // checked.
            notifyDataSetChanged();
        }

        private class ViewHolder {
            public TextView title;
            public RadioButton check;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            View rowView = convertView;

            // New rows are inflated once and keep their views in a ViewHolder tag, and recycled
            // rows reuse those views.
            if (convertView == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(getContext());
                rowView = inflater.inflate(R.layout.kswrforms_dialog_radio_with_filter_item, null);

                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.check = (RadioButton) rowView.findViewById(R.id.check);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PropertiesInputSelectItem item = (PropertiesInputSelectItem) getItem(position);

            // bind elements here
            holder.title.setText(
                item.title
            );

            // A recycled row still holds a listener bound to its previous item. It is detached so
            // setChecked below does not record the wrong option.
            holder.check.setOnCheckedChangeListener(null);

            // A dialog choice takes precedence, and without one the committed selection is shown
            // as checked.
            if (mCheckedItem != null) { // item checked in dialog
                holder.check.setChecked(
                    mCheckedItem.id.equals(
                        item.id
                    )
                );
            } else if (mSelectedItem != null) {
                holder.check.setChecked(
                    mSelectedItem.id.equals(
                            item.id
                    )
                );
            }

            // Only checking a row records its option, and unchecking is ignored.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        setCheckedItem(item);
                    }
                }
            });
            return rowView;
        }


    }


}
