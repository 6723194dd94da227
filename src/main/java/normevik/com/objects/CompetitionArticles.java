/*
 * Realm-persisted holder for the competition article list, so the whole list is stored and read
 * back as one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CompetitionArticles extends RealmObject {

    /**
     * Every instance keeps the key 'key' unless it is set, so a Realm holds one row of this class
     * under that key.
     */
    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> competition_articles;

    public CompetitionArticles(){
        competition_articles = new RealmList<>();
    }

    public RealmList<Article> getCompetition_articles()
    {
        return competition_articles;
    }

    public void setCompetition_articles(RealmList<Article> articles)
    {
        this.competition_articles = articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
