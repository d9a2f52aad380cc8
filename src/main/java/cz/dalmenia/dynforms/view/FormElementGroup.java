package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesGroup;

import java.util.HashMap;
import java.util.List;

/**
 * Form item that contains other elements. Its children are built through the fragment with this
 * group as parent, so their isVisible also depends on this group.
 */
public class FormElementGroup extends FormElement {

    private LinearLayout mElGroupLayout;
    private TextView mElTitle;
    private TextView mElSubtitle;
    protected PropertiesGroup mProperties;


    /**
     * Children keyed by item id. With duplicate ids the later element replaces the earlier one in
     * the map, while both views stay in the layout.
     */
    private HashMap<String, FormElement> mChildItems;

    public FormElementGroup(Context context) {
        super(context);
    }

    public FormElementGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswrforms_group, this, true);
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        mItem = item;
        // itemIsValid is not narrowed here, so properties of another type pass the check and this
        // cast throws ClassCastException.
        mProperties = (PropertiesGroup) item.properties;

        setVisible(mItem.visible);
        setHint(mProperties.hint);
        updateHeaderElements(mProperties);
        // Rebuilds all children from the item list. This needs the fragment attached, which
        // initializeElement does before calling this.
        setData(mProperties.items);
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
            // Children are not rebuilt here; only visibility, hint and header texts change.
            return;
        }
        // hint
        setHint(item.properties.hint);
        // update title properties
        updateHeaderElements(item.properties.title, item.properties.subtitle);
    }

    /**
     * Set and display items
     *
     * @param items {@link List} of {@link Item}
     * @return Element itself for concatenation
     */
    private <T extends FormElement> T setData(List<Item> items) {
        // Without a layout or fragment nothing is cleared, so earlier children remain.
        if (getElementGroupLayout() == null || getBaseFragment() == null) {
            // missing group layout or base fragment in order to add item views
            return (T) this;
        }
        // remove all views inside of group
        getElementGroupLayout().removeAllViews();

        // clear child item hash map
        if (mChildItems == null) {
            mChildItems = new HashMap<String, FormElement>();
        }
        // Cleared on every call so the map matches the views rebuilt below. A null list leaves the
        // group empty.
        mChildItems.clear();

        if (items == null) {
            return (T) this;
        }

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // Null items and items without properties are skipped without adding a view.
            if (item == null || item.properties == null) {
                continue;
            }
            // add item to the group
            FormElement childEl = getBaseFragment()
                    .addItem(item, getElementGroupLayout(), this);
            // A null result from addItem is not recorded in the map.
            if (childEl != null) {
                // attach child item into the hash map
                mChildItems.put(item.id, childEl);
            }
        }
        return (T) this;
    }

    /**
     * @return LinearLayout - group layout
     */
    public LinearLayout getElementGroupLayout() {
        if (mElGroupLayout == null) {
            mElGroupLayout = (LinearLayout) findViewById(R.id.group);
        }
        return mElGroupLayout;
    }

    /**
     * @return TextView - group title element
     */
    public TextView getElementTitle() {
        if (mElTitle == null) {
            mElTitle = (TextView) findViewById(R.id.title);
        }
        return mElTitle;
    }

    /**
     * @return TextView - group subtitle element
     */
    public TextView getElementSubtitle() {
        if (mElSubtitle == null) {
            mElSubtitle = (TextView) findViewById(R.id.subtitle);
        }
        return mElSubtitle;
    }


    /**
     * Change the group title content
     *
     * @param value
     * @return Element itself for concatenation
     */
    public <T extends FormElement> T setTitle(String value) {
        if (getElementTitle() != null) {
            getElementTitle().setText(value);
        }
        return (T) this;
    }

    /**
     * Change the group subtitle content
     *
     * @param value
     * @return Element itself for concatenation
     */
    public <T extends FormElement> T setSubtitle(String value) {
        if (getElementSubtitle() != null) {
            getElementSubtitle().setText(value);
        }
        return (T) this;
    }

    /**
     * Update header elements properties
     *
     * @param props
     */
    public void updateHeaderElements(PropertiesGroup props) {
        if (props == null) {
            return;
        }
        updateHeaderElements(props.title, props.subtitle);
    }


    /**
     * Update header elements properties
     *
     * @param titleText    Title text
     * @param subtitleText Subtitle text
     */
    public void updateHeaderElements(String titleText, String subtitleText) {
        // Null or whitespace-only text hides the view and leaves its old text in place.
        Boolean hasTitle = !Utils.isNullOrWhitespace(titleText);
        Boolean hasSubtitle = !Utils.isNullOrWhitespace(subtitleText);

        // title
        if (hasTitle) {
            setTitleVisibility(true);
            setTitle(titleText);
        } else {
            setTitleVisibility(false);
        }

        // subtitle
        if (hasSubtitle) {
            setSubtitleVisibility(true);
            setSubtitle(subtitleText);
        } else {
            setSubtitleVisibility(false);
        }
    }

    /**
     * Set title visibility
     *
     * @param visible
     */
    public void setTitleVisibility(Boolean visible) {
        if (getElementTitle() == null) {
            return;
        }
        // visible must not be null; it is unboxed here.
        getElementTitle().setVisibility(!visible ? GONE : VISIBLE);
    }


    /**
     * Set subtitle visibility
     *
     * @param visible
     */
    public void setSubtitleVisibility(Boolean visible) {
        if (getElementSubtitle() == null) {
            return;
        }
        getElementSubtitle().setVisibility(!visible ? GONE : VISIBLE);
    }
}
