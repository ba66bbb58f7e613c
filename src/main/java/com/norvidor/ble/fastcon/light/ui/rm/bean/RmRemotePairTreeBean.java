/*
 * A parcelable list of download entries, each holding four strings: a download URL, a randkey, a
 * name and an ircodeid. The outer class writes the list with writeTypedList and rebuilds it
 * through DownloadinfoBean.CREATOR, and each entry writes and reads its four strings in one fixed
 * order. Both levels offer a parcel constructor and a readFromParcel that do the same reading.
 */
package com.norvidor.ble.fastcon.light.ui.rm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RmRemotePairTreeBean implements Parcelable {

    /**
     * Starts empty; unparceling replaces it with a new list, or with null if null was written.
     */
    public List<DownloadinfoBean> downloadinfo = new ArrayList<>();

    public static class DownloadinfoBean implements Parcelable {

        public String downloadurl;
        public String randkey;
        public String name;
        public String ircodeid;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is url, randkey, name, ircodeid, and readFromParcel and the Parcel constructor
            // read in that same order; any change must be made in all three places.
            dest.writeString(this.downloadurl);
            dest.writeString(this.randkey);
            dest.writeString(this.name);
            dest.writeString(this.ircodeid);
        }

        /**
         * Overwrites all four fields of an existing entry from the parcel's current position.
         */
        public void readFromParcel(Parcel source) {
            this.downloadurl = source.readString();
            this.randkey = source.readString();
            this.name = source.readString();
            this.ircodeid = source.readString();
        }

        public DownloadinfoBean() {
        }

        protected DownloadinfoBean(Parcel in) {
            this.downloadurl = in.readString();
            this.randkey = in.readString();
            this.name = in.readString();
            this.ircodeid = in.readString();
        }

        public static final Creator<DownloadinfoBean> CREATOR = new Creator<DownloadinfoBean>() {
            @Override
            public DownloadinfoBean createFromParcel(Parcel source) {
                return new DownloadinfoBean(source);
            }

            @Override
            public DownloadinfoBean[] newArray(int size) {
                return new DownloadinfoBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entry count followed by each entry's four strings, so the reader rebuilds the
        // same number of entries in the same order.
        dest.writeTypedList(this.downloadinfo);
    }

    public void readFromParcel(Parcel source) {
        // Builds a new ArrayList from the parcel and replaces the current list rather than merging
        // into it.
        this.downloadinfo = source.createTypedArrayList(DownloadinfoBean.CREATOR);
    }

    public RmRemotePairTreeBean() {
    }

    protected RmRemotePairTreeBean(Parcel in) {
        this.downloadinfo = in.createTypedArrayList(DownloadinfoBean.CREATOR);
    }

    /**
     * Used by Parcel and by intents to rebuild this bean; newArray only sizes the array and leaves
     * its elements null.
     */
    public static final Creator<RmRemotePairTreeBean> CREATOR = new Creator<RmRemotePairTreeBean>() {
        @Override
        public RmRemotePairTreeBean createFromParcel(Parcel source) {
            return new RmRemotePairTreeBean(source);
        }

        @Override
        public RmRemotePairTreeBean[] newArray(int size) {
            return new RmRemotePairTreeBean[size];
        }
    };
}
