/*
 * Stores RoomInfo rows and selects them by their own "id" column. The floor methods treat the
 * floor's room-id range from FloorManageHelper as a range of these ids. The two query methods
 * return nothing: they clear the list the caller passes in and fill it with the rows found.
 */
package com.norvidor.ble.fastcon.light.db.dao;

import com.norvidor.ble.fastcon.light.db.base.EBaseDBHelper;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RoomInfoDao extends BaseDaoImpl<RoomInfo, Integer> {

    public RoomInfoDao(EBaseDBHelper baseDBHelper) throws SQLException {
        super(baseDBHelper.getConnectionSource(), RoomInfo.class);
    }


    public RoomInfoDao(ConnectionSource connectionSource, Class<RoomInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The caller's list is cleared and refilled. If null is passed, the new list exists only
     * inside this method and the results are lost, so callers must pass a non-null list to see any
     * rows.
     */
    public void queryForFloor(int floorIndex, List<RoomInfo> roomInfos) throws SQLException {
        if (roomInfos == null) {
            roomInfos = new ArrayList<>();
        } else {
            roomInfos.clear();
        }
        QueryBuilder<RoomInfo, Integer> queryBuilder = queryBuilder();
        int[] range = FloorManageHelper.getRoomIdRangeByFloor(floorIndex);
        queryBuilder.where().between("id", range[0], range[1]);
        PreparedQuery<RoomInfo> preparedQuery = queryBuilder.prepare();
        List<RoomInfo> list = query(preparedQuery);
        if (list != null) {
            roomInfos.addAll(list);
        }
    }

    public void queryAllFloor(List<RoomInfo> roomInfos) throws SQLException {
        if (roomInfos == null) {
            roomInfos = new ArrayList<>();
        } else {
            roomInfos.clear();
        }
        QueryBuilder<RoomInfo, Integer> queryBuilder = queryBuilder();
        // Matches only the six ids 1<<5 = 32, 2<<5 = 64, 3<<5 = 96, 4<<5 = 128, 5<<5 = 160 and
        // 6<<5 = 192. A room whose id is not one of these is never returned.
        Where<RoomInfo, Integer> where = queryBuilder.where();
        where.in("id", 1 << 5, 2 << 5, 3 << 5, 4 << 5, 5 << 5, 6 << 5);
        PreparedQuery<RoomInfo> preparedQuery = queryBuilder.prepare();
        List<RoomInfo> list = query(preparedQuery);
        if (list != null) {
            roomInfos.addAll(list);
        }
    }

    /**
     * Despite the name, this only saves: every element goes through createOrUpdate, keyed on id,
     * inside one transaction that rolls back if any element fails. A null list changes nothing.
     */
    public void updateOrder(final List<RoomInfo> roomInfos) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (roomInfos != null) {
                    for (RoomInfo roomInfo : roomInfos) {
                        createOrUpdate(roomInfo);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Removes only RoomInfo rows whose id falls in the floor's range and returns how many were
     * deleted. Scene and fixed-group rows for those rooms are removed through their own DAOs.
     */
    public int deleteForFloor(int floorId) throws SQLException {
        int[] range = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        DeleteBuilder<RoomInfo, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where()
                .between("id", range[0], range[1]);
        PreparedDelete<RoomInfo> preparedDelete = deleteBuilder.prepare();
        return delete(preparedDelete);
    }


}
