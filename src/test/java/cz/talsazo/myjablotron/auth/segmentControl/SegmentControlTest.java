/*
 * Exercises segment control on a device's detail screen end to end. Each test opens a device
 * through DeviceUi, taps the left half of a segment row to disarm or switch it off, or the right
 * half to arm or switch it on, and answers the dialogs that follow. It then checks both the row
 * the screen shows and the state kept by app.server. lastSent reads parameters from the newest
 * controlSegment.json request, so code and status assertions always concern the last control sent.
 * Some tests first replace a server route to make it refuse or fail.
 */
package cz.talsazo.myjablotron.auth.segmentControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.model.Segment;
import net.jablonet.mobile.R;
import standin.cloud.Call;
import standin.cloud.CloudServer;

/** Arming, disarming and switching a device's segments from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SegmentControlTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Most tests start from this device; its server id is 1001, the id used in the state checks
     * below.
     */
    private Activity house() {
        return DeviceUi.openDevice(app, "House");
    }

    /**
     * Reads from the newest call only; with no call yet, size() - 1 is -1 and get throws, so tests
     * call it after waiting for a send.
     */
    private String lastSent(String field) {
        List<Call> calls = app.server.calls("controlSegment.json");
        return calls.get(calls.size() - 1).param(field);
    }

    @Test
    public void armSectionWithCode() {
        Activity detail = house();
        // Tapping the right half of the section row arms it, and the first dialog to appear is the
        // code prompt.
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Ground floor").findViewById(R.id.rightSegmentContainer));

        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "1234");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));

        // The screen row and the server record are checked separately: the row shows the answer
        // reached the UI, and the server state shows the control was applied.
        app.waitUntil("the section armed", () -> DeviceUi.shown(app, detail, Segment.SegmentType.section, "Ground floor").state == Segment.SegmentState.set);
        assertEquals("1234", lastSent("control_code"));
        assertEquals("set", DeviceUi.state(app, "1001", "section", "S1"));
        ImageView lock = DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Ground floor").findViewById(R.id.rightSegmentImg);
        // The drawable is compared by the resource it was created from, read through its shadow,
        // rather than by the drawable object.
        assertEquals(R.drawable.ic_segment_lock_active, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    /**
     * With fingerprint control on (offered after the first sign-in), a code the server asked for (disarming a section)
     * is kept for the fingerprint; the next time it is asked for (the detail screen left and opened again, arming it)
     * a scan confirms the control: a wrong finger is shown in red and sends nothing, the right one sends the kept code.
     */
    @Test
    public void controlConfirmedByFingerprint() {
        // The shadow of the fingerprint manager lets the test set the hardware, the enrolled
        // fingers and the outcome of each scan.
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // With hardware present and fingerprints enrolled, the sign-in below is followed by the
        // fingerprint offer the test accepts.
        sensor.setDefaultFingerprints(2);
        // Signs in from a fresh launch by hand, rather than through a one-step sign-in, so the
        // offer shown after sign-in can be accepted.
        Activity authorization = app.follow(app.launch());
        app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        AppDriver.submitSignIn(authorization, AppDriver.PASSWORD);
        app.waitUntil("the fingerprint offer", () -> authorization.findViewById(R.id.buttonActivate) != null);
        AppDriver.click(authorization, R.id.buttonActivate);
        Activity main = app.follow(authorization);
        Activity detail = DeviceUi.openDevice(app, main, "Cottage");
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Cottage").findViewById(R.id.leftSegmentContainer));
        Dialog code = DeviceUi.waitForDialogWith(app, R.id.codeDialogSend);
        // The fingerprint container already shows in the code dialog, before any code has been
        // kept.
        assertEquals(android.view.View.VISIBLE, code.findViewById(R.id.codeDialogTouchIdContainer).getVisibility());
        DeviceUi.type(code, R.id.codeDialogCode, "5555");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));
        // Waiting for the loader to clear as well as for the state ensures the control has
        // finished before the screen is left.
        app.waitUntil("the section shown disarmed", () -> {
            Segment cottage = DeviceUi.shown(app, detail, Segment.SegmentType.section, "Cottage");
            return cottage.state == Segment.SegmentState.unset && !cottage.isLoading;
        });

        // Leaving and reopening the detail screen is what makes the next control ask for the code
        // again, this time through the scanner.
        app.back(detail);
        app.returnTo(main);
        Activity shown = DeviceUi.openDevice(app, main, "Cottage");
        DeviceUi.tap(DeviceUi.waitForRow(app, shown, Segment.SegmentType.section, "Cottage").findViewById(R.id.rightSegmentContainer));
        Dialog scan = DeviceUi.waitForDialogWith(app, R.id.fingerprintDialog_text);
        // Checks the exact texts of the scan dialog in view order: the prompt, then the cancel
        // button.
        assertEquals(List.of("Touch the sensor to confirm the action.", "Cancel"), AppDriver.texts(scan.getWindow().getDecorView()));
        // The count is taken before the failed scan, so the assertion after it proves the failure
        // sent nothing.
        int sent = app.server.calls("controlSegment.json").size();
        sensor.authenticationFails();
        ImageView finger = scan.findViewById(R.id.fingerprintDailog_image);
        // The failure is shown through the finger image's colour filter; if a different kind of
        // filter were set, this cast would throw.
        assertEquals(0xFFCC0000, ((android.graphics.PorterDuffColorFilter) finger.getColorFilter()).getColor());
        assertEquals(sent, app.server.calls("controlSegment.json").size());
        sensor.authenticationSucceeds();
        // Waits on the server state rather than the UI; the request must carry 5555, the code
        // typed for the earlier disarm.
        app.waitForServer("the section armed", () -> "set".equals(DeviceUi.state(app, "1002", "section", "S1")));
        assertEquals("5555", lastSent("control_code"));
    }

    @Test
    public void wrongCodeIsRefusedAndAskedAgain() {
        Activity detail = house();
        // The left half disarms Garage; the test types a code that the server refuses.
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Garage").findViewById(R.id.leftSegmentContainer));

        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "9999");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));
        // A new dialog replacing the first one is the repeated code prompt.
        Dialog again = DeviceUi.waitForDialog(app, code);
        assertEquals("9999", lastSent("control_code"));
        // The server still has S3 set, so the refused code changed nothing.
        assertEquals("set", DeviceUi.state(app, "1001", "section", "S3"));

        DeviceUi.tap(again.findViewById(R.id.codeDialogCancel));
        app.waitUntil("the loader stopped", () -> !DeviceUi.shown(app, detail, Segment.SegmentType.section, "Garage").isLoading);
        assertEquals(Segment.SegmentState.set, DeviceUi.shown(app, detail, Segment.SegmentType.section, "Garage").state);
        // Cancelling the repeated prompt sends nothing more: the refused request is the only
        // control made.
        assertEquals(1, app.server.calls("controlSegment.json").size());
    }

    @Test
    public void disarmWithCodeAndCard() {
        Activity detail = house();
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Garage").findViewById(R.id.leftSegmentContainer));
        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "3456");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));

        // Peter's code needs his access card too
        Dialog card = DeviceUi.waitForDialog(app, code);
        // The section stays set on the server while the card is still missing.
        assertEquals("set", DeviceUi.state(app, "1001", "section", "S3"));
        // The card number goes into the same code field, in the second dialog.
        DeviceUi.type(card, R.id.codeDialogCode, "70012345");
        DeviceUi.tap(card.findViewById(R.id.codeDialogSend));

        app.waitUntil("the section disarmed", () -> DeviceUi.shown(app, detail, Segment.SegmentType.section, "Garage").state == Segment.SegmentState.unset);
        // The code and the card travel in the last request as two separate parameters.
        assertEquals("3456", lastSent("control_code"));
        assertEquals("70012345", lastSent("card_code"));
        assertEquals("unset", DeviceUi.state(app, "1001", "section", "S3"));
    }

    @Test
    public void controlOasisWithCode() {
        Activity detail = DeviceUi.openDevice(app, "Flat");
        // A button row is tapped as a whole row, not on one of its halves.
        DeviceUi.tapRow(DeviceUi.waitForRow(app, detail, Segment.SegmentType.button, "Panic"));
        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "4321");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));

        // Waits for the server state first and then for the screen's loader, since the UI can
        // finish after the server.
        app.waitForServer("the button's state", () -> "set".equals(DeviceUi.state(app, "1005", "button", "B1")));
        app.waitUntil("the loader stopped", () -> !DeviceUi.shown(app, detail, Segment.SegmentType.button, "Panic").isLoading);
        // The request for this device names oasis as its service.
        assertEquals("oasis", lastSent("service"));
        assertEquals("4321", lastSent("control_code"));
    }

    @Test
    public void switchPgOutput() {
        Activity detail = house();
        // The pg tab lists the outputs; switching this one sends its request with no code prompt.
        DeviceUi.tap(detail.findViewById(R.id.pg));
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.pgm, "Gate").findViewById(R.id.rightSegmentContainer));

        app.waitUntil("the output on", () -> DeviceUi.shown(app, detail, Segment.SegmentType.pgm, "Gate").state == Segment.SegmentState.set);
        // expected_status carries the state asked for.
        assertEquals("set", lastSent("expected_status"));
        assertEquals("set", DeviceUi.state(app, "1001", "pgm", "P1"));
    }

    @Test
    public void switchAuxForAWhile() {
        Activity detail = DeviceUi.openDevice(app, "Car");
        // The keyboards tab of the Car device lists its aux rows.
        DeviceUi.tap(detail.findViewById(R.id.keyboards));
        DeviceUi.tapRow(DeviceUi.waitForRow(app, detail, Segment.SegmentType.aux, "Heater"));
        AlertDialog times = (AlertDialog) DeviceUi.waitForDialog(app, null);
        // Picks the fourth entry of the time list; the request then carries control_time 120.
        shadowOf(times).clickOnItem(3);

        app.waitForServer("the heater on", () -> "set".equals(DeviceUi.state(app, "1007", "aux", "A1")));
        assertEquals("120", lastSent("control_time"));
        app.waitUntil("the loader stopped", () -> !DeviceUi.shown(app, detail, Segment.SegmentType.aux, "Heater").isLoading);
    }

    @Test
    public void armFromKeyboard() {
        Activity detail = house();
        DeviceUi.tap(detail.findViewById(R.id.keyboards));
        // Arming from a keyboard row goes through the same code prompt as a section row.
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.keyboard, "Ground floor").findViewById(R.id.rightSegmentContainer));

        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "2345");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));

        app.waitUntil("the section armed", () -> DeviceUi.shown(app, detail, Segment.SegmentType.section, "Ground floor").state == Segment.SegmentState.set);
        // The request names segment S1, the section behind the keyboard row, so the section row
        // and the keyboard row both change.
        assertEquals("S1", lastSent("segmentId"));
        app.waitUntil("the keyboard's row armed too", () -> DeviceUi.shown(app, detail, Segment.SegmentType.keyboard, "Ground floor").state == Segment.SegmentState.set);
    }

    @Test
    public void armThroughReadyToArmDialog() {
        Activity detail = house();
        // First floor has a blocking detector, so after the code the app answers with a
        // ready-to-arm dialog instead of arming.
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "First floor").findViewById(R.id.rightSegmentContainer));
        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "1234");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));

        Dialog ready = DeviceUi.waitForDialog(app, code);
        // The list of blocking detectors loads into the dialog asynchronously, so the wait polls
        // the dialog's texts.
        app.waitUntil("the blocking detector", () -> AppDriver.texts(ready.getWindow().getDecorView()).contains("Bedroom window"));
        // Nothing is armed on the server yet.
        assertEquals("unset", DeviceUi.state(app, "1001", "section", "S2"));
        DeviceUi.tap(ready.findViewById(R.id.readyToArmDialogForceSet));
        // the code goes with one request only: the forced one asks for it again
        Dialog again = DeviceUi.waitForDialog(app, ready);
        DeviceUi.type(again, R.id.codeDialogCode, "1234");
        DeviceUi.tap(again.findViewById(R.id.codeDialogSend));

        app.waitUntil("the section armed", () -> DeviceUi.shown(app, detail, Segment.SegmentType.section, "First floor").state == Segment.SegmentState.set);
        // The forced request sends setForced as expected_status, together with the newly typed
        // code.
        assertEquals("setForced", lastSent("expected_status"));
        assertEquals("1234", lastSent("control_code"));
        assertEquals("set", DeviceUi.state(app, "1001", "section", "S2"));
    }

    /**
     * Arms the first floor, whose detector blocks it, while the server answers the list of blocking detectors with
     * this HTTP status and body; returns the ready-to-arm dialog.
     */
    private Dialog readyToArmAnswered(int status, JsonObject answer) {
        // The existing route is kept so that every other dataUpdate call still gets its normal
        // answer.
        CloudServer.Route dataUpdate = app.server.route("dataUpdate.json");
        app.server.route("dataUpdate.json", (call, state) -> {
            // Only a dataUpdate whose data parameter mentions controlData is treated as the
            // blocker list; String.valueOf turns a missing parameter into "null" instead of
            // throwing.
            if (!String.valueOf(call.param("data")).contains("controlData")) {
                return dataUpdate.answer(call, state);
            }
            // Setting the status on the call before returning lets any HTTP status go out with any
            // JSON body.
            call.status = status;
            return answer;
        });
        Activity detail = house();
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "First floor").findViewById(R.id.rightSegmentContainer));
        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "1234");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));
        // The dialog that replaces the code prompt is the ready-to-arm dialog.
        return DeviceUi.waitForDialog(app, code);
    }

    /** The list of blocking detectors can't be had (the server fails): its loading row goes and the user is told. */
    @Test
    public void readyToArmListFailureIsShown() {
        Dialog ready = readyToArmAnswered(503, CloudServer.error(503, "unavailable"));
        // The list's loading row is a footer, so zero footers means loading has ended.
        app.waitUntil("the loading row gone", () -> ((ListView) ready.findViewById(R.id.lvPeripheries)).getFooterViewsCount() == 0);
        // Only the toast's prefix is checked, so the rest of the message can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        DeviceUi.tap(ready.findViewById(R.id.readytoArmDialogCancel));
    }

    /** So it goes when the server refuses the list in its answer (status false). */
    @Test
    public void readyToArmListRefusalIsShown() {
        JsonObject refused = new JsonObject();
        // A 200 answer with status false and an error_status must end in the same toast as an HTTP
        // failure.
        refused.addProperty("status", false);
        refused.addProperty("error_status", "service_unavailable");
        Dialog ready = readyToArmAnswered(200, refused);
        app.waitUntil("the loading row gone", () -> ((ListView) ready.findViewById(R.id.lvPeripheries)).getFooterViewsCount() == 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        DeviceUi.tap(ready.findViewById(R.id.readytoArmDialogCancel));
    }

    /** A refusal without a reason (no error_status) ends the control: the loader stops and the output stays off. */
    @Test
    public void refusalWithoutReasonStopsTheLoader() {
        // Every controlSegment.json call is answered with status false and nothing else.
        app.server.route("controlSegment.json", (call, state) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", false);
            return answer;
        });
        Activity detail = house();
        DeviceUi.tap(detail.findViewById(R.id.pg));
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.pgm, "Gate").findViewById(R.id.rightSegmentContainer));

        // Exactly one request is expected, so the refusal must not lead to a resend.
        app.waitForServer("the control sent", () -> app.server.calls("controlSegment.json").size() == 1);
        app.waitUntil("the loader stopped", () -> !DeviceUi.shown(app, detail, Segment.SegmentType.pgm, "Gate").isLoading);
        // The output stays unset on the screen after the refusal.
        assertEquals(Segment.SegmentState.unset, DeviceUi.shown(app, detail, Segment.SegmentType.pgm, "Gate").state);
    }

    /**
     * Asked for the code a second time, the user leaves the app and comes back to data changed meanwhile (the
     * garden lights switched elsewhere): the code typed then still disarms the section.
     */
    @Test
    public void codeTypedAfterComingBackToChangedData() {
        Activity detail = house();
        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Ground floor").findViewById(R.id.rightSegmentContainer));
        Dialog code = DeviceUi.waitForDialog(app, null);
        DeviceUi.type(code, R.id.codeDialogCode, "1234");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));
        // The section is armed first, so the next tap on its left half disarms it.
        app.waitUntil("the section armed", () -> {
            Segment floor = DeviceUi.shown(app, detail, Segment.SegmentType.section, "Ground floor");
            return floor.state == Segment.SegmentState.set && !floor.isLoading;
        });

        DeviceUi.tap(DeviceUi.waitForRow(app, detail, Segment.SegmentType.section, "Ground floor").findViewById(R.id.leftSegmentContainer));
        // The second code prompt stays open while the app goes to the background.
        Dialog again = DeviceUi.waitForDialog(app, code);
        app.background();
        // Changes to the server state are made under its lock, because the server's threads read
        // it too.
        synchronized (app.server.state) {
            // Only the server changes P2's state, as if it were switched from somewhere else.
            DeviceUi.segment(app, "1001", "pgm", "P2").addProperty("segment_state", "unset");
        }
        // The count is taken before coming back; the wait then needs at least two further syncs,
        // for example from 5 to 7.
        int syncs = app.server.calls("dataUpdate.json").size();
        app.foreground(detail);
        app.waitUntil("the changed data", () -> app.server.calls("dataUpdate.json").size() > syncs + 1);
        // The code is typed into the prompt that was left open before going to the background.
        DeviceUi.type(again, R.id.codeDialogCode, "1234");
        DeviceUi.tap(again.findViewById(R.id.codeDialogSend));

        app.waitForServer("the section disarmed", () -> "unset".equals(DeviceUi.state(app, "1001", "section", "S1")));
        assertEquals("1234", lastSent("control_code"));
    }
}
