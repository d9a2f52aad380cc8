/*
 * Swaps in the app's category header layout in both constructors, so code and XML both get it.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import net.jablonet.mobile.R;

/**
 * Preference category drawn with the app's category header.
 */
public class JAPreferenceCategory extends PreferenceCategory {

    public JAPreferenceCategory(Context context) {
        super(context);
        // The layout has to be set before the category's view is first created.
        setLayoutResource(R.layout.ja_preference_category);
    }

    public JAPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.ja_preference_category);
    }
}
