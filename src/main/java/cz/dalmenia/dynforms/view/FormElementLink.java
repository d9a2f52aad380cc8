/*
 * Shows a form item as an underlined button. Its text, hint, visibility and alignment come from
 * PropertiesLink, and a click asks the base fragment to open the item's href. updateItem(Item)
 * sets everything from the full item, while updateItem(EventInteractionItem) later changes
 * visibility, hint, text and link but never alignment. The click handler is attached only when the
 * base fragment implements OnOpenBrowserRequestListener, and clicks are ignored while the element
 * is disabled.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cz.dalmenia.dynforms.OnOpenBrowserRequestListener;
import cz.dalmenia.dynforms.R;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.ItemAlignmentEnum;
import cz.dalmenia.dynforms.model.PropertiesLink;

public class FormElementLink extends FormElement {
    protected PropertiesLink mProperties;
    private Button mElMain;

    public FormElementLink(Context context) {
        super(context);
    }

    public FormElementLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementLink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.kswrforms_link,  this, true);
        mElMain = (Button)v.findViewById(R.id.link);
        // Adds the underline to the existing paint flags rather than replacing them.
        mElMain.setPaintFlags(mElMain.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public boolean itemIsValid(Item item) {
        // Accepts only items whose properties are PropertiesLink, which the cast in updateItem
        // relies on.
        return super.itemIsValid(item) && (item.properties instanceof PropertiesLink);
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

        mItem = item;
        mProperties = (PropertiesLink)mItem.properties;

        setVisible(mItem.visible);
        setHint(mProperties.hint);
        setText(mProperties.label);
        setAlignment(mProperties.alignment);
        setOnClickAction(mProperties.href);
    }

    @Override
    public void updateItem(EventInteractionItem item) {
        // A null event changes nothing. An event without properties still applies its visibility.
        if(item == null) {
            return;
        }
        this.setVisible(item.visible);

        if(item.properties == null) {
            return;
        }
        this.setHint(item.properties.hint);
        this.setText(item.properties.label);

        // A null href removes the current click listener.
        this.setOnClickAction(item.properties.href);
    }

    /**
     * Set text of button.
     *
     * @param text
     * @param <T>
     * @return
     */
    public <T extends FormElement> T setText(String text) {
        // Does nothing if called before initializeViews has set the button.
        if(mElMain != null) {
            mElMain.setText(text);
        }
        return (T)this;
    }

    public void setAlignment(ItemAlignmentEnum alignment) {
        if(mElMain == null) {
            return;
        }

        if(alignment == null) {
            return;
        }

        // CENTER centers on both axes. Any enum value other than the three listed falls back to
        // horizontal centering.
        switch (alignment) {
            case CENTER:
                mElMain.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                break;
            case LEFT:
                mElMain.setGravity(Gravity.LEFT);
                break;
            case RIGHT:
                mElMain.setGravity(Gravity.RIGHT);
                break;
            default:
                mElMain.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void setOnClickAction(String href) {
        // When the base fragment is missing or is not an OnOpenBrowserRequestListener, any
        // existing listener is left in place.
        if (mElMain != null
                && getBaseFragment() != null
                && getBaseFragment() instanceof OnOpenBrowserRequestListener) {

            if (href == null) {
                mElMain.setOnClickListener(null);
            } else {
                mElMain.setOnClickListener(new OnInternetLinkClickListener(href));
            }
        }
    }

    private class OnInternetLinkClickListener implements OnClickListener {

        /**
         * The href is captured per listener, so changing the target needs a new listener from
         * setOnClickAction.
         */
        private final String href;

        public OnInternetLinkClickListener(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            if (!FormElementLink.this.isEnabled()) {
                return;
            }

            // The fragment is fetched at click time, not when the listener is created.
            if (getBaseFragment() != null) {
                getBaseFragment().onOpenBrowserRequest(this.href);
            }
        }
    }

}
