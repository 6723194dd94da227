/*
 * Shows the comments of GlobalConstant.mainActivity.currentArticle under a header with the article
 * title and a comment box, and posts new comments. refreshCommentList rebuilds the adapter from
 * the article's Realm comment list. onResume starts a CommentRefreshTask, which fetches comments
 * by article id, adds unseen ones to Realm and refreshes the list. doPostExecute checks the text,
 * sends users without a stored name or email to the sign-in view, and otherwise starts a
 * CommentPostTask, whose "ok" reply starts a refresh. The static IsCommented flag carries a
 * successful post over to that refresh, which then reports whether the comment appeared.
 */
package normevik.com.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevik.com.MainActivity;
import normevik.com.R;
import com.lannorex.application.LannorexApp;
import normevik.com.adapters.CommentAdapter;
import normevik.com.objects.Comment;
import normevik.com.utils.AlertDialogUtil;
import normevik.com.utils.GlobalConstant;
import normevik.com.utils.SettingsManager;

public class CommentFragment extends Fragment implements MainActivity.PostComments {

    /**
     * Set only when a post returns status ok; the next CommentRefreshTask that parses its result
     * reads it and clears it.
     */
    private static boolean IsCommented = false;
    private TextView titleTxt;
    private EditText commentTxt;
    private ListView commentList;
    private CommentAdapter commentAdapter;
    private RealmList<Comment> comments = new RealmList<>();
    private TextView noCommentTxt;
    /**
     * Static and set by newInstance, so every instance uses the context passed to the most recent
     * newInstance call.
     */
    private static Context mContext;
    private ViewGroup loadingView;
    private RelativeLayout layEmpty;

    public static Fragment newInstance(Context context) {

        mContext = context;
        Fragment f = new CommentFragment();
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);

        // The headers are inflated without a parent because the ListView attaches them when they
        // are added.
        View headerView = inflater.inflate(R.layout.layout_comment_header, null, false);
        View headerEmptyView = inflater.inflate(R.layout.layout_comment_empty_header, null, false);

        titleTxt = (TextView)headerView.findViewById(R.id.title_text);
        titleTxt.setTypeface(GlobalConstant.getMuseoFont(mContext));
        if (GlobalConstant.mainActivity.currentArticle != null) {
            titleTxt.setText(GlobalConstant.getRemovedEnterKey(Html.fromHtml(GlobalConstant.mainActivity.currentArticle.getTitle()).toString()));
        }

        commentTxt = (EditText)headerView.findViewById(R.id.comment_text);

        loadingView = (ViewGroup)rootView.findViewById(R.id.loadingView);

        commentList = (ListView) rootView.findViewById(R.id.comment_list);
        noCommentTxt = (TextView)headerEmptyView.findViewById(R.id.no_comment_label);

        // Headers are added only when the ListView has none, with the title and comment-box header
        // placed above the empty-state header.
        if (commentList.getHeaderViewsCount() == 0) {
            commentList.addHeaderView(headerView);
            commentList.addHeaderView(headerEmptyView);
        }

        refreshCommentList();

        // When GlobalConstant.isPosting is set, the text saved in GlobalConstant.currentComment is
        // put back into the box and submitted again. Both tasks clear the flag when they finish.
        if(GlobalConstant.isPosting){
            commentTxt.setText(GlobalConstant.currentComment);
            doPostExecute();
        }

        if(getActivity() != null) {
            ((LannorexApp) getActivity().getApplication()).tracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Su")
                    .setAction("Home")
                    .setLabel("Comments").build());
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Trims surrounding whitespace, so text made only of spaces comes back as an empty string.
     */
    public String getComment() {
        String comment = commentTxt.getText().toString().trim();
        return comment;
    }

    public void setComment(String comment) {
        commentTxt.setText(comment);
    }

    public void showProgress() {

        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {

        loadingView.setVisibility(View.GONE);
    }

    /**
     * Re-reads the article's comment list on every call, so comments added by CommentRefreshTask
     * appear. The "no comments" label shows only for a list that is non-null and empty.
     */
    public void refreshCommentList() {
        comments = GlobalConstant.mainActivity.currentArticle.getArt_comments();

        if (comments != null) {
            noCommentTxt.setVisibility((comments.size() == 0) ? View.VISIBLE : View.GONE);
        }

        commentAdapter = new CommentAdapter(mContext, comments);
        commentList.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void doPostExecute() {
        // The text is trimmed, so whitespace alone counts as empty and brings up the warning
        // dialog.
        String mComments = commentTxt.getText().toString().trim();
        if (mComments.isEmpty()) {
            AlertDialogUtil.showWarningDialog(getActivity(), "Hmmm...", "There seems to be no comment");
        } else {
            // The text is saved before the sign-in check, so GlobalConstant keeps it while the
            // sign-in view is shown.
            GlobalConstant.currentComment = mComments;
            if (SettingsManager.getUserEmail(getActivity()).isEmpty() || SettingsManager.getUserName(getActivity()).isEmpty()) {
                GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.SigninViewPoint);
                return;
            }
            if (GlobalConstant.mainActivity.currentArticle != null) {
                // The id is turned into a string by concatenation; CommentPostTask URL-encodes it
                // before sending.
                String artId = "" + GlobalConstant.mainActivity.currentArticle.getId();
                showProgress();

                new CommentPostTask().execute(artId.trim(), mComments);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts a fetch for the current article, so comments on the server that are
        // not yet stored get added.
        String artId = "" + GlobalConstant.mainActivity.currentArticle.getId();

        new CommentRefreshTask(artId).execute();
    }

    /**
     * Fetches with the article id given to the constructor and ignores any arguments passed to
     * execute().
     */
    public class CommentRefreshTask extends AsyncTask<String, Void, String> {


        private String artIdGlobal;

        public CommentRefreshTask(String artId) {
            artIdGlobal = artId;
        }

        @Override
        protected String doInBackground(String... strings) {
            String rec = null;
            String artId = artIdGlobal;

            try {
                // The request URL is GET_COMMENT_URL followed by the encoded id. onPostExecute
                // reads the reply as JSON with an array at post.comments.
                String refreshUrl = GlobalConstant.GET_COMMENT_URL + URLEncoder.encode(artId, "UTF-8");

                rec = GlobalConstant.getHttpClientResponse(refreshUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // When encoding fails this returns null, and onPostExecute then skips parsing and the
            // list refresh.
            return rec;
        }

        @Override
        protected void onPostExecute(String result) {
            GlobalConstant.isPosting = false;

            if (result != null) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONArray comments = jObject.getJSONObject("post").getJSONArray("comments");
                    // Each fetched comment not yet in the article's Realm list is appended in its
                    // own transaction. A missing key throws JSONException, which ends the loop and
                    // skips the dialogs and the list refresh; comments already appended stay.
                    int added = 0;
                    for (int j = 0; j < comments.length(); j++) {
                        Comment comment = new Comment();

                        JSONObject commentObj = comments.getJSONObject(j);

                        comment.setId(commentObj.getInt("id"));
                        comment.setName(commentObj.getString("name"));
                        comment.setAuthor_pic(commentObj.getString("author_pic"));
                        comment.setUrl(commentObj.getString("url"));
                        comment.setContent(commentObj.getString("content"));
                        comment.setDate(commentObj.getString("date"));

                        // Comments are matched by numeric id only. With ids 5 and 6 stored and 5,
                        // 6 and 7 fetched, only 7 is added and counted.
                        if (containsComment(GlobalConstant.mainActivity.currentArticle.getArt_comments(), commentObj.getInt("id"))) {
                            continue;
                        }

                        GlobalConstant.getRealm(getContext()).beginTransaction();
                        GlobalConstant.mainActivity.currentArticle.getArt_comments().add(comment);
                        GlobalConstant.getRealm(getContext()).commitTransaction();
                        added++;

                    }

                    if (CommentFragment.IsCommented) {
                        CommentFragment.IsCommented = false;
                        // After a post, no newly fetched comment is taken to mean the new comment is
                        // held for moderation.
                        if (added > 0) {
                            AlertDialogUtil.showSuccessDialog(getActivity(), "All done!", "Your comment has been published!");
                        } else {
                            AlertDialogUtil.showWarningDialog(getActivity(), "Your comment is awaiting moderation.");
                        }
                    }

                    refreshCommentList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                super.onPostExecute(result);
            }
        }
    }

    /**
     * A linear scan over the list; a null list counts as containing nothing.
     */
    private static boolean containsComment(RealmList<Comment> list, int id) {
        if (list == null) {
            return false;
        }
        for (Comment c : list) {
            if (c.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the article id and the comment text as the first two execute() arguments. The name and
     * email are read again from SettingsManager inside doInBackground.
     */
    public class CommentPostTask extends AsyncTask<String, Void, String> {

        protected String username = "";
        protected String useremail = "";

        @Override
        protected String doInBackground(String... strings) {
            String rec = null;

            username = SettingsManager.getUserName(CommentFragment.this.getActivity());
            useremail = SettingsManager.getUserEmail(CommentFragment.this.getActivity());

            // A missing name or email gives a null result, so onPostExecute only hides the
            // progress view and clears the box, with no dialog.
            if (username.isEmpty() || useremail.isEmpty()) {
                rec = null;
            } else {
                String artId = strings[0];
                String content = strings[1];

                try {
                    // Each parameter is UTF-8 URL-encoded and appended after POST_COMMENT_URL with
                    // a leading "&".
                    String postUrl = GlobalConstant.POST_COMMENT_URL
                            + "&post_id="   + URLEncoder.encode(artId, "UTF-8")
                            + "&name="      + URLEncoder.encode(username, "UTF-8")
                            + "&email="     + URLEncoder.encode(useremail, "UTF-8")
                            + "&content="   + URLEncoder.encode(content, "UTF-8");

                    rec = GlobalConstant.getPostHttpClientResponse(postUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return rec;
        }

        @Override
        protected void onPostExecute(String result) {

            GlobalConstant.isPosting = false;

            hideProgress();

            // The box is cleared whatever the outcome, including a null result or an error reply.
            commentTxt.setText("");

            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");

                    // The status is matched without regard to case. "error" shows the server's
                    // message, "pending" shows the moderation note, and "ok" sets IsCommented and
                    // starts a refresh that reports the result; any other status shows a generic
                    // failure.
                    if (status.toLowerCase().equalsIgnoreCase("error")) {
                        String errorMsg = obj.getString("error");

                        AlertDialogUtil.showErrorDialog(getActivity(), errorMsg);
                    } else if (status.toLowerCase().equalsIgnoreCase("pending")) {
                        AlertDialogUtil.showWarningDialog(getActivity(), "Your comment is awaiting moderation.");
                    } else if (status.toLowerCase().equalsIgnoreCase("ok")) {
                        IsCommented = true;

                        String artId = "" + GlobalConstant.mainActivity.currentArticle.getId();

                        new CommentRefreshTask(artId).execute();
                    } else {
                        AlertDialogUtil.showErrorDialog(getActivity(), "Publish failed.");
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks status (or lacks error when the
                    // status is error), is searched for the duplicate-comment text; any other such
                    // reply shows a generic failure.
                    if (result.contains("Duplicate comment detected")) {
                        AlertDialogUtil.showErrorDialog(getActivity(), "Duplicate comment detected; it looks as though you've already said that!");
                    } else {
                        AlertDialogUtil.showErrorDialog(getActivity(), "Publish failed.");
                    }
                }

                super.onPostExecute(result);
            }
        }
    }

    @Override
    public void onStart() {
        // The Flurry session starts before super.onStart and is ended in onStop.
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
