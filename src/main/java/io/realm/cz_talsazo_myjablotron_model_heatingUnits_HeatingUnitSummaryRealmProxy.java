/*
 * Maps the HeatingUnitSummary model onto one Realm table row: every realmGet$/realmSet$ accessor
 * reads or writes one column of the row held in proxyState, using column indexes resolved once
 * into HeatingUnitSummaryColumnInfo. Four int columns, seven string columns and two Boolean
 * columns are stored directly, while three columns are ordered lists of links to RealmInt rows
 * whose per-element work is handed to the RealmInt proxy. Static entry points bring data in from a
 * JSONObject, from a streaming JsonReader, by copying an unmanaged object, or by writing rows
 * through insert and insertOrUpdate with an identity cache shared across nested calls.
 * createDetachedCopy takes data back out into unmanaged objects down to a depth limit.
 * realm$injectObjectContext must have set columnInfo and proxyState before the constructor body or
 * any accessor runs.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary;
import cz.talsazo.myjablotron.model.heatingUnits.RealmInt;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a managed object can be handed out wherever a HeatingUnitSummary is
 * expected, and implements RealmObjectProxy so the static helpers below can reach its proxyState
 * and row through a cast instead of the model's plain fields.
 */
public class cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy extends HeatingUnitSummary
    implements RealmObjectProxy, cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface {

    /**
     * Holds the table column index of each of the sixteen persisted properties, looked up by name
     * in the "HeatingUnitSummary" object schema, so accessors can address a column by number on
     * every call instead of resolving the name again.
     */
    static final class HeatingUnitSummaryColumnInfo extends ColumnInfo {
        /**
         * Column index of filter_health; like every index field here it is assigned in the schema
         * constructor and carried over field by field in copy(ColumnInfo, ColumnInfo), so a new
         * property needs an entry in both places.
         */
        long filter_healthIndex;
        long filter_health_unitsIndex;
        /**
         * Index of the airflow list column; accessors open it with getModelList to get an OsList
         * of RealmInt row links rather than reading a scalar.
         */
        long airflowIndex;
        long airflow_unitsIndex;
        long fan_performance_ratioIndex;
        long fan_performance_ratio_unitsIndex;
        long fan_performance_overpressure_ratioIndex;
        long fan_performance_overpressure_ratio_unitsIndex;
        long device_consumptionIndex;
        long device_consumption_unitsIndex;
        long temperature_adjustments_consumptionIndex;
        long temperature_adjustments_consumption_unitsIndex;
        long heating_recovered_currentIndex;
        long heating_recovered_current_unitsIndex;
        /**
         * Indexes of the two Boolean columns, which the schema declares nullable, so getters test
         * isNull on them before getBoolean.
         */
        long current_servo_dryingIndex;
        long current_servo_bypassIndex;

        HeatingUnitSummaryColumnInfo(OsSchemaInfo schemaInfo) {
            // The 16 passed to the base constructor matches the sixteen addColumnDetails calls
            // below and the 16 given to the schema builder; adding or removing a property means
            // changing all three together.
            super(16);
            // The object schema is found by the internal class name, which has to equal
            // ClassNameHelper.INTERNAL_CLASS_NAME and the name given to
            // OsObjectSchemaInfo.Builder, or the lookup finds a different object schema or none.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("HeatingUnitSummary");
            // addColumnDetails takes the Java field name and the stored column name, identical for
            // every property here, and returns the column index that the getter and setter for
            // filter_health use.
            this.filter_healthIndex = addColumnDetails("filter_health", "filter_health", objectSchemaInfo);
            this.filter_health_unitsIndex = addColumnDetails("filter_health_units", "filter_health_units", objectSchemaInfo);
            this.airflowIndex = addColumnDetails("airflow", "airflow", objectSchemaInfo);
            this.airflow_unitsIndex = addColumnDetails("airflow_units", "airflow_units", objectSchemaInfo);
            this.fan_performance_ratioIndex = addColumnDetails("fan_performance_ratio", "fan_performance_ratio", objectSchemaInfo);
            this.fan_performance_ratio_unitsIndex = addColumnDetails("fan_performance_ratio_units", "fan_performance_ratio_units", objectSchemaInfo);
            this.fan_performance_overpressure_ratioIndex = addColumnDetails("fan_performance_overpressure_ratio", "fan_performance_overpressure_ratio", objectSchemaInfo);
            this.fan_performance_overpressure_ratio_unitsIndex = addColumnDetails("fan_performance_overpressure_ratio_units", "fan_performance_overpressure_ratio_units", objectSchemaInfo);
            this.device_consumptionIndex = addColumnDetails("device_consumption", "device_consumption", objectSchemaInfo);
            this.device_consumption_unitsIndex = addColumnDetails("device_consumption_units", "device_consumption_units", objectSchemaInfo);
            this.temperature_adjustments_consumptionIndex = addColumnDetails("temperature_adjustments_consumption", "temperature_adjustments_consumption", objectSchemaInfo);
            this.temperature_adjustments_consumption_unitsIndex = addColumnDetails("temperature_adjustments_consumption_units", "temperature_adjustments_consumption_units", objectSchemaInfo);
            this.heating_recovered_currentIndex = addColumnDetails("heating_recovered_current", "heating_recovered_current", objectSchemaInfo);
            this.heating_recovered_current_unitsIndex = addColumnDetails("heating_recovered_current_units", "heating_recovered_current_units", objectSchemaInfo);
            this.current_servo_dryingIndex = addColumnDetails("current_servo_drying", "current_servo_drying", objectSchemaInfo);
            this.current_servo_bypassIndex = addColumnDetails("current_servo_bypass", "current_servo_bypass", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class handles the mutable flag and
         * shared state, and the index fields are then filled from the source.
         */
        HeatingUnitSummaryColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call the sixteen index fields of the new instance would keep their
            // default 0, and every accessor using the copy would read column 0.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            // Produces a fresh instance whose indexes equal this one's; the mutable flag is passed
            // through unchanged to the base copy constructor.
            return new HeatingUnitSummaryColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the caller passes instances of this class; any other ColumnInfo
            // subclass makes them throw ClassCastException before anything is copied.
            final HeatingUnitSummaryColumnInfo src = (HeatingUnitSummaryColumnInfo) rawSrc;
            final HeatingUnitSummaryColumnInfo dst = (HeatingUnitSummaryColumnInfo) rawDst;
            // Indexes are copied one field at a time, so a column index field left out of this
            // list would silently stay at whatever the destination already held.
            dst.filter_healthIndex = src.filter_healthIndex;
            dst.filter_health_unitsIndex = src.filter_health_unitsIndex;
            dst.airflowIndex = src.airflowIndex;
            dst.airflow_unitsIndex = src.airflow_unitsIndex;
            dst.fan_performance_ratioIndex = src.fan_performance_ratioIndex;
            dst.fan_performance_ratio_unitsIndex = src.fan_performance_ratio_unitsIndex;
            dst.fan_performance_overpressure_ratioIndex = src.fan_performance_overpressure_ratioIndex;
            dst.fan_performance_overpressure_ratio_unitsIndex = src.fan_performance_overpressure_ratio_unitsIndex;
            dst.device_consumptionIndex = src.device_consumptionIndex;
            dst.device_consumption_unitsIndex = src.device_consumption_unitsIndex;
            dst.temperature_adjustments_consumptionIndex = src.temperature_adjustments_consumptionIndex;
            dst.temperature_adjustments_consumption_unitsIndex = src.temperature_adjustments_consumption_unitsIndex;
            dst.heating_recovered_currentIndex = src.heating_recovered_currentIndex;
            dst.heating_recovered_current_unitsIndex = src.heating_recovered_current_unitsIndex;
            dst.current_servo_dryingIndex = src.current_servo_dryingIndex;
            dst.current_servo_bypassIndex = src.current_servo_bypassIndex;
        }
    }

    /**
     * Exposes the internal object name as a constant so code that only needs the name does not
     * have to load the schema.
     */
    public static final class ClassNameHelper {
        /**
         * Same name used for the schema lookup, the schema builder and getSimpleClassName; all
         * four places must agree.
         */
        public static final String INTERNAL_CLASS_NAME = "HeatingUnitSummary";
    }

    /**
     * Built once when the class is initialized and then shared; getExpectedObjectSchemaInfo hands
     * out this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for this object's table, taken from the object context in
     * realm$injectObjectContext; null until that method has run, so accessors called earlier would
     * fail.
     */
    private HeatingUnitSummaryColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm, its row, and the construction-time flags (whether defaults
     * are accepted and which fields are excluded); every accessor goes through it.
     */
    private ProxyState<HeatingUnitSummary> proxyState;
    /**
     * Wrapper around the airflow OsList, created on the first realmGet$airflow call and returned
     * as is afterwards; nothing in this class resets it, so one instance serves the object's whole
     * lifetime.
     */
    private RealmList<RealmInt> airflowRealmList;
    /**
     * Lazily created wrapper for the fan_performance_ratio list column, built and reused the same
     * way as the airflow cache.
     */
    private RealmList<RealmInt> fan_performance_ratioRealmList;
    /**
     * Lazily created wrapper for the fan_performance_overpressure_ratio list column; it stays null
     * until its getter is first called.
     */
    private RealmList<RealmInt> fan_performance_overpressure_ratioRealmList;

    /**
     * Package-private so instances are created by the Realm runtime rather than by application
     * code; while this object is still being constructed, setters take their construction-time
     * branch.
     */
    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy() {
        // Ends the construction phase, after which setters stop consulting the accept-default and
        // exclude-field flags and use the validity-checked path; this call dereferences
        // proxyState, so the field must already have been set by realm$injectObjectContext.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row and column indexes recorded in the current object
     * context; the early return makes repeated calls no-ops, so the first binding is the one that
     * sticks.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context returned by BaseRealm.objectContext.get() carries the values that belong to
        // the object being created; reading it at any other moment would bind the proxy to
        // whatever row the context currently describes.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with this model's column info; a context
        // prepared for another model class would throw ClassCastException here.
        this.columnInfo = (HeatingUnitSummaryColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<HeatingUnitSummary>(this);
        // The realm, row, accept-default flag and exclude list are copied into the new ProxyState
        // one by one; the setters read the last two only while the object is under construction.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$filter_health() {
        // checkIfValid comes before the row read, so a closed or otherwise invalid Realm fails
        // here rather than inside the row access.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and is narrowed to int, keeping the low 32 bits; values written
        // through the int setter round-trip unchanged, but a stored 4294967297 would come back as
        // 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.filter_healthIndex);
    }

    /**
     * During construction the value is written straight to the table at the row's index without a
     * validity check; afterwards the Realm is checked first and the row is written directly.
     */
    public void realmSet$filter_health(int value) {
        if (proxyState.isUnderConstruction()) {
            // When the object is still being built and the context does not accept default values,
            // the write is dropped, so assignments made during construction do not reach the row
            // and the caller fills the columns itself afterwards.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the row is addressed through its table and row index, and the
            // trailing true is passed to the table's setLong.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.filter_healthIndex, row.getIndex(), value, true);
        } else {
            // After construction every write checks the Realm first, so a closed Realm fails here
            // rather than leaving a partial write.
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.filter_healthIndex, value);
        }
    }

    /**
     * Returns null when the column holds null, which the schema allows because filter_health_units
     * is not required.
     */
    public String realmGet$filter_health_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.filter_health_unitsIndex);
    }

    /**
     * A null argument is stored as a column null rather than an empty string, in both the
     * construction-time and the normal branch.
     */
    public void realmSet$filter_health_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // setString is not used for null; null goes to setNull in the table-level write used
            // during construction.
            if (value == null) {
                row.getTable().setNull(columnInfo.filter_health_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.filter_health_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            // The same null split as above, applied through the row on the normal path.
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.filter_health_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.filter_health_unitsIndex, value);
            }
        }
    }

    /**
     * Returns a managed list backed by the row's airflow link column; the wrapper is built on the
     * first call and then returned for every later call.
     */
    public RealmList<RealmInt> realmGet$airflow() {
        // Validity is checked even when the cached list is returned, so a call on a closed Realm
        // still fails here.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (airflowRealmList != null) {
            return airflowRealmList;
        } else {
            // getModelList opens the airflow link list of this row; the RealmList built from it
            // reads and writes RealmInt links through that OsList.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.airflowIndex);
            airflowRealmList = new RealmList<RealmInt>(RealmInt.class, osList, proxyState.getRealm$realm());
            return airflowRealmList;
        }
    }

    /**
     * Replaces the row's airflow links with the given elements; during construction an unmanaged
     * list is first turned into a list of managed objects, and the link list is then either
     * overwritten in place or cleared and rebuilt.
     */
    public void realmSet$airflow(RealmList<RealmInt> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The JSON import path adds "airflow" to the exclude list when the JSON carries that
            // key, so a value assigned during construction is ignored and the imported array fills
            // the list afterwards.
            if (proxyState.getExcludeFields$realm().contains("airflow")) {
                return;
            }
            // Only an unmanaged list is rebuilt; a managed list is used as given, since its
            // elements are already rows.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmInt> original = value;
                value = new RealmList<RealmInt>();
                for (RealmInt item : original) {
                    // Null entries and entries that are already managed are kept as they are, in
                    // their original positions.
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // An unmanaged RealmInt is stored through copyToRealm and the returned
                        // managed copy is placed in the list, so later changes to the original
                        // item are not seen through the link.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here on construction-time and normal calls share the same path, and both need a
        // valid Realm.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.airflowIndex);
        // A null argument counts as zero elements, so it empties the list rather than throwing.
        int objects = (value == null) ? 0 : value.size();
        // When the sizes match, links are overwritten position by position without removing rows;
        // for example an existing list of 2 and a new list of 2 gives two setRow calls at
        // positions 0 and 1.
        if (objects == osList.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each element is validated before its cast, since its row index is what gets
                // stored in the list.
                proxyState.checkValidObject(linkedObject);
                // Only the target row index is stored, so every element must be a
                // RealmObjectProxy; outside construction no copying is done, so an unmanaged
                // element cannot be linked.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Sizes differ: the list is emptied and rebuilt, so an existing list of 2 and a new
            // list of 3 gives removeAll followed by three addRow calls.
            osList.removeAll();
            // A null value stops after the clear, leaving an empty link list.
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the nullable airflow_units string; a null column comes back as Java null.
     */
    public String realmGet$airflow_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.airflow_unitsIndex);
    }

    /**
     * Writes airflow_units with the same construction-time and normal branches as
     * filter_health_units, mapping a null argument to a column null.
     */
    public void realmSet$airflow_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.airflow_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.airflow_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.airflow_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.airflow_unitsIndex, value);
            }
        }
    }

    /**
     * Returns the cached managed list for fan_performance_ratio, creating it from the row's link
     * list on first use.
     */
    public RealmList<RealmInt> realmGet$fan_performance_ratio() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (fan_performance_ratioRealmList != null) {
            return fan_performance_ratioRealmList;
        } else {
            // The OsList is opened only when the cache is empty, so later calls cost no native
            // lookup.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fan_performance_ratioIndex);
            fan_performance_ratioRealmList = new RealmList<RealmInt>(RealmInt.class, osList, proxyState.getRealm$realm());
            return fan_performance_ratioRealmList;
        }
    }

    /**
     * Replaces the fan_performance_ratio links with the same in-place or rebuild strategy as
     * realmSet$airflow, using this list's own exclude name and column index.
     */
    public void realmSet$fan_performance_ratio(RealmList<RealmInt> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Matches the name the JSON import adds when its input has a fan_performance_ratio
            // key.
            if (proxyState.getExcludeFields$realm().contains("fan_performance_ratio")) {
                return;
            }
            // An unmanaged list is rebuilt during construction so that each unmanaged RealmInt in
            // it is replaced by a managed copy.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmInt> original = value;
                value = new RealmList<RealmInt>();
                for (RealmInt item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fan_performance_ratioIndex);
        // For instance a new list of 4 against a stored list of 4 overwrites in place, while 4
        // against 1 clears and appends 4.
        int objects = (value == null) ? 0 : value.size();
        if (objects == osList.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Clearing first means a failure part way through appending leaves a shorter list, not
            // a mix of old and new links.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the nullable fan_performance_ratio_units column.
     */
    public String realmGet$fan_performance_ratio_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fan_performance_ratio_unitsIndex);
    }

    /**
     * Writes fan_performance_ratio_units, storing a column null for a null argument in both
     * branches.
     */
    public void realmSet$fan_performance_ratio_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fan_performance_ratio_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fan_performance_ratio_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.fan_performance_ratio_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.fan_performance_ratio_unitsIndex, value);
            }
        }
    }

    /**
     * Lazily creates and caches the managed list for fan_performance_overpressure_ratio.
     */
    public RealmList<RealmInt> realmGet$fan_performance_overpressure_ratio() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (fan_performance_overpressure_ratioRealmList != null) {
            return fan_performance_overpressure_ratioRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fan_performance_overpressure_ratioIndex);
            fan_performance_overpressure_ratioRealmList = new RealmList<RealmInt>(RealmInt.class, osList, proxyState.getRealm$realm());
            return fan_performance_overpressure_ratioRealmList;
        }
    }

    /**
     * Replaces the fan_performance_overpressure_ratio links; same-size lists are overwritten
     * element by element, any other size clears and appends.
     */
    public void realmSet$fan_performance_overpressure_ratio(RealmList<RealmInt> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded during construction when the JSON import is about to fill this list from
            // its own array.
            if (proxyState.getExcludeFields$realm().contains("fan_performance_overpressure_ratio")) {
                return;
            }
            // Unmanaged items are copied in with copyToRealm so the list can hold their row
            // indexes.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmInt> original = value;
                value = new RealmList<RealmInt>();
                for (RealmInt item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.fan_performance_overpressure_ratioIndex);
        // A null argument gives 0, so against an empty stored list no change happens, and against
        // a non-empty one the list is cleared.
        int objects = (value == null) ? 0 : value.size();
        if (objects == osList.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the nullable fan_performance_overpressure_ratio_units column.
     */
    public String realmGet$fan_performance_overpressure_ratio_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fan_performance_overpressure_ratio_unitsIndex);
    }

    /**
     * Writes fan_performance_overpressure_ratio_units using the same construction-aware branches
     * as the other string setters.
     */
    public void realmSet$fan_performance_overpressure_ratio_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fan_performance_overpressure_ratio_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fan_performance_overpressure_ratio_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.fan_performance_overpressure_ratio_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.fan_performance_overpressure_ratio_unitsIndex, value);
            }
        }
    }

    /**
     * Suppresses the redundant-cast warning for the int conversion in this getter.
     */
    @SuppressWarnings("cast")
    public int realmGet$device_consumption() {
        proxyState.getRealm$realm().checkIfValid();
        // Narrows the stored long to int in the same way as filter_health.
        return (int) proxyState.getRow$realm().getLong(columnInfo.device_consumptionIndex);
    }

    /**
     * Writes device_consumption; the int is widened to long for storage, so any int value is
     * stored exactly.
     */
    public void realmSet$device_consumption(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // During construction this write skips checkIfValid and goes through the table by row
            // index.
            row.getTable().setLong(columnInfo.device_consumptionIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.device_consumptionIndex, value);
        }
    }

    /**
     * Reads the nullable device_consumption_units column.
     */
    public String realmGet$device_consumption_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.device_consumption_unitsIndex);
    }

    /**
     * Writes device_consumption_units, turning a null argument into a column null.
     */
    public void realmSet$device_consumption_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.device_consumption_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.device_consumption_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.device_consumption_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.device_consumption_unitsIndex, value);
            }
        }
    }

    /**
     * Suppresses the redundant-cast warning for the int conversion in this getter.
     */
    @SuppressWarnings("cast")
    public int realmGet$temperature_adjustments_consumption() {
        proxyState.getRealm$realm().checkIfValid();
        // The stored long is cast to int, so only values in int range read back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.temperature_adjustments_consumptionIndex);
    }

    /**
     * Writes temperature_adjustments_consumption, dropping the value during construction when
     * defaults are not accepted.
     */
    public void realmSet$temperature_adjustments_consumption(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.temperature_adjustments_consumptionIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.temperature_adjustments_consumptionIndex, value);
        }
    }

    /**
     * Reads the nullable temperature_adjustments_consumption_units column.
     */
    public String realmGet$temperature_adjustments_consumption_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.temperature_adjustments_consumption_unitsIndex);
    }

    /**
     * Writes temperature_adjustments_consumption_units with explicit setNull for null.
     */
    public void realmSet$temperature_adjustments_consumption_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.temperature_adjustments_consumption_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.temperature_adjustments_consumption_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.temperature_adjustments_consumption_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.temperature_adjustments_consumption_unitsIndex, value);
            }
        }
    }

    /**
     * Suppresses the redundant-cast warning for the int conversion in this getter.
     */
    @SuppressWarnings("cast")
    public int realmGet$heating_recovered_current() {
        proxyState.getRealm$realm().checkIfValid();
        // The low 32 bits of the stored long become the returned int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.heating_recovered_currentIndex);
    }

    /**
     * Writes heating_recovered_current through the table during construction and through the row
     * afterwards.
     */
    public void realmSet$heating_recovered_current(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.heating_recovered_currentIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.heating_recovered_currentIndex, value);
        }
    }

    /**
     * Reads the nullable heating_recovered_current_units column.
     */
    public String realmGet$heating_recovered_current_units() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.heating_recovered_current_unitsIndex);
    }

    /**
     * Writes heating_recovered_current_units; null maps to a column null rather than an empty
     * string.
     */
    public void realmSet$heating_recovered_current_units(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.heating_recovered_current_unitsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.heating_recovered_current_unitsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.heating_recovered_current_unitsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.heating_recovered_current_unitsIndex, value);
            }
        }
    }

    /**
     * Returns a boxed Boolean so a null column can be reported; getBoolean alone yields a
     * primitive and could not express null.
     */
    public Boolean realmGet$current_servo_drying() {
        proxyState.getRealm$realm().checkIfValid();
        // Null is tested first; skipping this check would turn a stored null into a primitive
        // result.
        if (proxyState.getRow$realm().isNull(columnInfo.current_servo_dryingIndex)) {
            return null;
        }
        return (proxyState.getRow$realm().getBoolean(columnInfo.current_servo_dryingIndex));
    }

    /**
     * Writes current_servo_drying; a null argument stores a column null, otherwise the Boolean is
     * unboxed into setBoolean.
     */
    public void realmSet$current_servo_drying(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.current_servo_dryingIndex, row.getIndex(), true);
            } else {
                // value is non-null in this branch, so its unboxing for setBoolean cannot throw.
                row.getTable().setBoolean(columnInfo.current_servo_dryingIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.current_servo_dryingIndex);
            } else {
                proxyState.getRow$realm().setBoolean(columnInfo.current_servo_dryingIndex, value);
            }
        }
    }

    /**
     * Boxed getter for current_servo_bypass, with the null check taken before getBoolean.
     */
    public Boolean realmGet$current_servo_bypass() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.current_servo_bypassIndex)) {
            return null;
        }
        return (proxyState.getRow$realm().getBoolean(columnInfo.current_servo_bypassIndex));
    }

    /**
     * Writes current_servo_bypass, mapping null to setNull and other values to setBoolean in both
     * branches.
     */
    public void realmSet$current_servo_bypass(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.current_servo_bypassIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.current_servo_bypassIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.current_servo_bypassIndex);
            } else {
                proxyState.getRow$realm().setBoolean(columnInfo.current_servo_bypassIndex, value);
            }
        }
    }

    /**
     * Describes the expected table: sixteen persisted properties and no computed ones, in the
     * order the builder receives them.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 16 and 0 give the persisted and computed property counts and have to match the
        // addPersisted calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("HeatingUnitSummary", 16, 0);
        // The three flags are isPrimaryKey, isIndexed and isRequired; int columns are required,
        // which is why JSON null for them is rejected below.
        builder.addPersistedProperty("filter_health", RealmFieldType.INTEGER, false, false, true);
        // String columns are neither required nor indexed, so they may hold null.
        builder.addPersistedProperty("filter_health_units", RealmFieldType.STRING, false, false, false);
        // A list property linking to the "RealmInt" object schema; its items are stored as rows of
        // that table, not inline.
        builder.addPersistedLinkProperty("airflow", RealmFieldType.LIST, "RealmInt");
        builder.addPersistedProperty("airflow_units", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("fan_performance_ratio", RealmFieldType.LIST, "RealmInt");
        builder.addPersistedProperty("fan_performance_ratio_units", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("fan_performance_overpressure_ratio", RealmFieldType.LIST, "RealmInt");
        builder.addPersistedProperty("fan_performance_overpressure_ratio_units", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("device_consumption", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("device_consumption_units", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("temperature_adjustments_consumption", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("temperature_adjustments_consumption_units", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("heating_recovered_current", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("heating_recovered_current_units", RealmFieldType.STRING, false, false, false);
        // Both Boolean columns are nullable, matching the boxed Boolean accessors.
        builder.addPersistedProperty("current_servo_drying", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("current_servo_bypass", RealmFieldType.BOOLEAN, false, false, false);
        // build() produces the object schema that expectedObjectSchemaInfo keeps for the lifetime
        // of the class.
        return builder.build();
    }

    /**
     * Returns the single shared schema description built at class initialization.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against the given schema; the result is what
     * realm$injectObjectContext later reads back from the object context.
     */
    public static HeatingUnitSummaryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new HeatingUnitSummaryColumnInfo(schemaInfo);
    }

    /**
     * Same internal name as ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "HeatingUnitSummary";
    }

    /**
     * Creates a managed HeatingUnitSummary and sets only the keys present in the JSON object; a
     * missing key leaves the column as created, while an explicit JSON null clears nullable
     * columns and throws for int columns. The update flag is passed only to RealmInt element
     * creation.
     */
    public static HeatingUnitSummary createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 3 covers the three list properties, the only names that can be added here.
        final List<String> excludeFields = new ArrayList<String>(3);
        // A list key present in the JSON is excluded so its setter ignores values assigned during
        // object creation, and the array below becomes the list's content.
        if (json.has("airflow")) {
            excludeFields.add("airflow");
        }
        if (json.has("fan_performance_ratio")) {
            excludeFields.add("fan_performance_ratio");
        }
        if (json.has("fan_performance_overpressure_ratio")) {
            excludeFields.add("fan_performance_overpressure_ratio");
        }
        // Creates the managed object with default values accepted and the excluded list fields
        // skipped.
        HeatingUnitSummary obj = realm.createObjectInternal(HeatingUnitSummary.class, true, excludeFields);

        // Writes go through the proxy interface so they reach the row rather than plain model
        // fields.
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) obj;
        if (json.has("filter_health")) {
            if (json.isNull("filter_health")) {
                // filter_health is a required column, so a JSON null is rejected instead of being
                // turned into 0.
                throw new IllegalArgumentException("Trying to set non-nullable field 'filter_health' to null.");
            } else {
                // getInt throws JSONException if the value cannot be read as an int.
                objProxy.realmSet$filter_health((int) json.getInt("filter_health"));
            }
        }
        if (json.has("filter_health_units")) {
            if (json.isNull("filter_health_units")) {
                // A JSON null stores a column null for this optional string.
                objProxy.realmSet$filter_health_units(null);
            } else {
                objProxy.realmSet$filter_health_units((String) json.getString("filter_health_units"));
            }
        }
        if (json.has("airflow")) {
            if (json.isNull("airflow")) {
                // A JSON null empties the list, since the list setter treats null as zero
                // elements.
                objProxy.realmSet$airflow(null);
            } else {
                // The managed list is cleared first, then each array element, which must be a JSON
                // object, becomes a RealmInt via its proxy and is appended; for an array of 3
                // objects the list ends with 3 links in array order.
                objProxy.realmGet$airflow().clear();
                JSONArray array = json.getJSONArray("airflow");
                for (int i = 0; i < array.length(); i++) {
                    RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$airflow().add(item);
                }
            }
        }
        if (json.has("airflow_units")) {
            if (json.isNull("airflow_units")) {
                objProxy.realmSet$airflow_units(null);
            } else {
                objProxy.realmSet$airflow_units((String) json.getString("airflow_units"));
            }
        }
        if (json.has("fan_performance_ratio")) {
            if (json.isNull("fan_performance_ratio")) {
                objProxy.realmSet$fan_performance_ratio(null);
            } else {
                // Same clear-then-append import as airflow, using the fan_performance_ratio array.
                objProxy.realmGet$fan_performance_ratio().clear();
                JSONArray array = json.getJSONArray("fan_performance_ratio");
                for (int i = 0; i < array.length(); i++) {
                    RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$fan_performance_ratio().add(item);
                }
            }
        }
        if (json.has("fan_performance_ratio_units")) {
            if (json.isNull("fan_performance_ratio_units")) {
                objProxy.realmSet$fan_performance_ratio_units(null);
            } else {
                objProxy.realmSet$fan_performance_ratio_units((String) json.getString("fan_performance_ratio_units"));
            }
        }
        if (json.has("fan_performance_overpressure_ratio")) {
            if (json.isNull("fan_performance_overpressure_ratio")) {
                objProxy.realmSet$fan_performance_overpressure_ratio(null);
            } else {
                // Same clear-then-append import for fan_performance_overpressure_ratio.
                objProxy.realmGet$fan_performance_overpressure_ratio().clear();
                JSONArray array = json.getJSONArray("fan_performance_overpressure_ratio");
                for (int i = 0; i < array.length(); i++) {
                    RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$fan_performance_overpressure_ratio().add(item);
                }
            }
        }
        if (json.has("fan_performance_overpressure_ratio_units")) {
            if (json.isNull("fan_performance_overpressure_ratio_units")) {
                objProxy.realmSet$fan_performance_overpressure_ratio_units(null);
            } else {
                objProxy.realmSet$fan_performance_overpressure_ratio_units((String) json.getString("fan_performance_overpressure_ratio_units"));
            }
        }
        if (json.has("device_consumption")) {
            if (json.isNull("device_consumption")) {
                // Required int column: an explicit null stops the import with an
                // IllegalArgumentException.
                throw new IllegalArgumentException("Trying to set non-nullable field 'device_consumption' to null.");
            } else {
                objProxy.realmSet$device_consumption((int) json.getInt("device_consumption"));
            }
        }
        if (json.has("device_consumption_units")) {
            if (json.isNull("device_consumption_units")) {
                objProxy.realmSet$device_consumption_units(null);
            } else {
                objProxy.realmSet$device_consumption_units((String) json.getString("device_consumption_units"));
            }
        }
        if (json.has("temperature_adjustments_consumption")) {
            if (json.isNull("temperature_adjustments_consumption")) {
                // Required int column: null is rejected rather than stored as 0.
                throw new IllegalArgumentException("Trying to set non-nullable field 'temperature_adjustments_consumption' to null.");
            } else {
                objProxy.realmSet$temperature_adjustments_consumption((int) json.getInt("temperature_adjustments_consumption"));
            }
        }
        if (json.has("temperature_adjustments_consumption_units")) {
            if (json.isNull("temperature_adjustments_consumption_units")) {
                objProxy.realmSet$temperature_adjustments_consumption_units(null);
            } else {
                objProxy.realmSet$temperature_adjustments_consumption_units((String) json.getString("temperature_adjustments_consumption_units"));
            }
        }
        if (json.has("heating_recovered_current")) {
            if (json.isNull("heating_recovered_current")) {
                // Required int column: null is rejected rather than stored as 0.
                throw new IllegalArgumentException("Trying to set non-nullable field 'heating_recovered_current' to null.");
            } else {
                objProxy.realmSet$heating_recovered_current((int) json.getInt("heating_recovered_current"));
            }
        }
        if (json.has("heating_recovered_current_units")) {
            if (json.isNull("heating_recovered_current_units")) {
                objProxy.realmSet$heating_recovered_current_units(null);
            } else {
                objProxy.realmSet$heating_recovered_current_units((String) json.getString("heating_recovered_current_units"));
            }
        }
        if (json.has("current_servo_drying")) {
            if (json.isNull("current_servo_drying")) {
                objProxy.realmSet$current_servo_drying(null);
            } else {
                // getBoolean throws JSONException if the value cannot be read as a boolean; the
                // result is boxed for the Boolean setter.
                objProxy.realmSet$current_servo_drying((boolean) json.getBoolean("current_servo_drying"));
            }
        }
        if (json.has("current_servo_bypass")) {
            if (json.isNull("current_servo_bypass")) {
                objProxy.realmSet$current_servo_bypass(null);
            } else {
                objProxy.realmSet$current_servo_bypass((boolean) json.getBoolean("current_servo_bypass"));
            }
        }
        // The object returned is the managed one created above, with every recognised key applied.
        return obj;
    }

    /**
     * Requires API level 11, where android.util.JsonReader is available.
     */
    @TargetApi(11)
    public static HeatingUnitSummary createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are collected on a plain unmanaged object first and the whole object is stored at
        // the end, so no row exists while the stream is being read.
        HeatingUnitSummary obj = new HeatingUnitSummary();
        final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface objProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) obj;
        // The reader must be positioned at the start of a JSON object; the loop consumes one name
        // and its value per pass.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("filter_health")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is past the value
                    // when the exception leaves this method.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'filter_health' to null.");
                } else {
                    // nextInt throws if the token cannot be read as an int.
                    objProxy.realmSet$filter_health((int) reader.nextInt());
                }
            } else if (name.equals("filter_health_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$filter_health_units(null);
                } else {
                    objProxy.realmSet$filter_health_units((String) reader.nextString());
                }
            } else if (name.equals("airflow")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$airflow(null);
                } else {
                    // A fresh unmanaged list is set first and then filled through the getter, so
                    // this relies on the model's getter returning the list just assigned.
                    objProxy.realmSet$airflow(new RealmList<RealmInt>());
                    // Each array element is read as a RealmInt by its proxy's stream reader until
                    // the array ends; an empty array leaves an empty list.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$airflow().add(item);
                    }
                    // endArray consumes the closing bracket so the next loop pass reads the
                    // following name.
                    reader.endArray();
                }
            } else if (name.equals("airflow_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$airflow_units(null);
                } else {
                    objProxy.realmSet$airflow_units((String) reader.nextString());
                }
            } else if (name.equals("fan_performance_ratio")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fan_performance_ratio(null);
                } else {
                    objProxy.realmSet$fan_performance_ratio(new RealmList<RealmInt>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$fan_performance_ratio().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("fan_performance_ratio_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fan_performance_ratio_units(null);
                } else {
                    objProxy.realmSet$fan_performance_ratio_units((String) reader.nextString());
                }
            } else if (name.equals("fan_performance_overpressure_ratio")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fan_performance_overpressure_ratio(null);
                } else {
                    objProxy.realmSet$fan_performance_overpressure_ratio(new RealmList<RealmInt>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$fan_performance_overpressure_ratio().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("fan_performance_overpressure_ratio_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$fan_performance_overpressure_ratio_units(null);
                } else {
                    objProxy.realmSet$fan_performance_overpressure_ratio_units((String) reader.nextString());
                }
            } else if (name.equals("device_consumption")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'device_consumption' to null.");
                } else {
                    objProxy.realmSet$device_consumption((int) reader.nextInt());
                }
            } else if (name.equals("device_consumption_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$device_consumption_units(null);
                } else {
                    objProxy.realmSet$device_consumption_units((String) reader.nextString());
                }
            } else if (name.equals("temperature_adjustments_consumption")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'temperature_adjustments_consumption' to null.");
                } else {
                    objProxy.realmSet$temperature_adjustments_consumption((int) reader.nextInt());
                }
            } else if (name.equals("temperature_adjustments_consumption_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$temperature_adjustments_consumption_units(null);
                } else {
                    objProxy.realmSet$temperature_adjustments_consumption_units((String) reader.nextString());
                }
            } else if (name.equals("heating_recovered_current")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'heating_recovered_current' to null.");
                } else {
                    objProxy.realmSet$heating_recovered_current((int) reader.nextInt());
                }
            } else if (name.equals("heating_recovered_current_units")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$heating_recovered_current_units(null);
                } else {
                    objProxy.realmSet$heating_recovered_current_units((String) reader.nextString());
                }
            } else if (name.equals("current_servo_drying")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$current_servo_drying(null);
                } else {
                    objProxy.realmSet$current_servo_drying((boolean) reader.nextBoolean());
                }
            } else if (name.equals("current_servo_bypass")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$current_servo_bypass(null);
                } else {
                    objProxy.realmSet$current_servo_bypass((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names have their whole value skipped, including nested objects or
                // arrays, so unexpected keys do not break parsing.
                reader.skipValue();
            }
        }
        // Closes the object; the reader then sits just after it, as required by a caller reading
        // an enclosing structure.
        reader.endObject();
        // copyToRealm stores the assembled unmanaged object, RealmInt lists included, and returns
        // the managed copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns an object that belongs to this Realm: a managed object from the same Realm path
     * comes back unchanged, an object already copied in this pass comes from the cache, and
     * anything else is copied.
     */
    public static HeatingUnitSummary copyOrUpdate(Realm realm, HeatingUnitSummary object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
            if (proxyRealm != null) {
                // An object managed by a Realm on another thread cannot be copied, and this is
                // checked before the path comparison.
                if (proxyRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same Realm file: the object is already stored there, so no copy is made; an
                // object from a Realm with a different path falls through and is copied.
                if (proxyRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their copies, so a RealmInt or summary met twice in one
        // copy pass is stored once.
        RealmModel realmObject = cache.get(object);
        if (realmObject != null) {
            return (HeatingUnitSummary) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Copies every column of newObject into a newly created managed object; list items are copied
     * through the RealmInt proxy unless the cache already holds their copies.
     */
    public static HeatingUnitSummary copy(Realm realm, HeatingUnitSummary newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (HeatingUnitSummary) realmObject;
        } else {
            HeatingUnitSummary realmObjectSource = newObject;
            // Created without accepting default values and with no excluded fields, so every
            // column is then set explicitly below.
            HeatingUnitSummary realmObjectCopy = realm.createObjectInternal(HeatingUnitSummary.class, false, Collections.<String>emptyList());
            // The copy is cached before its fields are filled, so any later lookup of the same
            // source during this pass finds it instead of making a second copy.
            cache.put(newObject, (RealmObjectProxy) realmObjectCopy);

            final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface realmObjectSourceProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) realmObjectSource;
            final cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface realmObjectCopyProxy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) realmObjectCopy;

            // Scalar and string columns are copied by value through the two proxy interfaces.
            realmObjectCopyProxy.realmSet$filter_health(realmObjectSourceProxy.realmGet$filter_health());
            realmObjectCopyProxy.realmSet$filter_health_units(realmObjectSourceProxy.realmGet$filter_health_units());

            // A null source list leaves the new object's list as created; a non-null one replaces
            // it.
            RealmList<RealmInt> airflowList = realmObjectSourceProxy.realmGet$airflow();
            if (airflowList != null) {
                RealmList<RealmInt> airflowRealmList = realmObjectCopyProxy.realmGet$airflow();
                // The target list is cleared before appending, so the copy holds exactly the
                // source items in source order.
                airflowRealmList.clear();
                for (int i = 0; i < airflowList.size(); i++) {
                    RealmInt airflowItem = airflowList.get(i);
                    // An item already copied in this pass is linked again rather than copied
                    // twice; for example the same RealmInt appearing at positions 0 and 2 gives
                    // two links to one row.
                    RealmInt cacheairflow = (RealmInt) cache.get(airflowItem);
                    if (cacheairflow != null) {
                        airflowRealmList.add(cacheairflow);
                    } else {
                        // Uncached items go through RealmInt's copyOrUpdate, which receives the
                        // same cache and update flag.
                        airflowRealmList.add(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.copyOrUpdate(realm, airflowItem, update, cache));
                    }
                }
            }

            realmObjectCopyProxy.realmSet$airflow_units(realmObjectSourceProxy.realmGet$airflow_units());

            // The fan_performance_ratio list is copied with the same clear, cache-lookup and
            // copyOrUpdate steps.
            RealmList<RealmInt> fan_performance_ratioList = realmObjectSourceProxy.realmGet$fan_performance_ratio();
            if (fan_performance_ratioList != null) {
                RealmList<RealmInt> fan_performance_ratioRealmList = realmObjectCopyProxy.realmGet$fan_performance_ratio();
                fan_performance_ratioRealmList.clear();
                for (int i = 0; i < fan_performance_ratioList.size(); i++) {
                    RealmInt fan_performance_ratioItem = fan_performance_ratioList.get(i);
                    RealmInt cachefan_performance_ratio = (RealmInt) cache.get(fan_performance_ratioItem);
                    if (cachefan_performance_ratio != null) {
                        fan_performance_ratioRealmList.add(cachefan_performance_ratio);
                    } else {
                        fan_performance_ratioRealmList.add(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.copyOrUpdate(realm, fan_performance_ratioItem, update, cache));
                    }
                }
            }

            realmObjectCopyProxy.realmSet$fan_performance_ratio_units(realmObjectSourceProxy.realmGet$fan_performance_ratio_units());

            // The fan_performance_overpressure_ratio list is copied the same way.
            RealmList<RealmInt> fan_performance_overpressure_ratioList = realmObjectSourceProxy.realmGet$fan_performance_overpressure_ratio();
            if (fan_performance_overpressure_ratioList != null) {
                RealmList<RealmInt> fan_performance_overpressure_ratioRealmList = realmObjectCopyProxy.realmGet$fan_performance_overpressure_ratio();
                fan_performance_overpressure_ratioRealmList.clear();
                for (int i = 0; i < fan_performance_overpressure_ratioList.size(); i++) {
                    RealmInt fan_performance_overpressure_ratioItem = fan_performance_overpressure_ratioList.get(i);
                    RealmInt cachefan_performance_overpressure_ratio = (RealmInt) cache.get(fan_performance_overpressure_ratioItem);
                    if (cachefan_performance_overpressure_ratio != null) {
                        fan_performance_overpressure_ratioRealmList.add(cachefan_performance_overpressure_ratio);
                    } else {
                        fan_performance_overpressure_ratioRealmList.add(cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.copyOrUpdate(realm, fan_performance_overpressure_ratioItem, update, cache));
                    }
                }
            }

            // The remaining scalar, string and Boolean columns are copied directly, nulls
            // included.
            realmObjectCopyProxy.realmSet$fan_performance_overpressure_ratio_units(realmObjectSourceProxy.realmGet$fan_performance_overpressure_ratio_units());
            realmObjectCopyProxy.realmSet$device_consumption(realmObjectSourceProxy.realmGet$device_consumption());
            realmObjectCopyProxy.realmSet$device_consumption_units(realmObjectSourceProxy.realmGet$device_consumption_units());
            realmObjectCopyProxy.realmSet$temperature_adjustments_consumption(realmObjectSourceProxy.realmGet$temperature_adjustments_consumption());
            realmObjectCopyProxy.realmSet$temperature_adjustments_consumption_units(realmObjectSourceProxy.realmGet$temperature_adjustments_consumption_units());
            realmObjectCopyProxy.realmSet$heating_recovered_current(realmObjectSourceProxy.realmGet$heating_recovered_current());
            realmObjectCopyProxy.realmSet$heating_recovered_current_units(realmObjectSourceProxy.realmGet$heating_recovered_current_units());
            realmObjectCopyProxy.realmSet$current_servo_drying(realmObjectSourceProxy.realmGet$current_servo_drying());
            realmObjectCopyProxy.realmSet$current_servo_bypass(realmObjectSourceProxy.realmGet$current_servo_bypass());
            // Returns the managed copy, which is also the value stored in the cache for newObject.
            return realmObjectCopy;
        }
    }

    /**
     * Writes one object as a new row straight through native table calls without creating a proxy,
     * and returns the row index; an object already managed by this Realm path is not written
     * again, and its existing row index is returned.
     */
    public static long insert(Realm realm, HeatingUnitSummary object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
            // Same-path managed objects return their own row index, so inserting a managed object
            // twice does not duplicate it.
            if (proxyRealm != null && proxyRealm.getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // The table handle, its native pointer and the column indexes are fetched once and reused
        // for every column write below.
        Table table = realm.getTable(HeatingUnitSummary.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSummaryColumnInfo columnInfo = (HeatingUnitSummaryColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSummary.class);
        // A fresh row is created for every unmanaged object; nothing here looks for an existing
        // row to reuse.
        long rowIndex = OsObject.createRow(table);
        // Recording the row before writing the lists lets nested inserts that share this cache
        // find the object's row instead of inserting it again.
        cache.put(object, rowIndex);
        // The trailing false is passed to every native setter in this method.
        Table.nativeSetLong(tableNativePtr, columnInfo.filter_healthIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health(), false);

        String realmGet$filter_health_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health_units();
        // Null strings are skipped entirely, leaving the new row's column as it was created;
        // insertOrUpdate writes explicit nulls instead.
        if (realmGet$filter_health_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filter_health_unitsIndex, rowIndex, realmGet$filter_health_units, false);
        }

        RealmList<RealmInt> airflowList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow();
        if (airflowList != null) {
            // The OsList is opened on the row just created, and items are appended to it in source
            // order.
            OsList airflowOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.airflowIndex);
            for (RealmInt airflowItem : airflowList) {
                // A RealmInt already written in this pass reuses its recorded row index; otherwise
                // it is inserted now and its new index is used.
                Long cacheItemIndexairflow = cache.get(airflowItem);
                if (cacheItemIndexairflow == null) {
                    cacheItemIndexairflow = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, airflowItem, cache);
                }
                // Only the RealmInt's row index is stored in the link list.
                airflowOsList.addRow(cacheItemIndexairflow);
            }
        }

        String realmGet$airflow_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow_units();
        if (realmGet$airflow_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.airflow_unitsIndex, rowIndex, realmGet$airflow_units, false);
        }

        // The fan_performance_ratio items are inserted or found in the cache and linked in source
        // order.
        RealmList<RealmInt> fan_performance_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio();
        if (fan_performance_ratioList != null) {
            OsList fan_performance_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_ratioIndex);
            for (RealmInt fan_performance_ratioItem : fan_performance_ratioList) {
                Long cacheItemIndexfan_performance_ratio = cache.get(fan_performance_ratioItem);
                if (cacheItemIndexfan_performance_ratio == null) {
                    cacheItemIndexfan_performance_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, fan_performance_ratioItem, cache);
                }
                fan_performance_ratioOsList.addRow(cacheItemIndexfan_performance_ratio);
            }
        }

        String realmGet$fan_performance_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio_units();
        if (realmGet$fan_performance_ratio_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_ratio_unitsIndex, rowIndex, realmGet$fan_performance_ratio_units, false);
        }

        // The fan_performance_overpressure_ratio items are handled the same way.
        RealmList<RealmInt> fan_performance_overpressure_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio();
        if (fan_performance_overpressure_ratioList != null) {
            OsList fan_performance_overpressure_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_overpressure_ratioIndex);
            for (RealmInt fan_performance_overpressure_ratioItem : fan_performance_overpressure_ratioList) {
                Long cacheItemIndexfan_performance_overpressure_ratio = cache.get(fan_performance_overpressure_ratioItem);
                if (cacheItemIndexfan_performance_overpressure_ratio == null) {
                    cacheItemIndexfan_performance_overpressure_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, fan_performance_overpressure_ratioItem, cache);
                }
                fan_performance_overpressure_ratioOsList.addRow(cacheItemIndexfan_performance_overpressure_ratio);
            }
        }

        String realmGet$fan_performance_overpressure_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio_units();
        if (realmGet$fan_performance_overpressure_ratio_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_overpressure_ratio_unitsIndex, rowIndex, realmGet$fan_performance_overpressure_ratio_units, false);
        }
        // Int columns are written unconditionally, since a primitive int cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.device_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption(), false);

        String realmGet$device_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption_units();
        if (realmGet$device_consumption_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.device_consumption_unitsIndex, rowIndex, realmGet$device_consumption_units, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.temperature_adjustments_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption(), false);

        String realmGet$temperature_adjustments_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption_units();
        if (realmGet$temperature_adjustments_consumption_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.temperature_adjustments_consumption_unitsIndex, rowIndex, realmGet$temperature_adjustments_consumption_units, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.heating_recovered_currentIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current(), false);

        String realmGet$heating_recovered_current_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current_units();
        if (realmGet$heating_recovered_current_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.heating_recovered_current_unitsIndex, rowIndex, realmGet$heating_recovered_current_units, false);
        }

        Boolean realmGet$current_servo_drying = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_drying();
        // A null Boolean is skipped rather than written.
        if (realmGet$current_servo_drying != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_dryingIndex, rowIndex, realmGet$current_servo_drying, false);
        }

        Boolean realmGet$current_servo_bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_bypass();
        if (realmGet$current_servo_bypass != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_bypassIndex, rowIndex, realmGet$current_servo_bypass, false);
        }
        // The caller receives the index of the row written for this object.
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, pointer and column indexes are looked up once for the whole
     * iterator, and each element not yet in the cache is written as in the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeatingUnitSummary.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSummaryColumnInfo columnInfo = (HeatingUnitSummaryColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSummary.class);
        HeatingUnitSummary object = null;
        while (objects.hasNext()) {
            // Every element is cast to HeatingUnitSummary, so an iterator holding any other model
            // type throws ClassCastException.
            object = (HeatingUnitSummary) objects.next();
            // An object already in the cache was written earlier in this pass, possibly as a
            // nested link, and is skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
                    // A managed object from the same Realm path only has its existing row index
                    // recorded, so later list links can point at it.
                    if (proxyRealm != null && proxyRealm.getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // From here on the steps match the single-object insert: create a row, record it,
                // then write each column.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.filter_healthIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health(), false);

                String realmGet$filter_health_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health_units();
                if (realmGet$filter_health_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filter_health_unitsIndex, rowIndex, realmGet$filter_health_units, false);
                }

                // List items are inserted recursively with the shared cache, so a RealmInt shared
                // by two summaries in the batch is stored once.
                RealmList<RealmInt> airflowList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow();
                if (airflowList != null) {
                    OsList airflowOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.airflowIndex);
                    for (RealmInt airflowItem : airflowList) {
                        Long cacheItemIndexairflow = cache.get(airflowItem);
                        if (cacheItemIndexairflow == null) {
                            cacheItemIndexairflow = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, airflowItem, cache);
                        }
                        airflowOsList.addRow(cacheItemIndexairflow);
                    }
                }

                String realmGet$airflow_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow_units();
                if (realmGet$airflow_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.airflow_unitsIndex, rowIndex, realmGet$airflow_units, false);
                }

                RealmList<RealmInt> fan_performance_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio();
                if (fan_performance_ratioList != null) {
                    OsList fan_performance_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_ratioIndex);
                    for (RealmInt fan_performance_ratioItem : fan_performance_ratioList) {
                        Long cacheItemIndexfan_performance_ratio = cache.get(fan_performance_ratioItem);
                        if (cacheItemIndexfan_performance_ratio == null) {
                            cacheItemIndexfan_performance_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, fan_performance_ratioItem, cache);
                        }
                        fan_performance_ratioOsList.addRow(cacheItemIndexfan_performance_ratio);
                    }
                }

                String realmGet$fan_performance_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio_units();
                if (realmGet$fan_performance_ratio_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_ratio_unitsIndex, rowIndex, realmGet$fan_performance_ratio_units, false);
                }

                RealmList<RealmInt> fan_performance_overpressure_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio();
                if (fan_performance_overpressure_ratioList != null) {
                    OsList fan_performance_overpressure_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_overpressure_ratioIndex);
                    for (RealmInt fan_performance_overpressure_ratioItem : fan_performance_overpressure_ratioList) {
                        Long cacheItemIndexfan_performance_overpressure_ratio = cache.get(fan_performance_overpressure_ratioItem);
                        if (cacheItemIndexfan_performance_overpressure_ratio == null) {
                            cacheItemIndexfan_performance_overpressure_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insert(realm, fan_performance_overpressure_ratioItem, cache);
                        }
                        fan_performance_overpressure_ratioOsList.addRow(cacheItemIndexfan_performance_overpressure_ratio);
                    }
                }

                String realmGet$fan_performance_overpressure_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio_units();
                if (realmGet$fan_performance_overpressure_ratio_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_overpressure_ratio_unitsIndex, rowIndex, realmGet$fan_performance_overpressure_ratio_units, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.device_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption(), false);

                String realmGet$device_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption_units();
                if (realmGet$device_consumption_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.device_consumption_unitsIndex, rowIndex, realmGet$device_consumption_units, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.temperature_adjustments_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption(), false);

                String realmGet$temperature_adjustments_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption_units();
                if (realmGet$temperature_adjustments_consumption_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.temperature_adjustments_consumption_unitsIndex, rowIndex, realmGet$temperature_adjustments_consumption_units, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.heating_recovered_currentIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current(), false);

                String realmGet$heating_recovered_current_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current_units();
                if (realmGet$heating_recovered_current_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.heating_recovered_current_unitsIndex, rowIndex, realmGet$heating_recovered_current_units, false);
                }

                Boolean realmGet$current_servo_drying = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_drying();
                if (realmGet$current_servo_drying != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_dryingIndex, rowIndex, realmGet$current_servo_drying, false);
                }

                Boolean realmGet$current_servo_bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_bypass();
                if (realmGet$current_servo_bypass != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_bypassIndex, rowIndex, realmGet$current_servo_bypass, false);
                }
            }
        }
    }

    /**
     * Writes one object as a row like insert, but with no primary key to match, an unmanaged
     * object gets a newly created row; unlike insert it writes explicit nulls for null columns and
     * reconciles each link list by size.
     */
    public static long insertOrUpdate(Realm realm, HeatingUnitSummary object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
            // Same-path managed objects are returned as is, exactly as in insert.
            if (proxyRealm != null && proxyRealm.getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(HeatingUnitSummary.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSummaryColumnInfo columnInfo = (HeatingUnitSummaryColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSummary.class);
        long rowIndex = OsObject.createRow(table);
        // The row is recorded before its lists are written so nested calls sharing the cache
        // resolve back to it.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.filter_healthIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health(), false);

        String realmGet$filter_health_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health_units();
        if (realmGet$filter_health_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filter_health_unitsIndex, rowIndex, realmGet$filter_health_units, false);
        } else {
            // A null string is written as an explicit column null instead of being skipped.
            Table.nativeSetNull(tableNativePtr, columnInfo.filter_health_unitsIndex, rowIndex, false);
        }
        // The link list is opened before the source is read, so its current size can be compared
        // with the source size.
        OsList airflowOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.airflowIndex);
        RealmList<RealmInt> airflowList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow();
        // Equal sizes overwrite position by position with setRow; for example 0 stored and 0
        // source does nothing, while 0 stored and 3 source falls to the branch below.
        if (airflowList != null && airflowList.size() == airflowOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = airflowList.size();
            for (int i = 0; i < objects; i++) {
                RealmInt airflowItem = airflowList.get(i);
                Long cacheItemIndexairflow = cache.get(airflowItem);
                if (cacheItemIndexairflow == null) {
                    // Uncached items go through RealmInt's insertOrUpdate with the same cache.
                    cacheItemIndexairflow = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, airflowItem, cache);
                }
                airflowOsList.setRow(i, cacheItemIndexairflow);
            }
        } else {
            // Sizes differ or the source list is null: the list is emptied, then refilled only
            // when a source list exists.
            airflowOsList.removeAll();
            if (airflowList != null) {
                for (RealmInt airflowItem : airflowList) {
                    Long cacheItemIndexairflow = cache.get(airflowItem);
                    if (cacheItemIndexairflow == null) {
                        cacheItemIndexairflow = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, airflowItem, cache);
                    }
                    airflowOsList.addRow(cacheItemIndexairflow);
                }
            }
        }

        String realmGet$airflow_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow_units();
        if (realmGet$airflow_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.airflow_unitsIndex, rowIndex, realmGet$airflow_units, false);
        } else {
            // airflow_units null is written as an explicit null.
            Table.nativeSetNull(tableNativePtr, columnInfo.airflow_unitsIndex, rowIndex, false);
        }
        // fan_performance_ratio is reconciled with the same size comparison and
        // overwrite-or-rebuild branches.
        OsList fan_performance_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_ratioIndex);
        RealmList<RealmInt> fan_performance_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio();
        if (fan_performance_ratioList != null && fan_performance_ratioList.size() == fan_performance_ratioOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = fan_performance_ratioList.size();
            for (int i = 0; i < objects; i++) {
                RealmInt fan_performance_ratioItem = fan_performance_ratioList.get(i);
                Long cacheItemIndexfan_performance_ratio = cache.get(fan_performance_ratioItem);
                if (cacheItemIndexfan_performance_ratio == null) {
                    cacheItemIndexfan_performance_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_ratioItem, cache);
                }
                fan_performance_ratioOsList.setRow(i, cacheItemIndexfan_performance_ratio);
            }
        } else {
            fan_performance_ratioOsList.removeAll();
            if (fan_performance_ratioList != null) {
                for (RealmInt fan_performance_ratioItem : fan_performance_ratioList) {
                    Long cacheItemIndexfan_performance_ratio = cache.get(fan_performance_ratioItem);
                    if (cacheItemIndexfan_performance_ratio == null) {
                        cacheItemIndexfan_performance_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_ratioItem, cache);
                    }
                    fan_performance_ratioOsList.addRow(cacheItemIndexfan_performance_ratio);
                }
            }
        }

        String realmGet$fan_performance_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio_units();
        if (realmGet$fan_performance_ratio_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_ratio_unitsIndex, rowIndex, realmGet$fan_performance_ratio_units, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fan_performance_ratio_unitsIndex, rowIndex, false);
        }
        // fan_performance_overpressure_ratio is reconciled the same way.
        OsList fan_performance_overpressure_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_overpressure_ratioIndex);
        RealmList<RealmInt> fan_performance_overpressure_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio();
        if (fan_performance_overpressure_ratioList != null && fan_performance_overpressure_ratioList.size() == fan_performance_overpressure_ratioOsList.size()) {
            // Lists of equal length are updated element by element
            int objects = fan_performance_overpressure_ratioList.size();
            for (int i = 0; i < objects; i++) {
                RealmInt fan_performance_overpressure_ratioItem = fan_performance_overpressure_ratioList.get(i);
                Long cacheItemIndexfan_performance_overpressure_ratio = cache.get(fan_performance_overpressure_ratioItem);
                if (cacheItemIndexfan_performance_overpressure_ratio == null) {
                    cacheItemIndexfan_performance_overpressure_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_overpressure_ratioItem, cache);
                }
                fan_performance_overpressure_ratioOsList.setRow(i, cacheItemIndexfan_performance_overpressure_ratio);
            }
        } else {
            fan_performance_overpressure_ratioOsList.removeAll();
            if (fan_performance_overpressure_ratioList != null) {
                for (RealmInt fan_performance_overpressure_ratioItem : fan_performance_overpressure_ratioList) {
                    Long cacheItemIndexfan_performance_overpressure_ratio = cache.get(fan_performance_overpressure_ratioItem);
                    if (cacheItemIndexfan_performance_overpressure_ratio == null) {
                        cacheItemIndexfan_performance_overpressure_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_overpressure_ratioItem, cache);
                    }
                    fan_performance_overpressure_ratioOsList.addRow(cacheItemIndexfan_performance_overpressure_ratio);
                }
            }
        }

        String realmGet$fan_performance_overpressure_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio_units();
        if (realmGet$fan_performance_overpressure_ratio_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_overpressure_ratio_unitsIndex, rowIndex, realmGet$fan_performance_overpressure_ratio_units, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fan_performance_overpressure_ratio_unitsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.device_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption(), false);

        String realmGet$device_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption_units();
        if (realmGet$device_consumption_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.device_consumption_unitsIndex, rowIndex, realmGet$device_consumption_units, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.device_consumption_unitsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.temperature_adjustments_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption(), false);

        String realmGet$temperature_adjustments_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption_units();
        if (realmGet$temperature_adjustments_consumption_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.temperature_adjustments_consumption_unitsIndex, rowIndex, realmGet$temperature_adjustments_consumption_units, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.temperature_adjustments_consumption_unitsIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.heating_recovered_currentIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current(), false);

        String realmGet$heating_recovered_current_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current_units();
        if (realmGet$heating_recovered_current_units != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.heating_recovered_current_unitsIndex, rowIndex, realmGet$heating_recovered_current_units, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.heating_recovered_current_unitsIndex, rowIndex, false);
        }

        Boolean realmGet$current_servo_drying = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_drying();
        if (realmGet$current_servo_drying != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_dryingIndex, rowIndex, realmGet$current_servo_drying, false);
        } else {
            // A null Boolean is written as an explicit column null.
            Table.nativeSetNull(tableNativePtr, columnInfo.current_servo_dryingIndex, rowIndex, false);
        }

        Boolean realmGet$current_servo_bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_bypass();
        if (realmGet$current_servo_bypass != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_bypassIndex, rowIndex, realmGet$current_servo_bypass, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.current_servo_bypassIndex, rowIndex, false);
        }
        // Returns the index of the row written for this object.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, sharing one table lookup and column info across the iterator
     * and skipping elements already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(HeatingUnitSummary.class);
        long tableNativePtr = table.getNativePtr();
        HeatingUnitSummaryColumnInfo columnInfo = (HeatingUnitSummaryColumnInfo) realm.getSchema().getColumnInfo(HeatingUnitSummary.class);
        HeatingUnitSummary object = null;
        while (objects.hasNext()) {
            object = (HeatingUnitSummary) objects.next();
            // Cached objects were handled earlier in this pass, possibly as nested items, so they
            // are not written twice.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    BaseRealm proxyRealm = proxy.realmGet$proxyState().getRealm$realm();
                    // A same-path managed object only records its existing row index and the loop
                    // moves on.
                    if (proxyRealm != null && proxyRealm.getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.filter_healthIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health(), false);

                String realmGet$filter_health_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$filter_health_units();
                if (realmGet$filter_health_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filter_health_unitsIndex, rowIndex, realmGet$filter_health_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filter_health_unitsIndex, rowIndex, false);
                }
                OsList airflowOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.airflowIndex);
                RealmList<RealmInt> airflowList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow();
                if (airflowList != null && airflowList.size() == airflowOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsCount = airflowList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        RealmInt airflowItem = airflowList.get(i);
                        Long cacheItemIndexairflow = cache.get(airflowItem);
                        if (cacheItemIndexairflow == null) {
                            cacheItemIndexairflow = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, airflowItem, cache);
                        }
                        airflowOsList.setRow(i, cacheItemIndexairflow);
                    }
                } else {
                    // The list is cleared and rebuilt whenever sizes differ or the source is null,
                    // so a null source ends with an empty list.
                    airflowOsList.removeAll();
                    if (airflowList != null) {
                        for (RealmInt airflowItem : airflowList) {
                            Long cacheItemIndexairflow = cache.get(airflowItem);
                            if (cacheItemIndexairflow == null) {
                                cacheItemIndexairflow = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, airflowItem, cache);
                            }
                            airflowOsList.addRow(cacheItemIndexairflow);
                        }
                    }
                }

                String realmGet$airflow_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$airflow_units();
                if (realmGet$airflow_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.airflow_unitsIndex, rowIndex, realmGet$airflow_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.airflow_unitsIndex, rowIndex, false);
                }
                OsList fan_performance_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_ratioIndex);
                RealmList<RealmInt> fan_performance_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio();
                if (fan_performance_ratioList != null && fan_performance_ratioList.size() == fan_performance_ratioOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsCount = fan_performance_ratioList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        RealmInt fan_performance_ratioItem = fan_performance_ratioList.get(i);
                        Long cacheItemIndexfan_performance_ratio = cache.get(fan_performance_ratioItem);
                        if (cacheItemIndexfan_performance_ratio == null) {
                            cacheItemIndexfan_performance_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_ratioItem, cache);
                        }
                        fan_performance_ratioOsList.setRow(i, cacheItemIndexfan_performance_ratio);
                    }
                } else {
                    fan_performance_ratioOsList.removeAll();
                    if (fan_performance_ratioList != null) {
                        for (RealmInt fan_performance_ratioItem : fan_performance_ratioList) {
                            Long cacheItemIndexfan_performance_ratio = cache.get(fan_performance_ratioItem);
                            if (cacheItemIndexfan_performance_ratio == null) {
                                cacheItemIndexfan_performance_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_ratioItem, cache);
                            }
                            fan_performance_ratioOsList.addRow(cacheItemIndexfan_performance_ratio);
                        }
                    }
                }

                String realmGet$fan_performance_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_ratio_units();
                if (realmGet$fan_performance_ratio_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_ratio_unitsIndex, rowIndex, realmGet$fan_performance_ratio_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fan_performance_ratio_unitsIndex, rowIndex, false);
                }
                OsList fan_performance_overpressure_ratioOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.fan_performance_overpressure_ratioIndex);
                RealmList<RealmInt> fan_performance_overpressure_ratioList = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio();
                if (fan_performance_overpressure_ratioList != null && fan_performance_overpressure_ratioList.size() == fan_performance_overpressure_ratioOsList.size()) {
                    // Lists of equal length are updated element by element
                    int objectsCount = fan_performance_overpressure_ratioList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        RealmInt fan_performance_overpressure_ratioItem = fan_performance_overpressure_ratioList.get(i);
                        Long cacheItemIndexfan_performance_overpressure_ratio = cache.get(fan_performance_overpressure_ratioItem);
                        if (cacheItemIndexfan_performance_overpressure_ratio == null) {
                            cacheItemIndexfan_performance_overpressure_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_overpressure_ratioItem, cache);
                        }
                        fan_performance_overpressure_ratioOsList.setRow(i, cacheItemIndexfan_performance_overpressure_ratio);
                    }
                } else {
                    fan_performance_overpressure_ratioOsList.removeAll();
                    if (fan_performance_overpressure_ratioList != null) {
                        for (RealmInt fan_performance_overpressure_ratioItem : fan_performance_overpressure_ratioList) {
                            Long cacheItemIndexfan_performance_overpressure_ratio = cache.get(fan_performance_overpressure_ratioItem);
                            if (cacheItemIndexfan_performance_overpressure_ratio == null) {
                                cacheItemIndexfan_performance_overpressure_ratio = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.insertOrUpdate(realm, fan_performance_overpressure_ratioItem, cache);
                            }
                            fan_performance_overpressure_ratioOsList.addRow(cacheItemIndexfan_performance_overpressure_ratio);
                        }
                    }
                }

                String realmGet$fan_performance_overpressure_ratio_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$fan_performance_overpressure_ratio_units();
                if (realmGet$fan_performance_overpressure_ratio_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fan_performance_overpressure_ratio_unitsIndex, rowIndex, realmGet$fan_performance_overpressure_ratio_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fan_performance_overpressure_ratio_unitsIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.device_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption(), false);

                String realmGet$device_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$device_consumption_units();
                if (realmGet$device_consumption_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.device_consumption_unitsIndex, rowIndex, realmGet$device_consumption_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.device_consumption_unitsIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.temperature_adjustments_consumptionIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption(), false);

                String realmGet$temperature_adjustments_consumption_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$temperature_adjustments_consumption_units();
                if (realmGet$temperature_adjustments_consumption_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.temperature_adjustments_consumption_unitsIndex, rowIndex, realmGet$temperature_adjustments_consumption_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.temperature_adjustments_consumption_unitsIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.heating_recovered_currentIndex, rowIndex, ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current(), false);

                String realmGet$heating_recovered_current_units = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$heating_recovered_current_units();
                if (realmGet$heating_recovered_current_units != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.heating_recovered_current_unitsIndex, rowIndex, realmGet$heating_recovered_current_units, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.heating_recovered_current_unitsIndex, rowIndex, false);
                }

                Boolean realmGet$current_servo_drying = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_drying();
                if (realmGet$current_servo_drying != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_dryingIndex, rowIndex, realmGet$current_servo_drying, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.current_servo_dryingIndex, rowIndex, false);
                }

                Boolean realmGet$current_servo_bypass = ((cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) object).realmGet$current_servo_bypass();
                if (realmGet$current_servo_bypass != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.current_servo_bypassIndex, rowIndex, realmGet$current_servo_bypass, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.current_servo_bypassIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth link levels, reusing one copy
     * per source object through the cache; list fields at the depth limit become null.
     */
    public static HeatingUnitSummary createDetachedCopy(HeatingUnitSummary realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A depth beyond the limit or a null source gives null, which is how RealmInt items past
        // the limit end up as null entries.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records each source's copy together with the smallest depth at which it was
        // filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        HeatingUnitSummary unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new HeatingUnitSummary();
            // A new copy is cached with its depth before the fields are set, so a later occurrence
            // of the same source reuses it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Seen before at the same or a shallower depth, so its links already reach at
                // least as deep; for example a copy first made at depth 1 is returned as is when
                // met again at depth 2.
                return (HeatingUnitSummary)cachedObject.object;
            } else {
                // Seen before only deeper, so the same copy is refilled from here and its recorded
                // depth lowered; met at depth 3 and now at depth 1, its lists are rebuilt to reach
                // two levels further.
                unmanagedObject = (HeatingUnitSummary)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface unmanagedCopy = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) unmanagedObject;
        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface realmSource = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface) realmObject;
        // Scalar columns are copied by value through the interfaces, with no depth limit.
        unmanagedCopy.realmSet$filter_health(realmSource.realmGet$filter_health());
        unmanagedCopy.realmSet$filter_health_units(realmSource.realmGet$filter_health_units());

        // Deep copy of airflow
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than to an empty list, so maxDepth
            // 0 yields a summary whose three lists are all null.
            unmanagedCopy.realmSet$airflow(null);
        } else {
            // The managed source list is read once and each item detached one level deeper.
            RealmList<RealmInt> managedairflowList = realmSource.realmGet$airflow();
            RealmList<RealmInt> unmanagedairflowList = new RealmList<RealmInt>();
            // The empty unmanaged list is attached before it is filled, so the copy holds the same
            // list object that receives the items.
            unmanagedCopy.realmSet$airflow(unmanagedairflowList);
            int nextDepth = currentDepth + 1;
            int size = managedairflowList.size();
            for (int i = 0; i < size; i++) {
                // Items are detached with nextDepth; with maxDepth 1 the RealmInt copies are made
                // at depth 1, the limit for any links of their own.
                RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createDetachedCopy(managedairflowList.get(i), nextDepth, maxDepth, cache);
                unmanagedairflowList.add(item);
            }
        }
        unmanagedCopy.realmSet$airflow_units(realmSource.realmGet$airflow_units());

        // Deep copy of fan_performance_ratio
        if (currentDepth == maxDepth) {
            // fan_performance_ratio follows the same null-at-limit rule.
            unmanagedCopy.realmSet$fan_performance_ratio(null);
        } else {
            // Each fan_performance_ratio item is detached one level deeper into a new unmanaged
            // list.
            RealmList<RealmInt> managedfan_performance_ratioList = realmSource.realmGet$fan_performance_ratio();
            RealmList<RealmInt> unmanagedfan_performance_ratioList = new RealmList<RealmInt>();
            unmanagedCopy.realmSet$fan_performance_ratio(unmanagedfan_performance_ratioList);
            int nextDepth = currentDepth + 1;
            int size = managedfan_performance_ratioList.size();
            for (int i = 0; i < size; i++) {
                RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createDetachedCopy(managedfan_performance_ratioList.get(i), nextDepth, maxDepth, cache);
                unmanagedfan_performance_ratioList.add(item);
            }
        }
        unmanagedCopy.realmSet$fan_performance_ratio_units(realmSource.realmGet$fan_performance_ratio_units());

        // Deep copy of fan_performance_overpressure_ratio
        if (currentDepth == maxDepth) {
            // fan_performance_overpressure_ratio follows the same null-at-limit rule.
            unmanagedCopy.realmSet$fan_performance_overpressure_ratio(null);
        } else {
            // Each overpressure ratio item is detached one level deeper.
            RealmList<RealmInt> managedfan_performance_overpressure_ratioList = realmSource.realmGet$fan_performance_overpressure_ratio();
            RealmList<RealmInt> unmanagedfan_performance_overpressure_ratioList = new RealmList<RealmInt>();
            unmanagedCopy.realmSet$fan_performance_overpressure_ratio(unmanagedfan_performance_overpressure_ratioList);
            int nextDepth = currentDepth + 1;
            int size = managedfan_performance_overpressure_ratioList.size();
            for (int i = 0; i < size; i++) {
                RealmInt item = cz_talsazo_myjablotron_model_heatingUnits_RealmIntRealmProxy.createDetachedCopy(managedfan_performance_overpressure_ratioList.get(i), nextDepth, maxDepth, cache);
                unmanagedfan_performance_overpressure_ratioList.add(item);
            }
        }
        unmanagedCopy.realmSet$fan_performance_overpressure_ratio_units(realmSource.realmGet$fan_performance_overpressure_ratio_units());
        // The remaining int, string and Boolean columns are copied directly, nulls included.
        unmanagedCopy.realmSet$device_consumption(realmSource.realmGet$device_consumption());
        unmanagedCopy.realmSet$device_consumption_units(realmSource.realmGet$device_consumption_units());
        unmanagedCopy.realmSet$temperature_adjustments_consumption(realmSource.realmGet$temperature_adjustments_consumption());
        unmanagedCopy.realmSet$temperature_adjustments_consumption_units(realmSource.realmGet$temperature_adjustments_consumption_units());
        unmanagedCopy.realmSet$heating_recovered_current(realmSource.realmGet$heating_recovered_current());
        unmanagedCopy.realmSet$heating_recovered_current_units(realmSource.realmGet$heating_recovered_current_units());
        unmanagedCopy.realmSet$current_servo_drying(realmSource.realmGet$current_servo_drying());
        unmanagedCopy.realmSet$current_servo_bypass(realmSource.realmGet$current_servo_bypass());
        // The result is the cached unmanaged object, new or refilled.
        return unmanagedObject;
    }

    /**
     * Produces a readable dump of every column; an object that is no longer valid is reported as
     * "Invalid object" instead of having its row read.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because every getter below reads the row, which would fail on an invalid
        // object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("HeatingUnitSummary = proxy[");
        stringBuilder.append("{filter_health:");
        stringBuilder.append(realmGet$filter_health());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filter_health_units:");
        // Null strings print as "null"; each getter is called twice when the value is non-null.
        stringBuilder.append(realmGet$filter_health_units() != null ? realmGet$filter_health_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{airflow:");
        // Lists are summarised by size only, for example "{airflow:RealmList<RealmInt>[3]}", so
        // their items are not read.
        stringBuilder.append("RealmList<RealmInt>[").append(realmGet$airflow().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{airflow_units:");
        stringBuilder.append(realmGet$airflow_units() != null ? realmGet$airflow_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fan_performance_ratio:");
        stringBuilder.append("RealmList<RealmInt>[").append(realmGet$fan_performance_ratio().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fan_performance_ratio_units:");
        stringBuilder.append(realmGet$fan_performance_ratio_units() != null ? realmGet$fan_performance_ratio_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fan_performance_overpressure_ratio:");
        stringBuilder.append("RealmList<RealmInt>[").append(realmGet$fan_performance_overpressure_ratio().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fan_performance_overpressure_ratio_units:");
        stringBuilder.append(realmGet$fan_performance_overpressure_ratio_units() != null ? realmGet$fan_performance_overpressure_ratio_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{device_consumption:");
        stringBuilder.append(realmGet$device_consumption());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{device_consumption_units:");
        stringBuilder.append(realmGet$device_consumption_units() != null ? realmGet$device_consumption_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperature_adjustments_consumption:");
        stringBuilder.append(realmGet$temperature_adjustments_consumption());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temperature_adjustments_consumption_units:");
        stringBuilder.append(realmGet$temperature_adjustments_consumption_units() != null ? realmGet$temperature_adjustments_consumption_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heating_recovered_current:");
        stringBuilder.append(realmGet$heating_recovered_current());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{heating_recovered_current_units:");
        stringBuilder.append(realmGet$heating_recovered_current_units() != null ? realmGet$heating_recovered_current_units() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{current_servo_drying:");
        // A null Boolean prints as "null"; otherwise the boxed value prints as true or false.
        stringBuilder.append(realmGet$current_servo_drying() != null ? realmGet$current_servo_drying() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{current_servo_bypass:");
        stringBuilder.append(realmGet$current_servo_bypass() != null ? realmGet$current_servo_bypass() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        // Entries are separated by commas and the whole dump is closed with "]".
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers access to this object's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, so two proxies for the same row in the same
     * Realm file hash alike, consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; a null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into 32 bits by XOR of its high and low halves; for row 5
        // both halves give 5 and 0, so it adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share class, Realm path, table name and row index; column
     * values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test rules out unmanaged HeatingUnitSummary objects and proxies of any
        // other class.
        if (o == null || getClass() != o.getClass()) return false;

        cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy aHeatingUnitSummary = (cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aHeatingUnitSummary.proxyState.getRealm$realm().getPath();
        // Null paths count as equal only to each other.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aHeatingUnitSummary.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null-aware rule.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is the final test; different rows of the same table are never equal.
        if (proxyState.getRow$realm().getIndex() != aHeatingUnitSummary.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
