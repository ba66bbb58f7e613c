/*
 * A parcelable wrapper around one HotircodeBean, which holds a list of code id strings. The outer
 * class stores its nested bean with writeParcelable and reads it with the nested class's class
 * loader. The inner class stores its list as a string list, and both classes offer a parcel
 * constructor and a readFromParcel with the same logic.
 */
package com.norvidor.ble.fastcon.light.ui.rm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RmMatchTreeBean implements Parcelable {

    /**
     * May be null; writeParcelable and readParcelable carry a null value through unchanged.
     */
    public HotircodeBean hotircode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on so the nested bean writes with the same parcelable flags.
        dest.writeParcelable(this.hotircode, flags);
    }

    public void readFromParcel(Parcel source) {
        // The class loader of HotircodeBean is supplied so that readParcelable can find its
        // CREATOR.
        this.hotircode = source.readParcelable(HotircodeBean.class.getClassLoader());
    }

    public RmMatchTreeBean() {
    }

    protected RmMatchTreeBean(Parcel in) {
        this.hotircode = in.readParcelable(HotircodeBean.class.getClassLoader());
    }

    public static final Creator<RmMatchTreeBean> CREATOR = new Creator<RmMatchTreeBean>() {
        @Override
        public RmMatchTreeBean createFromParcel(Parcel source) {
            return new RmMatchTreeBean(source);
        }

        @Override
        public RmMatchTreeBean[] newArray(int size) {
            return new RmMatchTreeBean[size];
        }
    };

    public static class HotircodeBean implements Parcelable {

        /**
         * Starts empty, but readFromParcel or the parcel constructor replaces it, and a null
         * written list comes back as null.
         */
        public List<String> ircodeid = new ArrayList<>();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings only, so no CREATOR is involved when reading the list back.
            dest.writeStringList(this.ircodeid);
        }

        public void readFromParcel(Parcel source) {
            this.ircodeid = source.createStringArrayList();
        }

        public HotircodeBean() {
        }

        protected HotircodeBean(Parcel in) {
            this.ircodeid = in.createStringArrayList();
        }

        public static final Creator<HotircodeBean> CREATOR = new Creator<HotircodeBean>() {
            @Override
            public HotircodeBean createFromParcel(Parcel source) {
                return new HotircodeBean(source);
            }

            @Override
            public HotircodeBean[] newArray(int size) {
                return new HotircodeBean[size];
            }
        };
    }
}
