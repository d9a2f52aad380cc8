package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import cz.dalmenia.dynforms.R;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesLabel;

/**
 * Read-only text of a form (label and headline items).
 */
public class FormElementLabel extends FormElement {
    protected PropertiesLabel mProperties;
    private TextView mElMain;

    public FormElementLabel(Context context) {
        super(context);
    }

    public FormElementLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswrforms_label, this, true);
        mElMain = (TextView) findViewById(R.id.label);
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesLabel;
    }

    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }
        mItem = item;
        mProperties = (PropertiesLabel) item.properties;

        setVisible(mItem.visible);
        setHint(mProperties.hint);
        // text_color carries a style resource id
        if (mProperties.text_color != 0) {
            TextViewCompat.setTextAppearance(mElMain, mProperties.text_color);
        }
        if (mProperties.alignment != null) {
            switch (mProperties.alignment) {
                case LEFT:
                    mElMain.setGravity(Gravity.LEFT);
                    break;
                case CENTER:
                    mElMain.setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                case RIGHT:
                    mElMain.setGravity(Gravity.RIGHT);
                    break;
            }
        }
        mElMain.setText(mProperties.text);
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
            mElMain.setText(item.properties.label);
        }
    }
}
