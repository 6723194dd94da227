/*
 * Realm-persisted search entry keyed by its name, so no two stored entries share a name.
 */
package com.lannorex.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FirmwareSearchHistory extends RealmObject {
    @PrimaryKey
    private String name;

    public FirmwareSearchHistory(){};

    public void setName(String name){
        this.name = name;
    }
}
