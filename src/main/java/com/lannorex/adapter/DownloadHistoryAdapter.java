/*
 * RecyclerView adapter for download-history rows with paged loading. A null entry in items is
 * drawn as a loading row, and every other entry is drawn as a seven-field history row. A scroll
 * listener calls the ILoadMore hook when the user nears the end, then latches isLoading until the
 * caller calls setLoaded. setLoadMoreEnable switches this triggering off or on. The adapter keeps
 * the list reference passed in, so changes the caller makes to that list are shown after the
 * caller notifies the adapter.
 */
package com.lannorex.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannorex.models.DownloadHistoryModel;
import com.lannorex.utils.CommonUtils;

import java.util.ArrayList;

import normevik.com.R;

public class DownloadHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ILoadMore loadMore;
    boolean isLoading;
    Activity activity;
    ArrayList<DownloadHistoryModel> items;
    /**
     * Refreshed from the layout manager on every scroll event.
     */
    int lastVisibleItem, totalItemCount;
    /**
     * Example: with 20 items and the last visible position at 18, 20 <= 18 + 2 triggers a load; at
     * position 17, 20 <= 19 does not.
     */
    int visibleThreshold=2;
    boolean isLoadMoreEnable = true;

    public DownloadHistoryAdapter(RecyclerView recyclerView, Activity activity, ArrayList<DownloadHistoryModel> items) {
        this.activity = activity;
        this.items = items;
        // The RecyclerView must already have a LinearLayoutManager set before this adapter is
        // constructed.
        final LinearLayoutManager linearLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount=linearLayoutManager.getItemCount();
                lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();

                if(isLoadMoreEnable && !isLoading && totalItemCount<=(lastVisibleItem+visibleThreshold)){
                    if(loadMore!=null)
                        loadMore.onLoadMore();
                    // Set even when no loadMore hook is registered, so no further trigger fires
                    // until setLoaded is called.
                    isLoading=true;
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_download_history, parent, false);
            return new ItemViewHolder(view);
        }else if(viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        // Not reached in practice, because getItemViewType returns only the two types handled
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            populateItemRows((ItemViewHolder) holder, position);
        }else if(holder instanceof LoadingViewHolder){
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Lets the caller show a spinner row by putting null into items.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Must be called after each load finishes; otherwise isLoading stays true and scrolling never
     * triggers another load.
     */
    public void setLoaded(){
        isLoading = false;
    }

    /**
     * Passing false stops new onLoadMore calls without changing the isLoading latch.
     */
    public void setLoadMoreEnable(boolean isEnable){
        isLoadMoreEnable = isEnable;
    }

    public void setLoadMore(ILoadMore loadMoreEvent){
        loadMore = loadMoreEvent;
    }

    public interface ILoadMore {
        void onLoadMore();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mode;
        TextView version;
        TextView date;
        TextView regionCarrier;
        TextView pda;
        TextView downloadDate;

        public ItemViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_name);
            mode = itemView.findViewById(R.id.tv_mode);
            version = itemView.findViewById(R.id.tv_version);
            date = itemView.findViewById(R.id.tv_date);
            regionCarrier = itemView.findViewById(R.id.tv_region_carrier);
            pda = itemView.findViewById(R.id.tv_pda);
            downloadDate = itemView.findViewById(R.id.tv_download_date);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        DownloadHistoryModel model = items.get(position);
        viewHolder.name.setText(model.getName());
        viewHolder.mode.setText(model.getMode());
        viewHolder.version.setText(model.getVersion());
        viewHolder.date.setText(model.getDate());
        viewHolder.regionCarrier.setText(model.getRegion());
        viewHolder.pda.setText(model.getPda());
        // Parses the stored download time with the pattern "yyyy-MM-dd HH:mm:ss" and shows it in
        // the "MMM dd, yy" pattern through CommonUtils.convertToLocalTimeZone.
        viewHolder.downloadDate.setText(CommonUtils.convertToLocalTimeZone(model.getDownload_date(), viewHolder.downloadDate.getContext(), "yyyy-MM-dd HH:mm:ss", "MMM dd, yy"));
    }

    /**
     * The loading row's layout needs no data, so there is nothing to bind.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }
}
