/*
 * Adapts a SQLCipher SQLiteDatabase to ORMLite's DatabaseConnection so ORMLite DAOs can run
 * against the encrypted database. Transactions map onto the handle's own begin and end calls:
 * auto-commit is read as "no transaction open", savepoints are plain nested transactions, and
 * commit and rollback differ only in whether the transaction is marked successful before it ends.
 * Writes compile a SQLiteStatement, bind typed arguments through bindArgs and close the statement
 * in finally. Reads go through rawQuery with the arguments turned into strings and wrapped in
 * ORMLite's AndroidDatabaseResults. Android SQLExceptions are rethrown as java.sql.SQLException,
 * usually with the statement text in the message.
 */
package com.norvidor.ble.fastcon.light.db.base;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.GeneratedKeyHolder;

import java.sql.SQLException;
import java.sql.Savepoint;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

/**
 * Holds only the database handle and a flag, so every call acts on the handle's live state,
 * including whatever transaction is open on it.
 */
public class SqlCipherDatabaseConnection implements DatabaseConnection {

    /**
     * Shared empty argument array for executeStatement, so no new array is allocated on each call.
     */
    private static final String[] NO_STRING_ARGS = new String[0];

    private final SQLiteDatabase db;
    private final boolean readWrite;

    public SqlCipherDatabaseConnection(SQLiteDatabase db, boolean readWrite) {
        this.db = db;
        this.readWrite = readWrite;
    }

    @Override
    public boolean isAutoCommitSupported() {
        return true;
    }

    @Override
    public boolean isAutoCommit() throws SQLException {
        try {
            // Any transaction open on the handle means ORMLite must treat the connection as not
            // auto-committing.
            return !db.inTransaction();
        } catch (android.database.SQLException e) {
            throw new SQLException("problems getting auto-commit from database", e);
        }
    }

    @Override
    public void setAutoCommit(boolean autoCommit) {
        // Turning auto-commit on commits an open transaction by marking it successful before
        // ending it. Turning it off opens a transaction only when none is active, so repeated
        // calls don't nest.
        if (autoCommit) {
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } else if (!db.inTransaction()) {
            db.beginTransaction();
        }
    }

    @Override
    public Savepoint setSavePoint(String name) throws SQLException {
        try {
            // A savepoint is just another nested transaction on the handle. Its name is kept only
            // for error messages, and its id is always 0.
            db.beginTransaction();
            return new OurSavePoint(name);
        } catch (android.database.SQLException e) {
            throw new SQLException("problems beginning transaction " + name, e);
        }
    }

    @Override
    public void commit(Savepoint savepoint) throws SQLException {
        try {
            // Marking the transaction successful before endTransaction is what makes the end
            // commit. The savepoint is used only for the message and may be null.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (android.database.SQLException e) {
            String msg = (savepoint == null) ? "problems committing transaction"
                    : "problems committing transaction " + savepoint.getSavepointName();
            throw new SQLException(msg, e);
        }
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        try {
            // Ending without setTransactionSuccessful discards the changes, which is how a
            // rollback is done with this API.
            db.endTransaction();
        } catch (android.database.SQLException e) {
            String msg = (savepoint == null) ? "problems rolling back transaction"
                    : "problems rolling back transaction " + savepoint.getSavepointName();
            throw new SQLException(msg, e);
        }
    }

    @Override
    public int executeStatement(String statementStr, int resultFlags) throws SQLException {
        // Runs the SQL text with no bound arguments through the compiled-statement helper and
        // returns its result.
        return SqlCipherCompiledStatement.execSql(db, statementStr, statementStr,
                NO_STRING_ARGS);
    }

    @Override
    public CompiledStatement compileStatement(String statement, StatementBuilder.StatementType type, FieldType[] fieldTypes, int resultFlags) {
        // Wraps the SQL text, handle and statement type in a SqlCipherCompiledStatement for
        // ORMLite to bind and run.
        return new SqlCipherCompiledStatement(statement, db, type);
    }

    @Override
    public int insert(String statement, Object[] args, FieldType[] fieldTypes, GeneratedKeyHolder keyHolder)
            throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(statement);
            bindArgs(stmt, args, fieldTypes);
            // executeInsert returns the new row id, which is handed to the key holder as the
            // generated key; the method then reports one row inserted.
            long rowId = stmt.executeInsert();
            if (keyHolder != null) {
                keyHolder.addKey(rowId);
            }
            return 1;
        } catch (android.database.SQLException e) {
            throw new SQLException("inserting to database failed: " + statement, e);
        } finally {
            // Runs on every path, including a failed compile, where stmt is still null.
            closeQuietly(stmt);
        }
    }

    @Override
    public int update(String statement, Object[] args, FieldType[] fieldTypes) throws SQLException {
        // Updates and deletes share execute, which returns the number of rows affected.
        return execute(statement, args, fieldTypes);
    }

    @Override
    public int delete(String statement, Object[] args, FieldType[] fieldTypes) throws SQLException {
        return execute(statement, args, fieldTypes);
    }

    @Override
    public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes,
                                  GenericRowMapper<T> rowMapper, ObjectCache objectCache) throws SQLException {
        Cursor cursor = null;
        AndroidDatabaseResults results = null;
        try {
            // rawQuery takes only string arguments, so argFieldTypes plays no part here; null or
            // empty args become null.
            cursor = db.rawQuery(statement, toStrings(args));
            results = new AndroidDatabaseResults(cursor, objectCache);
            // Maps only the first row, then probes for a second. Two or more rows return ORMLite's
            // MORE_THAN_ONE marker, and no rows return null.
            if (results.first()) {
                T first = rowMapper.mapRow(results);
                if (results.next()) {
                    return MORE_THAN_ONE;
                } else {
                    return first;
                }
            } else {
                return null;
            }
        } catch (android.database.SQLException e) {
            throw new SQLException("queryForOne from database failed: " + statement, e);
        } finally {
            // close the results, no exception thrown
            if (results != null) {
                // Exceptions from closing are swallowed so they can't replace the query's own
                // result or exception.
                try {
                    results.close();
                } catch (Exception ignore) {
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public long queryForLong(String statement) throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(statement);
            // simpleQueryForLong reads the first column of the first row, as for a COUNT(*)
            // statement.
            return stmt.simpleQueryForLong();
        } catch (android.database.SQLException e) {
            throw new SQLException("queryForLong from database failed: " + statement, e);
        } finally {
            closeQuietly(stmt);
        }
    }

    @Override
    public long queryForLong(String statement, Object[] args, FieldType[] argFieldType) throws SQLException {
        Cursor cursor = null;
        AndroidDatabaseResults results = null;
        try {
            cursor = db.rawQuery(statement, toStrings(args));
            results = new AndroidDatabaseResults(cursor, null);

            // An empty result gives 0 rather than an error, so an empty result and a stored 0 look
            // the same to the caller.
            if (results.first()) {
                return results.getLong(0);
            } else {
                return 0;
            }
        } catch (android.database.SQLException e) {
            throw new SQLException("queryForLong from database failed: " + statement, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (results != null) {
                try {
                    results.close();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void close() {
        // Closes the handle itself, not just this wrapper; isClosed reports true afterwards.
        db.close();
    }

    @Override
    public void closeQuietly() {
        try {
            close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        try {
            return !db.isOpen();
        } catch (android.database.SQLException e) {
            throw new SQLException("problems detecting if the database is closed", e);
        }
    }

    @Override
    public boolean isTableExists(String tableName) {
        // Indexes and triggers also carry their table's tbl_name in sqlite_master, so several rows
        // can match. DISTINCT collapses them, and any row at all means the table exists.
        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?",
                new String[]{tableName});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    //
    // private methods
    //

    private int execute(String statement, Object[] args, FieldType[] fieldTypes) throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(statement);
            bindArgs(stmt, args, fieldTypes);
            // executeUpdateDelete returns the number of rows changed, for example 0 when the WHERE
            // matches nothing.
            return stmt.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw new SQLException("updating database failed: " + statement, e);
        } finally {
            closeQuietly(stmt);
        }
    }

    /**
     * args and fieldTypes are parallel: fieldTypes[i] describes args[i]. SQLite parameters are
     * 1-based, hence i + 1. For example, args {7, "kitchen", null} with types LONG, STRING, STRING
     * binds 7 at 1, "kitchen" at 2 and NULL at 3.
     */
    private void bindArgs(SQLiteStatement stmt, Object[] args, FieldType[] fieldTypes) throws SQLException {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // Nulls are bound before the type is looked up, so a null argument never reads its
                // field type.
                if (arg == null) {
                    stmt.bindNull(i + 1);
                } else {
                    SqlType sqlType = fieldTypes[i].getSqlType();
                    switch (sqlType) {
                        case BOOLEAN:
                        case BYTE:
                        case SHORT:
                        case INTEGER:
                        case LONG:
                            // Integer-like values are bound as 64-bit integers through
                            // Number.longValue().
                            stmt.bindLong(i + 1, ((Number) arg).longValue());
                            break;
                        case STRING:
                        case LONG_STRING:
                        case CHAR:
                            stmt.bindString(i + 1, arg.toString());
                            break;
                        case FLOAT:
                        case DOUBLE:
                            stmt.bindDouble(i + 1, ((Number) arg).doubleValue());
                            break;
                        case BYTE_ARRAY:
                        case SERIALIZABLE:
                            // Serializable values must already be a byte array by the time they
                            // reach this point.
                            stmt.bindBlob(i + 1, (byte[]) arg);
                            break;
                        case DATE:
                        case BLOB:
                        case BIG_DECIMAL:
                            // These types have no binding here, so any such argument fails the
                            // whole statement.
                            throw new SQLException("Invalid Android type: " + sqlType);
                        default:
                            throw new SQLException("Unknown sql argument type: " + sqlType);
                    }
                }
            }
        }
    }

    /**
     * Builds the string array for rawQuery. It returns null rather than an empty array when there
     * are no arguments, and it keeps null elements as null.
     */
    private String[] toStrings(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = (args[i] == null ? null : args[i].toString());
        }
        return strings;
    }

    private void closeQuietly(SQLiteStatement stmt) {
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Minimal Savepoint that carries only a name for commit and rollback messages; it tracks no
     * id.
     */
    private static class OurSavePoint implements Savepoint {

        private final String name;

        public OurSavePoint(String name) {
            this.name = name;
        }

        @Override
        public String getSavepointName() {
            return this.name;
        }

        @Override
        public int getSavepointId() {
            return 0;
        }

    }
}
