/*
 * ORMLite DAO for DeviceInfo rows keyed by a String id. Lookups filter by room, address, did, a
 * list of types, or a floor; a floor is first turned into a roomId range by FloorManageHelper and
 * matched with an inclusive BETWEEN. Deletes by floor or by room use the same filters and return
 * the number of rows removed. updateOrder writes a whole list inside one transaction, so a failing
 * row rolls back the rows already written.
 */
package com.norvidor.ble.fastcon.light.db.dao;

import com.norvidor.ble.fastcon.light.db.base.EBaseDBHelper;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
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

public class BLEDeviceInfoDao extends BaseDaoImpl<DeviceInfo, String> {
    /**
     * Takes the connection source from the helper; the second constructor is for callers that
     * already hold a connection source.
     */
    public BLEDeviceInfoDao(EBaseDBHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), DeviceInfo.class);
    }

    public BLEDeviceInfoDao(ConnectionSource connectionSource, Class<DeviceInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void updateOrder(final List<DeviceInfo> devInfos) throws SQLException {
        // Running the loop in one transaction makes the batch atomic and avoids a commit per row.
        // createOrUpdate inserts a row whose id is new and updates the rest.
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (devInfos != null) {
                    for (DeviceInfo info : devInfos) {
                        BLEDeviceInfoDao.this.createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }

    public void queryForRoomId(int roomId, List<DeviceInfo> devInfos) throws SQLException {
        // Results are written into the caller's list, which is emptied first so it ends up holding
        // only this room's devices.
        if (devInfos == null) {
            devInfos = new ArrayList<>();
        } else {
            devInfos.clear();
        }
        QueryBuilder<DeviceInfo,String> qb = queryBuilder();
        Where<DeviceInfo,String> where = qb.where();
        where.eq("roomId", roomId);
        List<DeviceInfo> infoList = query(qb.prepare());
        if(infoList != null){
            devInfos.addAll(infoList);
        }
    }

    public DeviceInfo queryForAddr(int addr) throws SQLException {
        QueryBuilder<DeviceInfo,String> qb = queryBuilder();
        Where<DeviceInfo,String> where = qb.where();
        where.eq("addr", addr);
        // queryForFirst returns the first matching row, or null when no device has this address.
        return queryForFirst(qb.prepare());
    }

    public DeviceInfo queryForId(int did) throws SQLException {
        QueryBuilder<DeviceInfo,String> qb = queryBuilder();
        Where<DeviceInfo,String> where = qb.where();
        where.eq("did", did);
        return queryForFirst(qb.prepare());
    }

    public List<DeviceInfo> queryForType(int[] typeList) throws SQLException {
        QueryBuilder<DeviceInfo,String> qb = queryBuilder();
        Where<DeviceInfo,String> where = qb.where();
        // Calling or() before every term after the first chains them into one OR, so {1, 4} gives
        // type = 1 OR type = 4.
        for (int i = 0; i < typeList.length; i++) {
            if(i != 0){
                where.or();
            }
            where.eq("type", typeList[i]);
        }
        return query(qb.prepare());
    }

    public List<DeviceInfo> queryForFloor(int floorId) throws SQLException {
        // Elements 0 and 1 are the low and high roomId; BETWEEN includes both ends.
        int[] roomIdRange = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        QueryBuilder<DeviceInfo,String> qb = queryBuilder();
        Where<DeviceInfo,String> where = qb.where();
        where.between("roomId", roomIdRange[0], roomIdRange[1]);
        return query(qb.prepare());
    }

    public int deleteForFloor(int floorId) throws SQLException {
        int[] roomIdRange = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        DeleteBuilder<DeviceInfo,String> db = deleteBuilder();
        Where<DeviceInfo,String> where = db.where();
        where.between("roomId", roomIdRange[0], roomIdRange[1]);
        // Returns the number of rows removed.
        return delete(db.prepare());
    }

    public int deleteForRoomId(int roomId) throws SQLException {
        DeleteBuilder<DeviceInfo,String> db = deleteBuilder();
        Where<DeviceInfo,String> where = db.where();
        where.eq("roomId", roomId);
        return delete(db.prepare());
    }
}
