/*
 * Builds two-byte relay panel commands. Byte 0 is a mask of the relays being driven, and byte 1
 * holds their on/off bits at the same positions, so a relay whose mask bit is 0 carries no state.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import java.util.List;

/**
 * 继电器面板相关命令生成。
 */
public class BLERelayPanelHelper {

    public static class RelayState {
        public String name;  // 继电器名称
        public boolean state;
        public int num;

        public RelayState(String name, boolean state, int num) {
            this.name = name;
            this.state = state;
            this.num = num;
        }
    }

    /**
     * A null or empty list gives {0, 0}. Example: relay 0 on and relay 2 off give {0x05, 0x01}.
     * Only num 0 to 7 reach the payload, because the byte casts keep just the low 8 bits.
     */
    public static byte[] genRelayPanelCommand(List<RelayState> relayStateList) {
        byte[] payload = new byte[2];

        if (relayStateList == null) {
            return payload;
        }

        int val = 0;
        int data = 0;

        for (RelayState relayState : relayStateList) {
            val |= (0x01 << relayState.num);  // 可操作的继电器标志。
            if (relayState.state) {
                data |= (0x01 << relayState.num);  // 继电器状态。
            }
        }

        payload[0] = (byte) val;
        payload[1] = (byte) data;

        return payload;
    }

    public static byte[] genRelayPanelCommand(int num, boolean status) {
        byte[] payload = new byte[2];

        int val = 0;
        int data = 0;

        val |= (0x01 << num);  // 可操作的继电器标志。
        if (status) {
            data |= (0x01 << num);  // 继电器状态。
        }

        payload[0] = (byte) val;
        payload[1] = (byte) data;

        return payload;
    }

    /**
     * Marks all eight relays and sets them all on (0xFF) or all off (0x00).
     */
    public static byte[] genRelayPanelAllCommand(boolean status) {
        byte[] payload = new byte[2];

        payload[0] = (byte) 0xFF;

        if (status) {
            payload[1] = (byte) 0xFF;
        }

        return payload;
    }



}
