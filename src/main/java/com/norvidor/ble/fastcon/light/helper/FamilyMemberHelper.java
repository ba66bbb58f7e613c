/*
 * Builds and uploads this phone's record in a family's shared member list, and keeps an in-memory
 * cache of member lists per family. The phone is identified by UUIDHelper.UUID and named
 * "manufacturer-model". uploadSelf either rewrites a whole list so this phone is the only member
 * with permission 1, or uploads a single record through uploadMember; both paths end in
 * DataUploadHelper. checkMemPerm1to0 pulls the cloud list to see whether this phone's permission
 * is 0. tryRestoreAdminFromMemberCache reads the cache to restore admin identity locally.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.os.Build;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FamilyMemberHelper {

    /**
     * Static cache keyed by family did concatenated with family key; for example did "a1" and key
     * "k" give "a1k".
     */
    private static HashMap<String, List<FamilyMemberBean>> sMemberList = new HashMap<>();

    public static String getPhoneName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public static String sCachedUpdateTime = null;

    public static void cacheMemList(FamilyBean familyBean, List<FamilyMemberBean> datas) {
        if (familyBean == null) {
            return;
        }

        if (sMemberList == null) {
            sMemberList = new HashMap<>();
        }

        // Stores the caller's list reference, possibly null; a later read of a null entry yields a
        // new empty list.
        sMemberList.put(familyBean.did + familyBean.key, datas);
    }

    public static List<FamilyMemberBean> readCacheMemList(FamilyBean familyBean) {
        // A missing family or entry yields a fresh empty list; otherwise the cached list itself is
        // returned, so edits by the caller change the cache.
        if (familyBean == null || !sMemberList.containsKey(familyBean.did + familyBean.key)) {
            return new ArrayList<>();
        }
        List<FamilyMemberBean> list = sMemberList.get(familyBean.did + familyBean.key);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Fills in the gateway did and token from storage, both null when none is stored; the next
     * overload adds the stored region.
     */
    public static void uploadSelf(List<FamilyMemberBean> familys, boolean isManager, long validTime, SimpleCallback<BaseResult> callback) {
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        String did = null;
        String token = null;
        if (didTokenBean != null) {
            did = didTokenBean.did;
            token = didTokenBean.token;
        }
        uploadSelf(familys, isManager, validTime, did, token, callback);
    }

    public static void uploadSelf(List<FamilyMemberBean> familys, boolean isManager, long validTime, String did, String token, SimpleCallback<BaseResult> callback) {
        uploadSelf(StorageHelper.readRegion(), familys, isManager, validTime, did, token, callback);
    }

    public static void uploadSelf(String region, List<FamilyMemberBean> familys, boolean isManager, long validTime, String did, String token, SimpleCallback<BaseResult> callback) {
        // Without a phone UUID nothing is uploaded, and the callback gets code -1.
        String uuid = getMemUUID();
        if (uuid == null) {
            ELogUtils.e("jyq_id", "getMemUUID() is null");
            if (callback != null) {
                callback.onCallback(new BaseResult(-1, "getMemUUID() is null"));
            }
            return;
        }
        // 传递过程中禁止以任何路径覆写服务端管理员身份
        if (familys == null && StorageHelper.hasTransferFlag()) {
            ELogUtils.w("jyq_member", "uploadSelf blocked: transfer pending, would overwrite cloud authoritative state. isAdmin=" + isManager);
            if (callback != null) {
                callback.onCallback(new BaseResult(-2, "blocked while transfer pending"));
            }
            return;
        }
        // Only the single-record path is blocked during a pending transfer; a supplied list still
        // goes through below.
        if (familys != null) {
            FamilyMemberBean memberBean = new FamilyMemberBean();
            memberBean.name = getPhoneName();
            memberBean.uuid = getMemUUID();
            memberBean.permission = 1;
            memberBean.validTime = validTime;
            // 这里只需要更新本地数据，更新本地数据后再整个共享配置给上传，这里是没有增删家庭成员的。
            // 一个家庭中如果有多个人有权限（有且只允许由一个管理员），
            // 这里需要把其它的设置为没有管理权限。
            boolean hasSelfInMemberList = false;
            // Example: [self perm 0, A perm 1, B perm 0] becomes [self 1, A 0, B 0]. Each item's
            // uuid must be non-null, since equals is called on it. When self is absent, a new
            // record is appended, and the caller's list is changed in place.
            for (FamilyMemberBean item : familys) {
                if (item.uuid.equals(memberBean.uuid)) {
                    hasSelfInMemberList = true;
                    item.name = getPhoneName();
                    item.uuid = getMemUUID();
                    item.permission = 1;
                    item.validTime = validTime;
                } else {
                    if (item.permission == 1) {
                        item.permission = 0;
                    }
                }
            }
            if (!hasSelfInMemberList) {
                familys.add(memberBean);
            }
            // 上传整个成员列表
            DataUploadHelper.getInstance().uploadFamilyMember(region, familys, did, token, callback);
        } else {
            // Without a list, one record is sent, with permission 1 or 0 taken from isManager.
            FamilyMemberBean memberBean = new FamilyMemberBean();
            memberBean.name = getPhoneName();
            memberBean.uuid = getMemUUID();
            memberBean.permission = isManager ? 1 : 0;
            memberBean.validTime = validTime;
            uploadMember(region, memberBean, did, token, callback);
        }
    }

    public static FamilyMemberBean uploadMember(FamilyMemberBean member, SimpleCallback<BaseResult> callback) {
        // 只流转，改接口一次只支持一个成员的更新
        CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
        String did = null;
        String token = null;
        if (didTokenBean != null) {
            did = didTokenBean.did;
            token = didTokenBean.token;
        }
        return uploadMember(StorageHelper.readRegion(), member, did, token, callback);
    }

    public static FamilyMemberBean uploadMember(String region, FamilyMemberBean member, String did, String
            token, SimpleCallback<BaseResult> callback) {
        // The phone UUID is only checked for null here; the member record is uploaded with
        // whatever uuid it carries.
        String uuid = getMemUUID();
        if (uuid == null) {
            ELogUtils.e("jyq_id", "getMemUUID() is null");
            if (callback != null) {
                callback.onCallback(new CloudShareHelper.FamilyPrivateDataResult(-1, "getMemUUID is null."));
            }
            return null;
        }

        if (member == null) {
            ELogUtils.e("jyq_id", "memberBean is null");
            if (callback != null) {
                callback.onCallback(new CloudShareHelper.FamilyPrivateDataResult(-1, "memberBean is null."));
            }
            return null;
        }
        // 立即上传该成员到服务器
        DataUploadHelper.getInstance().uploadFamilyMember(region, member, did, token, callback);
        // Returns the member at once; the upload's outcome arrives later through the callback.
        return member;
    }

    /**
     * 检测当前用户是不是移除管理员了
     */
    public static void checkMemPerm1to0(final SimpleCallback<Boolean> callback) {
        // Reports true only when this phone's uuid is found with permission 0. A null result, an
        // empty list or an absent uuid reports false. The uuid match here is case-sensitive.
        CloudShareHelper.pullFamilyPrivateData(null, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
            @Override
            public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult result) {
                if (result != null && result.members != null && !result.members.isEmpty()) {
                    for (FamilyMemberBean item : result.members) {
                        if (item.uuid.equals(UUIDHelper.UUID)) {
                            if (item.permission == 0) {
                                if (callback != null) {
                                    callback.onCallback(true);
                                }
                                return true;
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onCallback(false);
                }
                return false;
            }
        });
    }

    /**
     * 从 FamilyMemberHelper 本地缓存推断 B 端真实角色。
     * 仅当：无 transfer flag（无 pending）+ 当前为 phone B + 本地缓存中
     * 自己的 uuid 存在且 permission==1 时才恢复 admin=1。
     */
    public static boolean tryRestoreAdminFromMemberCache() {
        // Each guard returns false early: a pending transfer, not phone B, an empty cache for the
        // current family, or no phone UUID.
        if (StorageHelper.hasTransferFlag()) return false;
        if (!StorageHelper.isPhoneB()) return false;
        List<FamilyMemberBean> cached = readCacheMemList(StorageHelper.readCurrentFamilyGlobal());
        if (cached == null || cached.isEmpty()) return false;
        String selfUuid = getMemUUID();
        if (selfUuid == null) return false;
        for (FamilyMemberBean item : cached) {
            if (item != null && selfUuid.equalsIgnoreCase(item.uuid) && item.permission == 1) {
                // The match ignores case, and the result is whatever restoreAdminIdentity returns
                // for the "cache_self_admin" reason.
                return StorageHelper.restoreAdminIdentity("cache_self_admin");
            }
        }
        return false;
    }

    public static String getMemUUID() {
        return UUIDHelper.UUID;
    }


}
