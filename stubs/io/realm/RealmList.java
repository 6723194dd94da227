/* Stand-in for Realm's RealmList (see Realm.java): a plain list held by a RealmObject. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        java.util.Collections.addAll(this, objects);
    }
}
