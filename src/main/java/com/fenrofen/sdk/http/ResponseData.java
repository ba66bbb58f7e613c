package com.fenrofen.sdk.http;

import com.fenrofen.sdk.json.BaseJSONObject;

public class ResponseData {
    private boolean errorCaught;
    private String errorMessage;
    private BaseJSONObject jsonResult;
    private String result;
    private int resultCode;
    private int statusCode;
    private String url;
    public void bindResponseData(String str) {}
    public String getErrorMessage() { return errorMessage; }
    public BaseJSONObject getJsonResult() { return jsonResult; }
    public String getResult() { return result; }
    public String getResultCode() { return null; }
    public int getStatusCode() { return statusCode; }
    public String getUrl() { return url; }
    public void setErrorCaught(boolean errorCaught) { this.errorCaught = errorCaught; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public void setUrl(String url) { this.url = url; }
}
