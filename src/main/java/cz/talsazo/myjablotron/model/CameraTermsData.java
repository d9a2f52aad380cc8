package cz.talsazo.myjablotron.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The terms of a camera subscription plan as the settings screens pass them on
 * (CameraSettingsFragment.convertTerms). paymentFailed is set when the payment did not go through.
 */
public class CameraTermsData implements Serializable {

    public CameraSubscriptionTermsTypeEnum type;
    public ArrayList<CameraTermsTextData> textData;
    public CameraSubscriptionTermsFormatEnum generalFormat;
    public CameraSubscriptionTermsFormatEnum cameraFormat;
    public String generalLink;
    public String cameraLink;
    public boolean confirmRequired;
    public boolean paymentFailed;
}
