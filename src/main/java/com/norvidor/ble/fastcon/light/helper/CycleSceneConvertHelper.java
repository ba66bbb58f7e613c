/*
 * Converts a cycle scene into a new BLECycleSceneInfo whose commands hold payload strings built by
 * BLEFastconHelper. Each payload is built from the command's hex command and exeId, plus the
 * scene's forward flag for device-control, group and scene payloads. The scene's idx, name, cnt
 * and forward are copied unchanged. For each command, its type selects a device, group or scene
 * payload, and type, exeId and interval are carried over.
 */
package com.norvidor.ble.fastcon.light.helper;

import cn.com.broadlink.blelight.bean.BLECycleSceneCommand;
import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;

public class CycleSceneConvertHelper {
    //转换APP内循环对象为sdk使用
    public static BLECycleSceneInfo app2Sdk(BLECycleSceneInfo sceneInfo) {
        if (null == sceneInfo) {
            return null;
        }
        BLECycleSceneInfo targetInfo = new BLECycleSceneInfo();
        targetInfo.idx = sceneInfo.idx;
        targetInfo.name = sceneInfo.name;
        targetInfo.cnt = sceneInfo.cnt;
        targetInfo.forward = sceneInfo.forward;
        // An exception, including a null commands list, stops the loop, but the partly filled
        // target is still returned with only the commands converted before it.
        try {
            for (BLECycleSceneCommand command : sceneInfo.commands) {
                // Stays empty for an unknown type or a group not found in storage; the command is
                // still added with that empty payload.
                String payloadStr = "";
                switch (command.type) {
                    case 0: {
                        if (command.isControlCmd) {
                            payloadStr = BLEFastconHelper.getInstance().getSingleControlPayload(command.exeId, EConvertUtils.hexStr2Bytes(command.command), sceneInfo.forward);
                        } else {
                            // exeId / 256 is integer division, so exeId 513 gives 2.
                            payloadStr = BLEFastconHelper.getInstance().getFcPayloadWithHeader(EConvertUtils.hexStr2Bytes(command.command), command.exeId / 256, true);
                        }
                        break;
                    }
                    case 1: {
                        FixedGroupInfo sgrpInfo = StorageHelper.groupQueryById(command.exeId);
                        if (null != sgrpInfo) {
                            // 分组地址偏移按分组类型区分
                            int offset = 0;
                            // Kind 1 and kind 2 each take their fixed offset; any other kind keeps
                            // 0.
                            if (sgrpInfo.kind == 1) {
                                offset = 43050;
                            } else {
                                offset = sgrpInfo.kind == 2 ? 43499 : offset;
                            }
                            payloadStr = BLEFastconHelper.getInstance().getGroupControlPayload(command.exeId, offset, EConvertUtils.hexStr2Bytes(command.command)
                                    , sceneInfo.forward);
                        }
                        break;
                    }
                    case 2: {
                        payloadStr = BLEFastconHelper.getInstance().getScenePayload(command.exeId, sceneInfo.forward);
                        break;
                    }
                    default:
                }
                BLECycleSceneCommand targetCommand = new BLECycleSceneCommand();
                targetCommand.type = command.type;
                targetCommand.exeId = command.exeId;
                targetCommand.interval = command.interval;
                targetCommand.command = payloadStr;
                targetInfo.commands.add(targetCommand);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetInfo;
    }
}
