/*
 * Displays one of three layouts inside a card, picked by the card type that CommonUtils computes
 * from a PointSubscribedPackageModel: an active subscription, a bought pack of downloads, or an
 * expired or default card. setPackageData is the entry point. It swaps in the matching layout
 * through inflateCard, which re-binds the TextView fields, and then fills them through the public
 * setters. Each setter does nothing while its field is null, so a setter only has an effect after
 * a layout that contains its view has been inflated.
 */
package com.lannorex.components;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannorex.SubscriptionActivity;
import com.lannorex.models.PointSubscribedPackageModel;
import com.lannorex.utils.CommonUtils;

import normevik.com.R;

public class SubscribedPackageCard extends CardView {

    /**
     * Holds the most recent model passed to setPackageData. The type-1 and type-3 branches read
     * their values from here.
     */
    PointSubscribedPackageModel mData;
    TextView mTvPackageName;
    TextView mTvRemainingValue;
    TextView mTvTotalDownloadLabel;
    TextView mTvExpiresDate;
    TextView mTvCycleNumber;
    TextView mTvCyclePeriod;
    TextView mTvUpToValue;
    TextView mTvRemainingDate;
    TextView mLabelCanceled;

    /**
     * A TextView used as the action button on the expired and default layout. Its click listener
     * is attached in setPackageData.
     */
    TextView mBtnExpired;

    TextView mTvMessageExpired;

    public SubscribedPackageCard(Context context) {
        super(context);
    }

    public SubscribedPackageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubscribedPackageCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is attached to this card directly. It stays in place only until the first
        // setPackageData call, because inflateCard clears every child view.
        LayoutInflater.from(context).inflate(R.layout.layout_subscription_package_card, this,true);
    }

    private void inflateCard(int typeOfCard){
        setCardBackgroundColor(getResources().getColor(R.color.color_blue_box));

        Context context = getContext();

        // Clearing the children first means findViewById below only finds views in the layout that
        // was just added. Fields bound by an earlier call for a different type keep their old
        // references.
        removeAllViews();

        // 1: active subscription, 3: pack of downloads, anything else: expired/default card
        switch (typeOfCard) {
            case 1:
                this.addView(LayoutInflater.from(context).inflate(R.layout.layout_subscribed_package_card,this,false));
                mTvCycleNumber = (TextView) findViewById(R.id.tv_cycle_number);
                mTvExpiresDate = (TextView) findViewById(R.id.tv_expires_date);
                mTvRemainingDate = (TextView) findViewById(R.id.tv_remaining_date);
                mTvUpToValue = (TextView) findViewById(R.id.tv_up_to_value);
                mTvCyclePeriod = (TextView) findViewById(R.id.tv_cycle_period);
                mLabelCanceled = (TextView) findViewById(R.id.label_canceled);
                break;
            case 3:
                this.addView(LayoutInflater.from(context).inflate(R.layout.layout_bought_pack_of_download_card,this,false));
                mTvPackageName = (TextView) findViewById(R.id.tv_package_name);
                mTvRemainingValue = (TextView) findViewById(R.id.tv_remaining_value);
                mTvTotalDownloadLabel = (TextView) findViewById(R.id.tv_label_total_downloads);
                break;
            // Types 2 and 4 both land here as well, so every expired case shares this layout and
            // its message and button fields.
            default:
                this.addView(LayoutInflater.from(context).inflate(R.layout.layout_expired_card,this,false));
                mTvMessageExpired = (TextView) findViewById(R.id.tv_message_expired_card);
                mBtnExpired = (TextView) findViewById(R.id.btn_expired_card);
                break;
        }

    }


    public void setPackageData(final PointSubscribedPackageModel data) {

        this.mData = data;

        // The layout must be inflated before the switch below, because the setters and the direct
        // field accesses rely on the fields that inflateCard just bound.
        int typeOfCard = CommonUtils.getTypeOfCard(data);

        inflateCard(typeOfCard);

        int cycle;

        // 1: subscription, 2: subscription expired, 3: pack of downloads, 4: pack of downloads expired
        switch (typeOfCard) {
            case 1:
                // An empty or null cycle value gives 0, and a non-numeric one such as "abc" is
                // caught and also gives 0. Either way the period text stays singular.
                try {
                    if (!TextUtils.isEmpty(mData.getCyclePayment())) {
                        cycle = Integer.parseInt(mData.getCyclePayment());
                    }
                    else {
                        cycle = 0;
                    }
                }
                catch (NumberFormatException e) {
                    cycle = 0;
                    e.printStackTrace();
                }
                String cyclePeriod;
                // The period is pluralised only when the cycle is above 1. For example, cycle "3"
                // with period "month" shows "months", while "1" or "0" keeps "month".
                if (mData.getCyclePayment() == null || cycle <= 1) {
                    cyclePeriod = mData.getCyclePeriod();
                } else {
                    cyclePeriod = mData.getCyclePeriod() + "s";
                }
                // The raw cycle string is shown, not the parsed number, so a non-numeric value
                // still appears as written.
                setCycleNumber(mData.getCyclePayment());
                setCyclePeriod(cyclePeriod);
                setUpToValue(mData.getLimitDownloadDay());
                setRemainingDate(mData.getRemainingToday());
                String expireDate = mData.getExpirationDate();
                expireDate = CommonUtils.parseDateExpires(expireDate, getContext());
                setExpiresDate(expireDate);
                // A stripe status equal to 6 shows the canceled label, and any other status hides
                // it. Setting visibility both ways matters because the label view comes from a
                // fresh inflation each call.
                if (CommonUtils.getStripeStatus(data) ==6) {
                    mLabelCanceled.setVisibility(View.VISIBLE);
                }
                else {
                    mLabelCanceled.setVisibility(View.GONE);
                }
                break;
            case 3:
                // The total-downloads label is only written when the pack count is present. Its
                // string resource is formatted with the total bought and then rendered as HTML.
                if (mData.getNumPackOfDownload() != null) {
                    mTvTotalDownloadLabel.setText(Html.fromHtml(getContext().getString(R.string.label_downloads, ""+mData.getTotalBuy())));
                }
                // A null pack count becomes an empty string, so the remaining value is blank
                // rather than "null".
                setRemainingValue(mData.getNumPackOfDownload() != null ? ""+mData.getNumPackOfDownload() : "");
                break;
            case 2:
                setMessageExpired(getContext().getString(R.string.message_subscription_expired));
                setTextButtonExpired(getContext().getString(R.string.button_subscription_expired));
                // The button launches SubscriptionActivity using the clicked view's context. Cases
                // 4 and the default case attach the same listener with different texts.
                mBtnExpired.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SubscriptionActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case 4:
                setMessageExpired(getContext().getString(R.string.message_pack_of_download_expired));
                setTextButtonExpired(getContext().getString(R.string.button_pack_of_download_expired));
                mBtnExpired.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SubscriptionActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            default:
                setMessageExpired(getContext().getString(R.string.message_card_default));
                setTextButtonExpired(getContext().getString(R.string.button_card_default));
                mBtnExpired.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SubscriptionActivity.class);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
        }

    }

    public void setExpiresDate(String expireDate) {
        if (mTvExpiresDate != null) {
            mTvExpiresDate.setText(expireDate);
        }
    }
    public void setRemainingDate(String remainingDate) {
        if (mTvRemainingDate != null) {
            mTvRemainingDate.setText(remainingDate);
        }
    }

    public void setCycleNumber(String cycleNumber) {
        if (mTvCycleNumber != null) {
            mTvCycleNumber.setText(cycleNumber);
        }
    }

    public void setCyclePeriod(String cyclePeriod) {
        if (mTvCyclePeriod != null) {
            mTvCyclePeriod.setText(cyclePeriod);
        }
    }

    public void setUpToValue(String upToValue) {
        if (mTvUpToValue != null) {
            mTvUpToValue.setText(upToValue);
        }
    }

    public void setPackageName(String packageName) {
        if (mTvPackageName != null) {
            mTvPackageName.setText(packageName);
        }
    }

    public void setRemainingValue(String remainingValue) {
        if (mTvRemainingValue != null) {
            mTvRemainingValue.setText(remainingValue);
        }
    }

    /**
     * The text is applied through the view's message queue, so it appears after the current work
     * on that queue finishes. The other setters apply their text immediately.
     */
    public void setMessageExpired(final String messageExpired) {
        if (mTvMessageExpired != null) {
            mTvMessageExpired.post(new Runnable() {
                @Override public void run() {
                    mTvMessageExpired.setText(messageExpired);
                }
            });
        }
    }

    /**
     * Posted in the same way as setMessageExpired. It does nothing before an expired-type layout
     * has bound the button.
     */
    public void setTextButtonExpired(final String textButton) {
        if (mBtnExpired != null) {
            mBtnExpired.post(new Runnable() {
                @Override public void run() {
                    mBtnExpired.setText(textButton);
                }
            });
        }
    }
}
