package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * The type-specific part of an expense: fuel type, volume and unit price of a fuel expense, the
 * title of a general one.
 */
public class ExpenseData implements Serializable {
    public String title;
    public String fuelType;
    public double volume;
    public double pricePerUnit;
}
