/*
 * Reads request parameters by calling static no-argument methods on host classes that ReflectUtils
 * looks up by name. Every getter ignores any exception and converts a non-null result with
 * String.valueOf. On failure or null, getSession and getSpm return null, getAosChannel returns a
 * fixed default string, and the rest return an empty string.
 */
package com.amap.location.fusion.param;

import com.amap.location.support.util.ReflectUtils;

public class ParamReader {
    public static String getSession() {
        Object session = null;
        try {
            // Any exception from the reflective call, such as a missing class or method, is
            // ignored and leaves session null.
            session = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getSession");
        } catch (Exception e) {
        }
        // Here null marks an absent value, unlike most getters below, which return an empty
        // string.
        return session == null ? null : String.valueOf(session);
    }

    public static String getSpm() {
        Object spm = null;
        try {
            spm = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getSpm");
        } catch (Exception e) {
        }
        return spm == null ? null : String.valueOf(spm);
    }

    public static String getAosChannel() {
        Object channel = null;
        try {
            channel = ReflectUtils.invokeVoidParameterStaticMethod("com.autonavi.server.aos.serverkey", "getAosChannel");
        } catch (Exception e) {
        }
        // Unlike the other getters, a missing channel gives a non-empty default, so this method
        // never returns null.
        return channel == null ? "amap7a" : String.valueOf(channel);
    }

    public static String getDip() {
        Object dip = null;
        try {
            dip = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDip");
        } catch (Exception e) {}

        return dip ==null?"":String.valueOf(dip);
    }

    public static String getDiv() {
        Object div = null;
        try {
            div = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDiv");
        } catch (Exception e) {}

        return div == null ? "" : String.valueOf(div);
    }

    public static String getDibv() {
        Object dibv = null;
        try {
            dibv = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDibv");
        } catch (Exception e) {}

        return dibv ==null?"":String.valueOf(dibv);
    }

    public static String getDic() {
        Object dic = null;
        try {
            dic = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getDic");
        } catch (Exception e) {}

        return dic == null ? "" : String.valueOf(dic);
    }

    public static String getMac() {
        Object mac = null;
        try {
            mac = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getMac");
        } catch (Exception e) {}

        return mac ==null?"":String.valueOf(mac);
    }

    public static String getIsn() {
        Object isn = null;
        try {
            isn = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getIsn");
        } catch (Exception e) {}

        return isn == null ? "" : String.valueOf(isn);
    }

    public static String getCifa() {
        Object cifa = null;
        try {
            cifa = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getCifa");
        } catch (Exception e) {}

        return cifa == null ? "" : String.valueOf(cifa);
    }

    public static String getTaobaoId() {
        Object taobaoId = null;
        try {
            // The reflective lookup matches names exactly, so the target method name must keep its
            // capital "ID", which differs from this getter's own spelling.
            taobaoId = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getTaobaoID");
        } catch (Exception e) {
        }
        return taobaoId == null ? "" : String.valueOf(taobaoId);
    }

    public static String getAdiu() {
        Object adiu = null;
        try {
            adiu = ReflectUtils.invokeVoidParameterStaticMethod("com.amap.bundle.network.request.param.NetworkParam", "getAdiu");
        } catch (Exception e) {
        }
        // Like the device fields above, a missing value becomes an empty string instead of null.
        return adiu == null ? "" : String.valueOf(adiu);
    }
}
