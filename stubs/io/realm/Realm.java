/*
 * Stand-in for Realm (io.realm:realm-android-library), whose native core does not load on a desktop JVM:
 * an in-memory object store with the members the app calls. Objects written in a transaction are copied
 * in (with the RealmObjects and RealmLists they hold, each stored under its own class) and found by later
 * queries of any instance; a class's @PrimaryKey field decides which stored object an update replaces.
 * Change listeners hear of each commit from the main loop. Nothing is written to the Realm's file.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    /** The stored objects by class, one store for each Realm path. */
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    private static final Map<String, ReentrantLock> WRITE_LOCKS = new HashMap<>();
    private static final List<Realm> OPEN = new CopyOnWriteArrayList<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<Object>> store;
    private final ReentrantLock writeLock;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(configuration.getPath(), k -> new HashMap<>());
            writeLock = WRITE_LOCKS.computeIfAbsent(configuration.getPath(), k -> new ReentrantLock());
        }
        OPEN.add(this);
    }

    public static synchronized void init(Context context) {
        // Unlike Realm.init, this sets no default configuration, so getDefaultInstance still
        // throws until setDefaultConfiguration is called.
        filesDir = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // This makes a new instance on every call, where Realm reuses one cached,
        // reference-counted instance per thread.
        return new Realm(configuration);
    }

    public void beginTransaction() {
        // The lock is reentrant, so a nested beginTransaction on the same thread passes, where
        // Realm throws IllegalStateException.
        writeLock.lock();
    }

    public void commitTransaction() {
        writeLock.unlock();
        Handler main = new Handler(Looper.getMainLooper());
        for (final Realm realm : OPEN) {
            if (realm.store == store) {
                for (final RealmChangeListener<Realm> listener : realm.listeners) {
                    main.post(() -> {
                        if (!realm.closed && realm.listeners.contains(listener)) {
                            listener.onChange(realm);
                        }
                    });
                }
            }
        }
    }

    /** Runs the transaction on a worker thread with its own instance, as Realm does. */
    public void executeTransactionAsync(final Transaction transaction) {
        final RealmConfiguration configuration = this.configuration;
        new Thread(() -> {
            Realm realm = new Realm(configuration);
            realm.beginTransaction();
            try {
                transaction.execute(realm);
            } finally {
                // This commits even when the transaction throws, so what it stored stays and the
                // listeners are told, where Realm cancels a failed async transaction.
                realm.commitTransaction();
                realm.close();
            }
        }, "realm-async").start();
    }

    public void close() {
        closed = true;
        OPEN.remove(this);
    }

    public boolean isClosed() {
        return closed;
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            List<Object> stored = store.get(clazz);
            // The query works on a snapshot taken now, so later writes are not seen, where Realm
            // query results are live and update after each commit.
            return new RealmQuery<>(stored == null ? new ArrayList<>() : new ArrayList<>((List<E>) (List<?>) stored));
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public void insertOrUpdate(RealmObject object) {
        store(object, true);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        // There is no transaction check here, where Realm throws IllegalStateException for deletes
        // outside a write transaction.
        synchronized (store) {
            List<Object> removed = store.remove(clazz);
            if (removed != null) {
                for (Object object : removed) {
                    ((RealmObject) object).deleted = true;
                }
            }
        }
    }

    public void deleteAll() {
        synchronized (store) {
            for (List<Object> objects : store.values()) {
                for (Object object : objects) {
                    ((RealmObject) object).deleted = true;
                }
            }
            store.clear();
        }
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private <E> E store(E object, boolean update) {
        checkInTransaction();
        // Writes go into the shared store at once and are visible to other instances before
        // commit, where Realm shows them only after commitTransaction.
        synchronized (store) {
            return (E) copyIn(object, update);
        }
    }

    /** Copies a RealmObject, and the RealmObjects and lists it holds, into the store. */
    private Object copyIn(Object object, boolean update) {
        if (!(object instanceof RealmObject)) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Object copy;
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            copy = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A stored class needs a no-argument constructor: " + clazz, e);
        }
        for (Field field : fields(clazz)) {
            try {
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(copyIn(item, update));
                    }
                    value = list;
                } else if (value instanceof RealmObject) {
                    value = copyIn(value, update);
                }
                field.set(copy, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Object> stored = store.computeIfAbsent(clazz, k -> new ArrayList<>());
        Field key = primaryKey(clazz);
        if (key != null) {
            Object id = readField(copy, key.getName());
            for (int i = 0; i < stored.size(); i++) {
                if (Objects.equals(readField(stored.get(i), key.getName()), id)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + id);
                    }
                    ((RealmObject) stored.get(i)).deleted = true;
                    // The stored object is replaced, where Realm updates the existing one in
                    // place, so references already held there see the new values.
                    stored.set(i, copy);
                    return copy;
                }
            }
        }
        stored.add(copy);
        return copy;
    }

    /** The persisted fields of a class and its superclasses (not static, transient or @Ignore). */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The value of a field, by its Java name, of an object or its superclasses. */
    static Object readField(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }
}
