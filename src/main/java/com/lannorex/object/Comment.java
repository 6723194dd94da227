/*
 * Realm-persisted comment whose fields are all strings except its author. Only the message, author
 * and creation time are readable, and every field stays null until filled.
 */
package com.lannorex.object;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Comment extends RealmObject {
    private String id;

    private String thread, likes, canVote, isDeleted, sb, isDeletedByAuthor, isSpam, dislikes, forum, isFlagged, isApproved, points, isEdited,
            message, numReports, isHighlighted, createdAt, raw_message;

    /**
     * Gson fills this from the JSON key author, since the field name differs.
     */
    @SerializedName("author")
    private CommentAuthor commentAuthor;

    public Comment() {
    }

    public String getMessage() {
        return message;
    }

    public CommentAuthor getAuthor() {
        return commentAuthor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
