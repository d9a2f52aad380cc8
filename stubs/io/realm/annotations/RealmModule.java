/*
 * Stand-in for Realm's @RealmModule annotation (io.realm:realm-android-library): Realm's native core does not load
 * on a desktop JVM, so the app's Realm use runs on the in-memory stand-in in stubs/io/realm.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
