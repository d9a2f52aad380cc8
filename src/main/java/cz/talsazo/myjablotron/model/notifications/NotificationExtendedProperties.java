package cz.talsazo.myjablotron.model.notifications;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extra form data of a notification item: the values to choose from (select), their range, the
 * value and period types of a meter, and the from/to/step of a numeric choice.
 */
public class NotificationExtendedProperties implements Serializable {

    public ArrayList<String> select;

    public NotificationExtendedPropertiesRange range;

    public ArrayList<MeterValueType> valueTypes;

    public ArrayList<MeterValueType> periodTypes;

    public int from;

    public int to;

    public int step;
}
