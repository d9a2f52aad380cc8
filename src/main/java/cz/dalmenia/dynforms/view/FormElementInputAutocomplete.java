/*
 * Text input with suggestions. While the field has focus, each edit stores the typed text as the
 * value, and once remote.letters_min characters are typed it schedules a search request through
 * the base fragment after a 750 ms delay; a newer edit replaces any pending request. Returned
 * suggestions arrive through setAutocompleteData, which fills the dropdown; picking an entry
 * stores that AutocompleteItem as the value. Alerts guide the user with before_search,
 * restricted_to_item and no_results texts. updateItem must run before any text is typed, because
 * it assigns mPropertiesInputAutocomplete and creates the SearchController.
 */
package cz.dalmenia.dynforms.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalmenia.dynforms.R;
import cz.talsazo.myjablotron.common.Utils;
import cz.dalmenia.dynforms.model.AutocompleteData;
import cz.dalmenia.dynforms.model.AutocompleteItem;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.PropertiesInputAutocomplete;
import cz.dalmenia.dynforms.model.Search;

import java.util.List;

import kswr.libs.utils.log.Log;

public class FormElementInputAutocomplete extends FormElementInput implements TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = "FormElementInputAutocomplete";

    /**
     * The picked suggestion. It is set to null whenever free text is entered, and getValue then
     * falls back to the raw text.
     */
    private AutocompleteItem mValue;
    private ViewGroup mAutocompleteLayout;
    private AutoCompleteTextView mAutocompleteView;
    private SearchController mSearchController;
    private SearchAdapter mAdapter;
    /**
     * Mirrors the autocomplete view's focus. afterTextChanged ignores edits while this is false,
     * so text set by code while unfocused triggers no search.
     */
    private boolean hasFocus;


    /**
     * Assigned in updateItem from item.properties.
     */
    protected PropertiesInputAutocomplete mPropertiesInputAutocomplete;

    public FormElementInputAutocomplete(Context context) {
        super(context);
    }

    public FormElementInputAutocomplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormElementInputAutocomplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Besides the autocomplete view, this assigns the alert and background views that the base
     * class alert methods need.
     */
    @Override
    protected void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = inflater.inflate(R.layout.kswrforms_autocomplete, this, true);
        mAutocompleteView = (AutoCompleteTextView) container.findViewById(R.id.autocomplete);
        mAutocompleteView.setOnFocusChangeListener(this);
        alertlayout = (LinearLayout) container.findViewById(R.id.alert_layout);
        alertText = (TextView) container.findViewById(R.id.alert_text);
        mBackgroundViewGroup = (ViewGroup) container.findViewById(R.id.bg_layout);
        mAutocompleteLayout = (ViewGroup) container.findViewById(R.id.layout);
    }

    @Override
    public boolean itemIsValid(Item item) {
        return super.itemIsValid(item) && item.properties instanceof PropertiesInputAutocomplete;
    }

    @Override
    public boolean isRequired() {
        if (mPropertiesInputAutocomplete.required == null) {
            return false;
        }

        return hasValidItem() && mPropertiesInputAutocomplete.required && isVisible();

    }

    /**
     * Returns the picked item's id when one is stored, otherwise the current text.
     */
    @Override
    public Object getValue() {
        if(mValue != null){
            return mValue.id;
        }else {
            return mAutocompleteView.getText().toString();
        }
    }

    /**
     * Unlike the base version, this ignores whether a value is present: validation_message, then
     * field_required, then message.
     */
    @Override
    public void processValidationErrorAfterSubmit() {
        if (!Utils.isNullOrEmpty(mPropertiesInput.validation_message)) {
            displayAlert(mPropertiesInput.validation_message);
        } else if (mTexts != null && !Utils.isNullOrEmpty(mTexts.field_required)) {
            displayAlert(mTexts.field_required);
        } else if (!Utils.isNullOrEmpty(mPropertiesInput.message)) {
            displayAlert(mPropertiesInput.message);
        } else {
            hideAlert();
        }
        displayRedEdgesAroundElement();
    }

    @Override
    public <T extends FormElementInput> T setValue(Object value) {
        return setValue(value, true);
    }

    /**
     * With processListener false, only mValue changes and the text is left as typed;
     * afterTextChanged uses this because the text already holds the value. Values that are neither
     * null, an AutocompleteItem nor a String change nothing.
     */
    public <T extends FormElementInput> T setValue(Object value, boolean processListener) {
        if (value == null) {

            mValue = null;
            if (processListener) {
                mAutocompleteView.setText("");
            }
            return (T) this;
        }
        if (value instanceof AutocompleteItem) {
            mValue = (AutocompleteItem) value;
            if (processListener) {
                mAutocompleteView.setText(mValue.title);
            }
            return (T) this;
        }else if (value instanceof String) {
            mValue = null;
            if (processListener) {
                mAutocompleteView.setText((String) value);
            }
        }
        return (T) this;
    }

    /**
     * Example: with restrict_to_items true, typed text "abc" that was never picked leaves mValue
     * null and fails. With the flag unset, the same "abc" passes.
     */
    @Override
    public boolean isValid(Object value) {

        if (!hasValidItem()) {
            return false;
        }
        if (!validationRequired()) {
            return true;
        }

        if (value == null || Utils.isNullOrEmpty((String) value)) {
            return false;
        }
        if (Boolean.TRUE.equals(mPropertiesInputAutocomplete.restrict_to_items) && (mValue == null || Utils.isNullOrEmpty((String) getValue()))) {
            return false;
        }

        if (!Boolean.TRUE.equals(mPropertiesInputAutocomplete.restrict_to_items) && Utils.isNullOrEmpty((String) getValue())) {
            return false;
        }
        return true;
    }

    /**
     * Replaces mItem, applies letters_min as the dropdown threshold, re-registers the text watcher
     * (cancelling any pending search), and writes the initial value into the view.
     */
    @Override
    public void updateItem(Item item) throws FormElementException {
        if (!itemIsValid(item)) {
            throw new FormElementException("Item is not valid for this kind of form element");
        }

        mItem = item;
        mPropertiesInputAutocomplete = (PropertiesInputAutocomplete) item.properties;
        if(mPropertiesInputAutocomplete.remote != null){
            setMinCountLettersToAutocomplete(mPropertiesInputAutocomplete.remote.letters_min);
        }
        setAutocompleteListener();
        updateLabelVisibility(mPropertiesInputAutocomplete.hide_label);
        setValue(mPropertiesInputAutocomplete.value);
    }


    @Override
    public void setPlaceholder(String placeholder) {
        if (!Utils.isNullOrEmpty(placeholder)) {
            mAutocompleteView.setHint(placeholder);
        }
    }

    /**
     * A fresh adapter is built for every response and the dropdown opens at once. Picking an entry
     * stores it with the watcher detached, so no new search is scheduled. An empty result list
     * then shows no_results.
     */
    public void setAutocompleteData(AutocompleteData autocompleteData) {
        mAdapter = new SearchAdapter(getContext(), 0, autocompleteData.data);
        mAutocompleteView.setAdapter(mAdapter);
        mAutocompleteView.showDropDown();

        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setValueWithoutListening(mAdapter.getItem(position));
                hideAlert();
                hideKeyboardAndClearFocus();
            }
        });

        processTexts(autocompleteData.data);
    }

    /**
     * Clearing focus makes onFocusChange restore the informational message. The adapter is emptied
     * so old suggestions do not reappear on the next focus.
     */
    private void hideKeyboardAndClearFocus() {
        InputMethodManager imm  = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mAutocompleteView.dismissDropDown();
        mAutocompleteView.clearFocus();
        mAdapter.clear();
        mAutocompleteLayout.requestFocus();
    }

    /**
     * Visibility is applied even when properties is null; hint, label, placeholder and message are
     * applied only when properties is present.
     */
    @Override
    public void updateItem(EventInteractionItem eventInteractionItem) {
        if (eventInteractionItem == null) {
            return;
        }
        setVisible(eventInteractionItem.visible);

        if (eventInteractionItem.properties == null) {
            return;
        }

        setHint(eventInteractionItem.properties.hint);
        setTitle(eventInteractionItem.properties.label);
        setPlaceholder(eventInteractionItem.properties.placeholder);
        processValidationAfterDisplayElement();

    }

    @Override
    public View getElementValue() {
        return mAutocompleteView;
    }


    /**
     * The resource id passed to super is unused because getView inflates its own row layout,
     * showing only each item's title.
     */
    private class SearchAdapter extends ArrayAdapter<AutocompleteItem> {


        public SearchAdapter(Context context, int resource, List<AutocompleteItem> objects) {
            super(context, resource, objects);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_searched_result, parent, false);
            }
            AutocompleteItem item = getItem(position);

            TextView searchText = (TextView) convertView.findViewById(R.id.search_item);
            searchText.setText(item.title);
            return convertView;
        }
    }


    /**
     * The restricted alert takes precedence: when restrict_to_items is true, before_search is
     * never shown. Example: restricted with query "" shows restricted_to_item, while query "ab"
     * displays nothing and then hides any alert.
     */
    private void processTexts(String query) {
        if (mPropertiesInputAutocomplete.texts == null) {
            return;
        }
        if (mPropertiesInputAutocomplete.remote == null) {
            return;
        }

        if (!decideIfDisplayRestrictedItemsAlert(query)) { // true when the field is restricted to items
            decideIfDisplayBeforeSearchAlert(query);
        }

        if (!Utils.isNullOrEmpty(query)) {
            hideAlert();
        }
    }

    private void processTexts(List<AutocompleteItem> autocompleteItems) {
        decideIfDisplayNoResultsAlert(autocompleteItems);
    }


    /**
     * With an empty or null list and no no_results text, the current alert is left as it is.
     */
    private void decideIfDisplayNoResultsAlert(List<AutocompleteItem> autocompleteItems) {
        if (mPropertiesInputAutocomplete.texts == null) {
            return;
        }

        if (autocompleteItems == null || autocompleteItems.size() < 1) {

            if (!Utils.isNullOrEmpty(mPropertiesInputAutocomplete.texts.no_results)) {
                displayAlert(mPropertiesInputAutocomplete.texts.no_results);
            }

        } else {
            hideAlert();
        }
    }

    private void decideIfDisplayBeforeSearchAlert(String query) {
        if (valueIsEmptyAndBeforeSearchIsNotEmpty(query)) {
            displayAlert(mPropertiesInputAutocomplete.texts.before_search);
        }
    }

    private boolean decideIfDisplayRestrictedItemsAlert(String query) {
        if (mPropertiesInputAutocomplete.restrict_to_items == null || !mPropertiesInputAutocomplete.restrict_to_items) {
            return false;
        }
        if (valueIsEmptyAndRestrictedToItemIsNotEmpty(query)) {
            displayAlert(mPropertiesInputAutocomplete.texts.restricted_to_item);
        }
        return true;
    }

    private boolean valueIsEmptyAndBeforeSearchIsNotEmpty(String query) {
        return !Utils.isNullOrEmpty(mPropertiesInputAutocomplete.texts.before_search) && Utils.isNullOrEmpty(query);
    }

    private boolean valueIsEmptyAndRestrictedToItemIsNotEmpty(String query) {
        return !Utils.isNullOrEmpty(mPropertiesInputAutocomplete.texts.restricted_to_item) && Utils.isNullOrEmpty(query);
    }


    public <T extends FormElement> T setTitle(String text) {
        getElementLabel().setText(text);
        return (T) this;
    }

    /**
     * Sets how many characters must be typed before the view filters and shows its dropdown.
     */
    public void setMinCountLettersToAutocomplete(int lettersCount) {
        mAutocompleteView.setThreshold(lettersCount);
    }

    /**
     * Cancels the old controller's pending search before replacing it. Removing before adding
     * keeps the watcher registered only once.
     */
    public void setAutocompleteListener() {
        if (mSearchController != null) {
            mSearchController.cancelThreadToSearch();
        }
        mSearchController = new SearchController();
        mAutocompleteView.removeTextChangedListener(this);
        mAutocompleteView.addTextChangedListener(this);
    }

    public void setValueWithoutListening(Object value) {
        mAutocompleteView.removeTextChangedListener(this);
        setValue(value);
        mAutocompleteView.addTextChangedListener(this);
    }


    /**
     * Skipped while the view applies a picked completion or lacks focus. Example: with letters_min
     * 3, typing "ab" cancels any pending search, while "abc" schedules one. Without remote, no
     * search is ever scheduled.
     */
    public void afterTextChanged(Editable s) {
        if (mAutocompleteView.isPerformingCompletion() || !hasFocus) {
            return;
        }
        String value = s.toString();
        setValue(value, false);
        processTexts(value);

        if (mPropertiesInputAutocomplete.remote == null || value.length() < mPropertiesInputAutocomplete.remote.letters_min) {
            mSearchController.cancelThreadToSearch();
            return;

        } else {

            mSearchController.requestNewResults(value);

        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing has to happen here
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing has to happen here
    }

    /**
     * Delays requests on a Handler tied to the thread that created the controller, keeping at most
     * one request pending.
     */
    private class SearchController {
        private Handler mHandler;
        private Runnable mSearchThread;

        public SearchController() {
            mHandler = new Handler();

        }

        /**
         * Example: typing "a", "ab" and "abc" within 750 ms sends a single request, for "abc", 750
         * ms after the last keystroke.
         */
        public void requestNewResults(final String requestString) {
            if (mSearchThread != null) {
                mHandler.removeCallbacks(mSearchThread);
            }

            mSearchThread = new Runnable() {
                @Override
                public void run() {
                    AutocompleteData autocompleteData = new AutocompleteData();
                    autocompleteData.search = new Search();
                    autocompleteData.search.item = mItem.id;
                    autocompleteData.search.query = requestString;
                    // The request carries the item id and the query; the fragment sends it to
                    // remote.url.
                    getBaseFragment().onRequestAutocomplete(autocompleteData, mPropertiesInputAutocomplete.remote.url);

                }
            };
            mHandler.postDelayed(mSearchThread, 750);
        }

        public void cancelThreadToSearch() {
            if (mSearchThread != null) {
                mHandler.removeCallbacks(mSearchThread);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if(hasFocus){
            Log.e(TAG, "onFocusChange() hasFocus: " + hasFocus + "processTexts(" + mAutocompleteView.getText().toString() + ")");

            processTexts(mAutocompleteView.getText().toString());
        }else
        {
            Log.e(TAG, "onFocusChange() hasFocus: " + hasFocus + "processValidationAfterDisplayElement()");
            processValidationAfterDisplayElement();
        }
    }
}
