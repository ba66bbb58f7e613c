package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.event;

/**
 * EventBus message from BleOTA to the update task. type: 2 stop (failure), 4 update done, 5 firmware file opened,
 * 7 transfer progress (number = percent), 8 waiting for the reboot, 10 transfer complete, 11 transfer started,
 * 12 device ready for the image, 13 device switched to OTA mode.
 */
public class BleMessageEvent {
    public static final int STOP = 2, DONE = 4, FILE_OPENED = 5, PROGRESS = 7, WAIT_REBOOT = 8,
            TRANSFER_DONE = 10, TRANSFER_START = 11, READY = 12, OTA_MODE = 13;

    public int type;
    public int number;

    public BleMessageEvent(int type) {
        this.type = type;
    }

    public BleMessageEvent(int type, int number) {
        this.type = type;
        this.number = number;
    }
}
