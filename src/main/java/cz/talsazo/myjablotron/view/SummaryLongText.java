/*
 * Shows a title above a value in the summary_long_text layout, with both texts optionally set from
 * the detailTitle and detailValue XML attributes. Both constructors read those attributes before
 * init, because init applies mTitle and mValue to the views it inflates. Unlike SummaryList it has
 * no click handling or choice list, and each setter updates the stored string and its TextView
 * together.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

public class SummaryLongText extends LinearLayout {

    TextView mSummaryTitleView;
    TextView mSummaryTextView;
    LinearLayout mLayout;
    String mTitle;
    String mValue;

    public SummaryLongText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = attributes.getString(R.styleable.CustomDetailPreference_detailTitle);
        mValue = attributes.getString(R.styleable.CustomDetailPreference_detailValue);
        attributes.recycle();
        init();
    }

    public SummaryLongText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDetailPreference);
        mTitle = attributes.getString(R.styleable.CustomDetailPreference_detailTitle);
        mValue = attributes.getString(R.styleable.CustomDetailPreference_detailValue);
        attributes.recycle();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.summary_long_text, this);
        mLayout = (LinearLayout) view;
        mSummaryTextView = (TextView) view.findViewById(R.id.summary_text);
        mSummaryTitleView = (TextView) view.findViewById(R.id.summary_title);

        // A missing attribute leaves the layout's own text in place.
        if(mTitle != null){
            mSummaryTitleView.setText(mTitle);
        }
        if(mValue != null){
            mSummaryTextView.setText(mValue);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        mSummaryTitleView.setText(mTitle);
    }

    /**
     * A null value clears the shown text, since TextView displays null as empty.
     */
    public void setValue(String value){
        mValue = value;
        mSummaryTextView.setText(mValue);
    }
}
