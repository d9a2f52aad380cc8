package kswr.libs.forms.view;

/**
 * A view that is part of a KSWR form.
 */
public interface KSWRFormView {
}
