/*
 * Holds one HTTP response body and turns it into an error flag, a numeric result code and a
 * readable error message. bindResponseData is the entry point: it checks that the body looks like
 * a JSON object, then reads resultCode, treating 1001 as success and any other value as an error
 * whose text comes from the getRequestDesc table. Code 1023 also pushes a JSON notice to the
 * SDK-wide callback, so the URL must be set before binding for that notice to carry it. The JSON
 * getters re-parse the stored body on demand.
 */
package com.fenrofen.sdk.http;

import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;

public class ResponseData
{
    /**
     * Stays 0 when the body has no resultCode or its value fails integer conversion, so 0 does not
     * mean success; only 1001 does.
     */
    private int mResultCode = 0;
    private String mResultStatus;
    private String mResult;
    private String mErrorMessage;
    /**
     * Binding only ever sets this to true and never clears it, so a reused instance keeps an
     * earlier error unless setErrorCaught(false) is called.
     */
    private boolean mIsErrorCaught;
    private int mStatusCode;
    private String mUrl;

    /**
     * Stores the raw body first, so getResult works even when binding fails. Empty or null input
     * is an error. A JSON object with no resultCode key leaves the flag untouched, so for example
     * {"data":1} counts as success.
     */
    public void bindResponseData(String result) {
        this.mResult = result;
        if (TextUtils.isEmpty(mResult)) {
            mIsErrorCaught = true;
            return;
        }
        try {
            // Leading whitespace is allowed. A body starting with '[' or with HTML is flagged
            // here, though getJSONArray can still parse an array later.
            String jsonResult = mResult.trim();
            if (!jsonResult.startsWith("{")) {
                mIsErrorCaught = true;
                return;
            }
            BaseJSONObject jsonObject = new BaseJSONObject(jsonResult);
            if (jsonObject.has("resultCode")) {
                bindStatusCode(jsonObject);
            }
        } catch (Exception e) {
            // Parse failures are logged and flagged as an error.
            mIsErrorCaught = true;
            Log.e("ResponseData", "bind response data hanppen exception e = " + e);
        }
    }

    private void bindStatusCode(BaseJSONObject jsonObject) {
        try {

            // A non-numeric value such as "ok" throws NumberFormatException, which is only logged
            // below. That leaves mResultCode and the error flag as they were.
            mResultCode =Integer.valueOf(jsonObject.optString("resultCode", "1001"));
            // Runs for every code, including success. It fills mErrorMessage for listed codes and
            // may fire the 1023 notice before the success check. For example, 1002 sets the flag
            // and the message "Server process failed...".
            getRequestDesc(mResultCode);
            if (mResultCode != 1001) {
                mIsErrorCaught = true;
                getErrorMessageByStatusCode(mResultCode);
            }
        } catch (Exception e) {
            Log.e("ResponseData", "bind response data hanppen exception e = " + e);
        }
    }

    public boolean isErrorCaught() {
        return mIsErrorCaught;
    }

    public void setErrorCaught(boolean isErrorCaught) {
        this.mIsErrorCaught = isErrorCaught;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * 获取错误信息
     * @return 结果字符串
     */
    public String getErrorMessage() {
        // Falls back to a generic network text whenever no message was set. That includes
        // successful 1001 responses and codes missing from the getRequestDesc table.
        if (TextUtils.isEmpty(mErrorMessage)){
          return "The network or server is busy, please check your network settings.";
        } else {
          return mErrorMessage;
        }
    }

    private String getErrorMessageByStatusCode(int statusCode) {
        return "";
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.mResultStatus = resultStatus;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        this.mResult = result;
    }

    /**
     * Parses mResult afresh on each call, untrimmed. Returns null for an empty body, or on a
     * JSONException, which is logged.
     */
    public BaseJSONObject getJsonResult() {
        if (TextUtils.isEmpty(mResult)) {
            return null;
        }
        try {
            return new BaseJSONObject(mResult);
        } catch (JSONException e) {
            Logger.e(getClass().getName(), e.getMessage());
        }
        return null;
    }
    /**
     * Works like getJsonResult but for a top-level array. This succeeds even though
     * bindResponseData flagged the array body as an error.
     */
    public BaseJSONArray getJSONArray() {
        if (TextUtils.isEmpty(mResult)) {
            return null;
        }

        try {
            return new BaseJSONArray(mResult);
        } catch (JSONException e) {
            Logger.e(getClass().getName(), e.getMessage());
        }
        return null;
    }

    /**
     * Maps listed result codes to English messages by overwriting mErrorMessage. Codes not listed,
     * such as 1034 or 1001, leave any earlier message in place and return it unchanged.
     */
    private String getRequestDesc(int type){
       if(type==1002){
           mErrorMessage="Server process failed, please try again later";
       }else if(type==1003){
           mErrorMessage="The parameter is null";
       }else if(type==1004){
           mErrorMessage="Verification code has been sent";
       }else if(type==1005){
           mErrorMessage="System error";
       }else if(type==1006){
           mErrorMessage="Database error";
       }else if(type==1007){
           mErrorMessage="Data is not exist";
       }else if(type==1008){
           mErrorMessage="Verification code is error";
       }else if(type==1009){
           mErrorMessage="Verification code overtime";
       }else if(type==1010){
           mErrorMessage="Is already friends";
       }else if(type==1011){
           mErrorMessage="Wait for dealing";
       }else if(type==1012){
           mErrorMessage="Deal OK.";
       }else if(type==1013){
           mErrorMessage="Device is already exist";
       }else if(type==1014){
           mErrorMessage="You have some messages unread";
       }else if(type==1015){
           mErrorMessage="You have no messages unread";
       }else if(type==1016){
           mErrorMessage="Share.";
       }else if(type==1017){
           mErrorMessage="Incorrect password";
       }else if(type==1018){
           mErrorMessage="This account is not exist";
       }else if(type==1019){
           mErrorMessage="This account is already registered";
       }else if(type==1020){
           mErrorMessage="Password is correct";
       }else if(type==1021){
           mErrorMessage="Device is shared to you!";
       }else if(type==1022){
           mErrorMessage="Can not add yourself";
       }else if(type==1023){
            mErrorMessage="Your account logined in other place, to ensure the security of the account, please login again!";
           Logger.i("tag","接口返回1023");
           // Builds a session-invalidation notice with msgid 104, a millisecond timestamp
           // formatted in the China locale, the URL from setUrl (null if never set), and the raw
           // epoch millis as a string.
           BaseJSONObject jsonObject=new BaseJSONObject();
           Format sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

           long currentTime= System.currentTimeMillis();
           String dateTime=sf.format(Long.valueOf(currentTime));
        jsonObject.put("msgid",104);
        jsonObject.put("invalidtype","接口返回");
        jsonObject.put("invalidtime",dateTime);
           jsonObject.put("url",mUrl);
           jsonObject.put("t",currentTime+"");
           // The notice goes out only when a callback is registered on the SDK singleton, and
           // messageArrived is invoked directly on the thread doing the binding.
           if (FenrofenSdk.getInstance().getCallback() != null) {
               FenrofenSdk.getInstance().getCallback().messageArrived(jsonObject.toString());
           }
       }else if(type==1024){
           mErrorMessage="This friend have added you,Please check your friend message list";
       }else if(type==1025){
           mErrorMessage="Money data is wrong";
       }else if(type==1026){
           mErrorMessage="The order has expired";
       }else if(type==1027){
           mErrorMessage="Order data error";
       }else if(type==1028){
           mErrorMessage="Unpaid";
       }else if(type==1029){
           mErrorMessage="In trial";
       }else if(type==1030){
           mErrorMessage="The device is not recognized";
       }else if(type==1031){
           mErrorMessage="The mailbox does not exist";
       }else if(type==1032){
           mErrorMessage="Binding camera to NVR,Max support 8channels for each NVR";
       }else if(type==1033) {
           mErrorMessage = "You do not have permission";
       }else if(type==1035){
           mErrorMessage = "The device is offline";
       }else if(type==1036){
           mErrorMessage = "The device is online";
       }else if(type==1037){
           mErrorMessage = "Qr code is invalid, please retrieve it again";
       }else if(type==1039){
           mErrorMessage = "Operation is too frequent, please try again after 60 seconds";
       }else if(type==1040){
           mErrorMessage = "It is not your friend";
       }else if(type==1048){
           mErrorMessage = "This account is already registered in ";
       }else if(type==1057){
           mErrorMessage =  "Equipment information is not certified";
       }else if(type==1050){
           mErrorMessage = "Device has been unshared";
       }else if(type==1051){
           mErrorMessage = "The order has been paid, do not repeat payment";
       }else if(type==1052){
           mErrorMessage = "pay failed";
       }

       return mErrorMessage;
   }

    /**
     * @param mStatusCode the mStatusCode to set
     */
    public void setStatusCode(int mStatusCode) {
        // Independent of mResultCode; binding neither reads nor writes it.
        this.mStatusCode = mStatusCode;
    }

    /**
     * @return the mStatusCode
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * @param mUrl the mUrl to set
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * @return the mUrl
     */
    public String getUrl() {
        return mUrl;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

}
