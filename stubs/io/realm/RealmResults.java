/*
 * Stand-in for Realm's RealmResults (io.realm:realm-android-library), part of the in-memory Realm stand-in
 * in stubs/io/realm: the objects a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }
}
