/*
 * Creates and migrates the app's SQLCipher-backed SQLite database of five ORMLite-mapped tables.
 * onCreate builds the tables through ORMLite. cleanDB drops and rebuilds them empty. onUpgrade
 * runs every migration step whose threshold is above the stored version, oldest first, and then
 * creates any missing tables. Each step adds absent columns inside a transaction, first checking
 * sqlite_master so that a rerun is harmless. On an SQL error a step drops the affected table, and
 * the closing createTable call rebuilds it empty.
 */
package com.norvidor.ble.fastcon.light.db;

import android.content.Context;
import android.database.Cursor;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.db.base.EBaseDBHelper;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class DBDeviceHelper extends EBaseDBHelper {


    /**
     * Static and not final: the two-argument constructor overwrites it, so helpers built later
     * with the one-argument constructor open that name instead.
     */
    public static String DATABASE_NAME = "fastConBle.db";

    /**
     * Raising this value makes existing installs run onUpgrade, so each new schema change also
     * needs a matching "oldVersion < N" branch there.
     */
    private final static int DATABASE_VERSION = 13;

    public DBDeviceHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    public DBDeviceHelper(Context context, String databaseName) {
        super(context, databaseName, DATABASE_VERSION);
        DATABASE_NAME = databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
        createTable(connectionSource);
    }

    // create table
    private void createTable(ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables and their rows alone, which lets onUpgrade
        // and cleanDB call this again. A failure is only printed, and any tables after the failing
        // one are not created in that call.
        ELogUtils.w("jyq_db", "createTable -> " + DATABASE_VERSION);
        try {
            TableUtils.createTableIfNotExists(connectionSource, DeviceInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, RoomInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, RoomSceneInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, DeviceSceneInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, FixedGroupInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops all five tables, passing true so ORMLite ignores drop errors such as a missing table,
     * then recreates them empty; every stored row is lost.
     */
    public void cleanDB() {
        try {
            TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
            TableUtils.dropTable(connectionSource, RoomInfo.class, true);
            TableUtils.dropTable(connectionSource, RoomSceneInfo.class, true);
            TableUtils.dropTable(connectionSource, DeviceSceneInfo.class, true);
            TableUtils.dropTable(connectionSource, FixedGroupInfo.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createTable(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        ELogUtils.w("jyq_db", String.format(Locale.ENGLISH, "onUpgrade %d -> %d", oldVersion, newVersion));

        // These are separate ifs, not else-ifs, so steps chain. For example, oldVersion 9 runs
        // 9to10, 10to11, 11to12 and 12to13 in turn, while oldVersion 4 wipes everything and still
        // runs every step. No branch starts at 7, so versions 6 and 7 both begin at upgrade7to8.
        if (oldVersion < 5) {
            // 清除数据重新创建数据库
            cleanDB();
        }
        if (oldVersion < 6) {
            upgrade5to6(db);
        }
        if (oldVersion < 8) {
            upgrade7to8(db);
        }
        if (oldVersion < 9) {
            upgrade8to9(db);
        }
        if (oldVersion < 10) {
            upgrade9to10(db);
        }
        if (oldVersion < 11) {
            upgrade10to11(db);
        }
        if (oldVersion < 12) {
            upgrade11to12(db);
        }
        if (oldVersion < 13) {
            upgrade12to13(db);
        }
        // Rebuilds, empty, any table that a failed step dropped, and creates tables that did not
        // exist at oldVersion.
        createTable(connectionSource);
    }

    /**
     * Looks for the table's CREATE text in sqlite_master and returns true if columnName appears
     * anywhere in it as a LIKE substring. That match is case-insensitive for ASCII, so a column
     * name contained inside another name also counts. A missing table or any exception yields
     * false, and the caller then tries ALTER TABLE.
     */
    private boolean checkColumnExist(SQLiteDatabase database, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Adds four columns to deviceInfoTable in one transaction. Without setTransactionSuccessful,
     * endTransaction rolls back the ALTERs that did run. Only android.database.SQLException is
     * caught; other exceptions propagate once finally has closed the transaction.
     */
    private void upgrade5to6(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade5to6");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceInfoTable", "mac")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN mac CHAR(20)");
            }
            if (!checkColumnExist(database, "deviceInfoTable", "token")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN token CHAR(40)");
            }
            if (!checkColumnExist(database, "deviceInfoTable", "configState")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN configState INT");
            }
            if (!checkColumnExist(database, "deviceInfoTable", "extendInfo")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN extendInfo CHAR(256)");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                // On failure the whole device table is dropped rather than left half-altered;
                // onUpgrade's final createTable recreates it empty.
                TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
        // 创建默认房间
        EBaseApplication.createDefaultRoomScene(0, false);
        StorageHelper.roomCreateDefault();
    }

    /**
     * Same pattern as upgrade5to6 for the single cnt column; a failure drops only the device
     * table.
     */
    private void upgrade7to8(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade7to8");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceInfoTable", "cnt")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN cnt INT");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
    }

    private void upgrade8to9(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade8to9");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceInfoTable", "wifiDid")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN wifiDid CHAR(32)");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds an ignore column to three tables. A failure in any of the three drops all three, since
     * the rollback undoes the ALTERs that already succeeded.
     */
    private void upgrade9to10(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade9to10");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceInfoTable", "ignore")) {
                // SQLite needs a DEFAULT for an added NOT NULL column; existing rows get 0.
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN ignore INTEGER NOT NULL DEFAULT 0");
            }
            if (!checkColumnExist(database, "roomSceneInfoTable", "ignore")) {
                database.execSQL("ALTER TABLE roomSceneInfoTable ADD COLUMN ignore INTEGER NOT NULL DEFAULT 0");
            }
            if (!checkColumnExist(database, "fixedGroupInfoTable", "ignore")) {
                database.execSQL("ALTER TABLE fixedGroupInfoTable ADD COLUMN ignore INTEGER NOT NULL DEFAULT 0");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
                TableUtils.dropTable(connectionSource, FixedGroupInfo.class, true);
                TableUtils.dropTable(connectionSource, RoomSceneInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
    }

    private void upgrade10to11(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade10to11");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceInfoTable", "cwValue")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN cwValue INTEGER NOT NULL DEFAULT 0");
            }
            if (!checkColumnExist(database, "deviceInfoTable", "rgbPwr")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN rgbPwr INTEGER NOT NULL DEFAULT 0");
            }
            if (!checkColumnExist(database, "deviceInfoTable", "rgbLightness")) {
                // Existing rows take 100 here, while the other three new columns take 0.
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN rgbLightness INTEGER NOT NULL DEFAULT 100");
            }
            if (!checkColumnExist(database, "deviceInfoTable", "colorAngle")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN colorAngle FLOAT NOT NULL DEFAULT 0");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds iconRes to deviceInfoTable; a failure drops the device table.
     */
    private void upgrade11to12(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade11to12");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceInfoTable", "iconRes")) {
                database.execSQL("ALTER TABLE deviceInfoTable ADD COLUMN iconRes CHAR(32)");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                TableUtils.dropTable(connectionSource, DeviceInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
    }
    /**
     * Only deviceSceneInfoTable changes here, so a failure drops that table alone; existing scene
     * rows get groupId 0.
     */
    private void upgrade12to13(SQLiteDatabase database) {
        ELogUtils.w("jyq_db", "upgrade12to13");
        database.beginTransaction();
        try {
            if (!checkColumnExist(database, "deviceSceneInfoTable", "groupId")) {
                database.execSQL("ALTER TABLE deviceSceneInfoTable ADD COLUMN groupId INTEGER NOT NULL DEFAULT 0");
            }
            database.setTransactionSuccessful();
        } catch (android.database.SQLException ex) {
            try {
                TableUtils.dropTable(connectionSource, DeviceSceneInfo.class, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } finally {
            database.endTransaction();
        }
    }
}
