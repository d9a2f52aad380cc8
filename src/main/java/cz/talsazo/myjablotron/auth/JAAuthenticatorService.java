package cz.talsazo.myjablotron.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the app's account authenticator (JAAuthenticator) to the system's AccountManager, which
 * binds to this service for the account type of R.string.authenticator.
 */
public class JAAuthenticatorService extends Service {

    private JAAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new JAAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
