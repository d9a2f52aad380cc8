/*
 * Backs SettingsJa100Thermostat objects with rows of a Realm table of sixteen columns. Each
 * realmGet$/realmSet$ pair reads or writes one column of the row held in proxyState, using column
 * indices cached in SettingsJa100ThermostatColumnInfo. The static methods build the expected
 * schema, create managed objects from a JSONObject or a JsonReader stream, copy unmanaged objects
 * into a Realm, write objects straight into the table through native setters, and make detached
 * unmanaged copies. A proxy cannot be used until realm$injectObjectContext has pulled the realm,
 * row and column info from the thread-local BaseRealm.objectContext, and setters take a different
 * path while construction is unfinished. Equality and hashing come from realm path, table name and
 * row index, not from field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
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

@SuppressWarnings("all")
public class cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy extends SettingsJa100Thermostat
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface {

    /**
     * Holds one long column index per persisted property, resolved once by name against the opened
     * realm's schema so that accessors can address cells by number without looking up names. The
     * set of index fields, the assignments in both constructors, the body of copy and the
     * properties in createExpectedObjectSchemaInfo must list the same sixteen properties; a
     * property left out of copy would keep index 0 in copies and read the objectId column instead.
     */
    static final class SettingsJa100ThermostatColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field holds the column number that addColumnDetails returned for the
         * property of the same name; it stays at Java's default 0 until one of the constructors or
         * copy fills it.
         */
        long objectIdIndex;
        long serviceIdIndex;
        long thermostatIndexIndex;
        long thermostatNameIndex;
        long comfortableValueIndex;
        long economicValueIndex;
        long sectionReactionIndex;
        /**
         * Column of the only property declared required in the schema, which is why its getter has
         * no null check and its setter takes a primitive boolean.
         */
        long temperature_limits_editableIndex;
        long hysteresisIndex;
        long tempMinIndex;
        long tempMaxIndex;
        long tempBelowIndex;
        long tempAboveIndex;
        long calibrationOffsetIndex;
        long tempTurnedOffIndex;
        long tamperIndex;

        /**
         * Resolves every column index against the schema of a realm that has been opened. The 16
         * passed to super equals the number of addColumnDetails calls below, so adding a property
         * means changing both. The object schema is looked up under "SettingsJa100Thermostat", the
         * same name getSimpleClassName and the schema builder use; a mismatch would leave no
         * schema to resolve columns from.
         */
        SettingsJa100ThermostatColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SettingsJa100Thermostat");
            // addColumnDetails takes the Java field name, then the column name in the file, then
            // the schema to search; here both names are the same for every property, and the
            // returned index is kept for the accessors.
            this.objectIdIndex = addColumnDetails("objectId", "objectId", objectSchemaInfo);
            this.serviceIdIndex = addColumnDetails("serviceId", "serviceId", objectSchemaInfo);
            this.thermostatIndexIndex = addColumnDetails("thermostatIndex", "thermostatIndex", objectSchemaInfo);
            this.thermostatNameIndex = addColumnDetails("thermostatName", "thermostatName", objectSchemaInfo);
            this.comfortableValueIndex = addColumnDetails("comfortableValue", "comfortableValue", objectSchemaInfo);
            this.economicValueIndex = addColumnDetails("economicValue", "economicValue", objectSchemaInfo);
            this.sectionReactionIndex = addColumnDetails("sectionReaction", "sectionReaction", objectSchemaInfo);
            this.temperature_limits_editableIndex = addColumnDetails("temperature_limits_editable", "temperature_limits_editable", objectSchemaInfo);
            this.hysteresisIndex = addColumnDetails("hysteresis", "hysteresis", objectSchemaInfo);
            this.tempMinIndex = addColumnDetails("tempMin", "tempMin", objectSchemaInfo);
            this.tempMaxIndex = addColumnDetails("tempMax", "tempMax", objectSchemaInfo);
            this.tempBelowIndex = addColumnDetails("tempBelow", "tempBelow", objectSchemaInfo);
            this.tempAboveIndex = addColumnDetails("tempAbove", "tempAbove", objectSchemaInfo);
            this.calibrationOffsetIndex = addColumnDetails("calibrationOffset", "calibrationOffset", objectSchemaInfo);
            this.tempTurnedOffIndex = addColumnDetails("tempTurnedOff", "tempTurnedOff", objectSchemaInfo);
            this.tamperIndex = addColumnDetails("tamper", "tamper", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info object: the base constructor receives the source
         * and the mutable flag, and copy then transfers the sixteen indices, so the new object
         * addresses exactly the same columns as the source.
         */
        SettingsJa100ThermostatColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh instance carrying the same column indices, with the requested
         * mutability, through the copying constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SettingsJa100ThermostatColumnInfo(this, mutable);
        }

        /**
         * Transfers the indices field by field. Both arguments are cast to this class, so passing
         * column info that belongs to another model class fails with ClassCastException before
         * anything is copied.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SettingsJa100ThermostatColumnInfo src = (SettingsJa100ThermostatColumnInfo) rawSrc;
            final SettingsJa100ThermostatColumnInfo dst = (SettingsJa100ThermostatColumnInfo) rawDst;
            dst.objectIdIndex = src.objectIdIndex;
            dst.serviceIdIndex = src.serviceIdIndex;
            dst.thermostatIndexIndex = src.thermostatIndexIndex;
            dst.thermostatNameIndex = src.thermostatNameIndex;
            dst.comfortableValueIndex = src.comfortableValueIndex;
            dst.economicValueIndex = src.economicValueIndex;
            dst.sectionReactionIndex = src.sectionReactionIndex;
            dst.temperature_limits_editableIndex = src.temperature_limits_editableIndex;
            dst.hysteresisIndex = src.hysteresisIndex;
            dst.tempMinIndex = src.tempMinIndex;
            dst.tempMaxIndex = src.tempMaxIndex;
            dst.tempBelowIndex = src.tempBelowIndex;
            dst.tempAboveIndex = src.tempAboveIndex;
            dst.calibrationOffsetIndex = src.calibrationOffsetIndex;
            dst.tempTurnedOffIndex = src.tempTurnedOffIndex;
            dst.tamperIndex = src.tamperIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo;
     * it describes the table layout this proxy expects, independent of any opened realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Resolved column numbers for this object's table; null until realm$injectObjectContext
     * assigns it from the object context, after which every accessor depends on it.
     */
    private SettingsJa100ThermostatColumnInfo columnInfo;
    /**
     * Binds this proxy to its realm, its row and the construction flags; null until
     * realm$injectObjectContext creates it, and any accessor called before then throws
     * NullPointerException.
     */
    private ProxyState<SettingsJa100Thermostat> proxyState;

    /**
     * proxyState is dereferenced directly here, so realm$injectObjectContext must already have run
     * when this constructor body executes. Marking construction finished switches every setter
     * from the under-construction branch, which writes defaults through the Table, to the normal
     * branch, which checks the realm and writes through the Row.
     */
    cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills the proxy's state from the thread-local BaseRealm.objectContext, so it only works on
     * the thread and during the window in which the creating Realm code has placed the realm, row
     * and column info there. The early return makes repeated calls harmless: the first injected
     * context stays in force and later contexts are ignored.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // Reads the context once and copies each part out of it; the proxy keeps no reference to
        // the context object itself, so later changes to the thread-local do not affect this
        // instance.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SettingsJa100ThermostatColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<SettingsJa100Thermostat>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The accept-default-value flag decides whether values assigned during construction are
        // written to the row or dropped; every setter's under-construction branch consults it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The validity check runs before any cell access, so reading from a closed realm or from a
     * deleted object fails with an exception instead of returning stale data. String columns can
     * hold null directly, so unlike the boxed numeric getters there is no separate isNull test.
     */
    @SuppressWarnings("cast")
    public String realmGet$objectId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.objectIdIndex);
    }

    /**
     * While the object is still being built, a value is written only if the creating call asked to
     * accept default values; otherwise it is silently dropped, so assignments made during
     * construction do not reach the row. When written, it goes through the Table with the trailing
     * true marking it as a default value. After construction the realm is checked and the Row is
     * written directly, with null mapped to setNull.
     */
    public void realmSet$objectId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.objectIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.objectIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.objectIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.objectIdIndex, value);
        }
    }

    /**
     * The isNull test comes first because getLong has no way to report null; without it a null
     * cell would read back as a number. The stored long is narrowed to int, so a cell holding
     * 4294967297 (two to the 32nd plus one) comes back as 1.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$serviceId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.serviceIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.serviceIdIndex);
    }

    /**
     * The Integer is unboxed and widened to long for setLong, so -5 is stored as -5L; null takes
     * the setNull branch instead, and no range check exists because every int fits in a long.
     */
    public void realmSet$serviceId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serviceIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.serviceIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.serviceIdIndex, value);
        }
    }

    /**
     * Same nullable integer pattern as serviceId: null check first, then the long narrowed to int.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$thermostatIndex() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.thermostatIndexIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.thermostatIndexIndex);
    }

    /**
     * Setter for a nullable integer column; null in either branch clears the cell rather than
     * storing 0.
     */
    public void realmSet$thermostatIndex(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thermostatIndexIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.thermostatIndexIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thermostatIndexIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.thermostatIndexIndex, value);
        }
    }

    /**
     * Returns the string cell as stored, null included, after the validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$thermostatName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.thermostatNameIndex);
    }

    /**
     * Same construction and null handling as realmSet$objectId, applied to the thermostatName
     * column.
     */
    public void realmSet$thermostatName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thermostatNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thermostatNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thermostatNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.thermostatNameIndex, value);
        }
    }

    /**
     * getFloat already returns a float, so the cast changes nothing; the value is then boxed to
     * Float. A null cell returns null through the isNull branch rather than 0.0.
     */
    @SuppressWarnings("cast")
    public Float realmGet$comfortableValue() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.comfortableValueIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.comfortableValueIndex);
    }

    /**
     * A Float argument is unboxed for setFloat only on the non-null branch; passing null clears
     * the cell in both the construction and the normal paths.
     */
    public void realmSet$comfortableValue(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.comfortableValueIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.comfortableValueIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.comfortableValueIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.comfortableValueIndex, value);
        }
    }

    /**
     * Nullable float read: null test, then the stored float boxed.
     */
    @SuppressWarnings("cast")
    public Float realmGet$economicValue() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.economicValueIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.economicValueIndex);
    }

    /**
     * Writes or clears the economicValue cell; while the object is under construction the write is
     * dropped unless default values are accepted.
     */
    public void realmSet$economicValue(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.economicValueIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.economicValueIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.economicValueIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.economicValueIndex, value);
        }
    }

    /**
     * Nullable integer read with the same narrowing from long to int as serviceId.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$sectionReaction() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.sectionReactionIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.sectionReactionIndex);
    }

    /**
     * Stores the Integer widened to long, or null.
     */
    public void realmSet$sectionReaction(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sectionReactionIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.sectionReactionIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sectionReactionIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.sectionReactionIndex, value);
        }
    }

    /**
     * The column is required, so the getter reads the boolean with no null branch and returns a
     * primitive that can never be null.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$temperature_limits_editable() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.temperature_limits_editableIndex);
    }

    /**
     * The parameter is primitive, so there is no null branch; a JSON null for this property is
     * rejected with an exception by both JSON readers before this setter could be reached.
     */
    public void realmSet$temperature_limits_editable(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.temperature_limits_editableIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.temperature_limits_editableIndex, value);
    }

    /**
     * Nullable float read for hysteresis.
     */
    @SuppressWarnings("cast")
    public Float realmGet$hysteresis() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.hysteresisIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.hysteresisIndex);
    }

    /**
     * Writes or clears hysteresis following the shared setter rules.
     */
    public void realmSet$hysteresis(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hysteresisIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.hysteresisIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hysteresisIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.hysteresisIndex, value);
        }
    }

    /**
     * Nullable float read for tempMin.
     */
    @SuppressWarnings("cast")
    public Float realmGet$tempMin() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tempMinIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.tempMinIndex);
    }

    /**
     * Writes or clears tempMin; no check against tempMax or any other column is made here.
     */
    public void realmSet$tempMin(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tempMinIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.tempMinIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tempMinIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.tempMinIndex, value);
        }
    }

    /**
     * Nullable float read for tempMax.
     */
    @SuppressWarnings("cast")
    public Float realmGet$tempMax() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tempMaxIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.tempMaxIndex);
    }

    /**
     * Writes or clears tempMax independently of tempMin.
     */
    public void realmSet$tempMax(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tempMaxIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.tempMaxIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tempMaxIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.tempMaxIndex, value);
        }
    }

    /**
     * Nullable float read for tempBelow.
     */
    @SuppressWarnings("cast")
    public Float realmGet$tempBelow() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tempBelowIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.tempBelowIndex);
    }

    /**
     * Writes or clears tempBelow following the shared setter rules.
     */
    public void realmSet$tempBelow(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tempBelowIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.tempBelowIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tempBelowIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.tempBelowIndex, value);
        }
    }

    /**
     * Nullable float read for tempAbove.
     */
    @SuppressWarnings("cast")
    public Float realmGet$tempAbove() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tempAboveIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.tempAboveIndex);
    }

    /**
     * Writes or clears tempAbove following the shared setter rules.
     */
    public void realmSet$tempAbove(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tempAboveIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.tempAboveIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tempAboveIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.tempAboveIndex, value);
        }
    }

    /**
     * Nullable float read; a stored negative offset such as -0.5 comes back unchanged as -0.5.
     */
    @SuppressWarnings("cast")
    public Float realmGet$calibrationOffset() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.calibrationOffsetIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.calibrationOffsetIndex);
    }

    /**
     * Writes or clears calibrationOffset; any float, including negative values, is stored as
     * given.
     */
    public void realmSet$calibrationOffset(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.calibrationOffsetIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.calibrationOffsetIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.calibrationOffsetIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.calibrationOffsetIndex, value);
        }
    }

    /**
     * Nullable float read for tempTurnedOff.
     */
    @SuppressWarnings("cast")
    public Float realmGet$tempTurnedOff() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tempTurnedOffIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.tempTurnedOffIndex);
    }

    /**
     * Writes or clears tempTurnedOff following the shared setter rules.
     */
    public void realmSet$tempTurnedOff(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tempTurnedOffIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.tempTurnedOffIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tempTurnedOffIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.tempTurnedOffIndex, value);
        }
    }

    /**
     * Unlike temperature_limits_editable, this boolean column is nullable, so it returns a Boolean
     * that is null when the cell is null.
     */
    @SuppressWarnings("cast")
    public Boolean realmGet$tamper() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.tamperIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.tamperIndex);
    }

    /**
     * Boolean setter with a null branch; null clears the cell instead of storing false.
     */
    public void realmSet$tamper(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tamperIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.tamperIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tamperIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.tamperIndex, value);
        }
    }

    /**
     * Describes the table this proxy expects: the name, 16 persisted properties and 0 computed
     * properties. For each property the three flags after the type are primary key, indexed and
     * required; only temperature_limits_editable is required, and no property is a primary key or
     * indexed, so nothing in this class can find an existing row by key.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SettingsJa100Thermostat", 16, 0);
        builder.addPersistedProperty("objectId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("serviceId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("thermostatIndex", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("thermostatName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("comfortableValue", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("economicValue", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("sectionReaction", RealmFieldType.INTEGER, false, false, false);
        // The required flag here matches the primitive boolean accessors; the JSON readers throw
        // rather than store null into this column.
        builder.addPersistedProperty("temperature_limits_editable", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("hysteresis", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("tempMin", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("tempMax", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("tempBelow", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("tempAbove", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("calibrationOffset", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("tempTurnedOff", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedProperty("tamper", RealmFieldType.BOOLEAN, false, false, false);
        return builder.build();
    }

    /**
     * Returns the same shared instance on every call rather than building a new description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against the schema of an actual opened realm, whose column
     * numbers may differ from the order in which the builder listed the properties.
     */
    public static SettingsJa100ThermostatColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SettingsJa100ThermostatColumnInfo(schemaInfo);
    }

    /**
     * The internal class name; it must stay identical to the name used by the schema builder, the
     * ColumnInfo constructor and ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "SettingsJa100Thermostat";
    }

    /**
     * Exposes the same internal name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SettingsJa100Thermostat";
    }

    /**
     * Creates a new managed object first, with accept-default-value set to true, so values
     * assigned during construction are stored; then only keys present in the JSON overwrite them,
     * and absent keys keep those values. Each call adds a new object, whatever the update argument
     * holds. The realm must be in a write transaction for the creation to succeed.
     */
    @SuppressWarnings("cast")
    public static SettingsJa100Thermostat createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // Nothing is excluded from default-value handling, so every property takes part in
        // construction defaults.
        SettingsJa100Thermostat obj = realm.createObjectInternal(SettingsJa100Thermostat.class, true, excludeFields);

        // The cast works because createObjectInternal returns this proxy class, which implements
        // the interface.
        final cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) obj;
        // The has/isNull pair separates three cases: a missing key leaves the field alone, an
        // explicit null clears it, and any other value is converted and stored.
        if (json.has("objectId")) {
            if (json.isNull("objectId")) {
                objProxy.realmSet$objectId(null);
            } else {
                objProxy.realmSet$objectId((String) json.getString("objectId"));
            }
        }
        if (json.has("serviceId")) {
            if (json.isNull("serviceId")) {
                objProxy.realmSet$serviceId(null);
            } else {
                // getInt converts the JSON value to int; a value that cannot be converted makes it
                // throw JSONException, leaving the object created with the fields set so far.
                objProxy.realmSet$serviceId((int) json.getInt("serviceId"));
            }
        }
        if (json.has("thermostatIndex")) {
            if (json.isNull("thermostatIndex")) {
                objProxy.realmSet$thermostatIndex(null);
            } else {
                objProxy.realmSet$thermostatIndex((int) json.getInt("thermostatIndex"));
            }
        }
        if (json.has("thermostatName")) {
            if (json.isNull("thermostatName")) {
                objProxy.realmSet$thermostatName(null);
            } else {
                objProxy.realmSet$thermostatName((String) json.getString("thermostatName"));
            }
        }
        if (json.has("comfortableValue")) {
            if (json.isNull("comfortableValue")) {
                objProxy.realmSet$comfortableValue(null);
            } else {
                // JSON numbers come back as double and are narrowed to float, so 21.1 is stored as
                // the nearest float, about 21.100000381.
                objProxy.realmSet$comfortableValue((float) json.getDouble("comfortableValue"));
            }
        }
        if (json.has("economicValue")) {
            if (json.isNull("economicValue")) {
                objProxy.realmSet$economicValue(null);
            } else {
                objProxy.realmSet$economicValue((float) json.getDouble("economicValue"));
            }
        }
        if (json.has("sectionReaction")) {
            if (json.isNull("sectionReaction")) {
                objProxy.realmSet$sectionReaction(null);
            } else {
                objProxy.realmSet$sectionReaction((int) json.getInt("sectionReaction"));
            }
        }
        // An explicit null for the required column throws IllegalArgumentException. The object was
        // already created and the fields before this key already set, so they stay in the realm
        // unless the caller cancels the transaction.
        if (json.has("temperature_limits_editable")) {
            if (json.isNull("temperature_limits_editable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'temperature_limits_editable' to null.");
            } else {
                objProxy.realmSet$temperature_limits_editable((boolean) json.getBoolean("temperature_limits_editable"));
            }
        }
        if (json.has("hysteresis")) {
            if (json.isNull("hysteresis")) {
                objProxy.realmSet$hysteresis(null);
            } else {
                objProxy.realmSet$hysteresis((float) json.getDouble("hysteresis"));
            }
        }
        if (json.has("tempMin")) {
            if (json.isNull("tempMin")) {
                objProxy.realmSet$tempMin(null);
            } else {
                objProxy.realmSet$tempMin((float) json.getDouble("tempMin"));
            }
        }
        if (json.has("tempMax")) {
            if (json.isNull("tempMax")) {
                objProxy.realmSet$tempMax(null);
            } else {
                objProxy.realmSet$tempMax((float) json.getDouble("tempMax"));
            }
        }
        if (json.has("tempBelow")) {
            if (json.isNull("tempBelow")) {
                objProxy.realmSet$tempBelow(null);
            } else {
                objProxy.realmSet$tempBelow((float) json.getDouble("tempBelow"));
            }
        }
        if (json.has("tempAbove")) {
            if (json.isNull("tempAbove")) {
                objProxy.realmSet$tempAbove(null);
            } else {
                objProxy.realmSet$tempAbove((float) json.getDouble("tempAbove"));
            }
        }
        if (json.has("calibrationOffset")) {
            if (json.isNull("calibrationOffset")) {
                objProxy.realmSet$calibrationOffset(null);
            } else {
                objProxy.realmSet$calibrationOffset((float) json.getDouble("calibrationOffset"));
            }
        }
        if (json.has("tempTurnedOff")) {
            if (json.isNull("tempTurnedOff")) {
                objProxy.realmSet$tempTurnedOff(null);
            } else {
                objProxy.realmSet$tempTurnedOff((float) json.getDouble("tempTurnedOff"));
            }
        }
        if (json.has("tamper")) {
            if (json.isNull("tamper")) {
                objProxy.realmSet$tamper(null);
            } else {
                // getBoolean throws JSONException if the value is neither a boolean nor a string
                // that reads as one.
                objProxy.realmSet$tamper((boolean) json.getBoolean("tamper"));
            }
        }
        return obj;
    }

    /**
     * Unlike the JSONObject variant, this fills a plain unmanaged object while reading and touches
     * the realm only once, in copyToRealm at the end, so an error mid-stream leaves nothing
     * written. The cast on a plain new instance requires the model class itself to implement the
     * proxy interface. If a key appears twice, the later value wins, and missing keys keep the
     * model class's own initial values.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static SettingsJa100Thermostat createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        SettingsJa100Thermostat obj = new SettingsJa100Thermostat();
        final cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) obj;
        // beginObject requires the reader to be positioned at the start of a JSON object;
        // otherwise it throws before any field is read.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("objectId")) {
                // peek is checked first because nextString on a null token throws; in the null
                // branch skipValue consumes the null token so the reader can advance to the next
                // name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$objectId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$objectId(null);
                }
            } else if (name.equals("serviceId")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt accepts only values that fit an int exactly; 3.5, for instance,
                    // makes it throw NumberFormatException.
                    objProxy.realmSet$serviceId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$serviceId(null);
                }
            } else if (name.equals("thermostatIndex")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$thermostatIndex((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$thermostatIndex(null);
                }
            } else if (name.equals("thermostatName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$thermostatName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$thermostatName(null);
                }
            } else if (name.equals("comfortableValue")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble returns a double, which is narrowed to float before boxing.
                    objProxy.realmSet$comfortableValue((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$comfortableValue(null);
                }
            } else if (name.equals("economicValue")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$economicValue((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$economicValue(null);
                }
            } else if (name.equals("sectionReaction")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$sectionReaction((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$sectionReaction(null);
                }
            } else if (name.equals("temperature_limits_editable")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$temperature_limits_editable((boolean) reader.nextBoolean());
                } else {
                    // The null token is consumed before the exception is thrown, but no object has
                    // been added to the realm at this point because copyToRealm is never reached.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'temperature_limits_editable' to null.");
                }
            } else if (name.equals("hysteresis")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$hysteresis((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$hysteresis(null);
                }
            } else if (name.equals("tempMin")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tempMin((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tempMin(null);
                }
            } else if (name.equals("tempMax")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tempMax((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tempMax(null);
                }
            } else if (name.equals("tempBelow")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tempBelow((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tempBelow(null);
                }
            } else if (name.equals("tempAbove")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tempAbove((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tempAbove(null);
                }
            } else if (name.equals("calibrationOffset")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$calibrationOffset((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$calibrationOffset(null);
                }
            } else if (name.equals("tempTurnedOff")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tempTurnedOff((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tempTurnedOff(null);
                }
            } else if (name.equals("tamper")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tamper((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tamper(null);
                }
            } else {
                // Unknown names are skipped along with their whole value, including nested objects
                // and arrays, so extra keys in the input do no harm.
                reader.skipValue();
            }
        }
        // endObject must match the beginObject above; the finished unmanaged object is then copied
        // into the realm and the managed copy is returned.
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * An object already managed by a realm at the same path is returned as it is. One owned by a
     * realm on another thread is rejected with IllegalArgumentException. One managed by a realm at
     * a different path on the same thread is copied like an unmanaged object. The cache returns an
     * earlier copy of the same object within one copy operation instead of creating a second row.
     */
    @SuppressWarnings("cast")
    public static SettingsJa100Thermostat copyOrUpdate(Realm realm, SettingsJa100Thermostat object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = proxy.realmGet$proxyState().getRealm$realm();
                // Managed objects are confined to their thread, so copying from a realm on another
                // thread is refused before any value is read from it.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by the source object, so the same unmanaged instance passed twice in
        // one operation yields one managed copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SettingsJa100Thermostat) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates an empty managed object with accept-default-value false, so values assigned during
     * its construction are dropped, then copies every field from the source through the interface
     * getters. The source is registered in the cache before the fields are copied, so a repeated
     * lookup of the same source during this operation finds the copy under way rather than making
     * another.
     */
    @SuppressWarnings("cast")
    public static SettingsJa100Thermostat copy(Realm realm, SettingsJa100Thermostat newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SettingsJa100Thermostat) cachedRealmObject;
        } else {
            final List<String> excludeFields = Collections.<String> emptyList();

            SettingsJa100Thermostat realmObject = realm.createObjectInternal(SettingsJa100Thermostat.class, false, excludeFields);
            cache.put(newObject, (RealmObjectProxy) realmObject);

            final cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface realmObjectSource = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) newObject;
            final cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface realmObjectCopy = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$objectId(realmObjectSource.realmGet$objectId());
            realmObjectCopy.realmSet$serviceId(realmObjectSource.realmGet$serviceId());
            realmObjectCopy.realmSet$thermostatIndex(realmObjectSource.realmGet$thermostatIndex());
            realmObjectCopy.realmSet$thermostatName(realmObjectSource.realmGet$thermostatName());
            realmObjectCopy.realmSet$comfortableValue(realmObjectSource.realmGet$comfortableValue());
            realmObjectCopy.realmSet$economicValue(realmObjectSource.realmGet$economicValue());
            realmObjectCopy.realmSet$sectionReaction(realmObjectSource.realmGet$sectionReaction());
            realmObjectCopy.realmSet$temperature_limits_editable(realmObjectSource.realmGet$temperature_limits_editable());
            realmObjectCopy.realmSet$hysteresis(realmObjectSource.realmGet$hysteresis());
            realmObjectCopy.realmSet$tempMin(realmObjectSource.realmGet$tempMin());
            realmObjectCopy.realmSet$tempMax(realmObjectSource.realmGet$tempMax());
            realmObjectCopy.realmSet$tempBelow(realmObjectSource.realmGet$tempBelow());
            realmObjectCopy.realmSet$tempAbove(realmObjectSource.realmGet$tempAbove());
            realmObjectCopy.realmSet$calibrationOffset(realmObjectSource.realmGet$calibrationOffset());
            realmObjectCopy.realmSet$tempTurnedOff(realmObjectSource.realmGet$tempTurnedOff());
            // After createObjectInternal has returned, construction is finished, so these setters
            // take the normal path and write to the row.
            realmObjectCopy.realmSet$tamper(realmObjectSource.realmGet$tamper());
            return realmObject;
        }
    }

    /**
     * Writes the object into the table without building a managed proxy. If it is already managed
     * by a realm at this path, its existing row index is returned and nothing is written.
     * Otherwise a new row is created, the object is recorded in the cache with its row index, and
     * each non-null value is written with a native setter whose trailing false marks it as a real
     * value rather than a default. Null values are not written, so those cells keep whatever the
     * new row started with.
     */
    public static long insert(Realm realm, SettingsJa100Thermostat object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SettingsJa100Thermostat.class);
        // The native table pointer and the column info are fetched once and reused for every cell
        // of the row.
        long tableNativePtr = table.getNativePtr();
        SettingsJa100ThermostatColumnInfo columnInfo = (SettingsJa100ThermostatColumnInfo) realm.getSchema().getColumnInfo(SettingsJa100Thermostat.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$objectId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$objectId();
        if (realmGet$objectId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectIdIndex, rowIndex, realmGet$objectId, false);
        }
        // Held as Number so longValue widens the boxed Integer into the long that nativeSetLong
        // expects.
        Number realmGet$serviceId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId.longValue(), false);
        }
        Number realmGet$thermostatIndex = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatIndex();
        if (realmGet$thermostatIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.thermostatIndexIndex, rowIndex, realmGet$thermostatIndex.longValue(), false);
        }
        String realmGet$thermostatName = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatName();
        if (realmGet$thermostatName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thermostatNameIndex, rowIndex, realmGet$thermostatName, false);
        }
        Float realmGet$comfortableValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$comfortableValue();
        if (realmGet$comfortableValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.comfortableValueIndex, rowIndex, realmGet$comfortableValue, false);
        }
        Float realmGet$economicValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$economicValue();
        if (realmGet$economicValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.economicValueIndex, rowIndex, realmGet$economicValue, false);
        }
        Number realmGet$sectionReaction = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$sectionReaction();
        if (realmGet$sectionReaction != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sectionReactionIndex, rowIndex, realmGet$sectionReaction.longValue(), false);
        }
        // The required boolean is always written, since its getter cannot return null.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.temperature_limits_editableIndex, rowIndex, ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$temperature_limits_editable(), false);
        Float realmGet$hysteresis = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$hysteresis();
        if (realmGet$hysteresis != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, realmGet$hysteresis, false);
        }
        Float realmGet$tempMin = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMin();
        if (realmGet$tempMin != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempMinIndex, rowIndex, realmGet$tempMin, false);
        }
        Float realmGet$tempMax = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMax();
        if (realmGet$tempMax != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempMaxIndex, rowIndex, realmGet$tempMax, false);
        }
        Float realmGet$tempBelow = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempBelow();
        if (realmGet$tempBelow != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempBelowIndex, rowIndex, realmGet$tempBelow, false);
        }
        Float realmGet$tempAbove = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempAbove();
        if (realmGet$tempAbove != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempAboveIndex, rowIndex, realmGet$tempAbove, false);
        }
        Float realmGet$calibrationOffset = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$calibrationOffset();
        if (realmGet$calibrationOffset != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.calibrationOffsetIndex, rowIndex, realmGet$calibrationOffset, false);
        }
        Float realmGet$tempTurnedOff = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempTurnedOff();
        if (realmGet$tempTurnedOff != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempTurnedOffIndex, rowIndex, realmGet$tempTurnedOff, false);
        }
        Boolean realmGet$tamper = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tamper();
        if (realmGet$tamper != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.tamperIndex, rowIndex, realmGet$tamper, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer and column info are fetched once for the
     * whole iteration. Objects already in the cache are skipped, so an object listed twice is
     * written once. Objects already managed at this realm path are recorded with their existing
     * row index and not rewritten. Row indices are not returned; callers read them from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SettingsJa100Thermostat.class);
        long tableNativePtr = table.getNativePtr();
        SettingsJa100ThermostatColumnInfo columnInfo = (SettingsJa100ThermostatColumnInfo) realm.getSchema().getColumnInfo(SettingsJa100Thermostat.class);
        SettingsJa100Thermostat object = null;
        while (objects.hasNext()) {
            // Every element is cast to SettingsJa100Thermostat, so an iterator holding another
            // model type fails with ClassCastException at that element.
            object = (SettingsJa100Thermostat) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The row is created and cached before its cells are filled, matching the
                // single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$objectId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$objectId();
                if (realmGet$objectId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectIdIndex, rowIndex, realmGet$objectId, false);
                }
                Number realmGet$serviceId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$serviceId();
                if (realmGet$serviceId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId.longValue(), false);
                }
                Number realmGet$thermostatIndex = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatIndex();
                if (realmGet$thermostatIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.thermostatIndexIndex, rowIndex, realmGet$thermostatIndex.longValue(), false);
                }
                String realmGet$thermostatName = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatName();
                if (realmGet$thermostatName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thermostatNameIndex, rowIndex, realmGet$thermostatName, false);
                }
                Float realmGet$comfortableValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$comfortableValue();
                if (realmGet$comfortableValue != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.comfortableValueIndex, rowIndex, realmGet$comfortableValue, false);
                }
                Float realmGet$economicValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$economicValue();
                if (realmGet$economicValue != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.economicValueIndex, rowIndex, realmGet$economicValue, false);
                }
                Number realmGet$sectionReaction = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$sectionReaction();
                if (realmGet$sectionReaction != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sectionReactionIndex, rowIndex, realmGet$sectionReaction.longValue(), false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.temperature_limits_editableIndex, rowIndex, ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$temperature_limits_editable(), false);
                Float realmGet$hysteresis = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$hysteresis();
                if (realmGet$hysteresis != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, realmGet$hysteresis, false);
                }
                Float realmGet$tempMin = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMin();
                if (realmGet$tempMin != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempMinIndex, rowIndex, realmGet$tempMin, false);
                }
                Float realmGet$tempMax = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMax();
                if (realmGet$tempMax != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempMaxIndex, rowIndex, realmGet$tempMax, false);
                }
                Float realmGet$tempBelow = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempBelow();
                if (realmGet$tempBelow != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempBelowIndex, rowIndex, realmGet$tempBelow, false);
                }
                Float realmGet$tempAbove = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempAbove();
                if (realmGet$tempAbove != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempAboveIndex, rowIndex, realmGet$tempAbove, false);
                }
                Float realmGet$calibrationOffset = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$calibrationOffset();
                if (realmGet$calibrationOffset != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.calibrationOffsetIndex, rowIndex, realmGet$calibrationOffset, false);
                }
                Float realmGet$tempTurnedOff = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempTurnedOff();
                if (realmGet$tempTurnedOff != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempTurnedOffIndex, rowIndex, realmGet$tempTurnedOff, false);
                }
                Boolean realmGet$tamper = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tamper();
                if (realmGet$tamper != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.tamperIndex, rowIndex, realmGet$tamper, false);
                }
            }
        }
    }

    /**
     * Like insert, but every nullable column gets an explicit nativeSetNull when its value is null
     * instead of being left untouched. The object is not looked up by any key, so an object not
     * managed at this realm path always gets a new row.
     */
    public static long insertOrUpdate(Realm realm, SettingsJa100Thermostat object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SettingsJa100Thermostat.class);
        long tableNativePtr = table.getNativePtr();
        SettingsJa100ThermostatColumnInfo columnInfo = (SettingsJa100ThermostatColumnInfo) realm.getSchema().getColumnInfo(SettingsJa100Thermostat.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$objectId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$objectId();
        if (realmGet$objectId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.objectIdIndex, rowIndex, realmGet$objectId, false);
        } else {
            // Writing null explicitly means the cell ends up null even if the new row started with
            // some other value.
            Table.nativeSetNull(tableNativePtr, columnInfo.objectIdIndex, rowIndex, false);
        }
        Number realmGet$serviceId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$serviceId();
        if (realmGet$serviceId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
        }
        Number realmGet$thermostatIndex = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatIndex();
        if (realmGet$thermostatIndex != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.thermostatIndexIndex, rowIndex, realmGet$thermostatIndex.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thermostatIndexIndex, rowIndex, false);
        }
        String realmGet$thermostatName = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatName();
        if (realmGet$thermostatName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thermostatNameIndex, rowIndex, realmGet$thermostatName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thermostatNameIndex, rowIndex, false);
        }
        Float realmGet$comfortableValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$comfortableValue();
        if (realmGet$comfortableValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.comfortableValueIndex, rowIndex, realmGet$comfortableValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.comfortableValueIndex, rowIndex, false);
        }
        Float realmGet$economicValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$economicValue();
        if (realmGet$economicValue != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.economicValueIndex, rowIndex, realmGet$economicValue, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.economicValueIndex, rowIndex, false);
        }
        Number realmGet$sectionReaction = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$sectionReaction();
        if (realmGet$sectionReaction != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sectionReactionIndex, rowIndex, realmGet$sectionReaction.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.sectionReactionIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.temperature_limits_editableIndex, rowIndex, ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$temperature_limits_editable(), false);
        Float realmGet$hysteresis = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$hysteresis();
        if (realmGet$hysteresis != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, realmGet$hysteresis, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, false);
        }
        Float realmGet$tempMin = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMin();
        if (realmGet$tempMin != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempMinIndex, rowIndex, realmGet$tempMin, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tempMinIndex, rowIndex, false);
        }
        Float realmGet$tempMax = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMax();
        if (realmGet$tempMax != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempMaxIndex, rowIndex, realmGet$tempMax, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tempMaxIndex, rowIndex, false);
        }
        Float realmGet$tempBelow = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempBelow();
        if (realmGet$tempBelow != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempBelowIndex, rowIndex, realmGet$tempBelow, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tempBelowIndex, rowIndex, false);
        }
        Float realmGet$tempAbove = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempAbove();
        if (realmGet$tempAbove != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempAboveIndex, rowIndex, realmGet$tempAbove, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tempAboveIndex, rowIndex, false);
        }
        Float realmGet$calibrationOffset = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$calibrationOffset();
        if (realmGet$calibrationOffset != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.calibrationOffsetIndex, rowIndex, realmGet$calibrationOffset, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.calibrationOffsetIndex, rowIndex, false);
        }
        Float realmGet$tempTurnedOff = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempTurnedOff();
        if (realmGet$tempTurnedOff != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.tempTurnedOffIndex, rowIndex, realmGet$tempTurnedOff, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tempTurnedOffIndex, rowIndex, false);
        }
        Boolean realmGet$tamper = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tamper();
        if (realmGet$tamper != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.tamperIndex, rowIndex, realmGet$tamper, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tamperIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same cache rules as the batch insert: objects already
     * cached are skipped, objects managed at this path are recorded with their existing row index,
     * and every other object gets a new row with all sixteen cells written, nulls included.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(SettingsJa100Thermostat.class);
        long tableNativePtr = table.getNativePtr();
        SettingsJa100ThermostatColumnInfo columnInfo = (SettingsJa100ThermostatColumnInfo) realm.getSchema().getColumnInfo(SettingsJa100Thermostat.class);
        SettingsJa100Thermostat object = null;
        while (objects.hasNext()) {
            object = (SettingsJa100Thermostat) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$objectId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$objectId();
                if (realmGet$objectId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.objectIdIndex, rowIndex, realmGet$objectId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.objectIdIndex, rowIndex, false);
                }
                Number realmGet$serviceId = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$serviceId();
                if (realmGet$serviceId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, realmGet$serviceId.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serviceIdIndex, rowIndex, false);
                }
                Number realmGet$thermostatIndex = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatIndex();
                if (realmGet$thermostatIndex != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.thermostatIndexIndex, rowIndex, realmGet$thermostatIndex.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thermostatIndexIndex, rowIndex, false);
                }
                String realmGet$thermostatName = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$thermostatName();
                if (realmGet$thermostatName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.thermostatNameIndex, rowIndex, realmGet$thermostatName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.thermostatNameIndex, rowIndex, false);
                }
                Float realmGet$comfortableValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$comfortableValue();
                if (realmGet$comfortableValue != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.comfortableValueIndex, rowIndex, realmGet$comfortableValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.comfortableValueIndex, rowIndex, false);
                }
                Float realmGet$economicValue = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$economicValue();
                if (realmGet$economicValue != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.economicValueIndex, rowIndex, realmGet$economicValue, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.economicValueIndex, rowIndex, false);
                }
                Number realmGet$sectionReaction = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$sectionReaction();
                if (realmGet$sectionReaction != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.sectionReactionIndex, rowIndex, realmGet$sectionReaction.longValue(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.sectionReactionIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.temperature_limits_editableIndex, rowIndex, ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$temperature_limits_editable(), false);
                Float realmGet$hysteresis = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$hysteresis();
                if (realmGet$hysteresis != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, realmGet$hysteresis, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, false);
                }
                Float realmGet$tempMin = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMin();
                if (realmGet$tempMin != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempMinIndex, rowIndex, realmGet$tempMin, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tempMinIndex, rowIndex, false);
                }
                Float realmGet$tempMax = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempMax();
                if (realmGet$tempMax != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempMaxIndex, rowIndex, realmGet$tempMax, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tempMaxIndex, rowIndex, false);
                }
                Float realmGet$tempBelow = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempBelow();
                if (realmGet$tempBelow != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempBelowIndex, rowIndex, realmGet$tempBelow, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tempBelowIndex, rowIndex, false);
                }
                Float realmGet$tempAbove = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempAbove();
                if (realmGet$tempAbove != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempAboveIndex, rowIndex, realmGet$tempAbove, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tempAboveIndex, rowIndex, false);
                }
                Float realmGet$calibrationOffset = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$calibrationOffset();
                if (realmGet$calibrationOffset != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.calibrationOffsetIndex, rowIndex, realmGet$calibrationOffset, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.calibrationOffsetIndex, rowIndex, false);
                }
                Float realmGet$tempTurnedOff = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tempTurnedOff();
                if (realmGet$tempTurnedOff != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.tempTurnedOffIndex, rowIndex, realmGet$tempTurnedOff, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tempTurnedOffIndex, rowIndex, false);
                }
                Boolean realmGet$tamper = ((cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) object).realmGet$tamper();
                if (realmGet$tamper != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.tamperIndex, rowIndex, realmGet$tamper, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tamperIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged copy whose fields are plain Java values that stay readable after the
     * realm closes. Depth starts at the caller's currentDepth; beyond maxDepth, or for a null
     * source, the result is null. The cache remembers the shallowest depth at which each source
     * was copied: first seen at depth 2, a copy is cached with minDepth 2; seen again at depth 1,
     * the same copy is refilled and minDepth drops to 1; seen at depth 3, the cached copy is
     * returned at once.
     */
    public static SettingsJa100Thermostat createDetachedCopy(SettingsJa100Thermostat realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The raw CacheData cast lets a single cache map serve copies of every model type in one
        // detach operation.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        SettingsJa100Thermostat unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SettingsJa100Thermostat();
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        } else {
            // A visit at the same or a greater depth than before adds nothing new, so the earlier
            // copy is returned without touching its fields.
            if (currentDepth >= cachedObject.minDepth) {
                return (SettingsJa100Thermostat)cachedObject.object;
            }
            unmanagedObject = (SettingsJa100Thermostat)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Both sides are cast to the proxy interface: the source's getters read from the realm,
        // while the copy's setters store into plain fields because the copy is not managed.
        cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) unmanagedObject;
        cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$objectId(realmSource.realmGet$objectId());
        unmanagedCopy.realmSet$serviceId(realmSource.realmGet$serviceId());
        unmanagedCopy.realmSet$thermostatIndex(realmSource.realmGet$thermostatIndex());
        unmanagedCopy.realmSet$thermostatName(realmSource.realmGet$thermostatName());
        unmanagedCopy.realmSet$comfortableValue(realmSource.realmGet$comfortableValue());
        unmanagedCopy.realmSet$economicValue(realmSource.realmGet$economicValue());
        unmanagedCopy.realmSet$sectionReaction(realmSource.realmGet$sectionReaction());
        unmanagedCopy.realmSet$temperature_limits_editable(realmSource.realmGet$temperature_limits_editable());
        unmanagedCopy.realmSet$hysteresis(realmSource.realmGet$hysteresis());
        unmanagedCopy.realmSet$tempMin(realmSource.realmGet$tempMin());
        unmanagedCopy.realmSet$tempMax(realmSource.realmGet$tempMax());
        unmanagedCopy.realmSet$tempBelow(realmSource.realmGet$tempBelow());
        unmanagedCopy.realmSet$tempAbove(realmSource.realmGet$tempAbove());
        unmanagedCopy.realmSet$calibrationOffset(realmSource.realmGet$calibrationOffset());
        unmanagedCopy.realmSet$tempTurnedOff(realmSource.realmGet$tempTurnedOff());
        unmanagedCopy.realmSet$tamper(realmSource.realmGet$tamper());

        return unmanagedObject;
    }

    /**
     * The validity check comes first because every getter below throws on a closed realm or a
     * deleted object; such an object prints as "Invalid object". Otherwise the result looks like
     * SettingsJa100Thermostat = proxy[{objectId:a1},{serviceId:null},...], with null shown as the
     * word null. Each nullable getter runs twice, once for the null test and once for the append.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SettingsJa100Thermostat = proxy[");
        stringBuilder.append("{objectId:");
        stringBuilder.append(realmGet$objectId() != null ? realmGet$objectId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceId:");
        stringBuilder.append(realmGet$serviceId() != null ? realmGet$serviceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thermostatIndex:");
        stringBuilder.append(realmGet$thermostatIndex() != null ? realmGet$thermostatIndex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thermostatName:");
        stringBuilder.append(realmGet$thermostatName() != null ? realmGet$thermostatName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comfortableValue:");
        stringBuilder.append(realmGet$comfortableValue() != null ? realmGet$comfortableValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{economicValue:");
        stringBuilder.append(realmGet$economicValue() != null ? realmGet$economicValue() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sectionReaction:");
        stringBuilder.append(realmGet$sectionReaction() != null ? realmGet$sectionReaction() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperature_limits_editable:");
        // The required boolean is appended directly, printing true or false, since it can never be
        // null.
        stringBuilder.append(realmGet$temperature_limits_editable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hysteresis:");
        stringBuilder.append(realmGet$hysteresis() != null ? realmGet$hysteresis() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempMin:");
        stringBuilder.append(realmGet$tempMin() != null ? realmGet$tempMin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempMax:");
        stringBuilder.append(realmGet$tempMax() != null ? realmGet$tempMax() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempBelow:");
        stringBuilder.append(realmGet$tempBelow() != null ? realmGet$tempBelow() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempAbove:");
        stringBuilder.append(realmGet$tempAbove() != null ? realmGet$tempAbove() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{calibrationOffset:");
        stringBuilder.append(realmGet$calibrationOffset() != null ? realmGet$calibrationOffset() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempTurnedOff:");
        stringBuilder.append(realmGet$tempTurnedOff() != null ? realmGet$tempTurnedOff() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tamper:");
        stringBuilder.append(realmGet$tamper() != null ? realmGet$tamper() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding to the realm and row; the copy, insert and equality code use it to tell
     * managed objects from plain ones.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity, not its values: realm path, table name and row index are combined
     * with the usual 31-multiplier scheme. The row index is folded from 64 bits to 32 by XOR of
     * its halves, so index 5 contributes 5, and index 4294967301 (two to the 32nd plus 5)
     * contributes 5 XOR 1, which is 4.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they point at the same row of the same table in a realm at
     * the same path, whatever their field values. The getClass comparison means an unmanaged
     * SettingsJa100Thermostat is never equal to a proxy, even with identical values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy aSettingsJa100Thermostat = (cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSettingsJa100Thermostat.proxyState.getRealm$realm().getPath();
        // The path comparison treats two null paths as equal and a null against a non-null path as
        // different, without calling equals on null.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSettingsJa100Thermostat.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With path and table already matching, the row index alone decides equality, which keeps
        // equals consistent with hashCode.
        if (proxyState.getRow$realm().getIndex() != aSettingsJa100Thermostat.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
