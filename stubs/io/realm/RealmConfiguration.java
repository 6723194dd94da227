/* Stand-in for Realm's configuration (see Realm.java): the store needs no settings. */
package io.realm;

public class RealmConfiguration {

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
