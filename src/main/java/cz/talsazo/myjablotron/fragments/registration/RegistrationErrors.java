package cz.talsazo.myjablotron.fragments.registration;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.ApiErrorMessageHelper;
import cz.talsazo.myjablotron.view.OemApiErrorMessageWindow;

/**
 * Shows a failed registration request in a page's error window: the general title and text, with
 * the server's messages.
 */
final class RegistrationErrors {

    private RegistrationErrors() {
    }

    static void show(OemApiErrorMessageWindow window, VolleyError error) {
        window.setTitle(null);
        window.setText(null);
        window.setMessages(error.getMessage() != null ? new ApiErrorMessageHelper(error).getMessages() : null);
        window.show();
    }
}
