/*
 * Hands out one database helper per name and keeps each helper it creates in a static map that all
 * instances share. The first call for a name builds the helper; later calls return that same
 * helper and ignore the version argument.
 */
package com.amap.location.db;

import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.IDbManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理类
 */
public class DbManager implements IDbManager {

    /**
     * 持有的DbHelper列表
     */
    private static Map<String, IDbHelper> dbHelpers = new HashMap<>();

    /**
     * 创建数据库，指定数据库名称,版本号。重复创建返回已创建的对象
     *
     * @param dbName 数据库名称
     * @param version 数据库的版本号
     * @return 数据库对象
     */
    @Override
    public IDbHelper getDbHelper(String dbName, int version) {
        if (dbHelpers.containsKey(dbName)) {
            return dbHelpers.get(dbName);
        }

        IDbHelper locationDbHelper = new LocationDbHelper(dbName, version);
        dbHelpers.put(dbName, locationDbHelper);

        return locationDbHelper;
    }

}
