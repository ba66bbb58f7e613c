/*
 * Adds four int fields to the inherited delayed-scene data and declares the type Parcelable.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcelable;

import cn.com.broadlink.blelight.bean.BLEDelaySceneInfo;

public class SceneNewBean extends BLEDelaySceneInfo implements Parcelable{

    public int id;
    public int name;
    public int icon;
    public int iconPre;

}
