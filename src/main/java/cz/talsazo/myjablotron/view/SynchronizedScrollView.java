package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with an anchor: the synchronized view (e.g. a tab strip placed at the anchor) stays
 * pinned to the top once the content is scrolled past the anchor.
 */
public class SynchronizedScrollView extends ScrollView {

    private View anchorView;
    private View synchronizedView;

    public SynchronizedScrollView(Context context) {
        super(context);
    }

    public SynchronizedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynchronizedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        syncView();
    }

    public void setSynchronizedView(View synchronizedView) {
        this.synchronizedView = synchronizedView;
        syncView();
    }

    /**
     * Scrolls back to the anchor when the content is scrolled past it.
     */
    public void scrollToAnchor() {
        if (anchorView == null) {
            return;
        }
        int anchorTop = getAnchorTop();
        if (getScrollY() > anchorTop) {
            smoothScrollTo(0, anchorTop);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        syncView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        syncView();
    }

    private void syncView() {
        if (anchorView == null || synchronizedView == null) {
            return;
        }
        synchronizedView.setTranslationY(Math.max(0, getScrollY() - getAnchorTop()));
    }

    /**
     * Top of the anchor within the scrolled content.
     */
    private int getAnchorTop() {
        int top = 0;
        View view = anchorView;
        while (view != null && view != this) {
            top += view.getTop();
            if (!(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
            if (view == this) {
                break;
            }
        }
        return top;
    }
}
