/*
 * Stand-in for Realm's RealmObjectProxy (io.realm:realm-android-library): the interface of the managed
 * proxies Realm's annotation processor generates. The in-memory stand-in stores plain objects, so no
 * object implements it there; the model classes only test for it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
