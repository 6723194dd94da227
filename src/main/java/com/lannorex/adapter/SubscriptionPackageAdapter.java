/*
 * Shows subscription packages as horizontally sized cards in a RecyclerView, each bound from a
 * SubscriptionPackageModel, and sends buy and earn-credit clicks to an OnItemClickListener. The
 * subscribed package id, enabled flag, mode and card type are adapter-wide state. Every setter
 * calls notifyDataSetChanged, so visible cards are rebound with the new value. Each bind compares
 * the model id with the subscribed id and reads its recommended flag to choose header, button and
 * text colours, whether the buy button is enabled, and whether a lock overlay covers the card.
 */
package com.lannorex.adapter;

import android.graphics.Paint;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorex.components.ButtonPrimary;
import com.lannorex.models.SubscriptionPackageModel;

import java.util.ArrayList;

import normevik.com.R;

public class SubscriptionPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the inflater context and to read the window's display size when holders are created.
     */
    AppCompatActivity mActivity;
    /**
     * The caller's list is held by reference, so outside changes to it show up here after the next
     * notify.
     */
    ArrayList<SubscriptionPackageModel> mData;
    /**
     * Compared with each model id turned into a string, e.g. id 7 matches "7"; the empty default
     * matches no numeric id.
     */
    private String mSubscribedPackageId = "";
    /**
     * When false, every card shows the lock overlay instead of hiding it.
     */
    private boolean mIsEnable = true;
    /**
     * Only chooses the lock message: 1 gives the pack-download message, any other value the
     * subscription message.
     */
    private int mMode = 0;
    SubscriptionPackageAdapter.OnItemClickListener mListener;
    /**
     * Only the value 1 disables the buy button on the subscribed package's card.
     */
    private int mCardType = 0;

    public SubscriptionPackageAdapter(AppCompatActivity context, ArrayList<SubscriptionPackageModel> data, int mode) {
        mActivity = context;
        mData = data;
        this.mMode = mode;
    }

    /**
     * The held list is cleared before copying, so data must be a different list; passing the
     * adapter's own list would leave it empty.
     */
    public void setData(ArrayList<SubscriptionPackageModel> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setIsEnable(boolean isEnable) {
        mIsEnable = isEnable;
        notifyDataSetChanged();
    }

    public void setSubscribedPackageId(String packageId) {
        this.mSubscribedPackageId = packageId;
        notifyDataSetChanged();
    }

    public void setCardType(int cardType){
        mCardType = cardType;
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views once per holder so binding does not repeat findViewById.
     */
    class SubscriptionPackageViewHolder extends RecyclerView.ViewHolder{

        TextView tvInitialPayment, tvName, tvPrice, tvLimitDownloadDay, tvpriceDownloadDay, tvRecurring,
                btnBuyNow;
        TextView tvRecommended;
        View topDivider;
        RelativeLayout rltLockLayout;
        TextView tvMessageLock;
        ButtonPrimary btnEarnMorePoint;

        public SubscriptionPackageViewHolder(View itemView) {
            super(itemView);
            tvInitialPayment = (TextView) itemView.findViewById(R.id.tv_initial_payment);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvLimitDownloadDay = (TextView) itemView.findViewById(R.id.tv_limit_download_day);
            tvpriceDownloadDay = (TextView) itemView.findViewById(R.id.tv_price_download_day);
            tvRecurring = (TextView) itemView.findViewById(R.id.tv_recurring);
            btnBuyNow = (TextView) itemView.findViewById(R.id.btn_buy_now);
            topDivider = itemView.findViewById(R.id.v_top_divider);
            rltLockLayout = (RelativeLayout) itemView.findViewById(R.id.rlt_lock_layout);
            tvMessageLock = (TextView) itemView.findViewById(R.id.tv_message_lock_layout);
            btnEarnMorePoint = (ButtonPrimary) itemView.findViewById(R.id.btn_earn_more_point);
            tvRecommended = (TextView) itemView.findViewById(R.id.tv_recommended);
        }
    }

    public void setOnItemClickListener(SubscriptionPackageAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but without attaching gives the view layout params from the
        // parent, which the width change below relies on.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_subscription_package, parent, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Each card is the screen width divided by 1.33, about three quarters; a 1080 px wide
        // screen gives 812 px.
        params.width = (int)((double)width / 1.33);

        return new SubscriptionPackageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscriptionPackageViewHolder mHolder = (SubscriptionPackageViewHolder) holder;
        // The model is final so the click listeners below can capture the one bound to this
        // position.
        final SubscriptionPackageModel model = mData.get(position);

        mHolder.tvName.setText(model.getName());
        mHolder.tvPrice.setText(model.getPrice());
        mHolder.tvInitialPayment.setText(model.getInitialPayment());
        mHolder.tvLimitDownloadDay.setText(model.getLimitDownloadDay());
        mHolder.tvpriceDownloadDay.setText(mHolder.tvpriceDownloadDay.getContext().getText(R.string.label_dollar) +
                model.getPriceDownloadDay());
        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw.
        mHolder.tvRecommended.setVisibility((model.getRecommended() != null && model.getRecommended() == 1) ? View.VISIBLE : View.GONE);

        setBackground(mHolder.topDivider, getHeaderBackground(model));
        setBackground(mHolder.btnBuyNow, getBackgroundButtonBuy(model));
        mHolder.btnBuyNow.setTextColor(mHolder.btnBuyNow.getContext().getResources().getColor(getTextColor(model)));

        // Both conditions must hold; a subscribed card with any other card type keeps an enabled
        // buy button.
        if (TextUtils.equals(model.getId() + "", mSubscribedPackageId) && mCardType == 1) {
            mHolder.btnBuyNow.setEnabled(false);
        } else {
            mHolder.btnBuyNow.setEnabled(true);
        }

        // A positive pack-of-download count marks a one-off pack and gets the non-recurring label;
        // null or zero gets the recurring label.
        if(model.getPackOfDownLoad() != null && model.getPackOfDownLoad() > 0) {
            mHolder.tvRecurring.setText(mHolder.tvRecurring.getContext().getText(R.string.label_non_recurring));
        } else {
            mHolder.tvRecurring.setText(mHolder.tvRecurring.getContext().getText(R.string.label_recurring));
        }

        // OR-ing the strike-through flag keeps the existing paint flags and gives the same result
        // on every rebind of a recycled holder.
        mHolder.tvPrice.setPaintFlags(mHolder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Listeners are replaced on each bind because recycled holders would otherwise still
        // report the model they showed before.
        mHolder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onBuy(model);
                }
            }
        });

        mHolder.btnEarnMorePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onErnCreditClick(model);
                }
            }
        });

        // The overlay's visibility is set in both branches so a recycled holder never keeps the
        // previous card's lock state.
        if(mIsEnable) {
            mHolder.rltLockLayout.setVisibility(View.GONE);
        } else {
            if(mMode == 1) {
                mHolder.tvMessageLock.setText(mHolder.tvMessageLock.getContext().getString(R.string.message_pack_download_lock));
            } else {
                mHolder.tvMessageLock.setText(mHolder.tvMessageLock.getContext().getString(R.string.message_subscription_lock));
            }

            mHolder.rltLockLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * setBackground only exists from API 16, so older devices use the deprecated
     * setBackgroundDrawable.
     */
    private void setBackground(View view, int drawableId) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(view.getContext().getResources().getDrawable(drawableId));
        } else {
            view.setBackground(view.getContext().getResources().getDrawable(drawableId));
        }
    }

    /**
     * Subscribed takes precedence: a package that is both subscribed and recommended gets the
     * subscribed header; recommended alone gets its own header, otherwise the plain one.
     */
    private int getHeaderBackground(SubscriptionPackageModel model) {
        boolean isRecommended = model.getRecommended() != null && model.getRecommended() == 1;
        boolean isSubscribed = TextUtils.equals(model.getId() + "", mSubscribedPackageId);

        return (isSubscribed) ? R.drawable.bg_rounded_header_subscribed :
            (isRecommended && !isSubscribed) ? R.drawable.bg_rounded_header_recomended : R.drawable.bg_rounded_header;
    }

    /**
     * Uses the same precedence as the header, so a card's button and header always come from the
     * same state.
     */
    private int getBackgroundButtonBuy(SubscriptionPackageModel model) {
        boolean isRecommended = model.getRecommended() != null && model.getRecommended() == 1;
        boolean isSubscribed = TextUtils.equals(model.getId() + "", mSubscribedPackageId);

        return (isSubscribed) ? R.drawable.bg_btn_buy_subscribed :
            (isRecommended && !isSubscribed) ? R.drawable.bg_btn_buy_recommended : R.drawable.bg_btn_buy;
    }

    /**
     * Returns a colour resource id, not a colour; white for a subscribed or recommended card,
     * black for the rest.
     */
    private int getTextColor(SubscriptionPackageModel model) {
        boolean isRecommended = model.getRecommended() != null && model.getRecommended() == 1;
        boolean isSubscribed = TextUtils.equals(model.getId() + "", mSubscribedPackageId);

        return (isSubscribed || isRecommended) ? R.color.white : R.color.black;
    }

    /**
     * onBuy fires from the buy button and onErnCreditClick from the earn-more-points button, each
     * with the card's model.
     */
    public interface OnItemClickListener {
        public void onBuy(SubscriptionPackageModel model);
        public void onErnCreditClick(SubscriptionPackageModel model);
    }
}
