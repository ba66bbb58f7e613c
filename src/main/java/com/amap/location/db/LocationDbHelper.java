/*
 * Wraps an Android SQLite database behind IDbHelper. initDb stores the listener and opens the
 * writable database. During that open, the create, upgrade or downgrade callback first hands the
 * database to this helper, so the listener can already run SQL through it. Other operations check
 * that the database is set and open, run the matching SQLite call, and send failures through
 * handleError. handleError logs the error, reports a full disk only once and turns a missing-table
 * error into TableNotExistException; otherwise a failure yields -1, null or nothing. Batch insert
 * reads @Column fields by reflection to build and bind one prepared statement inside a
 * transaction.
 */
package com.amap.location.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.amap.location.device.ContextHolder;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.db.annotation.Column;
import com.amap.location.support.log.ALLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class LocationDbHelper implements IDbHelper {

    /**
     * The file is opened with the context from ContextHolder and the default cursor factory. The
     * callbacks run inside getWritableDatabase, before initDb has stored its result, so each one
     * sets the helper's database before calling the listener. An exception from the listener,
     * including one caused by a null listener, is only logged, so SQLiteOpenHelper still records
     * the new version and finishes the open.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {

        public LocationDbHelper dbHelper;

        private OnInitDbListener listener;

        public DbOpenHelper(LocationDbHelper dbHelper, String name, int version) {
            super(ContextHolder.getContext(), name, null, version);
            this.dbHelper = dbHelper;
        }

        public void setListener(OnInitDbListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                dbHelper.setDatabase(db);
                listener.onCreate();
            } catch (Exception e) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e));
            }
        }

        /**
         * Runs when the stored version is higher than the requested one; here the listener handles
         * that case instead of SQLiteOpenHelper's default, which throws.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                dbHelper.setDatabase(db);
                listener.onDowngrade(oldVersion, newVersion);
            } catch (Exception e) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                dbHelper.setDatabase(db);
                listener.onUpgrade(oldVersion, newVersion);
            } catch (Exception e) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e));
            }
        }
    }

    /**
     * Created once in the constructor; no file is opened until initDb calls getWritableDatabase.
     */
    private DbOpenHelper openHelper;

    /**
     * Set by the first SQLiteFullException so later disk-full errors from this helper are not
     * logged again; it is volatile so other threads see it once set.
     */
    private volatile boolean diskFullLogged = false;

    public LocationDbHelper(String dbName, int version) {
        this.openHelper = new DbOpenHelper(this, dbName, version);
    }

    /**
     * Null until initDb or an open callback sets it. The batch insert uses it without the
     * isDatabaseReady check that the other operations make.
     */
    private SQLiteDatabase database;

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Android ties transactions to the calling thread and lets them nest; each begin must be
     * matched by endTransaction on the same thread. Errors are only logged.
     */
    @Override
    public void beginTransaction() {
        try {
            if (isDatabaseReady()) {
                database.beginTransaction();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * After close the database field still holds the closed object, so later calls fail the isOpen
     * check and return their defaults until initDb runs again.
     */
    @Override
    public void close() {
        try {
            if (openHelper != null) {
                openHelper.close();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * Takes the full CREATE TABLE text. Every failure is logged and swallowed, including a missing
     * table.
     */
    @Override
    public void createTable(String sql) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                handleError(e, null);
            } catch (Exception e1) {
                // ignore
            }
        }
    }

    /**
     * Returns the count of deleted rows, so 0 means nothing matched. -1 means the database was not
     * ready or the delete failed; a missing table is swallowed here rather than thrown.
     */
    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            if (isDatabaseReady()) {
                return database.delete(table, whereClause, whereArgs);
            }
        } catch (Exception e) {
            try {
                handleError(e, table);
            } catch (Exception e1) {
                // ignore
            }
        }

        return -1;
    }

    /**
     * The table name is concatenated into the SQL, and IF EXISTS keeps an absent table from being
     * an error.
     */
    @Override
    public void dropTable(String table) {
        try {
            if (isDatabaseReady()) {
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }
        } catch (Exception e) {
            try {
                handleError(e, table);
            } catch (Exception e1) {
                // ignore
            }
        }
    }

    /**
     * Commits if setTransactionSuccessful was called since the matching begin, and rolls back
     * otherwise.
     */
    @Override
    public void endTransaction() {
        try {
            if (isDatabaseReady()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * Catching only TableNotExistException is enough: it is the only exception handleError throws,
     * so no failure reaches the caller.
     */
    @Override
    public void execSQL(String sql) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                handleError(e, null);
            } catch (TableNotExistException e1) {
                // ignore
            }
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            try {
                handleError(e, null);
            } catch (TableNotExistException e1) {
                // ignore
            }
        }
    }

    /**
     * Reads the single count(*) value from column 0; a table with 3 rows returns 3. A missing
     * table throws, any other failure or a database that is not ready returns -1, and the finally
     * block closes the cursor on every path.
     */
    @Override
    public long getTotalCount(String table) throws TableNotExistException {
        Cursor cursor = null;
        try {
            if (isDatabaseReady()) {
                String sql = "select count(*) from " + table;
                cursor = database.rawQuery(sql, null);
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            handleError(e, table);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Must run before any other operation. The listener is set first because getWritableDatabase
     * may call a lifecycle callback synchronously. If the open fails, the error is only logged and
     * database is not assigned here.
     */
    @Override
    public void initDb(OnInitDbListener listener) {
        try {
            openHelper.setListener(listener);
            this.database = openHelper.getWritableDatabase();
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", "数据库打开失败", e);
        }
    }

    /**
     * First calls the non-public ContentValues constructor that takes a HashMap, passing the
     * values' backing map. If that reflection fails, it copies each entry of a known runtime type
     * into a new ContentValues; null values and other types are left out. A failure partway keeps
     * the entries copied so far; null is returned only when creating the empty ContentValues
     * throws.
     */
    private ContentValues toContentValues(AmapContentValues values) {
        try {
            Constructor constructor = ContentValues.class.getDeclaredConstructor(new Class[]{HashMap.class});
            constructor.setAccessible(true);
            return (ContentValues) constructor.newInstance(new Object[]{values.mValues});
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
            ContentValues contentValues = null;

            try {
                contentValues = new ContentValues();
                // 反射构造失败时，按值的类型逐个拷贝
                Iterator iterator = values.mValues.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (values.mValues.get(key) == null) {
                        continue;
                    }
                    // The switch matches on the simple class name, and a byte array's simple name
                    // is "byte[]", so a boxed Byte[] matches no case and is dropped.
                    switch (values.mValues.get(key).getClass().getSimpleName()) {
                        case "byte[]":
                            contentValues.put(key, (byte[]) values.mValues.get(key));
                            break;

                        case "Boolean":
                            contentValues.put(key, (Boolean) values.mValues.get(key));
                            break;

                        case "Byte":
                            contentValues.put(key, (Byte) values.mValues.get(key));
                            break;
                        case "Double":
                            contentValues.put(key, (Double) values.mValues.get(key));
                            break;

                        case "Float":
                            contentValues.put(key, (Float) values.mValues.get(key));
                            break;

                        case "Integer":
                            contentValues.put(key, (Integer) values.mValues.get(key));
                            break;

                        case "Long":
                            contentValues.put(key, (Long) values.mValues.get(key));
                            break;

                        case "Short":
                            contentValues.put(key, (Short) values.mValues.get(key));
                            break;

                        case "String":
                            contentValues.put(key, (String) values.mValues.get(key));
                            break;
                    }

                }
            } catch (Exception e2) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e2));
            }


            return contentValues;
        }
    }

    /**
     * For table t and map {1=a, 2=b}, the loop gives "insert into t(a,b," and "?,?,". Removing the
     * trailing commas then yields "insert into t(a,b) values (?,?)". With an empty map, the second
     * deleteCharAt throws on the empty buffer; that is logged and the partial text is returned.
     */
    private String buildInsertSql(String table, TreeMap<Integer, String> columnMap) {
        StringBuffer insertSqlName = new StringBuffer();
        try {
            StringBuffer insterSqlValue = new StringBuffer();
            insertSqlName.append("insert into ").append(table).append("(");
            for (String columnName : columnMap.values()) {
                insertSqlName.append(columnName).append(",");
                insterSqlValue.append("?,");
            }
            insertSqlName.deleteCharAt(insertSqlName.length() - 1);
            insterSqlValue.deleteCharAt(insterSqlValue.length() - 1);
            insertSqlName.append(") values (").append(insterSqlValue).append(")");
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
        return insertSqlName.toString();
    }

    /**
     * The TreeMap orders names by their annotated index, which fixes the column order in the SQL.
     * Only fields declared on the class itself are read, and two fields with the same index leave
     * one name. bindRow binds by the same index, so indices must run 1, 2, 3 and so on for names
     * and placeholders to line up.
     */
    private TreeMap<Integer, String> getColumnMap(Class beanClass) {
        TreeMap<Integer, String> columnMap = new TreeMap<>();
        try {
            Field[] fields = beanClass.getDeclaredFields();
            boolean hasColumnAnnotation = false;
            for (Field field : fields) {
                Column column = field.getAnnotation(Column.class);
                if (null != column) {
                    columnMap.put(column.index(), column.name());
                    hasColumnAnnotation = true;
                }
            }
            if (!hasColumnAnnotation) {
                ALLog.w("LocationDbHelper", "批量插入数据需要使用Column注解");
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
        return columnMap;
    }

    /**
     * Returns the new row id, or -1 when the database is not ready or the insert fails.
     * handleError throws only for a missing table.
     */
    @Override
    public long insert(String table, AmapContentValues values) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                return database.insert(table, null, toContentValues(values));
            }
        } catch (Exception e) {
            handleError(e, table);
        }

        return -1;
    }

    private <T> void bindRow(SQLiteStatement insertSqlStatement, T row) {
        if (null == row) {
            return;
        }
        try {
            Field[] fields = row.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Fields without @Column are not columns and are skipped.
                Column column = field.getAnnotation(Column.class);
                if (null == column) {
                    continue;
                }
                Integer index = column.index();
                Object fieldValue = field.get(row);
                long value = 0;
                Class fieldType = field.getType();
                boolean isChangedType = false;
                switch (fieldType.getSimpleName()) {
                    case "Boolean":
                    case "boolean":
                        isChangedType = true;
                        value = ((Boolean) fieldValue).booleanValue() ? 1 : 0;
                        break;
                    case "Byte":
                    case "byte":
                    case "Integer":
                    case "int":
                    case "Long":
                    case "long":
                    case "Short":
                    case "short":
                        isChangedType = true;
                        value =  Long.parseLong(fieldValue.toString());
                        break;
                }
                if (isChangedType) {
                    insertSqlStatement.bindLong(index, value);
                    continue;
                }
                switch (fieldType.getSimpleName()) {
                    case "byte[]":
                    case "Byte[]":
                        insertSqlStatement.bindBlob(index, (byte[]) fieldValue);
                        break;
                    case "Double":
                    case "double":
                    case "Float":
                    case "float":
                        insertSqlStatement.bindDouble(index, Double.parseDouble(fieldValue.toString()));
                        break;
                    case "String":
                        insertSqlStatement.bindString(index, (String) fieldValue);
                        break;
                }
            }
            insertSqlStatement.executeInsert();
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * The disk-full test comes first because SQLiteFullException is itself a SQLiteException. Only
     * a message containing "no such table" becomes TableNotExistException, carrying table, which
     * is null for the plain SQL methods. Every other error returns normally after logging, and the
     * caller returns its default.
     */
    private void handleError(Exception e, String table) throws TableNotExistException {
        if (e instanceof SQLiteFullException) {
            if (!diskFullLogged) {
                diskFullLogged = true;
                // 只打印一次
                ALLog.w("LocationDbHelper", e);
            }
        } else if (e instanceof SQLiteException && e.getMessage().contains("no such table")) {
            ALLog.w("LocationDbHelper", e);
            throw new TableNotExistException(table);
        } else {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * Each log wraps a new Exception so its stack trace shows which operation found the database
     * missing or closed. An exception from isOpen also counts as not ready.
     */
    private boolean isDatabaseReady() {
        try {
            if (this.database == null) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(new Exception("database is null")));
                return false;
            }

            if (this.database.isOpen()) {
                return true;
            } else {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(new Exception("database not open")));
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The SQL comes from the first row's class, so all rows should share that class.
     * setTransactionSuccessful follows the loop, so the rows that bound without error commit
     * together. A failure after begin leaves the transaction unmarked, and the finally block's
     * endTransaction rolls it back.
     */
    @Override
    public <T> void insert(String table, List<T> rows) throws TableNotExistException {
        if (rows == null || rows.size() == 0) {
            return;
        }

        try {
            TreeMap<Integer, String> columnMap = getColumnMap(rows.get(0).getClass());
            String sql = buildInsertSql(table, columnMap);
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(sql);
            for (T row : rows) {
                bindRow(sqLiteStatement, row);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            handleError(e, table);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    ALLog.w("LocationDbHelper", e);
                }
            }
        }
    }

    /**
     * conflictAlgorithm is one of SQLiteDatabase's CONFLICT_ constants; CONFLICT_REPLACE, for
     * example, deletes the clashing row first. nullColumnHack names a column to set NULL when
     * values is empty.
     */
    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, AmapContentValues values, int conflictAlgorithm) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                return database.insertWithOnConflict(table, nullColumnHack, toContentValues(values), conflictAlgorithm);
            }
        } catch (Exception e) {
            handleError(e, table);
        }

        return -1;
    }

    /**
     * No GROUP BY or HAVING is passed, and limit is LIMIT text such as "10". The caller must close
     * the returned SafeCursor; null means the database was not ready or the query failed.
     */
    @Override
    public IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.query(table, columns, selection,
                        selectionArgs, null, null, orderBy, limit);
                return new SafeCursor(cursor);
            }
        } catch (Exception e) {
            handleError(e, table);
        }

        return null;
    }

    /**
     * table only names the table in a TableNotExistException; the query comes entirely from sql.
     */
    @Override
    public IAmapCursor rawQuery(String table, String sql, String[] selectionArgs) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                return new SafeCursor(cursor);
            }
        } catch (Exception e) {
            handleError(e, table);
        }
        return null;
    }

    /**
     * Marks the innermost transaction so that endTransaction commits it; with no open transaction,
     * SQLite throws and the error is only logged.
     */
    @Override
    public void setTransactionSuccessful() {
        try {
            if (isDatabaseReady()) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * Returns the changed row count, or -1; a null whereClause updates every row.
     */
    @Override
    public int update(String table, AmapContentValues values, String whereClause, String[] whereArgs) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                return database.update(table, toContentValues(values), whereClause, whereArgs);
            }
        } catch (Exception e) {
            handleError(e, table);
        }

        return -1;
    }

}
