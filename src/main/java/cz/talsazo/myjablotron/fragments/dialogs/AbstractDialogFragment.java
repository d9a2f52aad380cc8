/*
 * Base fragment that keeps an InfoDialog assigned from outside and makes subclasses handle its
 * confirm and cancel actions.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import androidx.fragment.app.Fragment;

public abstract class AbstractDialogFragment extends Fragment {

    protected InfoDialog mDialog;

    public void setmDialog(InfoDialog mDialog) {
        this.mDialog = mDialog;
    }

    public abstract void onConfirmClick();

    public abstract void onCancelClick();
}
