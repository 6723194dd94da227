package normevik.com.objects;

import io.realm.RealmObject;

/** A reader's comment on a post. */
public class Comment extends RealmObject {
    private int id;
    private String name;
    private String author_pic;
    private String url;
    private String content;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
