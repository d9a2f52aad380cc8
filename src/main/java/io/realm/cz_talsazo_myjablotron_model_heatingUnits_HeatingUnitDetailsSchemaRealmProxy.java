/*
 * Maps a Realm-stored "HeatingUnitDetailsSchema" record onto a Java object whose seven properties
 * are all links to other stored objects: one HeatingUnitDetailsSchemaUnits, four
 * HeatingUnitDetailsSchemaAir and two HeatingUnitDetailsSchemaFanPower. Every getter and setter on
 * the proxy goes through a shared ProxyState (realm plus row) and a column-index table resolved
 * once per schema, so realm$injectObjectContext must bind both before any accessor runs. The
 * static half builds the expected schema, creates rows from JSON objects or streams, copies
 * unmanaged graphs into a realm, bulk-inserts them, and makes detached copies. Each of these walks
 * the seven links in the same order and hands each linked object to that type's proxy. An identity
 * cache keyed by source object makes shared or cyclic links resolve to a single row or copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaAir;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaFanPower;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchemaUnits;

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

public class cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy extends HeatingUnitDetailsSchema
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface {

    /**
     * Holds the column index of each of the seven link properties in the live table. Accessors
     * read these instead of fixed numbers because the indices come from the schema actually
     * opened, so a column's position may differ between realm files.
     */
    static final class HeatingUnitDetailsSchemaColumnInfo extends ColumnInfo {
        /**
         * Each field is filled by the schema-based constructor or by copy, and must stay in step
         * with the property names passed to createExpectedObjectSchemaInfo; a property added there
         * needs a field here, a line in each constructor and a line in copy.
         */
        long unitsIndex;
        long ambientIndex;
        long freshIndex;
        long indoorIndex;
        long wasteIndex;
        long fan_power_inIndex;
        long fan_power_outIndex;

        /**
         * Resolves every index by looking up the object schema under the internal class name and
         * then each property by name. The first and second name arguments are the Java field name
         * and the persisted column name, which are identical for all seven properties here.
         */
        HeatingUnitDetailsSchemaColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 7 matches the seven addColumnDetails calls that follow; it sizes the
            // base class's name-to-details map.
            super(7);
            // getObjectSchemaInfo is keyed by the same string that getSimpleClassName and
            // ClassNameHelper return, so all three have to change together if the stored class
            // name ever changes.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HeatingUnitDetailsSchema");
            this.unitsIndex = addColumnDetails("units", "units", objectSchemaInfo);
            this.ambientIndex = addColumnDetails("ambient", "ambient", objectSchemaInfo);
            this.freshIndex = addColumnDetails("fresh", "fresh", objectSchemaInfo);
            this.indoorIndex = addColumnDetails("indoor", "indoor", objectSchemaInfo);
            this.wasteIndex = addColumnDetails("waste", "waste", objectSchemaInfo);
            this.fan_power_inIndex = addColumnDetails("fan_power_in", "fan_power_in", objectSchemaInfo);
            this.fan_power_outIndex = addColumnDetails("fan_power_out", "fan_power_out", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean): the base class records the mutable flag and src's
         * name mappings, then copy(src, this) brings over the seven index fields, which the base
         * class does not know about.
         */
        HeatingUnitDetailsSchemaColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance instead of sharing this one, so a caller that later alters the
         * copy's indices leaves the original untouched.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new HeatingUnitDetailsSchemaColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this subclass, so passing column info for another model class
         * fails with ClassCastException instead of copying wrong indices. All seven indices are
         * copied in the same order as they are declared.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final HeatingUnitDetailsSchemaColumnInfo src = (HeatingUnitDetailsSchemaColumnInfo) rawSrc;
            final HeatingUnitDetailsSchemaColumnInfo dst = (HeatingUnitDetailsSchemaColumnInfo) rawDst;
            dst.unitsIndex = src.unitsIndex;
            dst.ambientIndex = src.ambientIndex;
            dst.freshIndex = src.freshIndex;
            dst.indoorIndex = src.indoorIndex;
            dst.wasteIndex = src.wasteIndex;
            dst.fan_power_inIndex = src.fan_power_inIndex;
            dst.fan_power_outIndex = src.fan_power_outIndex;
        }
    }

    /**
     * Built once when the class is initialised and then only read; getExpectedObjectSchemaInfo
     * hands out this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields are null until realm$injectObjectContext runs; columnInfo supplies the indices
     * and proxyState supplies the realm and row that every accessor reads and writes.
     */
    private HeatingUnitDetailsSchemaColumnInfo columnInfo;
    private ProxyState<HeatingUnitDetailsSchema> proxyState;

    /**
     * proxyState must already be set by realm$injectObjectContext when this body runs, since it is
     * dereferenced here to end the construction phase; from then on the setters take their normal,
     * non-construction path.
     */
    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and construction flags held in the current
     * BaseRealm object context. The null check makes a second call a no-op, so the first binding
     * stays in force for the object's life.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is read at the moment of injection, so whoever creates the proxy has to fill
        // BaseRealm.objectContext with this row's data beforehand; a stale context would bind the
        // proxy to the wrong row.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (HeatingUnitDetailsSchemaColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<HeatingUnitDetailsSchema>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // These two flags only matter while isUnderConstruction is true: they decide whether
        // values written during construction reach the row and which properties are left alone.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks the realm is still usable, then turns the stored link into a managed
     * HeatingUnitDetailsSchemaUnits proxy. A cleared link gives null instead of an object, so
     * callers must handle a missing units record.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaUnits realmGet$units() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.unitsIndex)) {
            return null;
        }
        // The false and empty list tell the realm to build a target proxy that accepts no default
        // values and excludes no fields, since the linked row already exists.
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaUnits.class, proxyState.getRow$realm().getLink(columnInfo.unitsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Two paths: while the object is still under construction a write may be dropped or turned
     * into a default-value write, and afterwards it is an ordinary link update on the bound row.
     */
    public void realmSet$units(HeatingUnitDetailsSchemaUnits value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue off, writes made during construction are discarded, so the
            // row keeps whatever the caller sets after construction instead of constructor-time
            // values.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject lists each property present in the JSON here, so the
            // construction-time value is skipped and the JSON value written right after is not
            // preceded by a throwaway write.
            if (proxyState.getExcludeFields$realm().contains("units")) {
                return;
            }
            // An unmanaged value has no row to point at, so during construction it is first copied
            // into this realm and the managed copy replaces value; a managed value is used as is.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            // A null value clears the link instead of pointing at a row.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.unitsIndex);
                return;
            }

            // Runs only for a non-null value, before its row index is read, so a rejected value
            // leaves the link unchanged.
            proxyState.checkValidObject(value);

            // Writes through the table with the trailing true, marking this as a default-value
            // write, whereas the post-construction path below uses the plain row setter.
            row.getTable().setLink(columnInfo.unitsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Outside construction there is no copyToRealm step: value goes straight to
        // checkValidObject, so callers normally pass an object already stored in this realm.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.unitsIndex);
            return;
        }

        proxyState.checkValidObject(value);

        // Only the target's row index is stored; the value object itself is not kept, so later
        // reads through realmGet$units build a fresh proxy from that index.
        proxyState.getRow$realm().setLink(columnInfo.unitsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same read path as units but for the ambient link; ambient, fresh, indoor and waste all point
     * at the HeatingUnitDetailsSchemaAir table, so four links may even reference the same Air row.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaAir realmGet$ambient() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.ambientIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaAir.class, proxyState.getRow$realm().getLink(columnInfo.ambientIndex), false, Collections.<String>emptyList());
    }

    /**
     * Mirrors realmSet$units for the ambient column; the excludeFields key "ambient" has to match
     * the JSON key and the schema property name exactly, or a default write would not be
     * suppressed.
     */
    public void realmSet$ambient(HeatingUnitDetailsSchemaAir value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("ambient")) {
                return;
            }
            // During construction an unmanaged Air object is copied in first, so each call with a
            // new unmanaged object adds a new Air row.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.ambientIndex);
                return;
            }

            proxyState.checkValidObject(value);

            // Default-value write for the ambient column, tied to this proxy's own row index.
            row.getTable().setLink(columnInfo.ambientIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.ambientIndex);
            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.ambientIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the fresh link; returns null when the column holds no link, otherwise a managed
     * HeatingUnitDetailsSchemaAir proxy for the linked row.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaAir realmGet$fresh() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.freshIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaAir.class, proxyState.getRow$realm().getLink(columnInfo.freshIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-phase rule as the other link setters, applied to the fresh column.
     */
    public void realmSet$fresh(HeatingUnitDetailsSchemaAir value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("fresh")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.freshIndex);
                return;
            }

            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.freshIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Post-construction path for fresh: no copying, null clears the link and any other value
        // is checked before its row index is stored.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.freshIndex);
            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.freshIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the indoor link in the same way; calling it on a proxy whose realm is no longer usable
     * stops at checkIfValid before the row is touched.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaAir realmGet$indoor() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.indoorIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaAir.class, proxyState.getRow$realm().getLink(columnInfo.indoorIndex), false, Collections.<String>emptyList());
    }

    /**
     * Construction-time writes to indoor are honoured only when acceptDefaultValue is on and
     * "indoor" is not excluded; in every other construction case the call returns without writing.
     */
    public void realmSet$indoor(HeatingUnitDetailsSchemaAir value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("indoor")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.indoorIndex);
                return;
            }

            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.indoorIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // After construction, indoor is updated directly on the bound row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.indoorIndex);
            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.indoorIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the waste link, the fourth of the Air-typed links.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaAir realmGet$waste() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.wasteIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaAir.class, proxyState.getRow$realm().getLink(columnInfo.wasteIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same construction and update rules as the other Air links, keyed by "waste" in
     * excludeFields.
     */
    public void realmSet$waste(HeatingUnitDetailsSchemaAir value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("waste")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.wasteIndex);
                return;
            }

            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.wasteIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // A null value for waste clears only this column; the Air row it pointed at stays in its
        // own table.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.wasteIndex);
            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.wasteIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads fan_power_in as a managed HeatingUnitDetailsSchemaFanPower proxy, or null if the link
     * is clear.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaFanPower realmGet$fan_power_in() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.fan_power_inIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaFanPower.class, proxyState.getRow$realm().getLink(columnInfo.fan_power_inIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter for fan_power_in with the same two paths; the target type differs from the Air
     * links, so only FanPower objects can be linked here.
     */
    public void realmSet$fan_power_in(HeatingUnitDetailsSchemaFanPower value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("fan_power_in")) {
                return;
            }
            // Copies an unmanaged FanPower object into the realm before linking, during
            // construction only.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.fan_power_inIndex);
                return;
            }

            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.fan_power_inIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Post-construction update of fan_power_in on the bound row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.fan_power_inIndex);
            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.fan_power_inIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads fan_power_out, the second FanPower link; it and fan_power_in may point at the same
     * FanPower row.
     */
    @SuppressWarnings("cast")
    public HeatingUnitDetailsSchemaFanPower realmGet$fan_power_out() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.fan_power_outIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(HeatingUnitDetailsSchemaFanPower.class, proxyState.getRow$realm().getLink(columnInfo.fan_power_outIndex), false, Collections.<String>emptyList());
    }

    /**
     * Last of the seven link setters; follows the identical construction and update rules, keyed
     * by "fan_power_out".
     */
    public void realmSet$fan_power_out(HeatingUnitDetailsSchemaFanPower value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("fan_power_out")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.fan_power_outIndex);
                return;
            }

            proxyState.checkValidObject(value);

            row.getTable().setLink(columnInfo.fan_power_outIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        // Outside construction the realm check comes first, so a setter call on a proxy whose
        // realm is no longer usable stops before nullifyLink or setLink is reached.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.fan_power_outIndex);
            return;
        }

        proxyState.checkValidObject(value);

        proxyState.getRow$realm().setLink(columnInfo.fan_power_outIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Describes the schema this proxy expects to find: seven object links and nothing else. The
     * property names here must match those looked up in the ColumnInfo constructor, since indices
     * are found by name.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 7 is the count of persisted properties added below and 0 is the count of computed
        // properties; no primary key or indexed field is declared, which is why the JSON and
        // insert paths never look up an existing row.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HeatingUnitDetailsSchema", 7, 0);
        // RealmFieldType.OBJECT makes each property a single link, and the third argument names
        // the target table by its internal class name.
        builder.addPersistedLinkProperty("units", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaUnits");
        builder.addPersistedLinkProperty("ambient", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaAir");
        builder.addPersistedLinkProperty("fresh", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaAir");
        builder.addPersistedLinkProperty("indoor", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaAir");
        builder.addPersistedLinkProperty("waste", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaAir");
        builder.addPersistedLinkProperty("fan_power_in", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaFanPower");
        builder.addPersistedLinkProperty("fan_power_out", RealmFieldType.OBJECT, "HeatingUnitDetailsSchemaFanPower");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation rather than rebuilding it.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds column info against a concrete schema; the result is what realm$injectObjectContext
     * later reads back from the object context.
     */
    public static HeatingUnitDetailsSchemaColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HeatingUnitDetailsSchemaColumnInfo(schemaInfo);
    }

    /**
     * The name under which this class is stored, identical to ClassNameHelper.INTERNAL_CLASS_NAME
     * and to the name used in the schema builder.
     */
    public static String getSimpleClassName() {
        return "HeatingUnitDetailsSchema";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "HeatingUnitDetailsSchema";
    }

    /**
     * Creates one new row and fills its links from the JSON, recursing into the linked types'
     * proxies for nested objects. The update flag is only passed down to those nested calls; this
     * class has no primary key, so the parent row is always newly created, never matched.
     */
    @SuppressWarnings("cast")
    public static HeatingUnitDetailsSchema createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Every property present in the JSON, null or not, is excluded from construction-time
        // writes, because each will be set explicitly below.
        final List<String> excludeFields = new ArrayList<String>(7);
        if (json.has("units")) {
            excludeFields.add("units");
        }
        if (json.has("ambient")) {
            excludeFields.add("ambient");
        }
        if (json.has("fresh")) {
            excludeFields.add("fresh");
        }
        if (json.has("indoor")) {
            excludeFields.add("indoor");
        }
        if (json.has("waste")) {
            excludeFields.add("waste");
        }
        if (json.has("fan_power_in")) {
            excludeFields.add("fan_power_in");
        }
        if (json.has("fan_power_out")) {
            excludeFields.add("fan_power_out");
        }
        // The true lets construction-time values through for properties the JSON leaves out.
        // Example: for {"units":null,"fresh":{}} excludeFields is [units, fresh]; units is then
        // cleared, fresh gets a new Air object built from {}, and the other five keep what
        // construction wrote.
        HeatingUnitDetailsSchema obj = realm.createObjectInternal(HeatingUnitDetailsSchema.class, true, excludeFields);

        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) obj;
        // A key present with a null value clears the link; a missing key leaves the column
        // untouched.
        if (json.has("units")) {
            if (json.isNull("units")) {
                objProxy.realmSet$units(null);
            } else {
                // getJSONObject throws JSONException if the value is not an object, for example a
                // number or string, so malformed input aborts partway with the parent row already
                // created.
                HeatingUnitDetailsSchemaUnits unitsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("units"), update);
                objProxy.realmSet$units(unitsObj);
            }
        }
        if (json.has("ambient")) {
            if (json.isNull("ambient")) {
                objProxy.realmSet$ambient(null);
            } else {
                // ambient, fresh, indoor and waste each call the Air proxy separately, so four
                // nested objects in the JSON give four Air results even when their contents are
                // identical.
                HeatingUnitDetailsSchemaAir ambientObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("ambient"), update);
                objProxy.realmSet$ambient(ambientObj);
            }
        }
        if (json.has("fresh")) {
            if (json.isNull("fresh")) {
                objProxy.realmSet$fresh(null);
            } else {
                HeatingUnitDetailsSchemaAir freshObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("fresh"), update);
                objProxy.realmSet$fresh(freshObj);
            }
        }
        if (json.has("indoor")) {
            if (json.isNull("indoor")) {
                objProxy.realmSet$indoor(null);
            } else {
                HeatingUnitDetailsSchemaAir indoorObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("indoor"), update);
                objProxy.realmSet$indoor(indoorObj);
            }
        }
        if (json.has("waste")) {
            if (json.isNull("waste")) {
                objProxy.realmSet$waste(null);
            } else {
                HeatingUnitDetailsSchemaAir wasteObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("waste"), update);
                objProxy.realmSet$waste(wasteObj);
            }
        }
        // The FanPower links use the same present, null and nested-object handling as the others.
        if (json.has("fan_power_in")) {
            if (json.isNull("fan_power_in")) {
                objProxy.realmSet$fan_power_in(null);
            } else {
                HeatingUnitDetailsSchemaFanPower fan_power_inObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("fan_power_in"), update);
                objProxy.realmSet$fan_power_in(fan_power_inObj);
            }
        }
        if (json.has("fan_power_out")) {
            if (json.isNull("fan_power_out")) {
                objProxy.realmSet$fan_power_out(null);
            } else {
                HeatingUnitDetailsSchemaFanPower fan_power_outObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("fan_power_out"), update);
                objProxy.realmSet$fan_power_out(fan_power_outObj);
            }
        }
        // The returned object is the managed proxy from createObjectInternal, with all links found
        // in the JSON already set.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged HeatingUnitDetailsSchema, then
     * copies the whole thing into the realm in one step. Keys may come in any order, repeated keys
     * overwrite earlier ones, and unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static HeatingUnitDetailsSchema createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Starts as a plain object, so the setters below just hold references; nothing reaches the
        // realm until copyToRealm at the end.
        HeatingUnitDetailsSchema obj = new HeatingUnitDetailsSchema();
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("units")) {
                // A JSON null must still be consumed with skipValue, or the next nextName call
                // would find the reader at a value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$units(null);
                } else {
                    // The Units proxy reads the nested object from the same reader, leaving it
                    // positioned after that object so the loop can continue with the next key.
                    HeatingUnitDetailsSchemaUnits unitsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$units(unitsObj);
                }
            } else if (name.equals("ambient")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ambient(null);
                } else {
                    HeatingUnitDetailsSchemaAir ambientObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$ambient(ambientObj);
                }
            } else if (name.equals("fresh")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fresh(null);
                } else {
                    HeatingUnitDetailsSchemaAir freshObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$fresh(freshObj);
                }
            } else if (name.equals("indoor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$indoor(null);
                } else {
                    HeatingUnitDetailsSchemaAir indoorObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$indoor(indoorObj);
                }
            } else if (name.equals("waste")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$waste(null);
                } else {
                    HeatingUnitDetailsSchemaAir wasteObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$waste(wasteObj);
                }
            } else if (name.equals("fan_power_in")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fan_power_in(null);
                } else {
                    HeatingUnitDetailsSchemaFanPower fan_power_inObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$fan_power_in(fan_power_inObj);
                }
            } else if (name.equals("fan_power_out")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fan_power_out(null);
                } else {
                    HeatingUnitDetailsSchemaFanPower fan_power_outObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$fan_power_out(fan_power_outObj);
                }
            } else {
                reader.skipValue();
            }
        }
        // endObject requires the reader to be at the closing brace; a truncated stream fails here
        // with IOException.
        reader.endObject();
        // Copies the unmanaged object and its links into the realm and returns the managed result;
        // the obj built above is not itself managed afterwards.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object unchanged when it already belongs to a realm at the same path, reuses a copy
     * already made in this operation, and otherwise delegates to copy. The update flag is
     * forwarded so linked types can use it.
     */
    public static HeatingUnitDetailsSchema copyOrUpdate(Realm realm, HeatingUnitDetailsSchema object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Realm objects are bound to the thread of their realm; an object from a realm
                // opened on another thread is rejected with IllegalArgumentException rather than
                // read across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the same realm file, so no copy is needed; an object from a
                // different file on the same thread falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is keyed by source object, so a HeatingUnitDetailsSchema reached twice within
        // one copy operation yields one managed object, not two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (HeatingUnitDetailsSchema) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row and copies each of the seven links from newObject, converting every linked
     * object through the cache or its own proxy's copyOrUpdate.
     */
    public static HeatingUnitDetailsSchema copy(Realm realm, HeatingUnitDetailsSchema newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (HeatingUnitDetailsSchema) cachedRealmObject;
        } else {
            // false turns off construction-time default values, so the row's links come only from
            // the source via the setters below, with no constructor-time writes in between.
            HeatingUnitDetailsSchema realmObject = realm.createObjectInternal(HeatingUnitDetailsSchema.class, false, Collections.<String>emptyList());
            // The new row is cached before any link is followed, so a cycle that leads back to
            // newObject finds this copy instead of recursing forever.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface realmObjectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) newObject;
            final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface realmObjectCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) realmObject;

            // A null source link is written as an explicit null, which clears the column on the
            // new row.
            HeatingUnitDetailsSchemaUnits unitsObj = realmObjectSource.realmGet$units();
            if (unitsObj == null) {
                realmObjectCopy.realmSet$units(null);
            } else {
                // A linked object that was already copied in this operation is reused, so two
                // links pointing at one source object end up pointing at one row.
                HeatingUnitDetailsSchemaUnits cachedunits = (HeatingUnitDetailsSchemaUnits) cache.get(unitsObj);
                if (cachedunits != null) {
                    realmObjectCopy.realmSet$units(cachedunits);
                } else {
                    // Uncached children go through copyOrUpdate, not copy, so a child that is
                    // already managed in this realm is linked directly instead of duplicated.
                    realmObjectCopy.realmSet$units(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.copyOrUpdate(realm, unitsObj, update, cache));
                }
            }

            // Each Air link is resolved on its own; if ambient and fresh refer to the same source
            // object, the cache makes the second one reuse the first one's copy.
            HeatingUnitDetailsSchemaAir ambientObj = realmObjectSource.realmGet$ambient();
            if (ambientObj == null) {
                realmObjectCopy.realmSet$ambient(null);
            } else {
                HeatingUnitDetailsSchemaAir cachedambient = (HeatingUnitDetailsSchemaAir) cache.get(ambientObj);
                if (cachedambient != null) {
                    realmObjectCopy.realmSet$ambient(cachedambient);
                } else {
                    realmObjectCopy.realmSet$ambient(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.copyOrUpdate(realm, ambientObj, update, cache));
                }
            }

            HeatingUnitDetailsSchemaAir freshObj = realmObjectSource.realmGet$fresh();
            if (freshObj == null) {
                realmObjectCopy.realmSet$fresh(null);
            } else {
                HeatingUnitDetailsSchemaAir cachedfresh = (HeatingUnitDetailsSchemaAir) cache.get(freshObj);
                if (cachedfresh != null) {
                    realmObjectCopy.realmSet$fresh(cachedfresh);
                } else {
                    realmObjectCopy.realmSet$fresh(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.copyOrUpdate(realm, freshObj, update, cache));
                }
            }

            HeatingUnitDetailsSchemaAir indoorObj = realmObjectSource.realmGet$indoor();
            if (indoorObj == null) {
                realmObjectCopy.realmSet$indoor(null);
            } else {
                HeatingUnitDetailsSchemaAir cachedindoor = (HeatingUnitDetailsSchemaAir) cache.get(indoorObj);
                if (cachedindoor != null) {
                    realmObjectCopy.realmSet$indoor(cachedindoor);
                } else {
                    realmObjectCopy.realmSet$indoor(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.copyOrUpdate(realm, indoorObj, update, cache));
                }
            }

            HeatingUnitDetailsSchemaAir wasteObj = realmObjectSource.realmGet$waste();
            if (wasteObj == null) {
                realmObjectCopy.realmSet$waste(null);
            } else {
                HeatingUnitDetailsSchemaAir cachedwaste = (HeatingUnitDetailsSchemaAir) cache.get(wasteObj);
                if (cachedwaste != null) {
                    realmObjectCopy.realmSet$waste(cachedwaste);
                } else {
                    realmObjectCopy.realmSet$waste(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.copyOrUpdate(realm, wasteObj, update, cache));
                }
            }

            HeatingUnitDetailsSchemaFanPower fan_power_inObj = realmObjectSource.realmGet$fan_power_in();
            if (fan_power_inObj == null) {
                realmObjectCopy.realmSet$fan_power_in(null);
            } else {
                HeatingUnitDetailsSchemaFanPower cachedfan_power_in = (HeatingUnitDetailsSchemaFanPower) cache.get(fan_power_inObj);
                if (cachedfan_power_in != null) {
                    realmObjectCopy.realmSet$fan_power_in(cachedfan_power_in);
                } else {
                    realmObjectCopy.realmSet$fan_power_in(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.copyOrUpdate(realm, fan_power_inObj, update, cache));
                }
            }

            HeatingUnitDetailsSchemaFanPower fan_power_outObj = realmObjectSource.realmGet$fan_power_out();
            if (fan_power_outObj == null) {
                realmObjectCopy.realmSet$fan_power_out(null);
            } else {
                HeatingUnitDetailsSchemaFanPower cachedfan_power_out = (HeatingUnitDetailsSchemaFanPower) cache.get(fan_power_outObj);
                if (cachedfan_power_out != null) {
                    realmObjectCopy.realmSet$fan_power_out(cachedfan_power_out);
                } else {
                    realmObjectCopy.realmSet$fan_power_out(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.copyOrUpdate(realm, fan_power_outObj, update, cache));
                }
            }
            // The result is the managed object created above, now linked to managed copies of all
            // non-null children.
            return realmObject;
        }
    }

    /**
     * Writes object into the realm without building proxies and returns its row index. An object
     * already managed by a realm at the same path just returns its existing index and writes
     * nothing; otherwise a new row is created and each non-null link is inserted or taken from the
     * cache.
     */
    public static long insert(Realm realm, HeatingUnitDetailsSchema object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Table and column info are looked up on every call; the bulk overload below does this
        // once for the whole iterator instead.
        Table table = realm.getTable(HeatingUnitDetailsSchema.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsSchemaColumnInfo columnInfo = (HeatingUnitDetailsSchemaColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitDetailsSchema.class);
        // The new row is cached before children are inserted, so a child graph that refers back to
        // object resolves to this row index.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) object;

        HeatingUnitDetailsSchemaUnits unitsObj = objectSource.realmGet$units();
        // Null links are skipped entirely rather than cleared, so those columns keep the new row's
        // initial, empty links.
        if (unitsObj != null) {
            Long cacheitem_units = cache.get(unitsObj);
            if (cacheitem_units == null) {
                // An uncached child is inserted through its own proxy, which adds it to the cache,
                // so later references to the same child reuse the returned index.
                cacheitem_units = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insert(realm, unitsObj, cache);
            }
            // The trailing false marks this as an ordinary write rather than a default-value one.
            Table.nativeSetLink(tableNativePtr, columnInfo.unitsIndex, rowIndex, cacheitem_units, false);
        }

        HeatingUnitDetailsSchemaAir ambientObj = objectSource.realmGet$ambient();
        if (ambientObj != null) {
            Long cacheitem_ambient = cache.get(ambientObj);
            if (cacheitem_ambient == null) {
                cacheitem_ambient = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, ambientObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ambientIndex, rowIndex, cacheitem_ambient, false);
        }

        HeatingUnitDetailsSchemaAir freshObj = objectSource.realmGet$fresh();
        if (freshObj != null) {
            Long cacheitem_fresh = cache.get(freshObj);
            if (cacheitem_fresh == null) {
                cacheitem_fresh = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, freshObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.freshIndex, rowIndex, cacheitem_fresh, false);
        }

        HeatingUnitDetailsSchemaAir indoorObj = objectSource.realmGet$indoor();
        if (indoorObj != null) {
            Long cacheitem_indoor = cache.get(indoorObj);
            if (cacheitem_indoor == null) {
                cacheitem_indoor = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, indoorObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.indoorIndex, rowIndex, cacheitem_indoor, false);
        }

        HeatingUnitDetailsSchemaAir wasteObj = objectSource.realmGet$waste();
        if (wasteObj != null) {
            Long cacheitem_waste = cache.get(wasteObj);
            if (cacheitem_waste == null) {
                cacheitem_waste = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, wasteObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.wasteIndex, rowIndex, cacheitem_waste, false);
        }

        HeatingUnitDetailsSchemaFanPower fan_power_inObj = objectSource.realmGet$fan_power_in();
        if (fan_power_inObj != null) {
            Long cacheitem_fan_power_in = cache.get(fan_power_inObj);
            if (cacheitem_fan_power_in == null) {
                cacheitem_fan_power_in = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, fan_power_inObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fan_power_inIndex, rowIndex, cacheitem_fan_power_in, false);
        }

        HeatingUnitDetailsSchemaFanPower fan_power_outObj = objectSource.realmGet$fan_power_out();
        if (fan_power_outObj != null) {
            Long cacheitem_fan_power_out = cache.get(fan_power_outObj);
            if (cacheitem_fan_power_out == null) {
                cacheitem_fan_power_out = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, fan_power_outObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fan_power_outIndex, rowIndex, cacheitem_fan_power_out, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: resolves the table and column info once, then processes each object in
     * turn. Objects already in the cache are skipped, so a duplicate in the iterator creates one
     * row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeatingUnitDetailsSchema.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsSchemaColumnInfo columnInfo = (HeatingUnitDetailsSchemaColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitDetailsSchema.class);
        HeatingUnitDetailsSchema object = null;
        while (objects.hasNext()) {
            // Every element is cast to HeatingUnitDetailsSchema, so an iterator holding any other
            // model type fails with ClassCastException.
            object = (HeatingUnitDetailsSchema) objects.next();
            if(!cache.containsKey(object)) {
                // An object already stored in this realm is only recorded in the cache with its
                // own index, so later links to it from other objects reuse that row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Same link handling as the single-object insert, except links are written through
                // the Table instance instead of the static native call.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) object;

                HeatingUnitDetailsSchemaUnits unitsObj = objectSource.realmGet$units();
                if (unitsObj != null) {
                    Long cacheitem_units = cache.get(unitsObj);
                    if (cacheitem_units == null) {
                        cacheitem_units = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insert(realm, unitsObj, cache);
                    }
                    table.setLink(columnInfo.unitsIndex, rowIndex, cacheitem_units, false);
                }

                HeatingUnitDetailsSchemaAir ambientObj = objectSource.realmGet$ambient();
                if (ambientObj != null) {
                    Long cacheitem_ambient = cache.get(ambientObj);
                    if (cacheitem_ambient == null) {
                        cacheitem_ambient = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, ambientObj, cache);
                    }
                    table.setLink(columnInfo.ambientIndex, rowIndex, cacheitem_ambient, false);
                }

                HeatingUnitDetailsSchemaAir freshObj = objectSource.realmGet$fresh();
                if (freshObj != null) {
                    Long cacheitem_fresh = cache.get(freshObj);
                    if (cacheitem_fresh == null) {
                        cacheitem_fresh = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, freshObj, cache);
                    }
                    table.setLink(columnInfo.freshIndex, rowIndex, cacheitem_fresh, false);
                }

                HeatingUnitDetailsSchemaAir indoorObj = objectSource.realmGet$indoor();
                if (indoorObj != null) {
                    Long cacheitem_indoor = cache.get(indoorObj);
                    if (cacheitem_indoor == null) {
                        cacheitem_indoor = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, indoorObj, cache);
                    }
                    table.setLink(columnInfo.indoorIndex, rowIndex, cacheitem_indoor, false);
                }

                HeatingUnitDetailsSchemaAir wasteObj = objectSource.realmGet$waste();
                if (wasteObj != null) {
                    Long cacheitem_waste = cache.get(wasteObj);
                    if (cacheitem_waste == null) {
                        cacheitem_waste = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insert(realm, wasteObj, cache);
                    }
                    table.setLink(columnInfo.wasteIndex, rowIndex, cacheitem_waste, false);
                }

                HeatingUnitDetailsSchemaFanPower fan_power_inObj = objectSource.realmGet$fan_power_in();
                if (fan_power_inObj != null) {
                    Long cacheitem_fan_power_in = cache.get(fan_power_inObj);
                    if (cacheitem_fan_power_in == null) {
                        cacheitem_fan_power_in = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, fan_power_inObj, cache);
                    }
                    table.setLink(columnInfo.fan_power_inIndex, rowIndex, cacheitem_fan_power_in, false);
                }

                HeatingUnitDetailsSchemaFanPower fan_power_outObj = objectSource.realmGet$fan_power_out();
                if (fan_power_outObj != null) {
                    Long cacheitem_fan_power_out = cache.get(fan_power_outObj);
                    if (cacheitem_fan_power_out == null) {
                        cacheitem_fan_power_out = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insert(realm, fan_power_outObj, cache);
                    }
                    table.setLink(columnInfo.fan_power_outIndex, rowIndex, cacheitem_fan_power_out, false);
                }
            }
        }
    }

    /**
     * Like insert, but every one of the seven columns is written: non-null links are set and null
     * ones explicitly cleared. Children go through their own insertOrUpdate, while this object,
     * having no primary key, always gets a newly created row unless it is already managed in this
     * realm.
     */
    public static long insertOrUpdate(Realm realm, HeatingUnitDetailsSchema object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(HeatingUnitDetailsSchema.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsSchemaColumnInfo columnInfo = (HeatingUnitDetailsSchemaColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitDetailsSchema.class);
        // A new row is created unconditionally here; with no key to match on, there is no existing
        // row to update.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) object;

        HeatingUnitDetailsSchemaUnits unitsObj = objectSource.realmGet$units();
        if (unitsObj != null) {
            Long cacheitem_units = cache.get(unitsObj);
            if (cacheitem_units == null) {
                cacheitem_units = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insertOrUpdate(realm, unitsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.unitsIndex, rowIndex, cacheitem_units, false);
        } else {
            // The explicit clear is what sets this apart from insert; the column ends up null no
            // matter what the row held before.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.unitsIndex, rowIndex);
        }

        HeatingUnitDetailsSchemaAir ambientObj = objectSource.realmGet$ambient();
        if (ambientObj != null) {
            Long cacheitem_ambient = cache.get(ambientObj);
            if (cacheitem_ambient == null) {
                cacheitem_ambient = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, ambientObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ambientIndex, rowIndex, cacheitem_ambient, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ambientIndex, rowIndex);
        }

        HeatingUnitDetailsSchemaAir freshObj = objectSource.realmGet$fresh();
        if (freshObj != null) {
            Long cacheitem_fresh = cache.get(freshObj);
            if (cacheitem_fresh == null) {
                cacheitem_fresh = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, freshObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.freshIndex, rowIndex, cacheitem_fresh, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.freshIndex, rowIndex);
        }

        HeatingUnitDetailsSchemaAir indoorObj = objectSource.realmGet$indoor();
        if (indoorObj != null) {
            Long cacheitem_indoor = cache.get(indoorObj);
            if (cacheitem_indoor == null) {
                cacheitem_indoor = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, indoorObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.indoorIndex, rowIndex, cacheitem_indoor, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.indoorIndex, rowIndex);
        }

        HeatingUnitDetailsSchemaAir wasteObj = objectSource.realmGet$waste();
        if (wasteObj != null) {
            Long cacheitem_waste = cache.get(wasteObj);
            if (cacheitem_waste == null) {
                cacheitem_waste = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, wasteObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.wasteIndex, rowIndex, cacheitem_waste, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.wasteIndex, rowIndex);
        }

        HeatingUnitDetailsSchemaFanPower fan_power_inObj = objectSource.realmGet$fan_power_in();
        if (fan_power_inObj != null) {
            Long cacheitem_fan_power_in = cache.get(fan_power_inObj);
            if (cacheitem_fan_power_in == null) {
                cacheitem_fan_power_in = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, fan_power_inObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fan_power_inIndex, rowIndex, cacheitem_fan_power_in, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.fan_power_inIndex, rowIndex);
        }

        HeatingUnitDetailsSchemaFanPower fan_power_outObj = objectSource.realmGet$fan_power_out();
        if (fan_power_outObj != null) {
            Long cacheitem_fan_power_out = cache.get(fan_power_outObj);
            if (cacheitem_fan_power_out == null) {
                cacheitem_fan_power_out = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, fan_power_outObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fan_power_outIndex, rowIndex, cacheitem_fan_power_out, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.fan_power_outIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: one table and column-info lookup, then per object the same
     * cache skip, same-realm shortcut and explicit set-or-clear of each link.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeatingUnitDetailsSchema.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsSchemaColumnInfo columnInfo = (HeatingUnitDetailsSchemaColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitDetailsSchema.class);
        HeatingUnitDetailsSchema object = null;
        while (objects.hasNext()) {
            object = (HeatingUnitDetailsSchema) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) object;

                HeatingUnitDetailsSchemaUnits unitsObj = objectSource.realmGet$units();
                if (unitsObj != null) {
                    Long cacheitem_units = cache.get(unitsObj);
                    if (cacheitem_units == null) {
                        cacheitem_units = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.insertOrUpdate(realm, unitsObj, cache);
                    }
                    // Children missing from the cache are written with insertOrUpdate, and their
                    // indices go into the shared cache for later objects in the iterator.
                    Table.nativeSetLink(tableNativePtr, columnInfo.unitsIndex, rowIndex, cacheitem_units, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.unitsIndex, rowIndex);
                }

                HeatingUnitDetailsSchemaAir ambientObj = objectSource.realmGet$ambient();
                if (ambientObj != null) {
                    Long cacheitem_ambient = cache.get(ambientObj);
                    if (cacheitem_ambient == null) {
                        cacheitem_ambient = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, ambientObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.ambientIndex, rowIndex, cacheitem_ambient, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.ambientIndex, rowIndex);
                }

                HeatingUnitDetailsSchemaAir freshObj = objectSource.realmGet$fresh();
                if (freshObj != null) {
                    Long cacheitem_fresh = cache.get(freshObj);
                    if (cacheitem_fresh == null) {
                        cacheitem_fresh = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, freshObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.freshIndex, rowIndex, cacheitem_fresh, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.freshIndex, rowIndex);
                }

                HeatingUnitDetailsSchemaAir indoorObj = objectSource.realmGet$indoor();
                if (indoorObj != null) {
                    Long cacheitem_indoor = cache.get(indoorObj);
                    if (cacheitem_indoor == null) {
                        cacheitem_indoor = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, indoorObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.indoorIndex, rowIndex, cacheitem_indoor, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.indoorIndex, rowIndex);
                }

                HeatingUnitDetailsSchemaAir wasteObj = objectSource.realmGet$waste();
                if (wasteObj != null) {
                    Long cacheitem_waste = cache.get(wasteObj);
                    if (cacheitem_waste == null) {
                        cacheitem_waste = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.insertOrUpdate(realm, wasteObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.wasteIndex, rowIndex, cacheitem_waste, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.wasteIndex, rowIndex);
                }

                HeatingUnitDetailsSchemaFanPower fan_power_inObj = objectSource.realmGet$fan_power_in();
                if (fan_power_inObj != null) {
                    Long cacheitem_fan_power_in = cache.get(fan_power_inObj);
                    if (cacheitem_fan_power_in == null) {
                        cacheitem_fan_power_in = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, fan_power_inObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.fan_power_inIndex, rowIndex, cacheitem_fan_power_in, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.fan_power_inIndex, rowIndex);
                }

                HeatingUnitDetailsSchemaFanPower fan_power_outObj = objectSource.realmGet$fan_power_out();
                if (fan_power_outObj != null) {
                    Long cacheitem_fan_power_out = cache.get(fan_power_outObj);
                    if (cacheitem_fan_power_out == null) {
                        cacheitem_fan_power_out = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.insertOrUpdate(realm, fan_power_outObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.fan_power_outIndex, rowIndex, cacheitem_fan_power_out, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.fan_power_outIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, recursing into each link up to maxDepth. Links
     * deeper than maxDepth become null. Example with maxDepth 1: this object is at depth 0, its
     * seven linked objects at depth 1 are copied, and their own links at depth 2 come back null.
     */
    public static HeatingUnitDetailsSchema createDetachedCopy(HeatingUnitDetailsSchema realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Passing a null realmObject, which is what a cleared link yields, simply returns null, so
        // the recursion needs no separate null checks per link.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HeatingUnitDetailsSchema unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new HeatingUnitDetailsSchema();
            // The cache entry records the depth at which this copy was first made, so a later
            // visit can tell whether it reaches the object at a shallower depth.
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; refill it if it is now reached at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (HeatingUnitDetailsSchema)cachedObject.object;
            }
            unmanagedObject = (HeatingUnitDetailsSchema)cachedObject.object;
            // Lowering minDepth before refilling means the links below are copied again with more
            // depth remaining, giving the reused copy a deeper set of children.
            cachedObject.minDepth = currentDepth;
        }
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) unmanagedObject;
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxyInterface) realmObject;

        // Deep copy of units
        unmanagedCopy.realmSet$units(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaUnitsRealmProxy.createDetachedCopy(realmSource.realmGet$units(), currentDepth + 1, maxDepth, cache));

        // Deep copy of ambient
        unmanagedCopy.realmSet$ambient(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createDetachedCopy(realmSource.realmGet$ambient(), currentDepth + 1, maxDepth, cache));

        // Deep copy of fresh
        unmanagedCopy.realmSet$fresh(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createDetachedCopy(realmSource.realmGet$fresh(), currentDepth + 1, maxDepth, cache));

        // Deep copy of indoor
        unmanagedCopy.realmSet$indoor(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createDetachedCopy(realmSource.realmGet$indoor(), currentDepth + 1, maxDepth, cache));

        // Deep copy of waste
        unmanagedCopy.realmSet$waste(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaAirRealmProxy.createDetachedCopy(realmSource.realmGet$waste(), currentDepth + 1, maxDepth, cache));

        // Deep copy of fan_power_in
        unmanagedCopy.realmSet$fan_power_in(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createDetachedCopy(realmSource.realmGet$fan_power_in(), currentDepth + 1, maxDepth, cache));

        // Deep copy of fan_power_out
        unmanagedCopy.realmSet$fan_power_out(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaFanPowerRealmProxy.createDetachedCopy(realmSource.realmGet$fan_power_out(), currentDepth + 1, maxDepth, cache));

        // Returns the new or refilled unmanaged object; it shares no row with realmObject, so
        // later changes to either one do not reach the other.
        return unmanagedObject;
    }

    /**
     * Gives a one-line summary showing for each link only whether it is set, printing the target
     * type name instead of the linked object's contents. Example for an object with only units
     * set: HeatingUnitDetailsSchema =
     * proxy[{units:HeatingUnitDetailsSchemaUnits},{ambient:null},...,{fan_power_out:null}].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Stops with "Invalid object" before touching any getter, since the getters run
        // checkIfValid on the realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HeatingUnitDetailsSchema = proxy[");
        stringBuilder.append("{units:");
        stringBuilder.append(realmGet$units() != null ? "HeatingUnitDetailsSchemaUnits" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ambient:");
        stringBuilder.append(realmGet$ambient() != null ? "HeatingUnitDetailsSchemaAir" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fresh:");
        stringBuilder.append(realmGet$fresh() != null ? "HeatingUnitDetailsSchemaAir" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{indoor:");
        stringBuilder.append(realmGet$indoor() != null ? "HeatingUnitDetailsSchemaAir" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{waste:");
        stringBuilder.append(realmGet$waste() != null ? "HeatingUnitDetailsSchemaAir" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fan_power_in:");
        stringBuilder.append(realmGet$fan_power_in() != null ? "HeatingUnitDetailsSchemaFanPower" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fan_power_out:");
        stringBuilder.append(realmGet$fan_power_out() != null ? "HeatingUnitDetailsSchemaFanPower" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state bound by realm$injectObjectContext; the static methods read the realm and
     * row through this to decide whether an object is already managed.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index, the same three values equals compares, so
     * equal proxies get equal hashes. The link values play no part, so changing a link leaves the
     * hash unchanged.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for row 5 the
        // high half is 0, giving 5, while row 4294967296 has high half 1 and low half 0, giving 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same realm
     * file, even if they are different Java objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a proxy never equals an unmanaged HeatingUnitDetailsSchema,
        // even one with the same links.
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy aHeatingUnitDetailsSchema = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHeatingUnitDetailsSchema.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHeatingUnitDetailsSchema.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, after realm path and table name, since the same index can
        // occur in another table or file.
        if (proxyState.getRow$realm().getIndex() != aHeatingUnitDetailsSchema.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
