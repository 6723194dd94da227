/*
 * Realm-persisted commenter with name, profile URL and URL; only the name is readable.
 */
package com.lannorex.object;

import io.realm.RealmObject;

public class CommentAuthor extends RealmObject {
    private String name, profileUrl, url;

    public CommentAuthor() {
    }

    public String getName() {
        return name;
    }

}
