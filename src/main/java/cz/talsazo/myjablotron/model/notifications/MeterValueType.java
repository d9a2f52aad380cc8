package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;

/**
 * One choice of a meter notification's value type or period type: id and shown title.
 */
public class MeterValueType implements Serializable {

    public String id;

    public String title;
}
