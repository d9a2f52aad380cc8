/*
 * Shows a dialog with a message taken from the arguments and two buttons: cancel dismisses the
 * dialog, and confirm opens the company app through Utils.openMyCompanyApp. The two newInstance
 * overloads differ only in whether a ChangeCodeMode is stored, and onCreateView reads it back only
 * when it is present.
 */
package cz.talsazo.myjablotron.fragments.dialogs.userCode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.AbstractDialogFragment;

import net.jablonet.mobile.R;

public class UserCodeChangeMyCompanyFragment extends AbstractDialogFragment
{
    private UserCodeChangeCodeFragment.ChangeCodeMode mMode;

    /**
     * Stores the message and mode in the arguments that onCreateView reads.
     */
    public static UserCodeChangeMyCompanyFragment newInstance(UserCodeChangeCodeFragment.ChangeCodeMode mode, String message)
    {
        UserCodeChangeMyCompanyFragment	f	= new UserCodeChangeMyCompanyFragment();
        Bundle							b	= new Bundle();
        b.putString("message", message);
        b.putSerializable("mode", mode);
        f.setArguments(b);
        return f;
    }

    /**
     * Without a mode, mMode stays null after onCreateView.
     */
    public static UserCodeChangeMyCompanyFragment newInstance(String message)
    {
        UserCodeChangeMyCompanyFragment f	= new UserCodeChangeMyCompanyFragment();
        Bundle							b	= new Bundle();
        b.putString("message", message);

        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.user_code_only_mc_fragment, container,false);

        // The view named top is cancelBtn and is wired to cancel; the bottom one is confirmBtn and
        // is wired to confirm.
        Button buttonTop = root.findViewById(R.id.cancelBtn);
        Button buttonBottom = root.findViewById(R.id.confirmBtn);

        buttonTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCancelClick();
            }
        });
        buttonBottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onConfirmClick();
            }
        });

        TextView messageText = root.findViewById(kswr.libs.utils.R.id.message);
        String message = getArguments().getString("message");
        // The mode is read only when the bundle holds one.
        if (getArguments().getSerializable("mode") != null)
        {
            mMode = (UserCodeChangeCodeFragment.ChangeCodeMode) getArguments().getSerializable("mode");
       }

        messageText.setText(message);

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home press finishes the whole host activity rather than only dismissing the
        // dialog.
        if(item.getItemId() == android.R.id.home) {
            // Back Home
            getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCancelClick()
    {
        // Dismisses through the inherited mDialog, allowing state loss so it does not throw after
        // the host has saved its state.
        mDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onConfirmClick()
    {
        // Confirm does not dismiss, so the dialog is still shown when the user returns.
        Utils.openMyCompanyApp(getActivity());
    }
}
