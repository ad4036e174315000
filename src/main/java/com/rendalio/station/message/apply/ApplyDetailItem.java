package com.rendalio.station.message.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendalio.station.framework.database.ApplyBikeInfo;

import java.util.List;

/**
 * One application plus its ready-made display rows, built by ApplyPresenter.buildDetailItems.
 */
public class ApplyDetailItem implements Parcelable {
    private ApplyBikeInfo applyBikeInfo;
    private List<KeyValueItem> contentItems;

    public ApplyBikeInfo getApplyBikeInfo() {
        return applyBikeInfo;
    }

    public ApplyDetailItem setApplyBikeInfo(ApplyBikeInfo applyBikeInfo) {
        this.applyBikeInfo = applyBikeInfo;
        return this;
    }

    public List<KeyValueItem> getContentItems() {
        return contentItems;
    }

    public ApplyDetailItem setContentItems(List<KeyValueItem> contentItems) {
        this.contentItems = contentItems;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match ApplyDetailItem(Parcel): the info first, then the typed list.
        dest.writeParcelable(this.applyBikeInfo, flags);
        dest.writeTypedList(this.contentItems);
    }

    public ApplyDetailItem() {
    }

    protected ApplyDetailItem(Parcel in) {
        this.applyBikeInfo = in.readParcelable(ApplyBikeInfo.class.getClassLoader());
        this.contentItems = in.createTypedArrayList(KeyValueItem.CREATOR);
    }

    public static final Creator<ApplyDetailItem> CREATOR = new Creator<ApplyDetailItem>() {
        @Override
        public ApplyDetailItem createFromParcel(Parcel source) {
            return new ApplyDetailItem(source);
        }

        @Override
        public ApplyDetailItem[] newArray(int size) {
            return new ApplyDetailItem[size];
        }
    };
}
