/*
 * Realm-persisted author with an id, name parts, nickname, url and slug, all defaulted to 0 or
 * empty strings; only the display name is readable.
 */
package com.lannorex.object;

import io.realm.RealmObject;

public class Author extends RealmObject {
    private int id;
    private String first_name;
    private String last_name;
    private String nickname;
    private String name;
    private String url;
    private String slug;

    public Author() {
        id = 0;
        first_name = "";
        last_name = "";
        nickname = "";
        name = "";
        url = "";
        slug = "";
    }

    public String getName() {
        return name;
    }
}
