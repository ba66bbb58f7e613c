/*
 * Gateway identity sent with rule requests. The one-argument constructor copies did and token from
 * the stored gateway did/token, which must be non-null, and pid stays "".
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;

public class FamilyVtBean {
    /**
     * token :
     * did :
     * pid :
     */

    public String token;
    public String did;
    public String pid = "";

    public FamilyVtBean() {

    }

    public FamilyVtBean(CloudShareHelper.DidTokenBean gatewayDidToken) {
        this.did = gatewayDidToken.did;
        this.token = gatewayDidToken.token;
    }
}
