/*
 * A SeekBar subclass whose only change is in size handling; the three constructors simply forward
 * to SeekBar.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DrumBar extends SeekBar {

    public DrumBar(Context context) {
        super(context);
    }

    public DrumBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height as width and width as height, and the old sizes likewise, so SeekBar
        // computes its layout with the two axes exchanged.
        super.onSizeChanged(h, w, oldh, oldw);
    }
}
