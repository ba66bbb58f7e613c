/*
 * Holds a status code and a message; isSuccess counts only a non-null result whose status is 0 as
 * success.
 */
package com.norvidor.ble.fastcon.light.bean;

public class BaseResult {
    public int status;
    public String msg;

    public BaseResult() {
    }

    public BaseResult(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public static boolean isSuccess(BaseResult result) {
        return null != result && result.status == 0;
    }
}
