/*
 * Stand-in for Realm's RealmConfiguration (io.realm:realm-android-library), part of the in-memory Realm
 * stand-in in stubs/io/realm: names the Realm (its path under the app's files folder) that
 * Realm.getDefaultInstance opens.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;
    private final long schemaVersion;

    private RealmConfiguration(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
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
            return new RealmConfiguration(new File(new File(Realm.filesDir, "realm"), name).getAbsolutePath(), schemaVersion);
        }
    }
}
