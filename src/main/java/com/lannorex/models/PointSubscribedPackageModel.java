/*
 * Maps one package record from JSON onto fifteen fields and exposes them through getters: mostly
 * strings, plus two Booleans and one Integer. Values such as limits, remaining downloads and point
 * totals stay as text, so callers parse them before comparing or counting. Parcelling writes every
 * field in declaration order, strings with writeString and boxed values with writeValue. The
 * protected constructor, reached through CREATOR, reads them back in exactly that order.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PointSubscribedPackageModel implements Parcelable {

    @SerializedName("name")
    String name;

    @SerializedName("initial_payment")
    String initialPayment;

    /**
     * Filled from the cycle_number key, not from a key named after the field.
     */
    @SerializedName("cycle_number")
    String cyclePayment;

    @SerializedName("cycle_period")
    String cyclePeriod;

    @SerializedName("status")
    String status;

    @SerializedName("limit_download_day")
    String limitDownloadDay;

    @SerializedName("remaining_today")
    String remainingToday;

    @SerializedName("expiration_date")
    String expirationDate;

    @SerializedName("total_point")
    String totalPoint;

    /**
     * Boxed Boolean rather than boolean, so a missing or null JSON value stays null instead of
     * becoming false.
     */
    @SerializedName("is_subscription")
    Boolean isSubscription;

    @SerializedName("package_id")
    String packageId;


    @SerializedName("pack_of_download")
    Boolean isPackOfDownload;

    /**
     * Integer count, boxed for the same reason; unboxing it without a null check throws when the
     * key is absent.
     */
    @SerializedName("num_package_download")
    Integer numPackOfDownload;

    @SerializedName("stripe_status")
    String stripeStatus;

    @SerializedName("total_buy")
    String totalBuy;

    public String getInitialPayment() {
        return initialPayment;
    }

    public String getCyclePayment() {
        return cyclePayment;
    }

    public String getCyclePeriod() {
        return cyclePeriod;
    }

    public String getStatus() {
        return status;
    }

    public String getLimitDownloadDay() {
        return limitDownloadDay;
    }



    public String getRemainingToday() {
        return remainingToday;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    /**
     * Returns isSubscription, which may be null, so compare with Boolean.TRUE.equals rather than
     * unboxing.
     */
    public Boolean getSubscription() {
        return isSubscription;
    }

    public String getPackageId() {
        return packageId;
    }

    public PointSubscribedPackageModel() {
    }

    public Boolean getPackOfDownload() {
        return isPackOfDownload;
    }

    public Integer getNumPackOfDownload() {
        return numPackOfDownload;
    }

    public String getStripeStatus() {
        return stripeStatus;
    }

    public String getTotalBuy() {
        return totalBuy;
    }

    public static final Creator<PointSubscribedPackageModel> CREATOR = new Creator<PointSubscribedPackageModel>() {
        @Override
        public PointSubscribedPackageModel createFromParcel(Parcel source) {
            return new PointSubscribedPackageModel(source);
        }

        @Override
        public PointSubscribedPackageModel[] newArray(int size) {
            return new PointSubscribedPackageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three writeValue calls store a type tag before each boxed value, which lets readValue
     * hand back null or the right wrapper type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.initialPayment);
        dest.writeString(this.cyclePayment);
        dest.writeString(this.cyclePeriod);
        dest.writeString(this.status);
        dest.writeString(this.limitDownloadDay);
        dest.writeString(this.remainingToday);
        dest.writeString(this.expirationDate);
        dest.writeString(this.totalPoint);
        dest.writeValue(this.isSubscription);
        dest.writeString(this.packageId);
        dest.writeValue(this.isPackOfDownload);
        dest.writeValue(this.numPackOfDownload);
        dest.writeString(this.stripeStatus);
        dest.writeString(this.totalBuy);
    }

    /**
     * Must mirror writeToParcel step by step. Parcel keeps no field names, so reading packageId
     * one step early would put the isSubscription slot's data in the wrong place and shift every
     * later field.
     */
    protected PointSubscribedPackageModel(Parcel in) {
        this.name = in.readString();
        this.initialPayment = in.readString();
        this.cyclePayment = in.readString();
        this.cyclePeriod = in.readString();
        this.status = in.readString();
        this.limitDownloadDay = in.readString();
        this.remainingToday = in.readString();
        this.expirationDate = in.readString();
        this.totalPoint = in.readString();
        this.isSubscription = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.packageId = in.readString();
        this.isPackOfDownload = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.numPackOfDownload = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stripeStatus = in.readString();
        this.totalBuy = in.readString();
    }
}
