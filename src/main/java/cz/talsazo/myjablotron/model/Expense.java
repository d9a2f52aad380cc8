package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * An expense of a vehicle (one row of ExpenseMeta). Times are in milliseconds.
 */
public class Expense implements Serializable {
    public int id;
    public int serviceId;
    public long time;
    public double price;
    public String place;
    public double lat;
    public double lon;
    public ExpenseType expenseType;
    public String notes;
    public long created;
    public String createdBy;
    public long updated;
    public String updatedBy;
    public int status;
    public ExpenseData expenseData;

    /**
     * Expense types; the API names them "Fuel" and "General".
     */
    public enum ExpenseType {
        fuel,
        general,
        unknown;

        public static ExpenseType getExpenseType(String value) {
            for (ExpenseType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return unknown;
        }
    }
}
