/*
 * Static facade over the IR code cloud manager. Every public method except initBaseUrl and
 * getLoginListener first fills the shared mIRCodeImpl field from IRCodeCloudManager.getInstance()
 * if it is still null. It then either forwards its arguments to one manager method and returns
 * that result unchanged, or writes settings onto the manager. init, setBLEParam and setFamilyId
 * store the license id, MAC, device type and family id as fields on that one instance, so later
 * calls through it see them. getLoginListener only reads the field, so it returns null until some
 * other method here has run.
 */
package cn.com.broadlink.ircode;

import app.ircode.cloud.BaseUrlConfig;
import app.ircode.cloud.IRCodeCloudManager;
import app.ircode.cloud.IRCodeNetworkCallback;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.BLLet;

import java.util.Map;

public final class BLIRCode {

    /**
     * Assigned only while it is null, by whichever method runs its null check first; after that
     * every method shares whatever getInstance() returned.
     */
    private static IRCodeCloudManager mIRCodeImpl;

    /**
     * Private so the class is reached only through its static methods.
     */
    private BLIRCode() {
    }

    /**
     * Passes an arbitrary URL suffix, header map and body to the manager's postWithHeaders and
     * returns its String response as is.
     */
    public static String commonIRCodeHttpPost(String urlsuffix, Map<String, String> headerMap, String body) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.postWithHeaders(urlsuffix, headerMap, body);
    }

    /**
     * The arguments are reordered here: the manager receives downloadUrl, then savePath, then md5,
     * so keep that order if this call is edited or the hash would be passed as the path.
     */
    public static BLDownLoadIRCodeResult downloadIRCodeScript(String downloadUrl, String md5, String savePath) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.downloadIRCodeFile(downloadUrl, savePath, md5);
    }

    /**
     * Same download result type as the URL form, but the file is selected by brand and model id,
     * passed in that order.
     */
    public static BLDownLoadIRCodeResult downloadIRCodeScriptById(String brandid, String modelid, String savePath) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.downloadIRCodeByMtag(brandid, modelid, savePath);
    }

    public static BLBaseResult freeLimit(String mac, String type) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.submitCaptcha(mac, type);
    }

    /**
     * Skips the null check, so this returns null if no other method has created the manager yet;
     * the manager instance itself serves as the login listener.
     */
    public static BLAccountLoginListener getLoginListener() {
        return mIRCodeImpl;
    }

    /**
     * The String device type and the two int values go unchanged to queryBrandsByCountry.
     */
    public static BLResponseResult getMatchTree(String devtype, int ttid, int tcolor) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryBrandsByCountry(devtype, ttid, tcolor);
    }

    /**
     * Each call overwrites licenseId and replaces irdaLib with a new BLIrdaConLib, so calling it
     * twice discards the earlier library object.
     */
    public static void init(String lid, BLConfigParam configParam) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        mIRCodeImpl.licenseId = lid;
        mIRCodeImpl.irdaLib = new BLIrdaConLib();

    }

    /**
     * Writes the argument straight into the static BaseUrlConfig.baseUrl without creating or
     * touching the manager, so it can run before or after the manager exists.
     */
    public static void initBaseUrl(String countryCode) {
        BaseUrlConfig.baseUrl = countryCode;
    }

    /**
     * Builds an AC code for the given mtag, key and state; the result carries the code string and
     * its frequency.
     */
    public static BLIrdaConDataResult queryACIRCodeData(String mtag, int key, BLIrdaConState status) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.generateIrdaCode(mtag, key, status);
    }

    public static BLIrdaConProductResult queryACIRCodeInfomation(String mtag) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.parseIrdaProduct(mtag);
    }

    /**
     * Fixes the source tag to "app"; the two-argument overload below sends a caller-chosen value
     * through the same manager call.
     */
    public static BLResponseResult recognizeACIRCode(String mTag) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.postMtagRequest(mTag, "app");
    }

    public static BLResponseResult requesAllAreaList() {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryLocateList();
    }

    public static BLResponseResult requestCaptchaId(String mac) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.fetchCaptchaId(mac);
    }

    public static BLResponseResult requestIRCodeDeviceBrands(int devtypeid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryBrandList(devtypeid);
    }

    public static BLResponseResult requestIRCodeDeviceTypes() {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryDefaultBrands();
    }

    public static BLResponseResult requestIRCodeScriptDownloadUrl(int brandid, int devtypeid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryModelList(brandid, devtypeid);
    }

    /**
     * The int overloads for set-top boxes and the String "V3" ones reach different manager
     * methods, so switching between them changes the request made, not just the argument types.
     */
    public static BLResponseResult requestSTBChannelList(int providerid, int cityid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryLocateProvider(providerid, cityid);
    }

    public static BLResponseResult requestSTBChannelListV3(String brandid, String providerid, String areaid, String cityid, int areatype) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryProviders(brandid, providerid, areaid, cityid, areatype);
    }

    public static BLResponseResult requestSTBIRCodeScriptDownloadUrl(int ttid, int brandid, int modelid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryProviderBrands(ttid, brandid, modelid);
    }

    public static BLResponseResult requestSTBProvider(int id) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryLocateProviders(id);
    }

    /**
     * Unlike the int overload of requestSTBProvider, which calls queryLocateProviders, this String
     * overload calls queryRegionDetail.
     */
    public static BLResponseResult requestSTBProvider(String brandid, String areaid, String cityid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryRegionDetail(brandid, areaid, cityid);
    }

    public static BLResponseResult requestSTBProviderV3(String providerid, String areaid, String cityid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryCityInfo(providerid, areaid, cityid);
    }

    public static BLResponseResult requestStbBrands() {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryRegionList();
    }

    public static BLResponseResult requestSubAreas(int pid) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.queryLocateDetail(pid);
    }

    /**
     * MAC and device type stay on the shared manager for every later call until overwritten.
     */
    public static void setBLEParam(String mac, int devtype) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        mIRCodeImpl.mac = mac;
        mIRCodeImpl.deviceType = devtype;
    }

    /**
     * The family id persists on the shared manager like the BLE parameters.
     */
    public static void setFamilyId(String familyId) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        mIRCodeImpl.familyId = familyId;
    }

    /**
     * Wraps the shared manager in a new IRCodeNetworkCallback and registers it with
     * BLLet.Controller; each call registers a fresh wrapper around the same instance.
     */
    public static void startRMSubDeviceWork() {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        BLLet.Controller.setIRCodeNetworkCallback(
                new IRCodeNetworkCallback(mIRCodeImpl));
    }

    /**
     * Both code-format conversions delegate to the manager and return its String unchanged.
     */
    public static String unitCodeChangeToWaveCode(String mTag) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.unitCodeToWaveCode(mTag);
    }

    public static String waveCodeChangeToUnitCode(String waveCode) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.waveCodeToUnitCode(waveCode);
    }

    public static BLResponseResult recognizeACIRCode(String mTag, String from) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.postMtagRequest(mTag, from);
    }

    /**
     * Sends the caller's body through postRawRequest as is; unlike the int overload, no query is
     * built from a device type id.
     */
    public static BLResponseResult requestIRCodeDeviceBrands(String requestBody) {
        if (mIRCodeImpl == null) {
            mIRCodeImpl = IRCodeCloudManager.getInstance();
        }
        return mIRCodeImpl.postRawRequest(requestBody);
    }
}
