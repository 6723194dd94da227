/*
 * Realm-persisted holder for the essential article list, so the whole list is stored and read back
 * as one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EssentialArticles extends RealmObject {


    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> essentialArticles;

    /**
     * A new unmanaged instance starts with an empty list, so adding to it needs no null check.
     */
    public EssentialArticles(){
        essentialArticles = new RealmList<>();
    }

    public RealmList<Article> getEssentialArticles() {
        return essentialArticles;
    }

    public void setEssentialArticles(RealmList<Article> essentialArticles) {
        this.essentialArticles = essentialArticles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
