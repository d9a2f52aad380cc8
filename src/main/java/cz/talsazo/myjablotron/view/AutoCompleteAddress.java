/*
 * Wraps an auto-complete text field that turns typed text into address suggestions from the Google
 * Places web service and resolves a chosen suggestion into a full address with coordinates. Typing
 * passes through a text watcher that clears the previous selection and, after a 500 ms pause,
 * calls searchForResult. Its Volley response fills SearchAdapter and opens the drop-down. Picking
 * an item fires a place-details request whose response completes mSelectedAddress and mLocation
 * before OnItemSelectedListener is told. The watcher, both response callbacks and the public
 * setters share mSelectedAddress, mLocation, mLatLng and mText, so setText and setPlace detach the
 * watcher while they write text.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.SearchedAddress;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteAddress extends LinearLayout
{
    private static final String TAG = "AutoCompleteAddress";
    private OnTextChangedListener mListener;
    private OnItemSelectedListener mItemListener;
    private TextWatcher mWatcher;
    private AutoCompleteTextViewPreIme mAutoCompleteEditText;
    private String mHint;
    /**
     * Mirrors the inner edit text's focus as reported by its focus listener; hasFocus returns this
     * instead of the layout's own focus state.
     */
    private boolean mHasFocus;
    private SearchAdapter mSearchAdapter;
    /**
     * Last known text: updated by the watcher after every change, by setText and setPlace, and by
     * an item pick; getPlace returns it.
     */
    private String mText;
    private InlineEditText.OnFocusLost mFocusListener;
    private Object mTag;
    /**
     * Coordinates of the current place. The watcher clears it as soon as the user edits the text;
     * the place-details response, setPlace and setLocation set it.
     */
    private LatLng mLocation;
    /**
     * Address being built: onItemClick sets it to the picked suggestion (description and placeId),
     * the details response adds street, location, city, country and zip, and a user edit sets it
     * back to null.
     */
    private SearchedAddress mSelectedAddress;
    private int mTextColor = Color.BLACK;
    private boolean mSecured;
    /**
     * Pending debounced search, kept so that a newer qualifying keystroke or an item pick can
     * cancel it with removeCallbacks.
     */
    private Runnable mRunSearchForResult;
    private Handler mHandler;
    private RequestQueue mRequestQueue;
    /**
     * Set by onItemClick just before it writes the chosen description into the field, so the
     * watcher skips the clear-and-search path for that one write; afterTextChanged resets it.
     */
    private boolean mIsAfterItemSelected;
    private boolean mIsShownPrivateRouteNote;
    private LinearLayout mNotePrivateAddressLayout;
    /**
     * Search bias point appended to autocomplete queries; it keeps the last known location even
     * after mSelectedAddress is cleared.
     */
    private LatLng mLatLng;
    private boolean mIsRequestedFocus;

    public AutoCompleteAddress(Context context)
    {
        super(context);
        init();
    }

    /**
     * Reads hint and initial value from the CustomDetailPreference attributes before init, because
     * init applies them to the edit text. Only this constructor creates mHandler up front;
     * otherwise the watcher creates it before the first search.
     */
    public AutoCompleteAddress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mHandler = new Handler();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDetailPreference);
        mHint = a.getString(R.styleable.CustomDetailPreference_detailHint);
        mText = a.getString(R.styleable.CustomDetailPreference_detailValue);
        a.recycle();
        init();
    }

    /**
     * Reports the inner field's focus tracked in mHasFocus, not whether this layout itself holds
     * focus.
     */
    @Override
    public boolean hasFocus()
    {
        return mHasFocus;
    }

    /**
     * Focusing the inner field fires its focus listener, which opens the drop-down.
     */
    public void requestFoc()
    {
        mAutoCompleteEditText.requestFocus();
        mIsRequestedFocus = true;
    }

    public void setOnTextChangedListener(OnTextChangedListener listener)
    {
        mListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        mItemListener = listener;
    }

    @Override
    public void setTag(Object tag)
    {
        super.setTag(tag);
        mTag = tag;
    }

    public void setHint(String hint)
    {
        mHint = hint;

        if(mAutoCompleteEditText != null)
            mAutoCompleteEditText.setHint(mHint);
    }

    /**
     * Swaps the edit text for the private-address note. With show true the field is hidden, the
     * note shown and the whole view disabled; false restores the field and enables the view. Init
     * must have run first, since both views are dereferenced.
     */
    public void setShowPrivateRouteNote(boolean show){
        mIsShownPrivateRouteNote = show;

        if(!mIsShownPrivateRouteNote) {
            mAutoCompleteEditText.setVisibility(VISIBLE);
            mNotePrivateAddressLayout.setVisibility(GONE);
            setEnabled(true);
        }else{
            mAutoCompleteEditText.setVisibility(GONE);
            mNotePrivateAddressLayout.setVisibility(VISIBLE);
            setEnabled(false);
        }
    }

    public EditText getEditText()
    {
        return mAutoCompleteEditText;
    }


    /**
     * Detaches the suggestion adapter; the next non-empty search response attaches mSearchAdapter
     * again, because searchForResult sets it whenever getAdapter returns null.
     */
    public void removeAdapter(){
        mAutoCompleteEditText.setAdapter((ArrayAdapter)null);
    }

    public void clearFocus(){
        if(mAutoCompleteEditText != null)
            mAutoCompleteEditText.clearFocus();
    }

    public void setOnFocusLostListener(InlineEditText.OnFocusLost focusListener)
    {
        mFocusListener = focusListener;
    }

    /**
     * Inflates the field layout into this view and wires every listener; it must run before any
     * other member touches mAutoCompleteEditText. Hint, text and colour come from fields already
     * set when it is called.
     */
    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.preference_autocomplete_address_field, this);
        mIsRequestedFocus = false;


        mSearchAdapter = new SearchAdapter(getContext(), android.R.id.text1);
        mAutoCompleteEditText = (AutoCompleteTextViewPreIme) view.findViewById(R.id.autocomplete_address);
        // Opens the drop-down with whatever mSearchAdapter holds when the field gains focus, and
        // closes it when focus leaves, keeping mHasFocus in step.
        mAutoCompleteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Log.d("AutoCompleteEdit", "gain focus: showDropDown, count items: "+mSearchAdapter.getCount());

                    mAutoCompleteEditText.showDropDown();

                    mHasFocus = true;
                }else{
                    Log.d("AutoCompleteEdit", "lose focus: dismissDropDown");

                    mAutoCompleteEditText.dismissDropDown();
                    mHasFocus = false;
                }
            }
        });

        // Any IME action closes the drop-down and reports focus loss to the OnFocusLost listener;
        // returning false leaves the default action handling in place.
        mAutoCompleteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                Log.d("AutoCompleteEdit" , "onEditorAction: ");
                mAutoCompleteEditText.dismissDropDown();
                if(mFocusListener != null){
                    mFocusListener.onLostFocus();
                }
                return false;
            }
        });

        // Back and Enter keys caught before the IME end the edit the same way an editor action
        // does.
        mAutoCompleteEditText.setPressedListener(new AutoCompleteTextViewPreIme.PressedListener() {
            @Override
            public void onImeBack(AutoCompleteTextViewPreIme ctrl) {
                mAutoCompleteEditText.dismissDropDown();
                if(mFocusListener != null){
                    Log.d("AutoCompleteEditText" , "onImeBack");
                    mFocusListener.onLostFocus();
                }
            }

            @Override
            public void onImeEnter(AutoCompleteTextViewPreIme ctrl) {
                mAutoCompleteEditText.dismissDropDown();
                if(mFocusListener != null){
                    Log.d("AutoCompleteEditText" , "onImeEnter");
                    mFocusListener.onLostFocus();
                }
            }
        });


        mNotePrivateAddressLayout = (LinearLayout)view.findViewById(R.id.note_private_address);

        // mIsShownPrivateRouteNote is still false while init runs from a constructor, so the field
        // starts visible and the view enabled.
        if(!mIsShownPrivateRouteNote) {
            mAutoCompleteEditText.setVisibility(VISIBLE);
            mNotePrivateAddressLayout.setVisibility(GONE);
            setEnabled(true);
        }else{
            mAutoCompleteEditText.setVisibility(GONE);
            mNotePrivateAddressLayout.setVisibility(VISIBLE);
            setEnabled(false);
        }

        if(mHint != null)
            mAutoCompleteEditText.setHint(mHint);
        Log.d("InlineEditTextPreference", "bindEditText mText: "+mText);
        if(mText != null)
            mAutoCompleteEditText.setText(mText);

        // Built-in drop-down filtering starts at three characters, in line with the watcher's own
        // rule that a query needs more than two non-space characters.
        mAutoCompleteEditText.setThreshold(3);
        mAutoCompleteEditText.setTextColor(mTextColor);

        if(mSecured)
        {
            mAutoCompleteEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mAutoCompleteEditText.setTransformationMethod(new PasswordTransformationMethod());
        }

       // Removes the edit text's background; single-line mode makes Enter produce an editor action
       // rather than a newline.
       mAutoCompleteEditText.setBackgroundResource(0);
       mAutoCompleteEditText.setSingleLine();
        // Tapping the field opens the drop-down again, which focus alone does not do when the
        // field already had focus.
        mAutoCompleteEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("AutoCompleteEdit", "onClick - showDropDown: ");
                mAutoCompleteEditText.showDropDown();
            }
        });

        mAutoCompleteEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set first, so the watcher run by setText below neither clears the
                // selection nor starts a new search.
                mIsAfterItemSelected = true;

                // Cancels a search still waiting on the debounce, so it cannot replace the
                // suggestions after the pick.
                if (mRunSearchForResult != null)
                    mHandler.removeCallbacks(mRunSearchForResult);

                // getItem reads the adapter's own mListAddresses, so position refers to the
                // filtered list the drop-down shows.
                mSelectedAddress = mSearchAdapter.getItem(position);

                RequestQueue queue = getRequestQueue();
                String url;
                Log.e("MapPlaceLanguage", Locale.getDefault().getLanguage());
                String language = "";

                // Asks for details in the device language when one is set, for example
                // '&language=cs' under a Czech locale.
                if(!TextHelper.isEmpty(Locale.getDefault().getLanguage())){
                    language = "&language="+ Locale.getDefault().getLanguage();
                }

                url = "https://maps.googleapis.com/maps/api/place/details/json?placeid="+mSelectedAddress.placeId+language;
                Log.e("MapPlaceRequest", url);
                url += "&key=YOUR_API_KEY";

                // The field shows the suggestion's description at once; the details request only
                // fills the structured address.
                mText = mSelectedAddress.description;
                mAutoCompleteEditText.setText(mText);
                Log.e("searchBox", "onItemClick pred");
                // Request the place details as JSON from the provided URL.
                JsonObjectRequest stringRequest = new JsonObjectRequest(url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("searchBox", "place detail: " + response.toString());
                                JSONObject jsonResults;
                                try {
                                    jsonResults = response.getJSONObject("result");
                                    // mSelectedAddress can be null here if the user edited the
                                    // text before the response arrived, because the watcher clears
                                    // it. A fresh object then receives the details without
                                    // description or placeId.
                                    if(mSelectedAddress == null) mSelectedAddress = new SearchedAddress();
                                    mSelectedAddress.street = jsonResults.getString("name");
                                    mSelectedAddress.location = new LatLng(jsonResults.getJSONObject("geometry")
                                            .getJSONObject("location")
                                            .getDouble("lat"),
                                            jsonResults.getJSONObject("geometry")
                                            .getJSONObject("location")
                                            .getDouble("lng"));

                                    // mLocation gets its own LatLng built from the same
                                    // coordinates.
                                    mLocation = new LatLng(mSelectedAddress.location.latitude, mSelectedAddress.location.longitude);

                                    // Only the first entry of each component's types array is
                                    // compared, so a component listing 'sublocality' first is
                                    // ignored. A later component of the same type overwrites an
                                    // earlier one.
                                    JSONArray jsonArray = jsonResults.getJSONArray("address_components");
                                    for(int i = 0 ; i< jsonArray.length() ; i++){
                                        JSONObject item = jsonArray.getJSONObject(i);

                                        String longName = item.getString("long_name");
                                        String type = item.getJSONArray("types").getString(0);

                                        switch (type){
                                            case "locality":
                                                mSelectedAddress.city = longName;
                                                break;
                                            case "country":
                                                mSelectedAddress.country = longName;
                                                break;
                                            case "postal_code":
                                                mSelectedAddress.zipCode = longName;
                                                break;
                                        }
                                    }

                                } catch (Exception e) {
                                    // A missing field stops parsing at that point; the listener
                                    // below is still called with whatever was filled so far.
                                    Log.e("searchBox", "exception", e);
                                }

                                // Reached only on a successful response. On a network error
                                // onErrorResponse just logs, and no listener hears about the pick.
                                if (mItemListener != null)
                                    mItemListener.onItemSelected(mSelectedAddress);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("searchBox", "onItem", error);
                    }
                });

                // Volley delivers these callbacks on the main thread, so they may touch views
                // directly.
                queue.add(stringRequest);
            }
        });

        mWatcher = new TextWatcher() {
            // Copies of the text before and after each change. afterTextChanged compares them to
            // ignore edits that leave the text the same, such as replacing 'a' with 'a'.
            CharSequence mBeforeText="";
            CharSequence mAfterText="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("AutoCompleteEdit", "beforeTextChanged: "+charSequence);
                mBeforeText = new StringBuilder(charSequence);

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("AutoCompleteEdit", "onTextChanged: "+charSequence);
                mAfterText = new StringBuilder(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("AutoCompleteEdit", "afterTextChanged: "+editable.toString());
                // Skips the whole block for the write done by onItemClick; setText and setPlace
                // avoid the watcher entirely by detaching it.
                if(!mIsAfterItemSelected) {
                    if (!mBeforeText.toString().equals(mAfterText.toString())) {
                        mLocation = null;

                        // Keeps the last chosen location as the search bias before the selection
                        // is dropped.
                        if (mSelectedAddress != null && mSelectedAddress.location != null)
                            mLatLng = mSelectedAddress.location;
                        mSelectedAddress = null;
                        // Spaces are ignored when counting, so 'a b' (2 characters) starts no
                        // search while 'ab c' (3) does. The search itself still sends the full
                        // text with spaces.
                        String query = editable.toString().replace(" ", "");

                        // Pulls focus back to the field if an edit arrived while it was unfocused,
                        // because searchForResult shows results only on a focused field.
                        if (!mAutoCompleteEditText.hasFocus()) {
                            mAutoCompleteEditText.requestFocus();
                        }

                        if (query.length() > 2) {

                            // Debounce: search only after typing pauses
                            if (mRunSearchForResult != null)
                                mHandler.removeCallbacks(mRunSearchForResult);

                            // The runnable reads editable when it runs, so it searches the text as
                            // it stands 500 ms after the last qualifying keystroke. Typing 'Brno'
                            // quickly sends one request for 'Brno', not one for 'Brn'.
                            mRunSearchForResult = new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("mRunSearchForResult running...", "query: " + editable.toString());
                                    searchForResult(editable.toString());
                                }
                            };

                            if (mHandler == null)
                                mHandler = new Handler();
                            mHandler.postDelayed(mRunSearchForResult, 500);
                        }

                        Log.d("Autocomplete", "afterTextChanged");
                        // Listeners hear only edits that really changed the text; item picks and
                        // setText/setPlace do not reach them.
                        if (mListener != null)
                            mListener.onTextChanged(editable.toString());

                        mIsAfterItemSelected = false;
                    }
                }

                // Runs on every change, including the write after a pick, so mText matches the
                // field after each pass. The flag is cleared here so only that single write is
                // skipped.
                mText = editable.toString();
                mIsAfterItemSelected = false;
            }
        };
        mAutoCompleteEditText.addTextChangedListener(mWatcher);
    }

    /**
     * Only stores the colour in mTextColor; init is where mTextColor is applied to the edit text.
     */
    public void setTextColor(int color)
    {
        mTextColor = color;
    }

    /**
     * Creates the Volley queue lazily and reuses it for every search and details request until the
     * view is detached.
     */
    private RequestQueue getRequestQueue()
    {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getContext());
        return mRequestQueue;
    }

    /**
     * Stops the queue's dispatching when the view leaves the window and drops it. A request made
     * after reattaching gets a new queue from getRequestQueue.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (mRequestQueue != null)
        {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }


    /**
     * Reads the field directly rather than the cached mText.
     */
    public String getText()
    {
        return mAutoCompleteEditText.getText().toString();
    }

    /**
     * Detaching the watcher around setText keeps a programmatic value from clearing the selection,
     * starting a search or notifying OnTextChangedListener.
     */
    public void setText(String text)
    {
        mText = text;
        mAutoCompleteEditText.removeTextChangedListener(mWatcher);
        mAutoCompleteEditText.setText(mText);
        mAutoCompleteEditText.addTextChangedListener(mWatcher);
    }

    /**
     * Builds a selection from known parts without any network call, with an empty zip code; the
     * field text, mLocation and the search bias stay unchanged.
     */
    public void setAddress(String street, String city, String country, LatLng latLng){
        mSelectedAddress = new SearchedAddress();

        mSelectedAddress.location = latLng;
        mSelectedAddress.city = city;
        mSelectedAddress.country = country;
        mSelectedAddress.street = street;
        mSelectedAddress.zipCode = "";
    }

    /**
     * Sets text and coordinates together with the watcher detached. latlng must be non-null;
     * mLocation keeps the passed object while a copy becomes the bias for later searches.
     */
    public void setPlace(String text, LatLng latlng) {
        mText = text;
        mLocation = latlng;
        mLatLng = new LatLng(latlng.latitude, latlng.longitude);
        mAutoCompleteEditText.removeTextChangedListener(mWatcher);
        mAutoCompleteEditText.setText(mText);
        mAutoCompleteEditText.addTextChangedListener(mWatcher);
    }

    public String getPlace(){
        return mText;
    }

    public LatLng getLocation(){
        return mLocation;
    }
    public void setLocation(LatLng location){
        mLocation = location;
    }
    public SearchedAddress getAddress(){return mSelectedAddress;}


    public interface OnTextChangedListener
    {
        void onTextChanged(String text);
    }

    public interface OnItemSelectedListener
    {
        void onItemSelected(SearchedAddress selectedAddress);
    }

    /**
     * Serves items from its own mListAddresses instead of ArrayAdapter's internal list: getCount,
     * getItem, getView and the filter all read it. It stays null (count 0) until addAll or a
     * constructor that copies items fills it.
     */
    private class SearchAdapter extends ArrayAdapter<SearchedAddress>{
        List<SearchedAddress> mListAddresses;
        public SearchAdapter(Context context, int resource) {
            super(context, resource);
        }

        public SearchAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public SearchAdapter(Context context, int resource, SearchedAddress[] objects) {
            super(context, resource, objects);

            mListAddresses = new ArrayList<>();
            int i = 0;
            while (objects.length > i){
                mListAddresses.add(objects[i]);
                i++;
            }
        }

        public SearchAdapter(Context context, int resource, int textViewResourceId, SearchedAddress[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public SearchAdapter(Context context, int resource, List<SearchedAddress> objects) {
            super(context, resource, objects);

            mListAddresses = new ArrayList<>();
            mListAddresses.addAll(objects);
        }

        public SearchAdapter(Context context, int resource, int textViewResourceId, List<SearchedAddress> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        /**
         * Replaces mListAddresses with a copy of the new items rather than appending, while
         * super.addAll appends to ArrayAdapter's store. After results of 5 and then 3, getCount is
         * 3.
         */
        @Override
        public void addAll(Collection<? extends SearchedAddress> collection) {
            super.addAll(collection);
            mListAddresses = new ArrayList<>();
            mListAddresses.clear();
            mListAddresses.addAll(collection);
            Log.d("searchBox", "addAll");
            notifyDataSetChanged();

        }

        @Override
        public void addAll(SearchedAddress... items) {
            super.addAll(items);
            mListAddresses = new ArrayList<>();

            mListAddresses.clear();

            int i = 0;
            while (items.length > i){
                mListAddresses.add(items[i]);
                i++;
            }
            Log.d("searchBox", "addAll");
            notifyDataSetChanged();
        }

        /**
         * Recycles convertView when given, otherwise inflates item_searched_result. Each row is
         * tagged with its SearchedAddress and shows its description; a position past the list end
         * returns the view unchanged.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if(v == null){
                LayoutInflater li = LayoutInflater.from(getContext());
                v = li.inflate(R.layout.item_searched_result, parent, false);
            }

            TextView vicinityView = (TextView) v.findViewById(R.id.search_item_vicinity);

            if (mListAddresses != null && position < mListAddresses.size()) {
                SearchedAddress place = mListAddresses.get(position);
                v.setTag(place);
                try
                {
                    vicinityView.setText(place.description);

                }catch (Exception e){
                    Log.e("searchBox", e.getMessage());
                }
            }
            Log.d("searchBox", "getView");
            return v;
        }

        /**
         * Reads mListAddresses, so onItemClick's position matches the rows getView drew.
         */
        @Override
        public SearchedAddress getItem(int position) {
            return mListAddresses.get(position);
        }

        public int getCount()
        {
            if(mListAddresses != null)
                return mListAddresses.size();
            return 0;
        }

        /**
         * Returns a new MyFilter on each call; AutoCompleteTextView runs it as the user types.
         */
        @Override
        public Filter getFilter() {
            return new MyFilter();
        }

        private class MyFilter extends Filter {

            /**
             * Runs on Filter's worker thread. It copies mListAddresses and keeps entries whose
             * description contains the lower-cased constraint, so 'praha' matches 'Praha 1,
             * Czechia' but not 'Brno'. An empty constraint keeps them all.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                Log.d("mAutoComplete", "filtering size: "+mListAddresses.size()+", constraint: "+constraint);
                List<SearchedAddress> filterList=new ArrayList<>(mListAddresses);
                FilterResults results = new FilterResults();
                String query = constraint.toString().toLowerCase();

                if (query != null && query.length() != 0)
                {
                    ArrayList<SearchedAddress> filteredAddresses = new ArrayList<SearchedAddress>();
                    for (SearchedAddress filterItem : filterList)
                    {
                        try
                        {
                            if (filterItem.description.toLowerCase().contains(query))
                                filteredAddresses.add(filterItem);
                        }catch (Exception e){
                            Log.e("searchBox", e.getMessage());
                        }

                    }

                    results.values = filteredAddresses;
                    results.count = filteredAddresses.size();
                    Log.d("mAutoComplete", "filtering size filtered: "+results.count+", result: "+results.values);
                }else{
                    results.values = filterList;
                    results.count = filterList.size();
                }

                return results;
            }

            /**
             * Back on the main thread, overwrites mListAddresses in place with the matches. Later
             * filtering therefore only narrows the surviving items until the next search response
             * refills the list through addAll.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                mListAddresses.clear();
                if (results.count > 0)
                {
                    ArrayList<SearchedAddress> addresses = (ArrayList<SearchedAddress>)results.values;
                    for(SearchedAddress address : addresses) {
                        mListAddresses.add(address);
                    }
                }
                notifyDataSetChanged();
            }


        }

    }

    /**
     * Queries Places autocomplete for geocode results, biased towards mLatLng when it is set. Each
     * call uses the view's shared request queue.
     */
    public void searchForResult(final CharSequence query){
        Log.e("AutoCompleteEdit" , "searchForResult: "+query);
        RequestQueue queue = getRequestQueue();
        String url;
        try{
            // URL-encodes the query as UTF-8, turning spaces into '+'. The cast needs query to be
            // a String, as the debounce runnable passes; anything else fails here and the outer
            // catch only logs it.
            final String search = URLEncoder.encode((String)query, "UTF-8");
            String location = "";
            String language = "";

            // Biases results, for example mLatLng 50.08,14.43 appends '&location=50.08,14.43'.
            if(mLatLng != null){
                location ="&location="+mLatLng.latitude+","+mLatLng.longitude;
            }

            if(!TextHelper.isEmpty(Locale.getDefault().getLanguage())){

                language = "&language="+ Locale.getDefault().getLanguage();
            }
            url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input="+search+language+location+"&types=geocode&key=YOUR_API_KEY";
            // Request the autocomplete predictions as JSON from the provided URL.
            JsonObjectRequest JsonRequest = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("AutoCompleteEdit", "onResponse"+" pro vyraz: "+search);
                            Log.e("searchBoxRe", "onResponse: "+response.toString());
                            List<SearchedAddress> addresses = null;
                            try{
                                addresses = parseJSONToAddress(response);

                                // An empty or unparseable response leaves the previous suggestions
                                // in place.
                                if(addresses != null && addresses.size() != 0){
                                    Log.e("searchBox", "addresses nejsou null, size: "+addresses.size());

                                    // clear empties ArrayAdapter's store; addAll then replaces
                                    // mListAddresses, which is what the drop-down reads.
                                    mSearchAdapter.clear();
                                    mSearchAdapter.setNotifyOnChange(true);
                                    mSearchAdapter.addAll(addresses);

                                    mSearchAdapter.notifyDataSetChanged();

                                    // Attaches the adapter on the first results, or again after
                                    // removeAdapter.
                                    if(mAutoCompleteEditText.getAdapter() == null)
                                        mAutoCompleteEditText.setAdapter(mSearchAdapter);

                                    Log.e("AutoCompleteEdit", "showDropDown: ");

                                    // Shows results only while the field is focused, since the
                                    // user may have moved on during the request.
                                    if(mAutoCompleteEditText.hasFocus())
                                        mAutoCompleteEditText.showDropDown();
                                    else mAutoCompleteEditText.dismissDropDown();
                                }
                            }catch (Exception e){
                               Log.e("searchBox", "exception", e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("searchBox", error.toString());
                }
            });

            queue.add(JsonRequest);
        }catch (Exception e){
            Log.e("searchBox", "Chyba", e);
        }
    }

    /**
     * Maps each prediction to a SearchedAddress with description and placeId. Returns null when
     * 'predictions' is absent, since getJSONArray throws and the catch leaves addresses null. If
     * entry 2 of 3 lacks place_id, the returned list holds only entry 1.
     */
    public List<SearchedAddress> parseJSONToAddress(final JSONObject jsonObject)
    {
        List<SearchedAddress> addresses = null;
            try {
               final JSONArray jsonResults  = jsonObject.getJSONArray("predictions");
                    if(jsonResults != null){
                        Log.e("searchBox", "predictions: " + jsonResults.toString());
                        addresses = new ArrayList<>();


                        for (int i = 0; i < jsonResults.length(); i++){
                            JSONObject jsonResultAtIndex = jsonResults.getJSONObject(i);
                            SearchedAddress address = new SearchedAddress();
                            address.description = jsonResultAtIndex.getString("description");
                            address.placeId = jsonResultAtIndex.getString("place_id");

                            addresses.add(address);
                        }
                    }else Log.e("searchBox", "results: null");
               }catch (JSONException jsone){
                    Log.e("searchBox", "Error parsing", jsone);
               }

        return addresses;
    }
}
