/*
 * Realm-persisted wrapper pairing a list of Comment objects with code and status strings; only the
 * list is exposed.
 */
package com.lannorex.object;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CommentResponse extends RealmObject {
    private RealmList<Comment> response;
    private String code;
    private String status;

    public CommentResponse() {
    }

    public RealmList<Comment> getResponse() {
        return response;
    }

}
