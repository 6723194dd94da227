package com.lannorex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorex.adapter.CommentAdapter;
import com.lannorex.utils.AppConstants;

import normevik.com.R;

/**
 * The comments of the article being read (AppConstants.currentArticle).
 */
public class CommentView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppConstants.ChangeToolbarText(toolbar, this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView list = (ListView) findViewById(R.id.comment_list);
        list.setEmptyView(findViewById(R.id.no_comments));
        list.setAdapter(new CommentAdapter(this, AppConstants.currentArticle.getComments()));
        ((TextView) findViewById(R.id.no_comments)).setText(R.string.no_comments_yet);
    }
}
