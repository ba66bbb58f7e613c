package com.norvidor.ble.fastcon.light.fenrofen.logic;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;

/**
 * Body of a KeyValueControl request to the current family's cloud device through the remote
 * control service: {"directive":{"header":{...},"endpoint":{...},"payload":{act,params,vals}}}.
 * The caller fills directive.payload.
 */
public class MrPayload {

    public Directive directive = new Directive();

    public static class Directive {
        public Header header = new Header();
        public Endpoint endpoint = new Endpoint();
        public BLStdData payload = new BLStdData();
    }

    public static class Header {
        public String namespace = "DNA.KeyValueControl";
        public String name = "KeyValueControl";
        public String interfaceVersion = "2";
        public String messageId = BLEControlHelper.genHeaderMsgId("mr_login");
    }

    /** The family's did, and its token as the aeskey of the base64 device cookie. */
    public static class Endpoint {
        public String endpointId;
        public JSONObject devicePairedInfo = new JSONObject();

        public Endpoint() {
            FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
            endpointId = family.did;
            JSONObject device = new JSONObject();
            device.put("id", 1);
            device.put("aeskey", family.token);
            device.put("did", family.did);
            JSONObject cookie = new JSONObject();
            cookie.put("device", device);
            devicePairedInfo.put("cookie", EEncryptUtils.base64Encode(cookie.toString()));
            devicePairedInfo.put("did", family.did);
            devicePairedInfo.put("devicetypeflag", 0);
        }
    }
}
