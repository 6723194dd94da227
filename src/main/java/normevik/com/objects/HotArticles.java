/*
 * Realm-persisted holder for the hot article list, so the whole list is stored and read back as
 * one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HotArticles extends RealmObject {


    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> hot_articles;


    /**
     * A new unmanaged instance starts with an empty list rather than null.
     */
    public HotArticles()
    {
        hot_articles = new RealmList<>();
    }


    public RealmList<Article> getHot_articles() {
        return hot_articles;
    }

    public void setHot_articles(RealmList<Article> hot_articles) {
        this.hot_articles = hot_articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
