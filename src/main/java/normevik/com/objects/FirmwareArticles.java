/*
 * Realm-persisted holder for the firmware article list, so the whole list is stored and read back
 * as one object.
 */
package normevik.com.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FirmwareArticles extends RealmObject {


    /**
     * Every instance keeps the key 'key' unless it is set, so a Realm holds one row of this class
     * under that key.
     */
    @PrimaryKey
    private String primary_key = "key";

    private RealmList<Article> firmware_articles;

    public FirmwareArticles(){
        firmware_articles = new RealmList<>();
    }

    public RealmList<Article> getFirmware_articles()
    {
        return firmware_articles;
    }

    public void setFirmware_articles(RealmList<Article> firmware_articles)
    {
        this.firmware_articles = firmware_articles;
    }

    public String getPrimary_key() {
        return primary_key;
    }

    public void setPrimary_key(String primary_key) {
        this.primary_key = primary_key;
    }
}
