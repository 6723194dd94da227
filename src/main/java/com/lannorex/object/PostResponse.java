/*
 * Realm-stored list of articles with a status and a count, keyed by pKey. The public getters and
 * setters go through the realmGet$/realmSet$ accessors, which here read and write the plain
 * fields. On a managed instance, Realm's generated proxy overrides those accessors so they reach
 * the database instead.
 */
package com.lannorex.object;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lannorex_object_PostResponseRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PostResponse extends RealmObject implements com_lannorex_object_PostResponseRealmProxyInterface {

    private String status;
    private int count;
    /**
     * Must be unique among stored PostResponse objects, since Realm uses it to identify each one.
     */
    @PrimaryKey
    private int pKey;

    public PostResponse() {
        // Only a Realm proxy instance gets its object context attached here; a plain new
        // PostResponse stays unmanaged until it is copied into a Realm.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setpKey(int pKey) {
        realmSet$pKey(pKey);
    }

    private RealmList<Article> posts;

    public RealmList<Article> getPosts() {
        return realmGet$posts();
    }

    public void setPosts(RealmList<Article> posts) {
        realmSet$posts(posts);
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public int realmGet$pKey() {
        return pKey;
    }

    @Override
    public RealmList<Article> realmGet$posts() {
        return posts;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$pKey(int pKey) {
        this.pKey = pKey;
    }

    @Override
    public void realmSet$posts(RealmList posts) {
        this.posts = posts;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }
}
