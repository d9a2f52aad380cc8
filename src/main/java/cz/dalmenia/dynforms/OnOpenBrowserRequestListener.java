package cz.dalmenia.dynforms;

/**
 * Implemented by the form fragment: a link asks for href to be opened in a browser.
 */
public interface OnOpenBrowserRequestListener {
    void onOpenBrowserRequest(String href);
}
