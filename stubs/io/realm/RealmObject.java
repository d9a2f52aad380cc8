/*
 * Stand-in for Realm's RealmObject (io.realm:realm-android-library), part of the in-memory Realm stand-in
 * in stubs/io/realm: the base of the app's stored model classes.
 */
package io.realm;

public abstract class RealmObject {

    /** Set when the object is deleted from the stand-in's store. */
    transient boolean deleted;

    /** An object is valid until it is deleted from the Realm (an unmanaged one always is). */
    public final boolean isValid() {
        return !deleted;
    }
}
