/*
 * Stand-in for Realm's RealmChangeListener (io.realm:realm-android-library), part of the in-memory Realm
 * stand-in in stubs/io/realm.
 */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
