package cz.talsazo.myjablotron.model;

/**
 * Decimal places of a price formatted by Utils.formatCurrency: NONE, TWO, or DEFAULT (two below
 * 100, none from 100 up).
 */
public enum CurrencyDecimalPlaces {
    NONE,
    TWO,
    DEFAULT
}
