package normevik.com.objects;

import io.realm.RealmObject;

/** A post's category. */
public class Category extends RealmObject {
    private int id;
    private String slug;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
