package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One text of camera subscription terms: its type and its content.
 */
public class CameraTermsTextData implements Serializable {

    public CameraSubscriptionTermsTextTypeEnum type;
    public String content;
}
