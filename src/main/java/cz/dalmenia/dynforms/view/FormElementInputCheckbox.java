package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalmenia.dynforms.R;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputCheckbox;

/**
 * Checkbox form item; its value is a Boolean.
 */
public class FormElementInputCheckbox extends FormElementInput implements CompoundButton.OnCheckedChangeListener {
    protected PropertiesInputCheckbox mPropertiesInputCheckbox;
    private CheckBox mElCheckbox;

    public FormElementInputCheckbox(Context context) {
        super(context);
    }

    public FormElementInputCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInputCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.kswrforms_checkbox, this, true);
        alertlayout = (LinearLayout) view.findViewById(R.id.alert_layout);
        alertText = (TextView) view.findViewById(R.id.alert_text);
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesInputCheckbox;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        mItem = item;
        mPropertiesInputCheckbox = (PropertiesInputCheckbox) item.properties;
        getElementCheckbox().setText(mPropertiesInputCheckbox.label);
        setValue(mPropertiesInputCheckbox.value);
    }

    @Override
    public void updateItem(EventInteractionItem item) {
        if (item == null) {
            return;
        }
        setVisible(item.visible);
        if (item.properties == null) {
            return;
        }
        setHint(item.properties.hint);
        if (item.properties.label != null) {
            getElementCheckbox().setText(item.properties.label);
        }
        setValue(item.properties.value);
        setIsRequired(item.properties.required);
        processValidationAfterDisplayElement();
    }

    public CheckBox getElementCheckbox() {
        if (mElCheckbox == null) {
            mElCheckbox = (CheckBox) findViewById(R.id.checkbox);
        }
        return mElCheckbox;
    }

    @Override
    public View getElementValue() {
        return null;
    }

    /**
     * Takes a Boolean or the strings "true"/"false"; anything else is ignored.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends FormElementInput> T setValue(Object value) {
        Boolean checked = null;
        if (value instanceof Boolean) {
            checked = (Boolean) value;
        } else if (value instanceof String) {
            checked = Boolean.valueOf((String) value);
        }
        if (checked != null) {
            getElementCheckbox().setOnCheckedChangeListener(null);
            getElementCheckbox().setChecked(checked);
            getElementCheckbox().setOnCheckedChangeListener(this);
        }
        return (T) this;
    }

    @Override
    public Object getValue() {
        return getElementCheckbox().isChecked();
    }

    @Override
    public boolean isValid(Object value) {
        if (!hasValidItem()) {
            return false;
        }
        if (!validationRequired()) {
            return true;
        }
        return Boolean.TRUE.equals(value);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isEnabled()) {
            return;
        }
        if (getBaseFragment() != null) {
            getBaseFragment().valueChanged();
            getBaseFragment().deleteSaveButtonsShow();
        }
    }
}
