package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.FeaturesEnum;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputText;

import java.util.List;

import kswr.libs.utils.log.Log;

/**
 * Text input element. setValue ignores empty values and registers a change-tracking TextWatcher
 * for every non-empty value.
 */
public class FormElementInputText extends FormElementInput {
    protected PropertiesInputText mPropertiesInputText;
    private ImageView mElIcon;
    private EditText mElInput;
    private ViewGroup mLayoutBarcodeScanner, mLayoutEditView;
    private View mVerticalShadow;


    public FormElementInputText(Context context) {
        super(context);
    }

    public FormElementInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.kswrforms_edit_text,  this, true);
        alertlayout = (LinearLayout)v.findViewById(R.id.alert_layout);
        alertText = (TextView)v.findViewById(R.id.alert_text);
        mVerticalShadow = (View)v.findViewById(R.id.vertical_shadow);
        mBackgroundViewGroup = (ViewGroup)v.findViewById(R.id.bg_layout);
        mLayoutEditView = (ViewGroup)v.findViewById(R.id.layout_edit);

        /**
         * Possibility for clicking All field and focus.
         */
        mLayoutEditView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(FormElementInputText.this.isEnabled() && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    FormElementInputText.this.getElementInput().requestFocus();
                }

                // Returning false lets the touch continue to the child views.
                return false;
            }
        });


        /**
         * setOnFocusChangeListener is used to set the cursor at the end of EditText in case that
         * the value is change from dynamic-form mechanism to value at the end of the EditText
         */
        getElementInput().setOnFocusChangeListener(new OnFocusChangeListener() {
            /**
             * used to set the cursor at the end of EditText in case that
             * the value is change from dynamic-form mechanism
             * not from user interaction
             * @param view      current EditText view for setting cursor to the end
             * @param hasFocus  if EditText has or has not focus
             */
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    EditText aux = ((EditText)view);
                    aux.setSelection(aux.length());
                }
            }
        });
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && (item.properties instanceof PropertiesInputText);
    }

    /**
     * Validates the value: required values must not be empty and
     * non-empty values must match the validation expression, if any.
     *
     * @param value
     * @return
     */
    @Override
    public boolean isValid(Object value) {

        if(!hasValidItem()) {
            return false;
        }

        // validation is not required, treat as valid
        if(!validationRequired()) {
            return true;
        }

        // skip validation and mark as valid
        if (!isRequired() && !Utils.isNullOrEmpty(mPropertiesInputText.validation) && Utils.isNullOrEmpty(getValue())) {
            return true;
        }

        if(value == null || (value instanceof String && Utils.isNullOrEmpty((String) value))) {
            //not valid because empty text is not allowed
            return false;

        } else {
            //non empty text - validate if exist any validation expression
            String stringValue = String.valueOf(value);
            String expression = getValidationExpression();

            if(expression != null) {
                // String.matches needs the whole text to match. A malformed expression throws
                // PatternSyntaxException.
                return stringValue.matches(getValidationExpression());
            }

        }

        return true;
    }

    @Override
    public String getValidationExpression() {
        if(hasValidItem() && validationRequired() && !Utils.isNullOrEmpty(mPropertiesInputText.validation)) {
            return mPropertiesInputText.validation;

        }
        return null;
    }

    @Override
    public View getElementValue() {
        return getElementInput();
    }

    /**
     * Defines if this item is need to be validated, even or no
     * based on visibility, required or validation
     *
     * @return
     */
    @Override
    public boolean validationRequired() {
        // Validation applies only to visible, valid items that are required or carry an
        // expression.
        return isVisible()
                && hasValidItem()
                && (isRequired() || !Utils.isNullOrEmpty(mPropertiesInputText.validation));

    }

    /**
     * Update Item for this view. Change item to new item.
     *
     * @param item
     * @throws FormElementException
     */
    @Override
    public void updateItem(Item item) throws FormElementException {
        if(!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }

        this.mItem = item;
        this.mPropertiesInputText = (PropertiesInputText) this.mItem.properties;

        setIcon(mPropertiesInputText.icon);
        setFeatures(mPropertiesInputText.features);
        setValue(mPropertiesInputText.value);
    }

    @Override
    public void updateItem(EventInteractionItem item) {
        if(item == null) {
            return;
        }
        Log.e("InputText", "interact item: " + item.visible);
        // Visibility is applied even when properties is null.
        this.setVisible(item.visible);

        if(item.properties == null) {
            return;
        }
        this.setFeatures(item.properties.features);
        this.setHint(item.properties.hint);
        this.setLabel(item.properties.label);
        this.setPlaceholder(item.properties.placeholder);
        this.setIsRequired(item.properties.required);
        // An empty value does not clear the field; see setValue.
        this.setValue(item.properties.value);
        this.updateLabelVisibility(item.properties.hide_label);

        this.processValidationAfterDisplayElement();

    }

    public EditText getElementInput() {
        if(mElInput == null) {
            mElInput = (EditText) findViewById(R.id.input);
        }
        return mElInput;
    }

    public ImageView getElementIcon() {
        if(mElIcon == null) {
            mElIcon = (ImageView) findViewById(R.id.icon);
        }
        return mElIcon;
    }

    /**
     * Sets icon based on resId. If resId is not valid resId,
     * then hide this icon.
     *
     * @param resId
     */
    public void setIcon(int resId) {
        // 0 returns early and leaves the current icon as it is. Only setIcon(null) hides it.
        if(resId == 0) {
            return;
        }

        setIcon(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Sets icon based on drawable object. If object is not drawable,
     * then hide this icon
     *
     * @param drawable
     */
    public void setIcon(Drawable drawable) {
        getElementIcon().setImageDrawable(drawable);

        if(drawable == null) {
            if(getElementIcon().getVisibility() != View.GONE) {
                getElementIcon().setVisibility(View.GONE);
            }
        } else {
            if(getElementIcon().getVisibility() != View.VISIBLE) {
                getElementIcon().setVisibility(View.VISIBLE);
            }
        }
    }

    public ViewGroup getElementBarcodeReader() {
        if(mLayoutBarcodeScanner == null) {
            mLayoutBarcodeScanner = (ViewGroup) findViewById(R.id.layout_camera);
        }
        return mLayoutBarcodeScanner;
    }

    public void setFeatures(List<FeaturesEnum> features) {
        // Only BARCODEREADER is acted on. Features are never removed, so a later list without it
        // keeps the scanner visible.
        if(features == null || features.size() < 1) {
            return;
        }

        for(FeaturesEnum feature : features) {
            switch (feature) {
                case BARCODEREADER:
                    allowFeatureBarcodeReader();
                    break;
            }
        }
    }

    public void allowFeatureBarcodeReader() {
        mVerticalShadow.setVisibility(View.VISIBLE);
        getElementBarcodeReader().setVisibility(View.VISIBLE);

        getElementBarcodeReader().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mItem.id at click time, so it follows the latest updateItem.
                getBaseFragment().featureBarcodeReaderClick(mItem.id);
            }
        });
    }

    //value set from the form, used to detect changes made by the user
    private String originalValue;
    private Drawable original;
    //change-tracking watcher registered by the latest non-empty setValue
    private TextWatcher mValueWatcher;

    @Override
    public <T extends FormElementInput> T setValue(Object value) {
        final EditText input = getElementInput();
        // The (String) cast requires a String or null. A null or empty value leaves the current
        // text and watchers untouched.
        if(input != null && !TextUtils.isEmpty((String) value)) {
            // Must be set before setText. The watcher added by an earlier call fires on this setText and
            // then compares against the new text, so it reports no user change.
            originalValue = String.valueOf(value);
            input.setText(originalValue);

            // Only one watcher stays attached: the previous one is removed before a new one is added.
            if (mValueWatcher != null) {
                input.removeTextChangedListener(mValueWatcher);
            }
            input.addTextChangedListener(mValueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //this item is required, if new text is empty display validation message and red edges
                    if (isRequired() && s.toString().trim().length() == 0) {
                        displayRedEdgesAroundElement();
                        getBaseFragment().deleteSaveButtonsHide();

                        if (mPropertiesInputText.validation_message != null) {
                            displayAlert(mPropertiesInputText.validation_message);
                        }
                    } else {
                        // Compares the untrimmed text, so adding a trailing space to the original
                        // value counts as a change.
                        if (!s.toString().equals(originalValue)) {
                            getBaseFragment().valueChanged();
                            getBaseFragment().deleteSaveButtonsShow();
                        }
                        cancelAlert();
                    }
                }

            @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return (T) this;
    }

    @Override
    public String getValue() {
        final EditText input = getElementInput();
        if(input != null) {
            // Returns trimmed text, so leading and trailing spaces never reach validation.
            return  input.getText().toString().trim();
        }

        return null;
    }

    /**
     * Change type of TextInput.
     *
     * @param android_inputType
     */
    public void setInputType(int android_inputType) {
        EditText e = getElementInput();
        if(e != null) {
            e.setInputType(android_inputType);
        }
    }

    public void setInputTypeToNumber() {
        // Uses the phone keypad class, not TYPE_CLASS_NUMBER.
        setInputType(InputType.TYPE_CLASS_PHONE);
    }


    /**
     * Shows the alert matching the current value after a submit.
     */
    @Override
    public void processValidationErrorAfterSubmit() {
        // getValue trims, so whitespace-only input is treated as empty here.
        boolean hasValue = (getValue() != null && !(getValue() instanceof String && Utils.isNullOrEmpty(getValue())));

        // Priority order: required-and-empty, then expression message, then the generic message,
        // otherwise hide the alert.
        if (isRequired() && !hasValue) {
            requiredAndEmptyValue();
        } else if (getValidationExpression() != null && hasValue) {
            validationFilledValueFilled();
        } else if (!Utils.isNullOrEmpty(mPropertiesInputText.message)) {
            tryDisplayMessage();
        } else {
            hideAlert();
        }

        // Runs whichever branch above was taken.
        displayRedEdgesAroundElement();
    }


    private void requiredAndEmptyValue() {
        if (!Utils.isNullOrEmpty(mTexts.field_required)) {
            displayAlert(mTexts.field_required);
        } else {
            tryDisplayMessage();

        }
    }

    private void validationFilledValueFilled() {
        if (!Utils.isNullOrEmpty(mPropertiesInputText.validation_message)) {
            displayAlert(mPropertiesInputText.validation_message);
        } else {
            tryDisplayMessage();
        }
    }

    private void tryDisplayMessage() {
        if (isMessageFilled()) {
            displayMessage();
        } else {
            hideAlert();
        }
    }

    private boolean isMessageFilled() {
        return !Utils.isNullOrEmpty(mPropertiesInputText.message);
    }

    private void displayMessage() {
        displayAlert(mPropertiesInputText.message);
    }
}
