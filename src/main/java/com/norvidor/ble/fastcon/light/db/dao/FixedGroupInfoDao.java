/*
 * Reads and writes FixedGroupInfo rows through ORMLite, selecting them by room id, by kind, or by
 * the room-id range that FloorManageHelper returns for a floor. The floor methods read range[0]
 * and range[1] as the low and high room id, and SQL BETWEEN includes both ends. Batch saves run
 * inside one transaction, so a call writes either all of its rows or none of them.
 */
package com.norvidor.ble.fastcon.light.db.dao;

import com.norvidor.ble.fastcon.light.db.base.EBaseDBHelper;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FixedGroupInfoDao extends BaseDaoImpl<FixedGroupInfo, Integer> {
    public FixedGroupInfoDao(EBaseDBHelper baseDBHelper) throws SQLException {
        super(baseDBHelper.getConnectionSource(), FixedGroupInfo.class);
    }

    public FixedGroupInfoDao(ConnectionSource connectionSource, Class<FixedGroupInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Runs every createOrUpdate in one transaction, so an exception on any element rolls back the
     * rows this call already wrote. A null list commits an empty transaction. Rows are matched on
     * fixedId, the id column, so a second entry with the same fixedId overwrites the first.
     */
    public void createOrUpdateOrder(final List<FixedGroupInfo> devInfos) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (devInfos != null) {
                    for (FixedGroupInfo fixedGroupInfo : devInfos) {
                        createOrUpdate(fixedGroupInfo);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Copies the result into a new ArrayList, so the caller always gets a non-null, mutable list,
     * which is empty when no row has that roomId.
     */
    public List<FixedGroupInfo> queryForRoom(int roomId) throws SQLException {
        List<FixedGroupInfo> dataList = new ArrayList<>();
        QueryBuilder<FixedGroupInfo, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("roomId", roomId);
        PreparedQuery<FixedGroupInfo> preparedQuery = queryBuilder.prepare();
        List<FixedGroupInfo> list = query(preparedQuery);
        if (list != null) {
            dataList.addAll(list);
        }
        return dataList;
    }

    /**
     * Works like queryForRoom but filters on the kind column, the same value that
     * FixedGroupInfo.parseIcon switches on.
     */
    public List<FixedGroupInfo> queryForKind(int kind) throws SQLException {
        List<FixedGroupInfo> dataList = new ArrayList<>();
        QueryBuilder<FixedGroupInfo, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("kind",kind);
        PreparedQuery<FixedGroupInfo> preparedQuery = queryBuilder.prepare();
        List<FixedGroupInfo> list = query(preparedQuery);
        if (list != null) {
            dataList.addAll(list);
        }
        return dataList;
    }

    /**
     * Unlike queryForRoom, this returns ORMLite's list directly rather than a copy. Example: if
     * the helper returns {a, b}, rows with a <= roomId <= b match.
     */
    public List<FixedGroupInfo> queryForFloor(int floorId) throws SQLException {
        int[] range = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        QueryBuilder<FixedGroupInfo, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().between("roomId", range[0], range[1]);
        PreparedQuery<FixedGroupInfo> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

    /**
     * Uses the same inclusive room-id range as queryForFloor and returns the number of rows
     * deleted, which is 0 when nothing matched.
     */
    public int deleteForFloor(int floorId) throws SQLException {
        int[] range = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        DeleteBuilder<FixedGroupInfo, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where()
                .between("roomId", range[0], range[1]);
        PreparedDelete<FixedGroupInfo> preparedDelete = deleteBuilder.prepare();
        return delete(preparedDelete);
    }
}
