/*
 * A dialog fragment that shows a content fragment supplied by its host. On attach it takes the
 * host as its supplier, checking the Context first and then the parent fragment. onCreateView
 * inflates a layout that holds a container and sets up the dialog window for the soft keyboard. In
 * onStart it asks the supplier for the content fragment, places it into the container through the
 * child fragment manager, and moves focus to the container. setContentFragment can swap the
 * content again later.
 */
package kswr.libs.forms.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import kswr.libs.views.R;

public class KSWRFormDialog extends DialogFragment {

    private KSWRFormDialogInterface dialogInterface;
    private Fragment contentFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An activity host is checked before the parent fragment, so if both implement the
        // interface, the Context wins.
        if (context instanceof KSWRFormDialogInterface) {
            dialogInterface = (KSWRFormDialogInterface) context;
        } else if (getParentFragment() instanceof KSWRFormDialogInterface) {
            dialogInterface = (KSWRFormDialogInterface) getParentFragment();
        } else {
            // Attaching fails at once if neither host can supply content, rather than failing
            // later in onStart.
            throw new IllegalStateException("Context or parent fragment must implement KSWRFormDialogInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_kswr_form, container, false);

        Window window = getDialog().getWindow();
        if (window != null) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens. The transparent drawable
            // replaces the window background, so only the inflated layout's own background is
            // seen.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialogInterface != null) {
            // This runs on every onStart, so each time the dialog starts again the supplier is
            // asked afresh and the container's fragment is replaced.
            contentFragment = dialogInterface.getDialogContentFragment();
            setContentFragment(contentFragment);
        }

        //set focus to the container
        getView().findViewById(R.id.container).requestFocus();
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    public void setContentFragment(Fragment fragment) {
        contentFragment = fragment;
        if (contentFragment != null) {
            // replace removes whatever fragment the container held. commit is asynchronous, so the
            // fragment is not yet attached when this returns. A null argument clears the field but
            // leaves the old fragment shown.
            getChildFragmentManager().beginTransaction().replace(R.id.container, contentFragment).commit();
        }
    }

    public interface KSWRFormDialogInterface {
        Fragment getDialogContentFragment();
    }
}
