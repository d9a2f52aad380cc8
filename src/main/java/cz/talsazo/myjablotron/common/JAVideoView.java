package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * VideoView whose playback can be held back and whose own touch handling (showing the media
 * controller) can be switched off when the page handles touches itself.
 */
public class JAVideoView extends VideoView {

    private boolean handleTouch = true;
    private boolean playEnabled = true;

    public JAVideoView(Context context) {
        super(context);
    }

    public JAVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JAVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHandleTouch(boolean handleTouch) {
        this.handleTouch = handleTouch;
    }

    /**
     * While play is disabled, start() does nothing, so a paused video does not start again by
     * itself, e.g. when its surface is made again after a rotation.
     */
    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    @Override
    public void start() {
        if (playEnabled) {
            super.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch && super.onTouchEvent(ev);
    }
}
