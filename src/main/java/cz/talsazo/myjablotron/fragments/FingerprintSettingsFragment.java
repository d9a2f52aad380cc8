/*
 * Shows a prompt with an activate button and a skip action, and tells a listener which was chosen
 * only after a 400 ms overlay fade-in finishes. Both actions go through end, whose ending flag
 * makes the first tap the only one handled. The listener must be set through the setter before
 * either control is tapped, because the fade's end action calls it directly.
 */
package cz.talsazo.myjablotron.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.view.OemButton;

import net.jablonet.mobile.R;

public class FingerprintSettingsFragment extends JAFragment {

    public static final String TAG = FingerprintSettingsFragment.class.getSimpleName();

    public interface FingerprintSettingsResultListener {
        void onActivateClick();
        void onSkipClick();
    }

    private FingerprintSettingsResultListener listener;

    private View overlay;
    private OemButton btn;
    /**
     * Set by the first handled tap and reset only when the view is recreated, so later taps on
     * either control do nothing.
     */
    private boolean ending;

    public void setFingerprintSettingsResultListener(FingerprintSettingsResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_fingerprint_settings, viewGroup, false);

        overlay = rootView.findViewById(R.id.overLayout);
        ending = false;

        btn = rootView.findViewById(R.id.buttonActivate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                end(true);
            }
        });

        rootView.findViewById(R.id.view_actionSkip).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                end(false);
            }
        });

        return rootView;
    }

    private void end(final boolean activateClicked) {
        // Activate shows a loader and progress label on the button, while skip only makes the
        // button unclickable. Either way the overlay starts fully transparent and fades to opaque,
        // and the listener hears the choice only when that fade ends.
        if (ending) {
            return;
        }
        ending = true;

        if (activateClicked) {
            btn.showLoader();
            btn.setLabelText(getString(R.string.auth_fingerprint_confirm_activate_btn_proceed_progress));
        } else {
            btn.setClickable(false);
        }

        overlay.setAlpha(0f);
        overlay.setVisibility(View.VISIBLE);

        overlay.animate().alpha(1f).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (activateClicked) {
                    listener.onActivateClick();
                } else {
                    listener.onSkipClick();
                }
            }
        });
    }

    /**
     * Runs the same fade as end but notifies no one. The overlay is found in onCreateView, so this
     * needs the view to exist first.
     */
    @Override
    public void showLoadingIndicator() {
        overlay.setAlpha(0f);
        overlay.setVisibility(View.VISIBLE);

        overlay.animate().alpha(1f).setDuration(400);
    }
}
