/*
 * Extends BaseResult with an untyped data payload.
 */
package com.norvidor.ble.fastcon.light.bean;

public class BaseResultWithData extends BaseResult {
    public Object data;

    public BaseResultWithData() {
    }

    public BaseResultWithData(int status, String msg) {
        super(status, msg);
    }

    /**
     * Leaves status at 0, so BaseResult.isSuccess reports a result built this way as a success.
     */
    public BaseResultWithData(Object data) {
        this.data = data;
    }

    /**
     * Copies status and msg from another result. A null input becomes status -1 with msg "fail",
     * which isSuccess reports as a failure.
     */
    public BaseResultWithData(BaseResult result) {
        if (result == null) {
            this.status = -1;
            this.msg = "fail";
        } else {
            this.status = result.status;
            this.msg = result.msg;
        }
    }
}
