/*
 * Holds a server reply whose "data" array becomes a list of places, on top of the
 * BaseResponseModel fields, so it can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in the same order: base fields
 * first, then the list.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lannorex.models.BaseResponseModel;
import com.lannorex.models.PlaceModel;

import java.util.ArrayList;

public class PlacesResponseModel extends BaseResponseModel {

    public static final Parcelable.Creator<PlacesResponseModel> CREATOR = new Parcelable.Creator<PlacesResponseModel>() {
        @Override
        public PlacesResponseModel createFromParcel(Parcel source) {
            return new PlacesResponseModel(source);
        }

        @Override
        public PlacesResponseModel[] newArray(int size) {
            return new PlacesResponseModel[size];
        }
    };
    @SerializedName("data")
    ArrayList<PlaceModel> places;

    public ArrayList<PlaceModel> getPlaces() {
        return places;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a marker that createTypedArrayList turns back into null, so an
        // absent "data" array survives the round trip as null.
        dest.writeTypedList(this.places);
    }

    public PlacesResponseModel() {
    }

    protected PlacesResponseModel(Parcel in) {
        super(in);
        this.places = in.createTypedArrayList(PlaceModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
