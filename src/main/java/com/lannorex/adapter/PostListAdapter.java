/*
 * Backs a ListView of articles mixed with native ads. Item count and item lookup are delegated to
 * a BaseAdAdapter, which receives each batch of articles and calls back into notifyDataSetChanged
 * when its ad count changes. For each position, getItemViewType picks an article cell or an ad
 * cell, and getView reuses the matching holder stored in the recycled view's tag. Article cells
 * show a title, an image and a share button that opens the system chooser. Ad cells reuse the
 * article layout with the share button hidden and register the view for ad tracking; premium users
 * always get article cells.
 */
package com.lannorex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.lannorex.object.Article;
import com.lannorex.utils.AppConstants;
import com.lannorex.utils.SettingsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import normevik.com.R;

public class PostListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Article> articles = null;
    private BaseAdAdapter mAdAdapter;
    private Map<Integer, View> myViews = new HashMap<Integer, View>();

    private Context mContext;

    public PostListAdapter(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        mContext = ctx;
        // The anonymous subclass redraws the list whenever the ad adapter reports a changed ad
        // count.
        mAdAdapter = new BaseAdAdapter(mContext) {
            @Override
            public void onAdCountChanged() {
                notifyDataSetChanged();
            }
        };
    }

    public interface Callbacks {
        void onPostSelected(Article post, int type, View view);
    }

    @Override
    public int getCount() {
        return mAdAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items are inserted before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns; the ListView then keeps recycled
        // article and ad views in separate pools, so each convertView carries the holder type its
        // tag is cast to.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int resource;
        // Premium users, and positions where the ad adapter has no ad to show, get type 0; every
        // other position gets the ad type 1.
        if (SettingsManager.getPremium(mContext) || !mAdAdapter.canShowAdAtPosition(position)) {
            resource = 0;
        } else {
            resource = 1;
        }
        return resource;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PostViewHolder holder;
        AdViewHolder ad_holder;
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                if (convertView == null) {
                    holder = new PostViewHolder();
                    convertView = mInflater.inflate(R.layout.layout_article_cell, parent, false);
                    holder.textLayout = ((ViewGroup) convertView.findViewById(R.id.text_layout));
                    holder.title = (TextView) convertView.findViewById(R.id.title_text);
                    holder.title.setTypeface(AppConstants.getProximaBold(mContext));
                    holder.artImage = (ImageView) convertView.findViewById(R.id.art_Image);
                    holder.title.setTag(Integer.valueOf(position));
                    holder.sharebtn =convertView.findViewById(R.id.share_btnn);
                    convertView.setTag(holder);
                } else {
                    holder = (PostViewHolder) convertView.getTag();
                }
                // The listener is set on every bind, not only at creation, so a recycled row's
                // button shares the article now at this position rather than the one the row was
                // created for.
                holder.sharebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("sharebtn", ((Article) getItem(position)).getTitle());
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");

                        share.putExtra(android.content.Intent.EXTRA_SUBJECT, ((Article) getItem(position)).getTitle());
                        // The URL is added as text only when present; otherwise only the title is
                        // sent.
                        if (((Article) getItem(position)).getUrl() != null) {
                            share.putExtra(android.content.Intent.EXTRA_TEXT, ((Article) getItem(position)).getUrl());
                        }
                        share.putExtra(Intent.EXTRA_STREAM, AppConstants.BASE_URL);
                        // Starting an activity from a Context that is not an Activity requires
                        // NEW_TASK.
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(Intent.createChooser(share,"How do you want to share?"));

                    }
                });
                 loadPostInView(holder, (Article) getItem(position));
                break;
            case 1:
                // Premium is checked again here; when it is set, this branch inflates nothing and
                // returns convertView unchanged.
                if (!SettingsManager.getPremium(mContext)) {
                    // The cast relies on getItemViewType returning 1 only where the ad adapter
                    // holds an ad at this position.
                    FlurryAdNative ad = (FlurryAdNative) getItem(position);
                    if (convertView == null) {
                        ad_holder = new AdViewHolder();
                        convertView = mInflater.inflate(R.layout.layout_article_cell, parent, false);
                        ad_holder.textLayout = ((ViewGroup) convertView.findViewById(R.id.text_layout));
                        ad_holder.title = (TextView) convertView.findViewById(R.id.title_text);
                        ad_holder.title.setTypeface(AppConstants.getProximaBold(mContext));
                        ad_holder.artImage = (ImageView) convertView.findViewById(R.id.art_Image);
                        ad_holder.title.setTag(Integer.valueOf(position));
                        ad_holder.sharebtn =convertView.findViewById(R.id.share_btnn);
                        // Ads reuse the article cell layout and hide only the share button.
                        ad_holder.sharebtn.setVisibility(View.GONE);
                        convertView.setTag(ad_holder);
                    } else {
                        ad_holder = (AdViewHolder) convertView.getTag();
                        // A recycled ad view is still tracked by its previous ad, so it is
                        // detached before the new ad takes it over; failures are only logged.
                        try{ad_holder.adNative.removeTrackingView();}catch (Exception e){e.printStackTrace();}
                    }
                    ad_holder.adNative = ad;
                    try {
                        // Registers the cell as the new ad's tracking view.
                        ad.setTrackingView(convertView);
                    } catch (Exception e){e.printStackTrace();}
                    loadAdInView(ad_holder, ad);
                }
                break;
        }
        return convertView;
    }

    public static class PostViewHolder {
        ImageView sharebtn;
        public ViewGroup textLayout;
        public TextView title;
        public ImageView artImage;
    }

    public static class AdViewHolder {
        public ViewGroup textLayout;
        public TextView title;
        FlurryAdNative adNative;
        public ImageView artImage;
        ImageView sharebtn;
    }

    public void setBlogPosts(List<Article> post_list) {
        articles = post_list;
        // Replaces the ad adapter's data, whereas AddMoreBlogPosts below appends to it; both
        // redraw the list.
        mAdAdapter.setData(post_list);
        notifyDataSetChanged();
    }

    public void AddMoreBlogPosts(List<Article> post_list) {
        articles = post_list;
        mAdAdapter.addData(post_list);
        notifyDataSetChanged();
    }

    private void loadPostInView(PostViewHolder holder, Article entryType) {
        holder.title.setText(AppConstants.getRemovedEnterKey(Html.fromHtml(entryType.getTitle()).toString()));
        // Clears the previous bitmap first, so a recycled cell does not show the old image while
        // Glide loads the new one.
        holder.artImage.setImageBitmap(null);
        String imgUrl = "";
        // Falls back to an empty URL when the thumbnail set, its full-size entry or that entry's
        // URL is missing or empty.
        if (entryType.getThumbnail_images() != null && entryType.getThumbnail_images().getFull() != null && !TextUtils.isEmpty(entryType.getThumbnail_images().getFull().getUrl()))
            imgUrl = entryType.getThumbnail_images().getFull().getUrl();
        Glide.with(holder.artImage.getContext())
                .load(imgUrl)
                .into(holder.artImage);
    }

    public void loadAdInView(AdViewHolder holder, FlurryAdNative ad) {
        try {
            // If an asset lookup or Glide call throws, the exception is caught below and only
            // logged, and the cell keeps whatever it showed before.
            FlurryAdNativeAsset secHqImage = ad.getAsset("secHqImage");

            //Rendering the image
            Glide.with(holder.artImage.getContext())
                    .load(secHqImage.getValue())
                    .into(holder.artImage);
            //Rendering the headline
            FlurryAdNativeAsset headline = ad.getAsset("headline");
            holder.title.setText(headline.getValue());
            Log.d("lannorexDebugHot", "Loaded ad");
        } catch (Exception ex) {
            Log.d("lannorexDebugHot", "Exception in loading ad" + ex.toString());
        }
    }

}
