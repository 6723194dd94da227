/*
 * Holds a server reply's error and success strings and parcels them in a fixed order, error first.
 * As an OkHttp response body it reports no content type, a length of zero and no source.
 */
package com.lannorex.models;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class BaseResponseModel extends ResponseBody implements Parcelable {

    String error;
    String success;

    public String getError() {
        return error;
    }


    public String getSuccess() {
        return success;
    }

    public BaseResponseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.error);
        dest.writeString(this.success);
    }

    /**
     * Must read in the order writeToParcel writes; swapping the two reads would put the success
     * text into error.
     */
    protected BaseResponseModel(Parcel in) {
        this.error = in.readString();
        this.success = in.readString();
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength() {
        return 0;
    }

    @Override
    public BufferedSource source() {
        return null;
    }
}
