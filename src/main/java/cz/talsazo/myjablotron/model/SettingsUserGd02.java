package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * One reporting contact of a GD-02 communicator, as stored by Gd02SettingsUsersMeta. Each *Visible
 * flag tells whether the server sent the option beside it.
 */
public class SettingsUserGd02 implements Serializable {

    public int id;
    public String userPhone;
    public String userName;
    public String userEmail;
    public boolean userOutput0Phone;
    public boolean userOutput1Phone;
    public boolean userInput0Report;
    public boolean userInput1Report;
    public boolean userOutput0Sms;
    public boolean userOutput1Sms;
    public boolean userPhoneAfterSend;
    public boolean userAutoSmsSend;
    public boolean userServiceSmsSend;
    public boolean userRingOnReport;
    public boolean userSendMmsOnReport;
    public NotificationType userPhoneNotificationType;
    public NotificationType userEmailNotificationType;
    public boolean userOutput0PhoneVisible;
    public boolean userOutput1PhoneVisible;
    public boolean userInput0ReportVisible;
    public boolean userInput1ReportVisible;
    public boolean userOutput0SmsVisible;
    public boolean userOutput1SmsVisible;
    public boolean userPhoneAfterSendVisible;
    public boolean userAutoSmsSendVisible;
    public boolean userServiceSmsSendVisible;
    public boolean userRingOnReportVisible;
    public boolean userSendMmsOnReportVisible;

    /**
     * How a contact is notified; the string values are the server's.
     */
    public enum NotificationType {
        none("none"),
        ringout("ringout"),
        textMessage("text_message"),
        all("all");

        private final String stringValue;

        NotificationType(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Null or an unknown value gives null.
         */
        public static NotificationType getNotificationType(String value) {
            if (value == null) {
                return null;
            }
            for (NotificationType type : values()) {
                if (type.stringValue.equals(value)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Null gives null.
         */
        public static String getNotificationTypeString(NotificationType type) {
            return type == null ? null : type.stringValue;
        }
    }
}
