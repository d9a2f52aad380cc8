/*
 * A checkbox preference that can swap its checkbox for a spinner while work is pending and block
 * clicks meanwhile. showLoader and hideLoader record the wanted state in loaderShown and, once a
 * view has been bound, apply it at once. onBindView re-applies that state to each newly bound
 * view, so calls made before binding are kept.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;

import kswr.libs.utils.R;

public class CheckBoxPreferenceWithLoader extends CheckBoxPreference {

    private SpinKitView loader;
    private CheckBox checkBox;
    /**
     * Set on the first bind and never cleared, so later calls act on the views from the most
     * recent bind.
     */
    private boolean viewBind;

    private boolean loaderShown;

    public CheckBoxPreferenceWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public CheckBoxPreferenceWithLoader(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public CheckBoxPreferenceWithLoader(Context context) {

        super(context);
    }

    @Override
    protected void onBindView(View view) {

        super.onBindView(view);

        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(ContextCompat.getColor(view.getContext(), R.color.App_Fe));

        checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        loader = (SpinKitView) view.findViewById(net.jablonet.mobile.R.id.oem_preference_checkbox_loader);
        // Hides the standard widget frame so only this layout's own checkbox and loader are shown.
        view.findViewById(net.jablonet.mobile.R.id.widget_frame).setVisibility(View.GONE);

        viewBind = true;

        if (loaderShown) {

            showLoader();
        }
        else {

            hideLoader();
        }
    }

    public void showLoader() {

        if (!viewBind) {

            loaderShown = true;

            return;
        }

        checkBox.setVisibility(View.INVISIBLE);
        loader.setVisibility(View.VISIBLE);
        // While the loader shows, the row cannot be clicked; hideLoader makes it selectable again.
        setSelectable(false);

        loaderShown = true;
    }

    public void hideLoader() {

        if (!viewBind) {

            loaderShown = false;

            return;
        }

        loader.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        setSelectable(true);

        loaderShown = false;
    }
}
