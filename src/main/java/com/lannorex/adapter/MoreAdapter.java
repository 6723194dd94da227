/*
 * Lists MoreCategoryItem entries as rows showing their title, filled one at a time through
 * addResults. Tapping a row hands its layout position to the ResultsClickListener given to the
 * constructor. The adapter has no getter for its items, so the owner maps that position back to
 * its own copy of the list in the same order.
 */
package com.lannorex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorex.object.MoreCategoryItem;

import java.util.ArrayList;
import java.util.List;

import normevik.com.R;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.Holder> {

    private final ResultsClickListener mListener;
    private List<MoreCategoryItem> mItems;
    private int previousPosition = 0;

    public MoreAdapter(final ResultsClickListener listener) {
        mItems = new ArrayList<>();
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes in XML are ignored and
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item, null, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MoreCategoryItem item = mItems.get(position);

        holder.moreTitle.setText(item.getMoreTitle());

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addResults(MoreCategoryItem item) {
        mItems.add(item);
        // Refreshes the whole list on every single addition.
        notifyDataSetChanged();
    }

    public interface ResultsClickListener {
        void onClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView moreTitle;
        private ImageView moreImage;

        public Holder(View itemView) {
            super(itemView);
            moreImage = (ImageView) itemView.findViewById(R.id.more_img);
            moreTitle = (TextView)itemView.findViewById(R.id.moretitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With a single view type, the layout position equals the index into mItems as the
            // list is currently laid out.
            mListener.onClick(getLayoutPosition());
        }
    }

}
