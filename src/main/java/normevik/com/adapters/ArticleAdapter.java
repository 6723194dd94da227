/*
 * Feeds a list view with article rows mixed with native ad rows. A BaseAdAdapter subclass holds
 * the data: it receives the articles, supplies the merged count and items, decides which positions
 * hold ads, and calls notifyDataSetChanged when its ad count changes. getView inflates the same
 * cell layout for both kinds of row. It binds title, category and image for articles and ad assets
 * for ads, and click handlers send the user to views of the main activity kept in GlobalConstant.
 * Without a context nothing is set up, so the adapter reports zero rows.
 */
package normevik.com.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import normevik.com.R;
import com.lannorex.adapter.BaseAdAdapter;
import com.lannorex.application.LannorexApp;
import normevik.com.objects.Article;
import normevik.com.utils.AnalyticsHelper;
import normevik.com.utils.GlobalConstant;

public class ArticleAdapter extends BaseAdapter {
    private static final String LOG_TAG = ArticleAdapter.class.getName();

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_COUNT = 2;
    /**
     * Asset names that loadAdInView reads from each native ad.
     */
    public static final String AD_ASSET_SEC_HQ_IMAGE = "secHqImage";
    public static final String AD_ASSET_HEADLINE = "headline";
    public static final String AD_ASSET_SOURCE = "source";

    private Context mContext;
    private LayoutInflater mInflater;

    private BaseAdAdapter mAdAdapter;

    public ArticleAdapter(Context context, ArrayList<Article> articles, Boolean essArticle, int AD_POINT) {
        mContext = context;

        // With a null context neither the inflater nor the ad adapter exists, so the other methods
        // return empty results and getView returns convertView unchanged.
        if(mContext != null) {
            mInflater = LayoutInflater.from(mContext);

            // Subclassed so that a change in the ad count, reported through onAdCountChanged,
            // redraws this list.
            mAdAdapter = new BaseAdAdapter(mContext) {
                @Override
                public void onAdCountChanged() {
                    notifyDataSetChanged();
                }
            };

            mAdAdapter.setData(articles);
        }
    }

    public void getMoreArticles(ArrayList<Article> articles){
        // Hands the list to the ad adapter again and redraws. Ignored if the adapter was built
        // without a context.
        if (mAdAdapter != null) {
            mAdAdapter.setData(articles);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mAdAdapter != null ? mAdAdapter.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAdAdapter != null ? mAdAdapter.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a slot, not to a particular article
        // or ad.
        return position;
    }

    /**
     * Holder of the row most recently bound. loadAdInView reads this field, so it must point at
     * the ad row's holder before that call.
     */
    private ViewHolder viewHolder;

    // Keeps ad cells and article cells in separate recycle pools
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(mContext != null) {
            try {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                int type = getItemViewType(position);
                switch (type) {

                    case VIEW_TYPE_NORMAL:

                        // Listeners are attached only when a cell is first inflated. They read the
                        // holder's position, which each bind updates, so a recycled cell acts on
                        // the item it currently shows.
                        if (convertView == null) {

                            convertView = inflater.inflate(R.layout.layout_article_cell, parent, false);

                            viewHolder = new ViewHolder();
                            // Listeners keep this reference rather than the shared viewHolder
                            // field, which later binds of other rows overwrite.
                            final ViewHolder finalViewHolder = viewHolder;

                            viewHolder.categoryText = (TextView) convertView.findViewById(R.id.catergory_text);

                            viewHolder.categoryText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Article currentArticleNav = (Article) mAdAdapter.getItem(finalViewHolder.position);
                                    // A tap on the category does nothing when the article has no
                                    // first category.
                                    if (currentArticleNav.getCategories().size() == 0 || currentArticleNav.getCategories().get(0) == null) {
                                        return;
                                    }
                                    // Each listed category id opens a fixed history index; for
                                    // example, 98 opens 1, and 3522 and 13308 both open 2. Ids not
                                    // listed do nothing.
                                    int currentCatId = currentArticleNav.getCategories().get(0).getId();
                                    if (currentCatId == 1) {
                                        GlobalConstant.mainActivity.putViewIntoHistory(0);
                                    } else {
                                        if(currentCatId == 521){
                                            GlobalConstant.mainActivity.putViewIntoHistory(5);
                                        }else if (currentCatId == 98) {
                                            GlobalConstant.mainActivity.putViewIntoHistory(1);
                                        }else if (currentCatId == 883) {
                                            GlobalConstant.mainActivity.putViewIntoHistory(4);
                                        }else if (currentCatId == 3522 || currentCatId == 13308) {
                                            GlobalConstant.mainActivity.putViewIntoHistory(2);
                                        } else if (currentCatId == 66) {
                                            GlobalConstant.mainActivity.putViewIntoHistory(3);
                                        } else if (currentCatId == 3443) {
                                            GlobalConstant.mainActivity.putViewIntoHistory(6);
                                        }
                                    }
                                }
                            });

                            viewHolder.textLayout = (ViewGroup) convertView.findViewById(R.id.text_layout);

                            viewHolder.title = (TextView) convertView.findViewById(R.id.title_text);
                            viewHolder.title.setTypeface(GlobalConstant.getMuseoFont(mContext));

                            viewHolder.artImage = (ImageView) convertView.findViewById(R.id.art_Image);
                            viewHolder.artImage.setTag(position);

                            // Shades the text area on press and restores it on release or cancel.
                            // Returning false lets the click listener still fire.
                            convertView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                        finalViewHolder.textLayout.setBackgroundColor(Color.parseColor("#F6F5F2"));
                                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                        finalViewHolder.textLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    } else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                                        finalViewHolder.textLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    }
                                    return false;
                                }
                            });

                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(GlobalConstant.mainActivity != null) {
                                        Log.d("lannorexDebugHot", "OnClicked normal article");
                                        // Popup ads are requested before the article is opened.
                                        GlobalConstant.mainActivity.showPopupAds();

                                        if((mAdAdapter.getItem(finalViewHolder.position)) instanceof Article) {
                                            try {
                                                GlobalConstant.mainActivity.currentArticle = new Article();
                                                // A detached copy is preferred. If copyFromRealm
                                                // throws IllegalArgumentException, the item itself
                                                // becomes currentArticle instead.
                                                Article article = GlobalConstant.getRealm(mContext)
                                                        .copyFromRealm((Article)mAdAdapter.getItem(finalViewHolder.position));
                                                GlobalConstant.mainActivity.currentArticle = article;
                                            } catch (IllegalArgumentException e) {
                                                Article article = (Article)mAdAdapter.getItem(finalViewHolder.position);
                                                GlobalConstant.mainActivity.currentArticle = article;
                                            }
                                            // Runs after currentArticle is set, so the article
                                            // view opens with the tapped article.
                                            GlobalConstant.mainActivity.putViewIntoHistory(GlobalConstant.ArticleViewPoint);
                                        }
                                    }
                                }
                            });
                            convertView.setTag(viewHolder);
                        }

                        // Reads the holder for both newly inflated and recycled cells before
                        // binding.
                        viewHolder = (ViewHolder) convertView.getTag();

                        Log.v(LOG_TAG, "Position" + String.valueOf(position));

                        Article article = (Article) mAdAdapter.getItem(position);
                        viewHolder.position = position;

                        // The HTML title is rendered to plain text and passed through
                        // getRemovedEnterKey before display; the category label gets the same
                        // treatment below, then is upper-cased.
                        viewHolder.title.setText(GlobalConstant.getRemovedEnterKey(String.valueOf(Html.fromHtml(article.getTitle()))));

                        // The label is set only when the first category and its title exist.
                        // Otherwise it is cleared.
                        if(article.getCategories().size() > 0 && article.getCategories().get(0) != null &&
                                article.getCategories().get(0).getTitle() != null) {
                            String cateName = String.valueOf(GlobalConstant.getRemovedEnterKey(String.valueOf(Html.fromHtml(article.getCategories().get(0).getTitle()))));
                            Log.v(LOG_TAG, cateName);
                            try {
                                viewHolder.categoryText.setText(cateName.toUpperCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.categoryText.setText("");
                        }

                        // Clears the old bitmap first so a recycled cell does not show the
                        // previous article's image while the new one loads.
                        viewHolder.artImage.setImageBitmap(null);
                        ImageLoader.getInstance().displayImage(article.getThumbnail_images().getFull().getUrl(), viewHolder.artImage, LannorexApp.thumbnailOptions);
                        break;
                    case VIEW_TYPE_AD:
                        // Ad cells reuse the article layout but get no click or touch listeners;
                        // instead the ad is bound to the view for tracking.
                        if (convertView == null) {

                            convertView = inflater.inflate(R.layout.layout_article_cell, parent, false);
                            viewHolder = new ViewHolder();
                            viewHolder.categoryText = (TextView) convertView.findViewById(R.id.catergory_text);
                            viewHolder.textLayout = (ViewGroup) convertView.findViewById(R.id.text_layout);
                            viewHolder.title = (TextView) convertView.findViewById(R.id.title_text);
                            viewHolder.title.setTypeface(GlobalConstant.getMuseoFont(mContext));
                            viewHolder.artImage = (ImageView) convertView.findViewById(R.id.art_Image);
                            viewHolder.artImage.setTag(position);
                            convertView.setTag(viewHolder);
                        } else  {
                            viewHolder = (ViewHolder) convertView.getTag();
                            // A recycled ad cell is detached from its previous ad's tracking
                            // before it is bound to a new ad.
                            if (viewHolder.adNative != null) {
                                viewHolder.adNative.removeTrackingView();
                            }
                        }
                        viewHolder = (ViewHolder) convertView.getTag();

                        FlurryAdNative adNative = (FlurryAdNative) getItem(position);
                        if(adNative == null) {
                            // If no ad is ready, up to 30 more lookups are made at the same
                            // position. If it is still null, the cell keeps whatever it showed
                            // before.
                            for(int i = 0; i < 30 && adNative == null; i++) {
                                adNative = (FlurryAdNative) getItem(position);
                            }
                        }
                        // Only when an ad is found is the holder tied to it, the view registered
                        // for tracking, and the assets loaded.
                        if (adNative != null) {
                            viewHolder.adNative = adNative;
                            adNative.setTrackingView(convertView);
                            viewHolder.position = position;
                            loadAdInView(adNative);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }

        // Returned even if binding threw, because the outer catch absorbs any exception. With no
        // context this is the convertView that was passed in, which may be null.
        return convertView;
    }

    /**
     * Per-cell view references, plus the bound position and, for ad cells, the ad whose tracking
     * is removed when the cell is recycled.
     */
    public class ViewHolder {

        public ViewGroup textLayout;

        public TextView title;

        public TextView categoryText;

        public ImageView artImage;
        FlurryAdNative adNative;
        int position = 0;
    }

    /**
     * Fills the shared viewHolder from three assets: the image into artImage, the headline as
     * title, and the source in the category slot. An exception at any step stops the filling and
     * is logged, so the remaining fields keep their earlier contents.
     */
    public void loadAdInView(FlurryAdNative adNative) {
        try {
            FlurryAdNativeAsset asset = adNative.getAsset(AD_ASSET_SEC_HQ_IMAGE);
            ImageLoader.getInstance().displayImage(asset.getValue(), viewHolder.artImage);

            asset = adNative.getAsset(AD_ASSET_HEADLINE);
            viewHolder.title.setText(asset.getValue());

            asset = adNative.getAsset(AD_ASSET_SOURCE);
            viewHolder.categoryText.setText(asset.getValue());
            Log.d("lannorexDebugHot", "Loaded ad");
        } catch (Exception e) {
            Log.d("lannorexDebugHot", "Exception in loading ad");
            AnalyticsHelper.logError(LOG_TAG, "Exception in fetching an ad", e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ad placement is left wholly to the ad adapter. Without one, every row is a normal
        // article.
        return mAdAdapter != null && mAdAdapter.canShowAdAtPosition(position) ? VIEW_TYPE_AD : VIEW_TYPE_NORMAL;
    }
}
