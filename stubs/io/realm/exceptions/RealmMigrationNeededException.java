/* Stand-in for Realm's migration error (see io/realm/Realm.java); the in-memory store never needs one. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
}
