package kswr.libs.forms.view;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 * Custom input filter for IP address.
 */
public class IPAddressKeyListener extends NumberKeyListener {
    private static final char[] CHARACTERS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
    /**
     * Created on first request and shared afterwards; the listener keeps no per-field state, so
     * one instance can serve every field.
     */
    private static IPAddressKeyListener sInstance;

    @Override
    protected char[] getAcceptedChars() {
        return mAccepted;
    }

    private char[] mAccepted;

    private IPAddressKeyListener() {
        mAccepted = CHARACTERS;
    }

    public static IPAddressKeyListener getInstance() {
        if (sInstance != null)
            return sInstance;

        sInstance = new IPAddressKeyListener();
        return sInstance;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // NumberKeyListener drops characters outside CHARACTERS and returns null when it keeps the
        // source as it is.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int dlen = dest.length();

        // Find the position of the decimal . in the destination
        int decimal = -1;
        int dotIndex = -1;

        // A dot right before or after the edited range blocks any new dot, so two dots can never
        // be adjacent.
        if (dstart > 0 && dest.charAt(dstart - 1) == '.')
            decimal = dstart - 1;

        if (dend < dlen && dest.charAt(dend) == '.')
            decimal = dend;

        if (decimal == -1) {
            int dotCount = 0;

            for (int i = 0; i < dstart; i++) {
                char c = dest.charAt(i);

                if (c == '.') {
                    dotCount++;

                    decimal = i;
                }
            }

            for (int i = dend; i < dlen; i++) {
                char c = dest.charAt(i);

                if (c == '.') {
                    dotCount++;
                    decimal = i;
                }
            }

            dotIndex = dotCount >= 3 ? decimal : -1; // no more then 3 dots allowed
        } else {
            dotIndex = decimal;
        }

        // If it shouldn't be here, strip it
        SpannableStringBuilder stripped = null;

        // Walks backwards so each delete leaves the indexes still to visit unchanged. Only the
        // rightmost dot of one insertion is kept, and a dot at the very start of the field is
        // stripped.
        for (int i = end - 1; i >= start; i--) {
            char c = source.charAt(i);
            boolean strip = false;

            if (c == '.') {
                if ((i != start || dstart != 0) && dotIndex < 0) { // no dot at the very start of the field, and none next to another dot or past the third
                    dotIndex = i;
                } else {
                    strip = true;
                }
            }

            if (strip) {
                // A single rejected keystroke becomes "", which discards it.
                if (end == start + 1) {
                    return ""; // Only one character, and it was stripped
                }

                if (stripped == null) {
                    stripped = new SpannableStringBuilder(source, start, end); // we'll strip it early and continue
                }

                stripped.delete(i - start, (i + 1) - start); // remove the misplaced dot
            }
        }

        if (stripped != null) {
            return stripped;
        } else if (out != null) {
            return out;
        } else {
            // null tells the framework to accept the source unchanged.
            return null;
        }
    }

    @Override
    public int getInputType() {
        // The decimal flag makes the soft keyboard offer the dot.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
