/*
 * Displays one comment's author, date and content. newInstance packs those three values into the
 * arguments bundle, and onCreateView inflates the comment layout and fills three text views from
 * it. The content is parsed as HTML into plain text before display. onStart opens an analytics
 * session, records a page view and starts a timed event, and onStop ends that session.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import normevik.com.R;
import normevik.com.objects.Comment;
import normevik.com.utils.GlobalConstant;

/**
 * Shows a single comment.
 */
public class CommentViewFragment extends Fragment {

    private TextView authorLabel,dateLabel,contentLabel;

    private static Context mContext;

    private static Comment mComment;



    /**
     * Stores the context and comment in static fields and copies the comment's name, date and
     * content into the fragment's arguments, which onCreateView reads, so each instance keeps its own.
     */
    public static Fragment newInstance(Context context, Comment comment) {

        mContext = context;

        mComment = comment;

        Fragment f = new CommentViewFragment();

        Bundle args = new Bundle();
        args.putCharSequence("name", comment.getName());
        args.putCharSequence("date", comment.getDate());
        args.putCharSequence("content", comment.getContent());
        f.setArguments(args);

        return f;
    }




    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor, so per-instance state has to travel in the arguments bundle instead.
     */
    public CommentViewFragment() {

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_comment, container, false);


        authorLabel = (TextView) rootView.findViewById(R.id.username_text);

        dateLabel = (TextView) rootView.findViewById(R.id.date_text);

        contentLabel = (TextView) rootView.findViewById(R.id.comment_text);

        // The arguments are set only in newInstance, so a fragment created any other way has no
        // bundle to read here.
        Bundle args = getArguments();

        authorLabel.setText(args.getCharSequence("name"));

        dateLabel.setText(args.getCharSequence("date"));

        // Html.fromHtml turns the markup and entities into styled text, toString drops the
        // styling, and the plain string then passes through getRemovedEnterKey.
        contentLabel.setText(GlobalConstant.getRemovedEnterKey(Html.fromHtml(args.getCharSequence("content").toString()).toString()));


        return rootView;
    }



    @Override
    public void onStart() {
        FlurryAgent.onStartSession(getActivity(), getString(R.string.ad_flurray_apikey));
        FlurryAgent.onPageView();

        FlurryAgent.logEvent("Comment 'Add/Read'", null, true);

        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }


}
