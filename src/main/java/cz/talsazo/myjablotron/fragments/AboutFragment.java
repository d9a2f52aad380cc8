/*
 * Builds the About screen: a version label plus a menu whose entries depend on build flags, each
 * opening the terms, the contract documents, a diagnostic log share or a "what's new" wizard.
 * Terms and wizard data come from the same getGlobalSettings.json request, and the handler caches
 * both in fields, so whichever of showNews or showTerms runs first spares the other a second
 * request. Contract documents come from the generated DefaultApi client and are cached the same
 * way before ContractActivity is started. Each request shows the shared progress dialog first, and
 * its callbacks dismiss it.
 */
package cz.talsazo.myjablotron.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import cz.talsazo.myjablotron.activity.ContractActivity;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.ShowcaseWizard;
import cz.talsazo.myjablotron.model.Term;
import cz.ixvovo.logger.Logger;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ExternalDocumentsListResponse;
import io.swagger.client.model.FilelistInner;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONObject;

public class AboutFragment extends Fragment {

    public static String TAG = AboutFragment.class.getSimpleName();
    /**
     * Hosting activity cast in onAttach; addTermsFragment uses it to highlight the terms entry in
     * the navigation drawer.
     */
    private NavigationDrawerFragment.NavigationDrawerCallbacks callback;
    private JAProgressDialog talsazoProgressDialog;

    /**
     * Raw JSON of the "wizard_data" setting, parsed again on every addWizardFragment call; null
     * until a settings response has contained it.
     */
    private String wizardData;
    /**
     * Cached document list handed to ContractActivity; null means not fetched yet, while an empty
     * list counts as fetched.
     */
    private ArrayList<FilelistInner> contractsData;
    /**
     * Cached terms, filled by either settings request; null means they must still be requested.
     */
    private ArrayList<Term> termsData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time when the host does not implement NavigationDrawerCallbacks, so
            // callback is non-null for the rest of the lifecycle.
            callback = (NavigationDrawerFragment.NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tvVersion = (TextView) result.findViewById(R.id.aboutVersion);

        // SETTING MENU LIST
        ListView listView = (ListView) result.findViewById(R.id.lvAbout);
        // ArrayAdapter renders each item through MenuItem.toString, so the list shows the
        // localized names while the click handler reads the enum id.
        MenuItem[] menuItems = getMenuItems();
        ArrayAdapter<MenuItem> adapter = new ArrayAdapter<MenuItem>(getActivity(), android.R.layout.simple_list_item_1, menuItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item comes back from the adapter, so dispatch depends on the id
                // stored in each MenuItem and not on its position, which changes with the build
                // flags.
                MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
                switch (item.id) {
                    case TERMS:
                        showTerms();
                        break;

                    case CONTRACTS:
                        showContracts();
                        break;

                    case DIAGNOSTICS:
                        Logger.INSTANCE.Share();
                        break;

                    case WHATS_NEW:
                        showNews();
                        break;
                }
            }
        });

        // If the package lookup fails, the error is logged and the label is formatted with this
        // empty value.
        String versionName = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreateView: ", e);
        }
        tvVersion.setText(String.format(getString(R.string.about_label_version), versionName));
        return result;
    }

    /**
     * Uses the cached wizard JSON when present; otherwise requests the global settings and keeps
     * the progress dialog up until addWizardFragment or an error path dismisses it.
     */
    private void showNews() {
        if (wizardData != null) {
            addWizardFragment(wizardData);
        } else {
            showProgress();

            // Besides the wizard, this handler also stores the terms from the same response, even
            // when wizard_data is missing, so a later showTerms opens without a request.
            Request.INSTANCE.makeRequest("getGlobalSettings.json", "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A missing "wizard_data" key yields the null fallback, which takes the error
                    // branch and leaves the wizardData cache empty so the next tap asks again.
                    String _wizardData = response.optString("wizard_data", null);
                    if (_wizardData != null) {
                        wizardData = _wizardData;
                        addWizardFragment(wizardData);

                        Log.d("WizardData", wizardData);
                    } else {
                        Log.e(TAG, "onResponse: wizardData is null");
                        hideProgress();
                        Utils.showGeneralErrorToast(getContext());
                    }

                    // store terms if available
                    termsData = TermsPagerFragment.getTermsFromResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Utils.showGeneralErrorToast(getContext());
                }
            });
        }
    }

    /**
     * Only proceeds while the activity is neither finishing nor destroyed, because the response
     * can arrive after the user has left the screen.
     */
    private void addWizardFragment(String wizardData) {
        FragmentActivity activity = getActivity();
        if (Utils.activityIsNotFinishingAndDestroyed(activity)) {
            // Create showcase object
            ShowcaseWizard showcase = new Gson().fromJson(wizardData, ShowcaseWizard.class);

            // Gson returns null for a null or empty JSON input, in which case no wizard is added.
            if (showcase != null) {
                StartupWizardFragment sw = StartupWizardFragment.newInstance(showcase);

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The wizard is added by tag with no container id, and commitAllowingStateLoss
                // keeps a late network callback from throwing once the activity state is saved.
                fragmentManager
                        .beginTransaction()
                        .add(sw, "newsPictures")
                        .commitAllowingStateLoss();

                hideProgress();
            }
        }
    }

    /**
     * The intent is created up front and is final so that the asynchronous listener can attach the
     * fetched list to it.
     */
    private void showContracts() {
        final Intent intent = new Intent(getContext(), ContractActivity.class);
        if (contractsData != null) {
            intent.putExtra("data", contractsData);
            startActivity(intent);
        } else {
            showProgress();

            DefaultApi api = new DefaultApi();
            // Header values come from Utils; the third argument is passed as null.
            api.externalDocumentsListGet(
                    Utils.getXVendorId(),
                    Utils.getAcceptLanguage(),
                    null,
                    Utils.getXClientVersion(),
                    Utils.getXClientDevice(),
                    new Response.Listener<ExternalDocumentsListResponse>() {
                        @Override
                        public void onResponse(ExternalDocumentsListResponse respo) {
                            // Every level of the response is null-checked; an empty file list
                            // still starts ContractActivity, just with an empty list.
                            if (respo != null && respo.getData() != null && respo.getData().getFiles() != null) {
                                contractsData = new ArrayList<>();
                                contractsData.addAll(respo.getData().getFiles());
                                intent.putExtra("data", contractsData);
                                startActivity(intent);
                            } else {
                                Utils.showGeneralErrorToast(getContext());
                            }
                            // Runs after both branches, so the dialog closes whether the activity
                            // started or the error toast appeared.
                            hideProgress();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            Utils.showGeneralErrorToast(getContext());
                        }
                    });
        }
    }

    private void showTerms() {
        // there are stored term and conditions and we can show it
        if (termsData != null) {
            addTermsFragment(termsData);
        } else {
            // obtain terms (and wizard data) from the API and show them
            showProgress();

            Request.INSTANCE.makeRequest("getGlobalSettings.json", "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject model) {
                    // The terms are stored and shown first; wizardData is filled afterwards from
                    // the same response and stays null if the key is absent.
                    termsData = TermsPagerFragment.getTermsFromResponse(model);

                    hideProgress();
                    addTermsFragment(termsData);

                    wizardData = model.optString("wizard_data", null);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.showGeneralErrorToast(getContext());
                    hideProgress();
                }
            });
        }
    }

    private void addTermsFragment(ArrayList<Term> terms) {
        // The guards skip the transaction when the response arrives after the fragment has been
        // detached or has no fragment manager.
        if (isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();

            if (fragmentManager != null) {
                callback.setNavigationDrawerCurrentItem(NavigationDrawerFragment.MenuItemType.TERMS_AND_CONDITIONS);

                // The terms pager goes on the back stack, so Back returns to this screen. The
                // container id comes from the cz.dalmenia.dynforms resources.
                fragmentManager.beginTransaction()
                        .add(cz.dalmenia.dynforms.R.id.container, TermsPagerFragment.newInstance(terms)).addToBackStack(null)
                        .commit();
            }
        }
    }

    /**
     * On the first call this only constructs the JAProgressDialog; show() is called on the
     * existing instance on later calls.
     */
    private void showProgress() {
        if (isAdded()) {
            if (talsazoProgressDialog == null) {
                talsazoProgressDialog = new JAProgressDialog(getActivity());
            } else {
                talsazoProgressDialog.show();
            }
        }
    }

    /**
     * The dialog instance is kept after dismissing so that showProgress can reuse it.
     */
    private void hideProgress() {
        if (talsazoProgressDialog != null && isAdded()) {
            talsazoProgressDialog.dismiss();
        }
    }

    /**
     * Items appear in a fixed order: What's new, Terms, Contracts, Diagnostics, and only Terms is
     * unconditional; for example, with only FEATURE_CONTRACTS set, the list is Terms then
     * Contracts.
     */
    private MenuItem[] getMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        String menuText;
        if (BuildConfig.FEATURE_WHATS_NEW) {
            menuText = getString(R.string.about_menu_item_whats_new);
            items.add(new MenuItem(MenuItemsID.WHATS_NEW, menuText));
        }

        menuText = getString(R.string.about_menu_item_terms_and_conditions);
        items.add(new MenuItem(MenuItemsID.TERMS, menuText));

        if (BuildConfig.FEATURE_CONTRACTS) {
            items.add(new MenuItem(MenuItemsID.CONTRACTS, getString(R.string.about_contracts_and_documents)));
        }

        if (BuildConfig.LOG_HTTP_TRAFFIC) {
            menuText = getResources().getString(R.string.app_debug_log_btn);
            items.add(new MenuItem(MenuItemsID.DIAGNOSTICS, menuText));
        }

        return items.toArray(new MenuItem[] {});
    }

    /**
     * Pairs a dispatch id with its display text; toString returns the text for the ArrayAdapter.
     */
    class MenuItem {
        MenuItemsID id;
        String name;

        public MenuItem(MenuItemsID id, String title) {
            this.id = id;
            this.name = title;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Ids dispatched in the list click handler; their order here has no effect on the menu order.
     */
    private enum MenuItemsID {
        TERMS,
        DIAGNOSTICS,
        WHATS_NEW,
        CONTRACTS
    }
}
