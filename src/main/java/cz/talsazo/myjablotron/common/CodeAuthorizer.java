/*
 * Fetches a device's user codes from the userCodeAuthorize.json endpoint and sends the user to the
 * matching screen, prompting again for a user or card code when the server asks for one.
 * downloadUserCodes builds the request from the constructor's service data and shows a wait screen
 * on a first call. The response then opens UserCodeActivity for a single user, opens it for all
 * users, or feeds further pages into a UserCodeAllUsersFragment. The method calls itself with the
 * server's checksum until result_finished is true, and calls itself with isFirstDownload true
 * after a code dialog returns a value. The activity is cast to DeviceDetailActivity to reach the
 * wait screen and the dialogs.
 */
package cz.talsazo.myjablotron.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.activity.UserCodeActivity;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.InfoDialog;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeAllUsersFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.User;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeAuthorizer {

    private static final String TAG = "CodeAuthorizer";
    /**
     * Cast to DeviceDetailActivity for the wait screen and dialogs; it is also the context for
     * starting UserCodeActivity.
     */
    private Activity activity;
    private int mServiceID;
    private Device.DeviceType mDeviceType;
    private String mDeviceName;
    private long mDeviceTime;

    public CodeAuthorizer(Activity activity, int serviceID, Device.DeviceType deviceType, String name, long time) {
        this.activity = activity;
        this.mServiceID = serviceID;
        this.mDeviceType = deviceType;
        this.mDeviceName = name;
        this.mDeviceTime = time;
    }

    /**
     * userCode and cardCode may be null, and are then left out of the request. checksum is null on
     * a fresh start and holds the server's checksum on follow-up pages. fragment is only touched
     * when isFirstDownload is false.
     */
    public void downloadUserCodes(final String userCode,
                                  final String cardCode,
                                  final boolean isFirstDownload,
                                  String checksum,
                                  final UserCodeAllUsersFragment fragment) {
        // Builds a form-style parameter string. For example, service 42 with user code 1234 gives
        // service_id=42&service=<type>&authorization_code=<encoded 1234>. The codes pass through
        // Utils.encode, and the checksum is appended as received.
        String params = "service_id=" + mServiceID;
        params += "&service=" + mDeviceType.toString();
        params += userCode != null ? ("&authorization_code=" + Utils.encode(userCode)) : "";
        params += cardCode != null ? ("&card_code=" + Utils.encode(cardCode)) : "";
        if (checksum != null) {
            params += ("&checksum=" + checksum);
        }

        // Only a first request shows the blocking wait screen; follow-up page requests run without
        // it.
        if (isFirstDownload) {
            ((DeviceDetailActivity) activity).showFullScreenWaitFragment();
        }

        Request.INSTANCE.makeRequest("userCodeAuthorize.json", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        Log.e("CodeAuthorize", "response: " + response);
                        try {
                            // The wait screen is dismissed before any parsing, so a JSONException
                            // below cannot leave it on screen.
                            if (isFirstDownload) {
                                if ((activity != null) && !activity.isFinishing()) {
                                    ((DeviceDetailActivity) activity).dismissFullScreenWaitFragment();
                                }
                            }

                            if (response.getBoolean("status")) {
                                // optBoolean yields false when the key is missing, which is read
                                // as more pages still to come.
                                final boolean isResultFinished = response.optBoolean("result_finished");

                                JSONObject data = response.optJSONObject("data");
                                if (data != null) {
                                    final String message = data.optString("message_code_length_validation");
                                    // optInt and optString give 0 and an empty string when the
                                    // server omits these fields.
                                    final int codeLength = data.optInt("code_length");
                                    final boolean hasCodePrefix = data.optBoolean("code_prefixes");

                                    // Without the right to manage others, only the first user with
                                    // a non-zero id is opened. For users [{id 0}, {id 5}], user 5
                                    // is chosen.
                                    if (!data.optBoolean("manage_other_users")) {
                                        JSONArray usersArray = data.getJSONArray("users");
                                        User user = null;

                                        for (int i = 0; i < usersArray.length(); i++) {
                                            JSONObject userObject = usersArray.getJSONObject(i);
                                            if (userObject.getInt("id") != 0) {
                                                user = new User();
                                                user.id = userObject.getInt("id");
                                                user.name = userObject.getString("name");

                                                break;
                                            }
                                        }

                                        // No eligible user, from an empty list or one holding only
                                        // id 0, ends in a toast instead of a screen.
                                        if (user != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("userCode", userCode);
                                            bundle.putString("cardCode", cardCode);
                                            bundle.putInt("serviceId", mServiceID);
                                            bundle.putSerializable("infoType", UserCodeActivity.InfoType.oneCode);
                                            bundle.putSerializable("user", user);
                                            bundle.putString("message", message);
                                            bundle.putInt("codeLength", codeLength);
                                            bundle.putString("deviceType", mDeviceType.toString());
                                            bundle.putBoolean("hasCodePrefix", hasCodePrefix);
                                            bundle.putString("name", mDeviceName);
                                            bundle.putLong("time", mDeviceTime);

                                            // Skips starting the screen if the activity began
                                            // finishing while the request ran.
                                            if ((activity != null) && !activity.isFinishing()) {
                                                activity.startActivity(new Intent(activity, UserCodeActivity.class).putExtra("bundle", bundle));
                                            }
                                        } else {
                                            Toast.makeText(Application.getApplication(), R.string.devices_detail_user_code_no_users_error_message, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // When others can be managed, every user in the array is
                                        // kept, including id 0.
                                        final JSONArray usersArray = data.getJSONArray("users");

                                        final ArrayList<User> users = new ArrayList<User>();

                                        for (int i = 0; i < usersArray.length(); i++) {
                                            JSONObject userObject = usersArray.getJSONObject(i);

                                            User user = new User();
                                            user.id = userObject.getInt("id");
                                            user.name = userObject.getString("name");

                                            users.add(user);
                                        }

                                        // On the first page the full list opens in
                                        // UserCodeActivity after 100 ms. If the server is not
                                        // finished, the next page is then requested with the
                                        // response's checksum and isFirstDownload false.
                                        if (isFirstDownload) {
                                            // The Handler binds to the current thread's looper;
                                            // Volley delivers responses on the main thread by
                                            // default.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // User management
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("userCode", userCode);
                                                    bundle.putString("cardCode", cardCode);
                                                    bundle.putInt("serviceId", mServiceID);
                                                    bundle.putSerializable("infoType", UserCodeActivity.InfoType.allCodes);
                                                    bundle.putSerializable("users", users);
                                                    bundle.putString("message", message);
                                                    bundle.putInt("codeLength", codeLength);
                                                    bundle.putString("deviceType", mDeviceType.toString());
                                                    bundle.putBoolean("hasCodePrefix", hasCodePrefix);
                                                    bundle.putBoolean("isResultFinished", isResultFinished);
                                                    bundle.putString("name", mDeviceName);
                                                    bundle.putLong("time", mDeviceTime);

                                                    if ((activity != null) && !activity.isFinishing()) {
                                                        activity.startActivity(new Intent(activity, UserCodeActivity.class).putExtra("bundle", bundle));
                                                    }

                                                    if (!isResultFinished) {
                                                        String checksum = response.optString("checksum");
                                                        downloadUserCodes(userCode, cardCode, false, checksum, fragment);
                                                    }
                                                }
                                            }, 100);
                                        } else {
                                            // Later pages reach the fragment only while it is
                                            // attached; once it is detached the chain of requests
                                            // stops here.
                                            if (fragment.isAdded()) {
                                                // Each further page waits one second before it is
                                                // applied, so polling runs at about one request per
                                                // second plus request time until result_finished is
                                                // true.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Hands this page's users to the fragment, then
                                                        // tells it whether more are coming.
                                                        fragment.updateUsers(users);
                                                        fragment.setResultFinished(isResultFinished);

                                                        if (!isResultFinished) {
                                                            String checksum = response.optString("checksum");
                                                            downloadUserCodes(userCode, cardCode, false, checksum, fragment);
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // optString returns an empty string when the key is absent, so the
                                // equals calls below never see null.
                                final String errorStatus = response.optString("error_status");
                                // A missing or rejected user code opens a code dialog. The entered
                                // code restarts the download as a first download with no checksum,
                                // keeping the current card code.
                                if (errorStatus.equals("code_needed") || errorStatus.equals("wrong_code")) {
                                    CodeDialogOld codeDialog = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.changeUserCode, null, null, null);
                                    codeDialog.setOnDialogEndListener(new OnDialogEndListener() {
                                        @Override
                                        public void onDialogEnd(Object data) {
                                            // A null result sends no request, and cancelling the
                                            // dialog does nothing either.
                                            if (data != null) {
                                                String oldCode = (String) data;
                                                downloadUserCodes(oldCode, cardCode, true, null, fragment);
                                            }
                                        }

                                        @Override
                                        public void onDialogCancel() {

                                        }
                                    });

                                    if ((activity != null) && !activity.isFinishing()) {
                                        FragmentTransaction ft = ((DeviceDetailActivity) activity).getSupportFragmentManager().beginTransaction();
                                        ft.add(codeDialog, "changeUserCode");
                                        // commitAllowingStateLoss adds the dialog even after the
                                        // activity has saved its state, and the dialog may then be
                                        // dropped on restore.
                                        ft.commitAllowingStateLoss();
                                    }
                                } else if (errorStatus.equals("card_code_needed") || errorStatus.equals("wrong_card_code")) {
                                    CodeDialogOld codeDialog = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.confirmCardCode, null, null, null);
                                    codeDialog.setOnDialogEndListener(new OnDialogEndListener() {
                                        @Override
                                        public void onDialogEnd(Object data) {
                                            if (data != null) {
                                                String cardCode = (String) data;
                                                downloadUserCodes(userCode, cardCode, true, null, fragment);
                                            }
                                        }

                                        @Override
                                        public void onDialogCancel() {

                                        }
                                    });
                                    if ((activity != null) && !activity.isFinishing()) {
                                        FragmentTransaction ft = ((DeviceDetailActivity) activity).getSupportFragmentManager().beginTransaction();
                                        ft.add(codeDialog, "changeUserCode");
                                        ft.commitAllowingStateLoss();
                                    }
                                } else if (response.optString("error_type").equals("redirect_mycompany")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String message = response.optString("error_message");
                                            if ((activity != null) && !activity.isFinishing()) {
                                                InfoDialog infoDialog =
                                                        InfoDialog.newInstance(
                                                                userCode,
                                                                cardCode,
                                                                mServiceID,
                                                                InfoDialog.InfoDialogType.myCompany,
                                                                message,
                                                                mDeviceType.toString());
                                                FragmentTransaction ft = ((DeviceDetailActivity) activity).getSupportFragmentManager().beginTransaction();
                                                ft.add(infoDialog, "infoDialog");
                                                ft.commitAllowingStateLoss();
                                            }
                                        }
                                    }, 100);

                                } else {

                                    String errorStatus1 = response.optString("error_status");
                                    // Only an error_dialog status with error type toast produces a
                                    // message; any other failure ends silently.
                                    if(errorStatus1.equals("error_dialog") && response.optString("error_type").equals("toast")){
                                        String errorMessage = response.optString("error_message");

                                        Toast.makeText(Application.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed or incomplete JSON, such as a missing users array, is only
                            // logged and nothing is shown to the user.
                            Log.e(TAG, "", e);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only removes the wait screen, and only on a
                        // first request. No message is shown and no retry is made, which also ends
                        // any running page chain.
                        if (isFirstDownload) {
                            ((DeviceDetailActivity) activity).dismissFullScreenWaitFragment();
                        }
                    }
                });
    }
}
