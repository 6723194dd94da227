/*
 * Abstract base adapter whose view holder passes clicks to a ResultsClickListener as the holder's
 * layout position; subclasses create and bind the holders.
 */
package com.lannorex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ToolsListAdapter extends RecyclerView.Adapter<ToolsListAdapter.PostViewHolder> {

    private ResultsClickListener mListener;

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Runs only when a subclass registers the holder as a view's click listener, which the
         * constructor does not do.
         */
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getLayoutPosition gives the position from the latest layout pass.
                mListener.onClick(getLayoutPosition());
            }
        }

        protected PostViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ResultsClickListener {
        void onClick(int pos);
    }
}
