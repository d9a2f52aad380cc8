/*
 * Shows a read-only preference row with a title, a summary and an optional hint line, using a
 * custom layout. The constructor stores the hint text, and it is applied only when the framework
 * binds the row's view, because the hint TextView exists only in that bound view.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Custom preference, not allow set value.
 * Compatible with {@link android.preference.Preference},
 * not with {@link androidx.preference.Preference}
 */
public class CustomPreference extends Preference {

    private String mHelpText;
    private String mText;
    private View view;
    private final String TAG = "CustomPreference";

    public CustomPreference(Context context, AttributeSet attrs, String title, String hint, String summary) {
        super(context, attrs);
        mText = title;
        mHelpText = hint;
        setLayoutResource(R.layout.ja_preference_screen);
        setTitle(title);
        setSummary(summary);
    }

    /**
     * Null, empty and whitespace-only hints hide the hint line. Before the first bind there is no
     * view, so the call only logs an error and changes nothing.
     */
    public void setHint(final String hint) {
        if (view == null) {
            Log.e(TAG, "View is null!");
            return;
        }
        final TextView hintView = (TextView) view.findViewById(kswr.libs.views.R.id.hint);

        if (hint == null || hint.trim().isEmpty()) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The view must be stored before setHint runs, because setHint looks up the hint TextView
        // through this field.
        this.view = view;
        setHint(mHelpText);
    }

}
