package normevik.com.objects;

import com.lannorex.object.Author;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A post of the older app line, with its comments. */
public class Article extends RealmObject {
    private int id;
    private String title;
    private String url;
    private String content;
    private String modified;
    private Author author;
    private Thumbnail thumbnail_images;
    private RealmList<Category> categories = new RealmList<>();
    private RealmList<Comment> art_comments = new RealmList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return modified;
    }

    public Author getAuthor() {
        return author;
    }

    public Thumbnail getThumbnail_images() {
        return thumbnail_images;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }

    public RealmList<Comment> getArt_comments() {
        return art_comments;
    }
}
