package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One page of the terms and conditions: its type (as the server names it) and the URL of its text.
 */
public class Term implements Serializable {

    public String type;
    public String url;

    public Term(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
