package cz.talsazo.myjablotron.common;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * A NumberKeyListener that accepts digits and, optionally, a leading '-' and one decimal
 * separator, where both ',' and '.' count as the separator.
 */
public class MyDigitsKeyListener extends NumberKeyListener {
    /**
     * The characters that are used.
     *
     * @see #getAcceptedChars
     */
    private char[] mAccepted;
    private boolean mSign;
    private boolean mDecimal;
    private static final int SIGN = 1;
    private static final int DECIMAL = 2;

    /**
     * One shared instance is cached per flag combination, indexed 0–3 by SIGN|DECIMAL.
     */
    private static MyDigitsKeyListener[] sInstance = new MyDigitsKeyListener[4];

    /**
     * The rows are indexed by the SIGN|DECIMAL bits: 0 digits, 1 adds '-', 2 adds ',' and '.', 3
     * adds all three.
     */
    private final char[][] CHARACTERS = new char[][]{
            new char[]{
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
            },
            new char[]{
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    '-'
            },
            new char[]{
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    ',', '.'
            },
            new char[]{
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    '-', ',', '.'
            }
    };

    @Override
    protected char[] getAcceptedChars() {
        return mAccepted;
    }

    public MyDigitsKeyListener() {
        this(false, false);
    }

    /**
     * Allocate a key listener with the requested digit properties.
     *
     * @param sign       set to true if the locale-appropriate sign should
     *                   be accepted, false if not.
     * @param decimal    set to true if the locale-appropriate decimal
     *                   should be accepted, false if not.
     */
    public MyDigitsKeyListener(boolean sign, boolean decimal) {
        mSign = sign;
        mDecimal = decimal;

        // Example: sign true and decimal false select row 1.
        mAccepted = CHARACTERS[(sign ? SIGN : 0) | (decimal ? DECIMAL : 0)];
    }

    /**
     * Returns a DigitKeyListener that accepts the digits 0 through 9.
     */
    public static MyDigitsKeyListener getInstance() {
        return getInstance(false, false);
    }

    /**
     * Returns a DigitsKeyListener that accepts the digits 0 through 9,
     * plus the appropriate sign and/or decimal point characters
     * depending on the desired options.
     */
    public static MyDigitsKeyListener getInstance(boolean sign, boolean decimal) {
        int kind = (sign ? SIGN : 0) | (decimal ? DECIMAL : 0);

        if (sInstance[kind] != null) {
            return sInstance[kind];
        }

        sInstance[kind] = new MyDigitsKeyListener(sign, decimal);
        return sInstance[kind];
    }

    /**
     * Returns a DigitsKeyListener that accepts only the characters
     * that appear in the specified String.  Note that not all characters
     * may be available on every keyboard.
     */
    public static MyDigitsKeyListener getInstance(String accepted) {
        // This builds a new, uncached instance each time. mSign and mDecimal stay false, so filter
        // applies only the base character filtering.
        MyDigitsKeyListener dim = new MyDigitsKeyListener();

        dim.mAccepted = new char[accepted.length()];
        accepted.getChars(0, accepted.length(), dim.mAccepted, 0);

        return dim;
    }

    @Override
    public int getInputType() {
        int contentType = InputType.TYPE_CLASS_NUMBER;
        if (mSign) {
            contentType |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        if (mDecimal) {
            contentType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        return contentType;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The base class drops characters outside mAccepted and returns null when the source needs
        // no change.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // Only use special filtering if a sign or decimal is allowed.  Otherwise the
        // base class handling is sufficient.
        if (!mSign && !mDecimal) {
            return out;
        }

        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int sign = -1;
        int dec = -1;
        int dlen = dest.length();

        /*
         * Find out if the existing text has a sign or decimal point characters.
         */

        for (int i = 0; i < dstart; i++) {
            char c = dest.charAt(i);

            if (c == '-') {
                sign = i;
            } else if (c == '.' || c == ',') {
                dec = i;
            }
        }

        // A '-' after the replaced range means the insertion would land in front of the sign.
        for (int i = dend; i < dlen; i++) {
            char c = dest.charAt(i);

            if (c == '-') {
                return "";  // Nothing can be inserted in front of a '-'.
            } else if (c == '.' || c == ',') {
                dec = i;
            }
        }

        /*
         * Keep capturing & advancing the index as long as the characters are
         * either digits or sign characters that can be accepted at the current
         * location.  But first, check to see if changes from the start are
         * needed, and if so, scrape something off the front and return that.
         * This is needed to handle the case of pasting in a string that
         * contains a valid number to the right of a sign character in
         * the destination.
         */

        SpannableStringBuilder stripped = null;

        // The walk goes backwards so that deleting at i does not shift lower, unvisited indexes.
        // The rightmost separator wins: pasting "1.2.3" into empty text yields "12.3".
        for (int i = end - 1; i >= start; i--) {
            char c = source.charAt(i);
            boolean strip = false;

            if (c == '-') {
                // '-' is allowed only as the first inserted character at position 0 of the field.
                if (i != start || dstart != 0) {
                    strip = true;
                } else if (sign >= 0) {
                    strip = true;
                } else {
                    sign = i;
                }
            } else if (c == '.' || c == ',') {
                if (dec >= 0) {
                    strip = true;
                } else {
                    dec = i;
                }
            }

            if (strip) {
                // A single rejected character cancels the whole insertion.
                if (end == start + 1) {
                    return "";  // Only one character, and it was stripped.
                }

                if (stripped == null) {
                    stripped = new SpannableStringBuilder(source, start, end);
                }

                stripped.delete(i - start, i + 1 - start);
            }
        }

        // Returning null tells the framework to accept the source as is.
        if (stripped != null) {
            return stripped;
        } else if (out != null) {
            return out;
        } else {
            return null;
        }
    }
}
