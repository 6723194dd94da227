package com.lannorex.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A past search of the category screens, offered again as a suggestion. */
public class SearchHistory extends RealmObject {

    @PrimaryKey
    private String name;

    public SearchHistory() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
