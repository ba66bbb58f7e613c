/*
 * Integer codes naming purchasable service kinds: cloud, AI, traffic and a second cloud code.
 */
package com.fenrofen.sdk.common;

public interface BuyServiceType {
    int CLOUD = 0;
    int AI = 1;
    int TRAFFIC = 2;
    int CLOUD1 = 3;  // tuya ---> IPC_SUB_CLOUD，类型无意义
}
