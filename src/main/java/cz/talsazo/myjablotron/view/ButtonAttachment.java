/*
 * Horizontal layout that inflates button_attachment, which holds an attachment image and an arrow
 * image. Callers can replace the arrow drawable through switchArrow.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import kswr.libs.views.R;

public class ButtonAttachment extends LinearLayout {
    private ImageView imageAttachment;
    private ImageView arrow;

    public ButtonAttachment(Context context) {
        super(context);
        init();
    }

    public ButtonAttachment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonAttachment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so both image references are set before switchArrow can be
     * called.
     */
    private void init(){
        View view = inflate(getContext(), R.layout.button_attachment, this);
        imageAttachment = view.findViewById(R.id.image_attachment);
        arrow = view.findViewById(R.id.image_arrow);
    }

    /**
     * Replaces the arrow image with the given drawable; passing null clears it.
     */
    public void switchArrow (Drawable state){
        arrow.setImageDrawable(state);
    }
}
