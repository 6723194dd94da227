/*
 * Describes one package from JSON: an id, name, description, prices, daily download limit and
 * price, billing amount, and two integer values for pack_of_download and recommended. Integers go
 * through the Parcel with writeValue and strings with writeString, in declaration order. The
 * protected constructor reads them back the same way through CREATOR.
 * SubscriptionPackageWrapperModel relies on this CREATOR to rebuild its two lists.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubscriptionPackageModel implements Parcelable {

    @SerializedName("id")
    Integer id;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    /**
     * Amounts are kept as the strings the JSON delivers, so any arithmetic on price, initial
     * payment or billing amount needs parsing first.
     */
    @SerializedName("initial_payment")
    String initialPayment;

    @SerializedName("price")
    String price;

    @SerializedName("limit_download_day")
    String limitDownloadDay;

    @SerializedName("price_download_day")
    String priceDownloadDay;

    @SerializedName("billing_amount")
    String billingAmount;


    /**
     * Read as an Integer here, unlike the Boolean that PointSubscribedPackageModel reads from a
     * key of the same name.
     */
    @SerializedName("pack_of_download")
    Integer packOfDownLoad;


    @SerializedName("recommended")
    Integer recommended;


    public String getInitialPayment() {
        return initialPayment;
    }

    public String getPrice() {
        return price;
    }

    public String getLimitDownloadDay() {
        return limitDownloadDay;
    }

    public String getPriceDownloadDay() {
        return priceDownloadDay;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SubscriptionPackageModel() {
    }

    public Integer getPackOfDownLoad() {
        return packOfDownLoad;
    }

    public Integer getRecommended() {
        return recommended;
    }

    public static final Creator<SubscriptionPackageModel> CREATOR = new Creator<SubscriptionPackageModel>() {
        @Override
        public SubscriptionPackageModel createFromParcel(Parcel source) {
            return new SubscriptionPackageModel(source);
        }

        @Override
        public SubscriptionPackageModel[] newArray(int size) {
            return new SubscriptionPackageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten values are written, and their order (id, name, description, initialPayment, price,
     * limitDownloadDay, priceDownloadDay, billingAmount, packOfDownLoad, recommended) is the
     * contract the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.initialPayment);
        dest.writeString(this.price);
        dest.writeString(this.limitDownloadDay);
        dest.writeString(this.priceDownloadDay);
        dest.writeString(this.billingAmount);
        dest.writeValue(this.packOfDownLoad);
        dest.writeValue(this.recommended);
    }

    protected SubscriptionPackageModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.initialPayment = in.readString();
        this.price = in.readString();
        this.limitDownloadDay = in.readString();
        this.priceDownloadDay = in.readString();
        this.billingAmount = in.readString();
        this.packOfDownLoad = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recommended = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
