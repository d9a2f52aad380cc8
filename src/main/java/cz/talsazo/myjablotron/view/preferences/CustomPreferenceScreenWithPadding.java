/*
 * A plain preference row that inflates its own layout and shows a title and an optional summary
 * kept in its own fields. getView reuses the given view or inflates one, then onBindView fills it
 * from text and summary. setTitle also updates the base title, but setSummary(String) only updates
 * the field, so the change shows on the next bind.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.jablonet.mobile.R;

public class CustomPreferenceScreenWithPadding extends Preference {

    private Context context;
    private String text;
    private String key;
    private String summary;

    public CustomPreferenceScreenWithPadding(Context context) {

        super(context);
    }

    public CustomPreferenceScreenWithPadding(String title, String key, Context context) {

        super(context);

        this.context = context;
        this.text = title;
        // With this constructor the summary field stays null, so the row hides its summary until
        // setSummary is called.
        this.summary = summary;
        this.key = key;
    }

    public CustomPreferenceScreenWithPadding(String title, String summary, String key, Context context) {

        super(context);

        this.context = context;
        this.text = title;
        this.summary = summary;
        this.key = key;
    }

    @Override
    public void setTitle(CharSequence title) {

        super.setTitle(title);

        this.text = title.toString();
    }

    /**
     * An overload taking String, not an override of setSummary(CharSequence); the base class
     * summary is untouched.
     */
    public void setSummary(String sum) {

        this.summary = sum;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {

            v = LayoutInflater.from(getContext()).inflate(R.layout.custom_preference_screen, parent, false);
        }

        onBindView(v);

        return v;
    }

    @Override
    protected void onBindView(View v) {

        // super.onBindView is not called, so only the title and summary views of this layout are
        // filled.
        TextView title = (TextView) v.findViewById(androidx.media.R.id.text);
        title.setText(text);

        // The summary view is shown for a non-null summary and hidden otherwise, so a reused
        // view does not keep a previous bind's summary.
        if (summary != null) {

            TextView desc = (TextView) v.findViewById(R.id.summary);
            desc.setText(summary);
            desc.setVisibility(View.VISIBLE);
        } else {

            v.findViewById(R.id.summary).setVisibility(View.GONE);
        }
    }

}
