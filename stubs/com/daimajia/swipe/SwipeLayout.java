/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served here): a layout of two
 * children, the bottom view (first) under the surface view (last). Dragging the surface sideways, or
 * open(), slides it away from the drag edge to reveal the bottom view; close() slides it back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {LayDown, PullOut}

    /**
     * Only the sideways edges exist in this stub, while the library's DragEdge also has Top and
     * Bottom.
     */
    public enum DragEdge {Left, Right}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    /**
     * smooth is ignored here and the surface jumps straight to its open offset, unlike the
     * library, which animates the move when smooth is true.
     */
    public void open(boolean smooth) {
        if (!open) {
            for (SwipeListener l : listeners) l.onStartOpen(this);
        }
        moveTo(openOffset());
        open = true;
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    /**
     * smooth is ignored here too and the surface snaps back to 0 at once, where the library
     * animates the close.
     */
    public void close(boolean smooth) {
        if (open) {
            for (SwipeListener l : listeners) l.onStartClose(this);
        }
        moveTo(0);
        open = false;
        for (SwipeListener l : listeners) l.onClose(this);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** The surface's offset when open: the bottom view's width, away from the drag edge. */
    private float openOffset() {
        View bottom = bottom();
        float width = bottom == null ? 0 : bottom.getWidth();
        return dragEdge == DragEdge.Right ? -width : width;
    }

    private void moveTo(float offset) {
        View surface = surface();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        View bottom = bottom();
        if (bottom != null && showMode == ShowMode.PullOut) {
            bottom.setTranslationX(offset - openOffset());
        }
        for (SwipeListener l : listeners) l.onUpdate(this, Math.round(offset), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(open ? openOffset() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || !isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startOffset = surface() == null ? 0 : surface().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            if (!open) {
                for (SwipeListener l : listeners) l.onStartOpen(this);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = surface() == null ? 0 : surface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float full = openOffset();
                float offset = startOffset + event.getX() - downX;
                moveTo(full < 0 ? Math.max(full, Math.min(0, offset)) : Math.min(full, Math.max(0, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This stub always reports both velocities as 0, while the library passes the
                // velocity the finger was released with.
                for (SwipeListener l : listeners) l.onHandRelease(this, 0, 0);
                View surface = surface();
                if (surface != null && Math.abs(surface.getTranslationX()) > Math.abs(openOffset()) / 2) {
                    open(true);
                } else {
                    close(true);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
