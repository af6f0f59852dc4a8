/*
 * Holds a slider image path and slider type so Android can pass them between components as a
 * Parcelable. writeToParcel writes the two strings in a fixed order, and CREATOR reads them back
 * in that same order to rebuild a bean.
 */
package com.tm.nabil.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowRoomGalleryBean implements Parcelable {

    private String sliderImagePath;
    private String sliderType;

    public String getSliderImagePath() {
        return sliderImagePath;
    }

    public void setSliderImagePath(String sliderImagePath) {
        this.sliderImagePath = sliderImagePath;
    }

    public String getSliderType() {
        return sliderType;
    }

    public void setSliderType(String sliderType) {
        this.sliderType = sliderType;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sliderImagePath);
        dest.writeString(sliderType);
    }

    /**
     * createFromParcel must read path then type, the order writeToParcel wrote them; swapping
     * either side would put each value in the other field.
     */
    public static final Creator<ShowRoomGalleryBean> CREATOR = new Creator<ShowRoomGalleryBean>() {
        @Override
        public ShowRoomGalleryBean createFromParcel(Parcel in) {
            ShowRoomGalleryBean bean = new ShowRoomGalleryBean();
            bean.setSliderImagePath(in.readString());
            bean.setSliderType(in.readString());
            return bean;
        }

        @Override
        public ShowRoomGalleryBean[] newArray(int size) {
            return new ShowRoomGalleryBean[size];
        }
    };
}
