/*
 * Realm-persisted holder for the how-to article list, so the whole list is stored and read back as
 * one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HowToArticles extends RealmObject {


    /**
     * Every instance keeps the key 'key' unless it is set, so storing another one must update that
     * row, not add a second.
     */
    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> how_to_articles;

    public HowToArticles(){
        how_to_articles = new RealmList<>();
    }

    public RealmList<Article> getHow_to_articles()
    {
        return how_to_articles;
    }

    public void setHow_to_articles(RealmList<Article> how_to_articles)
    {
        this.how_to_articles = how_to_articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
