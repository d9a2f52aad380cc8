/*
 * Caps the scroll view's height at the maxHeight from its XML attributes, so it wraps short
 * content and scrolls long content; a zero or missing maxHeight leaves measuring unchanged.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that grows with its content up to android:maxHeight, then scrolls.
 */
public class LimitedHeightScrollView extends ScrollView {

    private int maxHeight;

    public LimitedHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // A missing attribute gives 0, which onMeasure takes as no limit.
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // With maxHeight 300px, a parent spec of EXACTLY 500 becomes AT_MOST 300, while
            // AT_MOST 200 stays AT_MOST 200; AT_MOST lets the view shrink to shorter content.
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
