/*
 * Shows an icon beside a title, inflated into the view itself. Both can come from the
 * IconProgramBase XML attributes when the view is built, or later from resource IDs through
 * setAttributes. setAttributes can also hide the view completely.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jablonet.mobile.R;

public class SummaryProperty extends LinearLayout {

    private Drawable icon;

    private String title;

    private ImageView iconView;

    private TextView titleView;

    public SummaryProperty(Context context) {
        super(context);
        init(null);
    }

    public SummaryProperty(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SummaryProperty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Overrides any icon and title read from XML. Hidden means GONE, so the view takes no layout
     * space.
     */
    public void setAttributes(int iconId, int titleId, boolean visible) {
        iconView.setImageResource(iconId);
        titleView.setText(titleId);
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAttributes(int iconId, int titleId) {
        setAttributes(iconId, titleId, true);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.summary_property, this);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);

        if (attrs != null) {
            // Reads the IconProgramBase styleable: the icon and the title.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.IconProgramBase);
            // Either value stays null if the attribute is missing, and the bind step below then
            // leaves that view as the layout set it.
            icon = ta.getDrawable(R.styleable.IconProgramBase_programIcon);
            title = ta.getString(R.styleable.IconProgramBase_programTitle);
            ta.recycle();
        }

        bindDefaultIconAndTitle();
    }

    /**
     * Applies whatever the attributes supplied. Each part is skipped if it is null.
     */
    private void bindDefaultIconAndTitle() {
        setIconTitle();
        setDefaultIcon();
    }

    private void setIconTitle() {
        if (title != null) {
            titleView.setText(title);
        }
    }

    private void setDefaultIcon() {
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }
}
