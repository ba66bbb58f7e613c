/*
 * Plain data object holding a family key, set directly or by constructor.
 */
package com.norvidor.ble.fastcon.light.share;

public class BeanAuth {

    public String familyKey;

    public BeanAuth() {

    }

    public BeanAuth(String familyKey) {
        this.familyKey = familyKey;
    }
}
