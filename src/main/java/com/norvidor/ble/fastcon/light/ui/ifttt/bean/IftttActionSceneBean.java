/*
 * Describes an action that refers to a scene by sceneId, layered on the IftttBaseAction fields and
 * passed through a Parcel.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IftttActionSceneBean extends IftttBaseAction {

    public int sceneId;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The scene id follows the base fields, which matches the single readInt after super(in)
        // in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sceneId);
    }

    public IftttActionSceneBean() {
    }

    protected IftttActionSceneBean(Parcel in) {
        super(in);
        this.sceneId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IftttActionSceneBean> CREATOR = new Parcelable.Creator<IftttActionSceneBean>() {
        @Override
        public IftttActionSceneBean createFromParcel(Parcel source) {
            return new IftttActionSceneBean(source);
        }

        @Override
        public IftttActionSceneBean[] newArray(int size) {
            return new IftttActionSceneBean[size];
        }
    };
}
