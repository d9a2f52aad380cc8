package cz.dalmenia.dynforms.logic;

import android.content.Intent;

import cz.dalmenia.dynforms.model.AutocompleteData;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.Messages;
import cz.dalmenia.dynforms.model.ResponseForm;
import cz.dalmenia.dynforms.model.Texts;
import cz.dalmenia.dynforms.view.FormElement;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parts of a dynamic form: the View (FormFragment) shows the items, the Presenter holds the
 * form and builds the submit data, the OnFormsListener (host activity) talks to the server and
 * hands the answer back through PullData.
 */
public interface FormContract {

    interface View {
        void addItem(Item item);

        void addMessages(Messages messages);

        void updateItem(String id, EventInteractionItem item);

        Map<String, FormElement> getLayoutByIds();

        void scrollToElement(int y);

        void switchActivity(Intent intent);
    }

    interface Presenter {
        void onCreate();

        void renderForm();

        void updateItems(List<EventInteractionItem> configurationItems);

        void valueChanged();

        void deleteSaveButtonsHide();

        void deleteSaveButtonsShow();

        void submitData(Map<String, FormElement> data);

        void launchInternetBrowser(String href);

        void processRequestAutocomplete(String id, AutocompleteData data);

        Texts getTexts();

        void handleAction(String action);

        void submitConfirmationDialog(String action);
    }

    interface PullData {
        void onPulledData(String data);

        void resultDataToAutocomplete(JSONObject data);
    }

    interface OnFormsListener {
        void onRequestData(JSONObject json, PullData data, boolean useCache);

        void onAutocompleteRequest(String fieldId, String baseUrl);

        void replaceForm(ResponseForm form, boolean addToBackStack);

        void requestFinishFormsAfterSubmitOrBackPressed();

        void displayWaitFragment();

        void dismissWaitFragment();

        void valueChanged();

        void deleteSaveButtonsShow();

        void deleteSaveButtonsHide();

        void handleAction(String action);

        void submitConfirmationDialog(String action);

        void openBarcodeScanner(String actionId);
    }
}
