/*
 * Gson type adapter factory that handles only enum types. Each enum gets an adapter that, at
 * construction, builds two maps between constants and their JSON names. A JSON name is the
 * constant's SerializedName value if present, otherwise the enum's binary class name, a dot and
 * the constant name. read looks strings up in one map, and write emits the name from the other.
 */
package cz.talsazo.myjablotron.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

/**
 * Enum adapter that maps constants through their SerializedName values. Unknown or null
 * values fall back to the first constant of the enum.
 */
public class EnumAdapterFactory implements TypeAdapterFactory {
    /**
     * The raw EnumTypeAdapter is needed because the raw type from the TypeToken cannot be
     * statically typed as an Enum class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isEnum()) {
            // Returning null tells Gson that this factory does not handle the type, so other
            // factories are tried.
            return null;
        }
        return new EnumTypeAdapter(rawType);
    }

    private static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        private final Map<String, T> nameToConstant = new HashMap<>();
        private final Map<T, String> constantToName = new HashMap<>();
        /**
         * JSON name of the first constant in declaration order; it stays null for an enum without
         * constants.
         */
        private String firstValue = null;
        private String className;

        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                // Example: a top-level enum a.b.Mode with an unannotated constant ON maps to
                // "a.b.Mode.ON".
                String packageName = classOfT.getName() + ".";

                for (T constant : classOfT.getEnumConstants()) {
                    String name = constant.name();
                    String constName;

                    // Enum constants are public static fields, so getField finds each one by its
                    // constant name.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        constName = annotation.value();
                    } else
                        constName = packageName + name;

                    // If two constants share a SerializedName value, the later one wins in
                    // nameToConstant, while constantToName keeps both.
                    nameToConstant.put(constName, constant);
                    constantToName.put(constant, constName);

                    if (firstValue == null)
                        firstValue = constName;
                }
                this.className = classOfT.getSimpleName();
            } catch (NoSuchFieldException e) {
                Log.e("EnumTypeAdapter", "error", e);
                // Any failure while building the maps is logged and rethrown as AssertionError, so
                // create fails for that enum instead of returning a half-filled adapter.
                throw new AssertionError();
            } catch (Exception e) {
                Log.e("EnumTypeAdapter", "error", e);
                throw new AssertionError();
            }
        }

        @Override
        public T read(JsonReader in) {
            try {
                // An unknown string yields the first constant, and so does a JSON null. Any other
                // token is skipped and reads as null. An enum with no constants always reads as
                // null.
                if (in.peek() == JsonToken.STRING) {
                    String name = in.nextString();
                    if (nameToConstant.containsKey(name)) {
                        return nameToConstant.get(name);
                    }
                } else if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else {
                    Log.e("EnumTypeAdapter", "read error in class: " + className + ", unexpected token: " + in.peek());
                    in.skipValue();
                    return null;
                }
                return nameToConstant.get(firstValue);
            } catch (Exception e) {
                // I/O or parse errors are logged and read as null instead of being propagated to
                // the caller.
                Log.e("EnumTypeAdapter", "read error in class: " + className, e);
                return null;
            }
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // A null value is written as the first constant's name rather than as JSON null, so it
            // reads back as that first constant.
            out.value(value == null ? firstValue : constantToName.get(value));
        }
    }
}
