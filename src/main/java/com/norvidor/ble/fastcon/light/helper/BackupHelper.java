/*
 * Backs up every stored family to a cloud account store and restores it from there. upload makes
 * each family's database active in turn, serialises it through ShareDataHelper, switches back to
 * the current family, and posts all entries as one base64 JSON array under the given mtag.
 * download queries all tags in M_TAG_LIST at once. The parse methods and save2Database reverse
 * that encoding: the parse methods only read families, while save2Database wipes local data and
 * reapplies each entry. Static volatile flags let other code see whether a backup or a restore is
 * running.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.blelight.jni.BLEUtil;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.ShareDataModel;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackupHelper {

    private static final String URL_UPLOAD = "/appsync/group/userprivatedata?action=upsert";
    private static final String URL_DOWNLOAD = "/appsync/group/userprivatedata?action=query";

    /**
     * The query asks for all five tags at once, while upload stores its data under whichever tag
     * the caller passes.
     */
    public final static String[] M_TAG_LIST = new String[]{ "ble_families", "ble_families_1", "ble_families_2", "ble_families_3", "ble_families_4"};

    /**
     * Set by save2Database through setRestoring while storage is wiped and rebuilt; volatile so
     * threads polling isRestoring see the change without locking.
     */
    private volatile static boolean sIsRestoring = false;

    private volatile static boolean sIsBackingUp = false;

    /**
     * Replaced on each upload with a copy of the stored family list, so getFamilyList returns the
     * families from the latest backup attempt, or an empty list before any attempt.
     */
    private List<FamilyBean> mFamilyList = new ArrayList<>();

    private static volatile BackupHelper instance;

    //Singleton, use getInstance().
    private BackupHelper(){}

    public static boolean isRestoring(){
        return sIsRestoring;
    }

    public static void setRestoring(boolean isRestoring){
        sIsRestoring = isRestoring;
    }

    public static boolean isBackingUp(){
        return sIsBackingUp;
    }

    /**
     * Double-checked locking: the volatile instance makes the fully built object visible to
     * threads that skip the synchronized block.
     */
    public static BackupHelper getInstance() {
        if(instance == null) {
            synchronized (BackupHelper.class) {
                if(instance == null) {
                    instance = new BackupHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the server reply parsed as UploadResult. Any exception along the way (database
     * switch, serialisation, network or parse) yields status -3001 instead.
     */
    public UploadResult upload(String mtag) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readAccountRegion(), URL_UPLOAD);
        UploadHeader header = new UploadHeader();

        sIsBackingUp = true;

        try {
            List<String> listAll = new ArrayList<>();

            FamilyBean currentFamily = StorageHelper.readCurrentFamilyGlobal();
            mFamilyList = new ArrayList<>(StorageHelper.readAllFamilyList(false));
            for(FamilyBean family : mFamilyList) {
                // A family's database must be active before generateSingle runs, because that call
                // serialises the currently active data. The flag it receives depends on isPhoneB.
                EDBHelperManger.getInstance().switchDatabaseTemp(family,true);
                String jsonStr = ShareDataHelper.generateSingle(!StorageHelper.isPhoneB());
                listAll.add(jsonStr);
            }
            //Switch back to the database of the current family
            EDBHelperManger.getInstance().switchDatabase(currentFamily,true,true, false);

            // The body becomes {"mtag": mtag, "data": base64 of a JSON array of per-family
            // strings}; for example, two families give data = base64 of ["s1","s2"].
            String content = JSON.toJSONString(new AllFamilyBean(mtag, listAll));
            return JSON.parseObject(EOkHttpUtils.getInstance().postJson(url, header, content), UploadResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a failed upload never leaves isBackingUp stuck at true.
            sIsBackingUp = false;
        }
        return new UploadResult(-3001, "upload fail.");
    }

    /**
     * Only IOException is caught here; in that case a result with status -3001 is returned.
     */
    public UploadResult download() {
        String url = String.format("https://app-service-%s%s", StorageHelper.readAccountRegion(), URL_DOWNLOAD);
        UploadHeader header = new UploadHeader();

        try {
            return JSON.parseObject(EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(new AllFamilyQueryBean())), UploadResult.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new UploadResult(-3001, "upload fail.");
    }

    public List<FamilyBean> getFamilyList() {
        return mFamilyList;
    }

    /**
     * Serialised as the query body; fastjson uses the public field name as the key, so the server
     * receives mtagList listing every tag.
     */
    private static class AllFamilyQueryBean {
        public String[] mtagList = M_TAG_LIST;
    }

    private static class AllFamilyBean {
        /**
         * The default only matters for the no-arg constructor used during deserialisation; the
         * upload path always overrides it.
         */
        public String mtag = "ble_families";
        public String data;

        public AllFamilyBean() {
        }

        public AllFamilyBean(String mtag, List<String> listAll) {
            this.data = EEncryptUtils.base64Encode(JSON.toJSONString(listAll));
            this.mtag = mtag;
        }
    }

    /**
     * 解析备份数据，返回第一个带 did 的家庭
     */
    public static FamilyBean parseFirstRestoreFamily(UploadResult.DataBean dataBean) {
        // Decodes the outer base64 JSON array. Each entry is then base64-decoded, run through
        // BLEUtil.header_encrypt into a buffer of the same length, and parsed as ShareDataBean.
        // Returns the first family with a non-empty sid, or null when none has one or dataBean is
        // null.
        if(dataBean != null) {
            try {
                List<String> hexStrList = JSON.parseArray(EEncryptUtils.base64Decode(dataBean.data), String.class);
                // The index advances for every entry that parses, including skipped ones. If entry
                // 1 has no sid and entry 2 has one, the returned family gets index 2. Entries that
                // fail protobuf parsing do not advance it.
                int index = 1;
                for (String base64 : hexStrList) {
                    ELogUtils.d("jyq_share", String.format("base64[%d]", base64.length()));
                    byte[] decrypt = Base64.decode(base64, Base64.NO_WRAP);
                    ELogUtils.d("jyq_share", "decrypt: " + decrypt.length);
                    byte[] decryptBytes = new byte[decrypt.length];
                    BLEUtil.header_encrypt(decrypt, decrypt.length, decryptBytes);
                    ELogUtils.d("jyq_share", String.format("proto[%d]", decryptBytes.length));
                    // An entry that fails to parse is logged and skipped, and the loop moves on to
                    // the next entry.
                    try {
                        ShareDataModel.ShareDataBean shareDataBean = ShareDataModel.ShareDataBean.parseFrom(decryptBytes);
                        FamilyBean familyBean = new FamilyBean(index, shareDataBean.getN(), shareDataBean.getK());
                        familyBean.did = shareDataBean.getSid();
                        familyBean.token = shareDataBean.getSkey();
                        index++;
                        if(TextUtils.isEmpty(familyBean.did)){
                            continue;
                        }
                        familyBean.autoPushSubscribe = true;
                        return familyBean;
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike parseFirstRestoreFamily, this keeps every family that parses and sets no did or
     * token. Only the first DataBean is read, and a non-zero status or null data yields an empty
     * list.
     */
    public static List<FamilyBean> parseRestoreFamily(UploadResult uploadResult) {
        List<FamilyBean> familyBeans = new ArrayList<>();
        if(uploadResult.status == 0 && uploadResult.data != null) {
            try {
                List<UploadResult.DataBean> dataBeans = uploadResult.data;
                if(dataBeans.size() > 0) {
                    List<String> hexStrList = JSON.parseArray(EEncryptUtils.base64Decode(dataBeans.get(0).data), String.class);
                    int index = 1;
                    for (String base64 : hexStrList) {
                        ELogUtils.d("jyq_share", String.format("base64[%d]", base64.length()));
                        byte[] decrypt = Base64.decode(base64, Base64.NO_WRAP);
                        ELogUtils.d("jyq_share", "decrypt: " + decrypt.length);
                        byte[] decryptBytes = new byte[decrypt.length];
                        BLEUtil.header_encrypt(decrypt, decrypt.length, decryptBytes);
                        ELogUtils.d("jyq_share", String.format("proto[%d]", decryptBytes.length));
                        try {
                            ShareDataModel.ShareDataBean shareDataBean = ShareDataModel.ShareDataBean.parseFrom(decryptBytes);
                            FamilyBean familyBean = new FamilyBean(index, shareDataBean.getN(), shareDataBean.getK());
                            index++;
                            familyBean.autoPushSubscribe = true;
                            familyBeans.add(familyBean);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return familyBeans;
    }

    /**
     * Order matters here: every local family database is deleted and global storage is cleared
     * before any backup entry is applied, so the entries land in empty storage.
     */
    public static void save2Database(final UploadResult.DataBean dataBean) {
        if (dataBean != null) {
            // The flag is raised for the whole wipe-and-apply, and finally resets it even if
            // applying an entry throws.
            BackupHelper.setRestoring(true);
            try {

                final List<FamilyBean> familyBeans = StorageHelper.readAllFamilyList(false);
                for (FamilyBean family : familyBeans) {
                    EDBHelperManger.getInstance().deleteDatabase(family);
                }
                StorageHelper.clearGlobal();

                List<String> hexStrList = JSON.parseArray(EEncryptUtils.base64Decode(dataBean.data), String.class);
                for (String base64 : hexStrList) {
                    // Every entry is applied with the backup's updatetime rather than its own
                    // time.
                    ShareDataHelper.applySingle(base64, true, true, dataBean.updatetime, true);
                }

            } finally {
                setRestoring(false);
            }
        }
    }

    /**
     * Field values are captured when the header is constructed, so each request carries the user,
     * session, company and license current at that moment.
     */
    private static class UploadHeader {
        public String messageId = BLEControlHelper.genHeaderMsgId("backup-restore");
        public String userid = BLAccountCacheHelper.userInfo().getUserId();
        public String loginsession = BLAccountCacheHelper.userInfo().getSession();
        public String companyId = AccountServerHelper.getInstance().getCurrent().companyId;
        public String licenseid = AccountServerHelper.getInstance().getCurrent().licenseId;
    }


    /**
     * data is a list because the query can return one DataBean per requested tag; each
     * DataBean.data holds the base64 JSON array built by upload.
     */
    public static class UploadResult extends BaseResult {

        public List<DataBean> data;

        public UploadResult(){

        }

        public UploadResult(int status, String msg) {
            super(status, msg);
        }

        public static class DataBean {

            public String mtag;
            public String data;
            public String updatetime;

        }
    }
}
