/*
 * Wraps an Android Cursor so that no call throws. Each method checks that the cursor is not closed
 * and then forwards the call. On any exception, including one from a null cursor, it logs and
 * returns a default. The defaults are null for blobs and strings, 0 for numbers and counts, and
 * false for the move and position checks, so a loop driven by moveToFirst and moveToNext simply
 * ends on a closed cursor.
 */
package com.amap.location.db;

import android.database.Cursor;

import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.log.ALLog;

/**
 * 系统Cursor的代理，已关闭或出错时返回默认值
 */
public class SafeCursor implements IAmapCursor {

    /**
     * Set once and never replaced, so once it is closed every call returns its default.
     */
    private Cursor cursor;

    public SafeCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getBlob(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return null;
    }

    @Override
    public int getColumnIndex(String columnName) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getColumnIndex(columnName);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public int getCount() {
        try {
            if (!cursor.isClosed()) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public double getDouble(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getDouble(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getFloat(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public int getInt(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getInt(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getLong(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public short getShort(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getShort(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        try {
            if (!cursor.isClosed()) {
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return null;
    }

    @Override
    public void close() {
        try {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }
    }

    @Override
    public boolean isAfterLast() {
        try {
            if (!cursor.isClosed()) {
                return cursor.isAfterLast();
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return false;
    }

    @Override
    public boolean moveToFirst() {
        try {
            if (!cursor.isClosed()) {
                return cursor.moveToFirst();
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return false;
    }

    @Override
    public boolean moveToNext() {
        try {
            if (!cursor.isClosed()) {
                return cursor.moveToNext();
            }
        } catch (Exception e) {
            ALLog.w("CursorProxy", e);
        }

        return false;
    }

}
