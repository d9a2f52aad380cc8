package cz.dalmenia.dynforms.model;

/**
 * finished asks the host to close the forms; new_page shows the form as a new page (back stack).
 */
public class Behavior {
    public boolean finished = false;
    public boolean new_page = false;
}
