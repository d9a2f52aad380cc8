package cz.talsazo.myjablotron.widgets;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the phone is protected by a screen lock; widgets that control a device are offered only
 * then.
 */
public class DeviceSecurity {

    /**
     * True when a PIN, pattern or password (or a locked SIM) protects the lock screen.
     */
    public static boolean isDeviceScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
