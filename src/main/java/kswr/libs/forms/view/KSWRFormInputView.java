package kswr.libs.forms.view;

/**
 * A form view whose value the user edits: it tells whether the value changed since the last
 * commitChanges() and what the changed value is.
 */
public interface KSWRFormInputView extends KSWRFormView {

    boolean isSomethingChanged();

    Object getChangedValue();

    void commitChanges();
}
