/*
 * A form button that configures itself from an Item whose properties are PropertiesButton and
 * routes clicks to the owning FormFragment. Clicks go either to a submit request or to a named
 * action, and pass through a confirmation dialog first when one is defined. updateItem(Item) sets
 * enabled state and alpha, visibility, hint, label, style and finally the click action, while the
 * event variant only touches visibility, hint and label. Which view acts as the button is chosen
 * once, on the first getElementMain call, from the properties type, so mProperties must already be
 * set by then.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cz.dalmenia.dynforms.OnSubmitRequestListener;
import cz.dalmenia.dynforms.R;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.ItemAlignmentEnum;
import cz.dalmenia.dynforms.model.PropertiesButton;
import cz.dalmenia.dynforms.model.PropertiesButtonTypeEnum;
import cz.dalmenia.dynforms.model.PropertiesTextStyleEnum;

public class FormElementButton extends FormElement {
    private TextView mElMain;
    private RelativeLayout mInputBtnContainer;
    private AlertDialog dialog;
    private AlertDialog.Builder mElDialog;
    /**
     * Shadows the base-class field of the same name: initializeElement fills the base field, while
     * this one is assigned in updateItem(Item) and is what getElementMain, the dialog and the
     * click listeners read.
     */
    protected PropertiesButton mProperties;

    public FormElementButton(Context context) {
        super(context);
    }

    public FormElementButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Runs from every base constructor; the layout is attached to this element, so the later
     * findViewById lookups resolve inside it.
     */
    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswrforms_button, this, true);
    }

    @Override
    public boolean itemIsValid(Item item) {
        if (!super.itemIsValid(item)) {
            return false;
        } else if (!(item.properties instanceof PropertiesButton)) {
            return false;
        }
        return true;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        mItem = item;
        // Must be assigned before setHint, setText and setStyle, because getElementMain reads
        // mProperties.type on its first call.
        mProperties = (PropertiesButton) item.properties;

        // disable / enable
        setEnabled(mItem.enabled);
        // A disabled item is dimmed to alpha 0.4; an enabled one is restored to full opacity, so
        // re-enabling undoes an earlier dimming.
        if (isEnabled()) {
            setAlpha(1f);
        } else {
            setAlpha(0.4f);
        }
        // visibility
        setVisible(mItem.visible);
        // hint
        setHint(mProperties.hint);
        // label
        setText(mProperties.label);
        // style
        setStyle(mProperties.style);
        // on click action
        setOnClickAction(mProperties.action);
    }

    @Override
    public void updateItem(EventInteractionItem item) {
        if (item == null) {
            return;
        }
        // visibility
        setVisible(item.visible);
        // update properties only if are set
        if (item.properties == null) {
            return;
        }
        // hint
        setHint(item.properties.hint);
        // label
        setText(item.properties.label);
    }

    /**
     * A fresh builder is made on every open, so the current label and confirmation texts are used.
     * Callers only reach this when mProperties.confirmation is non-null. Confirming sends this
     * element's id to the fragment's submitConfirmationDialog, and cancelling just dismisses.
     */
    private void buildDialog() {
        mElDialog = new AlertDialog.Builder(getContext())
                .setTitle(mProperties.label)
                .setPositiveButton(mProperties.confirmation.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getBaseFragment().submitConfirmationDialog(getElementId());
                    }
                })
                .setNegativeButton(mProperties.confirmation.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        mElDialog.setMessage(mProperties.confirmation.text);
        dialog = mElDialog.create();
    }

    /**
     * Rechecks the enabled state because the dialog can be requested from listeners installed
     * earlier; the buttons are recoloured only after show(), each lookup null-checked first.
     */
    private void openDialog() {
        if (!isEnabled()) {
            return;
        }
        buildDialog();
        dialog.show();

        // set text color to all buttons to proper resource
        if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getContext().getResources().getColor(R.color.App_Accent2));
        }
        if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getContext().getResources().getColor(R.color.App_Accent2));
        }
        if (dialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                    .setTextColor(getContext().getResources().getColor(R.color.App_Accent2));
        }
    }

    public TextView getElementMain() {
        if (mElMain == null) {
            // INPUT buttons reveal the input container and its text view; every other type reveals
            // the plain button and hides its shadow view. The result is cached, so a later type
            // change does not switch views.
            if (mProperties.type == PropertiesButtonTypeEnum.INPUT) {
                mInputBtnContainer = getInputBtnContainer();
                mInputBtnContainer.setVisibility(VISIBLE);
                mElMain = (TextView) findViewById(R.id.buttonInput);
                mElMain.setVisibility(VISIBLE);
            } else {
                mElMain = (Button) findViewById(R.id.button);
                mElMain.setVisibility(VISIBLE);
                findViewById(R.id.buttonShadow).setVisibility(View.GONE);
            }
        }
        return mElMain;
    }

    /**
     * Cached lookup; setOnClickAction calls it for every button type, not only INPUT.
     */
    private RelativeLayout getInputBtnContainer() {
        if (mInputBtnContainer == null) {
            mInputBtnContainer = (RelativeLayout) findViewById(R.id.buttonInputContainer);
        }
        return mInputBtnContainer;
    }

    /**
     * Change the label of the button
     *
     * @param text
     * @return Element itself for concatenation
     */
    public <T extends FormElement> T setText(String text) {
        if (getElementMain() != null) {
            getElementMain().setText(text);
        }
        return (T) this;
    }

    public <T extends FormElement> T setStyle(String style) {
        if (getElementMain() != null) {
            // Keeps the current typeface family and replaces only its style, which
            // PropertiesTextStyleEnum.getValue derives from the style string.
            Typeface fontType = getElementMain().getTypeface();
            getElementMain().setTypeface(fontType, PropertiesTextStyleEnum.getValue(style));
        }
        return (T) this;
    }

    /**
     * Set new gravity to the button text
     * according to {@link ItemAlignmentEnum}.
     *
     * @param alignment
     */
    public void setAlignment(ItemAlignmentEnum alignment) {
        if (getElementMain() == null) {
            return;
        }
        switch (alignment) {
            case LEFT:
                getElementMain().setGravity(Gravity.LEFT);
                break;
            case CENTER:
                getElementMain().setGravity(Gravity.CENTER);
                break;
            case RIGHT:
                getElementMain().setGravity(Gravity.RIGHT);
                break;
            // Any other enum value centres the text horizontally only.
            default:
                getElementMain().setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Set on click listener according the action string
     *
     * @param action String action
     */
    private void setOnClickAction(String action) {
        // Without the main view or a fragment, existing listeners are left untouched.
        if (getElementMain() != null && getBaseFragment() != null) {
            // Old listeners are cleared first, so a null action leaves the button with no click
            // handling instead of the previous action.
            getInputBtnContainer().setOnClickListener(null);
            getElementMain().setOnClickListener(null);
            if (action == null) {
                return;
            }
            // The submit listener is installed only when the fragment implements
            // OnSubmitRequestListener; otherwise a "submit" button stays inert.
            if (action.equals("submit")) {
                if (getBaseFragment() != null && getBaseFragment() instanceof OnSubmitRequestListener) {
                    OnActionSubmitClickListener listener = new OnActionSubmitClickListener();
                    getElementMain().setOnClickListener(listener);
                    switch (mProperties.type) {
                        case INPUT:
                            getInputBtnContainer().setOnClickListener(listener);
                            break;
                    }
                }
            } else {
                // Reads mProperties.action at click time rather than the action argument, so a
                // later updateItem(Item) changes what is sent to handleAction.
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEnabled()) {
                            return;
                        }
                        if (mProperties.confirmation != null) {
                            openDialog();
                        } else {
                            getBaseFragment().handleAction(mProperties.action);
                        }
                    }
                };

                getElementMain().setOnClickListener(listener);
                // Only INPUT buttons also listen on the container, so a tap anywhere on it acts
                // like a tap on the text view.
                switch (mProperties.type) {
                    case INPUT:
                        getInputBtnContainer().setOnClickListener(listener);
                        break;
                }
            }
        }
    }

    /**
     * Repeats the enabled and fragment checks at click time. With a confirmation, the dialog's
     * positive button calls submitConfirmationDialog in place of onSubmitRequest.
     */
    private class OnActionSubmitClickListener implements OnClickListener {
        public void onClick(View v) {
            if (!isEnabled()) {
                return;
            }
            if (getBaseFragment() != null && getBaseFragment() instanceof OnSubmitRequestListener) {
                if (mProperties.confirmation != null) {
                    openDialog();
                } else {
                    getBaseFragment().onSubmitRequest();
                }
            }
        }
    }
}
