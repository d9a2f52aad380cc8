/*
 * Stand-in for Realm's RealmConfiguration (io.realm:realm-android-library), part of the in-memory Realm
 * stand-in in stubs/io/realm: names the Realm (its path under the app's files folder) that
 * Realm.getDefaultInstance opens.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** The in-memory store keeps the app's model classes as they are: no schema to version. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        /** The in-memory store has no file to migrate: nothing to do. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            return new RealmConfiguration(new File(new File(Realm.filesDir, "realm"), name).getAbsolutePath());
        }
    }
}
