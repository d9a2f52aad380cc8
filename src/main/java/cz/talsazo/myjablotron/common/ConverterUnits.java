/*
 * Converts distances between metric and imperial units using fixed factors: 1.609344 kilometers
 * per mile and about 3.28084 feet per meter. Some methods return rounded numbers and others return
 * strings formatted by DecimalFormat. Each method is a standalone static helper with no shared
 * state.
 */
package cz.talsazo.myjablotron.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import kswr.libs.utils.log.Log;

public class ConverterUnits {

    /**
     * A roundType of 1 keeps one decimal, 2 keeps two, and any other value rounds to a whole
     * number; for example, 10 km is 6.2137 miles, which gives 6.2, 6.21 or 6.
     */
    public static float getMilesFromKilometer(final double kilometer, final int roundType) {
        double miles = kilometer / 1.609344D;
        switch (roundType) {
            case 1: // 1 decimal place
                return (float) Math.round(miles * 10) / 10f;

            case 2: // 2 decimal places
                return (float) Math.round(miles * 100) / 100f;

            default: // 1 integer place
                return Math.round(miles);
        }
    }

    public static String getMilesFromKilometer(final double kilometer) {
        return new DecimalFormat("#0.00").format(kilometer / 1.609344d);
    }

    /**
     * To convert from meters to feet we multiply meters * 3.2808399
     *
     * @param meter distance to convert
     * @return info about distance in feet
     */
    public static String getFeetFromMeters(final double meter) {
        return new DecimalFormat("#0.00").format(meter * 3.2808399);
    }

    public static int getMilesFromKilometer(final int kilometer) {
        // The cast truncates instead of rounding, so 5 km (3.107 miles) gives 3.
        return (int) (kilometer / 1.609344);
    }

    public static int getFeetFromMeters(final int meters) {
        Log.e("vypocet", "meters: " + meters + ", feet: " + meters * 3.2808399);
        // Unlike the int mile conversion this rounds, so 10 m (32.8084 ft) gives 33.
        return Math.round(meters * 3.28084F); // 1 meter = 3.28084 feet
    }

    public static String getMetersFromFeet(final double feet) {
        NumberFormat formatter = new DecimalFormat("#0");
        final double meters = feet / 3.2808399;
        Log.e("vypocet", "feet: " + feet + ", meters: " + meters);
        // Narrowing to float makes Math.round return an int, and "#0" prints it without decimals;
        // for example, 100 ft is 30.48 m, which prints as "30".
        return formatter.format(Math.round((float)meters));
    }

    public static String getKilometersFromMiles(final double miles) {
        return new DecimalFormat("#0")
                .format(miles * 1.609344); // 1 mile = 1.609344 kilometers
    }
}
