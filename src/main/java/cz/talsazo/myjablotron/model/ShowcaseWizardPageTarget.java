package cz.talsazo.myjablotron.model;

/**
 * What the button of a "What's new" page opens.
 */
public enum ShowcaseWizardPageTarget {
    store,
    url,
    video
}
