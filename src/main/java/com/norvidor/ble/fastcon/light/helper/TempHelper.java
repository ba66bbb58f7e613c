/*
 * Builds a TempInfo snapshot of the current family, with one room entry per stored room. Each room
 * entry holds its fixed groups and devices as sites, and its scenes with their action and trigger
 * devices. With isExport true every entry is included and only the TempInfo is returned. With
 * isExport false, ignored, excluded and unbound entries are skipped, and the method stops at the
 * first conflict, returning a BaseResult with a negative code and a message instead. A final pass
 * over the sites and scenes gathered from all rooms checks that every scene trigger and action
 * points to a collected site.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.TempInfo;
import com.norvidor.ble.fastcon.light.bean.TempInfo.RoomListBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TempHelper {
    /**
     * The result is either a TempInfo or a BaseResult, so callers must check its type. For
     * example, a validating call where one device sits in two fixed groups returns BaseResult code
     * -1 before any later room is read.
     */
    public static Object genTempInfo(boolean isExport) {
        // Maps each device did to the name of the group that claimed it. It is filled by the group
        // pass and read by the device pass, so only groups processed before a device can be
        // detected as conflicting with it.
        Map<String, String> siteDidMap = new TreeMap<>();
        // These two lists collect scenes and sites across all rooms for the cross-room check at
        // the end; the per-room lists alone would miss sites in other rooms.
        List<RoomListBean.SceneListBean> sceneListBeanList = new ArrayList<>();
        List<RoomListBean.SiteListBean> siteListBeanList = new ArrayList<>();

        TempInfo tempInfo = new TempInfo();
        tempInfo.name = StorageHelper.readCurrentFamilyGlobal().name;

        ArrayList<RoomInfo> roomInfos = new ArrayList<>();

        StorageHelper.roomQueryAllFloor(roomInfos);

        for (RoomInfo roomInfo : roomInfos) {
            RoomListBean room = new RoomListBean();
            //************************添加安装位（群组）************************//
            List<FixedGroupInfo> groups = StorageHelper.groupQueryByRoomId(roomInfo.getId(), true);
            for (FixedGroupInfo info : groups) {
                // Only groups whose fixedId passes isFixGroup become sites; other groups are
                // dropped in both modes.
                if (!NewFixedGroupHelper.isFixGroup(info.fixedId)) {
                    continue;
                }
                if (info.ignore && !isExport) {
                    continue;
                }
                RoomListBean.SiteListBean siteBean = new RoomListBean.SiteListBean(info);
                room.sitelist.add(siteBean);
                for (String siteDid : info.containDidList) {
                    // In export mode later groups just overwrite the owner name. In validate mode
                    // the first group keeps the did, and a second claim returns -1 naming both
                    // groups.
                    if (isExport || !siteDidMap.containsKey(siteDid)) {
                        siteDidMap.put(siteDid, info.name);
                        continue;
                    }
                    return new BaseResult(-1, String.format(Locale.ENGLISH, "群组[%s]中的设备[%s]已被添加到群组[%s]", info.name, siteDid, siteDidMap.get(siteDid)));
                }
            }
            //************************添加安装位（设备）************************//

            ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
            StorageHelper.devQueryByRoom(roomInfo.getId(), deviceInfos, true);
            for (DeviceInfo device : deviceInfos) {
                // Ignored devices and types excluded by isTempExclude are kept only when
                // exporting.
                if ((device.ignore || BLEControlHelper.isTempExclude(device.getType())) && !isExport) {
                    continue;
                }
                RoomListBean.SiteListBean siteBean = new RoomListBean.SiteListBean(device);
                // Panel devices carry their button bindings inside extendInfo under "bindInfo",
                // alongside whatever JSON extendInfo already held.
                if (BLEControlHelper.isSupperPanel(device) || BLEControlHelper.isPanel(device.getType())) {
                    ArrayList<DeviceSceneInfo> manualTrigDevs = new ArrayList<>();
                    StorageHelper.queryDevScene(device.did, manualTrigDevs);
                    List<DeviceSceneInfo> manualTrigDevsOfFilterNoShowInPanel = new ArrayList<>();
                    // 过滤 current/exception/default 指令，并把绑定设备的 did 替换为短地址
                    for (DeviceSceneInfo invisibleBean : manualTrigDevs) {
                        boolean isInvisible = "current".equalsIgnoreCase(invisibleBean.command)
                                || "exception".equalsIgnoreCase(invisibleBean.command)
                                || "default".equalsIgnoreCase(invisibleBean.command);
                        // Bindings with a negative key, or whose command is current, exception or
                        // default, are left out of bindInfo.
                        if (invisibleBean.key >= 0 && !isInvisible) {
                            // sceneId packs two indexes: for sceneId 0x0203 the low byte gives
                            // sceneIndex 3 and the next byte gives groupIndex 2. The did is
                            // rewritten only when both are non-zero.
                            int sceneIndex = invisibleBean.sceneId & 0xff;
                            int groupIndex = (invisibleBean.sceneId & 0xff00) >> 8;
                            if (groupIndex != 0 && sceneIndex != 0) {
                                String did = invisibleBean.command;
                                // A command of the form "did|rest" names the bound device in its
                                // first part; a command without "|" is taken whole as the did.
                                if (invisibleBean.command.contains("|")) {
                                    did = invisibleBean.command.split("\\|")[0];
                                }
                                DeviceInfo bindLedDevice = StorageHelper.devQueryById(did);
                                if (bindLedDevice != null) {
                                    // Every occurrence of the did text is replaced by the device's
                                    // short address in decimal. If the device is not found, the
                                    // command keeps its did.
                                    invisibleBean.command = invisibleBean.command.replace(did, String.valueOf(bindLedDevice.addr));
                                }
                            }
                            manualTrigDevsOfFilterNoShowInPanel.add(invisibleBean);
                        }
                    }

                    JSONObject object;
                    if (TextUtils.isEmpty(siteBean.extendInfo)) {
                        object = new JSONObject();
                    } else {
                        object = JSON.parseObject(siteBean.extendInfo);
                    }
                    object.put("bindInfo", manualTrigDevsOfFilterNoShowInPanel);
                    siteBean.extendInfo = object.toJSONString();
                }
                room.sitelist.add(siteBean);
                // A device already claimed by an earlier group fails validation with -2, but only
                // after it has been added to the room's sitelist.
                if (isExport || !siteDidMap.containsKey(device.did)) {
                    continue;
                }
                return new BaseResult(-2, String.format(Locale.ENGLISH, "设备[%s](did[%s]) 已被群组[%s]添加，不能作为安装位导出", device.name, device.did, siteDidMap.get(device.did)));
            }

            //************************添加场景************************//
            ArrayList<RoomSceneInfo> sceneInfos = new ArrayList<>();
            StorageHelper.queryRoomSceneByRoomId(roomInfo.getId(), sceneInfos);
            for (RoomSceneInfo scene : sceneInfos) {
                // In validate mode a scene is skipped when ignored or when queryDevScene finds no
                // binding rows for its sceneId.
                if (!isExport) {
                    if (scene.ignore) {
                        continue;
                    }
                    if (StorageHelper.queryDevScene(scene.sceneId).isEmpty()) {
                        continue;
                    }
                }
                RoomListBean.SceneListBean mn = new RoomListBean.SceneListBean();
                mn.name = scene.name;
                mn.sceneid = scene.sceneId;
                mn.orderinroom = scene.orderInRoom;
                room.scenelist.add(mn);
                // The scene is added to the room and to the global list before its actions are
                // read, so a later return still leaves it attached.
                sceneListBeanList.add(mn);
                ArrayList<DeviceSceneInfo> manualTrigDevs = new ArrayList<>();
                StorageHelper.queryDevScene(scene.sceneId, manualTrigDevs, false);
                // Group actions are collapsed per groupId, so several rows for one group yield one
                // action carrying the last row's command.
                HashMap<Integer, String> groupMap = new HashMap<>();
                for (DeviceSceneInfo manual : manualTrigDevs) {
                    RoomListBean.SceneListBean.ActDevBean part = new RoomListBean.SceneListBean.ActDevBean();
                    DeviceInfo deviceInfo = StorageHelper.devQueryById(manual.did);
                    // Rows whose device no longer exists are dropped silently, including rows that
                    // carry a groupId.
                    if (deviceInfo == null) {
                        continue;
                    }
                    // A non-zero groupId marks the row as a group action; it is emitted later with
                    // sitetype 1 instead of as a device action.
                    if (manual.groupId != 0) {
                        groupMap.put(manual.groupId, manual.command);
                        continue;
                    }
                    part.siteid = deviceInfo.addr;
                    part.sitekind = deviceInfo.getType();
                    part.sitetype = 0;
                    part.cmd = manual.command;
                    mn.actdev.add(part);
                    // The action is appended before this check, but in validate mode any current,
                    // exception or default command still aborts the whole build with -5.
                    if (!isExport && ("current".equalsIgnoreCase(manual.command) || "exception".equalsIgnoreCase(manual.command) || "default".equalsIgnoreCase(manual.command))) {
                        return new BaseResult(-5, String.format(Locale.ENGLISH, "场景[%s]设备[%s]包含'当前状态/例外'指令", scene.name, deviceInfo.name));
                    }
                }
                // HashMap iteration order is unspecified, so group actions may appear in any order
                // after the device actions.
                for (Integer groupId : groupMap.keySet()) {
                    RoomListBean.SceneListBean.ActDevBean part = new RoomListBean.SceneListBean.ActDevBean();
                    FixedGroupInfo groupInfo = StorageHelper.groupQueryById(groupId);
                    if (groupInfo == null) {
                        continue;
                    }
                    part.siteid = groupInfo.fixedId;
                    part.sitekind = groupInfo.kind;
                    part.sitetype = 1;
                    part.cmd = groupMap.get(groupId);
                    mn.actdev.add(part);
                }

                ArrayList<DeviceSceneInfo> linkage = new ArrayList<>();
                StorageHelper.queryDevScene(scene.sceneId, linkage, true);

                for (DeviceSceneInfo devSceneInfo : linkage) {
                    RoomListBean.SceneListBean.TrigDevBean part = new RoomListBean.SceneListBean.TrigDevBean();
                    DeviceInfo deviceInfo = StorageHelper.devQueryById(devSceneInfo.did);
                    if (deviceInfo == null) {
                        continue;
                    }
                    part.siteid = deviceInfo.addr;
                    part.sitekind = deviceInfo.getType();
                    part.key = devSceneInfo.key;
                    mn.trigdev.add(part);
                }
            }
            // Rooms with neither sites nor scenes are left out of roomlist.
            if (!room.sitelist.isEmpty() || !room.scenelist.isEmpty()) {
                room.roomid = roomInfo.getId();
                room.roomname = roomInfo.getName();
                tempInfo.roomlist.add(room);
            }
            siteListBeanList.addAll(room.sitelist);

        }

        if (!isExport) {
            for (RoomListBean.SceneListBean sceneBean : sceneListBeanList) {
                for (RoomListBean.SceneListBean.TrigDevBean trigDev : sceneBean.trigdev) {
                    // Triggers are matched only against device sites (sitetype 0) from any room.
                    if (!checkSiteIsExist(siteListBeanList, trigDev.siteid, 0)) {
                        DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevByAddr(trigDev.siteid);
                        String name = deviceInfo == null ? "短地址" + trigDev.siteid :
                                deviceInfo.name;
                        return new BaseResult(-3, String.format(Locale.ENGLISH,
                                "场景[%s]的触发设备[%s]找不到安装位", sceneBean.name, name));
                    }
                }
                for (RoomListBean.SceneListBean.ActDevBean actDev : sceneBean.actdev) {
                    if (!checkSiteIsExist(siteListBeanList, actDev.siteid,
                            actDev.sitetype)) {
                        // A missing device action returns -4. A missing group action is reported
                        // as -5 only when its siteid passes isFixGroup; otherwise it is passed
                        // over.
                        if (actDev.sitetype == 0) {
                            DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevByAddr(actDev.siteid);
                            String name = deviceInfo == null ? "短地址" + actDev.siteid :
                                    deviceInfo.name;
                            return new BaseResult(-4, String.format(Locale.ENGLISH,
                                    "场景[%s]的执行设备[%s]找不到安装位", sceneBean.name, name));
                        } else if (NewFixedGroupHelper.isFixGroup(actDev.siteid)) {
                            FixedGroupInfo fixedGroupInfo = StorageHelper.groupQueryById(actDev.siteid);
                            String name = fixedGroupInfo == null ? "组地址" + actDev.siteid :
                                    fixedGroupInfo.name;
                            return new BaseResult(-5, String.format(Locale.ENGLISH,
                                    "场景[%s]的执行群组[%s]找不到安装位", sceneBean.name, name));
                        }
                    }
                }
            }
        }
        return tempInfo;
    }

    /**
     * Linear scan over all collected sites. Both siteid and sitetype must match, so a device
     * address equal to a group fixedId does not count as that group's site.
     */
    private static boolean checkSiteIsExist(List<RoomListBean.SiteListBean> siteListBeanList, int siteid,
                                            int sitetype) {
        for (RoomListBean.SiteListBean siteListBean : siteListBeanList) {
            if (siteListBean.siteid == siteid && siteListBean.sitetype == sitetype) {
                return true;
            }
        }
        return false;
    }
}
