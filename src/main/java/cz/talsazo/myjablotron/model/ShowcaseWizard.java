package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "What's new" wizard as the server sends it (wizard_data, parsed with Gson): its pages.
 */
public class ShowcaseWizard implements Serializable {

    public ArrayList<ShowcaseWizardPage> pages;

    public int getPageCount() {
        return pages == null ? 0 : pages.size();
    }
}
