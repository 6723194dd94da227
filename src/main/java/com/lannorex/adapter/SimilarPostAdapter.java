/*
 * Shows similar articles in a RecyclerView as rows of category and title, appended one at a time
 * through addResults. A row tap reports its layout position to the listener given to the
 * constructor, which can turn it back into an Article with getSelectedArticle.
 */
package com.lannorex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.object.Article;
import com.lannorex.object.Category;
import com.lannorex.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import normevik.com.R;

public class SimilarPostAdapter extends RecyclerView.Adapter<SimilarPostAdapter.Holder> {

    private final ResultsClickListener mListener;
    private List<Article> mArticles;
    private int previousPosition = 0;

    public SimilarPostAdapter(final ResultsClickListener listener) {
        mArticles = new ArrayList<>();
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_similar_posts, null, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Article mArticleList = mArticles.get(position);

        // Shows the first category's title. Every article bound here must have at least one
        // category whose element is a Category, since get(0) on an empty list throws and the cast
        // needs that type.
        holder.categoryText.setText(((Category) mArticleList.getCategories().get(0)).getTitle());
        // Html.fromHtml turns the title into plain text before getRemovedEnterKey is applied to
        // it.
        holder.title.setText(AppConstants.getRemovedEnterKey(Html.fromHtml(mArticleList.getTitle()).toString()));

        // Only the last row gets 45 px of right padding. The else branch resets it to zero because
        // a recycled holder can keep the padding from an earlier last row.
        if (position == mArticles.size() - 1) {
            holder.itemView.setPadding(0,0,45,0);
        } else {
            holder.itemView.setPadding(0,0,0,0);
        }

    }

    @Override
    public int getItemCount() {
        return mArticles.size();
    }

    public void addResults(Article article) {
        mArticles.add(article);
        // Each addition redraws the whole list.
        notifyDataSetChanged();
    }

    public interface ResultsClickListener {

        void onClick(int position);
    }

    public Article getSelectedArticle(int position) {
        // Takes the position passed to ResultsClickListener; a position outside the list throws
        // IndexOutOfBoundsException.
        Article article = mArticles.get(position);
        return article;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title, categoryText;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.SimilarPTitle);
            categoryText = (TextView) itemView.findViewById(R.id.categoryTxt);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            mListener.onClick(getLayoutPosition());
        }
    }
}
