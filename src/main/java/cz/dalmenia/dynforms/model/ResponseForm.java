package cz.dalmenia.dynforms.model;

/**
 * Envelope of a form response: the form and the server_data blob sent back unchanged on submit.
 */
public class ResponseForm {
    public String status;
    public Form form;
    public Object server_data;
}
