/*
 * Holds one process-wide DBDeviceHelper for the current family and coordinates switching, deleting
 * and reopening the per-family databases. A switch closes the current helper, opens the database
 * named by the family id, bumps a generation counter and then lets StorageHelper switch family
 * state. snapshotFamily and isStale let callers record the did and generation, then later detect
 * that the family changed. The methods that touch the helper are synchronized on the instance, so
 * a switch, delete or release cannot interleave with getHelper.
 */
package com.norvidor.ble.fastcon.light.db.base;

import android.content.Context;
import android.text.TextUtils;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.DBDeviceHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOnlineStateHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public class EDBHelperManger {

    private static EDBHelperManger mDBHelperManger;

    // 家庭切换代数计数器
    private static final java.util.concurrent.atomic.AtomicLong sSwitchGeneration =
            new java.util.concurrent.atomic.AtomicLong(0L);

    /**
     * The counter only grows, and switchDatabase bumps it once for each switch that gets past the
     * same-family check, so two unequal reads mean some switch happened in between.
     */
    public static long getSwitchGeneration() {
        return sSwitchGeneration.get();
    }

    /**
     * 捕获当前家庭快照（当前 did 与家庭切换代数）。
     */
    public static FamilySnapshot snapshotFamily() {
        // A failure reading the stored did is printed and leaves did null, so the snapshot still
        // records the generation.
        String did = null;
        try {
            did = StorageHelper.readGatewayDidToken().did;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new FamilySnapshot(did, sSwitchGeneration.get());
    }

    /**
     * 校验快照是否"过期"（家庭已切换或代数已变）。
     * 判定：代数变 OR did 与快照时不一致。
     */
    public static boolean isStale(FamilySnapshot snapshot) {
        // A null snapshot counts as current, so a caller without a snapshot is never told its
        // result is stale.
        if (snapshot == null) {
            return false;
        }
        // The generation is checked first because it also catches a forced reopen of the same
        // family, where the did would still match.
        if (snapshot.generation != sSwitchGeneration.get()) {
            return true;
        }
        String currentDid = null;
        try {
            currentDid = StorageHelper.readGatewayDidToken().did;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.equals treats two nulls as equal, so an unreadable did both times is not
        // stale; null against a real did, or the reverse, is stale.
        return !TextUtils.equals(snapshot.did, currentDid);
    }

    /**
     * 家庭快照：did 与家庭切换代数。
     */
    public static final class FamilySnapshot {
        public final String did;
        public final long generation;

        FamilySnapshot(String did, long generation) {
            this.did = did;
            this.generation = generation;
        }
    }

    public static EDBHelperManger getInstance() {
        synchronized (EDBHelperManger.class) {
            if (mDBHelperManger == null) {
                mDBHelperManger = new EDBHelperManger();
            }
        }

        return mDBHelperManger;
    }

    /**
     * The single open helper, replaced on each switch and set to null by releaseDBHelper.
     */
    private volatile DBDeviceHelper mHelper;

    /**
     * Reuses the current helper while it is open and exactly of tClass; otherwise it releases that
     * helper and builds tClass through its public (Context) constructor. A missing constructor or
     * one that throws comes out as a RuntimeException.
     */
    public synchronized <T extends DBDeviceHelper> T getHelper(Context context, Class<T> tClass) {
        if (mHelper == null) {
            try {
                mHelper = tClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create helper instance for " + tClass, e);
            }
        } else {
            // The class must match exactly, so a held subclass does not satisfy a request for
            // DBDeviceHelper. That request closes the subclass and opens a plain DBDeviceHelper.
            if (!mHelper.isOpen() || mHelper.getClass() != tClass) {
                releaseDBHelper();
                try {
                    mHelper = tClass.getConstructor(Context.class).newInstance(context);
                } catch (Exception e) {
                    throw new RuntimeException("Cannot create helper instance for " + tClass, e);
                }
            }
        }
        // This unchecked cast holds because mHelper was just confirmed or built as tClass.
        return (T) mHelper;
    }

    /**
     * 切换数据库，同一个库时也重新打开。
     *
     * @param familyBean 目标家庭
     */
    public void switchDatabase(FamilyBean familyBean) {
        // The gateway online-state helper is stopped before the database is replaced. The switch
        // notifies and forces a reopen even for the same family, and the cached room is cleared
        // afterwards.
        GatewayOnlineStateHelper.getInstance().stop();
        switchDatabase(familyBean, false, true, false);
        RoomCacheHelper.setRoomInfo(null, 0);
    }

    /**
     * 静默切换数据库（家庭切换）。
     */
    public void switchDatabaseSilent(FamilyBean familyBean) {
        GatewayOnlineStateHelper.getInstance().stop();
        // Notifies change but does not reopen a family that is already open, and passes true for
        // both silent and forceOverwrite.
        switchDatabase(familyBean, true, false, false, /*silent*/ true, /*forceOverwrite*/ true);
        RoomCacheHelper.setRoomInfo(null, 0);
    }

    /**
     * 临时切换家庭库。
     */
    public void switchDatabaseTemp(FamilyBean familyBean, boolean isTmp) {
        // Unlike the other wrappers, this one neither stops the gateway online-state helper nor
        // clears the room cache; isTmp goes through as forceOverwrite.
        switchDatabase(familyBean, true, false, false, true, isTmp);
    }

    public synchronized void switchDatabase(final FamilyBean familyBean, boolean notifyChange, boolean forceReopen, boolean disableBlemeshWhenHasGateway) {
        switchDatabase(familyBean, notifyChange, forceReopen, disableBlemeshWhenHasGateway, false, true);
    }

    /**
     * The old helper is closed before the new one is built, so only one family database is held at
     * a time. The generation is bumped before StorageHelper.switchFamily, so any snapshot taken
     * earlier is already stale while family state changes.
     */
    public synchronized void switchDatabase(final FamilyBean familyBean, boolean notifyChange, boolean forceReopen, boolean disableBlemeshWhenHasGateway, boolean silent, boolean forceOverwrite) {
        if (familyBean == null) {
            ELogUtils.w("jyq_family", "switchDatabase return, because familyBean is null.");
            return;
        }
        // The match is a case-insensitive comparison of the database name with the family id. When
        // forceReopen is false it returns with no generation bump and no StorageHelper call.
        if (mHelper != null && mHelper.getDatabaseName().equalsIgnoreCase(familyBean.id)) {
            ELogUtils.w("jyq_family", "switchDatabase, the same with current.");
            if (!forceReopen) {
                return;
            }
        }
        // Remote debug mode is turned off only on switches that get past the same-family check.
        BLEFastconHelper.getInstance().setGatewayRemoteDebugMode(false);
        //数据库切换，需要先解绑之前的数据库
        releaseDBHelper();

        //通过家庭id打开对应的加密数据库
        mHelper = new DBDeviceHelper(EAppUtils.getApp(), familyBean.id);

        // 家庭切换代数 +1
        long gen = sSwitchGeneration.incrementAndGet();
        ELogUtils.w("jyq_family", "switchDatabase generation -> " + gen + ", did=" + familyBean.did);

        StorageHelper.switchFamily(familyBean, notifyChange, forceReopen, disableBlemeshWhenHasGateway, silent, forceOverwrite);
    }

    /**
     * 清空DB，并切换到新的家庭
     *
     * @param delFamily    删除的家庭
     * @param targetFamily 切换到的家庭
     */
    public synchronized void deleteAndSwitchDatabase(final FamilyBean delFamily, final FamilyBean targetFamily) {
        // Does nothing if either family is null or no database is open at all.
        if (delFamily == null || targetFamily == null) {
            return;
        }
        if (mHelper == null) {
            return;
        }

        // Opens the family being deleted when it is not the current one, so cleanDB empties the
        // right database; the final switch then replaces this helper.
        if (!mHelper.getDatabaseName().equalsIgnoreCase(delFamily.id)) {
            //先解绑
            releaseDBHelper();
            mHelper = new DBDeviceHelper(EAppUtils.getApp(), delFamily.id);
        }
        //把保存该家庭的设备都删除
        mHelper.cleanDB();
        //删除这个家庭
        StorageHelper.deleteInFamilyList(delFamily);
        //清空该家庭的偏好设置
        EPreferencesUtils.clearAllForFamily(EAppUtils.getApp(), delFamily.index);
        //切换到target
        switchDatabase(targetFamily, true, false, false);
    }

    /**
     * 删除数据库文件，并从家庭列表中移除该家庭
     */
    public synchronized void deleteDatabase(FamilyBean familyBean) {
        if (familyBean == null) {
            return;
        }
        // The helper is closed only when it holds this family, so the files below are not removed
        // under its open connection.
        if (mHelper != null && mHelper.getDatabaseName().equalsIgnoreCase(familyBean.id)) {
            releaseDBHelper();
        }
        // If anything in this block throws, the exception is printed and the family is not removed
        // from the stored list.
        try {
            //获取cipherDB文件路径
            String dbPathName = EAppUtils.getApp().getDatabasePath(familyBean.id).getAbsolutePath();
            File dbFile = new File(dbPathName);
            File dbJourFile = new File(dbPathName + "-journal");
            File dbWalFile = new File(dbPathName + "-wal");
            File dbShmFile = new File(dbPathName + "-shm");

            if (dbFile.exists()) {
                dbFile.delete();
            }
            if (dbJourFile.exists()) {
                dbJourFile.delete();
            }
            if (dbWalFile.exists()) {
                dbWalFile.delete();
            }
            if (dbShmFile.exists()) {
                dbShmFile.delete();
            }
            //从SP中删除这个保存家庭
            StorageHelper.deleteInFamilyList(familyBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the helper also closes its ORMLite connection. Nulling the field makes the next
     * getHelper or switch build a fresh helper.
     */
    public synchronized void releaseDBHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
