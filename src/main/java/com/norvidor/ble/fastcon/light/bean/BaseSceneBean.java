/*
 * Parcelable holder for three int fields: name, icon and id. writeToParcel writes them in that
 * order, and the protected Parcel constructor, reached through CREATOR, reads them back in the
 * same order. Any new field must therefore be added at the same position in both methods.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseSceneBean implements Parcelable {
    public int name;
    public int icon;
    public int id;

    public BaseSceneBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.name);
        dest.writeInt(this.icon);
        dest.writeInt(this.id);
    }

    protected BaseSceneBean(Parcel in) {
        this.name = in.readInt();
        this.icon = in.readInt();
        this.id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseSceneBean> CREATOR = new Creator<BaseSceneBean>() {
        @Override
        public BaseSceneBean createFromParcel(Parcel in) {
            return new BaseSceneBean(in);
        }

        @Override
        public BaseSceneBean[] newArray(int size) {
            return new BaseSceneBean[size];
        }
    };
}
