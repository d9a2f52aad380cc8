/*
 * A compound form field that combines a title, a text input with an optional leading icon, and an
 * error row, all inflated into this LinearLayout. Construction inflates the layout, binds the
 * child views, and then reads XML attributes for enabled state, title, icon, padding, text, hint,
 * error text and input type. For change tracking it keeps a baseline text (initText), taken from
 * XML or set by commitChanges, and compares it with the current input. The icon setters and
 * setIconPadding share the stored padding fields, so the padding is applied again whenever the
 * icon changes.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import kswr.libs.views.R;

public class KSWRFormEditText extends LinearLayout implements KSWRFormInputView {

    /**
     * These are the integer values of the editInputType attribute. An absent attribute reads as 0,
     * which is plain text.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_TEXT_MULTILINE = 1;
    private final int TYPE_NUMBER = 2;
    private final int TYPE_PASSWORD = 3;
    private final int TYPE_IP = 4;

    private TextView titleText;
    private EditText editText;
    private LinearLayout errorLayout;
    private TextView errorText;
    /**
     * Baseline for isSomethingChanged. It stays null until XML supplies editText or commitChanges
     * runs, and while it is null no change is reported.
     */
    private String initText;
    /**
     * Padding in pixels, kept so that setIcon can reapply it. It is 0 until applyAttributes reads
     * it.
     */
    private int iconHorizontalPadding;
    private int iconVerticalPadding;

    public KSWRFormEditText(Context context) {
        super(context);
        init(context, null);
    }

    public KSWRFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KSWRFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswr_edit_text_layout, this, true);

        // The views must be bound before attributes are applied, because applyAttributes writes
        // into them.
        initViews();
        applyAttributes(context, attrs);
    }


    private void initViews() {
        titleText = findViewById(R.id.title);
        editText = findViewById(R.id.edit_text);
        errorLayout = findViewById(R.id.errorLayout);
        errorText = findViewById(R.id.errorText);
        // Focus changes on the inner input are forwarded to setActive.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setActive(hasFocus);
            }
        });
    }

    public void setActive(boolean active) {
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // When the view is built from code without attributes, none of this runs: the layout
        // defaults stay in place and initText stays null.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KSWRFormEditText);

            // setEnabled is called only when the attribute is present, so the enabled state
            // otherwise keeps its default.
            if (typedArray.hasValue(R.styleable.KSWRFormEditText_enabled)) {
                setEnabled(typedArray.getBoolean(R.styleable.KSWRFormEditText_enabled, true));
            }

            if (typedArray.hasValue(R.styleable.KSWRFormEditText_editTitle)) {
                String title = typedArray.getString(R.styleable.KSWRFormEditText_editTitle);
                titleText.setText(title);
            } else {
                // The title row is hidden when no title attribute is given.
                titleText.setVisibility(GONE);
            }

            //Icon
            setIcon(typedArray.getResourceId(R.styleable.KSWRFormEditText_iconSrc, 0));
            // The icon above was set with resource id 0 when no iconSrc was given, which hides the
            // icon view. The tint is applied only when one is specified.
            if (typedArray.hasValue(R.styleable.KSWRFormEditText_iconTint)) {
                setIconTint(typedArray.getColor(R.styleable.KSWRFormEditText_iconTint, 0));
            }
            //Icon padding
            iconHorizontalPadding = typedArray.getDimensionPixelSize(R.styleable.KSWRFormEditText_iconHorizontalPadding, 0);
            // setIcon above ran while both padding fields were still 0. Reading them here and
            // calling setIconPadding applies the real values.
            iconVerticalPadding = typedArray.getDimensionPixelSize(R.styleable.KSWRFormEditText_iconVerticalPadding, 0);
            setIconPadding(iconHorizontalPadding, iconVerticalPadding);

            //Edit text
            if (typedArray.hasValue(R.styleable.KSWRFormEditText_editText)) {
                String text = typedArray.getString(R.styleable.KSWRFormEditText_editText);
                editText.setText(text);
                // The baseline is set only when XML provides text. Other fields report no change
                // until commitChanges gives them a baseline.
                initText = text;
            }

            if (typedArray.hasValue(R.styleable.KSWRFormEditText_editHint)) {
                String hint = typedArray.getString(R.styleable.KSWRFormEditText_editHint);
                editText.setHint(hint);
            }

            if (typedArray.hasValue(R.styleable.KSWRFormEditText_editErrorText)) {
                String error = typedArray.getString(R.styleable.KSWRFormEditText_editErrorText);
                errorText.setText(error);
            }

            // Each case maps an attribute value to a behaviour. For example, value 1 gives
            // multi-line text: the container's minimum height is 70dp converted to pixels (140px
            // at a density of 2.0), with at least 3 lines and text anchored to the top.
            switch (typedArray.getInt(R.styleable.KSWRFormEditText_editInputType, 0)) {
                case TYPE_TEXT:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case TYPE_TEXT_MULTILINE:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    View editTextContainer = findViewById(R.id.editText_container);
                    editTextContainer.setMinimumHeight((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
                    editText.setMinLines(3);
                    // Turning off horizontal scrolling lets long lines wrap inside the field
                    // instead of scrolling sideways.
                    editText.setHorizontallyScrolling(false);
                    editText.setGravity(Gravity.TOP);
                    break;
                case TYPE_NUMBER:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case TYPE_PASSWORD:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case TYPE_IP:
                    // For this type only the key listener is replaced. No setInputType call is
                    // made.
                    editText.setKeyListener(IPAddressKeyListener.getInstance());
                    break;
                default:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
            // The attribute array is returned to the system after the last read, so it must not be
            // used past this point.
            typedArray.recycle();
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getHint() {
        // getHint can return null, so it is checked before toString.
        return editText.getHint() == null ? null : editText.getHint().toString();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public String getErrorText() {
        return errorText.getText().toString();
    }

    public void setErrorText(String errorHint) {
        errorText.setText(errorHint);
    }

    public void setErrorVisibility(boolean visibility) {
        if (visibility) {
            // Visibility is changed only when it differs from the current state.
            if (errorLayout.getVisibility() != VISIBLE) errorLayout.setVisibility(VISIBLE);
        } else {
            if (errorLayout.getVisibility() != GONE) errorLayout.setVisibility(GONE);
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        editText.removeTextChangedListener(textWatcher);
    }

    public void setIcon(Drawable icon) {
        // The icon view is looked up on each call, and every step is skipped if the layout lacks
        // it. setIconPadding still runs afterwards and makes the same check.
        ImageView iconImageView = findViewById(R.id.editText_icon);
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
        // Resource id 0 means no icon: it passes null, which hides the icon view.
        Drawable icon = resourceId == 0 ? null : ContextCompat.getDrawable(getContext(), resourceId);
        setIcon(icon);
    }

    public void setIconPadding(int horizontalPadding, int verticalPadding) {
        ImageView iconImageView = findViewById(R.id.editText_icon);
        if (iconImageView != null) {
            View container = findViewById(R.id.editText_container);
            // Without a drawable, the container gets App_Padding_Element as its left padding so
            // the text keeps an inset. With a drawable, the left padding drops to 0 and the icon
            // gets symmetric padding. The container's other sides are preserved in both cases.
            if (iconImageView.getDrawable() == null) {
                container.setPadding(getResources().getDimensionPixelSize(R.dimen.App_Padding_Element),
                        container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
            } else {
                container.setPadding(0, container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom());
                iconImageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
        }
    }

    public void setIconTint(@ColorInt int iconTint) {
        ImageView iconImageView = findViewById(R.id.editText_icon);
        if (iconImageView != null) {
            iconImageView.setColorFilter(iconTint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        setClickable(enabled);
        // Disabled fields are drawn at 40% opacity. The inner EditText is disabled explicitly
        // because a parent's enabled flag does not pass to its children.
        setAlpha(enabled ? 1f : 0.4f);
        editText.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    @Override
    public boolean isSomethingChanged() {
        // For example, with initText "abc" and current text "abd" this returns true. With initText
        // null it returns false whatever was typed.
        return initText != null && !initText.equals(editText.getText().toString());
    }

    @Nullable
    @Override
    public String getChangedValue() {
        // This returns the current text even when it equals the baseline.
        return editText.getText().toString();
    }

    @Override
    public void commitChanges() {
        // After a commit, isSomethingChanged returns false until the text is edited again. A field
        // without XML text starts tracking changes from here.
        initText = editText.getText().toString();
    }
}
