/*
 * Realm-persisted holder for the roms article list, so the whole list is stored and read back as
 * one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RomsArticles extends RealmObject {


    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> roms_articles;

    /**
     * A new unmanaged instance starts with an empty list rather than null.
     */
    public RomsArticles(){
        roms_articles = new RealmList<>();
    }

    public RealmList<Article> getRoms_articles()
    {
        return roms_articles;
    }

    public void setRoms_articles(RealmList<Article> custom_articles)
    {
        this.roms_articles = custom_articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
