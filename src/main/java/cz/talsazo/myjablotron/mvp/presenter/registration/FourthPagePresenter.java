/*
 * Runs the account page of the device registration wizard. It checks the user name and password
 * typed in the view, then either creates a new account or checks an existing one on the server. On
 * success, either path calls registrationFinish, which polls while the server answers 301, stores
 * the returned app settings and credentials, and moves the host activity to the next page. The
 * registration id and service id live on the host activity, which must be a
 * DeviceRegistrationView. Every network callback first checks that the fragment is still added, so
 * a late callback leaves the UI alone.
 */
package cz.talsazo.myjablotron.mvp.presenter.registration;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceRegistrationView;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.registration.FourthPageWizzardView;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.LoginType;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.view.OemToast;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.api.RegistrationApi;
import io.swagger.client.model.AppSettings;
import io.swagger.client.model.RegistrationAccountCheckParams;
import io.swagger.client.model.RegistrationAccountCreateParams;
import io.swagger.client.model.RegistrationFinishParams;
import io.swagger.client.model.RegistrationFinishSuccess;
import io.swagger.client.model.Success;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FourthPagePresenter extends Presenter {

  private static final String TAG = "FourthPagePresenter";
  public static final String REGISTRATION_FINISH_RETRY_INTERVAL = "REGISTRATION_FINISH_RETRY_INTERVAL";
  /**
   * Retry delay in milliseconds for a 301 from registrationFinish. It is read from StoreHelper
   * once, when the class is initialised, and defaults to 10000. A value saved later is not seen by
   * this field while the class stays loaded.
   */
  private static final long RETRY_INTERVAL_TIME = StoreHelper.INSTANCE.getInt(REGISTRATION_FINISH_RETRY_INTERVAL, 10000);

  private final FourthPageWizzardView view;


  public FourthPagePresenter(FourthPageWizzardView view) {
    this.view = view;
  }

  /**
   * Returns true when the form may be sent. On the first failing check it shows one error toast,
   * may move focus, and returns false. isCreated selects the new-account rules (a password of at
   * least 8 characters, typed twice the same) or the existing-account rules (a password is present
   * and the user name is a valid email address). Example: with isCreated, "abc12345" and "abc1234"
   * pass the length and empty checks but fail the match, so the password is cleared and focused.
   */
  private boolean validate(boolean isCreated) {
    String userNameStr = view.getUserName();
    String password1 = view.getPassword();
    String password2 = view.getPassword2();

    // The user name is required on both paths and is checked before any password rule.
    if ((userNameStr == null) || (userNameStr.equals(""))) {
      OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.form_validation_field_required));
      return false;
    }

    if (isCreated) {
      // The empty-password error appears only when both fields are empty; if just one is empty, a
      // later check reports the problem.
      if (((password1 == null)||(password1.equals(""))) && ((password2 == null)||(password2.equals("")))) {
        OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.auth_account_create_password_error_password_empty));
        view.focusPassword();
        return false;
      }
      if (password1.length() < 8) {
        OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.auth_account_create_password_error_password_weak));
        view.focusPassword();
        return false;
      }
      if (password2.equals("")) {
        OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.auth_account_create_passwordagain_placeholder));
        view.focusPassword2();
        return false;
      }
      if (!password1.equals(password2)) {
        OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.auth_account_create_password_error_not_match));
        view.clearPassword();
        view.focusPassword();
        return false;
      }
    } else {
      if ((password1 == null)||(password1.equals(""))) {
        OemToast.showError(view.getActivity(),
                view.getActivity().getString(R.string.auth_feature_signin_required_error_password_empty), 60);
        return false;
      }
      // Only the existing-account path requires the user name to be an email address.
      if (!Utils.validateEmailAddress(userNameStr)) {
        OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.form_validation_regex_email));
        return false;
      }
    }
    if (password1.equals("")) {
      OemToast.showError(view.getActivity(), view.getActivity().getString(R.string.form_validation_field_required));
      return false;
    }
    return true;
  }


  /**
   * Entry point from the view's button. Nothing is sent unless validate passes. The keyboard is
   * hidden and the button and overlay enter their loading state, which updateUIBack undoes. The
   * registration id comes from the host activity, where the device page stored it.
   */
  public void onLoginClicked(boolean isCreated) {
    if (!validate(isCreated))
      return;

    DeviceRegistrationView deviceRegistrationView = (DeviceRegistrationView) view.getActivity();
    deviceRegistrationView.hideKeyboard();

    view.setButtonText(true);
    view.showButtonLoading();
    view.showOverlay();

    if (isCreated) {
      registrationAccountCreate(deviceRegistrationView.getRegistrationId(), view.getPassword());
    } else {
      registrationAccountCheck(deviceRegistrationView.getRegistrationId(), view.getPassword());
    }
  }

  /**
   * Reverses the three loading changes made in onLoginClicked. It runs before each error shown to
   * the user and on a successful finish.
   */
  private void updateUIBack() {
    view.hideOverlay();
    view.hideButtonLoading();
    view.setButtonText(false);
  }

  /**
   * Sends the new password for this registration. On success it goes straight to
   * registrationFinish with the user name read from the view at that moment. On error it restores
   * the form and shows the server's first error message.
   */
  private void registrationAccountCreate(long registrationId, final String newPassword)
  {
    RegistrationAccountCreateParams localRegistrationAccountCreateParams = new RegistrationAccountCreateParams();

    localRegistrationAccountCreateParams.setRegistrationId(registrationId);
    localRegistrationAccountCreateParams.setNewPassword(newPassword);

    new RegistrationApi().createAccount(
            localRegistrationAccountCreateParams,
            Utils.getAcceptLanguage(),
            Utils.getXVendorId(),
            null,
            Utils.getXClientVersion(),
            Utils.getXClientDevice(),
            new Response.Listener<Success>() {
              @Override
              public void onResponse(Success response) {
                if (view.isAdded()) {
                  registrationFinish(false, view.getUserName(), newPassword);
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                if (view.isAdded()) {
                  updateUIBack();
                  OemToast.showError(view.getActivity(), Request.getFirstErrorMessage(error));
                }
              }
            });
  }

  /**
   * Completes the registration on the server. It is re-entered in two ways: automatically after
   * RETRY_INTERVAL_TIME while the server answers 301, and from the failure dialog's try-again
   * button with repeatConfiguration true. The registration id is read from the host activity on
   * each call. userName and password are carried through so the account can be stored once the
   * finish succeeds.
   */
  private void registrationFinish(final boolean repeatConfiguration, final String userName, final String password)
  {
    DeviceRegistrationView deviceRegistrationView = (DeviceRegistrationView) view.getActivity();
    final long registrationId = deviceRegistrationView.getRegistrationId();
    RegistrationFinishParams localRegistrationFinishParams = new RegistrationFinishParams();

    localRegistrationFinishParams.setRegistrationId(registrationId);
	// Without the flag no action is set, so a first attempt and each 301 retry send only the
	// registration id.
	if (repeatConfiguration)
      localRegistrationFinishParams.setAction("REPEAT-CONFIGURATION");

    new RegistrationApi().registrationFinish(
			localRegistrationFinishParams,
            Utils.getAcceptLanguage(),
            Utils.getXVendorId(),
            null,
            Utils.getXClientVersion(),
            Utils.getXClientDevice(),
            new Response.Listener<RegistrationFinishSuccess>() {
              @Override
              public void onResponse(RegistrationFinishSuccess response) {
                if (!view.isAdded())
                  return;

                updateUIBack();
                OemToast.hideAll(view.getActivity());

                savePrefs(response);

                String loginType = JAAuthorization.getAccountLoginType();
                // The login type becomes Talsazo when createAccount returns true or none was
                // stored yet; otherwise the stored type is kept.
                if (JAAuthorization.createAccount(userName, password)  ||  loginType == null)
                {
                  JAAuthorization.setAccountLoginType(LoginType.Talsazo.toString());
                }
                FirebaseAnalyticsHelper.sendAction(FAAction.SignInSuccess);

                DeviceRegistrationView deviceRegistrationView = (DeviceRegistrationView) view.getActivity();
                deviceRegistrationView.setServiceId(response.getData().getServiceId());
                deviceRegistrationView.continueFlow("FifthPageFragment");
              }
            },
            new Response.ErrorListener()
            {
              public void onErrorResponse(VolleyError error)
              {
                try
                {
                  // The error message is parsed as JSON with an "http-code" field. A missing message
                  // counts as an empty object. If it does not parse, the form leaves its loading
                  // state and shows the error.
                  JSONObject jsonError = new JSONObject(error.getMessage() != null ? error.getMessage() : "{}");
                  // 301: registration is not finished yet, retry after a delay
                  if (jsonError.has("http-code") && jsonError.getInt("http-code") == 301) {
                    // The Handler binds to the looper of the thread delivering this callback.
                    // While the 301 wait lasts, the button and overlay stay in their loading
                    // state.
                    final Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                      public void run() {
                        if (view.isAdded()) {
                          registrationFinish(false, userName, password);
                        }
                      }
                    };
                    // There is no retry limit: every 301 schedules another call. The retry runs
                    // only while the fragment is still added; otherwise the retries stop.
                    handler.postDelayed(runnable, RETRY_INTERVAL_TIME);
                  }
                  else if (view.isAdded())
                  {
                    updateUIBack();
                    OemToast.showError(view.getActivity(), Request.getFirstErrorMessage(error));

                    // The dialog offers two ways out: cancel finishes the whole activity and
                    // abandons the wizard, while try again repeats registrationFinish with the
                    // REPEAT-CONFIGURATION action.
                    final AlertDialog alertDialog = new AlertDialog.Builder(view.getActivity()).create();
                    alertDialog.setMessage(view.getActivity().getString(R.string.wizard_error_general_failure_text));

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        view.getAppContext().getString(R.string.wizard_btn_cancel), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            view.getActivity().finish();
                          }
                        });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                            view.getAppContext().getString(R.string.wizard_btn_tryagain), new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                registrationFinish(true, userName, password);
                              }
                            });
                    alertDialog.show();
                  }
                }
                catch (JSONException jsonException)
                {
                  // An error message that is not JSON lands here. It is handled like a non-301
                  // failure, but no retry dialog is shown.
                  Log.e(TAG, "registrationFinish", jsonException);
                  if (view.isAdded()) {
                    updateUIBack();
                    OemToast.showError(view.getActivity(), Request.getFirstErrorMessage(error));
                  }
                }
              }
            });
  }

  /**
   * Verifies the current password of an existing account for this registration. Success continues
   * to registrationFinish just as registrationAccountCreate does. Failure restores the form and
   * shows the first error message.
   */
  private void registrationAccountCheck(long registrationId, final String currentPassword)
  {
    RegistrationAccountCheckParams localRegistrationAccountCheckParams = new RegistrationAccountCheckParams();
    localRegistrationAccountCheckParams.setRegistrationId(registrationId);
    localRegistrationAccountCheckParams.setCurrentPassword(currentPassword);

    Response.Listener<Success> listener = new Response.Listener<Success>()
    {
      public void onResponse(Success response)
      {
          if (view.isAdded())
          {
              registrationFinish(false, view.getUserName(), currentPassword);
          }
      }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener()
    {
      public void onErrorResponse(VolleyError error)
      {
        if (view.isAdded())
        {
          updateUIBack();
          OemToast.showError(view.getActivity(), Request.getFirstErrorMessage(error), 60);
        }
      }
    };

    new RegistrationApi().checkAccountCredentials(
			localRegistrationAccountCheckParams,
            Utils.getAcceptLanguage(),
            Utils.getXVendorId(),
            null,
            Utils.getXClientVersion(),
            Utils.getXClientDevice(),
            listener,
			errorListener
			);
  }


  /**
   * Copies four interval values from the app settings in the finish response into StoreHelper. If
   * the response, its data or its settings are null, nothing is written and earlier stored values
   * stay in effect.
   */
  private void savePrefs(RegistrationFinishSuccess response)
  {
    if ((response == null) || (response.getData() == null))
      return;

    AppSettings localAppSettings = response.getData().getAppSettings();
    if (localAppSettings == null)
      return;

    // The key for the request timeout is the decimal text of the value returned by
    // Request.INSTANCE.getTimeoutInt(), not a fixed string.
    StoreHelper.INSTANCE.saveInt(String.valueOf(Request.INSTANCE.getTimeoutInt()), localAppSettings.getRequestTimeoutInterval());
    StoreHelper.INSTANCE.saveInt("BYPASS_TIMER_INTERVAL", localAppSettings.getBypassTimeoutInterval());
    StoreHelper.INSTANCE.saveInt("CONTROL_UPDATE_INTERVAL", localAppSettings.getServiceUpdateInterval());
    StoreHelper.INSTANCE.saveInt("WIDGETS_UPDATE_INTERVAL", localAppSettings.getWidgetUpdateInterval());
  }


  /**
   * The lifecycle hooks do nothing; all work starts from onLoginClicked.
   */
  @Override
  public void initialize() {

  }

  @Override
  public void resume() {

  }

  @Override
  public void pause() {

  }

}
