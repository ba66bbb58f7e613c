/*
 * ORMLite DAO for DeviceSceneInfo rows, each tying a device did (passed as a mac string) to a
 * scene, key, command or group. Most methods build one QueryBuilder or DeleteBuilder with eq terms
 * joined by and(), so every condition must hold. Two methods match a family of did values by a
 * text range running from targetMac_1 to targetMac_16. The list-filling methods behave
 * differently: queryForDId appends to the caller's list, while queryForSceneId empties it first.
 * createList stores many rows inside one transaction.
 */
package com.norvidor.ble.fastcon.light.db.dao;

import com.norvidor.ble.fastcon.light.db.base.EBaseDBHelper;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DeviceSceneInfoDao extends BaseDaoImpl<DeviceSceneInfo, String> {

    /**
     * Takes the connection source from the helper; the second constructor accepts one directly.
     */
    public DeviceSceneInfoDao(EBaseDBHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), DeviceSceneInfo.class);
    }

    public DeviceSceneInfoDao(ConnectionSource connectionSource, Class<DeviceSceneInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Matches the rowId column and returns how many rows were removed.
     */
    public int deleteForRowId(int rowId) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("rowId", rowId);
        return delete(db.prepare());
    }

    /**
     * The num argument is compared against the key column.
     */
    public int deleteForDidAndNum(String targetMac, int num) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("key", num);
        return delete(db.prepare());
    }

    /**
     * Removes every row of this scene, across all devices.
     */
    public int deleteForSceneId(int sceneId) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("sceneId", sceneId);
        return delete(db.prepare());
    }

    /**
     * Removes all rows for one did, whatever their scene or key.
     */
    public int deleteForDid(String targetMac) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("did", targetMac);
        return delete(db.prepare());
    }

    public int deleteForDidAndSceneId(String targetMac, int sceneId) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("sceneId", sceneId);
        return delete(db.prepare());
    }

    public int deleteForDidAndKey(String targetMac, int key) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("key", key);
        return delete(db.prepare());
    }

    /**
     * The command is compared as an exact string.
     */
    public int deleteForDidAndCmd(String targetMac, String devCommand) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("command", devCommand);
        return delete(db.prepare());
    }

    /**
     * The list must not be null when rows are found. Matches are appended, so entries already in
     * the list stay.
     */
    public void queryForDId(String targetMac, List<DeviceSceneInfo> list) throws SQLException {
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.eq("did", targetMac);
        List<DeviceSceneInfo> result = query(qb.prepare());
        if (result != null) {
            list.addAll(result);
        }
    }

    /**
     * Returns only the first match; queryListForDidAndNum returns every row for the same filter.
     */
    public DeviceSceneInfo queryForDidAndNum(String targetMac, int num) throws SQLException {
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("key", num);
        return queryForFirst(qb.prepare());
    }

    public List<DeviceSceneInfo> queryListForDidAndNum(String targetMac, int num) throws SQLException {
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("key", num);

        return query(qb.prepare());
    }

    public DeviceSceneInfo queryForDidAndSceneId(String targetMac, int sceneId) throws SQLException {
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.eq("did", targetMac);
        where.and();
        where.eq("sceneId", sceneId);
        return queryForFirst(qb.prepare());
    }

    public void queryForSceneId(int sceneId, List<DeviceSceneInfo> list) throws SQLException {
        // Fills the caller's list in place and clears it first, so only this scene's rows remain.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.eq("sceneId", sceneId);
        List<DeviceSceneInfo> result = query(qb.prepare());
        if (result != null) {
            list.addAll(result);
        }
    }

    public List<DeviceSceneInfo> queryForSceneIdAndRm(int sceneId, String targetMac) throws SQLException {
        List<DeviceSceneInfo> list = new ArrayList<>();
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.between("did", targetMac + "_1", targetMac + "_16");
        where.and();
        where.eq("sceneId", sceneId);
        List<DeviceSceneInfo> result = query(qb.prepare());
        if (result != null) {
            list.addAll(result);
        }
        // Returns a new list every time, which is empty when nothing matches.
        return list;
    }

    public List<DeviceSceneInfo> queryForSceneIdAndGroupId(int sceneId, int groupId) throws SQLException {
        List<DeviceSceneInfo> list = new ArrayList<>();
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.eq("groupId", groupId);
        where.and();
        where.eq("sceneId", sceneId);
        List<DeviceSceneInfo> result = query(qb.prepare());
        if (result != null) {
            list.addAll(result);
        }
        return list;
    }

    public int deleteForSceneIdAndGroupId(int sceneId, int groupId) throws SQLException {
        DeleteBuilder<DeviceSceneInfo,String> db = deleteBuilder();
        Where<DeviceSceneInfo,String> where = db.where();
        where.eq("groupId", groupId);
        where.and();
        where.eq("sceneId", sceneId);
        // Deletes by the same filter as queryForSceneIdAndGroupId and returns the number of rows
        // removed.
        return delete(db.prepare());
    }

    public List<DeviceSceneInfo> queryForRm(String targetMac) throws SQLException {
        List<DeviceSceneInfo> list = new ArrayList<>();
        QueryBuilder<DeviceSceneInfo,String> qb = queryBuilder();
        Where<DeviceSceneInfo,String> where = qb.where();
        where.between("did", targetMac + "_1", targetMac + "_16");
        List<DeviceSceneInfo> result = query(qb.prepare());
        if (result != null) {
            list.addAll(result);
        }
        return list;
    }

    public void createList(final List<DeviceSceneInfo> devInfos) throws SQLException {
        // Uses one transaction for the whole batch. createOrUpdate updates a row that already has
        // the same id instead of failing on the duplicate.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (devInfos != null) {
                    for (DeviceSceneInfo info : devInfos) {
                        DeviceSceneInfoDao.this.createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }
}
