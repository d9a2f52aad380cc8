/*
 * Replaces the list dialog's items with single-choice items. Each tap plays a preview and only
 * records the tapped index. The value is saved in onDialogClosed, and only when OK closed the
 * dialog. A playing preview is stopped when another item is tapped and when the dialog closes.
 */
package cz.talsazo.myjablotron.view.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List of notification sounds whose dialog plays the sound a user taps before it is chosen.
 * "system" is the phone's default notification sound, any other value names a raw resource of
 * the app (as CloudMessageListenerService plays it). The summary is the chosen sound's name.
 */
public class PreviewSoundListPreference extends ListPreference {

    private static final String SYSTEM_SOUND = "system";

    /**
     * -1 means no item is selected. It is reset from the stored value each time the dialog is
     * prepared.
     */
    private int clickedIndex = -1;
    private Ringtone ringtone;

    public PreviewSoundListPreference(Context context) {
        super(context);
    }

    public PreviewSoundListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // The summary is the entry label of the stored value, or null when the value is not among
        // the entry values.
        return getEntry();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // findIndexOfValue gives -1 for a value that is missing or unknown. Then no item is
        // preselected, and pressing OK without a tap saves nothing.
        clickedIndex = findIndexOfValue(getValue());
        // This listener does not dismiss the dialog, so the user can tap several sounds before
        // choosing one.
        builder.setSingleChoiceItems(getEntries(), clickedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;
                playPreview(getEntryValues()[which].toString());
            }
        });
        // The preference itself is the button listener, so pressing OK leads to
        // onDialogClosed(true).
        builder.setPositiveButton(android.R.string.ok, this);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Runs for every way the dialog can close, so a preview never keeps playing after it.
        stopPreview();
        if (positiveResult && clickedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[clickedIndex].toString();
            // The change listener can veto the value. If it does, the old value stays.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    private void playPreview(String sound) {
        stopPreview();
        Context context = getContext();
        Uri uri;
        if (SYSTEM_SOUND.equals(sound)) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            // getIdentifier returns 0 when no raw resource has that name. Then no preview plays,
            // and the previous one has already been stopped.
            int id = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
            if (id == 0) {
                return;
            }
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        }
        // getRingtone can return null, for example for a URI it cannot play.
        ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    private void stopPreview() {
        // Setting the field to null lets stopPreview be called again without effect.
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
