/*
 * Holds string keys, each valued as its own name, plus one int constant written in hex.
 */
package com.norvidor.ble.fastcon.light.fenrofen.logic;

public interface CameraConstants {

    String INTENT_KEY_TOKEN = "INTENT_KEY_TOKEN";
    String INTENT_ADD_SUC = "INTENT_ADD_SUC";

    String INTENT_KEY_SSID = "INTENT_KEY_SSID";
    String INTENT_KEY_PWD = "INTENT_KEY_PWD";


    /**
     * 美睿摄像头设备类型
     */

    int MR_CAMERA_TYPE = 0xAC32;
}
