package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One reporting contact of a GD-04K communicator, as stored by Gd04SettingsUsersMeta. A null flag
 * means the option is not set; a limit of -1 means no limit.
 */
public class SettingsUserGd04 implements Serializable {

    public int id;
    public String userPhone;
    public String userName;
    public Boolean output0Call;
    public Boolean output0Sms;
    public int output0Limit = -1;
    public Boolean output1Call;
    public Boolean output1Sms;
    public int output1Limit = -1;
    public Boolean input0On;
    public Boolean input0Off;
    public Boolean input1On;
    public Boolean input1Off;
    public Boolean input2On;
    public Boolean input2Off;
    public Boolean input3On;
    public Boolean input3Off;
}
