/*
 * A parcelable list of brands, each with an id, a local name, an English name, a status and
 * initials. Each BrandBean picks its display name from the stored language and can produce pinyin
 * for its local name. Both classes write fields in a fixed order, and the parcel constructors and
 * readFromParcel read them back in that same order.
 */
package com.norvidor.ble.fastcon.light.ui.rm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLHanziToPinyin;

import java.util.ArrayList;
import java.util.List;

public class RmBrandBean implements Parcelable {

    public List<BrandBean> brand = new ArrayList<>();

    public static class BrandBean implements Parcelable {

        /**
         * Boxed Integer, so writeValue and readValue can carry null through a parcel.
         */
        public Integer brandid;
        public String brand;
        public String enbrand;
        public Integer famousstatus;
        public String initials;

        /**
         * Returns the local brand name when the stored language string contains "cn", and enbrand
         * for any other language; either may be null.
         */
        public String parseDisplayName() {
            if (StorageHelper.readLang().contains("cn")) {
                return brand;
            } else {
                return enbrand;
            }
        }

        /**
         * Converts the local brand field, not the English name, using the shared BLHanziToPinyin
         * instance.
         */
        public String parsePinyin() {
            return BLHanziToPinyin.getInstance().pinyin(brand);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the readFromParcel and Parcel constructor order exactly,
            // because Parcel reads are positional.
            dest.writeValue(this.brandid);
            dest.writeString(this.brand);
            dest.writeString(this.enbrand);
            dest.writeValue(this.famousstatus);
            dest.writeString(this.initials);
        }

        public void readFromParcel(Parcel source) {
            this.brandid = (Integer) source.readValue(Integer.class.getClassLoader());
            this.brand = source.readString();
            this.enbrand = source.readString();
            this.famousstatus = (Integer) source.readValue(Integer.class.getClassLoader());
            this.initials = source.readString();
        }

        public BrandBean() {
        }

        protected BrandBean(Parcel in) {
            this.brandid = (Integer) in.readValue(Integer.class.getClassLoader());
            this.brand = in.readString();
            this.enbrand = in.readString();
            this.famousstatus = (Integer) in.readValue(Integer.class.getClassLoader());
            this.initials = in.readString();
        }

        public static final Creator<BrandBean> CREATOR = new Creator<BrandBean>() {
            @Override
            public BrandBean createFromParcel(Parcel source) {
                return new BrandBean(source);
            }

            @Override
            public BrandBean[] newArray(int size) {
                return new BrandBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with BrandBean.writeToParcel, and a null list comes back as null
        // from createTypedArrayList.
        dest.writeTypedList(this.brand);
    }

    public void readFromParcel(Parcel source) {
        // Replaces the list rather than appending to it.
        this.brand = source.createTypedArrayList(BrandBean.CREATOR);
    }

    public RmBrandBean() {
    }

    protected RmBrandBean(Parcel in) {
        this.brand = in.createTypedArrayList(BrandBean.CREATOR);
    }

    public static final Creator<RmBrandBean> CREATOR = new Creator<RmBrandBean>() {
        @Override
        public RmBrandBean createFromParcel(Parcel source) {
            return new RmBrandBean(source);
        }

        @Override
        public RmBrandBean[] newArray(int size) {
            return new RmBrandBean[size];
        }
    };
}
