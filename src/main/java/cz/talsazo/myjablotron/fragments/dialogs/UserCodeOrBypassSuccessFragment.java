/*
 * Shows a success message after either a user code change or a periphery bypass change, chosen by
 * the SuccessMode stored in the arguments. The two newInstance overloads store different extras:
 * codeChange needs "codeMode", and bypassSet needs "periphery". onCreateView reads the mode and
 * its matching extra into fields, and onCancelClick later relies on those fields, so the view must
 * be created before cancel is handled.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeChangeCodeFragment;
import cz.talsazo.myjablotron.model.Periphery;

import net.jablonet.mobile.R;

public class UserCodeOrBypassSuccessFragment extends AbstractDialogFragment {


    private UserCodeChangeCodeFragment.ChangeCodeMode mCodeMode;
    private SuccessMode mMode;
    private Periphery mPeriphery;


    /**
     * Used for codeChange. No "periphery" is stored, so mPeriphery stays null.
     */
    public static UserCodeOrBypassSuccessFragment newInstance(SuccessMode mode, UserCodeChangeCodeFragment.ChangeCodeMode codeMode){
        UserCodeOrBypassSuccessFragment newFragment = new UserCodeOrBypassSuccessFragment();

        Bundle args = new Bundle();
        args.putSerializable("codeMode", codeMode);
        args.putSerializable("mode", mode);
        newFragment.setArguments(args);

        return newFragment;
    }

    /**
     * Used for bypassSet. No "codeMode" is stored, so mCodeMode stays null, and onCancelClick
     * never reads it for this mode.
     */
    public static UserCodeOrBypassSuccessFragment newInstance(SuccessMode mode, Periphery periphery){
        UserCodeOrBypassSuccessFragment newFragment = new UserCodeOrBypassSuccessFragment();

        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        args.putSerializable("periphery", periphery);
        newFragment.setArguments(args);

        return newFragment;
    }

    public UserCodeOrBypassSuccessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.user_code_success, container, false);
        TextView messageTView = (TextView) mainView.findViewById(kswr.libs.utils.R.id.message);

        mMode = (SuccessMode) getArguments().getSerializable("mode");

        // Only the extra that belongs to the current mode is read; the other field is left unset.
        switch (mMode){
            case codeChange:
                mCodeMode = (UserCodeChangeCodeFragment.ChangeCodeMode) getArguments().getSerializable("codeMode");
                // set message
                messageTView.setText(R.string.device_detail_user_code_users_changed_successfully);
                break;
            case bypassSet:
                mPeriphery = (Periphery) getArguments().getSerializable("periphery");


                // set message
                if(mPeriphery.status == Periphery.PeripheryStatus.active){
                    messageTView.setText(R.string.sets_bypass_periphery_detail_disable_success);
                }
                else{
                    messageTView.setText(R.string.sets_bypass_periphery_detail_enable_success);
                }
                break;
        }

        return mainView;
    }

    @Override
    public void onConfirmClick() {
        // unused
    }

    @Override
    public void onCancelClick() {
        // bypassSet always dismisses. For codeChange, mCodeMode must be non-null because the
        // switch dereferences it: other animates back to the code change detail, and self
        // dismisses.
        if(mMode == SuccessMode.bypassSet){
            mDialog.dismiss();
        }
        else{
            switch (mCodeMode){
                case other:
                    mDialog.animateFromCodeChangeDetail();
                    break;
                case self:
                    mDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Selects both the message in onCreateView and the cancel behaviour in onCancelClick.
     */
    public static enum SuccessMode{
        codeChange,
        bypassSet;
    }
}
