package com.fenrofen.sdk;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;

// Response handlers: each logs the response, checks its result code and passes the result
// or the error on to the callback.
public final class UserRequestManager {

    public final void onRequestActive(IResultCallback callback, ResponseData responseData, int key) {
        // 1001 is the only code treated as success anywhere in this class. Any other value goes to
        // onError with the server's own code and message unchanged.
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->requestActive: "), "UserRequestManager") == 1001) {
            // This callback type takes no payload on success, so only the result code decides the
            // outcome here.
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetMrdaOverviewWeekData(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getMrdaOverviewWeekData: "), "UserRequestManager") == 1001) {
            // Success hands over the raw result string as received, without parsing it.
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onUploadProblemFeedback(IStringResultCallback callback, ResponseData responseData, int key) {
        // LogMessageBuilder appends the response to the prefix before ResponseLogger writes it, so
        // this log line carries more of the response than the plain-prefix handlers do.
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->uploadProblemFeedback: "), "---"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onRequestActiveAi(IResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->requestActiveAi: "), "UserRequestManager") == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetMrdaSleepWeekData(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getMrdaSleepWeekData: "), "UserRequestManager") == 1001) {
            // Success goes through JsonResultSender keyed on "result" instead of passing the raw
            // result string.
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onUploadStat(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->uploadStat: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetNewSearchHas(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getNewSearchHas: "), "---"),
                "UserRequestManager") == 1001) {
            // If the JSON has no "result" key, neither onSuccess nor onError is called. A caller
            // waiting on this callback gets no reply in that case.
            if (responseData.getJsonResult().has("result")) {
                JsonResultForwarder.forward(responseData, "result", callback);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onPostTrafficPayOrderV2(IStringResultCallback callback, ResponseData responseData, int key) {
        // The code is read directly here instead of through ResponseLogger. Only the success path
        // writes a log line; failures reach onError unlogged.
        if (responseData.getResultCode() == 1001) {
            Logger.i("UserRequestManager",
                    LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->postTrafficPayOrderV2: "), "--")
                            .append(responseData.getResult()).toString());
            // Success sends only the "result" object, turned back into a string, not the whole
            // response.
            callback.onSuccess(responseData.getJsonResult().optBaseJSONObject("result").toString());
        } else {
            // The message may be replaced below, but the code passed to onError is always the
            // server's own.
            String message = responseData.getErrorMessage();
            int resultCode = responseData.getResultCode();
            // Only users whose country code is exactly "CN" get the fixed Chinese texts. Everyone
            // else keeps the server's message for every code.
            if (FenrofenUser.getInstance().getUserInfo().getCountryCode().equals("CN")) {
                // 1219 maps to one fixed text, and 1218 and 1217 share another. Any other failure
                // code keeps the server's message even for "CN".
                if (resultCode == 1219) {
                    message = "单次购买过多";
                } else if (resultCode == 1218 || resultCode == 1217) {
                    message = "有未用完的订单";
                }
            }
            callback.onError(responseData.getResultCode(), message);
        }
    }

    public final void onSetMusicPlayMode(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setMusicPlayMode: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onWebRequest(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->webRequest:"), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetAiInfo(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getAiInfo: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetNewSearchMark(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getNewSearchMark: "), "---"),
                "UserRequestManager") == 1001) {
            // A successful response is not passed to the callback at all. Only failures reach it.
            return;
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnable2(IStringResultCallback callback, ResponseData responseData, int key) {
        // This logs under the same "setFlightLinkSirenEnable" prefix as onSetFlightLinkSirenEnable
        // and its other numbered variants, so log lines alone cannot tell which of these handlers
        // ran.
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetSoundLightSelectSong(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setSoundLightSelectSong: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetMusicVolume(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setMusicVolume: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetSpeakVolume(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setSpeakVolume: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetAiTrial(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getAiTrial: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetDeviceAbility(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setDeviceAbility: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetAlarmFrequentlyInfo(IStringResultCallback callback, ResponseData responseData, int key) {
        // ResultCodeLogger takes the tag before the prefix, the reverse of ResponseLogger's
        // argument order. Swapping them would mislabel the log line.
        if (ResultCodeLogger.logAndGetResultCode(responseData, "UserRequestManager", "--->getAlarmFrequentlyInfo: ") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onRemoveCustomAiTag(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->removeCustomAiTag: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetDeviceResolution(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setDeviceResolution: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetAlarmVoiceList(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getAlarmVoiceList: "), "UserRequestManager") == 1001) {
            // The "result" value is forwarded without checking that the key exists, unlike
            // getNewSearchHas, which checks first.
            JsonResultForwarder.forward(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetEatDay(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetEatDay: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetApnInfo(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getApnInfo: "), "--"),
                "UserRequestManager") == 1001) {
            // A missing "result" key gives onSuccess an empty string, not null and not the text
            // "null".
            callback.onSuccess(responseData.getJsonResult().opt("result") != null ? responseData.getJsonResult().opt("result").toString() : "");
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetEatOverview(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetEatOverview: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetDoublePirStatus(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setDoublePirStatus: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetAutoConfig(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getAutoConfig: url--"), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetEatPeriod(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetEatPeriod: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetEatYear(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetEatYear: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onReportError(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->reportError: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetOnvifIp(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setOnvifIp: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetFoodDeliveryDay(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetFoodDeliveryDay: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onRequestActiveService(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->requestActiveService: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnable3(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetBabySoothingMusic(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getBabySoothingMusic: "), "UserRequestManager") == 1001) {
            JsonResultForwarder.forward(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetFoodDeliveryOverview(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetFoodDeliveryOverview: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightBrightness(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightBrightness: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetFoodDeliveryPeriod(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetFoodDeliveryPeriod: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLightStatus(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLightStatus: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetBabyVoiceList(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getBabyVoiceList: "), "UserRequestManager") == 1001) {
            // Success passes the whole JSON result, not just its "result" field, so callers must
            // unwrap the envelope themselves.
            callback.onSuccess(responseData.getJsonResult().toString());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPetFoodDeliveryYear(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->getPetFoodDeliveryYear: "), "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnable4(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetPirDetection(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setPirDetection: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetWifiFrequency(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setWifiFrequency: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightManualLightingDuration(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightManualLightingDuration: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetWirelessChimeEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setWirelessChimeEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSendPrivacyPolicyEmail(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->sendPrivacyPolicyEmail: "), "--"),
                "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightPirDuration(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightPirDuration: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetPhotoNum(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setPhotoNum: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetWirelessChimeSelectSong(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setWirelessChimeSelectSong: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetCustomerAdvert(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getCustomerAdvert: "), "---"),
                "UserRequestManager") == 1001) {
            // As in getNewSearchHas, a missing "result" key leaves the callback uncalled on
            // success.
            if (responseData.getJsonResult().has("result")) {
                JsonResultForwarder.forward(responseData, "result", callback);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetPromotion(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getPromotion: "), "--"),
                "UserRequestManager") == 1001) {
            JsonResultSender.send(responseData, "result", callback);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onServiceBindDevice(IStringResultCallback callback, ResponseData responseData, int key) {
        // Same argument order as getAlarmFrequentlyInfo: the tag comes first, then the prefix.
        if (ResultCodeLogger.logAndGetResultCode(responseData, "UserRequestManager", "--->serviceBindDevice: ") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightPirEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightPirEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetPhotoRatio(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setPhotoRatio: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetWirelessChimeVolume(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setWirelessChimeVolume: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetCustomerAdvertChat(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getCustomerAdvertChat: "), "---"),
                "UserRequestManager") == 1001) {
            // A missing "result" key leaves the callback uncalled, as in getCustomerAdvert.
            if (responseData.getJsonResult().has("result")) {
                JsonResultForwarder.forward(responseData, "result", callback);
            }
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnable5(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightSchedule(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightSchedule: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetPirDetEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setPirDetEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onGetCustomerAdvertNoInterest(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData,
                LogMessageBuilder.appendResponse(responseData, new StringBuilder("--->getCustomerAdvertNoInterest: "), "---"),
                "UserRequestManager") == 1001) {
            // Unlike the other advert handlers, this passes the raw result string with no check
            // for a "result" key, so onSuccess is always reached on 1001.
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnable6(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }

    public final void onSetFlightSirenEnable(IStringResultCallback callback, ResponseData responseData, int key) {
        if (ResponseLogger.logAndGetResultCode(responseData, new StringBuilder("--->setFlightSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(responseData.getResult());
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
