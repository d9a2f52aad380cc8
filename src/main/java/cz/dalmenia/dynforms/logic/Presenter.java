/*
 * Drives a form whose layout comes from the server. It keeps the current Form and the opaque
 * server data from a ResponseForm, has the view build one element per configuration item, and
 * passes user events on to the listener. In onCreate, if there is no form, it shows the wait
 * screen and asks the listener for data with a null payload; otherwise it renders the form it
 * already holds. submitData checks every input, builds a JSON request and hands it to the
 * listener. The reply returns as a string through onPulledData, which parses it and passes the new
 * ResponseForm to replaceForm.
 */
package cz.dalmenia.dynforms.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import cz.talsazo.myjablotron.gson.EnumAdapterFactory;
import cz.dalmenia.dynforms.gson.FormDeserializer;
import cz.dalmenia.dynforms.model.AutocompleteData;
import cz.dalmenia.dynforms.model.Behavior;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Form;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.Messages;
import cz.dalmenia.dynforms.model.ResponseForm;
import cz.dalmenia.dynforms.model.Texts;
import cz.dalmenia.dynforms.view.FormElement;
import cz.dalmenia.dynforms.view.FormElementInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Presenter implements FormContract.Presenter, FormContract.PullData {

    Context mApplicationContext;
    /**
     * Null until a ResponseForm carrying a form is supplied; getTexts, submitData and
     * processRequestAutocomplete read its fields directly, so they expect it to be set.
     */
    Form mForm;
    /**
     * Opaque server_data from the last response; submitData serialises it back into the request so
     * the server receives its own state again.
     */
    Object mServerData;

    FormContract.View mView;
    FormContract.OnFormsListener mActivityListener;

    /**
     * Items looked up by id, filled only by renderForm, which adds entries or overwrites them by
     * id.
     */
    Map<String, Item> mMapIDToItems;


    /**
     * A null data or a null data.form leaves mForm null, and onCreate then fetches the form from
     * the server instead of rendering.
     */
    public Presenter(Context applicationContext, FormContract.View view, FormContract.OnFormsListener activityListener, ResponseForm data) {
        this.mApplicationContext = applicationContext;
        this.mView = view;
        this.mActivityListener = activityListener;
        mMapIDToItems = new HashMap<>();
        if (data != null) {
            mServerData = data.server_data;

            if (data.form != null) {
                this.mForm = data.form;
            }
        }
    }

    @Override
    public void onCreate() {
        // Automating View creation from configuration
        Log.e("Presenter", "onCreate");

        if (mForm == null) {
            mActivityListener.displayWaitFragment();

            //request form from the server - data null
            mActivityListener.onRequestData(null, this, false);
        } else {
            // render loaded form again
            renderForm();
        }
    }

    protected void addItem(Item item) {
        mView.addItem(item);
    }

    protected void addMessages(Messages messages) {
        mView.addMessages(messages);
    }

    @Override
    public void updateItems(final List<EventInteractionItem> configurationItems) {
        // Each interaction item is routed to the view element with the same id, in list order.
        for (EventInteractionItem item : configurationItems) {
            Log.e("updateItems", "entry id: " + item.id);
            mView.updateItem(item.id, item);
        }
    }

    @Override
    public void valueChanged() {
        mActivityListener.valueChanged();
    }

    @Override
    public void deleteSaveButtonsHide() {
        mActivityListener.deleteSaveButtonsHide();
    }

    /**
     * The buttons are shown only when every FormElementInput in the view's layout reports valid;
     * the first invalid input returns early and the buttons are left as they are.
     */
    @Override
    public void deleteSaveButtonsShow() {
        // Check if all data are valid

        for (Map.Entry<String, FormElement> entry : mView.getLayoutByIds().entrySet()) {
            FormElement convert = entry.getValue();
            if (convert instanceof FormElementInput && !((FormElementInput) convert).isValid()) {
                return;
            }
        }

        mActivityListener.deleteSaveButtonsShow();
    }

    /*
    * Integration Methods to data providers including model creation and server side communication
    */
    @Override
    public void submitData(Map<String, FormElement> data) {
        Log.e("submitData", "data size: " + data.size());
        try {
            JSONObject data_json = new JSONObject();
            JSONObject form_json = new JSONObject();
            JSONObject data_form_json = new JSONObject();

            boolean finished = mForm != null  && mForm.behavior != null && mForm.behavior.finished;

            boolean valid = true;
            Integer topY = null;

            // A valid input adds its value under its element id and has its alert cleared. An
            // invalid input shows its error and records its on-screen Y. Elements that are not
            // inputs add nothing.
            for (Map.Entry<String, FormElement> entry : data.entrySet()) {
                FormElement convert = entry.getValue();
                if (convert != null && convert instanceof FormElementInput) {
                    if (((FormElementInput) convert).isValid()) {
                        data_form_json.put(entry.getKey(), ((FormElementInput) convert).getValue());
                        ((FormElementInput) convert).cancelAlert();
                    } else {
                        ((FormElementInput) convert).processValidationErrorAfterSubmit();

                        int[] l = new int[2];
                        convert.getLocationOnScreen(l);
                        int val = l[1];

                        Log.e("ScrollToPosition", "value: " + val + ", id: " + ((FormElementInput) convert).getElementLabel().getText());

                        // Keeps the smallest Y. With invalid inputs at Y 640 and then 310, topY
                        // ends at 310, so the scroll goes to the highest invalid field.
                        if (topY == null || topY > val) {
                            Log.e("ScrollToPositionActual", "value: " + val + ", id: " + ((FormElementInput) convert).getElementLabel().getText());

                            topY = val;
                        }

                        valid = false;

                    }
                }
            }

            // A single invalid input aborts the submit, and nothing is sent.
            if (!valid) {
                if (topY != null) {
                    final int posY = topY;
                    // The scroll is posted 200 ms later on the current thread's looper, and mView
                    // is read again at that time.
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.scrollToElement(posY);
                            }
                        }
                    }, 200);
                }
                return;
            }

            // Request shape: {form: {id, data: {elementId: value}}, server_data}, where
            // server_data is optional.
            form_json.put("id", mForm.id);
            form_json.put("data", data_form_json);

            data_json.put("form", form_json);

            Gson gson = new Gson();

            if (mServerData != null) {
                JsonElement jsontree = gson.toJsonTree(mServerData);

                // server_data is sent back only when it serialises to a non-empty JSON array or to
                // a JSON object; any other shape is left out of the request.
                if (jsontree != null && jsontree.isJsonArray() && jsontree.getAsJsonArray().size() > 0) {
                    data_json.put("server_data", new JSONArray(jsontree.toString()));
                }

                if (jsontree != null && jsontree.isJsonObject()) {
                    data_json.put("server_data", new JSONObject(jsontree.toString()));
                }
            }

            Log.e("form request", data_json.toString());


            // The wait screen stays up until onPulledData receives a reply that contains a form.
            mActivityListener.displayWaitFragment();

            //request form from the server - data not null
            mActivityListener.onRequestData(data_json, this, finished);
        } catch (JSONException e) {
            // JSON errors can only come from building the request, before the wait screen is
            // shown, so a failure is logged and nothing else happens.
            Log.e("submitData", "error", e);
        }
    }

    @Override
    public void launchInternetBrowser(String href) {
        Log.e("openLink", "href: " + href);
        //Create an intent with action view
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
        // The view launches the ACTION_VIEW intent built from the parsed href.
        mView.switchActivity(intent);
    }

    /**
     * Puts a new Form holding only the current form id onto the autocomplete payload, replacing
     * any form it had, then sends it as Gson JSON together with the element id; if id or data is
     * null, nothing happens.
     */
    @Override
    public void processRequestAutocomplete(String id, AutocompleteData data) {
        if (data != null && id != null) {

            data.form = new Form();
            data.form.id = mForm.id;

            Gson gson = new Gson();

            String jsonencode = gson.toJson(data);
            Log.e("onAutocompleteRequest", "request: " + jsonencode);
            mActivityListener.onAutocompleteRequest(id, jsonencode);
        }
    }

    @Override
    public void resultDataToAutocomplete(JSONObject data) {

    }

    @Override
    public Texts getTexts() {
        return mForm.texts;
    }

    @Override
    public void handleAction(String action){
        mActivityListener.handleAction(action);
    }

    @Override
    public void submitConfirmationDialog(final String action){
        mActivityListener.submitConfirmationDialog(action);
    }


    /**
     * Does nothing when there is no form or its configuration is empty, so messages are not
     * updated either. Otherwise messages go to the view first (null when absent), then each
     * non-null item is registered by id and added in configuration order.
     */
    @Override
    public void renderForm() {

        Log.e("renderForm", "render");
        if (mForm == null || mForm.configuration == null || mForm.configuration.size() < 1) {
            return;
        }

        Log.e("renderForm", "render fakt");


        if (mForm.messages != null) {
            addMessages(mForm.messages);
        } else {
            addMessages(null);
        }

        for (Item current : mForm.configuration) {
            if (current != null) {
                mMapIDToItems.put(current.id, current);
                addItem(current);
            }
        }
    }

    protected String prepareRequest() {
        JSONObject jsonobj = null;

        try {
            jsonobj = new JSONObject();
            jsonobj.put("", "");
        } catch (JSONException e) {
            Log.e("Scan", "Error", e);
        }
        return null;
    }

    /**
     * Parses the reply with FormDeserializer for Item and EnumAdapterFactory for enums. A null
     * string, a null parse result or a reply without a form is ignored, and the wait screen is
     * left showing.
     */
    @Override
    public void onPulledData(String data) {
        if (data == null) {
            Log.e("sendRequest", "ResponseForm JSON is empty");
        } else {
            Log.e("sendRequest", "ResponseForm");

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Item.class, new FormDeserializer());
            gsonBuilder.registerTypeAdapterFactory(new EnumAdapterFactory());

            Gson gson = gsonBuilder.create();


            ResponseForm gsondata = gson.fromJson(data, ResponseForm.class);

            if (gsondata == null || gsondata.form == null) {
                return;
            }

            // A missing behavior is replaced by a default Behavior so that finished and new_page
            // can be read below.
            if (gsondata.form.behavior == null) {
                // If no behavior has been set
                gsondata.form.behavior = new Behavior();
            }

            // A finished form first triggers the listener's finish request; the new form is still
            // passed to replaceForm afterwards.
            if (gsondata.form.behavior.finished) {
                mActivityListener.requestFinishFormsAfterSubmitOrBackPressed();
            }

            if (gsondata != null && gsondata.form != null) {
                mActivityListener.dismissWaitFragment();

                mActivityListener.replaceForm(gsondata, gsondata.form.behavior.new_page);
            }

        }
    }

}
