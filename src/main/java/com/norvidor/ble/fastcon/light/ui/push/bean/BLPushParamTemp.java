/*
 * Builds requests that install push rules (linkages) for a family. Each constructor turns one
 * source into LinkagesBean entries: a room scene, a device list, an intercom device list, a single
 * prebuilt rule, or a given list of rules. Each constructor also sets familyvt from the stored
 * gateway did and token, and that gateway did serves as the family id. Scene and device rules
 * follow BLPushHelper's message templates, one linkage per template, with %s filled by names.
 * Intercom devices get two linkages each, call and hangup, from buildIntercomLinkage.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BLPushParamTemp extends BLPushParamTempBase {

    /**
     * The call and hangup ref values also form the suffix of ruleNameMap keys. Trend type 4 goes
     * into the condition property and trend type 5 into the characteristic info.
     */
    private static final String INTERCOM_GATEWAY_PID = "000000000000000000000000c7aa0000";
    private static final String INTERCOM_PAGE = "intercomCall";
    private static final int INTERCOM_REF_CALL = 1;
    private static final int INTERCOM_REF_HANGUP = 2;
    private static final int INTERCOM_TREND_CONDITION = 4;
    private static final int INTERCOM_TREND_EVENT = 5;

    public List<LinkagesBean> linkages;

    /**
     * Only familyvt ends up set; linkages is left null.
     */
    public BLPushParamTemp() {
        linkages = new ArrayList<>();
        familyvt = new FamilyVtBean(StorageHelper.readGatewayDidToken());
        linkages = null;
    }


    /**
     * Treats the scene as a virtual device. It gets type 43516 and a did made of the first 32
     * characters of SHA1(familyid + sceneId), so family "abc" with scene 7 hashes "abc7". The
     * subkey, pid, mac and long device id are then derived from that device.
     */
    public BLPushParamTemp(RoomSceneInfo roomSceneInfo) {
        linkages = new ArrayList<>();
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        // The stored gateway did/token is dereferenced directly, so it must be present.
        String familyid = didTokenBean.did;
        int id = roomSceneInfo.sceneId;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setType(43516);
        deviceInfo.did = EEncryptUtils.SHA1(familyid + id).substring(0, 32);
        deviceInfo.name = roomSceneInfo.name;
        try {
            // If the room lookup fails, roomName stays unset. A two-placeholder template then
            // receives null, which String.format prints as "null".
            deviceInfo.roomName = StorageHelper.roomQueryById(null, roomSceneInfo.roomId).getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String subkey = BLPushHelper.parseSubKey(familyid, deviceInfo);
        String characteristicinfoPid = EAppUtils.type2Pid(deviceInfo.getType());
        String characteristicinfoMac = EAppUtils.did2Mac(deviceInfo.did);
        String characteristicinfoDeviceid = EAppUtils.shortDid2Long(deviceInfo.did);

        List<BLPushTempInfo> tempList = BLPushHelper.getInstance().getSceneTempList();
        if (tempList != null) {
            for (int i = 0; i < tempList.size(); i++) {
                BLPushTempInfo info = tempList.get(i);
                String content = null;
                try {
                    // Counts the %s placeholders. The limit of -1 keeps trailing empty pieces, so
                    // "%s at %s" splits into three pieces, giving 2. Without it the count would be
                    // 1.
                    int paramSize = info.content.split("%s", -1).length - 1;
                    // Templates with zero placeholders or more than two leave content null. A null
                    // info.content throws inside the try, which also leaves content null.
                    if (paramSize == 1) {
                        content = String.format(info.content, deviceInfo.name);
                    } else if (paramSize == 2) {
                        // In Chinese the room name comes before the device name. Other languages
                        // get name then room.
                        content = "zh-cn".equalsIgnoreCase(StorageHelper.readLang()) ?
                                String.format(info.content, deviceInfo.roomName, deviceInfo.name) :
                                String.format(info.content, deviceInfo.name, deviceInfo.roomName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String title = info.title;
                // Every linkage built for this scene shares the scene's single pushRuleId.
                String ruleid = roomSceneInfo.pushRuleId;
                String characteristicinfoKey = info.dev_name;
                String actionsIkey = info.ikey;
                int characteristicinfoType = info.trend_type;
                int characteristicinfoRefValue = info.ref_value;
                JSONObject jsonObject = new JSONObject();
                // The action carries the page "sceneControl" and the scene id.
                jsonObject.put("page", "sceneControl");
                jsonObject.put("sceneId", id);
                String actionsAction = jsonObject.toString();

                // This uses the fixed gateway pid, and the family id doubles as the gateway did.
                LinkagesBean linkagesBean = new LinkagesBean(familyid, ruleid, subkey, content,
                        title, characteristicinfoKey, characteristicinfoDeviceid, actionsIkey,
                        characteristicinfoPid, characteristicinfoRefValue, characteristicinfoMac,
                        INTERCOM_GATEWAY_PID, familyid, characteristicinfoType, actionsAction);
                linkages.add(linkagesBean);
            }
        }
        familyvt = new FamilyVtBean(didTokenBean);
    }


    /**
     * The given list is used as passed; the empty ArrayList is replaced, so a null argument leaves
     * linkages null.
     */
    public BLPushParamTemp(CloudShareHelper.DidTokenBean tokenBean, List<LinkagesBean> linkages) {
        this.linkages = new ArrayList<>();
        this.linkages = linkages;
        this.familyvt = new FamilyVtBean(tokenBean);
    }

    public BLPushParamTemp(List<DeviceInfo> deviceInfos) {
        linkages = new ArrayList<>();
        // A null list returns early with linkages empty and familyvt null.
        if (deviceInfos == null) {
            return;
        }
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        String familyid = didTokenBean.did;
        for (DeviceInfo deviceInfo : deviceInfos) {
            String subkey = deviceInfo.pushSubKey;
            String characteristicinfoMac = EAppUtils.did2Mac(deviceInfo.did);
            String characteristicinfoPid = EAppUtils.type2Pid(deviceInfo.getType());
            // By default the device id is the first 32 characters of SHA256(familyid + addr). For
            // example, family "abc" with addr 5 hashes "abc5".
            String characteristicinfoDeviceid = EEncryptUtils.SHA256(familyid + deviceInfo.addr).substring(0, 32);
            String characteristicinfoGatewayPid = INTERCOM_GATEWAY_PID;
            String characteristicinfoGatewayDid = familyid;
            // A video door lock instead uses the long form of its own did, and its gateway pid and
            // gateway did are sent empty.
            if (BLEControlHelper.isVideoDoorLock(deviceInfo.getType())) {
                characteristicinfoDeviceid = EAppUtils.shortDid2Long(deviceInfo.did);
                characteristicinfoGatewayDid = "";
                characteristicinfoGatewayPid = "";
            }
            List<BLPushTempInfo> tempList = BLPushHelper.getInstance().getTempList(deviceInfo);
            if (tempList != null) {
                for (int i = 0; i < tempList.size(); i++) {
                    BLPushTempInfo info = tempList.get(i);
                    String content = null;
                    try {
                        int paramSize = info.content.split("%s", -1).length - 1;
                        if (paramSize == 1) {
                            content = String.format(info.content, deviceInfo.name);
                        } else if (paramSize == 2) {
                            content = "zh-cn".equalsIgnoreCase(StorageHelper.readLang()) ?
                                    String.format(info.content, deviceInfo.roomName, deviceInfo.name) :
                                    String.format(info.content, deviceInfo.name, deviceInfo.roomName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String title = info.title;
                    // Rule ids are matched by position: template i takes the device's i-th stored
                    // rule id. With 3 templates and 2 ids, the third linkage gets "".
                    String ruleid = deviceInfo.pushRuleId.size() > i ? deviceInfo.pushRuleId.get(i) : "";
                    String characteristicinfoKey = info.dev_name;
                    String actionsIkey = info.ikey;
                    int characteristicinfoType = info.trend_type;
                    int characteristicinfoRefValue = info.ref_value;
                    // The action is empty except for video door locks, which get page
                    // "yttnControl" with the device did.
                    String actionsAction = "";
                    if (BLEControlHelper.isVideoDoorLock(deviceInfo.getType())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("page", "yttnControl");
                        jsonObject.put("did", deviceInfo.did);
                        actionsAction = jsonObject.toString();
                    }
                    LinkagesBean linkagesBean = new LinkagesBean(familyid, ruleid, subkey, content,
                            title, characteristicinfoKey, characteristicinfoDeviceid, actionsIkey,
                            characteristicinfoPid, characteristicinfoRefValue, characteristicinfoMac,
                            characteristicinfoGatewayPid, characteristicinfoGatewayDid, characteristicinfoType, actionsAction);
                    linkages.add(linkagesBean);
                }
            }
        }

        // familyvt is set only when the device list is non-null.
        this.familyvt = new FamilyVtBean(didTokenBean);
    }

    // 单推送规则化
    public BLPushParamTemp(LinkagesBean rule) {
        // The list ends up holding exactly the given rule.
        linkages = new ArrayList<>();
        familyvt = new FamilyVtBean(StorageHelper.readGatewayDidToken());
        this.linkages.clear();
        this.linkages.add(rule);
    }

    /**
     * 可视对讲设备推送规则绑定
     * intercom_call  actions[].type = call / hangup
     *
     * @param deviceInfoList 门锁列表
     * @param ruleNameMap    门锁推送规则  subKey_refValue:ruleid
     */
    public BLPushParamTemp(List<DeviceInfo> deviceInfoList, Map<String, String> ruleNameMap) {
        // familyvt is set before the null check, so a null device list still yields familyvt with
        // no linkages.
        linkages = new ArrayList<>();
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        familyvt = new FamilyVtBean(didTokenBean);

        if (null != deviceInfoList) {
            String familyId = didTokenBean.did;
            for (DeviceInfo deviceInfo : deviceInfoList) {
                // Null devices and devices with an empty did are skipped.
                if (null != deviceInfo && !TextUtils.isEmpty(deviceInfo.did)) {
                    String subKey = BLPushHelper.parseSubKey(familyId, deviceInfo);
                    String ctMac = EAppUtils.did2Mac(deviceInfo.did);
                    String ctPid = EAppUtils.type2Pid(deviceInfo.getType());
                    // An addr of 0 selects the long form of the did. Otherwise the id is the same
                    // SHA256(familyId + addr) prefix that the device-list constructor uses.
                    String ctDeviceid = deviceInfo.addr == 0 ? EAppUtils.shortDid2Long(deviceInfo.did) :
                            EEncryptUtils.SHA256(familyId + deviceInfo.addr).substring(0, 32);
                    String familyIdSubKey = familyId;
                    // Each valid device adds two linkages, call (ref 1) then hangup (ref 2), so 3
                    // devices give 6 entries.
                    LinkagesBean callBean = buildIntercomLinkage(familyId, familyIdSubKey, subKey, ctMac, ctPid,
                            ctDeviceid, deviceInfo.name, INTERCOM_REF_CALL, "call",
                            EAppUtils.getString(R.string.message_template_video_intercom_call_title),
                            EAppUtils.getString(R.string.message_template_video_intercom_call_content), ruleNameMap);
                    linkages.add(callBean);

                    LinkagesBean hangupBean = buildIntercomLinkage(familyId, familyIdSubKey, subKey, ctMac, ctPid,
                            ctDeviceid, deviceInfo.name, INTERCOM_REF_HANGUP, "hangup",
                            EAppUtils.getString(R.string.message_template_video_intercom_hangup_title),
                            EAppUtils.getString(R.string.message_template_video_intercom_hangup_content), ruleNameMap);
                    linkages.add(hangupBean);
                }
            }
        }
    }

    /**
     * @param familyId       family id
     * @param familyIdSubKey family id written into the action
     * @param subKey         订阅key
     * @param ctMac          ctMac
     * @param ctPid          ctPid
     * @param ctDeviceId     门锁 did  or  sha256(gatewayDid + addr)
     * @param deviceName     门锁名字
     * @param ctRefValue     引用值  对讲消息类型
     *                       {@link #INTERCOM_REF_CALL}, {@link #INTERCOM_REF_HANGUP}
     * @param ctName         ctName
     * @param ruleName       规则名字
     * @param ruleTemplate   message template
     * @param ruleMap        ruleid
     */
    private static LinkagesBean buildIntercomLinkage(String familyId, String familyIdSubKey, String subKey, String ctMac, String ctPid, String ctDeviceId, String deviceName, int ctRefValue, String ctName, String ruleName, String ruleTemplate, Map<String, String> ruleMap) {
        LinkagesBean linkagesBean = new LinkagesBean();
        String message;
        try {
            // A null name formats as "". If formatting throws, the raw template is used as the
            // message.
            message = String.format(ruleTemplate, deviceName == null ? "" : deviceName);
        } catch (Exception ignored) {
            message = ruleTemplate;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", INTERCOM_PAGE);
        jsonObject.put("type", ctName);
        jsonObject.put("familyid", familyIdSubKey);
        // callid is written as the literal "%v", and the action key list names callid as the
        // action's key.
        jsonObject.put("callid", "%v");
        String actionsAction = jsonObject.toString();
        String actionsIkey = "callid";
        List<String> actionkeylist = new ArrayList<>();
        actionkeylist.add(actionsIkey);

        String rule = "";
        // The rule id is looked up by subKey + "_" + ref value. For example, subKey "k1" with a
        // call looks up "k1_1"; a missing key or a null map leaves the rule id "".
        if (ruleMap != null && ruleMap.containsKey(subKey + "_" + ctRefValue)) {
            rule = ruleMap.get(subKey + "_" + ctRefValue);
        }
        linkagesBean.familyid = familyId;
        linkagesBean.rulename = ruleName;
        linkagesBean.ruleid = rule;

        // Clearing before adding leaves exactly one subkey and one action on the linkage.
        linkagesBean.subkeys.clear();
        linkagesBean.subkeys.add(subKey);

        linkagesBean.actions.clear();
        linkagesBean.actions.add(new LinkagesBean.ActionsBean(message, ruleName, actionsAction, actionkeylist));

        // The characteristic key is fixed to "msgtype", with the event trend type, the fixed
        // gateway pid and the family id as gateway did.
        LinkagesBean.CharacteristicinfoBean characteristicinfoBean = new LinkagesBean.CharacteristicinfoBean(ruleName, ctDeviceId, "msgtype", ctPid, ctRefValue,
                INTERCOM_GATEWAY_PID, familyId, INTERCOM_TREND_EVENT, ctMac);
        linkagesBean.characteristicinfo = characteristicinfoBean;

        LinkagesBean.IntercomConditionsBean intercomConditionsBean = new LinkagesBean.IntercomConditionsBean();
        LinkagesBean.IntercomPropertyBean intercomPropertyBean = new LinkagesBean.IntercomPropertyBean();
        // The single condition property carries ikey "srcid", the subKey as ref value, the
        // condition trend type and the device id.
        intercomPropertyBean.type = 0;
        intercomPropertyBean.ikey = "srcid";
        intercomPropertyBean.trend_type = INTERCOM_TREND_CONDITION;
        intercomPropertyBean.ref_value = subKey;
        intercomPropertyBean.ref_value_name = ruleName;
        intercomPropertyBean.idev_did = ctDeviceId;

        intercomConditionsBean.property.add(intercomPropertyBean);
        linkagesBean.conditionsinfo = intercomConditionsBean;
        return linkagesBean;
    }


}
