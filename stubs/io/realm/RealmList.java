/*
 * Stand-in for Realm's RealmList (io.realm:realm-android-library), part of the in-memory Realm stand-in
 * in stubs/io/realm: a list field of a stored model.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}
