/*
 * Persists RoomSceneInfo rows and finds them by roomId, by sceneId, or by every room in a floor's
 * room-id range from FloorManageHelper. Deletes work on one room or on a whole floor.
 * queryForRoomId fills a list the caller supplies, while queryForFloor returns a new one. Batch
 * saves go through createOrUpdate inside a single transaction.
 */
package com.norvidor.ble.fastcon.light.db.dao;

import com.norvidor.ble.fastcon.light.db.base.EBaseDBHelper;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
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

public class RoomSceneInfoDao extends BaseDaoImpl<RoomSceneInfo, String> {

    public RoomSceneInfoDao(EBaseDBHelper baseDBHelper) throws SQLException {
        super(baseDBHelper.getConnectionSource(), RoomSceneInfo.class);
    }

    public RoomSceneInfoDao(ConnectionSource connectionSource, Class<RoomSceneInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Each scene is created or updated by its sceneId inside one transaction, so a failure partway
     * through undoes the earlier writes of this call. A null list writes nothing.
     */
    public void updateOrder(final List<RoomSceneInfo> roomSceneList) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (roomSceneList != null) {
                    for (RoomSceneInfo info : roomSceneList) {
                        createOrUpdate(info);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Clears and refills the caller's list. When roomSceneList is null, the rows land in a local
     * list that the caller never sees.
     */
    public void queryForRoomId(int roomId, List<RoomSceneInfo> roomSceneList) throws SQLException {
        if (roomSceneList == null) {
            roomSceneList = new ArrayList<>();
        } else {
            roomSceneList.clear();
        }
        QueryBuilder<RoomSceneInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("roomId", roomId);
        PreparedQuery<RoomSceneInfo> preparedQuery = queryBuilder.prepare();
        List<RoomSceneInfo> list = query(preparedQuery);
        if (list != null) {
            roomSceneList.addAll(list);
        }
    }

    /**
     * Returns the first row whose sceneId matches, or null when none does. Because sceneId is the
     * id column, at most one row can match.
     */
    public RoomSceneInfo queryForSceneId(int sceneId) throws SQLException {
        QueryBuilder<RoomSceneInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("sceneId", sceneId);
        PreparedQuery<RoomSceneInfo> preparedQuery = queryBuilder.prepare();
        return queryForFirst((preparedQuery));
    }

    /**
     * Deletes scenes whose roomId lies in the floor's inclusive range. The room rows themselves
     * stay until RoomInfoDao.deleteForFloor is also called. Returns the count removed.
     */
    public int deleteForFloor(int floorId) throws SQLException {
        int[] range = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        DeleteBuilder<RoomSceneInfo, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where()
                .between("roomId", range[0], range[1]);
        PreparedDelete<RoomSceneInfo> preparedDelete = deleteBuilder.prepare();
        return delete(preparedDelete);
    }

    /**
     * Removes every scene of a single room and returns the number of rows deleted, which is 0 if
     * the room had none.
     */
    public int deleteForRoomId(int roomId) throws SQLException {
        DeleteBuilder<RoomSceneInfo, String> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("roomId", roomId);
        PreparedDelete<RoomSceneInfo> preparedDelete = deleteBuilder.prepare();
        return delete(preparedDelete);
    }

    /**
     * Returns ORMLite's result list as is. Unlike queryForRoomId it does not copy into a caller's
     * list.
     */
    public List<RoomSceneInfo> queryForFloor(int floorId) throws SQLException {
        int[] range = FloorManageHelper.getRoomIdRangeByFloor(floorId);
        QueryBuilder<RoomSceneInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().between("roomId", range[0], range[1]);
        PreparedQuery<RoomSceneInfo> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }
}
