/*
 * Image view that always measures as a square and tells an optional listener whenever its image or
 * background is replaced. Measurement runs normally first, and then the height is forced to the
 * measured width, so the height offered by the parent is ignored. Every constructor sets
 * CENTER_CROP so the content fills the square and is cropped. Each of the four setters (bitmap,
 * drawable, background resource, background drawable) calls the superclass first and then the
 * listener, so the listener sees the new content.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    private OnImageChangeListener onImageChangeListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a measured width of 300 px the view ends up 300 by 300, whatever height was offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public void setImageChangeListener(OnImageChangeListener listener) {
        onImageChangeListener = listener;
    }

    interface OnImageChangeListener {
        public void imageChangedInView(AppCompatImageView view);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        if (onImageChangeListener != null) {
            onImageChangeListener.imageChangedInView(this);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (onImageChangeListener != null) {
            onImageChangeListener.imageChangedInView(this);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        if (onImageChangeListener != null) {
            onImageChangeListener.imageChangedInView(this);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        if (onImageChangeListener != null) {
            onImageChangeListener.imageChangedInView(this);
        }
    }
}
