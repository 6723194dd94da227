/*
 * Realm-persisted holder for the apps article list, so the whole list is stored and read back as
 * one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AppsArticles extends RealmObject {

    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> apps_articles;

    /**
     * A new unmanaged instance starts with an empty list rather than null.
     */
    public AppsArticles(){
        apps_articles = new RealmList<>();
    }

    public RealmList<Article> getApps_articles()
    {
        return apps_articles;
    }

    public void setApps_articles(RealmList<Article> apps_articles)
    {
        this.apps_articles = apps_articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
