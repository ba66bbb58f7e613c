package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Button names of custom IR remotes (types 44850 / 45534): their scene command is the button's
 * one-byte type, and the names live in the remote's IR profile stored in the family cloud data
 * (mtag "ircode_<did>"). query() loads the profiles once, getBtnName() reads them.
 */
public final class RmCustomDevBtnNameHelper {
    private static final Map<String, RmJsonIrFileBean> PROFILES = new ConcurrentHashMap<>();

    private RmCustomDevBtnNameHelper() {
    }

    private static String mtag(String did) {
        return "ircode_" + EAppUtils.did2ShortDid(did);
    }

    /** Loads the profiles of the remotes; the callback gets true when names were loaded. */
    public static void query(List<String> dids, final SimpleCallback<Boolean> callback) {
        if (dids == null || dids.isEmpty()) {
            if (callback != null) {
                callback.onCallback(false);
            }
            return;
        }
        DataUploadHelper.getInstance().pullRmSubDevInfoFromFamilyBatch(dids, new SimpleCallback<Map<String, RmJsonIrFileBean>>() {
            @Override
            public boolean onCallback(Map<String, RmJsonIrFileBean> profiles) {
                boolean ok = profiles != null && !profiles.isEmpty();
                if (ok) {
                    PROFILES.putAll(profiles);
                }
                if (callback != null) {
                    callback.onCallback(ok);
                }
                return ok;
            }
        });
    }

    /** The user's name of the button whose type is btnType, else the standard key name, else the number. */
    public static CharSequence getBtnName(String did, int btnType) {
        RmJsonIrFileBean profile = did == null ? null : PROFILES.get(mtag(did));
        if (profile != null && profile.functionList != null) {
            for (RmJsonIrFileBean.FunctionListBean item : profile.functionList) {
                if (item.type == btnType) {
                    if (!TextUtils.isEmpty(item.name)) {
                        return item.name;
                    }
                    return TextUtils.isEmpty(item.function) ? String.valueOf(btnType) : RmBLEHelper.getKeyNameByTag(item.function);
                }
            }
        }
        return String.valueOf(btnType);
    }
}
