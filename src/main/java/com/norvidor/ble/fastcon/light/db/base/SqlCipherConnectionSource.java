/*
 * Gives ORMLite one shared connection over an SQLCipher open helper. The connection is made either
 * by setDatabase, as from the helper's onCreate or onUpgrade, or lazily by getReadWriteConnection
 * from getWritableDatabase, and read-only requests get the same object. Release and
 * special-connection calls store nothing, and close drops the connection so the next request
 * builds a new one.
 */
package com.norvidor.ble.fastcon.light.db.base;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public class SqlCipherConnectionSource implements ConnectionSource {

	private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
	private final SQLiteOpenHelper helper;
	private SqlCipherDatabaseConnection connection;
	private volatile boolean isOpen = true;

	public SqlCipherConnectionSource(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public void setDatabase(SQLiteDatabase sqLiteDatabase) {
		// Only the first database handed in is wrapped; later calls are ignored while a connection
		// exists.
		if (connection == null) {
			connection = new SqlCipherDatabaseConnection(sqLiteDatabase, true);
		}
	}

	public DatabaseConnection getReadOnlyConnection() throws SQLException {
		return getReadWriteConnection();
	}

	public DatabaseConnection getReadWriteConnection() throws SQLException {
		if (connection == null) {
			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
			connection = new SqlCipherDatabaseConnection(sqLiteDatabase, true);
		}

		return connection;
	}

	public void releaseConnection(DatabaseConnection connection) {
	}

	public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
		// Reports success without storing anything, and getSpecialConnection always returns null.
		return true;
	}

	public void clearSpecialConnection(DatabaseConnection connection) {
	}

	public DatabaseConnection getSpecialConnection() {
		return null;
	}

	public void close() throws SQLException {
		isOpen = false;
		if (connection != null) {
			connection.closeQuietly();
			connection = null;
		}
	}

	public void closeQuietly() {
		isOpen = false;
		if (connection != null) {
			connection.closeQuietly();
			connection = null;
		}
	}

	public DatabaseType getDatabaseType() {
		return databaseType;
	}

	public boolean isOpen() {
		// Also false when the source was built with a null helper.
		return isOpen && helper != null;
	}
}
