/*
 * Backs the ThermometerPermission model with a Realm table row that has one boolean column,
 * view_chart. A nested ColumnInfo records that column's index from the schema. The instance proxy
 * reads and writes the row through ProxyState, which realm$injectObjectContext fills from
 * BaseRealm.objectContext before any accessor runs. Static helpers build the expected schema,
 * create objects from a JSONObject or a JSON stream, copy objects into a Realm with a per-call
 * cache so each source maps to one row, insert rows straight through the native table, and make
 * unmanaged detached copies. equals and hashCode identify a proxy by Realm path, table name and
 * row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer.ThermometerPermission;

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

/**
 * Managed subclass of ThermometerPermission in which each instance stands for one stored row and
 * forwards view_chart reads and writes to the row held in proxyState.
 */
public class cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy extends ThermometerPermission
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface {

    /**
     * Holds the index of the view_chart column in the ThermometerPermission table; the 1 passed to
     * super matches the single column this class tracks.
     */
    static final class ThermometerPermissionColumnInfo extends ColumnInfo {
        long view_chartIndex;

        ThermometerPermissionColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ThermometerPermission");
            // addColumnDetails resolves view_chart in the ThermometerPermission object schema, and
            // every accessor, insert and copy below addresses the column by the index stored here.
            this.view_chartIndex = addColumnDetails("view_chart", "view_chart", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean); copy(src, this) carries the view_chart index into the new
         * instance so both describe the same column.
         */
        ThermometerPermissionColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ThermometerPermissionColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be ThermometerPermissionColumnInfo; any other ColumnInfo fails
            // these casts with ClassCastException.
            final ThermometerPermissionColumnInfo src = (ThermometerPermissionColumnInfo) rawSrc;
            final ThermometerPermissionColumnInfo dst = (ThermometerPermissionColumnInfo) rawDst;
            dst.view_chartIndex = src.view_chartIndex;
        }
    }

    /**
     * Built once when the class loads, so every call to getExpectedObjectSchemaInfo returns the
     * same schema object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null until realm$injectObjectContext runs; the accessors dereference it without a null
     * check.
     */
    private ThermometerPermissionColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this instance, all copied
     * from the object context at injection.
     */
    private ProxyState<ThermometerPermission> proxyState;

    cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // A second call keeps the Realm and row from the first call instead of taking whatever the
        // current object context holds.
        if (this.proxyState != null) {
            return;
        }

        // Every value below comes from the context BaseRealm.objectContext holds at this moment,
        // so the caller must set that context before this method runs.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ThermometerPermissionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ThermometerPermission>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public boolean realmGet$view_chart() {
        // The owning Realm is validated before the row is read, so a read on an invalid Realm
        // fails here instead of touching the row.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.view_chartIndex);
    }

    public void realmSet$view_chart(boolean value) {
        // During construction a write is dropped unless the object context accepts default values;
        // copy creates its row with false, so only the value it sets afterwards reaches the
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Writes through the table at this row's index; the trailing true flags the write as a
            // default value, while the insert methods pass false.
            row.getTable().setBoolean(columnInfo.view_chartIndex, row.getIndex(), value, true);
        } else {
            // Once construction is finished, each write validates the Realm first and then sets
            // the boolean directly on the row.
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.view_chartIndex, value);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // One persisted property and no computed ones; view_chart is BOOLEAN, not a primary key,
        // not indexed and required, which is why both JSON loaders reject null for it.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ThermometerPermission", 1, 0);
        builder.addPersistedProperty("view_chart", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ThermometerPermissionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ThermometerPermissionColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ThermometerPermission";
    }

    public static final class ClassNameHelper {
        /**
         * Must equal the class name used in createExpectedObjectSchemaInfo and in the ColumnInfo
         * constructor, or schema lookups by name would not find the table.
         */
        public static final String INTERNAL_CLASS_NAME = "ThermometerPermission";
    }

    @SuppressWarnings("cast")
    public static ThermometerPermission createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // The managed row is created first, with default values accepted and no excluded fields,
        // and the JSON values are applied to it afterwards.
        ThermometerPermission obj = realm.createObjectInternal(ThermometerPermission.class, true, excludeFields);
        final cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) obj;
        // A missing key leaves the column as the row was created; an explicit null throws because
        // the column is required. Example: {"view_chart": true} stores true, while {"view_chart":
        // null} throws IllegalArgumentException.
        if (json.has("view_chart")) {
            if (json.isNull("view_chart")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'view_chart' to null.");
            } else {
                objProxy.realmSet$view_chart((boolean) json.getBoolean("view_chart"));
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ThermometerPermission createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Unlike the JSONObject path, this builds an unmanaged object in memory and only moves it
        // into the Realm once the whole JSON object has been read.
        ThermometerPermission obj = new ThermometerPermission();
        final cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("view_chart")) {
                // A null value is consumed with skipValue before the throw; keys other than
                // view_chart are skipped, so extra JSON fields are ignored.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'view_chart' to null.");
                } else {
                    objProxy.realmSet$view_chart((boolean) reader.nextBoolean());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm stores the unmanaged object and returns the managed object in its place.
        return realm.copyToRealm(obj);
    }

    public static ThermometerPermission copyOrUpdate(Realm realm, ThermometerPermission object, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // An object already managed by a Realm with the same path is returned unchanged, and one
        // from a Realm on another thread is rejected; a managed object from a different file falls
        // through and is copied.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its copy for the length of one operation, so a
        // source reached twice yields the same managed object.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (ThermometerPermission) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static ThermometerPermission copy(Realm realm, ThermometerPermission newObject, boolean update,
            Map<RealmModel, RealmObjectProxy> cache) {
        // Checked here as well, so a caller that enters copy directly still gets one managed
        // object for each source.
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cache.get(newObject);
        if (realmObjectProxy != null) {
            return (ThermometerPermission) realmObjectProxy;
        } else {
            // rejecting default values
            ThermometerPermission realmObject = realm.createObjectInternal(ThermometerPermission.class, false, Collections.<String>emptyList());
            // The source is cached before its field is copied, so any later lookup of the same
            // source during this operation finds this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface realmObjectSource = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) newObject;
            cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface realmObjectCopy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) realmObject;

            // The source is read through the proxy interface, so an unmanaged object and a managed
            // object from another Realm are copied the same way.
            realmObjectCopy.realmSet$view_chart(realmObjectSource.realmGet$view_chart());
            return realmObject;
        }
    }

    public static long insert(Realm realm, ThermometerPermission object,
            Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already stored in this Realm's file only reports its existing row index,
            // and no row is created.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ThermometerPermission.class);
        long tableNativePtr = table.getNativePtr();
        ThermometerPermissionColumnInfo columnInfo = (ThermometerPermissionColumnInfo) realm.getSchema().getColumnInfo(ThermometerPermission.class);
        // A new row is created and cached against the object before its value is written, so later
        // lookups with the same cache find this row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) object;
        // Writes through the native table pointer, bypassing the proxy setter; false marks the
        // value as not a default.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.view_chartIndex, rowIndex, objProxy.realmGet$view_chart(), false);
        return rowIndex;
    }

    /**
     * Table, native pointer and column info are fetched once for the whole batch. Objects already
     * in the cache are skipped, so a duplicate in the iterator yields one row; each element must
     * be a ThermometerPermission or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
            Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ThermometerPermission.class);
        long tableNativePtr = table.getNativePtr();
        ThermometerPermissionColumnInfo columnInfo = (ThermometerPermissionColumnInfo) realm.getSchema().getColumnInfo(ThermometerPermission.class);
        ThermometerPermission object = null;
        while (objects.hasNext()) {
            object = (ThermometerPermission) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this Realm is cached with its own row index and no
                        // new row is created for it.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) object;
                Table.nativeSetBoolean(tableNativePtr, columnInfo.view_chartIndex, rowIndex, objProxy.realmGet$view_chart(), false);
            }
        }
    }

    /**
     * Follows the same steps as the single insert: an object already in this Realm returns its row
     * index, and any other object gets a new row carrying its view_chart value.
     */
    public static long insertOrUpdate(Realm realm, ThermometerPermission object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ThermometerPermission.class);
        long tableNativePtr = table.getNativePtr();
        ThermometerPermissionColumnInfo columnInfo = (ThermometerPermissionColumnInfo) realm.getSchema().getColumnInfo(ThermometerPermission.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) object;
        Table.nativeSetBoolean(tableNativePtr, columnInfo.view_chartIndex, rowIndex, objProxy.realmGet$view_chart(), false);
        return rowIndex;
    }

    /**
     * Uses the same loop as the batch insert: cached objects are skipped, objects of this Realm
     * are cached with their own row index, and each remaining object gets a new row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(ThermometerPermission.class);
        long tableNativePtr = table.getNativePtr();
        ThermometerPermissionColumnInfo columnInfo = (ThermometerPermissionColumnInfo) realm.getSchema().getColumnInfo(ThermometerPermission.class);
        ThermometerPermission object = null;
        while (objects.hasNext()) {
            object = (ThermometerPermission) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) object;
                Table.nativeSetBoolean(tableNativePtr, columnInfo.view_chartIndex, rowIndex, objProxy.realmGet$view_chart(), false);
            }
        }
    }

    /**
     * Returns null past maxDepth or for null input. The cache keeps the shallowest depth each
     * source was copied at: a visit at the same or greater depth reuses that copy, and a shallower
     * one lowers minDepth and copies again. Example: first copied at depth 2 and met again at
     * depth 1, so minDepth becomes 1 and view_chart is rewritten.
     */
    public static ThermometerPermission createDetachedCopy(ThermometerPermission realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        ThermometerPermission unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ThermometerPermission();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (ThermometerPermission) cachedObject.object;
            }
            unmanagedObject = (ThermometerPermission) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) unmanagedObject;
        cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$view_chart(realmSource.realmGet$view_chart());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed text instead of reading a row through an invalid Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: ThermometerPermission = proxy[{view_chart:true}].
        StringBuilder stringBuilder = new StringBuilder("ThermometerPermission = proxy[");
        stringBuilder.append("{view_chart:");
        stringBuilder.append(realmGet$view_chart());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, so proxies that are equal also hash
        // alike. Example: for row index 5 the last term adds 5, because 5 ^ (5 >>> 32) is 5.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another proxy of exactly this class can be equal; an unmanaged
        // ThermometerPermission never equals a proxy, even with the same view_chart value.
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy aThermometerPermission = (cz_talsazo_myjablotron_model_heatingUnits_ja100thermometer_ThermometerPermissionRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aThermometerPermission.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aThermometerPermission.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same Realm path, same table and same row index mean the same stored object; the
        // view_chart values are not compared.
        if (proxyState.getRow$realm().getIndex() != aThermometerPermission.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
