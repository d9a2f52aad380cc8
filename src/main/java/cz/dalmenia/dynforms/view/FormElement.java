package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalmenia.dynforms.OnFormItemValueChangeListener;
import cz.dalmenia.dynforms.OnSubmitRequestListener;
import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.logic.FormFragment;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.Properties;
import cz.dalmenia.dynforms.model.PropertiesInput;
import cz.dalmenia.dynforms.model.Texts;

/**
 * Base view for one form item. Each constructor inflates the layout through initializeViews. The
 * item, properties, fragment and parent group are attached later, by initializeElement.
 */
public abstract class FormElement extends LinearLayout {
    protected Context context;

    /**
     * Item - data for setup of the FormElement
     */
    protected Item mItem;
    /**
     * Item properties - data for setup of the FormElement
     */
    protected Properties mProperties;
    /**
     * FormFragment in which is the FormElement being used
     */
    protected FormFragment mBaseFragment;
    /**
     * Parent FormElement
     */
    protected FormElementGroup mParentGroup;


    protected TextView mElHint = null;
    /**
     * Divider, which separates elements - is located after it's parent layout
     */
    protected View mElDividerAfter = null;

    /**
     * Form element constructor
     *
     * @param context
     */
    public FormElement(Context context) {
        super(context);
        this.context = context;
        // initializeViews runs inside the superclass constructor, before subclass field
        // initializers. Implementations must therefore not depend on subclass fields, and any
        // field they set that has an initializer is overwritten afterwards.
        initializeViews(context);
    }

    /**
     * Form element constructor invoked from xml
     *
     * @param context
     * @param attrs
     */
    public FormElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeViews(context);
    }

    /**
     * Form element constructor invoked from xml
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FormElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initializeViews(context);
    }

    /**
     * @return Id of the form element item attached to this FormElement object, can be null
     */
    public String getElementId() {
        // Null when no item is attached yet or the item has no id.
        if (mItem != null && mItem.id != null) {
            return mItem.id;
        } else {
            return null;
        }
    }

    /**
     * @return Form element item data
     */
    public Item getItem() {
        return mItem;
    }

    /**
     * @return Form element properties
     */
    @SuppressWarnings("unchecked")
    public <T extends Properties> T getProperties() {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment.
        // Subclasses declare their own mProperties, which hides this field, so this returns the
        // base-class field set by initializeElement.
        return (T) mProperties;
    }

    /**
     * Value, whether is the element visible or not
     *
     * @return boolean
     */
    public boolean isVisible() {
        // Visible only if this view is VISIBLE and every enclosing group is visible, checked
        // recursively. INVISIBLE counts as hidden.
        if (mParentGroup == null) {
            return !(getVisibility() != View.VISIBLE);
        } else {
            return !(!mParentGroup.isVisible() | getVisibility() != View.VISIBLE);
        }
    }

    public <T extends FormElement> T setVisible(boolean vis) {
        if (vis) {
            setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden element takes no space in the form.
            setVisibility(GONE);
        }
        return (T) this;
    }

    /**
     * Initialize layout and view for this FormElement
     *
     * @param context view context
     */
    protected abstract void initializeViews(Context context);

    /**
     * Initialize FormElement and change the appearance according to
     * item data
     *
     * @param baseFragment base FormFragment - not null
     * @param item         form element item
     * @param parentGroup  parent {@link FormElementGroup}
     * @return <T extends FormElement>  FormElement object
     */
    @SuppressWarnings("unchecked")
    public <T extends FormElement> T initializeElement(FormFragment baseFragment, Item item, Texts texts, FormElementGroup parentGroup) throws FormElementException {
        // valid fragment
        if (baseFragment == null) {
            // Both checks run before any field is assigned, so a rejected call leaves the previous
            // state intact. The fragment and parent group are attached before updateItem runs
            // because subclass updates need getBaseFragment(). Without it the group adds no
            // children and the button sets up no click handling.
            throw new FormElementException("FormFragment object not set (NULL)");
        }
        // valid item & properties
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        // attach Fragment
        mBaseFragment = baseFragment;
        // attach Item
        mItem = item;
        // attach Properties
        mProperties = item.properties;
        // parent group
        mParentGroup = parentGroup;
        // update item
        updateItem(item);

        return (T) this;
    }

    /**
     * Returns, whether the element has specified valid {@link Item} object or not
     *
     * @return boolean
     */
    public boolean hasValidItem() {
        return itemIsValid(mItem);
    }

    /**
     * Returns, whether the item is valid for this kind of form element
     *
     * @param item item, which should be checked
     * @return boolean
     */
    public boolean itemIsValid(Item item) {
        // Minimum rule for every element: an item with an id and properties. Subclasses narrow it,
        // and because the method is virtual, initializeElement and hasValidItem apply the subclass
        // rule.
        if (item == null || item.id == null || item.properties == null) {
            return false;
        }
        return true;
    }

    /**
     * Update the display (view) of certain element
     *
     * @param item form element item
     */
    public abstract void updateItem(Item item) throws FormElementException;


    /**
     * Update the display (view) of certain element
     *
     * @param eventInteractionItem form element item
     */
    public abstract void updateItem(EventInteractionItem eventInteractionItem);

    /**
     * Returns parent {@link OnFormItemValueChangeListener} for this element
     * based on {@link FormFragment}, which usually is on the origin location
     * from which is this element called,
     * can be null
     *
     * @return OnFormItemValueChangeListener
     */
    public OnFormItemValueChangeListener getOnFormItemValueChangeListener() {
        // Null unless the fragment implements the listener. There is no fragment before
        // initializeElement.
        if (getBaseFragment() != null && getBaseFragment() instanceof OnFormItemValueChangeListener) {
            return (OnFormItemValueChangeListener) getBaseFragment();
        }
        return null;
    }


    /**
     * Returns parent {@link OnSubmitRequestListener} for this element
     * based on {@link FormFragment}, which usually is on the origin location
     * from which is this element called,
     * can be null
     *
     * @return OnSubmitRequestListener
     */
    public OnSubmitRequestListener getOnViewSubmitRequestListener() {
        if (getBaseFragment() != null && getBaseFragment() instanceof OnSubmitRequestListener) {
            return (OnSubmitRequestListener) getBaseFragment();
        }
        return null;
    }

    /**
     * Returns parent {@link FormFragment} for this element
     * usually is on the origin location from which is this element called
     *
     * @return FormFragment
     */
    public FormFragment getBaseFragment() {
        return mBaseFragment;
    }


    public TextView getElementHint() {
        // Looked up once and cached. It stays null when the layout has no R.id.hint, which every
        // hint method checks for.
        if (mElHint == null) {
            mElHint = (TextView) findViewById(R.id.hint);
        }
        return mElHint;
    }

    /**
     * Shows the hint and changes its content, if hint view exists and value is not empty.
     *
     * @param value hint text
     * @return Element itself for concatenation
     */
    public <T extends FormElement> T setHint(String value) {
        // An empty value leaves the hint as it was, shown or hidden. Use updateHintVisibility to
        // hide it.
        if (getElementHint() != null && !TextUtils.isEmpty(value)) {
            getElementHint().setVisibility(View.VISIBLE);
            getElementHint().setText(value);
        }
        return (T) this;
    }

    /**
     * Hide hint view if value is null or whitespace, show it otherwise
     *
     * @param hintValue
     */
    public void updateHintVisibility(String hintValue) {
        if (getElementHint() == null) {
            return;
        }
        getElementHint().setVisibility(Utils.isNullOrWhitespace(hintValue) ? View.GONE : View.VISIBLE);
    }

    /**
     * Updates hint visibility
     *
     * @param item
     */
    public void updateHintVisibility(Item item) {
        // An invalid item is ignored. A valid one must carry PropertiesInput, otherwise the cast
        // throws ClassCastException.
        if (!itemIsValid(item)) {
            return;
        }
        updateHintVisibility(((PropertiesInput) item.properties).hint);
    }

    /**
     * Set hint visibility
     *
     * @param visible
     */
    public void setHintVisibility(Boolean visible) {
        if (getElementHint() == null) {
            return;
        }
        // visible must not be null; it is unboxed here.
        getElementHint().setVisibility(!visible ? GONE : VISIBLE);
    }

    /**
     * Hint visibility
     *
     * @return boolean
     */
    public boolean isHintVisible() {
        if (getElementHint() == null) {
            return false;
        }
        return getElementHint().getVisibility() == VISIBLE;
    }
}
