/*
 * Opens an SQLCipher database under a fixed key and hands it to ORMLite through a
 * SqlCipherConnectionSource that the constructor creates. onCreate and onUpgrade give that source
 * the database being created or upgraded, so its connection wraps that same instance. close shuts
 * the database, marks the helper closed and drops the source's connection.
 */
package com.norvidor.ble.fastcon.light.db.base;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * @desc : 数据库
 */
public class EBaseDBHelper extends SQLiteOpenHelper {

    //秘钥
    private static final String DB_KEY = "DB_KEY_PLACEHOLDER";

    protected SqlCipherConnectionSource connectionSource;

    private volatile boolean isOpen = true;

    public EBaseDBHelper(final Context context, final String name, final int version) {
        super(context, name, DB_KEY, null, version, 0, null, null, false);
        connectionSource = new SqlCipherConnectionSource(this);
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        connectionSource.setDatabase(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        connectionSource.setDatabase(sqLiteDatabase);
    }

    @Override
    public synchronized void close() {
        super.close();
        // The flag is cleared after super.close() so that EDBHelperManger.getHelper sees a closed
        // helper and builds a new one instead of returning this one.
        isOpen = false;
        if (connectionSource != null) {
            connectionSource.closeQuietly();
        }
    }

}
