/*
 * Response made of the BaseResponseModel fields plus a single string payload. It is parcelled by
 * writing the base fields and then the string, and the Parcel constructor reads them back in the
 * same order.
 */
package com.lannorex.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannorex.models.BaseResponseModel;

public class TestFastDownLoadResponseModel extends BaseResponseModel {

    public static final Parcelable.Creator<TestFastDownLoadResponseModel> CREATOR = new Parcelable.Creator<TestFastDownLoadResponseModel>() {
        @Override
        public TestFastDownLoadResponseModel createFromParcel(Parcel source) {
            return new TestFastDownLoadResponseModel(source);
        }

        @Override
        public TestFastDownLoadResponseModel[] newArray(int size) {
            return new TestFastDownLoadResponseModel[size];
        }
    };
    /**
     * writeString and readString carry a null value through the parcel as null.
     */
    String data;

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.data);
    }

    public TestFastDownLoadResponseModel() {
    }

    protected TestFastDownLoadResponseModel(Parcel in) {
        super(in);
        this.data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
