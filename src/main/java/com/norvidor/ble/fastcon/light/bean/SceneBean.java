/*
 * A scene carrying raw mode bytes and a jump flag, added to the fields of BaseSceneBean. For
 * parcelling, the superclass state goes first, then mode, then isJump as a single byte; the Parcel
 * constructor reads them back in that order.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneBean extends BaseSceneBean implements Parcelable {
    public boolean isJump;
    public byte[] mode;// 原始数据

    public SceneBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state has to be written before the subclass fields because super(in)
        // reads it first.
        super.writeToParcel(dest, flags);
        dest.writeByteArray(mode);
        dest.writeByte(isJump ? (byte) 1 : 0);
    }

    protected SceneBean(Parcel in) {
        super(in);
        // createByteArray returns null when a null array was written, so mode may be null after
        // unparcelling.
        mode = in.createByteArray();
        isJump = in.readByte() != 0;
    }

    public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
        @Override
        public SceneBean createFromParcel(Parcel in) {
            return new SceneBean(in);
        }

        @Override
        public SceneBean[] newArray(int size) {
            return new SceneBean[size];
        }
    };

}
