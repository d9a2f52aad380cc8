/*
 * A header row made of text and an optional icon, inflated from kswr_form_header into this
 * LinearLayout. init inflates the layout and then applies the text, icon, tint and padding
 * attributes in turn. The padding fields are shared by setIcon and setIconPadding, so changing the
 * icon reapplies the last padding. Disabling the header dims it to 40% opacity and turns off
 * clicks.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import kswr.libs.views.R;

public class KSWRFormHeader extends LinearLayout {

    /**
     * Padding in pixels. It stays 0 until init reads the attributes, so an icon set before that
     * gets no padding.
     */
    private int iconHorizontalPadding;
    private int iconVerticalPadding;

    public KSWRFormHeader(Context context) {
        super(context);
        init(null);
    }

    public KSWRFormHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public KSWRFormHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setText(String text) {
        TextView textView = findViewById(R.id.text);
        // The text view is looked up on each call. If it is missing, the call does nothing.
        if (textView != null) textView.setText(text);
    }

    public void setText(int resourceId) {
        TextView textView = findViewById(R.id.text);
        if (textView != null) textView.setText(resourceId);
    }

    public void setIcon(Drawable icon) {
        ImageView iconImageView = findViewById(R.id.icon);
        if (iconImageView != null) {
            iconImageView.setImageDrawable(icon);
            if (icon == null) {
                iconImageView.setVisibility(View.GONE);
            } else {
                iconImageView.setVisibility(View.VISIBLE);
            }
        }
        // Padding depends on whether a drawable is present, so it is reapplied after every icon
        // change.
        setIconPadding(iconHorizontalPadding, iconVerticalPadding);
    }

    public void setIcon(int resourceId) {
        // Resource id 0 gives a null drawable, which hides the icon.
        Drawable icon = resourceId == 0 ? null : ContextCompat.getDrawable(getContext(), resourceId);
        setIcon(icon);
    }

    public void setIconTint(@ColorInt int iconTint) {
        ImageView iconImageView = findViewById(R.id.icon);
        if (iconImageView != null) {
            iconImageView.setColorFilter(iconTint);
        }
    }

    public void setIconPadding(int horizontalPadding, int verticalPadding) {
        ImageView iconImageView = findViewById(R.id.icon);
        if (iconImageView != null) {
            View container = findViewById(R.id.container);
            // Without a drawable, the container gets App_Padding_Element as its left padding. With
            // a drawable, the left padding drops to 0 and the icon gets symmetric padding. Top,
            // right and bottom padding are kept as they are.
            if (iconImageView.getDrawable() == null) {
                container.setPadding(getResources().getDimensionPixelSize(R.dimen.App_Padding_Element),
                        container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
            } else {
                container.setPadding(0, container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
                iconImageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        setClickable(enabled);
        setAlpha(enabled ? 1f : 0.4f);
        super.setEnabled(enabled);
    }

    private void init(AttributeSet attrs) {
        // The layout is inflated into this view before anything else, because every setter finds
        // its child views by id.
        inflate(getContext(), R.layout.kswr_form_header, this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KSWRFormHeader);
            // getString returns null when the attribute is missing, so the text is then set to
            // null.
            setText(typedArray.getString(R.styleable.KSWRFormHeader_text));
            // setIcon runs while the padding fields are still 0. The reads below and the
            // setIconPadding call then apply the real values.
            setIcon(typedArray.getResourceId(R.styleable.KSWRFormHeader_iconSrc, 0));
            if (typedArray.hasValue(R.styleable.KSWRFormHeader_iconTint)) {
                setIconTint(typedArray.getColor(R.styleable.KSWRFormHeader_iconTint, 0));
            }

            iconHorizontalPadding = typedArray.getDimensionPixelSize(R.styleable.KSWRFormHeader_iconHorizontalPadding, 0);
            iconVerticalPadding = typedArray.getDimensionPixelSize(R.styleable.KSWRFormHeader_iconVerticalPadding, 0);
            setIconPadding(iconHorizontalPadding, iconVerticalPadding);
            // The attribute array is recycled after the last read.
            typedArray.recycle();
        }
    }
}
