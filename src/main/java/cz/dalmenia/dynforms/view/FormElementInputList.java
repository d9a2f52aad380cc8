/*
 * Shows a list built from the item's properties and reports the checked ids as one comma-joined
 * string. A click checks exactly one entry, while setValue can check several. updateItem hands the
 * items and the configured selected id to setData. setData builds an ItemsListAdapter, wires click
 * handling and sizes the list to its rows after the next layout. The adapter's mCheckedItems map
 * is the selection that getValue reads, and getValue overwrites mSelectedItems from it. When
 * submit on selection is enabled and the base fragment implements OnSubmitRequestListener, a click
 * also asks that fragment to submit.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cz.dalmenia.dynforms.FormUtils;
import cz.dalmenia.dynforms.OnSubmitRequestListener;
import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesList;
import cz.dalmenia.dynforms.model.PropertiesListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormElementInputList extends FormElementInput {
    /**
     * Set only by updateItem; isSubmitOnSelectionEnabled reads submit_on_selection from it.
     */
    protected PropertiesList mPropertiesInputList;
    private ListView mElList;
    private List<PropertiesListItem> mData;
    /**
     * Ids set by setValue or read back by getValue; may hold ids that are not in mData.
     */
    private List<String> mSelectedItems;
    /**
     * Replaced on each setData call; setValue and getValue work through whichever adapter is
     * current.
     */
    private ItemsListAdapter mAdapter;

    public FormElementInputList(Context context) {
        super(context);
    }

    public FormElementInputList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInputList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this element itself; the ListView with id list is found later by
        // getElementList.
        View view = inflater.inflate(R.layout.kswrforms_listview, this, true);

        alertlayout = (LinearLayout) view.findViewById(R.id.alert_layout);
        alertText = (TextView) view.findViewById(R.id.alert_text);
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesList;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) throw new FormElementException("Item is not valid for this kind of form element");

        mItem = item;
        mPropertiesInputList = (PropertiesList) item.properties;

        // value is a single id, so at most one entry starts checked.
        setData(mPropertiesInputList.items, mPropertiesInputList.value);
    }

    @Override
    public void updateItem(EventInteractionItem event) {
        if (event == null) return;
        setVisible(event.visible);
        // Without properties only visibility is applied; the required flag is not taken from the
        // event here.
        if (event.properties == null) return;
        setHint(event.properties.hint);
        setLabel(event.properties.label);
        processValidationAfterDisplayElement();
    }

    private void updateSelectedItems(List<PropertiesListItem> data) {
        // With nothing selected there is nothing to filter. Otherwise only ids of data items are
        // kept, in data order: a selection of [b, x] over items a, b, c becomes [b].
        if (mSelectedItems == null || mSelectedItems.size() < 1) return;
        List<String> selected = new ArrayList<>();
        for (PropertiesListItem item : data) {
            if (itemIsSelected(item)) selected.add(item.id);
        }
        // The old list is emptied before being replaced, and setValue keeps callers' lists by
        // reference, so a list a caller passed in is emptied too.
        mSelectedItems.clear();
        mSelectedItems = null;
        mSelectedItems = selected;
    }

    public boolean itemIsSelected(PropertiesListItem item) {
        if (item == null || item.id == null) return false;
        // Reads mSelectedItems, not the adapter's checks, so it can lag behind clicks until
        // getValue refreshes the list.
        if (mSelectedItems == null || mSelectedItems.size() <= 0) return false;
        if (!mSelectedItems.contains(item.id)) return false;
        return true;
    }

    public ListView getElementList() {
        if (mElList == null)
            mElList = (ListView) findViewById(R.id.list);
        return mElList;
    }

    public boolean isSubmitOnSelectionEnabled() {
        // Returns false until a valid item is held.
        if (!hasValidItem()) return false;
        return mPropertiesInputList.submit_on_selection;
    }

    public <T extends FormElementInput> T setData(List<PropertiesListItem> data, String selected) {
        // Does nothing when data is null or the layout has no list view.
        if (data != null && getElementList() != null) {
            mData = data;
            // The adapter's checks start from the selected id alone, independent of
            // mSelectedItems.
            mAdapter = new ItemsListAdapter(context, 0, mData, selected);
            // Runs after mData is replaced, so it filters against the new items.
            updateSelectedItems(mData);
            getElementList().setAdapter(mAdapter);

            // Both listeners ignore clicks while the element is disabled and leave one entry
            // checked; only this one then asks the base fragment to submit, checking the
            // fragment's type again at click time.
            if (isSubmitOnSelectionEnabled() && getBaseFragment() != null && getBaseFragment() instanceof OnSubmitRequestListener) {
                getElementList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!isEnabled()) return;
                        if (mAdapter != null) {
                            mAdapter.setCheckedItems(position);
                        }
                        if (getBaseFragment() != null && getBaseFragment() instanceof OnSubmitRequestListener) {
                            ((OnSubmitRequestListener) getBaseFragment()).onSubmitRequest();
                        }
                    }
                });
            } else {
                getElementList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!isEnabled()) return;
                        if (mAdapter != null) {
                            mAdapter.setCheckedItems(position);
                        }
                    }
                });
            }
            // Height is set from the rows once, on the first layout after this call, and the
            // listener then removes itself; each setData call adds a new one.
            getElementList().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    FormUtils.setListViewHeightBasedOnChildren(getElementList());
                    getElementList().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return (T) this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends FormElementInput> T setValue(Object value) {
        if(value == null) return (T) this;
        // A string such as "a,b" is split on commas and passes through the String[] and List
        // overloads, ending as the ids [a, b].
        if(value instanceof String) return (T) setValue(TextUtils.split((String) value, ","));
        if(value instanceof String[]) return (T) setValue((String[]) value);
        if(value instanceof ArrayList) {
            ArrayList valueData = (ArrayList) value;
            // An empty list is passed on to the List overload, which clears every check.
            if(valueData.size() < 1) return (T) setValue(new ArrayList());
            List<String> values = new ArrayList<>();
            Object first = valueData.get(0);
            // The first element decides the branch. Plain values become strings, with values
            // Utils.isNullOrEmpty rejects dropped. List items contribute their ids, skipping
            // entries without an id or of another type.
            if(!(first instanceof PropertiesListItem)) {
                for(int i = 0; i < valueData.size(); i++) {
                    String item = String.valueOf(valueData.get(i));
                    if(Utils.isNullOrEmpty(item)) continue;
                    values.add(item);
                }
            } else if(first instanceof PropertiesListItem) {
                for(int i = 0; i < valueData.size(); i++) {
                    Object itemObject = valueData.get(i);
                    if(itemObject instanceof PropertiesListItem) {
                        PropertiesListItem item = (PropertiesListItem) itemObject;
                        if(item == null || item.id == null) continue;
                        values.add(item.id);
                    }
                }
            }
            return (T) setValue(values);
        }
        // Any other type, such as a LinkedList, leaves the selection unchanged.
        return (T) this;
    }
    
    public <T extends FormElementInput> T setValue(String[] value) {
        if(value != null) return setValue(new ArrayList<String>(Arrays.asList(value)));
        return (T) this;
    }

    public <T extends FormElementInput> T setValue(List<String> value) {
        if (value != null) {
            // The list is kept by reference, not copied.
            mSelectedItems = value;
            if (mAdapter != null) {
                // Checks are replaced by exactly these ids, so several entries can show as
                // checked, and ids absent from the data are still reported by getValue.
                mAdapter.mCheckedItems.clear();
                for (String id : value) mAdapter.mCheckedItems.put(id, true);
                mAdapter.notifyDataSetChanged();
            }
        }
        return (T) this;
    }

    @Override
    public Object getValue() {
        // Refreshes mSelectedItems from the adapter's checks; with nothing checked the result is
        // an empty string, not null.
        mSelectedItems = mAdapter.getCheckedValues();
        if (mSelectedItems != null)
            return TextUtils.join(",", mSelectedItems);
        return null;
    }

    @Override
    public boolean isValid() {
        // getValue returns a string, so validation goes through the String branch below.
        return isValid(getValue());
    }

    /**
     * Counts only: "a,b" passes against three items, and an empty string (nothing selected) fails.
     * The ids are not matched against mData.
     */
    @Override
    public boolean isValid(Object value) {
        if (!hasValidItem()) return false;
        if (!validationRequired()) return true;
        if (value == null) return false;
        if (value instanceof String)
            return TextUtils.split((String) value, ",") != null && TextUtils.split((String) value, ",").length > 0 && TextUtils.split((String) value, ",").length <= mData.size();
        if (value instanceof String[])
            return (String[]) value != null && ((String[]) value).length <= mData.size();
        if (value instanceof ArrayList)
            return ((ArrayList) value).size() <= mData.size();
        return false;
    }

    @Override
    public View getElementValue() {
        return null;
    }

    private class ItemsListAdapter extends ArrayAdapter<PropertiesListItem> {

        /**
         * Maps an item id to true for checked entries; only true values count as checked.
         */
        Map<String, Boolean> mCheckedItems;
        LayoutInflater inflater;

        public ItemsListAdapter(Context context, int resource, List<PropertiesListItem> data, String selected) {
            super(context, resource, data);

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCheckedItems = new HashMap<String, Boolean>();

            // A null selected id leaves every entry unchecked.
            if (selected != null)
                mCheckedItems.put(selected, true);
        }

        public void setCheckedItems(int position) {
            // Clearing first makes a click a single choice. With submit on selection the rows are
            // not redrawn, so the check mark is not refreshed before the submit request.
            mCheckedItems.clear();
            mCheckedItems.put(getItem(position).id, true);
            if (!isSubmitOnSelectionEnabled())
                notifyDataSetChanged();
        }

        public List<String> getCheckedValues() {
            List<String> checkedItems = new ArrayList<String>();
            // Ids come out in HashMap iteration order, not in list order.
            for (Map.Entry<String, Boolean> pairs : mCheckedItems.entrySet()) {
                if (pairs.getValue()) {
                    checkedItems.add(pairs.getKey());
                }
            }
            return checkedItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // A new row is inflated on every call; convertView is not reused.
            v = inflater.inflate(R.layout.kswrforms_listview_item, null);

            ImageView check = (ImageView) v.findViewById(R.id.item_checked);
            ImageView icon = (ImageView) v.findViewById(R.id.icon);

            PropertiesListItem item = getItem(position);
            v.setTag(item);

            TextView title = (TextView) v.findViewById(R.id.title);
            TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
            View shadow = v.findViewById(R.id.horizontal_shadow);

            // containsKey guards against unboxing a null for ids that were never checked.
            if (mCheckedItems.containsKey(item.id) && mCheckedItems.get(item.id)) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }

            if (title != null) title.setText(item.title);
            if (subtitle != null) subtitle.setText(item.subtitle);

            if (!TextUtils.isEmpty(item.icon)) {
                icon.setVisibility(View.VISIBLE);
                // The icon string is parsed as a URI and handed to the image view.
                icon.setImageURI(Uri.parse(item.icon));
            } else {
                icon.setVisibility(View.GONE);
            }

            // The shadow shows only under the last row.
            if (position + 1 == getCount()) shadow.setVisibility(View.VISIBLE);
            else shadow.setVisibility(View.GONE);

            return v;
        }
    }
}
