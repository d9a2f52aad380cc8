package cz.dalmenia.dynforms;

import cz.dalmenia.dynforms.model.EventInteractionItem;

import java.util.List;

/**
 * Implemented by the form fragment: a value change asks for other items of the form to change.
 */
public interface OnFormItemValueChangeListener {
    void onFormItemValueChange(List<EventInteractionItem> items);
}
