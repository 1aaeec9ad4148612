/*
 * A text and value pair from the vehicle condition dictionary that can be sent through Intents as
 * a Parcelable. writeToParcel writes text, then value, and CREATOR reads them back in that same
 * order.
 */
package com.belvotra.riskmanager.pages.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车况字典项：显示文本与取值
 */
public class CJ_VehicleStatusModel implements Parcelable {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel. If one side is swapped, the receiver gets the
        // display text in value and the stored value in text.
        dest.writeString(text);
        dest.writeString(value);
    }

    public static final Creator<CJ_VehicleStatusModel> CREATOR = new Creator<CJ_VehicleStatusModel>() {
        @Override
        public CJ_VehicleStatusModel createFromParcel(Parcel in) {
            // Fills the private fields directly, in the same text-then-value order used by
            // writeToParcel.
            CJ_VehicleStatusModel model = new CJ_VehicleStatusModel();
            model.text = in.readString();
            model.value = in.readString();
            return model;
        }

        @Override
        public CJ_VehicleStatusModel[] newArray(int size) {
            return new CJ_VehicleStatusModel[size];
        }
    };
}
