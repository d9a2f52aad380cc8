/*
 * Stores HeatingUnitSettingsExtendedProperties objects as rows of a Realm table with sixteen
 * columns: seven links to other objects, two required booleans and seven nullable strings. The
 * nested column-info class resolves each property name to a column index once per schema. The
 * proxy's realmGet$/realmSet$ accessors use those indexes to read and write the row held in
 * proxyState, which realm$injectObjectContext must fill before any accessor runs. Static helpers
 * build objects from JSON, copy unmanaged graphs into a Realm, insert rows by direct table writes
 * and make depth-limited detached copies, each sharing a per-call cache keyed by source object.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedProperties;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVAuto;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesHRVBoost;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesPrograms;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Temp;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettingsExtendedPropertiesTP207Warnings;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model so a managed instance can be handed out wherever the model type is expected,
 * and implements the accessor interface so callers that cast to it reach these row-backed
 * realmGet$/realmSet$ methods. An instance works only after realm$injectObjectContext has given it
 * a realm, a row and column indexes. The static methods need no instance and take the Realm as an
 * argument instead.
 */
@SuppressWarnings("all")
public class cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy extends HeatingUnitSettingsExtendedProperties
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface {

    /**
     * Caches the native column index of every persisted property of this model. The indexes are
     * looked up by name from the schema once, so accessors and insert helpers can address columns
     * by number instead of by name on each read or write.
     */
    static final class HeatingUnitSettingsExtendedPropertiesColumnInfo extends ColumnInfo {
        /**
         * Each of the sixteen index fields is set by the schema constructor and otherwise changed
         * only by copy(ColumnInfo, ColumnInfo). Adding a property means adding a field here, a
         * lookup in the constructor, a line in copy and a builder entry in
         * createExpectedObjectSchemaInfo; a field skipped in any of these places keeps a wrong or
         * zero index.
         */
        long warningsIndex;
        long temp_minIndex;
        long temp_maxIndex;
        long hysteresisIndex;
        long adaptive_modeIndex;
        long stabilization_modeIndex;
        long programsIndex;
        long radon_protectionIndex;
        long boostIndex;
        long autoIndex;
        long hardware_lockIndex;
        long extracomfort_modeIndex;
        long ui_humidity_displayedIndex;
        long coolingIndex;
        long heatingIndex;
        long bypassIndex;

        /**
         * Resolves all indexes from the object schema named HeatingUnitSettingsExtendedProperties,
         * the same name the builder in createExpectedObjectSchemaInfo registers, so the two
         * strings must stay equal for this lookup to find the schema.
         */
        HeatingUnitSettingsExtendedPropertiesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 16 given to the parent matches the sixteen addColumnDetails calls below and the
            // persisted property count given to the schema builder.
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HeatingUnitSettingsExtendedProperties");
            // addColumnDetails takes the Java field name, then the column name stored in the file,
            // and returns that column's index; both names are identical for every property here,
            // so the stored columns carry the field names unchanged.
            this.warningsIndex = addColumnDetails("warnings", "warnings", objectSchemaInfo);
            this.temp_minIndex = addColumnDetails("temp_min", "temp_min", objectSchemaInfo);
            this.temp_maxIndex = addColumnDetails("temp_max", "temp_max", objectSchemaInfo);
            this.hysteresisIndex = addColumnDetails("hysteresis", "hysteresis", objectSchemaInfo);
            this.adaptive_modeIndex = addColumnDetails("adaptive_mode", "adaptive_mode", objectSchemaInfo);
            this.stabilization_modeIndex = addColumnDetails("stabilization_mode", "stabilization_mode", objectSchemaInfo);
            this.programsIndex = addColumnDetails("programs", "programs", objectSchemaInfo);
            this.radon_protectionIndex = addColumnDetails("radon_protection", "radon_protection", objectSchemaInfo);
            this.boostIndex = addColumnDetails("boost", "boost", objectSchemaInfo);
            this.autoIndex = addColumnDetails("auto", "auto", objectSchemaInfo);
            this.hardware_lockIndex = addColumnDetails("hardware_lock", "hardware_lock", objectSchemaInfo);
            this.extracomfort_modeIndex = addColumnDetails("extracomfort_mode", "extracomfort_mode", objectSchemaInfo);
            this.ui_humidity_displayedIndex = addColumnDetails("ui_humidity_displayed", "ui_humidity_displayed", objectSchemaInfo);
            this.coolingIndex = addColumnDetails("cooling", "cooling", objectSchemaInfo);
            this.heatingIndex = addColumnDetails("heating", "heating", objectSchemaInfo);
            this.bypassIndex = addColumnDetails("bypass", "bypass", objectSchemaInfo);
        }

        /**
         * Copy constructor reached through copy(boolean): the parent constructor copies its own
         * state and records whether the copy may be changed, then copy(src, this) transfers the
         * sixteen indexes so the new object addresses the same columns as the source.
         */
        HeatingUnitSettingsExtendedPropertiesColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Returns a separate object rather than this one, so later writes into the copy's
            // index fields do not reach holders of the original.
            return new HeatingUnitSettingsExtendedPropertiesColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from one column-info object to another; an index field left out
         * of this list would keep its previous value in the destination while the others move on.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to this class, so column info belonging to another model
            // throws ClassCastException before any field is touched.
            final HeatingUnitSettingsExtendedPropertiesColumnInfo src = (HeatingUnitSettingsExtendedPropertiesColumnInfo) rawSrc;
            final HeatingUnitSettingsExtendedPropertiesColumnInfo dst = (HeatingUnitSettingsExtendedPropertiesColumnInfo) rawDst;
            dst.warningsIndex = src.warningsIndex;
            dst.temp_minIndex = src.temp_minIndex;
            dst.temp_maxIndex = src.temp_maxIndex;
            dst.hysteresisIndex = src.hysteresisIndex;
            dst.adaptive_modeIndex = src.adaptive_modeIndex;
            dst.stabilization_modeIndex = src.stabilization_modeIndex;
            dst.programsIndex = src.programsIndex;
            dst.radon_protectionIndex = src.radon_protectionIndex;
            dst.boostIndex = src.boostIndex;
            dst.autoIndex = src.autoIndex;
            dst.hardware_lockIndex = src.hardware_lockIndex;
            dst.extracomfort_modeIndex = src.extracomfort_modeIndex;
            dst.ui_humidity_displayedIndex = src.ui_humidity_displayedIndex;
            dst.coolingIndex = src.coolingIndex;
            dst.heatingIndex = src.heatingIndex;
            dst.bypassIndex = src.bypassIndex;
        }
    }

    /**
     * Column indexes for this proxy's table, taken from the object context in
     * realm$injectObjectContext; every accessor dereferences it, so it must be set before any
     * accessor runs.
     */
    private HeatingUnitSettingsExtendedPropertiesColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags for this instance. It starts null and is
     * created only in realm$injectObjectContext, which also uses that null as its once-only guard.
     */
    private ProxyState<HeatingUnitSettingsExtendedProperties> proxyState;
    /**
     * Built once when the class is initialised and returned to every caller of
     * getExpectedObjectSchemaInfo, so the builder work is not repeated per lookup.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * The body only marks construction as finished. proxyState has no initializer, so it must
     * already have been created through realm$injectObjectContext before this line runs, or the
     * call throws NullPointerException. Until this call, isUnderConstruction() stays true and
     * every setter takes its construction branch.
     */
    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this instance to the realm, row, column info and flags recorded in
     * BaseRealm.objectContext. Once proxyState exists, later calls return at once, so the first
     * binding is never replaced; the context must already describe this object when the first call
     * happens.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries column info for this model; column info for another
        // model throws ClassCastException here.
        this.columnInfo = (HeatingUnitSettingsExtendedPropertiesColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<HeatingUnitSettingsExtendedProperties>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These two flags drive the setters while the object is under construction: with
        // acceptDefaultValue false every setter returns without writing, and when it is true the
        // link setters still skip any name listed in excludeFields.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the linked warnings object, or null when the link column is empty. checkIfValid
     * first makes the call fail on a closed Realm or from another thread, then realm.get wraps the
     * linked row index as a managed object of the warnings type.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesTP207Warnings realmGet$warnings() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.warningsIndex)) {
            return null;
        }
        // acceptDefaultValue false and an empty exclude list mean that, while the returned object
        // is being built, its own setter calls return without writing, so the stored linked row
        // keeps its current values.
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesTP207Warnings.class, proxyState.getRow$realm().getLink(columnInfo.warningsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the warnings link. While proxyState reports the object under construction,
     * the write goes through the table as a default value; afterwards it goes through the row once
     * the Realm has been checked.
     */
    public void realmSet$warnings(HeatingUnitSettingsExtendedPropertiesTP207Warnings value) {
        // Construction path, taken for setter calls made before setConstructionFinished, such as
        // default assignments made while the managed object is being created.
        if (proxyState.isUnderConstruction()) {
            // When the creator did not accept default values, construction-time assignments are
            // dropped so the row keeps only what the creator writes afterwards.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A link listed in excludeFields is left untouched; createOrUpdateUsingJsonObject
            // lists each link key present in the JSON, so a default here does not create a linked
            // row that the JSON value would replace straight after.
            if (proxyState.getExcludeFields$realm().contains("warnings")) {
                return;
            }
            // A link can only point at a row, so an unmanaged default value is first copied into
            // the Realm and the returned managed object is linked instead; the cast requires the
            // owning realm to be a Realm instance.
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.warningsIndex);
            } else {
                proxyState.checkValidObject(value);
                // Writes through the table and passes true as the last argument, marking this as a
                // default-value write; the target row index is read from the managed value's own
                // proxy state.
                row.getTable().setLink(columnInfo.warningsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Normal path after construction: the Realm must be open, used from its own thread and
        // inside a write transaction for the row write below to succeed.
        proxyState.getRealm$realm().checkIfValid();
        // Null clears the link column; the row that was linked before is not deleted by this call
        // and stays in its own table.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.warningsIndex);
            return;
        }
        // Unlike the construction path, an unmanaged value is not copied in here: checkValidObject
        // rejects a value that is not a valid managed object of this Realm, so callers must copy
        // it into the Realm first.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.warningsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same lookup as realmGet$warnings, but the link resolves to a
     * HeatingUnitSettingsExtendedPropertiesTP207Temp; temp_max and hysteresis link to rows of that
     * same type, each through its own column.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_min() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.temp_minIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesTP207Temp.class, proxyState.getRow$realm().getLink(columnInfo.temp_minIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-path flow as realmSet$warnings for the temp_min column. Assigning one managed Temp
     * object to both temp_min and temp_max stores the same target row index in both columns, so a
     * change made through one getter's object is seen through the other.
     */
    public void realmSet$temp_min(HeatingUnitSettingsExtendedPropertiesTP207Temp value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // This name must match the string that createOrUpdateUsingJsonObject adds to
            // excludeFields, otherwise a temp_min key in the JSON would not suppress the default
            // written here.
            if (proxyState.getExcludeFields$realm().contains("temp_min")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.temp_minIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.temp_minIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.temp_minIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.temp_minIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the temp_max link the same way as temp_min, returning null for an empty column.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$temp_max() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.temp_maxIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesTP207Temp.class, proxyState.getRow$realm().getLink(columnInfo.temp_maxIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the temp_max link with the same construction and normal paths as realmSet$temp_min;
     * the exclusion key checked during construction is temp_max.
     */
    public void realmSet$temp_max(HeatingUnitSettingsExtendedPropertiesTP207Temp value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("temp_max")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.temp_maxIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.temp_maxIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.temp_maxIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.temp_maxIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * hysteresis is stored as a link to the same Temp type as temp_min and temp_max, so this
     * getter returns a Temp object or null rather than a plain number.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesTP207Temp realmGet$hysteresis() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.hysteresisIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesTP207Temp.class, proxyState.getRow$realm().getLink(columnInfo.hysteresisIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the hysteresis link; the construction path honours the hysteresis entry of
     * excludeFields and copies an unmanaged default into the Realm before linking it.
     */
    public void realmSet$hysteresis(HeatingUnitSettingsExtendedPropertiesTP207Temp value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("hysteresis")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.hysteresisIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.hysteresisIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.hysteresisIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.hysteresisIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the boolean column directly; the schema marks it required, so there is no null case
     * for the getter to handle.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$adaptive_mode() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.adaptive_modeIndex);
    }

    /**
     * Boolean setters have no excludeFields check, unlike the link setters: during construction
     * the value is written as a default whenever acceptDefaultValue is true, and JSON import never
     * lists scalar columns for exclusion.
     */
    public void realmSet$adaptive_mode(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Passing true flags the write as a default value, as the construction path of the
            // link setters does.
            row.getTable().setBoolean(columnInfo.adaptive_modeIndex, row.getIndex(), value, true);
            return;
        }

        // After construction the write goes through the row and, like every other setter, needs a
        // valid Realm inside a write transaction.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.adaptive_modeIndex, value);
    }

    /**
     * Same as realmGet$adaptive_mode for the required stabilization_mode column.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$stabilization_mode() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.stabilization_modeIndex);
    }

    /**
     * Same construction and normal paths as realmSet$adaptive_mode, writing the stabilization_mode
     * column.
     */
    public void realmSet$stabilization_mode(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.stabilization_modeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.stabilization_modeIndex, value);
    }

    /**
     * Resolves the programs link into a HeatingUnitSettingsExtendedPropertiesPrograms object, or
     * null when the column is empty.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesPrograms realmGet$programs() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.programsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesPrograms.class, proxyState.getRow$realm().getLink(columnInfo.programsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the programs link; during construction a listed programs entry in excludeFields or
     * acceptDefaultValue false makes the call return without writing.
     */
    public void realmSet$programs(HeatingUnitSettingsExtendedPropertiesPrograms value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("programs")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.programsIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.programsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.programsIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.programsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the stored string, or null when the column holds null; the schema declares this
     * column not required, so null is a legal stored value.
     */
    @SuppressWarnings("cast")
    public String realmGet$radon_protection() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.radon_protectionIndex);
    }

    /**
     * String setters map a Java null to setNull instead of setString, so null survives as null in
     * the column; the construction path passes true to flag either write as a default.
     */
    public void realmSet$radon_protection(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.radon_protectionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.radon_protectionIndex, row.getIndex(), value, true);
            }
            return;
        }

        // No trimming or validation happens here: an empty string is stored as an empty string and
        // stays distinct from null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.radon_protectionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.radon_protectionIndex, value);
        }
    }

    /**
     * Resolves the boost link into a HeatingUnitSettingsExtendedPropertiesHRVBoost object, or null
     * when the column is empty.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesHRVBoost realmGet$boost() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.boostIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesHRVBoost.class, proxyState.getRow$realm().getLink(columnInfo.boostIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the boost link with the same two paths as the other link setters; the construction
     * path checks the boost entry of excludeFields.
     */
    public void realmSet$boost(HeatingUnitSettingsExtendedPropertiesHRVBoost value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("boost")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.boostIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.boostIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.boostIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.boostIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Resolves the auto link into a HeatingUnitSettingsExtendedPropertiesHRVAuto object, or null
     * when the column is empty.
     */
    @SuppressWarnings("cast")
    public HeatingUnitSettingsExtendedPropertiesHRVAuto realmGet$auto() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.autoIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitSettingsExtendedPropertiesHRVAuto.class, proxyState.getRow$realm().getLink(columnInfo.autoIndex), false, Collections.<String>emptyList());
    }

    /**
     * Writes the auto link; outside construction an unmanaged value is rejected by
     * checkValidObject rather than copied in.
     */
    public void realmSet$auto(HeatingUnitSettingsExtendedPropertiesHRVAuto value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("auto")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.autoIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.autoIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.autoIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.autoIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the hardware_lock string as stored, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$hardware_lock() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.hardware_lockIndex);
    }

    /**
     * Same null-to-setNull mapping as realmSet$radon_protection, applied to the hardware_lock
     * column.
     */
    public void realmSet$hardware_lock(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hardware_lockIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.hardware_lockIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hardware_lockIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.hardware_lockIndex, value);
        }
    }

    /**
     * Returns the extracomfort_mode string as stored, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$extracomfort_mode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.extracomfort_modeIndex);
    }

    /**
     * Writes or clears the extracomfort_mode column; the value is stored exactly as given.
     */
    public void realmSet$extracomfort_mode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.extracomfort_modeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.extracomfort_modeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.extracomfort_modeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.extracomfort_modeIndex, value);
        }
    }

    /**
     * Returns the ui_humidity_displayed value as a string, null included; nothing here parses it
     * into another type.
     */
    @SuppressWarnings("cast")
    public String realmGet$ui_humidity_displayed() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ui_humidity_displayedIndex);
    }

    /**
     * Writes or clears the ui_humidity_displayed column as plain text.
     */
    public void realmSet$ui_humidity_displayed(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ui_humidity_displayedIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.ui_humidity_displayedIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ui_humidity_displayedIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ui_humidity_displayedIndex, value);
        }
    }

    /**
     * Returns the cooling string as stored, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$cooling() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.coolingIndex);
    }

    /**
     * Writes or clears the cooling column; during construction the write is skipped when
     * acceptDefaultValue is false.
     */
    public void realmSet$cooling(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.coolingIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.coolingIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.coolingIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.coolingIndex, value);
        }
    }

    /**
     * Returns the heating string as stored, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$heating() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.heatingIndex);
    }

    /**
     * Writes or clears the heating column with the same two paths as the other string setters.
     */
    public void realmSet$heating(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.heatingIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.heatingIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.heatingIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.heatingIndex, value);
        }
    }

    /**
     * Returns the bypass string as stored, null included.
     */
    @SuppressWarnings("cast")
    public String realmGet$bypass() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bypassIndex);
    }

    /**
     * Writes or clears the bypass column, the last of the seven nullable string columns.
     */
    public void realmSet$bypass(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bypassIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.bypassIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bypassIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.bypassIndex, value);
        }
    }

    /**
     * Describes the table this proxy expects: its class name, 16 persisted properties and 0
     * computed ones. Each link names its target class, which has to match that class's own schema
     * name. For plain properties the three booleans mean primary key, indexed and required: no
     * property is a primary key or indexed, the two booleans are required and the seven strings
     * may hold null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HeatingUnitSettingsExtendedProperties", 16, 0);
        builder.addPersistedLinkProperty("warnings", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesTP207Warnings");
        builder.addPersistedLinkProperty("temp_min", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesTP207Temp");
        builder.addPersistedLinkProperty("temp_max", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesTP207Temp");
        builder.addPersistedLinkProperty("hysteresis", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesTP207Temp");
        // Required booleans cannot hold null, which is why both JSON readers throw
        // IllegalArgumentException on a null adaptive_mode or stabilization_mode instead of
        // storing it.
        builder.addPersistedProperty("adaptive_mode", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("stabilization_mode", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty("programs", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesPrograms");
        // Strings are declared not required, so every string setter and both insertOrUpdate
        // methods may store null in these columns.
        builder.addPersistedProperty("radon_protection", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("boost", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesHRVBoost");
        builder.addPersistedLinkProperty("auto", RealmFieldType.OBJECT, "HeatingUnitSettingsExtendedPropertiesHRVAuto");
        builder.addPersistedProperty("hardware_lock", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("extracomfort_mode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ui_humidity_displayed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("cooling", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("heating", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bypass", RealmFieldType.STRING, false, false, false);
        // The built description is what expectedObjectSchemaInfo keeps for the lifetime of the
        // class.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info from a live schema; each call resolves all sixteen indexes again
     * rather than reusing an earlier object.
     */
    public static HeatingUnitSettingsExtendedPropertiesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HeatingUnitSettingsExtendedPropertiesColumnInfo(schemaInfo);
    }

    /**
     * Returns the same name as ClassNameHelper.INTERNAL_CLASS_NAME and the schema builder, so this
     * model's table can be found by any of them.
     */
    public static String getSimpleClassName() {
        return "HeatingUnitSettingsExtendedProperties";
    }

    /**
     * Holds the internal name as a static final String, which makes it a compile-time constant
     * usable in annotations and switch labels.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "HeatingUnitSettingsExtendedProperties";
    }

    /**
     * Creates a new managed object from a JSONObject and returns it. A key that is absent leaves
     * whatever default the object received at creation; a key present with JSON null clears links
     * and strings but throws for the two booleans. The update flag is passed only to the nested
     * proxies; this object is always created afresh, never matched to an existing row.
     */
    @SuppressWarnings("cast")
    public static HeatingUnitSettingsExtendedProperties createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the link keys present in the JSON, including those whose value is null, so
        // creation skips their defaults; capacity 7 fits all seven link names. Scalars are not
        // excluded because overwriting a scalar default creates no extra rows.
        final List<String> excludeFields = new ArrayList<String>(7);
        if (json.has("warnings")) {
            excludeFields.add("warnings");
        }
        if (json.has("temp_min")) {
            excludeFields.add("temp_min");
        }
        if (json.has("temp_max")) {
            excludeFields.add("temp_max");
        }
        if (json.has("hysteresis")) {
            excludeFields.add("hysteresis");
        }
        if (json.has("programs")) {
            excludeFields.add("programs");
        }
        if (json.has("boost")) {
            excludeFields.add("boost");
        }
        if (json.has("auto")) {
            excludeFields.add("auto");
        }
        // true lets default values be written during creation, except for the excluded link names.
        // Example: for {"temp_min":{...},"cooling":"on"} excludeFields is [temp_min], so temp_min
        // gets no default while cooling may get one before the JSON value overwrites it.
        HeatingUnitSettingsExtendedProperties obj = realm.createObjectInternal(HeatingUnitSettingsExtendedProperties.class, true, excludeFields);

        // Construction has finished by the time the object is returned, so each realmSet$ call
        // below takes the normal path and writes straight to the row.
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) obj;
        if (json.has("warnings")) {
            if (json.isNull("warnings")) {
                objProxy.realmSet$warnings(null);
            } else {
                // A non-null nested value is built by the nested proxy's own JSON method with the
                // same update flag and then linked; getJSONObject throws JSONException when the
                // value is not an object, such as a string or an array.
                HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("warnings"), update);
                objProxy.realmSet$warnings(warningsObj);
            }
        }
        if (json.has("temp_min")) {
            if (json.isNull("temp_min")) {
                objProxy.realmSet$temp_min(null);
            } else {
                HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("temp_min"), update);
                objProxy.realmSet$temp_min(temp_minObj);
            }
        }
        if (json.has("temp_max")) {
            if (json.isNull("temp_max")) {
                objProxy.realmSet$temp_max(null);
            } else {
                HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("temp_max"), update);
                objProxy.realmSet$temp_max(temp_maxObj);
            }
        }
        if (json.has("hysteresis")) {
            if (json.isNull("hysteresis")) {
                objProxy.realmSet$hysteresis(null);
            } else {
                HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("hysteresis"), update);
                objProxy.realmSet$hysteresis(hysteresisObj);
            }
        }
        // has() is true for a key holding JSON null, so isNull is what separates clearing from
        // setting; a required boolean cannot be cleared and throws IllegalArgumentException after
        // the object has been created and the earlier keys applied.
        if (json.has("adaptive_mode")) {
            if (json.isNull("adaptive_mode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'adaptive_mode' to null.");
            } else {
                // getBoolean also accepts the strings true and false regardless of case; any other
                // value throws JSONException.
                objProxy.realmSet$adaptive_mode((boolean) json.getBoolean("adaptive_mode"));
            }
        }
        if (json.has("stabilization_mode")) {
            if (json.isNull("stabilization_mode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'stabilization_mode' to null.");
            } else {
                objProxy.realmSet$stabilization_mode((boolean) json.getBoolean("stabilization_mode"));
            }
        }
        // The programs key follows the link pattern: null clears the link, an object is built by
        // the nested proxy and linked.
        if (json.has("programs")) {
            if (json.isNull("programs")) {
                objProxy.realmSet$programs(null);
            } else {
                HeatingUnitSettingsExtendedPropertiesPrograms programsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("programs"), update);
                objProxy.realmSet$programs(programsObj);
            }
        }
        // For strings, JSON null stores null and any other value is read with getString and stored
        // as text.
        if (json.has("radon_protection")) {
            if (json.isNull("radon_protection")) {
                objProxy.realmSet$radon_protection(null);
            } else {
                objProxy.realmSet$radon_protection((String) json.getString("radon_protection"));
            }
        }
        if (json.has("boost")) {
            if (json.isNull("boost")) {
                objProxy.realmSet$boost(null);
            } else {
                HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("boost"), update);
                objProxy.realmSet$boost(boostObj);
            }
        }
        if (json.has("auto")) {
            if (json.isNull("auto")) {
                objProxy.realmSet$auto(null);
            } else {
                HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("auto"), update);
                objProxy.realmSet$auto(autoObj);
            }
        }
        if (json.has("hardware_lock")) {
            if (json.isNull("hardware_lock")) {
                objProxy.realmSet$hardware_lock(null);
            } else {
                objProxy.realmSet$hardware_lock((String) json.getString("hardware_lock"));
            }
        }
        if (json.has("extracomfort_mode")) {
            if (json.isNull("extracomfort_mode")) {
                objProxy.realmSet$extracomfort_mode(null);
            } else {
                objProxy.realmSet$extracomfort_mode((String) json.getString("extracomfort_mode"));
            }
        }
        if (json.has("ui_humidity_displayed")) {
            if (json.isNull("ui_humidity_displayed")) {
                objProxy.realmSet$ui_humidity_displayed(null);
            } else {
                objProxy.realmSet$ui_humidity_displayed((String) json.getString("ui_humidity_displayed"));
            }
        }
        if (json.has("cooling")) {
            if (json.isNull("cooling")) {
                objProxy.realmSet$cooling(null);
            } else {
                objProxy.realmSet$cooling((String) json.getString("cooling"));
            }
        }
        if (json.has("heating")) {
            if (json.isNull("heating")) {
                objProxy.realmSet$heating(null);
            } else {
                objProxy.realmSet$heating((String) json.getString("heating"));
            }
        }
        if (json.has("bypass")) {
            if (json.isNull("bypass")) {
                objProxy.realmSet$bypass(null);
            } else {
                objProxy.realmSet$bypass((String) json.getString("bypass"));
            }
        }
        // Returns the managed object; every nested object created above is already linked to it.
        return obj;
    }

    /**
     * Reads one JSON object from a streaming reader into an unmanaged instance and copies it into
     * the Realm at the end. Unlike the JSONObject variant, the row is created only after the whole
     * object has been read, so a missing key leaves the unmanaged instance's initial value, which
     * the final copy stores. TargetApi(11) reflects that android.util.JsonReader exists from that
     * API level.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static HeatingUnitSettingsExtendedProperties createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final HeatingUnitSettingsExtendedProperties obj = new HeatingUnitSettingsExtendedProperties();
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object or beginObject throws; endObject
        // below needs every member consumed by one of the branches.
        reader.beginObject();
        while (reader.hasNext()) {
            // Keys are matched in a fixed order of checks; a key repeated in the input runs its
            // branch again and the last value wins, since each branch only calls a setter.
            String name = reader.nextName();
            if (name.equals("warnings")) {
                // A JSON null must still be consumed with skipValue before the link is cleared,
                // otherwise the next nextName call would meet the null token and throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$warnings(null);
                } else {
                    // The nested proxy reads the whole nested object from the same reader, leaving
                    // it positioned at the next key of this object.
                    HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$warnings(warningsObj);
                }
            } else if (name.equals("temp_min")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$temp_min(null);
                } else {
                    HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$temp_min(temp_minObj);
                }
            } else if (name.equals("temp_max")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$temp_max(null);
                } else {
                    HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$temp_max(temp_maxObj);
                }
            } else if (name.equals("hysteresis")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$hysteresis(null);
                } else {
                    HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$hysteresis(hysteresisObj);
                }
            } else if (name.equals("adaptive_mode")) {
                // The null token is consumed before throwing, so a caller that catches the
                // exception finds the reader past this value; the final copyToRealm is never
                // reached for this object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'adaptive_mode' to null.");
                } else {
                    objProxy.realmSet$adaptive_mode((boolean) reader.nextBoolean());
                }
            } else if (name.equals("stabilization_mode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'stabilization_mode' to null.");
                } else {
                    objProxy.realmSet$stabilization_mode((boolean) reader.nextBoolean());
                }
            } else if (name.equals("programs")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$programs(null);
                } else {
                    HeatingUnitSettingsExtendedPropertiesPrograms programsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$programs(programsObj);
                }
            } else if (name.equals("radon_protection")) {
                // String branches test for a non-null token first; nextString also accepts a
                // number token and returns its text, so "cooling":5 stores "5".
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$radon_protection((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$radon_protection(null);
                }
            } else if (name.equals("boost")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$boost(null);
                } else {
                    HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$boost(boostObj);
                }
            } else if (name.equals("auto")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$auto(null);
                } else {
                    HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$auto(autoObj);
                }
            } else if (name.equals("hardware_lock")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$hardware_lock((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$hardware_lock(null);
                }
            } else if (name.equals("extracomfort_mode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$extracomfort_mode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$extracomfort_mode(null);
                }
            } else if (name.equals("ui_humidity_displayed")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ui_humidity_displayed((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ui_humidity_displayed(null);
                }
            } else if (name.equals("cooling")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$cooling((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$cooling(null);
                }
            } else if (name.equals("heating")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$heating((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$heating(null);
                }
            } else if (name.equals("bypass")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$bypass((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$bypass(null);
                }
            } else {
                // Unknown keys are skipped whole, nested objects and arrays included, so extra
                // fields in the input are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The fully read unmanaged instance is copied into the Realm here, which requires an open
        // write transaction.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed counterpart of object. An object already managed on this thread by a Realm
     * with the same file path is returned as is; one managed on another thread throws
     * IllegalArgumentException; anything else is looked up in the cache and otherwise copied.
     */
    public static HeatingUnitSettingsExtendedProperties copyOrUpdate(Realm realm, HeatingUnitSettingsExtendedProperties object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose state has no realm falls through and is handled like a plain unmanaged
            // model object.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same thread but a different file path also falls through, so an object from
                // another Realm file gets a new row here instead of being reused.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        io.realm.BaseRealm.RealmObjectContext localContext = io.realm.BaseRealm.objectContext.get();
        // The cache maps source objects to the managed objects already made in this operation; a
        // hit returns the earlier result, so an object reached twice in one graph yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HeatingUnitSettingsExtendedProperties) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies every property of newObject into it. The row is created with
     * acceptDefaultValue false and no excluded fields, so construction-time setter calls write
     * nothing and only the values copied below are stored.
     */
    public static HeatingUnitSettingsExtendedProperties copy(Realm realm, HeatingUnitSettingsExtendedProperties newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HeatingUnitSettingsExtendedProperties) cachedRealmObject;
        }
        HeatingUnitSettingsExtendedProperties realmObject = realm.createObjectInternal(HeatingUnitSettingsExtendedProperties.class, false, Collections.<String>emptyList());
        // The new object enters the cache before any link is followed, so a nested object that
        // leads back to newObject resolves to this row instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface realmObjectTarget = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) realmObject;
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface realmObjectSourceProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) newObject;

        // Each link is handled the same way: null clears the column, a target already in the cache
        // is linked directly, and otherwise the nested proxy's copyOrUpdate produces a managed
        // target that is then linked.
        HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = realmObjectSourceProxy.realmGet$warnings();
        if (warningsObj == null) {
            realmObjectTarget.realmSet$warnings(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesTP207Warnings cachewarnings = (HeatingUnitSettingsExtendedPropertiesTP207Warnings) cache.get(warningsObj);
            if (cachewarnings != null) {
                realmObjectTarget.realmSet$warnings(cachewarnings);
            } else {
                realmObjectTarget.realmSet$warnings(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.copyOrUpdate(realm, warningsObj, update, cache));
            }
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = realmObjectSourceProxy.realmGet$temp_min();
        if (temp_minObj == null) {
            realmObjectTarget.realmSet$temp_min(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesTP207Temp cachetemp_min = (HeatingUnitSettingsExtendedPropertiesTP207Temp) cache.get(temp_minObj);
            if (cachetemp_min != null) {
                realmObjectTarget.realmSet$temp_min(cachetemp_min);
            } else {
                realmObjectTarget.realmSet$temp_min(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.copyOrUpdate(realm, temp_minObj, update, cache));
            }
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = realmObjectSourceProxy.realmGet$temp_max();
        if (temp_maxObj == null) {
            realmObjectTarget.realmSet$temp_max(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesTP207Temp cachetemp_max = (HeatingUnitSettingsExtendedPropertiesTP207Temp) cache.get(temp_maxObj);
            if (cachetemp_max != null) {
                realmObjectTarget.realmSet$temp_max(cachetemp_max);
            } else {
                realmObjectTarget.realmSet$temp_max(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.copyOrUpdate(realm, temp_maxObj, update, cache));
            }
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = realmObjectSourceProxy.realmGet$hysteresis();
        if (hysteresisObj == null) {
            realmObjectTarget.realmSet$hysteresis(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesTP207Temp cachehysteresis = (HeatingUnitSettingsExtendedPropertiesTP207Temp) cache.get(hysteresisObj);
            if (cachehysteresis != null) {
                realmObjectTarget.realmSet$hysteresis(cachehysteresis);
            } else {
                realmObjectTarget.realmSet$hysteresis(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.copyOrUpdate(realm, hysteresisObj, update, cache));
            }
        }

        // Scalars are copied straight across with the target's normal setters, which need the
        // target Realm in a write transaction.
        realmObjectTarget.realmSet$adaptive_mode(realmObjectSourceProxy.realmGet$adaptive_mode());
        realmObjectTarget.realmSet$stabilization_mode(realmObjectSourceProxy.realmGet$stabilization_mode());

        HeatingUnitSettingsExtendedPropertiesPrograms programsObj = realmObjectSourceProxy.realmGet$programs();
        if (programsObj == null) {
            realmObjectTarget.realmSet$programs(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesPrograms cacheprograms = (HeatingUnitSettingsExtendedPropertiesPrograms) cache.get(programsObj);
            if (cacheprograms != null) {
                realmObjectTarget.realmSet$programs(cacheprograms);
            } else {
                realmObjectTarget.realmSet$programs(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.copyOrUpdate(realm, programsObj, update, cache));
            }
        }

        realmObjectTarget.realmSet$radon_protection(realmObjectSourceProxy.realmGet$radon_protection());

        HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = realmObjectSourceProxy.realmGet$boost();
        if (boostObj == null) {
            realmObjectTarget.realmSet$boost(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesHRVBoost cacheboost = (HeatingUnitSettingsExtendedPropertiesHRVBoost) cache.get(boostObj);
            if (cacheboost != null) {
                realmObjectTarget.realmSet$boost(cacheboost);
            } else {
                realmObjectTarget.realmSet$boost(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.copyOrUpdate(realm, boostObj, update, cache));
            }
        }

        HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = realmObjectSourceProxy.realmGet$auto();
        if (autoObj == null) {
            realmObjectTarget.realmSet$auto(null);
        } else {
            HeatingUnitSettingsExtendedPropertiesHRVAuto cacheauto = (HeatingUnitSettingsExtendedPropertiesHRVAuto) cache.get(autoObj);
            if (cacheauto != null) {
                realmObjectTarget.realmSet$auto(cacheauto);
            } else {
                realmObjectTarget.realmSet$auto(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.copyOrUpdate(realm, autoObj, update, cache));
            }
        }

        // A null string in the source stays null in the target, because the setters turn null into
        // setNull.
        realmObjectTarget.realmSet$hardware_lock(realmObjectSourceProxy.realmGet$hardware_lock());
        realmObjectTarget.realmSet$extracomfort_mode(realmObjectSourceProxy.realmGet$extracomfort_mode());
        realmObjectTarget.realmSet$ui_humidity_displayed(realmObjectSourceProxy.realmGet$ui_humidity_displayed());
        realmObjectTarget.realmSet$cooling(realmObjectSourceProxy.realmGet$cooling());
        realmObjectTarget.realmSet$heating(realmObjectSourceProxy.realmGet$heating());
        realmObjectTarget.realmSet$bypass(realmObjectSourceProxy.realmGet$bypass());
        return realmObject;
    }

    /**
     * Writes one object as a new row with direct native table calls, without building a managed
     * proxy, and returns the new row index. An object already managed by a Realm with the same
     * path is not written again; its existing row index is returned.
     */
    public static long insert(Realm realm, HeatingUnitSettingsExtendedProperties object, Map<RealmModel, Long> cache) {
        // Only the file path is compared here, not the thread as in copyOrUpdate.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Table, native pointer and column info are fetched once and reused for every column write
        // of this object.
        Table table = realm.getTable(HeatingUnitSettingsExtendedProperties.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSettingsExtendedPropertiesColumnInfo columnInfo = (HeatingUnitSettingsExtendedPropertiesColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSettingsExtendedProperties.class);
        // The row index is cached before any link is followed, so a nested object pointing back at
        // this one receives this index instead of inserting it a second time.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        // A cached row index for the target is reused; otherwise the nested proxy's insert writes
        // the target and returns its index, which is stored in the link column. A null link is
        // skipped, leaving the new row's link column empty.
        HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$warnings();
        if (warningsObj != null) {
            Long cachewarnings = cache.get(warningsObj);
            if (cachewarnings == null) {
                cachewarnings = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insert(realm, warningsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.warningsIndex, rowIndex, cachewarnings, false);
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_min();
        if (temp_minObj != null) {
            Long cachetemp_min = cache.get(temp_minObj);
            if (cachetemp_min == null) {
                cachetemp_min = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, temp_minObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.temp_minIndex, rowIndex, cachetemp_min, false);
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_max();
        if (temp_maxObj != null) {
            Long cachetemp_max = cache.get(temp_maxObj);
            if (cachetemp_max == null) {
                cachetemp_max = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, temp_maxObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.temp_maxIndex, rowIndex, cachetemp_max, false);
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$hysteresis();
        if (hysteresisObj != null) {
            Long cachehysteresis = cache.get(hysteresisObj);
            if (cachehysteresis == null) {
                cachehysteresis = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, hysteresisObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, cachehysteresis, false);
        }
        // Booleans have no null case and are written for every object; the final false marks these
        // as ordinary writes rather than defaults.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.adaptive_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$adaptive_mode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.stabilization_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$stabilization_mode(), false);

        HeatingUnitSettingsExtendedPropertiesPrograms programsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$programs();
        if (programsObj != null) {
            Long cacheprograms = cache.get(programsObj);
            if (cacheprograms == null) {
                cacheprograms = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insert(realm, programsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.programsIndex, rowIndex, cacheprograms, false);
        }
        // A null string is skipped rather than written, so the new row's nullable column keeps its
        // empty value.
        String realmGet$radon_protection = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$radon_protection();
        if (realmGet$radon_protection != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.radon_protectionIndex, rowIndex, realmGet$radon_protection, false);
        }

        HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$boost();
        if (boostObj != null) {
            Long cacheboost = cache.get(boostObj);
            if (cacheboost == null) {
                cacheboost = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insert(realm, boostObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.boostIndex, rowIndex, cacheboost, false);
        }

        HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$auto();
        if (autoObj != null) {
            Long cacheauto = cache.get(autoObj);
            if (cacheauto == null) {
                cacheauto = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insert(realm, autoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.autoIndex, rowIndex, cacheauto, false);
        }
        String realmGet$hardware_lock = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$hardware_lock();
        if (realmGet$hardware_lock != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hardware_lockIndex, rowIndex, realmGet$hardware_lock, false);
        }
        String realmGet$extracomfort_mode = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$extracomfort_mode();
        if (realmGet$extracomfort_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extracomfort_modeIndex, rowIndex, realmGet$extracomfort_mode, false);
        }
        String realmGet$ui_humidity_displayed = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$ui_humidity_displayed();
        if (realmGet$ui_humidity_displayed != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ui_humidity_displayedIndex, rowIndex, realmGet$ui_humidity_displayed, false);
        }
        String realmGet$cooling = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$cooling();
        if (realmGet$cooling != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coolingIndex, rowIndex, realmGet$cooling, false);
        }
        String realmGet$heating = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$heating();
        if (realmGet$heating != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.heatingIndex, rowIndex, realmGet$heating, false);
        }
        String realmGet$bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$bypass();
        if (realmGet$bypass != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bypassIndex, rowIndex, realmGet$bypass, false);
        }
        return rowIndex;
    }

    /**
     * Inserts many objects with one table and column-info lookup for the whole batch. Each element
     * is cast to this model type, so the iterator must yield only this model or ClassCastException
     * is thrown part way through.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeatingUnitSettingsExtendedProperties.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSettingsExtendedPropertiesColumnInfo columnInfo = (HeatingUnitSettingsExtendedPropertiesColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSettingsExtendedProperties.class);
        HeatingUnitSettingsExtendedProperties object = null;
        while (objects.hasNext()) {
            object = (HeatingUnitSettingsExtendedProperties) objects.next();
            // Objects already in the cache are skipped, so a duplicate in the iterator, or one
            // inserted earlier as a nested link, gets no second row.
            if(!cache.containsKey(object)) {
                // A managed object of a Realm with the same path is recorded with its existing row
                // index and skipped, so later links to it point at that row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);

                HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$warnings();
                if (warningsObj != null) {
                    Long cachewarnings = cache.get(warningsObj);
                    if (cachewarnings == null) {
                        cachewarnings = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insert(realm, warningsObj, cache);
                    }
                    // In this loop links are written through table.setLink while scalar columns
                    // use the static native setters with the pointer fetched before the loop.
                    table.setLink(columnInfo.warningsIndex, rowIndex, cachewarnings, false);
                }

                HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_min();
                if (temp_minObj != null) {
                    Long cachetemp_min = cache.get(temp_minObj);
                    if (cachetemp_min == null) {
                        cachetemp_min = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, temp_minObj, cache);
                    }
                    table.setLink(columnInfo.temp_minIndex, rowIndex, cachetemp_min, false);
                }

                HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_max();
                if (temp_maxObj != null) {
                    Long cachetemp_max = cache.get(temp_maxObj);
                    if (cachetemp_max == null) {
                        cachetemp_max = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, temp_maxObj, cache);
                    }
                    table.setLink(columnInfo.temp_maxIndex, rowIndex, cachetemp_max, false);
                }

                HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$hysteresis();
                if (hysteresisObj != null) {
                    Long cachehysteresis = cache.get(hysteresisObj);
                    if (cachehysteresis == null) {
                        cachehysteresis = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insert(realm, hysteresisObj, cache);
                    }
                    table.setLink(columnInfo.hysteresisIndex, rowIndex, cachehysteresis, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.adaptive_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$adaptive_mode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.stabilization_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$stabilization_mode(), false);

                HeatingUnitSettingsExtendedPropertiesPrograms programsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$programs();
                if (programsObj != null) {
                    Long cacheprograms = cache.get(programsObj);
                    if (cacheprograms == null) {
                        cacheprograms = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insert(realm, programsObj, cache);
                    }
                    table.setLink(columnInfo.programsIndex, rowIndex, cacheprograms, false);
                }
                String realmGet$radon_protection = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$radon_protection();
                if (realmGet$radon_protection != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.radon_protectionIndex, rowIndex, realmGet$radon_protection, false);
                }

                HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$boost();
                if (boostObj != null) {
                    Long cacheboost = cache.get(boostObj);
                    if (cacheboost == null) {
                        cacheboost = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insert(realm, boostObj, cache);
                    }
                    table.setLink(columnInfo.boostIndex, rowIndex, cacheboost, false);
                }

                HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$auto();
                if (autoObj != null) {
                    Long cacheauto = cache.get(autoObj);
                    if (cacheauto == null) {
                        cacheauto = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insert(realm, autoObj, cache);
                    }
                    table.setLink(columnInfo.autoIndex, rowIndex, cacheauto, false);
                }
                String realmGet$hardware_lock = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$hardware_lock();
                if (realmGet$hardware_lock != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hardware_lockIndex, rowIndex, realmGet$hardware_lock, false);
                }
                String realmGet$extracomfort_mode = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$extracomfort_mode();
                if (realmGet$extracomfort_mode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extracomfort_modeIndex, rowIndex, realmGet$extracomfort_mode, false);
                }
                String realmGet$ui_humidity_displayed = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$ui_humidity_displayed();
                if (realmGet$ui_humidity_displayed != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ui_humidity_displayedIndex, rowIndex, realmGet$ui_humidity_displayed, false);
                }
                String realmGet$cooling = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$cooling();
                if (realmGet$cooling != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coolingIndex, rowIndex, realmGet$cooling, false);
                }
                String realmGet$heating = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$heating();
                if (realmGet$heating != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.heatingIndex, rowIndex, realmGet$heating, false);
                }
                String realmGet$bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$bypass();
                if (realmGet$bypass != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bypassIndex, rowIndex, realmGet$bypass, false);
                }
            }
        }
    }

    /**
     * Same flow as the single-object insert, but nested objects go through their own
     * insertOrUpdate and every null link or string is written explicitly with nativeNullifyLink or
     * nativeSetNull instead of being skipped.
     */
    public static long insertOrUpdate(Realm realm, HeatingUnitSettingsExtendedProperties object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HeatingUnitSettingsExtendedProperties.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSettingsExtendedPropertiesColumnInfo columnInfo = (HeatingUnitSettingsExtendedPropertiesColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSettingsExtendedProperties.class);
        // The schema declares no primary key, so nothing here looks for an existing row to update:
        // each call that gets past the check above creates a new row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$warnings();
        if (warningsObj != null) {
            Long cachewarnings = cache.get(warningsObj);
            if (cachewarnings == null) {
                cachewarnings = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insertOrUpdate(realm, warningsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.warningsIndex, rowIndex, cachewarnings, false);
        } else {
            // Clearing the link explicitly means the column is empty because the object had no
            // value, not because the write was skipped.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.warningsIndex, rowIndex);
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_min();
        if (temp_minObj != null) {
            Long cachetemp_min = cache.get(temp_minObj);
            if (cachetemp_min == null) {
                cachetemp_min = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, temp_minObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.temp_minIndex, rowIndex, cachetemp_min, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.temp_minIndex, rowIndex);
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_max();
        if (temp_maxObj != null) {
            Long cachetemp_max = cache.get(temp_maxObj);
            if (cachetemp_max == null) {
                cachetemp_max = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, temp_maxObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.temp_maxIndex, rowIndex, cachetemp_max, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.temp_maxIndex, rowIndex);
        }

        HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$hysteresis();
        if (hysteresisObj != null) {
            Long cachehysteresis = cache.get(hysteresisObj);
            if (cachehysteresis == null) {
                cachehysteresis = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, hysteresisObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, cachehysteresis, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.hysteresisIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.adaptive_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$adaptive_mode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.stabilization_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$stabilization_mode(), false);

        HeatingUnitSettingsExtendedPropertiesPrograms programsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$programs();
        if (programsObj != null) {
            Long cacheprograms = cache.get(programsObj);
            if (cacheprograms == null) {
                cacheprograms = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insertOrUpdate(realm, programsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.programsIndex, rowIndex, cacheprograms, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.programsIndex, rowIndex);
        }
        String realmGet$radon_protection = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$radon_protection();
        if (realmGet$radon_protection != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.radon_protectionIndex, rowIndex, realmGet$radon_protection, false);
        } else {
            // An explicit null for a null string, matching the link handling above.
            Table.nativeSetNull(tableNativePtr, columnInfo.radon_protectionIndex, rowIndex, false);
        }

        HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$boost();
        if (boostObj != null) {
            Long cacheboost = cache.get(boostObj);
            if (cacheboost == null) {
                cacheboost = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insertOrUpdate(realm, boostObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.boostIndex, rowIndex, cacheboost, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.boostIndex, rowIndex);
        }

        HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$auto();
        if (autoObj != null) {
            Long cacheauto = cache.get(autoObj);
            if (cacheauto == null) {
                cacheauto = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insertOrUpdate(realm, autoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.autoIndex, rowIndex, cacheauto, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.autoIndex, rowIndex);
        }
        String realmGet$hardware_lock = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$hardware_lock();
        if (realmGet$hardware_lock != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hardware_lockIndex, rowIndex, realmGet$hardware_lock, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hardware_lockIndex, rowIndex, false);
        }
        String realmGet$extracomfort_mode = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$extracomfort_mode();
        if (realmGet$extracomfort_mode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extracomfort_modeIndex, rowIndex, realmGet$extracomfort_mode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extracomfort_modeIndex, rowIndex, false);
        }
        String realmGet$ui_humidity_displayed = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$ui_humidity_displayed();
        if (realmGet$ui_humidity_displayed != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ui_humidity_displayedIndex, rowIndex, realmGet$ui_humidity_displayed, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ui_humidity_displayedIndex, rowIndex, false);
        }
        String realmGet$cooling = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$cooling();
        if (realmGet$cooling != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coolingIndex, rowIndex, realmGet$cooling, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coolingIndex, rowIndex, false);
        }
        String realmGet$heating = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$heating();
        if (realmGet$heating != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.heatingIndex, rowIndex, realmGet$heating, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.heatingIndex, rowIndex, false);
        }
        String realmGet$bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$bypass();
        if (realmGet$bypass != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bypassIndex, rowIndex, realmGet$bypass, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bypassIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: the cache and same-path checks are as in the batch insert,
     * while each written row uses the explicit null writes of the single insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeatingUnitSettingsExtendedProperties.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSettingsExtendedPropertiesColumnInfo columnInfo = (HeatingUnitSettingsExtendedPropertiesColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSettingsExtendedProperties.class);
        HeatingUnitSettingsExtendedProperties object = null;
        while (objects.hasNext()) {
            object = (HeatingUnitSettingsExtendedProperties) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // A new row is created for every object not yet cached and not already managed in
                // this Realm path.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);

                HeatingUnitSettingsExtendedPropertiesTP207Warnings warningsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$warnings();
                if (warningsObj != null) {
                    Long cachewarnings = cache.get(warningsObj);
                    if (cachewarnings == null) {
                        cachewarnings = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.insertOrUpdate(realm, warningsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.warningsIndex, rowIndex, cachewarnings, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.warningsIndex, rowIndex);
                }

                HeatingUnitSettingsExtendedPropertiesTP207Temp temp_minObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_min();
                if (temp_minObj != null) {
                    Long cachetemp_min = cache.get(temp_minObj);
                    if (cachetemp_min == null) {
                        cachetemp_min = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, temp_minObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.temp_minIndex, rowIndex, cachetemp_min, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.temp_minIndex, rowIndex);
                }

                HeatingUnitSettingsExtendedPropertiesTP207Temp temp_maxObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$temp_max();
                if (temp_maxObj != null) {
                    Long cachetemp_max = cache.get(temp_maxObj);
                    if (cachetemp_max == null) {
                        cachetemp_max = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, temp_maxObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.temp_maxIndex, rowIndex, cachetemp_max, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.temp_maxIndex, rowIndex);
                }

                HeatingUnitSettingsExtendedPropertiesTP207Temp hysteresisObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$hysteresis();
                if (hysteresisObj != null) {
                    Long cachehysteresis = cache.get(hysteresisObj);
                    if (cachehysteresis == null) {
                        cachehysteresis = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.insertOrUpdate(realm, hysteresisObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.hysteresisIndex, rowIndex, cachehysteresis, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.hysteresisIndex, rowIndex);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.adaptive_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$adaptive_mode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.stabilization_modeIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$stabilization_mode(), false);

                HeatingUnitSettingsExtendedPropertiesPrograms programsObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$programs();
                if (programsObj != null) {
                    Long cacheprograms = cache.get(programsObj);
                    if (cacheprograms == null) {
                        cacheprograms = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.insertOrUpdate(realm, programsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.programsIndex, rowIndex, cacheprograms, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.programsIndex, rowIndex);
                }
                String realmGet$radon_protection = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$radon_protection();
                if (realmGet$radon_protection != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.radon_protectionIndex, rowIndex, realmGet$radon_protection, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.radon_protectionIndex, rowIndex, false);
                }

                HeatingUnitSettingsExtendedPropertiesHRVBoost boostObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$boost();
                if (boostObj != null) {
                    Long cacheboost = cache.get(boostObj);
                    if (cacheboost == null) {
                        cacheboost = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.insertOrUpdate(realm, boostObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.boostIndex, rowIndex, cacheboost, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.boostIndex, rowIndex);
                }

                HeatingUnitSettingsExtendedPropertiesHRVAuto autoObj = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) object).realmGet$auto();
                if (autoObj != null) {
                    Long cacheauto = cache.get(autoObj);
                    if (cacheauto == null) {
                        cacheauto = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.insertOrUpdate(realm, autoObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.autoIndex, rowIndex, cacheauto, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.autoIndex, rowIndex);
                }
                String realmGet$hardware_lock = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$hardware_lock();
                if (realmGet$hardware_lock != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hardware_lockIndex, rowIndex, realmGet$hardware_lock, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hardware_lockIndex, rowIndex, false);
                }
                String realmGet$extracomfort_mode = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$extracomfort_mode();
                if (realmGet$extracomfort_mode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.extracomfort_modeIndex, rowIndex, realmGet$extracomfort_mode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.extracomfort_modeIndex, rowIndex, false);
                }
                String realmGet$ui_humidity_displayed = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$ui_humidity_displayed();
                if (realmGet$ui_humidity_displayed != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ui_humidity_displayedIndex, rowIndex, realmGet$ui_humidity_displayed, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ui_humidity_displayedIndex, rowIndex, false);
                }
                String realmGet$cooling = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$cooling();
                if (realmGet$cooling != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.coolingIndex, rowIndex, realmGet$cooling, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.coolingIndex, rowIndex, false);
                }
                String realmGet$heating = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$heating();
                if (realmGet$heating != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.heatingIndex, rowIndex, realmGet$heating, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.heatingIndex, rowIndex, false);
                }
                String realmGet$bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface)object).realmGet$bypass();
                if (realmGet$bypass != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bypassIndex, rowIndex, realmGet$bypass, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bypassIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth. A null input
     * or a depth beyond maxDepth returns null, which is how links past the limit end up empty.
     * Example: with maxDepth 0 the root is copied at depth 0 with its scalars, each link call runs
     * at depth 1 and returns null.
     */
    public static HeatingUnitSettingsExtendedProperties createDetachedCopy(HeatingUnitSettingsExtendedProperties realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache keeps, per source object, the copy made for it and the smallest depth at which
        // it was filled.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        HeatingUnitSettingsExtendedProperties unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new HeatingUnitSettingsExtendedProperties();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A copy filled at the same or a shallower depth already holds everything reachable
            // from here, so it is returned unchanged; example: filled at depth 1, reached again at
            // depth 2, the cached copy is returned.
            if (currentDepth >= cachedObject.minDepth) {
                return (HeatingUnitSettingsExtendedProperties) cachedObject.object;
            }
            // Reached at a shallower depth than before, the existing copy is filled again with
            // more depth to spare. Example: filled at depth 3 with maxDepth 3, its links were
            // null; reached again at depth 1, its links are now copied down to depth 3 on the same
            // instance.
            unmanagedObject = (HeatingUnitSettingsExtendedProperties) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) unmanagedObject;
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxyInterface) realmObject;

        // Deep copy of warnings
        unmanagedCopy.realmSet$warnings(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207WarningsRealmProxy.createDetachedCopy(realmSource.realmGet$warnings(), currentDepth + 1, maxDepth, cache));

        // Deep copy of temp_min
        unmanagedCopy.realmSet$temp_min(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createDetachedCopy(realmSource.realmGet$temp_min(), currentDepth + 1, maxDepth, cache));

        // Deep copy of temp_max
        unmanagedCopy.realmSet$temp_max(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createDetachedCopy(realmSource.realmGet$temp_max(), currentDepth + 1, maxDepth, cache));

        // Deep copy of hysteresis
        unmanagedCopy.realmSet$hysteresis(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesTP207TempRealmProxy.createDetachedCopy(realmSource.realmGet$hysteresis(), currentDepth + 1, maxDepth, cache));
        // Scalars and strings are copied at every depth; only links depend on how much depth
        // remains.
        unmanagedCopy.realmSet$adaptive_mode(realmSource.realmGet$adaptive_mode());
        unmanagedCopy.realmSet$stabilization_mode(realmSource.realmGet$stabilization_mode());

        // Deep copy of programs
        unmanagedCopy.realmSet$programs(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesProgramsRealmProxy.createDetachedCopy(realmSource.realmGet$programs(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$radon_protection(realmSource.realmGet$radon_protection());

        // Deep copy of boost
        unmanagedCopy.realmSet$boost(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVBoostRealmProxy.createDetachedCopy(realmSource.realmGet$boost(), currentDepth + 1, maxDepth, cache));

        // Deep copy of auto
        unmanagedCopy.realmSet$auto(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesHRVAutoRealmProxy.createDetachedCopy(realmSource.realmGet$auto(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$hardware_lock(realmSource.realmGet$hardware_lock());
        unmanagedCopy.realmSet$extracomfort_mode(realmSource.realmGet$extracomfort_mode());
        unmanagedCopy.realmSet$ui_humidity_displayed(realmSource.realmGet$ui_humidity_displayed());
        unmanagedCopy.realmSet$cooling(realmSource.realmGet$cooling());
        unmanagedCopy.realmSet$heating(realmSource.realmGet$heating());
        unmanagedCopy.realmSet$bypass(realmSource.realmGet$bypass());

        return unmanagedObject;
    }

    /**
     * Describes the row for debugging. An invalid object, such as one whose row was deleted or
     * whose Realm was closed, prints Invalid object instead of reading columns. Links print only
     * their target type name or null, never their contents, while booleans and strings print their
     * values, for example {adaptive_mode:true} or {cooling:null}.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HeatingUnitSettingsExtendedProperties = proxy[");
        stringBuilder.append("{warnings:");
        stringBuilder.append(realmGet$warnings() != null ? "HeatingUnitSettingsExtendedPropertiesTP207Warnings" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp_min:");
        stringBuilder.append(realmGet$temp_min() != null ? "HeatingUnitSettingsExtendedPropertiesTP207Temp" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp_max:");
        stringBuilder.append(realmGet$temp_max() != null ? "HeatingUnitSettingsExtendedPropertiesTP207Temp" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hysteresis:");
        stringBuilder.append(realmGet$hysteresis() != null ? "HeatingUnitSettingsExtendedPropertiesTP207Temp" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adaptive_mode:");
        stringBuilder.append(realmGet$adaptive_mode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stabilization_mode:");
        stringBuilder.append(realmGet$stabilization_mode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{programs:");
        stringBuilder.append(realmGet$programs() != null ? "HeatingUnitSettingsExtendedPropertiesPrograms" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{radon_protection:");
        // A non-null string getter is called twice here, so the column is read twice for each
        // string printed.
        stringBuilder.append(realmGet$radon_protection() != null ? realmGet$radon_protection() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{boost:");
        stringBuilder.append(realmGet$boost() != null ? "HeatingUnitSettingsExtendedPropertiesHRVBoost" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{auto:");
        stringBuilder.append(realmGet$auto() != null ? "HeatingUnitSettingsExtendedPropertiesHRVAuto" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hardware_lock:");
        stringBuilder.append(realmGet$hardware_lock() != null ? realmGet$hardware_lock() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extracomfort_mode:");
        stringBuilder.append(realmGet$extracomfort_mode() != null ? realmGet$extracomfort_mode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ui_humidity_displayed:");
        stringBuilder.append(realmGet$ui_humidity_displayed() != null ? realmGet$ui_humidity_displayed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cooling:");
        stringBuilder.append(realmGet$cooling() != null ? realmGet$cooling() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heating:");
        stringBuilder.append(realmGet$heating() != null ? realmGet$heating() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bypass:");
        stringBuilder.append(realmGet$bypass() != null ? realmGet$bypass() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this instance's realm and row to the static helpers, which use it to decide whether
     * an object is already managed and where its row is.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the identity of the row, not its values: the file path, table name and row index
     * folded with the 17 and 31 multipliers. Two proxies on the same row of the same file
     * therefore hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits keeps high bits of the long index in the int; example:
        // rowIndex 5 contributes (int)(5 ^ 0) = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class, live in Realm files with the same path,
     * and point at the same table and row index. Property values are not compared, so two rows
     * with identical contents are unequal, and a plain model object is never equal to a proxy
     * because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy aHeatingUnitSettingsExtendedProperties = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSettingsExtendedPropertiesRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHeatingUnitSettingsExtendedProperties.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, one null and one non-null as
        // different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHeatingUnitSettingsExtendedProperties.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, once file and table are known to match, because an index
        // only identifies a row within one table.
        if (proxyState.getRow$realm().getIndex() != aHeatingUnitSettingsExtendedProperties.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
