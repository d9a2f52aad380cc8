package cz.talsazo.myjablotron.common;

/**
 * One item of an IRadioButtonGroup.
 */
public interface IRadioButtonItem {

    int getId();

    void setChecked(boolean checked);
}
