/*
 * Returns the first enum constant whose toString equals the search text ignoring case, or null if
 * none matches, including when the search is null.
 */
package cz.talsazo.myjablotron.common;

public class EnumUtils {

    public static <T extends Enum<?>> T searchEnum(Class<T> enumeration,
                                                   String search) {
        for (T each : enumeration.getEnumConstants()) {
            if (each.toString().equalsIgnoreCase(search)) {
                return each;
            }
        }
        return null;
    }
}
