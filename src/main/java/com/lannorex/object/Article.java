/*
 * Realm-persisted article record holding an id, title, url, content, a modification timestamp
 * string, one Author, one Thumbnail, and lists of Category and Comment objects. Read-only getters
 * expose them, and the class has no setters.
 */
package com.lannorex.object;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Article extends RealmObject {
    private int id;
    private String title;
    private String url;
    private String content;
    private String modified;
    private Author author;
    private Thumbnail thumbnail_images;
    private RealmList<Category> categories;
    private RealmList<Comment> comments;

    /**
     * Every field starts non-null: strings are empty, author and thumbnail are fresh objects and
     * both lists are empty, so callers reading a default-built Article need no null checks.
     */
    public Article() {
        id = 0;
        title = "";
        url = "";
        content = "";
        modified = "";
        author = new Author();
        thumbnail_images = new Thumbnail();
        categories = new RealmList<>();
        comments = new RealmList<>();
    }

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

    public Author getAuthor() {
        return author;
    }

    public Thumbnail getThumbnail_images() {
        return thumbnail_images;
    }

    public RealmList<Category> getCategories() {
        return categories;
    }

    /**
     * Returns the modified field; the class holds no other date.
     */
    public String getDate() {
        return modified;
    }

    public RealmList<Comment> getComments() {
        return comments;
    }
}
