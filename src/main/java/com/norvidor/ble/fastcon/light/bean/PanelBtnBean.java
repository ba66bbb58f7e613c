/*
 * A panel button that links a button id and name to a scene id and an optional scene name. The
 * constructors that leave fields out keep them at 0 or null. It is Parcelable, and the Parcel
 * constructor reads id, btnName, sceneId and sceneName in the same order writeToParcel writes
 * them.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanelBtnBean implements Parcelable {
    public int id;

    public String btnName;

    public int sceneId;


    public String sceneName;


    public PanelBtnBean() {
    }

    public PanelBtnBean(int id, String btnName, int sceneId) {
        this.id = id;
        this.btnName = btnName;
        this.sceneId = sceneId;
    }

    public PanelBtnBean(int id, String btnName, int sceneId, String sceneName) {
        this.id = id;
        this.btnName = btnName;
        this.sceneId = sceneId;
        this.sceneName = sceneName;
    }

    public PanelBtnBean(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is what the Parcel constructor reads back; a new field needs to go in
        // the same slot on both sides.
        dest.writeInt(this.id);
        dest.writeString(this.btnName);
        dest.writeInt(this.sceneId);
        dest.writeString(this.sceneName);
    }

    protected PanelBtnBean(Parcel in) {
        this.id = in.readInt();
        this.btnName = in.readString();
        this.sceneId = in.readInt();
        this.sceneName = in.readString();
    }

    public static final Creator<PanelBtnBean> CREATOR = new Creator<PanelBtnBean>() {
        @Override
        public PanelBtnBean createFromParcel(Parcel source) {
            return new PanelBtnBean(source);
        }

        @Override
        public PanelBtnBean[] newArray(int size) {
            return new PanelBtnBean[size];
        }
    };
}
