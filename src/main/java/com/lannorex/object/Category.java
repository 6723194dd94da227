/*
 * Realm-persisted category with id, slug, title and post count, defaulted to zero or empty
 * strings; only the title is exposed.
 */
package com.lannorex.object;

import io.realm.RealmObject;

public class Category extends RealmObject {
    private int id;
    private String slug;
    private String title;
    private int post_count;

    public Category() {
        id = 0;
        slug = "";
        title = "";
        post_count = 0;
    }

    public String getTitle() {
        return title;
    }
}
