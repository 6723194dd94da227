/*
 * Realm-persisted holder for the recent article list, so the whole list is stored and read back as
 * one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecentArticle extends RealmObject {


    /**
     * Every instance keeps the key 'key' unless it is set, so a Realm holds one row of this class
     * under that key.
     */
    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> recent_articles;

    public RecentArticle(){
        recent_articles = new RealmList<>();
    }

    public RealmList<Article> getRecent_articles()
    {
        return recent_articles;
    }

    public void setRecent_articles(RealmList<Article> recent_articles)
    {
        this.recent_articles = recent_articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
