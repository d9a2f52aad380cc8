/*
 * A read-only block with a title and a subtitle, inflated from kswr_text_box_layout into this
 * LinearLayout. init binds both text views and applies any title and subtitle attributes. The
 * setters hide a view whose text is null or empty and show it otherwise.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import kswr.libs.views.R;

public class KSWRFormTextBox extends LinearLayout implements KSWRFormView {

    private TextView titleView;
    private TextView subtitleView;

    public KSWRFormTextBox(Context context) {
        super(context);
        init(context, null);
    }

    public KSWRFormTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KSWRFormTextBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.kswr_text_box_layout, this, true);

        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);

        // Without attributes, both views keep their layout defaults until a setter is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KSWRFormTextBox);

            if (typedArray.hasValue(R.styleable.KSWRFormTextBox_textboxTitle)) {
                String title = typedArray.getString(R.styleable.KSWRFormTextBox_textboxTitle);
                setTitle(title);
                // All-caps is set only for a title that comes from XML. setTitle called from code
                // leaves the caps setting as it is.
                titleView.setAllCaps(true);
            }

            if (typedArray.hasValue(R.styleable.KSWRFormTextBox_textboxSubtitle)) {
                String subtitle = typedArray.getString(R.styleable.KSWRFormTextBox_textboxSubtitle);
                setSubtitle(subtitle);
            }

            typedArray.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);

        // For example, "" or null hides the title, while "Name" shows it.
        if (!(title == null || title.isEmpty())) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);

        // The same rule as for the title: a null or empty subtitle hides the view.
        if (!(subtitle == null || subtitle.isEmpty())) {
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
    }
}
