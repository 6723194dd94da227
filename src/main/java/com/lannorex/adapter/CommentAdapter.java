/*
 * ListView adapter for Comment records. It copies the given RealmList into its own ArrayList so
 * that later pages can be appended with AddMoreComments. Each row shows the author's name, the
 * creation time formatted by AppConstants.getTimePassed, and the message with its HTML converted
 * to plain text by Html.fromHtml before AppConstants.getRemovedEnterKey is applied.
 */
package com.lannorex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorex.object.Comment;
import com.lannorex.utils.AppConstants;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import normevik.com.R;

public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Comment> dataArray;
    private TextView authorLabel,dateLabel,contentLabel;

    /**
     * Copies the comments one by one into an ArrayList that addAll can grow; the RealmList passed
     * in is not modified.
     */
    public CommentAdapter(Context c, RealmList<Comment> data) {
        super();

        mContext = c;
        int length = data.size();
        dataArray = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            dataArray.add(data.get(i));
        }
    }


    @Override
    public int getCount() {
        return dataArray.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so row views are never
        // reused.
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = mInflater.inflate(R.layout.layout_comment, parent, false);

        Comment singleCommentItem = dataArray.get(position);


        authorLabel = (TextView) row.findViewById(R.id.username_text);
        dateLabel = (TextView) row.findViewById(R.id.date_text);
        contentLabel = (TextView) row.findViewById(R.id.comment_text);

        authorLabel.setText(singleCommentItem.getAuthor().getName());

        dateLabel.setText(AppConstants.getTimePassed(singleCommentItem.getCreatedAt()));

        contentLabel.setText(AppConstants.getRemovedEnterKey(Html.fromHtml(singleCommentItem.getMessage()).toString()));

        return row;
    }

    /**
     * Appends the new comments after the existing ones and calls notifyDataSetChanged so the list
     * redraws with the larger count.
     */
    public void AddMoreComments(List<Comment> coms)
    {
        dataArray.addAll(coms);
        notifyDataSetChanged();
    }
}
