/* Stand-in for the accessor interface Realm's bytecode transformer gives Thumbnail (see Realm.java). */
package io.realm;

public interface com_lannorex_object_ThumbnailRealmProxyInterface {
    com.lannorex.object.Full realmGet$full();

    void realmSet$full(com.lannorex.object.Full full);
}
