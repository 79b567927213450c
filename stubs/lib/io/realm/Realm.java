// Stands in for Realm (native, cannot run on a JVM): an in-memory store for the process. Objects are copied
// in and out by their fields, keyed by their @PrimaryKey field, and writes need a transaction.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Realm, findFirst and copyToRealmOrUpdate return detached copies rather than live managed
 * objects, so a change to one is stored only once it is copied back in.
 */
public class Realm {
    private static final Map<RealmConfiguration, Map<Class<?>, Map<Object, RealmObject>>> STORES = new HashMap<>();
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, Map<Object, RealmObject>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, Map<Object, RealmObject>> store) {
        this.store = store;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (context == null) throw new IllegalStateException("Call Realm.init(Context) first");
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration();
        // This RealmConfiguration has no equals, so each built configuration gets its own store,
        // whereas Realm matches configurations by their settings.
        Map<Class<?>, Map<Object, RealmObject>> store = STORES.get(defaultConfiguration);
        if (store == null) STORES.put(defaultConfiguration, store = new HashMap<>());
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    <E extends RealmObject> E first(Class<E> clazz) {
        synchronized (store) {
            Map<Object, RealmObject> table = store.get(clazz);
            if (table == null || table.isEmpty()) return null;
            return clazz.cast(copy(table.values().iterator().next()));
        }
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    /**
     * Writes here apply at once and cannot be rolled back, and the flag belongs to this instance
     * rather than being a lock shared across threads.
     */
    public void commitTransaction() {
        inTransaction = false;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkTransaction();
        synchronized (store) {
            store.remove(clazz);
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkTransaction();
        E stored = copy(object);
        synchronized (store) {
            Map<Object, RealmObject> table = store.get(object.getClass());
            if (table == null) store.put(object.getClass(), table = new LinkedHashMap<>());
            table.put(primaryKey(stored), stored);
        }
        return copy(stored);
    }

    private void checkTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    private static Object primaryKey(RealmObject object) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        f.setAccessible(true);
                        return f.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            Class<?> clazz = object.getClass();
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(copy, f.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
