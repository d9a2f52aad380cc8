/*
 * Reads iconPadding from the layout attributes at construction, then trims the current left
 * compound drawable at the start of every measure pass. The drawable last trimmed is remembered,
 * so repeated measures leave it alone, while a newly set drawable is trimmed on the next pass.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

import kswr.libs.views.R;

/**
 * Button whose left compound drawable is shrunk once by iconPadding before it is measured.
 */
public class KSWRButtonWithSizeableIcon extends Button {

    // Drawable positions
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;
    private int iconPadding;
    private Drawable resizedDrawable;

    public KSWRButtonWithSizeableIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    public KSWRButtonWithSizeableIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
    }

    private void setAttributes(@Nullable AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.KSWRButtonWithSizeableIcon);
        if (attrs != null) {
            // Without attributes iconPadding stays 0; when the attribute is missing it falls back
            // to 10 px.
            iconPadding = attributes.getDimensionPixelSize(R.styleable.KSWRButtonWithSizeableIcon_iconPadding, 10);
        }
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resizeLeftDrawable();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void resizeLeftDrawable() {
        final Drawable d = getCompoundDrawables()[LEFT];
        // Identity check: onMeasure runs many times, and without it the same drawable would shrink
        // by iconPadding on every pass.
        if (d == null || d == resizedDrawable) {
            return;
        }
        resizedDrawable = d;
        Rect bounds = d.getBounds();
        // Bounds 0,0,48,48 with iconPadding 10 become 0,0,38,38; only the right and bottom edges
        // move.
        d.setBounds(bounds.left, bounds.top, bounds.right - iconPadding, bounds.bottom - iconPadding);
        // setCompoundDrawables uses the bounds exactly as set, and passing null clears any top,
        // right or bottom drawable.
        setCompoundDrawables(d, null, null, null);
    }
}
