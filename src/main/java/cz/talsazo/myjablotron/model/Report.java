package cz.talsazo.myjablotron.model;

/**
 * One row of the logbook summary (ReportMeta): distances, refuelled volume and costs of a period,
 * for one vehicle or for all of them (isGlobal). Times are in milliseconds.
 */
public class Report {
    public long serviceId;
    public String checkSum;
    public long costs;
    public double distance;
    public double distancePrivate;
    public double distanceWork;
    public double refueledBy;
    public GroupBy groupBy;
    public boolean isGlobal;
    public long timeFrom;
    public long timeTo;

    /**
     * How the summary rows are grouped: by month, or by vehicle within a month. The enum names
     * are the values of the API's group_by parameter and GroupBy field.
     */
    public enum GroupBy {
        Months,
        Services;

        /**
         * Null for a missing or unknown value.
         */
        public static GroupBy getGroupByFromString(String value) {
            for (GroupBy groupBy : values()) {
                if (groupBy.name().equalsIgnoreCase(value)) {
                    return groupBy;
                }
            }
            return null;
        }

        /**
         * The group_by value sent to the API; an empty string for null.
         */
        public static String getGroupByString(GroupBy groupBy) {
            return groupBy == null ? "" : groupBy.name();
        }
    }
}
