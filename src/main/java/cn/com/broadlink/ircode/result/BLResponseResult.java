package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

/** A cloud answer whose payload ("respbody") is kept as JSON text. */
public class BLResponseResult extends BLBaseResult {

    private String responseBody;

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
