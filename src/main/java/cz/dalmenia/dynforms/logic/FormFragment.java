package cz.dalmenia.dynforms.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import cz.dalmenia.dynforms.OnFormItemValueChangeListener;
import cz.dalmenia.dynforms.OnOpenBrowserRequestListener;
import cz.dalmenia.dynforms.OnSubmitRequestListener;
import cz.dalmenia.dynforms.R;
import cz.dalmenia.dynforms.model.AutocompleteData;
import cz.dalmenia.dynforms.model.EventInteractionItem;
import cz.dalmenia.dynforms.model.Item;
import cz.dalmenia.dynforms.model.Messages;
import cz.dalmenia.dynforms.model.ResponseForm;
import cz.dalmenia.dynforms.view.FormElement;
import cz.dalmenia.dynforms.view.FormElementButton;
import cz.dalmenia.dynforms.view.FormElementException;
import cz.dalmenia.dynforms.view.FormElementGroup;
import cz.dalmenia.dynforms.view.FormElementInputAutocomplete;
import cz.dalmenia.dynforms.view.FormElementInputCheckbox;
import cz.dalmenia.dynforms.view.FormElementInputDualSlider;
import cz.dalmenia.dynforms.view.FormElementInputList;
import cz.dalmenia.dynforms.view.FormElementInputRadio;
import cz.dalmenia.dynforms.view.FormElementInputSelect;
import cz.dalmenia.dynforms.view.FormElementInputSlider;
import cz.dalmenia.dynforms.view.FormElementInputText;
import cz.dalmenia.dynforms.view.FormElementLabel;
import cz.dalmenia.dynforms.view.FormElementLink;
import cz.dalmenia.dynforms.view.MessageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

/**
 * Shows one dynamic form: a FormElement for each item of the form configuration, groups with
 * their children. The host activity must implement FormContract.OnFormsListener.
 */
public class FormFragment extends Fragment implements FormContract.View, OnSubmitRequestListener,
        OnOpenBrowserRequestListener, OnFormItemValueChangeListener {

    private static final String TAG = "FormFragment";

    /**
     * Told when the fragment is shown (resumed), so the host can act on the rendered form.
     */
    public interface OnFragmentShownListener {
        void onFragmentShown();
    }

    private ResponseForm mResponseForm;
    private FormContract.Presenter mPresenter;
    private FormContract.OnFormsListener mActivityListener;
    private OnFragmentShownListener mOnFragmentShownListener;

    private FrameLayout mFormFrame;
    private ScrollView mScrollView;
    private LinearLayout mItemsLayout;
    private MessageView mMessageView;

    /**
     * Every element of the form by its item id, children of groups included.
     */
    private Map<String, FormElement> mLayoutsByIds = new LinkedHashMap<>();

    public static FormFragment newInstance(ResponseForm form) {
        FormFragment fragment = new FormFragment();
        fragment.setResponseForm(form);
        return fragment;
    }

    public void setResponseForm(ResponseForm form) {
        mResponseForm = form;
    }

    public void setOnFragmentShownListener(OnFragmentShownListener listener) {
        mOnFragmentShownListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FormContract.OnFormsListener) {
            mActivityListener = (FormContract.OnFormsListener) context;
        } else {
            throw new RuntimeException("activity must implement FormContract.OnFormsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kswrforms_fragment, container, false);
        mFormFrame = (FrameLayout) view.findViewById(R.id.form_frame);
        mScrollView = (ScrollView) view.findViewById(R.id.form_scroll);
        mItemsLayout = (LinearLayout) view.findViewById(R.id.form_items);
        mMessageView = (MessageView) view.findViewById(R.id.form_messages);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutsByIds.clear();
        mItemsLayout.removeAllViews();
        mPresenter = new Presenter(getActivity().getApplicationContext(), this, mActivityListener, mResponseForm);
        mPresenter.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOnFragmentShownListener != null) {
            mOnFragmentShownListener.onFragmentShown();
        }
    }

    @Override
    public void addItem(Item item) {
        addItem(item, mItemsLayout, null);
    }

    /**
     * Creates the element for the item type, adds it to parent and registers it by the item id.
     * Returns null for a type without an element or an item the element refuses.
     */
    public FormElement addItem(Item item, LinearLayout parent, FormElementGroup parentGroup) {
        if (item == null || item.type == null || getActivity() == null) {
            return null;
        }
        FormElement element;
        Context context = getActivity();
        switch (item.type) {
            case GROUP:
                element = new FormElementGroup(context);
                break;
            case TEXT:
                element = new FormElementInputText(context);
                break;
            case CHECKBOX:
                element = new FormElementInputCheckbox(context);
                break;
            case RADIO:
                element = new FormElementInputRadio(context);
                break;
            case LIST:
            case CONFIRMATIONLIST:
                element = new FormElementInputList(context);
                break;
            case LINK:
                element = new FormElementLink(context);
                break;
            case SELECT:
                element = new FormElementInputSelect(context);
                break;
            case BUTTON:
            case CONFIRMATIONDIALOG:
                element = new FormElementButton(context);
                break;
            case AUTOCOMPLETE:
                element = new FormElementInputAutocomplete(context);
                break;
            case SLIDER:
                element = new FormElementInputSlider(context, mFormFrame, mScrollView);
                break;
            case DUALSLIDER:
                element = new FormElementInputDualSlider(context, mFormFrame, mScrollView);
                break;
            case HEADLINE:
            case LABEL:
                element = new FormElementLabel(context);
                break;
            default:
                Log.e(TAG, "addItem: no element for type " + item.type + ", id " + item.id);
                return null;
        }
        // added before it is initialized: a group adds its children into its own layout
        parent.addView(element);
        try {
            element.initializeElement(this, item, mPresenter.getTexts(), parentGroup);
        } catch (FormElementException e) {
            Log.e(TAG, "addItem: " + item.id, e);
            parent.removeView(element);
            return null;
        }
        if (item.id != null) {
            mLayoutsByIds.put(item.id, element);
        }
        return element;
    }

    @Override
    public void addMessages(Messages messages) {
        mMessageView.setData(messages);
    }

    @Override
    public void updateItem(String id, EventInteractionItem item) {
        FormElement element = mLayoutsByIds.get(id);
        if (element != null) {
            element.updateItem(item);
        }
    }

    @Override
    public Map<String, FormElement> getLayoutByIds() {
        return mLayoutsByIds;
    }

    public Map<String, FormElement> getLayoutsByIDs() {
        return mLayoutsByIds;
    }

    @Override
    public void scrollToElement(int y) {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, mScrollView.getScrollY() + y);
        }
    }

    @Override
    public void switchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onSubmitRequest() {
        mPresenter.submitData(mLayoutsByIds);
    }

    @Override
    public void onOpenBrowserRequest(String href) {
        mPresenter.launchInternetBrowser(href);
    }

    @Override
    public void onFormItemValueChange(List<EventInteractionItem> items) {
        mPresenter.updateItems(items);
    }

    public void onRequestAutocomplete(AutocompleteData data, String url) {
        mPresenter.processRequestAutocomplete(url, data);
    }

    public void submitConfirmationDialog(String id) {
        mPresenter.submitConfirmationDialog(id);
    }

    public void handleAction(String action) {
        mPresenter.handleAction(action);
    }

    public void valueChanged() {
        mPresenter.valueChanged();
    }

    public void deleteSaveButtonsShow() {
        mPresenter.deleteSaveButtonsShow();
    }

    public void deleteSaveButtonsHide() {
        mPresenter.deleteSaveButtonsHide();
    }

    public void featureBarcodeReaderClick(String id) {
        mActivityListener.openBarcodeScanner(id);
    }
}
