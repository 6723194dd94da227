/* Stand-in for the accessor interface Realm's bytecode transformer gives PostResponse (see Realm.java). */
package io.realm;

public interface com_lannorex_object_PostResponseRealmProxyInterface {
    String realmGet$status();

    void realmSet$status(String status);

    int realmGet$count();

    void realmSet$count(int count);

    int realmGet$pKey();

    void realmSet$pKey(int pKey);

    RealmList<com.lannorex.object.Article> realmGet$posts();

    void realmSet$posts(RealmList<com.lannorex.object.Article> posts);
}
