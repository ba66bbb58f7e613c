/*
 * Shared parent that gives the rule add and delete requests their familyvt gateway identity.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

public class BLPushParamTempBase {
    public FamilyVtBean familyvt;
}
