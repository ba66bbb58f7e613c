package com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.fundation;

/** What a type 0919 OTA session sends: the firmware image. */
public class OtaSetting {
    private byte[] firmwareData;

    public byte[] getFirmwareData() {
        return firmwareData;
    }

    public void setFirmwareData(byte[] firmwareData) {
        this.firmwareData = firmwareData;
    }
}
