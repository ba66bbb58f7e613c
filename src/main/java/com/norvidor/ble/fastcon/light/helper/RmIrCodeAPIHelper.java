package com.norvidor.ble.fastcon.light.helper;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.bean.BaseResult;

import java.util.List;

import app.ircode.cloud.IRCodeCloudManager;
import cn.com.broadlink.ircode.BLIRCode;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLResponseResult;

/**
 * IR code cloud calls of the remote (RM) add flow: the code versions (models) of a brand, and the
 * download of one code script. Blocking; run off the main thread.
 */
public final class RmIrCodeAPIHelper {
    private static final RmIrCodeAPIHelper INSTANCE = new RmIrCodeAPIHelper();

    /** A brand's code versions: respbody.version lists each version's name, id and brand. */
    public static class ResultBrandIrCodeList extends BaseResult {
        public RespbodyBean respbody;

        public ResultBrandIrCodeList() {
        }

        public ResultBrandIrCodeList(int status, String msg) {
            super(status, msg);
        }

        public static class RespbodyBean {
            public List<VersionBean> version;

            public static class VersionBean {
                public String version;
                public int versionid;
                public int brandid;
            }
        }
    }

    private RmIrCodeAPIHelper() {
    }

    public static RmIrCodeAPIHelper getInstance() {
        return INSTANCE;
    }

    /** The code versions of brandId for remotes of devType (the remote's did is only logged by the cloud layer). */
    public ResultBrandIrCodeList queryBrandIrCodeList(String shortDid, int devType, int brandId) {
        BLResponseResult ret = IRCodeCloudManager.getInstance().queryModelList(devType, brandId);
        if (ret == null) {
            return new ResultBrandIrCodeList(-3006, "no reply");
        }
        ResultBrandIrCodeList result = new ResultBrandIrCodeList(ret.getStatus(), ret.getMsg());
        if (ret.succeed() && ret.getResponseBody() != null) {
            result.respbody = JSON.parseObject(ret.getResponseBody(), ResultBrandIrCodeList.RespbodyBean.class);
        }
        return result;
    }

    /** Downloads the code script irCodeId of brandId to savePath. */
    public BaseResult downloadLua(String shortDid, int devType, int brandId, int irCodeId, String savePath) {
        BLDownLoadIRCodeResult ret = BLIRCode.downloadIRCodeScriptById(String.valueOf(brandId), String.valueOf(irCodeId), savePath);
        if (ret == null) {
            return new BaseResult(-3006, "no reply");
        }
        return new BaseResult(ret.getStatus(), ret.getMsg());
    }
}
