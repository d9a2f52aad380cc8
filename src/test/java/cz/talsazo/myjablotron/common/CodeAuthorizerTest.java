/*
 * Covers changing user codes from a device's detail menu. userCodes opens the device, picks the
 * menu entry, answers the code dialog and follows to the next activity, whose form the tests fill
 * in. Results are checked in the last userCodeSet.json request, in the codes kept by app.server
 * and in the latest toast. The code given decides what follows: one leads straight to its own
 * form, another to a list of users. A device whose codes are managed by the security company sends
 * the user to a store entry instead.
 */
package cz.talsazo.myjablotron.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.activity.UserCodeActivity;
import net.jablonet.mobile.R;
import standin.cloud.Call;

/** Changing user codes from a device's detail menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CodeAuthorizerTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** Opens the user codes from the detail menu and answers the code dialog. */
    private Activity userCodes(String device, String code) {
        Activity detail = DeviceUi.openDevice(app, device);
        // The menu call's result is asserted, so a missing menu entry fails here.
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuUserCode));
        Dialog dialog = DeviceUi.waitForDialogWith(app, R.id.codeDialogSend);
        DeviceUi.type(dialog, R.id.codeDialogCode, code);
        DeviceUi.tap(dialog.findViewById(R.id.codeDialogSend));
        // Returns the activity started from the detail screen once the code has been sent.
        return app.follow(detail);
    }

    private static String param(java.util.List<Call> calls, String name) {
        // Reads the newest call only; with no call, get(-1) throws.
        return calls.get(calls.size() - 1).param(name);
    }

    @Test
    public void changeMyOwnCode() {
        Activity codes = userCodes("House", "2345");
        assertTrue(codes instanceof UserCodeActivity);
        app.waitUntil("Anna's code form", () -> codes.findViewById(R.id.newCode) != null);
        AppDriver.type(codes, R.id.newCode, "2468");
        AppDriver.click(codes, R.id.confirmBtn);

        app.waitUntil("the screen closed", codes::isFinishing);
        // user_code is the user's number, an asterisk and the new code, so user 2 setting 2468
        // sends 2*2468.
        assertEquals("2*2468", param(app.server.calls("userCodeSet.json"), "user_code"));
        assertEquals("2468", DeviceUi.userCode(app, "1001", "2"));
        // Changing one's own code closes the screen and shows the toast for one's own code.
        assertEquals(codes.getString(R.string.device_detail_user_code_your_changed_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAnotherUsersCode() {
        Activity codes = userCodes("House", "1234");
        app.waitUntil("the users", () -> AppDriver.texts(codes).contains("Peter"));
        android.widget.ListView users = codes.findViewById(R.id.userCodeUsersList);
        // The row is found by the User item's name rather than by position; the last match wins.
        int peter = -1;
        for (int i = 0; i < users.getCount(); i++) {
            if ("Peter".equals(((cz.talsazo.myjablotron.model.User) users.getItemAtPosition(i)).name)) {
                peter = i;
            }
        }
        // The index is passed as both position and id.
        users.performItemClick(users.getChildAt(peter), peter, peter);
        app.waitUntil("Peter's code form", () -> codes.findViewById(R.id.newCode) != null);
        AppDriver.type(codes, R.id.newCode, "5678");
        AppDriver.click(codes, R.id.confirmBtn);

        // After another user's code is saved, the screen goes back to the user list instead of
        // closing.
        app.waitUntil("back at the users", () -> codes.findViewById(R.id.userCodeUsersList) != null);
        // authorization_code carries the code entered first, the one that opened the user list.
        assertEquals("1234", param(app.server.calls("userCodeSet.json"), "authorization_code"));
        assertEquals("5678", DeviceUi.userCode(app, "1001", "3"));
        assertEquals(codes.getString(R.string.device_detail_user_code_users_changed_successfully, "Peter"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codesManagedInTheCompanyApp() {
        // The flag is set on the server's service before the device is opened, so the detail
        // screen sees it.
        app.server.state.service("1002").addProperty("codes_managed_by_company", true);
        Activity detail = DeviceUi.openDevice(app, "Cottage");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuUserCode));
        Dialog info = DeviceUi.waitForDialogWith(app, R.id.confirmBtn);
        app.waitUntil("the message", () -> AppDriver.texts(info.getWindow().getDecorView())
                .contains("The codes of this device are managed by your security company."));
        DeviceUi.tap(info.findViewById(R.id.confirmBtn));

        // Confirming starts an activity whose data string points at the store entry; the string is
        // also the failure message.
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains("net.jablonet.mycompany"));
    }

    @Test
    public void aCodeOfTheWrongLengthIsNotSent() {
        Activity codes = userCodes("House", "2345");
        app.waitUntil("the code form", () -> codes.findViewById(R.id.newCode) != null);
        // A three-digit code is rejected on the form, so no request is sent and the server's code
        // is unchanged.
        AppDriver.type(codes, R.id.newCode, "246");
        AppDriver.click(codes, R.id.confirmBtn);

        assertEquals(codes.getString(R.string.device_detail_user_code_validation_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server.calls("userCodeSet.json").size());
        assertEquals("2345", DeviceUi.userCode(app, "1001", "2"));
    }
}
