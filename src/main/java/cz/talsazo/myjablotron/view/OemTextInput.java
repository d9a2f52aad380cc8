/*
 * Builds a composite form field by inflating a layout with a title, a secondary hint, an edit box,
 * a warning label and an optional tappable icon into this LinearLayout. Every constructor goes
 * through setup, which reads the OemTextInput styleable attributes to fill the texts, show and
 * tint the icon, and choose the keyboard input type. showErrorMessage measures the warning text
 * and grows the label from zero height, and hideErrorMessage shrinks it back to zero. Any edit of
 * the text and any tap on the icon trigger that collapse. Callers read and replace texts through
 * the getters and setters and receive icon taps through DrawableButtonInterface.
 */
package cz.talsazo.myjablotron.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.common.Utils;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Composite layout class for displaying of title, hint, warning and button
 */
@SuppressWarnings("unused")
public class OemTextInput extends LinearLayout {

    /**
     * Child views are looked up once in setup. Every accessor below assumes setup has run, and all
     * three constructors call it.
     */
    private EditText editTextEdit;
    private TextView textViewTitle;
    private TextView textViewHint;
    private TextView textViewWarning;
    private ImageView imageViewRight;
    /**
     * Optional receiver of icon taps; while it is null, a tap only hides the warning.
     */
    private DrawableButtonInterface buttonInterface;
    private Context context;
    private int height;
    /**
     * Holds whatever setType last stored, and stays null when the kind came only from the
     * inputKind XML attribute.
     */
    private OemTextInput.Type type;

    public OemTextInput(Context context) {
        super(context);
        this.context = context;
        setup(null);
    }

    public OemTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    public OemTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup(attrs);
    }

    /**
     * Animates a view's layout height from 0 up to targetHeight on a decelerating curve. Each
     * frame writes the height into the view's LayoutParams and requests layout so the parent
     * resizes it. The start is 0, not the view's current height, so calling it while the label is
     * open restarts the growth from nothing.
     */
    public static void expand(final View v, int duration, int targetHeight) {

        int prevHeight  = 0;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Counterpart of expand that starts from the view's current laid-out height, so a label
     * already at 0 animates from 0 to 0 and shows no change. The view needs LayoutParams, so it
     * must already sit in a parent.
     */
    public static void collapse(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                v.getLayoutParams().height = height;
                v.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Inflates the layout into this view, caches the children, then applies the attributes. attrs
     * is null for the one-argument constructor; every attribute then falls back to its default, so
     * the plain text kind (2) is used.
     */
    private void setup(@Nullable AttributeSet attrs) {
        View inflatedLayout = inflate(context, R.layout.oem_text_input, this);

        textViewTitle = inflatedLayout.findViewById(R.id.oem_text_input_title);
        textViewHint = inflatedLayout.findViewById(R.id.oem_text_input_hint);
        textViewWarning = inflatedLayout.findViewById(R.id.oem_text_input_warning);
        editTextEdit = inflatedLayout.findViewById(R.id.oem_text_input_edit);
        imageViewRight = inflatedLayout.findViewById(R.id.oem_text_input_image);
        // Hiding in beforeTextChanged clears a shown warning as soon as the user starts typing.
        // Programmatic setText calls trigger it too, including the one later in this method.
        editTextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                OemTextInput.this.hideErrorMessage();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OemTextInput);

        try {
            // set title strings
            if (a.getString(R.styleable.OemTextInput_inputTitle) != null && !a.getString(R.styleable.OemTextInput_inputTitle).equals("")) {
                textViewTitle.setText(a.getString(R.styleable.OemTextInput_inputTitle));
                textViewTitle.setVisibility(VISIBLE);
            }

            // set hint
            if (a.getString(R.styleable.OemTextInput_inputHint) != null && !a.getString(R.styleable.OemTextInput_inputHint).equals("")) {
                textViewHint.setText(a.getString(R.styleable.OemTextInput_inputHint));
                textViewHint.setVisibility(VISIBLE);
            }

            // set edit text
            editTextEdit.setHint(a.getString(R.styleable.OemTextInput_inputEditHint));
            editTextEdit.setText(a.getString(R.styleable.OemTextInput_inputEditText));


            // set warning text
            textViewWarning.setText(a.getString(R.styleable.OemTextInput_inputWarning));

            // set right image
            imageViewRight.setImageDrawable(a.getDrawable(R.styleable.OemTextInput_inputIcon));
            // The icon container and an extra 55 dp of right padding, which keeps text from
            // running under the icon, apply only when inputIcon was given. Otherwise the container
            // keeps the visibility from the layout file.
            if (imageViewRight.getDrawable() != null) {
                Log.i("test", "test - visible");
                FrameLayout frameLayout = inflatedLayout.findViewById(R.id.oem_text_input_image_container);
                // set color filter
                int filterColor = a.getColor(R.styleable.OemTextInput_inputIconTint, Color.RED);
                // mutate gives this view its own drawable state, so the SRC_IN tint does not reach
                // other users of the same resource. SRC_IN recolours every opaque pixel to
                // filterColor, which is red when inputIconTint is absent.
                imageViewRight.getDrawable().mutate().setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
                frameLayout.setVisibility(VISIBLE);
                editTextEdit.setPadding(0, 0, (int) Utils.convertDpToPx(getContext(), 55), 0);
            }

            // Attached even without an icon, so a drawable set later through setDrawableRight also
            // responds to taps.
            imageViewRight.setOnClickListener(clickListener);

            // inputKind defaults to 2 (plain text), and values outside 0 to 4 match no case and
            // leave the layout's own input type. For example, 4 gives the phone keypad with masked
            // characters.
            switch (a.getInteger(R.styleable.OemTextInput_inputKind, 2)) {
                case 0: // email
                    editTextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                    break;
                case 1: // password
                    editTextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    break;
                case 2: // text
                    editTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 3: // phone
                    editTextEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                // Uses the phone keypad for entering digits, while the transformation method shows
                // each character as a password dot.
                case 4: // masked numeric code
                    editTextEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    editTextEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
            }

            // Set after setInputType because password input types switch the EditText to a
            // monospace face.
            editTextEdit.setTypeface(Typeface.DEFAULT);
        } finally {
            // recycle the a, we don't need it anymore
            a.recycle();
        }

    }

    /**
     * Sets the text first so the measurement below sees it, then grows the warning label from 0 to
     * its wrapped height over 300 ms. The label's current width sets the wrapping, so it needs to
     * have been laid out once.
     */
    public void showErrorMessage(String error) {
        textViewWarning.setText(error);

        int height = getHeight(textViewWarning.getWidth());

        expand(textViewWarning, 300, height);
    }

    /**
     * Shrinks the warning over 100 ms from its current height to 0. The text is kept, and a later
     * showErrorMessage replaces it.
     */
    public void hideErrorMessage() {
        collapse(textViewWarning, 100, 0);
    }

    /**
     * Measures the warning label with its width capped at the given width, so lines wrap as they
     * will on screen, while height stays unconstrained. The resulting measured height is the
     * target expand animates to.
     */
    private int getHeight(int width) {
        int measureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        textViewWarning.measure(measureSpec, heightSpec);

        return textViewWarning.getMeasuredHeight();
    }

    /**
     * Shared by setup and setDrawableRight: a tap on the icon first collapses any warning, then
     * notifies buttonInterface if one is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideErrorMessage();
            if (buttonInterface != null) {
                buttonInterface.onButtonClicked();
            }
        }
    };

    public String getTitle() {
        return textViewTitle.getText().toString();
    }

    /**
     * title must not be null, because equals is called on it. An empty string hides the title row
     * entirely (GONE) instead of leaving blank space.
     */
    public void setTitle(String title) {
        textViewTitle.setText(title);

        if (!title.equals("")) {
            textViewTitle.setVisibility(VISIBLE);
        } else {
            textViewTitle.setVisibility(GONE);
        }
    }

    public String getHint() {
        return textViewHint.getText().toString();
    }

    /**
     * Same visibility rule as setTitle: a non-empty hint shows the row, an empty one removes it,
     * and null is not accepted.
     */
    public void setHint(String hint) {
        textViewHint.setText(hint);

        if (!hint.equals("")) {
            textViewHint.setVisibility(VISIBLE);
        } else {
            textViewHint.setVisibility(GONE);
        }
    }

    public String getText() {
        return editTextEdit.getText().toString();

    }

    public void setText(String text) {
        editTextEdit.setText(text);
    }

    /**
     * Returns null rather than an empty string when the edit box has no hint.
     */
    public String getInputHint() {
        return editTextEdit.getHint() != null ? editTextEdit.getHint().toString() : null;
    }

    public void setInputHint(String hint) {
        editTextEdit.setHint(hint);
    }

    /**
     * A null drawable is ignored and the current icon stays. Container visibility and right
     * padding are not touched here, so they stay as setup left them.
     */
    public void setDrawableRight(Drawable drawable) {
        if (drawable != null) {
            imageViewRight.setImageDrawable(drawable);
            imageViewRight.setOnClickListener(clickListener);
        }
    }

    public OemTextInput.Type getType() {
        return type;
    }

    /**
     * EMAIL, PASSWORD and TEXT get the same input types as inputKind 0, 1 and 2 in setup. The
     * other constants reach the default branch and keep the current input type. type must not be
     * null, since switching on a null enum throws.
     */
    public void setType(OemTextInput.Type type) {
        this.type = type;
        switch (type) {
            case EMAIL:
                editTextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                break;
            case PASSWORD:
                editTextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
            case TEXT:
                editTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }

    }

    public DrawableButtonInterface getButtonInterface() {
        return buttonInterface;
    }

    public void setButtonInterface(DrawableButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    /**
     * Interface for handling the click of button
     */
    public interface DrawableButtonInterface {
        void onButtonClicked();
    }

    /**
     * Constants follow the same order as inputKind values 0 to 4 read in setup.
     */
    public enum Type {
        EMAIL,
        PASSWORD,
        TEXT,
        PHONE,
        CODE
    }
}
