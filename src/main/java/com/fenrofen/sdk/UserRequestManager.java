/*
 * Builds and sends the SDK's account, device-setting, pet, family, order and logging requests over
 * HTTP, and turns the JSON replies into calls on the caller's callback. Most calls go through the
 * shared instance, whose httpClient is borrowed from CloudRecordManager. Requests read the
 * signed-in UserInfo from FenrofenUser and the server addresses held in FenrofenSmartSdk's static
 * fields, and loginRedirect and getValidateCode rewrite those fields from a redirect reply. The
 * device setters branch on an integer route: 2 starts a StringPostTask with a failure adapter, 3
 * writes a model key through IotDeviceRequests, CameraRequestHelper or CloudRecordManager, and any
 * other value sends a request to the iot model set path. Replies reach the on* and handle* methods
 * or inline lambdas, where 1001 leads to onSuccess and every other code goes to onError or
 * onFailed.
 */
package com.fenrofen.sdk;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;
import app.http.GetRequest;
import app.http.HttpRequest;
import app.http.PostRequest;
import app.http.RequestParams;
import app.session.SessionCache;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.http.StringResponseCallback;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.ICloudShortVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IDiscountCouponCallback;
import com.fenrofen.sdk.callback.IFamilyMemberListCallback;
import com.fenrofen.sdk.callback.IHunting4gInfoCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IShareFamilyDeviceListCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.common.ServerType;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkCacheUtil;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.bean.RedirectInfo;
import com.fenrofen.sdk.bean.SceneData;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.bean.BaseDeviceInfo;

// Response handlers: each logs the response, checks its result code and passes the result
// or the error on to the callback.
public final class UserRequestManager {

    /**
     * Shares the CloudRecordManager session, so both managers see the same signed-in user.
     */
    public UserRequestManager() {
        // The SessionCache reference is copied once, when the manager is built. getUserInfo and
        // getRedirectInfo read this copy, so they keep using this object even if a different
        // SessionCache is later placed in CloudRecordManager's field.
        httpClient = CloudRecordManager.getInstance().httpClient;
    }

    /**
     * Most code in this class reaches the manager through here, including the static request
     * methods that need getUserInfo. The outer null check skips the lock once the instance exists.
     * The inner check, made while holding the lock on the class, stops a thread that was waiting
     * for the lock from building a second manager after the first thread has already set instance.
     */
    public static UserRequestManager getInstance() {
        if (instance == null) {
            synchronized (UserRequestManager.class) {
                if (instance == null) {
                    instance = new UserRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never hands back a null just because there is no session: when httpClient is null it builds
     * a fresh, empty UserInfo. The URL builders below can therefore call getCountryCode() on the
     * result directly. Because a new object is made on every such call, anything written into it
     * is lost on the next call.
     */
    public final UserInfo getUserInfo() {
        SessionCache sessionCache = httpClient;
        if (sessionCache != null) {
            return sessionCache.getUserInfo();
        }
        return new UserInfo();
    }


    /**
     * On 1001 it calls onSuccess with no argument, because IResultCallback's success method takes
     * none. Any other value returned by ResultLogger.logResult sends the response's own result
     * code and error message to onError, so the caller sees the server's numbers unchanged.
     */
    public final void onRequestActive(IResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->requestActive: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller with no parsing. Compare
     * onGetMrdaSleepWeekData, which passes the response and the 'result' key to JsonResultDelivery
     * instead of calling onSuccess itself.
     */
    public final void onGetMrdaOverviewWeekData(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getMrdaOverviewWeekData: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * The log prefix first passes through ResultCodeAppender, with a '---' separator, and only
     * then is handed to ResultLogger. The branch still depends only on the value logResult
     * returns. On 1001 the raw result string reaches onSuccess.
     */
    public final void onUploadProblemFeedback(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->uploadProblemFeedback: "), "---"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same outcome as onRequestActive under a different log prefix: a bare onSuccess() when
     * logResult gives 1001, otherwise the server's code and message.
     */
    public final void onRequestActiveAi(IResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->requestActiveAi: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 this method does not call onSuccess itself. It gives the response, the key 'result'
     * and the callback to JsonResultDelivery.deliverJsonString. Only the failure path calls the
     * callback directly.
     */
    public final void onGetMrdaSleepWeekData(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getMrdaSleepWeekData: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same body and same log prefix as the five numbered variants further down, so log lines from
     * any of them read the same. On 1001 it passes the raw result string to the caller.
     */
    public final void onSetFlightLinkSirenEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Passes the server's result string through untouched on 1001. No check is made that a result
     * is present, so the caller receives whatever getResult() returns.
     */
    public final void onUploadStat(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->uploadStat: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success needs two things: a 1001 from logResult and a 'result' key in the JSON body. With
     * 1001 but no 'result' key, neither onSuccess nor onError runs, so the caller gets no reply
     * for that response.
     */
    public final void onGetNewSearchHas(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getNewSearchHas: "), "---"),
                "UserRequestManager") == 1001) {
            if (responseData.getJsonResult().has("result")) {
                JsonResultDelivery.deliverJsonString(responseData, "result", callback);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Unlike most handlers here, this one tests getResultCode() directly and writes a log line
     * only on success. On failure the server's message is kept unless the signed-in user's country
     * code is 'CN'. In that case codes 1219, 1218 and 1217 get fixed Chinese texts. Example: code
     * 1218 for a CN user yields the unused-order text, while the same code for a user with country
     * code 'US' keeps getErrorMessage().
     */
    public final void onPostTrafficPayOrderV2(IStringResultCallback callback, ResponseData responseData, int key) {
        if (responseData.getResultCode() == 1001) {
            Logger.i("UserRequestManager",
                    ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->postTrafficPayOrderV2: "), "--")
                            .append(responseData.getResult()).toString());
            // Only the 'result' object is serialised again with toString(), so the caller gets the
            // JSON text of that object rather than the whole response body.
            callback.onSuccess(responseData.getJsonResult().optBaseJSONObject("result").toString());
        } else {
            String message = responseData.getErrorMessage();
            int resultCode = responseData.getResultCode();
            // The comparison uses equals and is case-sensitive: 'CN' matches, but 'cn' keeps the
            // server's message.
            if (FenrofenUser.getInstance().getUserInfo().getCountryCode().equals("CN")) {
                // 1219 alone maps to the text about buying too much at once. The pair 1218 and
                // 1217 shares the text about an unused order. Every other failure code keeps the
                // server's text.
                if (resultCode == 1219) {
                    message = "单次购买过多";
                } else if (resultCode == 1218 || resultCode == 1217) {
                    message = "有未用完的订单";
                }
            }
            // The code passed on is always the server's, even when the message beside it was
            // replaced.
            callback.onError(responseData.getResultCode(), message);
        }
    }

    /**
     * On 1001 the raw result string is handed to the caller; other codes go to onError with the
     * server's code and message.
     */
    public final void onSetMusicPlayMode(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setMusicPlayMode: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * The prefix has no space after the colon and uses a '--' separator from ResultCodeAppender.
     * The result string passes through unchanged on 1001.
     */
    public final void onWebRequest(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->webRequest:"), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Builds its log prefix with ResultCodeAppender and a '--' separator. On 1001 the raw result
     * string goes to onSuccess without parsing.
     */
    public final void onGetAiInfo(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getAiInfo: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Paired with onGetNewSearchHas but without its 'result' key check, so every 1001 reply
     * reaches onSuccess, even one with no result.
     */
    public final void onGetNewSearchMark(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getNewSearchMark: "), "---"),
                "UserRequestManager") == 1001) {
            // Success hands over the raw result string as received.
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same body and log prefix as onSetFlightLinkSirenEnable; only the method name differs.
     */
    public final void onSetFlightLinkSirenEnable2(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller; any other code goes to onError.
     */
    public final void onSetSoundLightSelectSong(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setSoundLightSelectSong: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller; any other code goes to onError unchanged.
     */
    public final void onSetMusicVolume(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setMusicVolume: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same shape as onSetMusicVolume, under its own log prefix.
     */
    public final void onSetSpeakVolume(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setSpeakVolume: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * The log prefix goes through ResultCodeAppender with a '--' separator before logging. The
     * result string passes through as received.
     */
    public final void onGetAiTrial(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getAiTrial: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the response goes to JsonResultDelivery with the 'result' key, which receives the
     * callback. The failure path calls onError directly.
     */
    public final void onSetDeviceAbility(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setDeviceAbility: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Uses ResponseLogUtil.logAndGetCode instead of ResultLogger; its arguments are the response,
     * the log tag and then the prefix, in that order. The 1001 path then goes through
     * JsonResultDelivery with the 'result' key.
     */
    public final void onGetAlarmFrequentlyInfo(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->getAlarmFrequentlyInfo: ") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success is delivered through JsonResultDelivery with the 'result' key, not as the raw
     * string.
     */
    public final void onRemoveCustomAiTag(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->removeCustomAiTag: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string is handed over; other codes go to onError.
     */
    public final void onSetDeviceResolution(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setDeviceResolution: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetAlarmVoiceList(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getAlarmVoiceList: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same JsonResultDelivery path as the other pet eat handlers: onGetPetEatOverview,
     * onGetPetEatPeriod and onGetPetEatYear.
     */
    public final void onGetPetEatDay(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetEatDay: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Reads 'result' with opt and turns it to text. If the key is missing, onSuccess gets an empty
     * string rather than null, so the caller never receives null from the success path. Example: a
     * 1001 reply with a 'result' object gives its JSON text; a 1001 reply without the key gives
     * "".
     */
    public final void onGetApnInfo(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getApnInfo: "), "--"),
                "UserRequestManager") == 1001) {
            // opt is called twice, once for the null test and once for the value, so both calls
            // read the same key of the same JSON object.
            callback.onSuccess(responseData.getJsonResult().opt("result") != null ? responseData.getJsonResult().opt("result").toString() : "");
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetPetEatOverview(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetEatOverview: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller; other codes go to onError.
     */
    public final void onSetDoublePirStatus(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setDoublePirStatus: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * The prefix ends in 'url--' though no URL is appended to it here. Success goes through
     * JsonResultDelivery.
     */
    public final void onGetAutoConfig(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getAutoConfig: url--"), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetPetEatPeriod(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetEatPeriod: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same as onGetPetEatPeriod under a different prefix.
     */
    public final void onGetPetEatYear(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetEatYear: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Logs with a '--' separator from ResultCodeAppender and hands the raw result string to
     * onSuccess on 1001.
     */
    public final void onReportError(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->reportError: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller; other codes go to onError.
     */
    public final void onSetOnvifIp(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setOnvifIp: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key, like the other food delivery
     * handlers.
     */
    public final void onGetPetFoodDeliveryDay(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetFoodDeliveryDay: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Logs through ResultCodeAppender with '--' and passes the raw result on 1001.
     */
    public final void onRequestActiveService(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->requestActiveService: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Third copy of onSetFlightLinkSirenEnable, with the same log prefix.
     */
    public final void onSetFlightLinkSirenEnable3(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetBabySoothingMusic(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getBabySoothingMusic: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetPetFoodDeliveryOverview(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetFoodDeliveryOverview: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetFlightBrightness(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightBrightness: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetPetFoodDeliveryPeriod(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetFoodDeliveryPeriod: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetFlightLightStatus(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLightStatus: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Hands over the JSON text of the whole response body, not just the 'result' entry, so the
     * caller must look inside it for the result.
     */
    public final void onGetBabyVoiceList(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getBabyVoiceList: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getJsonResult().toString());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Success goes through JsonResultDelivery with the 'result' key.
     */
    public final void onGetPetFoodDeliveryYear(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->getPetFoodDeliveryYear: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Fourth copy of onSetFlightLinkSirenEnable, with the same log prefix.
     */
    public final void onSetFlightLinkSirenEnable4(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetPirDetection(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setPirDetection: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetWifiFrequency(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setWifiFrequency: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetFlightManualLightingDuration(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightManualLightingDuration: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetWirelessChimeEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setWirelessChimeEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Logs through ResultCodeAppender with a '--' separator; the raw result goes to onSuccess on
     * 1001.
     */
    public final void onSendPrivacyPolicyEmail(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->sendPrivacyPolicyEmail: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetFlightPirDuration(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightPirDuration: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetPhotoNum(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setPhotoNum: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetWirelessChimeSelectSong(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setWirelessChimeSelectSong: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Like onGetNewSearchHas: a 1001 reply without a 'result' key calls neither callback method,
     * and one with the key goes through JsonResultDelivery.
     */
    public final void onGetCustomerAdvert(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getCustomerAdvert: "), "---"),
                "UserRequestManager") == 1001) {
            if (responseData.getJsonResult().has("result")) {
                JsonResultDelivery.deliverJsonString(responseData, "result", callback);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * No 'result' key check here: every 1001 reply is handed to JsonResultDelivery with that key.
     */
    public final void onGetPromotion(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getPromotion: "), "--"),
                "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Uses ResponseLogUtil.logAndGetCode with the tag before the prefix, then passes the raw
     * result string on 1001.
     */
    public final void onServiceBindDevice(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogUtil.logAndGetCode(responseData, "UserRequestManager", "--->serviceBindDevice: ") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetFlightPirEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightPirEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetPhotoRatio(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setPhotoRatio: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetWirelessChimeVolume(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setWirelessChimeVolume: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Same 'result' key guard as onGetCustomerAdvert: a 1001 reply without the key leaves the
     * callback uncalled.
     */
    public final void onGetCustomerAdvertChat(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getCustomerAdvertChat: "), "---"),
                "UserRequestManager") == 1001) {
            if (responseData.getJsonResult().has("result")) {
                JsonResultDelivery.deliverJsonString(responseData, "result", callback);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Fifth copy of onSetFlightLinkSirenEnable, with the same log prefix.
     */
    public final void onSetFlightLinkSirenEnable5(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetFlightSchedule(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightSchedule: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller.
     */
    public final void onSetPirDetEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setPirDetEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Unlike the other customer advert handlers, this one has no key check and passes the raw
     * result string on every 1001.
     */
    public final void onGetCustomerAdvertNoInterest(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData,
                ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getCustomerAdvertNoInterest: "), "---"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Sixth copy of onSetFlightLinkSirenEnable, with the same log prefix.
     */
    public final void onSetFlightLinkSirenEnable6(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * On 1001 the raw result string goes to the caller; other codes go to onError.
     */
    public final void onSetFlightSirenEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResultLogger.logResult(responseData, new StringBuilder("--->setFlightSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * Shared instance created by getInstance(); the shown code assigns it nowhere else.
     */
    public static UserRequestManager instance;
    /**
     * Host for the redirect request in getValidateCode. It starts with the same value as baseHost
     * through the chained initializer further down, and switchServerByCountry is called just
     * before it is read.
     */
    public static String serverType;
    public Disposable disposable;
    public Disposable requestDisposable;
    public Disposable secondDisposable;
    /**
     * Session holder taken from CloudRecordManager in the constructor; getUserInfo and
     * getRedirectInfo treat a null here as no session.
     */
    public SessionCache httpClient;

    /**
     * Writes enable under model key 377 by one of three routes chosen by requestType. Route 2
     * starts a StringPostTask whose failure adapter wraps the callback. Route 3 sends the key
     * through IotDeviceRequests for the camera FenrofenUser currently holds, with deviceId beside
     * it. Any other value sends a GET to the iot model set path, and only that route reaches the
     * reply lambda at the end.
     */
    public final void setSleepDetEnable(int requestType, String deviceId, int enable, FenrofenUser fenrofenUser, SleepRemindCallback callback) {
        if (requestType == 2) {
            BaseJSONObject modelParams = JsonHelper.of(enable, "377");
            BaseJSONObject jSONObject = JsonWrapper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new SleepDetEnableFailureAdapter(callback));
            postTask.execute();
            return;
        }
        if (requestType == 3) {
            BaseJSONObject modelParams = JsonHelper.of(enable, "377");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        // The HTTP route fills two maps from the same login state. This one becomes the request
        // parameters, and the second, further down, goes to RequestHelper.buildHeaderRequest. A
        // logged-out user gets neither userToken nor the userID, countryCode and phoneCode
        // entries, only the common ones and sourceApp.
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            // The nested helpers run from the inside out. UserTokenAppender builds the log text
            // first. UserIdLogger.putUserIdAndGetCountryCode then receives params and the 'userID'
            // key. Its return value goes to RequestParamUtil together with the 'countryCode' and
            // 'phoneCode' keys. Reordering these calls changes which entries end up in the map.
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        // The value stored under 't' is whatever CommonParamsFiller returns after it has filled
        // the phoneType, appVer, appVerCode and lngType entries in the same map.
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // JsonParamBuilder receives the map, the sourceApp and partnerId pair, and the 377 and
        // enable pair, and returns the model JSON object. Its text form is then stored under the
        // empty key.
        BaseJSONObject jSONObject2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "377", enable);
        String json = jSONObject2.toString();
        if (json != null) {
            params.put("", json);
        }
        // LogAndResetBuilder logs the model JSON under this prefix. The builder it returns then
        // gets apiServer appended, so the URL begins with the current host.
        StringBuilder append = LogAndResetBuilder.logAndReset(jSONObject2, new StringBuilder("--->setSleepDetEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // sn is filled from deviceId and countryCode from getUserInfo(). With deviceId ABC123 and
        // country code US the query reads sn=ABC123&iotType=4&countryCode=US.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, append);
        // The set call is sent as a GetRequest. The model JSON travels in the parameter map under
        // the empty key, not in the URL.
        HttpRequest request = new GetRequest(url);
        HashMap<String, String> headParams = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headParams.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headParams,
                    "userID"), "phoneCode", headParams);
        }
        headParams.put("t", CommonParamsFiller.fillCommonParams(headParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headParams, "sourceApp", FenrofenSmartSdk.partnerId, headParams, "请求参数:");
        // buildHeaderRequest takes the CloudRecordManager instance, the second map and the GET
        // request. The rest of the chain, parameters and tag, works on the object it returns.
        HttpRequest headRequest = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headParams, request);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        // The empty boolean array fills the second argument of params, so only the map is
        // supplied.
        HttpRequest stringCallback = headRequest.params(params, new boolean[0]);
        stringCallback.tag = fenrofenUser;
        // The reply is logged under the same prefix as the request. On 1001 the raw result string
        // reaches onSuccess; otherwise the server's code and message go to onError.
        stringCallback.execute(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setSleepDetEnable: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * Posts deviceID and snNum, signed with the user token, to the dummy fencing list path. The
     * call is tagged with the caller's tag. The reply goes to CloudRecordManager.deliverResult
     * together with a handler name string.
     */
    public final void getLatestLocationFenceList(String deviceId, String snNum, Object tag, IStringResultCallback callback) {
        RequestParams createParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "snNum", snNum);
        // LogBuilderHelper logs host and path first; ToStringHelper.concat then joins the same
        // host and path into the URL, so the logged and the sent URL match.
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->getLatestLocationFenceList: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/dummy/fencing/list", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/locator/dummy/fencing/list");
        // getOKHttpHeader is given the path alone, while the request URL carries host plus path.
        HttpRequest postRequest = ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/dummy/fencing/list")))
                .params(createParams.signWithUserToken());
        postRequest.tag = tag;
        postRequest.execute(new StringResponseCallback((call, intValue) -> CloudRecordManager.getInstance().deliverResult(callback, call, "handleLatestLocationFenceListResponse")));
    }

    /**
     * Wraps the batch write in a cold Observable. Nothing is sent until something subscribes, and
     * every subscription runs subscribeSetCamerasIots again and so sends its own request.
     */
    public final Observable<Boolean> setCamerasIots(ArrayList<CameraIotsInfo> data, Object tag) {
        return Observable.create(emitter -> subscribeSetCamerasIots(data, tag, emitter));
    }

    /**
     * Builds one map from device serial to that device's dp parameters and posts it, with iotType
     * 4, to the batch model set path. An empty list emits Boolean.TRUE at once and sends nothing.
     * Otherwise the emitter is handed to handleSetCamerasIotsResponse, which decides what is
     * emitted when the reply arrives.
     */
    public final void subscribeSetCamerasIots(List<CameraIotsInfo> data, Object tag, ObservableEmitter emitter) {
        if (data.size() > 0) {
            HashMap<String, String> baseParams = new HashMap<>();
            HashMap<String, Object> deviceIotsInfos = new HashMap<>();
            // The map is keyed by serial, so a later entry with the same serial replaces an
            // earlier one. Example: three infos whose serials are A, B and A send two devices, and
            // A carries the last entry's parameters.
            for (CameraIotsInfo info : data) {
                deviceIotsInfos.put(info.getSn(), info.getDpSetParas());
            }
            // The whole map is serialised once with Gson and put under the empty key, next to
            // iotType '4'.
            String deviceInfosJson = GsonUtil.toJson(deviceIotsInfos);
            if (deviceInfosJson != null) {
                baseParams.put("", deviceInfosJson);
            }
            baseParams.put("iotType", "4");
            Logger.i("UserRequestManager", "--->setCamerasIots--Ali: " + GsonUtil.toJson(deviceIotsInfos));
            String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/iot/model/set/batch");
            // This batch call is a POST, while the single-device setters in this class send GET
            // requests to the set path.
            HttpRequest headPostRequest = new PostRequest(url);
            HashMap<String, String> headerParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out,
                        headerParams, "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            // The second map goes to RequestHelper.buildHeaderRequest with the POST request. The
            // parameter map and tag are then added to the returned request.
            HttpRequest headRequest = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, headPostRequest);
            Logger.i("请求参数:", GsonUtil.toJson(baseParams));
            HttpRequest withParams = headRequest.params(baseParams, new boolean[0]);
            withParams.tag = tag;
            withParams.execute(new StringResponseCallback((call, intValue) -> handleSetCamerasIotsResponse(emitter, call, intValue)));
            return;
        }
        emitter.onNext(Boolean.TRUE);
    }

    /**
     * Posts deviceID, startDay and endDay, signed with the user token, to the food delivery
     * period-day path. Before the signed params are attached, the request passes through
     * OkHttpRequestHelper.createRequest with the user and common map. The reply goes to
     * CloudRecordManager.deliverResult.
     */
    public final void getPetFoodDeliveryPeriod(String deviceID, String startDay, String endDay,
                                               Object tag, IStringResultCallback callback) {
        RequestParams createParams = ParamsBuilder.buildParams("deviceID", deviceID, 5, "startDay", startDay);
        createParams.putParam("endDay", endDay);
        // The log text strings together deviceID, startDay and endDay with their markers. Only
        // apiServer plus the bare path becomes the URL, so the days travel as parameters and are
        // not checked here.
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(BuilderHelper.appendAll(new StringBuilder("--->getPetFoodDeliveryPeriod: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/food-delivery/event/period-day---", deviceID, ";startDay---"), startDay, ";endDay---", endDay,
                "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/pet/food-delivery/event/period-day");
        HttpRequest okHttpRequest = new PostRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo.getUserToken());
            PrintStream printStream = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        // The cast is needed because createRequest's return type is not HttpRequest itself; params
        // is then applied to the cast result.
        HttpRequest responseCallback2 = ((HttpRequest) OkHttpRequestHelper.createRequest(CloudRecordManager.getInstance(), headerParams, okHttpRequest))
                .params(createParams.signWithUserToken());
        responseCallback2.tag = tag;
        responseCallback2.execute(new StringResponseCallback((call, id2) -> CloudRecordManager.getInstance().deliverResult(callback, call, "handlePetFoodDeliveryPeriodResponse")));
    }

    /**
     * Writes timeList as text under model key 119 by the same three routes as setSleepDetEnable.
     * The HTTP route puts sourceApp into the map directly and builds the model JSON itself,
     * instead of going through JsonParamBuilder.
     */
    public final void setSleepTimeList(int requestType, String deviceId, String timeList, FenrofenUser fenrofenUser, SetSleepTimeListCallback callback) {
        if (requestType == 2) {
            BaseJSONObject modelParams = StringJsonBuilder.buildStringJson("119", timeList);
            BaseJSONObject jSONObject = JsonWrapper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new ParamFailureRelay(callback));
            postTask.execute();
            return;
        }
        if (requestType == 3) {
            BaseJSONObject modelParams = StringJsonBuilder.buildStringJson("119", timeList);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> baseParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            baseParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, baseParams,
                    "userID"), "phoneCode", baseParams);
        }
        baseParams.put("t", CommonParamsFiller.fillCommonParams(baseParams, "phoneType", "appVer", "appVerCode", "lngType"));
        baseParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject jsonset = new BaseJSONObject();
        // timeList is put as a String, so structured text passed in arrives as a string inside the
        // JSON, not as a nested array.
        jsonset.put("119", timeList);
        String jsonresult = jsonset.toString();
        if (jsonresult != null) {
            baseParams.put("", jsonresult);
        }
        StringBuilder append = LogAndResetBuilder.logAndReset(jsonset, new StringBuilder("--->setSleepTimeList: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // The URL carries deviceId as sn and the user's country code, with iotType fixed at 4.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, append);
        HttpRequest stringCallback = new GetRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequest headRequest = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, stringCallback);
        Logger.i("请求参数:", GsonUtil.toJson(baseParams));
        HttpRequest stringCallback2 = headRequest.params(baseParams, new boolean[0]);
        stringCallback2.tag = fenrofenUser;
        stringCallback2.execute(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setSleepTimeList: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * Posts deviceID and the projects text unchanged to the AI alarm projects update path. Both
     * values are logged before sending, and the reply goes to deliverResult.
     */
    public final void updateAiProjects(FenrofenUser fenrofenUser, IStringResultCallback callback, String projects, String deviceId) {
        RequestParams createParams = ParamsBuilder.buildParams("deviceID", deviceId, 5, "projects", projects);
        Logger.i("UserRequestManager", "--->updateAiProjects: " + projects + "--" + deviceId);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/alarm/projects/update");
        HttpRequest postRequest = ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/alarm/projects/update")))
                .params(createParams.signWithUserToken());
        postRequest.tag = fenrofenUser;
        postRequest.execute(new StringResponseCallback((call, intValue) -> CloudRecordManager.getInstance().deliverResult(callback, call, "handleUpdateAiProjectsResponse")));
    }

    /**
     * Posts only refundId, built by ResultFactory.createResult, to the revoke refund path. The
     * call is tagged with the FenrofenUser argument, and the reply goes to deliverResult.
     */
    public final void orderRevokeRefund(FenrofenUser fenrofenUser, IStringResultCallback callback, String refundId) {
        RequestParams createParams = ResultFactory.createResult(5, "refundId", refundId);
        Logger.i("UserRequestManager", "--->orderRevokeRefund: ", "refundId-" + refundId);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/order/revoke/refund");
        HttpRequest postRequest = ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/order/revoke/refund")))
                .params(createParams.signWithUserToken());
        postRequest.tag = fenrofenUser;
        postRequest.execute(new StringResponseCallback((call, intValue) -> CloudRecordManager.getInstance().deliverResult(callback, call, "handleOrderRevokeRefundResponse")));
    }

    /**
     * On 1001 the 'result' key goes to ResponseJsonDelivery.deliverJsonObject, a different helper
     * from the JsonResultDelivery used by most handlers above. Other codes go to onError.
     */
    public final void handleGet4GDeviceFlowResponse(IStringResultCallback iStringResultCallback, ResponseData responseData, int i) {
        if (ResultLogger.logResult(responseData, ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->get4GDeviceFlow: "), "--"), "UserRequestManager") == 1001) {
            ResponseJsonDelivery.deliverJsonObject(responseData, "result", iStringResultCallback);
            return;
        }
        iStringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    /**
     * Writes roiList under a model key that depends on the route. Route 2 and the HTTP route
     * always use 247, and route 3 uses 303 when chipType is 0 and 247 for any other chipType.
     * Example: chipType 0 with type 3 writes 303, while chipType 0 with type 1 still uses 247.
     */
    public final void setPolygonRoi(int chipType, int type, String deviceId, String roiList, FenrofenUser fenrofenUser,
                                    PolygonRoiCallback callback) {
        if (type == 2) {
            BaseJSONObject modelParams = StringJsonBuilder.buildStringJson("247", roiList);
            BaseJSONObject jSONObject = JsonWrapper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new ConfigFailureHandler(callback));
            postTask.execute();
            return;
        }
        if (type == 3) {
            BaseJSONObject modelParams = new BaseJSONObject();
            // chipType is read only on route 3; the other routes ignore it.
            if (chipType == 0) {
                modelParams.put("303", roiList);
            } else {
                modelParams.put("247", roiList);
            }
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> baseParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            baseParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, baseParams,
                    "userID"), "phoneCode", baseParams);
        }
        baseParams.put("t", CommonParamsFiller.fillCommonParams(baseParams, "phoneType", "appVer", "appVerCode", "lngType"));
        baseParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject jSONObject2 = new BaseJSONObject();
        jSONObject2.put("247", roiList);
        StringBuilder append = LogAndResetBuilder.logAndReset(jSONObject2, new StringBuilder("--->setPolygonRoi: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // sn and the country code fill the two positional slots of the set path, in that order.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, append);
        HttpRequest stringCallback = new GetRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo3.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo3, UserTokenAppender.appendUserToken(userInfo3, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequest headRequest = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, stringCallback);
        Logger.i("请求参数:", GsonUtil.toJson(baseParams));
        HttpRequest stringCallback2 = headRequest.params(baseParams, new boolean[0]);
        stringCallback2.tag = fenrofenUser;
        stringCallback2.execute(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setPolygonRoi: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * Posts a signed parameter set with no extra keys to the mall get path, tags the call with
     * this manager, and routes the reply to deliverResult.
     */
    public final void getStoreUrl(IStringResultCallback callback) {
        RequestParams createParams = new RequestParams(5);
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->getStoreUrl: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/shop/mall/get", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/shop/mall/get");
        HttpRequest postRequest = ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/shop/mall/get")))
                .params(createParams.signWithUserToken());
        postRequest.tag = this;
        postRequest.execute(new StringResponseCallback((call, intValue) -> CloudRecordManager.getInstance().deliverResult(callback, call, "handleStoreUrlResponse")));
    }

    /**
     * Posts to the new log server instead of apiServer. With logServerNew null or empty it only
     * writes a log line and returns, so the callback is never called. newApi true adds
     * logClickMallNew=true; false sends no extra parameter.
     */
    public final void logStoreClick(boolean newApi, IStringResultCallback iStringResultCallback) {
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager", "--->logStoreClick: url--" + "isNull");
            return;
        }
        RequestParams createParams = new RequestParams(5);
        if (newApi) {
            createParams.putParam("logClickMallNew", "true");
        }
        // Both the logged and the sent URL are built from logServerNew, so the check above must
        // pass before this line.
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->logStoreClick: url--"), FenrofenSmartSdk.logServerNew,
                "/v3/app/shop/mall/click/logs", "UserRequestManager"), FenrofenSmartSdk.logServerNew,
                "/v3/app/shop/mall/click/logs");
        HttpRequest postRequest = ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v3/app/shop/mall/click/logs")))
                .params(createParams.signWithUserToken());
        postRequest.tag = this;
        postRequest.execute(new StringResponseCallback((call, intValue) -> CloudRecordManager.getInstance().deliverResult(iStringResultCallback, call, "handleLogStoreClickResponse")));
    }

    /**
     * Model key 109 by the same three routes as setSleepDetEnable. On the HTTP route no model JSON
     * is logged before the URL is built: the builder starts empty and only gets apiServer.
     */
    public final void setSoundDetEnable(int requestType2, String deviceId, int enable, FenrofenUser fenrofenUser,
                                        SoundDetEnableCallback callback) {
        if (requestType2 == 2) {
            BaseJSONObject modelParams = JsonHelper.of(enable, "109");
            BaseJSONObject jSONObject = JsonWrapper.wrap(modelParams, "desired");
            BaseJSONObject parentObject = new BaseJSONObject();
            parentObject.put("state", jSONObject);
            StringPostTask postTask = new StringPostTask(new SoundDetEnableFailureHandler(callback));
            postTask.execute();
            return;
        }
        if (requestType2 == 3) {
            BaseJSONObject modelParams = JsonHelper.of(enable, "109");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, modelParams, deviceId);
            return;
        }
        HashMap<String, String> paramsMapset = new HashMap<>();
        UserInfo userInfo2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            paramsMapset.put("userToken", userInfo2.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo2, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo2, UserTokenAppender.appendUserToken(userInfo2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramsMapset,
                    "userID"), "phoneCode", paramsMapset);
        }
        paramsMapset.put("t", CommonParamsFiller.fillCommonParams(paramsMapset, "phoneType", "appVer", "appVerCode", "lngType"));
        // JsonParamsHelper returns the model JSON already as a String, where setSleepDetEnable
        // gets an object from JsonParamBuilder and calls toString on it.
        String jsonParamsSet = JsonParamsHelper.buildParamJson(paramsMapset, "sourceApp", FenrofenSmartSdk.partnerId, "109", enable);
        if (jsonParamsSet != null) {
            paramsMapset.put("", jsonParamsSet);
        }
        StringBuilder append = new StringBuilder().append(FenrofenSmartSdk.apiServer);
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{deviceId, getUserInfo().getCountryCode()}, append);
        HttpRequest okHttpRequest = new GetRequest(url);
        HashMap<String, String> headerParams = new HashMap<>();
        UserInfo userInfo3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo3.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo3, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo3, UserTokenAppender.appendUserToken(userInfo3, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequest response2 = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, okHttpRequest);
        Logger.i("请求参数:", GsonUtil.toJson(paramsMapset));
        HttpRequest withParams = response2.params(paramsMapset, new boolean[0]);
        withParams.tag = fenrofenUser;
        // The reply is logged under the setSoundDetEnable prefix; on 1001 the raw result string
        // goes to the caller.
        withParams.execute(new StringResponseCallback((responseData, code) -> {
            if (ResultLogger.logResult(responseData, new StringBuilder("--->setSoundDetEnable: "), "tag") == 1001) {
                callback.onSuccess(responseData.getResult());
                return;
            }
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }));
    }

    /**
     * 设置哄睡音乐信息
     */
    public final void setSootheMusicList(int type, String sn, String musicUrl, BaseJSONArray sootheMusicInfoList, FenrofenUser user, final SootheMusicListCallback callback) {
        // url and list are nested in one object, and that object's text, not the object, is stored
        // under 391. The device therefore receives JSON text inside JSON.
        BaseJSONObject custom = new BaseJSONObject();
        custom.put("url", musicUrl);
        custom.put("list", sootheMusicInfoList);

        BaseJSONObject reported = new BaseJSONObject();
        reported.put("391", custom.toString());
        if (type == 2) {
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject param = new BaseJSONObject();
            param.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new DeviceErrorForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            // Route 3 here goes through CloudRecordManager.setDeviceIotProperties with a null
            // first argument, not through IotDeviceRequests.
            CloudRecordManager.setDeviceIotProperties(null, callback, reported, sn);
            return;
        }

        // The HTTP route reuses the same 391 object for its empty-key parameter, so all three
        // routes carry the same content.
        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, params, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        String paramsString = reported.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = LogAndResetBuilder.logAndReset(reported, new StringBuilder("--->setSootheMusicList: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        // With sn "ABC" and country code "CN" this gives apiServer +
        // "/fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=CN". The country code comes from
        // getUserInfo(), not from the login block above.
        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, commonRequest3);
        HttpRequest getRequest = new GetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenAppender.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String headerPhoneCode = UserIdLogger.putUserIdAndGetCountryCode(user3, new StringBuilder(headerUserIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest request = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, getRequest);
        // Only the log copy loses userToken; params still carries it into the request below.
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequest paramRequest = request.params(params, new boolean[0]);
        // The FenrofenUser passed in becomes the request tag. trialDiscounts tags with the manager
        // itself, and the other requests use the caller's tag.
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            // The prefix is assembled from pieces but reads the same as the request-side log
            // prefix, so request and reply lines can be matched.
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setSootheMusicList" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * 设置定时背光开关
     */
    public final void setTimeBgSwitch(int type, String sn, int status, FenrofenUser user, final SetTimeBgCallback callback) {
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.of(status, "310");
            BaseJSONObject state = JsonWrapper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new DeviceFailureRelay2(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("310", status);
            CloudRecordManager.setDeviceIotProperties(null, callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, params, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        // JsonParamBuilder gets the map, the sourceApp pair and the 310 and status pair; its text
        // form is stored under the empty key.
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "310", status);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = LogAndResetBuilder.logAndReset(params2, new StringBuilder("--->setTimeBgSwitch: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, commonRequest3);
        HttpRequest getRequest = new GetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenAppender.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String headerPhoneCode = UserIdLogger.putUserIdAndGetCountryCode(user3, new StringBuilder(headerUserIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest request = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        // Parameters are applied to the request returned by buildHeaderRequest, not to the
        // original GET request.
        HttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setTimeBgSwitch" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * Turns the 'result' array into the typed music list with JsonUtil.getMusicListBaby before
     * calling onSuccess, so the caller never handles the raw JSON.
     */
    public final void onBabyMusicListResult(IGetMusicListCallback callback, ResponseData responseData, int hash) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "getBabyMusicList" + ": "), "UserRequestManager");
        if (1001 == resultCode) {
            callback.onSuccess(JsonUtil.getMusicListBaby(responseData.getJsonResult().optBaseJSONArray("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * 设置自动更新
     */
    public final void setUpdate(int type, String sn, int status, FenrofenUser user, final AutoUpdateCallback callback) {
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.of(status, "203");
            BaseJSONObject state = JsonWrapper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new AutoUpdateFailureForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = JsonHelper.of(status, "203");
            // On this route the camera is whatever FenrofenUser currently holds as its CameraInfo.
            // The sn argument is passed alongside it, so the two must refer to the same device.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, params, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        // The returned JSON object is both stored as text under the empty key and logged below.
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "203", status);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = LogAndResetBuilder.logAndReset(params2, new StringBuilder("--->setUpdate: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, commonRequest3);
        HttpRequest getRequest = new GetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenAppender.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String headerPhoneCode = UserIdLogger.putUserIdAndGetCountryCode(user3, new StringBuilder(headerUserIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest request = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setUpdate" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * 获取最新Pet信息
     */
    public final void getLatestPetInfo(String deviceID, String snNum, Object tag, IStringResultCallback callback) {
        // The path is held once so the URL, the log line and getOKHttpHeader all use the same
        // text.
        final String after = "/v1/app/pet/locator/pet/list";
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "snNum", snNum);
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->getLatestPetInfo: url--"), FenrofenSmartSdk.apiServer, after, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, after);

        // Signed params carry deviceID and snNum; the reply is routed by a handler name string
        // through deliverResult.
        HttpRequest request = ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader(after))).params(params.signWithUserToken());
        request.tag = tag;
        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> CloudRecordManager.getInstance().deliverResult(stringResultCallback, responseData, "onLatestPetInfoResult")));
    }

    /**
     * 设置唤醒检测开关
     */
    public final void setWakeDetEnable(int type, String sn, int val, FenrofenUser user, final WakeRemindCallback callback) {
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.of(val, "378");
            BaseJSONObject state = JsonWrapper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new WakeRemindFailureForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = JsonHelper.of(val, "378");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, params, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        // JsonParamBuilder gets the map, the sourceApp pair and the 378 and val pair, and returns
        // the model JSON.
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "378", val);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = LogAndResetBuilder.logAndReset(params2, new StringBuilder("--->setWakeDetEnable: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, commonRequest3);
        HttpRequest getRequest = new GetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenAppender.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String headerPhoneCode = UserIdLogger.putUserIdAndGetCountryCode(user3, new StringBuilder(headerUserIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest request = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setWakeDetEnable" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * Parses 'result' as an object into the typed voice mail with JsonUtil.getVoiceMail; any other
     * code goes to onError.
     */
    public final void onUploadVoiceMailResult(IUploadVoiceMailCallback callback, ResponseData responseData, int hash) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "uploadVoiceMail" + ": "), "UserRequestManager");
        if (1001 == resultCode) {
            callback.onSuccess(JsonUtil.getVoiceMail(responseData.getJsonResult().optBaseJSONObject("result")));
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    /**
     * 设置暖光亮度
     */
    public final void setWarmLightBri(int type, String sn, int val, FenrofenUser user, final WarmLightBriCallback callback) {
        if (type == 2) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject desiredJson = JsonHelper.of(val, "289");
            BaseJSONObject state = JsonWrapper.wrap(desiredJson, "desired");
            json.put("state", state);
            StringPostTask baseTask2 = new StringPostTask(new WarmLightBriFailureForwarder(callback));
            baseTask2.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject json = JsonHelper.of(val, "289");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, json, sn);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, params, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", params);
        }
        String time = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", time);
        // JsonParamBuilder gets the 289 and val pair and returns the model JSON stored under the
        // empty key.
        BaseJSONObject params2 = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "289", val);
        String paramsString = params2.toString();
        if (paramsString != null) {
            params.put("", paramsString);
        }
        StringBuilder commonRequest3 = LogAndResetBuilder.logAndReset(params2, new StringBuilder("--->setWarmLightBri: "), "tag")
                .append(FenrofenSmartSdk.apiServer);

        String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, commonRequest3);
        HttpRequest getRequest = new GetRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user3 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user3.getUserToken());
            String headerUserIDStr = UserTokenAppender.appendUserToken(user3, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String headerPhoneCode = UserIdLogger.putUserIdAndGetCountryCode(user3, new StringBuilder(headerUserIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user3, "countryCode", headerPhoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest request = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, getRequest);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = user;

        final IStringResultCallback stringResultCallback = callback;
        paramRequest.execute(new StringResponseCallback((ResponseData responseData, int hash) -> {
            int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->" + "setWarmLightBri" + ": "), "tag");
            if (1001 == resultCode) {
                stringResultCallback.onSuccess(responseData.getResult());
            } else {
                stringResultCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }
        }));
    }

    /**
     * 获取活动周数据
     *
     * @param deviceID 设备ID
     * @param startDay 起始日
     * @param endDay   终止日
     */
    public final void getMrdaMovementWeekData(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "startDay", startDay);
        params.putParam("endDay", endDay);

        // The path gets '---' appended only inside the log text; the URL uses the bare path.
        final String urlSuffix = "/v1/app/monitor/data/body/movement/week";
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(BuilderHelper.appendAll(new StringBuilder("--->getMrdaMovementWeekData: "), FenrofenSmartSdk.apiServer,
                urlSuffix + "---", deviceID, "---"), startDay, "---", endDay, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, urlSuffix);
        HttpRequest postRequest = new PostRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        // The user and common map goes through RequestHelper.buildHeaderRequest, and then the
        // signed params with deviceID, startDay and endDay are added to the returned request.
        HttpRequest request = ((HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, postRequest)).params(params.signWithUserToken());
        request.tag = tag;

        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> CloudRecordManager.getInstance().deliverResult(stringResultCallback, responseData, "onMrdaMovementWeekDataResult")));
    }

    /**
     * 获取宠物喂食时间段
     *
     * @param deviceID 设备id
     * @param startDay 起始日
     * @param endDay   终止日
     * @param tag
     * @param callback
     */
    public final void getPetEatPeriod(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "startDay", startDay);
        params.putParam("endDay", endDay);
        // The dates appear in the log with ';startDay---' and ';endDay---' markers; the URL is
        // only host plus path.
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(BuilderHelper.appendAll(new StringBuilder("--->getPetEatPeriod: "), FenrofenSmartSdk.apiServer,
                "/v1/app/pet/eat/event/period-day---", deviceID, ";startDay---"), startDay, ";endDay---", endDay, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/pet/eat/event/period-day");
        HttpRequest postRequest = new PostRequest(url);

        HashMap<String, Object> headerParams = new HashMap<>();
        final UserInfo user2 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", user2.getUserToken());
            String userIDStr = UserTokenAppender.appendUserToken(user2, new StringBuilder("userInfoToken:"), System.out, "userInfoID:").toString();
            String phoneCode = UserIdLogger.putUserIdAndGetCountryCode(user2, new StringBuilder(userIDStr), System.out, headerParams, "userID");
            RequestParamUtil.putParamsWithPhoneCode(user2, "countryCode", phoneCode, "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        // Same two-step build as getMrdaMovementWeekData: first the map through
        // buildHeaderRequest, then the signed params.
        HttpRequest request = ((HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, postRequest)).params(params.signWithUserToken());
        request.tag = tag;

        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> CloudRecordManager.getInstance().deliverResult(stringResultCallback, responseData, "onPetEatPeriodResult")));
    }

    /**
     * 试用优惠
     *
     * @param saleId
     * @param deviceList 设备列表
     */
    public final void trialDiscounts(String saleId, List<CameraInfo> deviceList, final IStringResultCallback callback) {
        // saleId goes in through ResultFactory.createResult; deviceIdList is added next, as JSON
        // array text.
        RequestParams params = ResultFactory.createResult(5, "saleId", saleId);
        BaseJSONArray jsonArray = new BaseJSONArray();
        // A null or empty list leaves the array empty, and deviceIdList is still sent.
        if (null != deviceList && deviceList.size() > 0) {
            for (CameraInfo cameraInfo : deviceList) {
                // Each ID is put as a Long, so the array holds numbers rather than strings.
                jsonArray.put(Long.valueOf(cameraInfo.getDeviceID()));
            }
        }
        params.putParam("deviceIdList", jsonArray.toString());
        Logger.i("UserRequestManager", "--->trialDiscounts:  saleId: " + saleId + "; deviceIdList: " + jsonArray.toString());
        String url = "/v1/app/order/sale/trial";
        String urlFull = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, url);

        HttpRequest request = ((HttpRequest) new PostRequest(urlFull).headers(SdkUtils.getOKHttpHeader(url))).params(params.signWithUserToken());
        request.tag = this;
        final IStringResultCallback stringResultCallback = callback;
        request.execute(new StringResponseCallback((ResponseData responseData, int hash) -> CloudRecordManager.getInstance().deliverResult(stringResultCallback, responseData, "onTrialDiscountsResult")));
    }
    /**
     * Chained assignment: serverType and baseHost both start as ServerType.OFFICIAL_GLOBAL when
     * the class loads. loginRedirect reads baseHost and getValidateCode reads serverType, each
     * right after calling switchServerByCountry.
     */
    public static String baseHost = UserRequestManager.serverType = ServerType.OFFICIAL_GLOBAL;
    public Disposable packageDisposable;



    /**
     * Reports 104 without sending anything when getUserInfo() is null.
     */
    public final void check1023(FenrofenUser mr, IStringResultCallback clb) {
        if (null==getUserInfo()){
            clb.onError(104,"UserInfo is null");
            return;
        }
        // The first map becomes the POST params. UserParamsFiller fills the userToken, userID and
        // countryCode entries, and its return value is stored as phoneCode.
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->check1023--start: "), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023");
        HttpRequest request = new PostRequest(url);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        // Here the params are attached before the request goes through
        // OkHttpRequestHelper.createRequest with the second map, and the tag is set on what that
        // call returns.
        request = (HttpRequest) request.params(params);
        HashMap<String, String> params1 = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params1.put("userToken", userInfo1.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params1, "userID"), "phoneCode", params1);
        }
        params1.put("t",CommonParamsFiller.fillCommonParams(params1,"phoneType","appVer","appVerCode","lngType"));
        JsonLogUtil.putAndLogJson(params1, "sourceApp", FenrofenSmartSdk.partnerId, params1, "请求参数:");
        HttpRequest request2 = (HttpRequest) OkHttpRequestHelper.createRequest(CloudRecordManager.getInstance(), params1, request);
        request2.tag = mr;
        // The reply is routed by a handler name string through deliverResult.
        request2.execute(new StringResponseCallback((rsp, code) -> CloudRecordManager.getInstance().deliverResult(clb, rsp, "handleCheck1023")));
    }

    /**
     * Route 2 runs MqttServiceNullTask with iotId and a PropertyErrorHandler that wraps the
     * callback. Every other iotType posts to the model get path. On 1001 the 'result' object is
     * parsed into property info with JsonUtil.getPropertyInfo.
     */
    public final void getIotProperty(int iotType, String iotId, String iotSn, Object object, IPropertyCallback clb) {
        if (iotType == 2) {
            new MqttServiceNullTask(iotId, new PropertyErrorHandler(clb)).execute();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // sn is sent only when iotSn is non-null; with a null serial the request goes out without
        // it.
        if (iotSn != null) {
            params.put("sn", iotSn);
        }
        // Any other iotType reaches here, and the query always asks for iotType=4; countryCode
        // comes from getUserInfo().
        String url = FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get?iotType=4&countryCode=" + getUserInfo().getCountryCode();
        HttpRequest request = new PostRequest(url);
        HashMap<String, String> params1 = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params1.put("userToken", userInfo1.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params1, "userID"), "phoneCode", params1);
        }
        params1.put("t", CommonParamsFiller.fillCommonParams(params1, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(params1, "sourceApp", FenrofenSmartSdk.partnerId, params1, "请求参数:");
        HttpRequest request2 = (HttpRequest) OkHttpRequestHelper.createRequest(CloudRecordManager.getInstance(), params1, request);
        // the user token is kept out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
        // The parameter map is added after createRequest, to the request that call returned.
        request2 = (HttpRequest) request2.params(params);
        request2.tag = object;
        request2.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getIotProperty: "), "tag") == 1001) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                clb.onSuccess(JsonUtil.getPropertyInfo(result));
            } else {
                clb.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Looks up the account's regional server, stores the server addresses it returns in
     * FenrofenSmartSdk's static fields, then calls login against them; every failure goes to
     * clb.onError and login is not called.
     */
    public final void loginRedirect(String loginKey, String countryCode, String phoneCode, String userAccount, String password, boolean flag, ILoginCallback clb, Object tag) {
        RequestParams params = new RequestParams();
        String url;
        // This timestamp is signed and sent as t. A second currentTimeMillis further down supplies
        // localTime, so the two values can differ by a few milliseconds.
        long timestamp = System.currentTimeMillis();
        // The nonce is made once and reused. In the key-based branch it is part of the signed
        // text, and both branches send it as nonce, so the signed and the sent value must be the
        // same.
        String nonce = SdkUtils.createRandom(true, 8);
        params.putParam("t",  String.valueOf(timestamp));
        // initType 1 sends partnerId and signs an MD5 of the method, path, timestamp and fixed
        // host text. Any other initType sends the app key and secret and signs an HMAC-SHA1 of the
        // path, key, timestamp and nonce, keyed with the secret.
        if (FenrofenSmartSdk.getInstance().getInitType()==1){
            url = "/ppstrongs/redirect";
            params.putParam("partnerId",  FenrofenSmartSdk.partnerId);
            String encryStr = "GET"+"|"+"/ppstrongs/redirect"+"|"+String.valueOf(timestamp)+"|apis.example";
            String sign = Md5.getInstance().md5_32(encryStr);
            params.putParam("sign",sign);
        }else {
            url = "/ppstrongs/app/sdk/redirect";
            params.putParam("partnerKey",  String.valueOf(FenrofenSmartSdk.mAppKey));
            params.putParam("partnerSecret",  FenrofenSmartSdk.mAppSecret);
            String encryStr = "api="+"/ppstrongs/app/sdk/redirect|X-Ca-Key="+FenrofenSmartSdk.mAppKey+"|X-Ca-Timestamp="+ String.valueOf(timestamp)+ "|X-Ca-Nonce="+nonce;
            String sign = "";
            // If the HMAC step throws, the error is logged, sign keeps its initial value, and the
            // request is still sent.
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(encryStr, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            params.putParam("sign", sign);
        }

        long millis = System.currentTimeMillis();
        // The account is encoded with the chosen path and this millis value, which is why the same
        // millis must go out as localTime.
        String userName = SdkUtils.encodeParam(userAccount,url ,millis);

        params.putParam("userAccount",userName);
        params.putParam("localTime", String.valueOf(millis));
        params.putParam("nonce", nonce);
        params.putParam("countryCode",  countryCode);
        params.putParam("phoneCode",  phoneCode);

        // switchServerByCountry runs before baseHost is read, so the country argument can decide
        // which host the redirect goes to.
        switchServerByCountry(countryCode);
        String url1 = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->login2-redirect: "), baseHost, url, "tag"), baseHost, url);
        HttpRequest request = new PostRequest(url1);
        HttpRequest request2 = (HttpRequest) request.headers(SdkUtils.getOKHttpHeader(url));
        request2 = (HttpRequest) request2.params(params.getParams());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->login2-redirect: "), "tag") == 1001) {
                // A 1001 reply without 'result' is reported through onError with the result body,
                // not as success.
                if (data.getJsonResult().has("result")) {
                    String api = data.getJsonResult().optBaseJSONObject("result").optString("apiServer");
                    String pointUrl = data.getJsonResult().optBaseJSONObject("result").optString("pointUrl");
                    String logConfig = data.getJsonResult().optBaseJSONObject("result").optString("logConfig");
                    String audioUrl = data.getJsonResult().optBaseJSONObject("result").optString("audioUrl");
                    String countryCode1 = data.getJsonResult().optBaseJSONObject("result").optString("countryCode");
                    int supportClient = data.getJsonResult().optBaseJSONObject("result").optInt("supportClient");
                    int pushPriority = data.getJsonResult().optBaseJSONObject("result").optInt("pushPriority");
                    // partnerId is overwritten only when the reply has that key; otherwise the
                    // current value stays.
                    if (data.getJsonResult().optBaseJSONObject("result").has("partnerId")) {
                        FenrofenSmartSdk.partnerId = data.getJsonResult().optBaseJSONObject("result").optString("partnerId", "1");
                    }
                    String pointUrlNew = data.getJsonResult().optBaseJSONObject("result").optString("pointUrlNew");
                    // logServerNew keeps its old value when pointUrlNew is missing or empty.
                    // apiServer, logServer, logConfig and audioServer are overwritten on every
                    // success, whatever the reply holds.
                    if (!TextUtils.isEmpty(pointUrlNew)) {
                        FenrofenSmartSdk.logServerNew = pointUrlNew;
                    }
                    FenrofenSmartSdk.apiServer = api;
                    FenrofenSmartSdk.logServer = pointUrl;
                    FenrofenSmartSdk.logConfig = logConfig;
                    FenrofenSmartSdk.audioServer = audioUrl;
                    FenrofenSmartSdk.supportClient = supportClient;
                    FenrofenSmartSdk.pushPriority = pushPriority;
                    // addUserServerUrl records the api host for this account and the server's
                    // country before login is called.
                    FenrofenSmartSdk.addUserServerUrl(countryCode1, userAccount, api);
                    // login receives the server's countryCode, not the argument. Example: a lookup
                    // sent with 'US' and answered with 'CA' logs in with 'CA'.
                    login(loginKey, countryCode1, phoneCode, userAccount, password, flag, clb, tag);
                } else {
                    clb.onError(data.getResultCode(), data.getResult());
                }
            } else {
                // Code 0 builds the message from host, path and the error message. Every other
                // failure code passes the result body as the message.
                if(data.getResultCode()==0){
                    clb.onError(data.getResultCode(),baseHost+url+" error="+data.getErrorMessage());
                }else {
                    clb.onError(data.getResultCode(), data.getResult());
                }
            }
        }));
    }

    /**
     * Parses the whole JSON body, not only 'result', into cloud service info with
     * JsonUtil.getDeviceCloudServiceInfo.
     */
    public final void handleAllDeviceAiInfo(IAllDeviceServiceCallback clb, ResponseData rsp, int i) {
        if (ResponseLogUtil.logAndGetCode(rsp, "UserRequestManager", "--->getAllDeviceAiInfo: ") == 1001) {
            clb.onSuccess(JsonUtil.getDeviceCloudServiceInfo(rsp.getJsonResult()));
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * Like handleAllDeviceAiInfo, the whole body is parsed, here into service package info.
     */
    public final void handleAllServerPackageInfo(IServicePackageCallback clb, ResponseData rsp, int i) {
        if (ResponseLogUtil.logAndGetCode(rsp, "UserRequestManager", "--->getAllServerPackageInfo: ") == 1001) {
            clb.onSuccess(JsonUtil.getServicePackageInfo(rsp.getJsonResult()));
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * Sends deviceID and voiceMaiID under those exact keys, plus deviceType as its decimal text,
     * to the voice mail remove path.
     */
    public final void deletePetVoiceMail(int deviceType, FenrofenUser mr, IResultCallback clb, String deviceID, String voiceMaiID) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "voiceMaiID", voiceMaiID);
        params.putParam("deviceType",  String.valueOf(deviceType));
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->deletePetVoiceMail: "), FenrofenSmartSdk.apiServer, "/v2/app/voice/mail/remove", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v2/app/voice/mail/remove");
        HttpRequest request = new PostRequest(url);
        HttpRequest request2 = (HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v2/app/voice/mail/remove"));
        request2 = (HttpRequest) request2.params(params.signWithUserToken());
        request2.tag = mr;
        request2.execute(new StringResponseCallback((data, code) -> CloudRecordManager.getInstance().deliverResult(clb, data, "handleDeletePetVoiceMail")));
    }

    /**
     * yearMonth is sent exactly as given, next to deviceID and snNum, to the motion list path.
     */
    public final void getLatestSportList(String deviceId, String snNum, String yearMonth, Object tag, IStringResultCallback clb) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "snNum", snNum);
        params.putParam("yearMonth",  yearMonth);
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->getLatestSportList: url--"), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/motion/lists", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/motion/lists");
        HttpRequest request = new PostRequest(url);
        HttpRequest request2 = (HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/motion/lists"));
        request2 = (HttpRequest) request2.params(params.signWithUserToken());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((data, code) -> CloudRecordManager.getInstance().deliverResult(clb, data, "handleLatestSportList")));
    }

    /**
     * Sends sn under 'sns' by GET, with the user and common map from buildHeaderRequest and the
     * signed params. On 1001 url and type are read from the result object and passed as two
     * strings.
     */
    public final void getOnlineHelpUrl(String sn, Object tag, IOnlineHelpCallback clb) {
        RequestParams params = ResultFactory.createResult(5, "sns", sn);
        
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->getOnlineHelpUrl:"), FenrofenSmartSdk.apiServer, "/v1/app/customer/service/get", "tag"), FenrofenSmartSdk.apiServer, "/v1/app/customer/service/get");
        HttpRequest request = new GetRequest(url);
        HashMap<String, String> params2 = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params2.put("userToken", userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params2, "userID"), "phoneCode", params2);
        }
        params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
        HttpRequest request2 = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
        request2 = (HttpRequest) request2.params(params.signWithUserToken());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getOnlineHelpUrl:"), "tag") == 1001) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                // Missing url or type keys fall back to the given empty defaults rather than null.
                String url1 = result.optString("url", "");
                String type = result.optString("type", "");
                clb.onSuccess(url1, type);
            } else {
                clb.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getLatestLocation(String deviceId, String snNum, Object obj, IStringResultCallback clb) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "snNum", snNum);
        Logger.i("UserRequestManager","--->getLatestLocation: url--"+FenrofenSmartSdk.apiServer+"/v1/app/pet/locator/positioning/newest/list");
        // The log line here lists snNum and deviceID, while the line just above logs the URL.
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(new StringBuilder("--->getLatestLocation--: snNum: "), snNum, "; deviceID: ", deviceId, "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/positioning/newest/list");
        HttpRequest request = new PostRequest(url);
        request = (HttpRequest) ((HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/positioning/newest/list"))).params(params.signWithUserToken());
        request.tag = obj;
        request.execute(new StringResponseCallback((data, code) -> CloudRecordManager.getInstance().deliverResult(clb, data, "handleLatestLocation")));
    }

    /**
     * Like logStoreClick, this returns after a log line when logServerNew is empty, so clb is
     * never called. Otherwise params is sent as one string under 'params'.
     */
    public final void setAddResult(FenrofenUser tag, IStringResultCallback clb, String params) {
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager","--->setAddResult: url--isNull");
            return;
        }
        RequestParams p = ResultFactory.createResult(5, "params", params);
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->setAddResult: url--"), FenrofenSmartSdk.logServerNew, "/v3/app/add/logs", "UserRequestManager"), FenrofenSmartSdk.logServerNew, "/v3/app/add/logs");
        HttpRequest request = (HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v3/app/add/logs"));
        request = (HttpRequest) request.params(p.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, code) -> CloudRecordManager.getInstance().deliverResult(clb, data, "handleSetAddResult")));
    }

    /**
     * On 1001 the 'result' text is stored in SdkCacheUtil before onSuccess, so the cache already
     * holds it when the caller hears back. Failures leave the cache as it was.
     */
    public final void handle4GStatus(IStringResultCallback clb, ResponseData rsp, int i) {
        if (ResultLogger.logResult(rsp, ResultCodeAppender.appendResultCode(rsp, new StringBuilder("--->get4GStatus: "), "--"), "UserRequestManager") == 1001) {
            String jsonResult = rsp.getJsonResult().optString("result");
            SdkCacheUtil.getInstance().setStatus4gList(jsonResult);
            clb.onSuccess(jsonResult);
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * Passes the raw result string on 1001; the log prefix goes through ResultCodeAppender with
     * '--'.
     */
    public final void handleAccountMoveStatus(IStringResultCallback clb, ResponseData rsp, int i) {
        if (ResultLogger.logResult(rsp, ResultCodeAppender.appendResultCode(rsp, new StringBuilder("--->getAccountMoveStatus: "), "--"), "UserRequestManager") == 1001) {
            clb.onSuccess(rsp.getResult());
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * Sends saleId by GET to the coupon class list path, tags the call with this manager, and
     * hands the reply to handleDiscountsCouponList.
     */
    public final void getDiscountsCouponList(String saleId, IDiscountCouponCallback clb) {
        RequestParams p = ResultFactory.createResult(5, "saleId", saleId);
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(new StringBuilder("--->getDiscountsCouponList: "), FenrofenSmartSdk.apiServer, "/v1/app/sale/coupon/class/list; saleId: ", saleId, "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/sale/coupon/class/list");
        HttpRequest request = new GetRequest(url);
        request = (HttpRequest) ((HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/sale/coupon/class/list"))).params(p.signWithUserToken());
        request.tag = this;
        request.execute(new StringResponseCallback((rsp, code) -> handleDiscountsCouponList(clb, rsp, code)));
    }

    /**
     * Static, so it uses only its arguments and FenrofenSmartSdk's fields; the request is tagged with
     * mr.
     */
    public static void getFamilyMemberList(String familyId, final IFamilyMemberListCallback clb, FenrofenUser mr) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);
        // encryStatus '1' is added only while SdkUtils.isEncrypt is true.
        if (SdkUtils.isEncrypt) {
            params.putParam("encryStatus",  "1");
        }
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(new StringBuilder("--->getFamilyMemberList--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/list; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/list");
        HttpRequest request = new PostRequest(url);
        request = (HttpRequest) ((HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/list"))).params(params.signWithUserToken());
        request.tag = mr;
        request.execute(new StringResponseCallback((rsp, code) -> {
            if (ResultLogger.logResult(rsp, new StringBuilder("--->getFamilyMemberList:"), "tag") == 1001) {
                // The raw result string, not a JSON object, is parsed into the member list by
                // JsonUtil.getFamilyMemberList.
                clb.onSuccess(JsonUtil.getFamilyMemberList(rsp.getResult()));
            } else {
                clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
            }
        }));
    }

    /**
     * The FenrofenUser is both set as the call's tag and passed on to handleFamilyMemberHistory
     * with the reply.
     */
    public final void getFamilyMemberHistory(FenrofenUser tag, String familyId, IShareUserListCallback clb) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/member/user/history");
        HttpRequest request = new PostRequest(url);
        HttpRequest request2 = (HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/user/history"));
        request2 = (HttpRequest) request2.params(params.signWithUserToken());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((rsp, code) -> handleFamilyMemberHistory(tag, clb, rsp, code)));
    }

    /**
     * Posts deviceID to the value-added info path, logging the ID first, and hands the reply to
     * handle4gHuntingAddValueInfo.
     */
    public final void get4gHuntingAddValueInfo(String deviceID, IHunting4gInfoCallback clb, FenrofenUser mr) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceID);
        Logger.i("UserRequestManager","--->get4gHuntingAddValueInfo--deviceID: " + deviceID);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/valueAdded/info");
        HttpRequest request = new PostRequest(url);
        HttpRequest request2 = (HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/device/valueAdded/info"));
        request2 = (HttpRequest) request2.params(params.signWithUserToken());
        request2.tag = mr;
        request2.execute(new StringResponseCallback((rsp, code) -> handle4gHuntingAddValueInfo(clb, rsp, code)));
    }

    /**
     * Posts homeID to the join device list path and hands the reply to handleJoinFamilyDeviceList.
     */
    public final void getJoinFamilyDeviceList(String familyId, FenrofenUser mr, IShareFamilyDeviceListCallback clb) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);
        String url = ToStringHelper.concat(LogBuilderUtil.appendAndLog(new StringBuilder("--->getJoinFamilyDeviceList--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/join/device/list; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/join/device/list");
        HttpRequest request = new PostRequest(url);
        request = (HttpRequest) ((HttpRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/join/device/list"))).params(params.signWithUserToken());
        request.tag = mr;
        request.execute(new StringResponseCallback((rsp, code) -> handleJoinFamilyDeviceList(clb, rsp, code)));
    }

    /**
     * On 1001 the JSON body is handed to CloudShortVideoTimeRecordTask with a date key built from
     * year, month and day. The task's result reaches the callback through
     * ShortVideoTimeRecordForwarder. Other codes go straight to onError.
     */
    public final void handleCloudShortVideoTimeRecordInDay(int year, int month, int day, ICloudShortVideoTimeRecordCallback clb, ResponseData rsp, int tag) {
        if (ResultLogger.logResult(rsp, new StringBuilder("--->getCloudShortVideoTimeRecordInDay: "), "tag") == 1001) {
            BlockingQueue<Runnable> threadQueue = new LinkedBlockingQueue<>();
            // A one-thread pool is made for each call. shutdown right after submitting still lets
            // the queued task run, and then the thread ends, so no pool is left running.
            ThreadPoolExecutor longTask = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, threadQueue);
            // Zero-padded with Locale.CHINA: a four-digit year, then month and day as two digits
            // each, joined by slashes, so month 3 prints as 03.
            CloudShortVideoTimeRecordTask task = new CloudShortVideoTimeRecordTask(String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day), rsp.getJsonResult(), new ShortVideoTimeRecordForwarder(clb));
            task.executeOnExecutor(longTask);
            longTask.shutdown();
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * 上传宝宝声音
     *
     * @param deviceID 设备ID
     * @param voiceName 声音名字
     * @param voiceFilePath 声音文件
     * @param callback
     * @param tag
     */
    public final void uploadBabyVoice(String deviceID, String voiceName, List voiceFilePath, IStringResultCallback callback, FenrofenUser tag) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "voiceName", voiceName);
        // soothingMusicTag is always sent as 'false' from here.
        params.putParam("soothingMusicTag","false");

        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->uploadBabyVoice: "), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/voice/upload", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/voice/upload");
        HttpRequest tGetRequest = new PostRequest(url);
        tGetRequest.requestType = 1;
        tGetRequest.tag = tag;
        // The file list is added under the form name babyVoice, then the signed params.
        // voiceFilePath is a raw List, so its elements are not type-checked here.
        tGetRequest.headers(SdkUtils.getOKHttpHeader("/v1/app/baby/voice/upload")).addFiles(voiceFilePath,"babyVoice").params(params.signWithUserToken())
                .execute(new StringResponseCallback((result, desc) -> CloudRecordManager.getInstance().deliverResult(callback, result, "onUploadBabyVoiceResult")));
    }

    /**
     * 删除门铃语音
     *
     * @param tag
     * @param callback
     * @param deviceID
     */
    public final void deleteAudioWord(FenrofenUser tag, IResultCallback callback, String deviceID) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            // UserParamsFiller fills the user entries, and its return value is stored as
            // phoneCode, only while logged in.
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        // deviceID is added only when non-null.
        if (deviceID != null) {
            commonParams.put("deviceID", deviceID);
        }
        String mActionUrl = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->deleteAudioWord: "), FenrofenSmartSdk.apiServer,
                "/ppstrongs/delDoorBellVoice.action", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/ppstrongs/delDoorBellVoice.action");
        HttpRequest tGetRequest = new GetRequest(mActionUrl);
        tGetRequest.headers(SdkUtils.getOKHttpHeader("/ppstrongs/delDoorBellVoice.action"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        tGetRequest.params(commonParams, new boolean[0]);
        tGetRequest.requestType = 0;
        tGetRequest.tag = tag;
        tGetRequest.execute(new StringResponseCallback((result, desc) -> CloudRecordManager.getInstance().deliverResult(callback, result, "onDeleteAudioWordResult")));
    }

    /**
     * 查询服务器警报事件
     *
     * @param tag
     * @param callback result
     */
    public static void getWarnEvents(final FenrofenUser tag, final IStringResultCallback callback) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/warn");
        HttpRequest request = new GetRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/v3/app/event/warn"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        request.params(commonParams, new boolean[0]);
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 获取场景列表
     */
    public static void getSceneList(final FenrofenUser tag, final IBaseModelCallback callback, String deviceId) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        // deviceID is added only when non-null, so a null deviceId asks without it.
        if (deviceId != null) {
            commonParams.put("deviceID", deviceId);
        }
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/scenario/list");
        HttpRequest request = new PostRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/scenario/list"));
        request.tag = tag;
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        request.params(commonParams, new boolean[0]);

        request.execute(new StringResponseCallback((result, desc) -> {
            if (result.getResultCode() == 1001) {
                SceneData data = (SceneData) GsonUtil.fromJson(result.getResult(), SceneData.class);
                callback.onSuccess(data);
            } else {
                callback.onFailed(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 修改朋友标记
     *
     * @param tag
     * @param callback     回调 result
     * @param friendUserId 朋友 uuid
     * @param remark       标记
     */
    public static void updateFriendMark(final FenrofenUser tag, final IResultCallback callback, String friendUserId, String remark) {
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        // String.valueOf turns a null friendUserId into the text 'null' rather than leaving the
        // key out.
        commonParams.put("userIDS", String.valueOf(friendUserId));
        if (remark != null) {
            commonParams.put("friendRemark", remark);
        }
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/updateFriendMark.action");
        HttpRequest tGetRequest = new GetRequest(mActionUrl);
        tGetRequest.headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateFriendMark.action"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        tGetRequest.params(commonParams, new boolean[0]);
        tGetRequest.tag = tag;
        tGetRequest.execute(new StringResponseCallback((result, desc) -> {
            if (result.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 获取重定向信息，首次读取时从本地加密存储加载并缓存
     */
    public final RedirectInfo getRedirectInfo() {
        SessionCache cache = httpClient;
        RedirectInfo info = null;
        if (cache != null) {
            // Loads only while the cached value is null. A missing, empty or unparseable stored
            // entry leaves it null, so the next call reads storage again.
            if (cache.redirectInfo == null) {
                String encryptData = MMKVUtil.getEncryptData("user_redirect_info");
                if (encryptData != null) {
                    try {
                        if (!encryptData.equals("")) {
                            // fastjson's JSON.parseObject maps the stored text onto RedirectInfo.
                            info = JSON.parseObject(encryptData, RedirectInfo.class);
                        }
                    } catch (Exception e) {
                        // Parse errors are printed and swallowed; the caller simply gets null.
                        e.printStackTrace();
                    }
                }
                cache.redirectInfo = info;
            }
            return cache.redirectInfo;
        }
        return null;
    }

    /**
     * Writes model key 812 by one of three routes: 2 starts a StringPostTask with a failure
     * adapter, 3 sends it for zoneSN through CameraRequestHelper, and others send the GET set
     * request, whose reply goes to deliverResult.
     */
    public final void unbindWirelessChime(int iotType, FenrofenUser tag, IStringResultCallback stringCallBack, String zoneSN) {
        if (iotType == 2) {
            BaseJSONObject reportedJson = new BaseJSONObject();
            reportedJson.put("812", reportedJson.toString());
            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("desired", reportedJson);
            BaseJSONObject state = new BaseJSONObject();
            state.put("state", desiredJson);
            new StringPostTask(new StringFailureToResultCallback(stringCallBack)).execute();
        } else if (iotType == 3) {
            BaseJSONObject json = StringJsonBuilder.buildStringJson("812", "");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), zoneSN, json, stringCallBack);
        } else {
            HashMap<String, String> paramMap = new HashMap<>();
            UserInfo info = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                paramMap.put("userToken", info.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(info, UserTokenAppender.appendUserToken(info, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, paramMap,
                        "userID"), "phoneCode", paramMap);
            }
            //# 公共必填参数
            String params = CommonParamsFiller.fillCommonParams(paramMap, "phoneType", "appVer", "appVerCode", "lngType");
            paramMap.put("t", params);
            paramMap.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject deviceJson = new BaseJSONObject();
            deviceJson.put("812", deviceJson.toString());
            String shadowJson = deviceJson.toString();
            if (shadowJson != null) {
                paramMap.put("", shadowJson);
            }
            // Only zoneSN is logged on this route; the parameter map is logged further down.
            Logger.i("UserRequestManager", "--->unbindWirelessChime: snNum-" + zoneSN);
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // Positional format: sn "A1" and country code "CN" give apiServer +
            // "/fenrofen/app/iot/model/set?sn=A1&iotType=4&countryCode=CN". getUserInfo() must not
            // return null here.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{zoneSN, getUserInfo().getCountryCode()}, urlBuilder);
            HttpRequest tGetRequest = new GetRequest(url);
            HashMap<String, String> headMap = new HashMap<>();
            UserInfo headInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headMap.put("userToken", headInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(headInfo, UserTokenAppender.appendUserToken(headInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headMap,
                        "userID"), "phoneCode", headMap);
            }
            headMap.put("t", CommonParamsFiller.fillCommonParams(headMap, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headMap, "sourceApp", FenrofenSmartSdk.partnerId, headMap, "请求参数:");
            RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headMap, tGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(paramMap));
            tGetRequest.params(paramMap, new boolean[0]);
            tGetRequest.tag = tag;
            tGetRequest.execute(new StringResponseCallback((result, desc) -> CloudRecordManager.getInstance().deliverResult(stringCallBack, result, "onUnbindWirelessChimeResult")));
        }
    }

    /**
     * 获取设备参数
     *
     * @param iotType    设备类型
     * @param uuid
     * @param snNum
     * @param tag
     * @param callback
     */
    public final void getDeviceParams(final int iotType, String uuid, String snNum, final FenrofenUser tag, final IGetDeviceParamsCallback callback) {
        if (iotType == 2) {
            new MqttServiceNullTask(uuid, new DeviceParamsFailureForwarder(callback)).execute();
        } else if (iotType == 3) {
            // The channel comes from the camera currently held by FenrofenUser, not from uuid or
            // snNum.
            CameraInfo info = FenrofenUser.getInstance().getCameraInfo();
            if (FenrofenDeviceUtil.isNvrOrBase(info)) { // NVR 主机
                // A positive channel id is passed through, while zero or negative sends channel 0.
                // Both NVR cases pass false; a non-NVR camera passes true with channel 0.
                if (info.getNvrChannelId() > 0) {
                    IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, false, info.getNvrChannelId(), callback);
                } else {
                    IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, false, 0, callback);
                }
            } else {
                IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, true, 0, callback);
            }

        } else {
            HashMap<String, String> basicMap = new HashMap<>();
            UserInfo info = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                basicMap.put("userToken", info.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(info, UserTokenAppender.appendUserToken(info, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, basicMap,
                        "userID"), "phoneCode", basicMap);
            }
            String params = CommonParamsFiller.fillCommonParams(basicMap, "phoneType", "appVer", "appVerCode", "lngType");
            basicMap.put("t", params);
            basicMap.put("sourceApp", FenrofenSmartSdk.partnerId);
            // sn is added only when snNum is non-null.
            if (snNum != null) {
                basicMap.put("sn", snNum);
            }
            // The country code is read from getUserInfo(), which must not be null, and is
            // appended to the URL as is.
            String url = FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get?iotType=4&countryCode=" + getUserInfo().getCountryCode();
            HttpRequest requestBuilder = new PostRequest(url);
            HashMap<String, String> headMap = new HashMap<>();
            UserInfo headInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headMap.put("userToken", headInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(headInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(headInfo, UserTokenAppender.appendUserToken(headInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headMap,
                        "userID"), "phoneCode", headMap);
            }
            headMap.put("t", CommonParamsFiller.fillCommonParams(headMap, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(headMap, "sourceApp", FenrofenSmartSdk.partnerId, headMap, "请求参数:");
            OkHttpRequestHelper.createRequest(CloudRecordManager.getInstance(), headMap, requestBuilder);
            Logger.i("请求参数:", GsonUtil.toJson(basicMap));
            requestBuilder.params(basicMap, new boolean[0]);
            requestBuilder.tag = tag;
            // The reply goes to onDeviceParamsIotResult.
            requestBuilder.execute(new StringResponseCallback((result, desc) -> onDeviceParamsIotResult(callback, result, desc)));
        }
    }

    /**
     * Parses 'result' into IoT device params with JsonUtil.getDeviceParamsIot. Failures use
     * onFailed, since IGetDeviceParamsCallback is used.
     */
    public final void onDeviceParamsIotResult(IGetDeviceParamsCallback callback, ResponseData result, int desc) {
        if (ResultLogger.logResult(result, new StringBuilder("--->getDeviceParams--IOT: "), "UserRequestManager") == 1001) {
            callback.onSuccess(JsonUtil.getDeviceParamsIot(result.getJsonResult().optBaseJSONObject("result")));
            return;
        }
        callback.onFailed(result.getResultCode(), result.getErrorMessage());
    }

    /**
     * 获取流量提醒
     *
     * @param tag
     * @param callback
     * @param deviceID
     */
    public final void getTrafficReminder(final FenrofenUser tag, IStringResultCallback callback, String deviceID) {
        // deviceID is the only extra parameter; the reply is routed by a handler name string
        // through deliverResult.
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceID);
        String mActionUrl = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->getTrafficReminder: url--"), FenrofenSmartSdk.apiServer,
                "/v1/app/4g/traffic/buy/reminder", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/4g/traffic/buy/reminder");
        HttpRequest request = new PostRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/buy/reminder")).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> CloudRecordManager.getInstance().deliverResult(callback, result, "onTrafficReminderResult")));
    }

    /**
     * 移除宠物信息
     *
     * @param tag
     * @param callback
     * @param petId
     * @param caseIds
     */
    public static void removePetInfo(final FenrofenUser tag, final IStringResultCallback callback, String petId, String caseIds) {
        RequestParams params = ResultFactory.createResult(5, "petId", petId);
        // caseIds is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(caseIds)) {
            params.putParam("caseIds", caseIds);
        }
        String urlPath = "/v1/app/pet/info/remove";
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, urlPath);
        HttpRequest request = new PostRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader(urlPath)).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> {
            // Tests the code directly and passes the raw result string on 1001.
            if (result.getResultCode() == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * 获取验证码
     *
     * @param countryCode
     * @param phoneCode
     * @param account
     * @param customId
     * @param callback
     * @param tag
     */
    public final void getValidateCode(final String countryCode, final String phoneCode, final String account, final String customId, final IValidateCallback callback, final FenrofenUser tag) {
        // With no configured api server, a redirect request picks the host first, and its reply
        // continues in onValidateCodeRedirectResult. With one configured, apiServer and logServer
        // are taken from config and the code is requested at once.
        if (TextUtils.isEmpty(FenrofenSdk.getInstance().getConfigApiServer())) {
            String urlPath;
            RequestParams params = new RequestParams();
            long _timestamp = System.currentTimeMillis();
            // One nonce serves both the signed text in the key-based branch and the nonce
            // parameter.
            String _redirectNonce = SdkUtils.createRandom(true, 8);
            params.putParam("t", String.valueOf(_timestamp));
            if (FenrofenSmartSdk.getInstance().getInitType() == 1) {//SDK partnerID 机制
                params.putParam("partnerId", FenrofenSmartSdk.partnerId);
                String strToMD5 = "GET|/ppstrongs/redirect|" + String.valueOf(_timestamp) + "|api.camera-cloud.example";
                params.putParam("sign", Md5.getInstance().md5_32(strToMD5));
                urlPath = "/ppstrongs/redirect";
            } else {//SDK App Key机制
                params.putParam("partnerKey", String.valueOf(FenrofenSmartSdk.mAppKey));
                params.putParam("partnerSecret", FenrofenSmartSdk.mAppSecret);
                String _newUrl = "api=/ppstrongs/app/sdk/redirect|X-Ca-Key=" + FenrofenSmartSdk.mAppKey + "|X-Ca-Timestamp="
                        + String.valueOf(_timestamp) + "|X-Ca-Nonce=" + _redirectNonce;
                String encryptStr = "";
                try {
                    encryptStr = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(_newUrl, FenrofenSmartSdk.mAppSecret));
                } catch (Exception e) {
                    Logger.e(UserRequestManager.class.getName(), e.getMessage());
                }
                params.putParam("sign", encryptStr);
                urlPath = "/ppstrongs/app/sdk/redirect";
            }
            long localTime = System.currentTimeMillis();
            // The account is encoded with the chosen path and localTime, and the same localTime is
            // then sent.
            params.putParam("userAccount", SdkUtils.encodeParam(account, urlPath, localTime));
            params.putParam("localTime", String.valueOf(localTime));
            params.putParam("nonce", _redirectNonce);
            params.putParam("countryCode", countryCode);
            params.putParam("phoneCode", phoneCode);
            switchServerByCountry(countryCode);
            // tag.getClass() needs a non-null tag; a null tag throws before any request is made.
            Logger.i(tag.getClass().getSimpleName(), "--->getValidateCode--redirect:" + urlPath);
            // The redirect goes to serverType, read after switchServerByCountry, while
            // loginRedirect uses baseHost for the same step.
            HttpRequest request = new PostRequest(ToStringHelper.concat(new StringBuilder(), serverType, urlPath));
            request.headers(SdkUtils.getOKHttpHeader(urlPath)).params(params.getParams());
            request.tag = tag;
            request.execute(new StringResponseCallback((result, desc) -> onValidateCodeRedirectResult(tag, account, phoneCode, customId, callback, result, desc)));
            return;
        }
        // apiServer and logServer are set from config before requestValidateCode, so that request
        // goes to the configured host.
        FenrofenSmartSdk.apiServer = FenrofenSdk.getInstance().getConfigApiServer();
        FenrofenSmartSdk.logServer = FenrofenSdk.getInstance().getConfigLogServer();
        requestValidateCode(account, countryCode, phoneCode, customId, callback, tag);
    }

    /**
     * On a 1001 reply with 'result', it stores apiServer and, if present, partnerId, records the
     * account's server, and calls requestValidateCode with the server's countryCode. Every other
     * case reports the result body through onError.
     */
    public final void onValidateCodeRedirectResult(Object tag, String account, String phoneCode, String customId, IValidateCallback callback,
            ResponseData result, int desc) {
        // The log tag comes from the tag's class name, so tag must be non-null.
        String tags = tag.getClass().getSimpleName();
        if (ResultLogger.logResult(result, new StringBuilder("--->getValidateCode--redirect:"), tags) == 1001) {
            if (result.getJsonResult().has("result")) {
                BaseJSONObject res = result.getJsonResult().optBaseJSONObject("result");
                String apiServer = res.optString("apiServer");
                String countryCodeF = res.optString("countryCode");
                if (res.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = res.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(countryCodeF, account, apiServer);
                requestValidateCode(account, countryCodeF, phoneCode, customId, callback, tag);
                return;
            }
            callback.onError(result.getResultCode(), result.getResult());
            return;
        }
        callback.onError(result.getResultCode(), result.getResult());
    }

    /**
     * 修改成员设备权限
     *
     * @param homeID
     * @param memberID
     * @param deviceAuthorityList
     * @param tag
     * @param callback
     */
    public final void modifyMemberDevicePermission(String homeID, String memberID, List deviceAuthorityList, FenrofenUser tag, IResultCallback callback) {
        RequestParams params = ParamsBuilder.buildParams("homeID", homeID, 5, "memberID", memberID);
        // deviceAuthorityList is serialised with Gson and sent only when non-null and non-empty;
        // the log line serialises it either way.
        if (deviceAuthorityList != null && !deviceAuthorityList.isEmpty()) {
            params.putParam("deviceAuthorityList", GsonUtil.toJson(deviceAuthorityList));
        }
        Logger.i("tag",
                BuilderHelper.appendAll(new StringBuilder("--->modifyMemberDevicePermission--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/permission/device/update; familyId-", homeID, "; memberId-").append(memberID)
                .append("; deviceAuthorityList-").append(GsonUtil.toJson(deviceAuthorityList)).toString());
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/permission/device/update");
        HttpRequest request = new PostRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/permission/device/update")).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> CloudRecordManager.getInstance().deliverResult(callback, result, "onModifyMemberDevicePermissionResult")));
    }

    /**
     * 激活AI服务
     *
     * @param actCode
     * @param deviceID
     * @param callback
     * @param tag
     */
    public final void activateAi(String actCode, String deviceID, final IResultCallback callback, Object tag) {
        // actCode and deviceID go into the signed params; here params are applied before headers
        // on the same request.
        RequestParams params = ParamsBuilder.buildParams("actCode", actCode, 5, "deviceID", deviceID);

        Logger.i("UserRequestManager", "--->requestActiveAi: deviceID: " + deviceID + "; actCode: " + actCode);
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/order/code/create");
        HttpRequest request = new PostRequest(mActionUrl);
        request.params(params.signWithUserToken()).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/order/code/create"));
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> CloudRecordManager.getInstance().deliverResult(callback, result, "onActivateAiResult")));
    }

    /**
     * 查询门铃可添加的子设备
     *
     * @param tag
     * @param callback 回调
     */
    public static void getChimeAdditableSubDevices(final FenrofenUser tag, final IStringResultCallback callback) {
        // Sends only the user and common entries by POST to the relay device list path.
        HashMap<String, String> commonParams = new HashMap<>();
        UserInfo info = UserRequestManager.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            commonParams.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", commonParams));
        }
        commonParams.put("t", CommonParamsFiller.fillCommonParams(commonParams, "phoneType", "appVer", "appVerCode", "lngType"));
        commonParams.put("sourceApp", FenrofenSmartSdk.partnerId);
        String mActionUrl = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/list/can");
        HttpRequest request = new PostRequest(mActionUrl);
        request.headers(SdkUtils.getOKHttpHeader("/pps/relay/device/list/can"));
        Logger.i("请求参数:", GsonUtil.toJson(commonParams));
        request.params(commonParams, new boolean[0]);
        request.tag = tag;
        request.execute(new StringResponseCallback((result, desc) -> {
            // The log tag is the simple class name of the FenrofenUser given as tag.
            String tags = tag.getClass().getSimpleName();
            if (ResultLogger.logResult(result, new StringBuilder("--->getChimeAdditableSubDevices:"), tags) == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Writes the text of {"url": url} under model key 385 by three routes. Route 3 uses
     * CloudRecordManager.setDeviceIotProperties, and the HTTP route reports the raw result on
     * 1001. Example: url 'x' gives a 385 value that is the text of a JSON object whose url is 'x'.
     */
    public final void setSootheMusic(int method, final String snNum, String url, FenrofenUser m, final SootheMusicUrlCallback l) {
        final IStringResultCallback c = l;
        BaseJSONObject obj = StringJsonBuilder.buildStringJson("url", url);
        if (method == 2) {
            BaseJSONObject desired = new BaseJSONObject();
            desired.put("385", obj.toString());
            BaseJSONObject status = new BaseJSONObject();
            status.put("desired", desired);
            new BaseJSONObject().put("state", status);
            new StringPostTask(new SootheMusicUrlFailureRelay(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("385", obj.toString());
            CloudRecordManager.setDeviceIotProperties(null, l, json, snNum);
            return;
        }

        HashMap<String, String> params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject json = new BaseJSONObject();
        // As on the other routes, the 385 value is obj's text, so JSON is nested as a string.
        json.put("385", obj.toString());
        String param = json.toString();
        if (param != null) {
            params.put("", param);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setCurrentSootheMusic: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        // The url's countryCode comes from getUserInfo() whether or not the user is logged in.
        // The login-only countryCode in the params map comes from the logged-in UserInfo, so the
        // two sources can differ.
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
        HttpRequest request = new GetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest call = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequest paramCall = (HttpRequest) call.params(params, new boolean[0]);
        // The call is tied to the FenrofenUser passed in by the caller, not to
        // FenrofenUser.getInstance().
        paramCall.tag = m;
        paramCall.execute(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setCurrentSootheMusic: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Writes eu under model key 382 by three routes; the HTTP reply passes the raw result string
     * on 1001.
     */
    public final void setDangerAreaSwitch(final int method, final String snNum, int eu, FenrofenUser m, DangerAreaSwitchCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(JsonHelper.of(eu, "382"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DangerAreaFailureRelay(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject obj = JsonHelper.of(eu, "382");
            // The target camera is whatever FenrofenUser currently holds; snNum is passed alongside
            // it, and the two are not checked against each other here.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, obj, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        // JsonParamBuilder gets the map, the sourceApp pair and the 382 and eu pair, and returns
        // the model JSON.
        BaseJSONObject json = JsonParamBuilder.buildJsonParam(p, "sourceApp", FenrofenSmartSdk.partnerId, "382", eu);
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setDangerAreaSwitch: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
        HttpRequest request = new GetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest call = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequest paramCall = (HttpRequest) call.params(p, new boolean[0]);
        paramCall.tag = m;
        paramCall.execute(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDangerAreaSwitch: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Writes eu under model key 113. Route 3 goes through
     * CloudRecordManager.setDeviceIotProperties with a null first argument.
     */
    public final void setDayNightMode(final int method, final String snNum, int eu, FenrofenUser m, SetDayNightModeCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(JsonHelper.of(eu, "113"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DayNightModeFailureRelay(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("113", eu);
            CloudRecordManager.setDeviceIotProperties(null, l, json, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        // The returned object's text goes under the empty key and the object itself is logged
        // below.
        BaseJSONObject json = JsonParamBuilder.buildJsonParam(p, "sourceApp", FenrofenSmartSdk.partnerId, "113", eu);
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setDayNightMode: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
        HttpRequest request = new GetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest call = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequest paramCall = (HttpRequest) call.params(p, new boolean[0]);
        paramCall.tag = m;
        paramCall.execute(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDayNightMode: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * deh is sent as a string under "339", with no parsing or range check here. Method 3 targets
     * the current camera from FenrofenUser.
     */
    public final void setDesiccantInfo(int method, final String snNum, String deh, FenrofenUser m, DesiccantSettingCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("339", deh), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new L9FailureForwarder(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject obj = StringJsonBuilder.buildStringJson("339", deh);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, obj, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        p.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject json = new BaseJSONObject();
        // deh is put as text, unchanged, under 339.
        json.put("339", deh);
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setDesiccantInfo: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
        HttpRequest request = new GetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest call = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequest paramCall = (HttpRequest) call.params(p, new boolean[0]);
        paramCall.tag = m;
        paramCall.execute(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDesiccantInfo: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * Writes enable under model key 332 by three routes; the HTTP reply is routed through
     * deliverResult rather than an inline check.
     */
    public final void setDeviceResolution(final int method, final String snNum, int enable, FenrofenUser m, CmdRequestHolder k1) {
        final IStringResultCallback c = k1;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(JsonHelper.of(enable, "332"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new CmdRequestFailureForwarder(k1)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject obj = JsonHelper.of(enable, "332");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), k1, obj, snNum);
            return;
        }

        HashMap<String, String> params = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                    "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        // JsonParamsHelper returns the model JSON already as text.
        String param = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "332", enable);
        if (param != null) {
            params.put("", param);
        }
        // LogHelper logs snNum and enable and returns the builder that apiServer is appended to.
        StringBuilder builder = LogHelper.logAndCreateBuilder("--->setDeviceResolution--IOT: snNum: ", snNum, enable, "; enable: ", "UserRequestManager")
                .append(FenrofenSmartSdk.apiServer);
        // snNum fills %1$s and the country code from getUserInfo() fills %2$s.
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
        HttpRequest request = new GetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest call = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequest paramCall = (HttpRequest) call.params(params, new boolean[0]);
        paramCall.tag = m;
        paramCall.execute(new StringResponseCallback((data, tag) -> CloudRecordManager.getInstance().deliverResult(c, data, "onSetDeviceResolutionResult")));
    }

    /**
     * Posts the transfer and network tokens signed with the user token. On 1001 the raw result
     * goes to onSuccess.
     */
    public static void execTransferDevice(FenrofenUser m, final IStringResultCallback c, String deviceTransferToken, String networkToken) {
        RequestParams params = ParamsBuilder.buildParams("deviceTransferToken", deviceTransferToken, 5, "networkToken", networkToken);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/transfer/exec");
        HttpRequest call = (HttpRequest) ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/device/transfer/exec"))).params(params.signWithUserToken());
        call.tag = m;
        call.execute(new StringResponseCallback((data, type) -> {
            if (data.getResultCode() == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            // Any failure other than 3005 and 3009 uses the server's error message.
            if (data.getResultCode() != 3005 && data.getResultCode() != 3009) {
                c.onError(data.getResultCode(), data.getErrorMessage());
                return;
            }
            // for 3005 and 3009 the result body is passed as the error message
            c.onError(data.getResultCode(), data.getResult());
        }));
    }

    /**
     * Writes '1' under model key 800 by three routes. On route 3 an NVR or base with a positive
     * channel id goes through setDeviceConfig with that channel; every other camera goes through
     * setDeviceConfigForCamera.
     */
    public final void setDevicesReboot(final int method, final String snNum, FenrofenUser m, IStringResultCallback l) {
        final IStringResultCallback c = l;
        if (method == 2) {
            BaseJSONObject status = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("800", "1"), "desired");
            new BaseJSONObject().put("state", status);
            new StringPostTask(new DownloadFailureForwarder(l)).execute(new Void[0]);
            return;
        } else if (method == 3) {
            BaseJSONObject json = StringJsonBuilder.buildStringJson("800", "1");
            CameraInfo info = FenrofenUser.getInstance().getCameraInfo();
            if (FenrofenDeviceUtil.isNvrOrBase(info)) {
                // NVR channel devices are addressed by their channel id
                if (info.getNvrChannelId() > 0) {
                    IotDeviceRequests.getInstance().setDeviceConfig(snNum, json, false, info.getNvrChannelId(), l);
                    return;
                }
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, json, snNum);
                return;
            }
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), l, json, snNum);
            return;
        }

        HashMap<String, String> p = new HashMap();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            p.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, p,
                    "userID"), "phoneCode", p);
        }
        p.put("t", CommonParamsFiller.fillCommonParams(p, "phoneType", "appVer", "appVerCode", "lngType"));
        p.put("sourceApp", FenrofenSmartSdk.partnerId);
        BaseJSONObject json = new BaseJSONObject();
        // The value is the string '1', not the number 1.
        json.put("800", "1");
        String param = json.toString();
        if (param != null) {
            p.put("", param);
        }
        StringBuilder builder = LogAndResetBuilder.logAndReset(json, new StringBuilder("--->setDevicesReboot: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        String requestUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
        HttpRequest request = new GetRequest(requestUrl);

        // header parameters
        HashMap<String, String> headerParams = new HashMap();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest call = (HttpRequest) RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), headerParams, request);
        HashMap<String, String> loggedParams = new HashMap<>(p);
        loggedParams.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(loggedParams));
        HttpRequest paramCall = (HttpRequest) call.params(p, new boolean[0]);
        paramCall.tag = m;
        paramCall.execute(new StringResponseCallback((data, tag) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->setDevicesReboot: "), "tag") == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    /**
     * deviceID is sent only when neither null nor empty; on 1001 the raw result goes to the
     * caller.
     */
    public static void querySearchBoxStatus(FenrofenUser m, final IStringResultCallback c, String deviceID) {
        RequestParams params = new RequestParams(5);
        if (!TextUtils.isEmpty(deviceID)) {
            params.putParam("deviceID", deviceID);
        }
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/search/box/status");
        HttpRequest call = (HttpRequest) ((HttpRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/search/box/status"))).params(params.signWithUserToken());
        call.tag = m;
        call.execute(new StringResponseCallback((data, tag) -> {
            if (data.getResultCode() == 1001) {
                c.onSuccess(data.getResult());
                return;
            }
            c.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }


    /**
     * Writes enable under model key 161. Route 3 goes through CameraRequestHelper with snNum
     * alone, and the HTTP route hands the reply to deliverResult.
     */
    public final void setMechanicalChimeEnable(final int type, String snNum, int enable, final Object tag, final IStringResultCallback callback) {
        if (type == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.of(enable, "161"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new CallbackFailureRelay(callback)).execute();
        } else if (type == 3) {
            final BaseJSONObject obj = JsonHelper.of(enable, "161");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), snNum, obj, callback);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            // JsonParamsHelper returns the model JSON text, which is stored under the empty key.
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "161", enable);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setMechanicalChimeEnable: snNum-", snNum, enable, ",enable-", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            // sn fills %1$s and the country code fills %2$s, in that order. The country code comes
            // from getUserInfo(), not from info1. For example, sn "ABC" and country code "US"
            // give /fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=US after apiServer.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getUserInfo().getCountryCode()}, builder);
            HttpRequest request = new GetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequest headerCall = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequest httpRequestCall = headerCall.params(params, new boolean[0]);
            httpRequestCall.tag = tag;
            httpRequestCall.execute(new StringResponseCallback((o1, o2) -> CloudRecordManager.getInstance().deliverResult(callback, o1, "handleMechanicalChimeResult")));
        }
    }

    public static void updateFamilyMemberNickname(FenrofenUser fenrofenUser, final IStringResultCallback callback, String familyId, String memberName, String userId, String memberId) {
        // homeID and memberName go in first, then userID and memberID; the reply passes the raw
        // result on 1001.
        final RequestParams requestParams = ParamsBuilder.buildParams("homeID", familyId, 5, "memberName", memberName);
        requestParams.putParam("userID", userId);
        requestParams.putParam("memberID", memberId);
        // The log line names the member list path, while the URL is built from the name update
        // path.
        String mURL = ToStringHelper.concat(LogBuilderUtil.appendAndLog(new StringBuilder("--->updateFamilyMemberNickname--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/list; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/name/update");
        final HttpRequest call = new PostRequest(mURL).headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/name/update")).params(requestParams.signWithUserToken());
        // The FenrofenUser passed in is attached as the call's tag.
        call.tag = fenrofenUser;
        call.execute(new StringResponseCallback((o1, o2) -> {
            if (ResultLogger.logResult(o1, new StringBuilder("--->updateFamilyMemberNickname:"), "tag") == 1001) {
                callback.onSuccess(o1.getResult());
            } else {
                callback.onError(o1.getResultCode(), o1.getErrorMessage());
            }
        }));
    }


    /**
     * Same three-way dispatch as setMechanicalChimeEnable, writing enabled under model key "277".
     * Path 3 takes the camera from FenrofenUser's current getCameraInfo(), not one derived from
     * deviceNus.
     */
    public final void setFlightLinkSirenEnable(final int deviceType, final String deviceNus, final int enabled, FenrofenUser tag, final MusicCyclicalCallback callback){
        if (deviceType == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.of(enabled, "277"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new TaskFailureForwarder2(callback)).execute();
        } else if (deviceType == 3) {
            final BaseJSONObject obj = JsonHelper.of(enabled, "277");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, obj, deviceNus);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "277", enabled);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setFlightLinkSirenEnable--IOT: snNum: ", deviceNus, enabled, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceNus, getUserInfo().getCountryCode()}, builder);
            HttpRequest request = new GetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequest headerCall = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequest httpRequestCall = headerCall.params(params, new boolean[0]);
            httpRequestCall.tag = tag;
            // The reply goes to handleCyclicalSirenResult with the callback.
            httpRequestCall.execute(new StringResponseCallback((o1, o2) -> handleCyclicalSirenResult(callback, o1, o2)));
        }
    }

    /**
     * Writes playMode under model key 162 by three routes chosen by streamId; the HTTP reply goes
     * to handleMusicPlayModeResult.
     */
    public final void setMusicPlayMode(final int streamId, final String deviceId, int playMode, FenrofenUser tag, final MusicResultCallback musicCallback) {
        if (streamId == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.of(playMode, "162"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ControlErrorForwarder(musicCallback)).execute();
        } else if (streamId == 3) {
            final BaseJSONObject obj = JsonHelper.of(playMode, "162");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), musicCallback, obj, deviceId);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "162", playMode);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setMusicPlayMode--IOT: snNum: ", deviceId, playMode, "; mode: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceId, getUserInfo().getCountryCode()}, builder);
            HttpRequest request = new GetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequest headerCall = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequest call = headerCall.params(params, new boolean[0]);
            call.tag = tag;
            call.execute(new StringResponseCallback((o1, o2) -> handleMusicPlayModeResult(musicCallback, o1, o2)));
        }
    }

    /**
     * Overload that writes key 276 where the other writes 277. The callback's declared type
     * decides which overload is called; this one's reply goes through deliverResult.
     */
    public final void setFlightLinkSirenEnable(final int streamId, final String object, final int o, FenrofenUser tag, final IStringResultCallback timeSirenCallback) {
        if (streamId == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.of(o, "276"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new AlarmFailureForwarder(timeSirenCallback)).execute();
        } else if (streamId == 3) {
            final BaseJSONObject obj = JsonHelper.of(o, "276");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), timeSirenCallback, obj, object);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "276", o);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setFlightLinkSirenEnable--IOT: snNum: ", object, o, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{object, getUserInfo().getCountryCode()}, builder);
            HttpRequest request = new GetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequest headerCall = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequest call = headerCall.params(params, new boolean[0]);
            call.tag = tag;
            call.execute(new StringResponseCallback((o1, o2) -> CloudRecordManager.getInstance().deliverResult(timeSirenCallback, o1, "handleTimeSirenResult")));
        }
    }

    /**
     * Writes valueOf under model key 179 by three routes chosen by i; the HTTP reply goes through
     * deliverResult.
     */
    public final void setMusicVolume(final int i, final String str, int valueOf, FenrofenUser tag, final IStringResultCallback musicCallback) {
        if (i == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(JsonHelper.of(valueOf, "179"), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new ErrorForwarder(musicCallback)).execute();
        } else if (i == 3) {
            final BaseJSONObject obj = JsonHelper.of(valueOf, "179");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), musicCallback, obj, str);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String temp = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "179", valueOf);
            if (temp != null) {
                params.put("", temp);
            }
            StringBuilder builder = LogHelper.logAndCreateBuilder("--->setMusicVolume--IOT: snNum: ", str, valueOf, "; volume: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{str, getUserInfo().getCountryCode()}, builder);
            HttpRequest request = new GetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequest headerCall = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequest call = headerCall.params(params, new boolean[0]);
            call.tag = tag;
            call.execute(new StringResponseCallback((o1, o2) -> CloudRecordManager.getInstance().deliverResult(musicCallback, o1, "handleMusicVolumeResult")));
        }
    }

    /**
     * Writes settings as text under model key 338 by three routes; the HTTP reply passes the raw
     * result on 1001.
     */
    public final void setNewFeedPlan(final int streamId, final String object, String settings, FenrofenUser tag, final UserFeedPlanCallback callback){
        if (streamId == 2) {
            final BaseJSONObject desired = JsonWrapper.wrap(StringJsonBuilder.buildStringJson("338", settings), "desired");
            new BaseJSONObject().put("state", desired);
            new StringPostTask(new UserFeedPlanFailureRelay(callback)).execute();
        } else if (streamId == 3) {
            final BaseJSONObject obj = StringJsonBuilder.buildStringJson("338", settings);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, obj, object);
        } else {
            HashMap params = new HashMap<>();
            UserInfo info1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", info1.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info1, UserTokenAppender.appendUserToken(info1, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject newFeedPlanJson = new BaseJSONObject();
            // settings is stored unchanged as a string value.
            newFeedPlanJson.put("338", settings);
            String newFeedPlanJsonStr = newFeedPlanJson.toString();
            if (newFeedPlanJsonStr != null) {
                params.put("", newFeedPlanJsonStr);
            }
            StringBuilder builder = LogAndResetBuilder.logAndReset(newFeedPlanJson, new StringBuilder("--->setNewFeedPlan: "), "tag").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{object, getUserInfo().getCountryCode()}, builder);
            HttpRequest request = new GetRequest(url);
            HashMap params2 = new HashMap<>();
            UserInfo info2 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params2.put("userToken", info2.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(info2, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(info2, UserTokenAppender.appendUserToken(info2, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params2, "userID"), "phoneCode", params2);
            }
            params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
            HttpRequest headerCall = RequestHelper.buildHeaderRequest(CloudRecordManager.getInstance(), params2, request);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            final HttpRequest call = headerCall.params(params, new boolean[0]);
            call.tag = tag;
            call.execute(new StringResponseCallback((response, o2) -> {
                if (ResultLogger.logResult(response, new StringBuilder("--->setNewFeedPlan: "), "tag") == 1001) {
                    callback.onSuccess(response.getResult());
                    return;
                }
                callback.onError(response.getResultCode(), response.getErrorMessage());
            }));
        }
    }

    public static void getS3Token(Object obj, final IStringResultCallback callback) {
        // Built with 4 where the other request builders here pass 5; only the user-token signature
        // is added.
        RequestParams params = new RequestParams(4);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/cloud/sts/user");
        final HttpRequest call = new PostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/cloud/sts/user"));
        call.tag = obj;
        // params is applied inside the execute chain, after the tag is set.
        call.params(params.signWithUserToken()).execute(new StringResponseCallback((o1, o2) -> {
            if (ResultLogger.logResult(o1, new StringBuilder("--->getS3Token: "), "tag") == 1001) {
                callback.onSuccess(o1.getResult());
            } else {
                callback.onError(o1.getResultCode(), o1.getErrorMessage());
            }
        }));
    }

    /**
     * Posts deviceID to the bind info path and hands the reply to handleBindInfoResult.
     */
    public final void getDeviceBindInfo(FenrofenUser tag, final IBaseModelCallback callback, String deviceId) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        final HttpRequest call = new PostRequest(ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/iot/device/bind/info/get"))
                .headers(SdkUtils.getOKHttpHeader("/v1/app/iot/device/bind/info/get"))
                .params(params.signWithUserToken());
        call.tag = tag;
        call.execute(new StringResponseCallback((o1, o2) -> handleBindInfoResult(callback, o1, o2)));
    }

    /**
     * Posts deviceID to the device event delete path; on 1001 it calls a bare onSuccess().
     */
    public static void deleteEventsByDevice(FenrofenUser tag, final IResultCallback callback, String deviceId) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceId);
        final HttpRequest call = new PostRequest(ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/delete/device"))
                .headers(SdkUtils.getOKHttpHeader("/v3/app/event/delete/device"))
                .params(params.signWithUserToken());
        call.tag = tag;
        call.execute(new StringResponseCallback((o1, o2) -> {
            if (o1.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(o1.getResultCode(), o1.getErrorMessage());
            }
        }));
    }

    /**
     * Joins the device IDs with commas and no trailing comma: IDs A, B and C give 'A,B,C'. A null
     * or empty list sends an empty deviceIdList.
     */
    public final void setAlarmStatus(FenrofenUser tag, final IStringResultCallback callback, final List devices) {
        RequestParams params = new RequestParams(5);
        StringBuffer alarmDeviceIdList = new StringBuffer();
        if (devices != null && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); i++) {
                // Every element is cast to CameraInfo, so a list holding another type throws
                // ClassCastException here.
                BaseDeviceInfo index = (CameraInfo) devices.get(i);
                if (i == devices.size() - 1) {
                    alarmDeviceIdList.append(index.getDeviceID());
                } else {
                    alarmDeviceIdList.append(index.getDeviceID() + ",");
                }
            }
        }
        params.putParam("deviceIdList", alarmDeviceIdList.toString());
        Logger.i("UserRequestManager", "--->setAlarmStatus--deviceIdList: ", alarmDeviceIdList.toString());
        final HttpRequest call = new PostRequest(ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/notify/update"))
                .headers(SdkUtils.getOKHttpHeader("/v1/app/device/notify/update"))
                .params(params.signWithUserToken());
        call.tag = tag;
        // The reply is routed by a handler name string through deliverResult.
        call.execute(new StringResponseCallback((o1, o2) -> CloudRecordManager.getInstance().deliverResult(callback, o1, "handleAlarmStatusResult")));
    }
}
