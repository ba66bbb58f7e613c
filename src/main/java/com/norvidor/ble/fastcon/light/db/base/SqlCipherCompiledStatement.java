/*
 * Runs one ORMLite statement against an SQLCipher database. Queries go through rawQuery with
 * string arguments and come back wrapped as AndroidDatabaseResults. Updates and executes go
 * through execSQL and report the count from SELECT CHANGES(). Arguments and the row limit must be
 * set before the first query or column call opens the cursor, because later setObject or
 * setMaxRows calls throw.
 */
package com.norvidor.ble.fastcon.light.db.base;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

/**
 * Implementation of the CompiledStatement which handles various results from a SQLiteDatabase SQL statement request.
 *
 */
public class SqlCipherCompiledStatement implements CompiledStatement {

	private static final String[] NO_STRING_ARGS = new String[0];

	private final StatementBuilder.StatementType type;
	private final String sql;
	private final SQLiteDatabase db;
	private Cursor cursor;
	/**
	 * The row limit from setMaxRows: queries append it as LIMIT n, while updates append only the
	 * number.
	 */
	private Integer max;
	private List<Object> args;

	public SqlCipherCompiledStatement(String sql, SQLiteDatabase db, StatementBuilder.StatementType type) {
		this.sql = sql;
		this.db = db;
		this.type = type;
	}

	public int getColumnCount() throws SQLException {
		return getCursor().getColumnCount();
	}

	public String getColumnName(int column) throws SQLException {
		return getCursor().getColumnName(column);
	}

	public void cancel() {
		// not supported
	}

	public DatabaseResults runQuery(ObjectCache objectCache) throws SQLException {
		if (!type.isOkForQuery()) {
			throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
		}
		return new AndroidDatabaseResults(getCursor(), objectCache);
	}

	public int runUpdate() throws SQLException {
		if (!type.isOkForUpdate()) {
			throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
		}

		String finalSql;
		if (max == null) {
			finalSql = sql;
		} else {
			// Only the number is appended after a space, e.g. max 5 turns sql into sql followed by
			// " 5".
			finalSql = sql + " " + max;
		}
		return execSql(db, "runUpdate", finalSql, getArgArray());
	}

	public int runExecute() throws SQLException {
		if (!type.isOkForExecute()) {
			throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
		}
		return execSql(db, "runExecute", sql, getArgArray());
	}

	public void close() {
		if (cursor == null || cursor.isClosed()) {
			return;
		} else {
			cursor.close();
		}
	}

	/**
	 * Unlike close, this does not check isClosed before closing.
	 */
	public void closeQuietly() {
		if (cursor != null) {
			cursor.close();
		}
	}

	public void setQueryTimeout(long millis) {
		// ignored
	}

	public void setObject(int index, Object obj, SqlType sqlType) throws SQLException {
		isInPrep();
		if (args == null) {
			args = new ArrayList<Object>();
		}
		if (obj == null) {
			// Values are inserted at the given index in a growing list, so indexes must arrive in
			// order from 0; a gap throws IndexOutOfBoundsException.
			args.add(index, null);
		} else {
			// Android does not have the ability to deal with typed objects so we convert them
			switch (sqlType) {
				case STRING :
				case LONG_STRING :
				case DATE :
				case BOOLEAN :
				case CHAR :
				case BYTE :
				case SHORT :
				case INTEGER :
				case LONG :
				case FLOAT :
				case DOUBLE :
					// Scalar types are bound as their toString text, e.g. Boolean true becomes
					// "true" and Long 42 becomes "42".
					args.add(index, obj.toString());
					break;
				case SERIALIZABLE :
				case BYTE_ARRAY :
					// These stay as objects, which execSQL accepts. getStringArray copies the
					// arguments into a String[], and a non-string element there throws
					// ArrayStoreException.
					args.add(index, obj);
					break;
				case BIG_DECIMAL :
				case BLOB :
					throw new SQLException("Invalid Android type: " + sqlType);
				default :
					throw new SQLException("Unknown sql argument type: " + sqlType);
			}
		}
	}

	public void setMaxRows(int maxRows) throws SQLException {
		isInPrep();
		max = maxRows;
	}

	public String getStatement() {
		return sql;
	}

	/**
	 * Runs the statement, then asks the same database for SELECT CHANGES() to return the rows it
	 * affected. If that lookup fails the count defaults to 1, and the probe statement is closed in
	 * finally either way.
	 */
	static int execSql(SQLiteDatabase db, String label, String sql, Object[] args) throws SQLException {
		try {
			db.execSQL(sql, args);
		} catch (android.database.SQLException e) {
			throw new SQLException("Problems executing " + label + " Android statement: " + sql, e);
		}
		SQLiteStatement stmt = null;
		try {
			stmt = db.compileStatement("SELECT CHANGES()");
			long result = stmt.simpleQueryForLong();
			return (int) result;
		} catch (android.database.SQLException e) {
			// change count not available, assume one row
			return 1;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * The cursor is built once and cached, so getColumnCount, getColumnName and runQuery share one
	 * cursor. It starts positioned on the first row.
	 */
	private Cursor getCursor() throws SQLException {
		if (cursor == null) {
			String finalSql = null;
			try {
				if (max == null) {
					finalSql = sql;
				} else {
					finalSql = sql + " LIMIT " + max;
				}
				cursor = db.rawQuery(finalSql, getStringArray());
				// move to the first row
				cursor.moveToFirst();
			} catch (android.database.SQLException e) {
				throw new SQLException("Problems executing Android query: " + finalSql, e);
			}
		}
		return cursor;
	}

	/**
	 * Once a cursor exists the query has already run, so binding more values is refused.
	 */
	private void isInPrep() throws SQLException {
		if (cursor != null) {
			throw new SQLException("Query already run. Cannot add argument values.");
		}
	}

	private Object[] getArgArray() {
		if (args == null) {
			// With no arguments, both array getters return the shared empty array.
			return NO_STRING_ARGS;
		} else {
			return args.toArray(new Object[0]);
		}
	}

	private String[] getStringArray() {
		if (args == null) {
			return NO_STRING_ARGS;
		} else {
			return args.toArray(new String[0]);
		}
	}
}
