/*
 * Process-wide holder of the current CameraInfo that answers talk-type, PTZ-type and stream-id
 * queries from it. getInstance uses double-checked locking on a volatile field, so only one
 * instance is created. init must run before any getter, because each getter reads mCameraInfo
 * directly.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

import java.util.List;

public class CameraAbility implements ICameraAbility{
    private volatile static CameraAbility sInstance;
    private CameraInfo mCameraInfo;

    public static CameraAbility getInstance() {
        if(sInstance == null) {
            synchronized (CameraAbility.class) {
                if(sInstance == null){
                    sInstance = new CameraAbility();
                }
            }
        }
        return sInstance;
    }

    public void init(CameraInfo cameraInfo) {
        mCameraInfo = cameraInfo;
    }

    @Override
    public int getTalkType() {
        return mCameraInfo.getVtk();
    }

    @Override
    public int getPtzType() {
        return mCameraInfo.getPtz();
    }

    @Override
    public List<Integer> getLevelTypeList() {
        return FenrofenDeviceUtil.getVideoStreamId(mCameraInfo);
    }
}
