/*
 * Stand-in for Realm's RealmQuery (io.realm:realm-android-library), part of the in-memory Realm stand-in
 * in stubs/io/realm: filters the stored objects of one class by their fields.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final List<E> candidates;

    RealmQuery(List<E> candidates) {
        this.candidates = candidates;
    }

    /** Keeps the objects whose field (by its Java name) equals the value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return keep(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return keep(fieldName, value);
    }

    private RealmQuery<E> keep(String fieldName, Object value) {
        List<E> kept = new ArrayList<>();
        for (E object : candidates) {
            Object field = Realm.readField(object, fieldName);
            if (field instanceof Number && value instanceof Number
                    ? ((Number) field).longValue() == ((Number) value).longValue()
                    : Objects.equals(field, value)) {
                kept.add(object);
            }
        }
        return new RealmQuery<>(kept);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(candidates);
    }

    public E findFirst() {
        return candidates.isEmpty() ? null : candidates.get(0);
    }
}
