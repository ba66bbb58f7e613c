// Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteDatabase (its AAR needs Android-only
// native libs): hands every call on to android.database.sqlite.SQLiteDatabase. No encryption here.
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

public final class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void beginTransaction() { db.beginTransaction(); }

    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }

    public void endTransaction() { db.endTransaction(); }

    public boolean inTransaction() { return db.inTransaction(); }

    public void execSQL(String sql) { db.execSQL(sql); }

    public void execSQL(String sql, Object[] bindArgs) { db.execSQL(sql, bindArgs); }

    public Cursor rawQuery(String sql, String[] selectionArgs) { return db.rawQuery(sql, selectionArgs); }

    public SQLiteStatement compileStatement(String sql) { return new SQLiteStatement(db.compileStatement(sql)); }

    public boolean isOpen() { return db.isOpen(); }

    public void close() { db.close(); }
}
