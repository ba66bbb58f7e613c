package com.norvidor.ble.fastcon.light.ui.personalcmd.helper;

import android.text.TextUtils;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdAction;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Codec for personalized commands: opcode parsing, name/command enrichment and directiveble
 * assembly.
 *
 * <h3>Response shape vs request builder</h3>
 * On the <b>read</b> side the action target (type, exeId, command) is recovered locally from
 * {@link #fillFromDirectiveble}, and {@code scene_id} is used only as a fallback when opcode parsing
 * yields no exeId. On the <b>write</b> side {@link #buildActionCmd} emits control actions with
 * {@code device_name, endpointid} and scene actions with {@code scene_id + scene_name}.
 */
public final class PersonalizedCmdExecCodec {

    private PersonalizedCmdExecCodec() {
    }

    private static final String TAG = "PersonalizedCmdCodec";

    /** {@code exec_cmds} element {@code type} values. */
    public static final String TYPE_CONTROL = "control";
    public static final String TYPE_SCENE = "scene";
    public static final String TYPE_DELAY = "delay";

    // ---------------------------------------------------------------------------------------------
    // decode
    // ---------------------------------------------------------------------------------------------

    /** Lightweight list item; {@code exec_cmds} are parsed in {@link #parseDetail}. */
    public static PersonalizedCmdInfo parseListItem(JSONObject item) {
        if (item == null) {
            return null;
        }
        PersonalizedCmdInfo info = new PersonalizedCmdInfo();
        info.id = item.getString("instruction_id");
        info.name = item.getString("name");
        info.actionsSummary = item.getString("actions");

        info.roomId = parseRoomId(item);
        info.image = parseIcon(item);
        // List items carry no per-action intervals; the anchor is reset to 1 here and again in
        // parseDetail.
        info.intervalAnchor = 1;
        // A fresh info has no actions, so callers always get a non-null, empty list.
        if (info.actions == null) {
            info.actions = new ArrayList<>();
        }
        return info;
    }

    /**
     * The keys are checked in this order, and the first one present wins even if its value is not
     * numeric. A missing key gives room 0.
     */
    private static int parseRoomId(JSONObject obj) {
        if (obj.containsKey("roomid")) {
            return obj.getIntValue("roomid");
        }
        if (obj.containsKey("room_id")) {
            return obj.getIntValue("room_id");
        }
        if (obj.containsKey("roomId")) {
            return obj.getIntValue("roomId");
        }
        return 0;
    }

    /** Reads {@code icon}, then {@code image}; falls back to the default custom scene icon. */
    private static String parseIcon(JSONObject obj) {
        String icon = obj.getString("icon");
        if (TextUtils.isEmpty(icon)) {
            icon = obj.getString("image");
        }
        return TextUtils.isEmpty(icon) ? "icon_scene_custom" : icon;
    }

    /** Detail item: common fields plus the full {@code exec_cmds} list. */
    public static PersonalizedCmdInfo parseDetail(JSONObject item) {
        if (item == null) {
            return null;
        }
        // parseListItem only returns null for a null item, which has already been rejected above.
        PersonalizedCmdInfo info = parseListItem(item);
        if (info == null) {
            return null;
        }
        info.actions = parseExecCmds(item.getJSONArray("exec_cmds"));
        info.intervalAnchor = 1;
        return info;
    }

    public static List<PersonalizedCmdAction> parseExecCmds(JSONArray execCmds) {
        List<PersonalizedCmdAction> result = new ArrayList<>();
        if (execCmds == null || execCmds.isEmpty()) {
            return result;
        }
        // Duration of the previous delay element; it is attributed to the next action.
        Integer pendingDelay = null;
        // For example, [delay 500, A, B] yields A with 500 and B with 200. [A, delay 300, B]
        // yields A with -1 and B with 300.
        for (int i = 0; i < execCmds.size(); i++) {
            JSONObject cmd = execCmds.getJSONObject(i);
            if (cmd == null) {
                continue;
            }
            String type = cmd.getString("type");
            if (TYPE_DELAY.equalsIgnoreCase(type)) {
                // Consecutive delay elements do not add up; only the last duration before an
                // action is kept.
                pendingDelay = cmd.getIntValue("duration_ms");
                continue;
            }
            PersonalizedCmdAction action = parseActionCmd(cmd);
            if (action == null) {
                // A delay placed before a dropped action is discarded along with it, so it is
                // never carried over to the next valid action.
                pendingDelay = null;
                continue;
            }
            if (pendingDelay != null) {
                action.intervalMs = pendingDelay;
                pendingDelay = null;
            } else if (result.isEmpty()) {
                // The first action without a preceding delay has no interval.
                action.intervalMs = -1;
            } else {
                // A missing delay element between actions defaults to 200ms.
                action.intervalMs = 200;
            }
            result.add(action);
        }
        return result;
    }

    /** Parses a single action; returns null when the type or opcode is not recognized. */
    private static PersonalizedCmdAction parseActionCmd(JSONObject cmd) {
        String type = cmd.getString("type");
        PersonalizedCmdAction action = new PersonalizedCmdAction();
        action.directiveble = cmd.getString("directiveble");
        // Server-provided display text, stored verbatim.
        action.statusDesc = cmd.getString("action_desc");

        if (TYPE_SCENE.equalsIgnoreCase(type)) {
            action.type = 2;
            action.name = cmd.getString("scene_name");
            // exeId comes from opcode parsing first; scene_id is only a fallback when parsing fails
            // or yields no id.
            if (!fillFromDirectiveble(action) || action.exeId <= 0) {
                String sceneIdText = cmd.getString("scene_id");
                try {
                    // A non-numeric or empty scene_id leaves exeId at 0, and enrichSceneAction
                    // then skips the local name lookup.
                    action.exeId = TextUtils.isEmpty(sceneIdText) ? 0 : Integer.parseInt(sceneIdText);
                } catch (Exception e) {
                    action.exeId = 0;
                }
            }
            // Re-assert scene shape (fillFromDirectiveble may have set type/command from a control opcode).
            action.type = 2;
            action.command = null;
            // Fill in the local scene name when none was received.
            enrichSceneAction(action);
            return action;
        } else if (TYPE_CONTROL.equalsIgnoreCase(type)) {
            action.name = cmd.getString("device_name");
            if (!fillFromDirectiveble(action)) {
                ELogUtils.w(TAG, "control directiveble parse fail: " + action.directiveble);
                return null; // omit: opcode not recognized
            }
            // Which branch runs depends only on the opcode, so a control element may still decode
            // as a scene (0x0B).
            if (action.type == 1) {
                enrichGroupAction(action);
            } else if (action.type == 0) {
                enrichDeviceAction(action);
            } else if (action.type == 2) {
                // For a scene opcode the name from device_name above is replaced, preferring
                // scene_name when present.
                action.name = cmd.getString("scene_name");
                if (TextUtils.isEmpty(action.name)) {
                    action.name = cmd.getString("device_name");
                }
                enrichSceneAction(action);
            }
            return action;
        }
        // Unrecognized type: omitted.
        return null;
    }

    private static void enrichSceneAction(PersonalizedCmdAction action) {
        // Ids of 0 or below come from failed parsing, so no lookup is attempted.
        if (action == null || action.exeId <= 0) {
            return;
        }
        RoomSceneInfo info = StorageHelper.queryRoomSceneById(action.exeId);
        if (info != null && TextUtils.isEmpty(action.name)) {
            action.name = info.name;
        }
    }

    private static void enrichGroupAction(PersonalizedCmdAction action) {
        // If the group is not stored locally, exeId stays as the decoded address and endpointId is
        // left unset.
        FixedGroupInfo group = StorageHelper.groupQueryById(action.exeId);
        if (group == null) {
            return;
        }
        // exeId stores the group id; endpointid stores it as a decimal string.
        action.exeId = group.fixedId;
        action.endpointId = String.valueOf(group.fixedId);
        if (TextUtils.isEmpty(action.name)) {
            action.name = group.name;
        }
        // A server-provided action_desc always wins; a description is derived only when that is
        // empty and a command exists.
        if (TextUtils.isEmpty(action.statusDesc) && !TextUtils.isEmpty(action.command)) {
            CharSequence desc = BLEControlHelper.parseDescGroup(group.kind, action.command);
            if (!TextUtils.isEmpty(desc)) {
                action.statusDesc = desc.toString();
            }
        }
    }

    private static void enrichDeviceAction(PersonalizedCmdAction action) {
        // The local database is tried first, then the in-memory device list held by
        // BLEControlHelper.
        DeviceInfo info = StorageHelper.devQueryByAddr(action.exeId);
        if (info == null) {
            info = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
        }
        if (info == null) {
            return;
        }
        // exeId stores the device address; endpointid stores the long did.
        action.exeId = info.addr;
        action.endpointId = EAppUtils.shortDid2Long(info.did);
        if (TextUtils.isEmpty(action.name)) {
            action.name = info.name;
        }
        if (TextUtils.isEmpty(action.statusDesc) && !TextUtils.isEmpty(action.command)) {
            CharSequence desc = BLEControlHelper.parseDesc(info, action.command);
            if (!TextUtils.isEmpty(desc)) {
                action.statusDesc = desc.toString();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // directiveble parsing
    // ---------------------------------------------------------------------------------------------

    /**
     * Parse the opcode to recover target type (scene/device/group) and exe id, and extract the
     * command for control actions. Returns false when the opcode is not identifiable.
     */
    public static boolean fillFromDirectiveble(PersonalizedCmdAction action) {
        if (action == null || TextUtils.isEmpty(action.directiveble)) {
            return false;
        }
        byte[] bytes = EConvertUtils.hexStr2Bytes(action.directiveble);
        // All three opcodes read byte 5, so at least 6 bytes are required.
        if (bytes == null || bytes.length <= 5) {
            return false;
        }
        try {
            int lenHigh = bytes[0] & 0x0F;
            // Byte 4 packs two fields: the high nibble is a length and the low nibble is the
            // opcode. Masking both with 0x0F keeps a negative signed byte from leaking sign bits
            // into either value.
            int param = bytes[4];
            int length1 = (param >> 4) & 0x0F;
            int opcode = param & 0x0F;
            String payload = EConvertUtils.bytes2HexStr(bytes);

            if (opcode == 0x02) {
                // Device control: address from byte 5 plus the high bits of byte 0.
                action.type = 0;
                // The address is byte 5 plus the low nibble of byte 0 as the high byte. For
                // example, byte0 low nibble 0x1 and byte5 0x34 give 0x134, which is 308.
                action.exeId = (bytes[5] & 0xFF) + (lenHigh * 0x100);
                // The hex string has two characters per byte, so the end index 10 + length1*2
                // stops just after byte 4 + length1. With length1 = 4 this takes substring(12,
                // 18), which is bytes 6..8. If length1 puts the end before 12, substring throws,
                // the catch below logs it, and the method returns false.
                if (payload.length() >= 10 + length1 * 2) {
                    action.command = payload.substring(12, 10 + length1 * 2);
                }
                return true;
            } else if (opcode == 0x03) {
                // Group control: fixed groups keep the 1-byte address, other groups are offset by
                // the group kind of the device type times 256.
                int groupAddress = bytes[7] & 0xFF;
                // The device type is little-endian in bytes 5..6: byte 6 is the high byte and byte
                // 5 the low byte.
                int deviceType = ((bytes[6] & 0xFF) * 0x100) + (bytes[5] & 0xFF);
                if (!NewFixedGroupHelper.isFixGroup(groupAddress)) {
                    // A non-fixed group address 5 whose device type maps to group kind 2 becomes 5
                    // + 512 = 517. Fixed groups keep the raw byte.
                    groupAddress = groupAddress + BLEFastconHelper.getGroupKindByDevType(deviceType) * 256;
                }
                action.type = 1;
                action.exeId = groupAddress;
                // The command is every hex character after byte 7. With exactly 8 bytes, no
                // command is set.
                if (payload.length() > 16) {
                    action.command = payload.substring(16);
                }
                return true;
            } else if (opcode == 0x0B) {
                // Scene: exeId is the 24-bit value of bytes 5..7.
                action.type = 2;
                // For example, bytes 0x00 0x01 0x02 give 0x000102, which is 258.
                int sceneId = ((bytes[5] & 0xFF) << 16) + ((bytes[6] & 0xFF) << 8) + (bytes[7] & 0xFF);
                action.exeId = sceneId;
                action.command = null;
                return true;
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "fillFromDirectiveble error: " + action.directiveble, e);
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // encode (for saving)
    // ---------------------------------------------------------------------------------------------

    /**
     * Assemble {@code exec_cmds} from the working actions, inserting a delay element before every
     * action after the first. Returns {@code null} as soon as any action's directiveble cannot be
     * generated, in which case {@code failure} carries the reason.
     */
    public static JSONArray assembleExecCmds(List<PersonalizedCmdAction> actions, StringBuilder failure) {
        JSONArray execCmds = new JSONArray();
        if (actions == null) {
            return execCmds;
        }
        for (int i = 0; i < actions.size(); i++) {
            PersonalizedCmdAction action = actions.get(i);
            if (action == null) {
                continue;
            }
            // The first action never gets a preceding delay, so its intervalMs is not written. On
            // re-read it becomes -1 again. A null action still counts toward i, so the action
            // after it gets a delay even when it is the first one emitted.
            if (i > 0) {
                // Actions without an interval are saved with 200ms, the same default that
                // parseExecCmds applies when a delay is missing.
                int duration = action.hasInterval() ? action.intervalMs : 200;
                JSONObject delay = new JSONObject();
                delay.put("type", TYPE_DELAY);
                delay.put("duration_ms", duration);
                execCmds.add(delay);
            }
            JSONObject actionCmd = buildActionCmd(action, failure);
            if (actionCmd == null) {
                // One failing action discards the whole array, and entries added earlier are not
                // returned.
                return null;
            }
            execCmds.add(actionCmd);
        }
        return execCmds;
    }

    private static JSONObject buildActionCmd(PersonalizedCmdAction action, StringBuilder failure) {
        JSONObject cmd = new JSONObject();
        if (action.type == 2) {
            cmd.put("type", TYPE_SCENE);
            cmd.put("scene_id", String.valueOf(action.exeId));
            cmd.put("scene_name", TextUtils.isEmpty(action.name) ? "" : action.name);
            cmd.put("action_desc", TextUtils.isEmpty(action.statusDesc) ? "" : action.statusDesc);
            // Reuse the stored directiveble; generate the scene payload only when none exists.
            String scenePayload = action.directiveble;
            if (TextUtils.isEmpty(scenePayload)) {
                scenePayload = BLEFastconHelper.getInstance().getScenePayload(action.exeId, true);
            }
            if (TextUtils.isEmpty(scenePayload)) {
                if (failure != null) {
                    failure.append("scene payload fail: ").append(action.exeId);
                }
                return null;
            }
            cmd.put("directiveble", scenePayload);
            return cmd;
        }

        cmd.put("type", TYPE_CONTROL);
        cmd.put("device_name", TextUtils.isEmpty(action.name) ? "" : action.name);
        // Reuse action.statusDesc; if empty, derive it from the command: parseDescGroup for
        // groups, parseDesc for single devices.
        String controlActionDesc = action.statusDesc;
        if (TextUtils.isEmpty(controlActionDesc) && !TextUtils.isEmpty(action.command)) {
            if (action.type == 1) {
                FixedGroupInfo g = StorageHelper.groupQueryById(action.exeId);
                if (g != null) {
                    CharSequence desc = BLEControlHelper.parseDescGroup(g.kind, action.command);
                    if (!TextUtils.isEmpty(desc)) {
                        controlActionDesc = desc.toString();
                    }
                }
            } else {
                DeviceInfo d = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
                if (d != null) {
                    CharSequence desc = BLEControlHelper.parseDesc(d, action.command);
                    if (!TextUtils.isEmpty(desc)) {
                        controlActionDesc = desc.toString();
                    }
                }
            }
        }
        cmd.put("action_desc", TextUtils.isEmpty(controlActionDesc) ? "" : controlActionDesc);

        // For groups and devices this value is always replaced below from the local record; the
        // stored value is never sent as-is.
        String endpointId = action.endpointId;
        String directiveble;
        if (action.type == 1) {
            FixedGroupInfo group = StorageHelper.groupQueryById(action.exeId);
            if (group == null) {
                if (failure != null) {
                    failure.append("group not found: ").append(action.exeId);
                }
                return null;
            }
            endpointId = String.valueOf(group.fixedId);
            // Map group kind to the device type used for the group control payload.
            int deviceType;
            // Kinds other than 1 and 2 get device type 0.
            if (group.kind == 1) {
                deviceType = 43050;
            } else if (group.kind == 2) {
                deviceType = 43499;
            } else {
                deviceType = 0;
            }
            // An empty command is sent as the single byte 00.
            directiveble = BLEFastconHelper.getInstance().getGroupControlPayload(group.fixedId, deviceType, EConvertUtils.hexStr2Bytes(TextUtils.isEmpty(action.command) ? "00" : action.command), true);
        } else {
            // Unlike decoding, encoding looks devices up only in BLEControlHelper and not in the
            // StorageHelper database.
            DeviceInfo device = BLEControlHelper.getInstance().getDevByAddr(action.exeId);
            if (device == null) {
                if (failure != null) {
                    // The failure message names the device when a name is known, otherwise its
                    // address.
                    failure.append("device not found: ").append(TextUtils.isEmpty(action.name) ? action.exeId : action.name);
                }
                return null;
            }
            endpointId = EAppUtils.shortDid2Long(device.did);
            directiveble = BLEFastconHelper.getInstance().getSingleControlPayload(device.addr, EConvertUtils.hexStr2Bytes(TextUtils.isEmpty(action.command) ? "00" : action.command), true);
        }
        if (TextUtils.isEmpty(directiveble)) {
            if (failure != null) {
                failure.append("directiveble generate fail");
            }
            return null;
        }
        cmd.put("endpointid", endpointId);
        cmd.put("directiveble", directiveble);
        return cmd;
    }
}
