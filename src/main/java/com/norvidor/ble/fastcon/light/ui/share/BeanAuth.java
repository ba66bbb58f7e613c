/*
 * Holds a family key together with an exported flag and a sub ID.
 */
package com.norvidor.ble.fastcon.light.ui.share;

public class BeanAuth {
    public String familyKey;
    public boolean exported;
    public int subID;

    public BeanAuth(String familyKey) {
        this.familyKey = familyKey;
    }

    public BeanAuth(String familyKey, boolean exported, int subID) {
        this.familyKey = familyKey;
        this.exported = exported;
        this.subID = subID;
    }

    public BeanAuth(){}
}
