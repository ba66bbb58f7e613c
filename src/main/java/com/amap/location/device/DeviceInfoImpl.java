/*
 * Reports device details for the location code. Build fields and the package name are read live,
 * and the IMSI, DIU, serial and MAC methods return fixed empty or zero values. tid, adiu, oaid and
 * adcode are stored encoded through SecurityUtils in the key-value store named sp_common. That
 * store is created on first use and shared by all instances through a static field. Each setter
 * writes and saves at once, and each getter decodes on read.
 */
package com.amap.location.device;

import android.os.Build;

import com.amap.location.support.AmapContext;
import com.amap.location.support.device.IDeviceInfo;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.util.SecurityUtils;
import com.amap.location.support.util.TextUtils;

/**
 * 设备信息实现，标识类数据加密保存在 sp_common 中
 */
public class DeviceInfoImpl implements IDeviceInfo {

    private DeviceInfoConfig config;

    /**
     * tidEnabled gates only reading the tid; setTid still stores a value while it is off.
     */
    public static class DeviceInfoConfig
    {
        public boolean tidEnabled = true;

        public boolean adEnabled = false;
    }

    public DeviceInfoImpl(DeviceInfoConfig config) {
        // A null config falls back to the defaults, with tid on and ad off.
        this.config = config == null ? new DeviceInfoConfig() : config;
    }

    private static KeyValueStorer storer;

    /**
     * The store is created once on the first call and then kept for every later call and every
     * instance.
     */
    private static KeyValueStorer getStorage() {
        if (storer == null) {
            storer = AmapContext.getKeyValueStorerManager().create("sp_common");
        }

        return storer;
    }

    @Override
    public String getImsi() {
        return "";
    }

    @Override
    public String getDiu() {
        return "";
    }

    @Override
    public void setDiu(String diu) {
        // do nothing
    }

    /**
     * Returns "" when tid is disabled or when reading or decoding throws. A missing key passes
     * null to decode, and whatever that returns is passed on.
     */
    @Override
    public String getTid() {
        if (!config.tidEnabled) {
            return "";
        }

        try {
            return SecurityUtils.decode(getStorage().getString("tid", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void setTid(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }

        try {
            getStorage().putString("tid", SecurityUtils.encode(tid));
            getStorage().save();
        } catch (Exception e) {
        }
    }

    @Override
    public String getAdiu() {
        try {
            return SecurityUtils.decode(getStorage().getString("adiu", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void setAdiu(String adiu) {
        if (TextUtils.isEmpty(adiu)) {
            return;
        }

        try {
            getStorage().putString("adiu", SecurityUtils.encode(adiu));
            getStorage().save();
        } catch (Exception e) {
        }
    }

    @Override
    public String getOaid() {
        try {
            return SecurityUtils.decode(getStorage().getString("oaid", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void setOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }

        try {
            getStorage().putString("oaid", SecurityUtils.encode(oaid));
            getStorage().save();
        } catch (Exception e) {
        }
    }

    @Deprecated
    @Override
    public void setAdCode(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return;
        }

        try {
            getStorage().putString("adcode", SecurityUtils.encode(adCode));
            getStorage().save();
        } catch (Exception e) {
        }
    }

    @Deprecated
    @Override
    public String getAdCode() {
        try {
            return SecurityUtils.decode(getStorage().getString("adcode", null));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getManufacturer() {
        String value = Build.MANUFACTURER;
        return null == value ? "" : value;

    }

    @Override
    public String getBrand() {
        String value = Build.BRAND;
        return null == value ? "" : value;
    }

    @Override
    public String getDeviceMode() {
        String value = Build.MODEL;
        return null == value ? "" : value;
    }

    @Override
    public int getSystemVersionInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public String getSystemVersionString() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getSerialNum() {
        return "";
    }

    @Override
    public String getDeviceMacString() {
        return "";
    }

    @Override
    public long getDeviceMacLong() {
        return 0L;
    }

    @Override
    public String[] getAppInfo() {
        return AppInfo.getAppInfo();
    }

    @Override
    public String getPackageName() {
        try {
            return ContextHolder.getContext().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }
}
