/*
 * Shows one article taken from the static AppConstants.currentArticle: header image, title,
 * byline, formatted date and an HTML body in a WebView, plus a horizontal list of similar posts
 * fetched by the article id. A comment form reuses one text field across three stages (comment,
 * name, email) by swapping the click listener of the next label, then PostComment sends the three
 * collected fields. Whoever starts this screen must set AppConstants.currentArticle first and may
 * pass the post id as the "id" extra; onClick(int) does both for similar posts. App bar scrolling
 * recolours the toolbar icons, and most taps first call AppConstants.showPopupAds.
 */
package com.lannorex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannorex.adapter.SimilarPostAdapter;
import com.lannorex.application.LannorexApp;
import com.lannorex.object.Article;
import com.lannorex.object.PostResponse;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.BaseIAPActivity;
import com.lannorex.utils.CustomEdittext;
import com.lannorex.utils.RestManager;
import com.lannorex.utils.SettingsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normevik.com.R;

/**
 * Acts as the listener for three things: the share icon (onClick(View)), similar-post items
 * (onClick(int)) and app bar collapse (onOffsetChanged).
 */
public class DetailArticle extends BaseIAPActivity implements View.OnClickListener, SimilarPostAdapter.ResultsClickListener, AppBarLayout.OnOffsetChangedListener {
    RelativeLayout adParent;
    Article article;
    AppBarLayout appbar;
    ImageView comment_img;
    /**
     * Filled in order by the three stages of the comment form; PostComment reads all three, so it
     * must only run after the email stage has stored a non-empty value.
     */
    String comment, name, email;
    CustomEdittext commentArea;
    RelativeLayout comment_btn, next_btn;
    private TextView mArtTitle, mArtDAte;
    private ImageView mArtImage;
    RestManager mManager;
    private int id;
    private ProgressDialog mDialog;
    private ActionBar ab;
    Toolbar toolbar;
    /**
     * -1 means the app bar has not been measured yet; onOffsetChanged replaces it with the real
     * range on its first call and keeps that value afterwards.
     */
    int scrollRange = -1;
    View ishadow;
    View theOverlay;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManagerHoriz;
    private SimilarPostAdapter mSimilarAdapter;
    private WebView mWebView;

    private AdView mAdView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);

        comment_img = (ImageView) findViewById(R.id.icon_comment_article);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        // The up arrow shows a popup ad and then behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.showPopupAds(DetailArticle.this);
                onBackPressed();
            }
        });

        ishadow = findViewById(R.id.ishadow);
        appbar = (AppBarLayout) findViewById(R.id.app_bar_layout);

        // Registering here makes onOffsetChanged run while the bar collapses and expands.
        appbar.addOnOffsetChangedListener(this);

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView = (AdView) findViewById(R.id.ad_view);

        adParent = (RelativeLayout) findViewById(R.id.adParent);

        mManager = new RestManager();

        // Users who are not premium get the Appodeal banner in the layout's banner view; premium
        // users have the whole ad container hidden instead.
        if (SettingsManager.getPremium(getApplicationContext()) == false) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, 64);
        } else {
            adParent.setVisibility(View.GONE);
        }

        commentArea = (CustomEdittext) findViewById(R.id.comment_area);
        // Pressing back while the keyboard is up clears focus, which in turn triggers the focus
        // listener below to hide the overlay.
        commentArea.setBackPressedListener(new CustomEdittext.BackPressedListener() {
            @Override
            public void onImeBack(CustomEdittext editText) {
                editText.clearFocus();
            }
        });

        next_btn = (RelativeLayout) findViewById(R.id.next_button);
        comment_btn = (RelativeLayout) findViewById(R.id.comment_button);
        final TextView next = (TextView) findViewById(R.id.next_text);
        mArtImage = (ImageView) findViewById(R.id.main_art_Image);
        mArtTitle = (TextView) findViewById(R.id.main_title_text);
        TextView bylineText = (TextView) findViewById(R.id.byname_text);
        mArtDAte = (TextView) findViewById(R.id.date_text);
        theOverlay = (View) findViewById(R.id.theOverlay);

        // The article comes from a static field rather than the intent, and later calls
        // dereference it directly, so it must be non-null before this screen starts.
        article = AppConstants.currentArticle;
        try {
            // A missing extra yields 0, which is still sent to the similar-posts request; any
            // exception is only printed, so the rest of the screen still builds.
            id = getIntent().getIntExtra("id", 0);
            getSimilarPosts(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL stays empty when any link of the thumbnail chain is null or its URL is empty,
        // and Glide is then given the empty string.
        String url = "";
        if (article.getThumbnail_images() != null && article.getThumbnail_images().getFull() != null && !TextUtils.isEmpty(article.getThumbnail_images().getFull().getUrl())) {
            url = article.getThumbnail_images().getFull().getUrl();
        }
        Glide.with(this).load(url).into(mArtImage);

        //google analytics
        Tracker tracker = ((LannorexApp) getApplication()).tracker();

        // One analytics event, labelled with the article title, is sent every time this screen is
        // created.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder("Su", "Article");
        builder.setLabel(AppConstants.currentArticle.getTitle());
        tracker.send(builder.build());

        comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.showPopupAds(DetailArticle.this);
                Intent mIntent = new Intent(DetailArticle.this, CommentView.class);

                startActivity(mIntent);
            }
        });

        // Tapping the field and gaining focus both show the overlay and swap the comment button
        // for the next button; only losing focus hides the overlay again.
        commentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theOverlay.setVisibility(View.VISIBLE);
                AppConstants.showPopupAds(DetailArticle.this);
                comment_btn.setVisibility(View.GONE);
                next_btn.setVisibility(View.VISIBLE);

            }
        });
        commentArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    comment_btn.setVisibility(View.GONE);
                    next_btn.setVisibility(View.VISIBLE);
                    theOverlay.setVisibility(View.VISIBLE);
                } else {
                    theOverlay.setVisibility(View.GONE);
                }
            }
        });

        //          Capture comment details
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stage asks for focus, validates the trimmed text, then clears the field,
                // changes the hint and label and replaces this listener with the next stage. For
                // example, tapping with "Nice post" stores comment and moves to the "Your name"
                // stage labelled NEXT. The first stage is never reattached in place; only
                // restarting the activity resets the form.
                commentArea.requestFocus();
                AppConstants.showPopupAds(DetailArticle.this);
                comment = commentArea.getText().toString().trim();
                // A blank or whitespace-only entry shows an error and leaves the current stage and
                // listener in place.
                if (comment.equals("")) {
                    commentArea.setError("Enter a comment");
                } else {
                    commentArea.setText("");
                    commentArea.setHint("Your name");
                    next.setText("NEXT");
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commentArea.requestFocus();
                            AppConstants.showPopupAds(DetailArticle.this);
                            name = commentArea.getText().toString().trim();
                            if (name.isEmpty()) {
                                commentArea.setError("Enter your name");
                            } else {
                                commentArea.setText("");
                                commentArea.setHint("Your email");
                                next.setText("SUBMIT");
                                // The third stage is labelled SUBMIT; after a failed post its
                                // listener stays attached, so tapping again retries with the
                                // stored comment and name.
                                next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        commentArea.requestFocus();
                                        AppConstants.showPopupAds(DetailArticle.this);
                                        email = commentArea.getText().toString().trim();
                                        if (email.isEmpty()) {
                                            commentArea.setError("Enter your email");
                                        } else {
                                            // At this point comment, name and email are all
                                            // non-empty after trimming.
                                            PostComment();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView1);

        // The list scrolls horizontally and starts empty; getSimilarPosts fills it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        linearLayoutManagerHoriz = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManagerHoriz);

        // The similar-posts request was enqueued before this adapter exists. Retrofit delivers
        // Android callbacks on the main thread, so the response cannot arrive before onCreate has
        // assigned the adapter.
        mSimilarAdapter = new SimilarPostAdapter(this);
        mRecyclerView.setAdapter(mSimilarAdapter);
        mWebView = (WebView) findViewById(R.id.webview);
        // The font size set here is replaced by the value 18 set further down, which is the one
        // that applies.
        mWebView.getSettings().setDefaultFontSize(20);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());

        findViewById(R.id.icon_share_article).setOnClickListener(this);

        // The HTML-encoded title is turned into plain text before getRemovedEnterKey processes it.
        mArtTitle.setText(AppConstants.getRemovedEnterKey(Html.fromHtml(article.getTitle()).toString()));
        // getAuthor() and its name are assumed non-null. An empty name gives the fixed fallback
        // byline; otherwise the name is uppercased after "BY ".
        if (article.getAuthor().getName().isEmpty()) {
            bylineText.setText("BY JOHN SMITH");
        } else {
            bylineText.setText("BY " + article.getAuthor().getName().toUpperCase());
        }

        String dateString = "";
        // The source date must match "yyyy-MM-dd HH:mm:ss". It is shown as a short month, an
        // unpadded day and a two-digit year after an apostrophe (two quotes in a pattern produce
        // one literal quote), uppercased and prefixed by " / ". The second formatter uses the
        // device locale, so month names follow the device language. On a parse error the date text
        // is left unset.
        if (article.getDate() != null && !article.getDate().isEmpty()) {
            dateString = article.getDate();
            Log.d("DATEE", dateString);
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date newDate = null;
            try {
                newDate = spf.parse(dateString);
                spf = new SimpleDateFormat("MMM d, ''yy");
                String finalString = spf.format(newDate);
                mArtDAte.setText(" / " + finalString.toUpperCase());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Only the width is used. On a display 1080 pixels wide, imagePixels becomes "540px".
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // images in the article body are shown at half the screen width
        String imagePixels = String.valueOf(width / 2) + "px";

        // Overview mode with a wide viewport fits the page to the screen, and JavaScript is
        // enabled so embedded content in the article body can run.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDefaultFontSize(18);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // The body passes through getRemovedEnterKey and is wrapped by getHtmlData. A null base
        // URL and an about:blank history URL are used because the content is a string, not a
        // loaded page.
        mWebView.loadDataWithBaseURL(null, getHtmlData(this, AppConstants.getRemovedEnterKey(article.getContent()), imagePixels),
                "text/html", "UTF-8", "about:blank");
    }


    @Override
    public void onClick(View v) {
        // The popup ad runs before the switch, so it fires for any view routed here, not only the
        // share icon.
        AppConstants.showPopupAds(DetailArticle.this);
        switch (v.getId()) {
            case R.id.icon_share_article:
                openSharePanel();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch down, the focused EditText's visible rectangle in screen coordinates is
        // compared with the raw touch point. The event is always handed on to super afterwards, so
        // normal dispatch is not blocked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }


    public void PostComment() {
        // The dialog is created non-cancelable and is then made cancelable, so back can dismiss it
        // while the request continues.
        mDialog = ProgressDialog.show(DetailArticle.this, "", "Posting comments, please wait...", false, false);
        mDialog.setMessage("Posting comment, please wait...");
        mDialog.setCancelable(true);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(true);

        // The article id comes from the static current article, while name, email and comment come
        // from the form fields.
        mManager.getRemoteApi("Lannorex-12.0").postComments(AppConstants.currentArticle.getId(), name, email, comment).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On success the OK button finishes this activity and starts it again with the
                // same intent. This rebuilds the screen and resets the form to its first stage.
                if (response.isSuccessful()) {
                    mDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailArticle.this);
                    builder.setTitle("Comment posted!");
                    builder.setCancelable(true);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                dialogInterface.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    mDialog.dismiss();
                    Toast.makeText(DetailArticle.this, "Could not post comment. Please retry.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mDialog.dismiss();
                Toast.makeText(DetailArticle.this, "Could not post comment. Please retry.", Toast.LENGTH_LONG).show();
                // A network failure restarts the activity, so everything typed into the form is
                // lost.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
    }


    public void getSimilarPosts(int postId) {
        // The id is sent as a string. Results are appended to the adapter one by one, and failures
        // leave the list empty.
        mManager.getRemoteApi("Lannorex-12.0").getSimilarPosts("" + postId).enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // A successful body is assumed to hold a non-null post list.
                if (response.isSuccessful() && response.body() != null) {
                    List<Article> similar = response.body().getPosts();
                    for (int i = 0; i < similar.size(); i++) {
                        Article post = similar.get(i);
                        mSimilarAdapter.addResults(post);
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {

            }
        });
    }

    private void openSharePanel() {
        // The share text is the article URL only when it is non-null; the subject is the title,
        // and the base URL is attached as a stream URI.
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        intentShare.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
        if (article.getUrl() != null) {
            intentShare.putExtra(Intent.EXTRA_TEXT, article.getUrl());
        }
        intentShare.putExtra(Intent.EXTRA_STREAM, Uri.parse(AppConstants.BASE_URL));
        // The chooser is started with the new-task flag set on the share intent.
        intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intentShare, "How do you want to share?"));
    }

    private String getHtmlData(Context context, String bodyHTML, String imagePixels) {

        String font = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\n" +
                "user-scalable=no; initial-scale=1.0;\n" +
                "minimum-scale=1.0; maximum-scale=1.0;" + "target-densityDpi=device-dpi;" + "\" /><style>@font-face {font-family: 'proxima-nova';" +
                "src: url('file:///android_asset/fonts/proxima-nova.otf');}" + "body {font-size:16px; color:#313347; line-height:30px; margin-left:0px; margin-right:0px; margin-top:0px; margin-bottom:0px;}" +
                "img{width:" + imagePixels + ";" + "height:auto}" +
                "iframe{display: inline;" + "height: auto;" + "max-width: 100%;}" + "h2{font-size:21px;}" +
                " h3{font-size:19px;}" + "</style></head>";

        String body = "<body style=\"font-family:proxima-nova; " + "\">" + bodyHTML + "</body></html>";

        String head = font;

        return "<html xmlns=\\\"http://www.w3.org/1999/xhtml\\\">" + head + body;
    }



    @Override
    public void onClick(int position) {
        AppConstants.showPopupAds(DetailArticle.this);
        // The tapped item's article is looked up by its position in the adapter.
        final Article nextArticle = mSimilarAdapter.getSelectedArticle(position);

        final Intent intent = new Intent(this, DetailArticle.class);
        // The static field must be set before starting, because the new instance reads it in
        // onCreate. Each tap stacks another detail screen on top of this one.
        AppConstants.currentArticle = nextArticle;
        intent.putExtra("id", nextArticle.getId());
        startActivity(intent);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is read lazily on the first callback, once layout has given the bar its size.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }

        // verticalOffset runs from 0 (expanded) down to minus the total range (collapsed), so the
        // sum is zero only when fully collapsed. With a range of 420, an offset of -420 gives
        // tinted icons and a visible shadow, while -200 gives white icons and no shadow.
        if (scrollRange + verticalOffset == 0) {
            setHomeIndicatorColor(R.color.tabselected);
            setOverflowButtonColor(R.color.tabselected);
            ishadow.setVisibility(View.VISIBLE);

        } else {
            ishadow.setVisibility(View.GONE);
            setHomeIndicatorColor(R.color.white);
            setOverflowButtonColor(R.color.white);
        }
    }

    /**
     * A fresh arrow drawable is loaded and tinted with SRC_ATOP on each call, which happens on
     * every offset change.
     */
    private void setHomeIndicatorColor(int drawableColorResourse) {
        Drawable upArrow = ContextCompat.getDrawable(DetailArticle.this, R.mipmap.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(ContextCompat.getColor(DetailArticle.this, drawableColorResourse), PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(upArrow);
    }

    /**
     * The overflow icon gets the same treatment as the up arrow, so both icons always change
     * colour together.
     */
    private void setOverflowButtonColor(final int color) {
        final Drawable overflow = ContextCompat.getDrawable(DetailArticle.this, R.mipmap.ic_more_vert_black_24dp);
        overflow.setColorFilter(ContextCompat.getColor(DetailArticle.this, color), PorterDuff.Mode.SRC_ATOP);
        toolbar.setOverflowIcon(overflow);
    }


}
