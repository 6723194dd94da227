/*
 * RecyclerView adapter that reports zero items and returns no view holder from onCreateViewHolder.
 * Its Holder and AdHolder classes both pass the clicked row's layout position to one shared
 * ResultsClickListener.
 */
package com.lannorex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.Holder> {


    private ResultsClickListener mListener;



    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected Holder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(getLayoutPosition());
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        protected AdHolder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(getLayoutPosition());
        }
    }

    /**
     * Receives the layout position from getLayoutPosition, which can differ from the adapter
     * position while adapter updates are still pending.
     */
    public interface ResultsClickListener
    {
        void onClick(int position);
    }

}
