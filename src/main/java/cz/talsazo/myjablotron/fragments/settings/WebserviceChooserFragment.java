/*
 * Lets the user choose which web service base URL the app talks to: one of four named endpoints
 * from ApiEndpoints, or a URL they type in. When the view is built, the protocol is stripped from
 * the current request URL and the result is compared with each endpoint's domain plus path to
 * pre-check the matching option. If nothing matches, the custom option is checked instead. The
 * checkbox listeners act as a single-choice group and set hasChanges. The Done menu item validates
 * a custom URL, stores the chosen base URL, ends any active session, points Request at the new
 * URL, calls ApiInvoker.clear and setCommunication, and closes the activity.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.auth.JAAuthorizationStatus;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.network.ApiEndpoints;
import cz.talsazo.myjablotron.network.service.ApiEndpoint;
import cz.talsazo.myjablotron.view.CheckboxView;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.ApiInvoker;

import java.net.URISyntaxException;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class WebserviceChooserFragment extends Fragment {
    private final String TAG = "WebsChooserFragment";
    private CheckboxView cbDeveloper;
    private CheckboxView cbValidation;
    private CheckboxView cbProduction;
    private CheckboxView cbProxifiedDeveloper;
    private CheckboxView cbCustom;

    private EditText customUrl;

    /**
     * Holds the active base URL whichever option was picked, not only custom ones, and it is read
     * back in onOptionsItemSelected to set Request's base URL.
     */
    public static final String KEY_CUSTOM_URL = "CUSTOM_URL";
    /**
     * Remembers the last custom URL that was saved, so the text field can be prefilled even while
     * a named endpoint is active.
     */
    private final String KEY_LAST_CUSTOM_URL = "LAST_CUSTOM_URL";

    /**
     * Set by any checkbox tap, even on an already checked box; stays false when the user only
     * edits the custom text.
     */
    private boolean hasChanges;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true);
    }

    private void removeCustomURL() {
        // Only hides the field; its text is kept, so re-selecting custom shows what was typed.
        customUrl.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webservice_chooser, container, false);

        String currentUrl = Request.getUrl();

        // If parsing throws, currentUrl keeps its protocol and is compared as is.
        try {
            currentUrl = Utils.getURIWithoutProtocol(currentUrl);
        } catch (URISyntaxException ex) {
            Log.e(TAG, "onCreateView: ", ex);
        }

        // Stays false unless one of the four comparisons matches, which then decides the custom
        // checkbox; if two endpoints shared a domain and path, both boxes would be checked.
        boolean foundUrl = false;

        cbDeveloper = (CheckboxView) view.findViewById(R.id.cbApiDeveloper);
        ApiEndpoint endPointDeveloper = ApiEndpoints.getEndPoint("Developer");
        if (currentUrl.equals(endPointDeveloper.domain + endPointDeveloper.path)) {
            cbDeveloper.setValue(true);
            foundUrl = true;
        }

        cbValidation = (CheckboxView) view.findViewById(R.id.cbApiValidation);
        ApiEndpoint endPointValidation = ApiEndpoints.getEndPoint("Validation");
        if (currentUrl.equals(endPointValidation.domain + endPointValidation.path)) {
            cbValidation.setValue(true);
            foundUrl = true;
        }

        cbProduction = (CheckboxView) view.findViewById(R.id.cbApiProduction);
        ApiEndpoint endPointProduction = ApiEndpoints.getEndPoint("Production");
        if (currentUrl.equals(endPointProduction.domain + endPointProduction.path)) {
            cbProduction.setValue(true);
            foundUrl = true;
        }

        cbProxifiedDeveloper = (CheckboxView) view.findViewById(R.id.cbApiProxifiedDeveloper);
        ApiEndpoint endPointProxifiedDeveloper = ApiEndpoints.getEndPoint("Proxified Developer");
        if (currentUrl.equals(
                endPointProxifiedDeveloper.domain + endPointProxifiedDeveloper.path)) {
            cbProxifiedDeveloper.setValue(true);
            foundUrl = true;
        }

        // No known endpoint matches the current URL, so it must be a custom one
        cbCustom = (CheckboxView) view.findViewById(R.id.cbApiCustom);
        cbCustom.setValue(!foundUrl);
        customUrl = (EditText) view.findViewById(R.id.textApiCustom);

        // Listeners are attached after the initial setValue calls above. Each ignores the checked
        // argument and forces its own box on and the others off, so tapping a checked box cannot
        // leave nothing selected.
        cbDeveloper.setOnCheckChangeListener(new CheckboxView.OnCheckChangeListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                hasChanges = true;
                cbDeveloper.setValue(true);
                cbValidation.setValue(false);
                cbProduction.setValue(false);
                cbProxifiedDeveloper.setValue(false);
                cbCustom.setValue(false);
                removeCustomURL();
            }
        });
        cbValidation.setOnCheckChangeListener(new CheckboxView.OnCheckChangeListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                hasChanges = true;
                cbDeveloper.setValue(false);
                cbValidation.setValue(true);
                cbProduction.setValue(false);
                cbProxifiedDeveloper.setValue(false);
                cbCustom.setValue(false);
                removeCustomURL();
            }
        });
        cbProduction.setOnCheckChangeListener(new CheckboxView.OnCheckChangeListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                hasChanges = true;
                cbDeveloper.setValue(false);
                cbValidation.setValue(false);
                cbProduction.setValue(true);
                cbProxifiedDeveloper.setValue(false);
                cbCustom.setValue(false);
                removeCustomURL();
            }
        });
        cbProxifiedDeveloper.setOnCheckChangeListener(new CheckboxView.OnCheckChangeListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                hasChanges = true;
                cbDeveloper.setValue(false);
                cbValidation.setValue(false);
                cbProduction.setValue(false);
                cbProxifiedDeveloper.setValue(true);
                cbCustom.setValue(false);
                removeCustomURL();
            }
        });
        cbCustom.setOnCheckChangeListener(new CheckboxView.OnCheckChangeListener() {
            @Override
            public void onCheckedChange(boolean checked) {
                hasChanges = true;
                cbDeveloper.setValue(false);
                cbValidation.setValue(false);
                cbProduction.setValue(false);
                cbProxifiedDeveloper.setValue(false);
                cbCustom.setValue(true);
                // Unlike the other four listeners, this one shows the URL field instead of hiding
                // it.
                customUrl.setVisibility(View.VISIBLE);
            }
        });

        // Prefilled with the last saved custom URL no matter which option is currently selected.
        customUrl.setText(
                StoreHelper.INSTANCE.getString(KEY_LAST_CUSTOM_URL));

        // Visibility must be set here for the preset state, because the listeners only run when
        // the user taps.
        if (cbCustom.isChecked()) {
            customUrl.setVisibility(View.VISIBLE);
        } else {
            customUrl.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_done) {
            boolean customChanged = false;

            // The typed text is compared with the full request URL, protocol included. If custom
            // is already active and its text is untouched, customChanged stays false. An invalid
            // URL shows a toast and returns early, leaving the screen open.
            if (cbCustom.isChecked() && !customUrl.getText().toString().equals(Request.getUrl())) {
                if (!URLUtil.isValidUrl(customUrl.getText().toString())) {
                    Toast.makeText(getActivity(), this.getString(R.string.sets_webservice_invalid_custom_api),
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
                customChanged = true;
            }

            // Example: custom already checked and only its text edited gives hasChanges false and
            // customChanged true, so the save still runs.
            if (hasChanges || customChanged) {
                // Stays empty if no box is checked, and that empty value is then stored.
                String chosenEndPointDomain = "";
                if (cbDeveloper.isChecked()) {
                    ApiEndpoint endpoint = ApiEndpoints.getEndPoint("Developer");
                    chosenEndPointDomain = endpoint.getBaseUrl();
                } else if (cbValidation.isChecked()) {
                    ApiEndpoint endpoint = ApiEndpoints.getEndPoint("Validation");
                    chosenEndPointDomain = endpoint.getBaseUrl();
                } else if (cbProduction.isChecked()) {
                    ApiEndpoint endpoint = ApiEndpoints.getEndPoint("Production");
                    chosenEndPointDomain = endpoint.getBaseUrl();
                } else if (cbProxifiedDeveloper.isChecked()) {
                    ApiEndpoint endpoint = ApiEndpoints.getEndPoint("Proxified Developer");
                    chosenEndPointDomain = endpoint.getBaseUrl();
                } else if (cbCustom.isChecked()) {
                    chosenEndPointDomain = customUrl.getText().toString();
                    // The last custom URL is only updated when custom is the chosen option.
                    StoreHelper.INSTANCE.saveString(KEY_LAST_CUSTOM_URL,
                            chosenEndPointDomain);
                }
                // Runs for every branch, so KEY_CUSTOM_URL always ends up holding whichever base
                // URL was picked.
                StoreHelper.INSTANCE.saveString(KEY_CUSTOM_URL,
                        chosenEndPointDomain);

                // A session that is logged in or still logging in is ended before the base URL is
                // switched.
                if (JAAuthorization.getStatus() == JAAuthorizationStatus.LOGGED_IN ||
                        JAAuthorization.getStatus() == JAAuthorizationStatus.LOGGING_IN) {
                    JAAuthorization.logOut();
                }
                // Reads back the value just stored rather than using chosenEndPointDomain.
                Request.INSTANCE.setBaseUrl(StoreHelper.INSTANCE.getString(KEY_CUSTOM_URL));
                ApiInvoker.clear();
                Application.getApplication().setCommunication();
            }

            // Reached only for the Done item, whether or not anything changed; the invalid-URL
            // case returned earlier.
            getActivity().finish();
        }

        // Other items go straight to the superclass, and the Done item also falls through to it
        // after finishing.
        return super.onOptionsItemSelected(item);
    }
}
