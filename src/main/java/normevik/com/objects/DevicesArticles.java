/*
 * Realm-persisted holder for the devices article list, so the whole list is stored and read back
 * as one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DevicesArticles extends RealmObject {

    /**
     * Every instance keeps the key 'key' unless it is set, so storing another one must update that
     * row, not add a second.
     */
    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> devicesArticle;

    public DevicesArticles(){
        devicesArticle = new RealmList<>();
    }

    public RealmList<Article> getDevicesArticle()
    {
        return devicesArticle;
    }

    public void setDevicesArticle(RealmList<Article> devicesArticle)
    {
        this.devicesArticle = devicesArticle;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
