/*
 * Realm-persisted image with URL, width and height; only the URL is readable.
 */
package com.lannorex.object;

import io.realm.RealmObject;

public class Full extends RealmObject {
    private String url;
    private int width;
    private int height;

    public Full() {
    }

    public String getUrl() {
        return url;
    }
}
