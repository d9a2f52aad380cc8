/*
 * Shows a form item's options as a radio group and keeps the chosen option in step with the item.
 * updateItem(Item) checks the item type and passes its option list and initial value to setData.
 * setData rebuilds one button for each distinct non-empty id and maps each id to its button. The
 * group's tag holds the selected option's properties; getValue reads it, and setValue and the
 * per-button listener both write it. setValue and setData select buttons while their listeners are
 * detached, so selections made in code do not fire the option's onchange events to the base
 * fragment.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputRadio;
import cz.dalmenia.dynforms.model.PropertiesInputRadioEventOnChange;
import cz.dalmenia.dynforms.model.PropertiesInputRadioItem;

import java.util.HashMap;
import java.util.List;

public class FormElementInputRadio extends FormElementInput {
    /** Properties object */
    protected PropertiesInputRadio mPropertiesInputRadio;

    /** Uncached child items list from current properties */
    private List<PropertiesInputRadioItem> mChildItems;

    /** Element items mapping by id */
    private HashMap<String, RadioButton> mElRadioGroupItems;

    /**
     * Cached by getElementRadioGroup. Its tag carries the PropertiesInputRadioItem of the selected
     * option.
     */
    private RadioGroup mElRadioGroup;

    public FormElementInputRadio(Context context) {
        super(context);
    }

    public FormElementInputRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInputRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot true, so the returned view is this element and the lookups
        // below search its new children.
        View view = inflater.inflate(R.layout.kswrforms_radio_group, this, true);

        this.alertlayout = (LinearLayout)view.findViewById(R.id.alert_layout);
        this.alertText = (TextView) view.findViewById(R.id.alert_text);
    }

    /**
     * Check if passed item is valid for this form element
     */
    public boolean itemIsValid(Item item) {
        // Requiring radio properties here is what lets updateItem cast item.properties without a
        // check.
        return super.itemIsValid(item) && item.properties instanceof PropertiesInputRadio;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        // Throws before any field is written, so an invalid item leaves the previous item, options
        // and buttons in place.
        if(!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        mItem = item;
        mPropertiesInputRadio = ((PropertiesInputRadio) item.properties);
        mChildItems = mPropertiesInputRadio.items;
        setData(
                mPropertiesInputRadio.items,
                mPropertiesInputRadio.value
        );
    }

    @Override
    public void updateItem(EventInteractionItem item) {
        if(item == null) return;

        // Visibility is applied even when the event carries no properties.
        setVisible(item.visible);

        if(item.properties == null) return;
        setLabel(item.properties.label);
        // Goes through setValue(Object), so a String id, an option or a tagged button is accepted
        // and anything else is ignored.
        setValue(item.properties.value);
        setIsRequired(item.properties.required);
        processValidationAfterDisplayElement();
    }

    @Override
    public View getElementValue() {
        return null;
    }

    public RadioGroup getElementRadioGroup() {
        // The lookup runs until the group is found and is then reused. It returns null only if the
        // inflated layout lacks radio_group.
        if(mElRadioGroup == null) {
            mElRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        }

        return mElRadioGroup;
    }

    @Override
    public boolean isValid(Object data) {
        // Order matters: a missing item fails even when validation is off, and validation off
        // accepts any data, including null.
        if(!hasValidItem()) return false; // form element without any valid item
        if(!validationRequired()) return true; // Validation not required

        if(data == null) return false;
        if(mChildItems == null || mChildItems.size() < 1) return false;

        // A String counts as valid only when it equals the id of some option. For example, with
        // option ids "a" and "b", "b" passes and "c" fails.
        if(data instanceof String) {
            for (PropertiesInputRadioItem item :
                    mChildItems) {
                if (item.id.equals(data)) return true;
            }
        }
        else {
            // A non-String passes if the list holds it, otherwise its text form is checked. For
            // example, Integer 3 becomes "3", and the recursive call takes the String branch,
            // which never recurses again.
            if (mChildItems.contains(data)) return true;
            String value = String.valueOf(data);

            if (!Utils.isNullOrEmpty(value)) {
                return isValid(value);
            }
        }

        return false;
    }

    @Override
    public <T extends FormElementInput> T setValue(Object value) {
        if(value == null) return (T) this;

        // Every accepted form is reduced to an option id and handled by setValue(String). A button
        // whose tag is not an option is ignored.
        if(value instanceof String) return setValue((String)value);

        if(value instanceof PropertiesInputRadioItem) {
            return setValue(((PropertiesInputRadioItem)value).id);
        }
        else if(value instanceof RadioButton) {
            RadioButton btn = (RadioButton) value;
            if(btn.getTag() == null) return (T) this;
            if(!(btn.getTag() instanceof PropertiesInputRadioItem)) return (T) this;
            return setValue(((PropertiesInputRadioItem)btn.getTag()).id);
        }

        return (T) this;
    }

    public <T extends FormElementInput> T setValue(String value) {
        if(value == null) return (T) this;
        if (getElementRadioGroup() == null) return (T) this;

        // The id must be one that setData mapped. An unknown id leaves the current selection
        // unchanged.
        if (mElRadioGroupItems == null || mElRadioGroupItems.size() < 1) return (T) this;
        if (!mElRadioGroupItems.containsKey(value)) return (T) this;

        RadioButton selectedItem = mElRadioGroupItems.get(value);

        if (selectedItem == null) return (T) this;
        if (selectedItem.getTag() == null) return (T) this;
        if (!(selectedItem.getTag() instanceof PropertiesInputRadioItem)) return (T) this;

        RadioButton selectedItemPrev = null;
        PropertiesInputRadioItem selectedItemPropsPrev = null;

        // previously selected
        if (getElementRadioGroup().getTag() != null && getElementRadioGroup().getTag() instanceof PropertiesInputRadioItem) {
            selectedItemPropsPrev = (PropertiesInputRadioItem) getElementRadioGroup().getTag();

            if (selectedItemPropsPrev.id != null && mElRadioGroupItems.containsKey(selectedItemPropsPrev.id)) { // unset previously selected item
                selectedItemPrev = mElRadioGroupItems.get(selectedItemPropsPrev.id);
            }
        }

        PropertiesInputRadioItem selectedItemProps = (PropertiesInputRadioItem) selectedItem.getTag();
        // Checking the new button makes the group uncheck the previous one, and both changes would
        // reach OnRadioItemCheckedChangeListener and fire onchange events. Detaching both
        // listeners first keeps a selection made in code silent.
        selectedItem.setOnCheckedChangeListener(null);

        if(selectedItemPrev != null && selectedItemPropsPrev != null) {
            selectedItemPrev.setOnCheckedChangeListener(null);
        }

        selectItem(selectedItem);

        // The listeners are rebuilt with the same option properties, so later user taps behave as
        // before.
        selectedItem.setOnCheckedChangeListener(new OnRadioItemCheckedChangeListener(
                selectedItemProps
        ));

        if(selectedItemPrev != null && selectedItemPropsPrev != null) {
            selectedItemPrev.setOnCheckedChangeListener(new OnRadioItemCheckedChangeListener(
                    selectedItemPropsPrev
            ));
        }

        return (T) this;
    }

    /**
     * Select provided radio button
     */
    private <T extends FormElementInput> T selectItem(RadioButton item) {
        if(item == null || getElementRadioGroup() == null) return (T) this;

        // The tag is set before toggle, so getValue already reports the new option.
        getElementRadioGroup().setTag(item.getTag()); // mark selected item in parent container as tag
        // RadioButton.toggle only checks an unchecked button and never unchecks it, so selecting
        // the current option again leaves it checked.
        item.toggle(); // set visual value in UI

        return (T) this;
    }

    /**
     * Select provided item (PropertiesInputRadioItem)
     */
    private <T extends FormElementInput> T selectItem(PropertiesInputRadioItem item) {
        // Takes the path from id to button, so an option whose id setData never mapped selects
        // nothing.
        if(item != null && item.id != null) return selectItem(item.id);
        return (T) this;
    }

    /**
     * Select provided item by its id
     */
    private <T extends FormElementInput> T selectItem(String id) {
        if (id != null && mElRadioGroupItems != null && mElRadioGroupItems.size() >= 1) {
            if (mElRadioGroupItems.containsKey(id)) {
                return selectItem(mElRadioGroupItems.get(id));
            }
        }
        return (T) this;
    }

    @Override
    public Object getValue() {
        // Returns the selected option's id, or null when nothing is selected.
        if (getElementRadioGroup() == null) return null;
        if (getElementRadioGroup().getTag() == null) return null;
        if (!(getElementRadioGroup().getTag() instanceof PropertiesInputRadioItem)) return null;

        return ((PropertiesInputRadioItem) getElementRadioGroup().getTag()).id;
    }

    public <T extends FormElementInput> T setData(List<PropertiesInputRadioItem> items, String value) {
        mChildItems = items;

        // clear old items
        mElRadioGroupItems = new HashMap<String, RadioButton>();

        // Without a group the new map stays empty, so later setValue calls do nothing.
        if(getElementRadioGroup() == null) return (T) this;

        getElementRadioGroup().removeAllViews();
        // The tag is cleared so that getValue returns null unless the initial value matches an
        // option below.
        getElementRadioGroup().setTag(null);

        RadioButton firstItem = null;

        for(int i = 0; mChildItems != null && i < mChildItems.size(); i++) {
            PropertiesInputRadioItem item = mChildItems.get(i);
            // Options are skipped if they are null or have no id. With ids "a", "", "a", "b", only
            // buttons a and b are built, and the first "a" wins.
            if (item == null || Utils.isNullOrEmpty(item.id)) continue; // dont assemble data from empty items
            if (mElRadioGroupItems.containsKey(item.id)) continue; // skip duplicate keys

            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // The dimension values are truncated to whole pixels for the left, right and bottom
            // margins.
            rprms.setMargins(
                    (int) getResources().getDimension(R.dimen.margin_left_default),
                    0,
                    (int) getResources().getDimension(R.dimen.margin_right_default),
                    (int) getResources().getDimension(R.dimen.margin_item_default)
            );

            // Inflated without a parent, so the layout params above are supplied when it is added
            // to the group.
            AppCompatRadioButton radioButton = (AppCompatRadioButton) inflate(
                    getContext(),
                    R.layout.kswrforms_radio_button,
                    null
            );

            radioButton.setText(item.label);
            // The tag is the link from a button back to its option, and setValue, getValue and the
            // listener all read it.
            radioButton.setTag(item);

            getElementRadioGroup().addView(radioButton, rprms);

            if (firstItem == null) {
                firstItem = radioButton;
            }

            // Selected before its listener is attached, so the initial value fires no events. If
            // the value matches no id, nothing is selected.
            if(item.id.equals(value)) {
                selectItem(radioButton);
            }

            mElRadioGroupItems.put(item.id, radioButton);

            // Listeners are attached only after selection and registration, in that order, for the
            // reason above.
            radioButton.setOnCheckedChangeListener(new OnRadioItemCheckedChangeListener(
                    item
            ));
        }

        return (T) this;
    }

    /**
     * Listener to register event on item selection
     * and handle onchange events of the item
     */
    private class OnRadioItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The option whose onchange events this listener fires. setData and setValue pass the same
         * object that the button carries as its tag.
         */
        private final PropertiesInputRadioItem item;

        public OnRadioItemCheckedChangeListener(PropertiesInputRadioItem item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While the element is disabled, check changes update neither the tag nor events.
            if(!isEnabled()) return;
            PropertiesInputRadioItem task_item = (PropertiesInputRadioItem) buttonView.getTag();
            // The group also calls the previously checked button's listener with false, and that
            // call must not overwrite the tag.
            if(getElementRadioGroup() != null && isChecked) { // register change only on checked ones
                getElementRadioGroup().setTag(task_item);
            }

            // listener to any of selected items in radio group
            if(getBaseFragment() != null) {
                if (
                    item.properties != null
                    && item.properties.events != null
                    && item.properties.events.onchange != null
                    && item.properties.events.onchange.size() >= 1
                ) {
                    for (PropertiesInputRadioEventOnChange changedItem : item.properties.events.onchange) {
                        if (changedItem == null) continue;
                        // Each onchange entry fires only when its value matches the new state. For
                        // example, an entry with value false fires when another option is picked
                        // and this one becomes unchecked.
                        if (changedItem.value.booleanValue() != isChecked) continue; // trigger only if state will enable it
                        if (changedItem.items != null && changedItem.items.size() >= 1) {
                            getBaseFragment().onFormItemValueChange(
                                    changedItem.items
                            );
                        }
                    }
                }
            }
        }
    }
}
