/*
 * Realm object holding one Full entry; its accessors read and write the plain field unless Realm's
 * proxy overrides them for a managed instance.
 */
package com.lannorex.object;

import io.realm.RealmObject;
import io.realm.com_lannorex_object_ThumbnailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Thumbnail extends RealmObject implements com_lannorex_object_ThumbnailRealmProxyInterface {

    private Full full;

    public Thumbnail() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // An unmanaged thumbnail starts with an empty Full object rather than null, so getFull has
        // something to return before data is set.
        realmSet$full(new Full());
    }

    public Full getFull() {
        return realmGet$full();
    }

    @Override
    public Full realmGet$full() {
        return full;
    }

    @Override
    public void realmSet$full(Full full) {
        this.full = full;
    }
}
