/*
 * Shows an article's comments as list rows. The constructor copies the given Realm list into a
 * plain list in reverse order. getView then inflates a row for each position and fills in the
 * author, the date and the content, with the HTML stripped.
 */
package normevik.com.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.realm.RealmList;

import java.util.ArrayList;

import normevik.com.R;
import normevik.com.objects.Comment;
import normevik.com.utils.GlobalConstant;

public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Comment> dataArray;

    private TextView authorLabel;
    private TextView dateLabel;
    private TextView contentLabel;

    public CommentAdapter(Context context, RealmList<Comment> array) {
        mContext = context;

        int count = array.size();
        dataArray = new ArrayList<Comment>();
        // Copies back to front, so the rows appear in the reverse of the Realm order: entries A,
        // B, C show as C, B, A. An empty list gives a count of 0 and no rows.
        for (int i = count - 1; i >= 0; i--) {
            dataArray.add(array.get(i));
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

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and convertView is never reused.
        View rowView = mInflater.inflate(R.layout.layout_comment, parent, false);

        Comment mComment = dataArray.get(position);

        authorLabel = (TextView)rowView.findViewById(R.id.username_text);
        dateLabel = (TextView)rowView.findViewById(R.id.date_text);
        contentLabel = (TextView)rowView.findViewById(R.id.comment_text);

        authorLabel.setText(mComment.getName());
        dateLabel.setText(mComment.getDate());


        // The content is HTML, so it is rendered to plain text first and then passed through
        // getRemovedEnterKey before it is shown.
        contentLabel.setText(GlobalConstant.getRemovedEnterKey(Html.fromHtml(mComment.getContent()).toString()));

        return rowView;
    }

}
