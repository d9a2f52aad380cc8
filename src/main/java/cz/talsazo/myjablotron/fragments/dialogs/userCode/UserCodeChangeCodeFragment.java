/*
 * Collects a new user code of a set length, shows live length feedback, and submits it to
 * userCodeSet.json through the shared Request singleton. onCreateView reads the arguments stored
 * by newInstance, builds the form and wires the buttons. onConfirmClick validates the input, sends
 * analytics, builds form parameters from the host's DeviceDataInterface and posts them. Depending
 * on the response it closes the screen, shows an info dialog, or asks for an authorization or card
 * code; once a code is given it is stored on the host and the form is resubmitted by calling
 * onConfirmClick again. The host activity must implement DeviceDataInterface and be a
 * UserCodeActivity, since both casts are unchecked.
 */
package cz.talsazo.myjablotron.fragments.dialogs.userCode;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.UserCodeActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.InfoDialog;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.User;
import cz.talsazo.myjablotron.view.BackAwareEditText;
import cz.dalmenia.core.comm.api.Request;

import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCodeChangeCodeFragment extends Fragment
{
    /**
     * The mode chooses the title format, the description and the analytics action; nothing else in
     * this class differs between self and other.
     */
    public enum ChangeCodeMode{self, other}

    private final String TAG = "UserChangeCodeFragment";

    private User user;
    private ChangeCodeMode mode;

    private BackAwareEditText newCode;
    /**
     * Required code length; when 0 or less there is no input filter, no counter and no length
     * check on confirm.
     */
    private int codeLength;
    private View buttonConfirm;
    private View buttonCancel;
    /**
     * When true, the user id plus "*" is shown before the field and prepended to the submitted
     * code.
     */
    private boolean hasPrefix;
    /**
     * fillUnderline is resized over grayUnderline as a progress bar; see changeFillUnderline.
     */
    private View fillUnderline;
    private View grayUnderline;
    /**
     * Host activity, cast in onAttach; it supplies the service data and keeps the codes entered in
     * retry dialogs.
     */
    DeviceDataInterface mInterface;

    /**
     * Packs the values into the fragment arguments, which onCreateView reads back; arguments
     * survive fragment recreation, unlike constructor fields.
     */
    public static UserCodeChangeCodeFragment newInstance(User user, ChangeCodeMode mode, String validationMessage, int codeLength, boolean hasPrefix)
    {
        UserCodeChangeCodeFragment	f	= new UserCodeChangeCodeFragment();
        Bundle							b	= new Bundle();
        b.putSerializable("user", user);
        b.putSerializable("mode", mode);
        b.putString("validationMessage", validationMessage);
        b.putInt("codeLength", codeLength);
        b.putBoolean("hasPrefix", hasPrefix);
        f.setArguments(b);
        return f;
    }

    @Override public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement DeviceDataInterface.
        mInterface = (DeviceDataInterface) activity;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.user_code_chang_code_fragment, container, false);

        // Needed so onOptionsItemSelected receives the toolbar home press.
        setHasOptionsMenu(true);

        user = (User) getArguments().getSerializable("user");
        mode = (ChangeCodeMode) getArguments().getSerializable("mode");
        codeLength = getArguments().getInt("codeLength");
        hasPrefix = getArguments().getBoolean("hasPrefix");

        TextView userId = view.findViewById(R.id.userId);
        TextView message = view.findViewById(kswr.libs.utils.R.id.message);
        TextView prefix = view.findViewById(R.id.prefix);
        TextView lengthValidation = view.findViewById(R.id.lengthValidation);

        // For example, user id 3 shows "3*" ahead of the field; onConfirmClick prepends the same
        // string to the submitted code.
        if (hasPrefix)
            prefix.setText(user.id + "*");
        else
            prefix.setVisibility(View.GONE);

        ImageView imageView = view.findViewById(R.id.imageUser);

        if (imageView != null)
        {
            imageView.setImageResource(R.drawable.icon_dialog_user_1080);
            // The drawable is wrapped so the App_Accent2 tint list can be applied through
            // DrawableCompat on all supported API levels.
            final ColorStateList colorStateList = imageView.getResources().getColorStateList(cz.dalmenia.core.comm.R.color.App_Accent2);
            Drawable unwrappedDrawable = imageView.getDrawable();
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
            DrawableCompat.setTintList(wrappedDrawable, colorStateList);
            imageView.setImageDrawable(wrappedDrawable);
        }

        grayUnderline = view.findViewById(R.id.grayUndeline);
        fillUnderline = view.findViewById(R.id.fillUnderline);

        newCode = view.findViewById(R.id.newCode);

        // The length filter caps input at codeLength, so the counter never goes past N/N.
        if (codeLength > 0)
            newCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        newCode.requestFocus();

        // Starts as "0/N"; the counter is hidden below when codeLength is not positive.
        lengthValidation.setText("0" + "/" + codeLength);
        if (codeLength > 0)
            newCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // There are three cases: empty text uses the gray resource, and partial and
                    // complete text each use their own fixed color. Because of the length filter
                    // no longer text can occur. With codeLength 4, typing "12" shows "2/4" in the
                    // partial color.
                    int currentLength = newCode.getText().toString().length();

                    if (currentLength == 0)
                        lengthValidation.setTextColor(getResources().getColor(R.color.dialog_code_change_bypass_gray));
                    else
                    {
                        if (currentLength < codeLength)
                            lengthValidation.setTextColor(Color.parseColor("#B03737"));
                        else
                            if (currentLength == codeLength)
                            {
                                lengthValidation.setTextColor(Color.parseColor("#73B630"));
                            }
                    }

                    lengthValidation.setText(currentLength + "/" + codeLength);
                    // Keeps the underline bar in step with the counter on every edit.
                    changeFillUnderline();
                }
            });
        else
            lengthValidation.setVisibility(View.GONE);

        // A non-empty user name is the title in both modes; only the fallback title format with
        // user.id and the description differ.
        if (mode == ChangeCodeMode.other)
        {
            if (!TextHelper.isEmpty(user.name))
                userId.setText(user.name);
            else
                userId.setText(String.format(getString(R.string.device_detail_user_code_dialog_change_other_code_title), user.id));
            message.setText(R.string.device_detail_user_code_dialog_change_other_code_description);
        }
        else
        {
            if (!TextHelper.isEmpty(user.name))
                userId.setText(user.name);
            else
                userId.setText(String.format(getString(R.string.device_detail_user_code_dialog_change_title), user.id));
            message.setText(R.string.device_detail_user_code_dialog_change_your_code_description);
        }


        // Forces the soft keyboard up so the focused field can be typed into at once.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        //Buttons
        buttonConfirm = view.findViewById(R.id.confirmBtn);
        buttonCancel = view.findViewById(R.id.cancelBtn);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });

        return view;
    }

    /**
     * Scales fillUnderline to the share of codeLength typed, taking grayUnderline's measured width
     * as full length. Example: maxWidth 300, codeLength 6, 3 characters typed gives percentage
     * 0.5, width 150 and App_Status_Error; at 6 characters the width is 300 with
     * App_Status_Success. Empty text sets width 0 and keeps the previous color. It is called only
     * from the TextWatcher, which exists only when codeLength > 0, so the division never sees
     * zero.
     */
    private void changeFillUnderline(){
        int maxWidth = grayUnderline.getMeasuredWidth();
        int currentLength = newCode.getText().toString().length();
        ViewGroup.LayoutParams params = fillUnderline.getLayoutParams();
        float percentage = (float)currentLength/(float)codeLength;
        if (currentLength == 0)
                params.width = 0;
        else {
            if (currentLength < codeLength) {
                params.width = (int) (maxWidth * percentage);
                fillUnderline.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Error));
            } else {
                if (currentLength == codeLength) {
                    params.width = maxWidth;
                    fillUnderline.setBackgroundColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Status_Success));
                }
            }
        }
        // Reassigning the layout params triggers a relayout so the new width appears.
        fillUnderline.setLayoutParams(params);
    }

    /**
     * Validates, reports analytics, then posts userCodeSet.json. The retry dialogs call it again
     * after storing a code on the host, so each call rebuilds the parameters from the current host
     * values.
     */
    public void onConfirmClick()
    {
        // The length must match exactly only when codeLength > 0. For example, codeLength 4 with
        // "123" shows a toast and sends nothing, while codeLength 0 accepts any text, even empty.
        if (newCode.getText().toString().length() != codeLength && codeLength > 0)
        {
            Toast.makeText(getActivity(), R.string.device_detail_user_code_validation_message, Toast.LENGTH_SHORT).show();
            return;
        }

        hideKeyboard();

        String deviceType = mInterface.getDeviceType();
        HashMap<String, String> faPlaceholders = new HashMap<>();
        faPlaceholders.put("{ServiceType}", deviceType);

        // A null mode is reported and skips analytics, but the request below is still sent.
        if (mode != null)
        {
            switch (mode)
            {
                case self:
                    FirebaseAnalyticsHelper.sendAction(FAAction.ServiceServiceTypeManageUsersActionsChangeUserCodeOwn, faPlaceholders);
                    break;
                case other:
                    FirebaseAnalyticsHelper.sendAction(FAAction.ServiceServiceTypeManageUsersActionsChangeUserCodeOtherUser, faPlaceholders);
                    break;
            }
        }
        else
        {
            ToastLocalDebug.showLong("Unknown ChangeCodeMode (null)");
            Utils.showSimpleErrorToast();
            Log.e(TAG, "Unknown ChangeCodeMode (null)");
        }

        // For example, id 3 with code "1234" and a prefix gives user_code=3*1234.
        String prefix = this.hasPrefix == true ? user.id + "*" : "";

        // card_code is added only when the host holds one, for example after the card-code retry
        // dialog.
        final String params = "service=" + mInterface.getDeviceType() + "&service_id=" + mInterface.getServiceId() + "&authorization_code=" + mInterface.getAuthorizationCode() + (mInterface.getCardCode() != null ? "&card_code=" + mInterface.getCardCode() : "") + "&user_id=" + user.id + "&user_code=" + prefix + newCode.getText().toString();
        ((UserCodeActivity) getActivity()).showFullScreenWaitFragment();
        // Codes are left out of the log
        Log.e("userCodeSet.json", "request: service_id=" + mInterface.getServiceId() + "&user_id=" + user.id);
        // Volley delivers both callbacks on the main thread, possibly after the fragment has been
        // detached, hence the getActivity() checks.
        Request.INSTANCE.makeRequest("userCodeSet.json", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.e("userCodeSet.json", "response: " + response.toString());
                if (getActivity() != null)
                    ((UserCodeActivity) getActivity()).dismissFullScreenWaitFragment();
                try {
                    // getBoolean throws JSONException if status is missing or not a boolean, which
                    // leads to the catch below.
                    if (response.getBoolean("status")) {
                        hideKeyboard();
                        // onSuccessFinish runs 100 ms later through a Handler on the callback's
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onSuccessFinish();
                            }
                        }, 100);
                    }
                    else
                    {
                        // optString returns "" for a missing key, never null, so a missing
                        // error_type falls through to the error_status checks.
                        if (response.optString("error_type") != null && response.optString("error_type").equals("redirect_mycompany"))
                        {
                            hideKeyboard();
                            String errorMessage = response.optString("error_message");
                            if (getActivity() != null)
                            {
                                // Shows the server's error_message in a myCompany-type InfoDialog;
                                // the form stays open underneath.
                                InfoDialog infoDialog = InfoDialog.newInstance(null, null, 0,  InfoDialog.InfoDialogType.myCompany, errorMessage, null);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.add(infoDialog, "infoDialog");
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                        else
                        {
                            // A wrong or missing authorization code opens a dialog that asks for
                            // one, stores it on the host and resends.
                            if (response.optString("error_status") != null && (response.optString("error_status").equals("wrong_code") || response.optString("error_status").equals("code_needed")))
                            {
                                CodeDialogOld codeDialogOld = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.changeUserCode, null, null, null);
                                codeDialogOld.setOnDialogEndListener(new OnDialogEndListener() {
                                    @Override
                                    public void onDialogEnd(Object data)
                                    {
                                        // Null data ends the retry with the form still open;
                                        // onDialogCancel likewise leaves everything as it is.
                                        if (data != null)
                                        {
                                            String authorizationCode = (String) data;
                                            mInterface.setAuthorizationCode(authorizationCode);
                                            // Recursive resubmit: each rejected attempt can open
                                            // another dialog until the server accepts or the user
                                            // stops.
                                            onConfirmClick();
                                        }
                                    }
                                    @Override
                                    public void onDialogCancel() {

                                    }
                                });

                                if (getActivity() != null)
                                {
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.add(codeDialogOld, "changeUserCode");
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                            }
                            else
                            {
                                // The same retry loop applies to the card code, which becomes
                                // card_code on the next call. Any other error_status ends here
                                // with only the wait screen dismissed.
                                if (response.optString("error_status") != null && (response.optString("error_status").equals("wrong_card_code") || response.optString("error_status").equals("card_code_needed")))
                                {
                                    CodeDialogOld codeDialogOld = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.confirmCardCode, null, null, null);
                                    codeDialogOld.setOnDialogEndListener(new OnDialogEndListener() {
                                        @Override
                                        public void onDialogEnd(Object data) {
                                            if (data != null)
                                            {
                                                String cardCode = (String) data;
                                                mInterface.setCardCode(cardCode);
                                                onConfirmClick();
                                            }
                                        }
                                        @Override
                                        public void onDialogCancel() {

                                        }
                                    });
                                    if (getActivity() != null)
                                    {
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        // Uses the same "changeUserCode" tag as the authorization
                                        // dialog.
                                        fragmentTransaction.add(codeDialogOld, "changeUserCode");
                                        fragmentTransaction.commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(Application.getApplication(), R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
                    Utils.logError(getClass().getSimpleName(), "userCodeSet.json error");
                    // Closes the screen the same way as the cancel button.
                    onCancelClick();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a network or HTTP failure the wait screen is removed and a generic error
                // toast is shown; the form stays open for another try.
                if (getActivity() != null)
                    ((UserCodeActivity) getActivity()).dismissFullScreenWaitFragment();
                Toast.makeText(Application.getApplication(), R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With entries on the back stack the top one is popped and the toast names user.name;
     * otherwise the activity finishes with the "your code" message. The choice follows the back
     * stack, not the mode.
     */
    private void onSuccessFinish()
    {
        hideKeyboard();

        if (getActivity() != null)
        {
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                getActivity().getSupportFragmentManager().popBackStack();
                String text = getString(R.string.device_detail_user_code_users_changed_successfully, user.name);
                Toast.makeText(Application.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
            else
            {
                getActivity().finish();
                Toast.makeText(Application.getApplication(), R.string.device_detail_user_code_your_changed_successfully, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same back-stack rule as onSuccessFinish but shows no toast; it also runs after
     * an unparseable response.
     */
    private void onCancelClick()
    {
        hideKeyboard();

        if (getActivity() != null)
        {
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            else {
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home) {
            // Back Home
            onCancelClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early when detached, because the system service is obtained from the activity.
     */
    private void hideKeyboard()
    {
        if (getActivity() == null)
            return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newCode.getWindowToken(), 0);
    }

    /**
     * Implemented by the host activity; the setters keep codes entered in retry dialogs so the
     * next onConfirmClick sends them.
     */
    public interface DeviceDataInterface {
        String getDeviceType();
        int getServiceId();
        String getAuthorizationCode();
        void setAuthorizationCode(String code);
        String getCardCode();
        void setCardCode(String code);
    }
}
