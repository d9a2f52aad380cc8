/*
 * Abstract base for form inputs whose item carries PropertiesInput. initializeElement rejects
 * other items, then applies OK/Cancel labels, visibility, enabled state, hint, label, placeholder
 * and the required flag from the item, and finally hands the item to updateItem. Subclasses supply
 * the value view, getting and setting the value, and validation. They must also assign
 * alertlayout, alertText and mBackgroundViewGroup, because every alert and border method silently
 * returns while those are null. After a failed submit, processValidationErrorAfterSubmit shows an
 * error message with a red border, and cancelAlert restores the normal box and the informational
 * message.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.logic.FormFragment;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInput;
import cz.dalmenia.dynforms.model.Texts;

public abstract class FormElementInput extends FormElement {

    /**
     * Grey text colour for placeholders shown in plain text views, since those views have no hint
     * to fall back on.
     */
    private static final int COLOR_PLACEHOLDER = Color.parseColor("#888888");

    /**
     * Assigned only in initializeElement; isRequired, the validation methods and the label
     * resolvers dereference it, so they need initialization first.
     */
    protected PropertiesInput mPropertiesInput = null;
    protected TextView mElLabel = null;

    /**
     * Resolved once in initializeElement, preferring the shared texts and falling back to the
     * item's own properties.
     */
    protected String LABEL_OK;
    protected String LABEL_CANCEL;
    protected Texts mTexts;
    /**
     * Stay null unless a subclass assigns them; while null, displayAlert, hideAlert and
     * cancelAlert do nothing.
     */
    protected LinearLayout alertlayout;
    protected TextView alertText;
    protected ViewGroup mBackgroundViewGroup;

    public FormElementInput(Context context) {
        super(context);
    }

    public FormElementInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract <T extends FormElementInput> T setValue(Object value);

    public abstract Object getValue();

    public abstract boolean isValid(Object value);

    public abstract View getElementValue();

    public <T extends FormElementInput> T setIsRequired() {
        return setIsRequired(Boolean.TRUE);
    }

    /**
     * A null argument, or an element without a valid item, leaves the flag unchanged. The cast to
     * T is unchecked and only gives callers a chainable return type.
     */
    public <T extends FormElementInput> T setIsRequired(Boolean required) {
        if (hasValidItem() && required != null) {
            mPropertiesInput.required = required;
        }
        return (T) this;
    }

    /**
     * An unset flag counts as not required. Otherwise the element is required only when its item
     * is valid, the flag is true and the element is visible.
     */
    public boolean isRequired() {
        if (mPropertiesInput.required == null) {
            return false;
        }

        return hasValidItem() && mPropertiesInput.required && isVisible() ? true : false;
    }

    @Override
    public boolean hasValidItem() {
        return itemIsValid(mItem);
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesInput;
    }

    /**
     * The item is checked before super runs, so an invalid item throws before any state changes.
     * mTexts and mPropertiesInput are set before the label resolvers and setters that read them. A
     * disabled element is drawn at 40% opacity. The informational message is shown before
     * updateItem runs.
     */
    @Override
    public <T extends FormElement> T initializeElement(FormFragment formFragment, Item item, Texts texts, FormElementGroup formElementGroup) throws FormElementException {
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }

        super.initializeElement(formFragment, item, texts, formElementGroup);
        mTexts = texts;

        mPropertiesInput = (PropertiesInput) item.properties;

        setLabelOK();
        setLabelCancel();
        setVisible(mItem.visible);

        setEnabled(mItem.enabled);

        if (isEnabled()) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.4f);
        }
        setHint(mPropertiesInput.hint);
        setLabel(mPropertiesInput.label);
        setPlaceholder(mPropertiesInput.placeholder);
        setIsRequired(mPropertiesInput.required);

        processValidationAfterDisplayElement();
        updateLabelVisibility(mItem);
        updateItem(item);

        return (T) this;
    }

    /**
     * Example: texts.label_ok "OK" wins. If texts is null or its label_ok is blank,
     * properties.label_ok is used instead, and that value may itself be null.
     */
    private void setLabelOK() {
        if (mTexts != null && !Utils.isNullOrEmpty(mTexts.label_ok)) {
            LABEL_OK = mTexts.label_ok;
        } else {
            LABEL_OK = mPropertiesInput.label_ok;
        }
    }

    private void setLabelCancel() {
        if (mTexts != null && !Utils.isNullOrEmpty(mTexts.label_cancel)) {
            LABEL_CANCEL = mTexts.label_cancel;
        } else {
            LABEL_CANCEL = mPropertiesInput.label_cancel;
        }
    }

    public boolean isValid() {
        return isValid(getValue());
    }

    public void processValidationErrorAfterSubmit() {
        // A value counts as present when it is non-null and is either not a String or a non-empty
        // String. For instance, "" counts as absent, while a non-String such as 0 counts as
        // present.
        boolean hasValue = false;
        if (getValue() != null) {
            if (!(getValue() instanceof String) || !Utils.isNullOrEmpty((String) getValue())) {
                hasValue = true;
            }
        }
        // With a value, the message used is validation_message, then field_required, then message,
        // and the alert is hidden if none is set. Without a value, validation_message is used,
        // then field_required, and the alert is hidden if neither is set. The red border is
        // applied in both cases.
        if(hasValue){
            if (!Utils.isNullOrEmpty(mPropertiesInput.validation_message)) {
                displayAlert(mPropertiesInput.validation_message);
            } else if (mTexts != null && !Utils.isNullOrEmpty(mTexts.field_required)) {
                displayAlert(mTexts.field_required);
            } else if (!Utils.isNullOrEmpty(mPropertiesInput.message)) {
                displayAlert(mPropertiesInput.message);
            } else {
                hideAlert();
            }
        }else
        {
            if (!Utils.isNullOrEmpty(mPropertiesInput.validation_message)) {
                displayAlert(mPropertiesInput.validation_message);
            } else if (mTexts != null && !Utils.isNullOrEmpty(mTexts.field_required)) {
                displayAlert(mTexts.field_required);
            } else {
                hideAlert();
            }
        }
        // The error background is applied whichever message branch ran, even when the alert was
        // hidden.
        displayRedEdgesAroundElement();
    }

    /**
     * Shows the item's informational message, not an error. This is also what cancelAlert and loss
     * of focus fall back to.
     */
    public void processValidationAfterDisplayElement() {
        if (!Utils.isNullOrEmpty(mPropertiesInput.message)) {
            displayAlert(mPropertiesInput.message);
        } else {
            hideAlert();
        }
    }

    public boolean validationRequired() {
        return isVisible() && hasValidItem() && isRequired();
    }

    /**
     * Returns null both when no validation applies to this element and when the item defines no
     * expression.
     */
    public String getValidationExpression() {
        if (!hasValidItem() || !validationRequired()) {
            return null;
        }
        return mPropertiesInput.validation;
    }

    /**
     * Looks up R.id.title once and caches it. If the lookup finds nothing, the field stays null
     * and the lookup repeats on the next call.
     */
    public TextView getElementLabel() {
        if (mElLabel == null) {
            mElLabel = (TextView) findViewById(R.id.title);
        }
        return mElLabel;
    }

    public <T extends FormElementInput> T setLabel(String label) {
        if (getElementLabel() != null) {
            getElementLabel().setText(label);
        }
        return (T) this;
    }

    public void setPlaceholder(String placeholder) {

        if (getElementValue() != null && !Utils.isNullOrEmpty(placeholder)) {
            // The class comparison is exact, so an EditText, although it is a TextView subclass,
            // takes the hint branch rather than the grey-text branch.
            if (getElementValue().getClass() == TextView.class || getElementValue().getClass() == AppCompatTextView.class) {
                ((TextView) getElementValue()).setTextColor(COLOR_PLACEHOLDER);
                ((TextView) getElementValue()).setText(placeholder);
            } else {
                ((EditText) getElementValue()).setHint(placeholder);
            }
        }
    }

    public void updateLabelVisibility(Item item) {
        // Casts without a check, so the item must carry PropertiesInput.
        PropertiesInput properties = (PropertiesInput) item.properties;
        setLabelVisibility(properties.hide_label);
    }

    public void updateLabelVisibility(Boolean hideLabel) {
        setLabelVisibility(hideLabel);
    }

    /**
     * A null flag leaves the current visibility untouched. true maps to GONE, so the label takes
     * no space, and false maps to VISIBLE.
     */
    public void setLabelVisibility(Boolean hideLabel) {
        if (getElementLabel() != null) {
            if (hideLabel == null) {
                return;
            }
            getElementLabel().setVisibility(hideLabel ? GONE : VISIBLE);
        }
    }

    public boolean isLabelVisible() {
        if (getElementLabel() == null) {
            return false;
        }

        return getElementLabel().getVisibility() == VISIBLE ? true : false;
    }

    public void displayAlert(String text) {
        if (alertlayout == null) {
            return;
        }
        if (alertText == null) {
            return;
        }
        // Blank text hides the alert rather than showing an empty box.
        if (!Utils.isNullOrEmpty(text)) {
            alertlayout.setVisibility(VISIBLE);
            alertText.setVisibility(View.VISIBLE);
            alertText.setText(text);
        } else {
            alertlayout.setVisibility(View.GONE);
            alertText.setVisibility(View.GONE);
        }
    }

    public void displayRedEdgesAroundElement() {
        if (mBackgroundViewGroup == null) {
            return;
        }
        // Only cancelAlert switches back to the normal white_rounded_box background.
        mBackgroundViewGroup.setBackgroundResource(R.drawable.white_rounded_box_error);
    }

    /**
     * Unlike hideAlert, this also resets the background and then re-runs
     * processValidationAfterDisplayElement, so the alert can reappear at once with the item's
     * informational message.
     */
    public void cancelAlert() {
        if (alertlayout == null) {
            return;
        }
        if (alertText == null) {
            return;
        }
        alertlayout.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);
        if (mBackgroundViewGroup != null) {
            mBackgroundViewGroup.setBackgroundResource(R.drawable.white_rounded_box);
        }

        processValidationAfterDisplayElement();
    }

    /**
     * Leaves the background alone, so a red border set after submit stays visible.
     */
    public void hideAlert() {
        if (alertlayout == null) {
            return;
        }
        if (alertText == null) {
            return;
        }
        alertlayout.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);
    }

}
