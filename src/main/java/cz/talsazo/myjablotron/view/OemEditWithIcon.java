/*
 * Reads the hint text and an icon type from the OemEditWithIcon attributes. Type 0 selects the
 * username icon with email-address input, type 1 the password icon with password input, and any
 * other value the username icon with plain text input. A text watcher hides the hint as soon as
 * the field holds text and shows it again when the field is emptied. disable replaces the field
 * with the hint view showing the field's current text.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.jablonet.mobile.R;

/***
 * Text input with a hint which is shown while the input is empty and hidden once
 * the user writes any text into it.
 * <p>
 * User can also specify icon type (Username, Password) in xml, which also sets the input type.
 * The hint text can be set in xml too.
 */
public class OemEditWithIcon extends RelativeLayout {
    private EditText textView;
    private TextView textViewHint;
    private ImageView imageView;

    public OemEditWithIcon(Context context) {
        super(context);
        init(null);
    }

    public OemEditWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OemEditWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        View view = inflate(getContext(), R.layout.oem_component_edit_with_icon, this);

        // attrs is null when the one-argument constructor is used; every attribute then reads as
        // unset, giving a null hint and type 0.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.OemEditWithIcon);
        try {
            textViewHint = view.findViewById(R.id.textHint);
            textViewHint.setText(styledAttributes.getString(R.styleable.OemEditWithIcon_editIconHint));

            textView = view.findViewById(androidx.media.R.id.text);
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // INVISIBLE rather than GONE keeps the hint's space reserved, so the layout
                    // does not shift while typing. setText also fires this watcher.
                    if (textView.getText().length() == 0) {
                        textViewHint.setVisibility(View.VISIBLE);
                    } else {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                }
            });

            imageView = view.findViewById(kswr.libs.utils.R.id.image);

            // A missing attribute reads as 0, the username variant.
            switch (styledAttributes.getInteger(R.styleable.OemEditWithIcon_editIconType, 0)) {
                case 0:
                    setIcon(R.drawable.ic_inp_username);
                    textView.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;

                case 1:
                    setIcon(R.drawable.ic_inp_password);
                    textView.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;

                default:
                    setIcon(R.drawable.ic_inp_username);
                    textView.setInputType(InputType.TYPE_CLASS_TEXT);
            }

        } finally {
            styledAttributes.recycle();
        }
    }

    private void setIcon(int resource) {
        imageView.setImageResource(resource);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void disable() {
        // The field becomes INVISIBLE, keeping its size. The hint then shows the entered text in
        // the field's own text colors, so the value reads like plain text. The field's enabled
        // state is not changed.
        textView.setVisibility(INVISIBLE);
        textViewHint.setVisibility(VISIBLE);
        textViewHint.setText(textView.getText());
        textViewHint.setTextColor(textView.getTextColors());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner field is disabled explicitly, because disabling this layout does not disable
        // its children.
        textView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void takeFocus() {
        textView.requestFocus();
    }
}
