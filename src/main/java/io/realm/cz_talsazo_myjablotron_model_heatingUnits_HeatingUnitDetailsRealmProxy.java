/*
 * Stores HeatingUnitDetails objects in a Realm database. A proxy subclass sends each field read
 * and write to a table row that has three nullable string columns and four single-object links to
 * Cloud, Maintenance, Stats and Schema child objects. HeatingUnitDetailsColumnInfo looks up the
 * column indices from the schema by name, and every accessor uses those indices on the row held in
 * proxyState, which realm$injectObjectContext must fill before the constructor or any accessor
 * runs. The static methods turn JSON objects, JSON streams or unmanaged instances into rows,
 * recursing into the four child proxies for links and sharing a cache map so an object reached
 * twice maps to one row. createDetachedCopy goes the other way, and equals and hashCode identify a
 * proxy by Realm path, table name and row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails;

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
 * Subclass used for HeatingUnitDetails objects held in a Realm. Each realmGet$/realmSet$ override
 * replaces plain field access with reads and writes on the backing row. A field added to the model
 * therefore needs matching changes in the schema builder, the column info, every copy and insert
 * method, createDetachedCopy and toString.
 */
public class cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy extends cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface {

    /**
     * Holds the table column index of each persisted field. The indices are looked up once by
     * property name, so accessors can address columns by a plain long instead of by name on every
     * access.
     */
    static final class HeatingUnitDetailsColumnInfo extends ColumnInfo {
        /**
         * Index of the serial_no string column, used by its getter, its setter and all insert
         * paths.
         */
        long serial_noIndex;
        long hw_revisionIndex;
        long fw_versionIndex;
        long cloudIndex;
        long maintenanceIndex;
        long statsIndex;
        /**
         * Index of the schema link column. The same name is also used for a property, so keep it
         * apart from expectedObjectSchemaInfo, which describes the whole table.
         */
        long schemaIndex;

        /**
         * Resolves all seven indices from the HeatingUnitDetails object schema. super(7) sizes the
         * base for seven columns, and each name passed here must match a property added in
         * createExpectedObjectSchemaInfo, or the lookup will not find it.
         */
        HeatingUnitDetailsColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            // The class name here must equal the one given to the schema builder and returned by
            // getSimpleClassName.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HeatingUnitDetails");
            this.serial_noIndex = addColumnDetails("serial_no", "serial_no", objectSchemaInfo);
            this.hw_revisionIndex = addColumnDetails("hw_revision", "hw_revision", objectSchemaInfo);
            this.fw_versionIndex = addColumnDetails("fw_version", "fw_version", objectSchemaInfo);
            this.cloudIndex = addColumnDetails("cloud", "cloud", objectSchemaInfo);
            this.maintenanceIndex = addColumnDetails("maintenance", "maintenance", objectSchemaInfo);
            this.statsIndex = addColumnDetails("stats", "stats", objectSchemaInfo);
            this.schemaIndex = addColumnDetails("schema", "schema", objectSchemaInfo);
        }

        /**
         * Clone constructor reached through copy(boolean). The base class takes the mutable flag,
         * and copy(src, this) then carries over the seven indices that the base does not know
         * about.
         */
        HeatingUnitDetailsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Factory used by the base class to clone this column info; it delegates to the clone
         * constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new HeatingUnitDetailsColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from one column info to another. The casts assume both
         * arguments are HeatingUnitDetailsColumnInfo. A field added to the class must also be
         * added here, or clones would leave it at its default of zero.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final HeatingUnitDetailsColumnInfo src = (HeatingUnitDetailsColumnInfo) rawSrc;
            final HeatingUnitDetailsColumnInfo dst = (HeatingUnitDetailsColumnInfo) rawDst;
            dst.serial_noIndex = src.serial_noIndex;
            dst.hw_revisionIndex = src.hw_revisionIndex;
            dst.fw_versionIndex = src.fw_versionIndex;
            dst.cloudIndex = src.cloudIndex;
            dst.maintenanceIndex = src.maintenanceIndex;
            dst.statsIndex = src.statsIndex;
            dst.schemaIndex = src.schemaIndex;
        }
    }

    /**
     * Built once at class load and shared by all instances. It describes the table layout this
     * proxy expects and is returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor, equals and
     * hashCode dereference them without a null check.
     */
    private HeatingUnitDetailsColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the default-value flag and the excluded fields for this object;
     * the link setters read the row index of other proxies through it.
     */
    private ProxyState<HeatingUnitDetails> proxyState;

    /**
     * Needs realm$injectObjectContext to have set proxyState already, because the field has no
     * initializer. Marking construction finished moves every setter from its construction branch
     * to the ordinary checked write branch.
     */
    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so an already bound proxy keeps its row and column info
        // instead of picking up a newer context.
        if (this.proxyState != null) {
            return;
        }

        // The Realm fills this shared object context with the realm, row, column info,
        // default-value flag and excluded fields before the proxy is created; each one is copied
        // into this proxy's own state below.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (HeatingUnitDetailsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks the owning Realm before each read. A null stored in the column comes back as null,
     * and nothing is cached, so every call reads the row again.
     */
    @SuppressWarnings("cast")
    public String realmGet$serial_no() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serial_noIndex);
    }

    /**
     * Has two write paths, chosen by whether the object is still being constructed.
     */
    public void realmSet$serial_no(String value) {
        // During construction, assignments go straight to the table, and only when the context
        // accepts default values. Otherwise they are dropped, so values the model assigns while
        // being constructed cannot overwrite the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // On this path the write goes through the row's table with the row index instead of
            // through the Realm check used later.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.serial_noIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.serial_noIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Once construction has finished, each write first checks the Realm, then stores either
        // null or the string in the serial_no column.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serial_noIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.serial_noIndex, value);
        }
    }

    /**
     * Reads hw_revision from the row after the Realm check; the column is nullable, so null is a
     * possible result.
     */
    @SuppressWarnings("cast")
    public String realmGet$hw_revision() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hw_revisionIndex);
    }

    /**
     * Follows the same two-path scheme as realmSet$serial_no, but writes the hw_revision column.
     */
    public void realmSet$hw_revision(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hw_revisionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.hw_revisionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hw_revisionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.hw_revisionIndex, value);
        }
    }

    /**
     * Reads fw_version from the row after the Realm check; it returns null when the column holds
     * null.
     */
    @SuppressWarnings("cast")
    public String realmGet$fw_version() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fw_versionIndex);
    }

    /**
     * Follows the same two-path scheme as realmSet$serial_no, but writes the fw_version column.
     */
    public void realmSet$fw_version(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fw_versionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fw_versionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fw_versionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.fw_versionIndex, value);
        }
    }

    /**
     * Returns null when the link is empty. Otherwise it asks the Realm for an object of the linked
     * class at the linked row, with default values off and no excluded fields, so each call goes
     * back to the Realm instead of reusing an earlier result.
     */
    @SuppressWarnings("cast")
    public cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud realmGet$cloud() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.cloudIndex)) {
            return null;
        }
        return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud) proxyState.getRealm$realm().get(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud.class, proxyState.getRow$realm().getLink(columnInfo.cloudIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets the cloud link. There is a construction path and a checked path, as in the string
     * setters, plus extra handling for unmanaged targets.
     */
    public void realmSet$cloud(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            // Skips fields listed in excludeFields. createOrUpdateUsingJsonObject fills that list
            // with the link keys present in its JSON, so the JSON value, and not a value set
            // during construction, ends up in the link.
            if (proxyState.getExcludeFields$realm().contains("cloud")) {
                return;
            }
            // A link can only point to a stored row. An unmanaged value is therefore first copied
            // into this Realm, and the copy, not the caller's object, is what gets linked.
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.cloudIndex);
            } else {
                // checkValidObject checks the target before its row index is read through its
                // proxy state.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.cloudIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // After construction, a null value clears the link. Any other value is cast to
        // RealmObjectProxy to read its row index, so it must already be a stored object; unlike
        // the construction path, nothing is copied here.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.cloudIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.cloudIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lookup as realmGet$cloud, for the maintenance link: null for an empty link, otherwise
     * an object for the linked row.
     */
    @SuppressWarnings("cast")
    public cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance realmGet$maintenance() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.maintenanceIndex)) {
            return null;
        }
        return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance) proxyState.getRealm$realm().get(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance.class, proxyState.getRow$realm().getLink(columnInfo.maintenanceIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$cloud. During construction it honours excludeFields and copies
     * unmanaged targets in; afterwards it needs a stored target or null.
     */
    public void realmSet$maintenance(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            // The maintenance key is excluded when the JSON being loaded carries it, so
            // construction leaves this link for the JSON step.
            if (proxyState.getExcludeFields$realm().contains("maintenance")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                // An unmanaged maintenance object is copied into the Realm so that the link can
                // refer to its row index.
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.maintenanceIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.maintenanceIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.maintenanceIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.maintenanceIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lookup as realmGet$cloud, for the stats link.
     */
    @SuppressWarnings("cast")
    public cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats realmGet$stats() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.statsIndex)) {
            return null;
        }
        return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats) proxyState.getRealm$realm().get(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats.class, proxyState.getRow$realm().getLink(columnInfo.statsIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$cloud, for the stats link and its column index.
     */
    public void realmSet$stats(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            if (proxyState.getExcludeFields$realm().contains("stats")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                // An unmanaged stats object is stored first, because the link records the target's
                // row index.
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.statsIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.statsIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.statsIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.statsIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same lookup as realmGet$cloud, for the schema link.
     */
    @SuppressWarnings("cast")
    public cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema realmGet$schema() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.schemaIndex)) {
            return null;
        }
        return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema) proxyState.getRealm$realm().get(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema.class, proxyState.getRow$realm().getLink(columnInfo.schemaIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same flow as realmSet$cloud, for the schema link and its column index.
     */
    public void realmSet$schema(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            if (proxyState.getExcludeFields$realm().contains("schema")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                // An unmanaged schema object is stored first, and the returned stored copy is the
                // one linked.
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.schemaIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.schemaIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.schemaIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.schemaIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Declares seven persisted properties and no computed ones, matching the arguments 7 and 0.
     * The three string columns pass false for the primary-key, indexed and required flags, so they
     * accept null and no lookup by key exists. Each link names the class of its target table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HeatingUnitDetails", 7, 0);
        builder.addPersistedProperty("serial_no", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("hw_revision", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fw_version", RealmFieldType.STRING, false, false, false);
        // Single-object links; the target names must match the class names used by the four child
        // proxies.
        builder.addPersistedLinkProperty("cloud", RealmFieldType.OBJECT, "HeatingUnitDetailsCloud");
        builder.addPersistedLinkProperty("maintenance", RealmFieldType.OBJECT, "HeatingUnitDetailsMaintenance");
        builder.addPersistedLinkProperty("stats", RealmFieldType.OBJECT, "HeatingUnitDetailsStats");
        builder.addPersistedLinkProperty("schema", RealmFieldType.OBJECT, "HeatingUnitDetailsSchema");
        return builder.build();
    }

    /**
     * Returns the layout built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info against a given schema, resolving indices by property name.
     */
    public static HeatingUnitDetailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HeatingUnitDetailsColumnInfo(schemaInfo);
    }

    /**
     * Must match INTERNAL_CLASS_NAME and the name passed to the schema builder and to
     * getObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "HeatingUnitDetails";
    }

    /**
     * Exposes the internal table name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "HeatingUnitDetails";
    }

    /**
     * Always creates a new row, because the class has no primary key; update is only passed on to
     * the child proxies. A key missing from the JSON leaves the field as it was set during
     * construction, while an explicit JSON null stores null.
     */
    @SuppressWarnings("cast")
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Link keys present in the JSON are excluded from construction-time values, because they
        // are set below. The capacity of 4 covers the four links.
        final List<String> excludeFields = new ArrayList<String>(4);
        // For example, JSON {"serial_no":"A1","cloud":null} gives excludeFields ["cloud"].
        // serial_no then becomes "A1", the cloud link is cleared, and the other two strings and
        // three links keep their construction values.
        if (json.has("cloud")) {
            excludeFields.add("cloud");
        }
        if (json.has("maintenance")) {
            excludeFields.add("maintenance");
        }
        if (json.has("stats")) {
            excludeFields.add("stats");
        }
        if (json.has("schema")) {
            excludeFields.add("schema");
        }
        // Passing true lets construction-time values reach the row, apart from the excluded links.
        // The object returned is a stored proxy, so the setters below write the row directly.
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails obj = realm.createObjectInternal(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class, true, excludeFields);

        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) obj;
        // has() separates a missing key, which is left alone, from a key whose value is null,
        // which is stored as null.
        if (json.has("serial_no")) {
            if (json.isNull("serial_no")) {
                objProxy.realmSet$serial_no(null);
            } else {
                objProxy.realmSet$serial_no((String) json.getString("serial_no"));
            }
        }
        if (json.has("hw_revision")) {
            if (json.isNull("hw_revision")) {
                objProxy.realmSet$hw_revision(null);
            } else {
                objProxy.realmSet$hw_revision((String) json.getString("hw_revision"));
            }
        }
        if (json.has("fw_version")) {
            if (json.isNull("fw_version")) {
                objProxy.realmSet$fw_version(null);
            } else {
                objProxy.realmSet$fw_version((String) json.getString("fw_version"));
            }
        }
        // A non-null link value must be a JSON object, since getJSONObject throws JSONException
        // otherwise. The child proxy builds its own row, and that row is then linked here.
        if (json.has("cloud")) {
            if (json.isNull("cloud")) {
                objProxy.realmSet$cloud(null);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("cloud"), update);
                objProxy.realmSet$cloud(cloudObj);
            }
        }
        if (json.has("maintenance")) {
            if (json.isNull("maintenance")) {
                objProxy.realmSet$maintenance(null);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("maintenance"), update);
                objProxy.realmSet$maintenance(maintenanceObj);
            }
        }
        if (json.has("stats")) {
            if (json.isNull("stats")) {
                objProxy.realmSet$stats(null);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("stats"), update);
                objProxy.realmSet$stats(statsObj);
            }
        }
        if (json.has("schema")) {
            if (json.isNull("schema")) {
                objProxy.realmSet$schema(null);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("schema"), update);
                objProxy.realmSet$schema(schemaObj);
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a plain unmanaged instance and copies it into the Realm only at
     * the end. Fields missing from the stream keep whatever the model assigned when it was
     * constructed. The reader must be positioned at the start of an object.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails obj = new cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails();
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("serial_no")) {
                // A JSON null must still be consumed with skipValue. Otherwise the reader stays on
                // the null token, and the next nextName call fails.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$serial_no(null);
                } else {
                    objProxy.realmSet$serial_no((String) reader.nextString());
                }
            } else if (name.equals("hw_revision")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$hw_revision(null);
                } else {
                    objProxy.realmSet$hw_revision((String) reader.nextString());
                }
            } else if (name.equals("fw_version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fw_version(null);
                } else {
                    objProxy.realmSet$fw_version((String) reader.nextString());
                }
            } else if (name.equals("cloud")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$cloud(null);
                } else {
                    // The child's reader method consumes the whole nested object, so this loop
                    // resumes at the next name of the parent object.
                    cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$cloud(cloudObj);
                }
            } else if (name.equals("maintenance")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$maintenance(null);
                } else {
                    cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$maintenance(maintenanceObj);
                }
            } else if (name.equals("stats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$stats(null);
                } else {
                    cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$stats(statsObj);
                }
            } else if (name.equals("schema")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$schema(null);
                } else {
                    cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$schema(schemaObj);
                }
            } else {
                // Unknown keys are skipped together with their whole value, including nested
                // objects or arrays, so extra data in the stream is ignored.
                reader.skipValue();
            }
        }
        // Closes the object opened above; the reader must be at its end, or endObject throws.
        reader.endObject();
        // The unmanaged object and the children set on it are stored in one step, and the stored
        // proxy is returned instead of obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns an object already stored in a Realm at the same path unchanged, and rejects objects
     * from a Realm on another thread. Otherwise it reuses a copy already made in this pass, or
     * makes a fresh one through copy.
     */
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails copyOrUpdate(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Unmanaged objects, and proxies with no Realm, fall through to copying.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A stored object on the same thread but in a Realm at a different path is copied,
                // not returned.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies made earlier in the same copy pass, so shared or
        // cyclic references end up at one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and fills it field by field from the source. The setters on the new proxy
     * do the writing, and the four links are copied recursively.
     */
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails copy(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) cachedRealmObject;
        }

        // Creates the row with defaults off, so values from the model's constructor are ignored
        // and only the source values below are written.
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails realmObject = realm.createObjectInternal(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class, false, Collections.<String>emptyList());
        // The copy is cached before the links are copied, so a child that refers back to this
        // object finds the new proxy instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface realmObjectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) newObject;
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface realmObjectCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$serial_no(realmObjectSource.realmGet$serial_no());
        realmObjectCopy.realmSet$hw_revision(realmObjectSource.realmGet$hw_revision());
        realmObjectCopy.realmSet$fw_version(realmObjectSource.realmGet$fw_version());

        // Each link is looked up in the cache first. Only when it is missing there does the
        // child's copyOrUpdate run, which also registers the child, so a child shared by two
        // parents is copied once.
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = realmObjectSource.realmGet$cloud();
        if (cloudObj == null) {
            realmObjectCopy.realmSet$cloud(null);
        } else {
            cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cachecloud = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud) cache.get(cloudObj);
            if (cachecloud != null) {
                realmObjectCopy.realmSet$cloud(cachecloud);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud copyclouddetails = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.copyOrUpdate(realm, cloudObj, update, cache); 
                realmObjectCopy.realmSet$cloud(copyclouddetails);
            }
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = realmObjectSource.realmGet$maintenance();
        if (maintenanceObj == null) {
            realmObjectCopy.realmSet$maintenance(null);
        } else {
            cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance cachemaintenance = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance) cache.get(maintenanceObj);
            if (cachemaintenance != null) {
                realmObjectCopy.realmSet$maintenance(cachemaintenance);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance copymaintenancedetails = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.copyOrUpdate(realm, maintenanceObj, update, cache); 
                realmObjectCopy.realmSet$maintenance(copymaintenancedetails);
            }
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = realmObjectSource.realmGet$stats();
        if (statsObj == null) {
            realmObjectCopy.realmSet$stats(null);
        } else {
            cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats cachestats = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats) cache.get(statsObj);
            if (cachestats != null) {
                realmObjectCopy.realmSet$stats(cachestats);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats copystatsdetails = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.copyOrUpdate(realm, statsObj, update, cache); 
                realmObjectCopy.realmSet$stats(copystatsdetails);
            }
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = realmObjectSource.realmGet$schema();
        if (schemaObj == null) {
            realmObjectCopy.realmSet$schema(null);
        } else {
            cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema cacheschema = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema) cache.get(schemaObj);
            if (cacheschema != null) {
                realmObjectCopy.realmSet$schema(cacheschema);
            } else {
                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema copyschemadetails = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.copyOrUpdate(realm, schemaObj, update, cache); 
                realmObjectCopy.realmSet$schema(copyschemadetails);
            }
        }
        return realmObject;
    }

    /**
     * Writes an object straight to the table through native setters, without building a proxy, and
     * returns its row index. An object already stored in this Realm just returns its existing
     * index.
     */
    public static long insert(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsColumnInfo columnInfo = (HeatingUnitDetailsColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        // The row index is cached before the fields are written, so a nested object that refers
        // back here links to this row instead of inserting another one.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) object;
        // Null strings are skipped, which leaves the new row's initial value in that column;
        // insertOrUpdate writes explicit nulls instead.
        String realmGet$serial_no = objectSource.realmGet$serial_no();
        if (realmGet$serial_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serial_noIndex, rowIndex, realmGet$serial_no, false);
        }
        String realmGet$hw_revision = objectSource.realmGet$hw_revision();
        if (realmGet$hw_revision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hw_revisionIndex, rowIndex, realmGet$hw_revision, false);
        }
        String realmGet$fw_version = objectSource.realmGet$fw_version();
        if (realmGet$fw_version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fw_versionIndex, rowIndex, realmGet$fw_version, false);
        }

        // A child already in the cache reuses its row; any other child is inserted by its own
        // proxy, which returns the row index to link. A null child leaves the link empty.
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = objectSource.realmGet$cloud();
        if (cloudObj != null) {
            Long cachecloud = cache.get(cloudObj);
            if (cachecloud == null) {
                cachecloud = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insert(realm, cloudObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.cloudIndex, rowIndex, cachecloud, false);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = objectSource.realmGet$maintenance();
        if (maintenanceObj != null) {
            Long cachemaintenance = cache.get(maintenanceObj);
            if (cachemaintenance == null) {
                cachemaintenance = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insert(realm, maintenanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.maintenanceIndex, rowIndex, cachemaintenance, false);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = objectSource.realmGet$stats();
        if (statsObj != null) {
            Long cachestats = cache.get(statsObj);
            if (cachestats == null) {
                cachestats = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insert(realm, statsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = objectSource.realmGet$schema();
        if (schemaObj != null) {
            Long cacheschema = cache.get(schemaObj);
            if (cacheschema == null) {
                cacheschema = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insert(realm, schemaObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.schemaIndex, rowIndex, cacheschema, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table pointer and column info are fetched once for all objects, and
     * any object already in the cache is skipped, so an object that appears twice in the iterator
     * yields one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsColumnInfo columnInfo = (HeatingUnitDetailsColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails object = null;
        while (objects.hasNext()) {
            // The cast assumes the iterator yields only HeatingUnitDetails objects; anything else
            // throws ClassCastException.
            object = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already stored in this Realm are recorded with their row index and not
                // written again, so later links to them reuse that row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) object;
                String realmGet$serial_no = objectSource.realmGet$serial_no();
                if (realmGet$serial_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serial_noIndex, rowIndex, realmGet$serial_no, false);
                }
                String realmGet$hw_revision = objectSource.realmGet$hw_revision();
                if (realmGet$hw_revision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hw_revisionIndex, rowIndex, realmGet$hw_revision, false);
                }
                String realmGet$fw_version = objectSource.realmGet$fw_version();
                if (realmGet$fw_version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fw_versionIndex, rowIndex, realmGet$fw_version, false);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = objectSource.realmGet$cloud();
                if (cloudObj != null) {
                    Long cachecloud = cache.get(cloudObj);
                    if (cachecloud == null) {
                        cachecloud = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insert(realm, cloudObj, cache);
                    }
                    // Links go through the Table instance here rather than the native static call;
                    // both set the link column of the new row.
                    table.setLink(columnInfo.cloudIndex, rowIndex, cachecloud, false);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = objectSource.realmGet$maintenance();
                if (maintenanceObj != null) {
                    Long cachemaintenance = cache.get(maintenanceObj);
                    if (cachemaintenance == null) {
                        cachemaintenance = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insert(realm, maintenanceObj, cache);
                    }
                    table.setLink(columnInfo.maintenanceIndex, rowIndex, cachemaintenance, false);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = objectSource.realmGet$stats();
                if (statsObj != null) {
                    Long cachestats = cache.get(statsObj);
                    if (cachestats == null) {
                        cachestats = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insert(realm, statsObj, cache);
                    }
                    table.setLink(columnInfo.statsIndex, rowIndex, cachestats, false);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = objectSource.realmGet$schema();
                if (schemaObj != null) {
                    Long cacheschema = cache.get(schemaObj);
                    if (cacheschema == null) {
                        cacheschema = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insert(realm, schemaObj, cache);
                    }
                    table.setLink(columnInfo.schemaIndex, rowIndex, cacheschema, false);
                }
            }
        }
    }

    /**
     * Same flow as insert, except that every column is written: null strings become explicit
     * nulls, null children clear their link, and children go through insertOrUpdate. With no
     * primary key to match on, a new row is still created on each call.
     */
    public static long insertOrUpdate(Realm realm, cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsColumnInfo columnInfo = (HeatingUnitDetailsColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        long rowIndex = OsObject.createRow(table);
        // Cached before the fields are written, as in insert, so that cycles resolve to this row.
        cache.put(object, rowIndex);
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) object;
        String realmGet$serial_no = objectSource.realmGet$serial_no();
        if (realmGet$serial_no != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serial_noIndex, rowIndex, realmGet$serial_no, false);
        } else {
            // The null is written explicitly, so the column is always set from the source object
            // rather than left as it started.
            Table.nativeSetNull(tableNativePtr, columnInfo.serial_noIndex, rowIndex, false);
        }
        String realmGet$hw_revision = objectSource.realmGet$hw_revision();
        if (realmGet$hw_revision != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hw_revisionIndex, rowIndex, realmGet$hw_revision, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hw_revisionIndex, rowIndex, false);
        }
        String realmGet$fw_version = objectSource.realmGet$fw_version();
        if (realmGet$fw_version != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fw_versionIndex, rowIndex, realmGet$fw_version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fw_versionIndex, rowIndex, false);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = objectSource.realmGet$cloud();
        if (cloudObj != null) {
            Long cachecloud = cache.get(cloudObj);
            if (cachecloud == null) {
                cachecloud = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insertOrUpdate(realm, cloudObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.cloudIndex, rowIndex, cachecloud, false);
        } else {
            // Clears the cloud link when the source has none, so the link reflects the source.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.cloudIndex, rowIndex);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = objectSource.realmGet$maintenance();
        if (maintenanceObj != null) {
            Long cachemaintenance = cache.get(maintenanceObj);
            if (cachemaintenance == null) {
                cachemaintenance = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insertOrUpdate(realm, maintenanceObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.maintenanceIndex, rowIndex, cachemaintenance, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.maintenanceIndex, rowIndex);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = objectSource.realmGet$stats();
        if (statsObj != null) {
            Long cachestats = cache.get(statsObj);
            if (cachestats == null) {
                cachestats = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insertOrUpdate(realm, statsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.statsIndex, rowIndex);
        }

        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = objectSource.realmGet$schema();
        if (schemaObj != null) {
            Long cacheschema = cache.get(schemaObj);
            if (cacheschema == null) {
                cacheschema = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insertOrUpdate(realm, schemaObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.schemaIndex, rowIndex, cacheschema, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.schemaIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache skip and the same handling of already
     * stored objects as the bulk insert. It writes nulls and clears links as the single-object
     * version does.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitDetailsColumnInfo columnInfo = (HeatingUnitDetailsColumnInfo) realm.getSchema().getColumnInfo(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails.class);
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails object = null;
        while (objects.hasNext()) {
            object = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) objects.next();
            if(!cache.containsKey(object)) {
                // An object already stored in this Realm is mapped to its own row, not duplicated.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface objectSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) object;
                String realmGet$serial_no = objectSource.realmGet$serial_no();
                if (realmGet$serial_no != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.serial_noIndex, rowIndex, realmGet$serial_no, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.serial_noIndex, rowIndex, false);
                }
                String realmGet$hw_revision = objectSource.realmGet$hw_revision();
                if (realmGet$hw_revision != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hw_revisionIndex, rowIndex, realmGet$hw_revision, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hw_revisionIndex, rowIndex, false);
                }
                String realmGet$fw_version = objectSource.realmGet$fw_version();
                if (realmGet$fw_version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fw_versionIndex, rowIndex, realmGet$fw_version, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fw_versionIndex, rowIndex, false);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsCloud cloudObj = objectSource.realmGet$cloud();
                if (cloudObj != null) {
                    Long cachecloud = cache.get(cloudObj);
                    if (cachecloud == null) {
                        cachecloud = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.insertOrUpdate(realm, cloudObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.cloudIndex, rowIndex, cachecloud, false);
                } else {
                    // A null cloud child clears the link on the new row.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.cloudIndex, rowIndex);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsMaintenance maintenanceObj = objectSource.realmGet$maintenance();
                if (maintenanceObj != null) {
                    Long cachemaintenance = cache.get(maintenanceObj);
                    if (cachemaintenance == null) {
                        cachemaintenance = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.insertOrUpdate(realm, maintenanceObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.maintenanceIndex, rowIndex, cachemaintenance, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.maintenanceIndex, rowIndex);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsStats statsObj = objectSource.realmGet$stats();
                if (statsObj != null) {
                    Long cachestats = cache.get(statsObj);
                    if (cachestats == null) {
                        cachestats = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.insertOrUpdate(realm, statsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.statsIndex, rowIndex, cachestats, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.statsIndex, rowIndex);
                }

                cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetailsSchema schemaObj = objectSource.realmGet$schema();
                if (schemaObj != null) {
                    Long cacheschema = cache.get(schemaObj);
                    if (cacheschema == null) {
                        cacheschema = cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.insertOrUpdate(realm, schemaObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.schemaIndex, rowIndex, cacheschema, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.schemaIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a stored object, following links until maxDepth; past that
     * depth, or for a null object, it returns null. For example, with maxDepth 1 the root at depth
     * 0 is copied and its four children are requested at depth 1.
     */
    public static cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails createDetachedCopy(cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records each copied source together with the smallest depth at which it has
        // been copied.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails();
            // The empty copy is registered before its fields are filled, so a cycle leading back
            // to this object returns it instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reaching an object again at the same or a greater depth reuses the copy as it is.
            // Reaching it at a smaller depth refills the same instance and lowers minDepth, so its
            // links can be followed further. For example, with maxDepth 2, a first visit at depth
            // 2 requested the children at depth 3, which exceeds 2; a later visit at depth 1
            // requests them at depth 2.
            if (currentDepth >= cachedObject.minDepth) {
                return (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) cachedObject.object;
            }
            unmanagedObject = (cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDetails) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) unmanagedObject;
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxyInterface) realmObject;
        // Strings are copied by value; the links below receive unmanaged copies at the next depth.
        unmanagedCopy.realmSet$serial_no(realmSource.realmGet$serial_no());
        unmanagedCopy.realmSet$hw_revision(realmSource.realmGet$hw_revision());
        unmanagedCopy.realmSet$fw_version(realmSource.realmGet$fw_version());

        // Deep copy of cloud
        unmanagedCopy.realmSet$cloud(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsCloudRealmProxy.createDetachedCopy(realmSource.realmGet$cloud(), currentDepth + 1, maxDepth, cache));

        // Deep copy of maintenance
        unmanagedCopy.realmSet$maintenance(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsMaintenanceRealmProxy.createDetachedCopy(realmSource.realmGet$maintenance(), currentDepth + 1, maxDepth, cache));

        // Deep copy of stats
        unmanagedCopy.realmSet$stats(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsStatsRealmProxy.createDetachedCopy(realmSource.realmGet$stats(), currentDepth + 1, maxDepth, cache));

        // Deep copy of schema
        unmanagedCopy.realmSet$schema(cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsSchemaRealmProxy.createDetachedCopy(realmSource.realmGet$schema(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Returns a fixed text when the object is no longer valid, so the getters, which check the
     * Realm, are never reached. Links are shown only as their target class name or null and are
     * never expanded, which keeps the output short and avoids following cycles.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like HeatingUnitDetails =
        // proxy[{serial_no:A1},{hw_revision:null},...,{schema:null}].
        StringBuilder stringBuilder = new StringBuilder("HeatingUnitDetails = proxy[");
        stringBuilder.append("{serial_no:");
        stringBuilder.append(realmGet$serial_no() != null ? realmGet$serial_no() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hw_revision:");
        stringBuilder.append(realmGet$hw_revision() != null ? realmGet$hw_revision() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fw_version:");
        stringBuilder.append(realmGet$fw_version() != null ? realmGet$fw_version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cloud:");
        stringBuilder.append(realmGet$cloud() != null ? "HeatingUnitDetailsCloud" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maintenance:");
        stringBuilder.append(realmGet$maintenance() != null ? "HeatingUnitDetailsMaintenance" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stats:");
        stringBuilder.append(realmGet$stats() != null ? "HeatingUnitDetailsStats" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{schema:");
        stringBuilder.append(realmGet$schema() != null ? "HeatingUnitDetailsSchema" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets other proxies and the Realm reach this object's row, as the link setters do with their
     * argument.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derived from the same three values that equals compares: Realm path, table name and row
     * index. Field contents play no part, so writing to a field does not change the hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing the high half into the low half. For
        // row 5 this adds 5, so the result is (31*(527 + hash(path)) + hash(table))*31 + 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the class, the Realm path, the table name and the row
     * index. Separate proxies over one row therefore compare equal, and field contents are never
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain unmanaged HeatingUnitDetails never equals a proxy,
        // even when its fields match.
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy aHeatingUnitDetails = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDetailsRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHeatingUnitDetails.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while a null and a non-null
        // path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHeatingUnitDetails.proxyState.getRow$realm().getTable().getName();
        // Same null-tolerant rule for table names, so two proxies in the same Realm but different
        // tables differ.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index comparison comes last and decides equality once path and table match.
        if (proxyState.getRow$realm().getIndex() != aHeatingUnitDetails.proxyState.getRow$realm().getIndex()) {
            return false;
        }

        return true;
    }

}
