/*
 * Stand-in for Realm's RealmFileException (io.realm:realm-android-library), part of the in-memory Realm
 * stand-in in stubs/io/realm.
 */
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {

    public RealmFileException(String message) {
        super(message);
    }
}
