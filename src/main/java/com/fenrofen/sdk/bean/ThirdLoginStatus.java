/*
 * Holds a third-party login binding result in five public fields that callers set and read
 * directly.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ThirdLoginStatus implements Serializable {
    public String thirdUserId;
    public boolean bindState;
    public String emailAccount;
    public boolean bindEnable;
    public String serverTime;

    /**
     * serverTime is left out of the output, and bindEnable is wrapped in quotes even though it is
     * a boolean.
     */
    @Override
    public String toString() {
        return "ThirdLoginStatus{" +
                "thirdUserId='" + thirdUserId + '\'' +
                ", bindState=" + bindState +
                ", emailAccount='" + emailAccount + '\'' +
                ", bindEnable='" + bindEnable + '\'' +
                '}';
    }
}
