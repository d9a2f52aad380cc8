/*
 * Inflates a layout holding text, icon and container children into this LinearLayout. When built
 * from XML it applies the text, icon, tint, icon padding and background, and adds a touch listener
 * that dims the view while it is pressed. The icon paddings are kept in fields so that setIcon can
 * apply them again whenever the icon changes, since the container's start padding depends on
 * whether an icon is present. When built without attributes, none of this styling or the touch
 * listener is applied.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import kswr.libs.views.R;

/**
 * Clickable area that looks like a form input button. It doesn't work like a button and should use an OnClickListener.
 * The view is responsible to change it's opacity on press.
 */
public class KSWRFormButton extends LinearLayout {

        /**
         * Pixel sizes read from attributes and reapplied by setIcon; both stay 0 when the view is
         * built in code.
         */
        private int iconHorizontalPadding;
        private int iconVerticalPadding;

        public KSWRFormButton(Context context) {
            super(context);
            init(null);
        }

        public KSWRFormButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(attrs);
        }

        public KSWRFormButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(attrs);
        }

        public void setText(String text) {
            TextView textView = findViewById(R.id.text);
            // Does nothing if the inflated layout has no view with this id.
            if (textView != null) textView.setText(text);
        }

        public void setText(@StringRes int text) {
            TextView textView = findViewById(R.id.text);
            if (textView != null) textView.setText(text);
        }

        public void setIcon(Drawable icon) {
            ImageView imageView = findViewById(R.id.icon);
            if (imageView != null) {
                imageView.setImageDrawable(icon);
                // A null icon hides the ImageView so it takes up no space in the row.
                if (icon == null) {
                    imageView.setVisibility(GONE);
                } else {
                    imageView.setVisibility(VISIBLE);
                }
            }
            // Reapplied here because showing or hiding the icon changes which padding rule applies
            // to the container.
            setIconPadding(iconHorizontalPadding, iconVerticalPadding);

        }

        public void setIcon(@DrawableRes int icon) {
            // Resource id 0 means no icon, so the icon view is hidden instead of failing to load a
            // drawable.
            setIcon(icon == 0 ? null : ContextCompat.getDrawable(getContext(), icon));
        }

        public void setIconTint(@ColorInt int color) {
            ImageView imageView = findViewById(R.id.icon);
            if (imageView != null) {
                imageView.setColorFilter(color);
            }
        }

        public void setIconPadding(int horizontalPadding, int verticalPadding) {
            ImageView imageView = findViewById(R.id.icon);
            if (imageView != null) {
                View container = findViewById(R.id.container);
                // With no drawable the container's start padding is set equal to its end padding,
                // and the padding arguments are not used.
                if (imageView.getDrawable() == null) {
                    container.setPadding(container.getPaddingEnd(), container.getPaddingTop(), container.getPaddingEnd(), container.getPaddingBottom());
                } else {
                    // With a drawable the container's start padding becomes 0 and the icon carries
                    // the given padding on every side instead.
                    container.setPadding(0, container.getPaddingTop(), container.getPaddingEnd(), container.getPaddingBottom());
                    imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            setClickable(enabled);
            // Disabled views ignore clicks and are drawn at 40% opacity.
            setAlpha(enabled ? 1f : 0.4f);
        }

        private void init(AttributeSet attrs) {
            inflate(getContext(), R.layout.kswr_form_button, this);
            if (attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KSWRFormButton);

                setText(typedArray.getString(R.styleable.KSWRFormButton_text));
                // A missing iconSrc yields 0, which hides the icon view.
                setIcon(typedArray.getResourceId(R.styleable.KSWRFormButton_iconSrc, 0));
                // The colour filter is set only when the attribute is present, so untinted icons
                // keep their own colours.
                if (typedArray.hasValue(R.styleable.KSWRFormButton_iconTint)) {
                    setIconTint(typedArray.getColor(R.styleable.KSWRFormButton_iconTint, 0));
                }
                iconHorizontalPadding = typedArray.getDimensionPixelSize(R.styleable.KSWRFormButton_iconHorizontalPadding, 0);
                iconVerticalPadding = typedArray.getDimensionPixelSize(R.styleable.KSWRFormButton_iconVerticalPadding, 0);
                // Must run after the fields are read: the setIcon call above used paddings that
                // were still 0.
                setIconPadding(iconHorizontalPadding, iconVerticalPadding);

                // altColor picks between the two background drawables; when it is false or
                // missing, the accent5 one is used.
                setBackgroundResource(typedArray.getBoolean(R.styleable.KSWRFormButton_altColor, false) ? R.drawable.bg_form_item_btn_accent6 : R.drawable.bg_form_item_btn_accent5);
                typedArray.recycle();
                setGravity(Gravity.CENTER);

                setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any action other than a press, such as up, move or cancel, restores full
                        // opacity.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            KSWRFormButton.this.setAlpha(0.8f);
                        } else {
                            KSWRFormButton.this.setAlpha(1f);
                        }
                        // Returning false leaves the event unconsumed, so normal click handling
                        // and the OnClickListener still run.
                        return false;
                    }
                });
            }
        }

    }
