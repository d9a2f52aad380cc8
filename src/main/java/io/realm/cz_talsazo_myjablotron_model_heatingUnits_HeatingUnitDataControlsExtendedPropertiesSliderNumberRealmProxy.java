/*
 * Bridges the heating-unit slider model to a Realm table of nine columns: one text column and
 * eight float columns, with the text column and three of the floats accepting null. The nested
 * ColumnInfo resolves each column's index from the schema, and every accessor reads or writes the
 * row held in proxyState by those indices after checking that the Realm is still usable. Static
 * helpers bring data in from a JSONObject, from a streaming JsonReader, by copying an unmanaged
 * object, or by writing native table cells directly in insert and insertOrUpdate, each keyed by an
 * identity cache so one source object maps to one row. createDetachedCopy goes the other way and
 * returns a plain object, while equals and hashCode identify a proxy by Realm path, table name and
 * row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of the slider model: it subclasses the model so callers can keep using the model
 * type, but every field access is redirected to a database row instead of Java fields. An instance
 * is unusable until realm$injectObjectContext has supplied its row and column indices.
 */
@SuppressWarnings("all")
public class cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy extends cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface {

    /**
     * Caches the column index of each of the nine persisted properties so accessors never look a
     * column up by name. One instance is shared by all proxies of this class in a Realm schema,
     * and copies of it are made through the two copy methods below.
     */
    static final class HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo extends ColumnInfo {
        /**
         * Each index field holds the value addColumnDetails returned for one property. Adding a
         * property means adding a field here, a lookup in the schema constructor, a line in
         * copy(ColumnInfo, ColumnInfo), and a persisted property in
         * createExpectedObjectSchemaInfo.
         */
        long valueIndex;
        long unitsIndex;
        long minIndex;
        long maxIndex;
        long stepIndex;
        long program_economy_valueIndex;
        long program_comfort_valueIndex;
        long program_extracomfort_valueIndex;
        long current_valueIndex;

        HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 is the number of columns this info will hold and matches the nine
            // addColumnDetails calls below and the nine persisted properties declared in
            // createExpectedObjectSchemaInfo; the three counts must stay equal.
            super(9);
            // The lookup key must be the same string used by createExpectedObjectSchemaInfo,
            // getSimpleClassName and ClassNameHelper, or no schema entry is found for this class.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HeatingUnitDataControlsExtendedPropertiesSliderNumber");
            // The first argument is the Java field name and the second the column name in the
            // Realm file; they are identical for every column here, so the stored column name is
            // the field name.
            this.valueIndex = addColumnDetails("value", "value", objectSchemaInfo);
            this.unitsIndex = addColumnDetails("units", "units", objectSchemaInfo);
            this.minIndex = addColumnDetails("min", "min", objectSchemaInfo);
            this.maxIndex = addColumnDetails("max", "max", objectSchemaInfo);
            this.stepIndex = addColumnDetails("step", "step", objectSchemaInfo);
            this.program_economy_valueIndex = addColumnDetails("program_economy_value", "program_economy_value", objectSchemaInfo);
            this.program_comfort_valueIndex = addColumnDetails("program_comfort_value", "program_comfort_value", objectSchemaInfo);
            this.program_extracomfort_valueIndex = addColumnDetails("program_extracomfort_value", "program_extracomfort_value", objectSchemaInfo);
            this.current_valueIndex = addColumnDetails("current_value", "current_value", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing info; copy(src, this) then transfers the nine index fields,
         * which the base constructor alone does not know about.
         */
        HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class request a mutable or immutable duplicate without knowing this
         * concrete type.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so it must only be called with infos of this
         * class. Any index field left out here would read as zero in a copy and silently point
         * accessors at the first column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo src = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) rawSrc;
            final HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo dst = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) rawDst;
            dst.valueIndex = src.valueIndex;
            dst.unitsIndex = src.unitsIndex;
            dst.minIndex = src.minIndex;
            dst.maxIndex = src.maxIndex;
            dst.stepIndex = src.stepIndex;
            dst.program_economy_valueIndex = src.program_economy_valueIndex;
            dst.program_comfort_valueIndex = src.program_comfort_valueIndex;
            dst.program_extracomfort_valueIndex = src.program_extracomfort_valueIndex;
            dst.current_valueIndex = src.current_valueIndex;
        }
    }

    /**
     * Built once when the class is initialised and returned unchanged by
     * getExpectedObjectSchemaInfo, so every caller sees the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor dereferences them
     * without a null check.
     */
    private HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo columnInfo;
    private ProxyState<cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber> proxyState;

    /**
     * The body calls proxyState directly, so realm$injectObjectContext must already have run
     * before this line is reached; otherwise the call throws NullPointerException. Marking
     * construction finished switches the setters from their construction path to their normal
     * path.
     */
    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early on a second call so the row and column info bound the first time are never
        // replaced.
        if (this.proxyState != null) {
            return;
        }

        // Reads the context prepared for the object now being created: its Realm, row, column
        // info, whether default values may be written, and excluded fields.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // This flag decides what setter calls made while the object is still under construction
        // do: when false they are dropped, when true they are written into the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter first calls checkIfValid, which fails if the Realm is closed or used from the
     * wrong thread, and only then reads the cell; the float cast does not change the value.
     */
    @SuppressWarnings("cast")
    @Override
    public float realmGet$value() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.valueIndex);
    }

    /**
     * Setters have two paths. While the object is under construction, a value is either ignored,
     * when default values are not accepted, or written through the Table with the row index and a
     * trailing true that marks it as a default value. After construction it goes through the Row
     * after a validity check.
     */
    @Override
    public void realmSet$value(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The Table call takes the row index explicitly because the write happens before
            // construction is finished; the normal path below writes through the Row itself.
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.valueIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.valueIndex, value);
    }

    @Override
    public String realmGet$units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.unitsIndex);
    }

    /**
     * A null argument is turned into setNull on both paths because setString is only called with a
     * non-null string; the column accepts null because its schema entry is not required.
     */
    @Override
    public void realmSet$units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.unitsIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.unitsIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.unitsIndex, value);
        }
    }

    /**
     * Reads the lower bound cell as stored; nothing in this class checks min against max or step,
     * so for example min 30 and max 5 are kept as given.
     */
    @SuppressWarnings("cast")
    @Override
    public float realmGet$min() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.minIndex);
    }

    /**
     * Same two-path pattern as realmSet$value: during construction the value is dropped or written
     * as a default, otherwise it is written after a validity check.
     */
    @Override
    public void realmSet$min(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.minIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.minIndex, value);
    }

    /**
     * Reads the upper bound cell as stored, with the same validity check as every other getter.
     */
    @SuppressWarnings("cast")
    @Override
    public float realmGet$max() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.maxIndex);
    }

    /**
     * The required max column takes any float, including NaN or infinity; no range is applied
     * here.
     */
    @Override
    public void realmSet$max(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.maxIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.maxIndex, value);
    }

    /**
     * Reads the step cell; a step of zero or a negative step is returned exactly as it was stored.
     */
    @SuppressWarnings("cast")
    @Override
    public float realmGet$step() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.stepIndex);
    }

    /**
     * No check keeps step positive or keeps it within the min to max span; whatever float arrives
     * is written.
     */
    @Override
    public void realmSet$step(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.stepIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.stepIndex, value);
    }

    /**
     * The isNull check has to come before getFloat so that an empty cell comes back as null
     * instead of as a number; a stored 18.5 comes back as the boxed Float 18.5.
     */
    @SuppressWarnings("cast")
    @Override
    public Float realmGet$program_economy_value() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.program_economy_valueIndex)) {
            return null;
        }
        return (Float) proxyState.getRow$realm().getFloat(columnInfo.program_economy_valueIndex);
    }

    /**
     * Accepts a boxed Float so that null can clear the cell; a non-null value is unboxed when
     * passed to setFloat.
     */
    @Override
    public void realmSet$program_economy_value(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.program_economy_valueIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.program_economy_valueIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.program_economy_valueIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.program_economy_valueIndex, value);
        }
    }

    /**
     * Same null-first read as the economy value: an empty comfort cell returns null, any stored
     * float returns boxed.
     */
    @SuppressWarnings("cast")
    @Override
    public Float realmGet$program_comfort_value() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.program_comfort_valueIndex)) {
            return null;
        }
        return (Float) proxyState.getRow$realm().getFloat(columnInfo.program_comfort_valueIndex);
    }

    /**
     * Null clears the comfort cell through setNull; during construction the null is written as a
     * default like any other value.
     */
    @Override
    public void realmSet$program_comfort_value(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.program_comfort_valueIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.program_comfort_valueIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.program_comfort_valueIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.program_comfort_valueIndex, value);
        }
    }

    /**
     * An empty extracomfort cell returns null; checking isNull first keeps a missing value
     * distinct from a stored number.
     */
    @SuppressWarnings("cast")
    @Override
    public Float realmGet$program_extracomfort_value() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.program_extracomfort_valueIndex)) {
            return null;
        }
        return (Float) proxyState.getRow$realm().getFloat(columnInfo.program_extracomfort_valueIndex);
    }

    /**
     * Mirrors the other two nullable program setters: null goes to setNull, anything else to
     * setFloat, on both the construction and normal paths.
     */
    @Override
    public void realmSet$program_extracomfort_value(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.program_extracomfort_valueIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.program_extracomfort_valueIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.program_extracomfort_valueIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.program_extracomfort_valueIndex, value);
        }
    }

    /**
     * current_value is a required column, so it is read as a primitive and never comes back as
     * null.
     */
    @SuppressWarnings("cast")
    @Override
    public float realmGet$current_value() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.current_valueIndex);
    }

    /**
     * The JSON readers reject null for this field before reaching here, and the primitive float
     * parameter cannot carry null at all.
     */
    @Override
    public void realmSet$current_value(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.current_valueIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.current_valueIndex, value);
    }

    /**
     * Describes the table this class expects: its name, nine persisted properties and no computed
     * ones. No property is a primary key or indexed, so rows can only be told apart by row index.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HeatingUnitDataControlsExtendedPropertiesSliderNumber", 9, 0);
        // Primitive float fields are marked required, meaning their cells can never hold null.
        builder.addPersistedProperty("value", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // String and boxed Float fields are not required, which is what allows the setNull calls
        // in their setters.
        builder.addPersistedProperty("units", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("min", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("max", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("step", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("program_economy_value", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("program_comfort_value", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("program_extracomfort_value", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("current_value", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates fresh column info by looking every column up in the given schema; it needs the
     * schema to already contain this table.
     */
    public static HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo(schemaInfo);
    }

    /**
     * Creates a new managed object and fills it from the JSON keys that are present. A missing key
     * leaves the column as the new object holds it, a null for units or a program value clears
     * that column, and a null for a required float throws IllegalArgumentException. The update
     * flag is not read anywhere in this method.
     */
    @SuppressWarnings("cast")
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The true argument allows the model's default values to be written into the new row, so
        // keys missing from the JSON keep those defaults.
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber obj = realm.createObjectInternal(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class, true, excludeFields);
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface) obj;
        // has and isNull are checked separately so an absent key is skipped while an explicit null
        // on this required field is rejected.
        if (json.has("value")) {
            if (json.isNull("value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'value' to null.");
            } else {
                // getDouble yields a double which is narrowed to float: 0.1 becomes the nearest
                // float, about 0.10000000149, and 1e40 exceeds the float range and becomes
                // Infinity. A value getDouble cannot read as a number throws JSONException.
                objProxy.realmSet$value((float) json.getDouble("value"));
            }
        }
        if (json.has("units")) {
            if (json.isNull("units")) {
                // An explicit JSON null clears units; this is accepted because the column is
                // nullable.
                objProxy.realmSet$units(null);
            } else {
                objProxy.realmSet$units((String) json.getString("units"));
            }
        }
        if (json.has("min")) {
            if (json.isNull("min")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'min' to null.");
            } else {
                objProxy.realmSet$min((float) json.getDouble("min"));
            }
        }
        if (json.has("max")) {
            if (json.isNull("max")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'max' to null.");
            } else {
                objProxy.realmSet$max((float) json.getDouble("max"));
            }
        }
        if (json.has("step")) {
            if (json.isNull("step")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'step' to null.");
            } else {
                objProxy.realmSet$step((float) json.getDouble("step"));
            }
        }
        // The three program values follow the nullable pattern: null clears the column, a number
        // is narrowed to float and stored.
        if (json.has("program_economy_value")) {
            if (json.isNull("program_economy_value")) {
                objProxy.realmSet$program_economy_value(null);
            } else {
                objProxy.realmSet$program_economy_value((float) json.getDouble("program_economy_value"));
            }
        }
        if (json.has("program_comfort_value")) {
            if (json.isNull("program_comfort_value")) {
                objProxy.realmSet$program_comfort_value(null);
            } else {
                objProxy.realmSet$program_comfort_value((float) json.getDouble("program_comfort_value"));
            }
        }
        if (json.has("program_extracomfort_value")) {
            if (json.isNull("program_extracomfort_value")) {
                objProxy.realmSet$program_extracomfort_value(null);
            } else {
                objProxy.realmSet$program_extracomfort_value((float) json.getDouble("program_extracomfort_value"));
            }
        }
        // Like value, min, max and step, current_value rejects an explicit null because its column
        // is required.
        if (json.has("current_value")) {
            if (json.isNull("current_value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'current_value' to null.");
            } else {
                objProxy.realmSet$current_value((float) json.getDouble("current_value"));
            }
        }
        // The returned object is already managed; each setter above wrote straight into its row,
        // so an exception part way through leaves a row that has only some fields set.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a plain, unmanaged model instance and only then
     * copies it into the Realm. Because copyToRealm is the last step, an exception while reading
     * leaves nothing written to the Realm. JsonReader needs Android API level 11, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, so the setters below fill Java fields and nothing touches the
        // database until copyToRealm.
        final cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber obj = new cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber();
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("value")) {
                // skipValue consumes the null token before throwing, so the reader is not left
                // positioned on the rejected value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'value' to null.");
                } else {
                    objProxy.realmSet$value((float) reader.nextDouble());
                }
            } else if (name.equals("units")) {
                // For the nullable units field the null token still has to be consumed with
                // skipValue before moving on to the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$units(null);
                } else {
                    objProxy.realmSet$units((String) reader.nextString());
                }
            } else if (name.equals("min")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'min' to null.");
                } else {
                    objProxy.realmSet$min((float) reader.nextDouble());
                }
            } else if (name.equals("max")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'max' to null.");
                } else {
                    objProxy.realmSet$max((float) reader.nextDouble());
                }
            } else if (name.equals("step")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'step' to null.");
                } else {
                    objProxy.realmSet$step((float) reader.nextDouble());
                }
            } else if (name.equals("program_economy_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$program_economy_value(null);
                } else {
                    objProxy.realmSet$program_economy_value((float) reader.nextDouble());
                }
            } else if (name.equals("program_comfort_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$program_comfort_value(null);
                } else {
                    objProxy.realmSet$program_comfort_value((float) reader.nextDouble());
                }
            } else if (name.equals("program_extracomfort_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$program_extracomfort_value(null);
                } else {
                    objProxy.realmSet$program_extracomfort_value((float) reader.nextDouble());
                }
            } else if (name.equals("current_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'current_value' to null.");
                } else {
                    objProxy.realmSet$current_value((float) reader.nextDouble());
                }
            } else {
                // Any unrecognised name is skipped together with its whole value, including nested
                // objects or arrays, so extra keys in the input do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The copy made here is the managed object returned to the caller; the unmanaged obj is no
        // longer needed after this.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself when it is already managed by a Realm with the same path, returns
     * an earlier copy when the cache has one, and otherwise copies it field by field. With no
     * primary key there is nothing to match an existing row against, and the update flag is only
     * passed on to copy.
     */
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber copyOrUpdate(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // An object from a Realm on another thread is rejected with
                // IllegalArgumentException before any path comparison is made.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object is already stored in this Realm, so no copy is made;
                // a managed object from a Realm with a different path falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy already made for it during this
        // operation, so the same source object passed twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row with default values turned off, registers it in the cache, then copies
     * every field from the source through its getters into the new proxy's setters.
     */
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber copy(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) cachedRealmObject;
        } else {
            // Create the underlying object and cache it before setting any members to
            // break any possible circular references.
            cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber realmObject = realm.createObjectInternal(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class, false, Collections.<String>emptyList());
            // The cache entry is made before any field is copied so a reference back to this
            // source object during the copy would find the row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface realmObjectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface) newObject;
            cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface realmObjectCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface) realmObject;

            // Reading through the interface getters works whether the source is a plain model or a
            // proxy from another Realm; a proxy source is validity-checked on each read.
            realmObjectCopy.realmSet$value(realmObjectSource.realmGet$value());
            realmObjectCopy.realmSet$units(realmObjectSource.realmGet$units());
            realmObjectCopy.realmSet$min(realmObjectSource.realmGet$min());
            realmObjectCopy.realmSet$max(realmObjectSource.realmGet$max());
            realmObjectCopy.realmSet$step(realmObjectSource.realmGet$step());
            realmObjectCopy.realmSet$program_economy_value(realmObjectSource.realmGet$program_economy_value());
            realmObjectCopy.realmSet$program_comfort_value(realmObjectSource.realmGet$program_comfort_value());
            realmObjectCopy.realmSet$program_extracomfort_value(realmObjectSource.realmGet$program_extracomfort_value());
            realmObjectCopy.realmSet$current_value(realmObjectSource.realmGet$current_value());
            return realmObject;
        }
    }

    /**
     * Writes the object as a new row through native table calls without building a proxy and
     * returns the row index. If the object is already managed by a Realm with this path, its
     * existing row index is returned and nothing is written or cached.
     */
    public static long insert(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo columnInfo = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        // The row is created and its index cached before any cell is filled, so the cache already
        // maps this object to its row while the values are written.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        // Required floats are always written; the trailing false marks these as ordinary values,
        // not defaults.
        Table.nativeSetFloat(tableNativePtr, columnInfo.valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$value(), false);
        String realmGet$units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$units();
        // A null units value is simply not written here, unlike insertOrUpdate, which writes an
        // explicit null.
        if (realmGet$units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitsIndex, rowIndex, realmGet$units, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.minIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$min(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.maxIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$max(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.stepIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$step(), false);
        Float realmGet$program_economy_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_economy_value();
        // The three nullable program values are likewise written only when non-null; a null leaves
        // the new cell untouched.
        if (realmGet$program_economy_value != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.program_economy_valueIndex, rowIndex, realmGet$program_economy_value, false);
        }
        Float realmGet$program_comfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_comfort_value();
        if (realmGet$program_comfort_value != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.program_comfort_valueIndex, rowIndex, realmGet$program_comfort_value, false);
        }
        Float realmGet$program_extracomfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_extracomfort_value();
        if (realmGet$program_extracomfort_value != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.program_extracomfort_valueIndex, rowIndex, realmGet$program_extracomfort_value, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.current_valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$current_value(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert. Table, native pointer and column info are looked up once and reused
     * for every object the iterator yields.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo columnInfo = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber object = null;
        while (objects.hasNext()) {
            object = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) objects.next();
            // Objects already in the cache are skipped, so a repeated element in the iterator is
            // written only once; for example the sequence a, b, a creates two rows.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // An object already managed by this Realm is not copied; its existing row
                    // index is cached so later elements recognise it as handled.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetFloat(tableNativePtr, columnInfo.valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$value(), false);
                String realmGet$units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$units();
                if (realmGet$units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitsIndex, rowIndex, realmGet$units, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.minIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$min(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.maxIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$max(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.stepIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$step(), false);
                Float realmGet$program_economy_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_economy_value();
                if (realmGet$program_economy_value != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.program_economy_valueIndex, rowIndex, realmGet$program_economy_value, false);
                }
                Float realmGet$program_comfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_comfort_value();
                if (realmGet$program_comfort_value != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.program_comfort_valueIndex, rowIndex, realmGet$program_comfort_value, false);
                }
                Float realmGet$program_extracomfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_extracomfort_value();
                if (realmGet$program_extracomfort_value != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.program_extracomfort_valueIndex, rowIndex, realmGet$program_extracomfort_value, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.current_valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$current_value(), false);
            }
        }
    }

    /**
     * With no primary key in the schema there is no existing row to update, so this creates a new
     * row just as insert does. The difference is that nullable columns receive an explicit null
     * when the value is null.
     */
    public static long insertOrUpdate(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo columnInfo = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetFloat(tableNativePtr, columnInfo.valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$value(), false);
        String realmGet$units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$units();
        if (realmGet$units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.unitsIndex, rowIndex, realmGet$units, false);
        } else {
            // The explicit null write is what distinguishes this path from insert, which skips
            // null values entirely.
            Table.nativeSetNull(tableNativePtr, columnInfo.unitsIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.minIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$min(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.maxIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$max(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.stepIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$step(), false);
        Float realmGet$program_economy_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_economy_value();
        if (realmGet$program_economy_value != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.program_economy_valueIndex, rowIndex, realmGet$program_economy_value, false);
        } else {
            // Each nullable program value gets the same treatment: its float when present,
            // otherwise an explicit null.
            Table.nativeSetNull(tableNativePtr, columnInfo.program_economy_valueIndex, rowIndex, false);
        }
        Float realmGet$program_comfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_comfort_value();
        if (realmGet$program_comfort_value != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.program_comfort_valueIndex, rowIndex, realmGet$program_comfort_value, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.program_comfort_valueIndex, rowIndex, false);
        }
        Float realmGet$program_extracomfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_extracomfort_value();
        if (realmGet$program_extracomfort_value != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.program_extracomfort_valueIndex, rowIndex, realmGet$program_extracomfort_value, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.program_extracomfort_valueIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.current_valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$current_value(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same duplicate skipping as the batch insert; a new row
     * is created for each object not yet seen and not already managed by this Realm.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo columnInfo = (HeatingUnitDataControlsExtendedPropertiesSliderNumberColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber.class);
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber object = null;
        while (objects.hasNext()) {
            object = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetFloat(tableNativePtr, columnInfo.valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$value(), false);
                String realmGet$units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$units();
                if (realmGet$units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.unitsIndex, rowIndex, realmGet$units, false);
                } else {
                    // A null units value is written as an explicit null, mirroring the
                    // single-object insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.unitsIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.minIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$min(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.maxIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$max(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.stepIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$step(), false);
                Float realmGet$program_economy_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_economy_value();
                if (realmGet$program_economy_value != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.program_economy_valueIndex, rowIndex, realmGet$program_economy_value, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.program_economy_valueIndex, rowIndex, false);
                }
                Float realmGet$program_comfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_comfort_value();
                if (realmGet$program_comfort_value != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.program_comfort_valueIndex, rowIndex, realmGet$program_comfort_value, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.program_comfort_valueIndex, rowIndex, false);
                }
                Float realmGet$program_extracomfort_value = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$program_extracomfort_value();
                if (realmGet$program_extracomfort_value != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.program_extracomfort_valueIndex, rowIndex, realmGet$program_extracomfort_value, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.program_extracomfort_valueIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.current_valueIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface)object).realmGet$current_value(), false);
            }
        }
    }

    /**
     * Produces an unmanaged copy of a managed object, reusing copies through the cache. Beyond
     * maxDepth, or for a null input, it returns null; for example with maxDepth 0, a call at depth
     * 0 returns a copy and a call at depth 1 returns null.
     */
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber createDetachedCopy(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber unmanagedObject;
        // First time this object is seen: a new plain instance is made and cached with the current
        // depth as its minimum.
        if (cachedObject == null) {
            unmanagedObject = new cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) cachedObject.object;
            }
            // Reached only when the object is seen again at a shallower depth than before; the
            // same instance is refilled and its recorded depth lowered, for example from 3 to 1,
            // so later calls at depth 1 or deeper reuse it.
            unmanagedObject = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface) unmanagedObject;
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface) realmObject;
        // Each getter on realmSource checks validity, so a closed Realm makes this copy fail at
        // the first field rather than return partial data.
        unmanagedCopy.realmSet$value(realmSource.realmGet$value());
        unmanagedCopy.realmSet$units(realmSource.realmGet$units());
        unmanagedCopy.realmSet$min(realmSource.realmGet$min());
        unmanagedCopy.realmSet$max(realmSource.realmGet$max());
        unmanagedCopy.realmSet$step(realmSource.realmGet$step());
        unmanagedCopy.realmSet$program_economy_value(realmSource.realmGet$program_economy_value());
        unmanagedCopy.realmSet$program_comfort_value(realmSource.realmGet$program_comfort_value());
        unmanagedCopy.realmSet$program_extracomfort_value(realmSource.realmGet$program_extracomfort_value());
        unmanagedCopy.realmSet$current_value(realmSource.realmGet$current_value());

        return unmanagedObject;
    }

    /**
     * Lists each field as {name:value} inside "...proxy[...]", writing the word null for empty
     * nullable fields.
     */
    @Override
    public String toString() {
        // The validity check comes first because the getters below would fail on a deleted object
        // or closed Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HeatingUnitDataControlsExtendedPropertiesSliderNumber = proxy[");
        stringBuilder.append("{value:");
        stringBuilder.append(realmGet$value());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{units:");
        // The getter is called twice here, once for the null test and once for the value, so each
        // nullable field reads its cell twice.
        stringBuilder.append(realmGet$units() != null ? realmGet$units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{min:");
        stringBuilder.append(realmGet$min());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{max:");
        stringBuilder.append(realmGet$max());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{step:");
        stringBuilder.append(realmGet$step());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{program_economy_value:");
        stringBuilder.append(realmGet$program_economy_value() != null ? realmGet$program_economy_value() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{program_comfort_value:");
        stringBuilder.append(realmGet$program_comfort_value() != null ? realmGet$program_comfort_value() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{program_extracomfort_value:");
        stringBuilder.append(realmGet$program_extracomfort_value() != null ? realmGet$program_extracomfort_value() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{current_value:");
        stringBuilder.append(realmGet$current_value());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and row index, the same three values equals compares, so
     * equal proxies always hash alike. Two proxies for the same row therefore share a hash
     * regardless of field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int: row 5 gives 5, and row 4294967296 gives
        // 4294967296 XOR 1, which is 4294967297, cast to the int 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of this exact class and point at the same row of the
     * same table in a Realm with the same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means a plain model instance is never equal to a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy aHeatingUnitDataControlsExtendedPropertiesSliderNumber = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHeatingUnitDataControlsExtendedPropertiesSliderNumber.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHeatingUnitDataControlsExtendedPropertiesSliderNumber.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name have already matched.
        if (proxyState.getRow$realm().getIndex() != aHeatingUnitDataControlsExtendedPropertiesSliderNumber.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    @SuppressWarnings("unused")
    public static String getSimpleClassName() {
        return "HeatingUnitDataControlsExtendedPropertiesSliderNumber";
    }

    /**
     * Holds the table name as a constant; it must match the name in getSimpleClassName and
     * createExpectedObjectSchemaInfo.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "HeatingUnitDataControlsExtendedPropertiesSliderNumber";
    }
}
