package cz.talsazo.myjablotron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;


import cz.talsazo.myjablotron.model.Segment;

/** What the device screens' tests do there: find a segment's row, answer dialogs, read the stand-in. */
public final class DeviceUi {

    private DeviceUi() {
    }

    /**
     * Signs in, opens the device from the list and waits for its first sync (after which the detail
     * screen may have been made again for the device's permissions); returns the screen shown.
     */
    public static Activity openDevice(AppDriver app, String name) {
        return openDevice(app, app.signIn(), name);
    }

    /** Opens the device from the list of this main screen and waits for its first sync, as above. */
    public static Activity openDevice(AppDriver app, Activity main, String name) {
        Activity detail = app.openDevice(main, name);
        int calls = app.server.calls("dataUpdate.json").size();
        app.waitUntil("the device's first sync", () -> app.server.calls("dataUpdate.json").size() > calls);
        long settled = System.currentTimeMillis() + 700;
        app.waitUntil("the detail screen", () -> System.currentTimeMillis() > settled
                && !app.current(detail).isFinishing() && app.current(detail).getWindow().getDecorView().isAttachedToWindow());
        return app.current(detail);
    }

    /** Taps a view as a user would and lets the main loop run. */
    public static void tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the detail screen's menu (its last tab) and picks the item; false when the item is not offered. */
    public static boolean menu(Activity detail, int itemId) {
        android.widget.TabWidget tabs = ((android.widget.TabHost) detail.findViewById(android.R.id.tabhost)).getTabWidget();
        tap(tabs.getChildTabViewAt(tabs.getTabCount() - 1));
        org.robolectric.shadows.ShadowPopupMenu popup = shadowOf(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu());
        android.view.MenuItem item = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId);
        if (!item.isVisible()) {
            return false;
        }
        popup.getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Taps a row of a list as a user would. */
    public static void tapRow(View row) {
        View item = row;
        while (!(item.getParent() instanceof android.widget.AdapterView)) {
            item = (View) item.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Waits for a dialog other than `previous` to show. */
    public static Dialog waitForDialog(AppDriver app, Dialog previous) {
        app.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a showing dialog that holds a view with this id (its latest one). */
    public static Dialog waitForDialogWith(AppDriver app, int id) {
        final Dialog[] found = new Dialog[1];
        app.waitUntil("a dialog with " + id, () -> {
            found[0] = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the row that shows the segment of this type and name (its tag is the Segment). */
    public static View waitForRow(AppDriver app, Activity activity, Segment.SegmentType type, String name) {
        final View[] found = new View[1];
        app.waitUntil(type + " " + name, () -> (found[0] = row(activity.getWindow().getDecorView(), type, name)) != null);
        return found[0];
    }

    /** The segment as its row shows it now. */
    public static Segment shown(AppDriver app, Activity activity, Segment.SegmentType type, String name) {
        return (Segment) waitForRow(app, activity, type, name).getTag();
    }

    private static View row(View view, Segment.SegmentType type, String name) {
        if (view.getTag() instanceof Segment && ((Segment) view.getTag()).type == type && name.equals(((Segment) view.getTag()).name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's segment of a service, by its id. */
    public static JsonObject segment(AppDriver app, String serviceId, String type, String segmentId) {
        for (JsonElement segment : app.server.state.service(serviceId).getAsJsonObject("segments").getAsJsonArray(type)) {
            if (segmentId.equals(segment.getAsJsonObject().get("segment_id").getAsString())) {
                return segment.getAsJsonObject();
            }
        }
        return null;
    }

    /** The code the stand-in's panel holds for a user. */
    public static String userCode(AppDriver app, String serviceId, String userId) {
        for (JsonElement user : app.server.state.service(serviceId).getAsJsonArray("users")) {
            if (userId.equals(user.getAsJsonObject().get("id").getAsString())) {
                return user.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    public static String state(AppDriver app, String serviceId, String type, String segmentId) {
        return segment(app, serviceId, type, segmentId).get("segment_state").getAsString();
    }
}
